/*
 * Builds the managed-object view of a chassis for a SEMP adapter. Static metadata declares the
 * chassis attributes and name binding, and a get request is answered with two SEMP "show hardware"
 * queries, one for details and one for POST results. getObject fills an attribute list from the
 * details reply, passes that same list to getPost to append the POST values, and then wraps it
 * with the name binding and instance into one result entry. Both queries go through the protocol
 * adapter given at construction.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.impl.Cpu;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class Chassis extends EquipmentHolder {

    /**
     * Built once when the class initializes and shared by every instance through getMetadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    protected static final String ChassisHolderType = "chassis";

    /**
     * Starts from the parent holder's base metadata, maps the "Fabric-Chassis" binding to the
     * router EquipmentHolder type keyed by equipmentHolderId, and registers the eleven hardware
     * and POST attributes, each with the same second argument of 2.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMeta());

        Object[][] nbMappings = { { "Fabric-Chassis", com.dorlavan.im.objects.router.EquipmentHolder.class,
                AttributeId.equipmentHolderId, null, null }, };
        meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.productNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.revisionNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.boardSerialNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.boardPartNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.biosVersion, 2));
        meta.add(newAttributeMetadata(AttributeId.cpu1Version, 2));
        meta.add(newAttributeMetadata(AttributeId.cpu2Version, 2));
        meta.add(newAttributeMetadata(AttributeId.cpus, 2));
        meta.add(newAttributeMetadata(AttributeId.postStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.postOverallStatus, 2));

        AttributeMetadata attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
        // Inserting at index 0 puts "chassis" first among the holder-type facet values. This
        // relies on the base metadata already defining equipmentHolderType.
        attrMeta.getFacetMetadata().add(0, ChassisHolderType);

        return meta;
    }

    public Chassis(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

        // The instance is checked before any SEMP request is sent.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        AttributeList attrList = new AttributeList();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Builds the request path rpc/show/hardware/details, and the reply below is read along the
        // matching rpc-reply/rpc/show/hardware path.
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        attrList.add(AttributeId.equipmentHolderType, ChassisHolderType);
        // The holder status is set to the fixed value "acceptable" rather than read from the
        // reply.
        attrList.add(AttributeId.holderStatus, "acceptable");

        // Only the product number comes straight from the hardware element; the values that follow
        // come from its mainboard child.
        attrList.add(
                AttributeId.productNumber,
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getChassisProductNumber());
        attrList.add(
                AttributeId.revisionNumber,
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getChassisRevision());
        attrList.add(
                AttributeId.serialNumber,
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getChassisSerial());
        attrList.add(
                AttributeId.boardSerialNumber,
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBoardSerial());
        attrList.add(
                AttributeId.boardPartNumber,
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBoardPartnumber());
        attrList.add(
                AttributeId.biosVersion,
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBiosVersion());
        attrList.add(
                AttributeId.cpu1Version,
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpu1Version());
        attrList.add(
                AttributeId.cpu2Version,
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpu2Version());
        // A LinkedHashSet keeps the CPUs in reply order, and each Cpu is given its array index, so
        // a reply with three entries yields indices 0, 1 and 2. If the cpus element is absent, an
        // empty set is still added.
        Set<Cpu> cpus = new LinkedHashSet<Cpu>();
        if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpus() != null) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpus()
                    .sizeOfCpuArray();
            for (int i = 0; i < num; i++) {
                cpus.add(new Cpu(replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpus()
                        .getCpuArray(i), i));
            }
        }
        attrList.add(AttributeId.cpus, cpus);
        // Costs a second round trip to the device, and the POST values land in the same attribute
        // list as the detail values, so the caller gets a single combined entry.
        getPost(request, nb, attrList);
        // Each call appends exactly one entry to the caller's list.
        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));

    }

    /**
     * Repeats the DN check, so it can also be called on its own. It sends a separate
     * rpc/show/hardware/post query, then takes the overall status from the post element and the
     * platform status from its nested platform element.
     */
    protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList) throws IMException {

        validateDefaultDN(request.getManagedObjectInstance(), nb);
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewPost();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        attrList.add(AttributeId.postOverallStatus, replyDocument.getRpcReply().getRpc().getShow().getHardware()
                .getPost().getOverallStatus());
        attrList.add(AttributeId.postStatus, replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost()
                .getPlatform().getPostStatus());

    }

}
