/*
 * Builds managed-object entries for the slots of one fabric from a single show-hardware-details
 * SEMP reply per call. Listing takes the fabric number from the parent DN and emits one DN per
 * slot in that fabric, holding only equipmentHolderId. A single get recovers fabric and slot
 * positions from the DN, checks them against the reply, and fills holder type, slot number and
 * holder status. Out-of-range positions yield an empty list when listing but
 * NoSuchObjectInstanceException when getting one object.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;
import sempSchemaV5_0.SLOTPARAM;

/**
 * Equipment holder for a slot within a fabric. DN ids are 1-based positions in the hardware reply.
 */
public class Slot extends EquipmentHolder
{
    /**
     * Built once at class load and returned by getMetadata for every instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    protected final static String SlotHolderType = "slot";

    /**
     * Starts from the base equipment-holder metadata and then adds the slot-specific parts, so
     * base attributes are present before equipmentHolderType is looked up.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMeta());

        // One name-binding row labelled CircuitPack-Slot, naming CircuitPack by circuitPackId,
        // registered under the EquipmentHolder interface.
        Object[][] nbTable = {
                { "CircuitPack-Slot", com.dorlavan.im.objects.router.CircuitPack.class, AttributeId.circuitPackId, null, null}};
        meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbTable);

        // override EH Type, with 'supported value' = 'slot'
        AttributeMetadata ehTypeMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
        // "slot" is inserted at the front of the supported values of equipmentHolderType.
        ehTypeMeta.getFacetMetadata().add(0, SlotHolderType);
        
        // slotNum takes its value type from the generated SLOTPARAM schema type.
        meta.add(newAttributeMetadata(AttributeId.slotNum, 2, SLOTPARAM.type));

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
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {        
        // compose a HardwareInfo query request message
        RpcDocument queryMsg = IM_SEMPProtocolAdapterv5_0.newDocument();
        queryMsg.addNewRpc().addNewShow().addNewHardware().addNewDetails();  
        SEMPProtocolResponse sempRespMsg = m_protocolAdapter.sendGet(new SEMPProtocolRequest(queryMsg));
        
        RpcReplyDocument rpcReplyDoc = (RpcReplyDocument)sempRespMsg.getDocument();
        // The fabric count bounds the fabric number taken from the parent DN.
        int numOfFabric = rpcReplyDoc.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
        
        NameBinding parentNb = IMManager.onlyInstance.getNameBinding(request.getManagedObjectInstance());
        // The parent's equipmentHolderId must be an Integer, or the cast fails.
        int fabricSlotNum = ((Integer)getDNAttribute(request.getManagedObjectInstance(), parentNb, AttributeId.equipmentHolderId)).intValue();
        
        // A fabric number of zero, a negative one or one past the count gives no entries rather
        // than an error. For example, fabric 3 with 2 fabrics in the reply returns an empty list.
        if (fabricSlotNum <= 0 || fabricSlotNum > numOfFabric)
        {
            return;// return empty list                                  
        }
        else
        {        
            // For example, a fabric id of 2 reads array index 1.
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric = rpcReplyDoc.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricSlotNum-1);
            int numOfSlot = fabric.getSlotArray().length;
            // Slot ids are positions plus one, so 4 slots give ids 1, 2, 3 and 4. Summaries carry
            // only equipmentHolderId; type, status and slotNum are filled by getObject.
            for (int slotId = 0; slotId < numOfSlot; slotId++)
            {
                AttributeList eqHolderProps = new AttributeList();
                eqHolderProps.add(AttributeId.equipmentHolderId, new Integer(slotId + 1));
    
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), eqHolderProps, Meta);
                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, eqHolderProps);
                retList.add(mo);   
            }
        }               
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList eqHolderProps = new AttributeList();

        // fetch hardware info from router
        RpcDocument queryMsg = IM_SEMPProtocolAdapterv5_0.newDocument();
        queryMsg.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse sempRespMsg = m_protocolAdapter.sendGet(new SEMPProtocolRequest(queryMsg));   
        RpcReplyDocument rpcReplyDoc = (RpcReplyDocument)sempRespMsg.getDocument();
        
        eqHolderProps.add(AttributeId.equipmentHolderType, SlotHolderType);

        // derive fabric and slot indexes from the DN
        int fabricId = ((Integer)dn.getParent().getRDNValue()).intValue() - 1;
        // Both DN values are 1-based. For example, slot 1 under fabric 2 gives fabricId 1 and
        // slotId 0.
        int slotId = ((Integer)dn.getRDNValue()).intValue() - 1;        
        int numOfFabric = rpcReplyDoc.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
        // When the reply has no fabrics this check is skipped, so any DN then reads as an empty
        // holder instead of a missing one.
        if ((numOfFabric > 0) && ((fabricId < 0) || (fabricId >= numOfFabric)))
        {
            throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
        }
        
        // A reply with no fabrics, or with no slots in this fabric, reports the holder as empty
        // rather than missing.
        if ((rpcReplyDoc.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length <= 0) 
            || (rpcReplyDoc.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricId).getSlotArray().length <= 0))
        {
            eqHolderProps.add(AttributeId.holderStatus, "empty");
        }
        else
        {            
            try 
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric = rpcReplyDoc.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricId);
                // A slot index outside the fabric's slot list means the object does not exist.
                if ((slotId < 0) || (slotId >= fabric.sizeOfSlotArray()))
                {
                    throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
                }
                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slot = fabric.getSlotArray(slotId);
                // slotNum is the slot number from the reply, which need not equal the DN position.
                eqHolderProps.add(AttributeId.slotNum, slot.getSlotNumber());
                // The holder is empty when neither card type nor NIC info is set, or when the card
                // type is "empty" in any case. Otherwise it is acceptable.
                if (slot.isSetCardType() || slot.isSetNicInfo())
                {
                    String prodCode = slot.getCardType();
                    // The comparison ignores case, so "EMPTY" and "Empty" both mark the holder
                    // empty.
                    if ((prodCode != null) && prodCode.equalsIgnoreCase("empty"))
                    {
                        eqHolderProps.add(AttributeId.holderStatus, "empty");
                    }
                    else
                    {
                        eqHolderProps.add(AttributeId.holderStatus, "acceptable");
                    }
                }
                else
                {
                    eqHolderProps.add(AttributeId.holderStatus, "empty");
                }                                
            }
            catch (IndexOutOfBoundsException ex)
            {
                // Any index error from the reply arrays inside the try block is reported as a
                // missing object, like the explicit range check.
                throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
            }                                            
        }
        // Exactly one entry is added on success. Every failure path above throws before anything
        // is added.
        ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, eqHolderProps);
        retList.add(mo);
    }
}
