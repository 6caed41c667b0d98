/*
 * Reports one circuit pack, the card in a single fabric slot, through the TMA v1.3 SEMP adapter.
 * The static Meta describes every attribute the object can carry, plus the shutdown and noShutdown
 * actions, and getMetadata returns it to every instance. getObject sends a "show hardware details"
 * RPC, picks the fabric and slot from the RDN values of the DN's grandparent and parent, and
 * copies the slot's fields into an AttributeList. Absent fields become NullAttributeValue. A
 * populated slot adds one ManagedObjectDetails to the caller's list; a missing fabric or slot
 * throws, and an empty slot adds nothing.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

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
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

public class CircuitPack
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.CircuitPack
{
    /**
     * Built once when the class loads and shared by all instances through getMetadata; anything
     * added to it later is visible to every CircuitPack.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers each reportable attribute, then the two actions, on a fresh ManagedObjectMetadata.
     * The numeric arguments to newAttributeMetadata and to the facet calls are passed as they
     * stand.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // circuitPackId is the only attribute created with a third argument, the Integer 1; all
        // other attributes use the two-argument form.
        meta.add(newAttributeMetadata(AttributeId.circuitPackId, 0, new Integer(1)));
        meta.add(newAttributeMetadata(AttributeId.slotNum, 2));
        // circuitPackNumber gets facet entries 7 and 4, both the Integer 1, before it is added.
        // getObject also always reports this attribute as 1.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.circuitPackNumber, 2);        
        attrMeta.getFacetMetadata().add(7, new Integer(1));
        attrMeta.getFacetMetadata().add(4, new Integer(1));
        
        meta.add(attrMeta);
        // attrMeta is reused here for circuitPackType, whose facet 0 holds the array of five blade
        // type names.
        attrMeta =  newAttributeMetadata(AttributeId.circuitPackType, 2);
        final String[] types =
        {"Host Bus Adapter Blade", "Topic Routing Blade", "Content Transformation Blade", "Network Acceleration Blade", "Assured Delivery Blade"};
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
        meta.add(newAttributeMetadata(AttributeId.pcbNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.pcbRevision, 2));
        meta.add(newAttributeMetadata(AttributeId.firmwareVersion, 2));
        // getObject fills affectedByObjectList with termination point DNs built from the slot's
        // MAC address list.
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
        meta.add(newAttributeMetadata(AttributeId.macAddresses, 2));
        
        // Actions are declared by name only; no action handling appears in this class.
        ActionMetadata actionMeta = new ActionMetadata("shutdown");

        meta.add(actionMeta);

        actionMeta = new ActionMetadata("noShutdown");

        meta.add(actionMeta);
        return meta;
    }

    /**
     * The adapter is handed to JSEMPObject, and getObject sends its request through the inherited
     * m_protocolAdapter.
     */
    public CircuitPack(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static Meta, not a per-instance copy.
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Fetches the full hardware details on every call and keeps nothing between calls. Outcomes:
     * NoSuchObjectInstanceException when the fabric is out of range, has no slots, or lacks the
     * slot index. A return with retList untouched when the slot has neither card type nor NIC
     * info, or its card type is "empty". Otherwise exactly one ManagedObjectDetails is appended.
     */
    @Override
    protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException
    {
        // Runs before the DN's parents are read or any request is sent.
        validateDefaultDN( request.getManagedObjectInstance(), nb );

        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();

        // The request nests rpc, show, hardware and details, and the reply is read along the
        // matching rpc-reply, rpc, show, hardware path.
        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( 
            new SEMPProtocolRequest(document) );
        // The cast assumes sendGet returns an RpcReplyDocument for this request.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // getParent().getParent is the Fabric object
        int fabricIndex = ((Integer)dn.getParent().getParent().getRDNValue()).intValue() - 1;
        // RDN values are 1-based, so one is subtracted to index the reply arrays. For example,
        // fabric 1 and slot 3 give fabricIndex 0 and slotIndex 2.
        int slotIndex = ((Integer)dn.getParent().getRDNValue()).intValue() - 1;

        // A fabric index past the end, or a fabric with no slots at all, is treated as a missing
        // object before any slot is read.
        if ( replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length <= fabricIndex ||
             replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length == 0 )
        {
            throw new NoSuchObjectInstanceException( "No such object " + dn, nb.getSubordinateObjectClass(),
                                                     dn );                                                      
        }
        
        RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = null;
        // An out-of-range slot index that surfaces as ArrayIndexOutOfBoundsException becomes the
        // same no-such-object error as a missing fabric.
        try {
        slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware()
                        .getFabricArray(fabricIndex).getSlotArray(slotIndex);
        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            throw new NoSuchObjectInstanceException( "No such object " + dn, nb.getSubordinateObjectClass(),
                                                     dn );
        }
        
        // A slot that reports neither a card type nor NIC info is treated as unpopulated. The
        // method returns normally and the caller sees no entry.
        if ( ! (slotInfo.isSetCardType() || slotInfo.isSetNicInfo()) ) {
            return;
        }
        // The comparison ignores case, so "Empty" and "EMPTY" also end the lookup without a
        // result.
        if (slotInfo.isSetCardType()) {
            if (slotInfo.getCardType().equalsIgnoreCase("empty")) {
                return;
            }
        }

        // The slot number comes from the reply, not from the DN, although both select the same
        // slot.
        attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
        // Always 1, whatever the reply holds.
        attrList.add(AttributeId.circuitPackNumber, new Integer(1));

        // Administrative State
        if ( slotInfo.isSetAdminStateUnlocked() ) {
            // A true unlocked flag maps to "enabled" and a false one to "shutdown". When the flag
            // is absent, the else branch reports a null value.
            if ( slotInfo.getAdminStateUnlocked() )
                attrList.add( AttributeId.administrativeState, "enabled" );
            else
                attrList.add( AttributeId.administrativeState, "shutdown" );
        }
        else {
            attrList.add( AttributeId.administrativeState,
                              NullAttributeValue.onlyInstance );
        }
        // The card type wins when present. Otherwise the NIC info is used, and the early return
        // above guarantees it is set here.
        if (slotInfo.isSetCardType()) {
            attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
        }
        else {
            attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
        }

        // Each optional scalar from here on follows one pattern: the reply value when set, else
        // NullAttributeValue. The attribute is therefore always present in the list.
        if ( slotInfo.isSetMateLink1State() ) {
            attrList.add( AttributeId.mateLink1State, slotInfo.getMateLink1State() );
        }
        else {

            attrList.add( AttributeId.mateLink1State, NullAttributeValue.onlyInstance );
        }

        if ( slotInfo.isSetMateLink2State() ) {
            attrList.add( AttributeId.mateLink2State, slotInfo.getMateLink2State() );
        }
        else {

            attrList.add( AttributeId.mateLink2State, NullAttributeValue.onlyInstance );
        }

        if ( slotInfo.isSetErrors() ) {
          // The primitive error count is boxed as an Integer, and fatal errors below are handled
          // the same way.
          attrList.add(AttributeId.errors, new Integer(slotInfo.getErrors()));
        }
        else {
          attrList.add(AttributeId.errors, NullAttributeValue.onlyInstance);
        }

        if ( slotInfo.isSetFatalErrors() ) {
          attrList.add(AttributeId.fatalErrors, new Integer(slotInfo.getFatalErrors()));
        }
        else {
          attrList.add(AttributeId.fatalErrors, NullAttributeValue.onlyInstance);
        }

        
        // The operational flag becomes the text "up" or "down". An absent flag gives a null value
        // rather than either word.
        if ( slotInfo.isSetOperationalStateUp() ) {

            if (slotInfo.getOperationalStateUp()) {
                attrList.add(AttributeId.operationalState, "up");
            }
            else {
                attrList.add(AttributeId.operationalState, "down");
            }
        }
        else {
            attrList.add(AttributeId.operationalState, NullAttributeValue.onlyInstance);
        }

        // Reply field names differ from attribute ids from here down: product goes to
        // productNumber, serial to serialNumber, assemblyNum and assemblyRev to the assembly
        // attributes, and fwVer to firmwareVersion.
        if ( slotInfo.isSetProduct() ) {
            attrList.add(AttributeId.productNumber, slotInfo.getProduct());
        }
        else {
            attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
        }

        if ( slotInfo.isSetSerial() ) {
            attrList.add(AttributeId.serialNumber, slotInfo.getSerial());
        }
        else {
            attrList.add(AttributeId.serialNumber, NullAttributeValue.onlyInstance);
        }

        if ( slotInfo.isSetAssemblyNum() ) {
            attrList.add(AttributeId.assemblyNumber, slotInfo.getAssemblyNum());
        }
        else {
            attrList.add(AttributeId.assemblyNumber,  NullAttributeValue.onlyInstance);
        }
        
        if ( slotInfo.isSetAssemblyRev() ) {
            attrList.add(AttributeId.assemblyRevision, slotInfo.getAssemblyRev());
        }
        else {
            attrList.add(AttributeId.assemblyRevision, NullAttributeValue.onlyInstance);
        }
       
        if ( slotInfo.isSetFwVer() ) {
            attrList.add(AttributeId.firmwareVersion, slotInfo.getFwVer());
        }
        else {
            attrList.add(AttributeId.firmwareVersion, NullAttributeValue.onlyInstance);
        }
        
        if ( slotInfo.isSetModel() ) {
            attrList.add(AttributeId.model, slotInfo.getModel());
        }
        else {
            attrList.add(AttributeId.model,
                                NullAttributeValue.onlyInstance);
        }
        
        if ( slotInfo.isSetModelDesc() ) {
            attrList.add(AttributeId.modelDesc, slotInfo.getModelDesc());
        }
        else {
            attrList.add(AttributeId.modelDesc,
                            NullAttributeValue.onlyInstance);
        }
        
        if ( slotInfo.isSetDriver() ) {
            attrList.add(AttributeId.driver, slotInfo.getDriver());
        }
        else {
            attrList.add(AttributeId.driver, NullAttributeValue.onlyInstance);
        }
        
        // Fibre channel defaults
        attrList.add(AttributeId.fc1State, NullAttributeValue.onlyInstance);
        // Every fc1 attribute is first given a null value. The block below adds it again only for
        // fields the first channel actually reports.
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
        // The first fibre channel element in the reply feeds the fc1 attributes, whatever port it
        // describes.
        if (slotInfo.getFibreChannelArray().length > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel = slotInfo.getFibreChannelArray(0);

        	 if (fibreChannel.isSetState()) {
        		 attrList.add(AttributeId.fc1State, fibreChannel.getState());
             }
        	 
        	 if (fibreChannel.isSetSpeed()) {
                 attrList.add(AttributeId.fc1Speed, fibreChannel.getSpeed());
             }
        	 
        	 if (fibreChannel.isSetPortId()) {
                 attrList.add(AttributeId.fc1PortId, fibreChannel.getPortId());
             }
        	 
        	 if (fibreChannel.isSetPortName()) {
                 attrList.add(AttributeId.fc1PortName, fibreChannel.getPortName());
             }
        	 
        	 if (fibreChannel.isSetPortType()) {
                 attrList.add(AttributeId.fc1PortType, fibreChannel.getPortType());
             }
        	 
        	 if (fibreChannel.isSetNodeName()) {
                 attrList.add(AttributeId.fc1NodeName, fibreChannel.getNodeName());
             }
        	 
        	 if (fibreChannel.isSetInvalidCrcCount()) {
        		 attrList.add(AttributeId.fc1InvalidCrcCount, fibreChannel.getInvalidCrcCount());
             }
        	 
        	 // The reply's InvalidTxWordsCount field maps to the fc1InvalidTxWordCount attribute.
        	 if (fibreChannel.isSetInvalidTxWordsCount()) {
        		 attrList.add(AttributeId.fc1InvalidTxWordCount, fibreChannel.getInvalidTxWordsCount());
             }
        	 
        	 if (fibreChannel.isSetLinkFailureCount()) {
        		 attrList.add(AttributeId.fc1LinkFailureCount, fibreChannel.getLinkFailureCount());
             }
        	 
        	 if (fibreChannel.isSetLossOfSignalCount()) {
        		 attrList.add(AttributeId.fc1LossOfSignalCount, fibreChannel.getLossOfSignalCount());
             }
        	 
        	 if (fibreChannel.isSetLossOfSyncCount()) {
        		 attrList.add(AttributeId.fc1LossOfSyncCount, fibreChannel.getLossOfSyncCount());
             }
        	 
        	 if (fibreChannel.isSetPrimSeqProtocolErrorCount()) {
        		 attrList.add(AttributeId.fc1PrimSeqProtocolErrCount, fibreChannel.getPrimSeqProtocolErrorCount());
             }
        }
        
        // fc2 uses the same null-then-override scheme with the second channel element. A slot with
        // one channel keeps all fc2 values null, and any channel after the second is not reported.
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
            // Same per-field mapping as fc1, but from index 1.
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot.FibreChannel fibreChannel = slotInfo.getFibreChannelArray(1);

        	 if (fibreChannel.isSetState()) {
        		 attrList.add(AttributeId.fc2State, fibreChannel.getState());
             }
        	 
        	 if (fibreChannel.isSetSpeed()) {
                 attrList.add(AttributeId.fc2Speed, fibreChannel.getSpeed());
             }
        	 
        	 if (fibreChannel.isSetPortId()) {
                 attrList.add(AttributeId.fc2PortId, fibreChannel.getPortId());
             }
        	 
        	 if (fibreChannel.isSetPortName()) {
                 attrList.add(AttributeId.fc2PortName, fibreChannel.getPortName());
             }
        	 
        	 if (fibreChannel.isSetPortType()) {
                 attrList.add(AttributeId.fc2PortType, fibreChannel.getPortType());
             }
        	 
        	 if (fibreChannel.isSetNodeName()) {
                 attrList.add(AttributeId.fc2NodeName, fibreChannel.getNodeName());
             }
        	 
        	 if (fibreChannel.isSetInvalidCrcCount()) {
        		 attrList.add(AttributeId.fc2InvalidCrcCount, fibreChannel.getInvalidCrcCount());
             }
        	 
        	 if (fibreChannel.isSetInvalidTxWordsCount()) {
        		 attrList.add(AttributeId.fc2InvalidTxWordCount, fibreChannel.getInvalidTxWordsCount());
             }
        	 
        	 if (fibreChannel.isSetLinkFailureCount()) {
        		 attrList.add(AttributeId.fc2LinkFailureCount, fibreChannel.getLinkFailureCount());
             }
        	 
        	 if (fibreChannel.isSetLossOfSignalCount()) {
        		 attrList.add(AttributeId.fc2LossOfSignalCount, fibreChannel.getLossOfSignalCount());
             }
        	 
        	 if (fibreChannel.isSetLossOfSyncCount()) {
        		 attrList.add(AttributeId.fc2LossOfSyncCount, fibreChannel.getLossOfSyncCount());
             }
        	 
        	 if (fibreChannel.isSetPrimSeqProtocolErrorCount()) {
        		 attrList.add(AttributeId.fc2PrimSeqProtocolErrCount, fibreChannel.getPrimSeqProtocolErrorCount());
             }
        	 
        }
        
        // The LUN attribute starts as null and is added again with a set only when the reply lists
        // at least one LUN.
        attrList.add(AttributeId.externalDiskLuns, NullAttributeValue.onlyInstance);
        if (slotInfo.getExternalDiskLunArray().length > 0) {
            // LinkedHashSet keeps the reply order. Entries that ExternalDiskLun's equals treats as
            // equal appear once.
            LinkedHashSet<ExternalDiskLun> luns = new LinkedHashSet<ExternalDiskLun>();
            for (int i = 0; i < slotInfo.getExternalDiskLunArray().length; i++) {
                // Each LUN's number, state, size and WWN are read straight from the reply element.
                int num = slotInfo.getExternalDiskLunArray(i).getNumber();
                String state = slotInfo.getExternalDiskLunArray(i).getState();
                String size = slotInfo.getExternalDiskLunArray(i).getSize();
                String wwn = slotInfo.getExternalDiskLunArray(i).getWwn();
                luns.add(new ExternalDiskLun(num, state, size, wwn));
            }
            attrList.add(AttributeId.externalDiskLuns, luns);
        }
        

        // Unlike the other fields, a missing reload flag is reported as false, not as a null
        // value.
        boolean reloadRequired = false;
        if ( slotInfo.isSetReloadRequired() ) {
            reloadRequired =  slotInfo.getReloadRequired();
        }
        attrList.add(AttributeId.reloadRequired, new Boolean(reloadRequired));

        // build ids
        Object[] buildIds = { NullAttributeValue.onlyInstance, NullAttributeValue.onlyInstance, NullAttributeValue.onlyInstance, NullAttributeValue.onlyInstance};
        
        // buildIds holds four slots indexed by (chipNumber - 1) * 2 + (bankNumber - 1): chip 1
        // bank 1 is 0, chip 1 bank 2 is 1, chip 2 bank 1 is 2, chip 2 bank 2 is 3. Positions come
        // from the chip and bank numbers in the reply, not from array order. Only the first two
        // chips, and the first two banks of each, are read.
        if ( slotInfo.isSetChips() ) {

            if ( slotInfo.getChips().getChipArray().length >= 1 ) {
                // For example, a first chip element numbered 2 whose bank is numbered 1 gives chip
                // 1 and index 0, so slot 2, which is build2Bank1Id.
                int chip = slotInfo.getChips().getChipArray(0).getChipNumber() - 1;
                if ( slotInfo.getChips().getChipArray(0).getBanks().getBankArray().length >= 1 ) {
                    int index = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(0).getBankNumber() - 1;
                    String buildId = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(0).getBuildId();
                    buildIds[chip*2 + index] = buildId;
                }
                if ( slotInfo.getChips().getChipArray(0).getBanks().getBankArray().length >= 2 ) {

                    int index = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(1).getBankNumber() - 1;
                    String buildId = slotInfo.getChips().getChipArray(0).getBanks().getBankArray(1).getBuildId();
                    buildIds[chip*2 + index] = buildId;

                }
            }

            if ( slotInfo.getChips().getChipArray().length >= 2 ) {
                // 2nd chip
                int chip = slotInfo.getChips().getChipArray(1).getChipNumber() - 1;
                if ( slotInfo.getChips().getChipArray(1).getBanks().getBankArray().length >= 1 ) {

                    int index = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(0).getBankNumber() - 1;
                    String buildId = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(0).getBuildId();
                    buildIds[chip*2 + index] = buildId;

                }
                if ( slotInfo.getChips().getChipArray(1).getBanks().getBankArray().length >= 2 ) {

                    int index = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(1).getBankNumber() - 1;
                    String buildId = slotInfo.getChips().getChipArray(1).getBanks().getBankArray(1).getBuildId();
                    buildIds[chip*2 + index] = buildId;

                }
            }
        }
        // Slots not filled from the chip data keep their null value.
        attrList.add(AttributeId.build1Bank1Id, buildIds[0]);
        attrList.add(AttributeId.build1Bank2Id, buildIds[1]);
        attrList.add(AttributeId.build2Bank1Id, buildIds[2]);
        attrList.add(AttributeId.build2Bank2Id, buildIds[3]);

        // The set starts empty and stays empty when the reply has no MAC address list.
        HashSet<DistinguishedName> aol = new HashSet<DistinguishedName>();
        attrList.add(AttributeId.affectedByObjectList, aol);
        // Built from the fabric and slot RDN values, so fabric 1, slot 3 gives "1/3".
        String ifName = (( (Integer)dn.getParent().getParent().getRDNValue() ) +"/"+ ((Integer)dn.getParent().getRDNValue()));

        // Mac Addresses
        if (slotInfo.isSetMacAddresses() )  {
            // Each MAC address yields one interface. The loop counts from 1, so interface ids are
            // 1-based: the third address in slot "1/3" gives "1/3/3".
            String amacaddr[] = slotInfo.getMacAddresses().getMacAddressArray();
            int numIFs = amacaddr.length;
            ArrayList<String> arraylist = new ArrayList<String>();

            for (int i=1; i<=numIFs; i++) {
                String macAddr = amacaddr[i-1];
                arraylist.add(macAddr);

                // add interface to the aol here

                AttributeList attributelist1 = new AttributeList();
                attributelist1.add(AttributeId.interfaceId, ifName+"/"+i);
                // The termination point DN is created four levels above this circuit pack's DN,
                // with the interface id as its only naming attribute.
                DistinguishedName tpDN =
                    createDN(dn.getParent().getParent().getParent().getParent(),
                            com.dorlavan.im.objects.router.EthTerminationPoint.class,
                            attributelist1);

                aol.add(tpDN);
            }

            // The MAC list is added only when the reply carries one. Otherwise macAddresses is
            // left out entirely, not set to null.
            attrList.add(AttributeId.macAddresses, arraylist);
        }
        
        // When an FPGA element is present, its banks are added for build1Bank1Id and build1Bank2Id
        // after the chip-derived values. They are read by array position, 0 and 1, not by bank
        // number.
        if ( slotInfo.isSetFpga() ) {
             attrList.add(AttributeId.build1Bank1Id, slotInfo.getFpga().getBanks().getBankArray(0).getBuildId());
             attrList.add(AttributeId.build1Bank2Id, slotInfo.getFpga().getBanks().getBankArray(1).getBuildId());
        }
        

        // Flash attributes are all-or-nothing: all four come from the flash element, or all four
        // are null.
        if (slotInfo.isSetFlash()) {
            attrList.add(AttributeId.flashManufacturer, slotInfo.getFlash().getManufacturer());
            attrList.add(AttributeId.flashSerial, slotInfo.getFlash().getSerial());
            // The flash size is boxed as an Integer. Manufacturer, serial and state are passed as
            // returned.
            attrList.add(AttributeId.flashSize, new Integer(slotInfo.getFlash().getSize()));
            attrList.add(AttributeId.flashState, slotInfo.getFlash().getState());
        }
        else {
            attrList.add(AttributeId.flashManufacturer, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.flashSerial,       NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.flashSize,         NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.flashState,        NullAttributeValue.onlyInstance);
        }

        // The reply's time-fully-charged value becomes pwrModuleTimeToCharge, and the charge level
        // and time are boxed as Integers. All three are null without a power module.
        if (slotInfo.isSetPowerModule()) {
            attrList.add(AttributeId.pwrModuleChargeLevel, new Integer(slotInfo.getPowerModule().getChargeLevel()));
            attrList.add(AttributeId.pwrModuleStatus, slotInfo.getPowerModule().getStatus());
            attrList.add(AttributeId.pwrModuleTimeToCharge, new Integer(slotInfo.getPowerModule().getTimeFullyCharged()));
        }
        else {
            attrList.add(AttributeId.pwrModuleChargeLevel, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.pwrModuleStatus, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.pwrModuleTimeToCharge, NullAttributeValue.onlyInstance);
        } 
        
        // The details pair the name binding and requested DN with the attributes gathered above.
        // Only this line adds to retList.
        retList.add( new ManagedObjectDetails( nb, dn, attrList) );
    }
}
