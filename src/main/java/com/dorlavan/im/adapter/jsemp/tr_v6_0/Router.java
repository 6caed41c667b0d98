/*
 * Exposes the router managed object to the IM framework by turning framework requests into version
 * 6.0 SEMP RPC documents, which are built with XMLBeans and sent through the shared protocol
 * adapter in m_protocolAdapter. performRequest, performAction and getObject are the entry points.
 * Reads chain several show requests and skip those whose attributes the request filter excludes.
 * Replies become AttributeLists wrapped in ManagedObjectDetails. Retrieval actions build child
 * distinguished names with createDN and look up their name bindings in IMManager. The static Meta,
 * built once by InitializeMeta, declares the child name bindings, the attribute flags and
 * defaults, and the action names that performAction dispatches on.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import com.dorlavan.im.channel.TransportChannelException;
import com.dorlavan.im.channel.http.HTTPChannelProperties;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.AttributeMessageVPNDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.ListDNGenerator;
import com.dorlavan.im.dn.MessageVPNDNGenerator;
import com.dorlavan.im.dn.MsgVpnBridgeDNGenerator;
import com.dorlavan.im.dn.NoSubscriptionMatchLogDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrV6_0.LdapProfileType;
import sempSchemaTrV6_0.MONTHNAMEPARAM;
import sempSchemaTrV6_0.RadiusProfileType;
import sempSchemaTrV6_0.RedundancyInfoType;
import sempSchemaTrV6_0.RedundancyMismatchInfoType;
import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;
import sempSchemaTrV6_0.VIRTUALROUTERINDEXPARAM;

/**
 * Each instance wraps one protocol adapter, and every round trip in the instance methods goes
 * through it. That is why backup, gatherDiagnostics and updateConnection change the connection
 * settings that later requests in this class use.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{

	// virtual router SEMP values.
	protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
	protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
	
	
	/**
	 * Converts framework attribute names into the stat names that the sorted-stats request
	 * expects. Keys are the strings returned by getAttributeName(), not AttributeId objects, so
	 * lookups must convert first. getClientSortedStats silently drops any requested stat that has
	 * no entry here.
	 */
	protected static final HashMap<String,String> ClientSortedStatsAttributeIdMap; 
	static {
		 ClientSortedStatsAttributeIdMap = new HashMap<String,String>();
		 // Each pair maps one framework counter to its hyphenated request token. For example,
		 // totalClientMsgsSent becomes "total-client-messages-sent" inside the stats-to-show or
		 // sort-by list.
		 ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsSent.getAttributeName(),"total-client-messages-sent");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsRecvd.getAttributeName(),"total-client-messages-received");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesSent.getAttributeName(),"total-client-bytes-sent");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesRecvd.getAttributeName(),"total-client-bytes-received");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.egDscrdTotal.getAttributeName(),"total-egress-discards");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.roundTripTimeSmoothUs.getAttributeName(),"round-trip-time-smooth-us");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.qHighWaterMarkWork.getAttributeName(),"high-water-mark-work");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.currIngressRatePerSec.getAttributeName(),"current-ingress-message-rate-per-second");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.currEgressRatePerSec.getAttributeName(),"current-egress-message-rate-per-second");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.avgIngressRatePerMin.getAttributeName(),"average-ingress-message-rate-per-minute");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.avgEgressRatePerMin.getAttributeName(),"average-egress-message-rate-per-minute");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.currIngressByteRatePerSec.getAttributeName(),"current-ingress-byte-rate-per-second");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.currEgressByteRatePerSec.getAttributeName(),"current-egress-byte-rate-per-second");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.avgIngressByteRatePerMin.getAttributeName(),"average-ingress-byte-rate-per-minute");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.avgEgressByteRatePerMin.getAttributeName(),"average-egress-byte-rate-per-minute");
		 ClientSortedStatsAttributeIdMap.put(AttributeId.numSubscriptions.getAttributeName(),"num-subscriptions");
	}
	
	/**
	 * Keeps the adapter passed in. Every SEMP send, set and action in this class uses that
	 * adapter.
	 */
	public Router(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * getMetadata - queries the metadata governing this managed object class.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		// Returns the single static Meta object built by InitializeMeta, so every Router instance
		// reports the same name bindings, attributes and actions.
		return Meta;
	}

	/**
	 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#performRequest
	 * 
	 * Sets the values for the attributes of the managed object.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		// Replacements are applied before set-to-default. An IMException thrown while replacing
		// propagates before any attribute is reset, so a failed set request leaves the defaults
		// untouched.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceRouterAttrs(request.getManagedObjectInstance(), attrs);
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		// Defaults are applied only to the ids this method recognises: hostname, routerName and
		// the five connection-tuning attributes. Any other id in the set is ignored without error.
		setToDefaultRouterAttrs(request.getManagedObjectInstance(),attrIds);
	}

	/**
	 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#performAction
	 * 
	 * Performs actions specified by their actionName enumerated strings within the Router object. 
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		// Dispatches on the exact, case-sensitive action name. These strings must match the
		// ActionMetadata names registered in InitializeMeta, otherwise a declared action falls
		// through to the UnsupportedOperationException branch. Command actions return null, and
		// retrieval actions return the list or map their helper builds.
		if (action.getName().equals("setClock"))
		{
			setClock(action.getParameterList());
		}
		else if(action.getName().equals("shutdownRedundancy"))
		{
			shutdownRedundancy();
		}
		else if(action.getName().equals("noShutdownRedundancy"))
		{
			noShutdownRedundancy();
		}
		else if(action.getName().equals("releaseActivity"))
		{
			releaseActivity();
		}
		else if(action.getName().equals("noReleaseActivity"))
		{
			noReleaseActivity();
		}
		else if(action.getName().equals("revertActivity"))
		{
			revertActivity();
		}
		else if(action.getName().equals("shutdownRouting"))
		{
			shutdownRoutingInterface();
		}
		else if(action.getName().equals("noShutdownRouting"))
		{
			noShutdownRoutingInterface();
		}
		else if(action.getName().equals("clearDataplaneStats"))
		{
			clearDataplaneStats();
		}
		else if(action.getName().equals("clearCSPFNeighborStats"))
		{
			clearCSPFNeighborStats();
		}
		else if(action.getName().equals("DeleteAllNameServersActionName"))
		{
			deleteAllNameServers();
		}		
		else if(action.getName().equals("backup"))
		{
			backup(action.getParameterList());
		}				
		else if(action.getName().equals("reload"))
		{
			reload(action.getParameterList());
		}				
		else if(action.getName().equals("GetProtocolMsgCount"))
		{
			// Reports the adapter's running message counter as a boxed Integer. This is one of the
			// few actions that never contacts the router.
			return new Integer(m_protocolAdapter.getMsgCount());
		}
		else if(action.getName().equals("ResetProtocolMsgCount"))
		{
			// Resets the adapter's counter locally without sending any RPC. The method still falls
			// through and returns null.
			m_protocolAdapter.resetMsgCount();
		}
		else if(action.getName().equals("clearNoSubscriptionMatchLogsActionName"))
		{
			clearNoSubscriptionMatchLog();
		}		
		else if(action.getName().equals("gatherDiagnostics"))
		{
			gatherDiagnostics(action.getParameterList());
		}		
		else if (action.getName().equals("RetrieveCacheClusters"))
		{
			// Each Retrieve branch passes the action's target DN as the parent for the child DNs
			// it builds, along with the optional parameter list. Helpers treat a null parameter
			// list as "no filter".
			return getCacheClusters(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveCacheInstances"))
		{
			return getCacheInstances(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos"))
		{
			return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveClients"))
		{
			return getClients(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveClientSortedStats"))
		{
			return getClientSortedStats(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveJMSConnectionFactories"))
		{
			return getJMSConnectionFactories(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveJMSTopics"))
		{
			return getJMSTopics(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveJMSQueues"))
		{
			return getJMSQueues(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveRadiusServers"))
		{
			return getRadiusServers(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveLdapServers"))
		{
			return getLdapServers(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveMemorySlotInfos"))
		{
			return getMemorySlotInfos(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveCircuitPackSummaryInfos"))
		{
			return getCircuitPackSummaryInfos(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveRemoteVPNs"))
		{
			return getRemoteMessageVpns(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveMessageVPNBridgeSummaryStats"))
		{
			return getMessageVpnBridgeStats(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("RetrieveMessageVPNSummaryStats"))
		{
			return getMessageVpnStats(action.getManagedObjectInstance(),action.getParameterList());
		}
		else if (action.getName().equals("retrieveSupportedTimeZones"))
		{
			return getSupportedTimeZones(action.getManagedObjectInstance(),action.getParameterList());
		}
		else
		{
			// Unknown names raise an unchecked UnsupportedOperationException rather than an
			// IMException, so callers that catch only IMException will not see it.
			throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
		} 
		// Reached only by command actions that produced no value, such as setClock or reload.
		return null;
	}
	
	/**
	 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObjectSummaries
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		// this is a NOOP for this object
	}

	/**
	 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject
	 */
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
			// Assembles the full attribute set in a fixed order: version and uptime, clock,
			// hostname, router name, duplicate-client flag, hardware, routing, redundancy, alarms,
			// and finally the adapter's own attributes. Sections whose attributes the filter
			// excludes get a NullAttributeValue instead of a round trip. Version, clock, hostname
			// and router name are always fetched.
			AttributeList attrList = new AttributeList();
	
			SEMPProtocolResponse response;
			RpcDocument document;
	
			/* Version / currentLoad */
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewShow().addNewVersion();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	
			// The reply is cast to RpcReplyDocument on each access. The chained getters assume
			// every element along the path is present in the reply.
			String currentLoad = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
			attrList.add(AttributeId.version,currentLoad);
			
		    /* Uptime */
			int days = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
			int hours = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
			int mins =  ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
			int secs =  ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();
			// Folds the four uptime fields into seconds. For example, 1 day, 2 hours, 3 minutes
			// and 4 seconds gives 4 + 180 + 7200 + 86400 = 93784. The sum is plain int arithmetic.
			int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
			attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
	
			/* Time / Date */
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			// One clock reply supplies three attributes: the zone label, its offset string and the
			// current time.
			document.addNewRpc().addNewShow().addNewClock();		
	
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			String tzString = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
			attrList.add(AttributeId.timezoneLabel,tzString);

			String tzOffset = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
			attrList.add(AttributeId.timezoneOffset,tzOffset);		
					
			Calendar time = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
			// The Calendar from the reply is stored as a java.util.Date. The zone information
			// stays only in the label and offset attributes above.
			attrList.add(AttributeId.date,time.getTime());
	
			
			/* HostName */
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewShow().addNewHostname();
			
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			// The hostname is nested one level below the show element, so it is read through a
			// second getHostname() call.
			String hostname = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getHostname().getHostname();
			attrList.add(AttributeId.hostname, hostname);
			
			
			/* RouterName */
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewShow().addNewRouterName();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			String routerName = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getRouterName().getRouterName();
			attrList.add(AttributeId.routerName, routerName);
			
			/* mirroringHostname */
			boolean mirrorHostname = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
			attrList.add(AttributeId.mirrorHostname,Boolean.valueOf(mirrorHostname));
			
		
		// When the filter excludes this attribute, a null value is reported and the authentication
		// request is skipped.
		if(isExcluded(request.getFilter(),AttributeId.replaceDupClientConnection)){
			attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
		}
		else {
			/* duplicate client discard */
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewShow().addNewAuthentication();
	
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			
			boolean replaceDupClientConn =((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getReplaceDuplicateClientConnections();
			attrList.add(AttributeId.replaceDupClientConnection, Boolean.valueOf(replaceDupClientConn));
		}
		
		// All five hardware attributes are first added as null placeholders. The add calls below
		// supply real values only for attributes the filter keeps. supportedBladeConfiguration
		// stays null when the reply lacks that element.
		attrList.add(AttributeId.platform,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.powerRedundancyStatus,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.operationPowerSupplies,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.systemType,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.supportedBladeConfiguration,NullAttributeValue.onlyInstance);
		
		boolean excludePlatform = isExcluded(request.getFilter(),AttributeId.platform);
		boolean excludePowerRedundancy = isExcluded(request.getFilter(),AttributeId.powerRedundancyStatus);
		boolean excludePowerSupplies = isExcluded(request.getFilter(),AttributeId.operationPowerSupplies);
		boolean excludeSystemType = isExcluded(request.getFilter(),AttributeId.systemType);

		// One hardware request serves all four filterable attributes. It is sent if at least one
		// of them is not excluded and skipped only when all four are excluded.
		if (!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies ) {
			/* hardware part */
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewShow().addNewHardware();
	
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getHardware();
			
			if (!excludePlatform) {
				attrList.add(AttributeId.platform,hardwareType.getPlatform());
			}
			if (!excludePowerRedundancy) {
				attrList.add(AttributeId.powerRedundancyStatus, hardwareType.getPowerRedundancy().getPowerRedundancyConfig());
			}
			if (!excludePowerSupplies) {
				attrList.add(AttributeId.operationPowerSupplies, hardwareType.getPowerRedundancy().getOperationalPowerSupplies());
			}
			if (!excludeSystemType) {
				attrList.add(AttributeId.systemType,hardwareType.getSystemType());
				// supportedBladeConfiguration has no filter check of its own. It is read only when
				// systemType is not excluded and the reply carries the optional element.
				if (hardwareType.isSetSupportedBladeConfiguration())
				{
					attrList.add(AttributeId.supportedBladeConfiguration, Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
				}
			}
		}	
		
		
		// Excluding routingInterface also drops routingInterfaceEnabled and
		// totNumConflictDestinations, because all three come from the same routing request.
		if(isExcluded(request.getFilter(),AttributeId.routingInterface)){
			attrList.add(AttributeId.routingInterface,NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.routingInterfaceEnabled,NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.totNumConflictDestinations,NullAttributeValue.onlyInstance);
		}
		else {
			/* Routing */
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewShow().addNewRouting();
	
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
			
			
			String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
			// An empty string or "N/A" in any letter case means no routing interface is
			// configured, and it is reported as a null value rather than a DN.
			if (routingIfName != null && !routingIfName.equals("") && !routingIfName.equalsIgnoreCase("N/A"))
			{
				DistinguishedName routingIfDn = null;
				// An interface name containing "lag" becomes a LagTerminationPoint child of this
				// router, and any other name becomes an EthTerminationPoint child. In both cases
				// interfaceId is the naming attribute. replaceRouterAttrs applies the same test in
				// reverse.
				if (routingIfName.contains("lag"))
				{
					routingIfDn = createDN(request.getManagedObjectInstance(),com.dorlavan.im.objects.router.LagTerminationPoint.class,AttributeId.interfaceId,routingIfName);
				}
				else
				{
					routingIfDn = createDN(request.getManagedObjectInstance(),com.dorlavan.im.objects.router.EthTerminationPoint.class,AttributeId.interfaceId,routingIfName);
				}
				attrList.add(AttributeId.routingInterface, routingIfDn);
			}
			else
			{
				attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
			}
			attrList.add(AttributeId.routingInterfaceEnabled,Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled()));
			// The conflicting-destination total is converted with longValue() and reported as a
			// Long.
			attrList.add(AttributeId.totNumConflictDestinations,new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
		}
		
		/* redundancy attributes default to null; filled in below from the redundancy details when present. */
		
		attrList.add(AttributeId.configStatus,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.autoRevert,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.redundancyMode,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.mateRouterName,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.opStatusAdbLinkUp,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.opStatusAdbHelloUp,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.routingIpInterfaceName,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.vrrpVrid,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.activityStatus,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.vrrpStatus,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.routingInterfaceStatus,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.vrrpPriority,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.matePrioritySummary,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.matePriorityAdbHello,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.matePriorityVrrp,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.activityStatusSummary,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.activityStatusRedundancy,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.activityStRedundancyStConfig,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.activityStRedundancyStMsgSpool,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.activityStatusSmrp,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.activityStSmrpDbBuildStatus,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.activityStSmrpDbBuildPercentage,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.activityStSmrpDbSyncStatus,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.activityStIntPriority,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.activityStIntActivity,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.activityStIntRedundancy,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStatusSummary,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStatusConfig,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStatusCvridConfigReady,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStatusDiskContent,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStDiskKeyPrimary,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStDiskKeyBackup,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStatusDiskReady,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStatusFlashReady,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStatusPowerReady,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStatusAdmCardReady,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStatusAdmContentReady,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStLocalContentsKey,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStMateContentsKey,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStRouterSchemaMatch,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.msgSpoolStatusIntRedundancy,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,NullAttributeValue.onlyInstance);     
		attrList.add(AttributeId.mismatchDiskWwn,NullAttributeValue.onlyInstance);  
	     
		// The whole redundancy-detail request depends on the filter for configStatus alone.
		// Excluding any other redundancy attribute has no effect, and those attributes keep the
		// null defaults added above.
		if (!isExcluded(request.getFilter(), AttributeId.configStatus))
		{
			
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
	
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			
			RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	
			
			// Each top-level redundancy element is optional in the reply. The isSet guards keep
			// absent elements at their null default instead of reading an unset value.
			if(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetConfigStatus()){
				attrList.add(AttributeId.configStatus,replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getConfigStatus());
			}
			if(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetAutoRevert()){
				attrList.add(AttributeId.autoRevert,Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getAutoRevert()));
			}
			if(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetRedundancyMode()){
				attrList.add(AttributeId.redundancyMode,replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getRedundancyMode());
			}
			if(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetMateRouterName()){
				attrList.add(AttributeId.mateRouterName,replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getMateRouterName());
			}
			if(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetOperStatus()){
				attrList.add(AttributeId.opStatusAdbLinkUp,Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getOperStatus().getAdbLinkUp()));
				attrList.add(AttributeId.opStatusAdbHelloUp,Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getOperStatus().getAdbHelloUp()));
			}
			if(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetVirtualRouters()){
				
				// Only the primary virtual router's entry is read. Any backup entry in the same
				// reply is not reported.
				RedundancyInfoType redundancyInfo = replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getVirtualRouters().getPrimary();
				
				attrList.add(AttributeId.routingIpInterfaceName,redundancyInfo.getConfig().getRoutingInterface());  
				int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
				// A VRID of zero or less is not reported, so the attribute keeps its null default.
				// replaceRouterAttrs clears the VRID when given a NullAttributeValue.
				if (vrrpVrid > 0) {
				  attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
				}
		      			
				attrList.add(AttributeId.activityStatus,redundancyInfo.getStatus().getActivity());
				if (redundancyInfo.getStatus().isSetVrrp()) {
					attrList.add(AttributeId.vrrpStatus,redundancyInfo.getStatus().getVrrp());
				}
				if (redundancyInfo.getStatus().isSetRoutingInterface()) {
					attrList.add(AttributeId.routingInterfaceStatus,redundancyInfo.getStatus().getRoutingInterface());
				}
				if (redundancyInfo.getStatus().isSetVrrpPriority()) {
					attrList.add(AttributeId.vrrpPriority,redundancyInfo.getStatus().getVrrpPriority());
				}
				
				// Mate priorities, activity status and message-spool status are read only when the
				// reply carries the detail element. These getters assume every nested element
				// exists once detail is present.
				if (redundancyInfo.getStatus().isSetDetail()) {
					
					attrList.add(AttributeId.matePrioritySummary,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
					attrList.add(AttributeId.matePriorityAdbHello,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
					attrList.add(AttributeId.matePriorityVrrp,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());
	
					attrList.add(AttributeId.activityStatusSummary,redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
					attrList.add(AttributeId.activityStatusRedundancy,redundancyInfo.getStatus().getDetail().getActivityStatus().getRedundancyStatus().getSummary());
					attrList.add(AttributeId.activityStRedundancyStConfig,redundancyInfo.getStatus().getDetail().getActivityStatus().getRedundancyStatus().getRedundancyConfig());
					attrList.add(AttributeId.activityStRedundancyStMsgSpool,redundancyInfo.getStatus().getDetail().getActivityStatus().getRedundancyStatus().getMessageSpool());
					attrList.add(AttributeId.activityStatusSmrp,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
					attrList.add(AttributeId.activityStSmrpDbBuildStatus,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
					// The database build percentage is widened to a Long. The neighbouring status
					// values are passed through as returned by their getters.
					attrList.add(AttributeId.activityStSmrpDbBuildPercentage,Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
					attrList.add(AttributeId.activityStSmrpDbSyncStatus,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
					attrList.add(AttributeId.activityStIntPriority,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
					attrList.add(AttributeId.activityStIntActivity,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
					attrList.add(AttributeId.activityStIntRedundancy,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());
					attrList.add(AttributeId.msgSpoolStatusSummary,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
					attrList.add(AttributeId.msgSpoolStatusConfig,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
					
					// The disk, key and readiness fields exist only when the message spool reports
					// an enabled status block. Otherwise they keep their null defaults.
					if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled())
					{
						attrList.add(AttributeId.msgSpoolStatusCvridConfigReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
						attrList.add(AttributeId.msgSpoolStatusDiskContent,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
						attrList.add(AttributeId.msgSpoolStDiskKeyPrimary,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
						attrList.add(AttributeId.msgSpoolStDiskKeyBackup,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
						attrList.add(AttributeId.msgSpoolStatusDiskReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
						attrList.add(AttributeId.msgSpoolStatusFlashReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusPowerReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmCardReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmContentReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
						attrList.add(AttributeId.msgSpoolStLocalContentsKey,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
						attrList.add(AttributeId.msgSpoolStMateContentsKey,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
						
						// The schema-match flag is optional even within the enabled block, so it
						// has its own guard.
						if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch())
						{
							attrList.add(AttributeId.msgSpoolStRouterSchemaMatch,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
						}
						
						attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
					}
					
					// The internal redundancy field is read whenever detail is present, whether or
					// not the enabled status block exists.
					attrList.add(AttributeId.msgSpoolStatusIntRedundancy,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
				}
			}
			// Mismatch data is read only from the local entry. Each virtual-router IP address is
			// added only when set.
			if(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetMismatchInfo()){
				
				RedundancyMismatchInfoType mismatchInfo = replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getMismatchInfo().getLocal();
				
				if (mismatchInfo.getPrimaryCvrid().isSetIpAddress())
				{
					attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,mismatchInfo.getPrimaryCvrid().getIpAddress());
					// The primary address also fills csmpVridIPAddress. That attribute is not
					// among the null placeholders above, so it appears only when this branch runs.
					attrList.add(AttributeId.csmpVridIPAddress,mismatchInfo.getPrimaryCvrid().getIpAddress());					
				}
				if (mismatchInfo.getBackupCvrid().isSetIpAddress())
				{
					attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr,mismatchInfo.getBackupCvrid().getIpAddress());					
				}
				if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress())
				{
					attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,mismatchInfo.getAdEnabledCvrid().getIpAddress());					
				}
				
				// The disk WWN is read without an isSet guard once mismatch info is present.
				attrList.add(AttributeId.mismatchDiskWwn,mismatchInfo.getDiskWwn());     
			}
		}
		
		
		// Alarms have their own request. Excluding alarmsR1 skips it and reports a null value.
		if(isExcluded(request.getFilter(),AttributeId.alarmsR1)){
			attrList.add(AttributeId.alarmsR1,NullAttributeValue.onlyInstance);
		}
		else{
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewShow().addNewAlarm();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
			if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()){
				// Alarms are collected in a HashSet, so entries that AlarmR1 treats as equal
				// collapse into one, and the reported set has no order.
				HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
				for(int i=0;i<replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray();i++){
					String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
					String slotNum = null; 
					if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber()){
						slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
					}
					String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
					// Alarms without a slot number use the two-argument AlarmR1 constructor, and
					// the others carry the slot as well.
					if(slotNum == null){
						alarms.add(new AlarmR1(source,message));
					}
					else{
						alarms.add(new AlarmR1(source,slotNum,message));
					}
				}
				attrList.add(AttributeId.alarmsR1,alarms);
			}
			else{
				attrList.add(AttributeId.alarmsR1,NullAttributeValue.onlyInstance);
			}
		}
	    
	    // The adapter's own attributes are appended last, after every router query has succeeded.
	    attrList.addAll(m_protocolAdapter.getAttributes());
		
		// Exactly one details entry is added, for the requested instance, under the given name
		// binding.
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}

	   
	/**
	 * A static one-shot version query that works on any version 6.0 adapter passed in, with no
	 * Router instance needed. It returns the same current-load string that getObject reports as
	 * version.
	 */
	public static String getVersion(IM_SEMPProtocolTRAdapterv6_0 pa) throws IMException {
		RpcDocument document;
		SEMPProtocolResponse response;
		
		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewVersion();
		response = pa.sendGet(new SEMPProtocolRequest(document));

		return ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
	}

	
	/**
	 * Sends one set request per attribute present in attrs, in this fixed order: timezone,
	 * hostname, router name, VRRP VRID, duplicate-client replacement, routing interface,
	 * auto-revert. Then it reopens the connection. An exception on any step stops the rest, so
	 * earlier sets stay applied on the router.
	 */
	public void replaceRouterAttrs(DistinguishedName dn,AttributeList attrs)
	throws IMException {
		Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
		if(timezoneLabel != null){
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			// The value must be a String, because the cast fails for other types. The adapter
			// receives the attribute id and the raw value along with the request.
			document.addNewRpc().addNewClock().addNewTimezone().setZone((String)timezoneLabel.getAttrValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.timezoneLabel,timezoneLabel.getAttrValue());
		}				
		Attribute hostname = attrs.get(AttributeId.hostname);
		if(hostname != null){
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewHostname().setName((String)hostname.getAttrValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, hostname.getAttrValue());										
		}
				
		Attribute routerName = attrs.get(AttributeId.routerName);
		if(routerName != null){
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewRouterName().setName((String)routerName.getAttrValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, routerName.getAttrValue());										
		}
		
		// A NullAttributeValue clears the primary virtual router's VRID with the no form. Any
		// other value must be an Integer VRID, which is set on the primary virtual router.
		Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
		if (vrrpVrid != null) {
			if (vrrpVrid.getAttrValue() instanceof NullAttributeValue) {
				RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
				document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
				// The clear path reports an empty string as the new value, because no number
				// remains to pass along.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, "");
			} else {
				RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid((Integer)vrrpVrid.getAttrValue());
				document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.vrrpVrid,vrrpVrid.getAttrValue());										
			}
		}					
			
		Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
		if (replaceDupClientConn != null) {
		    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			// The value must be a Boolean. True sends the enabling element, and false sends the
			// same element under no.
			boolean allowDClient = ((Boolean)replaceDupClientConn.getAttrValue()).booleanValue();
			if (allowDClient) {
				document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
			} else {
				document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.replaceDupClientConnection,replaceDupClientConn.getAttrValue());										
		}
		
		Attribute routingInterface = attrs.get(AttributeId.routingInterface);
		if (routingInterface != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			// A NullAttributeValue removes the routing interface with the no form. Otherwise the
			// value must be a DistinguishedName.
			if (routingInterface.getAttrValue() instanceof NullAttributeValue)
			{
				document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.routingInterface,"");				
			}
			else 
			{
				DistinguishedName ifDn = (DistinguishedName)routingInterface.getAttrValue();
				// The interface id is the DN's RDN value, which the cast assumes is a String. This
				// mirrors how getObject builds the DN from the interface name.
				String interfaceId = (String)ifDn.getRDNValue();
				// The same "lag" test as in getObject picks the expected child class, so
				// validateDN checks that the DN is a LagTerminationPoint or EthTerminationPoint
				// under this router's DN before anything is sent.
				if (interfaceId.contains("lag"))
				{
					validateDN(ifDn,dn,com.dorlavan.im.objects.router.Router.class,com.dorlavan.im.objects.router.LagTerminationPoint.class,AttributeId.interfaceId);
				}
				else
				{
					validateDN(ifDn,dn,com.dorlavan.im.objects.router.Router.class,com.dorlavan.im.objects.router.EthTerminationPoint.class,AttributeId.interfaceId);
				}
				
				// Only the interface id string goes into the request, as the physical interface.
				document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.routingInterface,interfaceId);										
			}
		}			

		// The value must be a Boolean. Setting false sends the no form, which matches the FALSE
		// default declared in Meta.
		Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
		if (autoRevertAttr != null) {
		    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			boolean autoRevert = ((Boolean)autoRevertAttr.getAttrValue()).booleanValue();
			if (autoRevert) {
				document.addNewRpc().addNewRedundancy().addNewAutoRevert();
			} else {
				document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.autoRevert,autoRevertAttr.getAttrValue());										
		}
					
		// Runs on every replace request, even one with no connection attributes. It passes the
		// full replace list to reOpen and then probes the router, so any replace ends with a
		// reconnect and an extra version request.
		updateConnection(attrs);
	}
	
	/**
	 * Hostname and router name are reset with the router's no commands. The connection attributes
	 * are reset locally from the defaults declared in Meta.
	 */
	public void setToDefaultRouterAttrs(DistinguishedName dn,Set<?> attrIds)  throws IMException {
		if (attrIds.contains(AttributeId.hostname)){
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewNo().addNewHostname();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.hostname,"");										
		}
		if(attrIds.contains(AttributeId.routerName)){
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewNo().addNewRouterName();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.routerName,"");										
		}

		// Collects the Meta default for each connection attribute named in attrIds. For example, a
		// set holding readTimeout alone yields a one-entry list with the readTimeout default.
		AttributeList attrList = new AttributeList();
		if(attrIds.contains(AttributeId.connectionTimeout)){
			attrList.add(Router.Meta.getAttributeMetadata(AttributeId.connectionTimeout).getDefaultAttributeValue());
		}
		if(attrIds.contains(AttributeId.readTimeout)){
			attrList.add(Router.Meta.getAttributeMetadata(AttributeId.readTimeout).getDefaultAttributeValue());
		}
		if(attrIds.contains(AttributeId.connectionRetries)){
			attrList.add(Router.Meta.getAttributeMetadata(AttributeId.connectionRetries).getDefaultAttributeValue());
		}
		if(attrIds.contains(AttributeId.connectionRetryInterval)){
			attrList.add(Router.Meta.getAttributeMetadata(AttributeId.connectionRetryInterval).getDefaultAttributeValue());
		}
		if(attrIds.contains(AttributeId.keepAliveInterval)){
			attrList.add(Router.Meta.getAttributeMetadata(AttributeId.keepAliveInterval).getDefaultAttributeValue());
		}
		// The connection is reopened only when at least one connection attribute was reset, unlike
		// replaceRouterAttrs, which always reopens.
		if(attrList.size() > 0){
			updateConnection(attrList);
		}
	}
	
	/**
	 * Sets the time on the router clock.  
	 * 
	 * @param attrList parameters to send to the router.
	 * @throws IMException on failure.
	 */
	protected void setClock(AttributeList attrList) throws IMException {
		// The date parameter must be present and must be a Date, because a missing attribute or
		// another type throws here. The timezone parameter is optional.
		Date date = (Date)attrList.get(AttributeId.date).getAttrValue();
		// Set date on the router
		Calendar cal = null;
		
		// Without a timezone label the calendar uses the JVM default zone, so the router time
		// written depends on where this code runs.
		if (attrList.get(AttributeId.timezoneLabel)==null)
		{
			cal = Calendar.getInstance(Locale.ENGLISH);
		}
		else
		{
			String tzName = (String)attrList.get(AttributeId.timezoneLabel).getAttrValue();
			// TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so a
			// misspelt label sets the clock in GMT rather than failing.
			TimeZone tz = TimeZone.getTimeZone(tzName);
			cal = Calendar.getInstance(tz, Locale.ENGLISH);
		}
		
		// set the time in the calendar object
		cal.setTime(date);
		
		// convert the hours, mins, secs values to the router time string.
		String time = cal.get(java.util.Calendar.HOUR_OF_DAY)+ ":" + cal.get(java.util.Calendar.MINUTE) + ":" + cal.get(java.util.Calendar.SECOND);
		
		// get day etc...
		int day = cal.get(java.util.Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based and the XMLBeans enumeration's int codes start at 1, hence
		// the +1. The time string above is not zero-padded, so 9:05:07 is sent as "9:5:7".
		int month = cal.get(java.util.Calendar.MONTH)+1;
		int year = cal.get(java.util.Calendar.YEAR);
	
		// set the DOM with the relevant values.
	    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		// Day, month, time and year are all set on one clock-set element created by the first
		// call. The following calls reach it through getters, so addNewSet must come first.
		document.addNewRpc().addNewClock().addNewSet().setDay(day);
		document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
		document.getRpc().getClock().getSet().setTime(time);
		document.getRpc().getClock().getSet().setYear(year);
		// The original Date is reported as the set value, not the converted fields.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.date,date);
	}
	

	
	/**
	 * Queries the router and returns a list of supported time zones.
	 * 
	 * @return A list of strings representing the supported timezone label values.
	 * @throws IMException on failure.
	 */
	protected List<String> getSupportedTimeZones(DistinguishedName dn,AttributeList params) throws IMException {
		// Returns the router's zone labels as a fixed-size list backed by the reply array. Callers
		// cannot add to or remove from it.
		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewClock().addNewTimezones();
		SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"retrieveSupportedTimeZones");
		RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
		return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray());
	}
	
	/**
	 * This and the following command helpers each build a single RPC and send it as an action
	 * under the same name that performAction dispatches on. Replies are discarded, and failures
	 * surface as the adapter's IMException.
	 */
	protected void shutdownRedundancy() throws IMException
	{
		
	    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewRedundancy().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"shutdownRedundancy");
	}
	
	/**
	 * The no-prefixed variant reverses shutdownRedundancy by nesting the same shutdown element
	 * under no.
	 */
	protected void noShutdownRedundancy() throws IMException
	{
		
	    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"noShutdownRedundancy");
	}
	
	/**
	 * releaseActivity and noReleaseActivity form the same pair under the redundancy element.
	 */
	protected void releaseActivity() throws IMException
	{
		
	    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"releaseActivity");
	}
	
	protected void noReleaseActivity() throws IMException
	{
		
	    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"noReleaseActivity");
	}
	
	/**
	 * Unlike the other redundancy commands, this one sits under the admin element.
	 */
	protected void revertActivity() throws IMException
	{
		
	    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"revertActivity");
	}
	
	/**
	 * Shuts down the routing interface, and the next method undoes it with the no form.
	 */
	protected void shutdownRoutingInterface() throws IMException
	{
		
	    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewRouting().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"shutdownRouting");
	}
	
	protected void noShutdownRoutingInterface() throws IMException
	{
		
	    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"noShutdownRouting");
	}
	
			
	/**
	 * Although the action is named for data-plane stats, the request built here clears client
	 * statistics.
	 */
	protected void clearDataplaneStats() throws IMException
	{
		
	    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewClear().addNewStats().addNewClient();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"clearDataplaneStats");
	}
	
	/**
	 * Clears neighbor statistics.
	 */
	protected void clearCSPFNeighborStats() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"clearCSPFNeighborStats");
	}
	
	/**
	 * A single no name-server request removes every name server, so there is no per-server
	 * parameter.
	 */
	protected void deleteAllNameServers() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewNo().addNewNameServer();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"DeleteAllNameServersActionName");
	}
	
	/**
	 * Clears the no-subscription-match log in one request.
	 */
	protected void clearNoSubscriptionMatchLog() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"clearNoSubscriptionMatchLogsActionName");
	}
	
	/**
	 * A backup may outlast the normal read timeout, so the connection is optionally reopened with
	 * the caller's parameters and always restored afterwards.
	 */
	protected void backup(AttributeList params) throws IMException
	{
	    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewBackup();
		// Captures the current channel properties before any change, so the finally block can put
		// them back whether the backup succeeds or fails.
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		try {
			if (params != null)
			{
				// A readTimeout parameter triggers a reopen, and reOpen receives the whole params
				// list, not just the timeout.
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if(sempReadToAttr != null){
					m_protocolAdapter.reOpen(params);
				}
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"backup");
		} catch (TransportChannelException e)
		{
			// Transport failures from either the reopen or the send are rethrown as
			// ProcessingFailureException with the original as cause.
			throw new ProcessingFailureException(e.getMessage(),e);
		} finally
		{
			// Restores the saved channel properties even when the action throws, so later requests
			// do not inherit the temporary timeout.
			m_protocolAdapter.updateHTTPChannelProperties(savedState);
		}
	}
		
	/**
	 * With no configFile parameter a plain reload is sent. A NullAttributeValue selects the
	 * default configuration, and any other value is taken as a file name String.
	 */
	protected void reload(AttributeList params) throws IMException
	{
	    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewReload();
		if (params !=null)
		{
			Attribute configFileParam =  params.get(AttributeId.configFile);
			if (configFileParam != null)
			{
				// equals is called on the value itself, so a parameter whose value is Java null
				// would throw here.
				if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance))
				{
					document.getRpc().getReload().addNewDefaultConfig();
				}
				else
				{
					document.getRpc().getReload().setConfigFile((String)configFileParam.getAttrValue());
				}
			}
		}
		// The reload is sent as an action, and nothing in this method waits for the router to come
		// back.
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"reload");
	}
	
	/**
	 * Follows the same save, reopen and restore pattern as backup. It adds an optional
	 * daysOfHistory, which must be an Integer.
	 */
	protected void gatherDiagnostics(AttributeList params) throws IMException
	{
	    RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		try {
			if (params != null)
			{
				Attribute daysAttr = params.get(AttributeId.daysOfHistory);
				if (daysAttr != null)
				{
					// The Integer is unboxed into the request before any reopen, so a wrongly
					// typed value fails before the connection is touched.
					document.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory((Integer)daysAttr.getAttrValue());
				}
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if(sempReadToAttr != null){
					m_protocolAdapter.reOpen(params);
				}
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"gatherDiagnostics");
		} catch (TransportChannelException e)
		{
			throw new ProcessingFailureException(e.getMessage(),e);
		} finally
		{
			m_protocolAdapter.updateHTTPChannelProperties(savedState);
		}
	}

	/**
	 * update the parameters used in communication with the router.
	 * 
	 * @param attrList AttributeList of name-values pairs for the update. 
	 * @throws IMException
	 */
	protected void updateConnection(AttributeList attrList) throws IMException{
		// Reopens the adapter with the given attributes, then sends a version request to prove the
		// new settings work. A transport failure in either step becomes an IMException with the
		// cause attached.
		try {
			m_protocolAdapter.reOpen(attrList);
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewShow().addNewVersion(); 
			// The reply is discarded, because the request is only a connectivity check.
			m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		} catch(TransportChannelException tce){
			throw new IMException("Unable to update connection parameters: " + tce.getMessage(),tce);
		}
	}
	

	/**
	 * Returns the cache clusters in a list of distinguished names.
	 * @param params the AttributeList list of parameterizes available to select specific cache clusters.
	 * @return List DN's of type cache clusters 
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDn,AttributeList params) throws IMException
	{
		// Lists cache clusters, optionally narrowed by cluster name, distributed cache name and
		// VPN name. An absent cluster name is sent as "*" to match every cluster. Each result gets
		// a DN under its VPN's distributed cache.
		ArrayList<ManagedObjectDetails> clusters = new ArrayList<ManagedObjectDetails>();
		 
		String clusterName = null;
		String cacheName = null;
		String vpnName = null;
		
		if(params != null){
			Attribute clusterNameAttr = params.get(AttributeId.name);
			if (clusterNameAttr != null)
			{
				clusterName = (String)clusterNameAttr.getAttrValue();
			}
			Attribute cacheNameAttr = params.get(AttributeId.cacheName);
			if (cacheNameAttr != null)
			{
				cacheName = (String)cacheNameAttr.getAttrValue();
			}
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if (vpnNameAttr != null)
			{
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
		}

		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewCacheCluster();
		if (clusterName == null)
		{
			document.getRpc().getShow().getCacheCluster().setName("*");
		}
		else
		{
			document.getRpc().getShow().getCacheCluster().setName(clusterName);
		}
		// The detail element is always requested, because the loop reads fields that the summary
		// form may not carry.
		document.getRpc().getShow().getCacheCluster().addNewDetail();
		if (cacheName != null)
		{
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
		}
		if (vpnName != null)
		{
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"RetrieveCacheClusters");
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// Zero clusters skips the loop and returns an empty list. The getters assume the
		// cacheClusters container is present in the reply.
		int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();
		if (num > 0)
		{
			for (int i=0;i<num;i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.name,clusterType.getName());
				attrList.add(AttributeId.cacheName,clusterType.getDistributedCache());			
				attrList.add(AttributeId.msgVpnName,clusterType.getMessageVpn());
				attrList.add(AttributeId.adminStatus,clusterType.getAdminStatus());
				attrList.add(AttributeId.numInstancesUp,Long.valueOf(clusterType.getNumInstancesUp()));
			    attrList.add(AttributeId.numInstancesConfigured,Long.valueOf(clusterType.getNumInstancesConfigured()));
			    attrList.add(AttributeId.topicsConfigured,Long.valueOf(clusterType.getNumTopicsConfigured()));
			    // lostMessages is stored as the string form of the reply value.
			    attrList.add(AttributeId.lostMessages,clusterType.getLostMessage().toString());
			    
			    AttributeList vpnDnAttr = new AttributeList();
			    vpnDnAttr.add(AttributeId.name,clusterType.getMessageVpn());
			    // The parent chain is rebuilt for each cluster: first the MessageVPN DN named by
			    // the cluster's VPN, then the DistributedCache DN, which is named by the cache and
			    // linked to that VPN DN.
			    DistinguishedName vpnDn = createDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,vpnDnAttr);

			    AttributeList cacheDnAttr = new AttributeList();
			    cacheDnAttr.add(AttributeId.name,clusterType.getDistributedCache());
			    cacheDnAttr.add(AttributeId.msgVpn,vpnDn);
			    DistinguishedName cacheDn = createDN(routerDn,com.dorlavan.im.objects.router.DistributedCache.class,cacheDnAttr);
				
				// createDN selects the cluster's naming value from the full attribute list, so the
				// list must already hold the name before this call.
				DistinguishedName dn = createDN(cacheDn,com.dorlavan.im.objects.router.Cluster.class,attrList);
				// Appends the DN's first naming attribute-value pair, so the returned attributes
				// also carry the naming attribute.
				attrList.add(dn.getRDN().getAVA(0));
				// The name binding comes from the global IMManager for the finished DN and is
				// paired with it in the result.
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
			    clusters.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
        return clusters;
	}

	/**
	 * Returns the cache instances in a list of distinguished names.
	 * @param params the AttributeList list of parameterizes available to select specific cache instances.
	 * @return List DN's of type cache instances 
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDn,AttributeList params) throws IMException
	{
		// Lists cache instances with the same name-or-"*" pattern as getCacheClusters, plus an
		// optional cluster-name filter. Each result gets a DN nested under VPN, distributed cache
		// and cluster.
		ArrayList<ManagedObjectDetails> instances = new ArrayList<ManagedObjectDetails>();
		
		String instanceName = null;
		String clusterName = null;
		String cacheName = null;
		String vpnName = null;
		
		if(params != null){
			Attribute instanceNameAttr = params.get(AttributeId.name);
			if (instanceNameAttr != null)
			{
				instanceName = (String)instanceNameAttr.getAttrValue();
			}
			Attribute clusterNameAttr = params.get(AttributeId.clusterName);
			if (clusterNameAttr != null)
			{
				clusterName = (String)clusterNameAttr.getAttrValue();
			}
			Attribute cacheNameAttr = params.get(AttributeId.cacheName);
			if (cacheNameAttr != null)
			{
				cacheName = (String)cacheNameAttr.getAttrValue();
			}
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if (vpnNameAttr != null)
			{
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
		}

		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewCacheInstance();
		if (instanceName == null)
		{
			document.getRpc().getShow().getCacheInstance().setName("*");
		}
		else
		{
			document.getRpc().getShow().getCacheInstance().setName(instanceName);
		}
		document.getRpc().getShow().getCacheInstance().addNewDetail();
		if (clusterName != null)
		{
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		}
		if (cacheName != null)
		{
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		}
		if (vpnName != null)
		{
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"RetrieveCacheInstances");
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();
		if (num > 0)
		{
			for (int i=0;i<num;i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.name,instanceType.getName());
				attrList.add(AttributeId.clusterName,instanceType.getCacheCluster());			
				attrList.add(AttributeId.cacheName,instanceType.getDistributedCache());
				attrList.add(AttributeId.msgVpnName,instanceType.getMessageVpn());
				attrList.add(AttributeId.adminStatus,instanceType.getAdminStatus().toString());
				attrList.add(AttributeId.operationalStatus,instanceType.getOperStatus().toString());
				
				// The reply's yes/no enumeration is compared with YES, and any other value,
				// including an absent one, would be reported as false. The same applies to
				// stopOnLostMessage below.
				if (instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES))
				{
					attrList.add(AttributeId.autoStart,Boolean.TRUE);
				}
				else
				{
					attrList.add(AttributeId.autoStart,Boolean.FALSE);
				}
				
				if (instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES))
				{
					attrList.add(AttributeId.stopOnLostMessage,Boolean.TRUE);
				}
				else
				{
					attrList.add(AttributeId.stopOnLostMessage,Boolean.FALSE);
				}
				
			    attrList.add(AttributeId.lostMessages,instanceType.getLostMessage().toString());
			    
			    AttributeList vpnDnAttr = new AttributeList();
			    vpnDnAttr.add(AttributeId.name,instanceType.getMessageVpn());
			    DistinguishedName vpnDn = createDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,vpnDnAttr);

			    AttributeList cacheDnAttr = new AttributeList();
			    cacheDnAttr.add(AttributeId.name,instanceType.getDistributedCache());
			    cacheDnAttr.add(AttributeId.msgVpn,vpnDn);
			    DistinguishedName cacheDn = createDN(routerDn,com.dorlavan.im.objects.router.DistributedCache.class,cacheDnAttr);
			    
			    AttributeList clusterDnAttr = new AttributeList();
			    clusterDnAttr.add(AttributeId.name,instanceType.getCacheCluster());
			    // The cluster DN is built from a one-entry list holding only the cluster name,
			    // under the cache DN from the previous step.
			    DistinguishedName clusterDn = createDN(cacheDn,com.dorlavan.im.objects.router.Cluster.class,clusterDnAttr);
				
				// The instance DN uses the full attribute list, the same way the cluster DN is
				// built in getCacheClusters.
				DistinguishedName dn = createDN(clusterDn,com.dorlavan.im.objects.router.CacheInstance.class,attrList);
				attrList.add(dn.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				instances.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}		
				
		return instances;
	}

	/**
	 * Returns the cache instance remote attributes.
	 * @param params the AttributeList list of parameterizes available to select specific cache instances.
	 * @return ManagedObjectDetails instance attributes 
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDn,AttributeList params) throws IMException
	{
		// Requests remote and status information for cache instances with the same filters as
		// getCacheInstances. A streaming parser builds the results instead of the method reading a
		// reply document.
		String instanceName = null;
		String clusterName = null;
		String cacheName = null;
		String vpnName = null;
		
		if(params != null){
			Attribute instanceNameAttr = params.get(AttributeId.name);
			if (instanceNameAttr != null)
			{
				instanceName = (String)instanceNameAttr.getAttrValue();
			}
			Attribute clusterNameAttr = params.get(AttributeId.clusterName);
			if (clusterNameAttr != null)
			{
				clusterName = (String)clusterNameAttr.getAttrValue();
			}
			Attribute cacheNameAttr = params.get(AttributeId.cacheName);
			if (cacheNameAttr != null)
			{
				cacheName = (String)cacheNameAttr.getAttrValue();
			}
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if (vpnNameAttr != null)
			{
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
		}

		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewCacheInstance();
		if (instanceName == null)
		{
			document.getRpc().getShow().getCacheInstance().setName("*");
		}
		else
		{
			document.getRpc().getShow().getCacheInstance().setName(instanceName);
		}
		document.getRpc().getShow().getCacheInstance().addNewRemote();
		document.getRpc().getShow().getCacheInstance().addNewStatus();
		if (clusterName != null)
		{
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		}
		if (cacheName != null)
		{
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		}
		if (vpnName != null)
		{
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		}
		CacheInstanceRemoteSEMPParser parser = null;
		try {
			// Parser construction failures of any type are wrapped in IMException. The parser gets
			// the router DN and this object so it can build child DNs.
			parser = new CacheInstanceRemoteSEMPParser(routerDn,this);
		} catch (Exception e)
		{
			throw new IMException(e.getMessage(),e);
		}
		// The request carries the parser, so the reply is consumed as it is parsed. The returned
		// response is ignored.
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document,parser),"RetrieveCacheInstanceRemoteInfos");
		
		// The result list is whatever the parser collected during sendAction.
		return parser.getInstances();
	}
	
	/**
	 * Returns the clients in a list of distinguished names.
	 * @param params the AttributeList list of parameterizes available
	 * @return List DN's of type client
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getClients(DistinguishedName routerDn,AttributeList params) throws IMException
	{
		// Runs in two phases. One detail request collects every matching client through
		// ClientsSEMPParser into a map. Paged stats requests then attach each client's discard
		// summary and add the client to the result. A client with no discard summary in any page
		// is left out of the result.
		RpcDocument document;
		SEMPProtocolResponse response;

		ArrayList<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();
		
		String clientName = null;
		String type = null;
		String userName = null;
		String vpnName = null;

		if(params != null) {
			Attribute clientNameAttr = params.get(AttributeId.name);
			if (clientNameAttr != null)
			{
				clientName = (String)clientNameAttr.getAttrValue();
			}
			Attribute typeAttr = params.get(AttributeId.type);
			if (typeAttr != null)
			{
				type = (String)typeAttr.getAttrValue();
			}
			Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
			if (userNameAttr != null)
			{
				userName = (String)userNameAttr.getAttrValue();
			}
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if (vpnNameAttr != null)
			{
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
		}

		document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		if (clientName == null)
		{
			document.addNewRpc().addNewShow().addNewClient().setName("*");
		}
		else
		{
			document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		}
		
		if (type != null)
		{
			// Type matching ignores case. "internal" maps to the static element, and any value
			// other than backup, internal or primary adds no type restriction.
			if (type.equalsIgnoreCase("backup"))
			{
				document.getRpc().getShow().getClient().addNewBackup();
			}
			else if (type.equalsIgnoreCase("internal"))
			{
				document.getRpc().getShow().getClient().addNewStatic();
			}
			else if (type.equalsIgnoreCase("primary"))
			{
				document.getRpc().getShow().getClient().addNewPrimary();
			}
		}
		if (userName != null)
		{
			// The username filter needs both the client-username marker element and the username
			// value.
			document.getRpc().getShow().getClient().addNewClientUsername();
			document.getRpc().getShow().getClient().setUsername(userName);
		}
		if (vpnName != null)
		{
			document.getRpc().getShow().getClient().setVpnName(vpnName);
		}

		// The detail request has no count or following-client element, so every matching client
		// comes back in one response.
		document.getRpc().getShow().getClient().addNewDetail();				
		ClientsSEMPParser clientsParser = null;	
		try {
			clientsParser = new ClientsSEMPParser(routerDn, this, null);
		}
		catch(Exception e){
			throw new IMException(e.getMessage(),e);
		}
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,clientsParser),false);
		HashMap<String,ManagedObjectDetails> retMap = clientsParser.getClients();
		
		// 1000 is the page size. The three index values start empty, and -1 marks "no previous
		// page".
		int count = 1000;
		String vrIndex = null;
		String nameIndex = null;
		long vpnIdIndex = -1L;
		
		// The filter is shared with each page's discards parser. After a page, the loop reads
		// count and the index values from it to build the next request.
		ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count,
				vrIndex,
				nameIndex,
				vpnIdIndex,
				clientName,
				vpnName,
				type,
				userName
		);

				
		// Remembers the keys already added, so a client whose discards appear on more than one
		// page is returned only once.
		HashSet<String> keys = new HashSet<String>();
		// Bounds the loop at the expected page count plus two. For example, 2500 clients gives
		// 2500/1000 + 2 = 4, so counter runs from 0 to 4 for at most five pages, stopping sooner
		// once the filter reports a count of zero.
		int counterMax = (retMap.size()/count)+2;
		// page through the client stats, merging the discard summaries into the client details
		for (int counter=0;count > 0 && counter<=counterMax;counter++) {
			
			// Each page rebuilds the same name, type, username and VPN filters as the detail
			// request, but asks for stats instead of detail.
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			if (clientName == null)
			{
				document.addNewRpc().addNewShow().addNewClient().setName("*");
			}
			else
			{
				document.addNewRpc().addNewShow().addNewClient().setName(clientName);
			}
			document.getRpc().getShow().getClient().addNewStats();
			if (type != null)
			{
				if (type.equalsIgnoreCase("backup"))
				{
					document.getRpc().getShow().getClient().addNewBackup();
				}
				else if (type.equalsIgnoreCase("internal"))
				{
					document.getRpc().getShow().getClient().addNewStatic();
				}
				else if (type.equalsIgnoreCase("primary"))
				{
					document.getRpc().getShow().getClient().addNewPrimary();
				}
			}
			if (userName != null)
			{
				document.getRpc().getShow().getClient().addNewClientUsername();
				document.getRpc().getShow().getClient().setUsername(userName);
			}
			if (vpnName != null)
			{
				document.getRpc().getShow().getClient().setVpnName(vpnName);
			}

			// The following-client position is sent only when all three indexes from the previous
			// page are present. The first page therefore starts from the beginning of the list.
			if (vrIndex != null && vrIndex.length() > 0 && nameIndex != null && nameIndex.length() >0 && vpnIdIndex >= 0)
			{
				document.getRpc().getShow().getClient().addNewFollowingClient();
				document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
				document.getRpc().getShow().getClient().setFcClientName(nameIndex);
				document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
			}
			
			// This guard restates the loop condition, so each page always carries its element
			// count.
			if (count > 0)
			{
				document.getRpc().getShow().getClient().addNewCount();
				document.getRpc().getShow().getClient().setNumElements(count);
			}

			ClientTotalMsgDiscardsSEMPParser parser =  null;
			try {
				// A new discards parser per page reads this page's reply and updates the shared
				// filter.
				parser = new ClientTotalMsgDiscardsSEMPParser(filter);
			}
			catch (Exception e){
				throw new IMException(e.getMessage(),e);
			}				
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,parser),false);
			HashMap<String,ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
			
			Iterator<?> it = retMap.entrySet().iterator();
			
			while (it.hasNext()){
				Map.Entry<?,?> entry = (Map.Entry<?,?>)it.next();
		
				// Matches discard summaries to clients by map key. The ClientsSEMPParser and
				// ClientTotalMsgDiscardsSEMPParser must produce the same key for a client.
				ClientMsgDiscardsSummary discards = clientTotalDiscards.get(entry.getKey());
				ManagedObjectDetails mo = (ManagedObjectDetails) entry.getValue();
				// Every pass scans the whole client map, but only clients not yet in keys are
				// added.
				if ((discards != null) && !keys.contains(entry.getKey()))
				{
					mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, discards);
					clients.add(mo);
					keys.add((String)entry.getKey());
				}
			}
					
			// The paging state for the next request comes from the filter. A count of zero ends
			// the loop.
			count = filter.getCount();
			vrIndex = filter.getVrIndex();
			nameIndex = filter.getNameIndex();
			vpnIdIndex = filter.getVpnIdIndex();

		}
		
		// Clients are returned in the order their discard pages matched them, not in the reply
		// order of the detail request.
		return clients;
	}

	/**
	 * Returns the sorted stats keyed by attribute id.
	 * @param routerDn the distinguished name of the router object. 
	 * @param params the AttributeList list of parameterizes available
	 * @return Map attribute id's and lists of elements.
	 * @throws IMException
	 */
	protected Map<AttributeId,List<List<ManagedObjectDetails>>> getClientSortedStats(DistinguishedName routerDn,AttributeList params) throws IMException
	{
		// Builds one sorted-stats request from optional filters, the stats to show, the sort keys,
		// a high-water-mark clear flag and an element count. ClientSortedStatsSEMPParser turns the
		// reply into the returned map.
		RpcDocument document;
		SEMPProtocolResponse response;

		
		// The map is created empty here and returned unchanged on the numElements-zero path.
		// Otherwise the parser's own map is returned.
		Map<AttributeId,List<List<ManagedObjectDetails>>> clientSortedStats = new LinkedHashMap<AttributeId,List<List<ManagedObjectDetails>>>();

		String clientName = null;
		String type = null;
		String userName = null;
		String vpnName = null;
	    StringBuilder statsToShow = null;
	    StringBuilder statsToSortBy = null;
	    boolean clearHighWaterMarks = false;
	    // -1 means "no count element", so the router applies its own limit. Only a positive value
	    // is sent.
	    int numElements = -1;
		
		if(params != null) {
			Attribute clientNameAttr = params.get(AttributeId.name);
			if (clientNameAttr != null)
			{
				clientName = (String)clientNameAttr.getAttrValue();
			}
			Attribute typeAttr = params.get(AttributeId.type);
			if (typeAttr != null)
			{
				type = (String)typeAttr.getAttrValue();
			}
			Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
			if (userNameAttr != null)
			{
				userName = (String)userNameAttr.getAttrValue();
			}
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if (vpnNameAttr != null)
			{
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
			
			Attribute statsToShowAttr = params.get(AttributeId.statsToShow);
			if (statsToShowAttr != null)
			{
				// Both the show and sort parameters must hold a Set of AttributeId objects. Other
				// element types fail on the cast inside the loop.
				Set<?> statsToShowAttrValue = (Set<?>)statsToShowAttr.getAttrValue();
				if (statsToShowAttrValue.size() > 0)
				{
					statsToShow = new StringBuilder();
					boolean addComma=false;
					for (Iterator<?> it = statsToShowAttrValue.iterator();it.hasNext();){
						String attrId = ((AttributeId)it.next()).getAttributeName();
						// Ids missing from the conversion map are skipped, and commas are added
						// only between accepted entries, so nothing leaves a stray separator.
						if (ClientSortedStatsAttributeIdMap.containsKey(attrId))
						{
							if (addComma)
							{
								statsToShow.append(",");
							}					
							// For example, {totalClientMsgsSent, numSubscriptions} becomes
							// "total-client-messages-sent,num-subscriptions". The order follows
							// the set's iteration order.
							statsToShow.append(ClientSortedStatsAttributeIdMap.get(attrId));  // conversion is needed.
							addComma=true;
						}
					}
				}
			}
			
			// Sort keys use the same conversion and joining as the stats to show.
			Attribute statsToSortByAttr = params.get(AttributeId.statsToSortBy);
			if (statsToSortByAttr != null)
			{
				Set<?> statsToSortByAttrValue = (Set<?>)statsToSortByAttr.getAttrValue();
				if (statsToSortByAttrValue.size() > 0)
				{
					statsToSortBy = new StringBuilder();
					boolean addComma=false;
					for (Iterator<?> it = statsToSortByAttrValue.iterator();it.hasNext();){
						String attrId = ((AttributeId)it.next()).getAttributeName();
						if (ClientSortedStatsAttributeIdMap.containsKey(attrId))
						{
							if (addComma)
							{
								statsToSortBy.append(",");
							}					
							statsToSortBy.append(ClientSortedStatsAttributeIdMap.get(attrId));  // conversion is needed.
							addComma=true;
						}
					}
				}
			}

			Attribute clearHighWaterMarksAttr = params.get(AttributeId.clearHighWaterMarks);
			if (clearHighWaterMarksAttr != null)
			{
				// The flag must be a Boolean. When true, the request asks the router to clear
				// high-water marks as part of the query.
				clearHighWaterMarks = ((Boolean)clearHighWaterMarksAttr.getAttrValue()).booleanValue();
			}
			
			Attribute numElementsAttr = params.get(AttributeId.numElements);
			if (numElementsAttr != null)
			{
				// The element count must be an Integer.
				numElements = ((Integer)numElementsAttr.getAttrValue()).intValue();
			}
		}
		
		// A zero count returns an empty map at once, without contacting the router.
		if (numElements == 0)
		{
			return clientSortedStats; //return empty stats list.
		}

		document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		if (clientName == null)
		{
			document.addNewRpc().addNewShow().addNewClient().setName("*");
		}
		else
		{
			document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		}
		
		if (type != null)
		{
			if (type.equalsIgnoreCase("backup"))
			{
				document.getRpc().getShow().getClient().addNewBackup();
			}
			else if (type.equalsIgnoreCase("internal"))
			{
				document.getRpc().getShow().getClient().addNewStatic();
			}
			else if (type.equalsIgnoreCase("primary"))
			{
				document.getRpc().getShow().getClient().addNewPrimary();
			}
		}
		if (userName != null)
		{
			document.getRpc().getShow().getClient().addNewClientUsername();
			document.getRpc().getShow().getClient().setUsername(userName);
		}
		if (vpnName != null)
		{
			document.getRpc().getShow().getClient().setVpnName(vpnName);
		}
		
		// The sorted-stats marker is always added. The show list is added only when at least one
		// requested stat converted to a token.
		document.getRpc().getShow().getClient().addNewSortedStats();
		if (statsToShow != null && statsToShow.length() > 0)
		{
			document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());
		}
		// Sorting needs both the sort-by marker and the joined key list.
		if (statsToSortBy != null && statsToSortBy.length() > 0)
		{
			document.getRpc().getShow().getClient().addNewSortBy();
			document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());
		}
		
		if (clearHighWaterMarks)
		{
			document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
		}
		if (numElements > 0)
		{
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(numElements);
		}
		
		
		ClientSortedStatsSEMPParser parser = null;	
		try {
			// The parser receives the router DN and this object, presumably to build client DNs
			// for the results.
			parser = new ClientSortedStatsSEMPParser(routerDn, this);
		}
		catch(Exception e){
			throw new IMException(e.getMessage(),e);
		}
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,parser),false);
				
		// The sortedStats result maps each stat AttributeId to lists of client details, all built
		// by the parser.
		return parser.getSortedStats();
	}

	/**
	 * Returns the JMS Connection Factories.
	 * @param params the AttributeList list of parameterizes available to select specific connection factories.
	 * @return List DN's of type JMSConnectionFactories
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn,AttributeList params) throws IMException
	{		
		// Lists JMS connection factories from the JNDI store. Parameters come either from a
		// NameMsgVpnPagingFilter, for paged reads, or from plain name and VPN attributes. A paging
		// filter is updated in place, so the caller can request the next page with the same
		// object.
		ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();
		String jndiName = null;
		String vpnName = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		int count = -1;
		if(params != null)
		{
			// When a paging filter is present its patterns are used and any plain name or VPN
			// attributes are ignored.
			Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
			if (filterAttr != null)
			{
				pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				vpnIdIndex = pageFilter.getVpnIdIndex();
				count = pageFilter.getCount();
				jndiName = pageFilter.getNamePattern();
				vpnName = pageFilter.getVpnPattern();
			}
			else
			{
				Attribute jndiNameAttr = params.get(AttributeId.name);
				if (jndiNameAttr != null)
				{
					jndiName = (String)jndiNameAttr.getAttrValue();
				}
				Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
				if (vpnNameAttr != null)
				{
					vpnName = (String)vpnNameAttr.getAttrValue();
				}
			 }
		}
		// A paging filter whose count has reached zero means the previous call found the end of
		// the list, so nothing is sent.
		if (count == 0)
		{
			return cfs;
		}
		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
		// A null or empty name becomes "*" to match every factory. An empty VPN name adds no VPN
		// restriction.
		if (jndiName == null || jndiName.length() == 0)
		{
			document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");
		}
		else
		{
			document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);
		}
		if (vpnName != null && vpnName.length() > 0)
		{
			document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
		}
		// The following element is sent only with a non-empty name index and a non-negative VPN
		// id, both taken from the previous page's filter state.
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >=0)
		{
			document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
			document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
			document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
		}
		if (count > 0)
		{
			document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
			document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
		}
		
		JNDIObjectSAXParser parser = null; 
		try {
			parser = new JNDIObjectSAXParser();
		} catch (Exception e){
			throw new IMException(e.getMessage(),e);
		}
		// The JNDI SAX parser consumes the reply, and the response is kept only for its document,
		// which is read when paging below.
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document,parser),"RetrieveJMSConnectionFactories");		
		JNDIObjectList objectList = parser.getObjectList();
		// Each JNDI object becomes a connection factory whose DN sits under the JNDIStore DN of
		// its message VPN.
		if ((objectList != null) && (objectList.getJNDIObjects().size() > 0))
		{
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			while(it.hasNext())
			{
				JNDIObject obj = it.next();
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, obj.getJNDIName());
				attrs.add(AttributeId.msgVpnName,obj.getVpnName());
				
			    AttributeList vpnDnAttr = new AttributeList();
			    vpnDnAttr.add(AttributeId.name,obj.getVpnName());
			    DistinguishedName vpnDn = createDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,vpnDnAttr);
			    
			    AttributeList jndiStoreDnAttr = new AttributeList();
			    jndiStoreDnAttr.add(AttributeId.msgVpn,vpnDn);
			    // The JNDI store DN is built from the VPN DN alone, because each message VPN has
			    // one store.
			    DistinguishedName jndiStoreDn = createDN(routerDn,com.dorlavan.im.objects.router.JNDIStore.class,jndiStoreDnAttr);
				
				DistinguishedName dn = createDN(jndiStoreDn,com.dorlavan.im.objects.router.JMSConnectionFactory.class,attrs);
				attrs.add(dn.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				cfs.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
		// Updates the caller's paging filter. Cursor values are taken from the response document
		// when the adapter returns one. Otherwise the filter is reset to the end-of-list state.
		if (pageFilter != null)
		{
			if (response.getDocument() != null)
			{
				// The response document is read as an RpcDocument, the request form, rather than
				// as the reply type used elsewhere in this class.
				document = (RpcDocument) response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
				pageFilter.setNameIndex(nameIndex);
				pageFilter.setVpnIdIndex(vpnIdIndex);
			}
			else
			{
				pageFilter.setNameIndex(null);
				pageFilter.setVpnIdIndex(-1);
				// The count is zeroed only when it was positive, so a filter created with count -1
				// stays at -1. The topic and queue methods zero it unconditionally.
				if (pageFilter.getCount() > 0)
				{
					pageFilter.setCount(0);		
				}
			}
		}
	
		return cfs;
	}
	
	/**
	 * Returns the JMS Topics.
	 * @param params the AttributeList list of parameterizes available to select specific topics.
	 * @return List DN's of type JMS Topics
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn,AttributeList params) throws IMException
	{		
		// Same paged JNDI listing as getJMSConnectionFactories, but for topics. Each topic also
		// reports its physical-name property.
		ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();
		String jndiName = null;
		String vpnName = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		int count = -1;
		if(params != null)
		{
			Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
			if (filterAttr != null)
			{
				pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				vpnIdIndex = pageFilter.getVpnIdIndex();
				count = pageFilter.getCount();
				jndiName = pageFilter.getNamePattern();
				vpnName = pageFilter.getVpnPattern();
			}
			else
			{
				Attribute jndiNameAttr = params.get(AttributeId.name);
				if (jndiNameAttr != null)
				{
					jndiName = (String)jndiNameAttr.getAttrValue();
				}
				Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
				if (vpnNameAttr != null)
				{
					vpnName = (String)vpnNameAttr.getAttrValue();
				}
			 }
		}
		if (count == 0)
		{
			return topics;
		}
		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
		if (jndiName == null || jndiName.length() == 0)
		{
			document.getRpc().getShow().getJndi().getTopic().setName("*");
		}
		else
		{
			document.getRpc().getShow().getJndi().getTopic().setName(jndiName);
		}
		if (vpnName != null && vpnName.length() > 0)
		{
			document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
		}
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
		{
			document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
			document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
			document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
		}
		if (count > 0)
		{
			document.getRpc().getShow().getJndi().getTopic().addNewCount();
			document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
		}
		
		JNDIObjectSAXParser parser = null; 
		try {
			parser = new JNDIObjectSAXParser();
		} catch (Exception e){
			throw new IMException(e.getMessage(),e);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document,parser),"RetrieveJMSTopics");		
		JNDIObjectList objectList = parser.getObjectList();
		if ((objectList != null) && (objectList.getJNDIObjects().size() > 0))
		{
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			while(it.hasNext())
			{
				JNDIObject obj = it.next();
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, obj.getJNDIName());
				attrs.add(AttributeId.msgVpnName,obj.getVpnName());
				// A topic without a physical-name global property reports a null value instead of
				// omitting the attribute.
				String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
				if (physicalNameStr != null)
				{
					attrs.add(AttributeId.physicalName, physicalNameStr);
				}
				else
				{
					attrs.add(AttributeId.physicalName,NullAttributeValue.onlyInstance);
				}
				
			    AttributeList vpnDnAttr = new AttributeList();
			    vpnDnAttr.add(AttributeId.name,obj.getVpnName());
			    DistinguishedName vpnDn = createDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,vpnDnAttr);
			    
			    AttributeList jndiStoreDnAttr = new AttributeList();
			    jndiStoreDnAttr.add(AttributeId.msgVpn,vpnDn);
			    DistinguishedName jndiStoreDn = createDN(routerDn,com.dorlavan.im.objects.router.JNDIStore.class,jndiStoreDnAttr);
				
				DistinguishedName dn = createDN(jndiStoreDn,com.dorlavan.im.objects.router.JMSTopic.class,attrs);
				attrs.add(dn.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				topics.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
		// Updates the paging filter the same way as for connection factories, except that the
		// end-of-list branch always sets count to 0.
		if (pageFilter != null)
		{
			if (response.getDocument() != null)
			{
				document = (RpcDocument) response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
				pageFilter.setNameIndex(nameIndex);
				pageFilter.setVpnIdIndex(vpnIdIndex);
			}
			else
			{
				pageFilter.setNameIndex(null);
				pageFilter.setVpnIdIndex(-1);
				pageFilter.setCount(0);
			}
		}
	
		return topics;
	}
	
	/**
	 * Returns the JMS Queues.
	 * @param params the AttributeList list of parameterizes available to select specific queues.
	 * @return List DN's of type JMS Queues
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn,AttributeList params) throws IMException
	{		
		// Same paged JNDI listing as getJMSTopics, but for queues, including the physical-name
		// handling and the paging updates.
		ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();
		String jndiName = null;
		String vpnName = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		int count = -1;
		if(params != null)
		{
			Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
			if (filterAttr != null)
			{
				pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				vpnIdIndex = pageFilter.getVpnIdIndex();
				count = pageFilter.getCount();
				jndiName = pageFilter.getNamePattern();
				vpnName = pageFilter.getVpnPattern();
			}
			else
			{
				Attribute jndiNameAttr = params.get(AttributeId.name);
				if (jndiNameAttr != null)
				{
					jndiName = (String)jndiNameAttr.getAttrValue();
				}
				Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
				if (vpnNameAttr != null)
				{
					vpnName = (String)vpnNameAttr.getAttrValue();
				}
			 }
		}
		if (count == 0)
		{
			return queues;
		}
		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
		if (jndiName == null || jndiName.length() == 0)
		{
			document.getRpc().getShow().getJndi().getQueue().setName("*");
		}
		else
		{
			document.getRpc().getShow().getJndi().getQueue().setName(jndiName);
		}
		if (vpnName != null && vpnName.length() > 0)
		{
			document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
		}
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
		{
			document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
			document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
			document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
		}
		if (count > 0)
		{
			document.getRpc().getShow().getJndi().getQueue().addNewCount();
			document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
		}
		
		JNDIObjectSAXParser parser = null; 
		try {
			parser = new JNDIObjectSAXParser();
		} catch (Exception e){
			throw new IMException(e.getMessage(),e);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document,parser),"RetrieveJMSQueues");
		JNDIObjectList objectList = parser.getObjectList();
		if ((objectList != null) && (objectList.getJNDIObjects().size() > 0))
		{
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			while(it.hasNext())
			{
				JNDIObject obj = it.next();
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, obj.getJNDIName());
				attrs.add(AttributeId.msgVpnName,obj.getVpnName());
				// A missing physical-name property is again reported as a null value.
				String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
				if (physicalNameStr != null)
				{
					attrs.add(AttributeId.physicalName, physicalNameStr);
				}
				else
				{
					attrs.add(AttributeId.physicalName,NullAttributeValue.onlyInstance);
				}
				
			    AttributeList vpnDnAttr = new AttributeList();
			    vpnDnAttr.add(AttributeId.name,obj.getVpnName());
			    DistinguishedName vpnDn = createDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,vpnDnAttr);
			    
			    AttributeList jndiStoreDnAttr = new AttributeList();
			    jndiStoreDnAttr.add(AttributeId.msgVpn,vpnDn);
			    DistinguishedName jndiStoreDn = createDN(routerDn,com.dorlavan.im.objects.router.JNDIStore.class,jndiStoreDnAttr);
				
				DistinguishedName dn = createDN(jndiStoreDn,com.dorlavan.im.objects.router.JMSQueue.class,attrs);
				attrs.add(dn.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				queues.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
		// After the call the filter holds the next cursor, or is reset to a zero count when the
		// response has no document.
		if (pageFilter != null)
		{
			if (response.getDocument() != null)
			{
				document = (RpcDocument) response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
				pageFilter.setNameIndex(nameIndex);
				pageFilter.setVpnIdIndex(vpnIdIndex);
			}
			else
			{
				pageFilter.setNameIndex(null);
				pageFilter.setVpnIdIndex(-1);
				pageFilter.setCount(0);
			}
		}
	
		return queues;
	}
	
	/**
	 * Returns the Radius Servers.
	 * @param params the AttributeList list of parameterizes available
	 * @return List DN's of type radius server
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn,AttributeList params) throws IMException
	{		
		// Lists RADIUS servers across all matching profiles. A profile name narrows the request on
		// the router, while the index filter is applied here after the reply arrives.
		ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
		int index = -1;
		String profileName = null;
		
		if(params != null){
			Attribute indexAttr = params.get(AttributeId.index);
			if (indexAttr != null)
			{
				// The index must be an Integer. It is unboxed here, so a value of Java null would
				// throw.
				index = (Integer)indexAttr.getAttrValue();
			}
			Attribute profileNameAttr = params.get(AttributeId.profileName);
			if (profileNameAttr != null)
			{
				profileName = (String)profileNameAttr.getAttrValue();
			}
		}
		
		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewRadiusProfile();
		if (profileName != null)
		{
			document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
		}
		else
		{
			document.getRpc().getShow().getRadiusProfile().setProfileName("*");
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"RetrieveRadiusServers");
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
		if (numProfiles > 0)
		{
			for (int c=0;c<numProfiles;c++)
			{
				RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);
				int numServers = profileType.sizeOfRadiusServerArray();
				if (numServers > 0)
				{
					for (int i=0;i<numServers;i++)
					{
						// -1 means every server. Otherwise only servers whose index equals the
						// requested one are returned, from each matching profile.
						if (index < 0 || index == profileType.getRadiusServerArray(i).getIndex())
						{
							AttributeList attrList = new AttributeList();
							attrList.add(AttributeId.ipPort,profileType.getRadiusServerArray(i).getIpPort());	
							attrList.add(AttributeId.index,new Integer(profileType.getRadiusServerArray(i).getIndex()));
							attrList.add(AttributeId.profileName,profileType.getProfileName());
							
						    // Each server's DN hangs under the RadiusProfile DN named by its
						    // profile.
						    DistinguishedName profileDn = createDN(routerDn,com.dorlavan.im.objects.router.RadiusProfile.class,AttributeId.name,profileType.getProfileName());
							
							DistinguishedName dn = createDN(profileDn,com.dorlavan.im.objects.router.RadiusServer.class,attrList);
							attrList.add(dn.getRDN().getAVA(0));
							NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
							radiusServers.add(new ManagedObjectDetails(nb, dn, attrList));						
						}
					}
				}
			}
		}
		return radiusServers;
	}
	
	
	/**
	 * Returns the Ldap Servers.
	 * @param params the AttributeList list of parameterizes available
	 * @return List DN's of type ldap server
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn,AttributeList params) throws IMException
	{		
		// Same pattern as getRadiusServers for LDAP profiles. Each server also reports admin and
		// bind status together with their last errors.
		ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
		int index = -1;
		String profileName = null;
		
		if(params != null){
			Attribute indexAttr = params.get(AttributeId.index);
			if (indexAttr != null)
			{
				index = (Integer)indexAttr.getAttrValue();
			}
			Attribute profileNameAttr = params.get(AttributeId.profileName);
			if (profileNameAttr != null)
			{
				profileName = (String)profileNameAttr.getAttrValue();
			}
		}
		
		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewLdapProfile();
		if (profileName != null)
		{
			document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
		}
		else
		{
			document.getRpc().getShow().getLdapProfile().setProfileName("*");
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"RetrieveLdapServers");
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
		if (numProfiles > 0)
		{
			for (int c=0;c<numProfiles;c++)
			{
				LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
				// Unlike the RADIUS reply, the servers are nested under an ldap-servers container,
				// which the getters assume is present.
				int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
				if (numServers > 0)
				{
					for (int i=0;i<numServers;i++)
					{
						if (index < 0 || index == profileType.getLdapServers().getLdapServerArray(i).getIndex())
						{
							AttributeList attrList = new AttributeList();
							
							attrList.add(AttributeId.ldapUri,profileType.getLdapServers().getLdapServerArray(i).getLdapUri());	
							attrList.add(AttributeId.index,new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
							attrList.add(AttributeId.adminStatus,profileType.getLdapServers().getLdapServerArray(i).getAdminStatus());
							attrList.add(AttributeId.adminLastErr,profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
							attrList.add(AttributeId.bindStatus,profileType.getLdapServers().getLdapServerArray(i).getBindStatus());
							attrList.add(AttributeId.bindLastErr,profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
							attrList.add(AttributeId.profileName,profileType.getProfileName());
							
						    // The parent DN is the LdapProfile named by the profile, and the
						    // server DN is built under it from the full attribute list.
						    DistinguishedName profileDn = createDN(routerDn,com.dorlavan.im.objects.router.LdapProfile.class,AttributeId.name,profileType.getProfileName());
							
							DistinguishedName dn = createDN(profileDn,com.dorlavan.im.objects.router.LdapServer.class,attrList);
							attrList.add(dn.getRDN().getAVA(0));
							NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
							radiusServers.add(new ManagedObjectDetails(nb, dn, attrList));						
						}
					}
				}
			}
		}
		return radiusServers;
	}
	
	/**
	 * Returns the Slot Infos.
	 * @param params the AttributeList list of parameterizes available
	 * @return List DN's of type Memory Slot Info
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn,AttributeList params) throws IMException
	{		
		// Lists per-slot memory information under the router's MemoryConfig child. The optional
		// name filter is matched against slot identifiers after one unfiltered request.
		ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
		
		// MemoryConfig is built from an empty attribute list, because this child has no naming
		// value of its own.
		DistinguishedName parentDn = createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());
		
		String name = null;
		
		if(params != null){
			Attribute profileNameAttr = params.get(AttributeId.name);
			if (profileNameAttr != null)
			{
				name = (String)profileNameAttr.getAttrValue();
			}
		}
		
		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewMemory();
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"RetrieveMemorySlotInfos");
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// A reply without slot information yields an empty list rather than an error.
		if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos())
		{
			int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
			for (int i=0;i<num;i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
				// An exact, case-sensitive match on the slot string. A null name keeps every slot.
				if (name == null || name.equals(info.getSlot()))
				{
					AttributeList attrList = new AttributeList();
					attrList.add(AttributeId.name,info.getSlot());
					attrList.add(AttributeId.nabBufferLoadFactor,Long.valueOf(info.getNabBufferLoadFactor()));
					DistinguishedName dn = createDN(parentDn,com.dorlavan.im.objects.router.MemorySlotInfo.class,attrList);
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					slotInfos.add(new ManagedObjectDetails(nb, dn, attrList));						
				}
			}
			
		}
			
		return slotInfos;
	}
	
	/**
	 * Returns the Circuit Pack Info.
	 * @param params the AttributeList list of parameterizes available
	 * @return List DN's of type CircuitPack
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn,AttributeList params) throws IMException
	{		
		// Lists circuit packs by building an equipment-holder chain for each pack: chassis, then
		// fabric, then slot, then the pack. All of them come from one hardware request.
		ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
		DistinguishedName chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());

		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewHardware();
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"RetrieveCircuitPackSummaryInfos");
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
		for(int fabricIndex = 0; fabricIndex < numOfFabric; fabricIndex++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
			AttributeList attrList = new AttributeList();
			attrList.add(AttributeId.equipmentHolderId, new Integer(fabricInfo.getFabricNumber()));
			// Each fabric becomes an EquipmentHolder under the chassis, identified by the fabric
			// number from the reply.
			DistinguishedName fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);
			int numOfSlot = fabricInfo.sizeOfSlotArray();
			for(int slotIndex = 0; slotIndex < numOfSlot; slotIndex++) {
				attrList = new AttributeList();
				// Slot holders are numbered by position within the fabric, starting at 1, not by
				// the reply's slot number. For example, the second slot entry of fabric 1 becomes
				// holder 2 under holder 1, whatever slot number the reply reports.
				attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex + 1));
				DistinguishedName slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);
				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);
				attrList = new AttributeList();
				attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
				// When the card type is absent, the NIC information fills circuitPackType instead.
				if(slotInfo.isSetCardType()) {
					attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
				} else {
					attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
				}
				// A missing product number is reported as a null value.
				if(slotInfo.isSetProduct()) {
					attrList.add(AttributeId.productNumber, slotInfo.getProduct());
				} else {
					attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
				}
				// The pack DN is built from the slot number, type and product list before its
				// first naming attribute-value pair is appended.
				DistinguishedName circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
				attrList.add(circuitPackDn.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
				slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
			}
		}
		
		return slotInfos;
	}
	
	/**
	 * Returns the Message VPN Remote Info.
	 * @param params the AttributeList list of parameterizes available
	 * @return List DN's of type remote message vpn
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn,AttributeList params) throws IMException
	{		
		// Lists the remote message VPNs of VPN bridges. Filters come either from a
		// VpnBridgePagingFilter or from plain bridge, redundancy-type and local VPN attributes.
		// The parser receives the filter, presumably to record the next page.
		ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
		String bridgeName = null;
		String type = null;
		String vpnName = null;
		VpnBridgePagingFilter pageFilter = null;
		String nameIndex = null;
		long localServiceId = -1;
		String typeIndex = null;
		int count = -1;
		if(params != null)
		{
			// As with the JNDI methods, a paging filter overrides the plain attributes entirely.
			Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
			if (filterAttr != null)
			{
				pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				localServiceId = pageFilter.getLocalServiceId();
				typeIndex = pageFilter.getTypeIndex();
				count = pageFilter.getCount();
				bridgeName = pageFilter.getNamePattern();
				type = pageFilter.getType();
				vpnName = pageFilter.getVpnPattern();
			}
			else
			{
				Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
				if (bridgeNameAttr != null)
				{
					bridgeName = (String)bridgeNameAttr.getAttrValue();
				}
				Attribute typeAttr = params.get(AttributeId.redundancyType);
				if (typeAttr != null)
				{
					type = (String)typeAttr.getAttrValue();
				}
				Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
				if (localVpnNameAttr != null)
				{
					vpnName = (String)localVpnNameAttr.getAttrValue();
				}
			 }
		}
		// A count of zero returns immediately without contacting the router.
		if (count == 0)
		{
			return remoteVpns;
		}
		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewBridge();
		// A null or empty bridge name becomes "*". An empty VPN pattern adds no restriction.
		if (bridgeName == null || bridgeName.length() == 0)
		{
			document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
		}
		else
		{
			document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
		}
		if (type != null)
		{
			// "Backup" in any letter case selects backup bridges. Any other non-null type selects
			// primary, so a misspelt value silently becomes primary.
			if (type.equalsIgnoreCase("Backup"))
			{
				document.getRpc().getShow().getBridge().addNewBackup();
			}
			else
			{
				document.getRpc().getShow().getBridge().addNewPrimary();
			}
		}
		if (vpnName != null && vpnName.length() > 0)
		{
			document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		}
		// A following-bridge position needs a name index, a non-negative local service id and a
		// type index. The type index picks the backup or primary following element with the same
		// case-insensitive test.
		if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0)
		{
			document.getRpc().getShow().getBridge().addNewFollowingBridge();
			document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
			document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
			if (typeIndex.equalsIgnoreCase("Backup"))
			{
				document.getRpc().getShow().getBridge().addNewFollowingBackup();
			}
			else
			{
				document.getRpc().getShow().getBridge().addNewFollowingPrimary();
			}
		}
		if (count > 0)
		{
			document.getRpc().getShow().getBridge().addNewCount();
			document.getRpc().getShow().getBridge().setNumElements(count);
		}

		// The detail element makes the reply carry the remote VPN data that
		// RemoteMessageVPNSEMPParser collects.
		document.getRpc().getShow().getBridge().addNewDetail();

		
		RemoteMessageVPNSEMPParser parser = null; 
		try {
			// The parser gets the possibly null paging filter along with the router DN and this
			// object.
			parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
		} catch (Exception e){
			throw new IMException(e.getMessage(),e);
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document,parser),"RetrieveRemoteVPNs");
		
		// The results come entirely from the parser, and the response object is not used.
		return parser.getRemoteVpns();
	}
	
	/**
	 * Returns the Message VPN Bridge stats.
	 * @param params the AttributeList list of parameterizes available
	 * @return List DN's of type remote vpn bridge
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn,AttributeList params) throws IMException
	{		
		// Builds exactly the same bridge request as getRemoteMessageVpns, except that it asks for
		// stats instead of detail, and uses MessageVPNBridgeStatsSEMPParser to collect the
		// results.
		ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
		String bridgeName = null;
		String type = null;
		String vpnName = null;
		VpnBridgePagingFilter pageFilter = null;
		String nameIndex = null;
		long localServiceId = -1;
		String typeIndex = null;
		int count = -1;
		if(params != null)
		{
			Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
			if (filterAttr != null)
			{
				pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				localServiceId = pageFilter.getLocalServiceId();
				typeIndex = pageFilter.getTypeIndex();
				count = pageFilter.getCount();
				bridgeName = pageFilter.getNamePattern();
				type = pageFilter.getType();
				vpnName = pageFilter.getVpnPattern();
			}
			else
			{
				Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
				if (bridgeNameAttr != null)
				{
					bridgeName = (String)bridgeNameAttr.getAttrValue();
				}
				Attribute typeAttr = params.get(AttributeId.redundancyType);
				if (typeAttr != null)
				{
					type = (String)typeAttr.getAttrValue();
				}
				Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
				if (localVpnNameAttr != null)
				{
					vpnName = (String)localVpnNameAttr.getAttrValue();
				}
			 }
		}
		if (count == 0)
		{
			return remoteVpns;
		}
		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewBridge();
		if (bridgeName == null || bridgeName.length() == 0)
		{
			document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
		}
		else
		{
			document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
		}
		if (type != null)
		{
			if (type.equalsIgnoreCase("Backup"))
			{
				document.getRpc().getShow().getBridge().addNewBackup();
			}
			else
			{
				document.getRpc().getShow().getBridge().addNewPrimary();
			}
		}
		if (vpnName != null && vpnName.length() > 0)
		{
			document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		}
		if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0)
		{
			document.getRpc().getShow().getBridge().addNewFollowingBridge();
			document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
			document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
			if (typeIndex.equalsIgnoreCase("Backup"))
			{
				document.getRpc().getShow().getBridge().addNewFollowingBackup();
			}
			else
			{
				document.getRpc().getShow().getBridge().addNewFollowingPrimary();
			}
		}
		if (count > 0)
		{
			document.getRpc().getShow().getBridge().addNewCount();
			document.getRpc().getShow().getBridge().setNumElements(count);
		}

		// The stats element is the only difference from the remote-VPN request body.
		document.getRpc().getShow().getBridge().addNewStats();

		
		MessageVPNBridgeStatsSEMPParser parser = null; 
		try {
			// As in the remote-VPN method, the bridge-stats parser receives the paging filter,
			// which may be null.
			parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
		} catch (Exception e){
			throw new IMException(e.getMessage(),e);
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document,parser),"RetrieveMessageVPNBridgeSummaryStats");
		
		return parser.getVpnBridgeStats();
	}
	
	
	/**
	 * Returns the Message VPN stats.
	 * @param params the AttributeList list of parameterizes available
	 * @return List DN's of type message vpn
	 * @throws IMException
	 */
	protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn,AttributeList params) throws IMException
	{		
		// Requests message VPN statistics for one VPN, or for every VPN when the name is absent or
		// empty, and returns what MessageVPNStatsSEMPParser collected.
		String vpnName = null;
		if(params != null)
		{
			Attribute nameAttr = params.get(AttributeId.name);
			if (nameAttr != null)
			{
				vpnName = (String)nameAttr.getAttrValue();
			}
		}
		RpcDocument document =  IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn();
		if (vpnName == null || vpnName.length() == 0)
		{
			document.getRpc().getShow().getMessageVpn().setVpnName("*");
		}
		else
		{
			document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
		}
		document.getRpc().getShow().getMessageVpn().addNewStats();
	
		MessageVPNStatsSEMPParser parser = null; 
		try {
			parser = new MessageVPNStatsSEMPParser(routerDn, this);
		} catch (Exception e){
			throw new IMException(e.getMessage(),e);
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document,parser),"RetrieveMessageVPNSummaryStats");
		
		return parser.getVpnStats();
	}

	/**
	 * A public pass-through to the inherited createDN. It lets objects outside the class
	 * hierarchy, such as parsers handed this instance, build child DNs the same way. The other
	 * overload names the child by a single attribute value.
	 */
	public DistinguishedName generateDN(DistinguishedName parent,Class<?> subordinateObjClass,AttributeList attrList) throws MissingAttributeValueException {
		return createDN(parent,subordinateObjClass,attrList);
	}
	/**
	 * This overload names the child by a single attribute and value instead of an attribute list.
	 */
	public DistinguishedName generateDN(DistinguishedName parent,Class<?> subordinateObjClass,AttributeId attrId,Object attrValue) throws MissingAttributeValueException {
		return createDN(parent,subordinateObjClass,attrId,attrValue);
	}
		
	/**
	 * Meta - declares the metadata of this managed object class: name bindings,
	 * attributes and actions.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Runs once during class initialization through the static Meta field. Any failure here,
	 * including in newDocument or HTTPChannelProperties, makes the Router class unusable. Every
	 * section adds metadata in sequence to one ManagedObjectMetadata.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Each row names a child binding and gives its class, its naming AttributeId, either null
		// or 5, and either null or a DN generator. The meaning of the fourth and fifth columns is
		// defined by ManagedObjectMetadata.add, and createDN relies on these rows when building
		// child DNs.
		Object[][] nbMappings = { 
			// children of com.dorlavan.im.objects.router
			{"CurrentData-Router",com.dorlavan.im.objects.common.CurrentData.class,AttributeId.currentDataId,null,null},
			{"User-Router",com.dorlavan.im.objects.router.User.class,AttributeId.userId,new Integer(5),new ListDNGenerator(new AttributeId[] {AttributeId.user,AttributeId.userType})},
			{"MateRouter-Router",com.dorlavan.im.objects.router.MateRouter.class,AttributeId.mateRouterId,new Integer(1),null},
			{"Chassis-Router",com.dorlavan.im.objects.router.EquipmentHolder.class,AttributeId.equipmentHolderId,null,null},
			{"GlobalRoutingModuleConfig-Router",com.dorlavan.im.objects.router.GlobalRoutingModuleConfig.class,AttributeId.globalRoutingModuleCfgId,null,null},
			{"CompressionConfig-Router",com.dorlavan.im.objects.router.CompressionConfig.class,AttributeId.compressConfigId,null,null},
			{"UserClass-Router",com.dorlavan.im.objects.router.UserClass.class,AttributeId.userClassId,null,new AttributeDNGenerator(AttributeId.name)},
			{"File-Router",com.dorlavan.im.objects.router.File.class,AttributeId.fileId,null,null},
			{"NTPServer-Router",com.dorlavan.im.objects.router.NTPServer.class,AttributeId.ntpServerId,new Integer(5),new AttributeDNGenerator(AttributeId.ipAddress)},
			{"RadiusProfile-Router",com.dorlavan.im.objects.router.RadiusProfile.class,AttributeId.radiusProfileId,new Integer(5),new AttributeDNGenerator(AttributeId.name)},
			{"LdapProfile-Router",com.dorlavan.im.objects.router.LdapProfile.class,AttributeId.ldapProfileId,new Integer(5),new AttributeDNGenerator(AttributeId.name)},
			{"NameServer-Router",com.dorlavan.im.objects.router.NameServer.class,AttributeId.nameServerId,new Integer(5),new AttributeDNGenerator(AttributeId.ipAddress)},
			{"Disk-Router",com.dorlavan.im.objects.router.Disk.class,AttributeId.diskId,null,new AttributeDNGenerator(AttributeId.diskNumber)},
			{"EthTerminationPoint-Router",com.dorlavan.im.objects.router.EthTerminationPoint.class,AttributeId.ethTerminationPointId,null,new AttributeDNGenerator(AttributeId.interfaceId)},
			{"LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class,AttributeId.lagTerminationPointId,new Integer(5),new AttributeDNGenerator(AttributeId.interfaceId)},
			{"ServiceConfig-Router",com.dorlavan.im.objects.router.ServiceConfig.class,AttributeId.serviceConfigId,null,new AttributeDNGenerator(AttributeId.serviceName)},
			{"ClientUsername-Router",com.dorlavan.im.objects.router.ClientUsername.class,AttributeId.clientUsernameId,new Integer(5),new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name } )},
			{"Client-Router",com.dorlavan.im.objects.router.Client.class,AttributeId.trClientId,null,new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name } )},
			{"ClientProfile-Router",com.dorlavan.im.objects.router.ClientProfile.class,AttributeId.clientProfileId,new Integer(5),new AttributeDNGenerator(AttributeId.name)},
			{"MessageVPN-Router",com.dorlavan.im.objects.router.MessageVPN.class,AttributeId.msgVpnId,new Integer(5),new AttributeDNGenerator(AttributeId.name)},
			{"VRF-Router",com.dorlavan.im.objects.router.VRF.class,AttributeId.vrfId,null,new AttributeDNGenerator(AttributeId.name)},
			{"DistributedCache-Router",com.dorlavan.im.objects.router.DistributedCache.class,AttributeId.distributedCacheId,new Integer(5),new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name } )},
			{"ACLProfile-Router",com.dorlavan.im.objects.router.ACLProfile.class,AttributeId.aclProfileId,new Integer(5),new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name } )},
			{"JNDIObjectSchema-Router",com.dorlavan.im.objects.router.JNDIObjectSchema.class,AttributeId.jndiObjectSchemaId,null,new AttributeDNGenerator(AttributeId.name)},
			{"JNDIStore-Router",com.dorlavan.im.objects.router.JNDIStore.class,AttributeId.jndiStoreId,null,new MessageVPNDNGenerator()},
			{"MessageSpool-Router",com.dorlavan.im.objects.router.MessageSpool.class,AttributeId.messageSpoolId,null,null},
			{"Queue-Router",com.dorlavan.im.objects.router.Queue.class,AttributeId.queueId,new Integer(5),new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name } )},
			{"TopicEndpoint-Router",com.dorlavan.im.objects.router.TopicEndpoint.class,AttributeId.topicEndpointId,new Integer(5),new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name } )},
			{"CSPFConfig-Router",com.dorlavan.im.objects.router.CSPFConfig.class,AttributeId.cspfConfigId,null,null},
			{"MemoryConfig-Router",com.dorlavan.im.objects.router.MemoryConfig.class,AttributeId.memoryConfigId,null,null},
			{"MessageVPNBridgeProfile-Router",com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class,AttributeId.vpnBridgeProfileId,null,null},
			{"MessageVPNBridge-Router",com.dorlavan.im.objects.router.MessageVPNBridge.class,AttributeId.vpnBridgeId,new Integer(5),new MsgVpnBridgeDNGenerator()},
			{"SequencedTopic-Router",com.dorlavan.im.objects.router.SequencedTopic.class,AttributeId.sequencedTopicId,new Integer(5),new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic } )},
			{"ShellUser-Router",com.dorlavan.im.objects.router.ShellUser.class,AttributeId.shellUserId,null,new AttributeDNGenerator(AttributeId.name)},
			{"EventLogging-Router",com.dorlavan.im.objects.router.EventLogging.class,AttributeId.eventLoggingId,null,null},
			{"ReplicationProfile-Router",com.dorlavan.im.objects.router.ReplicationProfile.class,AttributeId.replicationProfileId,null,null},
			{"MessageVPNReplication-Router",com.dorlavan.im.objects.router.MessageVPNReplication.class,AttributeId.vpnReplicationId,null,new MessageVPNDNGenerator()},
			{"ReplicatedTopic-Router",com.dorlavan.im.objects.router.ReplicatedTopic.class,AttributeId.replicatedTopicId,new Integer(5),new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic } )},
			{"NoSubscriptionMatchLog-Router",com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class,AttributeId.noSubscriptionMatchLogId,null,new NoSubscriptionMatchLogDNGenerator()},
			{"LoggingConfig-Router",com.dorlavan.im.objects.router.LoggingConfig.class,AttributeId.loggingConfigId,null,null},
			{"SSLConfig-Router",com.dorlavan.im.objects.router.SSLConfig.class,AttributeId.sslConfigId,null,null},
			{"SSLCertificateFile-Router",com.dorlavan.im.objects.router.SSLCertificateFile.class,AttributeId.sslCertificateFileId,null,new AttributeDNGenerator(AttributeId.fileName)},
			{"EnvironmentInfo-Router",com.dorlavan.im.objects.router.EnvironmentInfo.class,AttributeId.environmentInfoId,null,null},
			{"BackupConfig-Router",com.dorlavan.im.objects.router.BackupConfig.class,AttributeId.backupConfigId,null,null},
		};

		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Registers every child binding against the router class in a single call.
		meta.add(	com.dorlavan.im.objects.router.Router.class,nbMappings); 
		AttributeMetadata attrMeta = null;
		
		int attrFlags = 0;

		// attrFlags is one reused variable, so each newAttributeMetadata call takes whatever value
		// was last assigned. Moving a block changes its flags unless that block passes a literal.
		attrMeta = newAttributeMetadata(AttributeId.routerId,attrFlags);

		meta.add(attrMeta);
		
		attrFlags = 258;
		// alarms
		attrMeta = newAttributeMetadata(AttributeId.alarmsR1,attrFlags);

		meta.add(attrMeta);
				
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		// Builds a throwaway hostname request with a placeholder name only to read the XMLBeans
		// schema type of the name element. That type is passed into the hostname metadata along
		// with a default string value.
		document.addNewRpc().addNewHostname().setName(" ");
		SchemaType hostnameType = document.getRpc().getHostname().xgetName().schemaType();

		/* Hostname */
		attrFlags = 38;
		attrMeta = newAttributeMetadata(AttributeId.hostname,attrFlags,"solace",hostnameType);
		meta.add(attrMeta);
		
		/* Router Name */
		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewRouterName().setName(" ");
		// Same trick for the router name: a placeholder value and a schema type taken from the
		// request element.
		SchemaType routerNameType = document.getRpc().getRouterName().xgetName().schemaType();
		
		attrFlags = 38;
		attrMeta = newAttributeMetadata(AttributeId.routerName,attrFlags,"solace",routerNameType);
		meta.add(attrMeta);
		
		/* Mirror Hostname */
		attrFlags = 2;
		attrMeta = newAttributeMetadata(AttributeId.mirrorHostname,attrFlags);
		meta.add(attrMeta);
		
		/* TimezoneOffset */
		attrFlags = 2;
		attrMeta = newAttributeMetadata(AttributeId.timezoneOffset,attrFlags);
		meta.add(attrMeta);
		
		/* Date */
		attrFlags = 2;
		attrMeta = newAttributeMetadata(AttributeId.date,attrFlags);
		meta.add(attrMeta);
		
		/* Timezone */
		attrFlags = 6;
		attrMeta = newAttributeMetadata(AttributeId.timezoneLabel,attrFlags);
		meta.add(attrMeta);
		
		/* Uptime */
		attrFlags = 2;
		attrMeta = newAttributeMetadata(AttributeId.uptime,attrFlags);
		meta.add(attrMeta);
		
		/* currentLoad */
		attrFlags = 2;
		attrMeta = newAttributeMetadata(AttributeId.version,attrFlags);
		meta.add(attrMeta);
	
	   	/* duplicate client discard */
		attrMeta = newAttributeMetadata(AttributeId.replaceDupClientConnection,262,Boolean.TRUE);
		meta.add(attrMeta);

		attrFlags = 258;
		
		/* Platform */
		attrMeta = newAttributeMetadata(AttributeId.platform,attrFlags);
		meta.add(attrMeta);
		
		/* Power Redundancy Status */
		attrMeta = newAttributeMetadata(AttributeId.powerRedundancyStatus,attrFlags);
		meta.add(attrMeta);
		
		/* Operational Power Supplies */
		attrMeta = newAttributeMetadata(AttributeId.operationPowerSupplies,attrFlags);
		meta.add(attrMeta);
		
		/* System Type */
		attrMeta = newAttributeMetadata(AttributeId.systemType,attrFlags);
		meta.add(attrMeta);

		/* Supported Blade Configuration */
		attrMeta = newAttributeMetadata(AttributeId.supportedBladeConfiguration,2);
		meta.add(attrMeta);
		
		/* Routing Interface Attributes */
		attrFlags = 326;		

		// routingInterface gets its own flag value, set just above. attrFlags then returns to 2
		// for the two routing status attributes.
		attrMeta = newAttributeMetadata(AttributeId.routingInterface,attrFlags);
		meta.add(attrMeta);
		// From here attrFlags stays 2 for every redundancy attribute until it is reassigned to 70
		// near the end. configStatus, autoRevert and vrrpVrid pass literal flags instead.
		attrFlags = 2;
		attrMeta = newAttributeMetadata(AttributeId.routingInterfaceEnabled,attrFlags);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.totNumConflictDestinations,attrFlags);
		meta.add(attrMeta);
		
		/* Redundancy attributes */
		attrMeta = newAttributeMetadata(AttributeId.configStatus,258);  
		meta.add(attrMeta);
		
		// The FALSE default is what setToDefault would rely on. replaceRouterAttrs sends the no
		// form for a false value.
		attrMeta = newAttributeMetadata(AttributeId.autoRevert,6,Boolean.FALSE);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.redundancyMode ,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.mateRouterName,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.opStatusAdbLinkUp,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.opStatusAdbHelloUp,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.routingIpInterfaceName,attrFlags);
		meta.add(attrMeta);
		
		// Reuses the router-name document, which has no redundancy element yet, to add a VRID with
		// placeholder 100 solely so its schema type can be read.
		document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
		SchemaType vrrpType = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
		// vrrpVrid carries the schema type of the VRID element, so values can be checked against
		// that type.
		attrMeta = newAttributeMetadata(AttributeId.vrrpVrid,70,vrrpType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.activityStatus,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.vrrpStatus,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.routingInterfaceStatus,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.vrrpPriority,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.matePrioritySummary,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.matePriorityAdbHello,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.matePriorityVrrp,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.activityStatusSummary,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.activityStatusRedundancy,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.activityStRedundancyStConfig,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.activityStatusSmrp,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.activityStIntPriority,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.activityStIntActivity,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.activityStIntRedundancy,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusSummary,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusConfig,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr,attrFlags);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.mismatchDiskWwn,attrFlags);
		meta.add(attrMeta);
						
		/* Connection Abstract */
		attrMeta = newAttributeMetadata(AttributeId.mgmtIPAddress,2);
		// The four management connection attributes get metadata with no default value. Two use
		// flags 2 and two use flags 6.
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.mgmtPort,2);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.mgmtPassword,6);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.mgmtUsername,6);
		meta.add(attrMeta);
		
		
		// Connection-tuning defaults are read from a fresh HTTPChannelProperties under their
		// property names. setToDefaultRouterAttrs later feeds these defaults back to
		// updateConnection.
		HTTPChannelProperties props = new HTTPChannelProperties();
		attrMeta = newAttributeMetadata(AttributeId.connectionTimeout,38,props.getIntegerProperty("connectTimeoutInMillis"));
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.readTimeout,38,props.getIntegerProperty("readTimeoutInMillis"));
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionRetries,38,props.getIntegerProperty("reconnectRetries"));
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionRetryInterval,38,props.getIntegerProperty("reconnectRetryWaitInMillis"));
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.keepAliveInterval,38,props.getIntegerProperty("keepAliveIntervalInMillis"));
		meta.add(attrMeta);
		
		// The three remaining connection attributes share flags 70 and default to a null value.
		attrFlags = 70;
		attrMeta = newAttributeMetadata(AttributeId.secureSessionProperties,attrFlags,NullAttributeValue.onlyInstance);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.localHost,attrFlags,NullAttributeValue.onlyInstance);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.localNetworkInterface,attrFlags,NullAttributeValue.onlyInstance);
		meta.add(attrMeta);

		// setClock declares date with true and timezoneLabel with false. setClock reads the date
		// unconditionally but handles a missing timezone.
		ActionMetadata actionMeta = new ActionMetadata("setClock");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date,true));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel,false));
		meta.add(actionMeta);
		
		// The actions below carry no parameters. Each name must match a performAction branch
		// exactly.
		actionMeta = new ActionMetadata("retrieveSupportedTimeZones");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("shutdownRedundancy");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("noShutdownRedundancy");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("releaseActivity");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("noReleaseActivity");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("revertActivity");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("clearDataplaneStats");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("clearCSPFNeighborStats");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("DeleteAllNameServersActionName");
		meta.add(actionMeta);
		
		// backup declares readTimeout as its one parameter, and that is the parameter which
		// triggers the temporary reopen.
		actionMeta = new ActionMetadata("backup");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout,false,false));
		meta.add(actionMeta);
		
		// reload declares configFile, which reload accepts either as a file name or as a null
		// value for the default configuration.
		actionMeta = new ActionMetadata("reload");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile,false,true));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("GetProtocolMsgCount");
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("ResetProtocolMsgCount");
		meta.add(actionMeta);
		
		// Each retrieval action lists the filter parameters its helper reads. The parameters are
		// declared here, but the helpers still check for their presence.
		actionMeta = new ActionMetadata("RetrieveCacheClusters");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
		meta.add(actionMeta);	
		
		actionMeta = new ActionMetadata("RetrieveCacheInstances");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("RetrieveClients");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
		meta.add(actionMeta);

		// Sorted stats declares all eight parameters that getClientSortedStats reads, including
		// the show and sort sets and numElements.
		actionMeta = new ActionMetadata("RetrieveClientSortedStats");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToShow,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToSortBy,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clearHighWaterMarks,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.numElements,false,false));
		meta.add(actionMeta);
		
		// The JNDI retrieval actions declare the plain name and VPN filters together with the
		// paging filter, which takes precedence when present.
		actionMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter,false,false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("RetrieveJMSTopics");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter,false,false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("RetrieveJMSQueues");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter,false,false));
		meta.add(actionMeta);
		
		// The RADIUS and LDAP server actions declare the same index and profile-name pair.
		actionMeta = new ActionMetadata("RetrieveRadiusServers");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName,false));
		meta.add(actionMeta);		
		
		actionMeta = new ActionMetadata("RetrieveLdapServers");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName,false));
		meta.add(actionMeta);	
		
		actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false));
		meta.add(actionMeta);	
		
		actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
		meta.add(actionMeta);	
		
		// The two bridge actions declare the paging filter together with the three plain filters
		// that apply only without it.
		actionMeta = new ActionMetadata("RetrieveRemoteVPNs");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName,false));
		meta.add(actionMeta);	
		
		actionMeta = new ActionMetadata("RetrieveMessageVPNBridgeSummaryStats");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName,false));
		meta.add(actionMeta);	
		
		actionMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("shutdownRouting");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("noShutdownRouting");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
		meta.add(actionMeta);
		
		// gatherDiagnostics declares daysOfHistory and readTimeout, the two parameters its helper
		// reads.
		actionMeta = new ActionMetadata("gatherDiagnostics");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory,false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout,false));
		meta.add(actionMeta);

		// The finished metadata is assigned to the static Meta field, which getMetadata and
		// setToDefaultRouterAttrs read.
		return meta;
	}
}
