package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
import sempSchemaTrD36m1.RedundancyInfoType;
import sempSchemaTrD36m1.RedundancyMismatchInfoType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Router managed object for this SEMP schema level. Each get issues a series of SEMP show requests
 * and returns one ManagedObjectDetails built from the replies.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
  /**
   * Builds the router's attributes (version, uptime, clock, hostname, router name,
   * hardware, routing, redundancy and alarms) from SEMP show requests.
   */
  @Override
  public void getObject( IMGetRequest request,
        NameBinding nb,
        List<ManagedObjectDetails> retList ) throws IMException
  {
    // Attributes accumulate here across all the queries below. Placeholders set early are replaced
    // by later adds of the same id.
    AttributeList attrList = new AttributeList();

    RpcDocument document;        
    SEMPProtocolResponse response;

    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewVersion();
    response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));
    String currentLoad = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
            .getVersion().getCurrentLoad();
    attrList.add( AttributeId.version, currentLoad );

     // The uptime fields come from the same version reply as the current load, so no further
     // request is made. Version and uptime are always fetched and are not subject to the request
     // filter.
     int days = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
        .getVersion().getUptime().getDays();

     int hours = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
              .getVersion().getUptime().getHours();

     int mins = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
              .getVersion().getUptime().getMins();
              
     int secs = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
              .getVersion().getUptime().getSecs();
              
     // Uptime is flattened to seconds in int arithmetic. For example, 1 day, 2 hours, 3 minutes
     // and 4 seconds gives 4 + 180 + 7200 + 86400 = 93784. Above about 24855 days the sum passes
     // Integer.MAX_VALUE and wraps negative.
     int uptimeSecs = secs +
     mins*60 +
     hours*60*60 +
     days*60*60*24;
              

    attrList.add( AttributeId.uptime, new Integer(uptimeSecs));

     document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
     document.addNewRpc().addNewShow().addNewClock();
     response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));
     String tzString = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
              .getClock().getTimezone();
     attrList.add( AttributeId.timezoneLabel, tzString);
              
     // The timezone offset and the time are read from the same clock reply as the label, so all
     // three are taken at once.
     String tzOffset = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
              .getClock().getTimezoneOffset();
     attrList.add( AttributeId.timezoneOffset, tzOffset);
              
     Calendar time = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
              .getClock().getTime();
     // The reply's Calendar is converted to a Date before being stored.
     attrList.add( AttributeId.date, time.getTime());
     
     // reply is reassigned for each request that follows. It always refers to the most recent
     // response.
     RpcReplyDocument reply = null;
     
     document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
     document.addNewRpc().addNewShow().addNewHostname();
     response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));
     
     reply = (RpcReplyDocument)response.getDocument();
     String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
     attrList.add( AttributeId.hostname, hostname);
     
     // The deferred hostname comes from the same hostname reply.
     attrList.add( AttributeId.deferredHostname, reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());
     
     document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
     document.addNewRpc().addNewShow().addNewRouterName();
     response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));
     
     reply = (RpcReplyDocument)response.getDocument();
     String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
     attrList.add( AttributeId.routerName, routerName);
     
     // The deferred router name and both mirroring flags come from the one router-name reply.
     attrList.add( AttributeId.deferredRouterName, reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());
     
     boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
     attrList.add( AttributeId.mirrorHostname, Boolean.valueOf(mirrorHostname));
     
     attrList.add( AttributeId.deferredMirrorHostname, Boolean.valueOf(reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname()) );

     // An excluded attribute is still reported, as N/A, so the returned list always carries the
     // key. Only the authentication request is skipped.
     if (isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection))
     {
       attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
     }
     else
     {
       document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
       document.addNewRpc().addNewShow().addNewAuthentication();
       response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));
      
       boolean replaceDupClientConn = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getReplaceDuplicateClientConnections();
       attrList.add( AttributeId.replaceDupClientConnection, Boolean.valueOf(replaceDupClientConn));
     }

     // Initialise the hardware attributes to N/A. These will be overwritten if we can retrieve these information from agent.
     attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
     attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
     attrList.add(AttributeId.operationPowerSupplies, NullAttributeValue.onlyInstance);
     attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
     attrList.add(AttributeId.supportedBladeConfiguration, NullAttributeValue.onlyInstance);

     // One hardware request serves all four flags and is sent if any of them is wanted.
     // supportedBladeConfiguration has no flag of its own. It follows systemType, so excluding
     // systemType leaves it at N/A even when the reply carries it.
     boolean excludePlatform = isExcluded(request.getFilter(), AttributeId.platform);
     boolean excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
     boolean excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
     boolean excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);
     if(!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies){
       document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
       document.addNewRpc().addNewShow().addNewHardware();
       response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));
       RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getHardware();
       if(!excludePlatform){
         attrList.add(AttributeId.platform, hardwareType.getPlatform());
       }
       if(!excludePowerRedundancy){
         attrList.add(AttributeId.powerRedundancyStatus, hardwareType.getPowerRedundancy().getPowerRedundancyConfig());
       }
       if(!excludePowerSupplies){
         attrList.add(AttributeId.operationPowerSupplies, hardwareType.getPowerRedundancy().getOperationalPowerSupplies());
       }
       if(!excludeSystemType){
         attrList.add(AttributeId.systemType, hardwareType.getSystemType());
         // Supported blade configuration is optional in the reply.
         if(hardwareType.isSetSupportedBladeConfiguration()){
           attrList.add(AttributeId.supportedBladeConfiguration, Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
         }
       }
     }
     
     // One filter entry, routingInterface, governs three attributes. When it is excluded,
     // routingInterfaceEnabled and totNumConflictDestinations are also set to N/A and no routing
     // request is sent.
     if (isExcluded(request.getFilter(), AttributeId.routingInterface))
     {
       attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
       attrList.add(AttributeId.routingInterfaceEnabled, NullAttributeValue.onlyInstance);
       attrList.add(AttributeId.totNumConflictDestinations, NullAttributeValue.onlyInstance);
     }
     else
     {
       document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
       document.addNewRpc().addNewShow().addNewRouting();
       response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));

       RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
       
       String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
       // Only add a DN when a real interface name is reported.
       if(routingIfName != null && !routingIfName.equals("") && !routingIfName.equalsIgnoreCase("N/A")){
         DistinguishedName routingIfDn = null;
         // A case-sensitive "lag" anywhere in the name selects a LAG termination point. Every
         // other name becomes an Ethernet termination point under the same managed object
         // instance.
         if(routingIfName.contains("lag")){
           routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, routingIfName);
         }
         else {
           routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, routingIfName);
         }
         attrList.add( AttributeId.routingInterface, routingIfDn);
       }
       else {
         attrList.add( AttributeId.routingInterface, NullAttributeValue.onlyInstance);
       }
       attrList.add(AttributeId.routingInterfaceEnabled, 
                    Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting()
                                .getRoutingEnabled()));
              
       // The conflicting-destination count is stored as a Long.
       attrList.add(AttributeId.totNumConflictDestinations,
                     new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
     }

     // Initialise redundancy attributes to N/A. These will be overwritten if we can retrieve them from agent.
     attrList.add( AttributeId.configStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.redundancyStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.autoRevert, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.redundancyMode, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.mateRouterName, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.opStatusAdbLinkUp, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.opStatusAdbHelloUp, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.routingIpInterfaceName, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.vrrpStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.routingInterfaceStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.vrrpPriority, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.matePrioritySummary, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.matePriorityCspf, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.matePriorityAdbHello, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.matePriorityVrrp, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStatusSummary, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStatusRedundancy, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStRedundancyStConfig, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStRedundancyStMsgSpool, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStatusSmrp, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStSmrpDbBuildStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStSmrpDbBuildPercentage, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStSmrpDbSyncStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStIntPriority, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStIntActivity, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStIntRedundancy, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusSummary, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusConfig, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusDiskContent, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStDiskKeyPrimary, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStDiskKeyBackup, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusDiskReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusAdmDatapathReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusIntRedundancy, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.mismatchPrimaryCsmpVridIpAddr, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.mismatchBackupCsmpVridIpAddr, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.mismatchAdEnabledCsmpVridIpAddr, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.mismatchDiskWwn, NullAttributeValue.onlyInstance);

     // Only the configStatus filter decides whether the redundancy detail request is sent.
     // Excluding any other redundancy attribute on its own does not skip the request. Excluding
     // configStatus leaves every redundancy and mismatch attribute at the N/A set above.
     if(!isExcluded(request.getFilter(), AttributeId.configStatus)) {
       document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
       document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
       response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));

       RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
       RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
       // Each redundancy element is optional in the reply. A missing element leaves its attribute
       // at the N/A default set above rather than dropping it.
       if (info.isSetConfigStatus())
       {
         attrList.add( AttributeId.configStatus, info.getConfigStatus());
       }
       if (info.isSetRedundancyStatus())
       {
         attrList.add( AttributeId.redundancyStatus, info.getRedundancyStatus());
       }
       if (info.isSetAutoRevert())
       {
         attrList.add( AttributeId.autoRevert, Boolean.valueOf(info.getAutoRevert()));
       }
       if (info.isSetRedundancyMode())
       {
         attrList.add( AttributeId.redundancyMode, info.getRedundancyMode());
       }
       if (info.isSetMateRouterName())
       {
         attrList.add( AttributeId.mateRouterName, info.getMateRouterName());
       }
       if (info.isSetOperStatus())
       {
         attrList.add( AttributeId.opStatusAdbLinkUp, Boolean.valueOf(info.getOperStatus().getAdbLinkUp()));
         attrList.add( AttributeId.opStatusAdbHelloUp, Boolean.valueOf(info.getOperStatus().getAdbHelloUp()));
       }
       if (info.isSetVirtualRouters())
       {
         // Only the primary virtual router is read. The backup entry in the same reply is never
         // looked at.
         RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();
         attrList.add( AttributeId.routingIpInterfaceName, 
                       redundancyInfo.getConfig().getRoutingInterface());
              
         // Only a positive vrid is reported as configured.
         int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
         if (vrrpVrid > 0) {
           attrList.add( AttributeId.vrrpVrid, new Integer(vrrpVrid));
         }

         attrList.add( AttributeId.activityStatus, 
                       redundancyInfo.getStatus().getActivity());
         if (redundancyInfo.getStatus().isSetVrrp())
         {
           attrList.add( AttributeId.vrrpStatus, 
                         redundancyInfo.getStatus().getVrrp());
         }
         if (redundancyInfo.getStatus().isSetRoutingInterface())
         {
           attrList.add( AttributeId.routingInterfaceStatus, 
                         redundancyInfo.getStatus().getRoutingInterface());
         }
         if (redundancyInfo.getStatus().isSetVrrpPriority())
         {
           attrList.add( AttributeId.vrrpPriority, 
                         redundancyInfo.getStatus().getVrrpPriority());
         }
         
         // Once the detail element is present, its priority, activity and message spool children
         // are read without isSet checks. Only statusIfEnabled and routerSchemaMatch are treated
         // as optional below.
         if (redundancyInfo.getStatus().isSetDetail())
         {
           attrList.add( AttributeId.matePrioritySummary, 
                         redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
           attrList.add( AttributeId.matePriorityCspf, 
                         redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
           attrList.add( AttributeId.matePriorityAdbHello, 
                         redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
           attrList.add( AttributeId.matePriorityVrrp, 
                         redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());

           attrList.add( AttributeId.activityStatusSummary, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
           attrList.add( AttributeId.activityStatusRedundancy, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
           attrList.add( AttributeId.activityStRedundancyStConfig, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getRedundancyConfig());
           attrList.add( AttributeId.activityStRedundancyStMsgSpool, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getMessageSpool());
           attrList.add( AttributeId.activityStatusSmrp, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
           attrList.add( AttributeId.activityStSmrpDbBuildStatus, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
           // The DB build percentage is boxed as a Long.
           attrList.add( AttributeId.activityStSmrpDbBuildPercentage, 
                         Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
           attrList.add( AttributeId.activityStSmrpDbSyncStatus, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());           
           attrList.add( AttributeId.activityStIntPriority, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
           attrList.add( AttributeId.activityStIntActivity, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
           attrList.add( AttributeId.activityStIntRedundancy, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());

           attrList.add( AttributeId.msgSpoolStatusSummary, 
                         redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
           attrList.add( AttributeId.msgSpoolStatusConfig, 
                         redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
           // When statusIfEnabled is absent, the twelve attributes guarded here stay N/A.
           // msgSpoolStatusIntRedundancy below is outside this guard and is still read.
           if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()){
              attrList.add( AttributeId.msgSpoolStatusCvridConfigReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
              attrList.add( AttributeId.msgSpoolStatusDiskContent, 
                            redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
              attrList.add( AttributeId.msgSpoolStDiskKeyPrimary, 
                            redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
              attrList.add( AttributeId.msgSpoolStDiskKeyBackup, 
                            redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
              attrList.add( AttributeId.msgSpoolStatusDiskReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
              attrList.add( AttributeId.msgSpoolStatusFlashReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
              attrList.add( AttributeId.msgSpoolStatusPowerReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
              attrList.add( AttributeId.msgSpoolStatusAdmCardReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
              attrList.add( AttributeId.msgSpoolStatusAdmContentReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
              attrList.add( AttributeId.msgSpoolStLocalContentsKey, 
                            redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
              attrList.add( AttributeId.msgSpoolStMateContentsKey, 
                            redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
              if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch())
              {
                attrList.add( AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
              }
              attrList.add( AttributeId.msgSpoolStatusAdmDatapathReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
           }
           attrList.add( AttributeId.msgSpoolStatusIntRedundancy, 
                         redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
         }
       }
       if (info.isSetMismatchInfo())
       {
         // Only the local mismatch entry is read. Each CVRID address is added only when set, but
         // the disk WWN is added unconditionally once mismatch info exists.
         RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
         if (mismatchInfo.getPrimaryCvrid().isSetIpAddress())
         {
           attrList.add( AttributeId.mismatchPrimaryCsmpVridIpAddr, mismatchInfo.getPrimaryCvrid().getIpAddress());
           // The primary CVRID address is also copied into csmpVridIPAddress. That attribute gets
           // no N/A default in this method, so here it is added only when the primary address is
           // present.
           attrList.add(AttributeId.csmpVridIPAddress, mismatchInfo.getPrimaryCvrid().getIpAddress());
         }
         if (mismatchInfo.getBackupCvrid().isSetIpAddress())
         {
           attrList.add( AttributeId.mismatchBackupCsmpVridIpAddr, mismatchInfo.getBackupCvrid().getIpAddress());
         }
         if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress())
         {
           attrList.add( AttributeId.mismatchAdEnabledCsmpVridIpAddr, mismatchInfo.getAdEnabledCvrid().getIpAddress());
         }
         attrList.add( AttributeId.mismatchDiskWwn, mismatchInfo.getDiskWwn());
       }
     } 

     // Set the alarms.
     if (isExcluded(request.getFilter(), AttributeId.alarmsR1))
     {
       attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
     }
     else
     {
       document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
       document.addNewRpc().addNewShow().addNewAlarm();
       response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));

       RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
       // A reply with no alarms element yields N/A rather than an empty set. An alarms element
       // with zero entries yields an empty set.
       if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms())
       {
         // The alarms are collected in a HashSet, so the order of the reply's alarm array is not
         // kept.
         HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
         for (int i=0; i<replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); ++i)
         {
           String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
           String slotNum = null;
           if( replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber() )
           {
             slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
           }
           String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
           // The slot number is optional per alarm. Alarms without one use the two-argument
           // constructor, so no null slot is passed in.
           if( slotNum == null )
           {
             alarms.add(new AlarmR1(source, message));
           }
           else
           {
             alarms.add(new AlarmR1(source, slotNum, message));
           }
         }
         attrList.add(AttributeId.alarmsR1, alarms);
       }
       else
       {
         attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
       }
     }

     // The protocol adapter's own attributes are added after all the router attributes gathered
     // above.
     attrList.addAll(m_protocolAdapter.getAttributes());
     
     // Exactly one entry is appended per call. retList is not cleared, so earlier entries stay in
     // place.
     retList.add( new ManagedObjectDetails( nb, request.getManagedObjectInstance(), attrList ) );
  }

}
