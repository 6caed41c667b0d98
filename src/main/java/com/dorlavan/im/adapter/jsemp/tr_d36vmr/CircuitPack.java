/*
 * Answers get requests for a single circuit pack by querying the router over SEMP and turning the
 * reply into an attribute list. getObject sends a show/hardware/details request and picks out the
 * slot addressed by the parent and grandparent RDN values of the requested name. It maps each
 * reply field to an AttributeId, using NullAttributeValue.onlyInstance where a field is absent. It
 * then calls getPost, which sends a second show/hardware/post request for the same slot and
 * appends description and POST status to the same list before the object details are returned. The
 * static Meta table lists the attributes that list can carry, and every instance shares it through
 * getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class CircuitPack extends JSEMPObject implements com.dorlavan.im.objects.router.CircuitPack  {
    
    //
    // Meta data definitions
    //
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Runs once, during class initialization, as the initializer of Meta. Every id registered here
     * is one that getObject or getPost fills in, except circuitPackId, which neither method adds.
     */
    static private ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // circuitPackId is the only attribute registered with 0 and an extra Integer 1; the others
        // use 2.
        meta.add(newAttributeMetadata(AttributeId.circuitPackId, 0,new Integer(1)));
        meta.add(newAttributeMetadata(AttributeId.slotNum, 2));
        // circuitPackNumber carries two facet entries, under keys 7 and 4, both holding Integer 1;
        // getObject always reports 1 for this attribute.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.circuitPackNumber, 2);
        attrMeta.getFacetMetadata().add(7, new Integer(1));
        attrMeta.getFacetMetadata().add(4, new Integer(1));
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.circuitPackType, 2);
        // The four type names are stored as facet 0 of circuitPackType. getObject fills
        // circuitPackType with the reply's card type or NIC info string as it arrives, without
        // checking it against this array.
        String [] types = {"Host Bus Adapter Blade", "Topic Routing Blade", "Network Acceleration Blade", "Assured Delivery Blade"};
        attrMeta.getFacetMetadata().add(0, types);
        meta.add(attrMeta);
        // Each remaining attribute is registered with the same second argument 2 and no facet
        // entries.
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
     * The adapter is handed to JSEMPObject; getObject and getPost send all their requests through
     * the inherited m_protocolAdapter.
     */
    public CircuitPack (IM_SEMPProtocolAdapter protocolAdapter) {

        super(protocolAdapter);

    }

        
       /**
        * Returns the one static table, so every CircuitPack instance reports the same metadata
        * object.
        */
       @Override
       public ManagedObjectMetadata getMetadata() {
           return Meta;
       }
       
       // getObject() is called when a get request is received
       @Override
       protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
           
           // The method ends in one of three ways: it adds exactly one ManagedObjectDetails to
           // retList, it returns with retList unchanged for an empty slot, or it throws. It makes
           // two SEMP round trips, this details request and the POST request inside getPost.
           validateDefaultDN(request.getManagedObjectInstance(), nb);
           
           DistinguishedName dn = request.getManagedObjectInstance();
           AttributeList attrList = new AttributeList(); 
           
           // Only the details element is named under show/hardware. The reply carries every fabric
           // and slot, and the requested slot is chosen locally below.
           RpcDocument document =  IM_SEMPProtocolTRAdapterd36vmr.newDocument();
           document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
           SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
           
           // The cast expects the adapter to hand back an RpcReplyDocument for a details request.
           RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
           
           //will need to check parent.parent to determine the correct Fabric 
           int fabricIndex  = ((Integer) (dn.getParent().getParent().getRDNValue())).intValue() - 1;
           // Both RDN values must be Integer objects, or the casts throw ClassCastException. They
           // are 1-based, so a grandparent RDN of 1 and a parent RDN of 3 give fabricIndex 0 and
           // slotIndex 2.
           int slotIndex = ((Integer) (dn.getParent().getRDNValue())).intValue() - 1;
           
           // This guard covers a fabric index past the end of the reply and a fabric with no
           // slots. A slot index past the end of a non-empty slot array is caught by the handler
           // below. All of these cases report NoSuchObjectInstanceException with the name
           // binding's subordinate class.
           if( replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length <= fabricIndex
             || replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length == 0) {
               
               throw new NoSuchObjectInstanceException("No such object " + dn, 
                       nb.getSubordinateObjectClass(), dn);
               
           } 
              
           // Slot is the generated type for a slot inside the details reply; getPost uses a
           // different generated Slot type under Post.
           RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = null;
           try {
               slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex);
           } catch ( ArrayIndexOutOfBoundsException e) {
               throw new NoSuchObjectInstanceException("No such object " + dn, 
                       nb.getSubordinateObjectClass(), dn);
           }
           
           //If there is no card type or nic info return
           if(slotInfo.isSetCardType() || slotInfo.isSetNicInfo()) { 
        
               // A slot that has a card type or NIC info still counts as empty when its card type
               // reads "empty" in any letter case. This return and the one in the else branch
               // leave retList unchanged and skip getPost, so a get on an unpopulated slot yields
               // no object instead of an exception.
               if(slotInfo.isSetCardType() && slotInfo.getCardType().equalsIgnoreCase("empty")) {
                   return;
               }
           } else {
                    return;
           }
          
           
           //Now add the required attributes
           attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
           // The circuit pack number is fixed at 1 and is not read from the reply.
           attrList.add(AttributeId.circuitPackNumber, new Integer(1));
           // Card type wins when both are present. The checks above guarantee that at least one of
           // the two is set when this line is reached.
           if(slotInfo.isSetCardType()) {   
               attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
               } else {
              attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
              }
           // Absent optional fields are added as NullAttributeValue.onlyInstance rather than
           // skipped, so each attribute still appears in the list. Most of the blocks below follow
           // this pattern.
           if(slotInfo.isSetProduct()) {
               attrList.add(AttributeId.productNumber, slotInfo.getProduct());
           } else { 
               attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance );
           }
           if(slotInfo.isSetSerial()) {
               attrList.add(AttributeId.serialNumber, slotInfo.getSerial());
           } else {
               attrList.add(AttributeId.serialNumber, NullAttributeValue.onlyInstance );
           }
           if(slotInfo.isSetFwVer()) {
               attrList.add(AttributeId.firmwareVersion, slotInfo.getFwVer());
           } else {
               attrList.add(AttributeId.firmwareVersion, NullAttributeValue.onlyInstance);
           }
           
           // Unlike the other optional fields, a missing reload flag is reported as false, not as
           // a null value.
           boolean reloadRequired = false;
           if(slotInfo.isSetReloadRequired()) {    
               reloadRequired = slotInfo.getReloadRequired();
               }
           attrList.add(AttributeId.reloadRequired, new Boolean(reloadRequired));
           
           
           // Set each of the Ethernet objects as affected objects
           LinkedHashSet< DistinguishedName> aol = new LinkedHashSet<DistinguishedName>();
           attrList.add(AttributeId.affectedByObjectList, aol);
          // The interface name prefix uses the raw 1-based RDN values, not the indices computed
          // above. Only the count of MAC addresses matters, not their values: grandparent RDN 1,
          // parent RDN 3 and two MAC entries give "1/3/1" and "1/3/2".
          String ifName = ((Integer)(dn.getParent().getParent().getRDNValue())) + "/" + ((Integer)(dn.getParent().getRDNValue()));
          int numIFs = 0;  
          if(slotInfo.isSetMacAddresses()) {
               numIFs = slotInfo.getMacAddresses().getMacAddressArray().length;
               for(int i=1;i<=numIFs; i++ ) {
                   AttributeList tpAttrList = new AttributeList();
                   tpAttrList.add( AttributeId.interfaceId, ifName + "/" + i );
                   // Each Ethernet termination point name is built under the ancestor four levels
                   // above dn and keyed by interfaceId alone. The LinkedHashSet keeps the names in
                   // port order.
                   DistinguishedName tpDN = createDN( 
                           dn.getParent().getParent().getParent().getParent() ,
                           com.dorlavan.im.objects.router.EthTerminationPoint.class, 
                           tpAttrList );
                   aol.add(tpDN);
               }
           }
           
           if(slotInfo.isSetAdminStateUnlocked()) { 
               
               // An unlocked admin state maps to "enabled" and a locked one to "shutdown"; when
               // the field is missing, a null value is added.
               if(slotInfo.getAdminStateUnlocked()) {
                   attrList.add(AttributeId.administrativeState , "enabled");
                   
               } else {
                   attrList.add(AttributeId.administrativeState , "shutdown");
               }
           } else {
               attrList.add(AttributeId.administrativeState , NullAttributeValue.onlyInstance);
           }
                  

           //Now the chip bank build ids
           Object []buildIds = {NullAttributeValue.onlyInstance, NullAttributeValue.onlyInstance, NullAttributeValue.onlyInstance, NullAttributeValue.onlyInstance};
           
           if(slotInfo.isSetChips()) {
               if(slotInfo.getChips().getChipArray().length >= 1) {
                   // The chip and bank numbers are 1-based and choose the slot as (chip*2)+bank
                   // after subtracting 1 from each. Chip 2 bank 1 gives (1*2)+0 = 2, which is
                   // build2Bank1Id; chip 1 bank 2 gives 1, which is build1Bank2Id. Each number
                   // must be 1 or 2 to land inside the four-element array, or
                   // ArrayIndexOutOfBoundsException leaves getObject. Because the numbers pick the
                   // slot, the order of chips and banks in the reply does not matter. Only the
                   // first two chips are read, and for each only its first two banks.
                   int chip = slotInfo.getChips().getChipArray(0).getChipNumber() -1;
                   if(slotInfo.getChips().getChipArray(0).getBanks().getBankArray().length >= 1) {
                       int index =  slotInfo.getChips().getChipArray(0).getBanks().getBankArray(0).getBankNumber() - 1;
                       String buildId = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(0).getBuildId();
                       buildIds[(chip*2)+index] =  buildId;
                       }
                   if(slotInfo.getChips().getChipArray(0).getBanks().getBankArray().length >= 2) {
                       int index =  slotInfo.getChips().getChipArray(0).getBanks().getBankArray(1).getBankNumber() - 1;
                       String buildId = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(1).getBuildId();
                       buildIds[(chip*2)+index] =  buildId;
                       }
               }
               
               // The second chip entry is handled exactly like the first, but it reads array
               // position 1.
               if(slotInfo.getChips().getChipArray().length >= 2) {
                   int chip = slotInfo.getChips().getChipArray(1).getChipNumber() -1;
                   if(slotInfo.getChips().getChipArray(1).getBanks().getBankArray().length >= 1) {
                       int index =  slotInfo.getChips().getChipArray(1).getBanks().getBankArray(0).getBankNumber() - 1;
                       String buildId = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(0).getBuildId();
                       buildIds[(chip*2)+index] =  buildId;
                       }
                   if(slotInfo.getChips().getChipArray(1).getBanks().getBankArray().length >= 2) {
                       int index =  slotInfo.getChips().getChipArray(1).getBanks().getBankArray(1).getBankNumber() - 1;
                       String buildId = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(1).getBuildId();
                       buildIds[(chip*2)+index] =  buildId;
                       }
               }
           
            }
          
           // These four ids are added here from the chip data; the FPGA block further down adds
           // the first two again.
           attrList.add( AttributeId.build1Bank1Id , buildIds[0]);
           attrList.add( AttributeId.build1Bank2Id , buildIds[1]);
           attrList.add( AttributeId.build2Bank1Id , buildIds[2]);
           attrList.add( AttributeId.build2Bank2Id , buildIds[3]);
             
                   
            // The mate link states are copied as reply strings; a missing one is added as a null
            // value.
            if(slotInfo.isSetMateLink1State()) { 
                attrList.add(AttributeId.mateLink1State, slotInfo.getMateLink1State());
            } else {
                attrList.add(AttributeId.mateLink1State, NullAttributeValue.onlyInstance);
            }
            
            if(slotInfo.isSetMateLink2State()) { 
                attrList.add(AttributeId.mateLink2State, slotInfo.getMateLink2State());
            } else {
                attrList.add(AttributeId.mateLink2State, NullAttributeValue.onlyInstance);
            }
            
            if(slotInfo.isSetErrors()) { 
                // Error counts are wrapped as Integer, whereas the mate link CRC counts below are
                // wrapped as Long.
                attrList.add(AttributeId.errors, new Integer(slotInfo.getErrors()));
            } else {
                attrList.add(AttributeId.errors, NullAttributeValue.onlyInstance);
            }
            
            if(slotInfo.isSetFatalErrors()) { 
                attrList.add(AttributeId.fatalErrors, new Integer(slotInfo.getFatalErrors()));
            } else {
                attrList.add(AttributeId.fatalErrors, NullAttributeValue.onlyInstance);
            }
            
            // A true operational flag maps to "up" and a false one to "down"; a missing flag is
            // added as a null value.
            if(slotInfo.isSetOperationalStateUp()) { 
                if(slotInfo.getOperationalStateUp()) {
                    attrList.add(AttributeId.operationalState, "up");
                } else {
                    attrList.add(AttributeId.operationalState, "down");
                }
            } else {
                attrList.add(AttributeId.operationalState, NullAttributeValue.onlyInstance);
            }
           
            //Now set the FPGA details
            if(slotInfo.isSetFpga()) {
                // These reuse build1Bank1Id and build1Bank2Id, which the chip build ids were
                // already added under. They are added later, so when the list keeps the later
                // value for a repeated id, the FPGA value wins over the chip value (the else branch
                // keeps the chip value). Banks 0 and 1 are read without a length check, so an FPGA
                // entry must list at least two banks.
                attrList.add( AttributeId.build1Bank1Id , slotInfo.getFpga().getBanks().getBankArray(0).getBuildId());
                attrList.add( AttributeId.build1Bank2Id , slotInfo.getFpga().getBanks().getBankArray(1).getBuildId());
            } else {
                attrList.add( AttributeId.build1Bank1Id , buildIds[0]);
                attrList.add( AttributeId.build1Bank2Id , buildIds[1]);
            }
            
            // The four flash attributes are set together from one flash element, or all four are
            // null together. The size is wrapped as Integer.
            if(slotInfo.isSetFlash()) {
                attrList.add( AttributeId.flashManufacturer , slotInfo.getFlash().getManufacturer());
                attrList.add( AttributeId.flashSerial , slotInfo.getFlash().getSerial());
                attrList.add( AttributeId.flashSize , new Integer(slotInfo.getFlash().getSize()));
                attrList.add( AttributeId.flashState , slotInfo.getFlash().getState());
            } else {
                attrList.add( AttributeId.flashManufacturer , NullAttributeValue.onlyInstance);
                attrList.add( AttributeId.flashSerial , NullAttributeValue.onlyInstance);
                attrList.add( AttributeId.flashSize , NullAttributeValue.onlyInstance);
                attrList.add( AttributeId.flashState , NullAttributeValue.onlyInstance);
            }
                
            // Now set the dual flash
            attrList.add( AttributeId.dualFlash1Manufacturer , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.dualFlash1Serial ,  NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.dualFlash1Size ,  NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.dualFlash2Manufacturer ,  NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.dualFlash2Serial ,  NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.dualFlash2Size , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.dualFlashState ,  NullAttributeValue.onlyInstance);
            
        
            if(slotInfo.isSetDualFlash()) {
                attrList.add( AttributeId.dualFlashState , slotInfo.getDualFlash().getState());
                // Each card goes to the dualFlash1 or dualFlash2 ids according to its card number,
                // not its position in the array. Cards numbered other than 1 or 2 are ignored. If
                // two cards share a number, the later one in the array is added last.
                for( int i=0;i<slotInfo.getDualFlash().sizeOfCardArray();i++) {
                    if(slotInfo.getDualFlash().getCardArray(i).getCardNumber() == 1 ) {
                        attrList.add( AttributeId.dualFlash1Manufacturer , slotInfo.getDualFlash().getCardArray(i).getManufacturer());
                        attrList.add( AttributeId.dualFlash1Serial ,  slotInfo.getDualFlash().getCardArray(i).getSerial());
                        attrList.add( AttributeId.dualFlash1Size ,  Integer.valueOf(slotInfo.getDualFlash().getCardArray(i).getSize()));
                    } else 
                        if(slotInfo.getDualFlash().getCardArray(i).getCardNumber() == 2 ) {
                        attrList.add( AttributeId.dualFlash2Manufacturer , slotInfo.getDualFlash().getCardArray(i).getManufacturer());
                        attrList.add( AttributeId.dualFlash2Serial ,  slotInfo.getDualFlash().getCardArray(i).getSerial());
                        attrList.add( AttributeId.dualFlash2Size ,  Integer.valueOf(slotInfo.getDualFlash().getCardArray(i).getSize()));
                    }
                }
            } 
           
           //Now the power module details
            if(slotInfo.isSetPowerModule()) {
                // Charge level and time to full charge are wrapped as Integer, and status is
                // copied as a string. The three attributes are either all filled or all null.
                attrList.add( AttributeId.pwrModuleChargeLevel , new Integer(slotInfo.getPowerModule().getChargeLevel()));
                attrList.add( AttributeId.pwrModuleStatus , slotInfo.getPowerModule().getStatus());
                attrList.add( AttributeId.pwrModuleTimeToCharge , new Integer(slotInfo.getPowerModule().getTimeFullyCharged()));
            } else {
                attrList.add( AttributeId.pwrModuleChargeLevel , NullAttributeValue.onlyInstance);
                attrList.add( AttributeId.pwrModuleStatus , NullAttributeValue.onlyInstance);
                attrList.add( AttributeId.pwrModuleTimeToCharge , NullAttributeValue.onlyInstance);
            }
            
            //Now the mate link details
            if(slotInfo.isSetMateLink()) {
                // Both CRC error counts come from one mate-link element and are wrapped as Long.
                attrList.add( AttributeId.mateLinkCrcErrCountP1 , new Long(slotInfo.getMateLink().getCrcErrCountP1()));
                attrList.add( AttributeId.mateLinkCrcErrCountP2 , new Long(slotInfo.getMateLink().getCrcErrCountP2()));
            } else {
                attrList.add( AttributeId.mateLinkCrcErrCountP1 , NullAttributeValue.onlyInstance);
                attrList.add( AttributeId.mateLinkCrcErrCountP2 , NullAttributeValue.onlyInstance);
            }
            
            if(slotInfo.isSetModel()) {
                attrList.add( AttributeId.model , slotInfo.getModel());
            } else {
                attrList.add( AttributeId.model , NullAttributeValue.onlyInstance);
            }
            
            if(slotInfo.isSetModelDesc()) {
                attrList.add( AttributeId.modelDesc , slotInfo.getModelDesc());
            } else {
                attrList.add( AttributeId.modelDesc , NullAttributeValue.onlyInstance);
            }
            
            if(slotInfo.isSetDriver()) {
                attrList.add( AttributeId.driver , slotInfo.getDriver());
            } else {
                attrList.add( AttributeId.driver , NullAttributeValue.onlyInstance);
            }
            
            if(slotInfo.isSetAclTopicMatchingMode()) {
                // The reply's ACL topic matching mode value is turned into a string with toString
                // before it is stored.
                attrList.add( AttributeId.aclTopicMatchingMode , slotInfo.getAclTopicMatchingMode().toString());
            } else {
                attrList.add( AttributeId.aclTopicMatchingMode , NullAttributeValue.onlyInstance);
            }
            //now set the Fibre Channel details, 1st Fibre Channel
            attrList.add( AttributeId.fc1OperationalState , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc1State , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc1Speed , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc1PortId , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc1PortName , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc1PortType , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc1NodeName , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc1InvalidCrcCount , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc1InvalidTxWordCount , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc1LinkFailureCount , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc1LossOfSignalCount , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc1LossOfSyncCount , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc1PrimSeqProtocolErrCount , NullAttributeValue.onlyInstance);
            
            // The first Fibre Channel entry feeds the fc1 ids. Its operational state is copied
            // with no isSet check; every other field is copied only when set, and counters are
            // wrapped as Long.
            if(slotInfo.getFibreChannelArray().length > 0) { 
                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel = slotInfo.getFibreChannelArray(0);
                {
                    attrList.add( AttributeId.fc1OperationalState , fibreChannel.getOperationalState());
                    if(fibreChannel.isSetState())
                        attrList.add( AttributeId.fc1State , fibreChannel.getState());
                    if(fibreChannel.isSetSpeed())
                        attrList.add( AttributeId.fc1Speed , fibreChannel.getSpeed());
                    if(fibreChannel.isSetPortId())
                        attrList.add( AttributeId.fc1PortId , fibreChannel.getPortId());
                    if(fibreChannel.isSetPortName())
                        attrList.add( AttributeId.fc1PortName , fibreChannel.getPortName());
                    if(fibreChannel.isSetPortType())
                        attrList.add( AttributeId.fc1PortType , fibreChannel.getPortType());
                    if(fibreChannel.isSetNodeName())
                        attrList.add( AttributeId.fc1NodeName , fibreChannel.getNodeName());
                    if(fibreChannel.isSetInvalidCrcCount())
                        attrList.add( AttributeId.fc1InvalidCrcCount , Long.valueOf(fibreChannel.getInvalidCrcCount()));
                    if(fibreChannel.isSetInvalidTxWordsCount())
                        attrList.add( AttributeId.fc1InvalidTxWordCount , Long.valueOf(fibreChannel.getInvalidTxWordsCount()));
                    if(fibreChannel.isSetLinkFailureCount())
                        attrList.add( AttributeId.fc1LinkFailureCount , Long.valueOf(fibreChannel.getLinkFailureCount()));
                    if(fibreChannel.isSetLossOfSignalCount())
                        attrList.add( AttributeId.fc1LossOfSignalCount , Long.valueOf(fibreChannel.getLossOfSignalCount()));
                    if(fibreChannel.isSetLossOfSyncCount())
                        attrList.add( AttributeId.fc1LossOfSyncCount , Long.valueOf(fibreChannel.getLossOfSyncCount()));
                    if(fibreChannel.isSetPrimSeqProtocolErrorCount())
                        attrList.add( AttributeId.fc1PrimSeqProtocolErrCount , Long.valueOf(fibreChannel.getPrimSeqProtocolErrorCount()));
                }
            } 
            
            //now set the Fibre Channel details, 2nd Fibre Channel
            attrList.add( AttributeId.fc2OperationalState , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc2State , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc2Speed , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc2PortId , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc2PortName , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc2PortType , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc2NodeName , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc2InvalidCrcCount , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc2InvalidTxWordCount , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc2LinkFailureCount , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc2LossOfSignalCount , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc2LossOfSyncCount , NullAttributeValue.onlyInstance);
            attrList.add( AttributeId.fc2PrimSeqProtocolErrCount , NullAttributeValue.onlyInstance);
            
            // The second entry feeds the fc2 ids in the same way. Entries after the second are
            // never read.
            if(slotInfo.getFibreChannelArray().length > 1) { 
                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel = slotInfo.getFibreChannelArray(1);
                {
                    attrList.add( AttributeId.fc2OperationalState , fibreChannel.getOperationalState());
                    if(fibreChannel.isSetState())
                        attrList.add( AttributeId.fc2State , fibreChannel.getState());
                    if(fibreChannel.isSetSpeed())
                        attrList.add( AttributeId.fc2Speed , fibreChannel.getSpeed());
                    if(fibreChannel.isSetPortId())
                        attrList.add( AttributeId.fc2PortId , fibreChannel.getPortId());
                    if(fibreChannel.isSetPortName())
                        attrList.add( AttributeId.fc2PortName , fibreChannel.getPortName());
                    if(fibreChannel.isSetPortType())
                        attrList.add( AttributeId.fc2PortType , fibreChannel.getPortType());
                    if(fibreChannel.isSetNodeName())
                        attrList.add( AttributeId.fc2NodeName , fibreChannel.getNodeName());
                    if(fibreChannel.isSetInvalidCrcCount())
                        attrList.add( AttributeId.fc2InvalidCrcCount , Long.valueOf(fibreChannel.getInvalidCrcCount()));
                    if(fibreChannel.isSetInvalidTxWordsCount())
                        attrList.add( AttributeId.fc2InvalidTxWordCount , Long.valueOf(fibreChannel.getInvalidTxWordsCount()));
                    if(fibreChannel.isSetLinkFailureCount())
                        attrList.add( AttributeId.fc2LinkFailureCount , Long.valueOf(fibreChannel.getLinkFailureCount()));
                    if(fibreChannel.isSetLossOfSignalCount())
                        attrList.add( AttributeId.fc2LossOfSignalCount , Long.valueOf(fibreChannel.getLossOfSignalCount()));
                    if(fibreChannel.isSetLossOfSyncCount())
                        attrList.add( AttributeId.fc2LossOfSyncCount , Long.valueOf(fibreChannel.getLossOfSyncCount()));
                    if(fibreChannel.isSetPrimSeqProtocolErrorCount())
                        attrList.add( AttributeId.fc2PrimSeqProtocolErrCount , Long.valueOf(fibreChannel.getPrimSeqProtocolErrorCount()));
                }
            } 
            
             
            //External disk LUNs
            attrList.add( AttributeId.externalDiskLuns, NullAttributeValue.onlyInstance);
            if(slotInfo.getExternalDiskLunArray().length > 0) { 
                LinkedHashSet<ExternalDiskLun> luns = new LinkedHashSet<ExternalDiskLun>();
                 // Each reply LUN becomes an ExternalDiskLun built from its number, state, size
                 // and WWN strings. The LinkedHashSet keeps reply order and drops any entry equal
                 // to one already added.
                 for(int i=0; i< slotInfo.getExternalDiskLunArray().length; i++) {
                     int num = slotInfo.getExternalDiskLunArray(i).getNumber();
                     String state = slotInfo.getExternalDiskLunArray(i).getState();
                     String size = slotInfo.getExternalDiskLunArray(i).getSize();
                     String wwn = slotInfo.getExternalDiskLunArray(i).getWwn();
                   luns.add(new ExternalDiskLun( num, state, size, wwn ));
                }
                attrList.add( AttributeId.externalDiskLuns, luns);  
            }
            // When the reply has an Sfps element with no SFP entries, an empty set is added after
            // this placeholder instead of leaving it null.
            attrList.add( AttributeId.sfpDetails, NullAttributeValue.onlyInstance);
            if(slotInfo.isSetSfps()) {
                LinkedHashSet<SfpInfo> sfpDetails = new LinkedHashSet<SfpInfo>();
                int num = slotInfo.getSfps().sizeOfSfpArray();
                for( int i=0;i<num;i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.Sfps.Sfp sfp = slotInfo.getSfps().getSfpArray(i);
                    // Each SfpInfo is keyed by its port. Media type, vendor, part number, serial
                    // and transmit and receive power are copied from the reply without any checks.
                    SfpInfo sfpInfo = new SfpInfo( sfp.getPort());
                    sfpInfo.setMedialType( sfp.getMediaType() );
                    sfpInfo.setVendor( sfp.getVendor() );
                    sfpInfo.setPartNum( sfp.getPartNumber() );
                    sfpInfo.setSerial( sfp.getSerial() );
                    sfpInfo.setTxPower( sfp.getTxPower() );
                    sfpInfo.setRxPower( sfp.getRxPower() );
                    sfpDetails.add( sfpInfo );
                }
                attrList.add( AttributeId.sfpDetails, sfpDetails);  
                
            }
           
            
           // getPost adds to this same list and runs before retList.add. If the POST request
           // fails, or the slot is missing from the POST data, the exception leaves getObject and
           // no details are added, even though the details lookup succeeded.
           getPost(request,nb, attrList);
                    
           retList.add( new ManagedObjectDetails(nb, dn, attrList));
       }
           
        /**
         * Makes a second SEMP round trip for the POST results of the slot that getObject looked
         * up, using the same fabric and slot rules. It adds only description and postStatus to the
         * caller's list and never touches retList. It validates the name itself, so it does not
         * rely on getObject having done so.
         */
        protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList) throws IMException {
            
            validateDefaultDN(request.getManagedObjectInstance(), nb);
            
            DistinguishedName dn = request.getManagedObjectInstance();
            
            RpcDocument document =  IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The request names the post element. Its reply keeps fabrics and slots under
            // hardware/post, with generated types separate from those of the details reply.
            document.addNewRpc().addNewShow().addNewHardware().addNewPost();
            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
            
            //will need to check parent.parent to determine the correct Fabric 
            int fabricIndex  = ((Integer) (dn.getParent().getParent().getRDNValue())).intValue() - 1;
            int slotIndex = ((Integer) (dn.getParent().getRDNValue())).intValue() - 1;
            
            // Not-found handling mirrors getObject: a short fabric array or an empty slot array is
            // checked here, and an out-of-range slot is caught below.
            if( replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray().length <= fabricIndex
              || replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray().length == 0) {
                
                throw new NoSuchObjectInstanceException("No such object " + dn, 
                        nb.getSubordinateObjectClass(), dn);
                
            } 
                       
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric.Slot slotInfo = null;
            try {
                slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray(slotIndex);
            } catch ( ArrayIndexOutOfBoundsException e) {
                throw new NoSuchObjectInstanceException("No such object " + dn, 
                        nb.getSubordinateObjectClass(), dn);
            }
            
            //now add the attributes
            if(slotInfo.isSetDescription()) {
                // No empty-slot check is made here, because getObject has already returned for
                // empty slots before calling this method. Absent fields become null values, as in
                // getObject.
                attrList.add(AttributeId.description, slotInfo.getDescription());
            } else {
                attrList.add(AttributeId.description, NullAttributeValue.onlyInstance );
            }
            if(slotInfo.isSetPostStatus()) {
                attrList.add(AttributeId.postStatus, slotInfo.getPostStatus());
            } else { 
                attrList.add(AttributeId.postStatus, NullAttributeValue.onlyInstance );
            }
            
            
        }    
}
