/*
 * Maps a cache-instance managed object onto SEMP XML RPC documents and sends them through the
 * protocol adapter. Static metadata describes the object's name binding, attributes and actions.
 * Each handler first rebuilds the instance, cluster, cache and message-VPN names by walking up the
 * DN: instance, then cluster, then cache, with the VPN read from a msgVpn DN attribute on the
 * cache's name binding. It then builds an RpcDocument for a write or a show. Create-with-set and
 * set both go through replaceCacheInstanceAttrs, while the two get handlers turn reply entries
 * into AttributeLists wrapped in ManagedObjectDetails.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * A JSEMPObject subclass whose handlers do all their protocol work through the inherited
 * m_protocolAdapter. Its only per-object state is that adapter; the metadata lives in a static
 * field.
 */
public class CacheInstance extends JSEMPObject implements com.dorlavan.im.objects.router.CacheInstance {



/**
 * Built once when the class loads and returned by getMetadata. It is also passed to every nb.getDN
 * call here so DNs are derived from the same description.
 */
public static ManagedObjectMetadata Meta = InitializeMeta();
private static ManagedObjectMetadata InitializeMeta()
{
    ManagedObjectMetadata meta = new ManagedObjectMetadata();
    
    // One name-binding row pairs a label with the CacheInstanceRemote class and its
    // cacheInstanceRemoteId attribute; its last two entries are left null.
    Object[][] nbMappings = new Object[][]
    {
      {"CacheInstanceRemote-CacheInstance", com.dorlavan.im.objects.router.CacheInstanceRemote.class,
          AttributeId.cacheInstanceRemoteId, null, null}
    };
    meta.add(com.dorlavan.im.objects.router.CacheInstance.class, nbMappings);
    meta.add(newAttributeMetadata(AttributeId.cacheInstanceId, 0));
    
    // A throwaway document is built only to reach the XmlBeans schema type of the cache-instance
    // name element. The placeholder name must be set first because XmlBeans xget accessors return
    // null for an element that is not yet present, and schemaType() would then fail.
    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewDistributedCache().addNewCacheCluster().addNewCacheInstance().setName(" ");
    SchemaType nameType = document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().xgetName().schemaType();  
    // The name metadata carries that schema type, unlike the other attributes, which get only a
    // numeric argument.
    AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
    meta.add(attrMeta);
    
    // Only the two flags that replaceCacheInstanceAttrs can write get a Boolean as an extra
    // argument.
    meta.add(newAttributeMetadata(AttributeId.autoStart, 7, Boolean.FALSE));
    meta.add(newAttributeMetadata(AttributeId.stopOnLostMessage, 7, Boolean.TRUE));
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
    
    // These strings must match the names compared in performAction, or the action reaches the
    // UnsupportedOperationException branch.
    meta.add(new ActionMetadata("shutdown"));
    meta.add(new ActionMetadata("noShutdown"));
    
    return meta;
}


/**
 * Hands the adapter to JSEMPObject; the request and response methods below send through
 * m_protocolAdapter.
 */
protected CacheInstance(IM_SEMPProtocolAdapter protocolAdapter)
{
    super(protocolAdapter);
}



/* JRM Accessor Methods */
public ManagedObjectMetadata getMetadata() {
    // Returns the shared static object, so every CacheInstance reports the same metadata.
    return Meta;
}
    

/* JRM Action Methods */
public Object performAction(IMAction action, NameBinding nb) throws IMException {
    RpcDocument document = null;
    // Get the Distinguished Name. NOTE: this DN contains the values of the RDNs and superior managed objects
    DistinguishedName dn = action.getManagedObjectInstance();
    // Get the named attributes
    String instanceName = (String) getDNAttribute(action.getManagedObjectInstance(), nb, com.dorlavan.im.attribute.AttributeId.name);

    //Get the CacheCluster DN
    DistinguishedName clusterDn =  dn.getParent();
    // The parent of an instance DN is its cluster, whose RDN value is used directly as the cluster
    // name; the cast assumes that value is a String.
    String clusterName = (String) clusterDn.getRDNValue();

    //Get the Cache DN
    DistinguishedName cacheDn = clusterDn.getParent();
    // The cache's binding is looked up from the IMManager singleton because the nb argument
    // describes the instance, not the cache, and getDNAttribute needs the cache's own binding to
    // read its name and msgVpn.
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, com.dorlavan.im.attribute.AttributeId.name);

