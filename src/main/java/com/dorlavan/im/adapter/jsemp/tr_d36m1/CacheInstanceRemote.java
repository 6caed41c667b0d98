/*
 * Models one remote cache instance for the management layer and talks to the router over SEMP. It
 * declares static metadata for its attributes, one name-binding mapping, a clearStats action and
 * paging-filter metadata on remoteTopics. Both performAction and getObject find the target the
 * same way: they walk the requested DN upward (parent = instance, grandparent = cluster,
 * great-grandparent = distributed cache) and read the cache's name and message VPN through its
 * name binding. getObject sends up to three show RPCs: status first, then topics and home-cache
 * clusters only when the request filter does not exclude them. It fills the attributes into one
 * AttributeList, appended to the caller's list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class CacheInstanceRemote extends JSEMPObject implements
		com.dorlavan.im.objects.router.CacheInstanceRemote {
	
	/**
	 * Built once when the class loads and returned by getMetadata, so every instance shares this
	 * same metadata object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// A single mapping row ties the CurrentData child binding to currentDataId; its last two
		// entries are left null.
		Object[][] nbMappings = {
				{"CurrentData-CacheInstanceRemote", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
				};
		meta.add(com.dorlavan.im.objects.router.CacheInstanceRemote.class, nbMappings);
		
		// Only the identifier attribute is registered with an extra string argument, "0"; the rest
		// pass just an id and a flag value.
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

		// The three attributes registered with 258 are the ones getObject fetches through separate
		// RPCs and can skip when the request filter excludes them.
		meta.add(newAttributeMetadata(AttributeId.remoteTopics, 258));
		meta.add(newAttributeMetadata(AttributeId.returnCode, 2));
		meta.add(newAttributeMetadata(AttributeId.globalCacheHeartbeatRequestsSent, 258));
		meta.add(newAttributeMetadata(AttributeId.homeCacheClusters, 258));
		
		// clearStats is the only action name performAction handles; any other name raises
		// UnsupportedOperationException.
		meta.add(new ActionMetadata("clearStats"));

		// Registers the paging filter's metadata on remoteTopics; getObject reads a
		// CacheInstanceTopicPagingFilter from the request to page that attribute.
		meta.add(AttributeId.remoteTopics, CacheInstanceTopicPagingFilter.getMeatadata());
		return meta;
	}
	
	protected CacheInstanceRemote(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Resolves the instance, cluster, cache and VPN names from the DN, then sends one clear RPC
	 * and returns null; errors from name lookup or sending propagate to the caller.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		DistinguishedName dn = action.getManagedObjectInstance();
		DistinguishedName instanceDn = dn.getParent();
		// The action targets a child of the instance, so the instance name is the RDN value of the
		// DN's parent, not of the DN itself.
		String instanceName = (String) instanceDn.getRDNValue();
		DistinguishedName clusterDn = instanceDn.getParent();
		String clusterName = (String) clusterDn.getRDNValue();
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		// The cache's name and VPN are attributes of the cache object, not RDN values of its DN;
		// msgVpn holds a DN whose RDN value is the VPN name.
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = null;
		if (action.getName().equals("clearStats")) {
			// The clear request addresses the instance by all four names (instance, cluster,
			// cache, VPN) and asks for its stats to be cleared.
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClear().addNewCacheInstance().setName(instanceName);
			document.getRpc().getClear().getCacheInstance().setClusterName(clusterName);
			document.getRpc().getClear().getCacheInstance().setCacheName(cacheName);
			document.getRpc().getClear().getCacheInstance().setVpnName(vpnName);
			document.getRpc().getClear().getCacheInstance().addNewStats();
		} else {
			// Thrown before any request is built, so an unknown action name sends nothing to the
			// router.
			throw new UnsupportedOperationException(action.getName());
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"clearStats");
		return null;
	}

	/**
	 * Builds one ManagedObjectDetails for the requested DN, throwing NoSuchObjectInstanceException
	 * when the router returns no matching instance; the filter decides which extra RPCs run.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName instanceDn = dn.getParent();
		String instanceName = (String) instanceDn.getRDNValue();
		DistinguishedName clusterDn = instanceDn.getParent();
		String clusterName = (String) clusterDn.getRDNValue();
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		// First RPC: show this instance's remote status; its reply proves the instance exists and
		// supplies the scalar status fields.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
		document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		document.getRpc().getShow().getCacheInstance().addNewRemote();
		document.getRpc().getShow().getCacheInstance().addNewStatus();

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument(); 
		// An empty cache-instance list in the reply means the router knows no such instance.
		if (replyDocument.getRpcReply().getRpc().getShow().getCacheInstance()
				.getCacheInstances().sizeOfCacheInstanceArray() == 0) {
			throw new NoSuchObjectInstanceException(
					"Cache instance remote doesn't exist",
					com.dorlavan.im.objects.router.CacheInstanceRemote.class, dn);
		}
		
		AttributeList attrList = new AttributeList();
		RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument
			.getRpcReply().getRpc().getShow().getCacheInstance()
			.getCacheInstances().getCacheInstanceArray(0);

		String retname = instanceType.getName();
		String retClusterName = instanceType.getCacheCluster();
		String retCacheName = instanceType.getDistributedCache();
		String retVpnName = instanceType.getMessageVpn();
		// The router may answer with a different instance; names are compared exactly and
		// case-sensitively, and any mismatch is treated as not found.
		if (!retname.equals(instanceName) || !retClusterName.equals(clusterName)
				|| !retCacheName.equals(cacheName) || !retVpnName.equals(vpnName)) {
			throw new NoSuchObjectInstanceException(
					"Cache instance remote doesn't exist",
					com.dorlavan.im.objects.router.CacheInstanceRemote.class, dn);
		}
		
		// This return code can later be replaced by the topic parser's or the third reply's return
		// code.
		if (instanceType.isSetReturnCode()) {
			attrList.add(AttributeId.returnCode, instanceType.getReturnCode());
		} else {
			attrList.add(AttributeId.returnCode, NullAttributeValue.onlyInstance);
		}
		// Set all null first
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

		// Without a remote status block, every status attribute keeps the null placeholder added
		// above.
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
			// The plugin fields are optional in the reply; when absent, their null placeholders
			// stay.
			if (instanceType.getRemote().getStatus().isSetPluginDescription()) {
				attrList.add(AttributeId.pluginDescription, 
						instanceType.getRemote().getStatus().getPluginDescription());
			}
			if (instanceType.getRemote().getStatus().isSetPluginStatus()) {
				attrList.add(AttributeId.pluginStatus, 
						instanceType.getRemote().getStatus().getPluginStatus());
			}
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
		
		// Each excluded attribute gets a null value, and its RPC is skipped: topics have their own
		// request, while heartbeats and home clusters share one.
		boolean excludeRemoteTopics = isExcluded(request.getFilter(), AttributeId.remoteTopics);
		boolean excludeReqSents = isExcluded(request.getFilter(),
				AttributeId.globalCacheHeartbeatRequestsSent);
		boolean excludeHomeClusters = isExcluded(request.getFilter(),
				AttributeId.homeCacheClusters);
		if (excludeRemoteTopics) {
			attrList.add(AttributeId.remoteTopics,
					NullAttributeValue.onlyInstance);
		} else {
			// Second RPC reuses the document variable: show the remote topics with detail,
			// narrowed below by the paging filter's settings.
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
			document.getRpc().getShow().getCacheInstance().addNewRemote();
			document.getRpc().getShow().getCacheInstance().addNewTopics();
			document.getRpc().getShow().getCacheInstance().addNewDetail();

			Filter filter = request.getFilter();
			// -1 is the default when the filter is not a paging filter, so no number element is
			// sent. For example, count 50 sends setNumber(50), and count 0 skips the request.
			int count = -1;
			String topicPattern = null;
			String type = null;
			String fwLocalTopicString = null;
			String fwGlobalTopicString = null;
			if (filter instanceof CacheInstanceTopicPagingFilter) {
				CacheInstanceTopicPagingFilter tfilter = (CacheInstanceTopicPagingFilter) filter;
				count = tfilter.getCount();
				topicPattern = tfilter.getTopicPattern();
				type = tfilter.getType();
				fwLocalTopicString = tfilter.getFwLocalTopicString();
				fwGlobalTopicString = tfilter.getFwGlobalTopicString();
			}
			// An explicit count of zero yields an empty topic set without contacting the router.
			if (count == 0) {
				// User explicitly request 0
				attrList.add(AttributeId.remoteTopics,
						new LinkedHashSet());
			} else {
				// A null or empty pattern adds no pattern to the request.
				if (topicPattern != null && topicPattern.length() > 0) {
					document.getRpc().getShow().getCacheInstance().setTopicPattern(topicPattern);
				}
				if (type != null) {
					// The type is matched case-insensitively; any value other than Local or Global
					// adds no type element.
					if (type.equalsIgnoreCase("Local")) {
						document.getRpc().getShow().getCacheInstance().addNewType();
						document.getRpc().getShow().getCacheInstance().addNewLocal();
					} else if (type.equalsIgnoreCase("Global")) {
						document.getRpc().getShow().getCacheInstance().addNewType();
						document.getRpc().getShow().getCacheInstance().addNewGlobal();
					}
				}
				// If either starting topic string is non-empty, the following-* fields are filled
				// with this instance's own four names plus whichever topic strings are non-empty.
				if ((fwLocalTopicString != null && fwLocalTopicString.length() > 0)
						|| (fwGlobalTopicString != null && fwGlobalTopicString.length() > 0)) {
					document.getRpc().getShow().getCacheInstance().setFollowingVpnName(vpnName);
					document.getRpc().getShow().getCacheInstance().setFollowingCacheName(cacheName);
					document.getRpc().getShow().getCacheInstance().setFollowingCacheClusterName(clusterName);
					document.getRpc().getShow().getCacheInstance().setFollowingCacheInstanceName(instanceName);
					if (fwLocalTopicString != null && fwLocalTopicString.length() > 0) {
						document.getRpc().getShow().getCacheInstance().setFollowingLocalTopicString(fwLocalTopicString);
					}
					if (fwGlobalTopicString != null && fwGlobalTopicString.length() > 0) {
						document.getRpc().getShow().getCacheInstance().setFollowingGlobalTopicString(fwGlobalTopicString);
					}
				}
				if (count > 0) {
					document.getRpc().getShow().getCacheInstance().setNumber(count);
				}
				// The parser is built from the filter; any failure is rethrown as an IMException
				// carrying the same message.
				CacheInstanceRemoteTopicSEMPParser parser = null;
				try {
					parser = new CacheInstanceRemoteTopicSEMPParser(filter);
				} catch (Exception e) {
					throw new IMException(e.getMessage(), e);
				}
				// Topics and return code are taken from the parser given to the request, not from
				// a reply document.
				response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
				attrList.add(AttributeId.remoteTopics, parser.getSubscriptions());
				// The parser's return code replaces the earlier one only when it is non-empty.
				if (parser.getReturnCode() != null && parser.getReturnCode().length() > 0) {
					attrList.add(AttributeId.returnCode, parser.getReturnCode());
				}
			}
		}
		
		// These nulls stay if both attributes are excluded, the reply is empty, or it has no
		// home-cache-cluster block.
		attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.homeCacheClusters, NullAttributeValue.onlyInstance);
		// Third RPC runs when at least one of the two attributes is wanted, because both come from
		// the same home-cache-clusters reply.
		if (!excludeReqSents || !excludeHomeClusters) {
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
			document.getRpc().getShow().getCacheInstance().addNewRemote();
			document.getRpc().getShow().getCacheInstance().addNewHomeCacheClusters();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
			replyDocument = (RpcReplyDocument) response.getDocument(); 
			// An empty reply here is not an error; the attributes simply stay null.
			if (replyDocument.getRpcReply().getRpc().getShow().getCacheInstance()
					.getCacheInstances().sizeOfCacheInstanceArray() > 0) {
				instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance()
					.getCacheInstances().getCacheInstanceArray(0);
				// A return code in this reply replaces any earlier one.
				if (instanceType.isSetReturnCode()) {
					attrList.add(AttributeId.returnCode, instanceType.getReturnCode());
				}
				if (instanceType.isSetRemote() && instanceType.getRemote().isSetHomeCacheClusters()) {
					if (!excludeReqSents) {
						// The heartbeat count from the reply is converted with longValue and
						// stored as a Long.
						attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, Long.valueOf(instanceType.getRemote()
								.getHomeCacheClusters().getGlobalHeartbeatsSent().longValue()));
					}
					if (!excludeHomeClusters) {
						// The set is added to the list before it is filled, so an instance with
						// zero home clusters reports an empty set rather than null.
						LinkedHashSet<CacheInstanceHomeCacheClusterInfo> clusters
							= new LinkedHashSet<CacheInstanceHomeCacheClusterInfo>();
						attrList.add(AttributeId.homeCacheClusters, clusters);
						int num = instanceType.getRemote().getHomeCacheClusters().sizeOfHomeCacheClusterArray();
						if (num > 0) {
							CacheInstanceHomeCacheClusterInfo clusterInfo = null;
							RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.HomeCacheClusters.HomeCacheCluster clusterType = null;
							// Each home-cluster element becomes one info object keyed by its name,
							// with every counter converted via longValue; the set keeps reply
							// order.
							for (int i = 0; i < num; i++) {
								clusterType = instanceType.getRemote().getHomeCacheClusters().getHomeCacheClusterArray(i);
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
		}
		
		// Exactly one details entry is appended per call, to a list the caller supplies.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

}
