/*
 * Reads the remote-status section of one cache instance over a SEMP request and turns it into a
 * managed-object attribute list. A static metadata table is built once when the class loads; it
 * declares the attribute ids this object offers, and getMetadata hands that shared table to
 * callers. getObject walks up the requested DN to find the instance, cluster, cache and message
 * VPN names, and builds a show cache-instance request that asks for remote status. It sends the
 * request through the inherited protocol adapter and fills every statistic with a null value. It
 * then adds the values the reply carries and appends one ManagedObjectDetails to the caller's
 * list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Implements the common CurrentData interface on top of the adapter's own CurrentData base class,
 * so callers see a generic current-data object while the base supplies the protocol adapter and
 * helpers such as validateDefaultDN and getDNAttribute.
 */
public class CacheInstanceRemoteCurrentData extends CurrentData implements
		com.dorlavan.im.objects.common.CurrentData {


	/**
	 * Built once during class initialisation and shared by every instance. getMetadata returns
	 * this same object each time, so any change made to it through one instance is visible to all
	 * of them.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers one entry per attribute this object can report. Apart from currentDataId, the ids
	 * here are exactly the ones getObject puts into its attribute list, so adding a statistic
	 * means adding it both here and in getObject.
	 */
	private static ManagedObjectMetadata InitializeMeta() {

		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// currentDataId is registered with 0 and a string argument, unlike every other entry,
		// which passes 2. It is also the only id here that getObject never adds to the attribute
		// list.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));

        // From here on, the ids are in the same order in which getObject pre-fills them with null
        // values. This makes it easy to check the two lists against each other when editing either
        // one.
        meta.add(newAttributeMetadata(AttributeId.totalMemoryUtil, 2));
        meta.add(newAttributeMetadata(AttributeId.cpuUsage, 2));
        meta.add(newAttributeMetadata(AttributeId.heartbeatSent, 2));
        meta.add(newAttributeMetadata(AttributeId.heartbeatRespRxd, 2));
        meta.add(newAttributeMetadata(AttributeId.globalCacheHeartbeatRequestsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.globalCacheHeartbeatResponsesRxd, 2));
        meta.add(newAttributeMetadata(AttributeId.globalCacheHomeCacheClustersConfigured, 2));
        meta.add(newAttributeMetadata(AttributeId.globalCacheHomeCacheClustersConnected, 2));
        meta.add(newAttributeMetadata(AttributeId.globalCacheSuspectedTopics, 2));
        meta.add(newAttributeMetadata(AttributeId.newTopicAdvertisementSent, 2));
        meta.add(newAttributeMetadata(AttributeId.configUpdateRxd, 2));
        meta.add(newAttributeMetadata(AttributeId.invalidRequestRxd, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheRequestRxd, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheRequestsLocalTopics, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheRequestsGlobalTopics, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheRequestsGlobalTopicsForwarded, 2));
        meta.add(newAttributeMetadata(AttributeId.requestTimeout, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheRespSent, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheRespOKSent, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheRespNoMatchSent, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheRespTimeoutSent, 2));
        meta.add(newAttributeMetadata(AttributeId.lostMessages, 2));
        meta.add(newAttributeMetadata(AttributeId.lastLostMsgIndicationSent, 2));
        meta.add(newAttributeMetadata(AttributeId.lastLostMsgClearRxd, 2));
        meta.add(newAttributeMetadata(AttributeId.lastClearStatsRxd, 2));
        meta.add(newAttributeMetadata(AttributeId.lastSuccessfulBackupTime, 2));
        meta.add(newAttributeMetadata(AttributeId.lastBackupStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.lastBackupFileName, 2));
        meta.add(newAttributeMetadata(AttributeId.lastSuccessfulRestoreTime, 2));
        meta.add(newAttributeMetadata(AttributeId.lastRestoreStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.lastRestoreFileName, 2));
        meta.add(newAttributeMetadata(AttributeId.inDataMsgPerSecCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.inDataMsgPerSecHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.inDataMsgPerMinCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.inDataMsgPerMinHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.inDataBytesPerSecCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.inDataBytesPerSecHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.inDataBytesPerMinCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.inDataBytesPerMinHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.outDataMsgPerSecCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.outDataMsgPerSecHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.outDataMsgPerMinCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.outDataMsgPerMinHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheReqPerSecCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheReqPerSecHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheReqPerMinCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheReqPerMinHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheReqQDepthCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheReqQDepthHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.cachedTopicsCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.cachedTopicsHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.cachedTopicsLocalCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.cachedTopicsLocalHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.cachedTopicsGlobalCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.cachedTopicsGlobalHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsCachedCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsCachedHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsCachedLocalCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsCachedLocalHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsCachedGlobalCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsCachedGlobalHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.msgBytesCachedCurrValue, 2));
        meta.add(newAttributeMetadata(AttributeId.msgBytesCachedHighValue, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsCachedCulmulative, 2));
        meta.add(newAttributeMetadata(AttributeId.msgBytesCachedCulmulative, 2));
        meta.add(newAttributeMetadata(AttributeId.msgLostIndicationRxd, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsDiscarded, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsDscrdParseErr, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsDscrdTooBigErr, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsDscrdMaxMemory, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsDscrdMaxTopics, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsDscrdClusterSyncFail, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsDscrdClusterSyncSuspect, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsDscrdP2PTopicFilter, 2));
		// returnCode is registered last here but is the first attribute getObject adds, so the two
		// lists differ in order at this one entry.
		meta.add(newAttributeMetadata(AttributeId.returnCode, 2));

		return meta;
	}

	/**
	 * Returns the shared static table rather than building a new one, so repeated calls are cheap
	 * and always yield the same instance.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Only passes the adapter to the superclass. getObject later sends its request through the
	 * inherited m_protocolAdapter field, which this constructor does not set directly.
	 */
	public CacheInstanceRemoteCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {

		super(protocolAdapter);
	}

	/**
	 * Handles a get for one instance DN and adds exactly one ManagedObjectDetails to retList on
	 * success. The DN must sit under a default DN, which in turn sits under cache instance,
	 * cluster and cache DNs. Otherwise validateDefaultDN or the parent walk fails first. If the
	 * reply has no cache instance, it throws NoSuchObjectInstanceException and adds nothing.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// this object has a parent DN, which in our case is the default DN
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		// parent is a default dn, which is from the parent cache instance
		DistinguishedName dn = request.getManagedObjectInstance();
		// Skips two levels. The immediate parent is the default DN checked above, and its parent
		// is the cache instance. For a chain cache > cluster > instance > default > this object,
		// instanceDn is the instance node, and the next two getParent calls reach the cluster and
		// the cache.
		DistinguishedName instanceDn = dn.getParent().getParent();

		// Instance and cluster names come straight from the RDN values of their DNs. The casts
		// assume those values are Strings and throw ClassCastException otherwise.
		String instanceName = (String) instanceDn.getRDNValue();

		DistinguishedName clusterDn = instanceDn.getParent();
		String clusterName = (String) clusterDn.getRDNValue();

		DistinguishedName cacheDn = clusterDn.getParent();
		// The cache name and VPN are not read from the cache DN's RDN. They are read as
		// attributes, which requires looking up the cache DN's name binding in the IMManager
		// singleton first.
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);

		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);

		// The msgVpn attribute holds another DistinguishedName, not a string. The VPN name sent in
		// the request is that DN's RDN value.
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		// create semp request document
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		
		// This chain creates the rpc, show and cache-instance elements. The getter chains on the
		// following lines navigate to the element created here, so this line must run before them.
		document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
		document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		// The empty remote and status child elements select which part of the cache-instance data
		// the reply contains. The parsing below reads only getRemote().getStatus(), so dropping
		// either element leaves every statistic null.
		document.getRpc().getShow().getCacheInstance().addNewRemote();
		document.getRpc().getShow().getCacheInstance().addNewStatus();

		// send request
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document), false);

		// The cast assumes the adapter returns the reply document type matching this request
		// schema.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// An empty cache-instance array means the named instance does not exist on the far side,
		// so the method throws with the requested DN. This check must precede
		// getCacheInstanceArray(0), which would otherwise index an empty array.
		if (replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() == 0) {
			throw new NoSuchObjectInstanceException(
					"CacheInstanceRemoteCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class, dn);
			
		}
		
		// create return object
		AttributeList attrList = new AttributeList();
		// Only the first returned instance is used. The request names a single instance, and any
		// further entries are ignored.
		RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);
		
		 
        // The return code is copied even when the remote status section is missing, so it is the
        // one value that is always taken from the reply.
        attrList.add(AttributeId.returnCode, instanceType.getReturnCode() ); 
        // Every statistic starts as the shared null value, so the list holds an entry for each
        // metadata attribute even when the reply omits a section or an optional element. The
        // blocks below add the same ids again when real values are present.
        attrList.add(AttributeId.totalMemoryUtil, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cpuUsage, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.heartbeatSent, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.heartbeatRespRxd, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.globalCacheHeartbeatResponsesRxd, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.globalCacheHomeCacheClustersConnected, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.globalCacheSuspectedTopics, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.newTopicAdvertisementSent, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.configUpdateRxd, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.invalidRequestRxd, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheRequestRxd, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheRequestsLocalTopics, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheRequestsGlobalTopics, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheRequestsGlobalTopicsForwarded, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.requestTimeout, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheRespSent, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheRespOKSent, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheRespNoMatchSent, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheRespTimeoutSent, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.lostMessages, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.lastLostMsgIndicationSent, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.lastLostMsgClearRxd, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.lastClearStatsRxd, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.lastSuccessfulBackupTime, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.lastBackupStatus, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.lastBackupFileName, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.lastSuccessfulRestoreTime, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.lastRestoreStatus, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.lastRestoreFileName, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.inDataMsgPerSecCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.inDataMsgPerSecHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.inDataMsgPerMinCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.inDataMsgPerMinHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.inDataBytesPerSecCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.inDataBytesPerSecHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.inDataBytesPerMinCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.inDataBytesPerMinHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.outDataMsgPerSecCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.outDataMsgPerSecHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.outDataMsgPerMinCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.outDataMsgPerMinHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheReqPerSecCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheReqPerSecHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheReqPerMinCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheReqPerMinHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheReqQDepthCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cacheReqQDepthHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cachedTopicsCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cachedTopicsHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cachedTopicsLocalCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cachedTopicsLocalHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cachedTopicsGlobalCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.cachedTopicsGlobalHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsCachedCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsCachedHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsCachedLocalCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsCachedLocalHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsCachedGlobalCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsCachedGlobalHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgBytesCachedCurrValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgBytesCachedHighValue, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsCachedCulmulative, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgBytesCachedCulmulative, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgLostIndicationRxd, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsDiscarded, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsDscrdParseErr, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsDscrdTooBigErr, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsDscrdMaxMemory, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsDscrdMaxTopics, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsDscrdClusterSyncFail, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsDscrdClusterSyncSuspect, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.msgsDscrdP2PTopicFilter, NullAttributeValue.onlyInstance); 
		 
		
		// Both the remote element and its status child must be present. If either is missing, all
		// statistics keep their null values and only returnCode carries data.
		if( (instanceType.isSetRemote()) && (instanceType.getRemote().isSetStatus()) ) {
			
			RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.Status remoteStatus = instanceType.getRemote().getStatus(); 
			
			// These four counters, like the other reads without an isSet test, are treated as
			// always present in a status element and are boxed as Long.
			attrList.add(AttributeId.totalMemoryUtil, Long.valueOf(remoteStatus.getTotalMemoryUtilization()));
			attrList.add(AttributeId.cpuUsage, Long.valueOf(remoteStatus.getCpuUtilization()));
			attrList.add(AttributeId.heartbeatSent, Long.valueOf(remoteStatus.getHeartbeatRequestsSent()));
			attrList.add(AttributeId.heartbeatRespRxd, Long.valueOf(remoteStatus.getHeartbeatResponsesReceived()));
			
			// Global caching figures form an optional group. When it is absent, all five
			// global-cache attributes keep their null values. The two heartbeat getters return
			// objects unwrapped with longValue.
			if(remoteStatus.isSetGlobalCaching()) {
		        attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, Long.valueOf(remoteStatus.getGlobalCaching().getHeartbeatRequestsSent().longValue()));
		        attrList.add(AttributeId.globalCacheHeartbeatResponsesRxd, Long.valueOf(remoteStatus.getGlobalCaching().getHeartbeatResponsesReceived().longValue()));
		        attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured, Long.valueOf(remoteStatus.getGlobalCaching().getHomeCacheClustersConfigured())); 
		        attrList.add(AttributeId.globalCacheHomeCacheClustersConnected, Long.valueOf(remoteStatus.getGlobalCaching().getHomeCacheClustersConnected())); 
		        attrList.add(AttributeId.globalCacheSuspectedTopics, Long.valueOf(remoteStatus.getGlobalCaching().getSuspectTopics())); 
			}  
	        
	        // Optional element. It is unwrapped with longValue only when set, because reading an
	        // unset element would not yield a number.
	        if(remoteStatus.isSetNewTopicAdvertisementSent()) {
	        	 attrList.add(AttributeId.newTopicAdvertisementSent, Long.valueOf(remoteStatus.getNewTopicAdvertisementSent().longValue()));
	        }
	        
			// These three counters and requestTimeout below are read without an isSet check,
			// unlike the optional counters around them.
			attrList.add(AttributeId.configUpdateRxd, Long.valueOf(remoteStatus.getConfigUpdatesReceived()));
	        attrList.add(AttributeId.invalidRequestRxd, Long.valueOf(remoteStatus.getInvalidRequestsReceived()));
	        attrList.add(AttributeId.cacheRequestRxd, Long.valueOf(remoteStatus.getCacheRequestsReceived())); 
	        
	        // Each of the three cache-request topic counters is optional and is tested separately,
	        // so any subset of them may remain null.
	        if(remoteStatus.isSetCacheRequestsLocalTopics()){
	        	  attrList.add(AttributeId.cacheRequestsLocalTopics, Long.valueOf(remoteStatus.getCacheRequestsLocalTopics().longValue()));
	        }
	       
	        
	        if(remoteStatus.isSetCacheRequestsGlobalTopics()) {
	        	  attrList.add(AttributeId.cacheRequestsGlobalTopics, Long.valueOf(remoteStatus.getCacheRequestsGlobalTopics().longValue()));
	        }
	        
	        if(remoteStatus.isSetCacheRequestsGlobalTopicsForwarded()){
	        	  attrList.add(AttributeId.cacheRequestsGlobalTopicsForwarded, Long.valueOf(remoteStatus.getCacheRequestsGlobalTopicsForwarded().longValue()));
	        }
	        
	        
	        attrList.add(AttributeId.requestTimeout, Long.valueOf(remoteStatus.getRequestTimeout()));
			
	        // The sum covers every response entry, including names that match none of the three
	        // branches. For example, OK 10, No Match 3, Timeout 1 and an unmatched entry with 2
	        // give cacheRespSent 16, while the three named attributes are 10, 3 and 1.
	        int num = remoteStatus.getCacheResponses().sizeOfCacheResponseArray();
	        long totalRespSent = 0;
	        for (int i = 0; i < num; i++) {
	            RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.Status.CacheResponses.CacheResponse cacheResp = remoteStatus.getCacheResponses().getCacheResponseArray(i);
	            totalRespSent += cacheResp.getCount();
	            // Names are compared case-insensitively against exact strings. If a name appears
	            // twice, add is called again for the same id with the later count.
	            if (cacheResp.getName().equalsIgnoreCase("No Match")) {
	                attrList.add(AttributeId.cacheRespNoMatchSent, Long.valueOf(cacheResp.getCount())); 
	            } else if (cacheResp.getName().equalsIgnoreCase("OK")) {
	                attrList.add(AttributeId.cacheRespOKSent, Long.valueOf(cacheResp.getCount()));
	            } else if (cacheResp.getName().equalsIgnoreCase("Timeout")) {
	                attrList.add(AttributeId.cacheRespTimeoutSent, Long.valueOf(cacheResp.getCount()));
	            }
	        }
	        // This is added only after the loop has summed all entries. With no response entries,
	        // it is 0 rather than null.
	        attrList.add(AttributeId.cacheRespSent, Long.valueOf(totalRespSent)); 
	        // lostMessages is stored as its string form, not as a Long like the other counters, so
	        // consumers must not expect a number here.
	        attrList.add(AttributeId.lostMessages, remoteStatus.getLostMessage().toString());
	        // The three last-event values are passed through exactly as the reply getters return
	        // them, with no conversion to Long.
	        attrList.add(AttributeId.lastLostMsgIndicationSent, remoteStatus.getLastLostMessageIndicationSent());
	        attrList.add(AttributeId.lastLostMsgClearRxd, remoteStatus.getLastLostMessageClearReceived());
	        attrList.add(AttributeId.lastClearStatsRxd, remoteStatus.getLastClearStatsReceived());
	        
	        // Backup details are optional as a group. If the element is absent, the time, status
	        // and file name all stay null together.
	        if(remoteStatus.isSetLastBackupOfCachedMessages()){
	        	attrList.add(AttributeId.lastSuccessfulBackupTime, remoteStatus.getLastBackupOfCachedMessages().getLastSuccessfulBackupTime());
	            attrList.add(AttributeId.lastBackupStatus, remoteStatus.getLastBackupOfCachedMessages().getLastBackupStatus()); 
	            attrList.add(AttributeId.lastBackupFileName, remoteStatus.getLastBackupOfCachedMessages().getLastBackupFilename()); 
	        }
	         
	        // Restore details follow the same all-or-nothing rule as the backup block above.
	        if(remoteStatus.isSetLastRestoreOfCachedMessages()) {
	        	  attrList.add(AttributeId.lastSuccessfulRestoreTime, remoteStatus.getLastRestoreOfCachedMessages().getLastSuccessfulRestoreTime()); 
	        	  attrList.add(AttributeId.lastRestoreStatus, remoteStatus.getLastRestoreOfCachedMessages().getLastRestoreStatus()); 
	        	  attrList.add(AttributeId.lastRestoreFileName, remoteStatus.getLastRestoreOfCachedMessages().getLastRestoreFilename()); 
	        }
	        
	      
	        // num is reused for the stats array. Each stat is matched by its display name, and a
	        // matched rate or gauge fills a current and peak pair. For example, a stat named Cache
	        // Request Queue Depth with current 4 and peak 17 sets cacheReqQDepthCurrValue 4 and
	        // cacheReqQDepthHighValue 17. Names that match no branch are skipped.
	        num = remoteStatus.getStats().sizeOfStatArray();
	        for (int i = 0; i < num; i++) {
	            RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.Status.Stats.Stat statInfo = remoteStatus.getStats().getStatArray(i);
	            if (statInfo.getName().equalsIgnoreCase("Incoming Data Msg (1 sec sample) (msgs/s)")) {
	            	  attrList.add(AttributeId.inDataMsgPerSecCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.inDataMsgPerSecHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
	               
	            } else if (statInfo.getName().equalsIgnoreCase("Incoming Data Msg (60 sec sample) (msgs/s)")) {
	            	  attrList.add(AttributeId.inDataMsgPerMinCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
	                  attrList.add(AttributeId.inDataMsgPerMinHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
	              
	            } else if (statInfo.getName().equalsIgnoreCase("Incoming Data Byte (1 sec sample) (bytes/s)")) {
	            	  attrList.add(AttributeId.inDataBytesPerSecCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.inDataBytesPerSecHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Incoming Data Byte (60 sec sample) (bytes/s)")) {
	            	  attrList.add(AttributeId.inDataBytesPerMinCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.inDataBytesPerMinHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Outgoing Data Msg (1 sec sample) (msgs/s)")) {
	            	  attrList.add(AttributeId.outDataMsgPerSecCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.outDataMsgPerSecHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Outgoing Data Msg (60 sec sample) (msgs/s)")) {
	            	  attrList.add(AttributeId.outDataMsgPerMinCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.outDataMsgPerMinHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Cache Request (1 sec sample) (msgs/s)")) {
	            	  attrList.add(AttributeId.cacheReqPerSecCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.cacheReqPerSecHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Cache Request (60 sec sample) (msgs/s)")) {
	            	  attrList.add(AttributeId.cacheReqPerMinCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.cacheReqPerMinHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Cache Request Queue Depth")) {
	            	  attrList.add(AttributeId.cacheReqQDepthCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.cacheReqQDepthHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Cached Topics")) {
	            	  attrList.add(AttributeId.cachedTopicsCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.cachedTopicsHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Local Cached Topics")) {
	            	  attrList.add(AttributeId.cachedTopicsLocalCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.cachedTopicsLocalHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Global Cached Topics")) {
	            	  attrList.add(AttributeId.cachedTopicsGlobalCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.cachedTopicsGlobalHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Messages Cached")) {
	            	  attrList.add(AttributeId.msgsCachedCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.msgsCachedHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Local Cached Messages")) {
	            	  attrList.add(AttributeId.msgsCachedLocalCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.msgsCachedLocalHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Global Cached Messages")) {
	            	  attrList.add(AttributeId.msgsCachedGlobalCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.msgsCachedGlobalHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Message Bytes Cached")) {
	            	  attrList.add(AttributeId.msgBytesCachedCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue())); 
		              attrList.add(AttributeId.msgBytesCachedHighValue, Long.valueOf(statInfo.getPeakValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Messages Cached (cumulative)")) {
	            	  attrList.add(AttributeId.msgsCachedCulmulative, Long.valueOf(statInfo.getCurrentValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Message Bytes Cached (cumulative)")) {
	            	  attrList.add(AttributeId.msgBytesCachedCulmulative, Long.valueOf(statInfo.getCurrentValue().longValue())); 
	            } else if (statInfo.getName().equalsIgnoreCase("Message Lost Indications Rxd")) {
	            	  attrList.add(AttributeId.msgLostIndicationRxd, Long.valueOf(statInfo.getCurrentValue().longValue())); 
	            } else if (statInfo.getName().startsWith("Messages Discarded")) {
	            	  attrList.add(AttributeId.msgsDiscarded, Long.valueOf(statInfo.getCurrentValue().longValue())); 
	            } else if (statInfo.getName().startsWith("Parse Error")) {
	            	  attrList.add(AttributeId.msgsDscrdParseErr, Long.valueOf(statInfo.getCurrentValue().longValue())); 
	            } else if (statInfo.getName().startsWith("Too Big Error")) {
	            	  attrList.add(AttributeId.msgsDscrdTooBigErr, Long.valueOf(statInfo.getCurrentValue().longValue())); 
	            } else if (statInfo.getName().startsWith("Max Topics")) {
	                attrList.add(AttributeId.msgsDscrdMaxTopics, Long.valueOf(statInfo.getCurrentValue().longValue()));
	            } else if (statInfo.getName().startsWith("Max Memory")) {
	                attrList.add(AttributeId.msgsDscrdMaxMemory, Long.valueOf(statInfo.getCurrentValue().longValue()));
	            } else if (statInfo.getName().startsWith("Cluster Sync Fail")) {
	                attrList.add(AttributeId.msgsDscrdClusterSyncFail, Long.valueOf(statInfo.getCurrentValue().longValue()));
	            } else if (statInfo.getName().startsWith("Cluster Sync Suspect")) {
	                attrList.add(AttributeId.msgsDscrdClusterSyncSuspect, Long.valueOf(statInfo.getCurrentValue().longValue()));
	            } else if (statInfo.getName().startsWith("P2P Topic Filter")) {
	                // Any stat whose name starts with none of these prefixes is ignored, and its
	                // attribute keeps the null value set earlier.
	                attrList.add(AttributeId.msgsDscrdP2PTopicFilter, Long.valueOf(statInfo.getCurrentValue().longValue()));
	            }
	        }
			
		}
		
		// add object to list
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}




}
