/*
 * Maps a cache-instance managed object onto SEMP RPC documents for one router schema and sends
 * them through the protocol adapter. Every operation first walks the distinguished name upward:
 * the instance sits under a cluster, whose RDN value is the cluster name, and the cluster sits
 * under a distributed cache, whose name and message-VPN attributes are read through the cache's
 * own name binding. Create, delete, set and action requests each build one or more RPC documents
 * from those four names. Reads send a detailed show request and turn each returned cache-instance
 * element into an attribute list. Create-with-attributes and set requests share
 * replaceCacheInstanceAttrs, and the static metadata built at class load is what getMetadata
 * returns and what DN derivation is given.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2;

/**
 * Holds no per-object state of its own; each request method rebuilds the cluster, cache and VPN
 * names from the DN on every call rather than caching them.
 */
public class CacheInstance extends JSEMPObject implements com.dorlavan.im.objects.router.CacheInstance {

    /**
     * Shared by every instance of this class and filled once by InitializeMeta during class
     * initialization; getMetadata returns it, and both create and getObjectSummaries pass it to
     * nb.getDN when deriving a DN from an attribute list.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The single mapping row names the binding, gives CacheInstanceRemote as the superior
        // class and cacheInstanceRemoteId as the attribute, with the last two entries left null.
        Object[][] nbMappings = {
            {"CacheInstanceRemote-CacheInstance", com.dorlavan.im.objects.router.CacheInstanceRemote.class, AttributeId.cacheInstanceRemoteId, null, null}
        };
        meta.add(com.dorlavan.im.objects.router.CacheInstance.class, nbMappings);
        meta.add(newAttributeMetadata(AttributeId.cacheInstanceId, 0));

        // Throwaway document, built only to obtain the schema type of the instance name
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The blank name is set only so that the name element exists and xgetName on the next line
        // has something to return a schema type from.
        doc.addNewRpc().addNewDistributedCache().addNewCacheCluster().addNewCacheInstance().setName(" ");
        SchemaType schemaType = doc.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().xgetName().schemaType();
        // The name attribute is the only one registered with a schema type, taken from the
        // cache-instance name element of the create document shape.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
        meta.add(attrMeta);

        // These two attributes carry a Boolean value in their metadata, FALSE for autoStart and
        // TRUE for stopOnLostMessage, and they are the only attributes replaceCacheInstanceAttrs
        // ever sends to the router.
        meta.add(newAttributeMetadata(AttributeId.autoStart, 7, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.stopOnLostMessage, 7, Boolean.TRUE));
        // The attributes registered with 2 are never written by this class; they are only filled
        // from show replies in getObject and getObjectSummaries.
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheName, 2));
        meta.add(newAttributeMetadata(AttributeId.clusterName, 2));
        meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.operationalStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.lastStopped, 2));
        meta.add(newAttributeMetadata(AttributeId.reasonForLastStop, 2));
        meta.add(newAttributeMetadata(AttributeId.lostMessages, 2));
        meta.add(newAttributeMetadata(AttributeId.lastLostMsgIndicationRxd, 2));
        meta.add(newAttributeMetadata(AttributeId.lastLostMsgClearSent, 2));
        meta.add(newAttributeMetadata(AttributeId.regWithRouter, 2));
        meta.add(newAttributeMetadata(AttributeId.lastHeartbeatRxd, 2));

        // These action names must match the literal string comparisons in performAction exactly;
        // any other name reaching it ends in UnsupportedOperationException.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));

        return meta;
    }

    protected CacheInstance(IM_SEMPProtocolAdapter protocolAdapter) {
        // The adapter goes to JSEMPObject; every send in this class uses m_protocolAdapter.
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
    	DistinguishedName dn = action.getManagedObjectInstance();
        String instanceName = (String) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
        // The instance's parent DN is assumed to be the cluster, and the cluster's RDN value is
        // cast straight to the cluster name string.
        DistinguishedName clusterDn = dn.getParent();
        String clusterName = (String)clusterDn.getRDNValue();
        DistinguishedName cacheDn = clusterDn.getParent();
        // The cache DN has its own name binding, so it is fetched from the manager before the
        // cache's attributes can be read.
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
        // The cache's msgVpn attribute is itself a DN; the VPN name is its RDN value, not a plain
        // string attribute.
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        RpcDocument doc = null;

        if (action.getName().equals("shutdown")) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewDistributedCache().setName(cacheName);
            doc.getRpc().getDistributedCache().setVpnName(vpnName);
            doc.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
            doc.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
            doc.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdown");
        } 
        else if (action.getName().equals("noShutdown")) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewDistributedCache().setName(cacheName);
            doc.getRpc().getDistributedCache().setVpnName(vpnName);
            doc.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
            doc.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
            // Wrapping shutdown in a no element asks the router to reverse the shutdown, bringing
            // the instance back up.
            doc.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdown");
        } 
        else {
            // All four name lookups above run before this check, so a bad DN fails in a lookup
            // before an unknown action name is reported.
            throw new UnsupportedOperationException(action.getName());
        }
        return null;
    }
    
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        // The attribute list must carry a name attribute; its value becomes the new instance name
        // in the RPC.
        String instanceName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
        DistinguishedName clusterDn = request.getSuperiorObjectInstance();
        String clusterName = (String)clusterDn.getRDNValue();
        DistinguishedName cacheDn = clusterDn.getParent();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewDistributedCache().setName(cacheName);
        doc.getRpc().getDistributedCache().setVpnName(vpnName);
        doc.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
        // For creation the create element sits under the cache cluster and wraps the new cache
        // instance, rather than the instance being addressed directly.
        doc.getRpc().getDistributedCache().getCacheCluster().addNewCreate().addNewCacheInstance().setName(instanceName);

        // The create RPC is sent before any attribute RPCs because those address the instance by
        // name and need it to exist.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

        // A plain create ignores autoStart and stopOnLostMessage in the list; only a create-set
        // request forwards them, and its DN is the one computed before sending.
        if (request instanceof IMCreateSetRequest) {
            replaceCacheInstanceAttrs(instanceName, clusterName, cacheName, vpnName, dn, request.getAttributeList());  
        }
        return dn;
    }
    
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
    	DistinguishedName dn = request.getManagedObjectInstance();
        String instanceName = (String) getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName clusterDn = dn.getParent();
        String clusterName = (String)clusterDn.getRDNValue();
        DistinguishedName cacheDn = clusterDn.getParent();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewDistributedCache().setName(cacheName);
        doc.getRpc().getDistributedCache().setVpnName(vpnName);
        doc.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
        // Deletion wraps the cache instance in a no element under the cache cluster; the instance
        // DN is handed to sendDelete along with the document.
        doc.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewCacheInstance().setName(instanceName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
    }
    
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
    	DistinguishedName dn = request.getManagedObjectInstance();
    	String instanceName = (String) getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName clusterDn = dn.getParent();
        String clusterName = (String)clusterDn.getRDNValue();
        DistinguishedName cacheDn = clusterDn.getParent();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
    	// Only the replace part of the modification list is read; nothing else in it is sent to
    	// the router.
    	AttributeList attrs = request.getModificationList().getReplaceAttributes();
    	
    	replaceCacheInstanceAttrs(instanceName, clusterName, cacheName, vpnName, dn, attrs);
    }

    /**
     * Checks autoStart and then stopOnLostMessage, sending one separate RPC per attribute present,
     * so a call sends zero, one or two RPCs. Attributes not present cause no RPC. If the autoStart
     * send throws, stopOnLostMessage is not attempted. Each present value must be a Boolean, as it
     * is cast and then unboxed.
     */
    public void replaceCacheInstanceAttrs(String instanceName, String clusterName, String cacheName, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException {
		
    	Attribute autoStartAttr = attrs.get(AttributeId.autoStart); 
        if (autoStartAttr != null) {
        	Boolean autoStart = (Boolean)autoStartAttr.getAttrValue();

        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	doc.addNewRpc().addNewDistributedCache().setName(cacheName);
    		doc.getRpc().getDistributedCache().setVpnName(vpnName);
        	doc.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
        	doc.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);

        	// Example: autoStart TRUE adds an auto-start element under the instance; FALSE adds a
        	// no element wrapping auto-start, turning the setting off.
        	if (autoStart) {
        		doc.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewAutoStart();
        	} else {
        		doc.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewNo().addNewAutoStart();
        	}
        	// The attribute id and its new value go with the document so the adapter knows what
        	// was set.
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.autoStart, autoStart);
        }

