/*
 * Translates a distributed-cache managed object into SEMP RPC documents from the sempSchemaTrD37
 * schema and back. A static metadata table describes the object's attributes, its name binding
 * under a cluster, and its actions with their parameters. For create, delete, set and action
 * requests, the code builds an RpcDocument, fills in the cache name and message VPN name, and
 * sends it through m_protocolAdapter. For get requests, it sends show requests and turns each
 * reply entry into an AttributeList inside a ManagedObjectDetails. For existing instances the
 * cache and VPN names come from the instance's DN; on create they come from the request's
 * attribute list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.SOLCACHEADMINCLEAREVENTPARAM;

/**
 * Every instance shares the static Meta table, and each request method rebuilds its SEMP document
 * from scratch, so an instance holds no per-cache state of its own.
 */
public class DistributedCache extends JSEMPObject implements com.dorlavan.im.objects.router.DistributedCache
{
    /**
     * Assigned once when the class loads. getMetadata returns it, and nb.getDN uses it both to
     * build new DNs and to rebuild DNs from reply data.
     */
    public static ManagedObjectMetadata Meta;

    static {
        // Runs when the class is initialised, so Meta is already populated before any instance or
        // request can read it.
        Meta = InitializeMeta();
    }

    /**
     * Registers the name binding, then each attribute with its numeric code as given, then each
     * action with its parameters, all in one ManagedObjectMetadata.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Each row is one name binding: its key, the superior class Cluster, the superior's
        // clusterId attribute, the Integer 5 as given, and a DN generator built on the name
        // attribute.
        Object[][] nbMappings = {
                {"Cluster-DistributedCache", com.dorlavan.im.objects.router.Cluster.class, 
                    AttributeId.clusterId, new Integer(5), new AttributeDNGenerator(AttributeId.name)}
        };
        // Ties the interface class to the binding rows above, so the cache can be named beneath a
        // cluster.
        meta.add(com.dorlavan.im.objects.router.DistributedCache.class, nbMappings);
        
        // Distributed cache ID
        meta.add(newAttributeMetadata(AttributeId.distributedCacheId, 0));
        
        // Name - String
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
     	// The name is set first because an XMLBeans xget accessor returns null for an element that
     	// was never set. The placeholder " " exists only so that xgetName() returns a typed value
     	// whose schemaType can be read. The document is then thrown away.
     	document.addNewRpc().addNewDistributedCache().setName(" ");
    	// The schema type of the SEMP name element goes into the name attribute's metadata, so the
    	// attribute is described by the same XML type the router RPC uses.
    	SchemaType nameType = document.getRpc().getDistributedCache().xgetName().schemaType();
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        meta.add(attrMeta);
        
        // Message VPN - ObjectRef
        // MessageVPN Name - String
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
        // msgVpn holds a DN reference to the VPN object, while msgVpnName holds the plain VPN name
        // string. The get paths fill both from the same reply value.
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
        
        // Heartbeat interval - Integer
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // Same trick as for the name: seconds must be set before xgetSeconds() returns a value
        // whose schema type can be taken.
        document.addNewRpc().addNewDistributedCache().addNewHeartbeat().setSeconds(10);
        nameType = document.getRpc().getDistributedCache().getHeartbeat().xgetSeconds().schemaType();
        // The Integer 10 is passed as this attribute's value in its metadata. getObject does not
        // use it: a reply with no heartbeat yields NullAttributeValue instead.
        attrMeta = newAttributeMetadata(AttributeId.heartbeatInterval, 39, new Integer(10), nameType);
        meta.add(attrMeta);
        
        // Scheduled deletion days of week - String
        attrMeta = newAttributeMetadata(AttributeId.scheduledDelDaysOfWeek, 39, NullAttributeValue.onlyInstance); 
        // Days of week and times of day list each other as dependencies for both REPLACE and
        // SET_TO_DEFAULT. replaceDistributedCacheAttrs acts on the schedule only when both
        // attributes are in the list.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledDelTimesOfDay);
        // setToDefaultDistributedCacheAttrs tests only the times-of-day id. This pairing lists
        // times of day as a set-to-default dependency of days of week.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledDelTimesOfDay);
        meta.add(attrMeta);
        
        // Scheduled deletion time of day - String
        attrMeta = newAttributeMetadata(AttributeId.scheduledDelTimesOfDay, 39, NullAttributeValue.onlyInstance);
        // The mirror of the pairing above, so a change to either schedule attribute refers to the
        // other.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledDelDaysOfWeek);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledDelDaysOfWeek);
        // Both schedule attributes are registered with NullAttributeValue as their value, which
        // matches what getObject reports when the router returns no schedule.
        meta.add(attrMeta);

        // Admin status - String
        meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));

        // Lost messages - String
        meta.add(newAttributeMetadata(AttributeId.lostMessages, 2));
        
        // Number of clusters up - Long
        meta.add(newAttributeMetadata(AttributeId.numClustersUp, 2));
        
        // Number of clusters configured - Long
        meta.add(newAttributeMetadata(AttributeId.numClustersConfigured, 2));
        
        // Number of instances up - Long
        meta.add(newAttributeMetadata(AttributeId.numInstancesUp, 2));
        
        // Number of instances configured - Long
        meta.add(newAttributeMetadata(AttributeId.numInstancesConfigured, 2));
        
        // Cache Mgmt Enabled - Boolean
        meta.add(newAttributeMetadata(AttributeId.cacheMgmtEnabled, 2));

        // DistributedCache actions
        meta.add(new ActionMetadata("shutdown"));
        // shutdown and noShutdown take no parameters; performAction sends them under the
        // configuration subtree, not the admin subtree.
        meta.add(new ActionMetadata("noShutdown"));
        // The boolean on each parameter matches how performAction reads it. Parameters marked true
        // (eventName, topic, and instanceName for the backup and restore actions) are read without
        // a null check. Parameters marked false are copied into the request only when they are
        // present.
        ActionMetadata actionMeta = new ActionMetadata("startCacheInstance");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, false)); 
        meta.add(actionMeta);
        // clearEvent requires eventName, and performAction accepts only the value lost-message,
        // ignoring case.
        actionMeta = new ActionMetadata("clearEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.eventName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, false)); 
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("deleteMessages");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.topic, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, false)); 
        meta.add(actionMeta);
        // Backup and restore require the instance name; the file name is optional and is left out
        // of the request when absent.
        actionMeta = new ActionMetadata("backupCachedMessages");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName, false));
        meta.add(actionMeta);
        // The cancel variants reuse the backup or restore element with a cancel child, so they
        // need only the instance name.
        actionMeta = new ActionMetadata("cancelBackupCachedMessages");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, true));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("restoreCachedMessages");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName, false));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("cancelRestoreCachedMessages");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.instanceName, true));
        meta.add(actionMeta);

        // The finished table is kept as Meta; nothing changes it after class initialisation.
        return meta;
    }

    protected DistributedCache(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the shared table, the same object for every instance.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Finds the cache name and VPN name from the instance DN, then picks a branch by comparing the
     * action name exactly (case-sensitive). Each branch builds a fresh document and calls
     * sendAction with the action name as its label. Every branch that succeeds returns null. Any
     * name not listed throws UnsupportedOperationException before anything is sent.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        String cacheName = (String) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.msgVpn);
        // The VPN's name is the value of the last RDN of the msgVpn DN reference, not a separate
        // attribute of the cache.
        String vpnName = (String) vpnDn.getRDNValue();
        // The startCacheInstance branch handles a null parameter list. The other branches that
        // take parameters call get on this list directly, so they expect a list to be supplied.
        AttributeList attrList = action.getParameterList();

        if(action.getName().equals("shutdown"))
        {
            // Perform the action
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        	document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            // The shutdown child is empty: its presence alone makes up the command.
            document.getRpc().getDistributedCache().addNewShutdown();
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        }
        else if (action.getName().equals("noShutdown"))
        {
            // Perform the action
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        	document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            // The negated form is the same shutdown element wrapped in a no element, giving a "no
            // shutdown" request for the same cache and VPN.
            document.getRpc().getDistributedCache().addNewNo().addNewShutdown();
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        }
        else if (action.getName().equals("startCacheInstance"))
        {
            // Perform the action
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        	// This action and the ones after it go under the admin subtree, while shutdown and
        	// noShutdown went under plain distributed-cache configuration.
        	document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getAdmin().getDistributedCache().addNewStart();
        
            // With no parameters the start request targets the whole cache. A cluster name or
            // instance name, when given, narrows it.
            if(attrList != null)
            {
                Attribute clusterNameAttr = attrList.get(AttributeId.clusterName);
                if(clusterNameAttr != null)
                {
                    // getStart() returns the element added just above, so addNewStart must run
                    // before either optional setter.
                    document.getRpc().getAdmin().getDistributedCache().getStart().
                        setClusterName((String)clusterNameAttr.getAttrValue());
                }               
                Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
                if(instanceNameAttr != null)
                {
                    document.getRpc().getAdmin().getDistributedCache().getStart().
                        setInstanceName((String)instanceNameAttr.getAttrValue());
                }
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "startCacheInstance");
        }
        else if (action.getName().equals("clearEvent"))
        {
            // Perform the action
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getAdmin().getDistributedCache().addNewClearEvent();
            
            // NullAttributeValue is tested before the String cast, because casting that object to
            // String would throw ClassCastException instead of the descriptive
            // InvalidAttributeValueException.
            Attribute eventNameAttr = attrList.get(AttributeId.eventName);
            if ((eventNameAttr.getAttrValue() instanceof NullAttributeValue))
            {
                throw new InvalidAttributeValueException(
                    "Valid event name is lost-message",
                    AttributeId.eventName,
                    eventNameAttr.getAttrValue());
            }
            String eventName = (String) eventNameAttr.getAttrValue();
            // The comparison ignores case, so "Lost-Message" passes as well as "lost-message". Any
            // other text is rejected before the request is sent.
            if(!eventName.equalsIgnoreCase("lost-message"))
            {
                throw new InvalidAttributeValueException(
                    "Valid event name is lost-message",
                    AttributeId.eventName, eventName);
            }
            // The validated string is turned into the schema's enumeration value by forString.
            document.getRpc().getAdmin().getDistributedCache().getClearEvent().
                setEventName(SOLCACHEADMINCLEAREVENTPARAM.Enum.forString(eventName));
                
            // Cluster and instance name are optional and narrow the event clearing in the same way
            // as for startCacheInstance.
            Attribute clusterNameAttr = attrList.get(AttributeId.clusterName);
            if(clusterNameAttr != null)
            {
                document.getRpc().getAdmin().getDistributedCache().getClearEvent().
                    setClusterName((String)clusterNameAttr.getAttrValue());
            }   
            Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
            if(instanceNameAttr != null)
            {
                document.getRpc().getAdmin().getDistributedCache().getClearEvent().
                    setInstanceName((String)instanceNameAttr.getAttrValue());
            }

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearEvent");
        }
        else if (action.getName().equals("deleteMessages"))
        {
            //Perform the action
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getAdmin().getDistributedCache().addNewDeleteMessages();
            
            // topic is read without a null check, matching its required flag in the metadata; it
            // is always written into the delete-messages element.
            Attribute topicAttr = attrList.get(AttributeId.topic);
            document.getRpc().getAdmin().getDistributedCache().getDeleteMessages().
                setTopic((String)topicAttr.getAttrValue());
            
            Attribute clusterNameAttr = attrList.get(AttributeId.clusterName);
            if(clusterNameAttr != null)
            {
                document.getRpc().getAdmin().getDistributedCache().getDeleteMessages().
                    setClusterName((String)clusterNameAttr.getAttrValue());
            }   
            Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
            if(instanceNameAttr != null)
            {
                document.getRpc().getAdmin().getDistributedCache().getDeleteMessages().
                    setInstanceName((String)instanceNameAttr.getAttrValue());
            }

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteMessages");
        }
        else if (action.getName().equals("backupCachedMessages"))
        {
            // Perform the action
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getAdmin().getDistributedCache().addNewBackupCachedMessages();
            
            // instanceName is required here and is read directly. The file name that follows is
            // optional.
            Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
            document.getRpc().getAdmin().getDistributedCache().getBackupCachedMessages().
                setInstanceName((String)instanceNameAttr.getAttrValue());
            
            Attribute fileNameAttr = attrList.get(AttributeId.fileName);
            if(fileNameAttr != null)
            {
                document.getRpc().getAdmin().getDistributedCache().getBackupCachedMessages().
                    setFilename((String)fileNameAttr.getAttrValue());
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backupCachedMessages");
        }
        else if (action.getName().equals("cancelBackupCachedMessages"))
        {
            // Perform the action
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        	document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
            // Cancelling a backup builds the same backup-cached-messages element as the backup
            // itself and then adds an empty cancel child. The instance name is still required to
            // say which backup to cancel.
            document.getRpc().getAdmin().getDistributedCache().addNewBackupCachedMessages();
            
            Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
            document.getRpc().getAdmin().getDistributedCache().getBackupCachedMessages().
                setInstanceName((String)instanceNameAttr.getAttrValue());

            document.getRpc().getAdmin().getDistributedCache().getBackupCachedMessages().addNewCancel();
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "cancelBackupCachedMessages");
        }
        else if (action.getName().equals("restoreCachedMessages"))
        {
            // Perform the action
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
            // Restore follows the backup layout exactly: instance name required, filename set only
            // when the fileName attribute is present.
            document.getRpc().getAdmin().getDistributedCache().addNewRestoreCachedMessages();   
            
            Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
            document.getRpc().getAdmin().getDistributedCache().getRestoreCachedMessages().
                setInstanceName((String)instanceNameAttr.getAttrValue());
            
            Attribute fileNameAttr = attrList.get(AttributeId.fileName);
            if(fileNameAttr != null)
            {
                document.getRpc().getAdmin().getDistributedCache().getRestoreCachedMessages().
                    setFilename((String)fileNameAttr.getAttrValue());
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "restoreCachedMessages");
        }
        else if (action.getName().equals("cancelRestoreCachedMessages"))
        {
            // Perform the action
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
            // Like cancelling a backup: the restore element plus a cancel child, with no file
            // name.
            document.getRpc().getAdmin().getDistributedCache().addNewRestoreCachedMessages();    
            
            Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
            document.getRpc().getAdmin().getDistributedCache().getRestoreCachedMessages().
                setInstanceName((String)instanceNameAttr.getAttrValue());

            document.getRpc().getAdmin().getDistributedCache().getRestoreCachedMessages().addNewCancel();
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "cancelRestoreCachedMessages");
        }
        else
        {
            // Reached for any action name not handled above, including names that are in the
            // metadata but spelled with different case.
            throw new UnsupportedOperationException(action.getName());
        }

        // No action gives back a result; the caller sees only whether an exception was thrown.
        return null;
    }

    /**
     * Builds the new DN from the superior instance and the attribute list through the name
     * binding, before anything is sent. The name and msgVpn attributes are read without null
     * checks, so both must be in the create list. The create request carries only name and VPN;
     * other settable attributes are sent afterwards.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        
        // Name
        String cacheName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
        
        // VPN name
        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
        // The VPN reference is checked against the new DN with the Router and MessageVPN classes
        // before its RDN value is used as the VPN name.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
                com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        
        // Perform the request
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewCreate().addNewDistributedCache().setName(cacheName);
        document.getRpc().getCreate().getDistributedCache().setVpnName(vpnName);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // For a create-and-set request, heartbeat and schedule values in the same list are applied
        // as separate set requests after the create. If one of those fails, the cache has already
        // been created on the router.
        if(request instanceof IMCreateSetRequest)
        {
            replaceDistributedCacheAttrs(cacheName, vpnName, dn, request.getAttributeList());
        }


        return dn;
    }

	/**
	 * Deletion sends a no distributed-cache request for the cache name in its VPN. The instance DN
	 * is passed along with the delete request.
	 */
	@Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        // Perform request
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        String cacheName = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        // The no element sits directly under rpc here, so this negates the whole cache rather than
        // one of its settings.
        document.addNewRpc().addNewNo().addNewDistributedCache().setName(cacheName);
        document.getRpc().getNo().getDistributedCache().setVpnName(vpnName);
        
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }
	
    /**
     * Replace attributes are applied before set-to-default attributes. Each group sends its own
     * requests, so an earlier one can succeed before a later one fails.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        String cacheName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        String vpnName = (String) ((DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();

        // Handle Set
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceDistributedCacheAttrs(cacheName, vpnName, 
                request.getManagedObjectInstance(), attrs);
        
        // Handle Set To Default
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultDistributedCacheAttrs(cacheName, vpnName, 
                request.getManagedObjectInstance(), attrIds);
    }

    /**
     * Each supported attribute is handled on its own and skipped when absent; attributes this
     * method does not know are ignored. Heartbeat and the schedule pair each become a separate
     * request, in that order.
     */
    public void replaceDistributedCacheAttrs(String cacheName, String vpnName, 
            DistinguishedName dn, AttributeList attrs) throws IMException
    {
        // Heartbeat Interval
        Attribute heartbeatAttr = attrs.get(AttributeId.heartbeatInterval);
        if(heartbeatAttr != null)
        {
            // Perform request
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            // The replace value must be an Integer; the cast fails for NullAttributeValue or any
            // other type.
            Integer heartbeat = (Integer)heartbeatAttr.getAttrValue();
            document.getRpc().getDistributedCache().addNewHeartbeat().setSeconds(heartbeat);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.heartbeatInterval, heartbeat);
        }

        // Scheduled deletion of message days and times
        Attribute scheduledDelDaysOfWeekAttr = attrs.get(AttributeId.scheduledDelDaysOfWeek);
        Attribute scheduledDelTimesOfDayAttr = attrs.get(AttributeId.scheduledDelTimesOfDay);
        // The schedule is sent only when both days and times are in the list, because both go into
        // one scheduled-delete-message element.
        if(scheduledDelDaysOfWeekAttr != null && scheduledDelTimesOfDayAttr != null)
        {
            // Interpret the values.
            String daysOfWeek = null;
            String timesOfDay = null;
            // NullAttributeValue becomes null, and null is treated like an empty string below: the
            // matching child element is left unset.
            if (!(scheduledDelDaysOfWeekAttr.getAttrValue() instanceof NullAttributeValue))
            {
                daysOfWeek = (String)scheduledDelDaysOfWeekAttr.getAttrValue();
            }
            if (!(scheduledDelTimesOfDayAttr.getAttrValue() instanceof NullAttributeValue))
            {
                timesOfDay = (String)scheduledDelTimesOfDayAttr.getAttrValue();
            }
            
            //Perform Request
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getDistributedCache().addNewScheduledDeleteMessage();
            // The send sits inside the times-of-day branch, so a request goes out only when times
            // of day is a non-empty string. For example, days "D" with times "T" sends both. Days
            // "D" with times NullAttributeValue builds the document but sends nothing.
            if(daysOfWeek != null && daysOfWeek.length() > 0)
            {
                document.getRpc().getDistributedCache().getScheduledDeleteMessage().setDaysOfWeek(daysOfWeek);
            }
            if(timesOfDay != null && timesOfDay.length() > 0)
            {
                document.getRpc().getDistributedCache().getScheduledDeleteMessage().setTimesOfDay(timesOfDay);
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.scheduledDelTimesOfDay, timesOfDay + "");
            }
        }
    }
    
    /**
     * Set-to-default is done by negation: a no element wrapping the setting, sent with an empty
     * string as the recorded value. The set of ids is only tested for membership, so ids this
     * method does not handle are ignored.
     */
    public void setToDefaultDistributedCacheAttrs(String cacheName, String vpnName, 
            DistinguishedName dn, Set<?> attrIds) throws IMException
    {
        // Heartbeat Interval
        if(attrIds.contains(AttributeId.heartbeatInterval))
        {
            //Perform Request
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getDistributedCache().addNewNo().addNewHeartbeat();
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.heartbeatInterval, "");
        }
        
        // Scheduled deletion of message days and times
        // NOTE - we delete both in either case
        if(attrIds.contains(AttributeId.scheduledDelTimesOfDay))
        {
            //Perform Request
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getDistributedCache().addNewNo().addNewScheduledDeleteMessage();
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.scheduledDelTimesOfDay, "");
        }
    }
    
    /**
     * Builds summaries for a list request. With no name in the request it queries "*" across
     * caches; otherwise it queries the given name. The VPN restriction comes from exactly one
     * msgVpn DN in the filter if there is one, else from a non-empty msgVpnName, else it is
     * omitted. Summaries carry name, VPN and counters, but not heartbeat, schedule or
     * cache-management state; getObject fills those in.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Perform request
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        String cacheName = getName(request);
        ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        String msgVpnName = (String)getAttributeFromFilter(request, AttributeId.msgVpnName);
        
        SEMPProtocolResponse response = null;
        
        if(cacheName == null)
        {
            document.addNewRpc().addNewShow().addNewDistributedCache().setName("*");
            // A filter with two msgVpn DNs fails the size check and falls through to msgVpnName.
            // If that is also absent, the query covers all VPNs and the VPN filter is not applied
            // on this side.
            if (msgVpnDns != null && msgVpnDns.size() == 1)
            {
                String vpnName = (String) (msgVpnDns.get(0)).getRDNValue();
                document.getRpc().getShow().getDistributedCache().setVpnName(vpnName);
            }
            else if(msgVpnName != null && msgVpnName.length() > 0)
            {
                document.getRpc().getShow().getDistributedCache().setVpnName(msgVpnName);
            }    
            // The wildcard query uses the two-argument sendGet with false, while the named query
            // below uses the one-argument form.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        else 
        {
            document.addNewRpc().addNewShow().addNewDistributedCache().setName(cacheName);
            if (msgVpnDns != null && msgVpnDns.size() == 1)
            {
                String vpnName = (String) (msgVpnDns.get(0)).getRDNValue();
                document.getRpc().getShow().getDistributedCache().setVpnName(vpnName);
            }
            else if(msgVpnName != null && msgVpnName.length() > 0)
            {
                document.getRpc().getShow().getDistributedCache().setVpnName(msgVpnName);
            }    
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }

        // Build response list
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int num = replyDocument.getRpcReply().getRpc().getShow().getDistributedCache().getDistributedCaches().sizeOfDistributedCacheArray();
        // A reply with no caches adds nothing to retList and is not an error here, unlike
        // getObject.
        if (num > 0)
        {
            for (int i = 0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.DistributedCache.DistributedCaches.DistributedCache2 cacheType = replyDocument.getRpcReply().getRpc().getShow().getDistributedCache().getDistributedCaches().getDistributedCacheArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, cacheType.getName());
                
                String vpnName = cacheType.getMessageVpn();
                // Each cache's VPN reference is built as a MessageVPN DN named by the VPN string
                // from the reply, under the request's instance DN.
                DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                attrList.add(AttributeId.msgVpn, vpnDN);
                attrList.add(AttributeId.msgVpnName, vpnName);
                
                attrList.add(AttributeId.adminStatus, cacheType.getAdminStatus().toString());
                attrList.add(AttributeId.numClustersUp, new Long(cacheType.getNumClustersUp()));
                attrList.add(AttributeId.numClustersConfigured, new Long(cacheType.getNumClustersConfigured()));
                attrList.add(AttributeId.numInstancesUp, new Long(cacheType.getNumInstancesUp()));
                attrList.add(AttributeId.numInstancesConfigured, new Long(cacheType.getNumInstancesConfigured()));
                attrList.add(AttributeId.lostMessages, cacheType.getLostMessage().toString());
                
                // The DN is rebuilt from the reply's attributes using the shared metadata, so it
                // follows the same naming rule as performRequest for create.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                // Adds the first attribute of the new DN's RDN to the list as well, so the naming
                // attribute the binding used is reported among the cache's attributes.
                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
    }

    // Gets the rest of the dynamic attributes for an existing instance.
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // Reads one existing cache in detail. It sends a show request with the exact name, VPN and
        // a detail child, then fills every attribute, including those the summary leaves out.
        DistinguishedName dn = request.getManagedObjectInstance();

        // Cache
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewDistributedCache().setName(name);
        document.getRpc().getShow().getDistributedCache().setVpnName(vpnName);
        document.getRpc().getShow().getDistributedCache().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // An empty result means the cache is absent; NoSuchObjectInstanceException is thrown
        // before any attribute is built.
        if(replyDocument.getRpcReply().getRpc().getShow().getDistributedCache().getDistributedCaches().sizeOfDistributedCacheArray() == 0) {
            throw new NoSuchObjectInstanceException("Distributed cache doesn't exist", com.dorlavan.im.objects.router.DistributedCache.class, dn);
        }
        
        AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.DistributedCache.DistributedCaches.DistributedCache2 cacheType = replyDocument.getRpcReply().getRpc().getShow().getDistributedCache().getDistributedCaches().getDistributedCacheArray(0);
        String retname = cacheType.getName();
        String retVpnName = cacheType.getMessageVpn();
        // Only the first entry is checked, and its name and VPN must match the request exactly,
        // case included. Any other entry is treated as if the cache did not exist.
        if(!retname.equals(name) || !retVpnName.equals(vpnName))
        {
            throw new NoSuchObjectInstanceException("Distributed cache doesn't exist", com.dorlavan.im.objects.router.DistributedCache.class, dn);
        }
        
        attrList.add(AttributeId.name,retname);
        // Here the VPN DN is built under the instance's parent DN, whereas getObjectSummaries
        // builds it under the request's instance DN.
        DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
        attrList.add(AttributeId.msgVpn, msgVpn);
        
        attrList.add(AttributeId.msgVpnName, retVpnName);
        
        attrList.add(AttributeId.adminStatus, cacheType.getAdminStatus().toString());
        
        if(cacheType.isSetCacheManagementEnabled())
        {
            // The reply's boolean is boxed so the attribute list holds a Boolean object, as with
            // the other typed counters.
            attrList.add(AttributeId.cacheMgmtEnabled, Boolean.valueOf(cacheType.getCacheManagementEnabled()));
        }
        else
        {
            // Defaults to true when not reported
            attrList.add(AttributeId.cacheMgmtEnabled, Boolean.TRUE);
        }
        attrList.add(AttributeId.numClustersUp, new Long(cacheType.getNumClustersUp()));
        attrList.add(AttributeId.numClustersConfigured, new Long(cacheType.getNumClustersConfigured()));
        attrList.add(AttributeId.numInstancesUp, new Long(cacheType.getNumInstancesUp()));
        attrList.add(AttributeId.numInstancesConfigured, new Long(cacheType.getNumInstancesConfigured()));
        attrList.add(AttributeId.lostMessages, cacheType.getLostMessage().toString());
        
        // When the reply omits the heartbeat, the attribute is reported as NullAttributeValue, not
        // as the 10 given in the metadata.
        if (cacheType.isSetHeartbeatInterval())
        {
            attrList.add(AttributeId.heartbeatInterval, new Integer(cacheType.getHeartbeatInterval()));
        }
        else
        {
            attrList.add(AttributeId.heartbeatInterval, NullAttributeValue.onlyInstance);
        }
        // The router returns the schedule as one string, while set requests send days and times
        // separately. This branch splits the string at the first space: days before it, times
        // after it. For example, "D T1 T2" gives days "D" and times "T1 T2". A leading space, as
        // in " T", gives days "" and times "T".
        if (cacheType.isSetScheduleDeleteMessage() && cacheType.getScheduleDeleteMessage().length() > 0)
        {
            String msg = cacheType.getScheduleDeleteMessage(); 
            String daysOfWeek = "";
            String timesOfDay = "";
            int index = msg.indexOf(" ");
            // A non-empty string with no space at all reports both attributes as empty strings,
            // not as NullAttributeValue.
            if(index >= 0)
            {
                if(index > 0)
                {
                    daysOfWeek = msg.substring(0, index);
                }
                timesOfDay = msg.substring(index + 1);
                attrList.add(AttributeId.scheduledDelDaysOfWeek, daysOfWeek);
                attrList.add(AttributeId.scheduledDelTimesOfDay, timesOfDay);
            }
            else
            {
                attrList.add(AttributeId.scheduledDelDaysOfWeek, daysOfWeek);
                attrList.add(AttributeId.scheduledDelTimesOfDay, timesOfDay);
            }
        }
        else
        {
            // A schedule that is missing or empty is reported as NullAttributeValue for both
            // attributes, the same value the metadata gives them.
            attrList.add(AttributeId.scheduledDelDaysOfWeek, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.scheduledDelTimesOfDay, NullAttributeValue.onlyInstance);
        }
        
        // Exactly one details entry is added per successful call, under the DN from the request.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
