/*
 * Manages a cache cluster inside a distributed cache by turning management requests into SEMP RPC
 * documents and turning show replies back into attribute lists. A static metadata table, built
 * once when the class loads, lists each attribute with its flags, defaults and schema types, and
 * pairs each set/clear threshold for resets. Create, delete, set and action requests work out the
 * cluster name, the parent cache name and that cache's message VPN name from distinguished names.
 * Each change then gets its own document from getSetCacheClusterDoc and goes to the protocol
 * adapter. Reads use show cache-cluster queries: one summary query for listing, and for a single
 * object a detail query plus optional paged topic and global-prefix queries.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;
import sempSchemaTrD35.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2;
import sempSchemaTrD35.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.DeliverToOneOverride;
import sempSchemaTrD35.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.EventThresholds;

/**
 * SEMP managed object for a distributed cache cluster.
 */

@SuppressWarnings("unchecked")
public class Cluster extends JSEMPObject implements com.dorlavan.im.objects.router.Cluster
{
	/**
	 * Shared metadata for every Cluster instance, built by InitializeMeta during class
	 * initialization. getMetadata returns it, and the create and summary paths pass it to nb.getDN
	 * so DNs are built from the attributes it describes.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the metadata in one pass. It registers name bindings, then for each configurable
	 * attribute adds the element to a template RPC document and reads that element's XMLBeans
	 * schema type, registers read-only attributes, and finally the two actions and the filters for
	 * the set-valued attributes. Defaults come from the value passed to newAttributeMetadata, not
	 * from the numbers written into the template.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Two name-binding rows, one per related class (CacheInstance and HomeCacheCluster), each
		// with a label, an id attribute, an Integer and a generator that builds the RDN from
		// AttributeId.name.
		Object[][] nbMappings = {
				{ "CacheInstance-Cluster", com.dorlavan.im.objects.router.CacheInstance.class, AttributeId.cacheInstanceId,
						new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "HomeCacheCluster-Cluster", com.dorlavan.im.objects.router.HomeCacheCluster.class, AttributeId.homeCacheClusterId,
						new Integer(5), new AttributeDNGenerator(AttributeId.name) } };

		// Registers the router Cluster interface together with the binding rows, so the name
		// bindings passed to the request methods resolve to this class.
		meta.add(com.dorlavan.im.objects.router.Cluster.class, nbMappings);
		meta.add(newAttributeMetadata(AttributeId.clusterId, 0));

		// This document is never sent. It only grows the element tree that the schema types below
		// are read from, and later calls rely on elements added by earlier ones (for example
		// getEvent() needs the addNewEvent call made for the data-byte-rate thresholds).
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

		// build a template cache-cluster document so that the schema type of
		// each attribute can be read from it
		document.addNewRpc().addNewDistributedCache().addNewCacheCluster().setName(" ");

		// add entries to the metadata for each attribute
		SchemaType schemaType = null;
		// Reused for each attribute in turn; every value is handed to meta.add before it is
		// reassigned.
		AttributeMetadata attrMeta = null;

		// name
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().xgetName().schemaType();
		// The name element's schema type lets the name attribute's value be checked against the
		// same type the RPC schema uses.
		attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
		meta.add(attrMeta);

		// DTO Override
		meta.add(newAttributeMetadata(AttributeId.dtoOverride, 7, Boolean.FALSE));

		// maxMemory
		document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMemory().setMegabytes(128);
		// The megabytes element exists only after setMegabytes, so it is set first and its type
		// read next. The registered default is 2048, while the template holds 128.
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMaxMemory().xgetMegabytes().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxMemory, 39, new Long(2048), schemaType);
		meta.add(attrMeta);

		// maxMsgsPerTopic
		document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMessagesPerTopic().setNumMessages(2);
		// Same pattern: the element is created with a value so xgetNumMessages can return a typed
		// node. The registered default is 1.
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMaxMessagesPerTopic().xgetNumMessages().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxMsgsPerTopic, 39, new Integer(
				1), schemaType);
		meta.add(attrMeta);

		// maxTopics
		document.getRpc().getDistributedCache().getCacheCluster().addNewMaxTopics().setNumTopics(2);
		// Schema type for maxTopics comes from the num-topics element. The registered default is
		// 2000000.
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMaxTopics().xgetNumTopics().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxTopics, 39, new Integer(
				2000000), schemaType);
		meta.add(attrMeta);

		// msgLifeTime
		document.getRpc().getDistributedCache().getCacheCluster().addNewMessageLifetime().setSeconds(3);
		// Default 0 for the message lifetime. replaceClusterAttrs sends 0 as
		// <no><message-lifetime/> instead of a seconds value, and getObject reports 0 when the
		// reply does not parse as a number.
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMessageLifetime().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.msgLifeTime, 39, new Long(0),
				schemaType);
		meta.add(attrMeta);

		// requestQDepth
		document.getRpc().getDistributedCache().getCacheCluster().addNewRequestQueueDepth().setNumMessages(2);
		// Request queue depth uses the num-messages schema type of its own element, with a default
		// of 100000.
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getRequestQueueDepth().xgetNumMessages().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.requestQDepth, 39,
				new Integer(100000), schemaType);
		meta.add(attrMeta);

		// dataByteRateSetValue / ClearValue
		document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds().setSetValue(2L);
		// One schema type, taken from the data-byte-rate set-value element, is shared by all Long
		// count thresholds: data byte rate, data message rate, request rate and response rate.
		SchemaType thresholdCountSchemaType = document.getRpc().getDistributedCache().getCacheCluster().getEvent().getDataByteRate().getThresholds().xgetSetValue().schemaType();

		attrMeta = newAttributeMetadata(AttributeId.dataByteRateSetValue, 39,
				new Long(250000000), thresholdCountSchemaType);
		// Each set value names its clear value as a SET_TO_DEFAULT dependency, and the reverse.
		// This matches setToDefaultClusterAttrs, which resets both thresholds of one event with a
		// single <no><thresholds/> command keyed on the set-value id.
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataByteRateClearValue);
		meta.add(attrMeta);

		// Clear default 187500000 sits below the set default 250000000. The same set-above-clear
		// pattern holds for every count pair registered here.
		attrMeta = newAttributeMetadata(AttributeId.dataByteRateClearValue, 39,
				new Long(187500000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataByteRateSetValue);
		meta.add(attrMeta);

		// dataMsgRateSetValue / ClearValue
		attrMeta = newAttributeMetadata(AttributeId.dataMsgRateSetValue, 39,
				new Long(48000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataMsgRateClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.dataMsgRateClearValue, 39,
				new Long(36000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataMsgRateSetValue);
		meta.add(attrMeta);

		// maxMemorySetValue / ClearValue
		document.getRpc().getDistributedCache().getCacheCluster().getEvent().addNewMaxMemory().addNewThresholds().setSetValue(2);
		// A second shared schema type, from the max-memory set-value element, covers the Integer
		// percentage thresholds for max memory, max topics and request queue depth. It needs the
		// event element added for data byte rate, so it must come after that block.
		SchemaType thresholdPercentSchemaType = document.getRpc().getDistributedCache().getCacheCluster().getEvent().getMaxMemory().getThresholds().xgetSetValue().schemaType();

		// Percentage pairs default to 80 set and 60 clear. Both values are Integers to match the
		// casts in replaceClusterAttrs and the Integer values built in getObject.
		attrMeta = newAttributeMetadata(AttributeId.maxMemorySetValue, 39,
				new Integer(80), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxMemoryClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxMemoryClearValue, 39,
				new Integer(60), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxMemorySetValue);
		meta.add(attrMeta);

		// maxTopicsSetValue / ClearValue
		attrMeta = newAttributeMetadata(AttributeId.maxTopicsSetValue, 39,
				new Integer(80), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxTopicsClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxTopicsClearValue, 39,
				new Integer(60), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxTopicsSetValue);
		meta.add(attrMeta);

		// requestQDepthSetValue / ClearValue
		attrMeta = newAttributeMetadata(AttributeId.requestQDepthSetValue, 39,
				new Integer(80), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestQDepthClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.requestQDepthClearValue, 39,
				new Integer(60), thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestQDepthSetValue);
		meta.add(attrMeta);

		// requestRateSetValue / ClearValue
		attrMeta = newAttributeMetadata(AttributeId.requestRateSetValue, 39,
				new Long(25000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestRateClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.requestRateClearValue, 39,
				new Long(1000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestRateSetValue);
		meta.add(attrMeta);

		// responseRateSetValue / ClearValue
		attrMeta = newAttributeMetadata(AttributeId.responseRateSetValue, 39,
				new Long(80000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.responseRateClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.responseRateClearValue, 39,
				new Long(1000), thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.responseRateSetValue);
		meta.add(attrMeta);

		// put some read-only info
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		// These read-only attributes have no setter path. getObjectSummaries and getObject fill
		// them from show-reply fields such as distributed-cache, message-vpn and admin status.
		meta.add(newAttributeMetadata(AttributeId.cacheName, 2));
		meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.lostMessages, 2));
		meta.add(newAttributeMetadata(AttributeId.numInstancesUp, 2));
		meta.add(newAttributeMetadata(AttributeId.numInstancesConfigured, 2));
		meta.add(newAttributeMetadata(AttributeId.topicsConfigured, 2));

		// topicSubscriptions is retrieved according to the topic filter
		meta.add(newAttributeMetadata(AttributeId.topicSubscriptions, 283, new LinkedHashSet()));

		// newTopicAdvertisement
		meta.add(newAttributeMetadata(AttributeId.newTopicAdvertisement, 7, Boolean.FALSE));

		// globalCacheHeartbeatInterval
		document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHeartbeat().setSeconds(3);
		// The heartbeat element lives under global-caching, which is created here and reused by
		// the topic-lifetime block that follows. The heartbeat default is 3 seconds.
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHeartbeat().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.globalCacheHeartbeatInterval, 39,
				new Integer(3), schemaType);
		meta.add(attrMeta);

		// globalCacheTopicLifeTime
		document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().addNewTopicLifetime().setSeconds(2);
		// getGlobalCaching() relies on the element added in the heartbeat block above. The topic
		// lifetime defaults to 3600 seconds, held as a Long.
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getTopicLifetime().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.globalCacheTopicLifeTime, 39,
				new Long(3600), schemaType);
		meta.add(attrMeta);

		// globalCacheEnabled
		meta.add(newAttributeMetadata(AttributeId.globalCacheEnabled, 7, new Boolean(false)));

		// globalCacheTopicPrefixConfigured, globalCacheHomeCacheClustersConfigured
		meta.add(newAttributeMetadata(AttributeId.globalCacheTopicPrefixConfigured, 2));
		// Counts reported only when the show reply includes a global-caching section; otherwise
		// getObject leaves them as the null attribute value.
		meta.add(newAttributeMetadata(AttributeId.globalCacheHomeCacheClustersConfigured, 2));

		// globalCacheTopicPrefixes
		meta.add(newAttributeMetadata(AttributeId.globalCacheTopicPrefixes, 258));

		// performAction matches these action names by exact string comparison, so a rename here
		// must be repeated there.
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("noShutdown"));

		// The filter metadata attached to each set-valued attribute corresponds to the filter
		// classes getObject checks with instanceof when paging topics and prefixes.
		meta.add(AttributeId.topicSubscriptions, TopicFilter.getMeatadata());
		meta.add(AttributeId.globalCacheTopicPrefixes, ClusterGlobalTopicPagingFilter.getMeatadata());

		return meta;
	}

	/**
	 * Keeps the adapter in the superclass, which exposes it as m_protocolAdapter for every send
	 * below.
	 */
	protected Cluster(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the static table, so every instance shares the same metadata object.
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Resolves the cluster, cache and VPN names, builds a cache-cluster document with a shutdown
	 * or no-shutdown child, and sends it as a named action. Any other action name throws
	 * UnsupportedOperationException. The method returns null whenever it does not throw.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		// the name Binding passed in will be that of the cluster.
		DistinguishedName clusterDn = action.getManagedObjectInstance();
		// The cluster's DN parent is the distributed cache. The cache's msgVpn attribute is itself
		// a DN, and that DN's RDN value is the VPN name every command needs.
		String clusterName = (String) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		RpcDocument document = null;

		// Names must match the ActionMetadata entries registered in InitializeMeta.
		if (action.getName().equals("shutdown"))
		{
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			// A <shutdown/> child of cache-cluster disables the cluster's admin state.
			document.getRpc().getDistributedCache().getCacheCluster().addNewShutdown();

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
		} else if (action.getName().equals("noShutdown"))
		{
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			// The negated form, <no><shutdown/></no>, undoes the shutdown.
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewShutdown();

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
		} else
			throw new UnsupportedOperationException(action.getName());

		return null;
	}

