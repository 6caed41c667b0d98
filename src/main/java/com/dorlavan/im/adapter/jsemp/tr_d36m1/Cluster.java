/*
 * Maps the generic managed-object operations for a distributed-cache cluster onto SEMP RPC
 * documents for one router schema. Each operation first resolves three names: the cluster name
 * from its own DN, the cache name from the parent DN, and the VPN name from the RDN of the cache's
 * msgVpn DN attribute. Create, delete, action and set calls build a fresh RpcDocument, usually
 * through getSetCacheClusterDoc, and send it through the protocol adapter, one request per change;
 * a set request runs removals, additions, replacements and set-to-default resets in that order.
 * Reads issue show cache-cluster requests, plus optional paged topic and global topic-prefix
 * queries, and map the reply fields into an AttributeList. The static Meta object, built once at
 * class load, lists the attributes, defaults, name bindings, actions and filters the rest of the
 * framework consults.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.util.TopicSubscription;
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
import com.dorlavan.im.attribute.TopicFilter;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.EventThresholds;

/**
 * Keeps no fields of its own besides the shared static Meta; every method derives the names it
 * needs from the request's DN and sends through the inherited m_protocolAdapter.
 */
public class Cluster extends JSEMPObject implements com.dorlavan.im.objects.router.Cluster {

	/**
	 * Built eagerly during class initialization, so any failure inside InitializeMeta surfaces
	 * when the class is first loaded; getMetadata hands this same shared object to every instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers the cluster class with its name bindings, then one AttributeMetadata per
	 * attribute, two actions and two paging filters. Wherever a SchemaType is passed, it is
	 * obtained by building the matching element in a local RpcDocument and asking the XmlBeans
	 * accessor for its schema type; that document serves only these lookups and is never sent. The
	 * deprecation suppression covers the boxed-number constructors used for the default values.
	 */
	@SuppressWarnings("deprecation")
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Each row pairs a binding label with the child class, the attribute that identifies the
		// child, an integer, and a generator that forms the child's RDN from its name attribute;
		// both rows share this shape.
		Object[][] nbMappings = { { "CacheInstance-Cluster", com.dorlavan.im.objects.router.CacheInstance.class,
				AttributeId.cacheInstanceId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "HomeCacheCluster-Cluster", com.dorlavan.im.objects.router.HomeCacheCluster.class,
						AttributeId.homeCacheClusterId, new Integer(5), new AttributeDNGenerator(AttributeId.name) } };

		meta.add(com.dorlavan.im.objects.router.Cluster.class, nbMappings);

		// DN
		meta.add(newAttributeMetadata(AttributeId.clusterId, 0));

		// The adapter's factory supplies the empty RpcDocument; each attribute below adds the
		// element it needs to this same document before reading its schema type from it.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Setting a value on the new cacheCluster name gives xgetName() a typed XmlObject, from
		// which the name's SchemaType is read on the next line.
		document.addNewRpc().addNewDistributedCache().addNewCacheCluster().setName(" ");
		SchemaType schemaType = document.getRpc().getDistributedCache().getCacheCluster().xgetName().schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
		meta.add(attrMeta);

		// DTO Override
		meta.add(newAttributeMetadata(AttributeId.dtoOverride, 7, Boolean.FALSE));

		// Max Memory
		document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMemory().setMegabytes(128);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMaxMemory().xgetMegabytes()
				.schemaType();
		// The Long default matches the Long that replaceClusterAttrs casts maxMemory to and the
		// Long that getObject reports, so default, write and read all use one type.
		attrMeta = newAttributeMetadata(AttributeId.maxMemory, 39, new Long(2048), schemaType);
		meta.add(attrMeta);

		// Max Msgs Per Topic
		document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMessagesPerTopic().setNumMessages(2);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMaxMessagesPerTopic()
				.xgetNumMessages().schemaType();
		// Integer default, as for maxTopics and requestQDepth below, matching the Integer casts in
		// replaceClusterAttrs and getObject; a value of another Number type would fail those casts
		// with ClassCastException.
		attrMeta = newAttributeMetadata(AttributeId.maxMsgsPerTopic, 39, new Integer(1), schemaType);
		meta.add(attrMeta);

