/*
 * Fetches the remote status of one cache instance over SEMP and turns it into a flat attribute
 * list for the management layer. getObject walks up the requested distinguished name to find the
 * instance, cluster, cache and message VPN names, builds a show cache-instance request asking for
 * remote status, and sends it through the protocol adapter inherited from CurrentData. Every
 * attribute in the static Meta table except currentDataId and returnCode is first added as a null
 * value, then values are added from the reply's remote status block, its cache-response counts and
 * its named stats, so anything the reply lacks stays null. The outcome is one ManagedObjectDetails
 * appended to the caller's list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Extends the adapter-side CurrentData base, which supplies the protocol adapter, DN checks and DN
 * attribute lookup, and also implements the common CurrentData interface, which is the class
 * passed to NoSuchObjectInstanceException when the instance is missing.
 */
public class CacheInstanceRemoteCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

	/**
	 * Built once when the class is initialised and shared by every instance through getMetadata,
	 * so a change to InitializeMeta affects all objects of this type.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Lists every attribute this object can report, in the same groups and order that getObject
	 * fills them, so a new attribute needs an entry here as well as a null placeholder and a value
	 * assignment below.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// currentDataId is the only entry built with the three-argument form; all the other
		// entries below pass 2 as the second argument and no third.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0,"0") );
		// From here to the restore file name these ids match the fields read directly from the
		// remote status element and its optional global caching, backup and restore sub-elements.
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
		
		// From here on the current and high value pairs are filled from the stats array, where
		// each matched stat supplies its current value and its peak value.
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
		// The two cumulative entries have no high value counterpart, because getObject reads only
		// the current value of the matching stats.
		meta.add(newAttributeMetadata(AttributeId.msgsCachedCulmulative, 2));
		meta.add(newAttributeMetadata(AttributeId.msgBytesCachedCulmulative, 2));
		
		
		
		// The discard ids in this group and the next are matched in getObject by name prefix
		// rather than by whole name.
		meta.add(newAttributeMetadata(AttributeId.msgLostIndicationRxd, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsDiscarded, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsDscrdParseErr, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsDscrdTooBigErr, 2));
		
		meta.add(newAttributeMetadata(AttributeId.msgsDscrdMaxMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsDscrdMaxTopics, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsDscrdClusterSyncFail, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsDscrdClusterSyncSuspect, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsDscrdP2PTopicFilter, 2));
		
		
		
		// returnCode is always set from the reply, even when the remote status element is absent
		// and all other attributes stay null.
		meta.add(newAttributeMetadata(AttributeId.returnCode, 2));
		return meta;
	}
	
	/**
	 * Returns the shared static table rather than a copy, so callers see the same object for every
	 * instance.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Only passes the adapter to the superclass; getObject later sends its request through the
	 * inherited m_protocolAdapter.
	 */
	public CacheInstanceRemoteCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
    
	/**
	 * Appends exactly one ManagedObjectDetails to retList on success, or throws
	 * NoSuchObjectInstanceException when the device reports no matching cache instance; nothing is
	 * added to retList on that path.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// Runs the inherited check on the requested DN and binding before any of its ancestors are
		// read below.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		
		
		// The requested DN sits two levels below the cache instance, so two getParent calls reach
		// the instance; its parent is the cluster and the cluster's parent is the cache.
		DistinguishedName instanceDn = dn.getParent().getParent();
		String instanceName = (String) instanceDn.getRDNValue();
		DistinguishedName clusterDn = instanceDn.getParent();
		String clusterName = (String) clusterDn.getRDNValue();		
		DistinguishedName cacheDn = clusterDn.getParent();
		// The cache's own name binding is looked up so its attributes can be read; the cache name
		// comes from its name attribute rather than from its RDN value, unlike the instance and
		// cluster.
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn); 
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		
		// The msgVpn attribute holds a DistinguishedName, and the VPN name sent to the device is
		// that DN's RDN value.
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		
    	// document
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
		// RPC
    	document.addNewRpc();
    	// show 
    	document.getRpc().addNewShow();
    	// All four names go into one cache-instance element, so the device is asked about a single
    	// instance identified by instance, cluster, cache and VPN together.
    	document.getRpc().getShow().addNewCacheInstance().setName(instanceName);
    	document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
    	document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
    	document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
    	// The empty remote and status elements select the remote status view; the reply parsing
    	// below reads the remote status element that this request asks for.
    	document.getRpc().getShow().getCacheInstance().addNewRemote();
		document.getRpc().getShow().getCacheInstance().addNewStatus();
		
		
		// send request and get reply
    	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
    	// The reply is cast without a check, so a response whose document is not an
    	// RpcReplyDocument fails here with a ClassCastException.
    	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// An empty cache-instances list means the device knows no instance with these names, which
		// is reported against the requested DN rather than as an empty result.
		if(replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() == 0) 
			throw new NoSuchObjectInstanceException("CacheInstanceRemoteCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
    	
		AttributeList attrList = new AttributeList();
		// Only the first returned instance is read; any further entries in the array are ignored.
		RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);
		// The return code is taken from the instance entry before any status check, so it is
		// present even when the remote status block is missing.
		attrList.add(AttributeId.returnCode, instanceType.getReturnCode());
		
		// every attribute starts out null and is filled in below when the remote status is present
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
		
		
		
		// Both the remote element and its status child must be present; if either is missing the
		// method skips to the end and returns only the return code plus nulls.
		if(instanceType.isSetRemote() && instanceType.getRemote().isSetStatus() ) {
			RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.Status remoteStatus = instanceType.getRemote().getStatus();
			// These four fields are read unconditionally once status is present and wrapped with
			// Long.valueOf.
			attrList.add(AttributeId.totalMemoryUtil, Long.valueOf(remoteStatus.getTotalMemoryUtilization()));
			attrList.add(AttributeId.cpuUsage, Long.valueOf(remoteStatus.getCpuUtilization()));
			attrList.add(AttributeId.heartbeatSent, Long.valueOf(remoteStatus.getHeartbeatRequestsSent()));
			attrList.add(AttributeId.heartbeatRespRxd, Long.valueOf(remoteStatus.getHeartbeatResponsesReceived()));
			// Global caching is an optional sub-element; when it is absent all five global cache
			// attributes stay null.
			if(remoteStatus.isSetGlobalCaching()) {
				// These two counters are read as objects and narrowed with longValue, while the
				// three fields after them use Long.valueOf.
				attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, remoteStatus.getGlobalCaching().getHeartbeatRequestsSent().longValue());
				attrList.add(AttributeId.globalCacheHeartbeatResponsesRxd, remoteStatus.getGlobalCaching().getHeartbeatResponsesReceived().longValue());
				attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured, Long.valueOf(remoteStatus.getGlobalCaching().getHomeCacheClustersConfigured()));
				attrList.add(AttributeId.globalCacheHomeCacheClustersConnected, Long.valueOf(remoteStatus.getGlobalCaching().getHomeCacheClustersConnected()));
				attrList.add(AttributeId.globalCacheSuspectedTopics, Long.valueOf(remoteStatus.getGlobalCaching().getSuspectTopics()));
			}
			// Each optional field here is guarded by its isSet check, so a device that omits it
			// leaves the attribute null instead of failing.
			if(remoteStatus.isSetNewTopicAdvertisementSent())
				attrList.add(AttributeId.newTopicAdvertisementSent, remoteStatus.getNewTopicAdvertisementSent().longValue());
			// These three counters are read without an isSet check, as are the request timeout and
			// the lost message fields further down.
			attrList.add(AttributeId.configUpdateRxd, Long.valueOf(remoteStatus.getConfigUpdatesReceived()));
			attrList.add(AttributeId.invalidRequestRxd, Long.valueOf(remoteStatus.getInvalidRequestsReceived()));
			attrList.add(AttributeId.cacheRequestRxd, Long.valueOf(remoteStatus.getCacheRequestsReceived()));
			if(remoteStatus.isSetCacheRequestsLocalTopics())
				attrList.add(AttributeId.cacheRequestsLocalTopics, remoteStatus.getCacheRequestsLocalTopics().longValue());
			if(remoteStatus.isSetCacheRequestsGlobalTopics())
				attrList.add(AttributeId.cacheRequestsGlobalTopics, remoteStatus.getCacheRequestsGlobalTopics().longValue());
			if(remoteStatus.isSetCacheRequestsGlobalTopicsForwarded())
				attrList.add(AttributeId.cacheRequestsGlobalTopicsForwarded, remoteStatus.getCacheRequestsGlobalTopicsForwarded().longValue());
			attrList.add(AttributeId.requestTimeout, Long.valueOf(remoteStatus.getRequestTimeout()));
			// The cache responses are a list of name and count pairs; the loop sums every count
			// into a total and also routes three known names to their own attributes.
			int num = remoteStatus.getCacheResponses().sizeOfCacheResponseArray();
			// Summed as a long; for counts OK 5, No Match 2, Timeout 1 and one other entry of 3,
			// cacheRespSent becomes 11 while the three named attributes get 5, 2 and 1.
			long totalRespSent = 0;
			for(int i = 0; i < num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.Status.CacheResponses.CacheResponse cacheResp = remoteStatus.getCacheResponses().getCacheResponseArray(i);
				totalRespSent += cacheResp.getCount();
				// Names are compared ignoring case; an entry whose name is none of the three still
				// adds to the total but sets no per-type attribute, and if a name occurred twice
				// each match adds again.
				if(cacheResp.getName().equalsIgnoreCase("No Match")) attrList.add(AttributeId.cacheRespNoMatchSent, Long.valueOf(cacheResp.getCount()));
				else if(cacheResp.getName().equalsIgnoreCase("OK")) attrList.add(AttributeId.cacheRespOKSent, Long.valueOf(cacheResp.getCount()));
				else if(cacheResp.getName().equalsIgnoreCase("Timeout")) attrList.add(AttributeId.cacheRespTimeoutSent, Long.valueOf(cacheResp.getCount()));
			} // For
			// Set after the loop, so it is 0 rather than null when the status block is present but
			// lists no cache responses.
			attrList.add(AttributeId.cacheRespSent, totalRespSent);
			// Unlike the numeric fields, the lost message value is stored as the string form of
			// whatever the reply returns.
			attrList.add(AttributeId.lostMessages, remoteStatus.getLostMessage().toString());
			// These three timestamps are stored as returned by the reply, with no conversion.
			attrList.add(AttributeId.lastLostMsgIndicationSent, remoteStatus.getLastLostMessageIndicationSent());
			attrList.add(AttributeId.lastLostMsgClearRxd, remoteStatus.getLastLostMessageClearReceived());
			attrList.add(AttributeId.lastClearStatsRxd, remoteStatus.getLastClearStatsReceived());
			// Backup details form an optional sub-element; all three backup attributes are either
			// set together from it or left null together.
			if(remoteStatus.isSetLastBackupOfCachedMessages()) {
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
			
			// Reuses num for the stats array; each stat has a name, a current value and a peak
			// value, and the else-if chain maps the name to attribute ids.
			num = remoteStatus.getStats().sizeOfStatArray();
			for(int i = 0; i < num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.Status.Stats.Stat statInfo = remoteStatus.getStats().getStatArray(i);
				// The first branch whose name test passes wins and later branches are not tried; a
				// stat whose name matches no branch is ignored and its attributes stay null.
				if(statInfo.getName().equalsIgnoreCase("Incoming Data Msg (1 sec sample) (msgs/s)")) {
					attrList.add(AttributeId.inDataMsgPerSecCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.inDataMsgPerSecHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Incoming Data Msg (60 sec sample) (msgs/s)")) {
					// The 60 second sample stats fill the ids named PerMin, while the 1 second
					// sample stats fill the PerSec ids.
					attrList.add(AttributeId.inDataMsgPerMinCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.inDataMsgPerMinHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Incoming Data Byte (1 sec sample) (bytes/s)")) {
					attrList.add(AttributeId.inDataBytesPerSecCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.inDataBytesPerSecHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Incoming Data Byte (60 sec sample) (bytes/s)")) {
					attrList.add(AttributeId.inDataBytesPerMinCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.inDataBytesPerMinHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Outgoing Data Msg (1 sec sample) (msgs/s)")) {
					attrList.add(AttributeId.outDataMsgPerSecCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.outDataMsgPerSecHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Outgoing Data Msg (60 sec sample) (msgs/s)")) {
					attrList.add(AttributeId.outDataMsgPerMinCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.outDataMsgPerMinHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Cache Request (1 sec sample) (msgs/s)")) {
					attrList.add(AttributeId.cacheReqPerSecCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.cacheReqPerSecHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Cache Request (60 sec sample) (msgs/s)")) {
					attrList.add(AttributeId.cacheReqPerMinCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.cacheReqPerMinHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Cache Request Queue Depth")) {
					// Queue depth uses the same current and peak pair even though it is a level,
					// not a rate.
					attrList.add(AttributeId.cacheReqQDepthCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.cacheReqQDepthHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Cached Topics")) {
					attrList.add(AttributeId.cachedTopicsCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.cachedTopicsHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Local Cached Topics")) {
					attrList.add(AttributeId.cachedTopicsLocalCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.cachedTopicsLocalHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Global Cached Topics")) {
					attrList.add(AttributeId.cachedTopicsGlobalCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.cachedTopicsGlobalHighValue, statInfo.getPeakValue().longValue());
				} 
				
				else if(statInfo.getName().equalsIgnoreCase("Messages Cached")) {
					// Exact name matches keep Messages Cached apart from Messages Cached
					// (cumulative), which is handled in its own branch further down.
					attrList.add(AttributeId.msgsCachedCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.msgsCachedHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Local Cached Messages")) {
					attrList.add(AttributeId.msgsCachedLocalCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.msgsCachedLocalHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Global Cached Messages")) {
					attrList.add(AttributeId.msgsCachedGlobalCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.msgsCachedGlobalHighValue, statInfo.getPeakValue().longValue());
				} 
				
				
				
				else if(statInfo.getName().equalsIgnoreCase("Message Bytes Cached")) {
					attrList.add(AttributeId.msgBytesCachedCurrValue, statInfo.getCurrentValue().longValue());
					attrList.add(AttributeId.msgBytesCachedHighValue, statInfo.getPeakValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Messages Cached (cumulative)")) {
					// Cumulative stats supply only their current value; any peak value in the
					// reply is not read.
					attrList.add(AttributeId.msgsCachedCulmulative, statInfo.getCurrentValue().longValue());
				} else if(statInfo.getName().equalsIgnoreCase("Message Bytes Cached (cumulative)")) {
					attrList.add(AttributeId.msgBytesCachedCulmulative, statInfo.getCurrentValue().longValue());
				} 
				
				
				else if(statInfo.getName().equalsIgnoreCase("Message Lost Indications Rxd")) {
					// The lost indication count also uses only the current value.
					attrList.add(AttributeId.msgLostIndicationRxd, statInfo.getCurrentValue().longValue());
				} 
				
				else if(statInfo.getName().startsWith("Messages Discarded")) {
					// From here the tests use startsWith, which is case sensitive, so any stat
					// whose name begins with this text matches, whatever follows it.
					attrList.add(AttributeId.msgsDiscarded, statInfo.getCurrentValue().longValue());
				} else if(statInfo.getName().startsWith("Parse Error")) {
					attrList.add(AttributeId.msgsDscrdParseErr, statInfo.getCurrentValue().longValue());
				} else if(statInfo.getName().startsWith("Too Big Error")) {
					attrList.add(AttributeId.msgsDscrdTooBigErr, statInfo.getCurrentValue().longValue());
				} 
				
				else if(statInfo.getName().startsWith("Max Topics")) {
					// Max Topics is tested before Max Memory, the reverse of the order in Meta;
					// since the two prefixes differ the order does not change which branch
					// matches.
					attrList.add(AttributeId.msgsDscrdMaxTopics, statInfo.getCurrentValue().longValue());
				} else if(statInfo.getName().startsWith("Max Memory")) {
					attrList.add(AttributeId.msgsDscrdMaxMemory, statInfo.getCurrentValue().longValue());
				} else if(statInfo.getName().startsWith("Cluster Sync Fail")) {
					attrList.add(AttributeId.msgsDscrdClusterSyncFail, statInfo.getCurrentValue().longValue());
				} else if(statInfo.getName().startsWith("Cluster Sync Suspect")) {
					attrList.add(AttributeId.msgsDscrdClusterSyncSuspect, statInfo.getCurrentValue().longValue());
				} 
				
				else if(statInfo.getName().startsWith("P2P Topic Filter")) {
					// Last branch of the chain; names that reach past it, such as unknown discard
					// reasons, fall through and set nothing.
					attrList.add(AttributeId.msgsDscrdP2PTopicFilter, statInfo.getCurrentValue().longValue());
				} 
				
			} // for			
		} // if remote
		// The details use the binding and DN of the request, not the instance DN found above, so
		// the caller receives the object under the name it asked for.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));		
	}
}
