/*
 * Translates management requests on a cache instance into SEMP XML requests for a router and turns
 * show replies back into attribute lists. Each instance is named inside a cache cluster, which
 * sits inside a distributed cache that belongs to a message VPN. Before building any request,
 * every operation walks that DN chain to find four names: the instance, cluster, cache and VPN.
 * Create, delete, set and action calls build an RpcDocument and pass it to the protocol adapter.
 * Get calls send a show request and copy fields from the RpcReplyDocument into a
 * ManagedObjectDetails. A create-with-set request first sends the create and then reuses
 * replaceCacheInstanceAttrs, so the settable attributes go out as separate follow-up requests.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class CacheInstance extends JSEMPObject implements com.dorlavan.im.objects.router.CacheInstance {

	/**
	 * Built once when the class initialises and shared by all instances; getMetadata returns it,
	 * and the nb.getDN calls below pass it when deriving instance DNs.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		 // One binding row places this object under a CacheInstanceRemote parent, with
		 // cacheInstanceRemoteId as the naming attribute.
		 Object nameBindings[][] = new Object[][] {
			    	{"CacheInstanceRemote-CacheInstance", com.dorlavan.im.objects.router.CacheInstanceRemote.class, AttributeId.cacheInstanceRemoteId, null, null}
			    };
			meta.add(com.dorlavan.im.objects.router.CacheInstance.class, nameBindings);

			meta.add(newAttributeMetadata(AttributeId.cacheInstanceId,0));

			RpcDocument sempRequest = IM_SEMPProtocolTRAdapterd37.newDocument();
			SchemaType schemaType = null;
			AttributeMetadata attribute;

			// This request is never sent. It is built only so that the name element exists,
			// letting the next line read its XMLBeans schema type and attach it to the name
			// attribute's metadata.
			sempRequest.addNewRpc().addNewDistributedCache().addNewCacheCluster().addNewCacheInstance().setName(" ");

			schemaType = sempRequest.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().xgetName().schemaType();
			attribute = newAttributeMetadata(AttributeId.name,3,schemaType);
			meta.add(attribute);
			// autoStart and stopOnLostMessage are the only attributes replaceCacheInstanceAttrs
			// can write. Both are registered with a Boolean value: FALSE for autoStart, TRUE for
			// stopOnLostMessage.
			meta.add(newAttributeMetadata(AttributeId.autoStart,7,Boolean.FALSE));
			meta.add(newAttributeMetadata(AttributeId.stopOnLostMessage,7,Boolean.TRUE));

			// Every attribute registered with code 2 is only ever filled from show replies in the
			// get methods and is never sent to the router.
			meta.add(newAttributeMetadata(AttributeId.msgVpnName,2));
			meta.add(newAttributeMetadata(AttributeId.cacheName,2));
			meta.add(newAttributeMetadata(AttributeId.clusterName,2));
			meta.add(newAttributeMetadata(AttributeId.adminStatus,2));
			meta.add(newAttributeMetadata(AttributeId.operationalStatus,2));
			meta.add(newAttributeMetadata(AttributeId.lastStopped,2));
			meta.add(newAttributeMetadata(AttributeId.reasonForLastStop,2));
			meta.add(newAttributeMetadata(AttributeId.lostMessages,2));
			meta.add(newAttributeMetadata(AttributeId.lastLostMsgIndicationRxd,2));
			meta.add(newAttributeMetadata(AttributeId.lastLostMsgClearSent,2));
			meta.add(newAttributeMetadata(AttributeId.regWithRouter,2));
			meta.add(newAttributeMetadata(AttributeId.lastHeartbeatRxd,2));

			// These action names must match exactly the strings that performAction compares
			// against; any other name is rejected there.
			meta.add(new ActionMetadata("shutdown"));
			meta.add(new ActionMetadata("noShutdown"));

		return meta;
	}

	protected CacheInstance(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Always returns null once the action request has been sent. An unknown action name throws
	 * UnsupportedOperationException, but only after the DN lookups have run, so a bad DN fails
	 * first with its own error.
	 */
	public Object performAction(IMAction request, NameBinding nb)
	throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		String instanceName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		// The instance's parent DN is the cluster, and its RDN value is the cluster name. The
		// grandparent is the cache, and its own name binding is needed to read the name and msgVpn
		// attributes. msgVpn holds a DN, whose RDN value is the VPN name.
		DistinguishedName clusterDn = dn.getParent();
		String clusterName = (String)clusterDn.getRDNValue();
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)this.getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)this.getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument sempRequest = null;
		
		if (request.getName().equals("shutdown"))
		{
			sempRequest = (IM_SEMPProtocolTRAdapterd37.newDocument());
			sempRequest.addNewRpc().addNewDistributedCache().setName(cacheName);
			sempRequest.getRpc().getDistributedCache().setVpnName(vpnName);
			sempRequest.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
			sempRequest.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
			sempRequest.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(sempRequest), "shutdown");
		}
		else if (request.getName().equals("noShutdown"))
		{
			sempRequest = (IM_SEMPProtocolTRAdapterd37.newDocument());
			sempRequest.addNewRpc().addNewDistributedCache().setName(cacheName);
			sempRequest.getRpc().getDistributedCache().setVpnName(vpnName);
			sempRequest.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
			sempRequest.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
			// noShutdown builds the same path as shutdown, except that the shutdown element is
			// wrapped in a no element under cache-instance.
			sempRequest.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(sempRequest), "noShutdown");
		}
		else
		{
			throw new UnsupportedOperationException(request.getName());
		}
		return null;
	}

	/**
	 * The superior object is the cluster itself, so the chain starts one level higher than in the
	 * other methods. The new DN is computed from the attribute list before anything is sent, and
	 * it is returned to the caller.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
	throws IMException
	{
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		String instanceName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
		DistinguishedName clusterDn = request.getSuperiorObjectInstance();
		String clusterName = (String)clusterDn.getRDNValue();
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)this.getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)this.getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument sempRequest = (IM_SEMPProtocolTRAdapterd37.newDocument());
		sempRequest.addNewRpc().addNewDistributedCache().setName(cacheName);
		sempRequest.getRpc().getDistributedCache().setVpnName(vpnName);
		sempRequest.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
		// For creation, the create element sits under cache-cluster and holds the new
		// cache-instance. For the other operations, cache-instance is a direct child of the
		// cluster.
		sempRequest.getRpc().getDistributedCache().getCacheCluster().addNewCreate().addNewCacheInstance().setName(instanceName);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(sempRequest));
		
		// Only a create-with-set request leads to attribute writes. If sendCreate throws, the
		// exception skips this block, so no set request is sent for an instance that was not
		// created.
		if (request instanceof IMCreateSetRequest)
		{
			replaceCacheInstanceAttrs(instanceName, clusterName, cacheName, vpnName, dn, request.getAttributeList());
		}

		return dn;
	}

	public void performRequest(IMDeleteRequest request, NameBinding nb)
	throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		String instanceName = (String)getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName clusterDn = dn.getParent();
		String clusterName = (String)clusterDn.getRDNValue();
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)this.getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)this.getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument sempRequest = (IM_SEMPProtocolTRAdapterd37.newDocument());
		sempRequest.addNewRpc().addNewDistributedCache().setName(cacheName);
		sempRequest.getRpc().getDistributedCache().setVpnName(vpnName);
		sempRequest.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
		// Deletion wraps cache-instance in a no element under the cluster. The adapter also
		// receives the instance DN.
		sempRequest.getRpc().getDistributedCache().getCacheCluster().addNewNo().addNewCacheInstance().setName(instanceName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(sempRequest), request.getManagedObjectInstance());
	}

	public void performRequest(IMSetRequest request, NameBinding nb)
	throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		String instanceName = (String)getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName clusterDn = dn.getParent();
		String clusterName = (String)clusterDn.getRDNValue();
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)this.getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)this.getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		// Only the replace part of the modification list is read here. The sub-list is passed
		// straight on, and it holds at most the two writable attributes that
		// replaceCacheInstanceAttrs looks for.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceCacheInstanceAttrs(instanceName, clusterName, cacheName, vpnName, dn, attrs);
	}

	/**
	 * Sends one request per attribute present, in a fixed order: autoStart first, then
	 * stopOnLostMessage. A missing attribute sends nothing, and an empty list sends no request at
	 * all. If the first send throws, the second is not attempted. For example, autoStart=false and
	 * no stopOnLostMessage gives a single request ending in cache-instance/no/auto-start.
	 */
	public void replaceCacheInstanceAttrs(
			String instanceName,
			String clusterName,
			String cacheName,
			String vpnName,
			DistinguishedName dn,
			AttributeList attrs)
	throws IMException
	{
		Attribute autoStartAttr = attrs.get(AttributeId.autoStart);
		if (autoStartAttr != null)
		{
			// The attribute value is cast to Boolean and unboxed in the if below, so it must hold
			// a Boolean.
			Boolean autoStart = (Boolean)autoStartAttr.getAttrValue();
			RpcDocument sempRequest = (IM_SEMPProtocolTRAdapterd37.newDocument());
			sempRequest.addNewRpc().addNewDistributedCache().setName(cacheName);
			sempRequest.getRpc().getDistributedCache().setVpnName(vpnName);
			sempRequest.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
			sempRequest.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
			if (autoStart)
			{
				sempRequest.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewAutoStart();
			}
			else
			{
				sempRequest.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewNo().addNewAutoStart();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(sempRequest), AttributeId.autoStart, autoStart);
		}

		Attribute stopOnLostMessageAttr = attrs.get(AttributeId.stopOnLostMessage);
		if (stopOnLostMessageAttr != null)
		{
			Boolean stopOnLostMessage = (Boolean)stopOnLostMessageAttr.getAttrValue();
			RpcDocument sempRequest = (IM_SEMPProtocolTRAdapterd37.newDocument());
			sempRequest.addNewRpc().addNewDistributedCache().setName(cacheName);
			sempRequest.getRpc().getDistributedCache().setVpnName(vpnName);
			sempRequest.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
			sempRequest.getRpc().getDistributedCache().getCacheCluster().addNewCacheInstance().setName(instanceName);
			if (stopOnLostMessage)
			{
				sempRequest.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewStopOnLostMessage();
			}
			else
			{
				sempRequest.getRpc().getDistributedCache().getCacheCluster().getCacheInstance().addNewNo().addNewStopOnLostMessage();
			}
			// The adapter receives the attribute id and value as well as the request, paired with
			// the setting just sent.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(sempRequest), AttributeId.stopOnLostMessage, stopOnLostMessage);
		}
	}

	/**
	 * The request DN here is the cluster, not an instance. getName(request) gives an optional
	 * instance name to filter on. The reply's entries are each converted to summary details and
	 * appended to retList. An empty reply adds nothing and throws nothing.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
	throws IMException
	{
		RpcDocument sempRequest = IM_SEMPProtocolTRAdapterd37.newDocument();

		SEMPProtocolResponse r = null;
		String instanceName = getName(request);

		DistinguishedName clusterDn = request.getManagedObjectInstance();
		String clusterName = (String)clusterDn.getRDNValue();
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)this.getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)this.getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();

		// With no name given, "*" asks for every instance in the cluster, and sendGet is called
		// with an extra false argument. With a name, the plain two-argument sendGet is used.
		if (instanceName == null)
		{
			sempRequest.addNewRpc().addNewShow().addNewCacheInstance().setName("*");
			sempRequest.getRpc().getShow().getCacheInstance().addNewDetail();
			sempRequest.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
			sempRequest.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
			sempRequest.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
			r = m_protocolAdapter.sendGet(new SEMPProtocolRequest(sempRequest), false);
		}
		else
		{
			sempRequest.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
			sempRequest.getRpc().getShow().getCacheInstance().addNewDetail();
			sempRequest.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
			sempRequest.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
			sempRequest.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
			
			r = m_protocolAdapter.sendGet(new SEMPProtocolRequest(sempRequest));
		}

		RpcReplyDocument rd = (RpcReplyDocument)r.getDocument();
		// The count comes from the reply's cache-instance array. Each index from 0 to num-1 is
		// read once.
		int num = rd.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();
		if (num > 0)
		{
			for(int i = 0; i < num; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = rd.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);

				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.name, instanceType.getName());
				attrList.add(AttributeId.clusterName, instanceType.getCacheCluster());
				attrList.add(AttributeId.cacheName,instanceType.getDistributedCache());
				attrList.add(AttributeId.msgVpnName, instanceType.getMessageVpn());
				attrList.add(AttributeId.adminStatus,instanceType.getAdminStatus().toString());
				attrList.add(AttributeId.operationalStatus,instanceType.getOperStatus());
				
				// Only the reply value YES maps to TRUE; any other enum value becomes FALSE.
				// stopOnLostMessage below is mapped the same way.
				if(instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)){
					attrList.add(AttributeId.autoStart, Boolean.TRUE);
				}else{
					attrList.add(AttributeId.autoStart, Boolean.FALSE);
				}				
				if(instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)){
					attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
				}else{
					attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
				}
				
				// Summaries stop at lostMessages. The timestamps, stop reason, registration and
				// heartbeat fields appear only in getObject.
				attrList.add(AttributeId.lostMessages,instanceType.getLostMessage().toString());

				// The entry's DN is derived from the cluster DN and the attributes just collected.
				// The first AVA of its RDN is then added, so the naming attribute appears in the
				// returned list too.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

	/**
	 * Looks up exactly one instance by the four resolved names and appends a single full
	 * ManagedObjectDetails to retList. The request DN is the instance itself, unlike
	 * getObjectSummaries.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
	throws IMException
	{
		SEMPProtocolResponse r = null;
		
		DistinguishedName dn = request.getManagedObjectInstance();
		String instanceName = (String)getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName clusterDn = request.getManagedObjectInstance().getParent();
		String clusterName = (String)clusterDn.getRDNValue();
		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String)this.getDNAttribute(cacheDn, cacheNB, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)this.getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument sempRequest = (IM_SEMPProtocolTRAdapterd37.newDocument());
		sempRequest.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
		sempRequest.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		sempRequest.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		sempRequest.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		sempRequest.getRpc().getShow().getCacheInstance().addNewDetail();

		r = m_protocolAdapter.sendGet(new SEMPProtocolRequest(sempRequest));
		
		RpcReplyDocument rd = (RpcReplyDocument)r.getDocument();
		int num = rd.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();
		// An empty reply means the router holds no such instance, and it is reported as
		// NoSuchObjectInstanceException rather than as an empty result.
		if (num == 0)
		{
			throw new NoSuchObjectInstanceException("Cache instance doesn't exist", com.dorlavan.im.objects.router.CacheInstance.class, dn);
		}
		AttributeList attrList = new AttributeList();
		// Only the first reply entry is examined, even if the reply holds more than one.
		RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = rd.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);
		String retname = instanceType.getName();
		String retClusterName = instanceType.getCacheCluster();
		String retCacheName = instanceType.getDistributedCache();
		String retVpnName = instanceType.getMessageVpn();
		
		// Even a non-empty reply must name the same instance, cluster, cache and VPN, compared
		// exactly. For example, asking for instance "a" but receiving "b" first raises the same
		// missing-instance exception.
		if (!retname.equals(instanceName) || !retClusterName.equals(clusterName) || !retCacheName.equals(cacheName) || !retVpnName.equals(vpnName))
		{
			throw new NoSuchObjectInstanceException("Cache instance doesn't exist", com.dorlavan.im.objects.router.CacheInstance.class, dn);
		}
		
		attrList.add(AttributeId.name, retname);
		attrList.add(AttributeId.clusterName, retClusterName);
		attrList.add(AttributeId.cacheName,retCacheName);
		attrList.add(AttributeId.msgVpnName, retVpnName);
		attrList.add(AttributeId.adminStatus,instanceType.getAdminStatus().toString());	
		attrList.add(AttributeId.operationalStatus,instanceType.getOperStatus());
		
		if(instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)){
			attrList.add(AttributeId.autoStart, Boolean.TRUE);
		}else{
			attrList.add(AttributeId.autoStart, Boolean.FALSE);
		}				
		if(instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)){
			attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
		}else{
			attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
		}
		
		// Each optional reply field is checked with isSet. When the field is absent,
		// NullAttributeValue.onlyInstance is stored instead, so the attribute key is always
		// present in the full result.
		if (instanceType.isSetLastStopped())
		{
			attrList.add(AttributeId.lastStopped, instanceType.getLastStopped());
		}
		else
		{
			attrList.add(AttributeId.lastStopped, NullAttributeValue.onlyInstance);
		}
		
		if (instanceType.isSetReasonForLastStop())
		{
			attrList.add(AttributeId.reasonForLastStop, instanceType.getReasonForLastStop());
		}
		else
		{
			attrList.add(AttributeId.reasonForLastStop, NullAttributeValue.onlyInstance);
		}
		
		// lostMessages is not optional here and is always stored as a string through toString.
		attrList.add(AttributeId.lostMessages,instanceType.getLostMessage().toString());
		
		if (instanceType.isSetLastLostMessageIndicationSetReceived())
		{
			attrList.add(AttributeId.lastLostMsgIndicationRxd, instanceType.getLastLostMessageIndicationSetReceived());
		}
		else
		{
			attrList.add(AttributeId.lastLostMsgIndicationRxd, NullAttributeValue.onlyInstance);
		}
		
		if (instanceType.isSetLastLostMessageIndicationClearSent())
		{
			attrList.add(AttributeId.lastLostMsgClearSent, instanceType.getLastLostMessageIndicationClearSent());
		}
		else
		{
			attrList.add(AttributeId.lastLostMsgClearSent, NullAttributeValue.onlyInstance);
		}
		
		if (instanceType.isSetRegisteredWithRouter())
		{
			attrList.add(AttributeId.regWithRouter, instanceType.getRegisteredWithRouter());
		}
		else
		{
			attrList.add(AttributeId.regWithRouter, NullAttributeValue.onlyInstance);
		}
		
		if (instanceType.isSetLastHeartbeatReceived())
		{
			attrList.add(AttributeId.lastHeartbeatRxd, instanceType.getLastHeartbeatReceived());
		}
		else
		{
			attrList.add(AttributeId.lastHeartbeatRxd, NullAttributeValue.onlyInstance);
		}

		// The DN in the result is the one from the request, not one derived from the reply.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
