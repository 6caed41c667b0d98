/*
 * Maps a cache cluster, kept under a distributed cache within a message VPN, onto SEMP RPC
 * documents. The static Meta declares its attributes, name bindings and actions, and each create,
 * delete, set, action or get request becomes one or more requests sent through the inherited
 * m_protocolAdapter. Most operations first recover the cluster name from the cluster DN, the cache
 * name from its parent DN, and the VPN name from the RDN of the cache's msgVpn DN attribute. A set
 * request runs topic removals, then topic additions, then replacements, then resets to default.
 * Reads send a detailed show, then paged show commands for local topics and global topic prefixes.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Implements the router Cluster managed-object type on top of JSEMPObject, whose m_protocolAdapter
 * carries every request built here; instances hold no state of their own beyond what the
 * superclass keeps.
 */
public class Cluster extends JSEMPObject implements com.dorlavan.im.objects.router.Cluster {

	/**
	 * Built once when the class loads and shared by every instance through getMetadata, so any
	 * change to InitializeMeta affects all clusters handled by this adapter.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers the name bindings, the key attribute, naming, settable and read-only attributes,
	 * the two actions and the filter metadata. Schema types for the settable numeric attributes
	 * are taken from real elements of a generated RPC document, so each attribute's metadata
	 * carries the XML type the device schema uses for that field.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Each row gives a binding name, the related router class, that class's id attribute, a
		// number and an AttributeDNGenerator over the name attribute; both rows use the same
		// shape, one for CacheInstance and one for HomeCacheCluster.
		Object[][] nbMappings = new Object[][] {
				{ "CacheInstance-Cluster", com.dorlavan.im.objects.router.CacheInstance.class, AttributeId.cacheInstanceId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "HomeCacheCluster-Cluster", com.dorlavan.im.objects.router.HomeCacheCluster.class, AttributeId.homeCacheClusterId, new Integer(5), new AttributeDNGenerator(AttributeId.name) } };

		// Ties the binding rows to the router Cluster interface type, not to this adapter class.
		meta.add(com.dorlavan.im.objects.router.Cluster.class, nbMappings);

		// key attribute
		meta.add(newAttributeMetadata(AttributeId.clusterId, 0));

		SchemaType schemaType;
		AttributeMetadata attrMeta;
		// The document built in this method is never sent; elements are added to it only so the
		// typed xget accessors below have a node whose schema type can be read.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// non-key but naming attributes
		document.addNewRpc().addNewDistributedCache().addNewCacheCluster().setName(" ");
		// xgetName returns the XmlBeans typed node, and schemaType() on it yields the name field's
		// schema type; the name must be set first or there is no node to read.
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().xgetName().schemaType();
		// The name is flagged differently from the key clusterId: it is used to build the DN in
		// performRequest(create) and getObjectSummaries, while clusterId is the key attribute.
		attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
		meta.add(attrMeta);

		// settable attributes
		meta.add(newAttributeMetadata(AttributeId.dtoOverride, 7, Boolean.FALSE));

		// Each settable numeric attribute follows the same three steps: create the element on the
		// scratch document, read its schema type, then register the metadata with that type.
		document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMemory().setMegabytes(128);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMaxMemory().xgetMegabytes().schemaType();
		// The Long here (2048) is the value registered with maxMemory's metadata; the Long type
		// matches the cast made in replaceClusterAttrs and the Long built in getObject, and
		// changing one without the others would cause a ClassCastException.
		attrMeta = newAttributeMetadata(AttributeId.maxMemory, 39, new Long(2048), schemaType);
		meta.add(attrMeta);

		document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMessagesPerTopic().setNumMessages(2);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMaxMessagesPerTopic().xgetNumMessages().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxMsgsPerTopic, 39, new Integer(1), schemaType);
		meta.add(attrMeta);

		document.getRpc().getDistributedCache().getCacheCluster().addNewMaxTopics().setNumTopics(2);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMaxTopics().xgetNumTopics().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxTopics, 39, new Integer(2000000), schemaType);
		meta.add(attrMeta);

		document.getRpc().getDistributedCache().getCacheCluster().addNewMessageLifetime().setSeconds(3);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMessageLifetime().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.msgLifeTime, 39, new Long(0), schemaType);
		meta.add(attrMeta);

		document.getRpc().getDistributedCache().getCacheCluster().addNewRequestQueueDepth().setNumMessages(2);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getRequestQueueDepth().xgetNumMessages().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.requestQDepth, 39, new Integer(100000), schemaType);
		meta.add(attrMeta);

		// The data-byte-rate threshold element supplies the schema type reused for every
		// count-style threshold below, including the request-rate and response-rate pairs, so all
		// of them share one XML type.
		document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds().setSetValue(2);
		SchemaType thresholdCountSchemaType = document.getRpc().getDistributedCache().getCacheCluster().getEvent().getDataByteRate().getThresholds().xgetSetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.dataByteRateSetValue, 39, new Long(250000000), thresholdCountSchemaType);
		// Each set/clear threshold pair is linked both ways under SET_TO_DEFAULT.
		// setToDefaultClusterAttrs tests only the set-value ids and sends one command that resets
		// the whole thresholds element, so the link is what ties a clear value to that reset.
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataByteRateClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.dataByteRateClearValue, 39, new Long(187500000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataByteRateSetValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.dataMsgRateSetValue, 39, new Long(48000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataMsgRateClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.dataMsgRateClearValue, 39, new Long(36000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataMsgRateSetValue);
		meta.add(attrMeta);

		// Memory, topic-count and request-queue-depth thresholds use this second schema type and
		// Integer values, unlike the Long count thresholds; getObject and replaceClusterAttrs use
		// the same Integer/Long split.
		document.getRpc().getDistributedCache().getCacheCluster().getEvent().addNewMaxMemory().addNewThresholds().setSetValue(2);
		SchemaType thresholdPercentSchemaType = document.getRpc().getDistributedCache().getCacheCluster().getEvent().getMaxMemory().getThresholds().xgetSetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxMemorySetValue, 39, new Integer(80), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxMemoryClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxMemoryClearValue, 39, new Integer(60), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxMemorySetValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxTopicsSetValue, 39, new Integer(80), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxTopicsClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxTopicsClearValue, 39, new Integer(60), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxTopicsSetValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.requestQDepthSetValue, 39, new Integer(80), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestQDepthClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.requestQDepthClearValue, 39, new Integer(60), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestQDepthSetValue);
		meta.add(attrMeta);

		// Request-rate and response-rate pairs reuse the count schema type taken from the
		// data-byte-rate element instead of reading their own.
		attrMeta = newAttributeMetadata(AttributeId.requestRateSetValue, 39, new Long(25000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestRateClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.requestRateClearValue, 39, new Long(1000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestRateSetValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.responseRateSetValue, 39, new Long(80000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.responseRateClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.responseRateClearValue, 39, new Long(1000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.responseRateSetValue);
		meta.add(attrMeta);

		// read-only attributes
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		// These read-only values are filled only from show replies, in getObjectSummaries and
		// getObject; no write path sends them.
		meta.add(newAttributeMetadata(AttributeId.cacheName, 2));
		meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.lostMessages, 2));
		meta.add(newAttributeMetadata(AttributeId.numInstancesUp, 2));
		meta.add(newAttributeMetadata(AttributeId.numInstancesConfigured, 2));
		meta.add(newAttributeMetadata(AttributeId.topicsConfigured, 2));

		//special read-only settable attribute
		meta.add(newAttributeMetadata(AttributeId.topicSubscriptions, 283, new LinkedHashSet()));

		//special writable attribute
		meta.add(newAttributeMetadata(AttributeId.newTopicAdvertisement, 7, Boolean.FALSE));

		document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHeartbeat().setSeconds(3);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHeartbeat().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.globalCacheHeartbeatInterval, 39, new Integer(3), schemaType);
		meta.add(attrMeta);

		document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().addNewTopicLifetime().setSeconds(2);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getTopicLifetime().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.globalCacheTopicLifeTime, 39, new Long(3600), schemaType);
		meta.add(attrMeta);

		// Registered with Boolean false; replaceClusterAttrs turns true into a no-shutdown of
		// global caching and false into a shutdown.
		meta.add(newAttributeMetadata(AttributeId.globalCacheEnabled, 7, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.globalCacheTopicPrefixConfigured, 2));
		meta.add(newAttributeMetadata(AttributeId.globalCacheHomeCacheClustersConfigured, 2));
		// The topic-prefix set is only ever produced by the paged global-topic query in getObject,
		// through ClusterGlobalCacheTopicPrefixSEMPParser.
		meta.add(newAttributeMetadata(AttributeId.globalCacheTopicPrefixes, 258));

		// Only these two action names are handled by performAction; any other name reaching it
		// raises UnsupportedOperationException.
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("noShutdown"));

		// Associates each set-valued attribute with the filter type that pages it; getObject
		// checks for exactly these filter classes when building the topic and topic-prefix
		// queries.
		meta.add(AttributeId.topicSubscriptions, TopicFilter.getMeatadata());
		meta.add(AttributeId.globalCacheTopicPrefixes, ClusterGlobalTopicPagingFilter.getMeatadata());
		return meta;

	}

	/**
	 * Protected, so instances are created by the adapter or subclasses, not by general callers.
	 */
	protected Cluster(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static Meta, not a per-instance copy.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Sends the shutdown or no-shutdown command for one cluster and always returns null. The
	 * cluster DN's parent must resolve to a cache whose msgVpn attribute is a DN; its RDN value is
	 * taken as the VPN name.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException {

		DistinguishedName clusterDn = action.getManagedObjectInstance();
		// The cluster name comes from the request DN through the caller's binding, while the cache
		// name below needs the binding looked up for the parent DN.
		String clusterName = (String) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
		// The parent of a cluster DN is the distributed cache it belongs to; the cache's own name
		// binding must be fetched because it differs from the cluster's.
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		// msgVpn on the cache is stored as a DN rather than a string, so the VPN name is its RDN
		// value; for example a VPN DN ending in an RDN with value "default" yields vpnName
		// "default".
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = null;
		// Action names are compared case-sensitively, so "Shutdown" falls through to the exception
		// branch.
		if (action.getName().equals("shutdown")) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
		}
		else if (action.getName().equals("noShutdown")) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
		}
		else {
			// Thrown unchecked, outside the IMException family declared by the method.
			throw new UnsupportedOperationException(action.getName());
		}
		// Both handled actions produce no result object.
		return null;
	}

	/**
	 * Creates the cluster under the cache given as the superior instance and returns the new
	 * cluster's DN. A create-and-set request then applies topic subscriptions and attribute values
	 * with follow-up commands, which can only target the cluster once the create command has gone
	 * out.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

		DistinguishedName cacheDn = request.getSuperiorObjectInstance();
		// The DN is computed from the request attributes before anything is sent, so a request
		// whose attributes cannot name the cluster fails without touching the device.
		DistinguishedName dn = nb.getDN(cacheDn, request.getAttributeList(), Meta);
		// The name attribute must be present in the create request; without it get(...) would
		// return null and this line would fail.
		String clusterName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();

		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		// The create element wraps a cache-cluster element carrying only the name; all other
		// settings go in separate set commands afterwards.
		document.getRpc().getDistributedCache().addNewCreate().addNewCacheCluster().setName(clusterName);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// A plain IMCreateRequest stops here; only IMCreateSetRequest carries attribute values to
		// apply after creation.
		if (request instanceof IMCreateSetRequest) {
			//settting the sub objects
			addClusterAttrs(clusterName, cacheName, vpnName, dn, request.getSync(), request.getAttributeList());

			// null is passed for the set-to-default ids because a create has none;
			// hasGlobalCacheAttrsToSet checks for null before using that argument.
			boolean needToSetGlobalCacheAttrs = hasGlobalCacheAttrsToSet(request.getAttributeList(), null);
			//setting the attributes;
			replaceClusterAttrs(clusterName, cacheName, vpnName, dn, request.getAttributeList(), needToSetGlobalCacheAttrs);
		}

		return dn;
	}

	/**
	 * Deletes the cluster by sending a negated cache-cluster element, named inside its cache and
	 * VPN; the cluster's DN is passed along with the request to sendDelete.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		String clusterName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName cacheDn = request.getManagedObjectInstance().getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		// addNewNo() wraps the cache-cluster element, which turns this into the removal form of
		// the command.
		document.getRpc().getDistributedCache().addNewNo().addNewCacheCluster().setName(clusterName);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	/**
	 * Applies a modify request as four ordered phases: remove topics, add topics, replace
	 * attributes, reset attributes to default. Removals before additions let a request drop a
	 * subscription and re-add the same one; each phase sends its own commands, so a failure midway
	 * leaves earlier commands applied.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		String clusterName = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName cacheDn = request.getManagedObjectInstance().getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		//removing the sub objects first then set the attributes
		AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
		// Topic removal comes first, honouring the request's sync mode so best-effort requests
		// skip subscriptions that are already gone.
		removeClusterAttrs(clusterName, cacheName, vpnName, dn, request.getSync(), removeAttrs);

		//adding the sub objects then set the attributes
		AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
		addClusterAttrs(clusterName, cacheName, vpnName, dn, request.getSync(), addAttrs);

		//then set the attributes 
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		// The set-to-default ids are read before either attribute phase so the global-caching flag
		// can consider both the replace list and this set.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		// Computed once and passed to both phases, so a reset of only globalCacheTopicLifeTime
		// still lets the replace phase run its global-caching block.
		boolean needToSetGlobalCacheAttrs = hasGlobalCacheAttrsToSet(replaceAttrs, attrIds);
		replaceClusterAttrs(clusterName, cacheName, vpnName, request.getManagedObjectInstance(), replaceAttrs, needToSetGlobalCacheAttrs);
		// Resets run after replacements, so when a request names the same attribute in both lists
		// the reset is the last command sent for it.
		setToDefaultClusterAttrs(clusterName, cacheName, vpnName, request.getManagedObjectInstance(), attrIds, needToSetGlobalCacheAttrs);

	}
	/**
	 * Decides whether the global-caching commands should run. Returns true when the replace list
	 * holds newTopicAdvertisement, globalCacheHeartbeatInterval, globalCacheTopicLifeTime or
	 * globalCacheEnabled, or when the reset set holds the heartbeat interval or topic lifetime.
	 * Example: replace list {maxMemory} with reset set {globalCacheTopicLifeTime} gives true;
	 * replace list {maxMemory} with a null reset set gives false.
	 */
	private boolean hasGlobalCacheAttrsToSet(AttributeList replaceAttrs, Set<?> setToDefaultAttrs) {

		// A null replace list is accepted and simply skips this test.
		if (replaceAttrs != null && (replaceAttrs.get(AttributeId.newTopicAdvertisement) != null || replaceAttrs.get(AttributeId.globalCacheHeartbeatInterval) != null || replaceAttrs.get(AttributeId.globalCacheTopicLifeTime) != null || replaceAttrs.get(AttributeId.globalCacheEnabled) != null)) {
			return true;
		}
		// Only two global attributes can be reset to default; newTopicAdvertisement and
		// globalCacheEnabled have no reset command in setToDefaultClusterAttrs.
		if (setToDefaultAttrs != null && (setToDefaultAttrs.contains(AttributeId.globalCacheHeartbeatInterval) || setToDefaultAttrs.contains(AttributeId.globalCacheTopicLifeTime))) {
			return true;
		}

		return false;
	}

	/*
	 * Add the sub object of the cluster
	 */
	public void addClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException {

		// Sends one add-topic command per TopicSubscription in the attribute's set, in the set's
		// iteration order. A missing attribute, a null set or an empty set sends nothing.
		Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicSubscriptions);
		if (topicSubscriptionsAttr != null) {
			Set<?> topicSubscriptions = (Set<?>) topicSubscriptionsAttr.getAttrValue();
			if (topicSubscriptions != null && topicSubscriptions.size() > 0) {
				Iterator<?> it = topicSubscriptions.iterator();
				while (it.hasNext()) {
					// Each element must be a TopicSubscription; the set is cast element by
					// element, so any other type fails here with ClassCastException.
					TopicSubscription topic = (TopicSubscription) it.next();
					// A fresh document per topic, so each subscription is its own request and its
					// own possible failure.
					RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
					document.getRpc().getDistributedCache().getCacheCluster().addNewTopic().setTopicStr(topic.getSubscription());
					try {
						// The subscription object is passed with the attribute id so the adapter
						// can report which topic the command was for.
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.topicSubscriptions, topic);
					}
					catch (NoSuchObjectInstanceException e) {
						// In BEST_EFFORT mode this error is skipped only when its message mentions
						// "nothing to do"; any other missing-object error, or any other sync mode,
						// stops the loop with topics before it already added.
						if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT)) {
							continue;
						}
						else {
							throw e;
						}
					}
					catch (DuplicateManagedObjectInstanceException e) {
						// A subscription that already exists is skipped in BEST_EFFORT mode and is
						// fatal in every other mode.
						if (syncMode.equals(Sync.BEST_EFFORT)) {
							continue;
						}
						else {
							throw e;
						}
					}
				}
			}
		}
	}

	/*
	 * Delete the sub object of the cluster
	 */
	public void removeClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException {
		// Mirror of addClusterAttrs for removal: one negated topic command per subscription, and
		// nothing sent for a missing, null or empty set.
		Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicSubscriptions);
		if (topicSubscriptionsAttr != null) {
			Set<?> topicSubscriptions = (Set<?>) topicSubscriptionsAttr.getAttrValue();
			if (topicSubscriptions != null && topicSubscriptions.size() > 0) {
				Iterator<?> it = topicSubscriptions.iterator();
				while (it.hasNext()) {
					TopicSubscription topic = (TopicSubscription) it.next();
					RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
					// The topic element sits under addNewNo(), which makes this the removal form
					// of the same command addClusterAttrs sends.
					document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewTopic().setTopicStr(topic.getSubscription());
					try {
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.topicSubscriptions, topic);
					}
					catch (NoSuchObjectInstanceException e) {
						// In BEST_EFFORT mode any missing-object error is skipped, with no message
						// check unlike the add path; duplicate errors are not caught here.
						if (syncMode.equals(Sync.BEST_EFFORT)) {
							continue;
						}
						else {
							throw e;
						}
					}
				}
			}
		}
	}

	/*
	 * Setting the attributes
	 */
	public void replaceClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn, AttributeList attrs, boolean needToSetGlobalCacheAttrs) throws IMException {
		// Sends one set command per attribute present in attrs; attributes absent from the list
		// are left untouched on the device. Threshold pairs go as a single command when both
		// values are present, and the global-caching commands run only when
		// needToSetGlobalCacheAttrs is true.
		Attribute dtoOverrideAttr = attrs.get(AttributeId.dtoOverride);
		if (dtoOverrideAttr != null) {
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Boolean dtoOverride = (Boolean) dtoOverrideAttr.getAttrValue();
			// The Boolean is unboxed: true sends the deliver-to-one override element, false sends
			// its negated form.
			if (dtoOverride) {
				document.getRpc().getDistributedCache().getCacheCluster().addNewDeliverToOneOverride();
			}
			else {
				document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewDeliverToOneOverride();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dtoOverride, dtoOverride);
		}

		Attribute maxMemoryAttr = attrs.get(AttributeId.maxMemory);
		if (maxMemoryAttr != null) {
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Long maxMemory = (Long) maxMemoryAttr.getAttrValue();
			// The Long from the attribute is passed straight to the megabytes setter, so the
			// attribute value must be a Long as registered in Meta.
			document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMemory().setMegabytes(maxMemory);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemory, maxMemory);
		}

		Attribute maxMsgsPerTopicAttr = attrs.get(AttributeId.maxMsgsPerTopic);
		if (maxMsgsPerTopicAttr != null) {
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Integer maxMsgsPerTopic = (Integer) maxMsgsPerTopicAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMessagesPerTopic().setNumMessages(maxMsgsPerTopic);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMsgsPerTopic, maxMsgsPerTopic);
		}

		Attribute maxTopicsAttr = attrs.get(AttributeId.maxTopics);
		if (maxTopicsAttr != null) {
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Integer maxTopics = (Integer) maxTopicsAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewMaxTopics().setNumTopics(maxTopics);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopics, maxTopics);
		}

		Attribute msgLifeTimeAttr = attrs.get(AttributeId.msgLifeTime);
		if (msgLifeTimeAttr != null) {
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Long msgLifeTime = (Long) msgLifeTimeAttr.getAttrValue();
			// A lifetime of 0 sends the negated message-lifetime element instead of 0 seconds;
			// getObject reports 0 when the device's lifetime text is not numeric, so the two stay
			// consistent.
			if (msgLifeTime == 0) {
				document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMessageLifetime();
			}
			else {
				document.getRpc().getDistributedCache().getCacheCluster().addNewMessageLifetime().setSeconds(msgLifeTime);
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgLifeTime, msgLifeTime);
		}

		Attribute requestQDepthAttr = attrs.get(AttributeId.requestQDepth);
		if (requestQDepthAttr != null) {
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Integer requestQDepth = (Integer) requestQDepthAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewRequestQueueDepth().setNumMessages(requestQDepth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepth, requestQDepth);
		}

		//setting log events
		Attribute dataByteRateSVAttr = attrs.get(AttributeId.dataByteRateSetValue);
		// Threshold set and clear values are read as a pair; an attribute that exists but holds a
		// null value counts as absent here.
		Attribute dataByteRateCVAttr = attrs.get(AttributeId.dataByteRateClearValue);

		// With both values present, one command carries set and clear together and is reported
		// under the set-value id only. Example: set 300000000 and clear 200000000 go out in one
		// thresholds element.
		if (dataByteRateSVAttr != null && dataByteRateSVAttr.getAttrValue() != null && dataByteRateCVAttr != null && dataByteRateCVAttr.getAttrValue() != null) {
			Long svValue = ((Long) dataByteRateSVAttr.getAttrValue());
			Long cvValue = ((Long) dataByteRateCVAttr.getAttrValue());
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds().setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getDataByteRate().getThresholds().setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataByteRateSetValue, svValue);
		}
		else {
			// Reached when at most one of the pair has a value, so at most one of the two commands
			// below is sent; each puts only its own half into a thresholds element.
			if (dataByteRateSVAttr != null && dataByteRateSVAttr.getAttrValue() != null) {
				Long svValue = ((Long) dataByteRateSVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds().setSetValue(svValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataByteRateSetValue, svValue);
			}
			if (dataByteRateCVAttr != null && dataByteRateCVAttr.getAttrValue() != null) {
				Long cvValue = ((Long) dataByteRateCVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataByteRateClearValue, cvValue);
			}
		}

		// Same pairing rule as the data byte rate, applied to the data-message-rate event with
		// Long values.
		Attribute dataMsgRateSVAttr = attrs.get(AttributeId.dataMsgRateSetValue);
		Attribute dataMsgRateCVAttr = attrs.get(AttributeId.dataMsgRateClearValue);
		if (dataMsgRateSVAttr != null && dataMsgRateSVAttr.getAttrValue() != null && dataMsgRateCVAttr != null && dataMsgRateCVAttr.getAttrValue() != null) {
			Long svValue = ((Long) dataMsgRateSVAttr.getAttrValue());
			Long cvValue = ((Long) dataMsgRateCVAttr.getAttrValue());
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewThresholds().setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getDataMessageRate().getThresholds().setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataMsgRateSetValue, svValue);
		}
		else {
			if (dataMsgRateSVAttr != null && dataMsgRateSVAttr.getAttrValue() != null) {
				Long svValue = ((Long) dataMsgRateSVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewThresholds().setSetValue(svValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataMsgRateSetValue, svValue);
			}
			if (dataMsgRateCVAttr != null && dataMsgRateCVAttr.getAttrValue() != null) {
				Long cvValue = ((Long) dataMsgRateCVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataMsgRateClearValue, cvValue);
			}
		}

		// Memory thresholds use Integer values, matching the Integer type registered in Meta.
		Attribute maxMemorySVAttr = attrs.get(AttributeId.maxMemorySetValue);
		Attribute maxMemoryCVAttr = attrs.get(AttributeId.maxMemoryClearValue);
		if (maxMemorySVAttr != null && maxMemorySVAttr.getAttrValue() != null && maxMemoryCVAttr != null && maxMemoryCVAttr.getAttrValue() != null) {
			Integer svValue = ((Integer) maxMemorySVAttr.getAttrValue());
			Integer cvValue = ((Integer) maxMemoryCVAttr.getAttrValue());
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewThresholds().setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getMaxMemory().getThresholds().setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemorySetValue, svValue);
		}
		else {
			// Here the else-if behaves like the separate ifs of the other pairs: this branch is
			// reached only when at most one value is present.
			if (maxMemorySVAttr != null && maxMemorySVAttr.getAttrValue() != null) {
				Integer svValue = ((Integer) maxMemorySVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewThresholds().setSetValue(svValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemorySetValue, svValue);
			}
			else if (maxMemoryCVAttr != null && maxMemoryCVAttr.getAttrValue() != null) {
				Integer cvValue = ((Integer) maxMemoryCVAttr.getAttrValue());
				RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemoryClearValue, cvValue);
			}
		}
		// Same pairing rule for the topic-count thresholds, with Integer values.
		Attribute maxTopicsSVAttr = attrs.get(AttributeId.maxTopicsSetValue);
		Attribute maxTopicsCVAttr = attrs.get(AttributeId.maxTopicsClearValue);
		if (maxTopicsSVAttr != null && maxTopicsSVAttr.getAttrValue() != null && maxTopicsCVAttr != null && maxTopicsCVAttr.getAttrValue() != null) {
			Integer svValue = ((Integer) maxTopicsSVAttr.getAttrValue());
			Integer cvValue = ((Integer) maxTopicsCVAttr.getAttrValue());
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewThresholds().setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getMaxTopics().getThresholds().setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopicsSetValue, svValue);
		}
		else {
			if (maxTopicsSVAttr != null && maxTopicsSVAttr.getAttrValue() != null) {
				Integer svValue = ((Integer) maxTopicsSVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewThresholds().setSetValue(svValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopicsSetValue, svValue);
			}
			if (maxTopicsCVAttr != null && maxTopicsCVAttr.getAttrValue() != null) {
				Integer cvValue = ((Integer) maxTopicsCVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopicsClearValue, cvValue);
			}
		}
		// Same pairing rule for the request-queue-depth thresholds, with Integer values.
		Attribute requestQDepthSVAttr = attrs.get(AttributeId.requestQDepthSetValue);
		Attribute requestQDepthCVAttr = attrs.get(AttributeId.requestQDepthClearValue);
		if (requestQDepthSVAttr != null && requestQDepthSVAttr.getAttrValue() != null && requestQDepthCVAttr != null && requestQDepthCVAttr.getAttrValue() != null) {
			Integer svValue = ((Integer) requestQDepthSVAttr.getAttrValue());
			Integer cvValue = ((Integer) requestQDepthCVAttr.getAttrValue());
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewThresholds().setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getRequestQueueDepth().getThresholds().setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepthSetValue, svValue);
		}
		else {
			if (requestQDepthSVAttr != null && requestQDepthSVAttr.getAttrValue() != null) {
				Integer svValue = ((Integer) requestQDepthSVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewThresholds().setSetValue(svValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepthSetValue, svValue);
			}
			if (requestQDepthCVAttr != null && requestQDepthCVAttr.getAttrValue() != null) {
				Integer cvValue = ((Integer) requestQDepthCVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepthClearValue, cvValue);
			}

		}
		// Same pairing rule for the request-rate thresholds, with Long values.
		Attribute requestRateSVAttr = attrs.get(AttributeId.requestRateSetValue);
		Attribute requestRateCVAttr = attrs.get(AttributeId.requestRateClearValue);
		if (requestRateSVAttr != null && requestRateSVAttr.getAttrValue() != null && requestRateCVAttr != null && requestRateCVAttr.getAttrValue() != null) {
			Long svValue = ((Long) requestRateSVAttr.getAttrValue());
			Long cvValue = ((Long) requestRateCVAttr.getAttrValue());
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewThresholds().setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getRequestRate().getThresholds().setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestRateSetValue, svValue);
		}
		else {
			if (requestRateSVAttr != null && requestRateSVAttr.getAttrValue() != null) {
				Long svValue = ((Long) requestRateSVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewThresholds().setSetValue(svValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestRateSetValue, svValue);
			}
			if (requestRateCVAttr != null && requestRateCVAttr.getAttrValue() != null) {
				Long cvValue = ((Long) requestRateCVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestRateClearValue, cvValue);
			}
		}

		// Same pairing rule for the response-rate thresholds, with Long values.
		Attribute responseRateSVAttr = attrs.get(AttributeId.responseRateSetValue);
		Attribute responseRateCVAttr = attrs.get(AttributeId.responseRateClearValue);
		if (responseRateSVAttr != null && responseRateSVAttr.getAttrValue() != null && responseRateCVAttr != null && responseRateCVAttr.getAttrValue() != null) {
			Long svValue = ((Long) responseRateSVAttr.getAttrValue());
			Long cvValue = ((Long) responseRateCVAttr.getAttrValue());
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewThresholds().setSetValue(svValue);
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getResponseRate().getThresholds().setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.responseRateSetValue, svValue);
		}
		else {
			if (responseRateSVAttr != null && responseRateSVAttr.getAttrValue() != null) {
				Long svValue = ((Long) responseRateSVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewThresholds().setSetValue(svValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.responseRateSetValue, svValue);
			}
			if (responseRateCVAttr != null && responseRateCVAttr.getAttrValue() != null) {
				Long cvValue = ((Long) responseRateCVAttr.getAttrValue());
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.responseRateClearValue, cvValue);
			}
		}

		// When this flag is false the four global-caching attributes are skipped even if present;
		// performRequest computes it from the same list, so it is false only when none of them is
		// there.
		if (needToSetGlobalCacheAttrs) {

			Attribute newTopicAdAttr = attrs.get(AttributeId.newTopicAdvertisement);
			if (newTopicAdAttr != null) {
				Boolean newTopicAdAttrValue = (Boolean) newTopicAdAttr.getAttrValue();
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				// true sends the new-topic-advertisement element, false sends its negated form.
				if (newTopicAdAttrValue) {
					document.getRpc().getDistributedCache().getCacheCluster().addNewNewTopicAdvertisement();
				}
				else {
					document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewNewTopicAdvertisement();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.newTopicAdvertisement, newTopicAdAttrValue);
			}

			Attribute globalCacheEnabledAttr = attrs.get(AttributeId.globalCacheEnabled);
			if (globalCacheEnabledAttr != null) {
				Boolean globalCacheEnabled = (Boolean) globalCacheEnabledAttr.getAttrValue();
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				// The mapping is inverted: enabled=true sends a no-shutdown under global-caching
				// and false sends shutdown, so the device state matches the attribute.
				if (globalCacheEnabled) {
					document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewShutdown();
				}
				else {
					document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewShutdown();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalCacheEnabled, globalCacheEnabled);
			}

			// The heartbeat and topic lifetime are set independently, each in its own
			// global-caching command.
			Attribute globalCacheHeartbeatAttr = attrs.get(AttributeId.globalCacheHeartbeatInterval);
			if (globalCacheHeartbeatAttr != null) {
				Integer heartbeatValue = (Integer) globalCacheHeartbeatAttr.getAttrValue();
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHeartbeat().setSeconds(heartbeatValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalCacheHeartbeatInterval, heartbeatValue);
			}

			Attribute globalCacheTopicLifeTimeAttr = attrs.get(AttributeId.globalCacheTopicLifeTime);
			if (globalCacheTopicLifeTimeAttr != null) {
				Long topicLifeTimeValue = (Long) globalCacheTopicLifeTimeAttr.getAttrValue();
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewTopicLifetime().setSeconds(topicLifeTimeValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalCacheTopicLifeTime, topicLifeTimeValue);
			}
		}
	}

	/*
	 * Set the attributes to default value
	 */
	public void setToDefaultClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn, Set<?> attrIds, boolean needToSetGlobalCacheAttrs) throws IMException {

		//setting the attributes to default values
		RpcDocument document = null;
		// Reverts each listed attribute by sending its negated element. attrIds must not be null,
		// since contains is called on it directly. The empty string passed to sendSet stands in
		// the slot where replaceClusterAttrs passes the new value.
		if (attrIds.contains(AttributeId.dataByteRateSetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			// The negated thresholds element resets set and clear values together; a reset set
			// holding only dataByteRateClearValue sends nothing in this method.
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataByteRateSetValue, "");
		}
		if (attrIds.contains(AttributeId.dataMsgRateSetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataMsgRateSetValue, "");
		}
		if (attrIds.contains(AttributeId.maxMemorySetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemorySetValue, "");
		}
		if (attrIds.contains(AttributeId.maxTopicsSetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopicsSetValue, "");
		}
		if (attrIds.contains(AttributeId.requestQDepthSetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepthSetValue, "");
		}
		if (attrIds.contains(AttributeId.requestRateSetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestRateSetValue, "");
		}
		if (attrIds.contains(AttributeId.responseRateSetValue)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.responseRateSetValue, "");
		}
		// From here the plain cluster settings are reset, each by a negated element with no value.
		if (attrIds.contains(AttributeId.maxMemory)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMaxMemory();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemory, "");
		}
		if (attrIds.contains(AttributeId.maxMsgsPerTopic)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMaxMessagesPerTopic();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMsgsPerTopic, "");
		}

		if (attrIds.contains(AttributeId.maxTopics)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMaxTopics();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopics, "");
		}
		if (attrIds.contains(AttributeId.msgLifeTime)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMessageLifetime();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgLifeTime, "");
		}
		if (attrIds.contains(AttributeId.requestQDepth)) {
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewRequestQueueDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepth, "");
		}

		// performRequest derives this flag from the same set, and it is true whenever the set
		// holds either global id, so these resets are never skipped on that path.
		if (needToSetGlobalCacheAttrs) {
			if (attrIds.contains(AttributeId.globalCacheHeartbeatInterval)) {
				document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewHeartbeat();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalCacheHeartbeatInterval, "");
			}

			if (attrIds.contains(AttributeId.globalCacheTopicLifeTime)) {
				document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewTopicLifetime();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalCacheTopicLifeTime, "");
			}
		}

	}

	/*
	 * Create and return the CacheCluster document
	 */

	private RpcDocument getSetCacheClusterDoc(String cacheName, String vpnName, String clusterName) {

		// Builds the common prefix of every cluster write command: the distributed cache named
		// with its VPN, holding a cache-cluster element named for the cluster. Callers add the
		// setting under that cluster element; each call returns a new document, so commands never
		// share elements.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
		return document;
	}

	/**
	 * Lists clusters under a cache and adds one summary per cluster to retList. Here the request's
	 * managed object is the cache itself, so the cache name and VPN come from the request DN
	 * rather than a parent.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// A null name from getName selects every cluster through the "*" name below; a non-null
		// name queries that one cluster.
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
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);

			// The wildcard query uses the two-argument sendGet with false, while the single-name
			// query below uses the one-argument form.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		}
		else {
			document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
			document.getRpc().getShow().getCacheCluster().addNewDetail();
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);

			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// The summary reads only the fields present in the detail reply; an empty list adds
		// nothing to retList and raises no error.
		int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();
		if (num > 0) {
			for (int i = 0; i < num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
				AttributeList attrList = new AttributeList();

				// Name, cache and VPN come from the reply rather than the request, so each entry
				// reflects what the device reported.
				attrList.add(AttributeId.name, clusterType.getName());
				attrList.add(AttributeId.cacheName, clusterType.getDistributedCache());
				attrList.add(AttributeId.msgVpnName, clusterType.getMessageVpn());
				attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
				attrList.add(AttributeId.numInstancesUp, new Long(clusterType.getNumInstancesUp()));
				attrList.add(AttributeId.numInstancesConfigured, new Long(clusterType.getNumInstancesConfigured()));
				attrList.add(AttributeId.topicsConfigured, new Long(clusterType.getNumTopicsConfigured()));
				// The lost-message count is turned into a String, unlike the numeric counts above
				// that become Long.
				attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());

				// The DN is built from the attributes just gathered, so the name must be added
				// before this call.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

				// The first attribute of the new DN's RDN is added too, so the returned list
				// carries the naming attribute used in the DN.
				attrList.add(dn.getRDN().getAVA(0));

				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}

	}

	/**
	 * Reads one cluster in full: a detailed show for its settings and thresholds, then, unless the
	 * filter excludes them, paged show commands for local topic subscriptions and global topic
	 * prefixes. Adds one entry to retList or throws NoSuchObjectInstanceException.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();

		String clusterName = (String) getDNAttribute(dn, nb, AttributeId.name);

		// As in the write paths, the parent DN is the cache, and its binding gives the cache name
		// and the VPN DN.
		DistinguishedName cacheDn = request.getManagedObjectInstance().getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
		document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
		document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
		document.getRpc().getShow().getCacheCluster().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// An empty reply means the named cluster does not exist in that cache and VPN.
		if (replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() == 0) {
			throw new NoSuchObjectInstanceException("Cluster doesn't exist", com.dorlavan.im.objects.router.Cluster.class, dn);
		}

		AttributeList attrList = new AttributeList();

		RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters()
				.getCacheClusterArray(0);

		// Only the first returned cluster is used, and it must match the requested name, cache and
		// VPN exactly; a mismatch is treated the same as no result.
		String retname = clusterType.getName();
		String retCacheName = clusterType.getDistributedCache();
		String retVpnName = clusterType.getMessageVpn();
		if (retname.equals(clusterName) && retCacheName.equals(cacheName) && retVpnName.equals(vpnName)) {

			attrList.add(AttributeId.name, retname);
			attrList.add(AttributeId.cacheName, retCacheName);
			attrList.add(AttributeId.msgVpnName, retVpnName);
			attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
			attrList.add(AttributeId.numInstancesUp, new Long(clusterType.getNumInstancesUp()));
			attrList.add(AttributeId.numInstancesConfigured, new Long(clusterType.getNumInstancesConfigured()));
			attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());

			// The override is reported as an enumerated value; only ENABLED maps to true, any
			// other value to false.
			if (clusterType.getDeliverToOneOverride().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.DeliverToOneOverride.ENABLED)) {
				attrList.add(AttributeId.dtoOverride, Boolean.TRUE);
			}
			else {
				attrList.add(AttributeId.dtoOverride, Boolean.FALSE);
			}
			attrList.add(AttributeId.maxMemory, new Long(clusterType.getMaxMemory()));
			attrList.add(AttributeId.maxMsgsPerTopic, new Integer(clusterType.getMaxMessagesPerTopic()));
			attrList.add(AttributeId.maxTopics, new Integer(clusterType.getMaxTopics()));
			try {
				// getMessageLifetime yields text here; when that text is not a number, the catch
				// stores 0, the value replaceClusterAttrs maps to the negated lifetime element.
				attrList.add(AttributeId.msgLifeTime, new Long(clusterType.getMessageLifetime()));
			}
			catch (NumberFormatException e) {
				attrList.add(AttributeId.msgLifeTime, new Long(0));
			}
			attrList.add(AttributeId.requestQDepth, new Integer(clusterType.getRequestQueueDepth()));

			attrList.add(AttributeId.topicsConfigured, new Long(clusterType.getNumTopicsConfigured()));

			//attributes belonging to log events
			RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.EventThresholds events = clusterType.getEventThresholds();
			// Each threshold pair is read from the eventThresholds block with the same Long or
			// Integer type Meta and replaceClusterAttrs use for it.
			attrList.add(AttributeId.dataByteRateSetValue, new Long(events.getDataByteRate().getSetValue()));
			attrList.add(AttributeId.dataByteRateClearValue, new Long(events.getDataByteRate().getClearValue()));
			attrList.add(AttributeId.dataMsgRateSetValue, new Long(events.getDataMessageRate().getSetValue()));
			attrList.add(AttributeId.dataMsgRateClearValue, new Long(events.getDataMessageRate().getClearValue()));
			attrList.add(AttributeId.maxMemorySetValue, new Integer(events.getMaxMemory().getSetValue()));
			attrList.add(AttributeId.maxMemoryClearValue, new Integer(events.getMaxMemory().getClearValue()));
			attrList.add(AttributeId.maxTopicsSetValue, new Integer(events.getMaxTopics().getSetValue()));
			attrList.add(AttributeId.maxTopicsClearValue, new Integer(events.getMaxTopics().getClearValue()));
			attrList.add(AttributeId.requestQDepthSetValue, new Integer(events.getRequestQueueDepth().getSetValue()));
			attrList.add(AttributeId.requestQDepthClearValue, new Integer(events.getRequestQueueDepth().getClearValue()));
			attrList.add(AttributeId.requestRateSetValue, new Long(events.getRequestRate().getSetValue()));
			attrList.add(AttributeId.requestRateClearValue, new Long(events.getRequestRate().getClearValue()));
			attrList.add(AttributeId.responseRateSetValue, new Long(events.getResponseRate().getSetValue()));
			attrList.add(AttributeId.responseRateClearValue, new Long(events.getResponseRate().getClearValue()));

			// Absence of the field is reported as NullAttributeValue rather than false; when
			// present, a case-insensitive "enabled" gives true.
			if (clusterType.isSetNewTopicAdvertisement()) {
				attrList.add(AttributeId.newTopicAdvertisement, Boolean.valueOf(clusterType.getNewTopicAdvertisement().equalsIgnoreCase("enabled")));
			}
			else {
				attrList.add(AttributeId.newTopicAdvertisement, NullAttributeValue.onlyInstance);
			}

			// Every global-caching id first gets NullAttributeValue so each has an entry even when
			// the reply holds no global-caching block.
			attrList.add(AttributeId.globalCacheHeartbeatInterval, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.globalCacheTopicLifeTime, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.globalCacheEnabled, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.globalCacheTopicPrefixConfigured, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured, NullAttributeValue.onlyInstance);

			// When the block is present the same ids are added again with reported values; admin
			// status becomes true only for a case-insensitive "enabled".
			if (clusterType.isSetGlobalCaching()) {
				attrList.add(AttributeId.globalCacheHeartbeatInterval, Integer.valueOf(clusterType.getGlobalCaching().getHeartbeatInterval()));
				attrList.add(AttributeId.globalCacheTopicLifeTime, Long.valueOf(clusterType.getGlobalCaching().getTopicLifetime()));
				attrList.add(AttributeId.globalCacheEnabled, Boolean.valueOf(clusterType.getGlobalCaching().getAdminStatus().equalsIgnoreCase("enabled")));
				attrList.add(AttributeId.globalCacheTopicPrefixConfigured, Long.valueOf(clusterType.getGlobalCaching().getNumTopicPrefixesConfigured()));
				attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured, Long.valueOf(clusterType.getGlobalCaching().getNumHomeCacheClustersConfigured()));
			}

			// The filter can exclude either set-valued attribute; an excluded one is reported as
			// NullAttributeValue and its show command is not sent.
			boolean excludeTopicSubscription = isExcluded(request.getFilter(), AttributeId.topicSubscriptions);
			boolean excludeGlobalTopicPrefix = isExcluded(request.getFilter(), AttributeId.globalCacheTopicPrefixes);
			if (excludeTopicSubscription) {
				attrList.add(AttributeId.topicSubscriptions, NullAttributeValue.onlyInstance);
			}
			else {
				// A second, separate show command lists the cluster's topics; the detailed reply
				// above does not carry them.
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
				document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
				document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
				document.getRpc().getShow().getCacheCluster().addNewTopics();

				Filter filter = request.getFilter();
				// -1 means no limit: it stays -1 when the filter is not a TopicFilter, and
				// setNumber is only called for positive counts.
				int count = -1;
				String topicPattern = null;
				String topicString = null;
				if (filter instanceof TopicFilter) {
					TopicFilter tfilter = (TopicFilter) filter;
					count = tfilter.getCount();
					topicPattern = tfilter.getTopicPattern();
					topicString = tfilter.getTopicString();
				}
				// A count of 0 returns an empty set without sending the topic query.
				if (count == 0) {
					attrList.add(AttributeId.topicSubscriptions, new LinkedHashSet());
				}
				else {
					if (topicPattern != null && topicPattern.length() > 0) {
						document.getRpc().getShow().getCacheCluster().setTopicPattern(topicPattern);
					}
					// The type and local elements restrict this query to local topics; the
					// global-prefix query below uses the global element instead.
					document.getRpc().getShow().getCacheCluster().addNewType();
					document.getRpc().getShow().getCacheCluster().addNewLocal();

					// A topic string pages the listing: the following-VPN, cache, cluster and
					// topic fields make the device continue after that topic. Example: a
					// TopicFilter with count 50 and topic "a/b" asks for up to 50 local topics
					// following "a/b".
					if (topicString != null && topicString.length() > 0) {
						document.getRpc().getShow().getCacheCluster().setFollowingVpnName(vpnName);
						document.getRpc().getShow().getCacheCluster().setFollowingCacheName(cacheName);
						document.getRpc().getShow().getCacheCluster().setFollowingCacheClusterName(clusterName);
						document.getRpc().getShow().getCacheCluster().setFollowingLocalTopicString(topicString);
					}
					if (count > 0) {
						document.getRpc().getShow().getCacheCluster().setNumber(count);
					}

					// The parser is built from the filter before the request is sent, and any
					// exception from its constructor is rethrown as IMException.
					ClusterTopicSEMPParser parser = null;
					try {
						parser = new ClusterTopicSEMPParser(filter);
					}
					catch (Exception e) {
						throw new IMException(e.getMessage(), e);
					}
					// The parser goes with the request and collects subscriptions from the reply;
					// the returned response object is not read afterwards.
					response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
					// The subscriptions come from the parser, not from the response document.
					attrList.add(AttributeId.topicSubscriptions, parser.getSubscriptions());
				}
			}
			if (excludeGlobalTopicPrefix) {
				attrList.add(AttributeId.globalCacheTopicPrefixes, NullAttributeValue.onlyInstance);
			}
			else {
				// The global-prefix query repeats the topic query's base but selects global type,
				// and is paged by ClusterGlobalTopicPagingFilter instead of TopicFilter.
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
				document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
				document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
				document.getRpc().getShow().getCacheCluster().addNewTopics();
				document.getRpc().getShow().getCacheCluster().addNewType();
				document.getRpc().getShow().getCacheCluster().addNewGlobal();

				Filter filter = request.getFilter();
				// Both queries read the same request filter, so a TopicFilter leaves this count at
				// -1 and the global query runs unpaged, and the reverse holds for the topic query.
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
				// As with topics, a count of 0 returns an empty set and skips the query.
				if (count == 0) {
					attrList.add(AttributeId.globalCacheTopicPrefixes, new LinkedHashSet());
				}
				else {
					if (topicPattern != null && topicPattern.length() > 0) {
						document.getRpc().getShow().getCacheCluster().setTopicPattern(topicPattern);
					}
					// A home cache cluster name narrows the listing to prefixes tied to that home
					// cluster.
					if (homeCacheClusterName != null && homeCacheClusterName.length() > 0) {
						document.getRpc().getShow().getCacheCluster().setHomeCacheClusterName(homeCacheClusterName);
					}
					// Paging needs the global topic string; the home cache cluster name is then
					// set alongside it from the filter as is, even if empty.
					if (fwGlobalTopicString != null && fwGlobalTopicString.length() > 0) {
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
						// The false flag is passed to the parser's constructor as given here.
						parser = new ClusterGlobalCacheTopicPrefixSEMPParser(filter, false);
					}
					catch (Exception e) {
						throw new IMException(e.getMessage(), e);
					}
					// As with topics, the parser collects the prefixes and its result is stored
					// instead of reading the returned response.
					response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
					attrList.add(AttributeId.globalCacheTopicPrefixes, parser.getTopicPrefixes());

				}
			}
			// Added only after both set-valued attributes are settled, so a failure in either
			// paged query adds nothing to retList.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));

		}
		else {
			// Reached when the reply's cluster does not match the requested name, cache and VPN.
			throw new NoSuchObjectInstanceException("Cluster doesn't exist", com.dorlavan.im.objects.router.Cluster.class, dn);
		}
	}
}
