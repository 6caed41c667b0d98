package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.router.EthTerminationPoint;
import com.dorlavan.im.objects.router.LagTerminationPoint;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import sempSchemaTrD35.RedundancyInfoType;
import sempSchemaTrD35.RedundancyMismatchInfoType;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Router managed object for this SEMP schema. Its attributes are read with a series of SEMP show
 * requests and returned as one ManagedObjectDetails.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
	/**
	 * Sends the show requests one after another and adds exactly one entry to retList, as the last
	 * step. If any request throws, retList is left unchanged. Deprecation warnings come from the
	 * Integer and Long constructors used below.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void getObject(IMGetRequest reqGet, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		AttributeList al = new AttributeList();

		// we have to first get the currently activated version
		RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
		// Each request is built on a new document from the adapter, so no element of an earlier
		// request is carried into the next one.
		rpcDocument.addNewRpc().addNewShow().addNewVersion();
		SEMPProtocolRequest req = new SEMPProtocolRequest(rpcDocument);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(req);

		String currentLoad = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
		al.add(AttributeId.version, currentLoad);

		// then the uptime, converted to seconds
		int days = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
		// These fields come from the show version reply still held in response, so response must
		// not be reassigned before the uptime has been read.
		int hours = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
		int mins = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
		int secs = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();
		// Example: 1 day, 2 h, 3 min, 4 s gives 4 + 180 + 7200 + 86400 = 93784 s. The sum is int
		// arithmetic, so it fits only for uptimes below about 24855 days; past that it wraps.
		int uptimeSecs = secs + ((mins) * 60) + ((hours) * 60 * 60) + ((days) * 60 * 60 * 24);
		al.add(AttributeId.uptime, new Integer(uptimeSecs));

		// then Timezone
		rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
		rpcDocument.addNewRpc().addNewShow().addNewClock();
		req = new SEMPProtocolRequest(rpcDocument);
		response = m_protocolAdapter.sendGet(req);

		String tzString = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
		al.add(AttributeId.timezoneLabel, tzString);

		String tzOffset = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
		al.add(AttributeId.timezoneOffset, tzOffset);

		// then date
		Calendar time = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
		// The clock time is stored as a Date, converted from the Calendar in the reply.
		al.add(AttributeId.date, time.getTime());

		// reply is reassigned for the hostname and router-name requests below.
		RpcReplyDocument reply = null;

		// then hostname
		rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
		rpcDocument.addNewRpc().addNewShow().addNewHostname();
		req = new SEMPProtocolRequest(rpcDocument);
		response = m_protocolAdapter.sendGet(req);
		reply = (RpcReplyDocument)response.getDocument();

		String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
		al.add(AttributeId.hostname, hostname);
		al.add(AttributeId.deferredHostname, reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());

		// then router-name
		rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
		rpcDocument.addNewRpc().addNewShow().addNewRouterName();
		req = new SEMPProtocolRequest(rpcDocument);
		response = m_protocolAdapter.sendGet(req);
		reply = (RpcReplyDocument)response.getDocument();

		String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
		al.add(AttributeId.routerName, routerName);

		al.add(AttributeId.deferredRouterName,
				reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());

		// The mirroring flag and its deferred form come from the same router-name reply as the
		// names.
		boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
		al.add(AttributeId.mirrorHostname,
				mirrorHostname);

		al.add(AttributeId.deferredMirrorHostname,
				reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname());

		// then Replace Dup Client Connection
		if (isExcluded(reqGet.getFilter(), AttributeId.replaceDupClientConnection))
		{
			// An excluded attribute still gets an entry, a NullAttributeValue, and the
			// authentication request is not sent.
			al
					.add(
							AttributeId.replaceDupClientConnection,
							NullAttributeValue.onlyInstance);
		} else
		{
			rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
			rpcDocument.addNewRpc().addNewShow().addNewAuthentication();
			req = new SEMPProtocolRequest(rpcDocument);
			response = m_protocolAdapter.sendGet(req);

			boolean replaceDupClientConn = ((RpcReplyDocument)
					response.getDocument()).getRpcReply().getRpc().getShow().getAuthentication().
					getAuthentications().getReplaceDuplicateClientConnections();

			al.add(AttributeId.replaceDupClientConnection,replaceDupClientConn);
		}

		// Each hardware attribute gets a NullAttributeValue first, so it has an entry even when it
		// is excluded or the hardware request is skipped. Real values below are added for the same
		// ids afterwards.
		al.add(AttributeId.platform,NullAttributeValue.onlyInstance);
		al.add(AttributeId.powerRedundancyStatus,NullAttributeValue.onlyInstance);
		al.add(AttributeId.operationPowerSupplies,NullAttributeValue.onlyInstance);
		al.add(AttributeId.systemType,NullAttributeValue.onlyInstance);
		al.add(AttributeId.supportedBladeConfiguration,NullAttributeValue.onlyInstance);

		boolean excludePlatform = isExcluded(reqGet.getFilter(), AttributeId.platform);
		boolean excludePowerRedundancy = isExcluded(reqGet.getFilter(), AttributeId.powerRedundancyStatus);
		boolean excludePowerSupplies = isExcluded(reqGet.getFilter(), AttributeId.operationPowerSupplies);
		boolean excludeSystemType = isExcluded(reqGet.getFilter(), AttributeId.systemType);

		// The one hardware request serves four filtered attributes and is skipped only when all
		// four are excluded. Each attribute is still added only if its own filter lets it through.
		if (!(excludePlatform && excludePowerRedundancy && excludeSystemType && excludePowerSupplies))
        {
		    // hardware SEMP call only if any of these attributes is NOT excluded.
            rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcDocument.addNewRpc().addNewShow().addNewHardware();
            req = new SEMPProtocolRequest(rpcDocument);
            response = m_protocolAdapter.sendGet(req);

            RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType =
                ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getHardware();

            if (!excludePlatform)
            {
                al.add(AttributeId.platform,hardwareType.getPlatform());
            }
            if (!excludePowerRedundancy)
           {
                al.add(AttributeId.powerRedundancyStatus,hardwareType.getPowerRedundancy().getPowerRedundancyConfig());
            }
            if (!excludePowerSupplies)
            {
                al.add(AttributeId.operationPowerSupplies,hardwareType.getPowerRedundancy().getOperationalPowerSupplies());
            }
            if (!excludeSystemType)
            {
                // supportedBladeConfiguration has no filter of its own. It is read only when
                // systemType is included and the hardware reply sets it; otherwise it keeps its
                // placeholder.
                al.add(AttributeId.systemType, hardwareType.getSystemType());

                // supportedBladeConfiguration
                if (hardwareType.isSetSupportedBladeConfiguration())
                {
                    al.add(AttributeId.supportedBladeConfiguration, hardwareType.getSupportedBladeConfiguration());
                }

           }
        }

		// One routing filter check covers three attributes. Excluding routingInterface also skips
		// routingInterfaceEnabled and totNumConflictDestinations.
		if (isExcluded(reqGet.getFilter(), AttributeId.routingInterface)) {
			al.add(AttributeId.routingInterface,NullAttributeValue.onlyInstance);
			al.add(AttributeId.routingInterfaceEnabled,NullAttributeValue.onlyInstance);
			al.add(AttributeId.totNumConflictDestinations,NullAttributeValue.onlyInstance);
		} else {
			rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
			rpcDocument.addNewRpc().addNewShow().addNewRouting();
			req = new SEMPProtocolRequest(rpcDocument);
			response = m_protocolAdapter.sendGet(req);

			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

			String routingIfName =
				replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();

			// A null name, an empty name and "N/A" in any letter case all mean the router has no
			// routing interface, so the attribute keeps a NullAttributeValue instead of a DN.
			if ((routingIfName != null) &&
				(!routingIfName.equals(""))&&
				(!routingIfName.equalsIgnoreCase("N/A"))) {

				DistinguishedName routingIfDn = null;

                // The interface type is taken from its name: names containing "lag"
                // are LAG termination points, all others Ethernet termination points.
                if (routingIfName.contains("lag")) {
                    // The "lag" test is case-sensitive, so a name holding "LAG" in capitals
                    // becomes an Ethernet termination point DN. The interface name is used
                    // unchanged as the interfaceId of the DN.
                    routingIfDn = createDN(reqGet.getManagedObjectInstance(), LagTerminationPoint.class,
                        AttributeId.interfaceId, routingIfName);
                }
                else {
                    routingIfDn = createDN(reqGet.getManagedObjectInstance(), EthTerminationPoint.class,
                        AttributeId.interfaceId, routingIfName);
                }
				al.add(AttributeId.routingInterface,routingIfDn);
			} else {
				al.add(AttributeId.routingInterface,NullAttributeValue.onlyInstance);
			}

			al.add(AttributeId.routingInterfaceEnabled,
				(replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled()));

			// The count is passed as a Long built from longValue(), not as the object the reply
			// returns.
			al.add(AttributeId.totNumConflictDestinations,
					new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
		}

		// Placeholders for everything the redundancy detail reply can fill. Each value below is
		// added only when its element is present, so a missing element leaves the
		// NullAttributeValue here.
		al.add(AttributeId.configStatus,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.redundancyStatus,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.autoRevert,					NullAttributeValue.onlyInstance);
		al.add(AttributeId.redundancyMode,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.mateRouterName,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.opStatusAdbLinkUp,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.opStatusAdbHelloUp,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.routingIpInterfaceName,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.vrrpVrid,					NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStatus,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.vrrpStatus,					NullAttributeValue.onlyInstance);
		al.add(AttributeId.routingInterfaceStatus,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.vrrpPriority,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.matePrioritySummary,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.matePriorityCspf,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.matePriorityAdbHello,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.matePriorityVrrp,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStatusSummary,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStatusRedundancy,	NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStRedundancyStConfig,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStRedundancyStMsgSpool,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStatusSmrp,					NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStSmrpDbBuildStatus,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStSmrpDbBuildPercentage,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStSmrpDbSyncStatus,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStIntPriority,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStIntActivity,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStIntRedundancy,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusSummary,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusConfig,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusCvridConfigReady,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusDiskContent,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStDiskKeyPrimary,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStDiskKeyBackup,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusDiskReady,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusFlashReady,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusPowerReady,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusAdmCardReady,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusAdmContentReady,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStLocalContentsKey,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStMateContentsKey,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStRouterSchemaMatch,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusAdmDatapathReady,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusIntRedundancy,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.mismatchBackupCsmpVridIpAddr,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.mismatchDiskWwn,						NullAttributeValue.onlyInstance);

		// One redundancy detail request fills every attribute from configStatus to
		// mismatchDiskWwn, but only the filter for configStatus is checked. Excluding configStatus
		// leaves all of them as placeholders, and excluding any of the others alone still fetches
		// and adds them.
		if (!isExcluded(reqGet.getFilter(), AttributeId.configStatus)) {
			rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
			rpcDocument.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
			req = new SEMPProtocolRequest(rpcDocument);
			response = m_protocolAdapter.sendGet(req);

			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
			RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
			if(info.isSetConfigStatus())
				al.add(AttributeId.configStatus,info.getConfigStatus());
			if(info.isSetRedundancyStatus())
				al.add(AttributeId.redundancyStatus,info.getRedundancyStatus());
			if(info.isSetAutoRevert())
				al.add(AttributeId.autoRevert,info.getAutoRevert());
			if(info.isSetRedundancyMode())
				al.add(AttributeId.redundancyMode,info.getRedundancyMode());
			if(info.isSetMateRouterName())
				al.add(AttributeId.mateRouterName,info.getMateRouterName());

			if(info.isSetOperStatus()){
				al.add(AttributeId.opStatusAdbLinkUp,info.getOperStatus().getAdbLinkUp());
				al.add(AttributeId.opStatusAdbHelloUp,info.getOperStatus().getAdbHelloUp());
			}

			if(info.isSetVirtualRouters()){
				// Only the primary virtual router's config and status are reported.
				RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();
				al.add(AttributeId.routingIpInterfaceName,redundancyInfo.getConfig().getRoutingInterface());
				int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
				// A VRID of zero or below is not added, and vrrpVrid stays a NullAttributeValue.
				if(vrrpVrid > 0)
					al.add(AttributeId.vrrpVrid,new Integer(vrrpVrid));
				al.add(AttributeId.activityStatus,redundancyInfo.getStatus().getActivity());

				if(redundancyInfo.getStatus().isSetVrrp())
					al.add(AttributeId.vrrpStatus,redundancyInfo.getStatus().getVrrp());
				if(redundancyInfo.getStatus().isSetRoutingInterface())
					al.add(AttributeId.routingInterfaceStatus,redundancyInfo.getStatus().getRoutingInterface());
				if(redundancyInfo.getStatus().isSetVrrpPriority())
					al.add(AttributeId.vrrpPriority,redundancyInfo.getStatus().getVrrpPriority());

				// The detail subtree is read as a whole: once it is set, every child used here up
				// to the message spool status is taken to be present.
				if(redundancyInfo.getStatus().isSetDetail()){
					al.add(AttributeId.matePrioritySummary,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
					al.add(AttributeId.matePriorityCspf,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
					al.add(AttributeId.matePriorityAdbHello,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
					al.add(AttributeId.matePriorityVrrp,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());

					al.add(AttributeId.activityStatusSummary,redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
					al.add(AttributeId.activityStatusRedundancy,redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
					al.add(AttributeId.activityStRedundancyStConfig,redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getRedundancyConfig());
					al.add(AttributeId.activityStRedundancyStMsgSpool,redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getMessageSpool());

					al.add(AttributeId.activityStatusSmrp,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
					al.add(AttributeId.activityStSmrpDbBuildStatus,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
					al.add(AttributeId.activityStSmrpDbBuildPercentage,Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
					al.add(AttributeId.activityStSmrpDbSyncStatus,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());

					al.add(AttributeId.activityStIntPriority,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
					al.add(AttributeId.activityStIntActivity,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
					al.add(AttributeId.activityStIntRedundancy,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());

					al.add(AttributeId.msgSpoolStatusSummary,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
					al.add(AttributeId.msgSpoolStatusConfig,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());

					// The per-component readiness fields exist only under status-if-enabled.
					// Without it they keep their placeholders, while the summary, config and
					// internal redundancy fields are still added.
					if(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()){
						al.add(AttributeId.msgSpoolStatusCvridConfigReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady());
						al.add(AttributeId.msgSpoolStatusDiskContent,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
						al.add(AttributeId.msgSpoolStDiskKeyPrimary,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
						al.add(AttributeId.msgSpoolStDiskKeyBackup,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
						al.add(AttributeId.msgSpoolStatusDiskReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady());
						al.add(AttributeId.msgSpoolStatusFlashReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady());
						al.add(AttributeId.msgSpoolStatusPowerReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady());
						al.add(AttributeId.msgSpoolStatusAdmCardReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady());
						al.add(AttributeId.msgSpoolStatusAdmContentReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady());
						al.add(AttributeId.msgSpoolStLocalContentsKey,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
						al.add(AttributeId.msgSpoolStMateContentsKey,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());

						// Router schema match is optional even inside status-if-enabled, so it has
						// its own presence check.
						if(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch())
							al.add(AttributeId.msgSpoolStRouterSchemaMatch,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch());
						al.add(AttributeId.msgSpoolStatusAdmDatapathReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady());
					}
					al.add(AttributeId.msgSpoolStatusIntRedundancy,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
				}
			}

			if(info.isSetMismatchInfo()){
				// Only the local side of the mismatch info is reported. Each CVRID IP address is
				// added only when set, while the disk WWN is always added once mismatch info is
				// present.
				RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
				if(mismatchInfo.getPrimaryCvrid().isSetIpAddress()){
					al.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,mismatchInfo.getPrimaryCvrid().getIpAddress());
					// csmpVridIPAddress gets no placeholder above, so it is present in the list
					// only when the local primary CVRID carries an IP address.
					al.add(AttributeId.csmpVridIPAddress,mismatchInfo.getPrimaryCvrid().getIpAddress());
				}
				if(mismatchInfo.getBackupCvrid().isSetIpAddress())
					al.add(AttributeId.mismatchBackupCsmpVridIpAddr,mismatchInfo.getBackupCvrid().getIpAddress());
				if(mismatchInfo.getAdEnabledCvrid().isSetIpAddress())
					al.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,mismatchInfo.getAdEnabledCvrid().getIpAddress());
				al.add(AttributeId.mismatchDiskWwn,mismatchInfo.getDiskWwn());
			}
		}

		// add alarms only if not excluded
		if (isExcluded(reqGet.getFilter(), AttributeId.alarmsR1))
		{
			al.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
		}
		else
		{
			rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
			rpcDocument.addNewRpc().addNewShow().addNewAlarm();
			req = new SEMPProtocolRequest(rpcDocument);
			response = m_protocolAdapter.sendGet(req);

			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

			// A reply without an alarms element gives a NullAttributeValue, not an empty set. An
			// alarms element with no entries gives an empty set.
			if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms())
			{
				// Held in a HashSet, so alarms that AlarmR1 treats as equal are kept once.
				HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();

				for(int i = 0; i < replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); i++)
				{
					String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
					String slotNum = null;
					if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber())
						slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
					String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
					// An alarm without a slot number uses the two-argument AlarmR1 constructor,
					// not a null slot.
					if(slotNum == null)
						alarms.add(new AlarmR1(source, message));
					else
						alarms.add(new AlarmR1(source, slotNum, message));
				}
				al.add(AttributeId.alarmsR1, alarms);
			}
			else
			{
				al.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
			}


		}

		// Add the protocol adapter's own attributes
		al.addAll(m_protocolAdapter.getAttributes());

		// The managed object instance of the request is reused as the identity of the result,
		// together with the given name binding.
		retList.add(new ManagedObjectDetails(nb, reqGet.getManagedObjectInstance(), al));
	}

}
