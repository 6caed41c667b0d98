/*
 * Presents each physical Ethernet interface of the router as a termination point. The metadata
 * starts from TerminationPoint's base set and adds a name binding to CurrentData, the interface
 * attributes and two actions, shutdown and noShutdown. performAction turns those actions into
 * interface configuration requests that disable or enable the port. getObjectSummaries lists
 * interfaces, optionally only the one named in the request filter, and skips any whose name
 * contains "lag". getObject fetches a single interface named by the DN. For an interface id with
 * "/" segments and no LAG membership, getObject also builds the DN path from chassis to fabric,
 * slot and circuit pack and returns it as the supporting equipment.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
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
import java.util.List;

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

/**
 * An Ethernet TerminationPoint in the ManagedElement tree, backed by a physical
 * router interface. LAG interfaces are not represented by this object.
 * 
 */
public class EthTerminationPoint extends TerminationPoint implements com.dorlavan.im.objects.router.EthTerminationPoint
{
    
	/**
	 * Metadata for the attributes in this object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Initializes Meta
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
	    ManagedObjectMetadata meta;

	    // Starts from TerminationPoint's base metadata, so the shared termination point attributes
	    // are included before the Ethernet ones.
	    meta = new ManagedObjectMetadata(TerminationPoint.getBaseMeta());
	    
	    // Define ability for this object to attach to the CurrentData object.
        Object[][] nbMappings = {
             { "CurrentData-EthTerminationPoint", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null }
        };
        // Each row names the binding, the superior class and the superior's naming attribute; the
        // last two entries are left null.
        meta.add(com.dorlavan.im.objects.router.EthTerminationPoint.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.ethTerminationPointId, 
                0));
        
        meta.add(newAttributeMetadata(AttributeId.interfaceId, 2));
        meta.add(newAttributeMetadata(AttributeId.macAddress, 2));
        meta.add(newAttributeMetadata(AttributeId.enabled, 2));
        meta.add(newAttributeMetadata(AttributeId.rxPkts, 2));
        meta.add(newAttributeMetadata(AttributeId.rxBytes, 2));
        meta.add(newAttributeMetadata(AttributeId.txPkts, 2));
        meta.add(newAttributeMetadata(AttributeId.txBytes, 2));
        
        meta.add(newAttributeMetadata(AttributeId.linkDetected, 2));
        meta.add(newAttributeMetadata(AttributeId.mediaType, 2));
        

        // Expose actions that are offered by TerminationPoints to the "outside world"
        ActionMetadata actionMeta;

        // Action names must match the strings tested in performAction, otherwise a listed action
        // would fall into the unsupported branch.
        actionMeta = new ActionMetadata("shutdown");
        // No parameters at the moment
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("noShutdown");
        // No parameters at the moment
        meta.add(actionMeta);

		return meta;
	}

    /**
     * Constructor highlighting the fact we need a protocol to talk to our supplier of information!
     */
	public EthTerminationPoint(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	
	public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
	    // Actions are matched by exact, case-sensitive name.
	    if (action.getName().equals("shutdown")) 
        {    		
            DistinguishedName dn = action.getManagedObjectInstance();
            // The interface id is recovered from the DN through the name binding, not taken from
            // the action's parameters.
            AttributeList dnAttrList = nb.reverseDN(dn);
            String interfaceId = (String)(dnAttrList.get(AttributeId.interfaceId).getAttrValue());

            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            // The interface element is created and given its phy-interface before the shutdown
            // child is added beneath it.
            document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
            document.getRpc().getInterface().addNewShutdown();
            
            // The attribute id and the value "no" go with the request, giving the value that
            // enabled takes after the port is shut down.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "no");
        } 
	    else if (action.getName().equals("noShutdown")) 
        {            
	        DistinguishedName dn = action.getManagedObjectInstance();
            AttributeList dnAttrList = nb.reverseDN(dn);
            String interfaceId = (String)(dnAttrList.get(AttributeId.interfaceId).getAttrValue());
            
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
            // The no/shutdown pair re-enables the port, and enabled is reported as "yes".
            document.getRpc().getInterface().addNewNo().addNewShutdown();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "yes");
        } 
	    else 
        {
            // Any other action name throws UnsupportedOperationException before a request is
            // built.
            throw new UnsupportedOperationException("Action " + action.getName()
                    + " not supported on this object");
        }
	    
