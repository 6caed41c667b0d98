package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

/**
 * Injector/Extractor Adapter Class for managing Fabric objects
 */
public class Fabric extends EquipmentHolder {
	
	
	/*
	-----------------------------------------------------------------------------
	Class Components
	-----------------------------------------------------------------------------
	*/	
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * This is the only holder type a fabric reports. InitializeMeta also narrows the type facet to
	 * this value.
	 */
	protected static final String FabricHolderType = "fabric";



	/*
	-----------------------------------------------------------------------------
	Constructor
	-----------------------------------------------------------------------------
	*/
	public Fabric(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	

	/*
	-----------------------------------------------------------------------------
	Public methods
	-----------------------------------------------------------------------------
	*/
	/* (non-Javadoc)
	 * @see com.dorlavan.im.objects.ManagedObject#getMetadata()
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	
	/*
	-----------------------------------------------------------------------------
	Protected methods
	-----------------------------------------------------------------------------
	*/	
	/* (non-Javadoc)
	 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		// Send a hardware details request to get the number of fabric cards
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		RpcDocument.Rpc rpc = document.addNewRpc();
	    RpcDocument.Rpc.Show show = rpc.addNewShow();
	    RpcDocument.Rpc.Show.Hardware hardware = show.addNewHardware();
	    hardware.addNewDetails();
	    
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	    
	    // Number of fabrics in the reply
    	int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
    	
    	// Loop and add all the fabric cards that are installed
    	for (int i = 0; i < numOfFabric; i++) {
    		
	    	// Create the attributes list
	        AttributeList attrList = new AttributeList();
	        // Fabric holder ids are 1-based. Array index 0 becomes equipmentHolderId 1, and
	        // getObject reverses this with RDN value minus 1.
	        attrList.add(AttributeId.equipmentHolderId, new Integer(i+1));
	        
	        // Construct a Distinguished Name to identify the Fabric instance
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
			
			// Construct and add ManagedObjectDetails to the return list (retList)
			retList.add(new ManagedObjectDetails(nb, dn, attrList));				
		}
	}

	/* (non-Javadoc)
	 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
	    // Create a return attribute list.
	    AttributeList attrList = new AttributeList();
	    
		// Send hardware details request to get information about the fabric on
		// the appliance.
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		RpcDocument.Rpc rpc = document.addNewRpc();
	    RpcDocument.Rpc.Show show = rpc.addNewShow();
	    RpcDocument.Rpc.Show.Hardware hardware = show.addNewHardware();
	    hardware.addNewDetails(); 
	    
	    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	    
	    // Add holder type.
		attrList.add(AttributeId.equipmentHolderType, FabricHolderType);
		
	    // Always add status
	    attrList.add(AttributeId.holderStatus, AcceptableHolderStatus);
	    
	    // Get the equipment holder id
	    int fabricIndex = ((Integer)request.getManagedObjectInstance().getRDNValue()).intValue()-1;
	    
	    // Make sure fabric exists
	    int fabricArraySize = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
	    // The RDN value is converted back to an array index, so holder id 1 reads index 0. Ids of
	    // 0 or below, or past the array length, fall through to NoSuchObjectInstanceException.
	    if(fabricIndex >=0 && fabricIndex < fabricArraySize) {
	    	
		    // Add the other fabric specific information
	    	RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
	    	// The fabric number from the reply is stored as a Long.
	    	attrList.add(AttributeId.fabricNum, Long.valueOf(fabric.getFabricNumber()));
	    	// The product id is optional in the reply. When it is absent, a null value is stored
	    	// so the attribute is always present.
	    	if(fabric.isSetFabricProductId()) {
	    	    attrList.add(AttributeId.fabricProdId, fabric.getFabricProductId());
	    	} else {
	    		attrList.add(AttributeId.fabricProdId, NullAttributeValue.onlyInstance);
	    	}
		    
		    // Add the object to results
		    retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	    } else {
	    	// The exception names EquipmentHolder because that is the interface a fabric is
	    	// exposed through.
	    	throw new NoSuchObjectInstanceException("Fabric doesn't exist", com.dorlavan.im.objects.router.EquipmentHolder.class, request.getManagedObjectInstance());	
	    }
	}

		
	/*
	-----------------------------------------------------------------------------
	Private methods
	-----------------------------------------------------------------------------
	*/
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Initializes the meta information for this class.  This contains
		// a description of all attributes, and details about how the adapter
		// manages this class.
		
		// Create meta information specific to this object  .. note that we are using
		// the Equipment Holder base meta information.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMeta());
	
		// The instance of this object is distinguished from other object instances by the
		// value of the attribute named EquipmentHolderId.
		Object[][] nbMappings = {
			{"Slot-Fabric", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null}
		};
		
		// This binds a fabric under an EquipmentHolder parent. Instances are told apart by
		// equipmentHolderId, which also builds the DN in getObjectSummaries.
		meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);
		
		// Attributes
		meta.add(newAttributeMetadata(AttributeId.fabricNum, 2));
		meta.add(newAttributeMetadata(AttributeId.fabricProdId, 2));
		
		// Change equipment holder type to fabric
		AttributeMetadata attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
		// This narrows the inherited equipmentHolderType facet so a fabric only ever reports
		// "fabric".
		attrMeta.getFacetMetadata().add(0, FabricHolderType);

		// Return the object
		return meta;
	}

}