		// Max Topics
		document.getRpc().getDistributedCache().getCacheCluster().addNewMaxTopics().setNumTopics(2);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMaxTopics().xgetNumTopics()
				.schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxTopics, 39, new Integer(2000000), schemaType);
		meta.add(attrMeta);

		// Msg Lifetime
		document.getRpc().getDistributedCache().getCacheCluster().addNewMessageLifetime().setSeconds(3);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMessageLifetime().xgetSeconds()
				.schemaType();
		// A default of 0 lines up with replaceClusterAttrs, which turns 0 into a no
		// message-lifetime command, and with getObject, which reports a non-numeric lifetime as 0.
		attrMeta = newAttributeMetadata(AttributeId.msgLifeTime, 39, new Long(0), schemaType);
		meta.add(attrMeta);

		// Request QDepth
		document.getRpc().getDistributedCache().getCacheCluster().addNewRequestQueueDepth().setNumMessages(2);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getRequestQueueDepth().xgetNumMessages()
				.schemaType();
		attrMeta = newAttributeMetadata(AttributeId.requestQDepth, 39, new Integer(100000), schemaType);
		meta.add(attrMeta);

		// Event Data Byte Rate Set Value
		document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds()
				.setSetValue(2);
		// The data-byte-rate set-value schema type is captured once and reused for every
		// count-style threshold: data byte rate, data message rate, request rate and response
		// rate, set and clear values alike.
		SchemaType thresholdCountSchemaType = document.getRpc().getDistributedCache().getCacheCluster().getEvent()
				.getDataByteRate().getThresholds().xgetSetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.dataByteRateSetValue, 39, new Long(250000000),
				thresholdCountSchemaType);
		// Each set value and its clear value name each other as SET_TO_DEFAULT dependencies, so
		// the metadata ties the two halves of one threshold together; setToDefaultClusterAttrs
		// itself only tests the set-value ids and resets the whole thresholds element.
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataByteRateClearValue);
		meta.add(attrMeta);

		// Event Data Byte Rate Clear Value
		attrMeta = newAttributeMetadata(AttributeId.dataByteRateClearValue, 39, new Long(187500000),
				thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataByteRateSetValue);
		meta.add(attrMeta);

		// Data Message Rate Set
		attrMeta = newAttributeMetadata(AttributeId.dataMsgRateSetValue, 39, new Long(48000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataMsgRateClearValue);
		meta.add(attrMeta);

		// Data Message Rate clear
		attrMeta = newAttributeMetadata(AttributeId.dataMsgRateClearValue, 39, new Long(36000),
				thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataMsgRateSetValue);
		meta.add(attrMeta);

		// Max Memory Set Value
		document.getRpc().getDistributedCache().getCacheCluster().getEvent().addNewMaxMemory().addNewThresholds()
				.setSetValue(2);
		// Taken from the max-memory thresholds and reused for the max-topics and
		// request-queue-depth thresholds; these six attributes carry Integer defaults, matching
		// the Integer casts used when they are written and read.
		SchemaType thresholdPercentSchemaType = document.getRpc().getDistributedCache().getCacheCluster().getEvent()
				.getMaxMemory().getThresholds().xgetSetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxMemorySetValue, 39, new Integer(80), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxMemoryClearValue);
		meta.add(attrMeta);

		// Max Memory Clear Value
		attrMeta = newAttributeMetadata(AttributeId.maxMemoryClearValue, 39, new Integer(60),
				thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxMemorySetValue);
		meta.add(attrMeta);

		// Max Topics Set Value
		attrMeta = newAttributeMetadata(AttributeId.maxTopicsSetValue, 39, new Integer(80), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxTopicsClearValue);
		meta.add(attrMeta);

		// Max Topics Clear value
		attrMeta = newAttributeMetadata(AttributeId.maxTopicsClearValue, 39, new Integer(60),
				thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxTopicsSetValue);
		meta.add(attrMeta);

		// Request QDepth Set value
		attrMeta = newAttributeMetadata(AttributeId.requestQDepthSetValue, 39, new Integer(80),
				thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestQDepthClearValue);
		meta.add(attrMeta);

		// Request QDepth Clear value
		attrMeta = newAttributeMetadata(AttributeId.requestQDepthClearValue, 39, new Integer(60),
				thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestQDepthSetValue);
		meta.add(attrMeta);

		// Request Rate Set Value
		attrMeta = newAttributeMetadata(AttributeId.requestRateSetValue, 39, new Long(25000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestRateClearValue);
		meta.add(attrMeta);

		// Request Rate Clear Value
		attrMeta = newAttributeMetadata(AttributeId.requestRateClearValue, 39, new Long(1000),
				thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestRateSetValue);
		meta.add(attrMeta);

		// Response Rate Set Value
		attrMeta = newAttributeMetadata(AttributeId.responseRateSetValue, 39, new Long(80000),
				thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.responseRateClearValue);
		meta.add(attrMeta);

		// Response Rate Clear Value
		attrMeta = newAttributeMetadata(AttributeId.responseRateClearValue, 39, new Long(1000),
				thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.responseRateSetValue);
		meta.add(attrMeta);

		// MsgVpn
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));

		// Cache Name
		meta.add(newAttributeMetadata(AttributeId.cacheName, 2));

		// Admin Status
		meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));

		// Lost Msg
		meta.add(newAttributeMetadata(AttributeId.lostMessages, 2));

		// Instances Up
		meta.add(newAttributeMetadata(AttributeId.numInstancesUp, 2));

		// Instances Configured
		meta.add(newAttributeMetadata(AttributeId.numInstancesConfigured, 2));

		// Topics Configured
		meta.add(newAttributeMetadata(AttributeId.topicsConfigured, 2));

		// local Topic Subscriptions for Cluster
		meta.add(newAttributeMetadata(AttributeId.topicSubscriptions, 283, new LinkedHashSet()));

		// topic advertise per cluster
		meta.add(newAttributeMetadata(AttributeId.newTopicAdvertisement, 7, Boolean.FALSE));

		// Global Cache Attribs

		// Global Cache Heart Beat interval
		document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHeartbeat().setSeconds(3);
		// Heartbeat and topic lifetime carry schema types and defaults like the other tunables,
		// but replaceClusterAttrs and setToDefaultClusterAttrs only send them when the
		// global-caching flag from hasGlobalCacheAttrsToSet is true.
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHeartbeat()
				.xgetSeconds().schemaType();
		// The Integer default here and the Long default for topic lifetime match the Integer
		// heartbeat and Long topic-lifetime casts in replaceClusterAttrs and the boxing in
		// getObject.
		attrMeta = newAttributeMetadata(AttributeId.globalCacheHeartbeatInterval, 39, new Integer(3), schemaType);
		meta.add(attrMeta);

		// Global Caches topic Life time
		document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().addNewTopicLifetime()
				.setSeconds(2);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getTopicLifetime()
				.xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.globalCacheTopicLifeTime, 39, new Long(3600), schemaType);
		meta.add(attrMeta);

		// Global cache admin status
		meta.add(newAttributeMetadata(AttributeId.globalCacheEnabled, 7, new Boolean(false)));

		// Global Topic Prefix Configured
		meta.add(newAttributeMetadata(AttributeId.globalCacheTopicPrefixConfigured, 2));

		// Global Home cache clusters configured
		meta.add(newAttributeMetadata(AttributeId.globalCacheHomeCacheClustersConfigured, 2));

		// Global Topic Prefixes
		meta.add(newAttributeMetadata(AttributeId.globalCacheTopicPrefixes, 258));

		// ACTIONS
		meta.add(new ActionMetadata("shutdown"));
		// The two action names registered here are the only ones performAction accepts; any other
		// name raises UnsupportedOperationException.
		meta.add(new ActionMetadata("noShutdown"));

		// filters
		meta.add(AttributeId.topicSubscriptions, TopicFilter.getMeatadata());
		// Paging filter metadata is attached per attribute: TopicFilter to local topic
		// subscriptions and ClusterGlobalTopicPagingFilter to global topic prefixes, the two
		// filter classes getObject tests for with instanceof.
		meta.add(AttributeId.globalCacheTopicPrefixes, ClusterGlobalTopicPagingFilter.getMeatadata());
		return meta;
	}

	/**
	 * Protected, so instances are created from within the package or a subclass; the adapter
	 * passed here goes to the superclass constructor.
	 */
	protected Cluster(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static Meta rather than a per-instance object.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Both actions target the whole cluster: the document names the cache, VPN and cluster, then
	 * adds either a shutdown element or a no element wrapping shutdown. Names are resolved before
	 * the action name is checked, so an unknown action still performs the DN lookups and only then
	 * throws UnsupportedOperationException. The action name is also passed to sendAction. The
	 * method returns null in every non-throwing case.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		DistinguishedName clusterDn = action.getManagedObjectInstance();
		// The cluster name comes from the DN through the cluster's own binding; the cache DN is
		// the parent, whose binding is looked up separately because it differs from nb.
		String clusterName = (String) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		// The cache stores its VPN as a DistinguishedName attribute, so the VPN name is that DN's
		// RDN value; every request method in this class resolves it the same way.
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = null;

		if (action.getName().equals("shutdown")) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			// getCacheCluster() reaches the element created by getSetCacheClusterDoc, so shutdown
			// lands beside the cluster's name.
			document.getRpc().getDistributedCache().getCacheCluster().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
		} else if (action.getName().equals("noShutdown")) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
		} else {
			throw new UnsupportedOperationException(action.getName());
		}
		return null;
	}

	/**
	 * Sends the create first so the cluster exists before any per-attribute set is issued; for a
	 * create-set request, topic subscriptions are then added and the remaining attributes
	 * replaced, each as its own request. The DN is computed locally from the cache DN and the
	 * supplied attributes and returned without reading the cluster back. Set-to-default handling
	 * is not part of creation.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		// For a create, the superior object instance is the owning cache's DN; the new cluster DN
		// is derived from it together with the request's attributes.
		DistinguishedName cacheDn = request.getSuperiorObjectInstance();
		DistinguishedName dn = nb.getDN(cacheDn, request.getAttributeList(), Meta);
		// The name attribute must be in the create list; its value becomes the cluster name in the
		// create command.
		String clusterName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		// The cluster goes under a create element inside the distributed cache that already
		// carries the cache and VPN names, unlike getSetCacheClusterDoc, which adds cacheCluster
		// directly.
		document.getRpc().getDistributedCache().addNewCreate().addNewCacheCluster().setName(clusterName);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// If we have to do a setmultiple
		if (request instanceof IMCreateSetRequest) {
			// Topic additions run before replacements and honour the request's sync mode, so in
			// best-effort mode already-present topics are skipped.
			addClusterAttrs(clusterName, cacheName, vpnName, dn, request.getSync(), request.getAttributeList());
			// Null is passed for the set-to-default ids because a create carries only values; the
			// flag therefore depends on the replace-style attributes alone.
			boolean needToSetGlobalCacheAttrs = hasGlobalCacheAttrsToSet(request.getAttributeList(), null);
			replaceClusterAttrs(clusterName, cacheName, vpnName, dn, request.getAttributeList(),
					needToSetGlobalCacheAttrs);
		}
		return dn;
	}

	/**
	 * Deletion is a no/cacheCluster command inside the owning distributed cache; the cluster DN is
	 * passed to sendDelete together with the request.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		String clusterName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName cacheDn = request.getManagedObjectInstance().getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		document.getRpc().getDistributedCache().addNewNo().addNewCacheCluster().setName(clusterName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	/**
	 * Applies a modification list in four passes: topic removals, topic additions, value
	 * replacements, then resets to defaults. Removal runs before addition, so a topic listed in
	 * both is removed and then added again. Every pass sends its own requests, so an exception in
	 * a later pass leaves the earlier passes already applied. The global-caching flag is computed
	 * once from replacements and defaults together and shared by the replace and default passes.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String clusterName = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName cacheDn = request.getManagedObjectInstance().getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		// Remove attrs
		AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
		removeClusterAttrs(clusterName, cacheName, vpnName, dn, request.getSync(), removeAttrs);

		// addAttrs
		AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
		addClusterAttrs(clusterName, cacheName, vpnName, dn, request.getSync(), addAttrs);

		// replace attrs
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		// Set-to-default ids are read before the replace pass because the global-caching flag
		// needs both lists.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		boolean needToSetGlobalCacheAttrs = hasGlobalCacheAttrsToSet(replaceAttrs, attrIds);
		replaceClusterAttrs(clusterName, cacheName, vpnName, request.getManagedObjectInstance(), replaceAttrs,
				needToSetGlobalCacheAttrs);

		// set default attrs
		setToDefaultClusterAttrs(clusterName, cacheName, vpnName, request.getManagedObjectInstance(), attrIds,
				needToSetGlobalCacheAttrs);
	}

	/*
	 * Check to see if we need to set global caching attributes
	 */
	private boolean hasGlobalCacheAttrsToSet(AttributeList replaceAttrs, Set<?> setToDefaultAttrs) {
		// Returns true when the replace list holds any of newTopicAdvertisement, heartbeat
		// interval, topic lifetime or global caching enabled, or when the defaults set holds the
		// heartbeat interval or topic lifetime. Either argument may be null and is then ignored.
		// Example: replacing only maxMemory with defaults holding only msgLifeTime gives false, so
		// no global-caching commands are sent; adding globalCacheHeartbeatInterval to either
		// argument gives true.
		if ((replaceAttrs != null) && ((replaceAttrs.get(AttributeId.newTopicAdvertisement) != null)
				|| (replaceAttrs.get(AttributeId.globalCacheHeartbeatInterval) != null)
				|| (replaceAttrs.get(AttributeId.globalCacheTopicLifeTime) != null)
				|| (replaceAttrs.get(AttributeId.globalCacheEnabled) != null))) {
			return true;
		} else if ((setToDefaultAttrs != null)
				&& (setToDefaultAttrs.contains(AttributeId.globalCacheHeartbeatInterval)
						|| setToDefaultAttrs.contains(AttributeId.globalCacheTopicLifeTime))) {
			return true;
		}

		return false;
	}

	/**
	 * Adds each topic in the topicSubscriptions attribute with its own topic command, in the set's
	 * iteration order; other attributes in the list are ignored. A missing attribute, a null value
	 * or an empty set sends nothing. In BEST_EFFORT mode a topic that already exists is skipped,
	 * whether reported as a duplicate or as a not-found error mentioning nothing to do; in any
	 * other sync mode the first failure propagates and the topics before it stay added.
	 */
	public void addClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn,
			Sync syncMode, AttributeList attrs) throws IMException {
		// Topic Subscriptions
		Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicSubscriptions);
		if (topicSubscriptionsAttr != null) {
			Set<?> topicSubscriptions = (Set<?>) topicSubscriptionsAttr.getAttrValue();
			if (topicSubscriptions != null && topicSubscriptions.size() > 0) {
				Iterator<?> it = topicSubscriptions.iterator();
				while (it.hasNext()) {
					// Elements are cast to TopicSubscription; only the subscription string goes
					// into the command, while the whole object is handed to sendSet as the value.
					TopicSubscription topic = (TopicSubscription) it.next();
					// A new document per topic, because each topic is sent as its own request.
					RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
					document.getRpc().getDistributedCache().getCacheCluster().addNewTopic()
							.setTopicStr(topic.getSubscription());
					try {
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
								AttributeId.topicSubscriptions, topic);
					} catch (NoSuchObjectInstanceException e) {
						// If action failed due to attempt to enable command
						// that is already configured, just skip it in best
						// efforts mode.
						if (e.getMessage() != null && e.getMessage().contains("nothing to do") &&
								syncMode.equals(Sync.BEST_EFFORT)) {
							continue;
						} else {
							throw e;
						}
					} catch (DuplicateManagedObjectInstanceException e) {
						// A duplicate is skipped in best-effort mode whatever its message, unlike
						// the not-found case above, which also requires the nothing-to-do text.
						if (syncMode.equals(Sync.BEST_EFFORT)) {
							continue;
						} else {
							throw e;
						}
					}
				}
			}
		}
	}

	/**
	 * Mirrors addClusterAttrs with a no/topic command per subscription. Only
	 * NoSuchObjectInstanceException is tolerated, and in BEST_EFFORT mode any such failure is
	 * skipped without inspecting its message; other exceptions propagate immediately, leaving
	 * earlier topics already removed.
	 */
	public void removeClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn,
			Sync syncMode, AttributeList attrs) throws IMException {
		// Topic Subscriptions
		Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicSubscriptions);
		if (topicSubscriptionsAttr != null) {
			Set<?> topicSubscriptions = (Set<?>) topicSubscriptionsAttr.getAttrValue();
			if (topicSubscriptions != null && topicSubscriptions.size() > 0) {
				Iterator<?> it = topicSubscriptions.iterator();
				while (it.hasNext()) {
					TopicSubscription topic = (TopicSubscription) it.next();
					RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
					document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewTopic()
							.setTopicStr(topic.getSubscription());
					try {
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
								AttributeId.topicSubscriptions, topic);
					} catch (NoSuchObjectInstanceException e) {
						// In best efforts mode, removing a topic that is not
						// configured is skipped.
						if (syncMode.equals(Sync.BEST_EFFORT)) {
							continue;
						} else {
							throw e;
						}
					}
				}
			}
		}
	}

	/**
	 * Sends one set request per attribute present in attrs, in a fixed order: deliver-to-one
	 * override, the five cluster limits, the seven event thresholds, then, only when
	 * needToSetGlobalCacheAttrs is true, new-topic advertisement, global caching enabled,
	 * heartbeat and topic lifetime. An attribute missing from attrs sends nothing. Value types
	 * must match the casts, Long or Integer as in Meta's defaults. Requests are independent, so a
	 * failure leaves the attributes before it already changed.
	 */
	public void replaceClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn,
			AttributeList attrs, boolean needToSetGlobalCacheAttrs) throws IMException {
		RpcDocument document;

		// DTO Override
		Attribute dtoOverrideAttr = attrs.get(AttributeId.dtoOverride);
		if (dtoOverrideAttr != null) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Boolean dtoOverride = (Boolean) dtoOverrideAttr.getAttrValue();
			// True adds deliver-to-one-override, false adds it under a no element; the Boolean is
			// unboxed, so the attribute must carry a non-null value.
			if (dtoOverride) {
				document.getRpc().getDistributedCache().getCacheCluster().addNewDeliverToOneOverride();
			} else {
				document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewDeliverToOneOverride();
			}
			// Each sendSet call names the attribute id and the value just written; the threshold
			// blocks below pass the set-value id whenever one request carries both halves.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dtoOverride, dtoOverride);
		}

		// maxMemory
		Attribute maxMemoryAttr = attrs.get(AttributeId.maxMemory);
		if (maxMemoryAttr != null) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Long maxMemory = (Long) maxMemoryAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMemory().setMegabytes(maxMemory);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemory, maxMemory);
		}

		// maxMsgsPerTopic
		Attribute maxMsgsPerTopicAttr = attrs.get(AttributeId.maxMsgsPerTopic);
		if (maxMsgsPerTopicAttr != null) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Integer maxMsgsPerTopic = (Integer) maxMsgsPerTopicAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMessagesPerTopic()
					.setNumMessages(maxMsgsPerTopic);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMsgsPerTopic, maxMsgsPerTopic);
		}

		// maxTopics
		Attribute maxTopicsAttr = attrs.get(AttributeId.maxTopics);
		if (maxTopicsAttr != null) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Integer maxTopics = (Integer) maxTopicsAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewMaxTopics().setNumTopics(maxTopics);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopics, maxTopics);
		}

		// Msg Life Time
		Attribute msgLifeTimeAttr = attrs.get(AttributeId.msgLifeTime);
		if (msgLifeTimeAttr != null) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Long msgLifeTime = (Long) msgLifeTimeAttr.getAttrValue();
			// 0 is the same as disable
			if (msgLifeTime.longValue() == 0) {
				// Example: 0 sends no/message-lifetime with no seconds, while 600 sends
				// message-lifetime with seconds 600; both report the original Long to sendSet.
				document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMessageLifetime();
			} else {
				document.getRpc().getDistributedCache().getCacheCluster().addNewMessageLifetime().setSeconds(msgLifeTime);
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgLifeTime, msgLifeTime);
		}

		// Request QDepth
		Attribute requestQDepthAttr = attrs.get(AttributeId.requestQDepth);
		if (requestQDepthAttr != null) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Integer requestQDepth = (Integer) requestQDepthAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewRequestQueueDepth()
					.setNumMessages(requestQDepth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepth, requestQDepth);
		}

		// Data Byte Rate Event
		Attribute dataByteRateSVAttr = attrs.get(AttributeId.dataByteRateSetValue);
		Attribute dataByteRateCVAttr = attrs.get(AttributeId.dataByteRateClearValue);
		// Unlike the single attributes above, thresholds also require a non-null value. When both
		// set and clear values are present they share one thresholds element in a single request,
		// reported under the set-value id; when only one is present, the request carries just that
		// value under its own id. Example: set 300000000 with clear 200000000 yields one request
		// with both; clear 100000000 alone yields one request with only the clear value. The same
		// three-way pattern repeats for every threshold below.
		if ((dataByteRateSVAttr != null && dataByteRateSVAttr.getAttrValue() != null)
				&& (dataByteRateCVAttr != null && dataByteRateCVAttr.getAttrValue() != null)) {
			// set
			Long svValue = (Long) dataByteRateSVAttr.getAttrValue();
			Long cvValue = (Long) dataByteRateCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds()
					.setSetValue(svValue);
			// The getEvent, getDataByteRate and getThresholds chain reaches the elements created
			// by the addNew chain just above, so this call must come after it.
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getDataByteRate().getThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataByteRateSetValue, svValue);
		} else if (dataByteRateSVAttr != null && dataByteRateSVAttr.getAttrValue() != null) {
			// set
			Long svValue = (Long) dataByteRateSVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds()
					.setSetValue(svValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataByteRateSetValue, svValue);
		} else if (dataByteRateCVAttr != null && dataByteRateCVAttr.getAttrValue() != null) {
			// set
			Long cvValue = (Long) dataByteRateCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataByteRateClearValue, cvValue);
		}

		// Data Message Rate Event
		Attribute dataMsgRateSVAttr = attrs.get(AttributeId.dataMsgRateSetValue);
		Attribute dataMsgRateCVAttr = attrs.get(AttributeId.dataMsgRateClearValue);
		if ((dataMsgRateSVAttr != null && dataMsgRateSVAttr.getAttrValue() != null)
				&& (dataMsgRateCVAttr != null && dataMsgRateCVAttr.getAttrValue() != null)) {
			// set
			Long svValue = (Long) dataMsgRateSVAttr.getAttrValue();
			Long cvValue = (Long) dataMsgRateCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewThresholds()
					.setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getDataMessageRate().getThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataMsgRateSetValue, svValue);
		} else if (dataMsgRateSVAttr != null && dataMsgRateSVAttr.getAttrValue() != null) {
			// set
			Long svValue = (Long) dataMsgRateSVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewThresholds()
					.setSetValue(svValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataMsgRateSetValue, svValue);
		} else if (dataMsgRateCVAttr != null && dataMsgRateCVAttr.getAttrValue() != null) {
			// set
			Long cvValue = (Long) dataMsgRateCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataMsgRateClearValue, cvValue);
		}

		// Max Memory Event
		Attribute maxMemorySVAttr = attrs.get(AttributeId.maxMemorySetValue);
		Attribute maxMemoryCVAttr = attrs.get(AttributeId.maxMemoryClearValue);
		// Integer here, as for the max-topics and request-queue-depth thresholds, matching the
		// Integer defaults in Meta and the Integer values getObject reports.
		if ((maxMemorySVAttr != null && maxMemorySVAttr.getAttrValue() != null)
				&& (maxMemoryCVAttr != null && maxMemoryCVAttr.getAttrValue() != null)) {
			// set
			Integer svValue = (Integer) maxMemorySVAttr.getAttrValue();
			Integer cvValue = (Integer) maxMemoryCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewThresholds()
					.setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getMaxMemory().getThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemorySetValue, svValue);
		} else if (maxMemorySVAttr != null && maxMemorySVAttr.getAttrValue() != null) {
			// set
			Integer svValue = (Integer) maxMemorySVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewThresholds()
					.setSetValue(svValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemorySetValue, svValue);
		} else if (maxMemoryCVAttr != null && maxMemoryCVAttr.getAttrValue() != null) {
			// set
			Integer cvValue = (Integer) maxMemoryCVAttr.getAttrValue();
			// process
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemoryClearValue, cvValue);
		}

		// Max Topics Event
		Attribute maxTopicsSVAttr = attrs.get(AttributeId.maxTopicsSetValue);
		Attribute maxTopicsCVAttr = attrs.get(AttributeId.maxTopicsClearValue);
		if ((maxTopicsSVAttr != null && maxTopicsSVAttr.getAttrValue() != null)
				&& (maxTopicsCVAttr != null && maxTopicsCVAttr.getAttrValue() != null)) {
			// set
			Integer svValue = (Integer) maxTopicsSVAttr.getAttrValue();
			Integer cvValue = (Integer) maxTopicsCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewThresholds()
					.setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getMaxTopics().getThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopicsSetValue, svValue);
		} else if (maxTopicsSVAttr != null && maxTopicsSVAttr.getAttrValue() != null) {
			// set
			Integer svValue = (Integer) maxTopicsSVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewThresholds()
					.setSetValue(svValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopicsSetValue, svValue);
		} else if (maxTopicsCVAttr != null && maxTopicsCVAttr.getAttrValue() != null) {
			// set
			Integer cvValue = (Integer) maxTopicsCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopicsClearValue, cvValue);
		}

		// Request QDepth Event
		Attribute requestQDepthSVAttr = attrs.get(AttributeId.requestQDepthSetValue);
		Attribute requestQDepthCVAttr = attrs.get(AttributeId.requestQDepthClearValue);
		if ((requestQDepthSVAttr != null && requestQDepthSVAttr.getAttrValue() != null)
				&& (requestQDepthCVAttr != null && requestQDepthCVAttr.getAttrValue() != null)) {
			// set
			Integer svValue = (Integer) requestQDepthSVAttr.getAttrValue();
			Integer cvValue = (Integer) requestQDepthCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth()
					.addNewThresholds().setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getRequestQueueDepth().getThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepthSetValue, svValue);
		} else if (requestQDepthSVAttr != null && requestQDepthSVAttr.getAttrValue() != null) {
			// set
			Integer svValue = (Integer) requestQDepthSVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth()
					.addNewThresholds().setSetValue(svValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepthSetValue, svValue);
		} else if (requestQDepthCVAttr != null && requestQDepthCVAttr.getAttrValue() != null) {
			// set
			Integer cvValue = (Integer) requestQDepthCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth()
					.addNewThresholds().setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepthClearValue, cvValue);
		}

		// Request Rate Event
		Attribute requestRateSVAttr = attrs.get(AttributeId.requestRateSetValue);
		Attribute requestRateCVAttr = attrs.get(AttributeId.requestRateClearValue);
		if ((requestRateSVAttr != null && requestRateSVAttr.getAttrValue() != null)
				&& (requestRateCVAttr != null && requestRateCVAttr.getAttrValue() != null)) {
			// set
			Long svValue = (Long) requestRateSVAttr.getAttrValue();
			Long cvValue = (Long) requestRateCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewThresholds()
					.setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getRequestRate().getThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestRateSetValue, svValue);
		} else if (requestRateSVAttr != null && requestRateSVAttr.getAttrValue() != null) {
			// set
			Long svValue = (Long) requestRateSVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewThresholds()
					.setSetValue(svValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestRateSetValue, svValue);
		} else if (requestRateCVAttr != null && requestRateCVAttr.getAttrValue() != null) {
			// set
			Long cvValue = (Long) requestRateCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestRateClearValue, cvValue);
		}

		// Response Rate Event
		Attribute responseRateSVAttr = attrs.get(AttributeId.responseRateSetValue);
		Attribute responseRateCVAttr = attrs.get(AttributeId.responseRateClearValue);
		if ((responseRateSVAttr != null && responseRateSVAttr.getAttrValue() != null)
				&& (responseRateCVAttr != null && responseRateCVAttr.getAttrValue() != null)) {
			// set
			Long svValue = (Long) responseRateSVAttr.getAttrValue();
			Long cvValue = (Long) responseRateCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewThresholds()
					.setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getResponseRate().getThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.responseRateSetValue, svValue);
		} else if (responseRateSVAttr != null && responseRateSVAttr.getAttrValue() != null) {
			// set
			Long svValue = (Long) responseRateSVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewThresholds()
					.setSetValue(svValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.responseRateSetValue, svValue);
		} else if (responseRateCVAttr != null && responseRateCVAttr.getAttrValue() != null) {
			// set
			Long cvValue = (Long) responseRateCVAttr.getAttrValue();
			// process
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewThresholds()
					.setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.responseRateClearValue, cvValue);
		}

		// Global caching attributes
		if (needToSetGlobalCacheAttrs == true) {

			// new topic Advertisement
			Attribute newTopicAdAttr = attrs.get(AttributeId.newTopicAdvertisement);
			// Within this class the flag comes from hasGlobalCacheAttrsToSet, which is true
			// whenever any of these four is in the replace list, so the internal callers never
			// skip them; a public caller passing false does skip them.
			if (newTopicAdAttr != null) {
				Boolean newTopicAdAttrValue = (Boolean) newTopicAdAttr.getAttrValue();
				document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				if (newTopicAdAttrValue) {
					document.getRpc().getDistributedCache().getCacheCluster().addNewNewTopicAdvertisement();
				} else {
					document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewNewTopicAdvertisement();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.newTopicAdvertisement, newTopicAdAttrValue);
			}

			// Global Cache Enabled / Shutdown
			Attribute globalCacheEnabledAttr = attrs.get(AttributeId.globalCacheEnabled);
			if (globalCacheEnabledAttr != null) {
				// sendSet receives the Boolean as requested, not the inverted command. Example:
				// true sends global-caching/no/shutdown, false sends global-caching/shutdown.
				Boolean globalCacheEnabled = (Boolean) globalCacheEnabledAttr.getAttrValue();
				document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				// Admin status enable is shutdown disable
				if (globalCacheEnabled) {
					document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo()
							.addNewShutdown();
				} else {
					document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewShutdown();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalCacheEnabled,
						globalCacheEnabled);
			}

			// Heart beat Interval
			Attribute globalCacheHeartbeatAttr = attrs.get(AttributeId.globalCacheHeartbeatInterval);
			if (globalCacheHeartbeatAttr != null) {
				Integer heartbeatValue = (Integer) globalCacheHeartbeatAttr.getAttrValue();
				document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				// Each global-caching attribute builds its own global-caching element in a fresh
				// document, so heartbeat and topic lifetime travel in separate requests.
				document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHeartbeat()
						.setSeconds(heartbeatValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.globalCacheHeartbeatInterval, heartbeatValue);
			}

			// Topic Life Time
			Attribute globalCacheTopicLifeTimeAttr = attrs.get(AttributeId.globalCacheTopicLifeTime);
			if (globalCacheTopicLifeTimeAttr != null) {
				Long topicLifeTimeValue = (Long) globalCacheTopicLifeTimeAttr.getAttrValue();
				document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewTopicLifetime()
						.setSeconds(topicLifeTimeValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.globalCacheTopicLifeTime, topicLifeTimeValue);
			}

		}
	}

	/**
	 * For each recognised id in attrIds, sends a no form of the matching command: no thresholds
	 * inside the specific event element for thresholds, no followed by the limit's element for
	 * cluster limits, and no heartbeat or no topic-lifetime under global caching when the flag is
	 * set. Only set-value ids are tested for thresholds, and the no thresholds command names the
	 * whole thresholds element, so one id covers both values. Ids not handled here, such as
	 * dtoOverride, send nothing.
	 */
	public void setToDefaultClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn,
			Set<?> attrIds, boolean needToSetGlobalCacheAttrs) throws IMException {
		RpcDocument document = null;

		// Data Byte Rate SV
		if (attrIds.contains(AttributeId.dataByteRateSetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			// The no element sits inside the specific event type, between data-byte-rate and
			// thresholds, so only that event's thresholds are reset.
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewNo()
					.addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataByteRateSetValue, "");
		}

		// Data Msg Rate SV
		if (attrIds.contains(AttributeId.dataMsgRateSetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate()
					.addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataMsgRateSetValue, "");
		}

		// Max Memory SV
		if (attrIds.contains(AttributeId.maxMemorySetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewNo()
					.addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemorySetValue, "");
		}

		// Max Topics SV
		if (attrIds.contains(AttributeId.maxTopicsSetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewNo()
					.addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopicsSetValue, "");
		}

		// Request Q Depth SV
		if (attrIds.contains(AttributeId.requestQDepthSetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewNo()
					.addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepthSetValue, "");
		}

		// Request Rate SV
		if (attrIds.contains(AttributeId.requestRateSetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewNo()
					.addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestRateSetValue, "");
		}

		// Response Rate SV
		if (attrIds.contains(AttributeId.responseRateSetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewNo()
					.addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.responseRateSetValue, "");
		}

		// max Memory
		if (attrIds.contains(AttributeId.maxMemory)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			// Cluster limits are reset by a no element followed by the limit's own element with no
			// value inside.
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMaxMemory();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemory, "");
		}

		// max msgs per topic
		if (attrIds.contains(AttributeId.maxMsgsPerTopic)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMaxMessagesPerTopic();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMsgsPerTopic, "");
		}

		// maxTopics
		if (attrIds.contains(AttributeId.maxTopics)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMaxTopics();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopics, "");
		}

		// msg life time
		if (attrIds.contains(AttributeId.msgLifeTime)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMessageLifetime();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgLifeTime, "");
		}

		// request Q Depth
		if (attrIds.contains(AttributeId.requestQDepth)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewRequestQueueDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepth, "");
		}

		// Only heartbeat and topic lifetime have default resets; global caching enabled and
		// new-topic advertisement are not handled here even if listed.
		if (needToSetGlobalCacheAttrs == true) {
			// Global cache Heart Beat Interval
			if (attrIds.contains(AttributeId.globalCacheHeartbeatInterval)) {
				document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo()
						.addNewHeartbeat();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.globalCacheHeartbeatInterval, "");
			}

			// Global caching Topic Life time
			if (attrIds.contains(AttributeId.globalCacheTopicLifeTime)) {
				document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo()
						.addNewTopicLifetime();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.globalCacheTopicLifeTime, "");
			}
		}
	}

	/**
	 * Returns a new document whose distributed-cache element carries the cache and VPN names and
	 * holds a cacheCluster element naming the cluster, the common prefix for every per-cluster set
	 * command. A fresh document per call matters because callers add a single change under
	 * getCacheCluster() and send it; reusing one would carry earlier changes into later requests.
	 */
	private RpcDocument getSetCacheClusterDoc(String cacheName, String vpnName, String clusterName) {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
		return document;
	}

	/**
	 * Lists clusters under one cache: here the request's managed object instance is the cache DN
	 * itself, not a cluster DN. With no name from the request the show command uses the wildcard *
	 * and calls sendGet with a false second argument; with a name it uses the one-argument
	 * sendGet. Each cluster in the reply becomes a ManagedObjectDetails holding summary attributes
	 * only, without limits, thresholds or topics.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		// Note:
		// newTopicAdvertisement is unfortunately not included in
		// summary

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		String clusterName = getName(request);

		DistinguishedName cacheDn = request.getManagedObjectInstance();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		SEMPProtocolResponse response = null;

		if (clusterName == null) {
			document.addNewRpc().addNewShow().addNewCacheCluster().setName("*");
			document.getRpc().getShow().getCacheCluster().addNewDetail();
			// Cache and VPN names narrow the wildcard to clusters of this one cache.
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		} else {
			document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
			document.getRpc().getShow().getCacheCluster().addNewDetail();
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// An empty reply yields no entries and no exception, unlike getObject, which throws.
		int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters()
				.sizeOfCacheClusterArray();

		if (num > 0) {
			for (int i = 0; i < num; i++) {
				CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster()
						.getCacheClusters().getCacheClusterArray(i);

				// construct attribute list
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.name, clusterType.getName());
				attrList.add(AttributeId.cacheName, clusterType.getDistributedCache());
				attrList.add(AttributeId.msgVpnName, clusterType.getMessageVpn());
				attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
				attrList.add(AttributeId.numInstancesUp, new Long(clusterType.getNumInstancesUp()));
				attrList.add(AttributeId.numInstancesConfigured, new Long(clusterType.getNumInstancesConfigured()));
				attrList.add(AttributeId.topicsConfigured, new Long(clusterType.getNumTopicsConfigured()));
				attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());

				// The cluster's DN is derived from the cache DN and this attribute list through nb
				// and Meta; the first AVA of its RDN is then added so the naming value travels
				// with the details.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

	/**
	 * Reads one cluster in full with up to three show requests: the detail request for scalar
	 * values and thresholds, then, unless the filter excludes them, a paged query for local topic
	 * subscriptions and another for global topic prefixes. The result is one ManagedObjectDetails
	 * added to retList; a missing cluster raises NoSuchObjectInstanceException instead.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String clusterName = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName cacheDn = request.getManagedObjectInstance().getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		// Build the document.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
		document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
		document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
		document.getRpc().getShow().getCacheCluster().addNewDetail();

		// Send the request and parse the response.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// An empty cluster array in the reply is reported as a missing cluster.
		if (replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters()
				.sizeOfCacheClusterArray() == 0) {
			throw new NoSuchObjectInstanceException("Cluster doesn't exist",
					com.dorlavan.im.objects.router.Cluster.class, dn);
		}

		AttributeList attrList = new AttributeList();
		// Only the first cluster in the reply is used.
		CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters()
				.getCacheClusterArray(0);

		String retname = clusterType.getName();
		String retCacheName = clusterType.getDistributedCache();
		String retVpnName = clusterType.getMessageVpn();

		// The reply's cluster is accepted only when its name, cache and VPN all equal the
		// requested ones; any mismatch is reported as a missing cluster. Example: asking for
		// cluster c1 in cache k and receiving c1 in cache k2 throws.
		if (!retname.equals(clusterName) || !retCacheName.equals(cacheName) || !retVpnName.equals(vpnName)) {
			throw new NoSuchObjectInstanceException("Cluster doesn't exist",
					com.dorlavan.im.objects.router.Cluster.class, dn);
		}

		attrList.add(AttributeId.name, retname);
		attrList.add(AttributeId.cacheName, retCacheName);
		attrList.add(AttributeId.msgVpnName, retVpnName);
		attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
		attrList.add(AttributeId.numInstancesUp, new Long(clusterType.getNumInstancesUp()));
		attrList.add(AttributeId.numInstancesConfigured, new Long(clusterType.getNumInstancesConfigured()));
		// Lost messages are stored as the string form of the reply value, while the instance and
		// topic counts are boxed as Long.
		attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());

		// dto override
		if (clusterType.getDeliverToOneOverride()
				.equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.DeliverToOneOverride.ENABLED)) {
			// Only the ENABLED enum constant maps to true; every other reported value gives false.
			attrList.add(AttributeId.dtoOverride, Boolean.TRUE);
		} else {
			attrList.add(AttributeId.dtoOverride, Boolean.FALSE);
		}

		// max memory
		attrList.add(AttributeId.maxMemory, new Long(clusterType.getMaxMemory()));
		attrList.add(AttributeId.maxMsgsPerTopic, new Integer(clusterType.getMaxMessagesPerTopic()));
		attrList.add(AttributeId.maxTopics, new Integer(clusterType.getMaxTopics()));
		try {
			// Together with the fallback below, a disabled lifetime reads as 0, and writing that
			// list back through replaceClusterAttrs sends no message-lifetime again.
			attrList.add(AttributeId.msgLifeTime, new Long(clusterType.getMessageLifetime()));
		} catch (java.lang.NumberFormatException e) {
			// A non-numeric message lifetime means it is disabled, which is
			// reported as 0.
			attrList.add(AttributeId.msgLifeTime, new Long(0));
		}
		attrList.add(AttributeId.requestQDepth, new Integer(clusterType.getRequestQueueDepth()));
		attrList.add(AttributeId.topicsConfigured, new Long(clusterType.getNumTopicsConfigured()));

		// Each threshold pair is copied from the reply's event-thresholds block, as Long for the
		// count thresholds and Integer for the memory, topics and queue-depth thresholds, matching
		// the casts in replaceClusterAttrs.
		EventThresholds events = clusterType.getEventThresholds();
		// Data Byte Rate:
		attrList.add(AttributeId.dataByteRateSetValue, new Long(events.getDataByteRate().getSetValue()));
		attrList.add(AttributeId.dataByteRateClearValue, new Long(events.getDataByteRate().getClearValue()));
		// Data Message Rate:
		attrList.add(AttributeId.dataMsgRateSetValue, new Long(events.getDataMessageRate().getSetValue()));
		attrList.add(AttributeId.dataMsgRateClearValue, new Long(events.getDataMessageRate().getClearValue()));
		// Max Memory Value
		attrList.add(AttributeId.maxMemorySetValue, new Integer(events.getMaxMemory().getSetValue()));
		attrList.add(AttributeId.maxMemoryClearValue, new Integer(events.getMaxMemory().getClearValue()));
		// Max Topic Value
		attrList.add(AttributeId.maxTopicsSetValue, new Integer(events.getMaxTopics().getSetValue()));
		attrList.add(AttributeId.maxTopicsClearValue, new Integer(events.getMaxTopics().getClearValue()));
		// Request Q Depth Value
		attrList.add(AttributeId.requestQDepthSetValue, new Integer(events.getRequestQueueDepth().getSetValue()));
		attrList.add(AttributeId.requestQDepthClearValue, new Integer(events.getRequestQueueDepth().getClearValue()));
		// Request Rate Value
		attrList.add(AttributeId.requestRateSetValue, new Long(events.getRequestRate().getSetValue()));
		attrList.add(AttributeId.requestRateClearValue, new Long(events.getRequestRate().getClearValue()));
		// Response Rate Value
		attrList.add(AttributeId.responseRateSetValue, new Long(events.getResponseRate().getSetValue()));
		attrList.add(AttributeId.responseRateClearValue, new Long(events.getResponseRate().getClearValue()));

		// Topic advertisement
		if (clusterType.isSetNewTopicAdvertisement()) {
			// Reported only when the reply includes the field; the comparison ignores letter case,
			// so enabled in any case maps to true and anything else to false.
			attrList.add(AttributeId.newTopicAdvertisement,
					Boolean.valueOf(clusterType.getNewTopicAdvertisement().equalsIgnoreCase("enabled")));
		} else {
			attrList.add(AttributeId.newTopicAdvertisement, NullAttributeValue.onlyInstance);
		}

		// Global Heart Beat interval
		attrList.add(AttributeId.globalCacheHeartbeatInterval, NullAttributeValue.onlyInstance);

		// Global topic Life time
		attrList.add(AttributeId.globalCacheTopicLifeTime, NullAttributeValue.onlyInstance);

		// Global cache enabled
		attrList.add(AttributeId.globalCacheEnabled, NullAttributeValue.onlyInstance);

		// Global cache Topic prefix configured
		attrList.add(AttributeId.globalCacheTopicPrefixConfigured, NullAttributeValue.onlyInstance);

		// Global cache Home Cache Cluster configured
		attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured, NullAttributeValue.onlyInstance);
		
		// The global-caching ids were entered above as NullAttributeValue, so they are present
		// even when the reply has no global-caching section; when it has one, the same ids are
		// added again with the reported values, the admin status compared case-insensitively to
		// enabled.
		if(clusterType.isSetGlobalCaching()) {
		  attrList.add(AttributeId.globalCacheHeartbeatInterval, Integer.valueOf(clusterType.getGlobalCaching().getHeartbeatInterval()));
		  attrList.add(AttributeId.globalCacheTopicLifeTime, Long.valueOf(clusterType.getGlobalCaching().getTopicLifetime()));
		  attrList.add(AttributeId.globalCacheEnabled,
		      Boolean.valueOf(clusterType.getGlobalCaching().getAdminStatus().equalsIgnoreCase("enabled")));
		  attrList.add(AttributeId.globalCacheTopicPrefixConfigured,
		      Long.valueOf(clusterType.getGlobalCaching().getNumTopicPrefixesConfigured()));
		  attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured,
		      Long.valueOf(clusterType.getGlobalCaching().getNumHomeCacheClustersConfigured()));
		}

		// isExcluded decides per attribute whether the filter leaves it out; an excluded list
		// attribute is reported as NullAttributeValue and costs no extra request.
		boolean excludeTopicSubscription = this.isExcluded(request.getFilter(),
				AttributeId.topicSubscriptions);
		boolean excludeGlobalTopicPrefix = this.isExcluded(request.getFilter(),
				AttributeId.globalCacheTopicPrefixes);
		// construct topic subscription
		if (excludeTopicSubscription) {
			attrList.add(AttributeId.topicSubscriptions, NullAttributeValue.onlyInstance);
		} else {
			// Build the document.
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
			// A separate show request lists the cluster's topics, restricted below to the local
			// type, reusing the names resolved for the detail request.
			document.getRpc().getShow().getCacheCluster().addNewTopics();
			// get filter parms
			Filter filter = request.getFilter();
			// -1 means no limit: it stays when the filter is not a TopicFilter and skips setNumber
			// below, while 0 returns an empty set without sending any request. Example: count 50
			// sends number 50; count 0 sends nothing.
			int count = -1;
			String topicPattern = null;
			String topicString = null;
			if (filter instanceof TopicFilter) {
				TopicFilter tfilter = (TopicFilter) filter;
				count = tfilter.getCount();
				topicPattern = tfilter.getTopicPattern();
				topicString = tfilter.getTopicString();
			}
			if (count == 0) {
				// nothing retrieved
				attrList.add(AttributeId.topicSubscriptions, new LinkedHashSet<Object>());
			} else {
				// filter by topic pattern
				if (topicPattern != null && topicPattern.length() > 0) {
					document.getRpc().getShow().getCacheCluster().setTopicPattern(topicPattern);
				}

				// filter by local/global
				document.getRpc().getShow().getCacheCluster().addNewType();
				// addNew local
				document.getRpc().getShow().getCacheCluster().addNewLocal();

				// filter by lastTopicFragment
				if (topicString != null && topicString.length() > 0) {
					// The following fields carry this cluster's VPN, cache and name plus the given
					// topic string, the position the filter asks the listing to continue from.
					document.getRpc().getShow().getCacheCluster().setFollowingVpnName(vpnName);
					document.getRpc().getShow().getCacheCluster().setFollowingCacheName(cacheName);
					document.getRpc().getShow().getCacheCluster().setFollowingCacheClusterName(clusterName);
					document.getRpc().getShow().getCacheCluster().setFollowingLocalTopicString(topicString);
				}

				// filter by count
				if (count > 0) {
					// A positive count is sent as the number element to limit how many topics are
					// listed.
					document.getRpc().getShow().getCacheCluster().setNumber(count);
				}

				// Create the parser that will parse the instances in the
				// response.
				ClusterTopicSEMPParser parser = null;
				try {
					// The parser is attached to the request so it collects subscriptions as the
					// reply is parsed; a construction failure is rethrown as IMException with the
					// same message and cause.
					parser = new ClusterTopicSEMPParser(filter);
				} catch (Exception e) {
					throw new IMException(e.getMessage(), e);
				}

				// Send the request and set the topic subscriptions.
				response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
				// The subscriptions come from the parser rather than from the returned response.
				attrList.add(AttributeId.topicSubscriptions, parser.getSubscriptions());
			}

		}

		// construct global topic prefixes
		if (excludeGlobalTopicPrefix) {
			attrList.add(AttributeId.globalCacheTopicPrefixes, NullAttributeValue.onlyInstance);
		} else {
			// Build the document.
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
			document.getRpc().getShow().getCacheCluster().addNewTopics();
			document.getRpc().getShow().getCacheCluster().addNewType();
			// Same pattern as for local topics, but with the global type, and the listing can also
			// be narrowed to one home cache cluster.
			document.getRpc().getShow().getCacheCluster().addNewGlobal();

			// get filter parms
			Filter filter = request.getFilter();
			// Values come only from a ClusterGlobalTopicPagingFilter; with any other filter count
			// stays -1, so this query runs without a number limit, pattern or continuation point.
			int count = -1;
			String topicPattern = null;
			String homeCacheClusterName = null;
			String fwGlobalTopicString = null;
			String fwHomeCacheCluster = null;
			if (filter instanceof ClusterGlobalTopicPagingFilter) {
				ClusterGlobalTopicPagingFilter tfilter = (ClusterGlobalTopicPagingFilter) filter;
				count = tfilter.getCount();
				topicPattern = tfilter.getTopicPattern();
				homeCacheClusterName = tfilter.getHomeCacheClusterName();
				fwGlobalTopicString = tfilter.getFwGlobalTopicString();
				fwHomeCacheCluster = tfilter.getFwHomeCacheClusterName();
			}
			if (count == 0) {
				// nothing retrieved
				attrList.add(AttributeId.globalCacheTopicPrefixes, new LinkedHashSet<Object>());
			} else {
				// filter by topic pattern
				if (topicPattern != null && topicPattern.length() > 0) {
					document.getRpc().getShow().getCacheCluster().setTopicPattern(topicPattern);
				}

				// filter by home cache cluster name
				if (homeCacheClusterName != null && homeCacheClusterName.length() > 0) {
					document.getRpc().getShow().getCacheCluster().setHomeCacheClusterName(homeCacheClusterName);
				}

				// filter by lastTopicFragment
				if (fwGlobalTopicString != null && fwGlobalTopicString.length() > 0) {
					// Continuation carries both the last global topic string and its home cache
					// cluster name; the home name is set as given whenever the topic string is
					// non-empty.
					document.getRpc().getShow().getCacheCluster().setFollowingVpnName(vpnName);
					document.getRpc().getShow().getCacheCluster().setFollowingCacheName(cacheName);
					document.getRpc().getShow().getCacheCluster().setFollowingCacheClusterName(clusterName);
					document.getRpc().getShow().getCacheCluster()
							.setFollowingGlobalTopicString(fwGlobalTopicString);
					document.getRpc().getShow().getCacheCluster()
							.setFollowingGlobalHomeCacheClusterName(fwHomeCacheCluster);
				}

				// filter by count
				if (count > 0) {
					document.getRpc().getShow().getCacheCluster().setNumber(count);
				}

				// Create the parser that will parse the instances in the
				// response.
				ClusterGlobalCacheTopicPrefixSEMPParser parser = null;
				try {
					// Construction failures are wrapped in IMException, as for the local topic
					// parser.
					parser = new ClusterGlobalCacheTopicPrefixSEMPParser(filter, false);
				} catch (Exception e) {
					throw new IMException(e.getMessage(), e);
				}

				// Send the request and set the global topic prefixes
				response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
				// The prefixes the parser collected during the send become the attribute value.
				attrList.add(AttributeId.globalCacheTopicPrefixes, parser.getTopicPrefixes());
			}

		}

		// The details use the requested DN rather than one rebuilt from the reply, since the
		// reply's name, cache and VPN were already checked against it.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

}
