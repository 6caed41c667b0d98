/*
 * Represents the slots of a hardware fabric as equipment holders, layered on the base
 * equipment-holder metadata. The metadata adds a CircuitPack child binding, places "slot" first
 * among the allowed holder types, and adds a slotNum attribute. getObjectSummaries and getObject
 * each send a hardware-details query and read the fabric and slot arrays of the reply. Fabric and
 * slot ids in DNs are 1-based positions in those arrays, and getObject derives the holder status
 * from the slot's card fields.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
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

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;
import sempTMASchemaV1_3.SLOTPARAM;

public class Slot extends EquipmentHolder 
{
	/**
	 * Shared by all Slot instances and returned by getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	// this is a fixed string
	protected static final String SlotHolderType = "slot";
	
	/**
	 * Starts from the base equipment-holder metadata, then binds CircuitPack under this holder,
	 * edits the holder-type facet, and adds slotNum.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta()); // build on the basic metadata

		// add CircuitPack as child 
		Object[][] nbMappings = { { "CircuitPack-Slot", com.dorlavan.im.objects.router.CircuitPack.class, AttributeId.circuitPackId, null, null }, };
		// Each row registers a binding name, the child class, and the attribute that names the
		// child under an EquipmentHolder.
		meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);

		// override some attribute metadata from base class
		AttributeMetadata attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
		// The facet metadata holds the allowed holder-type strings. Inserting at index
		// 0 puts "slot" first among them.
		attrMeta.getFacetMetadata().add(0, SlotHolderType);

		// add new attributes
		meta.add(newAttributeMetadata(AttributeId.slotNum, 2, SLOTPARAM.type));
		
		return meta;
	}
	
	/**
	 * Takes the v1.3 adapter type specifically, so a Slot can only be built for that adapter.
	 */
	public Slot(IM_SEMPProtocolTMAAdapterv1_3 protocolAdapter)
	{
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	// Overridden to get the slots of the parent fabric from the device.
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // We need to query the device for the actual attribute values
        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        // Both query methods send this same full hardware-details request, so each call costs one
        // device round trip.
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length ;

		// need to get fabricId
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(request.getManagedObjectInstance());
		// The request DN names the fabric. Its equipmentHolderId is read through the request DN's
		// own name binding and must be an Integer.
		int fabricId = ((Integer)getDNAttribute(request.getManagedObjectInstance(), parentNB,  AttributeId.equipmentHolderId)).intValue();
		
		// Fabric ids are 1-based. With 3 fabrics, id 2 reads array index 1, while ids 0 or 4
		// return no summaries and raise no error.
		if (fabricId>0 && fabricId<=numOfFabric)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricId-1);
			int numOfSlots = fabric.getSlotArray().length;
			
			// Slot ids are assigned by position, i+1, not from the device's slot number. A fabric
			// with 4 slots yields ids 1 to 4 under the request DN.
			for (int i=0; i<numOfSlots; ++i)
			{
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.equipmentHolderId, new Integer(i+1));
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrList));			
			}
		}
    }
	
    // Overridden to get the slot details from the device.
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
    	DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();
        
        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document)); 
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        attrList.add(AttributeId.equipmentHolderType, SlotHolderType);

        // Both RDN values are 1-based and must be Integers. For example, fabric 1, slot 3 gives
        // fabricIndex 0 and slotIndex 2.
        int fabricIndex = ((Integer)dn.getParent().getRDNValue()).intValue()-1;
        int slotIndex = ((Integer)dn.getRDNValue()).intValue()-1;
        
        // Reports "empty" without touching the slot when the reply has no fabrics, or when the
        // addressed fabric exists but has no slots. Every other case, including an out-of-range
        // fabric index, goes to the try block.
        if(replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length <= 0 || (fabricIndex >= 0 && fabricIndex < replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length && replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length <= 0))
        {
        	attrList.add(AttributeId.holderStatus, "empty");
        }
        else
        {
            try
            {
                attrList.add(AttributeId.slotNum, replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex).getSlotNumber());
                
            	// A slot is "empty" when neither card type nor NIC info is set, or when the card
            	// type equals "empty" ignoring case. It is "acceptable" otherwise, for example
            	// when only NIC info is set.
            	if( !replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex).isSetCardType() && !replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex).isSetNicInfo())
                {
                    attrList.add(AttributeId.holderStatus, "empty");
                }
                else if(replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex).isSetCardType() && replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex).getCardType().equalsIgnoreCase("empty"))
                {
                    attrList.add(AttributeId.holderStatus, "empty");
                }
                else
                {
                    attrList.add(AttributeId.holderStatus, "acceptable");
                }
            }
            catch(IndexOutOfBoundsException e)
            {
                // An index beyond the reply's fabric or slot arrays means the requested DN has no
                // device counterpart, so it is reported as a missing instance of the binding's
                // subordinate class.
                throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
            }
    
        }
        
        // add details to list
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

	
}
