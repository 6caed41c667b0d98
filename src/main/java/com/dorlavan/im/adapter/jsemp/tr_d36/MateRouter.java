/*
 * Maps a router's mate-router (redundancy) settings onto SEMP RPC documents for the tr_d36 schema,
 * both for writing settings and for reading status. Attribute metadata is built once in the static
 * Meta field and shared by every instance. Create and set requests both go through
 * replaceMateRoutertAttrs, which sends one set RPC per attribute it finds. getObject sends a
 * single show-redundancy-detail RPC, gives every attribute a NullAttributeValue entry, then adds
 * whatever the reply carries. getObjectSummaries sends nothing and returns only the DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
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

import sempSchemaTrD36.RedundancyInfoType;
import sempSchemaTrD36.RedundancyMismatchInfoType;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * A JSEMPObject whose requests all go through the inherited m_protocolAdapter, with the
 * schema-specific documents built by IM_SEMPProtocolTRAdapterd36.newDocument.
 */
public class MateRouter
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.MateRouter {

    /**
     * Built once when the class is initialised and shared by every instance. getMetadata returns
     * it, and it is passed to nb.getDN when DNs are derived.
     */
    public static ManagedObjectMetadata Meta = initializeMeta();

    /**
     * Registers the same attribute ids, in the same order, that getObject later gives values to,
     * so an attribute added to one list must also be added to the other. Only vrrpVrid and
     * routerName get a schema type here, and they are the only two that replaceMateRoutertAttrs
     * writes.
     */
    private static ManagedObjectMetadata initializeMeta() {

        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The "0" registered here is the value getObject reports for mateRouterId, because that
        // attribute is never read from the router's reply.
        meta.add(newAttributeMetadata(AttributeId.mateRouterId, 2, "0"));

        meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));

        // a sample document is built only to obtain the schema types of the settable fields
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        // The VrrpVrid element must exist in the document before xgetVrid can return its XmlBeans
        // object, and that object's schemaType is recorded in the vrrpVrid metadata.
        document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);

        SchemaType vrrpType = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();

        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.vrrpVrid, 70, vrrpType);

        meta.add(attrMeta);

        // The MateRouterName element is created for the same reason, so that xgetName can give the
        // schema type for routerName.
        document.getRpc().getRedundancy().addNewMateRouterName().setName(" ");

        SchemaType routerNameType = document.getRpc().getRedundancy().getMateRouterName().xgetName().schemaType();

        meta.add(newAttributeMetadata(AttributeId.routerName, 70, routerNameType));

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

        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStIntPriority, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStIntActivity, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy, 2));

        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusSummary, 2));

        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusConfig, 2));

        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady, 2));

        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 2));

        meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 2));

        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady, 2));

        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy, 2));

        meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 2));

        meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 2));

        meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2));

        meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 2));

        return meta;
    }

    public MateRouter(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Create derives the new object's DN first, through the name binding, from the superior
     * instance and the request attributes. Then it pushes the writable attributes to the router
     * and returns the DN.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

        DistinguishedName dn =
            nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

        // Runs only after getDN has returned, so if deriving the DN throws, no set RPC has been
        // sent.
        replaceMateRoutertAttrs(dn, request.getAttributeList());

        return dn;
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

        // Only the replace attributes of the modification list are applied. Any other kind of
        // modification in the list is not read here.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();

        replaceMateRoutertAttrs(request.getManagedObjectInstance(), attrs);
    }

    /**
     * Handles vrrpVrid first and routerName second. An attribute missing from attrs is skipped,
     * and each one present yields its own document and its own sendSet call. If both are present
     * there are two round trips, and an IMException from the first stops the second from being
     * sent. A NullAttributeValue means clear, which builds the "no" form of the element. Any other
     * value is cast, Integer for the VRID and String for the name, so a value of another type
     * fails with ClassCastException. Example: attrs holding vrrpVrid=5 sends a Redundancy/VrrpVrid
     * element with vrid 5 and a Backup child.
     */
    public void replaceMateRoutertAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {

        Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);

        if (vrrpVrid != null) {

            if (vrrpVrid.getAttrValue() instanceof NullAttributeValue) {

                RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

                // The clear form nests VrrpVrid under No. The following line adds the Backup
                // child, just as the set branch does.
                document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
                document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewBackup();

                // When clearing, the value handed to sendSet alongside the attribute id is an
                // empty string rather than the NullAttributeValue.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, "");
            } else {

                RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

                // The Integer cast is unboxed into setVrid. getObject stores the VRID as an
                // Integer, so a value read there can be sent back through this path unchanged.
                document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid((Integer) vrrpVrid.getAttrValue());
                document.getRpc().getRedundancy().getVrrpVrid().addNewBackup();

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, vrrpVrid
                    .getAttrValue());
            }
        }

        Attribute mateRouterName = attrs.get(AttributeId.routerName);

        if (mateRouterName != null) {

            if (mateRouterName.getAttrValue() instanceof NullAttributeValue) {

                RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

                // Unlike the VRID, the mate router name is cleared and set without a Backup child.
                document.addNewRpc().addNewRedundancy().addNewNo().addNewMateRouterName();

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, "");
            } else {

                RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

                // The String cast matches the type getObject stores for routerName when the reply
                // carries it.
                document.addNewRpc().addNewRedundancy().addNewMateRouterName().setName(
                    (String) mateRouterName.getAttrValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, mateRouterName
                    .getAttrValue());
            }
        }
    }

    /**
     * Lists the object without asking the router for anything. The DN comes from the name binding
     * with a null attribute list, and the attribute list returned is empty.
     */
    @Override
    public void getObjectSummaries(
        IMGetRequest request,
        NameBinding nb,
        List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn =
            nb.getDN(request.getManagedObjectInstance(), null, Meta);

        AttributeList attrList = new AttributeList();

        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException {

        // The requested DN is checked before any RPC is sent, and is then used as given rather
        // than being re-derived through the name binding as in getObjectSummaries.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        DistinguishedName dn = request.getManagedObjectInstance();

        AttributeList attrList = new AttributeList();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        // One show-redundancy-detail request supplies every attribute that getObject reports.
        document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        // The response document is cast to RpcReplyDocument, so a reply of any other document type
        // fails here with ClassCastException.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // mateRouterId is always the metadata default and never a value from the reply.
        attrList.add(getMetadata().getAttributeMetadata(AttributeId.mateRouterId).getDefaultAttributeValue());
        // Each remaining id first gets NullAttributeValue, so attributes the reply leaves out
        // still appear in the result. Reply values are added for the same ids further down.
        attrList.add(AttributeId.routingIpInterfaceName, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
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

        // The mate router name is added only when the reply contains that element.
        if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetMateRouterName()) {

            attrList.add(AttributeId.routerName, replyDocument.getRpcReply().getRpc().getShow().getRedundancy()
                .getMateRouterName());
        }

        // Only the backup entry of the virtual routers is read. Its config supplies the routing
        // interface and the VRID. Its status supplies activity without a check, while VRRP status,
        // routing interface status and VRRP priority are each guarded by their own isSet check.
        if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetVirtualRouters()) {

            RedundancyInfoType redundancyInfo =
                replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getVirtualRouters().getBackup();

            attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());

            //default VRID is 0

            int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();

            // A non-positive VRID keeps the NullAttributeValue entry. For example, a reply VRID of
            // 0 leaves vrrpVrid null, while 12 adds Integer 12.
            if (vrrpVrid > 0) {

                attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
            }

            // Activity is read without an isSet check, so it is expected whenever the virtual
            // routers element is present.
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

            // Inside the detail element, the mate-reported priorities, activity status, SMRP
            // status and internal status children are read without isSet checks. Their presence is
            // assumed whenever detail is set.
            if (redundancyInfo.getStatus().isSetDetail()) {

                attrList.add(
                    AttributeId.matePrioritySummary,
                    redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
                attrList.add(
                    AttributeId.matePriorityCspf,
                    redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
                attrList.add(
                    AttributeId.matePriorityAdbHello,
                    redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
                attrList.add(
                    AttributeId.matePriorityVrrp,
                    redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());

                attrList.add(
                    AttributeId.activityStatusSummary,
                    redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
                // The operational status summary, redundancy config and message spool values all
                // come from the same OperationalStatus child of the activity status.
                attrList.add(
                    AttributeId.activityStatusRedundancy,
                    redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
                attrList
                    .add(
                        AttributeId.activityStRedundancyStConfig,
                        redundancyInfo
                            .getStatus()
                            .getDetail()
                            .getActivityStatus()
                            .getOperationalStatus()
                            .getRedundancyConfig());
                attrList.add(
                    AttributeId.activityStRedundancyStMsgSpool,
                    redundancyInfo
                        .getStatus()
                        .getDetail()
                        .getActivityStatus()
                        .getOperationalStatus()
                        .getMessageSpool());

                attrList.add(
                    AttributeId.activityStatusSmrp,
                    redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
                attrList.add(
                    AttributeId.activityStSmrpDbBuildStatus,
                    redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
                // Unlike its neighbours, which are added as their getters return them, the
                // database build percentage is passed through Long.valueOf before it is stored.
                attrList.add(
                    AttributeId.activityStSmrpDbBuildPercentage,
                    Long.valueOf(
                        redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
                attrList.add(
                    AttributeId.activityStSmrpDbSyncStatus,
                    redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());

                attrList.add(
                    AttributeId.activityStIntPriority,
                    redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
                attrList.add(
                    AttributeId.activityStIntActivity,
                    redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
                attrList.add(
                    AttributeId.activityStIntRedundancy,
                    redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());

                // The message spool summary and config are read whenever detail is present. The
                // finer readiness fields below depend on the statusIfEnabled element.
                attrList.add(
                    AttributeId.msgSpoolStatusSummary,
                    redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
                attrList.add(
                    AttributeId.msgSpoolStatusConfig,
                    redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());

                // When statusIfEnabled is absent, every message-spool readiness, disk-key and
                // contents-key attribute in this block keeps its NullAttributeValue entry.
                if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) {

                    attrList.add(
                        AttributeId.msgSpoolStatusCvridConfigReady,
                        redundancyInfo
                            .getStatus()
                            .getDetail()
                            .getMessageSpoolStatus()
                            .getStatusIfEnabled()
                            .getCvridConfigReady());
                    attrList.add(
                        AttributeId.msgSpoolStatusDiskContent,
                        redundancyInfo
                            .getStatus()
                            .getDetail()
                            .getMessageSpoolStatus()
                            .getStatusIfEnabled()
                            .getDiskContents());
                    attrList.add(
                        AttributeId.msgSpoolStDiskKeyPrimary,
                        redundancyInfo
                            .getStatus()
                            .getDetail()
                            .getMessageSpoolStatus()
                            .getStatusIfEnabled()
                            .getDiskKeyPrimary());
                    attrList.add(
                        AttributeId.msgSpoolStDiskKeyBackup,
                        redundancyInfo
                            .getStatus()
                            .getDetail()
                            .getMessageSpoolStatus()
                            .getStatusIfEnabled()
                            .getDiskKeyBackup());
                    attrList.add(
                        AttributeId.msgSpoolStatusDiskReady,
                        redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady());
                    attrList.add(
                        AttributeId.msgSpoolStatusFlashReady,
                        redundancyInfo
                            .getStatus()
                            .getDetail()
                            .getMessageSpoolStatus()
                            .getStatusIfEnabled()
                            .getFlashModuleReady());
                    attrList.add(
                        AttributeId.msgSpoolStatusPowerReady,
                        redundancyInfo
                            .getStatus()
                            .getDetail()
                            .getMessageSpoolStatus()
                            .getStatusIfEnabled()
                            .getPowerModuleReady());
                    attrList.add(
                        AttributeId.msgSpoolStatusAdmCardReady,
                        redundancyInfo
                            .getStatus()
                            .getDetail()
                            .getMessageSpoolStatus()
                            .getStatusIfEnabled()
                            .getAdmCardReady());
                    attrList.add(
                        AttributeId.msgSpoolStatusAdmContentReady,
                        redundancyInfo
                            .getStatus()
                            .getDetail()
                            .getMessageSpoolStatus()
                            .getStatusIfEnabled()
                            .getAdmContentsReady());
                    attrList.add(
                        AttributeId.msgSpoolStLocalContentsKey,
                        redundancyInfo
                            .getStatus()
                            .getDetail()
                            .getMessageSpoolStatus()
                            .getStatusIfEnabled()
                            .getLocalContentsKey());

                    attrList.add(
                        AttributeId.msgSpoolStMateContentsKey,
                        redundancyInfo
                            .getStatus()
                            .getDetail()
                            .getMessageSpoolStatus()
                            .getStatusIfEnabled()
                            .getMateContentsKey());

                    // Within statusIfEnabled, the router schema match is itself optional and has
                    // its own guard.
                    if (redundancyInfo
                        .getStatus()
                        .getDetail()
                        .getMessageSpoolStatus()
                        .getStatusIfEnabled()
                        .isSetRouterSchemaMatch()) {
                        attrList.add(
                            AttributeId.msgSpoolStRouterSchemaMatch,
                            redundancyInfo
                                .getStatus()
                                .getDetail()
                                .getMessageSpoolStatus()
                                .getStatusIfEnabled()
                                .getRouterSchemaMatch());
                    }

                    // The ADM datapath readiness is read without a guard of its own once
                    // statusIfEnabled is present.
                    attrList.add(
                        AttributeId.msgSpoolStatusAdmDatapathReady,
                        redundancyInfo
                            .getStatus()
                            .getDetail()
                            .getMessageSpoolStatus()
                            .getStatusIfEnabled()
                            .getAdmDatapathReady());
                }

                // Sits outside the statusIfEnabled check, so the internal message spool redundancy
                // is reported whenever detail is present.
                attrList.add(
                    AttributeId.msgSpoolStatusIntRedundancy,
                    redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
            }
        }

        // Only the values received from the mate are read from the mismatch info. Each of the
        // three VRID IP addresses is guarded by its own isSet check, while the disk WWN is read
        // unconditionally.
        if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetMismatchInfo()) {

            RedundancyMismatchInfoType mismatchInfo =
                replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getMismatchInfo().getReceivedFromMate();

            if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) {
                attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, mismatchInfo.getPrimaryCvrid().getIpAddress());
            }
            if (mismatchInfo.getBackupCvrid().isSetIpAddress()) {
                attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, mismatchInfo.getBackupCvrid().getIpAddress());
            }
            if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) {
                attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, mismatchInfo.getAdEnabledCvrid().getIpAddress());
            }
            attrList.add(AttributeId.mismatchDiskWwn, mismatchInfo.getDiskWwn());
        }

        // Appends exactly one entry to the caller's list and leaves any entries already there in
        // place.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

    }
}
