/*
 * Builds the LAG attribute and action metadata once and sends one or more interface rpcs per
 * request, keyed by the phy-interface id read from the DN or the create attributes. Member changes
 * go out one rpc per member. A set runs in a fixed order: clear the primary member, remove
 * members, add members, then set the primary member. Reads turn each member id from the
 * show-interface reply into a DN, choosing the Ethernet or LAG termination point class by whether
 * the id contains "lag". getObjectSummaries keeps only interfaces whose id contains "lag".
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD35m1.INTERFACEMODEPARAM;
import sempSchemaTrD35m1.LagMemberType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Managed object for a LAG termination point on the tr_d35m1 SEMP schema. Each IM request becomes
 * one or more rpc documents sent through the protocol adapter, and reads map the show-interface
 * reply back to attributes.
 */
public class LagTerminationPoint extends TerminationPoint 
		implements com.dorlavan.im.objects.router.LagTerminationPoint 
{
    
    /**
     * Built once at class load and shared by all instances through getMetadata and the nb.getDN
     * calls.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * These two strings are the allowed values placed on the mode attribute's facet.
     */
    private static final String LACP = "lacp";
    private static final String ACTIVE_BACKUP = "active-backup";

    private static ManagedObjectMetadata InitializeMeta()
    {
    	ManagedObjectMetadata meta = new ManagedObjectMetadata( 
                TerminationPoint.getBaseMeta());

    	meta.add(newAttributeMetadata(AttributeId.lagTerminationPointId,
                0));
		
		RpcDocument document = null;
		// A sample interface id is set on a throwaway document only so the XMLBeans schema type of
		// phy-interface can be read; that type is passed into the interfaceId attribute metadata.
		document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewInterface().setPhyInterface("1/6/lag");
		SchemaType interfaceIdType = document.getRpc().getInterface().xgetPhyInterface().schemaType();
    	meta.add(newAttributeMetadata(AttributeId.interfaceId,
                3, interfaceIdType));

    	AttributeMetadata attrMeta = newAttributeMetadata(
                AttributeId.mode,
    			3);
    	String[] modeValues = new String[] {LACP, ACTIVE_BACKUP};
		// Facet 0 of the mode attribute receives the allowed mode values, LACP and ACTIVE_BACKUP.
		attrMeta.getFacetMetadata().add(0, modeValues);
		meta.add(attrMeta);
    	meta.add(newAttributeMetadata(AttributeId.macAddress,
                2));
    	meta.add(newAttributeMetadata(AttributeId.enabled,
                2));
    	meta.add(newAttributeMetadata(AttributeId.rxPkts,
                2));
    	meta.add(newAttributeMetadata(AttributeId.rxBytes,
                2));
    	meta.add(newAttributeMetadata(AttributeId.txPkts,
                2));
    	meta.add(newAttributeMetadata(AttributeId.txBytes,
                2));
    	// configuredMembers is given an empty LinkedHashSet of DNs, the same set type the read
    	// methods fill and the member methods cast the attribute value to.
    	meta.add(newAttributeMetadata(AttributeId.configuredMembers,
                27,
                				new LinkedHashSet<DistinguishedName>()));
    	// primaryMember is given NullAttributeValue, the same value reads report when the reply
    	// names no primary member.
    	meta.add(newAttributeMetadata(AttributeId.primaryMember,
                71,
                						NullAttributeValue.onlyInstance));
    	meta.add(newAttributeMetadata(AttributeId.availableMembers,
                2));
    	meta.add(newAttributeMetadata(AttributeId.operationalMembers,
                2));
    	meta.add(newAttributeMetadata(AttributeId.fragmentedIpPktsDropped,
                2));

    	// The three action names registered here are matched as exact strings in performAction.
    	ActionMetadata actionMeta = new ActionMetadata("shutdown");
    	meta.add(actionMeta);
    	actionMeta = new ActionMetadata("noShutdown");
    	meta.add(actionMeta);    	
    	actionMeta = new ActionMetadata("switchActive");
    	meta.add(actionMeta);    	

        return meta;
    }
    
    public LagTerminationPoint( IM_SEMPProtocolAdapter protocolAdapter ) 
    {
    	super( protocolAdapter );
    }
    
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

	/**
	 * Each action reads the interface id from the DN, sends one rpc and reports a value for the
	 * enabled attribute. An unknown name throws UnsupportedOperationException rather than an
	 * IMException. Every handled action returns null.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException
	{
		if( action.getName().equals("shutdown") )
		{
			DistinguishedName dn = action.getManagedObjectInstance();
			AttributeList dnAttrList = nb.reverseDN(dn);
            
            String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			// shutdown adds a shutdown element under the interface and reports enabled as "no";
			// noShutdown wraps the same element in a "no" element and reports "yes".
			document.getRpc().getInterface().addNewShutdown();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, 
											"no");
		}
		else if( action.getName().equals("noShutdown") )
		{
			DistinguishedName dn = action.getManagedObjectInstance();
			AttributeList dnAttrList = nb.reverseDN(dn);
            
            String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getInterface().addNewNo().addNewShutdown();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, 
											"yes");
		}
		else if( action.getName().equals("switchActive") )
		{
			DistinguishedName dn = action.getManagedObjectInstance();
			AttributeList dnAttrList = nb.reverseDN(dn);
            
            String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// switchActive is sent under the admin element, not under the plain interface element
			// used by shutdown and noShutdown.
			document.addNewRpc().addNewAdmin().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getAdmin().getInterface().addNewSwitchActive();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, 
					"yes");
		}
		else
		{
			throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
		}
		return null;
	}

	/**
	 * The interface id and mode must both be present as Strings. The mode is converted with the
	 * schema enum's forString, so it must match one of the schema's mode strings, such as "lacp"
	 * or "active-backup".
	 */
	@Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
    	throws IMException
    {
		AttributeList attrList = request.getAttributeList();
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), attrList, Meta);
        String interfaceId = (String)attrList.get(AttributeId.interfaceId).getAttrValue();
        String mode = (String)attrList.get(AttributeId.mode).getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewCreate().addNewInterface().setPhyInterface(interfaceId);
        document.getRpc().getCreate().getInterface().setMode(INTERFACEMODEPARAM.Enum.forString(mode));
        // The create is sent with only the interface and its mode. Members and the primary member
        // follow only when the request is an IMCreateSetRequest; a plain create sends nothing
        // more.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
    	
		if( request instanceof IMCreateSetRequest )
		{
	        // Members are added before the primary member is set, the same order the set request
	        // uses.
	        addLagTPAttributes(interfaceId, dn, attrList);
	        
	        // set the primary-member 
			Attribute primaryMemAttr = attrList.get(AttributeId.primaryMember);
			// A missing primary member or a NullAttributeValue sends no primary-member rpc on
			// create.
			if (primaryMemAttr != null && 
					!(primaryMemAttr.getAttrValue() instanceof NullAttributeValue )) 
			{
				document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
		        // The primary member's DN RDN value is used as its phy-interface id in the rpc.
		        DistinguishedName primaryMemDn = (DistinguishedName)primaryMemAttr.getAttrValue();
				document.getRpc().getInterface().addNewPrimaryMember().setPhyInterface(
																(String)primaryMemDn.getRDNValue());
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.primaryMember, 
		        											primaryMemAttr.getAttrValue());
			}
		}
        
        return dn;
    }    
	
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException 
	{
		// The interface id comes from the DN. Replace attributes are read only for primaryMember,
		// while the add-to-set and remove-from-set lists carry member changes.
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
            
        String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
		
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        
		//First remove the primary-member if it is being cleared
        Attribute primaryMemAttr = replaceAttrs.get(AttributeId.primaryMember);
		// A primary member being cleared (NullAttributeValue) is removed before any member change,
		// with an empty string reported as the new value.
		if (primaryMemAttr != null) 
		{
			if( primaryMemAttr.getAttrValue() instanceof NullAttributeValue ) 
			{ 
				RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
				document.getRpc().getInterface().addNewNo().addNewPrimaryMember();
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.primaryMember, 
		        													"");
			}
		}
        
        AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
        AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
 
        // Remove lag members before adding new ones.
        removeLagTPAttributes(interfaceId, dn, removeAttrs);

        // Additions run after removals, so a member in both lists ends with an add rpc as the last
        // one sent for it.
        addLagTPAttributes(interfaceId, dn, addAttrs);
        
        // set the primary-member 
		if (primaryMemAttr != null) 
		{
			// A non-null primary member is sent last, after the member changes; a cleared one was
			// handled at the start, so each set sends at most one primary-member rpc.
			if( !(primaryMemAttr.getAttrValue() instanceof NullAttributeValue )) 
			{
				RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
		        DistinguishedName primaryMemDn = (DistinguishedName)primaryMemAttr.getAttrValue();
				document.getRpc().getInterface().addNewPrimaryMember().setPhyInterface(
																(String)primaryMemDn.getRDNValue());
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.primaryMember, 
		        											primaryMemAttr.getAttrValue());
			}
		}
	}
	
	/**
	 * Does nothing when the list is null or has no configuredMembers. Otherwise, for each member
	 * DN in set order, it validates the DN, rejects an id without "/" and sends one member rpc. If
	 * a later member fails, rpcs already sent for earlier members stand. Example: {1/1/1, 1/1/2}
	 * gives two rpcs.
	 */
	public void addLagTPAttributes(String interfaceId, DistinguishedName dn, AttributeList addAttrs)
			throws IMException 
    {
        if (addAttrs != null) 
        {
			Attribute configMemAttr = addAttrs.get(AttributeId.configuredMembers);
			if (configMemAttr != null) 
			{
				Set<DistinguishedName> configMem = (Set<DistinguishedName>)configMemAttr.getAttrValue();
				
				for(Iterator<DistinguishedName> it = configMem.iterator();it.hasNext();)
				{
					DistinguishedName ifDn = it.next();
					String ifId = (String)ifDn.getRDNValue();
					// The substring "lag" chooses the class validateDN checks against: "1/1/1" is
					// checked as an EthTerminationPoint, and "1/6/lag" as a LagTerminationPoint.
					// Both are checked under the Router class, using interfaceId.
					if( ifId.indexOf("lag") < 0 ) 
					{
						validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class,
																			AttributeId.interfaceId);
					}
					else
					{
						validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class,
																			AttributeId.interfaceId);
					}
					
					// This runs after validateDN, so an id with no "/" is rejected here with
					// InvalidAttributeValueException before any rpc for that member is built.
					if( ifId.indexOf("/") < 0 ) 
					{
						throw new InvalidAttributeValueException("Invalid interface to add to lag", AttributeId.configuredMembers, ifId);
					}
					
					RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
					document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
					document.getRpc().getInterface().addNewMember().setPhyInterface(ifId);
					
			        // The value reported with each member rpc is the whole configured set, not the
			        // single member just added.
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.configuredMembers, 
																		configMem);
				}
			}
        }
    }
	
	/**
	 * Mirrors addLagTPAttributes, with the same validation and id check per member, but sends the
	 * "no member" form. A null list or a missing configuredMembers attribute sends nothing.
	 */
	public void removeLagTPAttributes(String interfaceId, DistinguishedName dn, AttributeList removeAttrs)
			throws IMException 
	{
        if (removeAttrs != null) 
        {
			Attribute configMemAttr = removeAttrs.get(AttributeId.configuredMembers);
			if (configMemAttr != null) 
			{
				Set<DistinguishedName> configMem = (Set<DistinguishedName>)configMemAttr.getAttrValue();
				for(Iterator<DistinguishedName> it = configMem.iterator();it.hasNext();)
				{
					DistinguishedName ifDn = it.next();
					String ifId = (String)ifDn.getRDNValue();
					if( ifId.indexOf("lag") < 0 ) 
					{
						validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class,
																			AttributeId.interfaceId);
					}
					else
					{
						validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class,
																			AttributeId.interfaceId);
					}
					
					if( ifId.indexOf("/") < 0 ) 
					{
						throw new InvalidAttributeValueException("Invalid interface to remove lag", AttributeId.configuredMembers, ifId);
					}
					
					RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
					document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
					document.getRpc().getInterface().addNewNo().addNewMember().setPhyInterface(ifId);
					
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.configuredMembers, 
																		configMem);
				}
			}
        }
    }	
	
	/**
	 * Deletes with a "no interface" rpc for the interface id read from the DN, and passes that DN
	 * to sendDelete.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException 
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
            
        String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewNo().addNewInterface().setPhyInterface(interfaceId);
		
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}
	
	/**
	 * An interfaceId in the filter is optional; without one, the show-interface rpc names no
	 * interface. Only interfaces whose id contains "lag" become summaries, so a filter naming an
	 * Ethernet interface returns nothing. Member DNs are built under the request's instance.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();

		String interfaceId = (String)this.getAttributeFromFilter(request, AttributeId.interfaceId);
		if( interfaceId != null )
		{
			document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		}
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		// The reply must contain the interfaces element; its interface count drives the loop
		// below.
		int ifLen = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray();
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = null;
			
		for(int ifIndex=0;ifIndex<ifLen;ifIndex++) 
		{
			ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);
			// The "lag" substring test is the only thing that separates LAG interfaces from the
			// other interfaces in the reply.
			if( ifInfo.getPhyInterface().indexOf("lag") >= 0 )
			{
				AttributeList attrList = new AttributeList();

				attrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
				attrList.add(AttributeId.type, "lag");
				attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
				attrList.add(AttributeId.enabled, ifInfo.getEnabled());
				attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
				attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
				attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
				attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
				if( ifInfo.isSetMode() )
				{
					attrList.add(AttributeId.mode, ifInfo.getMode());
				}
				else
				{
					attrList.add(AttributeId.mode, NullAttributeValue.onlyInstance);
				}
					
				// These placeholders give every LAG summary the member, primary and fragment
				// attributes, even when the reply has no lag element; with one, they are added
				// again below from reply values.
				attrList.add(AttributeId.configuredMembers, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.availableMembers, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.operationalMembers, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.primaryMember, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.fragmentedIpPktsDropped, NullAttributeValue.onlyInstance);
							
				if( ifInfo.isSetLag() )
				{
					RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2.Lag lagInfo = ifInfo.getLag();
					
					// configured-members
					LinkedHashSet<DistinguishedName> configMembers = new LinkedHashSet<DistinguishedName>(); 
					int num = lagInfo.getConfiguredMembers().sizeOfMemberArray();
					if( num > 0 )
					{
						for(int i=0;i<num;i++)
						{
							String ifId = null;
							LagMemberType memberInfo = lagInfo.getConfiguredMembers().getMemberArray(i);
							// A member id is taken as given when the reply sets it. Otherwise it
							// is joined as fabric/slot/instance: fabric 1, slot 2, instance 3
							// gives "1/2/3".
							if( memberInfo.isSetInterfaceId() )
								ifId = memberInfo.getInterfaceId();
							else
								ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + 
													"/" + memberInfo.getInstance().intValue();
				
							AttributeList dnAttr = new AttributeList();
							dnAttr.add(AttributeId.interfaceId, ifId);
							DistinguishedName ifDN = null;
							// A member id containing "lag" becomes a LagTerminationPoint DN; any
							// other becomes an EthTerminationPoint DN. Both are created under the
							// request's managed object instance.
							if( ifId.indexOf("lag") < 0 )
								ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
							else
								ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
							configMembers.add(ifDN);
						}
					}
					// The LinkedHashSet keeps the reply's member order and collapses duplicate
					// DNs; with no members an empty set is added.
					attrList.add(AttributeId.configuredMembers, configMembers);
					
					// available-members
					LinkedHashSet<DistinguishedName> availMembers = new LinkedHashSet<DistinguishedName>(); 
					num = lagInfo.getAvailableMembers().sizeOfMemberArray();
					if( num > 0 )
					{
						for(int i=0;i<num;i++)
						{
							String ifId = null;
							LagMemberType memberInfo = lagInfo.getAvailableMembers().getMemberArray(i);
							if( memberInfo.isSetInterfaceId() )
								ifId = memberInfo.getInterfaceId();
							else
								ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + 
													"/" + memberInfo.getInstance().intValue();
				
							AttributeList dnAttr = new AttributeList();
							dnAttr.add(AttributeId.interfaceId, ifId);
							DistinguishedName ifDN = null;
							if( ifId.indexOf("lag") < 0 )
								ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
							else
								ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);

							availMembers.add(ifDN);
						}
					}
	 				attrList.add(AttributeId.availableMembers, availMembers);
	 				
	 				// operational-members
					LinkedHashSet<DistinguishedName> opMembers = new LinkedHashSet<DistinguishedName>(); 
					num = lagInfo.getOperationalMembers().sizeOfMemberArray();
					if( num > 0 )
					{
						for(int i=0;i<num;i++)
						{
							String ifId = null;
							LagMemberType memberInfo = lagInfo.getOperationalMembers().getMemberArray(i);
							if( memberInfo.isSetInterfaceId() )
								ifId = memberInfo.getInterfaceId();
							else
								ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + 
													"/" + memberInfo.getInstance().intValue();
				
							AttributeList dnAttr = new AttributeList();
							dnAttr.add(AttributeId.interfaceId, ifId);
							DistinguishedName ifDN = null;
							if( ifId.indexOf("lag") < 0 )
								ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
							else
								ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);

							opMembers.add(ifDN);
						}
					}
	 				attrList.add(AttributeId.operationalMembers, opMembers);
				
					// primary-member 
					if( lagInfo.getPrimaryMember() != null && lagInfo.getPrimaryMember().isSetMember() )
					{
						String ifId = null;
						if( lagInfo.getPrimaryMember().getMember().isSetInterfaceId() )
							ifId = lagInfo.getPrimaryMember().getMember().getInterfaceId();
						else
							ifId = lagInfo.getPrimaryMember().getMember().getFabric().intValue() + "/" + 
										lagInfo.getPrimaryMember().getMember().getSlot().intValue() + "/" + 
										lagInfo.getPrimaryMember().getMember().getInstance().intValue();
				
						AttributeList dnAttr = new AttributeList();
						dnAttr.add(AttributeId.interfaceId, ifId);
						DistinguishedName ifDN = null;
						if( ifId.indexOf("lag") < 0 )
							ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
						else
							ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
						attrList.add(AttributeId.primaryMember, ifDN);
			 		}
					
					// fragmented ip packets dropped 
					attrList.add(AttributeId.fragmentedIpPktsDropped, lagInfo.getErrors().getFragmentedIpPacketsDropped());
				}
				
				// The summary DN is derived by the name binding from the collected attributes
				// under the request's instance.
				DistinguishedName tpDN = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				
				retList.add(new ManagedObjectDetails(nb, tpDN, attrList));
			}
		}
	}
	
	/**
	 * Fetches one interface by the id in the DN and throws NoSuchObjectInstanceException when the
	 * reply lists none. Only the first listed interface is used, and its id is not checked for
	 * "lag". Member DNs are built under the DN's parent.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
        
        String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		AttributeList attrList = new AttributeList();
		if( replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray() == 0 )
			throw new NoSuchObjectInstanceException("Lag Termination Point doesn't exist", 
					com.dorlavan.im.objects.router.LagTerminationPoint.class, dn);
		
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);

		// Copying the DN attributes means interfaceId and the other naming values come from the
		// request DN rather than from the reply.
		attrList.addAll(dnAttrList);
		
		attrList.add(AttributeId.type, "lag");
		if( ifInfo.isSetMode() )
		{
			attrList.add(AttributeId.mode, ifInfo.getMode());
		}
		else
		{
			attrList.add(AttributeId.mode, NullAttributeValue.onlyInstance);
		}
		attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
		attrList.add(AttributeId.enabled, ifInfo.getEnabled());
		attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
		attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
		attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
		attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
		// supportedByObjectList is added only by getObject, as NullAttributeValue; summaries do
		// not carry it.
		attrList.add(AttributeId.supportedByObjectList, NullAttributeValue.onlyInstance);
		
		// Same placeholders as in the summary read: they keep the member, primary and fragment
		// attributes present when the reply has no lag element.
		attrList.add(AttributeId.configuredMembers, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.availableMembers, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.operationalMembers, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.primaryMember, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fragmentedIpPktsDropped, NullAttributeValue.onlyInstance);
					
		if( ifInfo.isSetLag() )
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2.Lag lagInfo = ifInfo.getLag();
			
			// configured-members
			LinkedHashSet<DistinguishedName> configMembers = new LinkedHashSet<DistinguishedName>(); 
			int num = lagInfo.getConfiguredMembers().sizeOfMemberArray();
			if( num > 0 )
			{
				for(int i=0;i<num;i++)
				{
					String ifId = null;
					LagMemberType memberInfo = lagInfo.getConfiguredMembers().getMemberArray(i);
					if( memberInfo.isSetInterfaceId() )
						ifId = memberInfo.getInterfaceId();
					else
						ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + 
											"/" + memberInfo.getInstance().intValue();
		
					AttributeList dnAttr = new AttributeList();
					dnAttr.add(AttributeId.interfaceId, ifId);
					DistinguishedName ifDN = null;
					// Unlike the summary read, member DNs here are created under the parent of the
					// requested DN, using the same "lag" substring test to pick the class.
					if( ifId.indexOf("lag") < 0 )
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
					else
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
					configMembers.add(ifDN);
				}
			}
			attrList.add(AttributeId.configuredMembers, configMembers);
			
			// available-members
			LinkedHashSet<DistinguishedName> availMembers = new LinkedHashSet<DistinguishedName>(); 
			num = lagInfo.getAvailableMembers().sizeOfMemberArray();
			if( num > 0 )
			{
				for(int i=0;i<num;i++)
				{
					String ifId = null;
					LagMemberType memberInfo = lagInfo.getAvailableMembers().getMemberArray(i);
					if( memberInfo.isSetInterfaceId() )
						ifId = memberInfo.getInterfaceId();
					else
						ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + 
											"/" + memberInfo.getInstance().intValue();
		
					AttributeList dnAttr = new AttributeList();
					dnAttr.add(AttributeId.interfaceId, ifId);
					DistinguishedName ifDN = null;
					if( ifId.indexOf("lag") < 0 )
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
					else
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);

					availMembers.add(ifDN);
				}
			}
			attrList.add(AttributeId.availableMembers, availMembers);
			
			// operational-members
			LinkedHashSet<DistinguishedName> opMembers = new LinkedHashSet<DistinguishedName>(); 
			num = lagInfo.getOperationalMembers().sizeOfMemberArray();
			if( num > 0 )
			{
				for(int i=0;i<num;i++)
				{
					String ifId = null;
					LagMemberType memberInfo = lagInfo.getOperationalMembers().getMemberArray(i);
					if( memberInfo.isSetInterfaceId() )
						ifId = memberInfo.getInterfaceId();
					else
						ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + 
											"/" + memberInfo.getInstance().intValue();
		
					AttributeList dnAttr = new AttributeList();
					dnAttr.add(AttributeId.interfaceId, ifId);
					DistinguishedName ifDN = null;
					if( ifId.indexOf("lag") < 0 )
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
					else
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);

					opMembers.add(ifDN);
				}
			}
			attrList.add(AttributeId.operationalMembers, opMembers);
		
			// primary-member 
			if( lagInfo.getPrimaryMember() != null && lagInfo.getPrimaryMember().isSetMember() )
			{
				String ifId = null;
				if( lagInfo.getPrimaryMember().getMember().isSetInterfaceId() )
					ifId = lagInfo.getPrimaryMember().getMember().getInterfaceId();
				else
					ifId = lagInfo.getPrimaryMember().getMember().getFabric().intValue() + "/" + 
								lagInfo.getPrimaryMember().getMember().getSlot().intValue() + "/" + 
								lagInfo.getPrimaryMember().getMember().getInstance().intValue();
		
				AttributeList dnAttr = new AttributeList();
				dnAttr.add(AttributeId.interfaceId, ifId);
				DistinguishedName ifDN = null;
				if( ifId.indexOf("lag") < 0 )
					ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
				else
					ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
				attrList.add(AttributeId.primaryMember, ifDN);
	 		}
			
			// fragmented ip packets dropped 
			attrList.add(AttributeId.fragmentedIpPktsDropped, lagInfo.getErrors().getFragmentedIpPacketsDropped());
		}
		// The details keep the request DN unchanged rather than deriving a new one from the
		// attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
