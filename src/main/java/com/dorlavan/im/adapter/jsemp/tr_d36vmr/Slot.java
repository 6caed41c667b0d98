/*
 * Presents each slot of a hardware fabric as an equipment holder beneath that fabric, using the
 * hardware details show RPC. Both reads send the same request through the shared protocol adapter.
 * Fabrics and slots are numbered from 1 in DNs and converted to 0-based indexes into the reply
 * arrays. Listing yields only a position-based holder ID per slot, while a single lookup fills the
 * holder type, the slot number and a holder status of empty or acceptable derived from the card
 * data.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class Slot extends EquipmentHolder
{
    /**
     * Built on the base equipment holder metadata, so this class shares those attributes and adds
     * slot-specific ones.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();      

    /**
     * InitializeMeta inserts this first into the holder type facet values, and getObject reports
     * it as the holder type.
     */
    protected static final String SlotHolderType = "slot";

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta());
        // A single name binding row, letting a circuit pack be named under a slot by its
        // circuitPackId.
        Object[][] nbMappings = {
    			{"CircuitPack-Slot", com.dorlavan.im.objects.router.CircuitPack.class, AttributeId.circuitPackId, null, null}
            };
        meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);

        AttributeMetadata attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
        // Index 0 places "slot" ahead of any facet values already present for the holder type.
        attrMeta.getFacetMetadata().add(0, SlotHolderType);

        meta.add(newAttributeMetadata(AttributeId.slotNum, 2));
        return meta;
    }


    public Slot(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }



    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
                                      List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
        // The parent fabric's own name binding is looked up from the manager singleton, so its
        // equipmentHolderId can be read from the request DN.
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(request.getManagedObjectInstance());
        int fabricId = ((Integer)getDNAttribute(request.getManagedObjectInstance(), parentNB, AttributeId.equipmentHolderId)).intValue();
        // The fabric ID is 1-based. With two fabrics, ID 2 reads array element 1, while 0 or 3
        // falls outside the range and the method adds nothing rather than throwing.
        if ((fabricId > 0) && (fabricId <= numOfFabric))
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricId - 1);
            int numOfSlots = fabric.getSlotArray().length;
            for (int i=0; i<numOfSlots; i++)
            {
                AttributeList attrList = new AttributeList();
                // Slot IDs come from position, so the third slot in the reply gets ID 3 whatever
                // slot number it reports.
                attrList.add(AttributeId.equipmentHolderId, new Integer(i + 1));
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
                             List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        attrList.add(AttributeId.equipmentHolderType, SlotHolderType);
        // Both indexes are the DN's last two RDN values minus one; a DN for fabric 1, slot 4 gives
        // fabricIndex 0 and slotIndex 3.
        int fabricIndex = ((Integer)dn.getParent().getRDNValue()).intValue() - 1;
        int slotIndex = ((Integer)dn.getRDNValue()).intValue() - 1;

        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
        // The range check runs only when the reply has fabrics. With none, the next condition
        // stops at its first test, so no fabric index is read.
        if (numOfFabric > 0 && (fabricIndex < 0 || fabricIndex >= numOfFabric))
        {
            throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
        }
        // A fabric with no slots falls to the else branch, as does a reply with no fabrics.
        if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length > 0 &&
                        replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length > 0 )
        {
            try
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
                // Rejects slot positions outside this fabric's slot array before indexing into it.
                if ( slotIndex < 0 || slotIndex >= fabricInfo.sizeOfSlotArray())
                {
                    throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
                }
                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);

                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
                // If card type or NIC info is present, the status is acceptable unless the card
                // type reads empty in any letter case; if neither is present, it is empty. A slot
                // with only NIC info has no card type string, so equalsIgnoreCase receives null,
                // returns false and the slot counts as acceptable.
                if (slotInfo.isSetCardType() || slotInfo.isSetNicInfo())
                {
                    if ("empty".equalsIgnoreCase(slotInfo.getCardType()))
                        attrList.add(AttributeId.holderStatus, "empty");
                    else
                        attrList.add(AttributeId.holderStatus, "acceptable");
                }
                else
                    attrList.add(AttributeId.holderStatus, "empty");
            }
            catch (IndexOutOfBoundsException e)
            {
                // An IndexOutOfBoundsException while reading the slot is reported as the same
                // missing-object error.
                throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
            }

            // Only this branch adds a result to retList.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
        else
            attrList.add(AttributeId.holderStatus, "empty");
    }        
}
