/*
 * Represents the router's Ethernet interfaces as termination points. The metadata extends
 * TerminationPoint's base metadata with a CurrentData name binding, interface attributes, and two
 * actions. getObjectSummaries lists interfaces, optionally narrowed by an interfaceId filter, and
 * skips names that contain "lag". getObject reads one interface whose id is recovered from the DN,
 * and links fabric/slot interfaces to their circuit pack. performAction sends shutdown or
 * no-shutdown RPCs. Every call builds a fresh RpcDocument and sends it through the inherited
 * m_protocolAdapter.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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

import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/**
 * EthTerminationPoint Implementation
 * 
 */
public class EthTerminationPoint extends TerminationPoint implements com.dorlavan.im.objects.router.EthTerminationPoint {
	
    
	
	/**
	 * Meta object initialization
	 * @return Metadata for the EthTerminationPoint object
	 */
    private static ManagedObjectMetadata InitializeMeta() {
	    
	    // Built from TerminationPoint's base metadata, so the inherited attributes come first and
	    // the entries below are added on top.
	    ManagedObjectMetadata meta = new ManagedObjectMetadata(TerminationPoint.getBaseMeta());
	    
        // One name-binding row: a binding name, the child class CurrentData, its key attribute
        // currentDataId, and two null entries.
        Object[][] nbMappings = new Object[][]{ { "CurrentData-EthTerminationPoint",
                com.dorlavan.im.objects.common.CurrentData.class,
                AttributeId.currentDataId,
                null,
                null }
             };
          

        // Registers the rows above as child bindings of the EthTerminationPoint interface type.
        meta.add(com.dorlavan.im.objects.router.EthTerminationPoint.class, nbMappings);

        meta.add(newAttributeMetadata( AttributeId.ethTerminationPointId, 0));
	    meta.add(newAttributeMetadata( AttributeId.interfaceId, 2 ));
	    meta.add(newAttributeMetadata( AttributeId.macAddress, 2 ));
	    meta.add(newAttributeMetadata( AttributeId.enabled, 2 ));
	    meta.add(newAttributeMetadata( AttributeId.rxPkts, 2 ));
	    meta.add(newAttributeMetadata( AttributeId.rxBytes, 2 ));
	    meta.add(newAttributeMetadata( AttributeId.txPkts, 2 ));
	    meta.add(newAttributeMetadata( AttributeId.txBytes, 2 ));
	    meta.add(newAttributeMetadata( AttributeId.linkDetected, 2 ));
        meta.add(newAttributeMetadata( AttributeId.mediaType, 2 ));

        
        
        // These action names must match the strings tested in performAction exactly; an action
        // declared here without a matching branch there reaches the UnsupportedOperationException.
        ActionMetadata actionMeta = new ActionMetadata("shutdown");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("noShutdown");
        meta.add(actionMeta);
        return meta;
	}
	
	/**
	 * The metadata for the EthTerminationPoint object.
	 * 
	 */
    public static ManagedObjectMetadata Meta = InitializeMeta();

	
	/**
	 * Constructor for the object
	 */
	public EthTerminationPoint(IM_SEMPProtocolAdapter adapter) {
		super(adapter);
	}
	