	/**
	 * Creates the cluster with one create command under its cache. For a create-set request it
	 * then applies the topic subscriptions and every other given attribute as separate commands.
	 * The create has to be sent first, because each follow-up document addresses the cluster by
	 * name inside cache-cluster. Returns the DN computed from the request's attributes.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		// For a create, the superior object is the cache itself, so the cache DN comes straight
		// from the request, not from a parent lookup.
		DistinguishedName cacheDn = request.getSuperiorObjectInstance();
		DistinguishedName dn = nb.getDN(cacheDn, request.getAttributeList(), Meta);
		String clusterName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();

		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

		// Send command to create a cluster
		// createcache xml command: <rpc><distributed-cache
		// name="cachename" vpn-name="vpnname">
		// <create><cache-cluster name="newClusterName" /></create>
		// </distributed-cache></rpc>
		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		document.getRpc().getDistributedCache().addNewCreate().addNewCacheCluster().setName(clusterName);
		// If sendCreate throws, none of the attribute commands below are sent.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// Only a create-set request carries attribute values beyond the name, so a plain create
		// stops after the create command.
		if (request instanceof IMCreateSetRequest)
		{
			// Topic subscriptions are a set and go through the add path, one command per topic.
			// The scalar attributes go through replaceClusterAttrs next.
			addClusterAttrs(clusterName, cacheName, vpnName, dn, request.getSync(), request.getAttributeList());

			// global caching attributes are only sent when one of them is given
			boolean needToSetGlobalCacheAttrs = hasGlobalCacheAttrsToSet(request.getAttributeList(), null);
			// null is passed as the set-to-default set because a create only has given values, so
			// only the attribute list decides whether the global-caching commands are sent.
			replaceClusterAttrs(clusterName, cacheName, vpnName, dn, request.getAttributeList(), needToSetGlobalCacheAttrs);
		}
		return dn;
	}

	/**
	 * Deletes the cluster with a single <no><cache-cluster/></no> command under its distributed
	 * cache. The cluster DN is passed along so the adapter can relate the delete to the managed
	 * object.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

		// deletecache xml command: <rpc><distributed-cache
		// name="cachename" vpn-name="vpnName"><no><cache-cluster
		// name="new" /></no></distributed-cache></rpc>
		String clusterName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName cacheDn = request.getManagedObjectInstance().getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		// The negated cache-cluster element sits directly under distributed-cache, not inside a
		// cache-cluster element, which is why getSetCacheClusterDoc is not used here.
		document.getRpc().getDistributedCache().addNewNo().addNewCacheCluster().setName(clusterName);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
		return;
	}

	/**
	 * Applies a modification list in a fixed order: set removals, set additions, replacements,
	 * then resets to default. Each step can send several commands, and an exception in one step
	 * stops the later steps. Example: a topic that is both removed and added is sent as
	 * <no><topic/> and then <topic/>, so it ends up configured.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		String clusterName = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName cacheDn = request.getManagedObjectInstance().getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		// remove attrs from set.
		AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
		removeClusterAttrs(clusterName, cacheName, vpnName, dn, request.getSync(), removeAttrs);

		// add attrs to set
		AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
		addClusterAttrs(clusterName, cacheName, vpnName, dn, request.getSync(), addAttrs);

		// replace attrs
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		// The set-to-default ids feed two calls: they can turn on the global-caching commands and
		// they pick which <no> commands are sent.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		// global caching attributes are only sent when one of them is being changed
		boolean needToSetGlobalCacheAttrs = hasGlobalCacheAttrsToSet(replaceAttrs, attrIds);
		replaceClusterAttrs(clusterName, cacheName, vpnName, request.getManagedObjectInstance(), replaceAttrs, needToSetGlobalCacheAttrs);

		// handle any attributes set to default
		setToDefaultClusterAttrs(clusterName, cacheName, vpnName, request.getManagedObjectInstance(), attrIds, needToSetGlobalCacheAttrs);
	}

	/**
	 * Decides whether any global-caching command is needed. && binds tighter than ||, so the test
	 * reads: (replace list holds newTopicAdvertisement, heartbeat, topic lifetime or
	 * globalCacheEnabled) or (reset set holds heartbeat or topic lifetime). Example: replace list
	 * has only maxTopics and the reset set has globalCacheTopicLifeTime, which gives true. If both
	 * arguments are null, the result is false.
	 */
	private boolean hasGlobalCacheAttrsToSet(AttributeList replaceAttrs, Set<?> setToDefaultAttrs)
	{
		if (replaceAttrs != null && (replaceAttrs.get(AttributeId.newTopicAdvertisement) != null || replaceAttrs.get(AttributeId.globalCacheHeartbeatInterval) != null
				|| replaceAttrs.get(AttributeId.globalCacheTopicLifeTime) != null || replaceAttrs.get(AttributeId.globalCacheEnabled) != null)
				|| setToDefaultAttrs != null && (setToDefaultAttrs.contains(AttributeId.globalCacheHeartbeatInterval) || setToDefaultAttrs
						.contains(AttributeId.globalCacheTopicLifeTime)))
		{
			return true;
		}
		return false;
	}

