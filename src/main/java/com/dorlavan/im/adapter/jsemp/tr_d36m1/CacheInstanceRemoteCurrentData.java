/*
 * Reads the remote-status statistics of one cache instance from the appliance through a SEMP "show
 * cache-instance" request and returns them as a single managed object. The static metadata lists
 * every attribute the object exposes. getObject checks the requested name, then walks up the
 * distinguished-name chain to collect the instance, cluster, cache and VPN names that the request
 * needs. It sends the request and fails if the reply holds no cache instance. Otherwise it fills
 * every statistic with the null attribute value, then adds values again for each element the reply
 * actually carries. The result is appended to the caller's list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Managed-object type for one cache instance's remote current data, backed by a SEMP show request;
 * the shared adapter comes from the CurrentData superclass.
 */
public class CacheInstanceRemoteCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Built once during class initialisation and shared by every instance of this class, so
	 * getMetadata never rebuilds it.
	 */
	public static ManagedObjectMetadata	Meta	= InitializeMeta();

	/**
	 * Registers each attribute the object can report, in the same order that getObject later
	 * pre-fills them with null values.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// currentDataId is the only entry registered with 0 and an extra "0" argument; every other
		// entry uses 2, so a new statistic added here should follow that pattern.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		// Each attribute registered from here on also needs a matching null pre-fill and a value
		// assignment in getObject, or it will be missing from some replies.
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
		// returnCode is filled directly from the reply before any statistic, so it has a value
		// even when the remote status block is absent.
		meta.add(newAttributeMetadata(AttributeId.returnCode, 2));

		return meta;
	}

	/**
	 * The adapter passed in is handed to the superclass; getObject later sends its request through
	 * the inherited m_protocolAdapter.
	 */
	public CacheInstanceRemoteCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	/**
	 * Returns the single static Meta shared by all instances, not a per-object copy, so callers
	 * must not change it.
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	/**
	 * Resolves the names around the requested DN, asks the appliance for this cache instance's
	 * remote status, and adds exactly one ManagedObjectDetails to retList. A missing instance in
	 * the reply raises NoSuchObjectInstanceException. A missing statistic instead yields a null
	 * attribute value.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
		throws IMException
	{
		// Validation runs before the parent walk below, so a malformed DN is rejected here rather
		// than failing partway through the getParent chain.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		
		DistinguishedName dn = request.getManagedObjectInstance();
		// The requested DN sits two levels below the cache instance, so the grandparent is the
		// instance. Going one level up from there gives the cluster, and one more gives the cache.
		DistinguishedName instanceDn = dn.getParent().getParent();
		// The RDN value is cast to String, so a DN whose RDN value is of another type fails here
		// with a ClassCastException.
		String instanceName = (String)instanceDn.getRDNValue();
		DistinguishedName clusterDn = instanceDn.getParent();
		String clusterName = (String)clusterDn.getRDNValue();
		DistinguishedName cacheDn = clusterDn.getParent();
		// The cache's own name is not taken from its RDN. It is read as the name attribute through
		// the cache's name binding, which is looked up from the shared IMManager.
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		// The msgVpn attribute holds a DN rather than a plain string, so the VPN name is that DN's
		// RDN value.
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		// Builds the request document for this schema version; all four names gathered above
		// identify the single instance to show.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				
		// This call chain creates the rpc, show and cache-instance elements, so it must run before
		// the following getter calls, which only reach elements that already exist.
		document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
		document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		// Adding the empty remote and status elements selects the remote-status view; the reply's
		// Remote.Status block read further down answers this selection.
		document.getRpc().getShow().getCacheInstance().addNewRemote();
		document.getRpc().getShow().getCacheInstance().addNewStatus();
		
		// The reply is cast to RpcReplyDocument, so a response carrying another document type
		// fails here with a ClassCastException.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// An empty instance array means no cache instance matched the names sent. The request is
		// then reported as a missing CurrentData object for the requested DN.
		if (replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() == 0)
		{
			throw new NoSuchObjectInstanceException("CacheInstanceRemoteCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}

		AttributeList attrList = new AttributeList();
		
		// Only the first instance in the reply is read; any further entries are ignored.
		RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);
		
		attrList.add(AttributeId.returnCode, instanceType.getReturnCode());

		// Every statistic is first added with the null attribute value, so an attribute still
		// appears in the result when its element is missing from the reply. The blocks below add
		// the same ids again with real values only where the reply supplies them.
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
		
		// Both Remote and its Status must be present. Otherwise the result carries only returnCode
		// plus the null statistics added above.
		if (instanceType.isSetRemote() && instanceType.getRemote().isSetStatus())
		{
			RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.Status remoteStatus =
				instanceType.getRemote().getStatus();
			
			// These four counters and the other unconditional reads below are taken without an
			// isSet check, unlike the optional groups that follow.
			attrList.add(AttributeId.totalMemoryUtil, Long.valueOf(remoteStatus.getTotalMemoryUtilization()));
			attrList.add(AttributeId.cpuUsage, Long.valueOf(remoteStatus.getCpuUtilization()));
			attrList.add(AttributeId.heartbeatSent, Long.valueOf(remoteStatus.getHeartbeatRequestsSent()));
			attrList.add(AttributeId.heartbeatRespRxd, Long.valueOf(remoteStatus.getHeartbeatResponsesReceived()));
			
			// Global-caching figures come as a group. When the group is absent, all five of its
			// attributes keep their null pre-fill.
			if (remoteStatus.isSetGlobalCaching())
			{
				// The heartbeat counts in this group are read through longValue(), while the
				// cluster and topic counts are boxed directly.
				attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, Long.valueOf(remoteStatus.getGlobalCaching().getHeartbeatRequestsSent().longValue()));
				attrList.add(AttributeId.globalCacheHeartbeatResponsesRxd, Long.valueOf(remoteStatus.getGlobalCaching().getHeartbeatResponsesReceived().longValue()));
				attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured, Long.valueOf(remoteStatus.getGlobalCaching().getHomeCacheClustersConfigured()));
				attrList.add(AttributeId.globalCacheHomeCacheClustersConnected, Long.valueOf(remoteStatus.getGlobalCaching().getHomeCacheClustersConnected()));
				attrList.add(AttributeId.globalCacheSuspectedTopics, Long.valueOf(remoteStatus.getGlobalCaching().getSuspectTopics()));
			}

			// The optional single counters here and at the three checks below stay null when their
			// element is absent from the reply.
			if (remoteStatus.isSetNewTopicAdvertisementSent())
			{
				attrList.add(AttributeId.newTopicAdvertisementSent, Long.valueOf(remoteStatus.getNewTopicAdvertisementSent().longValue()));
			}
			// Config-update, invalid-request and cache-request counts are read without a presence
			// check.
			attrList.add(AttributeId.configUpdateRxd, Long.valueOf(remoteStatus.getConfigUpdatesReceived()));
			attrList.add(AttributeId.invalidRequestRxd, Long.valueOf(remoteStatus.getInvalidRequestsReceived()));
			attrList.add(AttributeId.cacheRequestRxd, Long.valueOf(remoteStatus.getCacheRequestsReceived()));
	
			if (remoteStatus.isSetCacheRequestsLocalTopics())
			{
				attrList.add(AttributeId.cacheRequestsLocalTopics, Long.valueOf(remoteStatus.getCacheRequestsLocalTopics().longValue()));
			}
			if (remoteStatus.isSetCacheRequestsGlobalTopics())
			{
				attrList.add(AttributeId.cacheRequestsGlobalTopics, Long.valueOf(remoteStatus.getCacheRequestsGlobalTopics().longValue()));
			}
			if (remoteStatus.isSetCacheRequestsGlobalTopicsForwarded())
			{
				attrList.add(AttributeId.cacheRequestsGlobalTopicsForwarded, Long.valueOf(remoteStatus.getCacheRequestsGlobalTopicsForwarded().longValue()));
			}

			// The request timeout value is read unconditionally and boxed as a Long like the
			// counters.
			attrList.add(AttributeId.requestTimeout, Long.valueOf(remoteStatus.getRequestTimeout()));
	
			// cacheRespSent is the sum of every response entry's count, including entries whose
			// names match none of the three cases. For example, OK 5, No Match 2, Timeout 1 and
			// one other entry of 3 give cacheRespSent 11, with OK 5, No Match 2 and Timeout 1.
			int num = remoteStatus.getCacheResponses().sizeOfCacheResponseArray();
	
			// The running total starts at zero, so an empty response array reports cacheRespSent
			// as 0 rather than null.
			long totalRespSent = 0;
			for (int i = 0; i < num; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.Status.CacheResponses.CacheResponse cacheResp = remoteStatus.getCacheResponses().getCacheResponseArray(i);
				totalRespSent += cacheResp.getCount();
				
				// Names are compared case-insensitively, and only these three are mapped to their
				// own attributes. A name matching none still counts toward the total.
				if (cacheResp.getName().equalsIgnoreCase("No Match"))
				{
					attrList.add(AttributeId.cacheRespNoMatchSent, Long.valueOf(cacheResp.getCount()));
				}
				else if (cacheResp.getName().equalsIgnoreCase("OK"))
				{
					attrList.add(AttributeId.cacheRespOKSent, Long.valueOf(cacheResp.getCount()));
				}
				else if (cacheResp.getName().equalsIgnoreCase("Timeout"))
				{
					attrList.add(AttributeId.cacheRespTimeoutSent, Long.valueOf(cacheResp.getCount()));
				}
			}
			// Added after the loop so it reflects every entry, even though each per-name attribute
			// was added inside the loop.
			attrList.add(AttributeId.cacheRespSent, Long.valueOf(totalRespSent));
	
			// lostMessages is stored as the string form of the reply value, unlike the numeric
			// counters around it.
			attrList.add(AttributeId.lostMessages, remoteStatus.getLostMessage().toString());
			// These three values are added exactly as the reply returns them, with no conversion
			// to Long.
			attrList.add(AttributeId.lastLostMsgIndicationSent, remoteStatus.getLastLostMessageIndicationSent());
			attrList.add(AttributeId.lastLostMsgClearRxd, remoteStatus.getLastLostMessageClearReceived());
			attrList.add(AttributeId.lastClearStatsRxd, remoteStatus.getLastClearStatsReceived());
			// Backup details form one optional group. When it is absent, time, status and file
			// name all keep their null pre-fill. The restore group below follows the same rule.
			if (remoteStatus.isSetLastBackupOfCachedMessages())
			{
				attrList.add(AttributeId.lastSuccessfulBackupTime, remoteStatus.getLastBackupOfCachedMessages().getLastSuccessfulBackupTime());
				attrList.add(AttributeId.lastBackupStatus, remoteStatus.getLastBackupOfCachedMessages().getLastBackupStatus());
				attrList.add(AttributeId.lastBackupFileName, remoteStatus.getLastBackupOfCachedMessages().getLastBackupFilename());
			}
			if (remoteStatus.isSetLastRestoreOfCachedMessages())
			{
				attrList.add(AttributeId.lastSuccessfulRestoreTime, remoteStatus.getLastRestoreOfCachedMessages().getLastSuccessfulRestoreTime());
				attrList.add(AttributeId.lastRestoreStatus, remoteStatus.getLastRestoreOfCachedMessages().getLastRestoreStatus());
				attrList.add(AttributeId.lastRestoreFileName, remoteStatus.getLastRestoreOfCachedMessages().getLastRestoreFilename());
			}
			// num is reused for the stats array, which has no relation to the response count used
			// above.
			num = remoteStatus.getStats().sizeOfStatArray();
			// Each stat entry is matched by its display name. Unmatched names are skipped, so a
			// renamed statistic on the appliance silently leaves its attributes null.
			for (int i = 0; i < num; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.Status.Stats.Stat statInfo = remoteStatus.getStats().getStatArray(i);
				
				// Rate, depth and count stats are matched on the full name, ignoring case. Each
				// stores both the current and the peak value as separate attributes.
				if (statInfo.getName().equalsIgnoreCase("Incoming Data Msg (1 sec sample) (msgs/s)"))
				{
					// Each value is converted through longValue() before boxing, so any fractional
					// part in the reply's value does not survive.
					attrList.add(AttributeId.inDataMsgPerSecCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.inDataMsgPerSecHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Incoming Data Msg (60 sec sample) (msgs/s)"))
				{
					// The 60 sec sample entries feed the PerMin attributes, while the 1 sec sample
					// entries feed the PerSec attributes.
					attrList.add(AttributeId.inDataMsgPerMinCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.inDataMsgPerMinHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}	
				else if (statInfo.getName().equalsIgnoreCase("Incoming Data Byte (1 sec sample) (bytes/s)"))
				{
					attrList.add(AttributeId.inDataBytesPerSecCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.inDataBytesPerSecHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Incoming Data Byte (60 sec sample) (bytes/s)"))
				{
					attrList.add(AttributeId.inDataBytesPerMinCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.inDataBytesPerMinHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}	
				else if (statInfo.getName().equalsIgnoreCase("Outgoing Data Msg (1 sec sample) (msgs/s)"))
				{
					attrList.add(AttributeId.outDataMsgPerSecCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.outDataMsgPerSecHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Outgoing Data Msg (60 sec sample) (msgs/s)"))
				{
					attrList.add(AttributeId.outDataMsgPerMinCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.outDataMsgPerMinHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}	
				else if (statInfo.getName().equalsIgnoreCase("Cache Request (1 sec sample) (msgs/s)"))
				{
					attrList.add(AttributeId.cacheReqPerSecCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.cacheReqPerSecHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Cache Request (60 sec sample) (msgs/s)"))
				{
					attrList.add(AttributeId.cacheReqPerMinCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.cacheReqPerMinHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}	
				else if (statInfo.getName().equalsIgnoreCase("Cache Request Queue Depth"))
				{
					// Queue depth also keeps a peak, stored in the HighValue attribute just like
					// the rate stats.
					attrList.add(AttributeId.cacheReqQDepthCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.cacheReqQDepthHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Cached Topics"))
				{
					attrList.add(AttributeId.cachedTopicsCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.cachedTopicsHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Local Cached Topics"))
				{
					attrList.add(AttributeId.cachedTopicsLocalCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.cachedTopicsLocalHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Global Cached Topics"))
				{
					attrList.add(AttributeId.cachedTopicsGlobalCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.cachedTopicsGlobalHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Messages Cached"))
				{
					attrList.add(AttributeId.msgsCachedCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.msgsCachedHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Local Cached Messages"))
				{
					attrList.add(AttributeId.msgsCachedLocalCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.msgsCachedLocalHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Global Cached Messages"))
				{
					attrList.add(AttributeId.msgsCachedGlobalCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.msgsCachedGlobalHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Message Bytes Cached"))
				{
					attrList.add(AttributeId.msgBytesCachedCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
					attrList.add(AttributeId.msgBytesCachedHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Messages Cached (cumulative)"))
				{
					attrList.add(AttributeId.msgsCachedCulmulative, Long.valueOf(statInfo.getCurrentValue().longValue()));
				}
				else if (statInfo.getName().equalsIgnoreCase("Message Bytes Cached (cumulative)"))
				{
					attrList.add(AttributeId.msgBytesCachedCulmulative, Long.valueOf(statInfo.getCurrentValue().longValue()));
				}	
				else if (statInfo.getName().equalsIgnoreCase("Message Lost Indications Rxd"))
				{
					attrList.add(AttributeId.msgLostIndicationRxd, Long.valueOf(statInfo.getCurrentValue().longValue()));
				}
				else if (statInfo.getName().startsWith("Messages Discarded"))
				{
					attrList.add(AttributeId.msgsDiscarded, Long.valueOf(statInfo.getCurrentValue().longValue()));
				}	
				else if (statInfo.getName().startsWith("Parse Error"))
				{
					// Each discard reason maps to its own attribute. A name starting with several
					// of these prefixes only reaches the first matching branch in this order.
					attrList.add(AttributeId.msgsDscrdParseErr, Long.valueOf(statInfo.getCurrentValue().longValue()));
				}
				else if (statInfo.getName().startsWith("Too Big Error"))
				{
					attrList.add(AttributeId.msgsDscrdTooBigErr, Long.valueOf(statInfo.getCurrentValue().longValue()));
				}	
				else if (statInfo.getName().startsWith("Max Topics"))
				{
					attrList.add(AttributeId.msgsDscrdMaxTopics, Long.valueOf(statInfo.getCurrentValue().longValue()));
				}
				else if (statInfo.getName().startsWith("Max Memory"))
				{
					attrList.add(AttributeId.msgsDscrdMaxMemory, Long.valueOf(statInfo.getCurrentValue().longValue()));
				}	
				else if (statInfo.getName().startsWith("Cluster Sync Fail"))
				{
					attrList.add(AttributeId.msgsDscrdClusterSyncFail, Long.valueOf(statInfo.getCurrentValue().longValue()));
				}	
				else if (statInfo.getName().startsWith("Cluster Sync Suspect"))
				{
					attrList.add(AttributeId.msgsDscrdClusterSyncSuspect, Long.valueOf(statInfo.getCurrentValue().longValue()));
				}	
				else if (statInfo.getName().startsWith("P2P Topic Filter"))
				{
					attrList.add(AttributeId.msgsDscrdP2PTopicFilter, Long.valueOf(statInfo.getCurrentValue().longValue()));
				}	
			}
		}
		// The details are built from the name binding and DN that were passed in, with the
		// attribute list assembled above. This is the only add to retList, and it happens only
		// when no exception was thrown earlier.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