	/**
	 * Returns the metadata for this instance.  This is equivalent to MO.Meta.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
        // Both branches recover interfaceId by reversing the request's DN through the name
        // binding, then address the interface by that id.
        if (action.getName().equals("shutdown")) {
            DistinguishedName dn = action.getManagedObjectInstance();
            AttributeList dnAttrList = nb.reverseDN(dn);
            String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();
            
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewInterface().setPhyInterface( interfaceId );
            // A shutdown element directly under interface disables the port; the send that follows
            // also passes enabled with the value "no".
            document.getRpc().getInterface().addNewShutdown();

            // issue the request
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "no");
        } else if (action.getName().equals("noShutdown")) {
            DistinguishedName dn = action.getManagedObjectInstance();
            AttributeList dnAttrList = nb.reverseDN(dn);
            String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();
            
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewInterface().setPhyInterface( interfaceId );
            // A shutdown nested under a "no" element re-enables the port, and the send that
            // follows passes enabled with the value "yes".
            document.getRpc().getInterface().addNewNo().addNewShutdown();
            
            // issue the request
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.enabled, "yes");
        } else {
            // Any other action name fails here without sending anything.
            throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
        }
        // Both supported actions return null, so success is shown only by no exception being
        // thrown.
        return null;
    }


    /**
	 * Retrieves all eth termination points in the given nb and adds them to the given retList.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
	    RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	    // With no phy-interface set, show interface asks for every interface.
	    document.addNewRpc().addNewShow().addNewInterface();


        
        // handle interfaceId filtering
        String interfaceId = (String) getAttributeFromFilter(request, AttributeId.interfaceId);
        // When the request's filter supplies interfaceId, the query is narrowed to that one
        // interface.
        if (interfaceId != null) {
            document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
        }

   
        // issue the request
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	    // The count is read once up front and drives the index loop below.
	    int ifLen = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray();
        RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = null;
	    for (int ifIndex = 0; ifIndex < ifLen; ifIndex++) {
	        // Any interface whose name contains the substring "lag" is skipped, so no summary is
	        // produced for it.
	        ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);
	        
	        //eliminate lag's from the list
	        if (ifInfo.getPhyInterface().indexOf("lag") < 0 ) {
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
                // type is the fixed string "eth" and is not taken from the reply.
                attrList.add(AttributeId.type,"eth");
                attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
                attrList.add(AttributeId.enabled,ifInfo.getEnabled() );
                attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
                attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
                attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
                attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
                // linkDetected and mediaType are always added, using NullAttributeValue when the
                // eth element or media type is absent, so every summary carries the same attribute
                // set.
                if ( ifInfo.isSetEth()) {
                    attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
                    if( ifInfo.getEth().isSetMediaType() ) {
                        attrList.add(AttributeId.mediaType, ifInfo.getEth().getMediaType());
                    } else {
                        attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
                    }
                    
                } else {
                    attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
                }

                // The child DN is derived from the request's instance (the parent), the key values
                // in attrList, and this class's metadata.
                DistinguishedName tpDN = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

                retList.add(new ManagedObjectDetails(nb, tpDN, attrList));
            }
        }
	}
	
	
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException { 
        DistinguishedName dn = request.getManagedObjectInstance();
        // reverseDN turns the DN back into its key attributes, and interfaceId is read from them
        // as a String.
        AttributeList dnAttrList = nb.reverseDN(dn);
        String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewInterface();

        document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);

        // issue the request
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        AttributeList attrList = new AttributeList();

        
        // An empty interface array means the id matched nothing, so a not-found exception is
        // raised; otherwise only the first entry is used.
        if (replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray() == 0) {
            throw new NoSuchObjectInstanceException("Eth Termination Point doesn't exist", com.dorlavan.im.objects.router.EthTerminationPoint.class, dn);
        }
        RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);

        
        // The DN's key attributes are copied in, so interfaceId comes from the DN rather than from
        // the reply.
        attrList.addAll(dnAttrList);
        attrList.add(AttributeId.type,"eth");
        attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
        attrList.add(AttributeId.enabled, ifInfo.getEnabled() );
        attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
        attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
        attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
        attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
        
        
        
        // supportedByObjectList is first set to the null value; it is added again with a set only
        // for fabric/slot interfaces that are not lag members.
        attrList.add(AttributeId.supportedByObjectList, NullAttributeValue.onlyInstance);
        // check to see if supportedByObjectList should be not null.
        if ( interfaceId.indexOf("/") < 0 || ifInfo.isSetLag()) {
            // not a fabric/slot interface or a lag member, no need to set the supported by object list.
        } else {
            // For example, interfaceId "1/2/3" splits into tokens, giving fabricNum 1 and slotNum
            // 2; any later tokens are ignored. A non-numeric first or second token throws
            // NumberFormatException.
            String[] tokens = interfaceId.split("/");
            int fabricNum = Integer.parseInt(tokens[0]);
            int slotNum = Integer.parseInt(tokens[1]);
            
            // The set is put into attrList while still empty; the circuit pack DN is added to it
            // later through the same reference.
            HashSet<DistinguishedName> sbol = new HashSet<DistinguishedName>();
            attrList.add(AttributeId.supportedByObjectList, sbol);
                        
            // chassis:
            DistinguishedName chassisDN = createDN( dn.getParent(), com.dorlavan.im.objects.router.EquipmentHolder.class, null);
            // fabric:
            AttributeList fabricAttrList = new AttributeList(); 
            fabricAttrList.add(AttributeId.equipmentHolderId, new Integer(fabricNum));
            DistinguishedName fabricDN = createDN( chassisDN, com.dorlavan.im.objects.router.EquipmentHolder.class, fabricAttrList);
            // slot DN
            AttributeList slotAttrList = new AttributeList(); 
            slotAttrList.add(AttributeId.equipmentHolderId, new Integer(slotNum));
            DistinguishedName slotDN = createDN(fabricDN, com.dorlavan.im.objects.router.EquipmentHolder.class, slotAttrList);
            
            // The circuit pack is created under the slot with no key attributes and is the only
            // member of the set.
            DistinguishedName cpDN = createDN(slotDN, com.dorlavan.im.objects.router.CircuitPack.class, null);
            sbol.add(cpDN);
        }
        // Same eth handling as in getObjectSummaries: linkDetected and mediaType are always
        // present, null when the reply omits them.
        if ( ifInfo.isSetEth()) {
            attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
            if( ifInfo.getEth().isSetMediaType() ) {
                attrList.add(AttributeId.mediaType, ifInfo.getEth().getMediaType());
            } else {
                attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
            }
            
        } else {
            attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
        }


        // The result is named by the requested DN, not by one derived again from the reply.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
                
     
    }


}
