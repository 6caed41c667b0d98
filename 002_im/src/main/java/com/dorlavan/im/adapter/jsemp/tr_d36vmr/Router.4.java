package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
import sempSchemaTrD36vmr.RedundancyInfoType;
import sempSchemaTrD36vmr.RedundancyMismatchInfoType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Builds the Router managed object from a series of SEMP "show" queries. Each query is sent as its
 * own request, built on a fresh RpcDocument, and the replies are mapped onto attribute ids.
 */
public class Router extends JSEMPObject implements
        com.dorlavan.im.objects.router.Router {
    /**
     * Fills one attribute list and adds exactly one ManagedObjectDetails to retList. The version,
     * clock, hostname, router-name and message-vpn queries are always sent. The authentication,
     * hardware, routing, redundancy and alarm queries are skipped when the request filter excludes
     * their gating attribute. Attributes that are skipped or absent from a reply carry
     * NullAttributeValue rather than being left out.
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        AttributeList attrList = new AttributeList();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // Code for building up the RPC document
        document.addNewRpc().addNewShow().addNewVersion();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        String currentLoad = ((RpcReplyDocument) response.getDocument())
                .getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
        attrList.add(AttributeId.version, currentLoad);

        int days = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
        int hours = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
        int mins = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
        int secs = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();
        // Total uptime in seconds. For example, 1 day 2 h 3 min 4 s gives 4 + 180 + 7200 + 86400 =
        // 93784. The sum is int arithmetic, so it stays in range only up to about 24855 days.
        int uptimeSecs = secs + mins*60 + hours*60*60 + days*60*60*24;
        attrList.add(AttributeId.uptime, new Integer(uptimeSecs));


        // A fresh document is built for every query so that each request carries a single show
        // element. The clock reply is read next because its timezone label is reused below for the
        // license dates.
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewClock();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        String tzString = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
        attrList.add(AttributeId.timezoneLabel, tzString);
        String tzOffset = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
        attrList.add(AttributeId.timezoneOffset, tzOffset);
        Calendar time = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
        // The reply's Calendar is stored as a java.util.Date.
        attrList.add(AttributeId.date, time.getTime());

        RpcReplyDocument reply = null;
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewHostname();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        reply = (RpcReplyDocument) response.getDocument();
        String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
        attrList.add(AttributeId.hostname, hostname);
        attrList.add(AttributeId.deferredHostname,
                reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());

        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewRouterName();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        reply = (RpcReplyDocument) response.getDocument();
        String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
        attrList.add(AttributeId.routerName, routerName);
        attrList.add(AttributeId.deferredRouterName,
                reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());
        boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
        attrList.add(AttributeId.mirrorHostname, mirrorHostname);
        attrList.add(AttributeId.deferredMirrorHostname,
                reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname());
        attrList.add(AttributeId.routerUniqueId,
                reply.getRpcReply().getRpc().getShow().getRouterName().getUniqueId());

        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // "*" asks for all message VPNs, but only the first vpn entry in the reply is read. A
        // reply with no vpn entry would fail at index 0.
        RpcDocument.Rpc.Show.MessageVpn vpn = document.addNewRpc().addNewShow().addNewMessageVpn();
	    vpn.setVpnName("*");
        vpn.addNewHostPlatform();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        reply = (RpcReplyDocument) response.getDocument();
        attrList.add(AttributeId.hostPlatform, reply.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getHostPlatform());
        String s = reply.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getHostLicense().getInstallDate();
        // License dates that contain "n/a" are upper-cased, so "n/a" becomes "N/A". Any other date
        // gets the clock's timezone label appended, for example "<date> <tz>". This depends on
        // tzString from the clock query above.
        attrList.add(AttributeId.licenseInstall, s.contains("n/a") ? s.toUpperCase() : s+" "+ tzString);
        s = reply.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getHostLicense().getExpiryDate();
        attrList.add(AttributeId.licenseExpiry, s.contains("n/a") ? s.toUpperCase() : s+" "+ tzString);
        
        // The authentication query is sent only when replaceDupClientConnection is wanted.
        // Otherwise the attribute is still present, carrying the null value.
        if (isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection)) {
            attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
        } else {
	        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewShow().addNewAuthentication();
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	        boolean replaceDupClientConn = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow()
	                .getAuthentication().getAuthentications().getReplaceDuplicateClientConnections();
            attrList.add(AttributeId.replaceDupClientConnection, replaceDupClientConn);
        }

        // Placeholders come first, so these attributes are always present even when excluded or
        // unset in the reply. The adds for the same ids below come after these and carry the read
        // values.
        attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.operationPowerSupplies, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.supportedBladeConfiguration, NullAttributeValue.onlyInstance);
        
        // supportedBladeConfiguration has no filter check of its own. It follows systemType.
        boolean excludePlatform = isExcluded(request.getFilter(), AttributeId.platform);
        boolean excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
        boolean excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
        boolean excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);
        
        // The hardware query is sent only if at least one of the four hardware-derived attributes
        // is wanted.
        if (!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies) {
            
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewShow().addNewHardware();
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	        RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getHardware();
        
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
                // The blade configuration is optional in the reply. When it is unset, the
                // placeholder null value stays.
                if (hardwareType.isSetSupportedBladeConfiguration()) {
                    attrList.add(AttributeId.supportedBladeConfiguration, hardwareType.getSupportedBladeConfiguration());				
                }                                                                    
            }
	        
        }
        // The routingInterface filter gates all routing attributes, including belongsToVrf.
        // belongsToVrf gets no placeholder and is added only when the routing query runs.
        if (isExcluded(request.getFilter(), AttributeId.routingInterface)) {
            attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.routingInterfaceEnabled, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.totNumConflictDestinations, NullAttributeValue.onlyInstance);
        } else {
           	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		    document.addNewRpc().addNewShow().addNewRouting();
		    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		    RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
		    
		    String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
            // Null, empty, and "N/A" in any case all mean no routing interface, which is reported
            // as the null value rather than a DN.
            if (routingIfName != null
                    && !routingIfName.equals("")
                    && !routingIfName.equalsIgnoreCase("N/A")) {
            	DistinguishedName routingIfDn = null;
            	// Any name containing the lowercase substring "lag" is taken as a LAG termination
            	// point. Every other name is taken as an Ethernet termination point. Both DNs are
            	// built under the requested router instance, keyed by interfaceId.
            	if (routingIfName.contains("lag")) {
            		routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, routingIfName);
            	}
            	else {
            		routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, routingIfName);
            	}
                attrList.add(AttributeId.routingInterface, routingIfDn);
            } else {
                attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
            }
           	attrList.add(AttributeId.routingInterfaceEnabled, replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled());
           	// The conflicting-destination count is stored boxed as a Long.
           	attrList.add(AttributeId.totNumConflictDestinations, new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
           	attrList.add(AttributeId.belongsToVrf, replyDocument.getRpcReply().getRpc().getShow().getRouting().getBelongsToVrf());
        }
        
        
        // Null placeholders for every redundancy attribute. Each one keeps the null value unless
        // the redundancy query below runs and the matching element is set.
        attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.redundancyStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyLastFailureReason, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyOperatingMode, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancySwitchoverMechanism, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyActiveStandbyRole, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyMateConnectViaAddr, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbLinkLastFailureReason, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbLinkLastFailureTime, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbHelloLastFailureReason, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbHelloLastFailureTime, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbHelloAvgLatency, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbHelloMaxLatency, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbHelloInterval, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbHelloTimeout, NullAttributeValue.onlyInstance);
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
        // The configStatus filter alone decides whether the redundancy query and the
        // redundancy-group population run. Excluding any other redundancy attribute does not skip
        // the query.
        if (!isExcluded(request.getFilter(), AttributeId.configStatus)) {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        	RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
        	RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
        	
        	// Every optional element is checked with isSet before it is read. A missing element
        	// keeps its placeholder.
        	if (info.isSetConfigStatus()) {
	        	attrList.add(AttributeId.configStatus, info.getConfigStatus());
	        }
        	if (info.isSetRedundancyStatus()) {
        	    attrList.add(AttributeId.redundancyStatus, info.getRedundancyStatus());
        	}
        	if (info.isSetLastFailureReason()) {
	       	    attrList.add(AttributeId.vmrRedundancyLastFailureReason, info.getLastFailureReason());
        	}
        	if (info.isSetOperatingMode()) {
	       	    attrList.add(AttributeId.vmrRedundancyOperatingMode, info.getOperatingMode());
        	}
        	if (info.isSetSwitchoverMechanism()) {
	       	    attrList.add(AttributeId.vmrRedundancySwitchoverMechanism, info.getSwitchoverMechanism());
        	}
        	if (info.isSetActiveStandbyRole()) {
	       	    attrList.add(AttributeId.vmrRedundancyActiveStandbyRole, info.getActiveStandbyRole());
        	}
        	if (info.isSetMateConnectViaAddr()) {
	       	    attrList.add(AttributeId.vmrRedundancyMateConnectViaAddr, info.getMateConnectViaAddr());
        	}
        	// The operStatus block is checked again below for the link/hello up flags. Both groups
        	// depend on the same element.
        	if (info.isSetOperStatus()) {
	       	    attrList.add(AttributeId.vmrRedundancyAdbLinkLastFailureReason, info.getOperStatus().getAdbLinkLastFailureReason());
	       	    attrList.add(AttributeId.vmrRedundancyAdbLinkLastFailureTime, info.getOperStatus().getAdbLinkLastFailureTime());
	       	    attrList.add(AttributeId.vmrRedundancyAdbHelloLastFailureReason, info.getOperStatus().getAdbHelloLastFailureReason());
	       	    attrList.add(AttributeId.vmrRedundancyAdbHelloLastFailureTime, info.getOperStatus().getAdbHelloLastFailureTime());
	       	    attrList.add(AttributeId.vmrRedundancyAdbHelloAvgLatency, info.getOperStatus().getAdbHelloAvgLatency());
	       	    attrList.add(AttributeId.vmrRedundancyAdbHelloMaxLatency, info.getOperStatus().getAdbHelloMaxLatency());
        	}
        	if (info.isSetAdbHelloInterval()) {
	       	    // The hello interval and timeout are widened to Long for the attribute values.
	       	    attrList.add(AttributeId.vmrRedundancyAdbHelloInterval, Long.valueOf(info.getAdbHelloInterval()));
        	}
        	if (info.isSetAdbHelloTimeout()) {
	       	    attrList.add(AttributeId.vmrRedundancyAdbHelloTimeout, Long.valueOf(info.getAdbHelloTimeout()));
        	}
        	if (info.isSetAutoRevert()) {
        	    attrList.add(AttributeId.autoRevert, info.getAutoRevert());
        	}
        	if (info.isSetRedundancyMode()) {
        	    attrList.add(AttributeId.redundancyMode, info.getRedundancyMode());
        	}
        	if (info.isSetMateRouterName()) {
        	    attrList.add(AttributeId.mateRouterName, info.getMateRouterName());
        	}
        	if (info.isSetOperStatus()) {
        	    attrList.add(AttributeId.opStatusAdbLinkUp, info.getOperStatus().getAdbLinkUp());
        	    attrList.add(AttributeId.opStatusAdbHelloUp, info.getOperStatus().getAdbHelloUp());
        	}
        	// Redundancy groups
        	populateRedundancyGroups(attrList);
	        // Virtual routers
            if (info.isSetVirtualRouters()) {
            	// Only the primary virtual-router entry is read.
            	RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();
            	attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
            	int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
            	// A VRID of zero or less leaves vrrpVrid as the null value.
            	if (vrrpVrid > 0) {		// Use only non-zero values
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
            	
            	// The mate-priority, activity-status and message-spool attributes all come from
            	// the optional detail element. Without it they all stay null.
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
            	    // The database build percentage is widened to Long.
            	    attrList.add(AttributeId.activityStSmrpDbBuildPercentage, Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
            	    attrList.add(AttributeId.activityStSmrpDbSyncStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
            	    attrList.add(AttributeId.activityStIntPriority, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
            	    attrList.add(AttributeId.activityStIntActivity, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
            	    attrList.add(AttributeId.activityStIntRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());
            	    attrList.add(AttributeId.msgSpoolStatusSummary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
            	    attrList.add(AttributeId.msgSpoolStatusConfig, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
            	    
            	    // These spool readiness fields exist only in the statusIfEnabled element. When
            	    // it is unset, all of them keep their null placeholders.
            	    if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) {
	            	    attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady());
	            	    attrList.add(AttributeId.msgSpoolStatusDiskContent, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
	            	    attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
	            	    attrList.add(AttributeId.msgSpoolStDiskKeyBackup, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
	            	    attrList.add(AttributeId.msgSpoolStatusDiskReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady());
	            	    attrList.add(AttributeId.msgSpoolStatusFlashReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady());
	            	    attrList.add(AttributeId.msgSpoolStatusPowerReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady());
	            	    attrList.add(AttributeId.msgSpoolStatusAdmCardReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady());
	            	    attrList.add(AttributeId.msgSpoolStatusAdmContentReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady());
	            	    attrList.add(AttributeId.msgSpoolStLocalContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
	            	    attrList.add(AttributeId.msgSpoolStMateContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
            	    	
	            	    // The schema-match flag is optional even inside statusIfEnabled.
	            	    if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch()) {
	            	    	attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch());
	            	    }
            	    	            	    
	            	    attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady());
            	    }
            	    
            	    attrList.add(AttributeId.msgSpoolStatusIntRedundancy, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
            	}
            }
            
            if (info.isSetMismatchInfo()) {
            	// Only the local side of the mismatch info is read.
            	RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
            	if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) {
            	    attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, mismatchInfo.getPrimaryCvrid().getIpAddress());
            	    // The primary CVRID address is also published as csmpVridIPAddress. That
            	    // attribute has no placeholder and appears only when the address is set.
            	    attrList.add(AttributeId.csmpVridIPAddress, mismatchInfo.getPrimaryCvrid().getIpAddress());
            	}
            	if (mismatchInfo.getBackupCvrid().isSetIpAddress()) {
            	    attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, mismatchInfo.getBackupCvrid().getIpAddress());
            	}
            	if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) {
            	    attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, mismatchInfo.getAdEnabledCvrid().getIpAddress());
            	}
            	// The disk WWN is added without an isSet check whenever mismatch info is present.
            	attrList.add(AttributeId.mismatchDiskWwn, mismatchInfo.getDiskWwn());
            }
        	
        }

        if (isExcluded(request.getFilter(), AttributeId.alarmsR1)) {
        	attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
        } else {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	document.addNewRpc().addNewShow().addNewAlarm();
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		    RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
		    // A reply without an alarms element is reported as the null value, not as an empty
		    // set.
		    if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()) {
		        // A HashSet is used, so alarm entries that are equal as AlarmR1 defines equality
		        // appear once.
		        HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
		        for (int i=0; i<replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); i++) {
		        	String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
		        	String slotNum = null;
		        	if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber()) {
		        		slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
		        	}
		        	String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
		        	
		        	// The slot number is optional. The two-argument AlarmR1 constructor is used
		        	// when it is absent, and the three-argument one when it is present.
		        	if (slotNum == null) {
			        	alarms.add(new AlarmR1(source, message));
			        } else {
			        	alarms.add(new AlarmR1(source, slotNum, message));
			        }
		        }
		        attrList.add(AttributeId.alarmsR1, alarms);
		    } else {
		    	attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
		    }
        }
        
        // The adapter-level attributes are appended after all router attributes have been added.
        attrList.addAll(m_protocolAdapter.getAttributes());
        // The result uses the requested managed object instance and the given name binding.
        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}
}
