/*
 * Describes the chassis as a managed equipment holder and fetches its hardware details from the
 * router. Meta is built once from the equipment holder base metadata by adding a name binding,
 * eight hardware attributes and the chassis holder type. getObject sends a show hardware details
 * request and copies the reply's chassis and mainboard fields into one attribute list.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

public class Chassis extends EquipmentHolder {
    /**
     * Built when the class is initialised and shared by every instance through getMetadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * A compile-time constant, so it already holds its value when Meta's initializer above runs
     * InitializeMeta; a non-constant value here would still be null at that point.
     */
    protected static final String ChassisHolderType = "chassis";

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta());

        // Maps the Fabric-Chassis binding to the router EquipmentHolder class, keyed by
        // equipmentHolderId; the two trailing entries are left null.
        Object[][] nbMappings =
            new Object[][] {
                { "Fabric-Chassis", com.dorlavan.im.objects.router.EquipmentHolder.class,
                    AttributeId.equipmentHolderId, null, null }};
        meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.productNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.revisionNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.boardSerialNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.boardPartNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.biosVersion, 2));
        meta.add(newAttributeMetadata(AttributeId.cpu1Version, 2));
        meta.add(newAttributeMetadata(AttributeId.cpu2Version, 2));

        // Puts the chassis type at index 0 of the holder type's facet values, ahead of any values
        // inherited from the base metadata.
        AttributeMetadata attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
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
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        AttributeList attrList = new AttributeList();

        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        // Builds an rpc, show, hardware, details request; the reply's hardware section supplies
        // every attribute read below.
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Type and status are fixed values, not read from the reply; every other attribute comes
        // from the hardware section, most of them from its mainboard.
        attrList.add(AttributeId.equipmentHolderType, ChassisHolderType);
        attrList.add(AttributeId.holderStatus, "acceptable");

        attrList.add(AttributeId.productNumber, replyDocument.getRpcReply().getRpc().getShow().getHardware()
                .getChassisProductNumber());

        attrList.add(AttributeId.revisionNumber, replyDocument.getRpcReply().getRpc().getShow().getHardware()
                .getMainboard().getChassisRevision());

        attrList.add(AttributeId.serialNumber, replyDocument.getRpcReply().getRpc().getShow().getHardware()
                .getMainboard().getChassisSerial());
        attrList.add(AttributeId.boardSerialNumber, replyDocument.getRpcReply().getRpc().getShow().getHardware()
                .getMainboard().getBoardSerial());
        attrList.add(AttributeId.boardPartNumber, replyDocument.getRpcReply().getRpc().getShow().getHardware()
                .getMainboard().getBoardPartnumber());
        attrList.add(AttributeId.biosVersion, replyDocument.getRpcReply().getRpc().getShow().getHardware()
                .getMainboard().getBiosVersion());
        attrList.add(AttributeId.cpu1Version, replyDocument.getRpcReply().getRpc().getShow().getHardware()
                .getMainboard().getCpu1Version());
        attrList.add(AttributeId.cpu2Version, replyDocument.getRpcReply().getRpc().getShow().getHardware()
                .getMainboard().getCpu2Version());

        // Create the details object to add to the list to return.
        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
    }
}
