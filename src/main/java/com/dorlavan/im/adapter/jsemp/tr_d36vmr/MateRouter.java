/*
 * Maps a mate-router managed object onto SEMP requests for one router platform schema. A static
 * metadata table lists the object's attributes, and every instance shares it. Create and set
 * requests resolve the target DN and then hand the attributes to a method with an empty body.
 * Summary requests return only the DN, with no attributes. getObject sends a single
 * show-redundancy-detail RPC through the inherited protocol adapter. It first sets every attribute
 * in that table to null or its default, then overwrites each value from whichever reply sections
 * are present.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RedundancyInfoType;
import sempSchemaTrD36vmr.RedundancyMismatchInfoType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * newAttributeMetadata, validateDefaultDN and m_protocolAdapter are not declared here, so they
 * come from JSEMPObject; the static initializer can only call newAttributeMetadata unqualified
 * because it is a static member there.
 */
public class MateRouter extends JSEMPObject implements com.dorlavan.im.objects.router.MateRouter
{
    /**
     * Built once when the class is initialised and shared by every instance; getMetadata returns
     * it, getObject reads the mateRouterId default from it, and each nb.getDN call receives it.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Registers 43 attributes, and getObject pre-fills exactly these 43 in the same order. An
     * attribute added here without a matching pre-fill line in getObject is simply absent from the
     * get result unless the reply supplies it.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Only mateRouterId gets a third argument, "0"; getObject fetches it back through
        // getDefaultAttributeValue, and no reply value ever replaces it.
        meta.add(newAttributeMetadata(AttributeId.mateRouterId,2,"0"));
        meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName,2));
        // build a sample document to obtain the schema types used for validation
        RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The vrid value only makes the element exist so that xgetVrid returns a typed node;
        // newAttributeMetadata receives that node's schema type, never the value, and the
        // throwaway document is dropped when the method returns.
        rpcDoc.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
        SchemaType schemaType = rpcDoc.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
        // Only vrrpVrid and routerName carry a schema type, and both pass 70 where every other
        // attribute passes 2.
        AttributeMetadata attrMetaData = newAttributeMetadata(AttributeId.vrrpVrid, 70, schemaType);
        meta.add(attrMetaData);
        // Like setVrid above, this value exists only so xgetName has a node to take the schema
        // type from; nothing here keeps the string.
        rpcDoc.getRpc().getRedundancy().addNewMateRouterName().setName(" ");
        schemaType = rpcDoc.getRpc().getRedundancy().getMateRouterName().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.routerName,70, schemaType));
        meta.add(newAttributeMetadata(AttributeId.activityStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 2));
        meta.add(newAttributeMetadata(AttributeId.matePrioritySummary, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityCspf, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityAdbHello, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityVrrp, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStatusSummary, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStatusRedundancy, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStConfig, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStatusSmrp, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage,2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus,2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntPriority,2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntActivity,2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusSummary,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusConfig,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady,2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy,2));
        meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 2));
        return meta;
    }
    
    
    
    /**
     * The adapter goes to the base class, and getObject later sends its request through it as
     * m_protocolAdapter.
     */
    public MateRouter(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static table, not a per-instance copy, so every MateRouter reports
     * identical metadata.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    /**
     * The DN comes from the name binding, using the superior instance and the request's attributes
     * checked against Meta. The attributes then go to replaceMateRoutertAttrs, whose body is
     * empty, so the DN is the only visible result and no SEMP request is built here.
     */
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException
    {
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),request.getAttributeList(),Meta); 
        AttributeList attrList = request.getAttributeList();
        replaceMateRoutertAttrs(dn,attrList);
        return dn;
    }

    /**
     * Only the replace part of the modification list is used, and the target is the request's
     * instance DN as given. Unlike getObject, nothing validates it against the name binding before
     * the call.
     */
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
        AttributeList attrList = request.getModificationList().getReplaceAttributes(); 
        replaceMateRoutertAttrs(request.getManagedObjectInstance(),attrList);
    }

    
    /**
     * Both performRequest overloads end here. With an empty body, a create or set finishes without
     * applying any attribute or throwing, whatever the list holds.
     */
    public void replaceMateRoutertAttrs(DistinguishedName dn, AttributeList attrList) throws IMException {
        // no operation here
    }

    /**
     * No SEMP call is made here. The DN is resolved with a null attribute list, and exactly one
     * entry is appended whose attribute list is empty.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException{
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),null,Meta);
        AttributeList attrList = new AttributeList();
        retList.add(new ManagedObjectDetails(nb,dn,attrList));
    }
   
    /**
     * Validation of the requested DN against the name binding runs before any request is sent.
     * After it, exactly one ManagedObjectDetails is appended to retList per call.
     */
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        validateDefaultDN(request.getManagedObjectInstance(),nb);
        DistinguishedName dn = request.getManagedObjectInstance(); 
        AttributeList attrList = new AttributeList();
        
        RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // Builds a single show-redundancy request with the detail child added; every getter chain
        // below assumes the reply mirrors this rpc/show/redundancy path.
        rpcDoc.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
        // The response document is cast directly; anything other than an RpcReplyDocument fails
        // here with a ClassCastException before any attribute is read.
        SEMPProtocolResponse semResp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpcDoc));        
        RpcReplyDocument rpcReplyDoc = (RpcReplyDocument)semResp.getDocument();
    
        // start with every attribute null; values present in the reply overwrite them below
        attrList.add(getMetadata().getAttributeMetadata(AttributeId.mateRouterId).getDefaultAttributeValue());
        attrList.add(AttributeId.routingIpInterfaceName,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vrrpVrid,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.routerName,NullAttributeValue.onlyInstance);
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
        
        // The rpc-reply, rpc, show and redundancy elements are read without checks and must be
        // present; only their optional children are tested with isSet before use.
        if (rpcReplyDoc.getRpcReply().getRpc().getShow().getRedundancy().isSetMateRouterName()) {
            attrList.add(AttributeId.routerName,rpcReplyDoc.getRpcReply().getRpc().getShow().getRedundancy().getMateRouterName());
        }
        
        // Of the virtual-router entries, only the backup one is read. Its routing interface and
        // activity status are taken unconditionally once the virtual-routers element is set.
        if (rpcReplyDoc.getRpcReply().getRpc().getShow().getRedundancy().isSetVirtualRouters()) {
            RedundancyInfoType redundancyBackup = rpcReplyDoc.getRpcReply().getRpc().getShow().getRedundancy().getVirtualRouters().getBackup();
            attrList.add(AttributeId.routingIpInterfaceName,redundancyBackup.getConfig().getRoutingInterface());
            // A vrid of 0 or below is skipped and the attribute stays null; for example, 0 leaves
            // NullAttributeValue while 5 is stored as Integer 5.
            int vrrpVrid = redundancyBackup.getConfig().getVrrpVrid();
            if (vrrpVrid > 0) {
                attrList.add(AttributeId.vrrpVrid,new Integer(vrrpVrid));
            }
            // Activity is read directly, while the VRRP state, routing-interface state and VRRP
            // priority below are each optional and stay null when missing.
            attrList.add(AttributeId.activityStatus, redundancyBackup.getStatus().getActivity());
            if (redundancyBackup.getStatus().isSetVrrp()) {
                attrList.add(AttributeId.vrrpStatus, redundancyBackup.getStatus().getVrrp());
            }
            if (redundancyBackup.getStatus().isSetRoutingInterface()) {
                attrList.add(AttributeId.routingInterfaceStatus, redundancyBackup.getStatus().getRoutingInterface());
            }
            if (redundancyBackup.getStatus().isSetVrrpPriority()) {
                attrList.add(AttributeId.vrrpPriority, redundancyBackup.getStatus().getVrrpPriority()); 
            }
            // Once detail is set, every priority, activity and spool field below is read without
            // further checks except statusIfEnabled and routerSchemaMatch. The intermediate
            // elements, such as priorityReportedByMate, are therefore assumed present.
            if (redundancyBackup.getStatus().isSetDetail()) {
                attrList.add(AttributeId.matePrioritySummary, redundancyBackup.getStatus().getDetail().getPriorityReportedByMate().getSummary());
                attrList.add(AttributeId.matePriorityCspf, redundancyBackup.getStatus().getDetail().getPriorityReportedByMate().getCspf());
                attrList.add(AttributeId.matePriorityAdbHello, redundancyBackup.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
                attrList.add(AttributeId.matePriorityVrrp, redundancyBackup.getStatus().getDetail().getPriorityReportedByMate().getVrrp());
                attrList.add(AttributeId.activityStatusSummary, redundancyBackup.getStatus().getDetail().getActivityStatus().getSummary());
                attrList.add(AttributeId.activityStatusRedundancy, redundancyBackup.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
                attrList.add(AttributeId.activityStRedundancyStConfig, redundancyBackup.getStatus().getDetail().getActivityStatus().getOperationalStatus().getRedundancyConfig());
                attrList.add(AttributeId.activityStRedundancyStMsgSpool, redundancyBackup.getStatus().getDetail().getActivityStatus().getOperationalStatus().getMessageSpool());
                attrList.add(AttributeId.activityStatusSmrp, redundancyBackup.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
                attrList.add(AttributeId.activityStSmrpDbBuildStatus, redundancyBackup.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
                // Only this value is wrapped with Long.valueOf; the fields around it are added
                // exactly as their getters return them.
                attrList.add(AttributeId.activityStSmrpDbBuildPercentage, Long.valueOf(redundancyBackup.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
                attrList.add(AttributeId.activityStSmrpDbSyncStatus, redundancyBackup.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
                attrList.add(AttributeId.activityStIntPriority,redundancyBackup.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
                attrList.add(AttributeId.activityStIntActivity,redundancyBackup.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
                attrList.add(AttributeId.activityStIntRedundancy,redundancyBackup.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());
                attrList.add(AttributeId.msgSpoolStatusSummary, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getSummary());
                attrList.add(AttributeId.msgSpoolStatusConfig, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
                // statusIfEnabled is optional. When it is absent, the thirteen spool-readiness
                // attributes up to admDatapathReady keep their null pre-fill, while the internal
                // redundancy value below is still read.
                if (redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) {
                    attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady());
                    attrList.add(AttributeId.msgSpoolStatusDiskContent, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
                    attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
                    attrList.add(AttributeId.msgSpoolStDiskKeyBackup, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
                    attrList.add(AttributeId.msgSpoolStatusDiskReady, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady());
                    attrList.add(AttributeId.msgSpoolStatusFlashReady, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady());
                    attrList.add(AttributeId.msgSpoolStatusPowerReady, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady());
                    attrList.add(AttributeId.msgSpoolStatusAdmCardReady, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady());
                    attrList.add(AttributeId.msgSpoolStatusAdmContentReady, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady());
                    attrList.add(AttributeId.msgSpoolStLocalContentsKey, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
                    attrList.add(AttributeId.msgSpoolStMateContentsKey, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
                    // routerSchemaMatch is optional even inside statusIfEnabled, so it alone can
                    // stay null while the other twelve are filled.
                    if(redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch()) {
                        attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch());
                    }
                    attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady());
                }
                // This value sits outside the statusIfEnabled check, so it is filled whenever
                // detail is set.
                attrList.add(AttributeId.msgSpoolStatusIntRedundancy, redundancyBackup.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
            }
        }
        
        // Only the values received from the mate are read. Each of the three CVRID IP addresses is
        // optional, but the disk WWN is read unconditionally, and so are the primary, backup and
        // AD-enabled CVRID elements themselves.
        if (rpcReplyDoc.getRpcReply().getRpc().getShow().getRedundancy().isSetMismatchInfo()) { 
            RedundancyMismatchInfoType receivedFromMate = rpcReplyDoc.getRpcReply().getRpc().getShow().getRedundancy().getMismatchInfo().getReceivedFromMate();
            if (receivedFromMate.getPrimaryCvrid().isSetIpAddress()) {
                attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, receivedFromMate.getPrimaryCvrid().getIpAddress());
            }
            if (receivedFromMate.getBackupCvrid().isSetIpAddress()) {
                attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, receivedFromMate.getBackupCvrid().getIpAddress());
            }
            if (receivedFromMate.getAdEnabledCvrid().isSetIpAddress()) {
                attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, receivedFromMate.getAdEnabledCvrid().getIpAddress());
            }
            attrList.add(AttributeId.mismatchDiskWwn, receivedFromMate.getDiskWwn());
        }
        
        // The DN is the request's own instance, already checked by validateDefaultDN, rather than
        // one derived through nb.getDN as in getObjectSummaries.
        retList.add(new ManagedObjectDetails(nb,dn,attrList));
    }    
}
