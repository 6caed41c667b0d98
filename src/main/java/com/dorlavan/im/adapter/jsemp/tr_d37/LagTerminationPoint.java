/*
 * Maps a lag interface managed object onto SEMP RPC documents and back. Create, set, delete and
 * action requests each resolve or build the object's interfaceId, fill an RpcDocument from
 * IM_SEMPProtocolTRAdapterd37.newDocument(), and hand it to the inherited m_protocolAdapter
 * through sendCreate, sendSet or sendDelete. Get requests send a show-interface RPC and turn the
 * reply into AttributeLists, building member DNs as EthTerminationPoint or LagTerminationPoint
 * children of the router instance. The static Meta is shared by every instance and drives both
 * naming and validation. Set requests keep a fixed order: clear the primary member, remove
 * members, add members, then set the new primary member.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.INTERFACEMODEPARAM;
import sempSchemaTrD37.LagMemberType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class LagTerminationPoint extends TerminationPoint implements com.dorlavan.im.objects.router.LagTerminationPoint
{
	/**
	 * Built once when the class loads, returned by getMetadata and passed to nb.getDN when create
	 * and summary requests compute DNs. LACP and ACTIVE_BACKUP are declared below, but they are
	 * compile-time string constants, so InitializeMeta already sees their values.
	 */
	static public ManagedObjectMetadata	Meta = InitializeMeta();
	private static final String LACP = "lacp";
	private static final String ACTIVE_BACKUP = "active-backup";
	
	/**
	 * Starts from the base TerminationPoint metadata and adds the lag attributes and three
	 * actions. The action names added here are the only ones performAction accepts; any other name
	 * throws.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata(TerminationPoint.getBaseMeta());
		
		meta.add(newAttributeMetadata(AttributeId.lagTerminationPointId, 0));
		
		RpcDocument document = null;
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The sample interface value is set only so that xgetPhyInterface returns a typed XML
		// value. Its schema type is then attached to interfaceId, so interfaceId carries the same
		// type as the phyInterface element that every RPC in this class writes.
		document.addNewRpc().addNewInterface().setPhyInterface("1/6/lag");
		SchemaType interfaceIdType = document.getRpc().getInterface().xgetPhyInterface().schemaType();
		meta.add(newAttributeMetadata(AttributeId.interfaceId, 3, interfaceIdType));
		
		// The mode attribute gets a list of allowed strings below. performRequest(IMCreateRequest)
		// hands mode to INTERFACEMODEPARAM.Enum.forString, so these strings must match that schema
		// enumeration.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.mode, 3);		
		String[] modeValues = new String []
        {
			LagTerminationPoint.LACP,
			LagTerminationPoint.ACTIVE_BACKUP
        };
        attrMeta.getFacetMetadata().add(0,modeValues);
		meta.add(attrMeta);
		
		meta.add(newAttributeMetadata(AttributeId.macAddress, 2));
		
		meta.add(newAttributeMetadata(AttributeId.enabled, 2));
		
		meta.add(newAttributeMetadata(AttributeId.rxPkts, 2));
		
		meta.add(newAttributeMetadata(AttributeId.rxBytes, 2));
		
		meta.add(newAttributeMetadata(AttributeId.txPkts, 2));
		
		meta.add(newAttributeMetadata(AttributeId.txBytes, 2));
		
		// The default is an empty insertion-ordered set of DNs. Both get paths also build
		// LinkedHashSets, so members keep the order in which the reply lists them.
		meta.add(newAttributeMetadata(AttributeId.configuredMembers, 27,
				new LinkedHashSet<DistinguishedName>()));
		
		// The default is NullAttributeValue. Set requests treat a NullAttributeValue replacement
		// as a request to remove the primary member, while a DN value selects a new one.
		meta.add(newAttributeMetadata(AttributeId.primaryMember, 71,
				NullAttributeValue.onlyInstance));
		
		meta.add(newAttributeMetadata(AttributeId.availableMembers, 2));
		
		meta.add(newAttributeMetadata(AttributeId.operationalMembers, 2));
		
		meta.add(newAttributeMetadata(AttributeId.fragmentedIpPktsDropped, 2));
	
		// Each action name registered here must match the string tested in performAction exactly,
		// or the action falls through to UnsupportedOperationException.
		ActionMetadata actionMeta = new ActionMetadata("shutdown");
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("noShutdown");
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("switchActive");
		meta.add(actionMeta);
		
		return meta;
	}
	
	/**
	 * Passes the adapter to TerminationPoint. Every RPC this class sends afterwards goes through
	 * the inherited m_protocolAdapter.
	 */
	public LagTerminationPoint(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static Meta, so every instance reports identical metadata.
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	/**
	 * Every branch turns the target DN back into its naming attributes with nb.reverseDN and reads
	 * interfaceId from them. It then builds one RPC for that interface and sends it with sendSet,
	 * tagged with the enabled attribute and a value. The result is always null. An unknown action
	 * name raises the unchecked UnsupportedOperationException rather than an IMException.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb)
	throws IMException 
	{
		
		if (action.getName().equals("shutdown"))
		{
			DistinguishedName dn = action.getManagedObjectInstance();
			
			AttributeList dnAttrList = nb.reverseDN(dn);
			 
			String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			// A bare shutdown element under interface disables it, so the set is reported against
			// enabled as "no".
			document.getRpc().getInterface().addNewShutdown();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "no");
			
		}
		else if (action.getName().equals("noShutdown"))
		{
			DistinguishedName dn = action.getManagedObjectInstance();
			
			AttributeList dnAttrList = nb.reverseDN(dn);
			 
			String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			// Negation wraps the element in a no element. The same form removes the primary member
			// and members below, and the delete request removes the interface with it.
			document.getRpc().getInterface().addNewNo().addNewShutdown();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "yes");
			
		}
		else if (action.getName().equals("switchActive"))
		{
			DistinguishedName dn = action.getManagedObjectInstance();
			
			AttributeList dnAttrList = nb.reverseDN(dn);
			 
			String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			// switchActive sits under an admin element, not directly under rpc as shutdown does,
			// so its path differs from the other two actions.
			document.addNewRpc().addNewAdmin().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getAdmin().getInterface().addNewSwitchActive(); 

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.enabled, "yes");

		}
		else
		{
			throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
		}
		
		return null;
	}

	/**
	 * Computes the new DN from the superior instance and the request attributes before any RPC is
	 * sent, then creates the interface with its mode. For a plain create that is the only RPC. For
	 * an IMCreateSetRequest, members and the primary member follow, each sent separately.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		AttributeList attrList = request.getAttributeList();
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), attrList, Meta);
		
		String interfaceId = (String)attrList.get(AttributeId.interfaceId).getAttrValue();
		String mode = (String)attrList.get(AttributeId.mode).getAttrValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		
		document.addNewRpc().addNewCreate().addNewInterface().setPhyInterface(interfaceId);
		// Turns the mode string into the schema enum value, for example "lacp" becomes the
		// matching INTERFACEMODEPARAM entry.
		document.getRpc().getCreate().getInterface().setMode(INTERFACEMODEPARAM.Enum.forString(mode));
		
		// The create RPC goes first, so the member and primary-member RPCs below refer to an
		// interface that has already been sent for creation.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
		if (request instanceof IMCreateSetRequest)
		{
			// The whole create attribute list is used as the add-to-set list. Only its
			// configuredMembers entry is read, one RPC per member.
			addLagTPAttributes(interfaceId, dn, attrList);
			Attribute primaryMemAttr = attrList.get(AttributeId.primaryMember);
			// The primary member is sent only when the attribute is present and holds a DN. The
			// NullAttributeValue default from Meta sends nothing.
			if(primaryMemAttr !=null && !(primaryMemAttr.getAttrValue() instanceof NullAttributeValue))
			{
				document = IM_SEMPProtocolTRAdapterd37.newDocument();
				document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
				DistinguishedName primaryMemDn = (DistinguishedName) primaryMemAttr.getAttrValue();				
				// The primary member's RDN value is used as its interface id. For example, a
				// member DN whose RDN value is "2/3/4" becomes phyInterface "2/3/4" under a
				// primary-member element.
				document.getRpc().getInterface().addNewPrimaryMember().setPhyInterface((String)primaryMemDn.getRDNValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.primaryMember,primaryMemAttr.getAttrValue());
			}
		}
		
		// Returns the DN computed before the RPCs, not one read back from the router.
		return dn;	
	}
	
	/**
	 * Of the replace list, only primaryMember is read. Steps run in this order: clear the primary
	 * member when it is replaced by NullAttributeValue, remove members, add members, then set a
	 * new primary member when it is replaced by a DN. The two primary-member branches exclude each
	 * other, so at most one of them runs per request.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
       throws IMException
	{
		
		DistinguishedName dn = request.getManagedObjectInstance();
		 
		// Get the managed object's attributes
		AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
		
		// getReplaceAttributes is dereferenced directly, while the add and remove lists below are
		// passed on and checked for null by the helpers.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		
		Attribute primaryMemAttr = replaceAttrs.get(AttributeId.primaryMember);
		if(primaryMemAttr != null && primaryMemAttr.getAttrValue() instanceof NullAttributeValue)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getInterface().addNewNo().addNewPrimaryMember();
			
			// The cleared primary member is reported to the adapter as an empty string, not as
			// NullAttributeValue.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
	            	AttributeId.primaryMember, "");
		}
        
		AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
		AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
		
        // Removals run before additions. A member listed in both sets is therefore removed and
        // then added back in the same request.
        removeLagTPAttributes(interfaceId,dn,removeAttrs);
        
        addLagTPAttributes(interfaceId,dn,addAttrs);
        
        
        // The new primary member is sent last, after the member additions in the same request have
        // already been sent.
        if(primaryMemAttr !=null && !(primaryMemAttr.getAttrValue() instanceof NullAttributeValue))
        {			
        	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			DistinguishedName primaryMemDn = (DistinguishedName) primaryMemAttr.getAttrValue();
			document.getRpc().getInterface().addNewPrimaryMember().setPhyInterface((String)primaryMemDn.getRDNValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.primaryMember, primaryMemAttr.getAttrValue());
        }
	}

	/**
	 * A null list, or a list without configuredMembers, sends nothing. Each member DN's RDN value
	 * is its interface id. It is checked against the router with validateDN, as a
	 * LagTerminationPoint if it contains "lag" and as an EthTerminationPoint otherwise. It must
	 * also contain "/". One add-member RPC follows per member, in set iteration order, so an
	 * exception partway through leaves the earlier members already sent.
	 */
	@SuppressWarnings("unchecked")
	public void addLagTPAttributes(String interfaceId,DistinguishedName dn, AttributeList addAttrs)
	        throws IMException
	{
			if (addAttrs != null)
			{
				Attribute configMemAttr = addAttrs.get(AttributeId.configuredMembers);
				if (configMemAttr != null)
				{
					Set<DistinguishedName> configMem = (Set<DistinguishedName>) configMemAttr.getAttrValue();
					Iterator<DistinguishedName> it = configMem.iterator();
					while (it.hasNext())
					{
						DistinguishedName ifDn = it.next();
						
						String ifId = (String)ifDn.getRDNValue();
						
						// This is a substring test, so a member id containing "lag" anywhere is
						// validated as a lag interface.
						if (ifId.indexOf("lag") < 0)
						{//	Validate against the base interface type, if the input is an ethernet/10g interface
							validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class,
									com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
						}
						else
						{//	Validate against the base interface type, if the input is a lag interface
							validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class,
									com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
						}
						// The slash test runs after validateDN. For example, "eth0" has no "lag",
						// so it is validated as an EthTerminationPoint and then rejected here with
						// InvalidAttributeValueException for lacking "/".
						if (ifId.indexOf("/") < 0)
						{
							throw new InvalidAttributeValueException("Invalid interface to add to lag",
									AttributeId.configuredMembers, ifId);
						}
						RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
						document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
						document.getRpc().getInterface().addNewMember().setPhyInterface(ifId);
						
						// Each per-member call reports the whole configMem set as the attribute
						// value, not only the member just sent.
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.configuredMembers, configMem);
					}
				}
			}
	}
	
	/**
	 * Mirrors addLagTPAttributes with the same null handling, validation and slash check. Each
	 * member is sent as a no-member RPC instead.
	 */
	@SuppressWarnings("unchecked")
	public void removeLagTPAttributes(String interfaceId, DistinguishedName dn, AttributeList removeAttrs)
	        throws IMException
	{
			if (removeAttrs != null)
			{
				Attribute configMemAttr = removeAttrs.get(AttributeId.configuredMembers);
				if (configMemAttr != null)
				{
					Set<DistinguishedName> configMem = (Set<DistinguishedName>) configMemAttr.getAttrValue();
					Iterator<DistinguishedName> it = configMem.iterator();
					while (it.hasNext())
					{
						DistinguishedName ifDn = it.next();
						
						String ifId = (String)ifDn.getRDNValue();
						
						if (ifId.indexOf("lag") < 0)
						{
							validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class,
									com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
						}
						else
						{
							validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class,
									com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
						}
						if (ifId.indexOf("/") < 0)
						{
							throw new InvalidAttributeValueException("Invalid interface to remove lag",
									AttributeId.configuredMembers, ifId);
						}
						RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
						document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
						// The member element sits inside a no element, which removes that member
						// from the interface named by interfaceId.
						document.getRpc().getInterface().addNewNo().addNewMember().setPhyInterface(ifId);  
						
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.configuredMembers, configMem);
					}
				}
			}
	}
	
	/**
	 * Resolves interfaceId from the DN and sends a no-interface RPC. The DN goes to sendDelete
	 * along with the request.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException 
	{
			
		DistinguishedName dn = request.getManagedObjectInstance();
		 
		// Get the managed object's attributes
		AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// Negating the whole interface element deletes the lag interface itself, not just one of
		// its settings.
		document.addNewRpc().addNewNo().addNewInterface().setPhyInterface(interfaceId);    
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
		
	}

	/**
	 * Sends one show-interface RPC, narrowed to one interface when the request filter carries
	 * interfaceId, and otherwise for all interfaces. Each reply entry whose phyInterface contains
	 * "lag" becomes one ManagedObjectDetails. Member DNs are built under
	 * request.getManagedObjectInstance(), the same instance given to nb.getDN as the superior.
	 * getObject instead uses the parent of the object's own DN.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
	throws IMException 
	{
		RpcDocument document = null;
		
		// These counters and the id are reused by all three member loops and by the primary member
		// block, and are reset per member.
		int i;
		int num;
		String ifId;
		
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		
		String interfaceId = (String) getAttributeFromFilter(request, AttributeId.interfaceId);
		if (interfaceId != null)
		{
			document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		int ifLen = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray();
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = null;
        for(int ifIndex = 0; ifIndex < ifLen; ++ifIndex)
        {
        	ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);
        	
        	// Entries from a show of all interfaces are filtered by substring, so any interface
        	// whose name contains "lag" is listed as a lag termination point.
        	if(ifInfo.getPhyInterface().indexOf("lag")>=0)
        	{
        		AttributeList attrList = new AttributeList();
        		
        		attrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
           		attrList.add(AttributeId.type,"lag");
           		
           		//Set general attributes
           		attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
        		attrList.add(AttributeId.enabled, ifInfo.getEnabled());
        		attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
        		attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
        		attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
        		attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
        		
        		// Mode is only reported when the reply carries it. Otherwise it is set to
        		// NullAttributeValue, so the attribute is always present.
        		if(ifInfo.isSetMode())
        		{
        			attrList.add(AttributeId.mode, ifInfo.getMode());
        		}
        		else
        		{
        			attrList.add(AttributeId.mode, NullAttributeValue.onlyInstance);
        		}
        		
           		// Placeholders so every lag attribute exists even when the reply has no lag
           		// element. The block below adds the values read from that element for the same
           		// attribute ids.
           		attrList.add(AttributeId.configuredMembers,  NullAttributeValue.onlyInstance);
           		attrList.add(AttributeId.availableMembers,  NullAttributeValue.onlyInstance);
        		attrList.add(AttributeId.operationalMembers,  NullAttributeValue.onlyInstance);
        		attrList.add(AttributeId.primaryMember, NullAttributeValue.onlyInstance);
        		
        		attrList.add(AttributeId.fragmentedIpPktsDropped,NullAttributeValue.onlyInstance);
           		
        		if (ifInfo.isSetLag())
           		{
           			RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2.Lag lagInfo = ifInfo.getLag();
           			LinkedHashSet<DistinguishedName> configMembers = new LinkedHashSet<DistinguishedName>();
           			num =lagInfo.getConfiguredMembers().sizeOfMemberArray();
           			if (num > 0) 
           			{
           				for (i = 0; i < num; i++)
           				{
           					ifId = null;	
           					LagMemberType memberInfo = lagInfo.getConfiguredMembers().getMemberArray(i);
                    		// A member is identified either by an explicit interface id or by
                    		// fabric, slot and instance numbers. For example, fabric 1, slot 6 and
                    		// instance 2 give "1/6/2".
                    		if(memberInfo.isSetInterfaceId())
                    		{
                    			ifId = memberInfo.getInterfaceId();
                    		}
                    		else
                    		{
                    			ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + "/" + memberInfo.getInstance().intValue();
                    		}
           					AttributeList dnAttr = new AttributeList();
           					dnAttr.add(AttributeId.interfaceId, ifId);
           					
           					DistinguishedName ifDN = null;
           					
           					// The same "lag" substring rule as in addLagTPAttributes picks the
           					// class of the member DN.
           					if (ifId.indexOf("lag") < 0)
           					{
           						ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
           					}
           					
           					else
           					{
           						ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
           					}
           					configMembers.add(ifDN);
           				}
           			}
           			// The set is added even when empty, so a lag element with no configured
           			// members yields an empty set rather than NullAttributeValue.
           			attrList.add(AttributeId.configuredMembers, configMembers);   			
           			
           			LinkedHashSet<DistinguishedName> availMembers = new LinkedHashSet<DistinguishedName>();
           			num = lagInfo.getAvailableMembers().sizeOfMemberArray();
           			if (num > 0)
           			{
           				for (i = 0; i < num; i++)
           				{
           					ifId = null;
           					LagMemberType memberInfo = lagInfo.getAvailableMembers().getMemberArray(i);
                    		
                    		if(memberInfo.isSetInterfaceId())
                    		{
                    			ifId = memberInfo.getInterfaceId();
                    		}
                    		else
                    		{
                    			ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + "/" + memberInfo.getInstance().intValue();
                    		}
           					AttributeList dnAttr = new AttributeList();
           					dnAttr.add(AttributeId.interfaceId, ifId);
           					
           					DistinguishedName ifDN = null;
           					
           					if (ifId.indexOf("lag") < 0)
           					{
           						ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
           					}
	
           					else
           					{
           						ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
           					}
           					
           					availMembers.add(ifDN);
           				}
           			}
           			attrList.add(AttributeId.availableMembers, availMembers);

           			LinkedHashSet<DistinguishedName> opMembers = new LinkedHashSet<DistinguishedName>();
           			num = lagInfo.getOperationalMembers().sizeOfMemberArray();
           			if (num > 0)
           			{
           				for (i = 0; i < num; i++)
           				{
           					ifId = null;
           					LagMemberType memberInfo = lagInfo.getOperationalMembers().getMemberArray(i);
                    		
                    		if(memberInfo.isSetInterfaceId())
                    		{
                    			ifId = memberInfo.getInterfaceId();
                    		}
                    		else
                    		{
                    			ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + "/" + memberInfo.getInstance().intValue();
                    		}
           					AttributeList dnAttr = new AttributeList();
           					dnAttr.add(AttributeId.interfaceId, ifId);
           					
           					DistinguishedName ifDN = null;
           					
           					if (ifId.indexOf("lag") < 0)
           					{
           						ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
           					}
								
           					else
           					{
           						ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
           					}
           					
           					opMembers.add(ifDN);
           				}
           			}
           			attrList.add(AttributeId.operationalMembers, opMembers);
						
           			// The primary member is filled only when its element exists and holds a
           			// member. Otherwise the NullAttributeValue placeholder above is kept.
           			if (lagInfo.getPrimaryMember() != null && lagInfo.getPrimaryMember().isSetMember())
           			{
           				ifId = null;
           				if(lagInfo.getPrimaryMember().getMember().isSetInterfaceId())
           				{
           					ifId = lagInfo.getPrimaryMember().getMember().getInterfaceId();
           				}
           				else
           				{
           					ifId = lagInfo.getPrimaryMember().getMember().getFabric().intValue() + "/" + lagInfo.getPrimaryMember().getMember().getSlot().intValue() + "/" + lagInfo.getPrimaryMember().getMember().getInstance().intValue();
           				}
						
						AttributeList dnAttr = new AttributeList();
						dnAttr.add(AttributeId.interfaceId, ifId);
						
						DistinguishedName ifDN = null;
 					
						if (ifId.indexOf("lag") < 0)
						{
							ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
						}
						else
						{
							ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
						}
						
						attrList.add(AttributeId.primaryMember, ifDN);
					}
					// The fragmented-packet counter is read from the lag element's errors. Without
					// a lag element it stays NullAttributeValue.
					attrList.add(AttributeId.fragmentedIpPktsDropped, lagInfo.getErrors().getFragmentedIpPacketsDropped());
					
           		}
           		// The DN is derived from the superior instance plus the attributes just read,
           		// including interfaceId, so it names the interface as reported by the router.
           		DistinguishedName tpDN = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
           		retList.add(new ManagedObjectDetails(nb, tpDN, attrList));
        	}
        }
	}

	/**
	 * Resolves interfaceId from the requested DN and shows only that interface. An empty reply
	 * raises NoSuchObjectInstanceException. Otherwise only the first reply entry is read, with no
	 * "lag" name check. The result is returned under the request's own DN, and member DNs are
	 * built under that DN's parent.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
	throws IMException 
	{

			int i;
			int num;
			String ifId;
			
			DistinguishedName dn = request.getManagedObjectInstance();
			 
			// Get the managed object's attributes
			AttributeList dnAttrList = nb.reverseDN(dn);
			String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewShow().addNewInterface();
			document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);  
			
			SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
			
			AttributeList attrList = new AttributeList();
	
			// An empty interface list is the only not-found case. Any entry present is taken as
			// the requested object.
			if(replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray() == 0)
			{
				throw new NoSuchObjectInstanceException
				("Lag Termination Point doesn't exist", com.dorlavan.im.objects.router.LagTerminationPoint.class, dn);
			}
			
			RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);
				
       		// Starts from all the naming attributes of the DN, not just interfaceId, so whatever
       		// reverseDN returns is echoed back.
       		attrList.addAll(dnAttrList);
       		attrList.add(AttributeId.type,"lag");
        		
       		if(ifInfo.isSetMode())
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
        		
       		// supportedByObjectList is reported here as NullAttributeValue but is not added by
       		// getObjectSummaries. The two paths therefore return slightly different attribute
       		// sets.
       		attrList.add(AttributeId.supportedByObjectList, NullAttributeValue.onlyInstance);
       		attrList.add(AttributeId.configuredMembers,  NullAttributeValue.onlyInstance);
       		attrList.add(AttributeId.availableMembers,  NullAttributeValue.onlyInstance);
       		attrList.add(AttributeId.operationalMembers,  NullAttributeValue.onlyInstance);
       		attrList.add(AttributeId.primaryMember, NullAttributeValue.onlyInstance);
    		attrList.add(AttributeId.fragmentedIpPktsDropped,NullAttributeValue.onlyInstance);
           		
       		if (ifInfo.isSetLag())
       		{
       			RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2.Lag lagInfo = ifInfo.getLag();
       			LinkedHashSet<DistinguishedName> configMembers = new LinkedHashSet<DistinguishedName>();
       			num =lagInfo.getConfiguredMembers().sizeOfMemberArray();
       			if (num > 0) 
       			{
       				for (i = 0; i < num; i++)
       				{
       					ifId = null;
       					LagMemberType memberInfo = lagInfo.getConfiguredMembers().getMemberArray(i);
               		
                		if(memberInfo.isSetInterfaceId())
                		{
                			ifId = memberInfo.getInterfaceId();
                		}
                		else
                		{
                			// Same id rule as in the summaries: an explicit interface id if
                			// present, otherwise fabric/slot/instance joined by "/".
                			ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + "/" + memberInfo.getInstance().intValue();
                		}
       					AttributeList dnAttr = new AttributeList();
       					dnAttr.add(AttributeId.interfaceId, ifId);
       					
       					DistinguishedName ifDN = null;
       					
       					if (ifId.indexOf("lag") < 0)
       					{
       						// Members are named under dn.getParent(), the container of this lag,
       						// so they are siblings of the lag rather than its children.
       						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
       					}
       					
       					else
       					{
       						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
       					}
       					configMembers.add(ifDN);
       				}
       			}
       			attrList.add(AttributeId.configuredMembers, configMembers);   			
       			
       			LinkedHashSet<DistinguishedName> availMembers = new LinkedHashSet<DistinguishedName>();
       			num = lagInfo.getAvailableMembers().sizeOfMemberArray();
       			if (num > 0)
       			{
       				for (i = 0; i < num; i++)
       				{
       					ifId = null;
       					LagMemberType memberInfo = lagInfo.getAvailableMembers().getMemberArray(i);
                		
                		if(memberInfo.isSetInterfaceId())
                		{
                			ifId = memberInfo.getInterfaceId();
                		}
                		else
                		{
                			ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + "/" + memberInfo.getInstance().intValue();
                		}
       					AttributeList dnAttr = new AttributeList();
       					dnAttr.add(AttributeId.interfaceId, ifId);
       					
       					DistinguishedName ifDN = null;
       					
       					if (ifId.indexOf("lag") < 0)
       					{
       						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
       					}

       					else
       					{
       						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
       					}
       					
       					availMembers.add(ifDN);
       				}
       			}
       			attrList.add(AttributeId.availableMembers, availMembers);

       			LinkedHashSet<DistinguishedName> opMembers = new LinkedHashSet<DistinguishedName>();
       			num = lagInfo.getOperationalMembers().sizeOfMemberArray();
       			if (num > 0)
       			{
       				for (i = 0; i < num; i++)
       				{
       					ifId = null;
       					LagMemberType memberInfo = lagInfo.getOperationalMembers().getMemberArray(i);
                		
                		if(memberInfo.isSetInterfaceId())
                		{
                			ifId = memberInfo.getInterfaceId();
                		}
                		else
                		{
                			ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + "/" + memberInfo.getInstance().intValue();
                		}
       					AttributeList dnAttr = new AttributeList();
       					dnAttr.add(AttributeId.interfaceId, ifId);
       					
       					DistinguishedName ifDN = null;
       					
       					if (ifId.indexOf("lag") < 0)
       					{
       						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
       					}
							
       					else
       					{
       						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
       					}
       					
       					opMembers.add(ifDN);
       				}
       			}
       			attrList.add(AttributeId.operationalMembers, opMembers);
					
       			// As in the summaries, the primary member stays NullAttributeValue unless the
       			// reply's primary member element holds a member.
       			if (lagInfo.getPrimaryMember() != null && lagInfo.getPrimaryMember().isSetMember())
       			{
       				ifId = null;
       				if(lagInfo.getPrimaryMember().getMember().isSetInterfaceId())
       				{
       					ifId = lagInfo.getPrimaryMember().getMember().getInterfaceId();
       				}
       				else
       				{
       					ifId = lagInfo.getPrimaryMember().getMember().getFabric().intValue() + "/" + lagInfo.getPrimaryMember().getMember().getSlot().intValue() + "/" + lagInfo.getPrimaryMember().getMember().getInstance().intValue();
       				}
					
					AttributeList dnAttr = new AttributeList();
					dnAttr.add(AttributeId.interfaceId, ifId);
					
					DistinguishedName ifDN = null;
						
					if (ifId.indexOf("lag") < 0)
					{
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
					}
					else
					{
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
					}
					
					attrList.add(AttributeId.primaryMember, ifDN);
				}
				// This counter is only available inside the lag element. Replies without one keep
				// the placeholder.
				attrList.add(AttributeId.fragmentedIpPktsDropped, lagInfo.getErrors().getFragmentedIpPacketsDropped());
				
       		}
       		// Exactly one entry is added, keyed by the request DN rather than a DN recomputed from
       		// the reply.
       		retList.add(new ManagedObjectDetails(nb, dn, attrList));		         
	}
}