    //Get the Message VPN's name from the Cache DN
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, com.dorlavan.im.attribute.AttributeId.msgVpn);
    // msgVpn is stored as a DN rather than a string, so the VPN name is that DN's RDN value.
    String vpnName = (String) vpnDn.getRDNValue();
    
    // Both branches build the same distributed-cache, cluster and instance path. For example,
    // action "shutdown" adds a shutdown element under the instance, and "noShutdown" adds the same
    // element wrapped in a no element, which reverses it.
    if (action.getName().equals("shutdown")) {
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewDistributedCache().setName(cacheName);
        document.getRpc().getDistributedCache().setVpnName(vpnName);
        document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
        document.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
     
        document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewShutdown();
     
        // The action name is passed to sendAction along with the request; nothing is returned to
        // the caller.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        return null;
      }
      else if (action.getName().equals("noShutdown")) {
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewDistributedCache().setName(cacheName);
        document.getRpc().getDistributedCache().setVpnName(vpnName);
        document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
        document.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
     
        document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewNo().addNewShutdown();
     
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        return null;
      }

      // Any other action name, including one whose case differs, raises an unchecked exception
      // carrying that name.
      throw new UnsupportedOperationException(action.getName());
}



    
/* JRM Request methods */



 
public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

    // Get the fully qualified DN
    DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
    // Get named attributes not used as part of the DN

    String instanceName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
    
    //Get the CacheCluster DN
    DistinguishedName clusterDn =  request.getSuperiorObjectInstance();
    // Here the request's superior object is the cluster itself, so the walk starts one level
    // higher than in the other handlers. The instance name comes from the attribute list rather
    // than a DN.
    String clusterName = (String) clusterDn.getRDNValue();

    //Get the Cache DN
    DistinguishedName cacheDn = clusterDn.getParent();
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, com.dorlavan.im.attribute.AttributeId.name);

    //Get the Message VPN's name from the Cache DN
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, com.dorlavan.im.attribute.AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewDistributedCache().setName(cacheName);
    document.getRpc().getDistributedCache().setVpnName(vpnName);
    document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
    // Wrapping the cache-instance element in create is what makes this a creation rather than a
    // change to an existing instance.
    document.getRpc().getDistributedCache().getCacheCluster().addNewCreate().addNewCacheInstance().setName(instanceName);

    // The create is sent before any attribute RPCs so that the per-attribute set RPCs address an
    // instance that now exists.
    m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
    // Only an IMCreateSetRequest has its autoStart or stopOnLostMessage values applied. A plain
    // create sends just the name and leaves any other attributes in its list unread.
    if (request instanceof IMCreateSetRequest) {
        replaceCacheInstanceAttrs(instanceName, clusterName, cacheName, vpnName, dn, request.getAttributeList());
    }
    // The DN returned is the one derived from the binding before anything was sent, not one read
    // back from the router.
    return dn;
}
        

public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
    DistinguishedName dn = request.getManagedObjectInstance();
    
    // Same name and DN walk as performAction: instance, then cluster parent, then cache
    // grandparent, then VPN.
    String instanceName = (String) getDNAttribute(dn, nb, com.dorlavan.im.attribute.AttributeId.name);
    
    //Get the CacheCluster DN
    DistinguishedName clusterDn =  dn.getParent();
    String clusterName = (String) clusterDn.getRDNValue();

    //Get the Cache DN
    DistinguishedName cacheDn = clusterDn.getParent();
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, com.dorlavan.im.attribute.AttributeId.name);

    //Get the Message VPN's name from the Cache DN
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, com.dorlavan.im.attribute.AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewDistributedCache().setName(cacheName);
    document.getRpc().getDistributedCache().setVpnName(vpnName);
    document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
    // Removal is expressed by placing the cache-instance element inside a no element under the
    // cluster.
    document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewCacheInstance().setName(instanceName);
    // The instance DN is passed along with the request; sendDelete receives it together with the
    // RPC.
    m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
}
    


