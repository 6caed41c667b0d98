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

import java.util.LinkedHashSet;
import java.util.List;

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

/**
 * Management Adapter Class for managing Eth Termination Point obects belonging to a Solace appliance.
 */
public class EthTerminationPoint extends TerminationPoint implements com.dorlavan.im.objects.router.EthTerminationPoint {
	
	/*
	-----------------------------------------------------------------------------
	Class Components
	-----------------------------------------------------------------------------
	*/
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * These two values are the only ones allowed for the type attribute. getObject picks between
	 * them from the reply.
	 */
	protected static final String ETH = "eth";
	protected static final String LAG = "lag";
	
	/*
	-----------------------------------------------------------------------------
	Constructor
	-----------------------------------------------------------------------------
	*/
	public EthTerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) {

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
	@SuppressWarnings("deprecation")
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		// Send an interface show request to get a list of interfaces
		// on the appliance.
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		RpcDocument.Rpc rpc = document.addNewRpc();
	    RpcDocument.Rpc.Show show = rpc.addNewShow();
	    show.addNewInterface(); 

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		// Number of interfaces in the reply
		int ifLen = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray();
		
    	// Current interface
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = null;
		
		// Loop through all interfaces and add them
		for (int ifIndex= 0; ifIndex < ifLen; ifIndex++) {
			
			// Add the interface to the list
			ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);

			// Create the termination point attr list.
			AttributeList tpAttrList = new AttributeList();
			
			// Set the name based on the interface name
			tpAttrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
			
			// Construct a Distinguished Name to identify the EthTerminationPoint instance
			DistinguishedName tpDN = nb.getDN(request.getManagedObjectInstance(), tpAttrList, Meta);				
			
			// Add additional attributes to the EthTerminationPoint object.
			tpAttrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
			// macAddress and enabled are added only after the DN is built, so the DN is made from
			// interfaceId alone.
			tpAttrList.add(AttributeId.enabled, ifInfo.getEnabled());
							
			// Construct and add ManagedObjectDetails to the return list (retList)
			retList.add(new ManagedObjectDetails(nb, tpDN, tpAttrList));
						
		}
	}

	/* (non-Javadoc)
	 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
	 */
	@SuppressWarnings("deprecation")
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		// Get the Distinguished Name object
		DistinguishedName dn = request.getManagedObjectInstance();
		
	    // The DN attributes of the ManagedObjectInstance are copied into
	    // an attribute list.  These will be returned at the end of this method.
		AttributeList dnAttrList = nb.reverseDN(dn);
		
		// Pull out termination point id
		String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
		
		// Send show interface request to get information about the interface.
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		RpcDocument.Rpc rpc = document.addNewRpc();
	    RpcDocument.Rpc.Show show = rpc.addNewShow();
	    show.addNewInterface();
	    // The request is narrowed to the interface named in the DN. An unknown name therefore
	    // comes back as an empty interface list.
	    show.getInterface().setPhyInterface(interfaceId);
	    
	    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	    
	    // Create a return attribute list.
	    AttributeList attrList = new AttributeList();
	    // An empty interface list means the interface named in the DN does not exist.
	    if(replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray() == 0) {
	    	throw new NoSuchObjectInstanceException("Eth Termination Point doesn't exist", com.dorlavan.im.objects.router.EthTerminationPoint.class, dn);	
	    } else {
	    	// Only the first entry is used, because the request was narrowed to a single
	    	// interface.
	    	RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);
		    
   		    // Copy the DN attributes into the attributes list that will be returned.
		    attrList.addAll(dnAttrList);
		    
		    // Add additional attributes to the EthTerminationPoint object.
		    attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
		    attrList.add(AttributeId.enabled, ifInfo.getEnabled());
		    // Traffic counters are reported only by getObject. Summaries carry just interfaceId,
		    // macAddress and enabled.
		    attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
		    attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
		    attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
		    attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes()); 
		    
		    // Add the supported by object list.
		    attrList.add(AttributeId.supportedByObjectList, NullAttributeValue.onlyInstance);
		    
			// The supervising object if there is one
			if(interfaceId.indexOf("/") >= 0 && !ifInfo.isSetLag()) {
				
			    // Format of interface name is Fabric/slot/vnic
				String[] tokens = interfaceId.split("/");
				// The name is read as fabric/slot/vnic, so "1/2/3" gives fabric 1 and slot 2.
				// Non-numeric parts make parseInt throw NumberFormatException. LAG members are
				// skipped and keep the null supportedByObjectList.
				int fabricNum  = Integer.parseInt(tokens[0]);
				int slotNum = Integer.parseInt(tokens[1]);
				
				// Create the supported by object list
				LinkedHashSet<DistinguishedName> sbol = new LinkedHashSet<DistinguishedName>();
				
				// Put the set into the supportedByObjectList
				attrList.add(AttributeId.supportedByObjectList, sbol);
				
				// Now we need to get the chassis
				DistinguishedName chassisDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EquipmentHolder.class, null);
				
				// Now get the fabric.
				AttributeList fabricAttrList = new AttributeList();
				fabricAttrList.add(AttributeId.equipmentHolderId, new Integer(fabricNum));
				// The supporting DN is built as chassis, then fabric holder, then slot holder,
				// then circuit pack. Each level's DN is the parent of the next.
				DistinguishedName fabricDN = createDN(chassisDN, com.dorlavan.im.objects.router.EquipmentHolder.class, fabricAttrList);
				
				// Now get the slot
				AttributeList slotAttrList = new AttributeList();
				slotAttrList.add(AttributeId.equipmentHolderId, new Integer(slotNum));
				DistinguishedName slotDN = createDN(fabricDN, com.dorlavan.im.objects.router.EquipmentHolder.class, slotAttrList);
				
				// Now get the circuitPack
				DistinguishedName cpDN = createDN(slotDN, com.dorlavan.im.objects.router.CircuitPack.class, null);
				
				// Now add the circuit pack to the supportedByObjectList
				sbol.add(cpDN);
			}
			
		    // Set type to either lag or eth
		    if(ifInfo.isSetEth()) {
		    	// linkDetected comes only from the eth element. When that element is absent, the
		    	// interface is reported as a lag with no link value.
		    	attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
		    	attrList.add(AttributeId.type, ETH);
		    } else {
		    	attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
		    	attrList.add(AttributeId.type, LAG);
		    }
		    
		    // Lag specific attributes
		    attrList.add(AttributeId.configuredMembers, NullAttributeValue.onlyInstance);
		    // The LAG attributes start as null values, so non-LAG interfaces still return every
		    // attribute. The lag branch below adds the real values under the same ids.
		    attrList.add(AttributeId.operationalMembers, NullAttributeValue.onlyInstance);
		    attrList.add(AttributeId.fragmentedIpPktsDropped, NullAttributeValue.onlyInstance);
		    
		    // Set lag specific attributes
		    if(ifInfo.isSetLag()) {
		    	
		    	RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2.Lag lagInfo = ifInfo.getLag();

			    // Configured members
			    LinkedHashSet<DistinguishedName> configMembers = new LinkedHashSet<DistinguishedName>();
			    if(lagInfo.getConfiguredMembers().getMemberArray().length > 0) {
			    	for (int i1 = 0; i1 < lagInfo.getConfiguredMembers().getMemberArray().length; i1++) {
			    		
			    		// Parse out interface id
				    	String ifId = lagInfo.getConfiguredMembers().getMemberArray(i1).getFabric().intValue() + "/" + 
				    	    	          lagInfo.getConfiguredMembers().getMemberArray(i1).getSlot().intValue() + "/" + 
				    	    	          lagInfo.getConfiguredMembers().getMemberArray(i1).getInstance().intValue();

			    		// Add it to the dn list
				    	AttributeList dnAttr = new AttributeList();
				    	// Member ids are rebuilt in the interface-name format. Fabric 1, slot 2,
				    	// instance 3 gives "1/2/3", under the same parent as this interface.
				    	dnAttr.add(AttributeId.interfaceId, ifId);
				    	DistinguishedName ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
			    	    // The LinkedHashSet keeps members in reply order and drops duplicate DNs.
			    	    configMembers.add(ifDN);
			    	}
			    }
			    attrList.add(AttributeId.configuredMembers, configMembers);
				    
			    // Operational members
			    LinkedHashSet<DistinguishedName> opMembers = new LinkedHashSet<DistinguishedName>();
			    if(lagInfo.getOperationalMembers().getMemberArray().length > 0) {
			    	for (int i1 = 0; i1 < lagInfo.getOperationalMembers().getMemberArray().length; i1++) {
			    		
			    		// Parse out interface id
				    	String ifId = lagInfo.getOperationalMembers().getMemberArray(i1).getFabric().intValue() + "/" + 
				    	    	      lagInfo.getOperationalMembers().getMemberArray(i1).getSlot().intValue() + "/" + 
				    	    	      lagInfo.getOperationalMembers().getMemberArray(i1).getInstance().intValue();
				    	
			    		// Add it to the dn list
				    	AttributeList dnAttr = new AttributeList();
				    	dnAttr.add(AttributeId.interfaceId, ifId);
				    	DistinguishedName ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
			    	    opMembers.add(ifDN);
			    	}
			    }
			    // Operational members use the same naming and ordering rules as configured
			    // members.
			    attrList.add(AttributeId.operationalMembers, opMembers);			    

			    // Fragmented Ip Packets Dropped
			    attrList.add(AttributeId.fragmentedIpPktsDropped, lagInfo.getErrors().getFragmentedIpPacketsDropped());
		    }
		    
		    // Add the object to results
		    retList.add(new ManagedObjectDetails(nb, dn, attrList));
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
		
		// Create meta information specific to this object
		ManagedObjectMetadata meta = new ManagedObjectMetadata(TerminationPoint.getBaseMeta());
		
		// Attributes
		meta.add(newAttributeMetadata(AttributeId.interfaceId, 2));
		meta.add(newAttributeMetadata(AttributeId.macAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.enabled, 2));
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.type, 2);
		String[] values = {ETH, LAG};
		attrMeta.getFacetMetadata().add(0, values);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.rxPkts, 2));
		meta.add(newAttributeMetadata(AttributeId.rxBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.txPkts, 2));
		meta.add(newAttributeMetadata(AttributeId.txBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.linkDetected, 2));
		meta.add(newAttributeMetadata(AttributeId.configuredMembers, 2));
		meta.add(newAttributeMetadata(AttributeId.operationalMembers, 2));
		meta.add(newAttributeMetadata(AttributeId.fragmentedIpPktsDropped, 2));
		
		// Return the object
		return meta;
	}

}
