/*
 * Maps distributed-cache managed objects, each identified by a cache name inside a message VPN,
 * onto SEMP RPC documents that are sent through the protocol adapter. Every operation first
 * recovers the cache name and VPN name from the object's DN, builds a fresh RpcDocument and hands
 * it to one of sendGet, sendCreate, sendDelete, sendSet or sendAction. Create sends the create RPC
 * and then, for a create-set request, applies the same attribute changes as a modify. Set applies
 * replacements before defaults. The static Meta declares the attributes, name binding,
 * dependencies and actions and is shared by all instances and by DN generation.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.AttributeDNGenerator;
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
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;
import sempSchemaTrD35m1.SOLCACHEADMINCLEAREVENTPARAM;

public class DistributedCache extends JSEMPObject implements com.dorlavan.im.objects.router.DistributedCache {
	/**
	 * The field initializer calls InitializeMeta once when the class loads, so Meta is ready
	 * before any instance or request uses it.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		AttributeMetadata attrMeta;
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// One name-binding row places a cache under a Cluster by clusterId, and the DN generator
		// builds the cache's RDN from its name attribute. The Integer value is passed through as
		// given.
		Object[][] nbMappings = new Object[][] {
				{ "Cluster-DistributedCache", com.dorlavan.im.objects.router.Cluster.class, AttributeId.clusterId, 
					new Integer(5), new AttributeDNGenerator(AttributeId.name) }, };

		meta.add(com.dorlavan.im.objects.router.DistributedCache.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.distributedCacheId, 0));

		RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		// The placeholder name exists only so that the name element's schema type can be read and
		// attached to the name metadata. The document is then discarded.
		doc.addNewRpc().addNewDistributedCache().setName(" ");
		SchemaType cacheName_schema = doc.getRpc().getDistributedCache().xgetName().schemaType();

		// key attribute
		attrMeta = newAttributeMetadata(AttributeId.name, 3, cacheName_schema);
		meta.add(attrMeta);
		
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));

		doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// Likewise, the heartbeat value of 10 is set on a throwaway document to obtain the seconds
		// element's schema type. The 10 passed on the next line is the attribute's declared
		// default.
		doc.addNewRpc().addNewDistributedCache().addNewHeartbeat().setSeconds(10); 
		SchemaType SnmpserverCommunity_schema = doc.getRpc().getDistributedCache().getHeartbeat().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.heartbeatInterval, 39, new Integer(10), SnmpserverCommunity_schema);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.scheduledDelDaysOfWeek, 39, NullAttributeValue.onlyInstance);
		// Days-of-week and times-of-day are declared mutually dependent for both replace and
		// set-to-default, matching replaceDistributedCacheAttrs, which sends a schedule only when
		// both are in the list.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledDelTimesOfDay);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledDelTimesOfDay);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.scheduledDelTimesOfDay, 39, NullAttributeValue.onlyInstance);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledDelDaysOfWeek);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledDelDaysOfWeek);
		meta.add(attrMeta);
		
		meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.lostMessages, 2));
		meta.add(newAttributeMetadata(AttributeId.numClustersUp, 2));
		meta.add(newAttributeMetadata(AttributeId.numClustersConfigured, 2));
		meta.add(newAttributeMetadata(AttributeId.numInstancesUp, 2));
		meta.add(newAttributeMetadata(AttributeId.numInstancesConfigured, 2));
		meta.add(newAttributeMetadata(AttributeId.cacheMgmtEnabled, 2));
		
		// actions
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("noShutdown"));
		
		// For every action below, each parameter is declared with a flag. The parameters flagged
		// true are the ones performAction reads without a null check.
		ActionMetadata action = new ActionMetadata("startCacheInstance");
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false));
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, false));
		meta.add(action);
		
		// clearEvent(EventName, ClusterName, InstanceName)
		action = new ActionMetadata("clearEvent");
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.eventName, true));
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false));
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, false));
		meta.add(action);
		
		// deleteMessages(Topic,ClusterName,InstanceName)
		action = new ActionMetadata("deleteMessages");
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.topic, true));
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false));
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, false));
		meta.add(action);
		
		// backupCachedMessages(InstanceName, Filename)
		action = new ActionMetadata("backupCachedMessages");
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, true));
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName, false));
		meta.add(action);
		
		// cancelBackupCachedMessages(InstanceName)
		action = new ActionMetadata("cancelBackupCachedMessages");
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, true));
		meta.add(action);
		
		// restoreCachedMessages(InstanceName, Filename)
		action = new ActionMetadata("restoreCachedMessages");
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, true));
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName, false));
		meta.add(action);
		
		// cancelRestoreCachedMessages(InstanceName)
		action = new ActionMetadata("cancelRestoreCachedMessages");
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, true));
		meta.add(action);
		
		return meta;
	}

	protected DistributedCache(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws	IMException {
		
		// Cache name and VPN are taken from the DN before the action name is examined, so an
		// unknown action still needs a DN that holds both.
		String 		cacheName	= (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName 	vpnDn 	= (DistinguishedName)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String				vpnName = (String)vpnDn.getRDNValue();
		
		AttributeList attrList = action.getParameterList();
		
		// shutdown and noShutdown are configuration RPCs on the cache itself. The "no" wrapper
		// turns shutdown into its reverse.
		if (action.getName().equals("shutdown")) {
			
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			doc.addNewRpc().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getDistributedCache().setVpnName(vpnName);
			doc.getRpc().getDistributedCache().addNewShutdown();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdown");
		} else if (action.getName().equals("noShutdown")) {
			
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			doc.addNewRpc().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getDistributedCache().setVpnName(vpnName);
			doc.getRpc().getDistributedCache().addNewNo().addNewShutdown();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdown");
		} else if (action.getName().equals("startCacheInstance")) {
			
			// The remaining actions are sent under the admin element. Cluster and instance names
			// are optional and are copied only when present in the parameter list.
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			doc.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			doc.getRpc().getAdmin().getDistributedCache().addNewStart();
			
			// startCacheInstance is the only branch that allows a null parameter list; it then
			// sends the start element with no cluster or instance name.
			if (attrList != null) {
			
				Attribute clusterNameAttr = attrList.get(AttributeId.clusterName);
				if (clusterNameAttr != null) {
					doc.getRpc().getAdmin().getDistributedCache().getStart().setClusterName((String)clusterNameAttr.getAttrValue());
				}
				
				Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
				if (instanceNameAttr != null) {
					doc.getRpc().getAdmin().getDistributedCache().getStart().setInstanceName((String)instanceNameAttr.getAttrValue());
				}
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "startCacheInstance");
			
		} else if (action.getName().equals("clearEvent")) {
			
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			doc.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			doc.getRpc().getAdmin().getDistributedCache().addNewClearEvent();
			
			Attribute eventNameAttr = attrList.get(AttributeId.eventName);
			// Only "lost-message", in any letter case, is accepted as the event name. A null value
			// or any other text raises InvalidAttributeValueException before anything is sent.
			if (eventNameAttr.getAttrValue() instanceof NullAttributeValue) {
				throw new InvalidAttributeValueException("Valid event name is lost-message", 
							AttributeId.eventName, eventNameAttr.getAttrValue());
			} else {
				String eventName = (String)eventNameAttr.getAttrValue();
				if (!eventName.equalsIgnoreCase("lost-message")) {
					throw new InvalidAttributeValueException("Valid event name is lost-message", 
								AttributeId.eventName, eventName);
				} else {
					doc.getRpc().getAdmin().getDistributedCache().getClearEvent().setEventName(SOLCACHEADMINCLEAREVENTPARAM.Enum.forString(eventName));
				}
			}
			
			Attribute clusterNameAttr = attrList.get(AttributeId.clusterName);
			if (clusterNameAttr != null) {
				doc.getRpc().getAdmin().getDistributedCache().getClearEvent().setClusterName((String)clusterNameAttr.getAttrValue());
			}
			
			Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
			if (instanceNameAttr != null) {
				doc.getRpc().getAdmin().getDistributedCache().getClearEvent().setInstanceName((String)instanceNameAttr.getAttrValue());
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearEvent");
			
		} else if (action.getName().equals("deleteMessages")) {
			
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			doc.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			doc.getRpc().getAdmin().getDistributedCache().addNewDeleteMessages();
			
			// The topic is copied into the request without a null check on the attribute.
			Attribute topicAttr = attrList.get(AttributeId.topic);
			doc.getRpc().getAdmin().getDistributedCache().getDeleteMessages().setTopic((String)topicAttr.getAttrValue());
			
			Attribute clusterNameAttr = attrList.get(AttributeId.clusterName);
			if (clusterNameAttr != null) {
				doc.getRpc().getAdmin().getDistributedCache().getDeleteMessages().setClusterName((String)clusterNameAttr.getAttrValue());
			}
			
			Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
			if (instanceNameAttr != null) {
				doc.getRpc().getAdmin().getDistributedCache().getDeleteMessages().setInstanceName((String)instanceNameAttr.getAttrValue());
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "deleteMessages");
			
		} else if (action.getName().equals("backupCachedMessages")) {
			
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			doc.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			doc.getRpc().getAdmin().getDistributedCache().addNewBackupCachedMessages();
			
			Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
			doc.getRpc().getAdmin().getDistributedCache().getBackupCachedMessages().setInstanceName((String)instanceNameAttr.getAttrValue());
			
			Attribute fileNameAttr = attrList.get(AttributeId.fileName);
			if (fileNameAttr != null) {
				doc.getRpc().getAdmin().getDistributedCache().getBackupCachedMessages().setFilename((String)fileNameAttr.getAttrValue());
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "backupCachedMessages");
			
		} else if (action.getName().equals("cancelBackupCachedMessages")) {
			
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			doc.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			// Cancelling reuses the backup element with the same instance name and adds a cancel
			// child, so start and cancel differ only by that child. The restore pair below is
			// built the same way.
			doc.getRpc().getAdmin().getDistributedCache().addNewBackupCachedMessages();
			
			Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
			doc.getRpc().getAdmin().getDistributedCache().getBackupCachedMessages().setInstanceName((String)instanceNameAttr.getAttrValue());
			
			doc.getRpc().getAdmin().getDistributedCache().getBackupCachedMessages().addNewCancel();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "cancelBackupCachedMessages");
			
		} else if (action.getName().equals("restoreCachedMessages")) {
			
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			doc.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			doc.getRpc().getAdmin().getDistributedCache().addNewRestoreCachedMessages();
			
			Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
			doc.getRpc().getAdmin().getDistributedCache().getRestoreCachedMessages().setInstanceName((String)instanceNameAttr.getAttrValue());
			
			Attribute fileNameAttr = attrList.get(AttributeId.fileName);
			if (fileNameAttr != null) {
				doc.getRpc().getAdmin().getDistributedCache().getRestoreCachedMessages().setFilename((String)fileNameAttr.getAttrValue());
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "restoreCachedMessages");
			
		} else if (action.getName().equals("cancelRestoreCachedMessages")) {
			
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			doc.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			doc.getRpc().getAdmin().getDistributedCache().addNewRestoreCachedMessages();
			
			Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
			doc.getRpc().getAdmin().getDistributedCache().getRestoreCachedMessages().setInstanceName((String)instanceNameAttr.getAttrValue());
			doc.getRpc().getAdmin().getDistributedCache().getRestoreCachedMessages().addNewCancel();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "cancelRestoreCachedMessages");
			
		} else {
			// Any name not handled above is rejected with UnsupportedOperationException carrying
			// the action name. Every handled action returns null.
			throw new UnsupportedOperationException(action.getName());
		}
		
		return null;
	}
	
	
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		
		// The new object's DN is derived from the superior instance and the request's attributes
		// before anything is sent, so a DN that cannot be formed stops the create early.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

		String cacheName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
		
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
		// The msgVpn attribute must be a DN, and it is passed to validateDN together with the new
		// DN and the Router and MessageVPN classes before its RDN value is used as the VPN name.
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.MessageVPN.class,
				AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		
		doc.addNewRpc().addNewCreate().addNewDistributedCache().setName(cacheName);
		doc.getRpc().getCreate().getDistributedCache().setVpnName(vpnName);

		// The create RPC carries only name and VPN. Attribute values from a create-set request are
		// sent afterwards as separate set requests, so a failure there comes after the cache
		// already exists.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

		if (request instanceof IMCreateSetRequest) {
			replaceDistributedCacheAttrs(cacheName, vpnName, dn, request.getAttributeList());
		}

		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		
		RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();		
			
		String cacheName = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		// Deletion is the create path wrapped in "no": name and VPN under no/distributed-cache.
		doc.addNewRpc().addNewNo().addNewDistributedCache().setName(cacheName);
		doc.getRpc().getNo().getDistributedCache().setVpnName(vpnName);
		
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
	}
	
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		
		String cacheName = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		String vpnName = (String)((DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();

		// Replacements are applied before set-to-default ids, each attribute through its own
		// request.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceDistributedCacheAttrs(cacheName, vpnName, request.getManagedObjectInstance(), attrs);

		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultDistributedCacheAttrs(cacheName, vpnName, request.getManagedObjectInstance(), attrIds);
	}
	
	
	/**
	 * Each attribute group that is present produces its own SEMP request, so a heartbeat change
	 * and a schedule change in one call are sent as two independent sets.
	 */
	public void replaceDistributedCacheAttrs(String cacheName, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException {
		Attribute attr = attrs.get(AttributeId.heartbeatInterval);
		
		if (attr != null) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			
			doc.addNewRpc().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getDistributedCache().setVpnName(vpnName);
			
			// The value must already be an Integer; the same Integer is passed to sendSet as the
			// value to report.
			Integer heartbeat = (Integer)attr.getAttrValue();
			doc.getRpc().getDistributedCache().addNewHeartbeat().setSeconds(heartbeat);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.heartbeatInterval, heartbeat);
		}
		
		Attribute daysOfWeekAttr = attrs.get(AttributeId.scheduledDelDaysOfWeek);
		Attribute timesOfDayAttr = attrs.get(AttributeId.scheduledDelTimesOfDay);
		// The schedule is touched only when both days and times are in the list. A
		// NullAttributeValue for either becomes null, and its element is left unset.
		if (daysOfWeekAttr != null && timesOfDayAttr != null) {
			String daysOfWeek = null;
			String timesOfDay = null;
			
			if (!(daysOfWeekAttr.getAttrValue() instanceof NullAttributeValue)) {
				daysOfWeek = (String)daysOfWeekAttr.getAttrValue();
			}
			
			if (!(timesOfDayAttr.getAttrValue() instanceof NullAttributeValue)) {
				timesOfDay = (String)timesOfDayAttr.getAttrValue();
			}
			
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			
			doc.addNewRpc().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getDistributedCache().setVpnName(vpnName);

			doc.getRpc().getDistributedCache().addNewScheduledDeleteMessage(); 
			
			if (daysOfWeek != null && daysOfWeek.length() > 0) {
				doc.getRpc().getDistributedCache().getScheduledDeleteMessage().setDaysOfWeek(daysOfWeek);
			}
			
			// The request is sent only when times-of-day is non-empty. For example, days "x" with
			// a null times value builds a document, but nothing is sent.
			if (timesOfDay != null && timesOfDay.length() > 0) {
				doc.getRpc().getDistributedCache().getScheduledDeleteMessage().setTimesOfDay(timesOfDay);

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.scheduledDelTimesOfDay, timesOfDay + "");
			}
			
		}
		
	}
	
	public void setToDefaultDistributedCacheAttrs(String cacheName, String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException {	
		
		// Each id in the set produces its own "no" request. The second argument to sendSet is an
		// empty string in both branches.
		if (attrIds.contains(AttributeId.heartbeatInterval)) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();

			doc.addNewRpc().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getDistributedCache().setVpnName(vpnName);
			doc.getRpc().getDistributedCache().addNewNo().addNewHeartbeat();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.heartbeatInterval, "");
		}
		
		// Only the times-of-day id triggers this branch. It removes the whole
		// scheduled-delete-message element, days and times alike.
		if (attrIds.contains(AttributeId.scheduledDelTimesOfDay)) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();

			doc.addNewRpc().addNewDistributedCache().setName(cacheName);
			doc.getRpc().getDistributedCache().setVpnName(vpnName);
			doc.getRpc().getDistributedCache().addNewNo().addNewScheduledDeleteMessage();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.scheduledDelTimesOfDay, "");
		}
	}

	@Override	
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		
		// A null name from the filter switches to a wildcard listing, and that branch calls
		// sendGet with an extra false argument; a named lookup uses the one-argument form.
		String cacheName = getName(request);
		
		ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		String msgVpnName = (String)getAttributeFromFilter(request, AttributeId.msgVpnName);
		
		SEMPProtocolResponse response = null;
		
		if (cacheName == null) {
			doc.addNewRpc().addNewShow().addNewDistributedCache().setName("*");
			
			// The VPN filter prefers exactly one msgVpn DN and falls back to a non-empty
			// msgVpnName string. With several DNs and no name, the query spans every VPN.
			if (msgVpnDns != null && msgVpnDns.size() == 1) {
				String vpnName = (String)msgVpnDns.get(0).getRDNValue();
				doc.getRpc().getShow().getDistributedCache().setVpnName(vpnName);
			} else if (msgVpnName != null && msgVpnName.length() > 0) {
				doc.getRpc().getShow().getDistributedCache().setVpnName(msgVpnName);
			}
			
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc), false);
		} else {
			doc.addNewRpc().addNewShow().addNewDistributedCache().setName(cacheName);
			
			if (msgVpnDns != null && msgVpnDns.size() == 1) {
				String vpnName = (String)msgVpnDns.get(0).getRDNValue();
				doc.getRpc().getShow().getDistributedCache().setVpnName(vpnName);
			} else if (msgVpnName != null && msgVpnName.length() > 0) {
				doc.getRpc().getShow().getDistributedCache().setVpnName(msgVpnName);
			}
		
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		}
		
		RpcReplyDocument	rpcReply = (RpcReplyDocument) response.getDocument();
		
		// The reply may hold any number of caches; an empty array adds nothing to retList.
		int num = rpcReply.getRpcReply().getRpc().getShow().getDistributedCache().getDistributedCaches().sizeOfDistributedCacheArray();
		
		if (num > 0) {
			for (int i = 0; i < num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.DistributedCache.DistributedCaches.DistributedCache2 cacheType =
					rpcReply.getRpcReply().getRpc().getShow().getDistributedCache().getDistributedCaches().getDistributedCacheArray(i);
				
				AttributeList attrList = new AttributeList();
				
				attrList.add(AttributeId.name, cacheType.getName());
				String vpnName = cacheType.getMessageVpn();
				// The VPN DN is rebuilt under the request's instance from the VPN name in the
				// reply, so each entry carries both the DN and the plain name.
				DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);					
				attrList.add(AttributeId.msgVpn, vpnDN);
				attrList.add(AttributeId.msgVpnName, vpnName);
				attrList.add(AttributeId.adminStatus, cacheType.getAdminStatus().toString());
				attrList.add(AttributeId.numClustersUp, new Long(cacheType.getNumClustersUp()));
				attrList.add(AttributeId.numClustersConfigured, new Long(cacheType.getNumClustersConfigured()));
				attrList.add(AttributeId.numInstancesUp, new Long(cacheType.getNumInstancesUp()));
				attrList.add(AttributeId.numInstancesConfigured, new Long(cacheType.getNumInstancesConfigured()));
				attrList.add(AttributeId.lostMessages, cacheType.getLostMessage().toString());
			
				// The DN is derived from the collected attributes, and the first AVA of its RDN is
				// then added to the list so the naming value also appears among the attributes.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}
	
	
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		DistinguishedName dn = request.getManagedObjectInstance();
		
		String name 		= (String)getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName 	vpnDn 	= (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
		String				vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		doc.addNewRpc().addNewShow().addNewDistributedCache().setName(name);
		doc.getRpc().getShow().getDistributedCache().setVpnName(vpnName);
		// The detail child asks for the full record, including the heartbeat, schedule and
		// cache-management fields read below.
		doc.getRpc().getShow().getDistributedCache().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		
		RpcReplyDocument	rpcReply = (RpcReplyDocument) response.getDocument();
		
		if (rpcReply.getRpcReply().getRpc().getShow().getDistributedCache().getDistributedCaches().sizeOfDistributedCacheArray() == 0) {
			throw new NoSuchObjectInstanceException("Distributed cache doesn't exist", com.dorlavan.im.objects.router.DistributedCache.class, dn);
		}
		
		// get the first object in the array
		
		AttributeList attrList = new AttributeList();

		RpcReplyDocument.RpcReply.Rpc.Show.DistributedCache.DistributedCaches.DistributedCache2 cacheType =
			rpcReply.getRpcReply().getRpc().getShow().getDistributedCache().getDistributedCaches().getDistributedCacheArray(0);

		String retname = cacheType.getName();
		String retVpnName = cacheType.getMessageVpn();
		// Only the first returned cache is examined. Its name and VPN must equal the requested
		// ones exactly, with case counted, or the object is reported as missing.
		if (!retname.equals(name) ||
			!retVpnName.equals(vpnName)) {
			throw new NoSuchObjectInstanceException("Distributed cache doesn't exist", com.dorlavan.im.objects.router.DistributedCache.class, dn);
		}
		
		attrList.add(AttributeId.name, retname);
		DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
		attrList.add(AttributeId.msgVpn, msgVpn);
		attrList.add(AttributeId.msgVpnName, retVpnName);

		attrList.add(AttributeId.adminStatus, cacheType.getAdminStatus().toString());
		// When the reply omits cache-management-enabled, the attribute is reported as TRUE.
		if (cacheType.isSetCacheManagementEnabled()) { 
			attrList.add(AttributeId.cacheMgmtEnabled, Boolean.valueOf(cacheType.getCacheManagementEnabled()));
		} else {
			attrList.add(AttributeId.cacheMgmtEnabled, Boolean.TRUE);
		}
		attrList.add(AttributeId.numClustersUp, new Long(cacheType.getNumClustersUp()));
		attrList.add(AttributeId.numClustersConfigured, new Long(cacheType.getNumClustersConfigured()));
		attrList.add(AttributeId.numInstancesUp, new Long(cacheType.getNumInstancesUp()));
		attrList.add(AttributeId.numInstancesConfigured, new Long(cacheType.getNumInstancesConfigured()));
		attrList.add(AttributeId.lostMessages, cacheType.getLostMessage().toString());
				
		// A missing heartbeat is reported as NullAttributeValue rather than the metadata default
		// of 10.
		if (cacheType.isSetHeartbeatInterval()) {
			attrList.add(AttributeId.heartbeatInterval, new Integer(cacheType.getHeartbeatInterval()));
		} else {
			attrList.add(AttributeId.heartbeatInterval, NullAttributeValue.onlyInstance);
		}
		
		if (cacheType.isSetScheduleDeleteMessage() && cacheType.getScheduleDeleteMessage().length() > 0) {
			String msg = cacheType.getScheduleDeleteMessage();
			
			String daysOfWeek = "";
			String timesOfDay = "";
			// The schedule string is split at its first space, with days before it and times after
			// it. For "a b c" this gives days "a" and times "b c". For " b", index 0 leaves days
			// empty and times "b". With no space, both values are empty strings.
			int index = msg.indexOf(" ");
			
			if (index >= 0) {
				if (index > 0) {
					daysOfWeek = msg.substring(0, index);
				} 
				
				timesOfDay = msg.substring(index+1);
			
				attrList.add(AttributeId.scheduledDelDaysOfWeek, daysOfWeek);
				attrList.add(AttributeId.scheduledDelTimesOfDay, timesOfDay);
			} else {
				attrList.add(AttributeId.scheduledDelDaysOfWeek, daysOfWeek);
				attrList.add(AttributeId.scheduledDelTimesOfDay, timesOfDay);
			}
			
		} else {
			// A missing or empty schedule reports both parts as NullAttributeValue, unlike the
			// no-space case above, which reports empty strings.
			attrList.add(AttributeId.scheduledDelDaysOfWeek, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.scheduledDelTimesOfDay, NullAttributeValue.onlyInstance);
		}
		
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
		
	}
}
