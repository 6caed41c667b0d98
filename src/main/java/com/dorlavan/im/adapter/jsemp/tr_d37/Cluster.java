/*
 * Turns cache-cluster requests from the management layer into SEMP XML documents and sends them
 * through the protocol adapter inherited from JSEMPObject. A static metadata table describes the
 * cluster's attributes, actions, child bindings and filters, and the instance methods handle
 * create, delete, set, action and get requests. Each method first works out the cluster, parent
 * cache and message-VPN names from distinguished names, because every SEMP command names a cluster
 * by all three. Writes go out as one small request per attribute, threshold pair or topic, each
 * built on a fresh document from getSetCacheClusterDoc, so a failure partway leaves the earlier
 * requests applied. A set request runs removals, additions, replacements and resets in that fixed
 * order, and a get joins a detail query with paged topic and global-prefix queries.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * The class declares no instance fields, so one instance can serve any cluster: every method
 * rebuilds the names it needs from the DN it is given and sends through the inherited
 * m_protocolAdapter.
 */
public class Cluster extends JSEMPObject implements com.dorlavan.im.objects.router.Cluster {

	/**
	 * Built once when the class is initialised and returned to every instance by getMetadata; if
	 * InitializeMeta throws, the class cannot be initialised at all.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the full metadata table: containment bindings, attribute metadata with XmlBeans
     * schema types, two actions, and the filter metadata for the two paged set-valued attributes.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        
        // Instantiate the meta object.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Create the containment association.
        Object[][] nbMappings = new Object[][]
        {
        { "CacheInstance-Cluster", 	com.dorlavan.im.objects.router.CacheInstance.class,	AttributeId.cacheInstanceId,new Integer(5),	new AttributeDNGenerator(AttributeId.name) },
        { "HomeCacheCluster-Cluster", com.dorlavan.im.objects.router.HomeCacheCluster.class,	AttributeId.homeCacheClusterId,new Integer(5),	new AttributeDNGenerator(AttributeId.name) }
        };
        // Registers the bindings against the router Cluster interface, not this adapter class, so
        // lookups by interface type find them.
        meta.add(com.dorlavan.im.objects.router.Cluster.class, nbMappings);

        // clusterId attribute
        meta.add(newAttributeMetadata(AttributeId.clusterId, 0));

		// This document exists only inside InitializeMeta and is never sent; the attribute blocks
		// below build just enough of it that each element exists and its schema type can be read
		// and stored with the attribute.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The name element has to be set before xgetName can return it, and its schema type is
		// then tied to the name attribute.
		document.addNewRpc().addNewDistributedCache().addNewCacheCluster().setName(" ");
		SchemaType schemaType = document.getRpc().getDistributedCache().getCacheCluster().xgetName().schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name,3,schemaType);
		meta.add(attrMeta);
		
		// dtoOverride gets a Boolean value and no schema type, since replaceClusterAttrs writes it
		// as the presence or absence of an element rather than as a typed value.
		attrMeta = newAttributeMetadata(AttributeId.dtoOverride,7,Boolean.FALSE);
		meta.add(attrMeta);
		
		// Each block from here repeats one step order: add the element under cache-cluster, set a
		// value so the child node exists, then read that child's schema type with the xget
		// accessor.
		document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMemory().setMegabytes(128);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMaxMemory().xgetMegabytes().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxMemory,39,new Long(2048),schemaType);
		meta.add(attrMeta);

		document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMessagesPerTopic().setNumMessages(2);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMaxMessagesPerTopic().xgetNumMessages().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxMsgsPerTopic,39,new Integer(1),schemaType);
		meta.add(attrMeta);

		document.getRpc().getDistributedCache().getCacheCluster().addNewMaxTopics().setNumTopics(2);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMaxTopics().xgetNumTopics().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxTopics,39,new Integer(2000000),schemaType);
		meta.add(attrMeta);
		
		// The message-lifetime schema type is read from the seconds child; replaceClusterAttrs
		// writes that same child for any value other than zero.
		document.getRpc().getDistributedCache().getCacheCluster().addNewMessageLifetime().setSeconds(3);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getMessageLifetime().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.msgLifeTime,39,new Long(0),schemaType);
		meta.add(attrMeta);
		
		document.getRpc().getDistributedCache().getCacheCluster().addNewRequestQueueDepth().setNumMessages(2);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().getRequestQueueDepth().xgetNumMessages().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.requestQDepth,39,new Integer(100000),schemaType);
		meta.add(attrMeta);
		
		// Two threshold schema types are taken from this document and shared: the count type from
		// the data-byte-rate set value serves the data-byte, data-message, request-rate and
		// response-rate pairs.
		document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds().setSetValue(2);
		SchemaType thresholdCountSchemaType = document.getRpc().getDistributedCache().getCacheCluster().getEvent().getDataByteRate().
			 getThresholds().xgetSetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.dataByteRateSetValue,39,new Long(250000000),thresholdCountSchemaType);
		// Each set value names its clear value as a SET_TO_DEFAULT dependency and the reverse,
		// which fits setToDefaultClusterAttrs: it looks only at the set-value id and removes the
		// whole thresholds element of the pair.
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataByteRateClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.dataByteRateClearValue,39,new Long(187500000),thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataByteRateSetValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.dataMsgRateSetValue,39,new Long(48000),thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataMsgRateClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.dataMsgRateClearValue,39,new Long(36000),thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.dataMsgRateSetValue);
		meta.add(attrMeta);
		
		// The percent type from the max-memory threshold serves the max-memory, max-topics and
		// request-queue-depth pairs, whose values are Integer, while the count pairs carry Long
		// values.
		document.getRpc().getDistributedCache().getCacheCluster().getEvent().addNewMaxMemory().addNewThresholds().setSetValue(2);
		SchemaType thresholdPercentSchemaType = document.getRpc().getDistributedCache().getCacheCluster().getEvent().getMaxMemory().
			 getThresholds().xgetSetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxMemorySetValue,39,new Integer(80),thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxMemoryClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.maxMemoryClearValue,39,new Integer(60),thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxMemorySetValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.maxTopicsSetValue,39,new Integer(80),thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxTopicsClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.maxTopicsClearValue,39,new Integer(60),thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxTopicsSetValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.requestQDepthSetValue,39,new Integer(80),thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestQDepthClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.requestQDepthClearValue,39,new Integer(60),thresholdPercentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestQDepthSetValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.requestRateSetValue,39,new Long(25000),thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestRateClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.requestRateClearValue,39,new Long(1000),thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.requestRateSetValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.responseRateSetValue,39,new Long(80000),thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.responseRateClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.responseRateClearValue,39,new Long(1000),thresholdCountSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.responseRateSetValue);
		meta.add(attrMeta);
		
		// These attributes are filled only from show replies in getObject and getObjectSummaries;
		// no write method here ever sends them, so they carry no schema type.
		meta.add(newAttributeMetadata(AttributeId.msgVpnName,2));
		meta.add(newAttributeMetadata(AttributeId.cacheName,2));
		meta.add(newAttributeMetadata(AttributeId.adminStatus,2));
		meta.add(newAttributeMetadata(AttributeId.lostMessages,2));        
		meta.add(newAttributeMetadata(AttributeId.numInstancesUp,2));
		meta.add(newAttributeMetadata(AttributeId.numInstancesConfigured,2));
		meta.add(newAttributeMetadata(AttributeId.topicsConfigured,2));
			
		// Topic subscriptions use an insertion-ordered set, and they are changed only by
		// addClusterAttrs and removeClusterAttrs, never by replaceClusterAttrs.
		meta.add(newAttributeMetadata(AttributeId.topicSubscriptions, 283, new LinkedHashSet()));
	
		// newTopicAdvertisement is written only when hasGlobalCacheAttrsToSet reports a
		// global-caching change, even though it sits directly under cache-cluster in the request.
		meta.add(newAttributeMetadata(AttributeId.newTopicAdvertisement,7,Boolean.FALSE));
		// Heartbeat and topic-lifetime schema types come from the global-caching element, the same
		// element replaceClusterAttrs and setToDefaultClusterAttrs write for these two attributes.
		document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHeartbeat().setSeconds(3);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().
			 getGlobalCaching().getHeartbeat().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.globalCacheHeartbeatInterval,39,new Integer(3),schemaType);
		meta.add(attrMeta);
		document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().addNewTopicLifetime().setSeconds(2);
		schemaType = document.getRpc().getDistributedCache().getCacheCluster().
			 getGlobalCaching().getTopicLifetime().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.globalCacheTopicLifeTime,39,new Long(3600),schemaType);
		meta.add(attrMeta);
		// globalCacheEnabled is inverted on the wire: replaceClusterAttrs sends global-caching no
		// shutdown for true and global-caching shutdown for false.
		meta.add(newAttributeMetadata(AttributeId.globalCacheEnabled,7,new Boolean(false)));
		// The prefix and home-cluster counts and the prefix set are only read back in getObject
		// and are never written here.
		meta.add(newAttributeMetadata(AttributeId.globalCacheTopicPrefixConfigured,2));
		meta.add(newAttributeMetadata(AttributeId.globalCacheHomeCacheClustersConfigured,2));
		meta.add(newAttributeMetadata(AttributeId.globalCacheTopicPrefixes,258));

        // Add the shutdown, noShutdown actions
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));

        // These two attributes are the ones getObject pages through, testing the request filter
        // for TopicFilter and ClusterGlobalTopicPagingFilter respectively.
        meta.add(AttributeId.topicSubscriptions, TopicFilter.getMeatadata());
        meta.add(AttributeId.globalCacheTopicPrefixes, ClusterGlobalTopicPagingFilter.getMeatadata());
        return meta;
    }
	
	/**
	 * Hands the adapter to JSEMPObject; every send in this class then goes through the inherited
	 * m_protocolAdapter.
	 */
	protected Cluster(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	/**
	 * Returns the shared static table, so changes made to it by a caller are seen by all
	 * instances.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
    /**
     * Runs shutdown or noShutdown on one cluster; the cluster DN gives the cluster name, its
     * parent is the cache, and the cache's msgVpn attribute is itself a DN whose RDN value is the
     * VPN name.
     */
    public Object performAction(
        IMAction action, 
        NameBinding nb)
        throws IMException {
        RpcDocument document;
        DistinguishedName clusterDn = action.getManagedObjectInstance();
        String clusterName = (String) getDNAttribute(action.getManagedObjectInstance(),nb,AttributeId.name);
        // The parent DN is treated as the cache and is resolved through its own name binding,
        // because the cache name and VPN are attributes of the cache, not of the cluster.
        DistinguishedName cacheDn = clusterDn.getParent();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn,cacheNB,AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn,cacheNB,AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        document = null;

        // shutdown adds a bare shutdown element under cache-cluster, while noShutdown wraps the
        // same element in no; the action name goes with each send.
        if (action.getName().equals("shutdown")) {
        	document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
        	document.getRpc().getDistributedCache().getCacheCluster().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        } else if (action.getName().equals("noShutdown")) {
        	document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
    		document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        } else {
        	// An unknown action name is rejected only after all the name lookups above have run,
        	// so a lookup failure is reported before it.
        	throw new UnsupportedOperationException(action.getName());
        }
        // Both supported actions return null; the result of the change comes only from whether
        // sendAction throws.
        return null;
    }

    /**
     * Creates a cluster under the cache DN carried by the request and, for a
     * create-with-attributes request, applies the initial attribute values in further requests.
     */
    public DistinguishedName performRequest(
        IMCreateRequest request, 
        NameBinding nb)
        throws IMException {

    	RpcDocument document;
        
        DistinguishedName cacheDn = request.getSuperiorObjectInstance();
        // The new DN is computed from the request attributes before anything is sent, so an error
        // here leaves the router untouched.
        DistinguishedName dn = nb.getDN(cacheDn, request.getAttributeList(), Meta);
        // The request's attribute list must carry a name attribute; the same name becomes the
        // cluster name in the create command.
        String clusterName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn,cacheNB,AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn,cacheNB,AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewDistributedCache().setName(cacheName);
        document.getRpc().getDistributedCache().setVpnName(vpnName);
        // Creation goes under distributed-cache/create/cache-cluster, a different path from
        // getSetCacheClusterDoc, which addresses an existing cluster directly under
        // distributed-cache.
        document.getRpc().getDistributedCache().addNewCreate().addNewCacheCluster().setName(clusterName);

        // The create has to be sent first, because every attribute request that follows addresses
        // the cluster by name and needs it to exist.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        if (request instanceof IMCreateSetRequest) {
        	// Topics are added before the scalar values are replaced, and no set-to-default step
        	// runs on create; the reset set is passed as null, which hasGlobalCacheAttrsToSet
        	// accepts.
        	addClusterAttrs(clusterName,cacheName,vpnName,dn,request.getSync(),request.getAttributeList());
            boolean needToSetGlobalCacheAttrs = hasGlobalCacheAttrsToSet(request.getAttributeList(), null);
            replaceClusterAttrs(clusterName,cacheName,vpnName,dn,request.getAttributeList(),needToSetGlobalCacheAttrs);
        }
        return dn;
    }
    
