/*
 * Reports the router chassis as an equipment holder whose attributes come from two SEMP round
 * trips. getObject sends a show-hardware-details request and copies chassis and mainboard fields.
 * It then calls getPost, which sends a show-hardware-post request and adds POST results to the
 * same attribute list. The static Meta extends the base equipment-holder metadata with these
 * hardware attributes, a name-binding mapping and the chassis holder type. The DN returned is the
 * requested one, unchanged.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class Chassis extends EquipmentHolder {

    // Class Attributes
    public static ManagedObjectMetadata Meta = InitializeMeta();

    // Class Static Attributes
    protected static final String ChassisHolderType = "chassis";

    /**
     * Starts from getBaseMeta(), so the inherited equipment-holder attributes, including
     * equipmentHolderType, are available to the steps below.
     */
    private static ManagedObjectMetadata InitializeMeta() {

        ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMeta());

        // The single mapping row ties "Fabric-Chassis" to the EquipmentHolder interface and the
        // equipmentHolderId attribute. Its last two slots are null.
        Object[][] nbMappings = new Object[][] {{
            "Fabric-Chassis", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null
        }};
        meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.productNumber,2));
        meta.add(newAttributeMetadata(AttributeId.revisionNumber,2));
        meta.add(newAttributeMetadata(AttributeId.serialNumber,2));
        meta.add(newAttributeMetadata(AttributeId.boardSerialNumber,2));
        meta.add(newAttributeMetadata(AttributeId.boardPartNumber,2));
        meta.add(newAttributeMetadata(AttributeId.biosVersion,2));
        meta.add(newAttributeMetadata(AttributeId.cpu1Version,2));
        meta.add(newAttributeMetadata(AttributeId.cpu2Version,2));
        meta.add(newAttributeMetadata(AttributeId.postStatus,2));
        meta.add(newAttributeMetadata(AttributeId.postOverallStatus,2));

        // This relies on the base metadata defining equipmentHolderType. Inserting at index 0
        // places "chassis" ahead of any facet values the base already lists.
        AttributeMetadata attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
        attrMeta.getFacetMetadata().add(0, ChassisHolderType); //first 

        return meta;
    }

    public Chassis(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /* Identify the Metadata for this IM Object Class type */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /* return IM ManagedObjects for requested names */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // The DN is checked against the name binding before either SEMP request is built.
        validateDefaultDN(request.getManagedObjectInstance(),nb);

        AttributeList attrList = new AttributeList();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();

        SEMPProtocolRequest semprequest = new SEMPProtocolRequest(document);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(semprequest);
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // Holder type and status are fixed values, not read from the reply, so every result
        // reports "chassis" and "acceptable".
        attrList.add(AttributeId.equipmentHolderType, ChassisHolderType);
        attrList.add(AttributeId.holderStatus, "acceptable");

        // Only the product number sits directly under the hardware node. The remaining fields come
        // from its mainboard child.
        attrList.add(AttributeId.productNumber,replyDocument.getRpcReply().getRpc().getShow().getHardware().getChassisProductNumber());
        attrList.add(AttributeId.revisionNumber,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getChassisRevision());
        attrList.add(AttributeId.serialNumber,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getChassisSerial());
        attrList.add(AttributeId.boardSerialNumber,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBoardSerial());
        attrList.add(AttributeId.boardPartNumber,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBoardPartnumber());
        attrList.add(AttributeId.biosVersion,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBiosVersion());
        attrList.add(AttributeId.cpu1Version,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpu1Version());
        attrList.add(AttributeId.cpu2Version,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpu2Version());
        // getPost appends its two POST attributes to attrList in place, so one getObject call
        // yields hardware and POST attributes together.
        getPost(request,nb,attrList);

        // The requested DN is used as-is rather than derived from the attributes.
        retList.add(new ManagedObjectDetails(nb,request.getManagedObjectInstance(),attrList));
    }

    /**
     * Fills attrList in place with the overall POST status and the platform POST status from a
     * show-hardware-post reply. It repeats the DN check, so it can also be called on its own with
     * the same request and name binding.
     */
    protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList) throws IMException {
        validateDefaultDN(request.getManagedObjectInstance(),nb);

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewPost();

        SEMPProtocolRequest semprequest = new SEMPProtocolRequest(document);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(semprequest);
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        attrList.add(AttributeId.postOverallStatus,replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getOverallStatus());
        attrList.add(AttributeId.postStatus,replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getPlatform().getPostStatus());
    }
}
