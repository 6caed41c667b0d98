/*
 * Reads one hardware slot of a router over SEMP and turns it into a circuit-pack managed object
 * with a fixed set of attributes. getObject sends a "show hardware details" request through the
 * protocol adapter and picks the slot named by the DN's fabric and slot RDN values. It fills one
 * AttributeList, using NullAttributeValue for most fields the reply omits. It then calls getPost,
 * which sends a second "show hardware post" request for the same slot and appends two more
 * attributes, before the finished list is added to the caller's result list. The attribute
 * metadata is one static table built when the class is initialised and shared by every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ExternalDiskLun;
import com.dorlavan.im.attribute.impl.SfpInfo;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Circuit-pack object for this adapter; it answers get requests by querying the device each time
 * rather than caching slot data.
 */
public class CircuitPack extends JSEMPObject implements com.dorlavan.im.objects.router.CircuitPack {
	/**
	 * Hands the protocol adapter to the superclass; both requests below are sent through
	 * m_protocolAdapter.
	 */
	public CircuitPack (IM_SEMPProtocolAdapter protocolAdapter) {
		super (protocolAdapter);
	}
	/**
	 * Built once when the class is initialised and returned by getMetadata for every instance; it
	 * is public and not final, so any code can replace it.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	public ManagedObjectMetadata getMetadata() { return Meta; }
	/**
	 * Registers each attribute this class can report, in a fixed order. circuitPackId is the only
	 * entry registered with a first argument of 0 and an extra Integer(1); every other entry uses
	 * 2. The numeric arguments and facet keys are passed through unchanged.
	 */
	private static ManagedObjectMetadata InitializeMeta () {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.circuitPackId, 0, new Integer(1)));
		meta.add(newAttributeMetadata(AttributeId.slotNum, 2));
		// circuitPackNumber gets two facets, keyed 7 and 4, both with value 1; getObject always
		// reports this attribute as 1.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.circuitPackNumber, 2);
		attrMeta.getFacetMetadata().add(7, new Integer(1));
		attrMeta.getFacetMetadata().add(4, new Integer(1));
		meta.add(attrMeta);
		// circuitPackType gets facet 0 holding a list of four type strings. getObject copies the
		// card type or NIC info from the reply as it is, without checking it against this list.
		attrMeta = newAttributeMetadata(AttributeId.circuitPackType, 2);
		String[] types = new String[] { "Host Bus Adapter Blade", "Topic Routing Blade", "Network Acceleration Blade", "Assured Delivery Blade" };
		attrMeta.getFacetMetadata().add(0, types);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.productNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.reloadRequired, 2));
		meta.add(newAttributeMetadata(AttributeId.firmwareVersion, 2));
		meta.add(newAttributeMetadata(AttributeId.affectedByObjectList, 2));
		meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));
		meta.add(newAttributeMetadata(AttributeId.operationalState, 2));
		meta.add(newAttributeMetadata(AttributeId.errors, 2));
		meta.add(newAttributeMetadata(AttributeId.fatalErrors, 2));
		meta.add(newAttributeMetadata(AttributeId.build1Bank1Id, 2));
		meta.add(newAttributeMetadata(AttributeId.build1Bank2Id, 2));
		meta.add(newAttributeMetadata(AttributeId.build2Bank1Id, 2));
		meta.add(newAttributeMetadata(AttributeId.build2Bank2Id, 2));
		meta.add(newAttributeMetadata(AttributeId.flashManufacturer, 2));
		meta.add(newAttributeMetadata(AttributeId.flashSerial, 2));
		meta.add(newAttributeMetadata(AttributeId.flashSize, 2));
		meta.add(newAttributeMetadata(AttributeId.flashState, 2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash1Manufacturer, 2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash1Serial, 2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash1Size, 2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash2Manufacturer, 2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash2Serial, 2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash2Size, 2));
		meta.add(newAttributeMetadata(AttributeId.dualFlashState, 2));
		meta.add(newAttributeMetadata(AttributeId.pwrModuleChargeLevel, 2));
		meta.add(newAttributeMetadata(AttributeId.pwrModuleStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.pwrModuleTimeToCharge, 2));
		meta.add(newAttributeMetadata(AttributeId.mateLink1State, 2));
		meta.add(newAttributeMetadata(AttributeId.mateLink2State, 2));
		meta.add(newAttributeMetadata(AttributeId.mateLinkCrcErrCountP1, 2));
		meta.add(newAttributeMetadata(AttributeId.mateLinkCrcErrCountP2, 2));
		meta.add(newAttributeMetadata(AttributeId.model, 2));
		meta.add(newAttributeMetadata(AttributeId.modelDesc, 2));
		meta.add(newAttributeMetadata(AttributeId.driver, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1OperationalState, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1State, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1Speed, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1PortId, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1PortName, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1PortType, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1NodeName, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1InvalidCrcCount, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1InvalidTxWordCount, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1LinkFailureCount, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1LossOfSignalCount, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1LossOfSyncCount, 2));
		meta.add(newAttributeMetadata(AttributeId.fc1PrimSeqProtocolErrCount, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2OperationalState, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2State, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2Speed, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2PortId, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2PortName, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2PortType, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2NodeName, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2InvalidCrcCount, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2InvalidTxWordCount, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2LinkFailureCount, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2LossOfSignalCount, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2LossOfSyncCount, 2));
		meta.add(newAttributeMetadata(AttributeId.fc2PrimSeqProtocolErrCount, 2));
		meta.add(newAttributeMetadata(AttributeId.externalDiskLuns, 2));
		meta.add(newAttributeMetadata(AttributeId.sfpDetails, 2));
		meta.add(newAttributeMetadata(AttributeId.aclTopicMatchingMode, 2));
		meta.add(newAttributeMetadata(AttributeId.postStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.description, 2));
		return meta;
	}
	/**
	 * Fills attributes for the single slot named by the request DN and appends at most one
	 * ManagedObjectDetails to retList. An empty slot adds nothing. A fabric or slot missing from
	 * either reply throws NoSuchObjectInstanceException.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // Checks the DN against the name binding before any request is sent, so an invalid DN
        // never reaches the device.
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();
        // The request asks for rpc/show/hardware with the details element, which is what makes the
        // reply carry per-slot data such as chips, flash and fibre channels.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        RpcDocument.Rpc.Show.Hardware hw = document.addNewRpc().addNewShow().addNewHardware();
        hw.addNewDetails();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // The grandparent RDN holds the 1-based fabric number and the parent RDN holds the 1-based
        // slot number. Subtracting 1 gives array indexes; for example fabric 1, slot 3 gives
        // fabricIndex 0 and slotIndex 2. An RDN value that is not an Integer fails the cast with
        // ClassCastException.
        int fabricIndex = ((Integer)dn.getParent().getParent().getRDNValue()).intValue() - 1;
        int slotIndex = ((Integer)dn.getParent().getRDNValue()).intValue() - 1;
        // A fabric index past the end of the fabric array, or a fabric that lists no slots, is
        // reported as a missing object instead of failing on array access.
        if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length <= fabricIndex ||
        		replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length == 0) {
        	throw new NoSuchObjectInstanceException ("No such object " + dn, nb.getSubordinateObjectClass(), dn);
        }
        RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo=null;
        // A slot index outside the slot array surfaces as ArrayIndexOutOfBoundsException, which is
        // turned into the same missing-object exception as the fabric check above.
        try {
        	slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex);
        } catch (ArrayIndexOutOfBoundsException e) {
        	throw new NoSuchObjectInstanceException ("No such object " + dn, nb.getSubordinateObjectClass(), dn);
        }
        // A slot counts as empty when it has neither a card type nor NIC info, or when its card
        // type is "empty" in any case, such as "EMPTY". In that case the method returns before
        // getPost runs and before anything is added to retList.
        if (!(slotInfo.isSetCardType() || slotInfo.isSetNicInfo())
        		|| (slotInfo.isSetCardType() && slotInfo.getCardType().equalsIgnoreCase("empty"))) {
        	return; // No hardware in this slot
        }
        // The slot number comes from the reply, not from the DN.
        attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
        attrList.add(AttributeId.circuitPackNumber, new Integer(1));
        // Slots that report only NIC info and no card type use the NIC info string as their type.
        if (slotInfo.isSetCardType()) {
        	attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
        } else {
        	attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
        }
        // Absent product, serial and firmware values become NullAttributeValue, so these
        // attributes are always present in the list.
        if (slotInfo.isSetProduct()) {
        	attrList.add (AttributeId.productNumber, slotInfo.getProduct());
        } else {
        	attrList.add (AttributeId.productNumber, NullAttributeValue.onlyInstance);
        }
        if ( slotInfo.isSetSerial()) {
        	attrList.add (AttributeId.serialNumber, slotInfo.getSerial());
        } else {
        	attrList.add (AttributeId.serialNumber, NullAttributeValue.onlyInstance);
        }
        if (slotInfo.isSetFwVer()) {
        	attrList.add(AttributeId.firmwareVersion, slotInfo.getFwVer());
        } else {
        	attrList.add(AttributeId.firmwareVersion, NullAttributeValue.onlyInstance);
        }
        // Unlike most fields, a missing reloadRequired flag is reported as false, not as
        // NullAttributeValue.
        boolean reloadRequired=false;
        if (slotInfo.isSetReloadRequired()) {
        	reloadRequired = slotInfo.getReloadRequired();
        }
        attrList.add (AttributeId.reloadRequired, new Boolean(reloadRequired));
        // The set is added to the list first and filled by the MAC-address loop below afterwards.
        // If the slot has no MAC addresses it stays empty.
        LinkedHashSet<DistinguishedName> aol = new LinkedHashSet<DistinguishedName>();
        attrList.add(AttributeId.affectedByObjectList, aol);
        // Interface prefix "fabric/slot" built from the two RDN values; for fabric 1, slot 3 it is
        // "1/3".
        String ifName = 
        	((Integer)dn.getParent().getParent().getRDNValue()).intValue() +
        	"/" +
        	((Integer)dn.getParent().getRDNValue()).intValue();
        // Each MAC address in the reply yields one EthTerminationPoint DN, created under the DN
        // four levels above this one. With three MAC addresses the interface ids are "1/3/1",
        // "1/3/2" and "1/3/3".
        if (slotInfo.isSetMacAddresses()) {
	        int numIFs = slotInfo.getMacAddresses().getMacAddressArray().length;
	        // The counter starts at 1 so that interface ids are 1-based and match the numbering of
	        // the fabric and slot parts.
	        for (int i=1; i<=numIFs; i++) {
	        	AttributeList tpAttrList = new AttributeList();
	        	tpAttrList.add(AttributeId.interfaceId, ifName + "/" + i);
				DistinguishedName tpDN = createDN(
						dn.getParent().getParent().getParent().getParent(),
						com.dorlavan.im.objects.router.EthTerminationPoint.class,
						tpAttrList);
				aol.add(tpDN);
	        }
        }
        // The boolean unlocked flag becomes "enabled" when true and "shutdown" when false. With no
        // flag the state is NullAttributeValue.
        if (slotInfo.isSetAdminStateUnlocked()) {
	        if (slotInfo.getAdminStateUnlocked()) {
	        	attrList.add(AttributeId.administrativeState, "enabled");
	        } else {
	        	attrList.add(AttributeId.administrativeState, "shutdown");
	        }
        } else {
        	attrList.add(AttributeId.administrativeState, NullAttributeValue.onlyInstance);
        }

        // Parse the banks.
        // There are 2 Chips
       	// Chip 1 contains Build Bank 1, Build Bank 2
        // Chip 2 contains Build Bank 1, Build Bank 2
        Object[] buildIds = new Object[] {NullAttributeValue.onlyInstance,NullAttributeValue.onlyInstance,NullAttributeValue.onlyInstance,NullAttributeValue.onlyInstance};
        // Only the first two chips, and the first two banks of each, are read. The slot is chosen
        // from the reported chip and bank numbers, not from array positions: chip 2, bank 1 gives
        // (2-1)*2+(1-1) = 2, which is build2Bank1Id. A reported chip or bank number outside 1..2
        // gives an index outside 0..3 and throws ArrayIndexOutOfBoundsException, which is not
        // caught here.
        if (slotInfo.isSetChips()) {
	        if (slotInfo.getChips().getChipArray().length >= 1) { // chip 1
	        	int chip = slotInfo.getChips().getChipArray(0).getChipNumber() - 1;
		        if (slotInfo.getChips().getChipArray(0).getBanks().getBankArray().length >= 1) { // Build bank 1
		        	int index = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(0).getBankNumber()-1;
		        	String buildId = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(0).getBuildId();
		        	buildIds[chip * 2 + index] = buildId;
		        }
		        if (slotInfo.getChips().getChipArray(0).getBanks().getBankArray().length >= 2) { // Build bank 2
		        	int index = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(1).getBankNumber()-1;
		        	String buildId = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(1).getBuildId();
		        	buildIds[chip * 2 + index] = buildId;
		        }
      		}
	        if (slotInfo.getChips().getChipArray().length >= 2) { // chip 2
	        	int chip = slotInfo.getChips().getChipArray(1).getChipNumber() - 1;
		        if (slotInfo.getChips().getChipArray(1).getBanks().getBankArray().length >= 1) { // Build bank 1
		        	int index = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(0).getBankNumber()-1;
		        	String buildId = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(0).getBuildId();
		        	buildIds[chip * 2 + index] = buildId;
		        }
		        if (slotInfo.getChips().getChipArray(1).getBanks().getBankArray().length >= 2) { // Build bank 2
		        	int index = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(1).getBankNumber()-1;
		        	String buildId = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(1).getBuildId();
		        	buildIds[chip * 2 + index] = buildId;
		        }
	        }
        }
        // Copies the four collected ids into their attributes in chip-major order.
        attrList.add(AttributeId.build1Bank1Id, buildIds[0]);
        attrList.add(AttributeId.build1Bank2Id, buildIds[1]);
        attrList.add(AttributeId.build2Bank1Id, buildIds[2]);
        attrList.add(AttributeId.build2Bank2Id, buildIds[3]);

        if (slotInfo.isSetMateLink1State()) attrList.add (AttributeId.mateLink1State, slotInfo.getMateLink1State());
        else attrList.add (AttributeId.mateLink1State, NullAttributeValue.onlyInstance);
        if (slotInfo.isSetMateLink2State()) attrList.add (AttributeId.mateLink2State, slotInfo.getMateLink2State());
        else attrList.add (AttributeId.mateLink2State, NullAttributeValue.onlyInstance);
        // Error counts are boxed as Integer; when they are absent the value is NullAttributeValue.
        if (slotInfo.isSetErrors()) attrList.add(AttributeId.errors, new Integer(slotInfo.getErrors()));
        else attrList.add(AttributeId.errors, NullAttributeValue.onlyInstance);
        if (slotInfo.isSetFatalErrors()) attrList.add(AttributeId.fatalErrors, new Integer(slotInfo.getFatalErrors()));
        else attrList.add(AttributeId.fatalErrors, NullAttributeValue.onlyInstance);
        // The boolean up flag becomes "up" or "down". A missing flag gives NullAttributeValue.
        if (slotInfo.isSetOperationalStateUp()) {
        	if (slotInfo.getOperationalStateUp()) attrList.add(AttributeId.operationalState, "up");
        	else attrList.add(AttributeId.operationalState, "down");
        }
        else attrList.add(AttributeId.operationalState, NullAttributeValue.onlyInstance);
        // Adds build1Bank1Id and build1Bank2Id a second time. When the slot has an FPGA, the
        // values come from its banks at positions 0 and 1, which requires at least two FPGA banks.
        // Otherwise the chip values from above are added again.
        if (slotInfo.isSetFpga()) {
        	attrList.add(AttributeId.build1Bank1Id, slotInfo.getFpga().getBanks().getBankArray(0).getBuildId());
        	attrList.add(AttributeId.build1Bank2Id, slotInfo.getFpga().getBanks().getBankArray(1).getBuildId());
        } else {
        	attrList.add(AttributeId.build1Bank1Id, buildIds[0]);
        	attrList.add(AttributeId.build1Bank2Id, buildIds[1]);
        }
        // The four single-flash attributes are taken together from the flash element or all set to
        // NullAttributeValue.
        if (slotInfo.isSetFlash()) {
        	attrList.add(AttributeId.flashManufacturer, slotInfo.getFlash().getManufacturer());
        	attrList.add(AttributeId.flashSerial, slotInfo.getFlash().getSerial());
        	attrList.add(AttributeId.flashSize, new Integer(slotInfo.getFlash().getSize()));
        	attrList.add(AttributeId.flashState, slotInfo.getFlash().getState());
        } else {
        	attrList.add(AttributeId.flashManufacturer, NullAttributeValue.onlyInstance);
        	attrList.add(AttributeId.flashSerial, NullAttributeValue.onlyInstance);
        	attrList.add(AttributeId.flashSize, NullAttributeValue.onlyInstance);
        	attrList.add(AttributeId.flashState, NullAttributeValue.onlyInstance);
        }
        // Every dual-flash attribute is first set to NullAttributeValue, so any card the reply
        // omits still has an entry.
        attrList.add(AttributeId.dualFlash1Manufacturer, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.dualFlash1Serial, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.dualFlash1Size, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.dualFlash2Manufacturer, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.dualFlash2Serial, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.dualFlash2Size, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.dualFlashState, NullAttributeValue.onlyInstance);
        // The state comes from the dual-flash element. Each card goes to the dualFlash1 or
        // dualFlash2 attributes by its reported card number, not by its position. Cards numbered
        // other than 1 or 2 are ignored.
        if (slotInfo.isSetDualFlash()) {
        	attrList.add(AttributeId.dualFlashState, slotInfo.getDualFlash().getState());
        	for (int i=0; i<slotInfo.getDualFlash().sizeOfCardArray(); i++) {
        		if (slotInfo.getDualFlash().getCardArray(i).getCardNumber() == 1) {
			       	attrList.add(AttributeId.dualFlash1Manufacturer, slotInfo.getDualFlash().getCardArray(i).getManufacturer());
			       	attrList.add(AttributeId.dualFlash1Serial, slotInfo.getDualFlash().getCardArray(i).getSerial());
			       	attrList.add(AttributeId.dualFlash1Size, Integer.valueOf(slotInfo.getDualFlash().getCardArray(i).getSize()));
        		} else if (slotInfo.getDualFlash().getCardArray(i).getCardNumber() == 2) {
	        		attrList.add(AttributeId.dualFlash2Manufacturer, slotInfo.getDualFlash().getCardArray(i).getManufacturer());
		        	attrList.add(AttributeId.dualFlash2Serial, slotInfo.getDualFlash().getCardArray(i).getSerial());
		        	attrList.add(AttributeId.dualFlash2Size, Integer.valueOf(slotInfo.getDualFlash().getCardArray(i).getSize()));
        		}
        	}
        }
        // Charge level and time to full charge are boxed as Integer. Time to charge is read from
        // the element's time-fully-charged value.
        if (slotInfo.isSetPowerModule()) {
        	attrList.add(AttributeId.pwrModuleChargeLevel, new Integer(slotInfo.getPowerModule().getChargeLevel()));
        	attrList.add(AttributeId.pwrModuleStatus, slotInfo.getPowerModule().getStatus());
        	attrList.add(AttributeId.pwrModuleTimeToCharge, new Integer(slotInfo.getPowerModule().getTimeFullyCharged()));
        } else {
        	attrList.add(AttributeId.pwrModuleChargeLevel, NullAttributeValue.onlyInstance);
        	attrList.add(AttributeId.pwrModuleStatus, NullAttributeValue.onlyInstance);
        	attrList.add(AttributeId.pwrModuleTimeToCharge, NullAttributeValue.onlyInstance);
        }
        // Mate-link CRC error counts for ports 1 and 2 are boxed as Long.
        if (slotInfo.isSetMateLink()) {
        	attrList.add(AttributeId.mateLinkCrcErrCountP1, new Long (slotInfo.getMateLink().getCrcErrCountP1()));
        	attrList.add(AttributeId.mateLinkCrcErrCountP2, new Long (slotInfo.getMateLink().getCrcErrCountP2()));
        } else {
        	attrList.add(AttributeId.mateLinkCrcErrCountP1, NullAttributeValue.onlyInstance);
        	attrList.add(AttributeId.mateLinkCrcErrCountP2, NullAttributeValue.onlyInstance);
        }
        if (slotInfo.isSetModel()) attrList.add(AttributeId.model, slotInfo.getModel());
        else attrList.add(AttributeId.model, NullAttributeValue.onlyInstance);
        if (slotInfo.isSetModelDesc()) attrList.add(AttributeId.modelDesc, slotInfo.getModelDesc());
        else attrList.add(AttributeId.modelDesc, NullAttributeValue.onlyInstance);
        if (slotInfo.isSetDriver()) attrList.add(AttributeId.driver, slotInfo.getDriver());
        else attrList.add(AttributeId.driver, NullAttributeValue.onlyInstance);
        // The matching mode is stored as its toString form, not as the reply's own type.
        if (slotInfo.isSetAclTopicMatchingMode()) {
       		attrList.add(AttributeId.aclTopicMatchingMode, slotInfo.getAclTopicMatchingMode().toString());
        } else {
        	attrList.add(AttributeId.aclTopicMatchingMode, NullAttributeValue.onlyInstance);
        }
        // All fc1 attributes default to NullAttributeValue. A present first channel always writes
        // its operational state, but its other fields only replace the default when the reply sets
        // them.
        attrList.add(AttributeId.fc1OperationalState, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc1State, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc1Speed, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc1PortId, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc1PortName, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc1PortType, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc1NodeName, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc1InvalidCrcCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc1InvalidTxWordCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc1LinkFailureCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc1LossOfSignalCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc1LossOfSyncCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc1PrimSeqProtocolErrCount, NullAttributeValue.onlyInstance);
        // The first fibre channel entry, at index 0, fills fc1. Counters are boxed as Long.
        if (slotInfo.getFibreChannelArray().length > 0)
        {
	        RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel =
	        		slotInfo.getFibreChannelArray(0);
	        attrList.add(AttributeId.fc1OperationalState, fibreChannel.getOperationalState());
	        if (fibreChannel.isSetState()) attrList.add(AttributeId.fc1State, fibreChannel.getState());
	        if (fibreChannel.isSetSpeed()) attrList.add(AttributeId.fc1Speed, fibreChannel.getSpeed());
	        if (fibreChannel.isSetPortId()) attrList.add(AttributeId.fc1PortId, fibreChannel.getPortId());
	        if (fibreChannel.isSetPortName()) attrList.add(AttributeId.fc1PortName, fibreChannel.getPortName());
	        if (fibreChannel.isSetPortType()) attrList.add(AttributeId.fc1PortType, fibreChannel.getPortType());
	        if (fibreChannel.isSetNodeName()) attrList.add(AttributeId.fc1NodeName, fibreChannel.getNodeName());
	        if (fibreChannel.isSetInvalidCrcCount()) attrList.add(AttributeId.fc1InvalidCrcCount, Long.valueOf(fibreChannel.getInvalidCrcCount()));
	        if (fibreChannel.isSetInvalidTxWordsCount()) attrList.add(AttributeId.fc1InvalidTxWordCount, Long.valueOf(fibreChannel.getInvalidTxWordsCount()));
	        if (fibreChannel.isSetLinkFailureCount()) attrList.add(AttributeId.fc1LinkFailureCount, Long.valueOf(fibreChannel.getLinkFailureCount()));
	        if (fibreChannel.isSetLossOfSignalCount()) attrList.add(AttributeId.fc1LossOfSignalCount, Long.valueOf(fibreChannel.getLossOfSignalCount()));
	        if (fibreChannel.isSetLossOfSyncCount()) attrList.add(AttributeId.fc1LossOfSyncCount, Long.valueOf(fibreChannel.getLossOfSyncCount()));
	        if (fibreChannel.isSetPrimSeqProtocolErrorCount()) attrList.add(AttributeId.fc1PrimSeqProtocolErrCount, Long.valueOf(fibreChannel.getPrimSeqProtocolErrorCount()));
        }
        // fc2 follows the same rules as fc1 and reads the entry at index 1. Fibre channel entries
        // beyond the second are not reported.
        attrList.add(AttributeId.fc2OperationalState, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc2State, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc2Speed, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc2PortId, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc2PortName, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc2PortType, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc2NodeName, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc2InvalidCrcCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc2InvalidTxWordCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc2LinkFailureCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc2LossOfSignalCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc2LossOfSyncCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fc2PrimSeqProtocolErrCount, NullAttributeValue.onlyInstance);
        if (slotInfo.getFibreChannelArray().length > 1)
        {
	        RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel =
	        		slotInfo.getFibreChannelArray(1);
	        attrList.add(AttributeId.fc2OperationalState, fibreChannel.getOperationalState());
	        if (fibreChannel.isSetState()) attrList.add(AttributeId.fc2State, fibreChannel.getState());
	        if (fibreChannel.isSetSpeed()) attrList.add(AttributeId.fc2Speed, fibreChannel.getSpeed());
	        if (fibreChannel.isSetPortId()) attrList.add(AttributeId.fc2PortId, fibreChannel.getPortId());
	        if (fibreChannel.isSetPortName()) attrList.add(AttributeId.fc2PortName, fibreChannel.getPortName());
	        if (fibreChannel.isSetPortType()) attrList.add(AttributeId.fc2PortType, fibreChannel.getPortType());
	        if (fibreChannel.isSetNodeName()) attrList.add(AttributeId.fc2NodeName, fibreChannel.getNodeName());
	        if (fibreChannel.isSetInvalidCrcCount()) attrList.add(AttributeId.fc2InvalidCrcCount, Long.valueOf(fibreChannel.getInvalidCrcCount()));
	        if (fibreChannel.isSetInvalidTxWordsCount()) attrList.add(AttributeId.fc2InvalidTxWordCount, Long.valueOf(fibreChannel.getInvalidTxWordsCount()));
	        if (fibreChannel.isSetLinkFailureCount()) attrList.add(AttributeId.fc2LinkFailureCount, Long.valueOf(fibreChannel.getLinkFailureCount()));
	        if (fibreChannel.isSetLossOfSignalCount()) attrList.add(AttributeId.fc2LossOfSignalCount, Long.valueOf(fibreChannel.getLossOfSignalCount()));
	        if (fibreChannel.isSetLossOfSyncCount()) attrList.add(AttributeId.fc2LossOfSyncCount, Long.valueOf(fibreChannel.getLossOfSyncCount()));
	        if (fibreChannel.isSetPrimSeqProtocolErrorCount()) attrList.add(AttributeId.fc2PrimSeqProtocolErrCount, Long.valueOf(fibreChannel.getPrimSeqProtocolErrorCount()));
        }
        // The LUN attribute is NullAttributeValue when the reply lists no LUNs, not an empty set.
        attrList.add (AttributeId.externalDiskLuns, NullAttributeValue.onlyInstance);
        if (slotInfo.getExternalDiskLunArray().length > 0)
        {
	        // LinkedHashSet keeps the reply's order, with one ExternalDiskLun per entry built from
	        // its number, state, size and WWN.
	        LinkedHashSet<ExternalDiskLun> luns = new LinkedHashSet<ExternalDiskLun>();
	        for (int i=0; i<slotInfo.getExternalDiskLunArray().length; i++) {
	        	int num = slotInfo.getExternalDiskLunArray(i).getNumber();
	        	String state = slotInfo.getExternalDiskLunArray(i).getState();
	        	String size = slotInfo.getExternalDiskLunArray(i).getSize();
	        	String wwn = slotInfo.getExternalDiskLunArray(i).getWwn();
	        	luns.add(new ExternalDiskLun(num, state, size, wwn));
	        }
	        attrList.add (AttributeId.externalDiskLuns, luns);
        }
        // As with LUNs, no sfps element means NullAttributeValue. A present sfps element yields a
        // set, possibly empty, with one SfpInfo per SFP in reply order, keyed by port.
        attrList.add (AttributeId.sfpDetails, NullAttributeValue.onlyInstance);
        if (slotInfo.isSetSfps()) {
        	LinkedHashSet<SfpInfo> sfpDetails = new LinkedHashSet<SfpInfo>();
        	int num = slotInfo.getSfps().sizeOfSfpArray();
        	for (int i=0; i<num; i++) {
        		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.Sfps.Sfp sfp =
        			slotInfo.getSfps().getSfpArray(i);
        		SfpInfo sfpInfo = new SfpInfo(sfp.getPort());
        		sfpInfo.setMedialType(sfp.getMediaType());
        		sfpInfo.setVendor(sfp.getVendor());
        		sfpInfo.setPartNum(sfp.getPartNumber());
        		sfpInfo.setSerial(sfp.getSerial());
        		sfpInfo.setTxPower(sfp.getTxPower());
        		sfpInfo.setRxPower(sfp.getRxPower());
        		sfpDetails.add(sfpInfo);
        	}
        	attrList.add (AttributeId.sfpDetails, sfpDetails);
        }
        
        // Must run after the attributes above, because it appends description and postStatus to
        // this same list. It sends a second request, and any exception it throws stops retList
        // from receiving this object.
        this.getPost(request, nb, attrList);
        
        // Exactly one entry is appended for a non-empty slot, pairing the name binding and DN with
        // the collected attributes.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
	/**
	 * Appends description and postStatus for the slot named by the request DN to the caller's
	 * attrList. It uses the same DN checks and fabric/slot index rules as getObject, but against
	 * the post section of the reply.
	 */
	protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList) throws IMException {
		// Validates the DN again, so this method also checks its input when called on its own.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		// Requests rpc/show/hardware with the post element. Its reply nests fabrics and slots
		// under post, which is why the slot type differs from the one used in getObject.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		RpcDocument.Rpc.Show.Hardware hw = document.addNewRpc().addNewShow().addNewHardware();
		hw.addNewPost();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		int fabricIndex = ((Integer)dn.getParent().getParent().getRDNValue()).intValue() - 1;
		int slotIndex = ((Integer)dn.getParent().getRDNValue()).intValue() - 1;
		// A slot that appeared in the details reply but is missing from the post reply still
		// raises NoSuchObjectInstanceException. That exception propagates out of getObject, which
		// then adds nothing to retList.
		if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray().length <= fabricIndex ||
				replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray().length == 0) {
			throw new NoSuchObjectInstanceException ("No such object " + dn, nb.getSubordinateObjectClass(), dn);
		}
		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric.Slot slotInfo=null;
		try {
			slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray(slotIndex);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new NoSuchObjectInstanceException ("No such object " + dn, nb.getSubordinateObjectClass(), dn);
		}
		// Absent description and post status become NullAttributeValue, so both attributes are
		// always present after this call.
		if (slotInfo.isSetDescription()) {
			attrList.add(AttributeId.description, slotInfo.getDescription());
		} else {
			attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);
		}
		if (slotInfo.isSetPostStatus()) {
			attrList.add(AttributeId.postStatus, slotInfo.getPostStatus());
		} else {
			attrList.add(AttributeId.postStatus, NullAttributeValue.onlyInstance);
		}
	}
}
