/*
 * Builds and reads SEMP requests for the remote view of one cache instance, identified by a DN
 * that sits one level below that instance. performAction and getObject both resolve the same four
 * names from the DN: instance, cluster, cache and message VPN. performAction sends a single clear
 * request. getObject sends one status request, then a topics request and a home-cluster request
 * that depend on the filter, and merges every reply into one AttributeList. The static Meta, built
 * once, is shared by all instances and lists the attributes and the action that these methods
 * serve.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

/**
 * Maps the router's remote view of a cache instance onto SEMP show and clear RPCs built with
 * sempSchemaTrD35m1.
 */
public class CacheInstanceRemote extends JSEMPObject implements
		com.dorlavan.im.objects.router.CacheInstanceRemote {

	/**
	 * Shared by every instance and built once at class load. The attributes registered here are
	 * the ones getObject fills.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	/**
	 * Builds the metadata that the static Meta field holds, so it runs once per class load. The
	 * name binding rows list a binding name, the child interface, the attribute id that reaches
	 * it, and two null slots. The attribute ids registered below must match the ids getObject
	 * adds. remoteTopics, globalCacheHeartbeatRequestsSent and homeCacheClusters share one flag
	 * value, and these are the three attributes that getObject fetches through requests other than
	 * the first.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// A single child binding, from this object to its CurrentData.
		final Object nbMappings[][] = {
				{
					"CurrentData-CacheInstanceRemote",
					com.dorlavan.im.objects.common.CurrentData.class,
					AttributeId.currentDataId, null, null
				},
			};
		// The binding table is keyed to the router-side interface, not to this class, so lookups
		// by that interface find these mappings.
		meta.add(com.dorlavan.im.objects.router.CacheInstanceRemote.class, nbMappings);
		// The id attribute is the only one registered with a third argument, and it uses a
		// different flag value from the status attributes that follow.
		meta.add(newAttributeMetadata(AttributeId.cacheInstanceRemoteId,0, "0"));
		meta.add(newAttributeMetadata(AttributeId.adminStatus,2));
		meta.add(newAttributeMetadata(AttributeId.operationalStatus,2));
		meta.add(newAttributeMetadata(AttributeId.softwareVersion,2));
		meta.add(newAttributeMetadata(AttributeId.softwareBuildDate,2));
		meta.add(newAttributeMetadata(AttributeId.sdkVersion,2));
		meta.add(newAttributeMetadata(AttributeId.sdkPlatform,2));
		meta.add(newAttributeMetadata(AttributeId.userIdentifier,2));
		meta.add(newAttributeMetadata(AttributeId.pluginDescription,2));
		meta.add(newAttributeMetadata(AttributeId.pluginStatus,2));
		meta.add(newAttributeMetadata(AttributeId.connectedToHost,2));
		meta.add(newAttributeMetadata(AttributeId.client,2));
		meta.add(newAttributeMetadata(AttributeId.currentLocalTime,2));
		meta.add(newAttributeMetadata(AttributeId.processStartTime,2));
		meta.add(newAttributeMetadata(AttributeId.lastConnUptime,2));
		meta.add(newAttributeMetadata(AttributeId.lastConnDowntime,2));
		meta.add(newAttributeMetadata(AttributeId.remoteTopics,258));
		meta.add(newAttributeMetadata(AttributeId.returnCode,2));
		meta.add(newAttributeMetadata(AttributeId.globalCacheHeartbeatRequestsSent,258));
		meta.add(newAttributeMetadata(AttributeId.homeCacheClusters,258));


		// The action name registered here must match, case and all, the literal that performAction
		// compares against. Otherwise a listed action would fall through to
		// UnsupportedOperationException.
		meta.add(new ActionMetadata("clearStats"));

		// support filter
		meta.add(AttributeId.remoteTopics, CacheInstanceTopicPagingFilter.getMeatadata());

		return meta;
	}

	/**
	 * The constructor is protected, so instances are created only by subclasses or code in the
	 * same package, and each one is tied to the adapter it is given.
	 */
	protected CacheInstanceRemote(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		// Every instance returns the same static object, so a change made through it is seen by
		// all instances.
		return Meta;
	}

	/**
	 * Only clearStats is supported. It returns null, and any other action name throws the
	 * unchecked UnsupportedOperationException.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		// This is the DN of this remote object. Its parent is the cache instance, whose RDN value
		// is the instance name.
		DistinguishedName dn = action.getManagedObjectInstance();

		// The managed object sits one level below its cache instance. The instance, cluster and
		// cache are reached by walking up parents. The cache name and VPN come from the cache
		// object's attributes, not from its RDN. performAction and getObject must resolve them the
		// same way.
		DistinguishedName instanceDn = dn.getParent();
		// The RDN values are cast straight to String, so each ancestor's RDN must hold a String
		// value.
		String instanceName = (String)instanceDn.getRDNValue();

		DistinguishedName clusterDn = instanceDn.getParent();
		String clusterName = (String)clusterDn.getRDNValue();

		DistinguishedName cacheDn = clusterDn.getParent();
		// The cache object's name binding is looked up through the IMManager singleton, because
		// getDNAttribute needs both the DN and its binding to read the cache's attributes.
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)getDNAttribute(cacheDn, cacheNB, AttributeId.name);

		// The msgVpn attribute of the cache holds a DistinguishedName, not a name. The VPN name is
		// taken from that DN's RDN, for example a VPN DN whose RDN value is "default" gives
		// vpnName "default".
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();

    	// The document stays null unless the action name matches, and only the matching branch
    	// builds and sends it.
    	sempSchemaTrD35m1.RpcDocument document = null;

		// The comparison uses equals, so "ClearStats" or "clearstats" fall through to the
		// exception below.
		if(action.getName().equals("clearStats")) {
    		document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    		// The clear request names the instance, cluster, cache and VPN. Adding the stats
    		// element scopes the clear to statistics.
    		document.addNewRpc().addNewClear().addNewCacheInstance().setName(instanceName);
    		document.getRpc().getClear().getCacheInstance().setClusterName(clusterName);
    		document.getRpc().getClear().getCacheInstance().setCacheName(cacheName);
    		document.getRpc().getClear().getCacheInstance().setVpnName(vpnName);
    		document.getRpc().getClear().getCacheInstance().addNewStats();
			// The adapter is given the request and the action name. No reply is read here, so
			// success means only that sendAction did not throw.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");

			return null;
		}

		// The exception is thrown after the DN has been fully resolved, so a bad DN fails earlier,
		// during resolution, before the action name is checked.
		throw new UnsupportedOperationException(action.getName());

	}

	/**
	 * Sends up to three show requests for one instance. It always appends exactly one
	 * ManagedObjectDetails, or throws NoSuchObjectInstanceException if the instance is not found.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			 List<ManagedObjectDetails> retList) throws IMException {

		// The same DN walk as in performAction. Both methods must agree, or a clear and a get
		// could address different instances.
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


		// This first request fetches remote status. Its reply also proves the instance exists, so
		// it is sent even when every status attribute is excluded.
		sempSchemaTrD35m1.RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
		document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		document.getRpc().getShow().getCacheInstance().addNewRemote();
		document.getRpc().getShow().getCacheInstance().addNewStatus();

		// Only this first request uses the one-argument sendGet. The two later requests pass false
		// as a second argument.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

    	// The reply is cast to the schema's reply type, so the adapter must return a document of
    	// that type for this request.
    	sempSchemaTrD35m1.RpcReplyDocument replyDocument = (sempSchemaTrD35m1.RpcReplyDocument) response.getDocument();

		// An empty reply means the router knows no such instance, so the get fails here instead of
		// returning an object with all attributes null.
		if(replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() == 0)
			throw new NoSuchObjectInstanceException("Cache instance remote doesn't exist", com.dorlavan.im.objects.router.CacheInstanceRemote.class, dn);

		AttributeList attrList = new AttributeList();
		// Only the first entry of the reply is read. The name check below guards against that
		// entry belonging to another instance.
		sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType =
				replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);

		// The returned instance must be the one that was asked for
		String retname = instanceType.getName();
		// All four names are read from the reply entry and compared, because each one alone does
		// not identify the instance.
		String retClusterName = instanceType.getCacheCluster();
		String retCacheName = instanceType.getDistributedCache();
		String retVpnName = instanceType.getMessageVpn();
		// The router may answer with a different instance than the one requested, so all four
		// names must match. Any mismatch is treated as a missing instance.
		if(!(retname.equals(instanceName) && retClusterName.equals(clusterName)
			 && retCacheName.equals(cacheName) && retVpnName.equals(vpnName))) {
			throw new NoSuchObjectInstanceException("Cache instance remote doesn't exist", com.dorlavan.im.objects.router.CacheInstanceRemote.class, dn);
		}

		// returnCode can be added again below, by the topic parser when it reports a non-empty
		// code and by the home-cluster reply when it sets one.
		if(instanceType.isSetReturnCode())
			attrList.add(AttributeId.returnCode, instanceType.getReturnCode());
		else
			attrList.add(AttributeId.returnCode, NullAttributeValue.onlyInstance);

		// null defaults, replaced below when the remote status is present
		attrList.add(AttributeId.adminStatus, NullAttributeValue.onlyInstance);
		// Each status attribute gets a null first, so the list always holds every status id even
		// when the reply has no status block.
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

		// Both the remote element and its status element must be present. Otherwise the instance
		// is known to exist, but every status attribute stays null.
		if(instanceType.isSetRemote() && instanceType.getRemote().isSetStatus()) {
			// The admin and operational states are stored as their toString text, while the other
			// status fields are stored as returned.
			attrList.add(AttributeId.adminStatus, instanceType.getRemote().getStatus().getAdminStatus().toString());
			attrList.add(AttributeId.operationalStatus, instanceType.getRemote().getStatus().getOperStatus().toString());
			attrList.add(AttributeId.softwareVersion, instanceType.getRemote().getStatus().getCacheSoftwareVersion());
			attrList.add(AttributeId.softwareBuildDate, instanceType.getRemote().getStatus().getCacheSoftwareBuildDate());
			attrList.add(AttributeId.sdkVersion, instanceType.getRemote().getStatus().getSdkVersion());
			attrList.add(AttributeId.sdkPlatform, instanceType.getRemote().getStatus().getSdkPlatform());
			attrList.add(AttributeId.userIdentifier, instanceType.getRemote().getStatus().getUserId());

			// Plugin description and status are optional in the reply and stay null when absent.
			if(instanceType.getRemote().getStatus().isSetPluginDescription())
				attrList.add(AttributeId.pluginDescription, instanceType.getRemote().getStatus().getPluginDescription());

			// These two fields are checked with isSet, unlike the other status fields, which are
			// read without a check.
			if(instanceType.getRemote().getStatus().isSetPluginStatus())
				attrList.add(AttributeId.pluginStatus, instanceType.getRemote().getStatus().getPluginStatus());

			attrList.add(AttributeId.connectedToHost, instanceType.getRemote().getStatus().getConnectedToHost());
			attrList.add(AttributeId.client, instanceType.getRemote().getStatus().getClient());
			attrList.add(AttributeId.currentLocalTime, instanceType.getRemote().getStatus().getCurrentLocalTime());
			attrList.add(AttributeId.processStartTime, instanceType.getRemote().getStatus().getProcessStartTime());
			attrList.add(AttributeId.lastConnUptime, instanceType.getRemote().getStatus().getLastConnectionUptime());
			attrList.add(AttributeId.lastConnDowntime, instanceType.getRemote().getStatus().getLastConnectionDowntime());
		}

		// Remote topics take their own request, and heartbeats and home clusters share another.
		// Excluding an attribute skips its request and reports it as null.
		boolean excludeRemoteTopics = isExcluded(request.getFilter(), AttributeId.remoteTopics);
		// All three flags are computed from the same request filter before any further request is
		// sent. They decide which of the two remaining requests go out.
		boolean excludeReqSents = isExcluded(request.getFilter(), AttributeId.globalCacheHeartbeatRequestsSent);
		boolean excludeHomeClusters = isExcluded(request.getFilter(), AttributeId.homeCacheClusters);

		// When excluded, the topics request is never built, and no returnCode from the topic
		// parser can replace the earlier one.
		if(excludeRemoteTopics) {
			attrList.add(AttributeId.remoteTopics, NullAttributeValue.onlyInstance);
		} else {
			// The topics request asks for detail, and with a parser the result is read only from
			// that parser.
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
			document.getRpc().getShow().getCacheInstance().addNewRemote();
			document.getRpc().getShow().getCacheInstance().addNewTopics();
			document.getRpc().getShow().getCacheInstance().addNewDetail();


			// This is the same filter used for the exclusion checks, and it is also handed to the
			// parser below.
			Filter filter = request.getFilter();
			// Without a CacheInstanceTopicPagingFilter, count stays -1. That means no number limit
			// is sent and no type, pattern or following element is set.
			int count = -1;
			String topicPattern = null;
			String topicType = null;
			String fwLocalTopicString = null;
			String fwGlobalTopicString = null;
			// instanceof is false for a null filter, so a request with no filter takes the default
			// path and count stays -1.
			if(filter instanceof CacheInstanceTopicPagingFilter) {
				CacheInstanceTopicPagingFilter tfilter = (CacheInstanceTopicPagingFilter)filter;
				// For example, count 50 adds setNumber(50) below, count 0 skips the request and
				// yields an empty set, and any negative value sends no number element.
				count = tfilter.getCount();
				topicPattern = tfilter.getTopicPattern();
				topicType = tfilter.getType();
				fwLocalTopicString = tfilter.getFwLocalTopicString();
				fwGlobalTopicString = tfilter.getFwGlobalTopicString();
			}

			// A count of zero asks for no topics. An empty set is returned without sending a
			// request.
			if(count == 0) {
				attrList.add(AttributeId.remoteTopics, new LinkedHashSet<AttributeList>());

			} else {
				// Indicate which topic types, and set a filter if necessary.
				if(topicPattern != null && topicPattern.length() > 0)
					document.getRpc().getShow().getCacheInstance().setTopicPattern(topicPattern);
				// Only "Local" or "Global" (any case) add a type element. Any other value sends
				// the request with no type restriction.
				if(topicType != null) {
					// For example, "local" or "LOCAL" adds the type and local elements, while
					// "both" adds neither.
					if(topicType.equalsIgnoreCase("Local")) {
						document.getRpc().getShow().getCacheInstance().addNewType();
						document.getRpc().getShow().getCacheInstance().addNewLocal();

					} else if(topicType.equalsIgnoreCase("Global")) {
						document.getRpc().getShow().getCacheInstance().addNewType();
						document.getRpc().getShow().getCacheInstance().addNewGlobal();
					}
				}

				// May need follow.
				if((fwLocalTopicString != null && fwLocalTopicString.length() > 0)
					|| (fwGlobalTopicString != null && fwGlobalTopicString.length() > 0)) {
					// When either follow string is set, all four identifying names are repeated as
					// following fields. Both the local and the global follow string can then be
					// sent in the same request.
					document.getRpc().getShow().getCacheInstance().setFollowingVpnName(vpnName);
					document.getRpc().getShow().getCacheInstance().setFollowingCacheName(cacheName);
					document.getRpc().getShow().getCacheInstance().setFollowingCacheClusterName(clusterName);
					document.getRpc().getShow().getCacheInstance().setFollowingCacheInstanceName(instanceName);

					if(fwLocalTopicString != null && fwLocalTopicString.length() > 0)
						document.getRpc().getShow().getCacheInstance().setFollowingLocalTopicString(fwLocalTopicString);
					if(fwGlobalTopicString != null && fwGlobalTopicString.length() > 0)
						document.getRpc().getShow().getCacheInstance().setFollowingGlobalTopicString(fwGlobalTopicString);
				}

				// If paging, add number parameter.
				if(count > 0) {
					// Only a positive count is sent. A count of -1 from the default path, or any
					// other negative value, leaves the reply size up to the router.
					document.getRpc().getShow().getCacheInstance().setNumber(count);
				}
				// Any failure while building the parser is rethrown as IMException, keeping its
				// message and cause.
				CacheInstanceRemoteTopicSEMPParser parser = null;
				try {
					// A new parser is made for each get and built from the filter, so parser state
					// is never shared between requests.
					parser = new CacheInstanceRemoteTopicSEMPParser(filter);
				} catch (Exception e) {
					throw new IMException(e.getMessage(), e);
				}
				// The parser travels with the request, and no reply document is cast on this path.
				// The topic set and return code are read from the parser once sendGet returns.
				response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
				// Topics come from the parser, not from a reply document. The parser is the one
				// handed to this request.
				attrList.add(AttributeId.remoteTopics, parser.getSubscriptions());
				// A non-empty parser return code replaces the one taken from the status reply. A
				// null or empty code leaves the earlier value in place.
				if(parser.getReturnCode() != null && parser.getReturnCode().length() > 0)
					attrList.add(AttributeId.returnCode, parser.getReturnCode());
			}
		}

		// these are always in same RPC
		attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, NullAttributeValue.onlyInstance);
		// Both defaults are set before the request, so an attribute keeps its null when it is
		// excluded, when the reply is empty, or when the reply has no home-cluster element.
		attrList.add(AttributeId.homeCacheClusters, NullAttributeValue.onlyInstance);

		// One request serves both attributes. It is sent if either one is wanted, and the one left
		// excluded keeps its null default.
		if(!excludeReqSents || !excludeHomeClusters) {
			// A fresh document is built for this request. The four names and the remote element
			// are the same as in the first request, but home cache clusters replace status.
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
			document.getRpc().getShow().getCacheInstance().addNewRemote();
			document.getRpc().getShow().getCacheInstance().addNewHomeCacheClusters();

			// The reply document is reassigned, so the first reply is no longer reachable after
			// this point. Everything needed from it was already copied into attrList.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
			replyDocument = (sempSchemaTrD35m1.RpcReplyDocument) response.getDocument();

			// Unlike the first request, an empty reply here is not an error. Both attributes then
			// stay null.
			if(replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() > 0) {
				instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);

				// A return code set on this reply replaces any earlier one, from either the status
				// reply or the topic parser. The last request that reports a code wins.
				if(instanceType.isSetReturnCode())
					attrList.add(AttributeId.returnCode, instanceType.getReturnCode());

				// The heartbeat total and the cluster list come from the same element, so without
				// it both stay null, whatever the exclusion flags say.
				if(instanceType.isSetRemote() && instanceType.getRemote().isSetHomeCacheClusters()) {
					// The heartbeat total is stored as a long, taken with longValue() from the
					// reply value.
					if(!excludeReqSents)
						attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, instanceType.getRemote().getHomeCacheClusters().getGlobalHeartbeatsSent().longValue());
					if(!excludeHomeClusters) {
						// Router order is kept. When the router lists no clusters, the attribute
						// is an empty set rather than null.
						LinkedHashSet<CacheInstanceHomeCacheClusterInfo> clusters = new LinkedHashSet<CacheInstanceHomeCacheClusterInfo>();
						// The set is added to the list before the loop fills it.
						attrList.add(AttributeId.homeCacheClusters, clusters);
						int num = instanceType.getRemote().getHomeCacheClusters().sizeOfHomeCacheClusterArray();
						if(num > 0) {
							CacheInstanceHomeCacheClusterInfo clusterInfo = null;
							for (int i = 0; i < num; i++) {
								sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.HomeCacheClusters.HomeCacheCluster clusterType = 
										instanceType.getRemote().getHomeCacheClusters().getHomeCacheClusterArray(i);
								// Each entry is keyed by the cluster name from the reply. The
								// forwarded, received and heartbeat counters are each converted
								// with longValue(), while the heartbeat status and last-timeout
								// time are copied as returned.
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

		// Exactly one details entry is appended, built from the caller's binding and DN and
		// holding every attribute set above. Any exception thrown before this point leaves retList
		// unchanged.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

}
