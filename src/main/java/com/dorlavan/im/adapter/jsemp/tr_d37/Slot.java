/*
 * Models hardware slots inside a fabric, as a kind of equipment holder. Its metadata builds on the
 * base equipment-holder metadata, adds a name binding for circuit packs under a slot, puts "slot"
 * first in the holder-type facet and adds a slot number. Both reads send a "show hardware details"
 * RPC. Summaries list the slots of the one fabric named by the parent's 1-based id, and getObject
 * maps the parent and own 1-based RDNs to array indexes, then derives slotNum and holderStatus.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Represents a Slot object
 * 
 *
 */
public class Slot extends EquipmentHolder {

    public static ManagedObjectMetadata Meta = Slot.InitializeMeta( );

    protected static final String SlotHolderType = "slot";
    
    private static ManagedObjectMetadata InitializeMeta( ) {
	ManagedObjectMetadata meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta());

	// The single row pairs the CircuitPack-Slot binding name with the CircuitPack class and the
	// circuitPackId attribute; it is registered under the EquipmentHolder interface.
	Object[][] nbMappings = {
		{ "CircuitPack-Slot", com.dorlavan.im.objects.router.CircuitPack.class, AttributeId.circuitPackId, null, null },
	};
	meta.add( com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings );

	AttributeMetadata attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
	// Index 0 places "slot" at the head of the facet list; getObject reports the same constant as
	// the holder type.
	attrMeta.getFacetMetadata().add(0, SlotHolderType);
	meta.add(newAttributeMetadata( AttributeId.slotNum, 2));

	return meta;
    }

    public Slot( IM_SEMPProtocolAdapter protocolAdapter ) {
	super( protocolAdapter );
    }

    public ManagedObjectMetadata getMetadata( ) {
	return Meta;
    }

    /*
     * (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
	    List<ManagedObjectDetails> retList) throws IMException {

	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument( );

	document.addNewRpc().addNewShow().addNewHardware().addNewDetails();

	SEMPProtocolResponse response =  m_protocolAdapter.sendGet(new SEMPProtocolRequest( document ));

	RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument( );

	int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;

	// create list of contained fabric slots
	NameBinding parentNB = IMManager.onlyInstance
        .getNameBinding(request.getManagedObjectInstance() );

	// The fabric id comes from the request DN through the parent's name binding and is 1-based.
	// With 3 fabrics, id 2 reads array index 1, while 0 or 4 yields no summaries and no error.
	int fabricId = ((Integer)getDNAttribute( request.getManagedObjectInstance(), parentNB, AttributeId.equipmentHolderId ));
	if(fabricId > 0 && fabricId <= numOfFabric){

	    RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricId-1);
	    int numOfSlots = fabric.getSlotArray().length;

	    for (int i=0; i<numOfSlots; ++i) {
		AttributeList attrList = new AttributeList();
		// Slot ids are assigned 1 to numOfSlots by position in the reply, not taken from the
		// reply's slot number, and summaries carry only this attribute.
		attrList.add(AttributeId.equipmentHolderId, new Integer(i+1) );
		DistinguishedName dn = nb.getDN( request.getManagedObjectInstance(), attrList, Meta );
		retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
	    }
	}
    }

    /*
     * (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    protected void getObject(IMGetRequest request, NameBinding nb, 
	    List<ManagedObjectDetails> retList) throws IMException {
	DistinguishedName dn = request.getManagedObjectInstance( );
	AttributeList attrList = new AttributeList( );

	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument( );
	document.addNewRpc().addNewShow().addNewHardware().addNewDetails(); 
	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));  // send request

	RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument( );

	attrList.add(AttributeId.equipmentHolderType , SlotHolderType);
	
	// Both RDNs are 1-based; for example, parent RDN 1 and own RDN 3 give fabricIndex 0 and
	// slotIndex 2.
	int fabricIndex = ((Integer)dn.getParent().getRDNValue()).intValue()-1;
	int slotIndex = ((Integer)dn.getRDNValue()).intValue()-1;
	int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
	// The range check applies only when the reply lists at least one fabric; with none, the test
	// below is false.
	if (numOfFabric > 0 && (fabricIndex < 0 || fabricIndex >= numOfFabric)) {
	    throw new NoSuchObjectInstanceException( "No such object " + dn , nb.getSubordinateObjectClass(), dn );
	}

	// The second test indexes fabricIndex, which the check above has already bounded.
	if ((0 < replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length) 
		&& (0 < replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length)){
	    try {
		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo =
		    replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);

		// A slot index outside the fabric's slots is reported as not-found instead of failing on
		// the array.
		if (slotIndex < 0 || slotIndex >= fabricInfo.sizeOfSlotArray()) {
		    throw new NoSuchObjectInstanceException( "No such object " + dn , nb.getSubordinateObjectClass(), dn );
		}

		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo =
		    fabricInfo.getSlotArray(slotIndex);

		attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());

		// A slot with a card type or NIC info is "acceptable" unless its card type reads "empty"
		// in any case. With only NIC info set, equalsIgnoreCase receives whatever getCardType
		// returns and gives false for null, so the slot is "acceptable"; with neither set, it is
		// "empty".
		if (slotInfo.isSetCardType() || slotInfo.isSetNicInfo()) {
		    if("empty".equalsIgnoreCase(slotInfo.getCardType())) {
		    	attrList.add(AttributeId.holderStatus, "empty");
		    } else {
			attrList.add(AttributeId.holderStatus, "acceptable");
		    }
		} else {
		    attrList.add(AttributeId.holderStatus, "empty");
		}

	    } catch (IndexOutOfBoundsException e) {
		// Any out-of-range access on the reply arrays is also turned into a not-found error for
		// this DN.
		throw new NoSuchObjectInstanceException( "No such object " + dn , nb.getSubordinateObjectClass(), dn );
	    }

	    // A result is added only on this path, where the fabric exists and has slots.
	    retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
	}
	else {
	    attrList.add(AttributeId.holderStatus, "empty");
	}

    }

}
