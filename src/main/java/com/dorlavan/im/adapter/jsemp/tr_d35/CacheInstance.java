/*
 * Builds the static metadata for a cache instance and turns each management request on one into an
 * XMLBeans RpcDocument for the protocol adapter. Every request first resolves four names from the
 * DN tree: the instance name, the parent DN's RDN value as cluster name, the grandparent cache's
 * name, and that cache's VPN. The VPN comes from the RDN of the cache's msgVpn attribute. Create,
 * delete, set and action requests nest their command under distributed cache, cache cluster and
 * cache instance. Create-with-attributes and set both end in replaceCacheInstanceAttrs, while the
 * two get paths turn show replies into AttributeLists.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

public class CacheInstance extends JSEMPObject implements com.dorlavan.im.objects.router.CacheInstance {

	/**
	 * Built once at class initialization and shared by every object of this class; the request and
	 * get methods pass it to NameBinding.getDN to compute instance DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers one name binding, the attribute metadata and the two action names. The XMLBeans
	 * document built here only supplies a schema type and is never sent.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// One mapping row: binding name, superior managed-object class and naming attribute, with
		// the last two slots left null.
		Object[][] nbMappings = { {
				"CacheInstanceRemote-CacheInstance",
				com.dorlavan.im.objects.router.CacheInstanceRemote.class,
				AttributeId.cacheInstanceRemoteId, null, null } };

		meta.add(com.dorlavan.im.objects.router.CacheInstance.class, nbMappings);
		
		meta.add(newAttributeMetadata(AttributeId.cacheInstanceId, 0));
		
		// The placeholder name " " exists only so the name element is created and its schema type
		// can be read through xgetName() below.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewDistributedCache().addNewCacheCluster().addNewCacheInstance()
				.setName(" ");
		SchemaType nameType = document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance()
				.xgetName().schemaType();
		// The name attribute is the only one registered with a schema type, taken from the
		// cache-instance name element of the request schema.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name,
				3, nameType);
		meta.add(attrMeta);
		
		// autoStart and stopOnLostMessage carry Boolean values here. They are the only attributes
		// that replaceCacheInstanceAttrs writes, and both get paths read them back as Booleans.
		meta.add(newAttributeMetadata(AttributeId.autoStart, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.stopOnLostMessage, 7, Boolean.TRUE));
		// These attributes are only ever filled from show replies in the get methods; no request
		// built in this class writes them.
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
		

		// These names must match the strings compared in performAction, which throws
		// UnsupportedOperationException for any other name.
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("noShutdown"));
		
		
		return meta;
	}

	protected CacheInstance(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Resolves the four names, then sends one action document. The result is null for both
	 * supported actions, since nothing is read back.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		
		DistinguishedName dn = action.getManagedObjectInstance();
		String instanceName = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
		
		// The cluster name is the parent DN's RDN value as is, while the cache name below is read
		// through the cache's own name binding.
		DistinguishedName clusterDn = dn.getParent();
		String clusterName = (String)clusterDn.getRDNValue();
		
		DistinguishedName cacheDn = clusterDn.getParent();
		// The cache's binding is fetched from the manager singleton because nb describes only the
		// instance level of the tree.
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		
		// The cache's msgVpn attribute holds a DN rather than a string; the VPN name is that DN's
		// RDN value.
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument document = null;
		
		// The two branches build the same nesting and differ only in whether shutdown is added
		// directly or under a no element.
		if (action.getName().equals("shutdown")) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewDistributedCache().setName(cacheName);
			document.getRpc().getDistributedCache().setVpnName(vpnName);
			document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
			document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
			
		} else if (action.getName().equals("noShutdown")) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewDistributedCache().setName(cacheName);
			document.getRpc().getDistributedCache().setVpnName(vpnName);
			document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
			// Wrapping shutdown in no turns the command into its negation, which brings the
			// instance back up.
			document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
			
		} else
			throw new UnsupportedOperationException(action.getName());

		return null;
	}

	/**
	 * Creates an instance under the superior DN and returns its new DN. The DN is computed from
	 * the request's attributes before anything is sent, so it is ready for the attribute step and
	 * the return.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		
		// The name is read directly from the request's attribute list, so a create request must
		// carry the name attribute.
		String instanceName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

		// On create the superior object is the cluster itself, so no getParent step is needed
		// here, unlike the other requests.
		DistinguishedName clusterDn = request.getSuperiorObjectInstance();
		String clusterName = (String)clusterDn.getRDNValue();
		
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
		// The create element sits under the cluster and wraps a new cache-instance element that
		// holds only the name.
		document.getRpc().getDistributedCache().getCacheCluster().addNewCreate().addNewCacheInstance()
				.setName(instanceName);
		// The create is sent before any attribute sets, because those sets address the instance by
		// name inside its cluster.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// Only a create-set request carries attributes to apply afterwards; a plain create ends
		// once the instance exists.
		if (request instanceof IMCreateSetRequest) {
			this.replaceCacheInstanceAttrs(instanceName, clusterName, cacheName, vpnName, dn, 
					request.getAttributeList());
		}
		
		return dn;
	}

	/**
	 * Deletes the instance addressed by the request DN, resolving names the same way as the other
	 * requests.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		String instanceName = (String)getDNAttribute(dn, nb, AttributeId.name);
		
		DistinguishedName clusterDn = dn.getParent();
		String clusterName = (String)clusterDn.getRDNValue();
		
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
		// Deletion is expressed as a no element under the cluster wrapping the named cache
		// instance.
		document.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewCacheInstance().setName(instanceName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	/**
	 * Applies only the replace attributes of the modification list; no other kind of modification
	 * is read here.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {	

		DistinguishedName dn = request.getManagedObjectInstance();
		String instanceName = (String)getDNAttribute(dn, nb, AttributeId.name);
		
		DistinguishedName clusterDn = dn.getParent();
		String clusterName = (String)clusterDn.getRDNValue();
		
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)getDNAttribute(cacheDn, cacheNB , AttributeId.name);
		
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		AttributeList attrs = request.getModificationList().getReplaceAttributes();		
		this.replaceCacheInstanceAttrs(instanceName, clusterName, cacheName, vpnName, dn, 
				attrs);
	}

	/**
	 * Handles only autoStart and stopOnLostMessage, sending one separate set request for each one
	 * present. Attributes absent from attrs send nothing, so a list with neither produces no
	 * traffic. For example, autoStart=FALSE alone yields exactly one document with no/auto-start
	 * under the instance.
	 */
	public void replaceCacheInstanceAttrs(String instanceName, String clusterName , String cacheName, String vpnName, DistinguishedName dn,  
			AttributeList attrs) throws IMException{
		
		Attribute autoStartAttr = attrs.get(AttributeId.autoStart);
		if (autoStartAttr != null) {
			Boolean autoStart = (Boolean)autoStartAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewDistributedCache().setName(cacheName);
			document.getRpc().getDistributedCache().setVpnName(vpnName);
			document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
			
			// TRUE adds the bare auto-start element and FALSE wraps it in no, mirroring how
			// shutdown and its negation are built.
			if (autoStart.booleanValue() == true) {
				document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewAutoStart();
			} else {
				document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewNo()
				.addNewAutoStart(); 
			}

			// The attribute id and new value go to the adapter along with the document, one call
			// per attribute.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.autoStart, autoStart);
		}
		
		Attribute stopOnLostMessageAttr = attrs.get(AttributeId.stopOnLostMessage);
		if (stopOnLostMessageAttr != null) {
			Boolean stopOnLostMessage = (Boolean)stopOnLostMessageAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewDistributedCache().setName(cacheName);
			document.getRpc().getDistributedCache().setVpnName(vpnName);
			document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
			document.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
			
			// Same pattern as autoStart: the bare element enables the setting and the no-wrapped
			// element disables it.
			if (stopOnLostMessage.booleanValue() == true) {
				document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance()
						.addNewStopOnLostMessage();
			} else {
				document.getRpc().getDistributedCache().getCacheCluster().getCacheInstance()
						.addNewNo().addNewStopOnLostMessage();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
					AttributeId.stopOnLostMessage, stopOnLostMessage);
		}	
	}

	/**
	 * Lists the instances of one cluster and appends a ManagedObjectDetails for each reply entry.
	 * Here the request DN names the cluster, not an instance, so the cluster is its RDN and the
	 * cache is its parent.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		
		// A null name from getName means no particular instance was asked for, and the first
		// branch queries every instance with the "*" wildcard.
		String instanceName = getName(request);

		DistinguishedName clusterDn = request.getManagedObjectInstance();
		String clusterName = (String)clusterDn.getRDNValue();
		
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		SEMPProtocolResponse response = null;
		if (instanceName == null) {
			document.addNewRpc().addNewShow().addNewCacheInstance().setName("*");
			document.getRpc().getShow().getCacheInstance().addNewDetail();
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
			
			// The wildcard query uses the two-argument sendGet with false, while a named query
			// uses the one-argument form.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
			
		} else {
			document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
			document.getRpc().getShow().getCacheInstance().addNewDetail();
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
			
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// The count of returned entries drives the loop. Zero entries add nothing to retList and
		// raise no exception, unlike getObject.
		int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances()
				.sizeOfCacheInstanceArray(); 
		if (num > 0) {
			for (int i = 0; i < num; i++) {

				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType 
						= replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances()
						.getCacheInstanceArray(i);

				AttributeList attrList = new AttributeList();

				attrList.add(AttributeId.name, instanceType.getName());
				attrList.add(AttributeId.clusterName, instanceType.getCacheCluster());
				attrList.add(AttributeId.cacheName, instanceType.getDistributedCache());
				attrList.add(AttributeId.msgVpnName, instanceType.getMessageVpn());
				// The admin status enum value is stored as its string form, not as the enum.
				attrList.add(AttributeId.adminStatus, instanceType.getAdminStatus().toString());
				attrList.add(AttributeId.operationalStatus, instanceType.getOperStatus());
				
				// Any auto-start value other than YES, including any other enum value, is reported
				// as FALSE; stop-on-lost-message below follows the same rule.
				if (instanceType.getAutoStart().equals(
						RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) {
					attrList.add(AttributeId.autoStart, Boolean.TRUE);
				} else {
					attrList.add(AttributeId.autoStart, Boolean.FALSE);
				}
				
				if (instanceType.getStopOnLostMessage().equals(
						RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) {
					attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
				} else {
					attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
				}
				
				// The lost-message value is stored as a string, matching how getObject reports it.
				attrList.add(AttributeId.lostMessages, instanceType.getLostMessage().toString());

				// Each entry's DN is derived from the cluster DN, the attributes just collected
				// and Meta. The first AVA of its RDN is then added so the naming attribute also
				// appears in the entry's attribute list.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));

				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

	/**
	 * Fetches one instance with full detail and adds exactly one entry to retList. It throws
	 * NoSuchObjectInstanceException when the reply is empty or its first entry does not match the
	 * requested names.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		String instanceName = (String)getDNAttribute(dn, nb, AttributeId.name);
		
		DistinguishedName clusterDn = request.getManagedObjectInstance().getParent();
		String clusterName = (String)clusterDn.getRDNValue();
		
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
		document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		document.getRpc().getShow().getCacheInstance().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// An empty reply means the instance was not found, so the method throws before reading
		// entry 0.
		if(replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances()
				.sizeOfCacheInstanceArray() == 0) {
			throw new NoSuchObjectInstanceException("Cache instance doesn't exist",
					com.dorlavan.im.objects.router.CacheInstance.class, dn);
		}

		AttributeList attrList = new AttributeList();

		// Only entry 0 is examined; any further entries in the reply are ignored.
		RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType 
				= replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances()
						.getCacheInstanceArray(0);
		
		String retname = instanceType.getName();
		String retClusterName = instanceType.getCacheCluster();
		String retCacheName = instanceType.getDistributedCache();
		String retVpnName = instanceType.getMessageVpn();
		
		// All four returned names must equal the requested ones. For a request for instance c1 in
		// cluster cl, a first entry named c2, or one from another cluster, cache or VPN, leads to
		// the same exception as an empty reply.
		if (retname.equals(instanceName) && retClusterName.equals(clusterName) && retCacheName.equals(cacheName) &&
				retVpnName.equals(vpnName)) {

			attrList.add(AttributeId.name, retname);
			attrList.add(AttributeId.clusterName, retClusterName);
			attrList.add(AttributeId.cacheName, retCacheName);
			attrList.add(AttributeId.msgVpnName, retVpnName);
			attrList.add(AttributeId.adminStatus, instanceType.getAdminStatus().toString());
			attrList.add(AttributeId.operationalStatus, instanceType.getOperStatus());

			if (instanceType.getAutoStart().equals(
					RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) {
				attrList.add(AttributeId.autoStart, Boolean.TRUE);
			} else {
				attrList.add(AttributeId.autoStart, Boolean.FALSE);
			}
			
			if (instanceType.getStopOnLostMessage().equals(
						RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) {
				attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
			} else {
				attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
			}
			
			// Optional reply fields that are unset are stored as NullAttributeValue.onlyInstance
			// instead of being left out, so every detail attribute in Meta is always present in
			// the list. The same applies to the fields that follow.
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
			
			// lostMessages is always present in the reply model and is converted to a string, as
			// in getObjectSummaries.
			attrList.add(AttributeId.lostMessages, instanceType.getLostMessage().toString());
			
			if (instanceType.isSetLastLostMessageIndicationSetReceived()) {
				attrList.add(AttributeId.lastLostMsgIndicationRxd, instanceType.
						getLastLostMessageIndicationSetReceived());
			} else {
				attrList.add(AttributeId.lastLostMsgIndicationRxd, NullAttributeValue.onlyInstance);
			} 
			
			if (instanceType.isSetLastLostMessageIndicationClearSent()) {
				attrList.add(AttributeId.lastLostMsgClearSent, instanceType.
						getLastLostMessageIndicationClearSent());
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
			
			// The DN added is the request's own DN, not one recomputed from the reply, because the
			// names were already checked to match.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));

			
		} else {
			throw new NoSuchObjectInstanceException("Cache instance doesn't exist",
					com.dorlavan.im.objects.router.CacheInstance.class, dn);
		}
	}
}