	/**
	 * Deletes a cluster by sending no cache-cluster with its name under the parent cache's
	 * distributed-cache element, with the cluster DN handed to sendDelete.
	 */
	public void performRequest(
	    IMDeleteRequest request, 
	    NameBinding nb)
	    throws IMException {
        
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        String clusterName = (String) getDNAttribute(request.getManagedObjectInstance(),nb,AttributeId.name);
        DistinguishedName cacheDn = request.getManagedObjectInstance().getParent(); 
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn,cacheNB,AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn,cacheNB,AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        
        document.addNewRpc().addNewDistributedCache().setName(cacheName);
        document.getRpc().getDistributedCache().setVpnName(vpnName);
        document.getRpc().getDistributedCache().addNewNo().addNewCacheCluster().setName(clusterName); 

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),request.getManagedObjectInstance());
	}
	
	/**
	 * Applies a modification list to an existing cluster in four steps, each sending its own
	 * requests: remove topics, add topics, replace values, then reset values.
	 */
	public void performRequest(
	    IMSetRequest request, 
	    NameBinding nb)
	    throws IMException {
		
		DistinguishedName dn = request.getManagedObjectInstance();
        String clusterName = (String) getDNAttribute(dn,nb,AttributeId.name);
        
        DistinguishedName cacheDn = request.getManagedObjectInstance().getParent(); 
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn,cacheNB,AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn,cacheNB,AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        
		// Removals go first, so topic removals are sent before any additions from the same
		// modification list.
		AttributeList removeAttrs =
			request.getModificationList().getRemoveFromSetAttributes();
		removeClusterAttrs(clusterName,cacheName,vpnName,dn,request.getSync(),removeAttrs);

		// Attributes we are adding.
		AttributeList addAttrs =
			request.getModificationList().getAddToSetAttributes();
		addClusterAttrs(clusterName,cacheName,vpnName,dn,request.getSync(),addAttrs);

		// Attributes we are replacing or setting to default.
		AttributeList replaceAttrs =
			request.getModificationList().getReplaceAttributes();
		// The set-to-default ids are fetched now because the global-caching decision below depends
		// on both the replace list and this set.
		Set attrIds =
			request.getModificationList().getSetToDefaultAttributes();
        // The flag is worked out once from both lists and then shared by the replace and reset
        // steps, so a reset of the heartbeat can enable the global block in both calls.
        boolean needToSetGlobalCacheAttrs = hasGlobalCacheAttrsToSet(replaceAttrs, attrIds);
		replaceClusterAttrs(clusterName,cacheName,vpnName,request.getManagedObjectInstance(),replaceAttrs,needToSetGlobalCacheAttrs);
		
		// Resets run last, after every replacement has been sent.
		setToDefaultClusterAttrs(clusterName,cacheName,vpnName,request.getManagedObjectInstance(),attrIds,needToSetGlobalCacheAttrs);
	}
	
	/**
	 * Returns true when the replace list holds newTopicAdvertisement, the heartbeat interval, the
	 * topic lifetime or globalCacheEnabled, or when the reset set holds the heartbeat or topic
	 * lifetime; either argument may be null. Example: replace holds only maxTopics and the reset
	 * set holds globalCacheTopicLifeTime, so the first half is false and the second is true,
	 * giving true.
	 */
	private boolean hasGlobalCacheAttrsToSet(AttributeList replaceAttrs,Set setToDefaultAttrs)
	{
	    // If anything of these present in the replace list
	    // attrs, then they are set by configuring "global-caching".
	    if( (replaceAttrs != null) && 
	        ((replaceAttrs.get(AttributeId.newTopicAdvertisement) != null) ||
	          (replaceAttrs.get(AttributeId.globalCacheHeartbeatInterval) != null) ||
	          (replaceAttrs.get(AttributeId.globalCacheTopicLifeTime) != null) ||
	          (replaceAttrs.get(AttributeId.globalCacheEnabled) != null)) ||
	       ((setToDefaultAttrs != null) &&
	          	(setToDefaultAttrs.contains(AttributeId.globalCacheHeartbeatInterval) ||
	          	  setToDefaultAttrs.contains(AttributeId.globalCacheTopicLifeTime))))    	
	    {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Sends one add-topic request per subscription in the topicSubscriptions attribute and ignores
	 * every other attribute in the list; a missing attribute, a null set or an empty set sends
	 * nothing.
	 */
	public void addClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException 
	{
		RpcDocument document;
        Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicSubscriptions);
        if (topicSubscriptionsAttr != null) {
            Set topicSubscriptions = (Set)topicSubscriptionsAttr.getAttrValue();
            if (topicSubscriptions != null && topicSubscriptions.size() > 0) {
                Iterator it = topicSubscriptions.iterator();
                while (it.hasNext()) {
                    TopicSubscription topic = (TopicSubscription)it.next();
                    // A fresh document per topic keeps each request down to one topic element, so
                    // one refused topic does not block the others in best-effort mode.
                    document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
                    document.getRpc().getDistributedCache().getCacheCluster().addNewTopic().setTopicStr(topic.getSubscription());
                    try{
                        // Each send carries the attribute id and the TopicSubscription itself, so
                        // a failure can be tied to the topic that caused it.
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.topicSubscriptions,topic);
                    } catch (NoSuchObjectInstanceException e) {
                    	// A NoSuchObjectInstanceException is skipped only when its message
                    	// contains "nothing to do" and the sync mode is BEST_EFFORT; any other
                    	// case rethrows and stops the loop, leaving the topics already sent in
                    	// place.
                    	if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT)) {
                    		continue;
						}else
                    	throw e;
					} catch (DuplicateManagedObjectInstanceException e) {
						// A duplicate topic is skipped in BEST_EFFORT mode; in any other mode it
						// aborts the loop with the earlier topics already added.
						if (syncMode.equals(Sync.BEST_EFFORT))
							continue;
						else
							throw e;
					}
                }                
            }
        }
	}

	/**
	 * Mirrors addClusterAttrs with no topic per subscription; in BEST_EFFORT mode any
	 * NoSuchObjectInstanceException is skipped whatever its message, and duplicates are not caught
	 * here.
	 */
	public void removeClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException 
	{
		RpcDocument document;
		Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicSubscriptions);
		if (topicSubscriptionsAttr != null) {
			Set topicSubscriptions =
				(Set) topicSubscriptionsAttr.getAttrValue();
            if (topicSubscriptions != null && topicSubscriptions.size() > 0) {
                Iterator it = topicSubscriptions.iterator();
                while (it.hasNext()) {
                    TopicSubscription topic = (TopicSubscription)it.next();
                    document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
                    document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewTopic().setTopicStr(topic.getSubscription());
                	try{
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.topicSubscriptions,topic);
                    } catch (NoSuchObjectInstanceException e) {
                    	if (syncMode.equals(Sync.BEST_EFFORT))
                    		continue;
                    	else
                    		throw e;
					}
                }
            }
		}
	}
	
	/**
	 * Sends one request for each supported attribute present in the list, in the fixed order of
	 * the code below; attributes not in the list are left as they are, and the first send that
	 * throws stops all the later ones.
	 */
	public void replaceClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn, AttributeList attrs, boolean needToSetGlobalCacheAttrs) throws IMException 
	{
		RpcDocument document;
		
		//dtoOverride
		Attribute dtoOverrideAttr = attrs.get(AttributeId.dtoOverride);
		if (dtoOverrideAttr != null) {
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			Boolean dtoOverride = (Boolean) dtoOverrideAttr.getAttrValue();
			// A true value adds deliver-to-one-override and a false value adds it under no, so the
			// flag is carried by the presence or absence of the element, not by a value.
			if (dtoOverride) {
				document.getRpc().getDistributedCache().getCacheCluster().addNewDeliverToOneOverride();
			} else {
				document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewDeliverToOneOverride();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.dtoOverride,dtoOverride);
		}		
		//maxMemory
		Attribute maxMemoryAttr = attrs.get(AttributeId.maxMemory);
		if (maxMemoryAttr != null) {
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			// The casts here assume the value types used in the metadata: Long for max memory and
			// message lifetime, Integer for max messages per topic, max topics and request queue
			// depth.
			Long maxMemory =
				(Long) maxMemoryAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMemory().setMegabytes(maxMemory);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxMemory,maxMemory);
		}		
		//maxMsgsPerTopic
		Attribute maxMsgsPerTopicAttr = attrs.get(AttributeId.maxMsgsPerTopic);
		if (maxMsgsPerTopicAttr != null) {
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			Integer maxMsgsPerTopic =
				(Integer) maxMsgsPerTopicAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewMaxMessagesPerTopic().setNumMessages(maxMsgsPerTopic);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxMsgsPerTopic,maxMsgsPerTopic);
		}		
		//maxTopics
		Attribute maxTopicsAttr = attrs.get(AttributeId.maxTopics);
		if (maxTopicsAttr != null) {
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			Integer maxTopics =
				(Integer) maxTopicsAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewMaxTopics().setNumTopics(maxTopics);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxTopics,maxTopics);
		}		
		//msgLifeTime
		Attribute msgLifeTimeAttr = attrs.get(AttributeId.msgLifeTime);
		if (msgLifeTimeAttr != null) {
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			Long msgLifeTime =
				(Long) msgLifeTimeAttr.getAttrValue();
			// Zero is sent as no message-lifetime instead of a seconds value: 0 gives
			// no/message-lifetime, while 300 gives message-lifetime with 300 seconds; getObject
			// turns an unparsable lifetime back into 0.
			if(msgLifeTime == 0) {
				document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMessageLifetime();
			}
			else {
				document.getRpc().getDistributedCache().getCacheCluster().addNewMessageLifetime().setSeconds(msgLifeTime);
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.msgLifeTime,msgLifeTime);
		}
		
		//requestQDepth
		Attribute requestQDepthAttr = attrs.get(AttributeId.requestQDepth);
		if (requestQDepthAttr != null) {
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			Integer requestQDepth = (Integer)requestQDepthAttr.getAttrValue();
			document.getRpc().getDistributedCache().getCacheCluster().addNewRequestQueueDepth().setNumMessages(requestQDepth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.requestQDepth,requestQDepth);
		}		
		
		//eventThresholds - dataByteRate
		Attribute dataByteRateSVAttr = attrs.get(AttributeId.dataByteRateSetValue);
		Attribute dataByteRateCVAttr = attrs.get(AttributeId.dataByteRateClearValue);
		if (dataByteRateSVAttr != null && dataByteRateSVAttr.getAttrValue() != null &&
			dataByteRateCVAttr != null && dataByteRateCVAttr.getAttrValue() != null){
				Long svValue = (Long)dataByteRateSVAttr.getAttrValue();
				Long cvValue = (Long)dataByteRateCVAttr.getAttrValue();
				document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
				// Example: set 300000000 and clear 200000000 give one request whose data-byte-rate
				// thresholds element holds both values, sent once and tagged with the set-value
				// id.
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds().setSetValue(svValue);			
				document.getRpc().getDistributedCache().getCacheCluster().getEvent().getDataByteRate().getThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.dataByteRateSetValue,svValue);
		} 
		else if (dataByteRateSVAttr != null && dataByteRateSVAttr.getAttrValue() != null){
			Long svValue = (Long)dataByteRateSVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds().setSetValue(svValue);			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.dataByteRateSetValue,svValue);
		}
		else if (dataByteRateCVAttr != null && dataByteRateCVAttr.getAttrValue() != null){
			Long cvValue = (Long)dataByteRateCVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewThresholds().setClearValue(cvValue);			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.dataByteRateClearValue,cvValue);
		}
		
		//eventThresholds - dataMsgRate
		Attribute dataMsgRateSVAttr = attrs.get(AttributeId.dataMsgRateSetValue);
		Attribute dataMsgRateCVAttr = attrs.get(AttributeId.dataMsgRateClearValue);
		if (dataMsgRateSVAttr != null && dataMsgRateSVAttr.getAttrValue() != null &&
			dataMsgRateCVAttr != null && dataMsgRateCVAttr.getAttrValue() != null){
				Long svValue = (Long)dataMsgRateSVAttr.getAttrValue();
				Long cvValue = (Long)dataMsgRateCVAttr.getAttrValue();
				document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewThresholds().setSetValue(svValue);			
				document.getRpc().getDistributedCache().getCacheCluster().getEvent().getDataMessageRate().getThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.dataMsgRateSetValue,svValue);
		} 
		else if (dataMsgRateSVAttr != null && dataMsgRateSVAttr.getAttrValue() != null){
			Long svValue = (Long)dataMsgRateSVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewThresholds().setSetValue(svValue);							
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.dataMsgRateSetValue,svValue);
		}
		else if (dataMsgRateCVAttr != null && dataMsgRateCVAttr.getAttrValue() != null){
			Long cvValue = (Long)dataMsgRateCVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewThresholds().setClearValue(cvValue);			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.dataMsgRateClearValue,cvValue);
		}
		
		//eventThresholds - maxMemory
		Attribute maxMemorySVAttr = attrs.get(AttributeId.maxMemorySetValue);
		Attribute maxMemoryCVAttr = attrs.get(AttributeId.maxMemoryClearValue);
		if (maxMemorySVAttr != null && maxMemorySVAttr.getAttrValue() != null &&
			maxMemoryCVAttr != null && maxMemoryCVAttr.getAttrValue() != null){
				Integer svValue = (Integer)maxMemorySVAttr.getAttrValue();
				Integer cvValue = (Integer)maxMemoryCVAttr.getAttrValue();
				document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewThresholds().setSetValue(svValue);			
				document.getRpc().getDistributedCache().getCacheCluster().getEvent().getMaxMemory().getThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxMemorySetValue,svValue);
		} 
		else if (maxMemorySVAttr != null && maxMemorySVAttr.getAttrValue() != null){
			Integer svValue = (Integer)maxMemorySVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewThresholds().setSetValue(svValue);							
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxMemorySetValue,svValue);
		}
		else if (maxMemoryCVAttr != null && maxMemoryCVAttr.getAttrValue() != null){
			// The clear-only case for max memory ends up using the document returned by
			// getSetCacheClusterDoc, like every other branch in this method.
			Integer cvValue = (Integer)maxMemoryCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewThresholds().setClearValue(cvValue);			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxMemoryClearValue,cvValue);
		}
		
		//eventThresholds - maxTopics
		Attribute maxTopicsSVAttr = attrs.get(AttributeId.maxTopicsSetValue);
		Attribute maxTopicsCVAttr = attrs.get(AttributeId.maxTopicsClearValue);
		if (maxTopicsSVAttr != null && maxTopicsSVAttr.getAttrValue() != null &&
			maxTopicsCVAttr != null && maxTopicsCVAttr.getAttrValue() != null){
				Integer svValue = (Integer)maxTopicsSVAttr.getAttrValue();
				Integer cvValue = (Integer)maxTopicsCVAttr.getAttrValue();
				document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewThresholds().setSetValue(svValue);			
				document.getRpc().getDistributedCache().getCacheCluster().getEvent().getMaxTopics().getThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxTopicsSetValue,svValue);
		} 
		else if (maxTopicsSVAttr != null && maxTopicsSVAttr.getAttrValue() != null){
			Integer svValue = (Integer)maxTopicsSVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewThresholds().setSetValue(svValue);							
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxTopicsSetValue,svValue);
		}
		else if (maxTopicsCVAttr != null && maxTopicsCVAttr.getAttrValue() != null){
			Integer cvValue = (Integer)maxTopicsCVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewThresholds().setClearValue(cvValue);			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxTopicsClearValue,cvValue);
		}
		
		//eventThresholds - requestQDepth
		Attribute requestQDepthSVAttr = attrs.get(AttributeId.requestQDepthSetValue);
		Attribute requestQDepthCVAttr = attrs.get(AttributeId.requestQDepthClearValue);
		if (requestQDepthSVAttr != null && requestQDepthSVAttr.getAttrValue() != null &&
			requestQDepthCVAttr != null && requestQDepthCVAttr.getAttrValue() != null){
				Integer svValue = (Integer)requestQDepthSVAttr.getAttrValue();
				Integer cvValue = (Integer)requestQDepthCVAttr.getAttrValue();
				document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewThresholds().setSetValue(svValue);			
				document.getRpc().getDistributedCache().getCacheCluster().getEvent().getRequestQueueDepth().getThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.requestQDepthSetValue,svValue);
		} 
		else if (requestQDepthSVAttr != null && requestQDepthSVAttr.getAttrValue() != null){
			Integer svValue = (Integer)requestQDepthSVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewThresholds().setSetValue(svValue);							
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.requestQDepthSetValue,svValue);
		}
		else if (requestQDepthCVAttr != null && requestQDepthCVAttr.getAttrValue() != null){
			Integer cvValue = (Integer)requestQDepthCVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewThresholds().setClearValue(cvValue);			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.requestQDepthClearValue,cvValue);
		}
		
		//eventThresholds - requestRate
		Attribute requestRateSVAttr = attrs.get(AttributeId.requestRateSetValue);
		Attribute requestRateCVAttr = attrs.get(AttributeId.requestRateClearValue);
		if (requestRateSVAttr != null && requestRateSVAttr.getAttrValue() != null &&
			requestRateCVAttr != null && requestRateCVAttr.getAttrValue() != null){
				Long svValue = (Long)requestRateSVAttr.getAttrValue();
				Long cvValue = (Long)requestRateCVAttr.getAttrValue();
				document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewThresholds().setSetValue(svValue);			
				document.getRpc().getDistributedCache().getCacheCluster().getEvent().getRequestRate().getThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.requestRateSetValue,svValue);
		} 
		else if (requestRateSVAttr != null && requestRateSVAttr.getAttrValue() != null){
			Long svValue = (Long)requestRateSVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewThresholds().setSetValue(svValue);							
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.requestRateSetValue,svValue);
		}
		else if (requestRateCVAttr != null && requestRateCVAttr.getAttrValue() != null){
			Long cvValue = (Long)requestRateCVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewThresholds().setClearValue(cvValue);			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.requestRateClearValue,cvValue);
		}
		
		//eventThresholds - responseRate
		Attribute responseRateSVAttr = attrs.get(AttributeId.responseRateSetValue);
		Attribute responseRateCVAttr = attrs.get(AttributeId.responseRateClearValue);
		if (responseRateSVAttr != null && responseRateSVAttr.getAttrValue() != null &&
			responseRateCVAttr != null && responseRateCVAttr.getAttrValue() != null){
				Long svValue = (Long)responseRateSVAttr.getAttrValue();
				Long cvValue = (Long)responseRateCVAttr.getAttrValue();
				document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
				document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewThresholds().setSetValue(svValue);			
				document.getRpc().getDistributedCache().getCacheCluster().getEvent().getResponseRate().getThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.responseRateSetValue,svValue);
		} 
		else if (responseRateSVAttr != null && responseRateSVAttr.getAttrValue() != null){
			Long svValue = (Long)responseRateSVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewThresholds().setSetValue(svValue);							
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.responseRateSetValue,svValue);
		}
		else if (responseRateCVAttr != null && responseRateCVAttr.getAttrValue() != null) {
			Long cvValue = (Long)responseRateCVAttr.getAttrValue();
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewThresholds().setClearValue(cvValue);			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.responseRateClearValue,cvValue);
		}

        // New topic advertisement
        if (needToSetGlobalCacheAttrs) {
            Attribute newTopicAdAttr = attrs.get(AttributeId.newTopicAdvertisement);
            if (newTopicAdAttr != null)
            {
                Boolean newTopicAdAttrValue = (Boolean) newTopicAdAttr.getAttrValue();
                document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
                // As with dtoOverride, true adds new-topic-advertisement and false adds it under
                // no.
                if (newTopicAdAttrValue) {
                    document.getRpc().getDistributedCache().getCacheCluster().addNewNewTopicAdvertisement();
                } else {
                    document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewNewTopicAdvertisement();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.newTopicAdvertisement, newTopicAdAttrValue);
            }            

            // global-caching enabled
            Attribute globalCacheEnabledAttr = attrs.get(AttributeId.globalCacheEnabled);
            if (globalCacheEnabledAttr != null) {
                Boolean globalCacheEnabled = (Boolean)globalCacheEnabledAttr.getAttrValue();
                document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
                // The value is inverted on the wire: enabling sends global-caching no shutdown and
                // disabling sends global-caching shutdown.
                if (globalCacheEnabled) {
                	document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewShutdown();
                } else {
                	document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.globalCacheEnabled, globalCacheEnabled);
            }

            // global-caching heartbeat
            Attribute globalCacheHeartbeatAttr = attrs.get(AttributeId.globalCacheHeartbeatInterval);
            // The heartbeat is an Integer number of seconds and the topic lifetime a Long,
            // matching the types given to both in the metadata.
            if (globalCacheHeartbeatAttr != null) {
                Integer heartbeatValue = (Integer)globalCacheHeartbeatAttr.getAttrValue();
                document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
                document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHeartbeat().setSeconds(heartbeatValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.globalCacheHeartbeatInterval, heartbeatValue);
            }            

            // global-caching topic-lifetime
            Attribute globalCacheTopicLifeTimeAttr = attrs.get(AttributeId.globalCacheTopicLifeTime);
            if (globalCacheTopicLifeTimeAttr != null) {
                Long topicLifeTimeValue = (Long)globalCacheTopicLifeTimeAttr.getAttrValue();
                document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
                document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewTopicLifetime().setSeconds(topicLifeTimeValue);
               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.globalCacheTopicLifeTime, topicLifeTimeValue);
            }            
        }		
	}

	/**
	 * Sends one no-form request for each supported id in the set; attrIds must not be null, and
	 * ids not listed here, such as dtoOverride, are ignored.
	 */
	public void setToDefaultClusterAttrs(String clusterName, String cacheName, String vpnName, DistinguishedName dn, Set attrIds, boolean needToSetGlobalCacheAttrs) throws IMException 
	{
		RpcDocument document = null;
		//SET TO DEFAULT
		if(attrIds.contains(AttributeId.dataByteRateSetValue))
		{
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataByteRate().addNewNo().addNewThresholds();
			// The value passed with each reset send is only a tag for the adapter; the change
			// itself is the no/thresholds element in the document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.dataByteRateSetValue,"");
		}
		
		if(attrIds.contains(AttributeId.dataMsgRateSetValue))
		{
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewDataMessageRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.dataMsgRateSetValue,"");
		}
		
		if(attrIds.contains(AttributeId.maxMemorySetValue))
		{
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxMemory().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxMemorySetValue,"");
		}
		
		if(attrIds.contains(AttributeId.maxTopicsSetValue))
		{
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewMaxTopics().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxTopicsSetValue,"");
		}
		
		if(attrIds.contains(AttributeId.requestQDepthSetValue))
		{
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestQueueDepth().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.requestQDepthSetValue,"");
		}
		
		if(attrIds.contains(AttributeId.requestRateSetValue))
		{
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewRequestRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.requestRateSetValue,"");
		}
		
		if(attrIds.contains(AttributeId.responseRateSetValue))
		{
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewEvent().addNewResponseRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.responseRateSetValue,"");
		}
		// Scalar attributes are reset by wrapping the bare element in no, with no value given.
		if(attrIds.contains(AttributeId.maxMemory))
		{
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMaxMemory();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxMemory,"");
		}
		
		if(attrIds.contains(AttributeId.maxMsgsPerTopic))
		{
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMaxMessagesPerTopic();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxMsgsPerTopic,"");
		}
		
		if(attrIds.contains(AttributeId.maxTopics))
		{
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMaxTopics();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxTopics,"");
		}
		
		// Message lifetime reset sends the same no/message-lifetime element that
		// replaceClusterAttrs sends for a value of zero.
		if(attrIds.contains(AttributeId.msgLifeTime))
		{
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewMessageLifetime();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.msgLifeTime,"");
		}
		
		if(attrIds.contains(AttributeId.requestQDepth))
		{
			document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewRequestQueueDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.requestQDepth,"");
		}
		
        // In the set path this flag is already true whenever heartbeat or topic lifetime is in
        // attrIds, because hasGlobalCacheAttrsToSet checks exactly those two reset ids.
        if (needToSetGlobalCacheAttrs) {
            if(attrIds.contains(AttributeId.globalCacheHeartbeatInterval))
            {
            	document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
                document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewHeartbeat();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.globalCacheHeartbeatInterval,"");
            }
            
            if(attrIds.contains(AttributeId.globalCacheTopicLifeTime))
            {
            	document = getSetCacheClusterDoc(cacheName,vpnName,clusterName);
                document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewTopicLifetime();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.globalCacheTopicLifeTime,"");
            }
        }
	}

	/**
	 * Returns a new document each time, addressing an existing cluster by cache, VPN and cluster
	 * name; callers add exactly one child under cache-cluster and send it, so no two requests
	 * share elements.
	 */
	private RpcDocument getSetCacheClusterDoc(String cacheName, String vpnName, String clusterName) {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
		return document;
	}

	/**
	 * Lists clusters under a cache; unlike getObject, the request's managed object here is the
	 * cache DN itself, and getName gives an optional cluster name.
	 */
	protected void getObjectSummaries(
			IMGetRequest request,
			NameBinding nb,
			List<ManagedObjectDetails> retList)
			throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		
		String clusterName = getName(request);
		DistinguishedName cacheDn = request.getManagedObjectInstance();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn,cacheNB,AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn,cacheNB,AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		SEMPProtocolResponse response = null;
	
		// No cluster name means all clusters, asked for with the wildcard "*"; a named lookup uses
		// the same detail query for one cluster.
		if (clusterName == null) {
			document.addNewRpc().addNewShow().addNewCacheCluster().setName("*");
			document.getRpc().getShow().getCacheCluster().addNewDetail();
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
			// The wildcard query uses the two-argument sendGet with false, while the named query
			// uses the one-argument form.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
		}
		else {	
			document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
			document.getRpc().getShow().getCacheCluster().addNewDetail();
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}
		
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	
	    // Zero matching clusters adds nothing to retList and raises no error, unlike getObject,
	    // which throws for an empty reply.
	    int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();
		if (num > 0) {
			for (int i=0; i < num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = 
					replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
						
				AttributeList attrList = new AttributeList();
		    	// Summaries carry only names, status and counts; limits, thresholds and topics are
		    	// filled only by getObject.
		    	attrList.add(AttributeId.name, clusterType.getName());
		    	attrList.add(AttributeId.cacheName, clusterType.getDistributedCache());
		    	attrList.add(AttributeId.msgVpnName, clusterType.getMessageVpn());
		    	attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
		    	attrList.add(AttributeId.numInstancesUp, Long.valueOf(clusterType.getNumInstancesUp()));
		    	attrList.add(AttributeId.numInstancesConfigured, Long.valueOf(clusterType.getNumInstancesConfigured()));
		    	attrList.add(AttributeId.topicsConfigured, Long.valueOf(clusterType.getNumTopicsConfigured()));
		    	attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());
	
				// The DN is built from the cache DN and these attributes, then the RDN's first AVA
				// is added to the list so the naming attribute appears in the returned details.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(
				    new ManagedObjectDetails(
				        nb,
				        dn,
				        attrList));
			}
		}
	}
	
	/**
	 * Reads one cluster in full: a detail query gives the scalar values, thresholds and
	 * global-caching status, then optional paged queries fill the topic subscriptions and global
	 * topic prefixes.
	 */
	protected void getObject(
	    IMGetRequest request, 
	    NameBinding nb, 
	    List<ManagedObjectDetails> retList)
	    throws IMException {
		
        RpcDocument document;
		
		DistinguishedName dn = request.getManagedObjectInstance();
		String clusterName = (String)getDNAttribute(dn,nb,AttributeId.name);
		
		DistinguishedName cacheDn = request.getManagedObjectInstance().getParent(); 
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn,cacheNB,AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn,cacheNB,AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
        document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
        // The detail element asks for the full per-cluster record, which the event thresholds and
        // global-caching fields below are read from.
        document.getRpc().getShow().getCacheCluster().addNewDetail();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	
	    // An empty cluster list in the reply means the cluster does not exist, reported as
	    // NoSuchObjectInstanceException against the requested DN.
	    if (replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() == 0) {
	    	throw new NoSuchObjectInstanceException("Cluster doesn't exist",com.dorlavan.im.objects.router.Cluster.class,dn);
	    }

	    AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = 
        	replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);
        String retname = clusterType.getName();
        String retCacheName = clusterType.getDistributedCache();
        String retVpnName = clusterType.getMessageVpn();
        // The first reply entry must match cluster, cache and VPN names exactly, compared
        // case-sensitively with String.equals; any mismatch is also reported as a missing cluster.
        if (!retname.equals(clusterName) || !retCacheName.equals(cacheName) || !retVpnName.equals(vpnName)) {
	    	throw new NoSuchObjectInstanceException("Cluster doesn't exist",com.dorlavan.im.objects.router.Cluster.class,dn);
        }
	    attrList.add(AttributeId.name, retname);
	    attrList.add(AttributeId.cacheName, retCacheName);
	    attrList.add(AttributeId.msgVpnName, retVpnName);
	    attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
	    attrList.add(AttributeId.numInstancesUp, Long.valueOf(clusterType.getNumInstancesUp()));
	    attrList.add(AttributeId.numInstancesConfigured, Long.valueOf(clusterType.getNumInstancesConfigured()));
	    attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());
	    
	    // The override flag is true only when the reply enum equals ENABLED; any other value reads
	    // as false.
	    if (clusterType.getDeliverToOneOverride().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.DeliverToOneOverride.ENABLED)) {
	    	attrList.add(AttributeId.dtoOverride, Boolean.TRUE);
	    } else {
	    	attrList.add(AttributeId.dtoOverride, Boolean.FALSE);
	    }

	    attrList.add(AttributeId.maxMemory,new Long(clusterType.getMaxMemory()));
	    attrList.add(AttributeId.maxMsgsPerTopic,new Integer(clusterType.getMaxMessagesPerTopic()));
	    attrList.add(AttributeId.maxTopics,new Integer(clusterType.getMaxTopics()));
	    // A lifetime that does not parse as a number is reported as 0, the same value
	    // replaceClusterAttrs sends as no message-lifetime.
	    try {
	    	attrList.add(AttributeId.msgLifeTime,new Long(clusterType.getMessageLifetime()));
	    } catch (NumberFormatException e) {
	    	attrList.add(AttributeId.msgLifeTime,new Long(0));
	    }
	    attrList.add(AttributeId.requestQDepth,new Integer(clusterType.getRequestQueueDepth()));
	    attrList.add(AttributeId.topicsConfigured, Long.valueOf(clusterType.getNumTopicsConfigured()));
	    
	    // The event thresholds element is read as always present; each pair is returned with the
	    // same Long or Integer types that replaceClusterAttrs casts to.
	    RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.EventThresholds events = clusterType.getEventThresholds();
	    
        attrList.add(AttributeId.dataByteRateSetValue,new Long(events.getDataByteRate().getSetValue()));
        attrList.add(AttributeId.dataByteRateClearValue, new Long(events.getDataByteRate().getClearValue()));
        attrList.add(AttributeId.dataMsgRateSetValue,new Long(events.getDataMessageRate().getSetValue()));
        attrList.add(AttributeId.dataMsgRateClearValue, new Long(events.getDataMessageRate().getClearValue()));
        attrList.add(AttributeId.maxMemorySetValue,new Integer(events.getMaxMemory().getSetValue()));
        attrList.add(AttributeId.maxMemoryClearValue, new Integer(events.getMaxMemory().getClearValue()));
        attrList.add(AttributeId.maxTopicsSetValue,new Integer(events.getMaxTopics().getSetValue()));
        attrList.add(AttributeId.maxTopicsClearValue, new Integer(events.getMaxTopics().getClearValue()));
        attrList.add(AttributeId.requestQDepthSetValue,new Integer(events.getRequestQueueDepth().getSetValue()));
        attrList.add(AttributeId.requestQDepthClearValue, new Integer(events.getRequestQueueDepth().getClearValue()));
        attrList.add(AttributeId.requestRateSetValue,new Long(events.getRequestRate().getSetValue()));
        attrList.add(AttributeId.requestRateClearValue, new Long(events.getRequestRate().getClearValue()));
        attrList.add(AttributeId.responseRateSetValue,new Long(events.getResponseRate().getSetValue()));
        attrList.add(AttributeId.responseRateClearValue, new Long(events.getResponseRate().getClearValue()));

        // Topic advertisement and global caching attributes
        if (clusterType.isSetNewTopicAdvertisement()) {
            attrList.add(AttributeId.newTopicAdvertisement,
                         Boolean.valueOf(
                                clusterType.getNewTopicAdvertisement().equalsIgnoreCase("enabled")));
        } else {
            attrList.add(AttributeId.newTopicAdvertisement, NullAttributeValue.onlyInstance);
        }
        
        // All five global-caching attributes are first added as null values, so they appear as
        // null when the reply has no global-caching element.
        attrList.add(AttributeId.globalCacheHeartbeatInterval, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.globalCacheTopicLifeTime, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.globalCacheEnabled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.globalCacheTopicPrefixConfigured, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured, NullAttributeValue.onlyInstance);
        
        // When global-caching is present, each attribute is added again with the reply's value;
        // admin status counts as enabled only for "enabled", ignoring case.
        if(clusterType.isSetGlobalCaching()) {
            attrList.add(AttributeId.globalCacheHeartbeatInterval,
                         Integer.valueOf(clusterType.getGlobalCaching().getHeartbeatInterval()));
            attrList.add(AttributeId.globalCacheTopicLifeTime,
                         Long.valueOf(clusterType.getGlobalCaching().getTopicLifetime()));
            attrList.add(AttributeId.globalCacheEnabled,
                         Boolean.valueOf(clusterType.getGlobalCaching().getAdminStatus().equalsIgnoreCase("enabled")));
            attrList.add(AttributeId.globalCacheTopicPrefixConfigured,
                         Long.valueOf(clusterType.getGlobalCaching().getNumTopicPrefixesConfigured()));
            attrList.add(AttributeId.globalCacheHomeCacheClustersConfigured,
                         Long.valueOf(clusterType.getGlobalCaching().getNumHomeCacheClustersConfigured()));
        }
        
        // Each paged attribute is checked against the request filter on its own, so a caller can
        // skip either follow-up query; an excluded attribute is returned as a null value and no
        // request is sent for it.
        boolean excludeTopicSubscription = isExcluded(request.getFilter(), AttributeId.topicSubscriptions); 
        boolean excludeGlobalTopicPrefix = isExcluded(request.getFilter(), AttributeId.globalCacheTopicPrefixes);  

        if (excludeTopicSubscription)
        {
            attrList.add(AttributeId.topicSubscriptions, NullAttributeValue.onlyInstance);
        }
        else
        {
	        document = IM_SEMPProtocolTRAdapterd37.newDocument();
	        document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
	        document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
	        document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
	        document.getRpc().getShow().getCacheCluster().addNewTopics();
	        
	        // check if it has filter
	        Filter filter = request.getFilter();
	        // Without a TopicFilter the count stays at -1: no number limit is sent and the query
	        // still runs. A count of 0 returns an empty set without any request, and a positive
	        // count is sent as the page size.
	        int count = -1;
			String topicPattern = null;
			String topicString = null;

			if (filter instanceof TopicFilter) {
	         TopicFilter tfilter = (TopicFilter)filter;
	         count = tfilter.getCount();
	     	 topicPattern = tfilter.getTopicPattern();
	     	 topicString = tfilter.getTopicString();
	     	  
			}		
			
			if (count == 0) {
				attrList.add(AttributeId.topicSubscriptions, new LinkedHashSet());
			}else {	
				// An empty pattern is treated like a missing one and not sent.
				if (topicPattern != null && topicPattern.length() > 0) {
					document.getRpc().getShow().getCacheCluster().setTopicPattern(topicPattern);
				}
				// type/local limits this query to local topics; the global-prefix query below uses
				// type/global instead.
				document.getRpc().getShow().getCacheCluster().addNewType();
				document.getRpc().getShow().getCacheCluster().addNewLocal();
				// A topic string sets the following-* fields to this cluster and that topic, so
				// the reply continues the listing from that point.
				if (topicString != null && topicString.length() > 0) {
					document.getRpc().getShow().getCacheCluster().setFollowingVpnName(vpnName);
					document.getRpc().getShow().getCacheCluster().setFollowingCacheName(cacheName);
					document.getRpc().getShow().getCacheCluster().setFollowingCacheClusterName(clusterName);
					document.getRpc().getShow().getCacheCluster().setFollowingLocalTopicString(topicString);
				}
				if (count > 0) {
					document.getRpc().getShow().getCacheCluster().setNumber(count);
				}
				
				// The parser gets the request filter whatever its type, and any exception from its
				// constructor is rethrown as an IMException with the same message.
				ClusterTopicSEMPParser parser = null;
				try {
					parser = new ClusterTopicSEMPParser(filter);
				} catch(Exception e) {
					throw new IMException(e.getMessage(),e);
				}

	            // The topics come from the parser that was passed with the request, not from the
	            // returned response object.
	            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser),false);	            
				attrList.add(AttributeId.topicSubscriptions, parser.getSubscriptions());
			}
        }
        
        if (excludeGlobalTopicPrefix)
        {
            attrList.add(AttributeId.globalCacheTopicPrefixes, NullAttributeValue.onlyInstance);
        }
        else
        {
	        // The global-prefix query is built on a new document, independent of the topic query
	        // above.
	        document = IM_SEMPProtocolTRAdapterd37.newDocument();
	        document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
	        document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
	        document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
	        document.getRpc().getShow().getCacheCluster().addNewTopics();
	        document.getRpc().getShow().getCacheCluster().addNewType();
	        document.getRpc().getShow().getCacheCluster().addNewGlobal();
	        
	        // check if it has filter
	        Filter filter = request.getFilter();
	        int count = -1;
	        String topicPattern = null;
	        String homeCacheClusterName = null;
	        String fwGlobalTopicString = null;
	        String fwHomeCacheCluster = null;
	        
	        // Only a ClusterGlobalTopicPagingFilter sets the paging values; with a TopicFilter or
	        // no filter, the global query runs with no limit, no pattern and no start position.
	        if (filter instanceof ClusterGlobalTopicPagingFilter) {
	         ClusterGlobalTopicPagingFilter tfilter = (ClusterGlobalTopicPagingFilter)filter;
	         count = tfilter.getCount();
	     	 topicPattern = tfilter.getTopicPattern();
	     	 homeCacheClusterName = tfilter.getHomeCacheClusterName();
	     	 fwGlobalTopicString = tfilter.getFwGlobalTopicString();
	     	 fwHomeCacheCluster = tfilter.getFwHomeCacheClusterName();
			}		
			
			if (count == 0) {
				attrList.add(AttributeId.globalCacheTopicPrefixes, new LinkedHashSet());
			}else {	
				if (topicPattern != null && topicPattern.length() > 0) {
					document.getRpc().getShow().getCacheCluster().setTopicPattern(topicPattern);
				}
				// An empty home-cache-cluster name is not sent, so the query is not limited to one
				// home cluster.
				if (homeCacheClusterName != null && homeCacheClusterName.length() > 0) {
					document.getRpc().getShow().getCacheCluster().setHomeCacheClusterName(homeCacheClusterName);
				}
				// A non-empty global topic string sets the start position to this cluster and that
				// topic; the home-cache-cluster name from the filter is sent along with it.
				if (fwGlobalTopicString != null && fwGlobalTopicString.length() > 0) {
	                document.getRpc().getShow().getCacheCluster().setFollowingVpnName(vpnName);
	                document.getRpc().getShow().getCacheCluster().setFollowingCacheName(cacheName);
	                document.getRpc().getShow().getCacheCluster().setFollowingCacheClusterName(clusterName);
	                document.getRpc().getShow().getCacheCluster().setFollowingGlobalTopicString(fwGlobalTopicString);
	                document.getRpc().getShow().getCacheCluster().setFollowingGlobalHomeCacheClusterName(fwHomeCacheCluster);
				}
				// As with topics, a count of 0 has already returned an empty set, and only a
				// positive count is sent as the page size.
				if (count > 0) {
					document.getRpc().getShow().getCacheCluster().setNumber(count);
				}
				
				ClusterGlobalCacheTopicPrefixSEMPParser parser = null;
				try {
					parser = new ClusterGlobalCacheTopicPrefixSEMPParser(filter, false);
				} catch(Exception e) {
					throw new IMException(e.getMessage(),e);
				}

	            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,parser),false);	            
				// The prefixes are taken from the parser after the send, the same way the topic
				// subscriptions are collected above.
				attrList.add(AttributeId.globalCacheTopicPrefixes, parser.getTopicPrefixes());
			}
        }
        // Exactly one details entry is added, holding the detail attributes and whichever paged
        // attributes were requested or returned as null.
        retList.add(new ManagedObjectDetails(nb,dn,attrList));
	}
}
