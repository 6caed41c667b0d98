/*
 * Reads one circuit pack, that is one slot of one fabric on the device, and reports its hardware
 * state as managed-object attributes. The static Meta declares the attributes the object exposes.
 * getObject sends a hardware-details request through the protocol adapter and picks the fabric and
 * slot from the request DN's grandparent and parent RDN values, both 1-based. It maps each
 * reported field into an AttributeList, using NullAttributeValue where the reply leaves a field
 * out, then calls getPost for a second, POST request that adds the description and POST status.
 * Last, it appends one ManagedObjectDetails to the caller's list; an empty slot adds nothing.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Adapter-side implementation of the router CircuitPack object; all device access goes through the
 * protocol adapter handed to the constructor.
 */
public class CircuitPack extends JSEMPObject implements
		com.dorlavan.im.objects.router.CircuitPack
{
	/**
	 * Built once when the class is initialised and shared by every instance through getMetadata,
	 * so changes here affect all circuit packs reported by this adapter.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Declares one AttributeMetadata per attribute id that getObject and getPost fill in; an
	 * attribute added to either method should also be declared here, and the reverse, so the
	 * metadata and the reported list stay in step.
	 */
	static private ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// circuitPackId is registered with different arguments from every other entry in this
		// method; getObject never adds it to the attribute list, since the object is identified by
		// its DN.
		meta.add(newAttributeMetadata(AttributeId.circuitPackId,
				0, new Integer(1)));

		meta.add(newAttributeMetadata(AttributeId.slotNum, 2));

		// circuitPackNumber carries two extra facets on top of the common arguments, so it is
		// built in a local variable before being added.
		AttributeMetadata am = newAttributeMetadata(
				AttributeId.circuitPackNumber, 2);
		am.getFacetMetadata().add(7, new Integer(1));
		am.getFacetMetadata().add(4, new Integer(1));
		meta.add(am);

		am = newAttributeMetadata(AttributeId.circuitPackType,
				2);
		// These four strings are attached as facet 0 of circuitPackType; getObject copies the card
		// type or NIC info text from the reply as is, without checking it against this list.
		String[] enumValues = { "Host Bus Adapter Blade",
				"Topic Routing Blade", "Network Acceleration Blade",
				"Assured Delivery Blade" };
		am.getFacetMetadata().add(0, enumValues);
		meta.add(am);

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

		meta.add(newAttributeMetadata(AttributeId.errors, 2));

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

		meta.add(newAttributeMetadata(AttributeId.flashSerial, 2));

		meta.add(newAttributeMetadata(AttributeId.flashSize, 2));

		meta.add(newAttributeMetadata(AttributeId.flashState, 2));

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

		// The power module, mate link CRC, FC port, LUN and SFP entries below are declared for
		// every circuit pack; getObject gives them NullAttributeValue when the slot does not
		// report them.
		meta
				.add(newAttributeMetadata(AttributeId.pwrModuleTimeToCharge,
						2));

		meta.add(newAttributeMetadata(AttributeId.mateLink1State,
				2));

		meta.add(newAttributeMetadata(AttributeId.mateLink2State,
				2));

		meta.add(newAttributeMetadata(AttributeId.mateLinkCrcErrCountP1,
				2));

		meta.add(newAttributeMetadata(AttributeId.mateLinkCrcErrCountP2,
				2));

		meta.add(newAttributeMetadata(AttributeId.model, 2));

		meta.add(newAttributeMetadata(AttributeId.modelDesc, 2));

		meta.add(newAttributeMetadata(AttributeId.driver, 2));

		meta.add(newAttributeMetadata(AttributeId.fc1OperationalState,
				2));

		meta.add(newAttributeMetadata(AttributeId.fc1State, 2));

		meta.add(newAttributeMetadata(AttributeId.fc1Speed, 2));

		meta.add(newAttributeMetadata(AttributeId.fc1PortId, 2));

		meta.add(newAttributeMetadata(AttributeId.fc1PortName, 2));

		meta.add(newAttributeMetadata(AttributeId.fc1PortType, 2));

		meta.add(newAttributeMetadata(AttributeId.fc1NodeName, 2));

		meta.add(newAttributeMetadata(AttributeId.fc1InvalidCrcCount,
				2));

		meta.add(newAttributeMetadata(AttributeId.fc1InvalidTxWordCount,
				2));

		meta.add(newAttributeMetadata(AttributeId.fc1LinkFailureCount,
				2));

		meta.add(newAttributeMetadata(AttributeId.fc1LossOfSignalCount,
				2));

		meta.add(newAttributeMetadata(AttributeId.fc1LossOfSyncCount,
				2));

		meta.add(newAttributeMetadata(
				AttributeId.fc1PrimSeqProtocolErrCount, 2));

		meta.add(newAttributeMetadata(AttributeId.fc2OperationalState,
				2));

		meta.add(newAttributeMetadata(AttributeId.fc2State, 2));

		meta.add(newAttributeMetadata(AttributeId.fc2Speed, 2));

		meta.add(newAttributeMetadata(AttributeId.fc2PortId, 2));

		meta.add(newAttributeMetadata(AttributeId.fc2PortName, 2));

		meta.add(newAttributeMetadata(AttributeId.fc2PortType, 2));

		meta.add(newAttributeMetadata(AttributeId.fc2NodeName, 2));

		meta.add(newAttributeMetadata(AttributeId.fc2InvalidCrcCount,
				2));

		meta.add(newAttributeMetadata(AttributeId.fc2InvalidTxWordCount,
				2));

		meta.add(newAttributeMetadata(AttributeId.fc2LinkFailureCount,
				2));

		meta.add(newAttributeMetadata(AttributeId.fc2LossOfSignalCount,
				2));

		meta.add(newAttributeMetadata(AttributeId.fc2LossOfSyncCount,
				2));

		meta.add(newAttributeMetadata(
				AttributeId.fc2PrimSeqProtocolErrCount, 2));

		meta
				.add(newAttributeMetadata(AttributeId.externalDiskLuns,
						2));

		meta.add(newAttributeMetadata(AttributeId.sfpDetails, 2));

		meta.add(newAttributeMetadata(AttributeId.aclTopicMatchingMode,
				2));

		meta.add(newAttributeMetadata(AttributeId.postStatus,
				2));

		meta.add(newAttributeMetadata(AttributeId.description,
				2));

		return meta;
	}

	/**
	 * The adapter is passed to the superclass; getObject and getPost later send their requests
	 * through the inherited m_protocolAdapter.
	 */
	public CircuitPack(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static metadata, not a per-instance copy.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Builds the attributes for the single slot named by the request DN and appends at most one
	 * entry to retList. The flow is: validate the DN, send a hardware-details request, locate
	 * fabric and slot by index, skip empty slots, fill attributes field by field, then call
	 * getPost before the entry is built. It throws NoSuchObjectInstanceException when the fabric
	 * or slot is absent from either reply.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		// Runs before the DN is read, so the parent lookups below work on a DN that has already
		// gone through the adapter's default-DN validation.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// The request body is an rpc/show/hardware/details element; the reply is expected to have
		// the matching rpc-reply/rpc/show/hardware tree that the code below walks.
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		// The cast assumes the adapter returns a reply document of this schema for this request;
		// any other type ends in a ClassCastException.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();
		// RDN values are 1-based and the reply arrays are 0-based. For example, a grandparent RDN
		// of 1 and a parent RDN of 3 give fabricIndex 0 and slotIndex 2. The casts fail with
		// ClassCastException if either RDN value is not an Integer.
		int fabricIndex = ((Integer) dn.getParent().getParent()
				.getRDNValue()).intValue() - 1;
		int slotIndex = ((Integer) dn.getParent().getRDNValue())
				.intValue() - 1;

		// A fabric index past the end of the reply's fabric list, or a fabric that reports no
		// slots at all, is treated as a missing instance rather than an empty result.
		if (replyDocument.getRpcReply().getRpc().getShow().getHardware()
				.getFabricArray().length <= fabricIndex
				|| replyDocument.getRpcReply().getRpc().getShow().getHardware()
						.getFabricArray(fabricIndex).getSlotArray().length == 0)
		{
			throw new NoSuchObjectInstanceException(
					"No such object " + dn,
					nb.getSubordinateObjectClass(), dn);
		} else
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = null;

			// The slot count is not checked up front; an out-of-range slotIndex surfaces as
			// ArrayIndexOutOfBoundsException and is turned into the same
			// NoSuchObjectInstanceException as a missing fabric.
			try
			{
				slotInfo = replyDocument.getRpcReply().getRpc().getShow()
						.getHardware().getFabricArray(fabricIndex)
						.getSlotArray(slotIndex);

			} catch (ArrayIndexOutOfBoundsException e)
			{
				throw new NoSuchObjectInstanceException("No such object "
						+ dn, nb.getSubordinateObjectClass(), dn);
			}

			// A slot with neither a card type nor NIC info is treated as unpopulated: the method
			// returns without adding anything to retList and without sending the POST request.
			if (!slotInfo.isSetCardType() && !slotInfo.isSetNicInfo())
			{
				return;
			} else
			{
				// A card type of "empty", matched case-insensitively, also means no card, so it
				// likewise returns with nothing added.
				if (slotInfo.isSetCardType()
						&& slotInfo.getCardType().equalsIgnoreCase("empty"))
					return;

				// slotNum is taken from the slot number in the reply, not from the DN's RDN value
				// used to index the array.
				attrList.add(AttributeId.slotNum, slotInfo
						.getSlotNumber());
				// circuitPackNumber is always reported as 1, matching the single circuit pack per
				// slot this method returns.
				attrList.add(AttributeId.circuitPackNumber, new Integer(1));
				// circuitPackType prefers the card type text and falls back to the NIC info, one
				// of which is known to be set after the check above.
				if (slotInfo.isSetCardType())
				{
					attrList.add(AttributeId.circuitPackType, slotInfo
							.getCardType());
				} else
				{
					attrList.add(AttributeId.circuitPackType, slotInfo
							.getNicInfo());
				}

				if (slotInfo.isSetProduct())
				{
					attrList.add(AttributeId.productNumber, slotInfo
							.getProduct());
				} else
				{
					attrList.add(AttributeId.productNumber,
							NullAttributeValue.onlyInstance);
				}

				if (slotInfo.isSetSerial())
				{
					attrList.add(AttributeId.serialNumber, slotInfo
							.getSerial());
				} else
				{
					attrList.add(AttributeId.serialNumber,
							NullAttributeValue.onlyInstance);
				}

				if (slotInfo.isSetFwVer())
				{
					attrList.add(AttributeId.firmwareVersion, slotInfo
							.getFwVer());
				} else
				{
					attrList.add(AttributeId.firmwareVersion,
							NullAttributeValue.onlyInstance);
				}

				// Unlike most fields, reloadRequired is never null: an absent flag is reported as
				// false.
				boolean reloadRequired = false;
				if (slotInfo.isSetReloadRequired())
					reloadRequired = slotInfo.getReloadRequired();
				attrList.add(AttributeId.reloadRequired, new Boolean(
						reloadRequired));

				// One Ethernet termination point per MAC address on this slot
				LinkedHashSet<DistinguishedName> aol = new LinkedHashSet<DistinguishedName>();
				attrList.add(AttributeId.affectedByObjectList, aol);
				// The interface prefix is "fabric/slot" from the DN's RDN values, e.g. fabric 1
				// and slot 3 give "1/3".
				String ifName = ((Integer) dn.getParent().getParent()
						.getRDNValue()).intValue()
						+ "/"
						+ ((Integer) dn.getParent().getRDNValue())
								.intValue();
				if (slotInfo.isSetMacAddresses())
				{
					int numIFs = slotInfo.getMacAddresses()
							.getMacAddressArray().length;
					// Interfaces are numbered from 1 up to the number of MAC addresses, so with
					// two MAC addresses on fabric 1, slot 3 this yields interface ids "1/3/1" and
					// "1/3/2". The addresses themselves are only counted, not read. Each DN is
					// created under the request DN's great-great-grandparent, and the set keeps
					// them in that order.
					for (int i = 1; i <= numIFs; i++)
					{
						AttributeList tpAttrList = new AttributeList();
						tpAttrList.add(AttributeId.interfaceId, ifName
								+ "/" + i);
						DistinguishedName tpDN = createDN(dn.getParent()
								.getParent().getParent().getParent(),
								com.dorlavan.im.objects.router.EthTerminationPoint.class,
								tpAttrList);
						aol.add(tpDN);
					}
				}

				// administrativeState maps unlocked to "enabled" and locked to "shutdown"; a reply
				// without the flag gives NullAttributeValue.
				if (slotInfo.isSetAdminStateUnlocked())
				{
					if (slotInfo.getAdminStateUnlocked())
						attrList.add(AttributeId.administrativeState,
								"enabled");
					else
						attrList.add(AttributeId.administrativeState,
								"shutdown");
				} else
				{
					attrList.add(AttributeId.administrativeState,
							NullAttributeValue.onlyInstance);
				}

				// Build ids indexed by (chip - 1) * 2 + (bank - 1)
				Object[] buildIds = { NullAttributeValue.onlyInstance,
						NullAttributeValue.onlyInstance,
						NullAttributeValue.onlyInstance,
						NullAttributeValue.onlyInstance };
				// Only the first two chips and, on each, the first two banks are read. Chip and
				// bank numbers come from the reply, not from array position. For example, chip 2
				// bank 1 gives (2 - 1) * 2 + (1 - 1) = 2, which is build2Bank1Id, and chip 1 bank
				// 2 gives 1, which is build1Bank2Id.
				if (slotInfo.isSetChips())
				{
					if (slotInfo.getChips().getChipArray().length >= 1)
					{
						int chip = slotInfo.getChips().getChipArray(0)
								.getChipNumber() - 1;
						if (slotInfo.getChips().getChipArray(0).getBanks()
								.getBankArray().length >= 1)
						{
							int index = slotInfo.getChips().getChipArray(0)
									.getBanks().getBankArray(0)
									.getBankNumber() - 1;
							String buildId = slotInfo.getChips()
									.getChipArray(0).getBanks()
									.getBankArray(0).getBuildId();
							buildIds[chip * 2 + index] = buildId;
						}
						if (slotInfo.getChips().getChipArray(0).getBanks()
								.getBankArray().length >= 2)
						{
							int index = slotInfo.getChips().getChipArray(0)
									.getBanks().getBankArray(1)
									.getBankNumber() - 1;
							String buildId = slotInfo.getChips()
									.getChipArray(0).getBanks()
									.getBankArray(1).getBuildId();
							buildIds[chip * 2 + index] = buildId;
						}
					}
					if (slotInfo.getChips().getChipArray().length >= 2)
					{
						int chip = slotInfo.getChips().getChipArray(1)
								.getChipNumber() - 1;
						if (slotInfo.getChips().getChipArray(1).getBanks()
								.getBankArray().length >= 1)
						{
							int index = slotInfo.getChips().getChipArray(1)
									.getBanks().getBankArray(0)
									.getBankNumber() - 1;
							String buildId = slotInfo.getChips()
									.getChipArray(1).getBanks()
									.getBankArray(0).getBuildId();
							buildIds[chip * 2 + index] = buildId;
						}
						if (slotInfo.getChips().getChipArray(1).getBanks()
								.getBankArray().length >= 2)
						{
							int index = slotInfo.getChips().getChipArray(1)
									.getBanks().getBankArray(1)
									.getBankNumber() - 1;
							String buildId = slotInfo.getChips()
									.getChipArray(1).getBanks()
									.getBankArray(1).getBuildId();
							buildIds[chip * 2 + index] = buildId;
						}
					}
				}

				// The four build ids go out here in index order; build1Bank1Id and build1Bank2Id
				// are added again further down after the FPGA check.
				attrList.add(AttributeId.build1Bank1Id, buildIds[0]);
				attrList.add(AttributeId.build1Bank2Id, buildIds[1]);
				attrList.add(AttributeId.build2Bank1Id, buildIds[2]);
				attrList.add(AttributeId.build2Bank2Id, buildIds[3]);

				if (slotInfo.isSetMateLink1State())
					attrList.add(AttributeId.mateLink1State, slotInfo
							.getMateLink1State());
				else
				{
					attrList.add(AttributeId.mateLink1State,
							NullAttributeValue.onlyInstance);
				}

				// getMateLink2State
				if (slotInfo.isSetMateLink2State())
					attrList.add(AttributeId.mateLink2State, slotInfo
							.getMateLink2State());
				else
				{
					attrList.add(AttributeId.mateLink2State,
							NullAttributeValue.onlyInstance);
				}

				// getErrors
				if (slotInfo.isSetErrors())
					attrList.add(AttributeId.errors, new Integer(slotInfo
							.getErrors()));
				else
				{
					attrList.add(AttributeId.errors,
							NullAttributeValue.onlyInstance);
				}

				// getFatalErrors
				if (slotInfo.isSetFatalErrors())
					attrList.add(AttributeId.fatalErrors, new Integer(
							slotInfo.getFatalErrors()));
				else
				{
					attrList.add(AttributeId.fatalErrors,
							NullAttributeValue.onlyInstance);
				}

				// getOperationalStateUp
				if (slotInfo.isSetOperationalStateUp())
				{
					// operationalState becomes "up" or "down" from the boolean, or
					// NullAttributeValue if the reply does not carry it.
					if (slotInfo.getOperationalStateUp())
						attrList.add(AttributeId.operationalState, "up");
					else
						attrList.add(AttributeId.operationalState, "down");
				} else
				{
					attrList.add(AttributeId.operationalState,
							NullAttributeValue.onlyInstance);
				}

				// When FPGA data is present, its first two banks, by array position, are added for
				// build1Bank1Id and build1Bank2Id; otherwise the chip-derived values from buildIds
				// are added again.
				if (slotInfo.isSetFpga())
				{
					attrList.add(AttributeId.build1Bank1Id, slotInfo
							.getFpga().getBanks().getBankArray(0)
							.getBuildId());
					attrList.add(AttributeId.build1Bank2Id, slotInfo
							.getFpga().getBanks().getBankArray(1)
							.getBuildId());
				} else
				{
					attrList.add(AttributeId.build1Bank1Id,
							buildIds[0]);
					attrList.add(AttributeId.build1Bank2Id,
							buildIds[1]);
				}

				// The four single-flash attributes are filled together from the flash element or
				// are all null together.
				if (slotInfo.isSetFlash())
				{
					attrList.add(AttributeId.flashManufacturer, slotInfo
							.getFlash().getManufacturer());
					attrList.add(AttributeId.flashSerial, slotInfo
							.getFlash().getSerial());
					attrList.add(AttributeId.flashSize, new Integer(
							slotInfo.getFlash().getSize()));
					attrList.add(AttributeId.flashState, slotInfo
							.getFlash().getState());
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

				// All dual-flash attributes are first added as NullAttributeValue; when the reply
				// has dual-flash data, add is called again for the same ids with reported values.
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
					attrList.add(AttributeId.dualFlashState, slotInfo
							.getDualFlash().getState());
					// Cards are matched by card number, not array position, so card number 1 fills
					// the dualFlash1 attributes and card number 2 the dualFlash2 attributes; other
					// numbers are ignored, and a card that is not listed keeps its null entries.
					for (int i = 0; i < slotInfo.getDualFlash()
							.sizeOfCardArray(); i++)
					{
						if (slotInfo.getDualFlash().getCardArray(i)
								.getCardNumber() == 1)
						{
							attrList.add(AttributeId.dualFlash1Manufacturer,
									slotInfo.getDualFlash().getCardArray(i)
											.getManufacturer());
							attrList.add(AttributeId.dualFlash1Serial,
									slotInfo.getDualFlash().getCardArray(i)
											.getSerial());
							attrList.add(AttributeId.dualFlash1Size,
									Integer.valueOf(slotInfo.getDualFlash()
											.getCardArray(i).getSize()));
						} else if (slotInfo.getDualFlash().getCardArray(i)
								.getCardNumber() == 2)
						{
							attrList.add(AttributeId.dualFlash2Manufacturer,
									slotInfo.getDualFlash().getCardArray(i)
											.getManufacturer());
							attrList.add(AttributeId.dualFlash2Serial,
									slotInfo.getDualFlash().getCardArray(i)
											.getSerial());
							attrList.add(AttributeId.dualFlash2Size,
									Integer.valueOf(slotInfo.getDualFlash()
											.getCardArray(i).getSize()));
						}
					}
				}

				// Charge level and time to full charge are boxed as Integer; the three power
				// module attributes are either all reported or all null.
				if (slotInfo.isSetPowerModule())
				{
					attrList.add(AttributeId.pwrModuleChargeLevel,
							new Integer(slotInfo.getPowerModule()
									.getChargeLevel()));
					attrList.add(AttributeId.pwrModuleStatus, slotInfo
							.getPowerModule().getStatus());
					attrList.add(AttributeId.pwrModuleTimeToCharge,
							new Integer(slotInfo.getPowerModule()
									.getTimeFullyCharged()));
				} else
				{
					attrList.add(AttributeId.pwrModuleChargeLevel,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.pwrModuleStatus,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.pwrModuleTimeToCharge,
							NullAttributeValue.onlyInstance);
				}

				// The two CRC error counts come from the mate link element and are boxed as Long.
				if (slotInfo.isSetMateLink())
				{
					attrList.add(AttributeId.mateLinkCrcErrCountP1,
							new Long(slotInfo.getMateLink()
									.getCrcErrCountP1()));
					attrList.add(AttributeId.mateLinkCrcErrCountP2,
							new Long(slotInfo.getMateLink()
									.getCrcErrCountP2()));
				} else
				{
					attrList.add(AttributeId.mateLinkCrcErrCountP1,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.mateLinkCrcErrCountP2,
							NullAttributeValue.onlyInstance);
				}

				if (slotInfo.isSetModel())
				{
					attrList.add(AttributeId.model, slotInfo.getModel());
				} else
				{
					// n/a
					attrList.add(AttributeId.model,
							NullAttributeValue.onlyInstance);
				}

				if (slotInfo.isSetModelDesc())
				{
					attrList.add(AttributeId.modelDesc, slotInfo
							.getModelDesc());
				} else
				{
					// n/a
					attrList.add(AttributeId.modelDesc,
							NullAttributeValue.onlyInstance);
				}

				if (slotInfo.isSetDriver())
				{
					attrList.add(AttributeId.driver, slotInfo.getDriver());
				} else
				{
					// n/a
					attrList.add(AttributeId.driver,
							NullAttributeValue.onlyInstance);
				}

				// The ACL topic matching mode is reported through toString of the reply value.
				if (slotInfo.isSetAclTopicMatchingMode())
				{
					attrList.add(AttributeId.aclTopicMatchingMode,
							slotInfo.getAclTopicMatchingMode().toString());
				} else
				{
					// n/a
					attrList.add(AttributeId.aclTopicMatchingMode,
							NullAttributeValue.onlyInstance);
				}

				{
					// The fc1 block adds all thirteen fc1 attributes as NullAttributeValue, then
					// adds them again from the first fibre channel entry when one exists. Only
					// operational state is taken unconditionally; every other field is checked
					// with isSet first, so an unset field keeps its null entry.
					attrList.add(AttributeId.fc1OperationalState,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc1State,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc1Speed,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc1PortId,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc1PortName,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc1PortType,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc1NodeName,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc1InvalidCrcCount,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc1InvalidTxWordCount,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc1LinkFailureCount,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc1LossOfSignalCount,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc1LossOfSyncCount,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc1PrimSeqProtocolErrCount,
							NullAttributeValue.onlyInstance);
					if (slotInfo.getFibreChannelArray().length > 0)
					{
						RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel = slotInfo
								.getFibreChannelArray(0);
						attrList.add(AttributeId.fc1OperationalState,
								fibreChannel.getOperationalState());
						if (fibreChannel.isSetState())
						{
							attrList.add(AttributeId.fc1State, fibreChannel
									.getState());
						}
						if (fibreChannel.isSetSpeed())
						{
							attrList.add(AttributeId.fc1Speed, fibreChannel
									.getSpeed());
						}
						if (fibreChannel.isSetPortId())
						{
							attrList.add(AttributeId.fc1PortId, fibreChannel
									.getPortId());
						}
						if (fibreChannel.isSetPortName())
						{
							attrList.add(AttributeId.fc1PortName, fibreChannel
									.getPortName());
						}
						if (fibreChannel.isSetPortType())
						{
							attrList.add(AttributeId.fc1PortType, fibreChannel
									.getPortType());
						}
						if (fibreChannel.isSetNodeName())
						{
							attrList.add(AttributeId.fc1NodeName,
									fibreChannel.getNodeName());
						}
						if (fibreChannel.isSetInvalidCrcCount())
						{
							// The FC counters are boxed with Long.valueOf.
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
							attrList.add(
									AttributeId.fc1PrimSeqProtocolErrCount,
									Long.valueOf(fibreChannel
											.getPrimSeqProtocolErrorCount()));
						}
					}
				}

				{
					// The fc2 block repeats the fc1 pattern for the second fibre channel entry. It
					// only applies when the reply lists at least two channels; any entries past
					// the second are not reported.
					attrList.add(AttributeId.fc2OperationalState,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc2State,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc2Speed,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc2PortId,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc2PortName,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc2PortType,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc2NodeName,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc2InvalidCrcCount,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc2InvalidTxWordCount,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc2LinkFailureCount,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc2LossOfSignalCount,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc2LossOfSyncCount,
							NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.fc2PrimSeqProtocolErrCount,
							NullAttributeValue.onlyInstance);
					if (slotInfo.getFibreChannelArray().length > 1)
					{
						RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel = slotInfo
								.getFibreChannelArray(1);
						attrList.add(AttributeId.fc2OperationalState,
								fibreChannel.getOperationalState());
						if (fibreChannel.isSetState())
						{
							attrList.add(AttributeId.fc2State, fibreChannel
									.getState());
						}
						if (fibreChannel.isSetSpeed())
						{
							attrList.add(AttributeId.fc2Speed, fibreChannel
									.getSpeed());
						}
						if (fibreChannel.isSetPortId())
						{
							attrList.add(AttributeId.fc2PortId, fibreChannel
									.getPortId());
						}
						if (fibreChannel.isSetPortName())
						{
							attrList.add(AttributeId.fc2PortName, fibreChannel
									.getPortName());
						}
						if (fibreChannel.isSetPortType())
						{
							attrList.add(AttributeId.fc2PortType, fibreChannel
									.getPortType());
						}
						if (fibreChannel.isSetNodeName())
						{
							attrList.add(AttributeId.fc2NodeName,
									fibreChannel.getNodeName());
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
							attrList.add(
									AttributeId.fc2PrimSeqProtocolErrCount,
									Long.valueOf(fibreChannel
											.getPrimSeqProtocolErrorCount()));
						}
					}
				}

				{
					// externalDiskLuns stays NullAttributeValue when the reply has no LUN entries,
					// rather than being an empty set.
					attrList.add(AttributeId.externalDiskLuns,
							NullAttributeValue.onlyInstance);
					if (slotInfo.getExternalDiskLunArray().length > 0)
					{
						// Each LUN's number, state, size and WWN are copied into an
						// ExternalDiskLun; the LinkedHashSet keeps the reply's order.
						LinkedHashSet<ExternalDiskLun> luns = new LinkedHashSet<ExternalDiskLun>();

						for (int i = 0; i < slotInfo.getExternalDiskLunArray().length; i++)
						{
							int num = slotInfo.getExternalDiskLunArray(i)
									.getNumber();
							String state = slotInfo
									.getExternalDiskLunArray(i).getState();
							String size = slotInfo.getExternalDiskLunArray(i)
									.getSize();
							String wwn = slotInfo.getExternalDiskLunArray(i)
									.getWwn();
							luns.add(new ExternalDiskLun(num, state, size,
									wwn));
						}
						attrList.add(AttributeId.externalDiskLuns, luns);
					}
				}

				{
					// sfpDetails follows the same rule: null when there is no sfps element,
					// otherwise one SfpInfo per sfp entry, kept in reply order.
					attrList
							.add(AttributeId.sfpDetails,
									NullAttributeValue.onlyInstance);
					if (slotInfo.isSetSfps())
					{

						LinkedHashSet<SfpInfo> sfpDetails = new LinkedHashSet<SfpInfo>();
						int num = slotInfo.getSfps().sizeOfSfpArray();
						for (int i = 0; i < num; i++)
						{
							RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.Sfps.Sfp sfp = slotInfo
									.getSfps().getSfpArray(i);
							// The SfpInfo is keyed by port; media type, vendor, part number,
							// serial and optical powers are copied field by field without isSet
							// checks.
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
				}
				// The POST request must run before the details object is built, because it adds
				// description and postStatus to the same attrList. If the POST reply lacks this
				// fabric or slot, its exception propagates and no entry is added.
				getPost(request, nb, attrList);
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

	/**
	 * Adds the description and postStatus attributes for the request DN's slot to the given
	 * attrList. It sends its own rpc/show/hardware/post request and locates the slot with the same
	 * 1-based fabric and slot RDN values and the same missing-instance checks as getObject.
	 */
	protected void getPost(IMGetRequest request, NameBinding nb,
			AttributeList attrList) throws IMException
	{
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewShow().addNewHardware().addNewPost();
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();
		int fabricIndex = ((Integer) dn.getParent().getParent()
				.getRDNValue()).intValue() - 1;
		int slotIndex = ((Integer) dn.getParent().getRDNValue())
				.intValue() - 1;

		// Here the fabric list sits under the post element of the reply, so a fabric or slot
		// missing from the POST data is reported as NoSuchObjectInstanceException even when the
		// details reply had it.
		if (replyDocument.getRpcReply().getRpc().getShow().getHardware()
				.getPost().getFabricArray().length <= fabricIndex
				|| replyDocument.getRpcReply().getRpc().getShow()
						.getHardware().getPost().getFabricArray(fabricIndex)
						.getSlotArray().length == 0)
		{
			throw new NoSuchObjectInstanceException(
					"No such object " + dn,
					nb.getSubordinateObjectClass(), dn);
		} else
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric.Slot slotInfo = null;

			try
			{
				slotInfo = replyDocument.getRpcReply().getRpc().getShow()
						.getHardware().getPost().getFabricArray(fabricIndex)
						.getSlotArray(slotIndex);

			} catch (ArrayIndexOutOfBoundsException e)
			{
				throw new NoSuchObjectInstanceException("No such object "
						+ dn, nb.getSubordinateObjectClass(), dn);
			}

			{
				// Description and POST status each fall back to NullAttributeValue on their own
				// when the reply does not set them.
				if (slotInfo.isSetDescription())
				{
					attrList.add(AttributeId.description, slotInfo
							.getDescription());
				} else
				{
					attrList.add(AttributeId.description,
							NullAttributeValue.onlyInstance);
				}
			}
			{
				if (slotInfo.isSetPostStatus())
				{
					attrList.add(AttributeId.postStatus, slotInfo
							.getPostStatus());
				} else
				{
					attrList.add(AttributeId.postStatus,
							NullAttributeValue.onlyInstance);
				}
			}
		}
	}
}
