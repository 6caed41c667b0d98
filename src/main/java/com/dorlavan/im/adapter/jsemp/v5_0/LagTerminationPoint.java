/*
 * Maps a LAG interface object of the management model onto SEMP v5.0 RPC documents and sends them
 * through the protocol adapter. Each handler gets the interface id from the request or DN (via
 * nb.reverseDN), builds a fresh RpcDocument with IM_SEMPProtocolAdapterv5_0.newDocument, and calls
 * sendCreate, sendSet, sendDelete or sendGet on m_protocolAdapter. The static Meta is built once
 * and shared by every instance, and create and get pass it to nb.getDN to form DNs. Create and set
 * send their RPCs in a fixed order: the interface or primary-member clearing first, then member
 * removals and additions, then a non-null primary member. Reads either list every interface whose
 * name contains "lag" in brief, or fill in the full details of one.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Instances keep no state of their own beyond the adapter handed to the superclass constructor;
 * all attribute and action definitions live in the static Meta.
 */
public class LagTerminationPoint extends TerminationPoint implements
		com.dorlavan.im.objects.router.LagTerminationPoint {

	/**
	 * Built during class initialization and returned by getMetadata for every instance. LACP and
	 * ACTIVE_BACKUP below are constant expressions, so they already hold their values when
	 * InitializeMeta runs from this earlier initializer.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta ();
	
	/**
	 * The two mode strings registered as the mode facet; performRequest for create copies the
	 * requested mode into the RPC as given.
	 */
	private static final String LACP = "lacp";
	private static final String ACTIVE_BACKUP = "active-backup";
	
	/**
	 * Starts from the base TerminationPoint metadata, appends the LAG attributes, and adds the
	 * three action names that performAction dispatches on.
	 */
	private static ManagedObjectMetadata InitializeMeta () {
        ManagedObjectMetadata meta = new ManagedObjectMetadata (TerminationPoint.getBaseMeta());
        
		meta.add (newAttributeMetadata (AttributeId.lagTerminationPointId, 0));
		
		
		// A scratch document is built only so the schema type of its phyInterface element can be
		// read for the interfaceId metadata; the sample value set on it is not used anywhere else.
		RpcDocument document = null;
        document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewInterface().setPhyInterface("1/6/lag");
        SchemaType interfaceIdType = document.getRpc().getInterface().xgetPhyInterface().schemaType();
		meta.add (newAttributeMetadata (AttributeId.interfaceId, 3, interfaceIdType));
	
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.mode, 3);
		String[] modeValues ={LACP,ACTIVE_BACKUP};
		// The mode values are stored as facet 0 of the mode attribute metadata.
		attrMeta.getFacetMetadata().add(0,modeValues);
		meta.add (attrMeta);
		
		meta.add (newAttributeMetadata (AttributeId.macAddress, 2));
        meta.add (newAttributeMetadata (AttributeId.enabled,2));
        meta.add (newAttributeMetadata (AttributeId.rxPkts,2));
        meta.add (newAttributeMetadata (AttributeId.rxBytes,2));
        meta.add (newAttributeMetadata (AttributeId.txPkts,2));
        meta.add (newAttributeMetadata (AttributeId.txBytes,2));
       
        // configuredMembers gets an empty LinkedHashSet, which keeps insertion order, and
        // primaryMember gets NullAttributeValue.onlyInstance, the same marker that create and set
        // test before sending a primary-member RPC.
        meta.add(newAttributeMetadata (AttributeId.configuredMembers,27,new LinkedHashSet()));
        meta.add(newAttributeMetadata (AttributeId.primaryMember, 71, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata (AttributeId.availableMembers, 2));
        meta.add(newAttributeMetadata (AttributeId.operationalMembers, 2));
        meta.add(newAttributeMetadata (AttributeId.fragmentedIpPktsDropped, 2));
        
        // Action names must match the strings compared in performAction exactly, or the action
        // falls through to UnsupportedOperationException.
        ActionMetadata actionMeta = new ActionMetadata("shutdown");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("noShutdown");
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("switchActive");
        meta.add(actionMeta);
		
        return meta;			
	}
    public LagTerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
    
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
    /**
     * Each branch recovers interfaceId from the DN via nb.reverseDN, builds one RPC, and sends it
     * with sendSet along with an attribute id and value. Every supported action returns null, and
     * any other name throws UnsupportedOperationException.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
    	if (action.getName().equals("shutdown")) {
            DistinguishedName dn = action.getManagedObjectInstance();
            AttributeList dnAttrList = nb.reverseDN(dn);
            String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
            
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
            // A shutdown element under the interface is sent with enabled set to "no".
            document.getRpc().getInterface().addNewShutdown();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest (document), AttributeId.enabled,  "no");
        }
        else if (action.getName().equals("noShutdown")) {
            DistinguishedName dn = action.getManagedObjectInstance();
            AttributeList dnAttrList = nb.reverseDN(dn);
            String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
            
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
            // The negated form nests shutdown inside a no element and is sent with enabled set to
            // "yes".
            document.getRpc().getInterface().addNewNo().addNewShutdown();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest (document), AttributeId.enabled,  "yes");
        }
        else if (action.getName().equals("switchActive")) {
        	
        	DistinguishedName dn = action.getManagedObjectInstance();
    		AttributeList dnAttrList = nb.reverseDN (dn);
    		String interfaceId = (String) dnAttrList.get (AttributeId.interfaceId).getAttrValue();
    		
    		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    		// switchActive sits under the admin element rather than the plain interface element,
    		// which is why the next line reaches it through getAdmin().getInterface().
    		document.addNewRpc().addNewAdmin().addNewInterface().setPhyInterface(interfaceId);
    		document.getRpc().getAdmin().getInterface().addNewSwitchActive();
    		m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.enabled, "yes");
        	
        }
        else {
            throw new UnsupportedOperationException ("Action " + action.getName() + " not supported on this object");
        }
        return null;
    }
    
    /**
     * Forms the new DN from the superior instance and the request attributes, sends the create RPC
     * with interfaceId and mode, then adds the configured members, and finally sets the primary
     * member. The casts assume interfaceId and mode are present as Strings.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        AttributeList attrList = request.getAttributeList();
        DistinguishedName dn = nb.getDN (request.getSuperiorObjectInstance(), attrList, Meta);
        String interfaceId = (String) attrList.get(AttributeId.interfaceId).getAttrValue();
        String mode = (String)attrList.get(AttributeId.mode).getAttrValue();
        
    	
    	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewCreate().addNewInterface().setPhyInterface(interfaceId);
		document.getRpc().getCreate().getInterface().setMode(mode);
	    m_protocolAdapter.sendCreate(new SEMPProtocolRequest (document));

        // Only configuredMembers is read from attrList here; members are sent as separate RPCs
        // after the create RPC.
        addLagTPAttributes(interfaceId, dn, attrList);

        Attribute primaryMemAttr = attrList.get(AttributeId.primaryMember);
        
        // Skipped when the attribute is absent or holds the null marker. Otherwise its value is an
        // interface DN whose RDN value, for example "1/6/3", becomes the primaryMember
        // phyInterface.
        if(primaryMemAttr != null && !(primaryMemAttr.getAttrValue() instanceof NullAttributeValue)){
	    	
        	document = IM_SEMPProtocolAdapterv5_0.newDocument();
	    	document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
	    	DistinguishedName primaryMemDn = (DistinguishedName)primaryMemAttr.getAttrValue();
	    	document.getRpc().getInterface().addNewPrimaryMember().setPhyInterface((String)primaryMemDn.getRDNValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest (document),AttributeId.primaryMember, primaryMemAttr.getAttrValue());
        }
        return dn;
    }
    
    /**
     * Applies replace, add-to-set and remove-from-set lists to an existing LAG identified by its
     * DN.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();       
        AttributeList dnAttrList = nb.reverseDN(dn);
        String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
        
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        
        Attribute primaryMemAttr = replaceAttrs.get(AttributeId.primaryMember);
	        // a null primary member clears it before the members are changed
        if (primaryMemAttr!= null && primaryMemAttr.getAttrValue() instanceof NullAttributeValue ){
	    	
        	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
	        document.getRpc().getInterface().addNewNo().addNewPrimaryMember();
	        // The empty string goes to the adapter as the new primaryMember value together with
	        // the no primary-member RPC.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest (document), AttributeId.primaryMember, "");
        }
        
        
        AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();       
        AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
        // Removals are sent before additions, so a DN that appears in both lists has its add RPC
        // sent after its remove RPC.
        removeLagTPAttributes(interfaceId,dn,removeAttrs);
        addLagTPAttributes(interfaceId,dn,addAttrs);
        
        
        // A non-null primary member is sent only after all member RPCs of this request.
        if(primaryMemAttr != null && !(primaryMemAttr.getAttrValue() instanceof NullAttributeValue)){
	    	
        	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	    	document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
	    	DistinguishedName primaryMemDn = (DistinguishedName)primaryMemAttr.getAttrValue();
	    	document.getRpc().getInterface().addNewPrimaryMember().setPhyInterface((String)primaryMemDn.getRDNValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest (document),AttributeId.primaryMember, primaryMemAttr.getAttrValue());
        }
            
    }
    
    /**
     * Sends one member RPC per DN in configuredMembers. A null list or a missing configuredMembers
     * attribute sends nothing. Each DN is first passed to validateDN with this LAG's DN and the
     * Router and EthTerminationPoint classes, and an id without "/" throws
     * InvalidAttributeValueException. Members are processed one at a time, so if a later one
     * fails, RPCs for the earlier ones have already been sent.
     */
    public void addLagTPAttributes(String interfaceId,DistinguishedName dn, AttributeList addAttrs) throws IMException
    {
    	
    
    if (addAttrs != null) {
	    	Attribute configMemAttr = addAttrs.get(AttributeId.configuredMembers);
	    	if (configMemAttr != null) {
		    	Set<DistinguishedName> configMem = (Set)configMemAttr.getAttrValue();
		    	for (Iterator iterator = configMem.iterator(); iterator.hasNext();) {
					DistinguishedName ifDn = (DistinguishedName) iterator.next();
					validateDN(ifDn,dn,com.dorlavan.im.objects.router.Router.class,com.dorlavan.im.objects.router.EthTerminationPoint.class,AttributeId.interfaceId);
					String ifId = (String) ifDn.getRDNValue();
					// Interface ids must contain "/", for example "1/6/3"; an id such as "lag1" is
					// rejected.
					if(ifId.indexOf("/") < 0)
						throw new InvalidAttributeValueException("Invalid interface to add to lag", AttributeId.configuredMembers, ifId);
					
					RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
					document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
					document.getRpc().getInterface().addNewMember().setPhyInterface(ifId);
			        // Each member RPC carries the whole configMem set as its value, not only the
			        // member it adds.
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest (document), AttributeId.configuredMembers,  configMem);
					
				}
	    	}
    	}	
    	
    }
    
    /**
     * Mirrors addLagTPAttributes with the same validation, but wraps each member in a no element
     * to remove it from the LAG.
     */
    public void removeLagTPAttributes(String interfaceId, DistinguishedName dn, AttributeList removeAttrs) throws IMException
    {
    	
        	
        	if (removeAttrs != null) {
        	Attribute configMemAttr = removeAttrs.get(AttributeId.configuredMembers);
        	if (configMemAttr != null) {
            	Set<DistinguishedName> configMem = (Set)configMemAttr.getAttrValue();
            	for (Iterator iterator = configMem.iterator(); iterator.hasNext();) {
        			DistinguishedName ifDn = (DistinguishedName) iterator.next();
        			validateDN(ifDn,dn,com.dorlavan.im.objects.router.Router.class,com.dorlavan.im.objects.router.EthTerminationPoint.class,AttributeId.interfaceId);
        			String ifId = (String) ifDn.getRDNValue();
        			if(ifId.indexOf("/") < 0)
        				throw new InvalidAttributeValueException("Invalid interface to remove lag", AttributeId.configuredMembers, ifId);
        			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
                	document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
                	document.getRpc().getInterface().addNewNo().addNewMember().setPhyInterface(ifId);
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest (document), AttributeId.configuredMembers,  configMem);
        			
        		}
            	}
    	        
    		}    	
    	}
   
    
    
    /**
     * Sends a no interface RPC for the id taken from the DN and passes the DN to sendDelete.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();       
        AttributeList dnAttrList = nb.reverseDN(dn);
        String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	    document.addNewRpc().addNewNo().addNewInterface().setPhyInterface(interfaceId);
	    m_protocolAdapter.sendDelete(new SEMPProtocolRequest (document), dn);
            
    }
    
    /**
     * Without an interfaceId filter, the show request has no phyInterface and so covers all
     * interfaces; the reply is then narrowed to LAG interfaces. Each summary carries only
     * interfaceId, type, mode, macAddress and enabled, with no statistics or members. The DN of
     * each summary is formed under the request's managed object instance.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
    	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    	document.addNewRpc().addNewShow().addNewInterface();	
		String interfaceId = (String)getAttributeFromFilter(request,AttributeId.interfaceId);
		
		if (interfaceId != null)
        {
			document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		}
		
		com.dorlavan.semp.SEMPProtocolResponse response = m_protocolAdapter.sendGet (new SEMPProtocolRequest (document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		int ifLen = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray();
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = null;
		for (int ifIndex=0;ifIndex < ifLen; ifIndex++)
		{
			ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);
			// This is a substring test, so any phyInterface containing "lag" anywhere, such as
			// "1/6/lag", is kept.
			if (ifInfo.getPhyInterface().indexOf("lag") >= 0)
			{
				AttributeList tpAttrList = new AttributeList();
				tpAttrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
				tpAttrList.add(AttributeId.type, "lag");
				// An unset mode in the reply becomes the null marker rather than being left out.
				if(ifInfo.isSetMode()) {
					tpAttrList.add(AttributeId.mode, ifInfo.getMode());
				}
				else {
					tpAttrList.add(AttributeId.mode, NullAttributeValue.onlyInstance);
				}
				tpAttrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
				tpAttrList.add(AttributeId.enabled, ifInfo.getEnabled());
				
				DistinguishedName tpDN = nb.getDN (request.getManagedObjectInstance(), tpAttrList, Meta);
	            retList.add (new ManagedObjectDetails (nb, tpDN, tpAttrList));		
				
			}
	    }
		
		
    	
    }
    /**
     * Reads one LAG by the interface id in its DN. An empty reply throws
     * NoSuchObjectInstanceException, and only the first returned interface is used.
     */
    protected void getObject (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
	throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();		
		AttributeList dnAttrList = nb.reverseDN(dn);
	        
		String interfaceId = (String) dnAttrList.get (AttributeId.interfaceId).getAttrValue();
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		
		com.dorlavan.semp.SEMPProtocolResponse response = m_protocolAdapter.sendGet (new SEMPProtocolRequest (document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		AttributeList attrList = new AttributeList();
		
		if(replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray() == 0){
			throw new NoSuchObjectInstanceException ("Lag Termination Point doesn't exist", com.dorlavan.im.objects.router.LagTerminationPoint.class, dn);
		}		
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);
		// The DN attributes are copied in, so interfaceId comes from the DN rather than the reply.
		attrList.addAll(dnAttrList);
		attrList.add(AttributeId.type, "lag");
		if(ifInfo.isSetMode()) {
			attrList.add(AttributeId.mode, ifInfo.getMode());
		}
		else {
			attrList.add(AttributeId.mode, NullAttributeValue.onlyInstance);
		}
		attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
		attrList.add(AttributeId.enabled, ifInfo.getEnabled());
		attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
		attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
		attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
		attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
		// The member, primary and error attributes are first added with the null marker so each
		// has an entry even when the reply has no lag section. They are added again with real
		// values below when one exists.
		attrList.add(AttributeId.supportedByObjectList, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.configuredMembers, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.availableMembers, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.operationalMembers, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.primaryMember, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fragmentedIpPktsDropped, NullAttributeValue.onlyInstance);
		
		if(ifInfo.isSetLag()) {
			RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2.Lag lagInfo = ifInfo.getLag();
			//Configured members
			LinkedHashSet<DistinguishedName> configMembers = new LinkedHashSet<DistinguishedName>();
			if(lagInfo.getConfiguredMembers().getMemberArray().length > 0) {
				for(int i=0;i<lagInfo.getConfiguredMembers().getMemberArray().length;i++ )
				{
					 // The member id is built as fabric/slot/instance; for example, fabric 1, slot
					 // 6, instance 3 gives "1/6/3", the form addLagTPAttributes requires.
					 String ifId = lagInfo.getConfiguredMembers().getMemberArray(i).getFabric().intValue() + "/" + lagInfo.getConfiguredMembers().getMemberArray(i).getSlot().intValue() + "/" + lagInfo.getConfiguredMembers().getMemberArray(i).getInstance().intValue();
					 AttributeList dnAttr = new AttributeList();
					 dnAttr.add(AttributeId.interfaceId, ifId);
					 // Member DNs are created as EthTerminationPoint objects under dn.getParent(),
					 // the same parent as this LAG.
					 DistinguishedName ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
					 configMembers.add(ifDN);					
				}
			}
			attrList.add(AttributeId.configuredMembers, configMembers);
			//Available members
			LinkedHashSet<DistinguishedName> availMembers = new LinkedHashSet<DistinguishedName>();
			if(lagInfo.getAvailableMembers().getMemberArray().length > 0) {
				for(int i=0;i<lagInfo.getAvailableMembers().getMemberArray().length;i++ )
				{
					 String ifId = lagInfo.getAvailableMembers().getMemberArray(i).getFabric().intValue() + "/" + lagInfo.getAvailableMembers().getMemberArray(i).getSlot().intValue() + "/" + lagInfo.getAvailableMembers().getMemberArray(i).getInstance().intValue();
					 AttributeList dnAttr = new AttributeList();
					 dnAttr.add(AttributeId.interfaceId, ifId);
					 DistinguishedName ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
					 availMembers.add(ifDN);						
				}
			}
			attrList.add(AttributeId.availableMembers, availMembers);
			//Operational members
			LinkedHashSet<DistinguishedName> opMembers = new LinkedHashSet<DistinguishedName>();
			if(lagInfo.getOperationalMembers().getMemberArray().length > 0) {
				for(int i=0;i<lagInfo.getOperationalMembers().getMemberArray().length;i++ )
				{
					 String ifId = lagInfo.getOperationalMembers().getMemberArray(i).getFabric().intValue() + "/" + lagInfo.getOperationalMembers().getMemberArray(i).getSlot().intValue() + "/" + lagInfo.getOperationalMembers().getMemberArray(i).getInstance().intValue();
					 AttributeList dnAttr = new AttributeList();
					 dnAttr.add(AttributeId.interfaceId, ifId);
					 DistinguishedName ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
					 opMembers.add(ifDN);						
				}
			}
			attrList.add(AttributeId.operationalMembers, opMembers);
			//Primary member
			if(lagInfo.getPrimaryMember() != null && lagInfo.getPrimaryMember().isSetMember()) {
				 String ifId = lagInfo.getPrimaryMember().getMember().getFabric().intValue() + "/" + lagInfo.getPrimaryMember().getMember().getSlot().intValue() + "/" + lagInfo.getPrimaryMember().getMember().getInstance().intValue();
				 AttributeList dnAttr = new AttributeList();
				 dnAttr.add(AttributeId.interfaceId, ifId);
				 DistinguishedName ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
				 attrList.add(AttributeId.primaryMember, ifDN);							
			}
			//Errors
			attrList.add(AttributeId.fragmentedIpPktsDropped, lagInfo.getErrors().getFragmentedIpPacketsDropped());			
		}
		// Exactly one entry is appended, keyed by the requested DN.
		retList.add(new ManagedObjectDetails (nb, dn, attrList));			
	}
    
    
    
}
