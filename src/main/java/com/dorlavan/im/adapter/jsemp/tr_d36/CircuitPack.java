/*
 * Reads the attributes of the card in one fabric slot and reports them as one managed object over
 * SEMP. A static metadata table lists every attribute the object exposes, and getObject fills
 * those attributes for the instance named by the request's DN. getObject sends a
 * show-hardware-details request and finds the slot from the fabric and slot numbers held in the
 * DN's grandparent and parent. It copies each field the reply holds, or a null value when the
 * field is absent, into an AttributeList. It then calls getPost, which sends a second
 * show-hardware-post request for the same slot and adds the description and POST status. The
 * finished list goes into retList as one ManagedObjectDetails unless the slot is empty.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Declares no instance fields of its own: the protocol adapter goes to the superclass constructor,
 * and m_protocolAdapter is what both requests below are sent through.
 */
public class CircuitPack extends JSEMPObject implements com.dorlavan.im.objects.router.CircuitPack
{
	/**
	 * Built once when the class is initialised and shared by every instance, since getMetadata
	 * hands out this same object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();	

	/**
	 * Registers the attributes in a fixed sequence. circuitPackId is the only entry created with 0
	 * as its second argument and an extra Integer(1); every other entry uses 2. Every ID that
	 * getObject or getPost adds to an AttributeList has an entry here, while circuitPackId itself
	 * is never added by those methods.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.circuitPackId,0, new Integer(1)));
		meta.add(newAttributeMetadata(AttributeId.slotNum,2));
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.circuitPackNumber,2);
		// circuitPackNumber carries facets 7 and 4, each holding Integer(1); getObject reports
		// this attribute as 1 for every pack.
		attrMeta.getFacetMetadata().add(7,new Integer(1));
		attrMeta.getFacetMetadata().add(4,new Integer(1));
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.circuitPackType,2);
		// Four card-type names stored under facet 0 of circuitPackType. getObject copies the
		// reply's card type or NIC info string as is, so nothing in this class checks a reported
		// value against this list.
		final String types[] = {"Host Bus Adapter Blade", "Topic Routing Blade", 
								"Network Acceleration Blade", "Assured Delivery Blade"
								};
		attrMeta.getFacetMetadata().add(0,types);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.serialNumber,2));
		meta.add(newAttributeMetadata(AttributeId.productNumber,2));
		meta.add(newAttributeMetadata(AttributeId.reloadRequired,2));
		meta.add(newAttributeMetadata(AttributeId.firmwareVersion,2));
		meta.add(newAttributeMetadata(AttributeId.affectedByObjectList,2));
		meta.add(newAttributeMetadata(AttributeId.administrativeState,2));
		meta.add(newAttributeMetadata(AttributeId.operationalState,2));
		meta.add(newAttributeMetadata(AttributeId.errors,2));
		meta.add(newAttributeMetadata(AttributeId.fatalErrors,2));
		meta.add(newAttributeMetadata(AttributeId.build1Bank1Id,2));
		meta.add(newAttributeMetadata(AttributeId.build1Bank2Id,2));
		meta.add(newAttributeMetadata(AttributeId.build2Bank1Id,2));
		meta.add(newAttributeMetadata(AttributeId.build2Bank2Id,2));
		meta.add(newAttributeMetadata(AttributeId.flashManufacturer,2));
		meta.add(newAttributeMetadata(AttributeId.flashSerial,2));
		meta.add(newAttributeMetadata(AttributeId.flashSize,2));
		meta.add(newAttributeMetadata(AttributeId.flashState,2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash1Manufacturer,2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash1Serial,2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash1Size,2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash2Manufacturer,2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash2Serial,2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash2Size,2));
		meta.add(newAttributeMetadata(AttributeId.dualFlashState,2));
		meta.add(newAttributeMetadata(AttributeId.pwrModuleChargeLevel,2));
		meta.add(newAttributeMetadata(AttributeId.pwrModuleStatus,2));
		meta.add(newAttributeMetadata(AttributeId.pwrModuleTimeToCharge,2));
		meta.add(newAttributeMetadata(AttributeId.mateLink1State,2));
		meta.add(newAttributeMetadata(AttributeId.mateLink2State,2));
		meta.add(newAttributeMetadata(AttributeId.mateLinkCrcErrCountP1,2));
		meta.add(newAttributeMetadata(AttributeId.mateLinkCrcErrCountP2,2));
		meta.add(newAttributeMetadata(AttributeId.model,2));
		meta.add(newAttributeMetadata(AttributeId.modelDesc,2));
		meta.add(newAttributeMetadata(AttributeId.driver,2));
		meta.add(newAttributeMetadata(AttributeId.fc1OperationalState,2));
		meta.add(newAttributeMetadata(AttributeId.fc1State,2));
		meta.add(newAttributeMetadata(AttributeId.fc1Speed,2));
		meta.add(newAttributeMetadata(AttributeId.fc1PortId,2));
		meta.add(newAttributeMetadata(AttributeId.fc1PortName,2));
		meta.add(newAttributeMetadata(AttributeId.fc1PortType,2));
		meta.add(newAttributeMetadata(AttributeId.fc1NodeName,2));
		meta.add(newAttributeMetadata(AttributeId.fc1InvalidCrcCount,2));
		meta.add(newAttributeMetadata(AttributeId.fc1InvalidTxWordCount,2));
		meta.add(newAttributeMetadata(AttributeId.fc1LinkFailureCount,2));
		meta.add(newAttributeMetadata(AttributeId.fc1LossOfSignalCount,2));
		meta.add(newAttributeMetadata(AttributeId.fc1LossOfSyncCount,2));
		meta.add(newAttributeMetadata(AttributeId.fc1PrimSeqProtocolErrCount,2));
		meta.add(newAttributeMetadata(AttributeId.fc2OperationalState,2));
		meta.add(newAttributeMetadata(AttributeId.fc2State,2));
		meta.add(newAttributeMetadata(AttributeId.fc2Speed,2));
		meta.add(newAttributeMetadata(AttributeId.fc2PortId,2));
		meta.add(newAttributeMetadata(AttributeId.fc2PortName,2));
		meta.add(newAttributeMetadata(AttributeId.fc2PortType,2));
		meta.add(newAttributeMetadata(AttributeId.fc2NodeName,2));
		meta.add(newAttributeMetadata(AttributeId.fc2InvalidCrcCount,2));
		meta.add(newAttributeMetadata(AttributeId.fc2InvalidTxWordCount,2));
		meta.add(newAttributeMetadata(AttributeId.fc2LinkFailureCount,2));
		meta.add(newAttributeMetadata(AttributeId.fc2LossOfSignalCount,2));
		meta.add(newAttributeMetadata(AttributeId.fc2LossOfSyncCount,2));
		meta.add(newAttributeMetadata(AttributeId.fc2PrimSeqProtocolErrCount,2));

		// LUN and SFP details are reported as sets of ExternalDiskLun and SfpInfo objects rather
		// than as single strings or numbers.
		meta.add(newAttributeMetadata(AttributeId.externalDiskLuns,2));
		meta.add(newAttributeMetadata(AttributeId.sfpDetails, 2));
		meta.add(newAttributeMetadata(AttributeId.aclTopicMatchingMode,2));
		
		// These two come from the separate POST query in getPost, not from the hardware details
		// reply.
		meta.add(newAttributeMetadata(AttributeId.postStatus,2));
		meta.add(newAttributeMetadata(AttributeId.description,2));
		
		return meta;
	}
	
	/**
	 * Only passes the adapter up; no metadata work happens per instance, because Meta is already
	 * built statically.
	 */
	public CircuitPack(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	/**
	 * Returns the shared static table, so any change a caller makes to it is seen by all
	 * instances.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		return(Meta);
	}

	/**
	 * Fills the attributes for one slot. It sends the details query, checks the DN against the
	 * reply and returns with nothing added when the slot is empty. It then adds each attribute,
	 * using NullAttributeValue.onlyInstance where the reply omits a field, and runs getPost's
	 * query before adding one entry to retList. Every NoSuchObjectInstanceException, including
	 * getPost's, is thrown before retList is touched.
	 */
	@SuppressWarnings("unchecked")
	protected void getObject(IMGetRequest request, final NameBinding nb, List<ManagedObjectDetails> retList)
		throws IMException
	{
        // The index arithmetic below walks up two parent levels of this DN, and the interface DNs
        // walk up four, so the DN must be at least that deep.
        validateDefaultDN(request.getManagedObjectInstance(),nb);
        DistinguishedName dn = request.getManagedObjectInstance();
                
        // Now attempt to retrieve the data  
        AttributeList attrList = new AttributeList();
        // A fresh request holding only an empty details element under show/hardware; the reply
        // lists fabrics, each with its slots.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
		// The first of two round trips per getObject call; getPost makes the second. The reply
		// document is cast to the TR D36 reply type.
		final SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
        // get the fabric
        int fabricIndex = ((Integer)dn.getParent().getParent().getRDNValue()).intValue() - 1;			// get fabric of interest
        // RDN values are 1-based and the reply arrays 0-based. A DN whose grandparent RDN is 1 and
        // parent RDN is 3 gives fabricIndex 0 and slotIndex 2, the third slot of the first fabric.
        int slotIndex = ((Integer)dn.getParent().getRDNValue()).intValue() - 1;			// get slot of interest

        // check the DN
		if((replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length <= fabricIndex)||
		   (replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length == 0))			
			throw new NoSuchObjectInstanceException("No such object " + dn,nb.getSubordinateObjectClass(), dn);	
		
		// get the data of interest
		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = null;
		// The fabric index is range-checked above but the slot index is not; this catch turns an
		// ArrayIndexOutOfBoundsException into the same NoSuchObjectInstanceException used for a
		// missing fabric.
		try { slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex); }
		catch(ArrayIndexOutOfBoundsException e)
		{
			throw new NoSuchObjectInstanceException("No such object " + dn,nb.getSubordinateObjectClass(), dn);	
		}

		// A slot with neither a card type nor NIC info yields no object: the method returns and
		// retList is left as it was.
		if((!slotInfo.isSetCardType())&&(!slotInfo.isSetNicInfo()))									// this slot happens to be empty
			return;
		// equalsIgnoreCase means "EMPTY" or "Empty" also count as an empty slot. The isSet check
		// comes first, so getCardType is read only when it is present.
		if(slotInfo.isSetCardType() && slotInfo.getCardType().equalsIgnoreCase("empty"))
			return;
				
		// Get whatever we can get
		attrList.add(AttributeId.slotNum,slotInfo.getSlotNumber());
		// A constant, the same value the metadata's facets hold for this attribute.
		attrList.add(AttributeId.circuitPackNumber,new Integer(1));
		// The card type wins when present. NIC info is used only when no card type is set, and the
		// empty-slot check above guarantees that NIC info is set in that case.
		if(slotInfo.isSetCardType())
			attrList.add(AttributeId.circuitPackType,slotInfo.getCardType());
		else
			attrList.add(AttributeId.circuitPackType,slotInfo.getNicInfo());
		if(slotInfo.isSetProduct())
			attrList.add(AttributeId.productNumber,slotInfo.getProduct());
		else
			attrList.add(AttributeId.productNumber,NullAttributeValue.onlyInstance);
		if(slotInfo.isSetSerial())
			attrList.add(AttributeId.serialNumber,slotInfo.getSerial());
		else
			attrList.add(AttributeId.serialNumber,NullAttributeValue.onlyInstance);
		if(slotInfo.isSetFwVer())
			attrList.add(AttributeId.firmwareVersion,slotInfo.getFwVer());
		else
			attrList.add(AttributeId.firmwareVersion,NullAttributeValue.onlyInstance);
		// A missing reloadRequired element is reported as false, unlike most optional fields here,
		// which fall back to the null value.
		boolean reloadRequired = false;
		if(slotInfo.isSetReloadRequired())
			reloadRequired = slotInfo.getReloadRequired();
		attrList.add(AttributeId.reloadRequired, new Boolean(reloadRequired));

		// set the affected object list for each of the interfaces
		LinkedHashSet<DistinguishedName> aol = new LinkedHashSet<DistinguishedName>();
		attrList.add(AttributeId.affectedByObjectList,aol);
		// The prefix uses the raw 1-based RDN values, not the indexes above. Fabric RDN 1 and slot
		// RDN 3 give "1/3", and each MAC address appends a port number, so three addresses yield
		// "1/3/1", "1/3/2" and "1/3/3".
		String ifName = ((Integer)dn.getParent().getParent().getRDNValue()).intValue() + "/" + ((Integer)dn.getParent().getRDNValue()).intValue();
		if(slotInfo.isSetMacAddresses())
		{
			// Only the number of MAC addresses is used; the addresses themselves are never read.
			int numIFs = slotInfo.getMacAddresses().getMacAddressArray().length;
			for(int i=1; i<=numIFs; i++)
			{
				AttributeList tpAttrList = new AttributeList();
				tpAttrList.add(AttributeId.interfaceId, ifName + "/" + i);
				// Each termination point DN is built from the ancestor four levels above this DN
				// and is keyed only by its interfaceId.
				DistinguishedName tpDN = createDN(dn.getParent().getParent().getParent().getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, tpAttrList);		// use the VPN Router Management domain base as the relative base for creating DNs
				aol.add(tpDN);
			}
		}
		
		// Unlocked maps to "enabled" and locked to "shutdown"; an absent flag gives the null
		// value.
		if(slotInfo.isSetAdminStateUnlocked())
		{
			if(slotInfo.getAdminStateUnlocked())
				attrList.add(AttributeId.administrativeState,"enabled");
			else
				attrList.add(AttributeId.administrativeState,"shutdown");
		}
		else
			attrList.add(AttributeId.administrativeState,NullAttributeValue.onlyInstance);
		
		// pull in all the build and flash information
		Object buildIds[] = new Object[4];
		// All four build slots start as the null value, so a chip or bank the reply omits is still
		// reported.
		buildIds[0] = NullAttributeValue.onlyInstance;
		buildIds[1] = NullAttributeValue.onlyInstance;
		buildIds[2] = NullAttributeValue.onlyInstance;
		buildIds[3] = NullAttributeValue.onlyInstance;
		if(slotInfo.isSetChips())
		{
			if(slotInfo.getChips().getChipArray().length >= 1)
			{
				// Placement uses the reply's 1-based chip and bank numbers rather than list
				// positions, at index (chip-1)*2+(bank-1). For example, chip 2 bank 1 lands in
				// buildIds[2] and is reported as build2Bank1Id. Only chip and bank numbers of 1 or
				// 2 fit the four-element array.
				int chip = slotInfo.getChips().getChipArray(0).getChipNumber()-1;
				if(slotInfo.getChips().getChipArray(0).getBanks().getBankArray().length >= 1)
				{
					int index = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(0).getBankNumber()-1;
					String buildId = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(0).getBuildId();
					buildIds[chip*2+index] = buildId;
				}
				if(slotInfo.getChips().getChipArray(0).getBanks().getBankArray().length >= 2)
				{
					int index = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(1).getBankNumber()-1;
					String buildId = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(1).getBuildId();
					buildIds[chip*2+index] = buildId;
				}
			}
			// The second listed chip is handled the same way. Chips past the second, and banks
			// past the second of any chip, are not read.
			if(slotInfo.getChips().getChipArray().length >= 2)
			{
				int chip = slotInfo.getChips().getChipArray(1).getChipNumber()-1;
				if(slotInfo.getChips().getChipArray(1).getBanks().getBankArray().length >= 1)
				{
					int index = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(0).getBankNumber()-1;
					String buildId = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(0).getBuildId();
					buildIds[chip*2+index] = buildId;
				}
				if(slotInfo.getChips().getChipArray(1).getBanks().getBankArray().length >= 2)
				{
					int index = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(1).getBankNumber()-1;
					String buildId = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(1).getBuildId();
					buildIds[chip*2+index] = buildId;
				}
			}		
		}
		// These four adds report the chip-derived values; build1Bank1Id and build1Bank2Id are
		// added again further down, from the fpga element or from this same array.
		attrList.add(AttributeId.build1Bank1Id,buildIds[0]);
		attrList.add(AttributeId.build1Bank2Id,buildIds[1]);
		attrList.add(AttributeId.build2Bank1Id,buildIds[2]);
		attrList.add(AttributeId.build2Bank2Id,buildIds[3]);
		
		// pull the HA MATE link information
		if(slotInfo.isSetMateLink1State())
			attrList.add(AttributeId.mateLink1State,slotInfo.getMateLink1State());
		else
			attrList.add(AttributeId.mateLink1State,NullAttributeValue.onlyInstance);
		// Mate-link states are copied as strings, and each is null when absent.
		if(slotInfo.isSetMateLink2State())
			attrList.add(AttributeId.mateLink2State,slotInfo.getMateLink2State());
		else
			attrList.add(AttributeId.mateLink2State,NullAttributeValue.onlyInstance);
		if(slotInfo.isSetErrors())
			attrList.add(AttributeId.errors,new Integer(slotInfo.getErrors()));
		else
			attrList.add(AttributeId.errors,NullAttributeValue.onlyInstance);
		if(slotInfo.isSetFatalErrors())
			attrList.add(AttributeId.fatalErrors,new Integer(slotInfo.getFatalErrors()));
		else
			attrList.add(AttributeId.fatalErrors,NullAttributeValue.onlyInstance);
		// The boolean maps to "up" or "down"; an absent flag gives the null value, as with
		// administrative state.
		if(slotInfo.isSetOperationalStateUp())
		{
			if(slotInfo.getOperationalStateUp())
				attrList.add(AttributeId.operationalState,"up");
			else
				attrList.add(AttributeId.operationalState,"down");
		}
		else
			attrList.add(AttributeId.operationalState,NullAttributeValue.onlyInstance);

		// fpgaPrim pull fpga information
		if(slotInfo.isSetFpga())
		{
			// When an fpga element is present, its first two banks by position (not by bank
			// number) supply build1Bank1Id and build1Bank2Id. Reading index 1 expects the element
			// to list at least two banks.
			attrList.add(AttributeId.build1Bank1Id,slotInfo.getFpga().getBanks().getBankArray(0).getBuildId());
			attrList.add(AttributeId.build1Bank2Id,slotInfo.getFpga().getBanks().getBankArray(1).getBuildId());
		}
		else
		{
			// Without fpga data, the chip-derived values for build 1 are added a second time.
			attrList.add(AttributeId.build1Bank1Id,buildIds[0]);
			attrList.add(AttributeId.build1Bank2Id,buildIds[1]);
		}
		
		// flashPrim pull flash information
		if(slotInfo.isSetFlash())
		{
			// All four flash attributes come together from one flash element; when that element is
			// absent, all four are null.
			attrList.add(AttributeId.flashManufacturer,slotInfo.getFlash().getManufacturer());
			attrList.add(AttributeId.flashSerial,slotInfo.getFlash().getSerial());
			attrList.add(AttributeId.flashSize,new Integer(slotInfo.getFlash().getSize()));
			attrList.add(AttributeId.flashState,slotInfo.getFlash().getState());
		}
		else
		{
			attrList.add(AttributeId.flashManufacturer,NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.flashSerial,NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.flashSize,NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.flashState,NullAttributeValue.onlyInstance);
		}
		
		// dual flashPrim pull information
		attrList.add(AttributeId.dualFlash1Manufacturer,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dualFlash1Serial,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dualFlash1Size,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dualFlash2Manufacturer,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dualFlash2Serial,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dualFlash2Size,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dualFlashState,NullAttributeValue.onlyInstance);
		// The null defaults above are added first. When dual flash data exists, its state and then
		// each card's values are added for the same IDs. Cards are matched by card number rather
		// than position, and numbers other than 1 and 2 are skipped.
		if(slotInfo.isSetDualFlash())
		{
			attrList.add(AttributeId.dualFlashState, slotInfo.getDualFlash().getState());
			for(int i=0; i<slotInfo.getDualFlash().sizeOfCardArray();i++)
			{
				if(slotInfo.getDualFlash().getCardArray(i).getCardNumber() == 1)
				{
					attrList.add(AttributeId.dualFlash1Manufacturer,slotInfo.getDualFlash().getCardArray(i).getManufacturer());
					attrList.add(AttributeId.dualFlash1Serial,slotInfo.getDualFlash().getCardArray(i).getSerial());
					attrList.add(AttributeId.dualFlash1Size,Integer.valueOf(slotInfo.getDualFlash().getCardArray(i).getSize()));
				}
				else if(slotInfo.getDualFlash().getCardArray(i).getCardNumber() == 2)
				{
					attrList.add(AttributeId.dualFlash2Manufacturer,slotInfo.getDualFlash().getCardArray(i).getManufacturer());
					attrList.add(AttributeId.dualFlash2Serial,slotInfo.getDualFlash().getCardArray(i).getSerial());
					attrList.add(AttributeId.dualFlash2Size,Integer.valueOf(slotInfo.getDualFlash().getCardArray(i).getSize()));				
				}				
			}
		}
		
		// power module information
		if(slotInfo.isSetPowerModule())
		{
			// Charge level and time to full charge are boxed as Integer; the status is copied as a
			// string. With no power module, all three are null.
			attrList.add(AttributeId.pwrModuleChargeLevel,new Integer(slotInfo.getPowerModule().getChargeLevel()));
			attrList.add(AttributeId.pwrModuleStatus,slotInfo.getPowerModule().getStatus());
			attrList.add(AttributeId.pwrModuleTimeToCharge,new Integer(slotInfo.getPowerModule().getTimeFullyCharged()));
		}
		else
		{
			attrList.add(AttributeId.pwrModuleChargeLevel,NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.pwrModuleStatus,NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.pwrModuleTimeToCharge,NullAttributeValue.onlyInstance);			
		}
		
		// mate Link information
		if(slotInfo.isSetMateLink())
		{
			// CRC error counts for the two mate-link ports are boxed as Long, unlike the Integer
			// used for the flash, error and power values.
			attrList.add(AttributeId.mateLinkCrcErrCountP1,new Long(slotInfo.getMateLink().getCrcErrCountP1()));
			attrList.add(AttributeId.mateLinkCrcErrCountP2,new Long(slotInfo.getMateLink().getCrcErrCountP2()));
		}
		else
		{
			attrList.add(AttributeId.mateLinkCrcErrCountP1,NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.mateLinkCrcErrCountP2,NullAttributeValue.onlyInstance);
		}
		
		// finally, additional information
		if(slotInfo.isSetModel())
			attrList.add(AttributeId.model,slotInfo.getModel());
		else
			attrList.add(AttributeId.model,NullAttributeValue.onlyInstance);
		if(slotInfo.isSetModelDesc())
			attrList.add(AttributeId.modelDesc,slotInfo.getModelDesc());
		else
			attrList.add(AttributeId.modelDesc,NullAttributeValue.onlyInstance);
		if(slotInfo.isSetDriver())
			attrList.add(AttributeId.driver,slotInfo.getDriver());
		else
			attrList.add(AttributeId.driver,NullAttributeValue.onlyInstance);
		// Stored as the string from toString rather than as the reply's own type.
		if(slotInfo.isSetAclTopicMatchingMode())
			attrList.add(AttributeId.aclTopicMatchingMode,slotInfo.getAclTopicMatchingMode().toString());
		else attrList.add(AttributeId.aclTopicMatchingMode, NullAttributeValue.onlyInstance);
		// for Fibre Cards only
		attrList.add(AttributeId.fc1OperationalState,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc1State,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc1Speed,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc1PortId,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc1PortName,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc1PortType,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc1NodeName,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc1InvalidCrcCount,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc1InvalidTxWordCount,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc1LinkFailureCount,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc1LossOfSignalCount,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc1LossOfSyncCount,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc1PrimSeqProtocolErrCount,NullAttributeValue.onlyInstance);
		// The first fibre channel entry feeds the fc1 attributes, whose null defaults were added
		// just above. The second entry feeds fc2, and entries past the second are not read.
		if(slotInfo.getFibreChannelArray().length > 0)			// then this is really the fibre card 
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel = slotInfo.getFibreChannelArray(0);
			// This is the only fc1 field read without an isSet check; each other field is added
			// only when the reply sets it, so unset ones keep their null default.
			attrList.add(AttributeId.fc1OperationalState,fibreChannel.getOperationalState());
			if(fibreChannel.isSetState())
				attrList.add(AttributeId.fc1State,fibreChannel.getState());
			if(fibreChannel.isSetSpeed())
				attrList.add(AttributeId.fc1Speed,fibreChannel.getSpeed());
			if(fibreChannel.isSetPortId())
				attrList.add(AttributeId.fc1PortId,fibreChannel.getPortId());
			if(fibreChannel.isSetPortName())
				attrList.add(AttributeId.fc1PortName,fibreChannel.getPortName());
			if(fibreChannel.isSetPortType())
				attrList.add(AttributeId.fc1PortType,fibreChannel.getPortType());
			if(fibreChannel.isSetNodeName())
				attrList.add(AttributeId.fc1NodeName,fibreChannel.getNodeName());
			if(fibreChannel.isSetInvalidCrcCount())
				attrList.add(AttributeId.fc1InvalidCrcCount,Long.valueOf(fibreChannel.getInvalidCrcCount()));
			if(fibreChannel.isSetInvalidTxWordsCount())
				attrList.add(AttributeId.fc1InvalidTxWordCount,Long.valueOf(fibreChannel.getInvalidTxWordsCount()));
			if(fibreChannel.isSetLinkFailureCount())
				attrList.add(AttributeId.fc1LinkFailureCount,Long.valueOf(fibreChannel.getLinkFailureCount()));
			if(fibreChannel.isSetLossOfSignalCount())
				attrList.add(AttributeId.fc1LossOfSignalCount,Long.valueOf(fibreChannel.getLossOfSignalCount()));
			if(fibreChannel.isSetLossOfSyncCount())
				attrList.add(AttributeId.fc1LossOfSyncCount,Long.valueOf(fibreChannel.getLossOfSyncCount()));
			if(fibreChannel.isSetPrimSeqProtocolErrorCount())
				attrList.add(AttributeId.fc1PrimSeqProtocolErrCount,Long.valueOf(fibreChannel.getPrimSeqProtocolErrorCount()));
		}			
		attrList.add(AttributeId.fc2OperationalState,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc2State,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc2Speed,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc2PortId,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc2PortName,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc2PortType,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc2NodeName,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc2InvalidCrcCount,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc2InvalidTxWordCount,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc2LinkFailureCount,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc2LossOfSignalCount,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc2LossOfSyncCount,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fc2PrimSeqProtocolErrCount,NullAttributeValue.onlyInstance);
		// Same mapping as fc1, applied to the second entry, so a card reporting only one channel
		// keeps every fc2 attribute at the null value.
		if(slotInfo.getFibreChannelArray().length > 1)			// then this is really the fibre card 
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel = slotInfo.getFibreChannelArray(1);
			attrList.add(AttributeId.fc2OperationalState,fibreChannel.getOperationalState());
			if(fibreChannel.isSetState())
				attrList.add(AttributeId.fc2State,fibreChannel.getState());
			if(fibreChannel.isSetSpeed())
				attrList.add(AttributeId.fc2Speed,fibreChannel.getSpeed());
			if(fibreChannel.isSetPortId())
				attrList.add(AttributeId.fc2PortId,fibreChannel.getPortId());
			if(fibreChannel.isSetPortName())
				attrList.add(AttributeId.fc2PortName,fibreChannel.getPortName());
			if(fibreChannel.isSetPortType())
				attrList.add(AttributeId.fc2PortType,fibreChannel.getPortType());
			if(fibreChannel.isSetNodeName())
				attrList.add(AttributeId.fc2NodeName,fibreChannel.getNodeName());
			if(fibreChannel.isSetInvalidCrcCount())
				attrList.add(AttributeId.fc2InvalidCrcCount,Long.valueOf(fibreChannel.getInvalidCrcCount()));
			if(fibreChannel.isSetInvalidTxWordsCount())
				attrList.add(AttributeId.fc2InvalidTxWordCount,Long.valueOf(fibreChannel.getInvalidTxWordsCount()));
			if(fibreChannel.isSetLinkFailureCount())
				attrList.add(AttributeId.fc2LinkFailureCount,Long.valueOf(fibreChannel.getLinkFailureCount()));
			if(fibreChannel.isSetLossOfSignalCount())
				attrList.add(AttributeId.fc2LossOfSignalCount,Long.valueOf(fibreChannel.getLossOfSignalCount()));
			if(fibreChannel.isSetLossOfSyncCount())
				attrList.add(AttributeId.fc2LossOfSyncCount,Long.valueOf(fibreChannel.getLossOfSyncCount()));
			if(fibreChannel.isSetPrimSeqProtocolErrorCount())
				attrList.add(AttributeId.fc2PrimSeqProtocolErrCount,Long.valueOf(fibreChannel.getPrimSeqProtocolErrorCount()));
		}
		
		// Fibre card Disk LUN information
		attrList.add(AttributeId.externalDiskLuns,NullAttributeValue.onlyInstance);
		// Each LUN's number, state, size and WWN become one ExternalDiskLun, and the LinkedHashSet
		// keeps the reply's order. With no LUNs, the attribute stays at the null value added just
		// above.
		if(slotInfo.getExternalDiskLunArray().length > 0)
		{
			LinkedHashSet<ExternalDiskLun> luns = new LinkedHashSet<ExternalDiskLun>();
			for(int i=0; i<slotInfo.getExternalDiskLunArray().length; i++)
			{
				int num = slotInfo.getExternalDiskLunArray(i).getNumber();
				String state = slotInfo.getExternalDiskLunArray(i).getState();
				String size = slotInfo.getExternalDiskLunArray(i).getSize();
				String wwn = slotInfo.getExternalDiskLunArray(i).getWwn();
				luns.add(new ExternalDiskLun(num, state, size, wwn));
			}
			attrList.add(AttributeId.externalDiskLuns,luns);
		}
		
		// Fibre card SFP information
		attrList.add(AttributeId.sfpDetails,NullAttributeValue.onlyInstance);
		// One SfpInfo per SFP, keyed by its port and carrying its media type, vendor, part number,
		// serial and transmit and receive power. The set keeps the reply's order.
		if(slotInfo.isSetSfps())
		{
			LinkedHashSet<SfpInfo> sfpDetails = new LinkedHashSet<SfpInfo>();
			int num = slotInfo.getSfps().sizeOfSfpArray();
			for(int i=0; i<num; i++)
			{
				 RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.Sfps.Sfp sfp = slotInfo.getSfps().getSfpArray(i);
				 SfpInfo sfpInfo = new SfpInfo(sfp.getPort());
				 sfpInfo.setMedialType(sfp.getMediaType());
				 sfpInfo.setVendor(sfp.getVendor());
				 sfpInfo.setPartNum(sfp.getPartNumber());
				 sfpInfo.setSerial(sfp.getSerial());
				 sfpInfo.setTxPower(sfp.getTxPower());
				 sfpInfo.setRxPower(sfp.getRxPower());
				 sfpDetails.add(sfpInfo);
			}
			attrList.add(AttributeId.sfpDetails, sfpDetails);
		}
		
		// pull POST information
		getPost(request,nb,attrList);
		
        // Finally, return the details we collected (if any)
        retList.add(new ManagedObjectDetails(nb,dn,attrList));	
	}
	
	/**
	 * Adds description and postStatus to the caller's list from a second round trip, a
	 * show-hardware-post query. It derives the DN and the fabric and slot indexes in the same way
	 * as getObject. Both replies must therefore list the slot for getObject to finish; a slot
	 * missing here throws NoSuchObjectInstanceException even though the details reply had it.
	 */
	protected void getPost(IMGetRequest request, final NameBinding nb, AttributeList attrList)
		throws IMException
	{
        // hit the post interface
        validateDefaultDN(request.getManagedObjectInstance(),nb);
        DistinguishedName dn = request.getManagedObjectInstance();
        // A new request holding only an empty post element under show/hardware; in the reply,
        // fabrics and slots sit under post rather than directly under hardware.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewPost();	
		final SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
  
        // retrieve the fabric and slot we are interested in
        int fabricIndex = ((Integer)dn.getParent().getParent().getRDNValue()).intValue() - 1;			// get fabric of interest
        // Same 1-based to 0-based conversion as in getObject; for example, slot RDN 1 becomes
        // index 0.
        int slotIndex = ((Integer)dn.getParent().getRDNValue()).intValue() - 1;			// get slot of interest

        // check the DN
		if((replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray().length <= fabricIndex)||
		   (replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray().length == 0))			
			throw new NoSuchObjectInstanceException("No such object " + dn,nb.getSubordinateObjectClass(), dn);	
		
		// get the post data of interest
		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric.Slot slotInfo = null;
		// As in getObject, an ArrayIndexOutOfBoundsException on the slot index is reported as
		// NoSuchObjectInstanceException.
		try { slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray(slotIndex); }
		catch(ArrayIndexOutOfBoundsException e)
		{
			throw new NoSuchObjectInstanceException("No such object " + dn,nb.getSubordinateObjectClass(), dn);	
		}
		
		// Get whatever we can get
		if(slotInfo.isSetDescription())
			attrList.add(AttributeId.description,slotInfo.getDescription());
		else
			attrList.add(AttributeId.description,NullAttributeValue.onlyInstance);
		// There is no empty-slot check here; whatever slot is found gets both attributes, each
		// falling back to the null value.
		if(slotInfo.isSetPostStatus())
			attrList.add(AttributeId.postStatus,slotInfo.getPostStatus());
		else
			attrList.add(AttributeId.postStatus,NullAttributeValue.onlyInstance);
		
        // Results go only into the caller's attrList; this method adds nothing to any result list.
        return;	
	}
}
