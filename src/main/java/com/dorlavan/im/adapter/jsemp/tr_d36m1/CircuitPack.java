/*
 * Reads one circuit pack from a router over SEMP and turns it into a managed-object attribute
 * list; in the DN the circuit pack sits under a numbered slot, which sits under a numbered fabric.
 * getObject sends a hardware-details request and finds the slot named by the request's DN. It maps
 * each reported field to an AttributeId and fills NullAttributeValue where the reply leaves a
 * field out. It then calls getPost, which sends a second, POST request for the same slot and adds
 * its description and status. The finished list goes to the caller's result list as one
 * ManagedObjectDetails, described by the static Meta that all instances share.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Router CircuitPack object on the adapter side; it declares no instance fields of its own, so
 * each get sends fresh requests through the inherited m_protocolAdapter.
 */
public class CircuitPack extends JSEMPObject implements
		com.dorlavan.im.objects.router.CircuitPack
{
	/**
	 * Built once when the class loads, by InitializeMeta, and shared by every instance through
	 * getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers one AttributeMetadata per attribute, grouped roughly as getObject reports them.
	 * circuitPackId is the only entry made with the three-argument form, and circuitPackNumber and
	 * circuitPackType also get extra facets.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.circuitPackId, 0, new Integer(
				1)));
		meta.add(newAttributeMetadata(AttributeId.slotNum,
				2));

		// circuitPackNumber receives two facets, keyed 7 and 4, each holding the value 1;
		// getObject always reports this attribute as 1.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.circuitPackNumber,
				2);
		attrMeta.getFacetMetadata().add(7, new Integer(1));
		attrMeta.getFacetMetadata().add(4, new Integer(1));
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.circuitPackType,
				2);
		// The listed circuitPackType values are attached as facet 0. getObject passes the reply's
		// card type or NIC text through without checking it against this list.
		String typeValues[] = { "Host Bus Adapter Blade",
				"Topic Routing Blade", "Network Acceleration Blade",
				"Assured Delivery Blade" };
		attrMeta.getFacetMetadata().add(0, typeValues);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.serialNumber,
				2));
		meta.add(newAttributeMetadata(AttributeId.productNumber,
				2));
		meta.add(newAttributeMetadata(AttributeId.reloadRequired,
				2));
		meta.add(newAttributeMetadata(AttributeId.firmwareVersion,
				2));
		meta.add(newAttributeMetadata(AttributeId.affectedByObjectList,
				2));
		meta.add(newAttributeMetadata(AttributeId.administrativeState,
				2));
		meta.add(newAttributeMetadata(AttributeId.operationalState,
				2));
		meta.add(newAttributeMetadata(AttributeId.errors,
				2));
		meta.add(newAttributeMetadata(AttributeId.fatalErrors,
				2));

		meta.add(newAttributeMetadata(AttributeId.build1Bank1Id,
				2));
		meta.add(newAttributeMetadata(AttributeId.build1Bank2Id,
				2));
		meta.add(newAttributeMetadata(AttributeId.build2Bank1Id,
				2));
		meta.add(newAttributeMetadata(AttributeId.build2Bank2Id,
				2));

		meta.add(newAttributeMetadata(AttributeId.flashManufacturer,
				2));
		meta.add(newAttributeMetadata(AttributeId.flashSerial,
				2));
		meta.add(newAttributeMetadata(AttributeId.flashSize,
				2));
		meta.add(newAttributeMetadata(AttributeId.flashState,
				2));

		meta.add(newAttributeMetadata(AttributeId.dualFlash1Manufacturer,
				2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash1Serial,
				2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash1Size,
				2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash2Manufacturer,
				2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash2Serial,
				2));
		meta.add(newAttributeMetadata(AttributeId.dualFlash2Size,
				2));
		meta.add(newAttributeMetadata(AttributeId.dualFlashState,
				2));

		meta.add(newAttributeMetadata(AttributeId.pwrModuleChargeLevel,
				2));
		meta.add(newAttributeMetadata(AttributeId.pwrModuleStatus,
				2));
		meta.add(newAttributeMetadata(AttributeId.pwrModuleTimeToCharge,
				2));

		meta.add(newAttributeMetadata(AttributeId.mateLink1State,
				2));
		meta.add(newAttributeMetadata(AttributeId.mateLink2State,
				2));
		meta.add(newAttributeMetadata(AttributeId.mateLinkCrcErrCountP1,
				2));
		meta.add(newAttributeMetadata(AttributeId.mateLinkCrcErrCountP2,
				2));

		// model, modelDesc and driver are plain string passthroughs from the details reply, or
		// null values when absent.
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

		// aclTopicMatchingMode is reported as the string form of the reply's value.
		meta.add(newAttributeMetadata(AttributeId.aclTopicMatchingMode, 2));
		// post stuff
		meta.add(newAttributeMetadata(AttributeId.postStatus, 2));
		// description and postStatus are the two attributes filled by getPost from the POST reply
		// rather than from the hardware-details reply.
		meta.add(newAttributeMetadata(AttributeId.description, 2));
		return meta;
	}

	/**
	 * The adapter is handed to the superclass, and the requests in getObject and getPost go
	 * through it as m_protocolAdapter.
	 */
	public CircuitPack(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static Meta, so every CircuitPack reports the same metadata object.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Adds at most one entry to retList. Nothing is added when the slot is open or holds an
	 * "empty" card. A NoSuchObjectInstanceException is thrown when the fabric or slot named in the
	 * DN is not in either reply. Each call makes two round trips to the router, one here and one
	 * in getPost.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		// Runs before any DN ancestors are read; the index arithmetic below casts the parent and
		// grandparent RDN values to Integer.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();

		// Builds an rpc/show/hardware/details request. The reply is cast to RpcReplyDocument, so
		// the adapter has to return that document type for this request.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1
				.newDocument();
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// RDN values are 1-based, while the reply arrays are 0-based. For a DN whose grandparent
		// RDN is 1 and parent RDN is 3, fabricIndex is 0 and slotIndex is 2, i.e. the third slot
		// of the first fabric.
		int fabricIndex = ((Integer) dn.getParent().getParent().getRDNValue())
				.intValue() - 1;
		int slotIndex = ((Integer) dn.getParent().getRDNValue()).intValue() - 1;

		// A fabric index past the end of the fabric array and a fabric with no slots both mean the
		// addressed instance does not exist.
		if ((replyDocument.getRpcReply().getRpc().getShow().getHardware()
				.getFabricArray().length <= fabricIndex)
				|| (replyDocument.getRpcReply().getRpc().getShow().getHardware()
						.getFabricArray(fabricIndex).getSlotArray().length == 0))
		{
			throw new NoSuchObjectInstanceException("No such object " + dn,
					nb.getSubordinateObjectClass(), dn);
		}

		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = null;
		// The slot index is not range-checked beforehand. An index past the slot array raises
		// ArrayIndexOutOfBoundsException, which is turned into the same
		// NoSuchObjectInstanceException as the fabric check.
		try
		{
			slotInfo = replyDocument.getRpcReply().getRpc().getShow()
					.getHardware().getFabricArray(fabricIndex)
					.getSlotArray(slotIndex);
		} catch (ArrayIndexOutOfBoundsException e)
		{
			throw new NoSuchObjectInstanceException("No such object " + dn, nb
					.getSubordinateObjectClass(), dn);
		}

		// A slot with neither a card type nor NIC information counts as open, and the method
		// returns without adding anything to retList.
		if (!(slotInfo.isSetCardType() || slotInfo.isSetNicInfo()))
		{
			// open slot - no hardware here
			return;
		}

		// A card type of "empty", in any letter case, likewise ends the call with no result.
		if (slotInfo.isSetCardType() && slotInfo.getCardType().equalsIgnoreCase("empty"))
			return;

		attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
		// Each slot is reported as holding a single circuit pack, so its number is the constant 1.
		attrList.add(AttributeId.circuitPackNumber, new Integer(1));

		// The card type wins when both are present; NIC information is used as the type only when
		// the slot reported no card type.
		if (slotInfo.isSetCardType())
		{
			attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
		} else
		{
			attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
		}

		// Product, serial and firmware follow the pattern used for most fields below: the reply
		// value when it is set, otherwise NullAttributeValue.onlyInstance, so the attribute is
		// always added.
		if (slotInfo.isSetProduct())
		{
			attrList.add(AttributeId.productNumber, slotInfo.getProduct());
		} else
		{
			attrList.add(AttributeId.productNumber,
					NullAttributeValue.onlyInstance);
		}

		if (slotInfo.isSetSerial())
		{
			attrList.add(AttributeId.serialNumber, slotInfo.getSerial());
		} else
		{
			attrList.add(AttributeId.serialNumber,
					NullAttributeValue.onlyInstance);
		}

		if (slotInfo.isSetFwVer())
		{
			attrList.add(AttributeId.firmwareVersion, slotInfo.getFwVer());
		} else
		{
			attrList.add(AttributeId.firmwareVersion,
					NullAttributeValue.onlyInstance);
		}

		// Unlike the other optional fields, a missing reload-required flag is reported as false,
		// not as a null value.
		boolean reloadRequired = false;

		if (slotInfo.isSetReloadRequired())
		{
			reloadRequired = slotInfo.getReloadRequired();
		}
		attrList.add(AttributeId.reloadRequired,
				new Boolean(reloadRequired));

		// affectedByObjectList is added before the loop below fills it. It holds one Ethernet
		// termination point DN per MAC address on the card, or stays empty when the reply has no
		// MAC list.
		LinkedHashSet<DistinguishedName> aol = new LinkedHashSet<DistinguishedName>();
		attrList.add(AttributeId.affectedByObjectList, aol);
		// The interface name is "fabric/slot", built from the raw 1-based RDN values, e.g. "1/3"
		// for fabric 1, slot 3.
		String ifName = ((Integer) dn.getParent().getParent().getRDNValue())
				.intValue()
				+ "/" + ((Integer) dn.getParent().getRDNValue()).intValue();

		if (slotInfo.isSetMacAddresses())
		{
			int numIFs = slotInfo.getMacAddresses().getMacAddressArray().length;
			// Interfaces are numbered from 1 up to the MAC count, so three MACs on slot 1/3 yield
			// interface ids "1/3/1", "1/3/2" and "1/3/3".
			for (int i = 1; i <= numIFs; i++)
			{
				AttributeList tpAttrList = new AttributeList();
				tpAttrList.add(AttributeId.interfaceId, ifName + "/" + i);
				// The termination point DN is created under the DN's fourth ancestor, two levels
				// above the fabric, from an attribute list that holds only the interface id.
				DistinguishedName tpDN = createDN(dn.getParent().getParent()
						.getParent().getParent(),
						com.dorlavan.im.objects.router.EthTerminationPoint.class,
						tpAttrList);
				aol.add(tpDN);
			}
		}

		// The boolean admin flag becomes the text "enabled" when true and "shutdown" when false.
		if (slotInfo.isSetAdminStateUnlocked())
		{
			if (slotInfo.getAdminStateUnlocked())
			{
				attrList.add(AttributeId.administrativeState, "enabled");
			} else
			{
				attrList.add(AttributeId.administrativeState, "shutdown");
			}
		} else
		{
			attrList.add(AttributeId.administrativeState,
					NullAttributeValue.onlyInstance);
		}

		// Holds the four build ids in the order build1Bank1, build1Bank2, build2Bank1,
		// build2Bank2; any position the reply does not fill keeps NullAttributeValue.
		Object[] buildIds = { NullAttributeValue.onlyInstance,
				NullAttributeValue.onlyInstance,
				NullAttributeValue.onlyInstance,
				NullAttributeValue.onlyInstance };

		// map build banks
		if (slotInfo.isSetChips())
		{
			// Only the first two chips are read, and for each only its first two banks. The
			// position is (chipNumber - 1) * 2 + (bankNumber - 1), using the reply's 1-based
			// numbers. Chip 2, bank 1 lands at index 2 (build2Bank1Id), and chip 1, bank 2 at
			// index 1. Only the reported numbers decide the position, not the place in the reply
			// arrays.
			if (slotInfo.getChips().getChipArray().length >= 1)
			{
				int chip = slotInfo.getChips().getChipArray(0).getChipNumber() - 1;
				if (slotInfo.getChips().getChipArray(0).getBanks()
						.getBankArray().length >= 1)
				{
					int index = slotInfo.getChips().getChipArray(0).getBanks()
							.getBankArray(0).getBankNumber() - 1;
					String buildId = slotInfo.getChips().getChipArray(0)
							.getBanks().getBankArray(0).getBuildId();
					buildIds[(chip * 2) + index] = buildId;
				}

				if (slotInfo.getChips().getChipArray(0).getBanks()
						.getBankArray().length >= 2)
				{
					int index = slotInfo.getChips().getChipArray(0).getBanks()
							.getBankArray(1).getBankNumber() - 1;
					String buildId = slotInfo.getChips().getChipArray(0)
							.getBanks().getBankArray(1).getBuildId();
					buildIds[(chip * 2) + index] = buildId;
				}
			}
			// Applies the same mapping to the second chip; chip and bank numbers have to be 1 or 2
			// for the result to fit the four-element array.
			if (slotInfo.getChips().getChipArray().length >= 2)
			{
				int chip = slotInfo.getChips().getChipArray(1).getChipNumber() - 1;
				if (slotInfo.getChips().getChipArray(1).getBanks()
						.getBankArray().length >= 1)
				{
					int index = slotInfo.getChips().getChipArray(1).getBanks()
							.getBankArray(0).getBankNumber() - 1;
					String buildId = slotInfo.getChips().getChipArray(1)
							.getBanks().getBankArray(0).getBuildId();
					buildIds[(chip * 2) + index] = buildId;
				}

				if (slotInfo.getChips().getChipArray(1).getBanks()
						.getBankArray().length >= 2)
				{
					int index = slotInfo.getChips().getChipArray(1).getBanks()
							.getBankArray(1).getBankNumber() - 1;
					String buildId = slotInfo.getChips().getChipArray(1)
							.getBanks().getBankArray(1).getBuildId();
					buildIds[(chip * 2) + index] = buildId;
				}
			}
		}

		// The chip-derived build ids are added here. build1Bank1Id and build1Bank2Id are added
		// again further down, from the FPGA banks when the reply has them.
		attrList.add(AttributeId.build1Bank1Id, buildIds[0]);
		attrList.add(AttributeId.build1Bank2Id, buildIds[1]);
		attrList.add(AttributeId.build2Bank1Id, buildIds[2]);
		attrList.add(AttributeId.build2Bank2Id, buildIds[3]);

		// Mate link states are passed through as reported, with null values for any the reply
		// omits.
		if (slotInfo.isSetMateLink1State())
		{
			attrList.add(AttributeId.mateLink1State,
					slotInfo.getMateLink1State());
		} else
		{
			attrList.add(AttributeId.mateLink1State,
					NullAttributeValue.onlyInstance);
		}

		if (slotInfo.isSetMateLink2State())
		{
			attrList.add(AttributeId.mateLink2State,
					slotInfo.getMateLink2State());
		} else
		{
			attrList.add(AttributeId.mateLink2State,
					NullAttributeValue.onlyInstance);
		}

		// The error and fatal error counts are wrapped as Integer objects; absent counts become
		// null values.
		if (slotInfo.isSetErrors())
		{
			attrList.add(AttributeId.errors,
					new Integer(slotInfo.getErrors()));
		} else
		{
			attrList.add(AttributeId.errors,
					NullAttributeValue.onlyInstance);
		}

		if (slotInfo.isSetFatalErrors())
		{
			attrList.add(AttributeId.fatalErrors,
					new Integer(slotInfo.getFatalErrors()));
		} else
		{
			attrList.add(AttributeId.fatalErrors,
					NullAttributeValue.onlyInstance);
		}

		// The boolean operational flag maps to "up" when true and "down" when false.
		if (slotInfo.isSetOperationalStateUp())
		{
			if (slotInfo.getOperationalStateUp())
			{
				attrList.add(AttributeId.operationalState, "up");
			} else
			{
				attrList.add(AttributeId.operationalState, "down");
			}
		} else
		{
			attrList.add(AttributeId.operationalState,
					NullAttributeValue.onlyInstance);
		}

		// When the reply has an FPGA element, the build ids of its first and second banks are
		// added for build1Bank1Id and build1Bank2Id. Otherwise the chip-derived values in buildIds
		// are added again for those ids.
		if (slotInfo.isSetFpga())
		{
			attrList.add(AttributeId.build1Bank1Id, slotInfo.getFpga()
					.getBanks().getBankArray(0).getBuildId());
			attrList.add(AttributeId.build1Bank2Id, slotInfo.getFpga()
					.getBanks().getBankArray(1).getBuildId());
		} else
		{
			attrList.add(AttributeId.build1Bank1Id,
					buildIds[0]);
			attrList.add(AttributeId.build1Bank2Id,
					buildIds[1]);
		}

		// All four single-flash attributes come from one element, so they are either all reported
		// or all null.
		if (slotInfo.isSetFlash())
		{
			attrList.add(AttributeId.flashManufacturer, slotInfo.getFlash()
					.getManufacturer());
			attrList.add(AttributeId.flashSerial, slotInfo.getFlash()
					.getSerial());
			attrList.add(AttributeId.flashSize, new Integer(slotInfo.getFlash()
					.getSize()));
			attrList.add(AttributeId.flashState, slotInfo.getFlash().getState());
		} else
		{
			attrList.add(AttributeId.flashManufacturer,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.flashSerial,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.flashSize,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.flashState,
					NullAttributeValue.onlyInstance);
		}

		// The dual-flash attributes start as null values, so each is present even when the reply
		// has no dual-flash element or lacks one of the two cards. Reported values are then added
		// under the same ids.
		attrList.add(AttributeId.dualFlash1Manufacturer,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dualFlash1Serial,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dualFlash1Size,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dualFlash2Manufacturer,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dualFlash2Serial,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dualFlash2Size,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dualFlashState,
				NullAttributeValue.onlyInstance);
		
		if (slotInfo.isSetDualFlash())
		{
			attrList.add(AttributeId.dualFlashState, slotInfo.getDualFlash().getState());
			// Cards are matched by their reported card number, not by array position; card numbers
			// other than 1 and 2 are ignored.
			for (int i=0; i < slotInfo.getDualFlash().sizeOfCardArray(); i++)
			{
				if (slotInfo.getDualFlash().getCardArray(i).getCardNumber() == 1)
				{
					attrList.add(AttributeId.dualFlash1Manufacturer,
						slotInfo.getDualFlash().getCardArray(i).getManufacturer());
					attrList.add(AttributeId.dualFlash1Serial, 
							slotInfo.getDualFlash().getCardArray(i).getSerial());
					attrList.add(AttributeId.dualFlash1Size, 
							Integer.valueOf(slotInfo.getDualFlash().getCardArray(i).getSize()));
				}
				else if (slotInfo.getDualFlash().getCardArray(i).getCardNumber() == 2)
				{
					attrList.add(AttributeId.dualFlash2Manufacturer,
						slotInfo.getDualFlash().getCardArray(i).getManufacturer());
					attrList.add(AttributeId.dualFlash2Serial, 
							slotInfo.getDualFlash().getCardArray(i).getSerial());
					attrList.add(AttributeId.dualFlash2Size, 
							Integer.valueOf(slotInfo.getDualFlash().getCardArray(i).getSize()));
				}
			}
		}

		// Charge level and time-to-charge are wrapped as Integer; the reply's time-fully-charged
		// value is the one reported under pwrModuleTimeToCharge.
		if (slotInfo.isSetPowerModule())
		{
			attrList.add(AttributeId.pwrModuleChargeLevel, new Integer(
					slotInfo.getPowerModule().getChargeLevel()));
			attrList.add(AttributeId.pwrModuleStatus, slotInfo.getPowerModule()
					.getStatus());
			attrList.add(AttributeId.pwrModuleTimeToCharge, new Integer(
					slotInfo.getPowerModule().getTimeFullyCharged()));
		} else
		{
			attrList.add(AttributeId.pwrModuleChargeLevel,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.pwrModuleStatus,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.pwrModuleTimeToCharge,
					NullAttributeValue.onlyInstance);
		}

		// The two mate-link CRC error counts are wrapped as Long, or become null values when the
		// reply has no mate link element.
		if (slotInfo.isSetMateLink())
		{
			attrList.add(AttributeId.mateLinkCrcErrCountP1, new Long(
					slotInfo.getMateLink().getCrcErrCountP1()));
			attrList.add(AttributeId.mateLinkCrcErrCountP2, new Long(
					slotInfo.getMateLink().getCrcErrCountP2()));
		} else
		{
			attrList.add(AttributeId.mateLinkCrcErrCountP1,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.mateLinkCrcErrCountP2,
					NullAttributeValue.onlyInstance);
		}

		if (slotInfo.isSetModel())
		{
			attrList.add(AttributeId.model,
					slotInfo.getModel());
		} else
		{
			attrList.add(AttributeId.model,
					NullAttributeValue.onlyInstance);
		}

		if (slotInfo.isSetModelDesc())
		{
			attrList.add(AttributeId.modelDesc,
					slotInfo.getModelDesc());
		} else
		{
			attrList.add(AttributeId.modelDesc,
					NullAttributeValue.onlyInstance);
		}

		if (slotInfo.isSetDriver())
		{
			attrList.add(AttributeId.driver,
					slotInfo.getDriver());
		} else
		{
			attrList.add(AttributeId.driver,
					NullAttributeValue.onlyInstance);
		}

		if (slotInfo.isSetAclTopicMatchingMode())
		{
			attrList.add(AttributeId.aclTopicMatchingMode,
					slotInfo.getAclTopicMatchingMode().toString());
		} else
		{
			attrList.add(AttributeId.aclTopicMatchingMode,
					NullAttributeValue.onlyInstance);
		}
		
		// fc 1 output:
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
		
		// The first fibre channel entry feeds the fc1 attributes and the second feeds fc2; entries
		// beyond two are not read. Within an entry, each field is added over its null default only
		// when it is set, except the operational state, which is read with no presence check.
		if (slotInfo.getFibreChannelArray().length > 0)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel = slotInfo.getFibreChannelArray(0);
			
			attrList.add(AttributeId.fc1OperationalState, fibreChannel.getOperationalState());
			
			if (fibreChannel.isSetState())
			{
				attrList.add(AttributeId.fc1State, fibreChannel.getState());
			}
			
			if (fibreChannel.isSetSpeed())
			{
				attrList.add(AttributeId.fc1Speed, fibreChannel.getSpeed());
			}
			
			if (fibreChannel.isSetPortId())
			{
				attrList.add(AttributeId.fc1PortId, fibreChannel.getPortId());
			}
			
			if (fibreChannel.isSetPortName())
			{
				attrList.add(AttributeId.fc1PortName, fibreChannel.getPortName());
			}
			
			if (fibreChannel.isSetPortType())
			{
				attrList.add(AttributeId.fc1PortType, fibreChannel.getPortType());
			}
			
			if (fibreChannel.isSetNodeName())
			{
				attrList.add(AttributeId.fc1NodeName, fibreChannel.getNodeName());
			}
			
			if (fibreChannel.isSetInvalidCrcCount())
			{
				attrList.add(AttributeId.fc1InvalidCrcCount, 
					Long.valueOf(fibreChannel.getInvalidCrcCount()));
			}
			
			if (fibreChannel.isSetInvalidTxWordsCount())
			{
				attrList.add(AttributeId.fc1InvalidTxWordCount, 
					Long.valueOf(fibreChannel.getInvalidTxWordsCount()));
			}
			
			if (fibreChannel.isSetLinkFailureCount())
			{
				attrList.add(AttributeId.fc1LinkFailureCount, 
					Long.valueOf(fibreChannel.getLinkFailureCount()));
			}
			
			if (fibreChannel.isSetLossOfSignalCount())
			{
				attrList.add(AttributeId.fc1LossOfSignalCount, 
					Long.valueOf(fibreChannel.getLossOfSignalCount()));
			}
			
			if (fibreChannel.isSetLossOfSyncCount())
			{
				attrList.add(AttributeId.fc1LossOfSyncCount, 
					Long.valueOf(fibreChannel.getLossOfSyncCount()));
			}
			
			if (fibreChannel.isSetPrimSeqProtocolErrorCount())
			{
				attrList.add(AttributeId.fc1PrimSeqProtocolErrCount, 
					Long.valueOf(fibreChannel.getPrimSeqProtocolErrorCount()));
			}
		}

		// fc 2 output:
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
		
		// Applies the same per-field mapping as fc1 to the second fibre channel entry, when the
		// reply has at least two entries.
		if (slotInfo.getFibreChannelArray().length > 1)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel = slotInfo.getFibreChannelArray(1);
			
			attrList.add(AttributeId.fc2OperationalState, fibreChannel.getOperationalState());
			
			if (fibreChannel.isSetState())
			{
				attrList.add(AttributeId.fc2State, fibreChannel.getState());
			}
			
			if (fibreChannel.isSetSpeed())
			{
				attrList.add(AttributeId.fc2Speed, fibreChannel.getSpeed());
			}
			
			if (fibreChannel.isSetPortId())
			{
				attrList.add(AttributeId.fc2PortId, fibreChannel.getPortId());
			}
			
			if (fibreChannel.isSetPortName())
			{
				attrList.add(AttributeId.fc2PortName, fibreChannel.getPortName());
			}
			
			if (fibreChannel.isSetPortType())
			{
				attrList.add(AttributeId.fc2PortType, fibreChannel.getPortType());
			}
			
			if (fibreChannel.isSetNodeName())
			{
				attrList.add(AttributeId.fc2NodeName, fibreChannel.getNodeName());
			}
			
			if (fibreChannel.isSetInvalidCrcCount())
			{
				attrList.add(AttributeId.fc2InvalidCrcCount, 
					Long.valueOf(fibreChannel.getInvalidCrcCount()));
			}
			
			if (fibreChannel.isSetInvalidTxWordsCount())
			{
				attrList.add(AttributeId.fc2InvalidTxWordCount, 
					Long.valueOf(fibreChannel.getInvalidTxWordsCount()));
			}
			
			if (fibreChannel.isSetLinkFailureCount())
			{
				attrList.add(AttributeId.fc2LinkFailureCount, 
					Long.valueOf(fibreChannel.getLinkFailureCount()));
			}
			
			if (fibreChannel.isSetLossOfSignalCount())
			{
				attrList.add(AttributeId.fc2LossOfSignalCount, 
					Long.valueOf(fibreChannel.getLossOfSignalCount()));
			}
			
			if (fibreChannel.isSetLossOfSyncCount())
			{
				attrList.add(AttributeId.fc2LossOfSyncCount, 
					Long.valueOf(fibreChannel.getLossOfSyncCount()));
			}
			
			if (fibreChannel.isSetPrimSeqProtocolErrorCount())
			{
				attrList.add(AttributeId.fc2PrimSeqProtocolErrCount, 
					Long.valueOf(fibreChannel.getPrimSeqProtocolErrorCount()));
			}
		}

		// external disk lun
		attrList.add(AttributeId.externalDiskLuns, NullAttributeValue.onlyInstance);
		// LUNs are gathered in reply order into a LinkedHashSet, each built from its number,
		// state, size and WWN. When the reply lists none, the null default stays.
		if (slotInfo.getExternalDiskLunArray().length > 0)
		{
			LinkedHashSet<ExternalDiskLun> luns = new LinkedHashSet<ExternalDiskLun>();
			for (int i=0; i < slotInfo.getExternalDiskLunArray().length; i++)
			{
				int num = slotInfo.getExternalDiskLunArray(i).getNumber();
				String state = slotInfo.getExternalDiskLunArray(i).getState();
				String size = slotInfo.getExternalDiskLunArray(i).getSize();
				String wwn = slotInfo.getExternalDiskLunArray(i).getWwn();
				luns.add(new ExternalDiskLun(num, state, size, wwn));
			}
			attrList.add(AttributeId.externalDiskLuns, luns);
		}

		// sfp details
		attrList.add(AttributeId.sfpDetails,
				NullAttributeValue.onlyInstance);

		// Each SFP becomes an SfpInfo built from its port, with media type, vendor, part number,
		// serial and transmit and receive power set on it. A slot with no SFPs element keeps the
		// null default.
		if (slotInfo.isSetSfps())
		{
			LinkedHashSet<SfpInfo> sfpDetails = new LinkedHashSet<SfpInfo>();
			int num = slotInfo.getSfps().sizeOfSfpArray();
			for (int i = 0; i < num; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.Sfps.Sfp sfp = slotInfo.getSfps()
						.getSfpArray(i);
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
		
		// The POST query runs after all detail attributes are in place and adds description and
		// postStatus to the same list. If it throws, no entry reaches retList.
		getPost(request, nb, attrList);

		// The single result pairs the name binding and the requested DN with the collected
		// attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	/**
	 * Sends an rpc/show/hardware/post request and adds the slot's description and postStatus to
	 * attrList. It finds the slot with the same 1-based to 0-based index rule and the same
	 * not-found checks as getObject, but against the fabrics in the POST section of the reply. A
	 * slot found in the details reply can therefore still be reported missing here.
	 */
	protected void getPost(IMGetRequest request, NameBinding nb,
			AttributeList attrList) throws IMException
	{
		// Validates the DN again because getPost reads it from the request itself rather than
		// receiving it from getObject.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		DistinguishedName dn = request.getManagedObjectInstance();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1
				.newDocument();
		document.addNewRpc().addNewShow().addNewHardware().addNewPost();

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		int fabricIndex = ((Integer) dn.getParent().getParent().getRDNValue())
				.intValue() - 1;
		int slotIndex = ((Integer) dn.getParent().getRDNValue()).intValue() - 1;

		if ((replyDocument.getRpcReply().getRpc().getShow().getHardware()
				.getPost().getFabricArray().length <= fabricIndex)
				|| (replyDocument.getRpcReply().getRpc().getShow().getHardware()
						.getPost().getFabricArray(fabricIndex).getSlotArray().length == 0))
		{
			throw new NoSuchObjectInstanceException("No such object " + dn,
					nb.getSubordinateObjectClass(), dn);
		}

		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric.Slot slotInfo = null;
		try
		{
			slotInfo = replyDocument.getRpcReply().getRpc().getShow()
					.getHardware().getPost().getFabricArray(fabricIndex)
					.getSlotArray(slotIndex);
		} catch (ArrayIndexOutOfBoundsException e)
		{
			throw new NoSuchObjectInstanceException("No such object " + dn, nb
					.getSubordinateObjectClass(), dn);
		}

		// Description and status are each either the reply value or NullAttributeValue, so both
		// attributes are always added once the slot is found.
		if (slotInfo.isSetDescription())
		{
			attrList.add(AttributeId.description,
					slotInfo.getDescription());
		} else
		{
			attrList.add(AttributeId.description,
					NullAttributeValue.onlyInstance);
		}
		
		if (slotInfo.isSetPostStatus())
		{
			attrList.add(AttributeId.postStatus,
					slotInfo.getPostStatus());
		} else
		{
			attrList.add(AttributeId.postStatus,
					NullAttributeValue.onlyInstance);
		}
	}
}
