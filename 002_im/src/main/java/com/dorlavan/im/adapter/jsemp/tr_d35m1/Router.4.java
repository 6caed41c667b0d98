package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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
import sempSchemaTrD35m1.RedundancyInfoType;
import sempSchemaTrD35m1.RedundancyMismatchInfoType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * The Router.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {
	
	/**
	 * Builds the router's attribute list from a series of SEMP show requests and appends a single
	 * result to retList. Attributes that the request filter excludes are reported as null, and
	 * their requests are skipped where a filter check guards them.
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		AttributeList attrList = new AttributeList();
		
		final RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewVersion();
		
		// Version, clock, hostname and router name are always fetched, whatever the request filter
		// says. Each show command is a separate request built on a fresh document.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		final String currentLoad = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion()
			.getCurrentLoad();
		attrList.add(AttributeId.version, currentLoad);

		// Days, hours, mins and secs all come from the same show version reply.
		int days = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
		int hours = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
		int mins = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
		int secs = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();

		// Calculate uptime in SECONDS
		int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
		attrList.add(AttributeId.uptime, new Integer(uptimeSecs));

		// DATE and TIMEZONE
		/* create a new document and populate it with the new command */
		final RpcDocument document2 = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document2.addNewRpc().addNewShow().addNewClock();
		
		final SEMPProtocolResponse responseTime = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document2));
		// set the timezone
		final String tzString = ((RpcReplyDocument) responseTime.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
		
		attrList.add(AttributeId.timezoneLabel, tzString);
		
		// set the timezone offset
		final String tzOffset = ((RpcReplyDocument) responseTime.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
		attrList.add(AttributeId.timezoneOffset, tzOffset);
		
		// get the date
		final Calendar time = ((RpcReplyDocument) responseTime.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
		// The device clock comes back as a Calendar and is stored as a Date.
		attrList.add(AttributeId.date, time.getTime());
		
		// HOSTNAME and DEFERRED HOSTNAME
		// send show hostname command to get the hostname
		RpcReplyDocument reply = null;
		RpcDocument document3 = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document3.addNewRpc().addNewShow().addNewHostname();
		
		final SEMPProtocolResponse responseHostname = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document3));
		reply = (RpcReplyDocument) responseHostname.getDocument();
		final String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
		attrList.add(AttributeId.hostname, hostname);
		// The deferred hostname comes from the same show hostname reply as the hostname.
		attrList.add(AttributeId.deferredHostname, reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());

		// ROUTER NAME and DEFERRED ROUTER NAME and MIRROR HOSTNAME and DEFERRED MIRROR HOSTNAME
		// send Router Name command to get the Router Name
		RpcDocument document4 = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document4.addNewRpc().addNewShow().addNewRouterName();
		
		final SEMPProtocolResponse responseRouterName = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document4));
		reply = (RpcReplyDocument) responseRouterName.getDocument();
		final String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
		attrList.add(AttributeId.routerName, routerName);
		
		// The router name, deferred router name and both mirroring flags all come from the single
		// show router-name reply.
		attrList.add(AttributeId.deferredRouterName, reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());
		
		final boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
		attrList.add(AttributeId.mirrorHostname, Boolean.valueOf(mirrorHostname));
		
		attrList.add(AttributeId.deferredMirrorHostname, Boolean.valueOf(reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname()));
		
		// Show authentication is sent only when replaceDupClientConnection is requested. If it is
		// excluded, the attribute is set to null and no request is made.
		if (isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection)) {
			attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
		} else {
			RpcDocument authDocument = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			authDocument.addNewRpc().addNewShow().addNewAuthentication();
			final SEMPProtocolResponse replaceDupClientResponse = m_protocolAdapter.sendGet(new SEMPProtocolRequest(authDocument));
			final boolean replaceDupClientConn = ((RpcReplyDocument)replaceDupClientResponse.getDocument()).getRpcReply().getRpc().getShow().getAuthentication().getAuthentications()
				.getReplaceDuplicateClientConnections();
			attrList.add(AttributeId.replaceDupClientConnection, Boolean.valueOf(replaceDupClientConn));
		}
		
		// Every hardware attribute gets a null value first, before the filter is checked. An
		// excluded attribute keeps this null value. So does supportedBladeConfiguration when the
		// hardware reply has no such element.
		attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.operationPowerSupplies, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.supportedBladeConfiguration, NullAttributeValue.onlyInstance);
		
		final boolean	excludePlatform = isExcluded(request.getFilter(), AttributeId.platform);
		final boolean	excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
		final boolean	excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
		final boolean	excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);
		
		// One show hardware request serves all four filtered hardware attributes. It is sent only
		// if at least one of them is not excluded. supportedBladeConfiguration has no filter check
		// of its own; it follows systemType.
		if (!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies) {
			final RpcDocument get = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			get.addNewRpc().addNewShow().addNewHardware();
			// The response variable from show version is reused here for the hardware reply.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(get));
			
			final RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument) response.getDocument()).getRpcReply()
				.getRpc().getShow().getHardware();
			if (!excludePlatform) {
				attrList.add(AttributeId.platform, hardwareType.getPlatform());
			}
			if (!excludePowerRedundancy) {
				attrList.add(AttributeId.powerRedundancyStatus, hardwareType.getPowerRedundancy().getPowerRedundancyConfig());
			}
			if (!excludePowerSupplies) {
				attrList.add(AttributeId.operationPowerSupplies, hardwareType.getPowerRedundancy().getOperationalPowerSupplies());
			}
			if (!excludeSystemType) {
				attrList.add(AttributeId.systemType, hardwareType.getSystemType());
				// supportedBladeConfiguration is an optional element in the hardware reply, so it
				// is added only when present.
				if (hardwareType.isSetSupportedBladeConfiguration()) {
					attrList.add(AttributeId.supportedBladeConfiguration, Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
				}
			}
		}
		
		// If routingInterface is excluded, show routing is skipped. routingInterfaceEnabled and
		// totNumConflictDestinations are then null as well, even if they were not excluded
		// themselves.
		if (isExcluded(request.getFilter(), AttributeId.routingInterface)) {
			attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.routingInterfaceEnabled, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.totNumConflictDestinations, NullAttributeValue.onlyInstance);
		} else {// send show routing to get routing info for routing interface and routing enable
			RpcDocument document6 = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document6.addNewRpc().addNewShow().addNewRouting();
			final SEMPProtocolResponse responseRouting = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document6));
			final RpcReplyDocument replyDocument = (RpcReplyDocument) responseRouting.getDocument();
			final String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
			// A null, empty or "N/A" (any case) routing interface name means there is no routing
			// interface, and the attribute is set to null.
			if (routingIfName != null && !routingIfName.equals("") && !routingIfName.equalsIgnoreCase("N/A")) {
				DistinguishedName routingIfDn = null;
				// A name containing "lag" anywhere is taken as a LAG termination point; any other
				// name is taken as an Ethernet termination point. Either way the DN sits under
				// this router's instance, keyed by interfaceId with the raw name.
				if (routingIfName.contains("lag")) {
					routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId,
						routingIfName);
				} else {
					routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId,
						routingIfName);
				}
				attrList.add(AttributeId.routingInterface, routingIfDn);
			} else
				attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.routingInterfaceEnabled, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting()
				.getRoutingEnabled()));
			// The conflicting-destination count is converted to a Long through longValue.
			attrList.add(AttributeId.totNumConflictDestinations, new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting()
				.getTotalNumConflictingDestinations().longValue()));
		}
		
		// Null values for every redundancy attribute are added up front. Any attribute whose
		// element is missing from the redundancy reply, or that is not reached because
		// configStatus is excluded, stays null.
		attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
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
		
		// Only the configStatus filter decides whether show redundancy detail is sent. Excluding
		// any other redundancy attribute on its own still fetches and fills all of them.
		if (!isExcluded(request.getFilter(), AttributeId.configStatus)) {
			final RpcDocument get = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			get.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
			
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(get));
			final RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
			final RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
			
			if (info.isSetConfigStatus()) {
				attrList.add(AttributeId.configStatus, info.getConfigStatus());
			}
			if (info.isSetRedundancyStatus()) {
				attrList.add(AttributeId.redundancyStatus, info.getRedundancyStatus());
			}
			if (info.isSetAutoRevert()) {
				attrList.add(AttributeId.autoRevert, Boolean.valueOf(info.getAutoRevert()));
			}
			if (info.isSetRedundancyMode()) {
				attrList.add(AttributeId.redundancyMode, info.getRedundancyMode());
			}
			if (info.isSetMateRouterName()) {
				attrList.add(AttributeId.mateRouterName, info.getMateRouterName());
			}
			// Both ADB flags come from the same operStatus element, so they are either both set or
			// both left null.
			if (info.isSetOperStatus()) {
				attrList.add(AttributeId.opStatusAdbLinkUp, Boolean.valueOf(info.getOperStatus().getAdbLinkUp()));
				attrList.add(AttributeId.opStatusAdbHelloUp, Boolean.valueOf(info.getOperStatus().getAdbHelloUp()));
			}
			if (info.isSetVirtualRouters()) {
				// Only the primary virtual router's config and status are read from the virtual
				// routers element.
				final RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();
				attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
				
				final int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
				// The VRID is reported only when it is positive. A zero or negative VRID leaves
				// vrrpVrid null.
				if (vrrpVrid > 0) {
					attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
				}
				attrList.add(AttributeId.activityStatus, redundancyInfo.getStatus().getActivity());
				
				if (redundancyInfo.getStatus().isSetVrrp()) {
					attrList.add(AttributeId.vrrpStatus, redundancyInfo.getStatus().getVrrp());
				}
				if (redundancyInfo.getStatus().isSetRoutingInterface()) {
					attrList.add(AttributeId.routingInterfaceStatus, redundancyInfo.getStatus().getRoutingInterface());
				}
				if (redundancyInfo.getStatus().isSetVrrpPriority()) {
					attrList.add(AttributeId.vrrpPriority, redundancyInfo.getStatus().getVrrpPriority());
				}
				// The detail element carries mate priorities, activity status and message spool
				// status. When it is absent, all of these stay null.
				if (redundancyInfo.getStatus().isSetDetail()) {
					attrList.add(AttributeId.matePrioritySummary, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
					attrList.add(AttributeId.matePriorityCspf, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
					attrList.add(AttributeId.matePriorityAdbHello, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
					attrList.add(AttributeId.matePriorityVrrp, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());
					attrList.add(AttributeId.activityStatusSummary, redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
					attrList.add(AttributeId.activityStatusRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus()
						.getSummary());
					attrList.add(AttributeId.activityStRedundancyStConfig, redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus()
						.getRedundancyConfig());
					attrList.add(AttributeId.activityStRedundancyStMsgSpool, redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus()
						.getMessageSpool());
					attrList.add(AttributeId.activityStatusSmrp, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
					attrList.add(AttributeId.activityStSmrpDbBuildStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
					// The build percentage is stored as a Long.
					attrList.add(AttributeId.activityStSmrpDbBuildPercentage, Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus()
						.getDbBuildPercentage()));
					attrList.add(AttributeId.activityStSmrpDbSyncStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
					attrList.add(AttributeId.activityStIntPriority, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
					attrList.add(AttributeId.activityStIntActivity, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
					attrList.add(AttributeId.activityStIntRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());
					attrList.add(AttributeId.msgSpoolStatusSummary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
					attrList.add(AttributeId.msgSpoolStatusConfig, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
					// The per-component spool readiness values exist only under statusIfEnabled.
					// Without it they stay null, while the spool summary, config and internal
					// redundancy are still reported.
					if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) {
						attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getCvridConfigReady()));
						attrList.add(AttributeId.msgSpoolStatusDiskContent, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled()
							.getDiskContents());
						attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled()
							.getDiskKeyPrimary());
						attrList.add(AttributeId.msgSpoolStDiskKeyBackup, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled()
							.getDiskKeyBackup());
						attrList.add(AttributeId.msgSpoolStatusDiskReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getDiskReady()));
						attrList.add(AttributeId.msgSpoolStatusFlashReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getFlashModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusPowerReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getPowerModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmCardReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getAdmCardReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmContentReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getAdmContentsReady()));
						attrList.add(AttributeId.msgSpoolStLocalContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled()
							.getLocalContentsKey());
						attrList.add(AttributeId.msgSpoolStMateContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled()
							.getMateContentsKey());
						// routerSchemaMatch is optional even inside statusIfEnabled, so it is
						// checked separately.
						if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch()) {
							attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
								.getStatusIfEnabled().getRouterSchemaMatch()));
						}
						attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getAdmDatapathReady()));
					}
					attrList.add(AttributeId.msgSpoolStatusIntRedundancy, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
				}
			}
			// Only the local side of the mismatch info is read. Each CVRID IP address is optional,
			// but the disk WWN is added whenever mismatch info is present.
			if (info.isSetMismatchInfo()) {
				final RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
				if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) {
					// The primary CVRID IP address is written twice, the second time as
					// csmpVridIPAddress. That attribute has no null placeholder, so it is present
					// only when this address is set and configStatus is not excluded.
					attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, mismatchInfo.getPrimaryCvrid().getIpAddress());
					// also add the CSMP VRID IP Address
					attrList.add(AttributeId.csmpVridIPAddress, mismatchInfo.getPrimaryCvrid().getIpAddress());
				}
				if (mismatchInfo.getBackupCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, mismatchInfo.getBackupCvrid().getIpAddress());
				}
				if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, mismatchInfo.getAdEnabledCvrid().getIpAddress());
				}
				attrList.add(AttributeId.mismatchDiskWwn, mismatchInfo.getDiskWwn());
			}
		}
		
		if (isExcluded(request.getFilter(), AttributeId.alarmsR1)) {
			attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
		} else {
			RpcDocument alarmDoc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			alarmDoc.addNewRpc().addNewShow().addNewAlarm();
			final SEMPProtocolResponse alarmResponse = m_protocolAdapter.sendGet(new SEMPProtocolRequest(alarmDoc));
			final RpcReplyDocument replyDocument = (RpcReplyDocument) alarmResponse.getDocument();
			
			// A reply with no alarms element reports alarmsR1 as null, not as an empty set.
			if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()) {
				// The alarms are collected in a HashSet, so entries that are equal under AlarmR1
				// equals and hashCode are kept once.
				final HashSet<AlarmR1> alarms = new HashSet<>();
				for (int i = 0; i < replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); i++) {
					
					final String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
					String slotNum = null;
					// The slot number is optional, so an alarm without one is built with the
					// two-argument constructor.
					if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber()) {
						slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
					}
					final String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
					if (slotNum == null) {
						alarms.add(new AlarmR1(source, message));
					} else {
						alarms.add(new AlarmR1(source, slotNum, message));
					}
				}
				attrList.add(AttributeId.alarmsR1, alarms);
			} else { // no alarm
				attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
			}
		}
		// The adapter's own attributes are appended after all the router attributes.
		attrList.addAll(m_protocolAdapter.getAttributes());
		// Exactly one ManagedObjectDetails entry, for the requested router instance, is added to
		// retList.
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}
}
