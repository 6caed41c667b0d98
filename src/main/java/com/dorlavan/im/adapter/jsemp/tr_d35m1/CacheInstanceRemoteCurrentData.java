/*
 * Answers a get for one cache instance's remote current data by querying the broker over SEMP and
 * turning the reply into a single attribute list. getMetadata hands out the static Meta built once
 * by InitializeMeta. getObject walks up the requested DN to find the instance, cluster, cache and
 * VPN names, then builds a show cache-instance document and sends it through the inherited
 * m_protocolAdapter. It then seeds every status id with a null placeholder and overlays the values
 * the reply carries, so the reply data must be read after the placeholders are added. The finished
 * list goes into the caller's retList as one details entry under the requested DN and name
 * binding.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Remote current data for a cache instance. A show cache-instance request is sent over SEMP, and
 * the remote status in the reply is mapped onto the attributes declared in Meta.
 */
public class CacheInstanceRemoteCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Shared by every instance and built once when the class loads. The same set of attribute ids
	 * is filled in getObject.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Runs once, while the class initializes, and its result becomes Meta. Adding a new status
	 * attribute takes three matching edits: an entry here, a null placeholder in getObject, and a
	 * branch that reads the value from the reply.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// currentDataId is the only entry given a third argument, and getObject never adds a value
		// for it.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));

		// The status ids from here down to msgsDscrdP2PTopicFilter follow the same order as the
		// null placeholders in getObject. Keeping both lists in step makes a missing or extra id
		// easy to spot by comparing them side by side.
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
		// returnCode is declared last, but getObject adds it before all other attributes.
		meta.add(newAttributeMetadata(AttributeId.returnCode, 2));
		return meta;
	}

	/**
	 * The adapter is handed straight to the CurrentData superclass. Apart from the shared static
	 * Meta, this class keeps no fields of its own.
	 */
	public CacheInstanceRemoteCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the same static object on every call, not a copy. A change a caller makes to the
	 * returned metadata is therefore seen by every instance of this class.
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Builds one details entry for the requested DN. It throws NoSuchObjectInstanceException when
	 * the reply lists no matching cache instance.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		//   Validate that the DN is not the default
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		// This is the same DN just passed to validateDefaultDN. That check runs before any
		// ancestor is read or any request is sent, so whatever it raises comes first.
		DistinguishedName dn = request.getManagedObjectInstance();
		// The requested DN sits two levels below the cache instance, so the instance name is the
		// RDN of the grandparent. The cluster and cache follow as the next two ancestors.
		DistinguishedName instanceDn = dn.getParent().getParent();
		// The instance RDN value must be a String. Any other type makes this cast throw
		// ClassCastException before anything is sent.
		String instanceName = (String) instanceDn.getRDNValue();

		DistinguishedName clusterDn = instanceDn.getParent();
		// Like the instance name, the cluster RDN value is cast to String, and the same
		// ClassCastException rule applies.
		String clusterName = (String) clusterDn.getRDNValue();
		// Counting up from the requested DN, the first parent is an intermediate level, the second
		// is the instance, the third the cluster and the fourth the cache.
		DistinguishedName cacheDn = clusterDn.getParent();
		// The nb argument belongs to the requested DN, not to the cache. The cache's own name
		// binding is therefore looked up through the IMManager singleton, because getDNAttribute
		// needs the binding that matches cacheDn.
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		// The cache name and VPN are read as attributes of the cache object, not from its RDN.
		String cacheName = (String)getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		// The msgVpn attribute holds a DN, and the VPN name the request needs is that DN's RDN
		// value.
		DistinguishedName vpnDn =(DistinguishedName)getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		// The msgVpn attribute must hold a DistinguishedName whose RDN value is a String.
		// Otherwise one of the two casts throws.
		String vpnName = (String) vpnDn.getRDNValue();
		
		// All four names must be set before sending, because together they select a single cache
		// instance in the reply.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// This chain creates the rpc, show and cache-instance elements. The following lines reach
		// the same cache-instance element through getters, so they only work after this line has
		// run.
		document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
		// Each setter writes one selector on the same cache-instance element. Their order among
		// themselves does not matter.
		document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		// The empty remote and status elements select the remote status view. Without them the
		// reply would not carry the remote status block read below.
		document.getRpc().getShow().getCacheInstance().addNewRemote();
		document.getRpc().getShow().getCacheInstance().addNewStatus();
		
		// The request wraps the document built above, and the call blocks until a response object
		// is returned.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		// The response document is cast to the reply type of this schema. A document of any other
		// type makes the cast throw ClassCastException.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		// An empty instance array in the reply means the requested instance does not exist. Only
		// the first entry is read after this check.
		if (replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() == 0)
			throw new NoSuchObjectInstanceException("CacheInstanceRemoteCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
			
		// Starts empty for each call, so nothing carries over from one get to the next. It
		// collects the return code first, then the placeholders, then the values read from the
		// reply.
		AttributeList attrList = new AttributeList();
		// Only the first cache instance in the reply is used, so the request must narrow the
		// result to one instance.
		RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);
		// The return code is always set from the reply and gets no null placeholder.
		attrList.add(AttributeId.returnCode,instanceType.getReturnCode());
		
		// Every status id listed in Meta starts as a null placeholder, so an attribute the reply
		// leaves out, or every one of them when the remote or status block is missing, is reported
		// as null instead of being absent. Ids the reply does carry are added again below with the
		// values read from it.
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
		// Last placeholder. Its id has to stay in step with the last Meta status entry and with
		// the final P2P Topic Filter branch of the stats loop.
		attrList.add(AttributeId.msgsDscrdP2PTopicFilter, NullAttributeValue.onlyInstance);
		
		// When the reply has no remote block or no status block, only the return code and the null
		// placeholders are returned.
		if(instanceType.isSetRemote())
		{
			if(instanceType.getRemote().isSetStatus())
			{
				// Every value below is read through this one status reference, so the chain of
				// getters to reach it is walked only once.
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.Status remoteStatus = instanceType.getRemote().getStatus();
				
					// These four values, the config, invalid and cache request counts, the request
					// timeout, the response list, the lost-message fields and the stats list are
					// read with no presence check. The reply must carry them whenever a status
					// block is present.
					attrList.add(AttributeId.totalMemoryUtil, Long.valueOf(remoteStatus.getTotalMemoryUtilization()));
					// The total memory and CPU figures fill totalMemoryUtil and cpuUsage, whose
					// names differ from the getters that supply them.
					attrList.add(AttributeId.cpuUsage, Long.valueOf(remoteStatus.getCpuUtilization()));
					// These two heartbeat counters come from the top level of the status block.
					// They fill different ids from the global-caching heartbeat counters read just
					// below.
					attrList.add(AttributeId.heartbeatSent, Long.valueOf(remoteStatus.getHeartbeatRequestsSent()));
					attrList.add(AttributeId.heartbeatRespRxd, Long.valueOf(remoteStatus.getHeartbeatResponsesReceived()));
					
					// Global caching figures are optional in the reply. When absent, all five keep
					// their null placeholders.
					if(remoteStatus.isSetGlobalCaching())
					{
						// The first two global-caching values go through longValue() on the
						// returned object, while the remaining three are passed straight to
						// Long.valueOf.
						attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, Long.valueOf(remoteStatus.getGlobalCaching().getHeartbeatRequestsSent().longValue()));
						attrList.add(AttributeId.globalCacheHeartbeatResponsesRxd, Long.valueOf(remoteStatus.getGlobalCaching().getHeartbeatResponsesReceived().longValue()));
						attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured, Long.valueOf(remoteStatus.getGlobalCaching().getHomeCacheClustersConfigured()));
						attrList.add(AttributeId.globalCacheHomeCacheClustersConnected, Long.valueOf(remoteStatus.getGlobalCaching().getHomeCacheClustersConnected()));
						attrList.add(AttributeId.globalCacheSuspectedTopics, Long.valueOf(remoteStatus.getGlobalCaching().getSuspectTopics()));
					}
					// This counter is optional, so it is read only when present.
					if(remoteStatus.isSetNewTopicAdvertisementSent()) attrList.add(AttributeId.newTopicAdvertisementSent, Long.valueOf(remoteStatus.getNewTopicAdvertisementSent().longValue()));
					// These three counts are read after the optional new-topic counter but, unlike
					// it, without a presence check.
					attrList.add(AttributeId.configUpdateRxd, Long.valueOf(remoteStatus.getConfigUpdatesReceived()));
					attrList.add(AttributeId.invalidRequestRxd, Long.valueOf(remoteStatus.getInvalidRequestsReceived()));
					attrList.add(AttributeId.cacheRequestRxd, Long.valueOf(remoteStatus.getCacheRequestsReceived()));
					
					// The local, global and forwarded request counts are each optional on their
					// own. Any one can be missing while the others are set.
					if(remoteStatus.isSetCacheRequestsLocalTopics())			
						attrList.add(AttributeId.cacheRequestsLocalTopics, Long.valueOf(remoteStatus.getCacheRequestsLocalTopics().longValue()));
					if(remoteStatus.isSetCacheRequestsGlobalTopics())			
						attrList.add(AttributeId.cacheRequestsGlobalTopics, Long.valueOf(remoteStatus.getCacheRequestsGlobalTopics().longValue()));
					if(remoteStatus.isSetCacheRequestsGlobalTopicsForwarded())			
						attrList.add(AttributeId.cacheRequestsGlobalTopicsForwarded, Long.valueOf(remoteStatus.getCacheRequestsGlobalTopicsForwarded().longValue()));
					// The request timeout sits between the optional request counts and the
					// response list and is read unconditionally.
					attrList.add(AttributeId.requestTimeout, Long.valueOf(remoteStatus.getRequestTimeout()));
					// Each response entry is a name and a count. An empty list leaves
					// cacheRespSent at 0 and the three per-name attributes null.
					int num = remoteStatus.getCacheResponses().sizeOfCacheResponseArray();
					// The total is a local long that restarts at 0 on every call, so sums never
					// carry over between gets.
					long totalRespSent = 0;
					// Runs zero times for an empty response list. In that case cacheRespSent is
					// still added below with the value 0.
					for(int i=0;i<num;i++)
					{
						// Each entry is fetched by index from the response array, so the order of
						// entries in the reply decides which count is added last when a name
						// repeats.
						RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.Status.CacheResponses.CacheResponse cacheResp = remoteStatus.getCacheResponses().getCacheResponseArray(i);
						
						// The total takes every response entry, including names that match none of
						// the three below. For example, OK 5, No Match 2 and Timeout 1 give
						// cacheRespSent 8, and an extra entry of 3 under another name would make
						// it 11 while setting no per-name attribute.
						totalRespSent += cacheResp.getCount();
						
						// Response names are compared ignoring case. A name that appears twice has
						// its per-name attribute added twice, and both counts go into the total.
						if(cacheResp.getName().equalsIgnoreCase("No Match"))
							attrList.add(AttributeId.cacheRespNoMatchSent, Long.valueOf(cacheResp.getCount()));
						else if(cacheResp.getName().equalsIgnoreCase("OK"))
							attrList.add(AttributeId.cacheRespOKSent, Long.valueOf(cacheResp.getCount()));
						else if(cacheResp.getName().equalsIgnoreCase("Timeout"))
							attrList.add(AttributeId.cacheRespTimeoutSent, Long.valueOf(cacheResp.getCount()));
						
					}
					
					// cacheRespSent is added after the loop has finished, so it holds the full
					// sum.
					attrList.add(AttributeId.cacheRespSent, Long.valueOf(totalRespSent));
					
					// Lost messages are stored as text, unlike the numeric counters around them.
					attrList.add(AttributeId.lostMessages, remoteStatus.getLostMessage().toString());
					// The time and clear-received values are added exactly as the getters return
					// them. They are not wrapped in Long the way the counters are.
					attrList.add(AttributeId.lastLostMsgIndicationSent, remoteStatus.getLastLostMessageIndicationSent());
					attrList.add(AttributeId.lastLostMsgClearRxd,	remoteStatus.getLastLostMessageClearReceived());
					attrList.add(AttributeId.lastClearStatsRxd, remoteStatus.getLastClearStatsReceived());
					
					// Backup details are optional as a group. All three are read together or none
					// are.
					if(remoteStatus.isSetLastBackupOfCachedMessages())
					{
						// Backup values are added as the getters return them, with no numeric
						// conversion. The three reads all go through the same backup element.
						attrList.add(AttributeId.lastSuccessfulBackupTime, remoteStatus.getLastBackupOfCachedMessages().getLastSuccessfulBackupTime());
						attrList.add(AttributeId.lastBackupStatus, remoteStatus.getLastBackupOfCachedMessages().getLastBackupStatus());
						attrList.add(AttributeId.lastBackupFileName, remoteStatus.getLastBackupOfCachedMessages().getLastBackupFilename());
					}
					
					// Restore details follow the same all-or-none rule as backup.
					if(remoteStatus.isSetLastRestoreOfCachedMessages())
					{
						// As with backup, the restore values keep the types their getters return.
						attrList.add(AttributeId.lastSuccessfulRestoreTime, remoteStatus.getLastRestoreOfCachedMessages().getLastSuccessfulRestoreTime());
						attrList.add(AttributeId.lastRestoreStatus, remoteStatus.getLastRestoreOfCachedMessages().getLastRestoreStatus());
						attrList.add(AttributeId.lastRestoreFileName,	remoteStatus.getLastRestoreOfCachedMessages().getLastRestoreFilename());
					}

					// Stats are matched by their label text. Rate, queue and cache-size labels
					// must equal the whole text ignoring case, while the discard-reason labels
					// further down use a case-sensitive startsWith, so any text after those
					// prefixes still matches. A label matching no branch is skipped, and its
					// attributes stay null.
					num = remoteStatus.getStats().sizeOfStatArray();
					// num is reused here for the stats array size, since the response count is no
					// longer needed once the response loop has finished.
					for(int i=0;i<num;i++)
					{
						// Each stat is checked against the branches below in order, and the first
						// one that matches fills its ids and ends the check for that stat.
						RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.Status.Stats.Stat statInfo = remoteStatus.getStats().getStatArray(i);
					
						// Each sampled stat fills a current value and a peak value. Renaming a
						// label in the reply silently leaves both attributes null.
						if(statInfo.getName().equalsIgnoreCase("Incoming Data Msg (1 sec sample) (msgs/s)"))
						{
							// The current and peak values each go through longValue() and are
							// stored in separate ids, the CurrValue id and the HighValue id.
							attrList.add(AttributeId.inDataMsgPerSecCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.inDataMsgPerSecHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Incoming Data Msg (60 sec sample) (msgs/s)"))
						{
							// The 60 sec sample labels fill the PerMin ids, while the 1 sec sample
							// labels fill the PerSec ids.
							attrList.add(AttributeId.inDataMsgPerMinCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.inDataMsgPerMinHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Incoming Data Byte (1 sec sample) (bytes/s)"))
						{
							attrList.add(AttributeId.inDataBytesPerSecCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.inDataBytesPerSecHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Incoming Data Byte (60 sec sample) (bytes/s)"))
						{
							attrList.add(AttributeId.inDataBytesPerMinCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.inDataBytesPerMinHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Outgoing Data Msg (1 sec sample) (msgs/s)"))
						{
							attrList.add(AttributeId.outDataMsgPerSecCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.outDataMsgPerSecHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Outgoing Data Msg (60 sec sample) (msgs/s)"))
						{
							attrList.add(AttributeId.outDataMsgPerMinCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.outDataMsgPerMinHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Cache Request (1 sec sample) (msgs/s)"))
						{
							// The cache request rate labels use msgs/s as their unit, like the
							// data message labels, and need the whole text, unit suffix included,
							// to match.
							attrList.add(AttributeId.cacheReqPerSecCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.cacheReqPerSecHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Cache Request (60 sec sample) (msgs/s)"))
						{
							attrList.add(AttributeId.cacheReqPerMinCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.cacheReqPerMinHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Cache Request Queue Depth"))
						{
							// The queue depth label carries no sample period or unit, so only that
							// bare text matches.
							attrList.add(AttributeId.cacheReqQDepthCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.cacheReqQDepthHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Cached Topics"))
						{
							// Because the match is on the whole text, "Local Cached Topics" and
							// "Global Cached Topics" never fall into this branch even though they
							// end in the same words.
							attrList.add(AttributeId.cachedTopicsCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.cachedTopicsHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Local Cached Topics"))
						{
							attrList.add(AttributeId.cachedTopicsLocalCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.cachedTopicsLocalHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Global Cached Topics"))
						{
							attrList.add(AttributeId.cachedTopicsGlobalCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.cachedTopicsGlobalHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Messages Cached"))
						{
							// "Messages Cached" needs an exact match. Labels that contain it, such
							// as the cumulative one below, go to their own branches.
							attrList.add(AttributeId.msgsCachedCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.msgsCachedHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Local Cached Messages"))
						{
							attrList.add(AttributeId.msgsCachedLocalCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.msgsCachedLocalHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Global Cached Messages"))
						{
							attrList.add(AttributeId.msgsCachedGlobalCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.msgsCachedGlobalHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Message Bytes Cached"))
						{
							// Byte totals go into the msgBytes ids, apart from the message-count
							// ids above.
							attrList.add(AttributeId.msgBytesCachedCurrValue, Long.valueOf(statInfo.getCurrentValue().longValue()));
							attrList.add(AttributeId.msgBytesCachedHighValue, Long.valueOf(statInfo.getPeakValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Messages Cached (cumulative)"))
						{
							// Cumulative totals and the lost-indication count carry only a current
							// value, so no peak value is read for them. An exact match is required
							// here, which keeps "Messages Cached (cumulative)" apart from
							// "Messages Cached" above.
							attrList.add(AttributeId.msgsCachedCulmulative, Long.valueOf(statInfo.getCurrentValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Message Bytes Cached (cumulative)"))
						{
							// Like the message cumulative total, only the current value is read,
							// and it fills msgBytesCachedCulmulative.
							attrList.add(AttributeId.msgBytesCachedCulmulative, Long.valueOf(statInfo.getCurrentValue().longValue()));
						}
						else if(statInfo.getName().equalsIgnoreCase("Message Lost Indications Rxd"))
						{
							// Only a current value is read here, matching the cumulative branches
							// above it.
							attrList.add(AttributeId.msgLostIndicationRxd, Long.valueOf(statInfo.getCurrentValue().longValue()));
						}
						else if(statInfo.getName().startsWith("Messages Discarded"))
						{
							// All the exact-match branches come before the first prefix test, so a
							// full label listed above can never be caught by a prefix here. For
							// example, "Messages Discarded (total)" matches this branch, but
							// "messages discarded" does not, because startsWith compares
							// case-sensitively.
							attrList.add(AttributeId.msgsDiscarded, Long.valueOf(statInfo.getCurrentValue().longValue()));
						}
						else if(statInfo.getName().startsWith("Parse Error"))
						{
							// Any label that begins with exactly "Parse Error" fills
							// msgsDscrdParseErr. For example, "Parse Error (msgs)" matches, while
							// "Parse error" does not.
							attrList.add(AttributeId.msgsDscrdParseErr, Long.valueOf(statInfo.getCurrentValue().longValue()));
						}
						else if(statInfo.getName().startsWith("Too Big Error"))
						{
							attrList.add(AttributeId.msgsDscrdTooBigErr, Long.valueOf(statInfo.getCurrentValue().longValue()));
						}
						else if(statInfo.getName().startsWith("Max Topics"))
						{
							// This prefix does not overlap with "Max Memory", so the two branches
							// can be checked in either order. Meta happens to list the memory id
							// first.
							attrList.add(AttributeId.msgsDscrdMaxTopics, Long.valueOf(statInfo.getCurrentValue().longValue()));
						}
						else if(statInfo.getName().startsWith("Max Memory"))
						{
							// Fills msgsDscrdMaxMemory from the current value only, like every
							// other discard-reason branch.
							attrList.add(AttributeId.msgsDscrdMaxMemory, Long.valueOf(statInfo.getCurrentValue().longValue()));
						}
						else if(statInfo.getName().startsWith("Cluster Sync Fail"))
						{
							// "Cluster Sync Fail" and "Cluster Sync Suspect" share the words
							// "Cluster Sync " but differ after that, so neither prefix catches the
							// other's label.
							attrList.add(AttributeId.msgsDscrdClusterSyncFail, Long.valueOf(statInfo.getCurrentValue().longValue()));
						}
						else if(statInfo.getName().startsWith("Cluster Sync Suspect"))
						{
							attrList.add(AttributeId.msgsDscrdClusterSyncSuspect, Long.valueOf(statInfo.getCurrentValue().longValue()));
						}
						else if(statInfo.getName().startsWith("P2P Topic Filter"))
						{
							// This is the final branch. A label that repeats in the reply adds its
							// id once for each time it appears.
							attrList.add(AttributeId.msgsDscrdP2PTopicFilter, Long.valueOf(statInfo.getCurrentValue().longValue()));
						}
							
					}
			}
		}
		
		// The entry uses the requested DN and name binding as given, not the ancestor DNs used to
		// build the request.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