	/**
	 * Sends one topic-add command per TopicSubscription in the topicSubscriptions attribute. Every
	 * other attribute in the list is ignored here. Under BEST_EFFORT, a duplicate topic or a
	 * "nothing to do" reply is skipped and the loop goes on. In any other mode the first failure
	 * propagates, and topics already sent are not undone.
	 */
	public void addClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException
	{
		// special handling for topicSubsciption's as it is a set of topics.
		Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicSubscriptions);
		if (topicSubscriptionsAttr != null)
		{
			// we have something to set...
			Set<?> topicSubscriptions = (Set<?>) topicSubscriptionsAttr.getAttrValue();
			// A null or empty set sends nothing.
			if (topicSubscriptions != null && topicSubscriptions.size() > 0)
			{
				Iterator<?> it = topicSubscriptions.iterator();
				while (it.hasNext())
				{
					// Elements must be TopicSubscription instances; any other element type fails
					// the cast with ClassCastException.
					TopicSubscription topic = (TopicSubscription) it.next();

					// create the request to set it
					// Cluster Topic xml command: <rpc>
					// <distributed-cache name="cachename" vpn-name="vpnname">
					// <cache-cluster name="clustername"><topic topic-str="dest"
					// /></cache-cluster></distributed-cache>
					// </rpc>
					RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
					document.getRpc().getDistributedCache().getCacheCluster().addNewTopic().setTopicStr(topic.getSubscription());
					try
					{
						// The adapter gets the attribute id and the topic object along with the
						// document, so it can report which item the reply refers to.
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.topicSubscriptions, topic);
					}
					catch (NoSuchObjectInstanceException e)
					{
						// Only a NoSuchObjectInstanceException whose message contains "nothing to
						// do" is tolerated, and only in BEST_EFFORT mode. The null check keeps a
						// message-less exception from failing inside the test. Any other such
						// exception is rethrown.
						if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT))
						{
							// Attempting to replace an existing item with the
							// same value, ignore
						}
						else
						{
							throw e;
						}
					}
					catch (DuplicateManagedObjectInstanceException e)
					{
						// In BEST_EFFORT mode, adding a topic that already exists is skipped, so a
						// partly overlapping set still adds the new topics.
						if (syncMode.equals(Sync.BEST_EFFORT))
						{
							// FALL THROUGH
						}
						else
						{
							throw e;
						}
					}
				}
			}
		}
	}

	/**
	 * Mirror of addClusterAttrs: each topic in the set is sent as <no><topic/></no>. In
	 * BEST_EFFORT mode a missing topic is ignored, whatever the exception message says. Otherwise
	 * the first failure stops the loop.
	 */
	public void removeClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException
	{
		// special handling for topicSubsciption's as it is a set of topics.
		Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicSubscriptions);
		if (topicSubscriptionsAttr != null)
		{
			// we have something to remove...
			Set<?> topicSubscriptions = (Set<?>) topicSubscriptionsAttr.getAttrValue();
			if (topicSubscriptions != null && topicSubscriptions.size() > 0)
			{
				Iterator<?> it = topicSubscriptions.iterator();
				while (it.hasNext())
				{
					TopicSubscription topic = (TopicSubscription) it.next();

					// create the request to remove it
					// Cluster Topic xml command: <rpc>
					// <distributed-cache name="cachename" vpn-name="vpnname">
					// <cache-cluster name="clustername"><no><topic topic-str="dest"
					// /></no></cache-cluster></distributed-cache> </rpc>
					RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
					// The negation wraps the topic element inside cache-cluster, so the document
					// still addresses one specific cluster.
					document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewTopic().setTopicStr(topic.getSubscription());
					try
					{
						// A removal goes through sendSet, not sendDelete, because it changes an
						// attribute of the cluster and does not delete a managed object.
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.topicSubscriptions, topic);
					}
					catch (NoSuchObjectInstanceException e)
					{
						// if delete an unexisting item, ok for BEST_EFFORT
						if (syncMode.equals(Sync.BEST_EFFORT))
						{
							// FALL THROUGH
						}
						else
						{
							throw e;
						}
					}
				}
			}
		}
	}

	/**
	 * Sends one command for each attribute present in attrs, in a fixed order: scalars, then
	 * threshold pairs, then the global-caching settings when needToSetGlobalCacheAttrs is true.
	 * Scalars are sent whenever present. Threshold pairs are sent only when a value is non-null,
	 * and a pair with both values goes out in one command. An exception from any send stops the
	 * remaining commands.
	 */
	public void replaceClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn, AttributeList attrs,
			boolean needToSetGlobalCacheAttrs) throws IMException
	{
		// dtoOverride
		Attribute dtoOverrideAttr = attrs.get(AttributeId.dtoOverride);
		if (dtoOverrideAttr != null)
		{
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Boolean dtoOverride = (Boolean) dtoOverrideAttr.getAttrValue();
			// true adds <deliver-to-one-override/> and false adds the negated form. The value is
			// unboxed, so it must be a Boolean.
			if (dtoOverride)
				document.getRpc().getDistributedCache().getCacheCluster().addNewDeliverToOneOverride();
			else
				document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewDeliverToOneOverride();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dtoOverride, dtoOverride);
		}

		// maxMemory
		Attribute maxMemoryAttr = attrs.get(AttributeId.maxMemory);
		if (maxMemoryAttr != null)
		{
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Long maxMemory = (Long) maxMemoryAttr.getAttrValue();
			// The value must be a Long, as registered in the metadata; a different numeric type
			// fails the cast.
			document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMemory().setMegabytes(maxMemory.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemory, maxMemory);
		}

		// maxMsgsPerTopic
		Attribute maxMsgsPerTopicAttr = attrs.get(AttributeId.maxMsgsPerTopic);
		if (maxMsgsPerTopicAttr != null)
		{
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Integer maxMsgsPerTopic = (Integer) maxMsgsPerTopicAttr.getAttrValue();
			// Integer values here and for maxTopics and requestQDepth are unboxed into the schema
			// setters.
			document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMessagesPerTopic().setNumMessages(maxMsgsPerTopic);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMsgsPerTopic, maxMsgsPerTopic);
		}

		// maxTopics
		Attribute maxTopicsAttr = attrs.get(AttributeId.maxTopics);
		if (maxTopicsAttr != null)
		{
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Integer maxTopics = (Integer) maxTopicsAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewMaxTopics().setNumTopics(maxTopics);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopics, maxTopics);
		}

		// msgLifeTime
		Attribute msgLifeTimeAttr = attrs.get(AttributeId.msgLifeTime);
		if (msgLifeTimeAttr != null)
		{
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Long msgLifeTime = (Long) msgLifeTimeAttr.getAttrValue();
			// A lifetime of 0 is sent as <no><message-lifetime/> instead of setSeconds(0).
			// Example: 0 sends the negated element; 300 sends setSeconds(300).
			if (msgLifeTime == 0)
			{
				document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMessageLifetime();
			} else
			{
				document.getRpc().getDistributedCache().getCacheCluster().addNewMessageLifetime().setSeconds(msgLifeTime.longValue());
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgLifeTime, msgLifeTime);
		}

		// requestQDepth
		Attribute requestQDepthAttr = attrs.get(AttributeId.requestQDepth);
		if (requestQDepthAttr != null)
		{
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			Integer requestQDepth = (Integer) requestQDepthAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewRequestQueueDepth().setNumMessages(requestQDepth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepth, requestQDepth);
		}

		// dataByteRateSetValue/ClearValue
		Attribute dataByteRateSVAttr = attrs.get(AttributeId.dataByteRateSetValue);
		Attribute dataByteRateCVAttr = attrs.get(AttributeId.dataByteRateClearValue);

		// Three cases per pair. When both values are non-null, one document carries set and clear
		// together and is reported under the set-value id. When only one is non-null, that one is
		// sent under its own id. When neither is, nothing is sent. Example: set 300000000 with
		// clear 200000000 makes one command.
		if (dataByteRateSVAttr != null && dataByteRateSVAttr.getAttrValue() != null && dataByteRateCVAttr != null && dataByteRateCVAttr.getAttrValue() != null)
		{
			Long svValue = (Long) dataByteRateSVAttr.getAttrValue();
			Long cvValue = (Long) dataByteRateCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds().setSetValue(svValue.longValue());
			// This reads back the thresholds element created on the previous line, so the two
			// lines must stay in this order.
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getDataByteRate().getThresholds().setClearValue(cvValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataByteRateSetValue, svValue);
		} else if (dataByteRateSVAttr != null && dataByteRateSVAttr.getAttrValue() != null)
		{
			Long svValue = (Long) dataByteRateSVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds().setSetValue(svValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataByteRateSetValue, svValue);
		} else if (dataByteRateCVAttr != null && dataByteRateCVAttr.getAttrValue() != null)
		{
			Long cvValue = (Long) dataByteRateCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds().setClearValue(cvValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataByteRateClearValue, cvValue);
		}

		// dataMsgRateSetValue/ClearValue
		Attribute dataMsgRateSVAttr = attrs.get(AttributeId.dataMsgRateSetValue);
		Attribute dataMsgRateCVAttr = attrs.get(AttributeId.dataMsgRateClearValue);

		// Same three-way choice for the data message rate thresholds, again with Long values.
		if (dataMsgRateSVAttr != null && dataMsgRateSVAttr.getAttrValue() != null && dataMsgRateCVAttr != null && dataMsgRateCVAttr.getAttrValue() != null)
		{
			Long svValue = (Long) dataMsgRateSVAttr.getAttrValue();
			Long cvValue = (Long) dataMsgRateCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewThresholds().setSetValue(svValue.longValue());
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getDataMessageRate().getThresholds().setClearValue(cvValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataMsgRateSetValue, svValue);
		} else if (dataMsgRateSVAttr != null && dataMsgRateSVAttr.getAttrValue() != null)
		{
			Long svValue = (Long) dataMsgRateSVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewThresholds().setSetValue(svValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataMsgRateSetValue, svValue);
		} else if (dataMsgRateCVAttr != null && dataMsgRateCVAttr.getAttrValue() != null)
		{
			Long cvValue = (Long) dataMsgRateCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewThresholds().setClearValue(cvValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataMsgRateClearValue, cvValue);
		}

		// maxMemorySetValue/ClearValue
		Attribute maxMemorySVAttr = attrs.get(AttributeId.maxMemorySetValue);
		Attribute maxMemoryCVAttr = attrs.get(AttributeId.maxMemoryClearValue);

		// Max-memory thresholds are Integer percentages, and the same three-way choice applies.
		if (maxMemorySVAttr != null && maxMemorySVAttr.getAttrValue() != null && maxMemoryCVAttr != null && maxMemoryCVAttr.getAttrValue() != null)
		{
			Integer svValue = (Integer) maxMemorySVAttr.getAttrValue();
			Integer cvValue = (Integer) maxMemoryCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewThresholds().setSetValue(svValue.intValue());
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getMaxMemory().getThresholds().setClearValue(cvValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemorySetValue, svValue);
		} else if (maxMemorySVAttr != null && maxMemorySVAttr.getAttrValue() != null)
		{
			Integer svValue = (Integer) maxMemorySVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewThresholds().setSetValue(svValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemorySetValue, svValue);
		} else if (maxMemoryCVAttr != null && maxMemoryCVAttr.getAttrValue() != null)
		{
			Integer cvValue = (Integer) maxMemoryCVAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewThresholds().setClearValue(cvValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemoryClearValue, cvValue);
		}

		// maxTopicsSetValue/ClearValue
		Attribute maxTopicsSVAttr = attrs.get(AttributeId.maxTopicsSetValue);
		Attribute maxTopicsCVAttr = attrs.get(AttributeId.maxTopicsClearValue);

		// Same pattern for the max-topics percentage thresholds.
		if (maxTopicsSVAttr != null && maxTopicsSVAttr.getAttrValue() != null && maxTopicsCVAttr != null && maxTopicsCVAttr.getAttrValue() != null)
		{
			Integer svValue = (Integer) maxTopicsSVAttr.getAttrValue();
			Integer cvValue = (Integer) maxTopicsCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewThresholds().setSetValue(svValue.intValue());
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getMaxTopics().getThresholds().setClearValue(cvValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopicsSetValue, svValue);
		} else if (maxTopicsSVAttr != null && maxTopicsSVAttr.getAttrValue() != null)
		{
			Integer svValue = (Integer) maxTopicsSVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewThresholds().setSetValue(svValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopicsSetValue, svValue);
		} else if (maxTopicsCVAttr != null && maxTopicsCVAttr.getAttrValue() != null)
		{
			Integer cvValue = (Integer) maxTopicsCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewThresholds().setClearValue(cvValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopicsClearValue, cvValue);
		}

		// requestQDepthSetValue/ClearValue
		Attribute requestQDepthSVAttr = attrs.get(AttributeId.requestQDepthSetValue);
		Attribute requestQDepthCVAttr = attrs.get(AttributeId.requestQDepthClearValue);

		// Same pattern for the request-queue-depth percentage thresholds.
		if (requestQDepthSVAttr != null && requestQDepthSVAttr.getAttrValue() != null && requestQDepthCVAttr != null && requestQDepthCVAttr.getAttrValue() != null)
		{
			Integer svValue = (Integer) requestQDepthSVAttr.getAttrValue();
			Integer cvValue = (Integer) requestQDepthCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewThresholds().setSetValue(svValue.intValue());
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getRequestQueueDepth().getThresholds().setClearValue(cvValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepthSetValue, svValue);
		} else if (requestQDepthSVAttr != null && requestQDepthSVAttr.getAttrValue() != null)
		{
			Integer svValue = (Integer) requestQDepthSVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewThresholds().setSetValue(svValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepthSetValue, svValue);
		} else if (requestQDepthCVAttr != null && requestQDepthCVAttr.getAttrValue() != null)
		{
			Integer cvValue = (Integer) requestQDepthCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewThresholds().setClearValue(cvValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepthClearValue, cvValue);
		}

		// requestRateSetValue/ClearValue
		Attribute requestRateSVAttr = attrs.get(AttributeId.requestRateSetValue);
		Attribute requestRateCVAttr = attrs.get(AttributeId.requestRateClearValue);

		// Request-rate thresholds are Long counts, with the same three-way choice.
		if (requestRateSVAttr != null && requestRateSVAttr.getAttrValue() != null && requestRateCVAttr != null && requestRateCVAttr.getAttrValue() != null)
		{
			Long svValue = (Long) requestRateSVAttr.getAttrValue();
			Long cvValue = (Long) requestRateCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewThresholds().setSetValue(svValue.longValue());
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getRequestRate().getThresholds().setClearValue(cvValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestRateSetValue, svValue);
		} else if (requestRateSVAttr != null && requestRateSVAttr.getAttrValue() != null)
		{
			Long svValue = (Long) requestRateSVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewThresholds().setSetValue(svValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestRateSetValue, svValue);
		} else if (requestRateCVAttr != null && requestRateCVAttr.getAttrValue() != null)
		{
			Long cvValue = (Long) requestRateCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewThresholds().setClearValue(cvValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestRateClearValue, cvValue);
		}

		// responseRateSetValue/ClearValue
		Attribute responseRateSVAttr = attrs.get(AttributeId.responseRateSetValue);
		Attribute responseRateCVAttr = attrs.get(AttributeId.responseRateClearValue);

		// Response-rate thresholds are handled last among the pairs, with the same three-way
		// choice.
		if (responseRateSVAttr != null && responseRateSVAttr.getAttrValue() != null && responseRateCVAttr != null && responseRateCVAttr.getAttrValue() != null)
		{
			Long svValue = (Long) responseRateSVAttr.getAttrValue();
			Long cvValue = (Long) responseRateCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewThresholds().setSetValue(svValue.longValue());
			document.getRpc().getDistributedCache().getCacheCluster().getEvent().getResponseRate().getThresholds().setClearValue(cvValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.responseRateSetValue, svValue);
		} else if (responseRateSVAttr != null && responseRateSVAttr.getAttrValue() != null)
		{
			Long svValue = (Long) responseRateSVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewThresholds().setSetValue(svValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.responseRateSetValue, svValue);
		} else if (responseRateCVAttr != null && responseRateCVAttr.getAttrValue() != null)
		{
			Long cvValue = (Long) responseRateCVAttr.getAttrValue();
			RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewThresholds().setClearValue(cvValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.responseRateClearValue, cvValue);
		}

		// Callers compute this flag from the same attribute list, so it is true whenever any of
		// the four replaceable global attributes below is present. Each one is still checked on
		// its own.
		if (needToSetGlobalCacheAttrs)
		{
			Attribute newTopicAdAttr = attrs.get(AttributeId.newTopicAdvertisement);
			if (newTopicAdAttr != null)
			{
				Boolean newTopicAdAttrValue = (Boolean) newTopicAdAttr.getAttrValue();
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				// Enabled sends <new-topic-advertisement/> and disabled sends the negated element,
				// as the command shapes below show.
				if (newTopicAdAttrValue)
				{
					// to set new-topic-advertisement = enabled, command: <rpc>
					// <distributed-cache name="cachename" vpn-name="vpnname">
					// <cache-cluster name="clustername">
					// <new-topic-advertisement /> </cache-cluster>
					// </distributed-cache> </rpc>
					document.getRpc().getDistributedCache().getCacheCluster().addNewNewTopicAdvertisement();
				} else
				{
					// to set new-topic-advertisement = disabled, command: <rpc>
					// <distributed-cache name="cachename" vpn-name="vpnname">
					// <cache-cluster name="clustername">
					// <no><new-topic-advertisement /></no> </cache-cluster>
					// </distributed-cache> </rpc>
					document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewNewTopicAdvertisement();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.newTopicAdvertisement, newTopicAdAttrValue);
			}

			Attribute globalCacheEnabledAttr = attrs.get(AttributeId.globalCacheEnabled);
			if (globalCacheEnabledAttr != null)
			{
				Boolean globalCacheEnabled = (Boolean) globalCacheEnabledAttr.getAttrValue();
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				// The mapping is inverted on the wire: enabled sends <no><shutdown/></no> under
				// global-caching, and disabled sends <shutdown/>.
				if (globalCacheEnabled)
				{
					// to set global-caching admin-status = enabled, command: <rpc>
					// <distributed-cache name="cachename" vpn-name="vpnname">
					// <cache-cluster name="clustername">
					// <global-caching><no><shutdown /></no> </global-caching></cache-cluster>
					// </distributed-cache> </rpc>
					document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewShutdown();
				} else
				{
					// to set global-caching admin-status = disabled, command: <rpc>
					// <distributed-cache name="cachename" vpn-name="vpnname">
					// <cache-cluster name="clustername">
					// <global-caching><shutdown /></global-caching>
					// </cache-cluster>
					// </distributed-cache> </rpc>
					document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewShutdown();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalCacheEnabled, globalCacheEnabled);
			}

			// globalCacheHeartbeatInterval
			Attribute globalCacheHeartbeatAttr = attrs.get(AttributeId.globalCacheHeartbeatInterval);
			if (globalCacheHeartbeatAttr != null)
			{
				Integer heartbeatValue = (Integer) globalCacheHeartbeatAttr.getAttrValue();
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				// Each global-caching value gets its own document with a fresh global-caching
				// element.
				document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHeartbeat().setSeconds(heartbeatValue.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalCacheHeartbeatInterval, heartbeatValue);
			}

			// globalCacheTopicLifeTime
			Attribute globalCacheTopicLifeTimeAttr = attrs.get(AttributeId.globalCacheTopicLifeTime);
			if (globalCacheTopicLifeTimeAttr != null)
			{
				Long topicLifeTimeValue = (Long) globalCacheTopicLifeTimeAttr.getAttrValue();
				RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				// The topic lifetime is a Long in seconds, matching its metadata default of 3600.
				document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewTopicLifetime().setSeconds(topicLifeTimeValue.longValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalCacheTopicLifeTime, topicLifeTimeValue);
			}
		}
	}

	/**
	 * Sends one <no> command for each reset id that this method handles, in a fixed order.
	 * Threshold resets are keyed only on the set-value ids, and one <no><thresholds/> command
	 * covers both the set and clear value of that event. A clear-value id alone in attrIds sends
	 * nothing here. Global-caching resets are sent only when needToSetGlobalCacheAttrs is true.
	 */
	public void setToDefaultClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn, Set<?> attrIds, boolean needToSetGlobalCacheAttrs) throws IMException
	{
		RpcDocument document = null;

		// dataByteRateSetValue
		if (attrIds.contains(AttributeId.dataByteRateSetValue))
		{
			// remove the data-byte-rate event thresholds
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			// The negation sits inside the event's data-byte-rate element, so only that event's
			// thresholds are reset.
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataByteRateSetValue, "");
		}

		// dataMsgRateSetValue
		if (attrIds.contains(AttributeId.dataMsgRateSetValue))
		{
			// remove the data-message-rate event thresholds
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dataMsgRateSetValue, "");
		}

		// maxMemorySetValue
		if (attrIds.contains(AttributeId.maxMemorySetValue))
		{
			// remove the max-memory event thresholds
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemorySetValue, "");
		}

		// maxTopicsSetValue
		if (attrIds.contains(AttributeId.maxTopicsSetValue))
		{
			// remove the max-topics event thresholds
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopicsSetValue, "");
		}

		// requestQDepthSetValue
		if (attrIds.contains(AttributeId.requestQDepthSetValue))
		{
			// remove the request-queue-depth event thresholds
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepthSetValue, "");
		}

		// requestRateSetValue
		if (attrIds.contains(AttributeId.requestRateSetValue))
		{
			// remove the request-rate event thresholds
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestRateSetValue, "");
		}

		// responseRateSetValue
		if (attrIds.contains(AttributeId.responseRateSetValue))
		{
			// remove the response-rate event thresholds
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.responseRateSetValue, "");
		}

		// Scalar resets use <no> directly under cache-cluster. Each present id gets its own
		// document, so one failure stops the later resets.
		if (attrIds.contains(AttributeId.maxMemory))
		{
			// reset max memory to its default with <no>
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMaxMemory();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMemory, "");
		}

		if (attrIds.contains(AttributeId.maxMsgsPerTopic))
		{
			// reset max messages per topic to its default with <no>
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMaxMessagesPerTopic();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxMsgsPerTopic, "");
		}

		if (attrIds.contains(AttributeId.maxTopics))
		{
			// reset max topics to its default with <no>
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMaxTopics();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTopics, "");
		}

		if (attrIds.contains(AttributeId.msgLifeTime))
		{
			// reset message lifetime to its default with <no>
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMessageLifetime();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgLifeTime, "");
		}

		if (attrIds.contains(AttributeId.requestQDepth))
		{
			// reset request queue depth to its default with <no>
			document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewRequestQueueDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.requestQDepth, "");
		}

		// In the set-request path this flag is true whenever heartbeat or topic lifetime is in
		// attrIds, so these two checks decide on their own what is sent.
		if (needToSetGlobalCacheAttrs)
		{
			if (attrIds.contains(AttributeId.globalCacheHeartbeatInterval))
			{
				// reset the global-caching heartbeat to its default with <no>
				document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewHeartbeat();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalCacheHeartbeatInterval, "");
			}

			if (attrIds.contains(AttributeId.globalCacheTopicLifeTime))
			{
				// reset the global-caching topic lifetime to its default with <no>
				document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewTopicLifetime();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalCacheTopicLifeTime, "");
			}
		}
	}

	/**
	 * Returns a new document whose distributed-cache (name and VPN) holds an empty cache-cluster
	 * element for the given cluster. Callers add exactly one child under cache-cluster before
	 * sending, and because each call builds a fresh document, no two sends share elements.
	 */
	private RpcDocument getSetCacheClusterDoc(String cacheName, String vpnName, String clusterName)
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
		return document;
	}

	// get the summary information.
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// request the clusters of the cache that match the name (or all of
		// them when no name is given)
		// command: show distributed-cache “cache-name” cache-cluster “name*”
		// detail
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// A null name from the request means list every cluster in the cache.
		String clusterName = getName(request);
		// In a summary request the managed object instance is the cache, not a cluster, so the
		// cache's name binding is looked up directly from it.
		DistinguishedName cacheDn = request.getManagedObjectInstance();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		SEMPProtocolResponse response = null;
		// With no name the query uses "*" and calls the two-argument sendGet with false. A named
		// query uses the one-argument form.
		if (clusterName == null)
		{
			document.addNewRpc().addNewShow().addNewCacheCluster().setName("*");
			document.getRpc().getShow().getCacheCluster().addNewDetail();
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		} else
		{
			document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
			document.getRpc().getShow().getCacheCluster().addNewDetail();

			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// With no matching clusters, retList is left unchanged and no exception is thrown.
		int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();
		if (num > 0)
		{
			for (int i = 0; i < num; i++)
			{
				CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
				AttributeList attrList = new AttributeList();
				// The summary carries only the name, owner names, status and counters.
				// Configuration values and thresholds are left to getObject.
				attrList.add(AttributeId.name, clusterType.getName());
				attrList.add(AttributeId.cacheName, clusterType.getDistributedCache());
				attrList.add(AttributeId.msgVpnName, clusterType.getMessageVpn());
				attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
				attrList.add(AttributeId.numInstancesUp, Long.valueOf(clusterType.getNumInstancesUp()));
				attrList.add(AttributeId.numInstancesConfigured, Long.valueOf(clusterType.getNumInstancesConfigured()));
				attrList.add(AttributeId.topicsConfigured, Long.valueOf(clusterType.getNumTopicsConfigured()));
				attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());

				// The DN comes from the attributes just read, using the reply's cluster name under
				// the request's cache DN.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				// The first attribute-value assertion of the new RDN is added so the naming
				// attribute appears in the returned list as well.
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

	/**
	 * Fetches one cluster in detail and builds its full attribute list. Topic subscriptions and
	 * global topic prefixes each need a separate paged query, which runs unless the request filter
	 * excludes that attribute. A missing cluster, or a reply entry whose name, cache or VPN
	 * differs, throws NoSuchObjectInstanceException.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// try to find on the appliance a cluster that matches the DN specified. If it is found
		// then create an object representing it and add it to the list.
		DistinguishedName dn = request.getManagedObjectInstance();
		String clusterName = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName cacheDn = request.getManagedObjectInstance().getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
		document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
		document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
		document.getRpc().getShow().getCacheCluster().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// An empty cache-clusters list in the reply means the cluster does not exist.
		if (replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() == 0)
			throw new NoSuchObjectInstanceException("Cluster doesn't exist", com.dorlavan.im.objects.router.Cluster.class, dn);

		AttributeList attrList = new AttributeList();
		CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);
		String retname = clusterType.getName();
		String retCacheName = clusterType.getDistributedCache();
		String retVpnName = clusterType.getMessageVpn();
		// Only the first reply entry is checked, and all three names must match exactly, or the
		// cluster is treated as not found.
		if (retname.equals(clusterName) && retCacheName.equals(cacheName) && retVpnName.equals(vpnName))
		{
			attrList.add(AttributeId.name, retname);
			attrList.add(AttributeId.cacheName, retCacheName);
			attrList.add(AttributeId.msgVpnName, retVpnName);
			attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
			attrList.add(AttributeId.numInstancesUp, Long.valueOf(clusterType.getNumInstancesUp()));
			attrList.add(AttributeId.numInstancesConfigured, Long.valueOf(clusterType.getNumInstancesConfigured()));
			attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());

			// Only the ENABLED enum value gives true; any other value gives false.
			if (clusterType.getDeliverToOneOverride().equals(DeliverToOneOverride.ENABLED))
				attrList.add(AttributeId.dtoOverride, Boolean.TRUE);
			else
				attrList.add(AttributeId.dtoOverride, Boolean.FALSE);
			attrList.add(AttributeId.maxMemory, new Long(clusterType.getMaxMemory()));
			attrList.add(AttributeId.maxMsgsPerTopic, new Integer(clusterType.getMaxMessagesPerTopic()));
			attrList.add(AttributeId.maxTopics, new Integer(clusterType.getMaxTopics()));
			// message lifetime does not always come back as a valid number
			try
			{
				attrList.add(AttributeId.msgLifeTime, new Long(clusterType.getMessageLifetime()));
			} catch (NumberFormatException e)
			{
				// An unparsable lifetime is reported as 0, the registered default and the value
				// that replaceClusterAttrs sends as <no><message-lifetime/>.
				attrList.add(AttributeId.msgLifeTime, new Long(0));
			}
			attrList.add(AttributeId.requestQDepth, new Integer(clusterType.getRequestQueueDepth()));
			attrList.add(AttributeId.topicsConfigured, Long.valueOf(clusterType.getNumTopicsConfigured()));

			// Each event's set and clear values are copied as Long for counts and Integer for
			// percentages, matching the metadata and the casts in replaceClusterAttrs.
			EventThresholds events = clusterType.getEventThresholds();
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

			// New Topic Advertisement may be missing from the reply; the value is null in that case.
			if (clusterType.isSetNewTopicAdvertisement())
				attrList.add(AttributeId.newTopicAdvertisement, Boolean.valueOf(clusterType.getNewTopicAdvertisement().equalsIgnoreCase("enabled")));
			else
				attrList.add(AttributeId.newTopicAdvertisement, NullAttributeValue.onlyInstance);

			// global-caching settings default to null and are filled in only when
			// the reply contains them.
			attrList.add(AttributeId.globalCacheHeartbeatInterval, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.globalCacheTopicLifeTime, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.globalCacheEnabled, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.globalCacheTopicPrefixConfigured, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured, NullAttributeValue.onlyInstance);
			// When the global-caching section is present, its values are added after the null
			// entries above for the same ids.
			if (clusterType.isSetGlobalCaching())
			{
				attrList.add(AttributeId.globalCacheHeartbeatInterval, Integer.valueOf(clusterType.getGlobalCaching().getHeartbeatInterval()));
				attrList.add(AttributeId.globalCacheTopicLifeTime, Long.valueOf(clusterType.getGlobalCaching().getTopicLifetime()));
				// The global-caching admin status counts as enabled only when it equals "enabled",
				// ignoring case.
				attrList.add(AttributeId.globalCacheEnabled, Boolean.valueOf(clusterType.getGlobalCaching().getAdminStatus().equalsIgnoreCase("enabled")));
				attrList.add(AttributeId.globalCacheTopicPrefixConfigured, Long.valueOf(clusterType.getGlobalCaching().getNumTopicPrefixesConfigured()));
				attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured, Long.valueOf(clusterType.getGlobalCaching().getNumHomeCacheClustersConfigured()));
			}

			// if the filter excludes the topic subscriptions or global cache topic prefixes, then don't retrieve them
			boolean excludeTopicSubscription = isExcluded(request.getFilter(), AttributeId.topicSubscriptions);
			boolean excludeGlobalTopicPrefix = isExcluded(request.getFilter(), AttributeId.globalCacheTopicPrefixes);

			if (excludeTopicSubscription)
			{
				attrList.add(AttributeId.topicSubscriptions, NullAttributeValue.onlyInstance);
			} else
			{
				// now we have to make a list of the topic subscriptions and add that.
				// Command: show distributed-cache “the cache-name” cache-cluster “the cluster-name”
				// type local topic “*”

				document = IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
				document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
				document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
				document.getRpc().getShow().getCacheCluster().addNewTopics();

				// Get filter settings for topic
				Filter filter = request.getFilter();
				// -1 means no limit was given, 0 means return an empty set without a query, and a
				// positive number becomes the reply size limit. Example: a TopicFilter with count
				// 50 sends number 50; with no TopicFilter, count stays -1 and no number is sent.
				int count = -1;
				String topicPattern = null;
				String topicString = null;
				// Only a TopicFilter supplies topic paging settings. Any other filter type leaves
				// the defaults, so all local topics are requested.
				if (filter instanceof TopicFilter)
				{
					TopicFilter tfilter = (TopicFilter) filter;
					count = tfilter.getCount();
					topicPattern = tfilter.getTopicPattern();
					topicString = tfilter.getTopicString();
				}
				// A count of 0 yields an empty LinkedHashSet and sends no topic query.
				if ((count == 0))
				{
					// not requesting any topic supscription
					attrList.add(AttributeId.topicSubscriptions, new LinkedHashSet());
				} else
				{
					// only selecting local topic subscriptions
					if (topicPattern != null && topicPattern.length() > 0)
					{
						// An empty pattern is treated like no pattern, and the query is not
						// narrowed.
						document.getRpc().getShow().getCacheCluster().setTopicPattern(topicPattern);
					}
					// The type and local children limit the reply to the cluster's local topic
					// subscriptions.
					document.getRpc().getShow().getCacheCluster().addNewType();
					document.getRpc().getShow().getCacheCluster().addNewLocal();

					// A non-empty last topic string from the caller makes the query resume after
					// that topic, identified by VPN, cache, cluster and topic string.
					if (topicString != null && topicString.length() > 0)
					{
						// continue paging after the last topic-str we received
						document.getRpc().getShow().getCacheCluster().setFollowingVpnName(vpnName);
						document.getRpc().getShow().getCacheCluster().setFollowingCacheName(cacheName);
						document.getRpc().getShow().getCacheCluster().setFollowingCacheClusterName(clusterName);
						document.getRpc().getShow().getCacheCluster().setFollowingLocalTopicString(topicString);
					}

					if ((count > 0))
					{
						// take no more than <number> of topics
						document.getRpc().getShow().getCacheCluster().setNumber(count);
					}

					// SEMPParsers for paging
					ClusterTopicSEMPParser parser = null;
					try
					{
						// The parser takes the filter so it can collect subscriptions from the
						// reply. Any construction exception is wrapped in an IMException.
						parser = new ClusterTopicSEMPParser(filter);
					} catch (Exception e)
					{
						throw new IMException(e.getMessage(), e);
					}
					// send show cache-cluster topic query to retrive the topic subscription
					response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

					// The parser gathers subscriptions while the reply is processed, so they are
					// read only after sendGet returns.
					attrList.add(AttributeId.topicSubscriptions, parser.getSubscriptions());
				}
			}

			// retrieve the global topic prefixes unless the filter excludes them
			if (excludeGlobalTopicPrefix)
			{
				attrList.add(AttributeId.globalCacheTopicPrefixes, NullAttributeValue.onlyInstance);
			} else
			{
				// A separate query with type global lists the cluster's global topic prefixes.
				document = IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
				document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
				document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
				document.getRpc().getShow().getCacheCluster().addNewTopics();
				document.getRpc().getShow().getCacheCluster().addNewType();
				document.getRpc().getShow().getCacheCluster().addNewGlobal();

				// Get filter settings for topic prefixes
				Filter filter = request.getFilter();
				// Same count rules as the topic query, taken from a
				// ClusterGlobalTopicPagingFilter. A request carries only one filter, so when it is
				// a TopicFilter this prefix query runs with count -1 and no narrowing, and the
				// reverse also holds.
				int count = -1;
				String topicPattern = null;
				String homeCacheClusterName = null;
				String fwGlobalTopicString = null;
				String fwHomeCacheCluster = null;
				if (filter instanceof ClusterGlobalTopicPagingFilter)
				{
					ClusterGlobalTopicPagingFilter tfilter = (ClusterGlobalTopicPagingFilter) filter;
					count = tfilter.getCount();
					topicPattern = tfilter.getTopicPattern();
					homeCacheClusterName = tfilter.getHomeCacheClusterName();
					fwGlobalTopicString = tfilter.getFwGlobalTopicString();
					fwHomeCacheCluster = tfilter.getFwHomeCacheClusterName();
				}
				if ((count == 0))
				{
					// not requesting any topic prefixes
					attrList.add(AttributeId.globalCacheTopicPrefixes, new LinkedHashSet());
				} else
				{
					// only selecting global topic prefixes
					// initialize the filter as required
					if (topicPattern != null && topicPattern.length() > 0)
					{
						document.getRpc().getShow().getCacheCluster().setTopicPattern(topicPattern);
					}
					// A non-empty home cache cluster name limits the prefixes to those of that
					// home cluster.
					if (homeCacheClusterName != null && homeCacheClusterName.length() > 0)
					{
						document.getRpc().getShow().getCacheCluster().setHomeCacheClusterName(homeCacheClusterName);
					}

					// Resuming needs both the last global topic string and its home cache cluster
					// name, and both go into the following-* fields.
					if (fwGlobalTopicString != null && fwGlobalTopicString.length() > 0)
					{
						// continue paging after the last topic-str and home cache cluster we received
						document.getRpc().getShow().getCacheCluster().setFollowingVpnName(vpnName);
						document.getRpc().getShow().getCacheCluster().setFollowingCacheName(cacheName);
						document.getRpc().getShow().getCacheCluster().setFollowingCacheClusterName(clusterName);
						document.getRpc().getShow().getCacheCluster().setFollowingGlobalTopicString(fwGlobalTopicString);
						document.getRpc().getShow().getCacheCluster().setFollowingGlobalHomeCacheClusterName(fwHomeCacheCluster);
					}

					if ((count > 0))
					{
						// take no more than <number> of topics
						document.getRpc().getShow().getCacheCluster().setNumber(count);
					}

					// SEMPParsers for paging
					ClusterGlobalCacheTopicPrefixSEMPParser parser = null;
					try
					{
						// Construction failures are wrapped in IMException, as for the topic
						// parser.
						parser = new ClusterGlobalCacheTopicPrefixSEMPParser(filter, false);
					} catch (Exception e)
					{
						throw new IMException(e.getMessage(), e);
					}
					// send show cache-cluster global topic query to retrieve the topic prefixes
					response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

					// Prefixes are read from the parser after sendGet has processed the reply.
					attrList.add(AttributeId.globalCacheTopicPrefixes, parser.getTopicPrefixes());
				}
			}

			// create the object and add the attributes
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		} else
		{
			// Reached when the first reply entry differs in name, cache or VPN from the requested
			// cluster.
			throw new NoSuchObjectInstanceException("Cluster doesn't exist", com.dorlavan.im.objects.router.Cluster.class, dn);
		}
	}

}
