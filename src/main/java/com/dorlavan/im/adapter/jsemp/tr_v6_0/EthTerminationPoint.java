/*
 * Models each physical Ethernet interface of the router as a termination point, read and
 * controlled through SEMP interface requests. Its metadata extends the TerminationPoint base table
 * with interface attributes, a CurrentData name-binding overlay, and the two actions shutdown and
 * noShutdown. getObjectSummaries lists the interfaces in a show interface reply whose names do not
 * contain "lag", narrowed to one interface when the request filter gives an interfaceId. getObject
 * fetches the single interface named in the DN and also derives the DN of the circuit pack that
 * supports it. performAction turns the two actions into interface set requests and passes the
 * adapter the enabled value to expect afterwards.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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
import java.util.Set;

import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

public class EthTerminationPoint extends TerminationPoint
                                 implements com.dorlavan.im.objects.router.EthTerminationPoint
{
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{
	    // Starts from the TerminationPoint base entries and then adds the overlay, attributes and
	    // actions below.
	    ManagedObjectMetadata meta = new ManagedObjectMetadata(TerminationPoint.getBaseMeta());

        // overlay metadata. this is a baseclass overlay
	    Object[][] nbMappings = {
	            {"CurrentData-EthTerminationPoint", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}
	    };
        // Registers one name-binding row under EthTerminationPoint: a CurrentData child named by
        // currentDataId, with the two trailing nulls passed through as given.
        meta.add(com.dorlavan.im.objects.router.EthTerminationPoint.class, nbMappings);
		
		meta.add( newAttributeMetadata(AttributeId.ethTerminationPointId, 
				0));
		
		meta.add( newAttributeMetadata(
				AttributeId.interfaceId, 
				2));
		
		meta.add( newAttributeMetadata(AttributeId.macAddress, 
				2) );
		
		meta.add( newAttributeMetadata(AttributeId.enabled, 
				2) );

		meta.add( newAttributeMetadata(AttributeId.rxPkts, 
				2) );
		
		meta.add( newAttributeMetadata(AttributeId.rxBytes, 
				2) );
		
		meta.add( newAttributeMetadata(AttributeId.txPkts, 
				2) );

		meta.add( newAttributeMetadata(AttributeId.txBytes, 
				2) );

		meta.add( newAttributeMetadata(AttributeId.linkDetected, 
				2) );
		
		meta.add( newAttributeMetadata(AttributeId.mediaType, 
		        2) );
		
		
		// Each action name registered here must match a string that performAction compares
		// against, or a call to it fails with UnsupportedOperationException.
		ActionMetadata amd = new ActionMetadata("shutdown");
		meta.add(amd);

		amd = new ActionMetadata("noShutdown");
		meta.add(amd);
		
		
		return meta;
	}

	public EthTerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() 
	{
		return Meta;
	}
	
	/**
	 * Both branches read interfaceId back out of the DN through nb.reverseDN and build an
	 * interface request for that phy-interface, either as shutdown or as no shutdown. sendSet is
	 * given enabled with "no" after shutdown and "yes" after noShutdown. The method returns null
	 * on success.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException 
	{
        if(action.getName().equals("shutdown"))
        {
            DistinguishedName dn = action.getManagedObjectInstance();
            AttributeList dnAttrList = nb.reverseDN(dn);
            // The DN must carry interfaceId as a String, or this cast fails.
            String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
            // getRpc().getInterface() returns the element created just above, so shutdown is
            // nested inside that interface.
            document.getRpc().getInterface().addNewShutdown();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "no");
        }
        else if (action.getName().equals("noShutdown"))
        {
            DistinguishedName dn = action.getManagedObjectInstance();
            AttributeList dnAttrList = nb.reverseDN(dn);
            String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
            // addNewNo().addNewShutdown() nests shutdown under no, the negated form of the request
            // built in the first branch.
            document.getRpc().getInterface().addNewNo().addNewShutdown();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "yes");
        }
        else
        {
            // Any other name ends here, including one that differs only in case, because equals is
            // case-sensitive.
            throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
        }
        
        return null;
    }


	/**
	 * Sends one show interface request and appends one summary for each non-lag interface, in
	 * reply order; nothing is appended when the reply lists no interfaces.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
		throws IMException 
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		// A null result means the filter has no interfaceId, and then the request asks for all
		// interfaces.
		String interfaceId = (String)getAttributeFromFilter(request, AttributeId.interfaceId);
		if (interfaceId != null)
		    document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // The interface count is read once, and the loop then fetches each entry by index through
        // the same chain.
        int ifLen = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray();
        RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = null;
        
        DistinguishedName tpDN;
        
        for( int ifIndex = 0; ifIndex < ifLen; ifIndex++ )
        {
            // The test below matches "lag" anywhere in the name, so "lag1" is skipped while
            // "1/2/3" is kept.
            ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);

            // lag interfaces are not eth termination points
            if( ifInfo.getPhyInterface().indexOf("lag") < 0 )
            {
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
                // type is fixed to "eth" for every summary, whatever the interface reports.
                attrList.add(AttributeId.type, "eth");
                
                attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
                attrList.add(AttributeId.enabled, ifInfo.getEnabled());

                attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
                attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
                attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
                attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
    
                // linkDetected and mediaType are always added, taken from the eth element when it
                // is set and otherwise given NullAttributeValue.onlyInstance, so the list always
                // has an entry for each.
                if( ifInfo.isSetEth() )
                {
                    attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
                    if( ifInfo.getEth().isSetMediaType() )
                    {
                        attrList.add(AttributeId.mediaType, ifInfo.getEth().getMediaType());
                    }
                    else
                    {
                        attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
                    }
                }
                else
                {
                    attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
                }

                // Each summary's DN is derived by nb.getDN from the request's DN together with
                // this attrList and Meta.
                tpDN = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                
                retList.add(new ManagedObjectDetails(nb, tpDN, attrList));
            }
        }
	}

	
	/**
	 * Asks the router for only the interface named in the DN, and throws
	 * NoSuchObjectInstanceException when the reply lists none.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
		throws IMException
	{
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        document.addNewRpc().addNewShow().addNewInterface();
        document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        AttributeList attrList = new AttributeList();
        if( replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray() == 0 )
        {
            throw new NoSuchObjectInstanceException("Eth Termination Point doesn't exist", com.dorlavan.im.objects.router.EthTerminationPoint.class, dn);
        }
        // When the reply lists more than one interface, only the first one supplies the
        // attributes.
        RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);
        
        // add the attributes of the dn so the returned attrList carries
        // the identifying attributes of this eth termination point
        attrList.addAll(dnAttrList);
        // type is always "eth", as in getObjectSummaries.
        attrList.add(AttributeId.type, "eth");
        
        attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
        attrList.add(AttributeId.enabled, ifInfo.getEnabled());

        attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
        attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
        attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
        attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
        
        // supportedByObjectList is added here as NullAttributeValue, and for slot-based ids that
        // are not part of a lag it is added again below with a set.
        attrList.add(AttributeId.supportedByObjectList, NullAttributeValue.onlyInstance);
        // interface ids of the form "fabric/slot/..." are supported by the circuit pack in that slot
        if( interfaceId.indexOf("/") >= 0  && !ifInfo.isSetLag() )
        {
            // For "1/2/3", tokens[0] "1" and tokens[1] "2" give fabricNum 1 and slotNum 2, and any
            // further tokens are ignored. A non-numeric first or second part throws
            // NumberFormatException.
            String[] tokens = interfaceId.split("/");
            int fabricNum = Integer.parseInt(tokens[0]);
            int slotNum = Integer.parseInt(tokens[1]);

            Set<DistinguishedName> sbol;
            attrList.add(AttributeId.supportedByObjectList, sbol = new HashSet<DistinguishedName>());
            // Walks down from the interface's parent DN: first the chassis holder with no naming
            // attributes, then the fabric and slot holders named by equipmentHolderId, then the
            // circuit pack. For example, "1/2/3" yields the circuit pack under holder 2, under
            // holder 1, under the chassis holder.
            DistinguishedName chassisDN = createDN(dn.getParent(), 
                                                   com.dorlavan.im.objects.router.EquipmentHolder.class, 
                                                   null);
            AttributeList fabricAttrList = new AttributeList();
            fabricAttrList.add(AttributeId.equipmentHolderId, new Integer(fabricNum));
            DistinguishedName fabricDN = createDN(chassisDN, 
                                                 com.dorlavan.im.objects.router.EquipmentHolder.class, 
                                                 fabricAttrList);
            AttributeList slotAttrList = new AttributeList();
            slotAttrList.add(AttributeId.equipmentHolderId, new Integer(slotNum));
            DistinguishedName slotDN = createDN(fabricDN, 
                                                com.dorlavan.im.objects.router.EquipmentHolder.class, 
                                                slotAttrList);
            DistinguishedName cpDN = createDN(slotDN, 
                                              com.dorlavan.im.objects.router.CircuitPack.class, 
                                              null);
            sbol.add(cpDN);
        }
        
        
        // linkDetected and mediaType follow the same rule as in getObjectSummaries, so both are
        // always present.
        if( ifInfo.isSetEth() )
        {
            attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
            if( ifInfo.getEth().isSetMediaType() )
            {
                attrList.add(AttributeId.mediaType, ifInfo.getEth().getMediaType());
            }
            else
            {
                attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
            }
        }
        else
        {
            attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
        }
        
        // The result keeps the requested dn unchanged, whereas getObjectSummaries derives each DN
        // through nb.getDN.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));        
	}

}
