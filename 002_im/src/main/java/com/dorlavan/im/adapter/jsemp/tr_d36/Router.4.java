package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import sempSchemaTrD36.RedundancyInfoType;
import sempSchemaTrD36.RedundancyMismatchInfoType;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Builds the router managed object for this adapter by sending a series of SEMP show requests.
 * Four are always sent (version, clock, hostname, router name). Up to five more (authentication,
 * hardware, routing, redundancy detail, alarm) are sent depending on the request's exclude filter.
 */
public class Router extends JSEMPObject implements
		com.dorlavan.im.objects.router.Router {

	/**
	 * Fills one attribute list from the router's replies and appends a single details entry to
	 * retList. Excluded attributes are reported as NullAttributeValue.onlyInstance rather than
	 * omitted. Any failed send propagates as IMException before retList is touched.
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		SEMPProtocolRequest semReq = null;
		SEMPProtocolResponse semResp = null;

		// Attributes accumulate here in request order and are handed over only at the end.
		AttributeList attrList = new AttributeList();

		// first attribute we need is "version" (not from index)
		// we need to send a request to the router for its current software
		// load

		// 1. VERSION CURRENT LOAD
		RpcDocument request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		// Each step builds a fresh document with a single show element, so each reply is read for
		// exactly one show section.
		request_doc.addNewRpc().addNewShow().addNewVersion();
		semReq = new SEMPProtocolRequest(request_doc);
		semResp = m_protocolAdapter.sendGet(semReq);
		String currentLoad = ((RpcReplyDocument) semResp.getDocument())
				.getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
		attrList.add(AttributeId.version, currentLoad);

		// 2. SHOW UPTIME
		int days = ((RpcReplyDocument) semResp.getDocument()).getRpcReply()
				.getRpc().getShow().getVersion().getUptime().getDays();
		// Uptime comes from the same version reply as the current load, so no second request is
		// sent.
		int hours = ((RpcReplyDocument) semResp.getDocument()).getRpcReply()
				.getRpc().getShow().getVersion().getUptime().getHours();
		int mins = ((RpcReplyDocument) semResp.getDocument()).getRpcReply()
				.getRpc().getShow().getVersion().getUptime().getMins();
		int secs = ((RpcReplyDocument) semResp.getDocument()).getRpcReply()
				.getRpc().getShow().getVersion().getUptime().getSecs();

		// Uptime is flattened to whole seconds. For example, 1 day, 2 hours, 3 minutes and 4
		// seconds gives 4 + 3*60 + 2*3600 + 1*86400 = 93784.
		int uptimeSecs = secs + mins * 60 + hours * 60 * 60 + days * 60 * 60
				* 24;

		// fill in the attribute
		attrList.add(AttributeId.uptime, new Integer(uptimeSecs));

		// 3. SHOW CLOCK
		request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		request_doc.addNewRpc().addNewShow().addNewClock();
		semReq = new SEMPProtocolRequest(request_doc);
		semResp = m_protocolAdapter.sendGet(semReq);

		// fill in timezoneLabel
		String tzString = ((RpcReplyDocument) semResp.getDocument())
				.getRpcReply().getRpc().getShow().getClock().getTimezone();
		// The timezone label is stored exactly as the router returns it.
		attrList.add(AttributeId.timezoneLabel, tzString);

		// fill in timezoneOffset; the router reports it as a string,
		// for example "-5:00"
		String tzOffset = ((RpcReplyDocument) semResp.getDocument())
				.getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
		// fill in the attribute
		attrList.add(AttributeId.timezoneOffset, tzOffset);

		//fill in date
		Calendar time = ((RpcReplyDocument) semResp.getDocument())
		.getRpcReply().getRpc().getShow().getClock().getTime();
		// The clock's Calendar is stored as a Date.
		attrList.add(AttributeId.date, time.getTime());
		
		RpcReplyDocument reply = null;
		// 4. SHOW HOSTNAME (deferred-hostname, hostname)
		request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		request_doc.addNewRpc().addNewShow().addNewHostname();
		semResp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(request_doc));
		//cast response document to RpcReply
		reply = (RpcReplyDocument)semResp.getDocument();
		
		//fill in the hostname
		String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
		// Hostname and deferred hostname are both read from the same hostname reply.
		attrList.add(AttributeId.hostname, hostname);
		
		// fill in deferred hostname
		attrList.add(AttributeId.deferredHostname, reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());
		
		// 5. SHOW ROUTERNAME (router-name, deferred-router-name, mirroring-hostname, deferred-mirroring-hostname)
		request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		request_doc.addNewRpc().addNewShow().addNewRouterName();
		semResp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(request_doc));
		//cast response document to RpcReply
		
		reply = (RpcReplyDocument)semResp.getDocument();
		
		// Router name, deferred name and both mirroring flags all come from this one router-name
		// reply.
		String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
		attrList.add(AttributeId.routerName,routerName);
		
		
		attrList.add(AttributeId.deferredRouterName, reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());
		

		boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
		// Mirroring flags are stored as Boolean objects.
		attrList.add(AttributeId.mirrorHostname,Boolean.valueOf(mirrorHostname));
		
		attrList.add(AttributeId.deferredMirrorHostname,Boolean.valueOf(reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname()));
		
		// if replaceDupClientConnection is excluded then put in a null value
		if (isExcluded(request.getFilter(),
				AttributeId.replaceDupClientConnection)) {
			// An excluded flag gets a null placeholder, and the authentication request is skipped
			// entirely.
			attrList.add(AttributeId.replaceDupClientConnection,
					NullAttributeValue.onlyInstance);
		} else {
			// fill in the boolean if it was not excluded
			// 6. SHOW AUTHENTICATION ( replace-duplicate client connection)
			request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			request_doc.addNewRpc().addNewShow().addNewAuthentication();
			semResp = m_protocolAdapter
					.sendGet(new SEMPProtocolRequest(request_doc));
			// The flag comes from the authentications element of the authentication reply.
			boolean replaceDupClientConn = ((RpcReplyDocument) semResp
					.getDocument()).getRpcReply().getRpc().getShow()
					.getAuthentication().getAuthentications()
					.getReplaceDuplicateClientConnections();
			// fill in the attribute
			attrList.add(AttributeId.replaceDupClientConnection, Boolean.valueOf(
					replaceDupClientConn)); // fill in solid value
		}

		// 7. SHOW HARDWARE ( platform, powerredundancystatus, operationalpowersupplies,
		// systemtype, supportedbladeconfiguration)
		// Fill all fields with a NullAttributeValue.onlyInstance, then fill
		// in the values if the field was not in the exclude list

		attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
		// Every hardware attribute gets a null placeholder first, so an excluded attribute, or one
		// whose request is skipped, still appears in the list. The adds inside the request block
		// supply real values for the same ids.
		attrList.add(AttributeId.powerRedundancyStatus,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.operationPowerSupplies,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.supportedBladeConfiguration,
				NullAttributeValue.onlyInstance);

		boolean
		excludePlatform=isExcluded(request.getFilter(),AttributeId.platform);
		boolean
		excludePowerRedundancy=isExcluded(request.getFilter(),
				AttributeId.powerRedundancyStatus);
		boolean
		excludePowerSupplies=isExcluded(request.getFilter(),
				AttributeId.operationPowerSupplies);
		boolean
		excludeSystemType=isExcluded(request.getFilter(),AttributeId.systemType);
		// The hardware request goes out if any one of these four attributes is wanted.
		// supportedBladeConfiguration is not consulted, so excluding it alone never prevents the
		// request.
		if (!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies) {
			request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			request_doc.addNewRpc().addNewShow().addNewHardware();

			semResp = m_protocolAdapter
					.sendGet(new SEMPProtocolRequest(request_doc));
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument) semResp
					.getDocument()).getRpcReply().getRpc().getShow().getHardware();
			
			if (!excludePlatform) {
				attrList.add(AttributeId.platform, hardwareType
						.getPlatform());
			}
			if (!excludePowerRedundancy) {
				attrList.add(AttributeId.powerRedundancyStatus, hardwareType
						.getPowerRedundancy().getPowerRedundancyConfig());
			}
			
			if (!excludePowerSupplies) {
				attrList
						.add(AttributeId.operationPowerSupplies, hardwareType.getPowerRedundancy()
								.getOperationalPowerSupplies());
			}
			
			if(!excludeSystemType) {
				attrList.add(AttributeId.systemType, hardwareType.getSystemType());
				
				//check to see if supportedbladeconfig was set
				if (hardwareType.isSetSupportedBladeConfiguration() ) {
					
					// supportedBladeConfiguration is read only when systemType is included and the
					// reply sets it. Otherwise it keeps its null placeholder.
					attrList.add(AttributeId.supportedBladeConfiguration,Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
				}
			}
		}
		


		// 7. SHOW ROUTING (totNumConflictDestinations, routingInterfaceEnabled, routingInterface)
		boolean excludeRoutingInt = isExcluded(request.getFilter(), AttributeId.routingInterface);
		// Excluding routingInterface alone suppresses all three routing attributes and skips the
		// routing request, even though enabled state and conflict count are separate attributes.
		if (excludeRoutingInt) {
			attrList.add(AttributeId.routingInterface,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.routingInterfaceEnabled,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.totNumConflictDestinations,
					NullAttributeValue.onlyInstance);
		} else {
			//do a show routing get
			request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			request_doc.addNewRpc().addNewShow().addNewRouting();
			semResp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(request_doc));
			RpcReplyDocument replyDocument = (RpcReplyDocument)semResp.getDocument();
			
			//get the routing interface name
			String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
			
			//only create DN if ifName is valid
			if (routingIfName != null  && !routingIfName.equals("")
					&& !routingIfName.equalsIgnoreCase("N/A")) {
				DistinguishedName routingIfDn = null;
				
				//check if is TP for Interface or LAG
				if(routingIfName.contains("lag")) {
					routingIfDn = createDN(request.getManagedObjectInstance(),
							com.dorlavan.im.objects.router.LagTerminationPoint.class,
							AttributeId.interfaceId, routingIfName);
				} else {
					routingIfDn = createDN(request.getManagedObjectInstance(),
							com.dorlavan.im.objects.router.EthTerminationPoint.class,
						AttributeId.interfaceId, routingIfName);
				}
				attrList.add(AttributeId.routingInterface,
						routingIfDn);
			} else {
				attrList.add(AttributeId.routingInterface,
						NullAttributeValue.onlyInstance);
			}
			attrList.add(AttributeId.routingInterfaceEnabled, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled()));
			// The conflict count is widened to a Long attribute value.
			attrList.add(AttributeId.totNumConflictDestinations, new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
		}
		
		//8. SHOW REDUNDANCY DETAIL (configstatus, redundancystatus, autorevert, redundancymode, materoutername, opstatusadblinkup, 
		//opstatusadbhelloup, routingipinterfacename vrrpvrid, vrrppriority, activitystatus, vrrpstatus, routinginterfacestatus,
		//mateprioritysummary, mateprioritycspf, matepriorityadbhello, matepriorityvrrp,activitystatussummary, activityredundancy,
		//activitystatusredundancystconfig, activitystatusredundancystmsgspool,activitystatussmrp,activityStSmrpDbBuildSt,
		//activitystSmrpDbBuildPercentage, activitystintpriority, activitystintactivity, activitystintredundancy,
		//msgspoolstatussummary, msgspoolstatusconfig, msgspoolstatuscvridconfigready, msgspoolstatusdiskcontent,
		//msgspoolstatusdiskready,msgspoolstatusflashready,msgspoolstatuspowerready,msgspoolstatusadmcardready,
		//msgspoolstatusadmcontentsready mirrored-disk-wwn primaryrouter-csmp-vrid-ipaddr backuprouter-csmp-vrid-ipaddr adrouter-csmpvrid-ipaddr
		//msgspoolstintredundancy)

		attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
		// These placeholders cover every redundancy and mismatch attribute. Anything the reply
		// leaves unset, or any branch skipped below, stays at this null value.
		attrList.add(AttributeId.redundancyStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.autoRevert, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.redundancyMode, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mateRouterName, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.opStatusAdbLinkUp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.opStatusAdbHelloUp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.routingIpInterfaceName, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.routingInterfaceStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpPriority, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePrioritySummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityCspf, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityAdbHello, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityVrrp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatusSummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatusRedundancy, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStRedundancyStConfig, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStRedundancyStMsgSpool, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatusSmrp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStSmrpDbBuildStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStSmrpDbBuildPercentage, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStSmrpDbSyncStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStIntPriority, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStIntActivity, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStIntRedundancy, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusSummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusConfig, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusDiskContent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStDiskKeyBackup, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusDiskReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusIntRedundancy, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchDiskWwn, NullAttributeValue.onlyInstance);
		
		// The filter is checked only for configStatus, but that one check controls the whole
		// redundancy block. If configStatus is excluded, no request is sent and every redundancy
		// and mismatch attribute above keeps its null placeholder.
		boolean excludeRedundancy=isExcluded(request.getFilter(),AttributeId.configStatus);
		
		if(!excludeRedundancy) {
			request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			request_doc.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
			semResp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(request_doc));
			RpcReplyDocument replyDocument = (RpcReplyDocument)semResp.getDocument();
			
			RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
			//fill in attributes that are set	
			if(info.isSetConfigStatus()) {
				// Only fields the reply actually sets replace their placeholders.
				attrList.add(AttributeId.configStatus, info.getConfigStatus());
			}
			
			if(info.isSetRedundancyStatus()) {
				attrList.add(AttributeId.redundancyStatus, info.getRedundancyStatus());
			}
			
			if(info.isSetAutoRevert()) {
				attrList.add(AttributeId.autoRevert, Boolean.valueOf(info.getAutoRevert()));
			}
			
			if(info.isSetRedundancyMode()) {
				attrList.add(AttributeId.redundancyMode, info.getRedundancyMode());
			}
			
			if(info.isSetMateRouterName()) {
				attrList.add(AttributeId.mateRouterName, info.getMateRouterName());
			}
			
			// Both ADB flags come from the same oper-status element, so they are set together or
			// not at all.
			if(info.isSetOperStatus()) {
				attrList.add(AttributeId.opStatusAdbLinkUp, Boolean.valueOf(info.getOperStatus().getAdbLinkUp()));
				attrList.add(AttributeId.opStatusAdbHelloUp, Boolean.valueOf(info.getOperStatus().getAdbHelloUp()));
			}
			
			// Only the primary virtual router's config and status are read into these attributes.
			if(info.isSetVirtualRouters()) {
				RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();	
				// The routing interface name for redundancy is stored as a plain string, unlike
				// the DN used for routingInterface above.
				attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
				
				int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
				
				//set the vrrpVrid if it is greater than 0, otherwise it was not set
				if(vrrpVrid > 0) {
					attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
				}
				
				// Activity status is always present for the primary router and is added without a
				// set check.
				attrList.add(AttributeId.activityStatus, redundancyInfo.getStatus().getActivity());
				
				// VRRP status, routing interface status and VRRP priority are each optional in the
				// reply and are added only when set.
				if(redundancyInfo.getStatus().isSetVrrp()) {
					attrList.add(AttributeId.vrrpStatus, redundancyInfo.getStatus().getVrrp());
				}
				
				if(redundancyInfo.getStatus().isSetRoutingInterface()) {
					attrList.add(AttributeId.routingInterfaceStatus, redundancyInfo.getStatus().getRoutingInterface());
				}
				
				if(redundancyInfo.getStatus().isSetVrrpPriority()) {
					attrList.add(AttributeId.vrrpPriority, redundancyInfo.getStatus().getVrrpPriority());
				}				
				
				// All mate-priority, activity-status and spool summary attributes depend on the
				// detail element. Without it they all remain null.
				if (redundancyInfo.getStatus().isSetDetail()) {
					attrList.add(AttributeId.matePrioritySummary, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
					attrList.add(AttributeId.matePriorityCspf, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
					attrList.add(AttributeId.matePriorityAdbHello, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
					attrList.add(AttributeId.matePriorityVrrp, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());
					attrList.add(AttributeId.activityStatusSummary, redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
					attrList.add(AttributeId.activityStatusRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
					attrList.add(AttributeId.activityStRedundancyStConfig, redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getRedundancyConfig());
					attrList.add(AttributeId.activityStRedundancyStMsgSpool, redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getMessageSpool());
					attrList.add(AttributeId.activityStatusSmrp, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
					attrList.add(AttributeId.activityStSmrpDbBuildStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
					// The build percentage is stored as a Long.
					attrList.add(AttributeId.activityStSmrpDbBuildPercentage, Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
					attrList.add(AttributeId.activityStSmrpDbSyncStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
					attrList.add(AttributeId.activityStIntPriority, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
					attrList.add(AttributeId.activityStIntActivity, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
					attrList.add(AttributeId.activityStIntRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());
					
					attrList.add(AttributeId.msgSpoolStatusSummary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
					attrList.add(AttributeId.msgSpoolStatusConfig, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
								
					//if enabled then set these attributes
					if(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) {
						attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
						attrList.add(AttributeId.msgSpoolStatusDiskContent, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
						attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
						attrList.add(AttributeId.msgSpoolStDiskKeyBackup, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
						attrList.add(AttributeId.msgSpoolStatusDiskReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
						attrList.add(AttributeId.msgSpoolStatusFlashReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusPowerReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmCardReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmContentReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
						attrList.add(AttributeId.msgSpoolStLocalContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
						attrList.add(AttributeId.msgSpoolStMateContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
						
						//set router schema match if was set
						if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch()) {
							// Schema match is optional even within the enabled section, so it has
							// its own set check.
							attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
						}
						attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
					}
					// Internal redundancy is outside the enabled check but still inside the detail
					// check, so it is filled whenever detail is present.
					attrList.add(AttributeId.msgSpoolStatusIntRedundancy, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
				}
			}
			
			//check if mismatch info is set, if so fill in attributes
			if (info.isSetMismatchInfo()) {
				RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
				
				// The mismatch IP attributes are filled independently, each only when its own
				// address is set.
				if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, mismatchInfo.getPrimaryCvrid().getIpAddress());
					
					//set the csmpVridIpAddress' value to the mismatchPrimaryCsmpVridIpAddr as it is an alias/key of it
					attrList.add(AttributeId.csmpVridIPAddress,mismatchInfo.getPrimaryCvrid().getIpAddress());
				}
				
				if(mismatchInfo.getBackupCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, mismatchInfo.getBackupCvrid().getIpAddress());
				}
				
				if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, mismatchInfo.getAdEnabledCvrid().getIpAddress());
				}
				
				// The disk WWN is added whenever mismatch info exists, without a set check of its
				// own.
				attrList.add(AttributeId.mismatchDiskWwn, mismatchInfo.getDiskWwn());
			}	
		}
		
		//9. show alarm, get alarm source, alarm slot number, alarm message
		//set the entire thing as being a NullAttributeValue and only instance if is excluded
		
		boolean excludeAlarm= isExcluded(request.getFilter(), AttributeId.alarmsR1);
		
		// A single filter check on alarmsR1 controls the alarm request. When excluded, no request
		// is sent.
		if(excludeAlarm) {
			attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
		} else {
			request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			request_doc.addNewRpc().addNewShow().addNewAlarm();
			semResp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(request_doc));
			
			RpcReplyDocument replyDocument = (RpcReplyDocument)semResp.getDocument();
			
			// If the reply has no alarms element, the attribute is a null value rather than an
			// empty set.
			if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()) {
				HashSet<AlarmR1> alarms =  new HashSet<AlarmR1>();
				
				for(int i=0;i<replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray();i++) {
					String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
					String slotNum = null;
					
					if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber()) {
						slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
					}
					
					String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
					
					// The slot number is optional per alarm, so the constructor without a slot is
					// used when it is absent.
					if(slotNum == null) {
						//don't add slot number param

						alarms.add(new AlarmR1(source, message));
					} else {
						//include slot number param

						alarms.add(new AlarmR1(source,slotNum, message));
					}
				}
				
				// The whole alarm set is stored as one attribute value.
				attrList.add(AttributeId.alarmsR1, alarms);
			} else {
				attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
			}
		}
		
		// add the attributes held by the protocol adapter
		attrList.addAll(m_protocolAdapter.getAttributes());

		// 10. create mo instance details
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));

	}
}
