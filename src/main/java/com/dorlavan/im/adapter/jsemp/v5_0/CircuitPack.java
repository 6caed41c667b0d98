/*
 * Presents one router circuit pack, located by a distinguished name whose parent and grandparent
 * RDNs are 1-based slot and fabric numbers, as a managed object. getObject sends a SEMP "show
 * hardware details" RPC through the protocol adapter handed to JSEMPObject. It finds that fabric
 * and slot in the reply and converts the slot's elements into one AttributeList, which it appends
 * to retList. performAction routes the "shutdown" and "noShutdown" actions to methods that send a
 * slot RPC addressed as "fabric/slot" through the same adapter. The static Meta built by
 * InitializeMeta declares the attributes and actions and is returned by getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ExternalDiskLun;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class CircuitPack extends JSEMPObject implements com.dorlavan.im.objects.router.CircuitPack {

	/**
	 * Built once when the class loads and shared by every instance, because getMetadata returns
	 * this same object rather than a copy.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Registers every attribute this object can report, in a fixed order, followed by the two
	 * actions. circuitPackId is the only entry given 0 and an extra Integer(1); every other
	 * attribute is given 2.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.circuitPackId, 0, new Integer(1)));
		meta.add(newAttributeMetadata(AttributeId.slotNum, 2));
        // circuitPackNumber gets two facets, keyed 7 and 4, each set to 1. getObject always
        // reports this attribute as 1.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.circuitPackNumber, 2);
        attrMeta.getFacetMetadata().add(7, new Integer(1));
        attrMeta.getFacetMetadata().add(4, new Integer(1));
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.circuitPackType, 2);
		// These five names are stored as facet 0 of circuitPackType. getObject copies the reply's
		// card type or NIC text unchanged and does not compare it with this list.
		String[] types = new String[] {"Host Bus Adapter Blade", 
									   "Content Routing Blade",
									   "Content Transformation Blade",
									   "Network Acceleration Blade",
									   "Assured Delivery Blade"};
		attrMeta.getFacetMetadata().add(0, types);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.productNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.assemblyNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.assemblyRevision, 2));
		meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));
		meta.add(newAttributeMetadata(AttributeId.operationalState, 2));
		meta.add(newAttributeMetadata(AttributeId.errors, 2));
		meta.add(newAttributeMetadata(AttributeId.fatalErrors, 2));
		meta.add(newAttributeMetadata(AttributeId.build1Bank1Id, 2));
		meta.add(newAttributeMetadata(AttributeId.build1Bank2Id, 2));
		meta.add(newAttributeMetadata(AttributeId.build2Bank1Id, 2));
		meta.add(newAttributeMetadata(AttributeId.build2Bank2Id, 2));
		meta.add(newAttributeMetadata(AttributeId.reloadRequired, 2));
		meta.add(newAttributeMetadata(AttributeId.firmwareVersion, 2));
		meta.add(newAttributeMetadata(AttributeId.affectedByObjectList, 2));
		meta.add(newAttributeMetadata(AttributeId.flashManufacturer, 2));
        meta.add(newAttributeMetadata(AttributeId.flashSerial, 2));
        meta.add(newAttributeMetadata(AttributeId.flashSize, 2));
        meta.add(newAttributeMetadata(AttributeId.flashState, 2));
        meta.add(newAttributeMetadata(AttributeId.pwrModuleChargeLevel, 2));
        meta.add(newAttributeMetadata(AttributeId.pwrModuleStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.pwrModuleTimeToCharge, 2));
		meta.add(newAttributeMetadata(AttributeId.mateLink1State, 2));
		meta.add(newAttributeMetadata(AttributeId.mateLink2State, 2));
		meta.add(newAttributeMetadata(AttributeId.model, 2));
		meta.add(newAttributeMetadata(AttributeId.modelDesc, 2));
		meta.add(newAttributeMetadata(AttributeId.driver, 2));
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
		
		// The action names registered here must match the exact strings that performAction
		// compares, or a listed action will be rejected there.
		ActionMetadata actionMeta = new ActionMetadata("shutdown");
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("noShutdown");
		meta.add(actionMeta);
		
		return(meta);
	}

	public CircuitPack(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);	
	}
	
    @Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		if(action.getName().equals("shutdown")) {
			shutdown(action.getManagedObjectInstance());
		}
		else if(action.getName().equals("noShutdown")) {
			noShutdown(action.getManagedObjectInstance());
		}
		else {
			throw new UnsupportedOperationException("Action "+action.getName()+" not supported on this object");
		}
		return null;
	}
	
    @Override
	public ManagedObjectMetadata getMetadata() {
		return(Meta);
	}
	
    @Override
	protected void getObject(IMGetRequest imget, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// Runs the inherited DN check before any request is sent, so a rejected DN costs no round
		// trip to the router.
		validateDefaultDN(imget.getManagedObjectInstance(), nb);
		DistinguishedName dn = imget.getManagedObjectInstance();

		//
		// We need to do an RPC "show hardware details"
		//
		AttributeList attrList = new AttributeList();
		// Builds rpc/show/hardware/details. The details element is what makes the reply carry the
		// per-slot fields read below.
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		RpcDocument.Rpc rpc = document.addNewRpc();
        RpcDocument.Rpc.Show show = rpc.addNewShow();
        RpcDocument.Rpc.Show.Hardware hw = show.addNewHardware();
        hw.addNewDetails();
		// The reply is cast to the v5_0 reply type because the request was built with that schema.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// Fabric and slot numbers come from the grandparent and parent RDNs, which must be
		// Integers, and are 1-based. For fabric 1, slot 3 the indexes are fabricIndex 0 and
		// slotIndex 2.
		int fabricIndex = ((Integer)dn.getParent().getParent().getRDNValue()).intValue()-1;
		int slotIndex = ((Integer)dn.getParent().getRDNValue()).intValue()-1;
		
		// An empty fabric or slot array in the reply is reported as a missing object at the final
		// else. The fabric array is checked to hold fabricIndex before it is indexed by it.
		if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length > fabricIndex &&
		    replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length != 0) {
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = null;
			try {
				// Only the fabric length is checked beforehand, so an out-of-range slot index is
				// caught here and reported as the same missing-object exception as the final else.
				slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex);
			}
			catch(ArrayIndexOutOfBoundsException aie) {
				throw new NoSuchObjectInstanceException("No such object "+dn, nb.getSubordinateObjectClass(), dn);
			}
			
	        // A slot with neither a card type nor NIC info returns with retList unchanged and no
	        // exception, so the caller sees no object for that slot.
	        if(!slotInfo.isSetCardType() && !slotInfo.isSetNicInfo()) {
				//
	        	// For now, return nothing.
	        	//
	        	return;
	        }
	        
	        // The card type is compared ignoring case, so "Empty" or "EMPTY" also produce no
	        // entry.
	        if(slotInfo.isSetCardType() && slotInfo.getCardType().equalsIgnoreCase("empty")) {
	            return;
	        }

	        // slotNum is taken from the reply's own slot number, not from the DN.
	        attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
	        attrList.add(AttributeId.circuitPackNumber, new Integer(1));

	        // The "enabled" and "shutdown" strings match the values noShutdown and shutdown pass
	        // to sendSet. An absent element gives NullAttributeValue.
	        if(slotInfo.isSetAdminStateUnlocked()) {
	            if(slotInfo.getAdminStateUnlocked()) {
	                attrList.add(AttributeId.administrativeState, "enabled");
	            }
	            else {
	                attrList.add(AttributeId.administrativeState, "shutdown");
	            }
	        }
	        else {
                attrList.add(AttributeId.administrativeState, NullAttributeValue.onlyInstance);
	        }

	        // Reaching this point means at least one of the two elements is set, so nicInfo is the
	        // fallback only when the card type is absent.
	        if (slotInfo.isSetCardType()) {
	            attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
            }
	        else {
                attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
            }
            
	        // Each optional scalar follows the same pattern: the reply value when the element is
	        // set, otherwise NullAttributeValue. This way each of these attributes is always
	        // present in the list.
	        if(slotInfo.isSetMateLink1State()) {
                attrList.add(AttributeId.mateLink1State, slotInfo.getMateLink1State());
            }
            else {
                attrList.add(AttributeId.mateLink1State, NullAttributeValue.onlyInstance);
            }
	        
            if(slotInfo.isSetMateLink2State()) {
                attrList.add(AttributeId.mateLink2State, slotInfo.getMateLink2State());
            }
            else {
                attrList.add(AttributeId.mateLink2State, NullAttributeValue.onlyInstance);
            }

            // The error counters are boxed as Integer, while the fibre channel counters below are
            // boxed as Long.
            if(slotInfo.isSetErrors()) {
                attrList.add(AttributeId.errors, new Integer(slotInfo.getErrors()));
            }
            else {
                attrList.add(AttributeId.errors, NullAttributeValue.onlyInstance);
            }

            if(slotInfo.isSetFatalErrors()) {
                attrList.add(AttributeId.fatalErrors, new Integer(slotInfo.getFatalErrors()));
            }
            else {
                attrList.add(AttributeId.fatalErrors, NullAttributeValue.onlyInstance);
            }

            // The boolean is mapped to "up" or "down". An absent element gives NullAttributeValue.
            if(slotInfo.isSetOperationalStateUp()) {
                if(slotInfo.getOperationalStateUp()) {
                    attrList.add(AttributeId.operationalState, "up");
                }
                else {
                    attrList.add(AttributeId.operationalState, "down");
                }
            }
            else {
                attrList.add(AttributeId.operationalState, NullAttributeValue.onlyInstance);
            }

            if(slotInfo.isSetProduct()) {
                attrList.add(AttributeId.productNumber, slotInfo.getProduct());
            }
            else {
                attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
            }

            if(slotInfo.isSetSerial()) {
                attrList.add(AttributeId.serialNumber, slotInfo.getSerial());
            }
            else {
                attrList.add(AttributeId.serialNumber, NullAttributeValue.onlyInstance);
            }

            if(slotInfo.isSetAssemblyNum()) {
                attrList.add(AttributeId.assemblyNumber, slotInfo.getAssemblyNum());
            }
            else {
                attrList.add(AttributeId.assemblyNumber, NullAttributeValue.onlyInstance);
            }

            if(slotInfo.isSetAssemblyRev()) {
                attrList.add(AttributeId.assemblyRevision, slotInfo.getAssemblyRev());
            }
            else {
                attrList.add(AttributeId.assemblyRevision, NullAttributeValue.onlyInstance);
            }

            if(slotInfo.isSetFwVer()) {
                attrList.add(AttributeId.firmwareVersion, slotInfo.getFwVer());
            }
            else {
                attrList.add(AttributeId.firmwareVersion, NullAttributeValue.onlyInstance);
            }

            if(slotInfo.isSetModel()) {
                attrList.add(AttributeId.model, slotInfo.getModel());
            }
            else {
                attrList.add(AttributeId.model, NullAttributeValue.onlyInstance);
            }

            if(slotInfo.isSetModelDesc()) {
                attrList.add(AttributeId.modelDesc, slotInfo.getModelDesc());
            }
            else {
                attrList.add(AttributeId.modelDesc, NullAttributeValue.onlyInstance);
            }

            if(slotInfo.isSetDriver()) {
                attrList.add(AttributeId.driver, slotInfo.getDriver());
            }
            else {
                attrList.add(AttributeId.driver, NullAttributeValue.onlyInstance);
            }

            // Get Fibre Channel Information
            attrList.add(AttributeId.fc1State, NullAttributeValue.onlyInstance);
            // All fc1 attributes are first added as NullAttributeValue. When the first fibre
            // channel entry exists, each of its set elements is added again under the same id with
            // the reply value.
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

            // Entry 0 of the fibre channel array feeds the fc1 attributes and entry 1 feeds fc2.
            // Entries beyond the second are not read.
            if(slotInfo.getFibreChannelArray().length > 0) {
            	RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel = slotInfo.getFibreChannelArray(0);
                if(fibreChannel.isSetState()) {
                    attrList.add(AttributeId.fc1State, fibreChannel.getState());
                }
                if(fibreChannel.isSetSpeed()) {
                	attrList.add(AttributeId.fc1Speed, fibreChannel.getSpeed());
                }
                if(fibreChannel.isSetPortId()) {
                	attrList.add(AttributeId.fc1PortId, fibreChannel.getPortId());
                }
                if(fibreChannel.isSetPortName()) {
                	attrList.add(AttributeId.fc1PortName, fibreChannel.getPortName());
                }
                if(fibreChannel.isSetPortType()) {
                	attrList.add(AttributeId.fc1PortType, fibreChannel.getPortType());
                }
                if(fibreChannel.isSetNodeName()) {
                	attrList.add(AttributeId.fc1NodeName, fibreChannel.getNodeName());
                }
                if(fibreChannel.isSetInvalidCrcCount()) {
                	// The counters are boxed as Long via Long.valueOf.
                	attrList.add(AttributeId.fc1InvalidCrcCount, Long.valueOf(fibreChannel.getInvalidCrcCount()));
                }
                if(fibreChannel.isSetInvalidTxWordsCount()) {
                	attrList.add(AttributeId.fc1InvalidTxWordCount, Long.valueOf(fibreChannel.getInvalidTxWordsCount()));
                }
                if(fibreChannel.isSetLinkFailureCount()) {
                	attrList.add(AttributeId.fc1LinkFailureCount, Long.valueOf(fibreChannel.getLinkFailureCount()));
                }
                if(fibreChannel.isSetLossOfSignalCount()) {
                	attrList.add(AttributeId.fc1LossOfSignalCount, Long.valueOf(fibreChannel.getLossOfSignalCount()));
                }
                if(fibreChannel.isSetLossOfSyncCount()) {
                	attrList.add(AttributeId.fc1LossOfSyncCount, Long.valueOf(fibreChannel.getLossOfSyncCount()));
                }
                if(fibreChannel.isSetPrimSeqProtocolErrorCount()) {
                	attrList.add(AttributeId.fc1PrimSeqProtocolErrCount, Long.valueOf(fibreChannel.getPrimSeqProtocolErrorCount()));
                }
            }

            // The fc2 block repeats the fc1 pattern. Its defaults are added whether or not a
            // second fibre channel entry exists.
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

            // A slot with a single fibre channel entry keeps NullAttributeValue for every fc2
            // attribute.
            if(slotInfo.getFibreChannelArray().length > 1) {
            	RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel = slotInfo.getFibreChannelArray(1);
                if(fibreChannel.isSetState()) {
                    attrList.add(AttributeId.fc2State, fibreChannel.getState());
                }
                if(fibreChannel.isSetSpeed()) {
                	attrList.add(AttributeId.fc2Speed, fibreChannel.getSpeed());
                }
                if(fibreChannel.isSetPortId()) {
                	attrList.add(AttributeId.fc2PortId, fibreChannel.getPortId());
                }
                if(fibreChannel.isSetPortName()) {
                	attrList.add(AttributeId.fc2PortName, fibreChannel.getPortName());
                }
                if(fibreChannel.isSetPortType()) {
                	attrList.add(AttributeId.fc2PortType, fibreChannel.getPortType());
                }
                if(fibreChannel.isSetNodeName()) {
                	attrList.add(AttributeId.fc2NodeName, fibreChannel.getNodeName());
                }
                if(fibreChannel.isSetInvalidCrcCount()) {
                	attrList.add(AttributeId.fc2InvalidCrcCount, Long.valueOf(fibreChannel.getInvalidCrcCount()));
                }
                if(fibreChannel.isSetInvalidTxWordsCount()) {
                	attrList.add(AttributeId.fc2InvalidTxWordCount, Long.valueOf(fibreChannel.getInvalidTxWordsCount()));
                }
                if(fibreChannel.isSetLinkFailureCount()) {
                	attrList.add(AttributeId.fc2LinkFailureCount, Long.valueOf(fibreChannel.getLinkFailureCount()));
                }
                if(fibreChannel.isSetLossOfSignalCount()) {
                	attrList.add(AttributeId.fc2LossOfSignalCount, Long.valueOf(fibreChannel.getLossOfSignalCount()));
                }
                if(fibreChannel.isSetLossOfSyncCount()) {
                	attrList.add(AttributeId.fc2LossOfSyncCount, Long.valueOf(fibreChannel.getLossOfSyncCount()));
                }
                if(fibreChannel.isSetPrimSeqProtocolErrorCount()) {
                	attrList.add(AttributeId.fc2PrimSeqProtocolErrCount, Long.valueOf(fibreChannel.getPrimSeqProtocolErrorCount()));
                }
            }

            
            // External Disk Luns.
            attrList.add(AttributeId.externalDiskLuns, NullAttributeValue.onlyInstance);
            // One ExternalDiskLun is built per reply entry from its number, state, size and WWN.
            // The LinkedHashSet iterates them in reply order. With no entries, only the
            // NullAttributeValue added above remains.
            if(slotInfo.getExternalDiskLunArray().length > 0) {
                LinkedHashSet<ExternalDiskLun> luns = new LinkedHashSet<ExternalDiskLun>();
                for(int i=0; i<slotInfo.getExternalDiskLunArray().length; i++) {
                    int num = slotInfo.getExternalDiskLunArray(i).getNumber();
                    String state = slotInfo.getExternalDiskLunArray(i).getState();
                    String size = slotInfo.getExternalDiskLunArray(i).getSize();
                    String wwn = slotInfo.getExternalDiskLunArray(i).getWwn();
                    
                    luns.add(new ExternalDiskLun(num, state, size, wwn));
                }
                
                attrList.add(AttributeId.externalDiskLuns, luns);
            }
            
            //
            // Reload Required
            //
            boolean reloadRequired = false;
            // Unlike most attributes, reloadRequired is never NullAttributeValue; an absent
            // element is reported as false.
            if(slotInfo.isSetReloadRequired()) {
                reloadRequired= slotInfo.getReloadRequired();
            }
            attrList.add(AttributeId.reloadRequired, new Boolean(reloadRequired));

            //
            // Build ids:
            // Each card may have 1 or 2 chips each with one or two banks.
            //
            Object buildIds[] = new Object[4];
            // The four build-id entries default to NullAttributeValue. They are filled at index
            // (chipNumber-1)*2 + (bankNumber-1). For example, chip 2 bank 1 gives index 2, which
            // is build2Bank1Id. Chip and bank numbers are expected to be 1 or 2 so the index stays
            // within 0..3.
            buildIds[0] = NullAttributeValue.onlyInstance;
            buildIds[1] = NullAttributeValue.onlyInstance;
            buildIds[2] = NullAttributeValue.onlyInstance;
            buildIds[3] = NullAttributeValue.onlyInstance;
            
            if(slotInfo.isSetChips()) {
            	// Only the first two chips and, within each, the first two banks are read. The
            	// position comes from the reported chip and bank numbers, not from the array
            	// position.
            	if(slotInfo.getChips().getChipArray().length >= 1) {
                	RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.Chips.Chip chip = slotInfo.getChips().getChipArray(0);
                    // Chips are read only when the chips element is set. Within a chip, the banks
                    // element is read without an isSet check.
                    int chipNum = chip.getChipNumber()-1;            	
                
                    if(chip.getBanks().getBankArray().length >= 1) {
                    	RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.Chips.Chip.Banks.Bank bank = chip.getBanks().getBankArray(0);
                    	int bankNum = bank.getBankNumber()-1;
                    	buildIds[chipNum*2+bankNum] = bank.getBuildId();
                    }
                
                    if(chip.getBanks().getBankArray().length >= 2) {
                    	RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.Chips.Chip.Banks.Bank bank = chip.getBanks().getBankArray(1);
                    	int bankNum = bank.getBankNumber()-1;
                    	buildIds[chipNum*2+bankNum] = bank.getBuildId();
                    }
                }
            
                // The second chip is handled exactly like the first, so a reply listing chip 2
                // before chip 1 still lands in the right entries.
                if(slotInfo.getChips().getChipArray().length >= 2) {
                	RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.Chips.Chip chip = slotInfo.getChips().getChipArray(1);
                    int chipNum = chip.getChipNumber()-1;            	
                
                    if(chip.getBanks().getBankArray().length >= 1) {
                    	RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.Chips.Chip.Banks.Bank bank = chip.getBanks().getBankArray(0);
                    	int bankNum = bank.getBankNumber()-1;
                    	buildIds[chipNum*2+bankNum] = bank.getBuildId();
                    }
                
                    if(chip.getBanks().getBankArray().length >= 2) {
                    	RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.Chips.Chip.Banks.Bank bank = chip.getBanks().getBankArray(1);
                    	int bankNum = bank.getBankNumber()-1;
                    	buildIds[chipNum*2+bankNum] = bank.getBuildId();
                    }
                }
            }
            
            // Index 0..3 maps to chip1/bank1, chip1/bank2, chip2/bank1 and chip2/bank2, in that
            // order.
            attrList.add(AttributeId.build1Bank1Id, buildIds[0]);
            attrList.add(AttributeId.build1Bank2Id, buildIds[1]);
            attrList.add(AttributeId.build2Bank1Id, buildIds[2]);
            attrList.add(AttributeId.build2Bank2Id, buildIds[3]);
            
            //
            // affectedByObjectList: for a circuit pack, this is simply a list
            // of the terminationPoints on the card.
            //
            HashSet<DistinguishedName> aol = new HashSet<DistinguishedName>();
            // The set is added to the list here and populated by the loop below. Without MAC
            // addresses it stays empty.
            attrList.add(AttributeId.affectedByObjectList, aol);

            // Built as "fabric/slot" from the DN, e.g. "1/3". The same format is used as the slot
            // number in shutdown and noShutdown.
            String ifName = ((Integer)dn.getParent().getParent().getRDNValue()).intValue() +
                "/"+
                ((Integer)dn.getParent().getRDNValue()).intValue();
            
            // The number of MAC addresses sets the interface count. Each interface i becomes an
            // EthTerminationPoint with interfaceId "fabric/slot/i", e.g. "1/3/1" and "1/3/2".
            if(slotInfo.isSetMacAddresses()) {
                // 1. determine the number of interfaces
                int numIFs = slotInfo.getMacAddresses().getMacAddressArray().length;

                // 2. generate the DNs for those interfaces.
                for(int i=1; i<=numIFs; i++) {
                    AttributeList tpAttrList = new AttributeList();
                    tpAttrList.add(AttributeId.interfaceId, ifName+"/"+i);
                    // The termination point DNs are created under the ancestor four levels above
                    // this circuit pack's DN.
                    DistinguishedName tpDN = 
                        this.createDN(dn.getParent().getParent().getParent().getParent(),
                                com.dorlavan.im.objects.router.EthTerminationPoint.class,
                                tpAttrList);
                    aol.add(tpDN);
                }
            }
            // When FPGA info is present, its first two banks are added again as build1Bank1Id and
            // build1Bank2Id after the chip-derived values. This branch reads bank entries 0 and 1
            // without checking the array length.
            if(slotInfo.isSetFpga()) {
                attrList.add(AttributeId.build1Bank1Id, slotInfo.getFpga().getBanks().getBankArray(0).getBuildId());
                attrList.add(AttributeId.build1Bank2Id, slotInfo.getFpga().getBanks().getBankArray(1).getBuildId());
            }

            // The four flash attributes are set together, either all from the flash element or all
            // as NullAttributeValue.
            if(slotInfo.isSetFlash()) {
                attrList.add(AttributeId.flashManufacturer, slotInfo.getFlash().getManufacturer());
                attrList.add(AttributeId.flashSerial, slotInfo.getFlash().getSerial());
                attrList.add(AttributeId.flashSize, new Integer(slotInfo.getFlash().getSize()));
                attrList.add(AttributeId.flashState, slotInfo.getFlash().getState());
            }
            else {
                attrList.add(AttributeId.flashManufacturer, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.flashSerial, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.flashSize, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.flashState, NullAttributeValue.onlyInstance);
            }
            

            // The three power module attributes are likewise all or nothing. The reply's
            // time-fully-charged value is reported as pwrModuleTimeToCharge.
            if(slotInfo.isSetPowerModule()) {
                attrList.add(AttributeId.pwrModuleChargeLevel, new Integer(slotInfo.getPowerModule().getChargeLevel()));
                attrList.add(AttributeId.pwrModuleStatus, slotInfo.getPowerModule().getStatus());
                attrList.add(AttributeId.pwrModuleTimeToCharge, new Integer(slotInfo.getPowerModule().getTimeFullyCharged()));
            }
            else {
                attrList.add(AttributeId.pwrModuleChargeLevel, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.pwrModuleStatus, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.pwrModuleTimeToCharge, NullAttributeValue.onlyInstance);
            }
            // One details entry per call, bound to the requested DN and the given name binding.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
		else {
			// Reached when the reply lacks the requested fabric or that fabric lists no slots.
			throw new NoSuchObjectInstanceException("No such object "+dn, nb.getSubordinateObjectClass(), dn);
		}
	}
	
	/**
	 * Sends rpc/slot with slot number "fabric/slot", e.g. "1/3", and a shutdown element. The
	 * "shutdown" value passed to sendSet is the administrativeState string getObject reports when
	 * the slot is not unlocked.
	 */
	protected void shutdown(DistinguishedName dn) throws IMException
	{
		//
		// Send a "shutdown" for the slot to the router
		//
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        String slotNum = ((Integer)dn.getParent().getParent().getRDNValue()).intValue() +
            "/"+
            ((Integer)dn.getParent().getRDNValue()).intValue();
		
        RpcDocument.Rpc.Slot slot = document.addNewRpc().addNewSlot();
        slot.setSlotNumber(slotNum);
        slot.addNewShutdown();

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.administrativeState, "shutdown");
	}

	/**
	 * Mirrors shutdown but sends the negated command and passes "enabled", the state getObject
	 * reports for an unlocked slot.
	 */
	protected void noShutdown(DistinguishedName dn) throws IMException
	{
		//
		// Send a "no shutdown" for the slot to the router
		//
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        String slotNum = ((Integer)dn.getParent().getParent().getRDNValue()).intValue() +
            "/"+
            ((Integer)dn.getParent().getRDNValue()).intValue();
		
        RpcDocument.Rpc.Slot slot = document.addNewRpc().addNewSlot();
        slot.setSlotNumber(slotNum);
        // Nesting shutdown inside a no element is what turns the request into "no shutdown" rather
        // than another shutdown.
        slot.addNewNo().addNewShutdown();

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.administrativeState, "enabled");
	}
}