	    // Neither action returns a result.
	    return null;


    }
	
	/**
	 * Get a simplified summary list of attributes for each IF object so they can be considered for a full fetch
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
	    throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        // With no interface id set, the show-interface request asks for every interface.
        document.addNewRpc().addNewShow().addNewInterface();

        // When the request's filter names an interfaceId, only that interface is requested.
        String interfaceId = (String)getAttributeFromFilter(request, AttributeId.interfaceId);
        if (interfaceId != null) {
            document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));      
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();


        // Add each returned interface to the result list
        int ifLen = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray();
        
        // Walks each interface entry in reply order and builds a summary for it.
        for (int ifIndex = 0; ifIndex < ifLen; ifIndex++)
        {   
			RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo =
			    replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);         

        	
            // Ignore "lag" interfaces, such as "lag11"
            if (ifInfo.getPhyInterface().indexOf("lag") < 0)
            {
                // Only names without the text "lag" anywhere reach this point: "lag11" is skipped
                // and "1/1/1" is kept.
                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
                // type is always "eth" here, because LAG names are filtered out above.
                attrList.add(AttributeId.type, "eth");
                attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
                attrList.add(AttributeId.enabled, ifInfo.getEnabled());
                attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
                attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
                attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
                attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());  
                
                // linkDetected and mediaType are always present: they take the null attribute
                // value when the eth section, or only the media type, is missing.
                if (ifInfo.isSetEth()) {
                    attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
                    if (ifInfo.getEth().isSetMediaType()) {  // Some entries won't have a mediaType
                        attrList.add(AttributeId.mediaType, ifInfo.getEth().getMediaType());
                    } else {
                        attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
                    }
                } else {
                    attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
                }

                // The DN of each entry is derived from the request's DN and this attribute list,
                // using this class's metadata.
                DistinguishedName tpDN = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                retList.add( new ManagedObjectDetails(nb, tpDN, attrList) );
            
            }   
        }               
    }

    /**
     * Get an individual EthTerminationPoint object fully populated
     */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
        // The interface id comes from reversing the DN, so a DN that does not carry interfaceId
        // cannot be served.
        AttributeList dnAttrList = nb.reverseDN(dn);
        String interfaceId = (String)(dnAttrList.get(AttributeId.interfaceId).getAttrValue());
    
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewShow().addNewInterface();
        // Restricting the show request to this interface id keeps the reply to the named
        // interface.
        document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
        
        // Get the details for the given interface
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));    
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        AttributeList attrList = new AttributeList();
        
        // An empty interface list means the router does not know this id, so
        // NoSuchObjectInstanceException is thrown instead of reading element 0.
        if ( replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray() == 0) {
            throw new NoSuchObjectInstanceException("Eth Termination Point doesn't exist", com.dorlavan.im.objects.router.EthTerminationPoint.class, dn);
        }
        
        // Only the first returned interface is used.
        RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = 
            replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);  
        
        // The DN's own naming attributes are copied into the result, so interfaceId is included
        // without being read from the reply.
        attrList.addAll(dnAttrList);
        attrList.add(AttributeId.type, "eth");
        attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
        attrList.add(AttributeId.enabled, ifInfo.getEnabled());
        attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
        attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
        attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
        attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
        
        // Set 'support by' attribute for given physicalInterfaceId, if applicable.
        // We'll set the value depending on which Fabric/slot it came from, but only for
        // Non-LAG based interfaces
        attrList.add(AttributeId.supportedByObjectList, NullAttributeValue.onlyInstance);
        // Unlike the summary pass, this uses the reply's lag element and not the name. Interfaces
        // without "/" keep the null supportedByObjectList.
        if (interfaceId.indexOf("/") >= 0 && !ifInfo.isSetLag()) // Only for non-LAG
        {
            // Example: "1/2/3" splits into ["1","2","3"], giving fabric 1 and slot 2; later
            // segments are ignored. A non-numeric first or second segment makes Integer.parseInt
            // throw NumberFormatException.
            String[] tokens = interfaceId.split("/");
            int fabricNum = Integer.parseInt(tokens[0]);
            int slotNum = Integer.parseInt(tokens[1]);
            
            HashSet<DistinguishedName> sbol = new HashSet<DistinguishedName>();            
            // The set is added to the list before it is filled; the circuit pack DN is added to it
            // further down.
            attrList.add(AttributeId.supportedByObjectList, sbol);
                        
            // The chassis holder sits directly under this object's parent and is named with no
            // attributes.
            DistinguishedName chassisDN = createDN(dn.getParent(), 
                    com.dorlavan.im.objects.router.EquipmentHolder.class, null);

            AttributeList fabricAttrList = new AttributeList();
            fabricAttrList.add(AttributeId.equipmentHolderId, new Integer(fabricNum));    // Use equipment holder index as key
            // The fabric holder is nested under the chassis and keyed by the fabric number as an
            // Integer.
            DistinguishedName fabricDN = createDN(chassisDN, 
                    com.dorlavan.im.objects.router.EquipmentHolder.class, fabricAttrList);

            AttributeList slotAttrList = new AttributeList();
            slotAttrList.add(AttributeId.equipmentHolderId, new Integer(slotNum));    // Use equipment holder index as key
            // The slot holder is nested under the fabric and keyed by the slot number.
            DistinguishedName slotDN = createDN(fabricDN, 
                    com.dorlavan.im.objects.router.EquipmentHolder.class, slotAttrList);
                     
            // The circuit pack is named under the slot with no attributes; it is the only
            // supporting DN in the set.
            DistinguishedName cpDN = createDN(slotDN, com.dorlavan.im.objects.router.CircuitPack.class, null);
                         
            sbol.add(cpDN);
        }

        // Same rule as in the summaries: missing eth data or media type gives the null attribute
        // value, so both attributes are always present.
        if (ifInfo.isSetEth()) {
            attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
            if (ifInfo.getEth().isSetMediaType()) {
                attrList.add(AttributeId.mediaType, ifInfo.getEth().getMediaType());
            } else {
                attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
            }
        } else {
            attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
        }
                       
       // The single result carries the requested DN unchanged, not one rebuilt from the reply.
       retList.add( new ManagedObjectDetails(nb, dn, attrList) );		
	}	
	
}
