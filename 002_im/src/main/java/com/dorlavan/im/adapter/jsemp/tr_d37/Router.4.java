package com.dorlavan.im.adapter.jsemp.tr_d37;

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
import sempSchemaTrD37.RedundancyInfoType;
import sempSchemaTrD37.RedundancyMismatchInfoType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Router managed object for the tr_d37 SEMP schema. Each group of attributes is fetched with its
 * own show request built by IM_SEMPProtocolTRAdapterd37.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

	/**
	 * Reads the router's state through SEMP show commands and collects the
	 * results into the attribute list that is returned for the managed object.
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		AttributeList attrList = new AttributeList();
		RpcDocument document = null;
		
		// version
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewVersion();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// Current load and uptime are both taken from this single show version reply.
		String currentLoad = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
		attrList.add(AttributeId.version, currentLoad);
		
		// uptime
		int days = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
		int hours = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
		int mins = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
		int secs = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();
		
		// Uptime is flattened to whole seconds. For example, 1 day, 2 hours, 3 mins and 4 secs
		// gives 4 + 180 + 7200 + 86400 = 93784. The sum is int arithmetic, so it stays in range
		// only up to about 24855 days.
		int uptimeSecs = secs + mins*60 + hours*60*60 + days*60*60*24;
		attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
		
		// clock
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewClock();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// timezoneLabel
		String tzString = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
		attrList.add(AttributeId.timezoneLabel, tzString);
		
		// timezoneOffset
		String tzOffset = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
		attrList.add(AttributeId.timezoneOffset, tzOffset);
		
		// date
		Calendar time = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
		// The clock reply's Calendar is stored as a Date, via Calendar.getTime.
		attrList.add(AttributeId.date, time.getTime());
		
		// hostname
		RpcReplyDocument reply = null;
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewHostname();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// The parsed reply is kept so hostname and deferred hostname come from a single show
		// hostname response.
		reply = (RpcReplyDocument) response.getDocument();
		String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
		attrList.add(AttributeId.hostname, hostname);
		attrList.add(AttributeId.deferredHostname, reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());
		
		// router name
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewRouterName();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		// reply now holds the router-name response. The mirroring reads below depend on it not
		// being reassigned first.
		reply =  (RpcReplyDocument) response.getDocument();
		String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
		attrList.add(AttributeId.routerName, routerName);
		attrList.add(AttributeId.deferredRouterName, reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());
		
		// mirror hostname
		boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
		// The mirroring flags come from the same show router-name reply as the router name. No
		// separate request is sent for them.
		attrList.add(AttributeId.mirrorHostname, Boolean.valueOf(mirrorHostname));
		attrList.add(AttributeId.deferredMirrorHostname, Boolean.valueOf(reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname()));
		
		// replaceDupClientConnection
		if (isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection)) {
			// An excluded attribute is still listed with a null value. The show authentication
			// request is sent only when the attribute is wanted.
			attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
		}
		else {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewShow().addNewAuthentication();
			response = m_protocolAdapter.sendGet (new SEMPProtocolRequest (document));
			
			boolean replaceDupClientConn = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getReplaceDuplicateClientConnections();
			attrList.add(AttributeId.replaceDupClientConnection, Boolean.valueOf(replaceDupClientConn));
			
		}
			
		// These placeholders go in first. The hardware block below adds the same ids again with
		// real values, but only for attributes the filter does not exclude. An excluded attribute
		// keeps its null value.
		attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.operationPowerSupplies, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.supportedBladeConfiguration, NullAttributeValue.onlyInstance);
		
		boolean excludePlatform = isExcluded(request.getFilter(), AttributeId.platform); 
		boolean excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
		boolean excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
		boolean excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);
		// One show hardware request serves all four attributes. It is sent only if at least one of
		// them is wanted. supportedBladeConfiguration has no filter check of its own and follows
		// the system type decision.
		if (!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies) {

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewShow().addNewHardware();

			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

			RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument) response.getDocument())
			.getRpcReply().getRpc().getShow().getHardware();

			// Each hardware attribute is taken from the shared reply only if its own filter check
			// passed.
			if(!excludePlatform) {
				attrList.add(AttributeId.platform, (hardwareType.getPlatform()));
			}

			if(!excludePowerRedundancy) {
				attrList.add(AttributeId.powerRedundancyStatus, (hardwareType.getPowerRedundancy().getPowerRedundancyConfig()));
			}
			
			if(!excludePowerSupplies) {
				attrList.add(AttributeId.operationPowerSupplies, 
						(hardwareType.getPowerRedundancy().getOperationalPowerSupplies()));
			}

			// System Type
			if(!excludeSystemType) {
				attrList.add(AttributeId.systemType, 
						(hardwareType.getSystemType()));
				// The blade configuration element is optional in the reply. Without it, the
				// placeholder added earlier is the only entry.
				if (hardwareType.isSetSupportedBladeConfiguration()) {
					attrList.add(AttributeId.supportedBladeConfiguration, 
							Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
				}
			}
		}

		// The routingInterface filter alone decides all three routing attributes. Excluding it
		// nulls routingInterfaceEnabled and totNumConflictDestinations as well, and skips the show
		// routing request.
		if (isExcluded(request.getFilter(), AttributeId.routingInterface)) {
			attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.routingInterfaceEnabled, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.totNumConflictDestinations, NullAttributeValue.onlyInstance);

		}
		else {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewShow().addNewRouting();

			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

			RpcReplyDocument replyDocument =  (RpcReplyDocument) response.getDocument();

			// Routing interface 
			String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
			// A missing name, an empty string or "N/A" in any letter case all mean no routing
			// interface. These yield a null value instead of a DN.
			if (routingIfName == null || routingIfName.equals("") || routingIfName.equalsIgnoreCase("N/A")) {
				attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
			}
			else {
				DistinguishedName routingIfDn = null;
				// The DN class is chosen by a case-sensitive substring test. Any name containing
				// "lag" is treated as a LAG termination point, and everything else as an Ethernet
				// termination point. Both are keyed by interfaceId under this router's instance.
				if (routingIfName.contains("lag")) { 
					routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, routingIfName);
				}
				else {
					routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, routingIfName);
				}
				attrList.add(AttributeId.routingInterface, routingIfDn);
			}

			// Routing Interface enabled 
			attrList.add(AttributeId.routingInterfaceEnabled, 
					Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled()));

			//Total number of conflicting destinations
			attrList.add(AttributeId.totNumConflictDestinations,
					new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
		}

		//redundancy/redundancy/detail
		attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.redundancyStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.autoRevert, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.redundancyMode, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mateRouterName, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/oper-status
		attrList.add(AttributeId.opStatusAdbLinkUp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.opStatusAdbHelloUp, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/virtual-router/primary/status
		attrList.add(AttributeId.routingIpInterfaceName, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.routingInterfaceStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpPriority, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/virtual-router/primary/status/detail
		attrList.add(AttributeId.matePrioritySummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityCspf, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityAdbHello, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityVrrp, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/virtual-router/primary/status/detail/activity-status
		attrList.add(AttributeId.activityStatusSummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatusRedundancy, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStRedundancyStConfig, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStRedundancyStMsgSpool, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatusSmrp, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/virtual-router/primary/status/detail/activity-status/smrp-status
		attrList.add(AttributeId.activityStSmrpDbBuildStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStSmrpDbBuildPercentage, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStSmrpDbSyncStatus, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/virtual-router/primary/status/detail/activity-status/internal
		attrList.add(AttributeId.activityStIntPriority, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStIntActivity, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStIntRedundancy, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/virtual-router/primary/status/detail/message-spool-status
		attrList.add(AttributeId.msgSpoolStatusSummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusConfig, NullAttributeValue.onlyInstance);
		//redundancy/redundancy/detail/virtual-router/primary/status/detail/message-spool-status/status-if-enabled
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

		//redundancy/redundancy/detail/virtual-router/primary/status/detail/message-spool-status/internal
		attrList.add(AttributeId.msgSpoolStatusIntRedundancy, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/mismatch-info
		attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchDiskWwn, NullAttributeValue.onlyInstance);

		// The configStatus filter controls the whole redundancy detail request. When it is
		// excluded, every redundancy attribute keeps the placeholder added above and no request is
		// sent.
		if (!isExcluded(request.getFilter(), AttributeId.configStatus)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
			
			response = m_protocolAdapter.sendGet (new SEMPProtocolRequest (document));
			
			RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
			RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
			
			//redundancy/redundancy/detail
			
			if (info.isSetConfigStatus()) {
				// Each redundancy field is added only when present in the reply. An absent element
				// leaves its placeholder in place.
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

			//1 redundancy/redundancy/detail/oper-status
			if (info.isSetOperStatus()) {
				attrList.add(AttributeId.opStatusAdbLinkUp, Boolean.valueOf(info.getOperStatus().getAdbLinkUp()));
				attrList.add(AttributeId.opStatusAdbHelloUp, Boolean.valueOf(info.getOperStatus().getAdbHelloUp()));
			}
			
			if (info.isSetVirtualRouters()) {
				//1 redundancy/redundancy/detail/virtual-router/primary/status
				
				//1 a redundancy/redundancy/detail/virtual-router/primary/config
				RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();
				// The routing interface name is read from the primary config without a presence
				// check.
				attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
				int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
				// A VRID of zero or less is not reported, so the attribute keeps its null
				// placeholder in that case.
				if (vrrpVrid > 0) {
					attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
				}

				//1 a redundancy/redundancy/detail/virtual-router/primary/status
				attrList.add(AttributeId.activityStatus, 
						redundancyInfo.getStatus().getActivity()); 
				// vrrp, routing interface and VRRP priority status are each optional. The activity
				// status above is read unconditionally.
				if(redundancyInfo.getStatus().isSetVrrp()) {
					attrList.add(AttributeId.vrrpStatus, 
							redundancyInfo.getStatus().getVrrp()); 
				}
				if(redundancyInfo.getStatus().isSetRoutingInterface()) {
					attrList.add(AttributeId.routingInterfaceStatus, 
							redundancyInfo.getStatus().getRoutingInterface());
				}
				if(redundancyInfo.getStatus().isSetVrrpPriority()) {
					attrList.add(AttributeId.vrrpPriority, 
							redundancyInfo.getStatus().getVrrpPriority());
				}

				//1 a redundancy/redundancy/detail/virtual-router/primary/status/detail
				if(redundancyInfo.getStatus().isSetDetail()) {

					// Everything in this detail section is read only when the status detail
					// element is present. Its sub-elements are read without further presence
					// checks, except status-if-enabled.
					attrList.add(AttributeId.matePrioritySummary, 
							redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
					attrList.add(AttributeId.matePriorityCspf, 
							redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
					attrList.add(AttributeId.matePriorityAdbHello, 
							redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
					attrList.add(AttributeId.matePriorityVrrp, 
							redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());

					//1 b redundancy/redundancy/detail/virtual-router/primary/status/detail/activity-status
					attrList.add(AttributeId.activityStatusSummary, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
					attrList.add(AttributeId.activityStatusRedundancy, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
					attrList.add(AttributeId.activityStRedundancyStConfig, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getRedundancyConfig());
					attrList.add(AttributeId.activityStRedundancyStMsgSpool, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getMessageSpool());

					//1 c redundancy/redundancy/detail/virtual-router/primary/status/detail/activity-status/smrp-status
					attrList.add(AttributeId.activityStatusSmrp, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());

					attrList.add(AttributeId.activityStSmrpDbBuildStatus, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
					// The database build percentage is stored as a Long.
					attrList.add(AttributeId.activityStSmrpDbBuildPercentage, 
							Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
					attrList.add(AttributeId.activityStSmrpDbSyncStatus, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());

					//1 d redundancy/redundancy/detail/virtual-router/primary/status/detail/activity-status/internal
					attrList.add(AttributeId.activityStIntPriority, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
					attrList.add(AttributeId.activityStIntActivity, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
					attrList.add(AttributeId.activityStIntRedundancy, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());


					//1 e redundancy/redundancy/detail/virtual-router/primary/status/detail/message-spool-status
					attrList.add(AttributeId.msgSpoolStatusSummary, 
							redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
					attrList.add(AttributeId.msgSpoolStatusConfig, 
							redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());

					//1 f redundancy/redundancy/detail/virtual-router/primary/status/detail/message-spool-status/status-if-enabled
					if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) {
						// These message spool readiness fields exist only when the reply carries
						// status-if-enabled. Otherwise all of them keep their null placeholders.
						attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
						attrList.add(AttributeId.msgSpoolStatusDiskContent, 
								redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
						attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, 
								redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
						attrList.add(AttributeId.msgSpoolStDiskKeyBackup, 
								redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
						attrList.add(AttributeId.msgSpoolStatusDiskReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
						attrList.add(AttributeId.msgSpoolStatusFlashReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusPowerReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmCardReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmContentReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
						attrList.add(AttributeId.msgSpoolStLocalContentsKey, 
								redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
						attrList.add(AttributeId.msgSpoolStMateContentsKey, 
								redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
						// routerSchemaMatch is optional even inside status-if-enabled. It keeps
						// its placeholder when absent.
						if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch()) {
						attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
						}
						attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
					}

					//1 g redundancy/redundancy/detail/virtual-router/primary/status/detail/message-spool-status/internal
					attrList.add(AttributeId.msgSpoolStatusIntRedundancy, 
							redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
				} // if status detail
			} //if virtual router

			// Only the local side of the mismatch info is read. Each CVRID address is added only
			// when set, while the disk WWN is read unconditionally.
			if (info.isSetMismatchInfo()) {
				//1 redundancy/redundancy/detail/mismatch-info/local
				RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
				if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) { 
					attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, 
							mismatchInfo.getPrimaryCvrid().getIpAddress());
					// The primary CVRID address is also reported as csmpVridIPAddress. That id has
					// no placeholder, so it is in the list only when the address is set.
					attrList.add(AttributeId.csmpVridIPAddress, 
							mismatchInfo.getPrimaryCvrid().getIpAddress());
				}
				if (mismatchInfo.getBackupCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, 
							mismatchInfo.getBackupCvrid().getIpAddress());
				}
				if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 
							mismatchInfo.getAdEnabledCvrid().getIpAddress());
				}

				//redundancy/redundancy/detail/mismatch-info/local/disk-wwn
				attrList.add(AttributeId.mismatchDiskWwn,
						mismatchInfo.getDiskWwn());
			} // if mismatch-info
		} // if not excluded

		if (isExcluded(request.getFilter(), AttributeId.alarmsR1)) {
			attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
		}
		else {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewShow().addNewAlarm();
			
			response = m_protocolAdapter.sendGet (new SEMPProtocolRequest (document)); 
			
			RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
			// A reply without an alarms element gives a null value, not an empty set.
			if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()) {
				HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
				// Alarms are collected in a HashSet. Entries equal under AlarmR1 equality collapse
				// into one, and reply order is not kept.
				for (int i = 0; i < replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); ++i) {
					String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
					String slotNum = null;
							
					if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber()) {
						slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
					}
					String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
					// The slot number is optional per alarm. Alarms without one use the
					// two-argument constructor rather than passing a null slot.
					if (slotNum == null) {
						alarms.add(new AlarmR1(source,message));
					}
					else {
						alarms.add(new AlarmR1(source, slotNum, message));
					}
				}
				// An empty alarms element yields an empty set rather than a null value.
				attrList.add(AttributeId.alarmsR1, alarms);
			}
			else {
				attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
			}
		}

		// create return object
		attrList.addAll(m_protocolAdapter.getAttributes());

		// Attributes supplied by the protocol adapter are appended after all router attributes.
		// The finished list is returned under the given name binding and the request's managed
		// object instance.
		retList.add( new ManagedObjectDetails(nb,request.getManagedObjectInstance(),attrList));

	}
	
}
