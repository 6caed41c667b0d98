/*
 * Models the slots of each hardware fabric as equipment holders, built from a single
 * show-hardware-details SEMP reply. Listing takes the fabric number from the parent DN's
 * equipmentHolderId and emits one slot per slot entry of that fabric, numbered from 1. Fetching
 * one slot reads the fabric and slot numbers from the parent's and the DN's own RDN values, both
 * 1-based. It then derives slotNum and an empty or acceptable holder status from the matching
 * reply entry. The metadata starts from the EquipmentHolder base metadata and is built once at
 * class load.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class Slot extends EquipmentHolder {

	public static ManagedObjectMetadata Meta;
	static {
		Meta = InitializeMeta();
	}

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta());

		// A single name-binding row holding the label CircuitPack-Slot, the CircuitPack class and
		// circuitPackId, with its two trailing entries left null.
		final Object[][] nbMappings = {
				{"CircuitPack-Slot", com.dorlavan.im.objects.router.CircuitPack.class, AttributeId.circuitPackId, null, null }
			};
		meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);
		AttributeMetadata attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
		// Puts "slot" first in this metadata's equipmentHolderType facet list; getObject reports
		// the same constant as the holder type.
		attrMeta.getFacetMetadata().add(0, SlotHolderType);

		meta.add(newAttributeMetadata(AttributeId.slotNum, 2));
		return meta;
	}

	/**
	 * This is a compile-time constant, so the static block above still sees its value even though
	 * it runs earlier in text order. Making it non-constant would leave it null while Meta is
	 * built.
	 */
	protected final static String SlotHolderType = "slot";

	public Slot(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

//     Returns a list of Slot Holders for a fabric
//      <show>
//		   <hardware>
//		     <details></details>
//	      </hardware>
//      </show>
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// Request the following data
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// Get the number of fabric elements and synthesize slot elements
		int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
		// The request instance is the parent fabric holder. Its own name binding is looked up so
		// that its equipmentHolderId can be read back, and that value must be an Integer. The
		// fabric count computed above bounds the fabric number.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(request.getManagedObjectInstance());
		int fabricId = (Integer) getDNAttribute(request.getManagedObjectInstance(), parentNB, AttributeId.equipmentHolderId);
		// Fabric numbers are 1-based. With 3 fabrics, fabricId 2 selects array index 1, while 0 or
		// 4 leaves retList empty instead of throwing.
		if ((fabricId > 0) && (fabricId <= numOfFabric)) {
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricId - 1);
			int numOfSlots = fabric.getSlotArray().length;
			for (int i = 0; i < numOfSlots; i++) {
				AttributeList attrList = new AttributeList();
				// Slot ids are positions in the fabric's slot array plus one, not the router's
				// slotNumber values. A fabric with 4 slots gives ids 1 to 4, and getObject
				// subtracts one to map them back.
				attrList.add(AttributeId.equipmentHolderId, new Integer(i + 1));
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

//		Returns the slot for a circuit pack.
//		<show>
//			<hardware>
//			  <details></details>
//		    </hardware>
//		</show>

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// Request the following data
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// Set common system attributes
		attrList.add(AttributeId.equipmentHolderType, SlotHolderType);
		// Both RDN values must be Integers: the parent's is the fabric number and the DN's own is
		// the slot number. Each becomes a 0-based index, so fabric 1 slot 3 gives indexes 0 and 2.
		int fabricIndex = ((Integer) dn.getParent().getRDNValue()).intValue() - 1;
		int slotIndex = ((Integer) dn.getRDNValue()).intValue() - 1;
		int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
		// When the reply lists no fabrics, this range check is skipped and the test below decides
		// instead.
		if (numOfFabric > 0 && (fabricIndex < 0 || fabricIndex >= numOfFabric))
			throw new NoSuchObjectInstanceException("No such object " + dn,
					(nb.getSubordinateObjectClass()),
					dn);
		// A slot can only be reported when the fabric list and the chosen fabric's slot array are
		// both non-empty.
		if ((replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length > 0)
				&& (replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length > 0)) {
			try {
				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);

				// Set system attributes
				if (slotIndex >= 0 && slotIndex < fabricInfo.sizeOfSlotArray()) {
					// Slot ids of 0 or below, or beyond the slot array, are reported as a missing
					// object. The catch below maps any index error from the reply arrays to the
					// same exception.
					RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);
					// slotNum comes from the reply's slot number field, not from the 1-based
					// position used in the DN.
					attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());

					// Set the appropriate holder status depending on the existence of CircuitPack elements
					if (slotInfo.isSetCardType() || slotInfo.isSetNicInfo()) {
						// A slot with neither card type nor NIC info is empty, and so is one whose
						// card type is "empty" in any letter case. Any other card type, or NIC
						// info alone, makes it acceptable; the literal-first comparison tolerates
						// a null card type.
						if ("empty".equalsIgnoreCase(slotInfo.getCardType()))
							attrList.add(AttributeId.holderStatus, "empty");
						else
							attrList.add(AttributeId.holderStatus, "acceptable");
					} else
						attrList.add(AttributeId.holderStatus, "empty");
				} else {
					throw new NoSuchObjectInstanceException("No such object " + dn,
							(nb.getSubordinateObjectClass()),
							dn);
				}
			} catch (IndexOutOfBoundsException e) {
				throw new NoSuchObjectInstanceException("No such object " + dn,
						(nb.getSubordinateObjectClass()),
						dn);
			}
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		} else
			attrList.add(AttributeId.holderStatus, "empty");
	}
}
