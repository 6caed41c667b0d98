/*
 * Models slots as equipment holders whose parent is a circuit pack, answering reads from SEMP's
 * show-hardware-details reply. Slots are numbered from one within a fabric: the 1-based fabric
 * number in the parent name selects an entry of the reply's fabric array, and each slot's position
 * in that fabric's slot array gives its id. getObjectSummaries lists every slot of one fabric,
 * while getObject fetches the same reply and reports one slot's number and whether it holds a
 * card. Meta extends the equipment holder base metadata and is shared by every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class Slot extends EquipmentHolder { // Currently a slot is an equipment holder in SEMP

	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	protected static final String SlotHolderType = "slot";
	
	private static ManagedObjectMetadata InitializeMeta() {
		// Starts from the equipment holder base metadata so the inherited attributes carry over,
		// then replaces and extends parts of it.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta());
		
		// Overriding the NB for Equipment Holder to accept circuit pack instead. 
		Object[][] nbMappings = new Object[][]{
				{"CircuitPack-Slot", com.dorlavan.im.objects.router.CircuitPack.class, AttributeId.circuitPackId, null, null}};
		// The mapping is keyed by the EquipmentHolder interface and names CircuitPack and
		// circuitPackId.
		meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);
		
		AttributeMetadata attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
		// Inserting "slot" at position 0 puts it first among the holder-type facet values;
		// getObject reports the same constant.
		attrMeta.getFacetMetadata().add(0, SlotHolderType);
		
		meta.add(newAttributeMetadata(AttributeId.slotNum, 2));
		return meta;
	}
	
	public Slot(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Get the slots of the parent fabric.
	 * @param request
	 * @param nb
	 * @param retList
	 * @throws IMException
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument(); 
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();		

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
		
		// Fabric numbers in names are 1-based positions in this array.
		int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
		
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(request.getManagedObjectInstance());
		// The fabric number is the parent's equipmentHolderId, read through the parent's own name
		// binding rather than nb, and cast to Integer.
		int fabricId = (Integer)getDNAttribute(request.getManagedObjectInstance(), parentNB, AttributeId.equipmentHolderId);
		
		// Out-of-range fabric numbers, zero and negatives included, add nothing instead of
		// failing; with two fabrics, id 2 selects index 1 and id 3 is skipped.
		if (fabricId > 0 && fabricId <= numOfFabric) {
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricId-1);
			int numOfSlots = fabric.getSlotArray().length;
			for (int i = 0; i < numOfSlots; i++) {
				AttributeList attrList = new AttributeList(); 
				// Slot ids are positions plus one, so a fabric with three slots yields ids 1, 2
				// and 3; only the id goes into the summary attributes.
				attrList.add(AttributeId.equipmentHolderId, new Integer(i + 1));
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);	
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}
	
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		/*
		 * SEMP has no request for a single slot, so the hardware details
		 * are fetched and the slot is looked up by its fabric and slot index.
		 */
		final DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument(); 
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();		

		// the above SEMP request retrieves the slot details.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
		
        attrList.add(AttributeId.equipmentHolderType, SlotHolderType);
        // Both RDN values are 1-based and become array positions: a parent value of 1 and an own
        // value of 3 give fabric index 0 and slot index 2.
        int fabricIndex = ((Integer)dn.getParent().getRDNValue()).intValue() - 1;
        int slotIndex = ((Integer)dn.getRDNValue()).intValue() - 1;
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
        // A fabric index outside the array is rejected only when the reply has fabrics; with none,
        // the request reaches the empty-status branch below.
        if (numOfFabric > 0 && (fabricIndex < 0 || fabricIndex >= numOfFabric)) {
        	throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
        }
        
        // An empty fabric array or a fabric without slots yields a slot reported as empty, with no
        // slotNum.
        if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length > 0 && 
        		replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length > 0) {    		
        	try {
        		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
        		// Slot numbers beyond the fabric's slot array, or zero, are reported as no such
        		// object.
        		if (slotIndex < 0 || slotIndex >= fabricInfo.sizeOfSlotArray()) {
        			throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
        		}

        		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);
        		// slotNum carries the number from the reply itself, kept apart from the
        		// position-derived id in the name.
        		attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
        		// No card type and no NIC info means empty, and a card type of "empty" in any
        		// letter case also means empty; anything else, such as NIC info without a card
        		// type, is acceptable.
        		if (!slotInfo.isSetCardType() && !slotInfo.isSetNicInfo()){
        			attrList.add(AttributeId.holderStatus, "empty");        			
        		} else if (slotInfo.isSetCardType() && slotInfo.getCardType().equalsIgnoreCase("empty")) {
        			attrList.add(AttributeId.holderStatus, "empty");
        		} else {
        			attrList.add(AttributeId.holderStatus, "acceptable");
        		}
        	}catch (IndexOutOfBoundsException e) {	// wrong index
        		// Any index error while reading the reply becomes the same not-found error as the
        		// explicit checks.
        		throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
        	}  	
        } else {
        	attrList.add(AttributeId.holderStatus, "empty");	// SEMP returns an empty list for no oper slot
        }
		// The requested name is reused as is, and the holder type is always slot.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
