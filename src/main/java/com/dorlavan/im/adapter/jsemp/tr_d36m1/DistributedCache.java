/*
 * Maps a distributed-cache managed object onto SEMP RPC documents for one router schema. A static
 * metadata table declares its name binding, attributes, defaults and actions, and the instance
 * methods turn create, delete, set, get and action requests into XML documents sent through the
 * shared protocol adapter. Each request first recovers the cache name and message-VPN name, either
 * from the object's DN or from the create attribute list, and addresses every document by that
 * pair. Set requests apply replacements before set-to-default changes, and each attribute goes out
 * as its own document. Reads send a show request and turn each returned cache entry into an
 * attribute list paired with its DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.SOLCACHEADMINCLEAREVENTPARAM;

/**
 * Declares no instance fields of its own; all per-request data comes from the request and the name
 * binding passed to each method, so one instance can serve any cache.
 */
public class DistributedCache extends JSEMPObject implements
		com.dorlavan.im.objects.router.DistributedCache {

	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns it, and
	 * the create and read paths pass it to NameBinding.getDN to derive DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta(); 
	
	/**
	 * Builds the table in a fixed order: the name binding, identity attributes, configurable
	 * attributes with their schema types and defaults, read-only status attributes, and then the
	 * actions with their parameters.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
	    ManagedObjectMetadata meta = new ManagedObjectMetadata(); 
	    
	     // A single name-binding row holding the binding label, the superior class, the attribute
	     // id keying that superior, a numeric argument passed through as given, and a DN generator
	     // built on the name attribute.
	     Object[][] nbMappings = new Object[][]
	           	                         { 
	           	                            {"Cluster-DistributedCache", com.dorlavan.im.objects.router.Cluster.class, AttributeId.clusterId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
	           	                         };
	     
	    meta.add(com.dorlavan.im.objects.router.DistributedCache.class, nbMappings); 
	    meta.add(newAttributeMetadata(AttributeId.distributedCacheId, 0));
	    
	    RpcDocument document;
	    AttributeMetadata attrMeta;
	    SchemaType nameType;
	    
	    // name
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // A throwaway RPC document is built only so that the XmlBeans schema type of the name
        // element can be read on the next line. The document is never sent; only the type is
        // attached to the name attribute metadata.
        document.addNewRpc().addNewDistributedCache().setName(" ");
        nameType = document.getRpc().getDistributedCache().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        meta.add(attrMeta);
        
        // message VPN
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
        
        // heartbeat-interval, default 10
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Same technique for the heartbeat seconds element. The 10 set here only fills the element
        // so its type can be read; the Integer 10 passed below is the default recorded in the
        // metadata.
        document.addNewRpc().addNewDistributedCache().addNewHeartbeat().setSeconds(10);
        nameType = document.getRpc().getDistributedCache().getHeartbeat().xgetSeconds().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.heartbeatInterval, 39, new Integer(10), nameType);
        meta.add(attrMeta);
        
        // scheduled delete: days of week and times of day are modified together
        attrMeta = newAttributeMetadata(AttributeId.scheduledDelDaysOfWeek, 39, NullAttributeValue.onlyInstance);
        // Each scheduled-delete attribute names the other as a dependency for both REPLACE and
        // SET_TO_DEFAULT. This pairing matches replaceDistributedCacheAttrs, which acts only when
        // both attributes appear, and setToDefaultDistributedCacheAttrs, which tests only the
        // times-of-day id.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledDelTimesOfDay);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledDelTimesOfDay);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.scheduledDelTimesOfDay, 39, NullAttributeValue.onlyInstance);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledDelDaysOfWeek);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledDelDaysOfWeek);
        meta.add(attrMeta);
	    
		// oper-status	    
	    meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
	    // These status attributes are never written by this class. They are filled only from show
	    // replies in getObjectSummaries and getObject, and cacheMgmtEnabled is filled only by
	    // getObject.
	    meta.add(newAttributeMetadata(AttributeId.lostMessages, 2));
	    meta.add(newAttributeMetadata(AttributeId.numClustersUp, 2));
	    meta.add(newAttributeMetadata(AttributeId.numClustersConfigured, 2));
	    meta.add(newAttributeMetadata(AttributeId.numInstancesUp, 2));
	    meta.add(newAttributeMetadata(AttributeId.numInstancesConfigured, 2));
	    meta.add(newAttributeMetadata(AttributeId.cacheMgmtEnabled, 2));

	    // administrative actions
		meta.add(new ActionMetadata("shutdown"));
		// Action names declared here must match the strings compared in performAction exactly,
		// because dispatch uses case-sensitive equals.
		meta.add(new ActionMetadata("noShutdown"));
		
		ActionMetadata actionMeta = new ActionMetadata ("startCacheInstance");
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.clusterName, false));	// optional
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.instanceName, false));// optional
		meta.add(actionMeta);
		
		// performAction also checks the value of eventName, accepting only lost-message in any
		// letter case.
		actionMeta = new ActionMetadata ("clearEvent");
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.eventName, true)); // Mandatory 
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.clusterName, false));	// optional
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.instanceName, false));// optional
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata ("deleteMessages");
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.topic, true)); //mandatory
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.clusterName, false));	// optional
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.instanceName, false));// optional
		meta.add(actionMeta);
		
		// For the backup and restore actions and their cancel forms, performAction reads the
		// mandatory instanceName without a null check.
		actionMeta = new ActionMetadata ("backupCachedMessages");
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.instanceName, true)); // mandatory
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.fileName, false));	// optional
		meta.add(actionMeta);
		
		// The cancel variants reuse the same document element as their start action, adding a
		// cancel child.
		actionMeta = new ActionMetadata ("cancelBackupCachedMessages");
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.instanceName, true))	; // mandatory
		meta.add(actionMeta);

		actionMeta = new ActionMetadata ("restoreCachedMessages");
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.instanceName, true)); // mandatory
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.fileName, false));	// optional
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata ("cancelRestoreCachedMessages");
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.instanceName, true))	; // mandatory
		meta.add(actionMeta);

	    return meta;
	}	

	// constructor
	protected DistributedCache(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		// Returns the shared static table, so any change made to it is seen by all instances.
		return Meta;
	}

	/**
	 * Resolves the cache name and VPN name from the target DN once, then dispatches on the action
	 * name. Each branch builds one document, copies optional parameters only when they are present
	 * in the parameter list, and sends it with the action name as the label. Every handled case
	 * returns null. An unknown name raises UnsupportedOperationException, but only after the DN
	 * lookups have run, so a lookup failure surfaces first.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {
		
		// getDNAttribute reads both name and msgVpn from the instance DN. msgVpn comes back as the
		// VPN's own DN, whose RDN value is the plain VPN name placed in every document.
		String cacheName = (String) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		AttributeList attrList = action.getParameterList();
		
		if (action.getName().equals("shutdown")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewDistributedCache().setName(cacheName);
			document.getRpc().getDistributedCache().setVpnName(vpnName);
			// shutdown and noShutdown change configuration on the cache element itself rather than
			// under admin. The negated form wraps shutdown inside a no element.
			document.getRpc().getDistributedCache().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
		}
		
		else if (action.getName().equals("noShutdown")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewDistributedCache().setName(cacheName);
			document.getRpc().getDistributedCache().setVpnName(vpnName);
			document.getRpc().getDistributedCache().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
		}
		
		else if (action.getName().equals("startCacheInstance")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// Every branch from here on is built under the admin element instead of the
			// configuration element. Cluster and instance names are copied into the start element
			// only when present.
			document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			document.getRpc().getAdmin().getDistributedCache().addNewStart();
			// A null parameter list is accepted here, and the start is then sent with neither
			// optional name.
			if (attrList != null) {
				Attribute clusterNameAttr = attrList.get(AttributeId.clusterName);
				if (clusterNameAttr != null) 
					document.getRpc().getAdmin().getDistributedCache().getStart().setClusterName((String) clusterNameAttr.getAttrValue());
				Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
				if (instanceNameAttr != null)
					document.getRpc().getAdmin().getDistributedCache().getStart().setInstanceName((String) instanceNameAttr.getAttrValue());
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "startCacheInstance");
		}
		
		else if (action.getName().equals("clearEvent")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			document.getRpc().getAdmin().getDistributedCache().addNewClearEvent();
			// eventName must be present in the list. A NullAttributeValue, or any string other
			// than lost-message compared ignoring case, raises InvalidAttributeValueException
			// before anything is sent, and the half-built document is dropped. Example:
			// "lost-message" passes and is converted with
			// SOLCACHEADMINCLEAREVENTPARAM.Enum.forString, while "other-event" is rejected.
			Attribute eventNameAttr = attrList.get(AttributeId.eventName);
			if (eventNameAttr.getAttrValue() instanceof NullAttributeValue) 
				throw new InvalidAttributeValueException("Valid event name is lost-message", AttributeId.eventName, eventNameAttr.getAttrValue());
			String eventName = (String) eventNameAttr.getAttrValue();
			if (!eventName.equalsIgnoreCase("lost-message"))
				throw new InvalidAttributeValueException("Valid event name is lost-message", AttributeId.eventName, eventName);
			document.getRpc().getAdmin().getDistributedCache().getClearEvent().setEventName(SOLCACHEADMINCLEAREVENTPARAM.Enum.forString(eventName));
			Attribute clusterNameAttr = attrList.get(AttributeId.clusterName);
			if ((clusterNameAttr != null))
				document.getRpc().getAdmin().getDistributedCache().getClearEvent().setClusterName((String) clusterNameAttr.getAttrValue());
			Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
			if ((instanceNameAttr != null))
				document.getRpc().getAdmin().getDistributedCache().getClearEvent().setInstanceName((String) instanceNameAttr.getAttrValue());
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearEvent");
		}
		
		else if (action.getName().equals("deleteMessages")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			document.getRpc().getAdmin().getDistributedCache().addNewDeleteMessages();
			// topic is declared mandatory in the metadata and is read here with no null check.
			// Cluster and instance names below stay optional.
			Attribute topicAttr = attrList.get(AttributeId.topic);
			document.getRpc().getAdmin().getDistributedCache().getDeleteMessages().setTopic((String) topicAttr.getAttrValue());
			Attribute clusterNameAttr = attrList.get(AttributeId.clusterName);
			if ((clusterNameAttr != null))
				document.getRpc().getAdmin().getDistributedCache().getDeleteMessages().setClusterName((String) clusterNameAttr.getAttrValue());
			Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
			if ((instanceNameAttr != null))
				document.getRpc().getAdmin().getDistributedCache().getDeleteMessages().setInstanceName((String)instanceNameAttr.getAttrValue());
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteMessages");
		}
		
		else if (action.getName().equals("backupCachedMessages")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			document.getRpc().getAdmin().getDistributedCache().addNewBackupCachedMessages();
			// instanceName is declared mandatory in the metadata and is read without a null check.
			// fileName is copied into the document only when it is present.
			Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
			document.getRpc().getAdmin().getDistributedCache().getBackupCachedMessages().setInstanceName((String) instanceNameAttr.getAttrValue());
			Attribute fileNameAttr = attrList.get(AttributeId.fileName);
			if ((fileNameAttr != null)) 
				document.getRpc().getAdmin().getDistributedCache().getBackupCachedMessages().setFilename((String) fileNameAttr.getAttrValue());
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backupCachedMessages");
		}

		else if (action.getName().equals("cancelBackupCachedMessages")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			// Cancelling a backup reuses the backup element: the instance name is set as for a
			// backup, a cancel child is added, and no file name is sent.
			document.getRpc().getAdmin().getDistributedCache().addNewBackupCachedMessages();
			Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
			document.getRpc().getAdmin().getDistributedCache().getBackupCachedMessages().setInstanceName((String) instanceNameAttr.getAttrValue());
			document.getRpc().getAdmin().getDistributedCache().getBackupCachedMessages().addNewCancel();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "cancelBackupCachedMessages");
		}
		
		else if (action.getName().equals("restoreCachedMessages")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			document.getRpc().getAdmin().getDistributedCache().addNewRestoreCachedMessages();
			Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
			document.getRpc().getAdmin().getDistributedCache().getRestoreCachedMessages().setInstanceName((String) instanceNameAttr.getAttrValue());
			Attribute fileNameAttr = attrList.get(AttributeId.fileName);
			if ((fileNameAttr != null)) 
				document.getRpc().getAdmin().getDistributedCache().getRestoreCachedMessages().setFilename((String) fileNameAttr.getAttrValue());
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "restoreCachedMessages");
		}
		else if (action.getName().equals("cancelRestoreCachedMessages")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
			document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
			// Same shape as the backup cancel: the restore element with its instance name plus a
			// cancel child.
			document.getRpc().getAdmin().getDistributedCache().addNewRestoreCachedMessages();
			Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
			document.getRpc().getAdmin().getDistributedCache().getRestoreCachedMessages().setInstanceName((String) instanceNameAttr.getAttrValue());
			document.getRpc().getAdmin().getDistributedCache().getRestoreCachedMessages().addNewCancel();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "cancelRestoreCachedMessages");
		}

		else
			throw new UnsupportedOperationException(action.getName());

		return null;
	}

	
	/**
	 * Derives the new DN from the superior and the attribute list before contacting the router, so
	 * the return value is fixed up front. It then validates msgVpn and sends the create. For a
	 * create-with-set request it also applies the configurable attributes as separate set
	 * documents.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
			throws IMException {

		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		
		// name and msgVpn are read without null checks, so the create attribute list must carry
		// both.
		String cacheName = (String) request.getAttributeList().get(AttributeId.name)
				.getAttrValue();
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue(); 
		// validateDN runs before sendCreate, so any exception it raises leaves nothing created on
		// the router.
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewCreate().addNewDistributedCache().setName(cacheName);
		document.getRpc().getCreate().getDistributedCache().setVpnName(vpnName);

		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
		// Only heartbeat and scheduled-delete attributes in the list are acted on; name and msgVpn
		// are ignored there. No delete is issued here if one of these sets fails after the create
		// has gone out.
		if (request instanceof IMCreateSetRequest) {
			replaceDistributedCacheAttrs(cacheName, vpnName, dn, request.getAttributeList());	
		}

		return dn;
	}	

	/**
	 * Sends a no element wrapping the cache name and VPN. The target DN is passed to sendDelete
	 * alongside the document.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		
		String cacheName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)  getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		
		document.addNewRpc().addNewNo().addNewDistributedCache().setName(cacheName);
		document.getRpc().getNo().getDistributedCache().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

	/**
	 * Replacements are applied before set-to-default changes. Each touched attribute is sent as
	 * its own document, and nothing here undoes earlier documents if a later one fails.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		String cacheName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		String vpnName = (String) ((DistinguishedName)  getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();

		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceDistributedCacheAttrs(cacheName, vpnName, request.getManagedObjectInstance(), attrs);

		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultDistributedCacheAttrs(cacheName, vpnName, request.getManagedObjectInstance(), attrIds);
	}

	/**
	 * Called for set requests and for create-with-set; the dn argument is not used. Heartbeat goes
	 * out as its own document whenever it is present. Scheduled delete is considered only when
	 * both days-of-week and times-of-day are in the list, and a NullAttributeValue for either
	 * becomes null, which leaves that field out.
	 */
	public void replaceDistributedCacheAttrs(String cacheName, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException {
	
		Attribute heartbeatAttr = attrs.get(AttributeId.heartbeatInterval);
		if (heartbeatAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewDistributedCache().setName(cacheName);
			document.getRpc().getDistributedCache().setVpnName(vpnName);
			// The value must be an Integer for this cast to succeed. The same value is passed to
			// sendSet as the value being applied.
			Integer heartbeat = (Integer) heartbeatAttr.getAttrValue();
			document.getRpc().getDistributedCache().addNewHeartbeat().setSeconds(heartbeat);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.heartbeatInterval, heartbeat);
		}
		
        Attribute scheduledDelDaysOfWeekAttr = attrs.get(AttributeId.scheduledDelDaysOfWeek);
        Attribute scheduledDelTimesOfDayAttr = attrs.get(AttributeId.scheduledDelTimesOfDay);
		// A request goes out only when times of day is non-empty, and days of week is added to it
		// only when non-empty. Example: days "mon" and times "10:00" yield one scheduled-delete
		// element holding both, sent once under scheduledDelTimesOfDay.
		if (scheduledDelDaysOfWeekAttr != null && scheduledDelTimesOfDayAttr != null) {
		    String daysOfWeek = null; 
		    String timesOfDay = null;
		    if (!(scheduledDelDaysOfWeekAttr.getAttrValue() instanceof NullAttributeValue))
		            daysOfWeek = (String)scheduledDelDaysOfWeekAttr.getAttrValue();
		    if (!(scheduledDelTimesOfDayAttr.getAttrValue() instanceof NullAttributeValue))
		            timesOfDay = (String)scheduledDelTimesOfDayAttr.getAttrValue();
		    
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getDistributedCache().addNewScheduledDeleteMessage();
            // scheduled delete message 
            if (daysOfWeek != null && daysOfWeek.length() > 0) 
                document.getRpc().getDistributedCache().getScheduledDeleteMessage().setDaysOfWeek(daysOfWeek);
            if (timesOfDay != null && timesOfDay.length() > 0) {
                document.getRpc().getDistributedCache().getScheduledDeleteMessage().setTimesOfDay(timesOfDay);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.scheduledDelTimesOfDay, (timesOfDay + ""));
            }
		}
	}

	/**
	 * Set-to-default counterpart: each matched id sends a document whose no element removes the
	 * setting, passing an empty string to sendSet as the value. Only scheduledDelTimesOfDay is
	 * tested for the scheduled delete, because days of week is paired with it through the
	 * dependency declared in the metadata. The dn argument is not used.
	 */
	public void setToDefaultDistributedCacheAttrs(String cacheName, String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException {
		
		if (attrIds.contains(AttributeId.heartbeatInterval)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewDistributedCache().setName(cacheName);
			document.getRpc().getDistributedCache().setVpnName(vpnName);
			document.getRpc().getDistributedCache().addNewNo().addNewHeartbeat();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.heartbeatInterval, "");
        }

        if (attrIds.contains(AttributeId.scheduledDelTimesOfDay)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getDistributedCache().addNewNo().addNewScheduledDeleteMessage();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.scheduledDelTimesOfDay, "");
        }
 
    }

	/**
	 * Lists caches with one show request, named by the request's name or by * when none is given,
	 * and optionally scoped to one VPN. Each cache in the reply becomes one entry appended to
	 * retList.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request,
			NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        // A msgVpn filter is used only when it holds exactly one DN; otherwise a non-empty
        // msgVpnName filter scopes the show. With neither, no VPN name is set in the document. The
        // wildcard show calls sendGet with an extra false argument, while the named show uses the
        // one-argument form.
        String cacheName = getName(request);
 		ArrayList <?> msgVpnDns = getDNsFromFilter (request, AttributeId.msgVpn); 
		String msgVpnName = (String) getAttributeFromFilter (request, AttributeId.msgVpnName); 
		SEMPProtocolResponse response = null;
		if (cacheName == null) {
		    document.addNewRpc().addNewShow().addNewDistributedCache().setName("*");
		    if (msgVpnDns != null && msgVpnDns.size() == 1) {
		        String vpnName = (String) ((DistinguishedName)msgVpnDns.get(0)).getRDNValue();
		        document.getRpc().getShow().getDistributedCache().setVpnName(vpnName);
		    }
		    else if (msgVpnName != null && msgVpnName.length() > 0) {
		    	document.getRpc().getShow().getDistributedCache().setVpnName(msgVpnName);
		    }
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		} else {
		    document.addNewRpc().addNewShow().addNewDistributedCache().setName(cacheName);
            if (msgVpnDns != null && msgVpnDns.size() == 1) {
                String vpnName = (String) ((DistinguishedName)msgVpnDns.get(0)).getRDNValue();
                document.getRpc().getShow().getDistributedCache().setVpnName(vpnName);
            }
            else if (msgVpnName != null && msgVpnName.length() > 0) {
            	document.getRpc().getShow().getDistributedCache().setVpnName(msgVpnName);
            }
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // num is 0 when nothing matches. retList is then left unchanged and no exception is
        // raised, unlike getObject.
        int num = replyDocument.getRpcReply().getRpc().getShow().getDistributedCache().getDistributedCaches().sizeOfDistributedCacheArray();
        if (num > 0) {
        	for (int i = 0; i < num; i ++) {
                RpcReplyDocument.RpcReply.Rpc.Show.DistributedCache.DistributedCaches.DistributedCache2 cacheType = replyDocument.getRpcReply().getRpc().getShow().getDistributedCache().getDistributedCaches().getDistributedCacheArray(i);
		        AttributeList attrList = new AttributeList();	   
		        attrList.add(AttributeId.name, cacheType.getName());
		        String vpnName = cacheType.getMessageVpn();
	    	    // The VPN DN is rebuilt from the reported VPN name under the request's target
	    	    // instance, so each entry carries both the DN form and the plain name.
	    	    DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
	            attrList.add(AttributeId.msgVpn, vpnDN);
				attrList.add(AttributeId.msgVpnName, vpnName);
	            attrList.add(AttributeId.adminStatus, cacheType.getAdminStatus().toString());
	            attrList.add(AttributeId.numClustersUp, new Long(cacheType.getNumClustersUp()));
	            attrList.add(AttributeId.numClustersConfigured, new Long(cacheType.getNumClustersConfigured()));
	            attrList.add(AttributeId.numInstancesUp, new Long(cacheType.getNumInstancesUp()));
	            attrList.add(AttributeId.numInstancesConfigured, new Long(cacheType.getNumInstancesConfigured()));
	            attrList.add(AttributeId.lostMessages, cacheType.getLostMessage().toString());
	            // The name binding derives the DN from the attributes gathered so far, which is
	            // why name and msgVpn are added first. The DN's first RDN value is then appended
	            // to the attribute list as well.
	            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
	            attrList.add(dn.getRDN().getAVA(0));
	            retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
	}

	@Override
	protected void getObject(IMGetRequest request,
			NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		// Reads a single cache in detail by its DN, examining only the first reply entry. An empty
		// reply, or a first entry whose name or VPN differs, raises NoSuchObjectInstanceException.
		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewDistributedCache().setName(name);
		document.getRpc().getShow().getDistributedCache().setVpnName(vpnName);
        document.getRpc().getShow().getDistributedCache().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getDistributedCache().getDistributedCaches().sizeOfDistributedCacheArray() == 0)
            throw new NoSuchObjectInstanceException("Distributed cache doesn't exist", com.dorlavan.im.objects.router.DistributedCache.class, dn);
        
        AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.DistributedCache.DistributedCaches.DistributedCache2 cacheType = replyDocument.getRpcReply().getRpc().getShow().getDistributedCache().getDistributedCaches().getDistributedCacheArray(0); 
        String retname = cacheType.getName();
        String retVpnName = cacheType.getMessageVpn();

        // Exact, case-sensitive comparison confirms that the first entry returned is the cache
        // that was asked for before any of it is reported.
        if (retname.equals(name) && retVpnName.equals(vpnName)) {
        	 attrList.add(AttributeId.name, retname);
        	 // Built from dn.getParent(), whereas getObjectSummaries builds the VPN DN under the
        	 // request's target instance itself.
        	 DistinguishedName msgVpn =  createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
        	 attrList.add(AttributeId.msgVpn, msgVpn);
        	 attrList.add(AttributeId.msgVpnName, retVpnName);
        	 attrList.add(AttributeId.adminStatus, cacheType.getAdminStatus().toString());
        	 if (cacheType.isSetCacheManagementEnabled()) 
        		 attrList.add(AttributeId.cacheMgmtEnabled, Boolean.valueOf(cacheType.getCacheManagementEnabled())); 
        	 else                    // default enabled
        		 attrList.add(AttributeId.cacheMgmtEnabled, Boolean.valueOf(true));

        	 attrList.add(AttributeId.numClustersUp, new Long(cacheType.getNumClustersUp()));
             attrList.add(AttributeId.numClustersConfigured, new Long(cacheType.getNumClustersConfigured()));
             attrList.add(AttributeId.numInstancesUp, new Long(cacheType.getNumInstancesUp()));
             attrList.add(AttributeId.numInstancesConfigured, new Long(cacheType.getNumInstancesConfigured()));

             attrList.add(AttributeId.lostMessages, cacheType.getLostMessage().toString());
             
        	 // An absent heartbeat is reported as NullAttributeValue rather than as the metadata
        	 // default of 10.
        	 if (cacheType.isSetHeartbeatInterval() )
        		 attrList.add(AttributeId.heartbeatInterval, new Integer(cacheType.getHeartbeatInterval()));
        	 else                    // default 10
        		 attrList.add(AttributeId.heartbeatInterval, NullAttributeValue.onlyInstance);
 
        	 if (cacheType.isSetScheduleDeleteMessage() && cacheType.getScheduleDeleteMessage().length() > 0) {
        		 // format: "<days of week> <times of day>"
        		 String msg = cacheType.getScheduleDeleteMessage();
        		 String daysOfWeek = "";
        		 String timesOfDay = "";
        		 // Splits at the first space. For example, "mon,fri 02:00" gives days "mon,fri"
        		 // and times "02:00", and " 02:00" with a leading space gives empty days and times
        		 // "02:00". A value with no space gives empty strings for both. Later spaces stay
        		 // in the times part.
        		 int index = msg.indexOf(" ");
        		 if (index >= 0) {
        			if(index > 0){
        			daysOfWeek = msg.substring(0, index);
        			}
        			timesOfDay += msg.substring(index+1);
        			attrList.add(AttributeId.scheduledDelDaysOfWeek, daysOfWeek);
        			attrList.add(AttributeId.scheduledDelTimesOfDay, timesOfDay);
        		 }
        		 else {
        			 attrList.add(AttributeId.scheduledDelDaysOfWeek, daysOfWeek);
        			 attrList.add(AttributeId.scheduledDelTimesOfDay, timesOfDay);
        		 }
        	 } else {
        		// An absent or empty schedule is reported as NullAttributeValue for both
        		// attributes, matching their metadata default.
        		attrList.add(AttributeId.scheduledDelDaysOfWeek, NullAttributeValue.onlyInstance);
        		attrList.add(AttributeId.scheduledDelTimesOfDay, NullAttributeValue.onlyInstance);
        	 }          	
             	
             retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
		else 
			throw new NoSuchObjectInstanceException("Distributed cache doesn't exist", com.dorlavan.im.objects.router.DistributedCache.class, dn);
	}

}