        Attribute stopOnLostMessageAttr = attrs.get(AttributeId.stopOnLostMessage); 
        if (stopOnLostMessageAttr != null) {
        	Boolean stopOnLostMessage = (Boolean)stopOnLostMessageAttr.getAttrValue();

        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	doc.addNewRpc().addNewDistributedCache().setName(cacheName);
    		doc.getRpc().getDistributedCache().setVpnName(vpnName);
        	doc.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
        	doc.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);

        	// Same on/off pattern as autoStart: TRUE adds the element, FALSE wraps it in a no
        	// element.
        	if (stopOnLostMessage) {
        		doc.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewStopOnLostMessage();
        	} else {
        		doc.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewNo().addNewStopOnLostMessage();
        	}
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.stopOnLostMessage, stopOnLostMessage);
        }
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        String instanceName = getName(request);
        DistinguishedName clusterDn = request.getManagedObjectInstance();
        String clusterName = (String)clusterDn.getRDNValue();
        DistinguishedName cacheDn = clusterDn.getParent();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        SEMPProtocolResponse response = null;
        
        // A null name from getName lists every instance in the cluster by asking for name *, and
        // that get is sent with the extra false argument; a given name uses the one-argument
        // sendGet.
        if(instanceName == null) {
	        doc.addNewRpc().addNewShow().addNewCacheInstance().setName("*");
	        doc.getRpc().getShow().getCacheInstance().addNewDetail();
	        doc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
	        doc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
	        doc.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc), false);
        } else {
        	doc.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
        	doc.getRpc().getShow().getCacheInstance().addNewDetail();
        	doc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        	doc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        	doc.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        }
        
        RpcReplyDocument reply = (RpcReplyDocument) response.getDocument();
        // An empty reply adds nothing to retList and is not treated as an error.
        int num = reply.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();
        if (num > 0 ) {
        	for (int i = 0; i < num; i++) {
        		CacheInstance2 instanceType = reply.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
                AttributeList attrList = new AttributeList();
                // Summaries fill fewer attributes than getObject: none of the timestamp,
                // stop-reason or router-registration fields are set.
                attrList.add(AttributeId.name, instanceType.getName());
                attrList.add(AttributeId.clusterName, instanceType.getCacheCluster());
                attrList.add(AttributeId.cacheName, instanceType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, instanceType.getMessageVpn());
                attrList.add(AttributeId.adminStatus, instanceType.getAdminStatus().toString());
                attrList.add(AttributeId.operationalStatus, instanceType.getOperStatus());
                // Any value other than YES, including NO, maps to FALSE.
                if (instanceType.getAutoStart().equals(CacheInstance2.AutoStart.YES)) {
                	attrList.add(AttributeId.autoStart, Boolean.TRUE);
                } else {
                	attrList.add(AttributeId.autoStart, Boolean.FALSE);
                }
                if (instanceType.getStopOnLostMessage().equals(CacheInstance2.StopOnLostMessage.YES)) {
                	attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
                } else {
                	attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
                }
                attrList.add(AttributeId.lostMessages, instanceType.getLostMessage().toString());

                // The instance DN is derived from the cluster DN plus this attribute list, which
                // already holds the name used for naming.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                // The first AVA of the new RDN is added so the naming attribute also appears in
                // the returned attributes.
                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    	DistinguishedName dn = request.getManagedObjectInstance();
        String instanceName = (String) getDNAttribute(dn, nb, AttributeId.name);
        
        // Same value as dn above; the cluster is its parent.
        DistinguishedName clusterDn = request.getManagedObjectInstance().getParent();
        String clusterName = (String)clusterDn.getRDNValue();
        DistinguishedName cacheDn = clusterDn.getParent();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
        doc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        doc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        doc.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
        doc.getRpc().getShow().getCacheInstance().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument reply = (RpcReplyDocument) response.getDocument();
        if (reply.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() == 0) {
        	throw new NoSuchObjectInstanceException("Cache instance doesn't exist", com.dorlavan.im.objects.router.CacheInstance.class, dn);
        }
        AttributeList attrList = new AttributeList();
        CacheInstance2 instanceType = reply.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);
        String retname = instanceType.getName();
        String retClusterName = instanceType.getCacheCluster();
        String retCacheName = instanceType.getDistributedCache();
        String retVpnName = instanceType.getMessageVpn();
        // All four names must match exactly, using case-sensitive String.equals.
        if ((retname.equals(instanceName)) && (retClusterName.equals(clusterName)) && (retCacheName.equals(cacheName)) && (retVpnName.equals(vpnName))) {
        	//Found, continue to populate attribute list
        	attrList.add(AttributeId.name, retname);
        	attrList.add(AttributeId.clusterName, retClusterName);
        	attrList.add(AttributeId.cacheName, retCacheName);
        	attrList.add(AttributeId.msgVpnName, retVpnName);
            // Admin status and lost messages are stored as strings via toString; operational
            // status is stored as returned.
            attrList.add(AttributeId.adminStatus, instanceType.getAdminStatus().toString());
            attrList.add(AttributeId.operationalStatus, instanceType.getOperStatus());
            if (instanceType.getAutoStart().equals(CacheInstance2.AutoStart.YES)) {
            	attrList.add(AttributeId.autoStart, Boolean.TRUE);
            } else {
            	attrList.add(AttributeId.autoStart, Boolean.FALSE);
            }
            if (instanceType.getStopOnLostMessage().equals(CacheInstance2.StopOnLostMessage.YES)) {
            	 attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
            } else {
            	 attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
            }
            // Optional reply fields that are absent are stored as NullAttributeValue.onlyInstance,
            // so every attribute of the full view is present in the list, whether set or not.
            if (instanceType.isSetLastStopped()) {
            	attrList.add(AttributeId.lastStopped, instanceType.getLastStopped());
            } else {
            	attrList.add(AttributeId.lastStopped, NullAttributeValue.onlyInstance);
            }
            if (instanceType.isSetReasonForLastStop()) {
            	attrList.add(AttributeId.reasonForLastStop, instanceType.getReasonForLastStop());
            } else {
            	attrList.add(AttributeId.reasonForLastStop, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.lostMessages, instanceType.getLostMessage().toString());
            if (instanceType.isSetLastLostMessageIndicationSetReceived()) {
            	attrList.add(AttributeId.lastLostMsgIndicationRxd, instanceType.getLastLostMessageIndicationSetReceived());
            } else {
            	attrList.add(AttributeId.lastLostMsgIndicationRxd, NullAttributeValue.onlyInstance);
            }
            if (instanceType.isSetLastLostMessageIndicationClearSent()) {
            	attrList.add(AttributeId.lastLostMsgClearSent, instanceType.getLastLostMessageIndicationClearSent());
            } else {
            	attrList.add(AttributeId.lastLostMsgClearSent, NullAttributeValue.onlyInstance);
            }
            if (instanceType.isSetRegisteredWithRouter()) {
            	attrList.add(AttributeId.regWithRouter, instanceType.getRegisteredWithRouter());
            } else {
            	attrList.add(AttributeId.regWithRouter, NullAttributeValue.onlyInstance);
            }
            if (instanceType.isSetLastHeartbeatReceived()) {
            	attrList.add(AttributeId.lastHeartbeatRxd, instanceType.getLastHeartbeatReceived());
            } else {
            	attrList.add(AttributeId.lastHeartbeatRxd, NullAttributeValue.onlyInstance);
            }
        	retList.add(new ManagedObjectDetails(nb, dn, attrList));
        } else {
        	throw new NoSuchObjectInstanceException("Cache instance doesn't exist", com.dorlavan.im.objects.router.CacheInstance.class, dn);
        }
    }
}