public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
    
    DistinguishedName dn = request.getManagedObjectInstance();
    
    // The name and DN walk match the delete handler, starting from the instance DN.
    String instanceName = (String) getDNAttribute(dn, nb, com.dorlavan.im.attribute.AttributeId.name);
    
    //Get the CacheCluster DN
    DistinguishedName clusterDn =  dn.getParent();
    String clusterName = (String) clusterDn.getRDNValue();

    //Get the Cache DN
    DistinguishedName cacheDn = clusterDn.getParent();
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, com.dorlavan.im.attribute.AttributeId.name);

    //Get the Message VPN's name from the Cache DN
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, com.dorlavan.im.attribute.AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();

    // Only the replace attributes of the modification list are read; any other kinds of
    // modification in it are not looked at here.
    AttributeList attrs = request.getModificationList().getReplaceAttributes();
    replaceCacheInstanceAttrs(instanceName, clusterName, cacheName, vpnName, dn, attrs);
}

    
/**
 * Sends one separate RPC per attribute present in attrs, autoStart first and then
 * stopOnLostMessage, and skips any that are absent. Other attributes in the list, including
 * read-only status ones, are ignored. An empty list sends nothing. Because each sendSet runs in
 * turn, an exception from the first stops the second from being sent.
 */
public void replaceCacheInstanceAttrs(String instanceName, String clusterName, String cacheName, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException {

    RpcDocument document;
    Attribute attr; 

    //autoStart
    attr = attrs.get(AttributeId.autoStart);
    if (attr != null) {
        // The cast assumes the value is a Boolean, which is then unboxed by the if below.
        Boolean autoStart = (Boolean)attr.getAttrValue();
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewDistributedCache().setName(cacheName);
        document.getRpc().getDistributedCache().setVpnName(vpnName);
        document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
        document.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
        // For example, true adds an auto-start element under the instance, and false adds it
        // inside a no element so the router turns the setting off.
        if (autoStart)
            document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewAutoStart();
        else
            document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewNo().addNewAutoStart();               
        // The attribute id and its new value travel with the request to sendSet.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.autoStart, autoStart);
     }        

    //stopOnLostMessage
    attr = attrs.get(AttributeId.stopOnLostMessage);
    if (attr != null) {
        Boolean stopOnLostMessage = (Boolean)attr.getAttrValue();
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewDistributedCache().setName(cacheName);
        document.getRpc().getDistributedCache().setVpnName(vpnName);
        document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
        document.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
        // Mirrors autoStart: true adds the element, and false wraps it in no.
        if (stopOnLostMessage)
            document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewStopOnLostMessage();
        else
            document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewNo().addNewStopOnLostMessage();      
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.stopOnLostMessage, stopOnLostMessage);
     }

}


/* JRM Response methods */

protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        
    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

    // A null name means no instance was singled out, which selects the wildcard query below.
    String instanceName = getName(request);
    //Get the CacheCluster DN
    DistinguishedName clusterDn =  request.getManagedObjectInstance();
    // In this handler the request's DN is the cluster, the parent under which instances are
    // listed, so its RDN is the cluster name.
    String clusterName = (String) clusterDn.getRDNValue();

    //Get the Cache DN
    DistinguishedName cacheDn =  clusterDn.getParent();
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, com.dorlavan.im.attribute.AttributeId.name);

    //Get the Message VPN's name from the Cache DN
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, com.dorlavan.im.attribute.AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();
    
    SEMPProtocolResponse response = null;
        
    // With no name, "*" asks the show command for every instance in the cluster, and sendGet is
    // called with an extra false argument. A named query uses the one-argument sendGet. Both ask
    // for detail and filter by cluster, cache and VPN.
    if (instanceName == null) {
        document.addNewRpc().addNewShow().addNewCacheInstance().setName("*");
        document.getRpc().getShow().getCacheInstance().addNewDetail();
        document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
    } else {
        document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
        document.getRpc().getShow().getCacheInstance().addNewDetail();
        document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    } 
        
    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    // The number of instance entries in the reply drives the loop; the reply structure is assumed
    // present down to the cache-instances element.
    int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();
        
    // An empty reply leaves retList untouched and raises no error, unlike getObject.
    if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name, instanceType.getName());
                attrList.add(AttributeId.clusterName, instanceType.getCacheCluster());
                attrList.add(AttributeId.cacheName, instanceType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, instanceType.getMessageVpn());
                // adminStatus and lostMessages are stored as strings via toString, while
                // operStatus is stored as returned.
                attrList.add(AttributeId.adminStatus, instanceType.getAdminStatus().toString());
                attrList.add(AttributeId.operationalStatus, instanceType.getOperStatus());
                // Any value other than YES, not only an explicit no, maps to FALSE.
                if (instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) {
                    attrList.add(AttributeId.autoStart, Boolean.TRUE);
                } else {
                    attrList.add(AttributeId.autoStart, Boolean.FALSE);
                }
                if (instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) {
                    attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
                } else {
                    attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
                }
                // Summaries stop here, so the timestamp and registration fields that getObject
                // fills are not included.
                attrList.add(AttributeId.lostMessages, instanceType.getLostMessage().toString());

                // Each entry's DN is derived from the cluster DN and the attributes just read, so
                // the name added above must be present for the binding to build it.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                // The first AVA of the new DN's RDN is appended so the list also carries the
                // naming attribute in the binding's own form.
                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
}


protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

    DistinguishedName dn = request.getManagedObjectInstance();
        
    // A single named instance is fetched; the DN walk matches the delete and set handlers.
    String instanceName = (String) getDNAttribute(dn, nb, com.dorlavan.im.attribute.AttributeId.name);
    
    //Get the CacheCluster DN
    DistinguishedName clusterDn =  request.getManagedObjectInstance().getParent();
    String clusterName = (String) clusterDn.getRDNValue();

    //Get the Cache DN
    DistinguishedName cacheDn = clusterDn.getParent();
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, com.dorlavan.im.attribute.AttributeId.name);

    //Get the Message VPN's name from the Cache DN
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, com.dorlavan.im.attribute.AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
    document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
    document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
    document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
    // Detail is requested so the optional timestamp and status elements read below can appear in
    // the reply.
    document.getRpc().getShow().getCacheInstance().addNewDetail();

    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    
        
    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    // An empty reply means the router knows no such instance, which is reported as
    // NoSuchObjectInstanceException rather than an empty result.
    if (replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() == 0) {
        throw new NoSuchObjectInstanceException("Cache instance doesn't exist", com.dorlavan.im.objects.router.CacheInstance.class, dn);
    }
        
    AttributeList attrList = new AttributeList();
    // Only the first reply entry is examined, even if the router returns more.
    RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);
        
    // The returned instance must match the requested instance, cluster, cache and VPN
    String retname = instanceType.getName();
    String retClusterName = instanceType.getCacheCluster();
    String retCacheName = instanceType.getDistributedCache();
    String retVpnName = instanceType.getMessageVpn();

    // The first entry must match the requested instance, cluster, cache and VPN exactly
    // (case-sensitive equals). Any mismatch is treated as the instance not existing.
    if (!retname.equals(instanceName) ||
        !retClusterName.equals(clusterName) ||
        !retCacheName.equals(cacheName) ||
        !retVpnName.equals(vpnName) 
    ) {
        throw new NoSuchObjectInstanceException("Cache instance doesn't exist", com.dorlavan.im.objects.router.CacheInstance.class, dn);                      
    }
    
    attrList.add(AttributeId.name, retname);
    attrList.add(AttributeId.clusterName, retClusterName);
    attrList.add(AttributeId.cacheName, retCacheName);
    attrList.add(AttributeId.msgVpnName, retVpnName);
    attrList.add(AttributeId.adminStatus, instanceType.getAdminStatus().toString());
    
    attrList.add(AttributeId.operationalStatus, instanceType.getOperStatus());
    
    if(instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) {
        attrList.add(AttributeId.autoStart, Boolean.TRUE);
    } else {
        attrList.add(AttributeId.autoStart, Boolean.FALSE);
    }
    if(instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) {
        attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
    } else {
        attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
    }

    // Each optional element is checked with isSet. When it is absent, NullAttributeValue is
    // stored, so these keys appear in the list whether or not the reply carried them.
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

    // Same string conversion as the summary path.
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
   
    // The request's DN is reused as is, unlike the summary path, which derives a DN for each
    // entry.
    retList.add(new ManagedObjectDetails(nb, dn, attrList));
}
}
