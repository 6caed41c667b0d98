/*
 * Maps lag termination points of the managed-object model to and from SEMP RPC documents of the
 * d36m1 schema. Each operation builds a fresh RpcDocument from
 * IM_SEMPProtocolTRAdapterd36m1.newDocument(), fills in one request path, and hands it to the
 * inherited m_protocolAdapter as a create, set, delete or get. The device interface name is the
 * key throughout. Writes recover it from the object's distinguished name through
 * NameBinding.reverseDN. Reads turn reply interfaces and their member lists back into attribute
 * lists and member distinguished names. Member changes go through addLagTPAttributes and
 * removeLagTPAttributes, which send one set per member, and the set handler orders primary-member
 * changes around those calls.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.INTERFACEMODEPARAM;
import sempSchemaTrD36m1.LagMemberType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2.Lag;

/**
 * Concrete lag object for this schema version. It relies on newAttributeMetadata, validateDN,
 * createDN, getAttributeFromFilter and m_protocolAdapter from its superclasses, and adds
 * lag-specific handling of members, mode and actions.
 */
public class LagTerminationPoint extends TerminationPoint implements com.dorlavan.im.objects.router.LagTerminationPoint {
    
	/**
	 * Shared by every instance and returned by getMetadata. It is built once when the class
	 * initialises, so an exception inside InitializeMeta, including one from newDocument, surfaces
	 * as a class-initialisation error.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * The two values accepted for the mode attribute. They are registered as its facet list in
	 * InitializeMeta and are the strings expected by INTERFACEMODEPARAM.Enum.forString on create.
	 */
	private static final String LACP = "lacp";
	private static final String ACTIVE_BACKUP = "active-backup";

	/**
	 * Instances keep no lag state of their own; every request reads the interface name afresh from
	 * its DN, filter or reply.
	 */
	public LagTerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	/**
	 * Returns the class-wide metadata object itself, so any change made to it is seen by all
	 * instances.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	
	/**
	 * Extends the base termination-point metadata with the lag attributes, then registers the
	 * actions that performAction accepts. The numeric second argument of each newAttributeMetadata
	 * call is passed through as given. configuredMembers gets an empty LinkedHashSet as its third
	 * argument, and primaryMember gets NullAttributeValue.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(TerminationPoint.getBaseMeta());
		
		meta.add(newAttributeMetadata(AttributeId.lagTerminationPointId, 0));
		
		/*
		 * The schema type of the interfaceId attribute depends on the SEMP schema version
		 * supported by this adapter, so an XMLBeans document of that version is instantiated
		 * to obtain it.
		 */
		RpcDocument document = null;

		// Setting phyInterface creates the element, which xgetPhyInterface then returns so that
		// its schemaType can be read. The document is not used afterwards.
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewInterface().setPhyInterface("1/6/lag");
		SchemaType interfaceIdType = document.getRpc().getInterface().xgetPhyInterface().schemaType();
		meta.add(newAttributeMetadata(AttributeId.interfaceId, 3, interfaceIdType));
	
		 /* Create a metadata about a facets parameter list */
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.mode, 3);
		String[] modeValues = {LACP, ACTIVE_BACKUP};       
		// The allowed mode strings go into the facet metadata at index 0 of the mode attribute.
		attrMeta.getFacetMetadata().add(0, modeValues);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.macAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.enabled, 2));
		meta.add(newAttributeMetadata(AttributeId.rxPkts, 2));
		meta.add(newAttributeMetadata(AttributeId.rxBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.txPkts, 2));
		meta.add(newAttributeMetadata(AttributeId.txBytes, 2));
		// An insertion-ordered empty set, the same collection type the get paths build for member
		// lists.
		meta.add(newAttributeMetadata(AttributeId.configuredMembers, 27, new LinkedHashSet()));
		meta.add(newAttributeMetadata(
				AttributeId.primaryMember, 
				71, NullAttributeValue.onlyInstance));
		meta.add(newAttributeMetadata(AttributeId.availableMembers, 2));
		meta.add(newAttributeMetadata(AttributeId.operationalMembers, 2));
		meta.add(newAttributeMetadata(AttributeId.fragmentedIpPktsDropped, 2));

		// These names must match the strings compared in performAction. A name registered here but
		// not handled there would reach the UnsupportedOperationException branch.
		ActionMetadata actionMeta = new ActionMetadata("shutdown");
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("noShutdown");
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("switchActive");
		meta.add(actionMeta);
	
		return meta;
	}
	
	/**
	 * Dispatches on the action name. Each known action recovers the lag's interface name by
	 * reversing its DN with the name binding. It then builds one RPC on that interface and sends
	 * it as a set, together with an attribute id and value. Unknown names throw
	 * UnsupportedOperationException.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
        
		if (action.getName().equals("shutdown")) {
		    RpcDocument document;
		    DistinguishedName dn = action.getManagedObjectInstance();		    
			AttributeList dnAttrList = nb.reverseDN(dn);
			String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getInterface().addNewShutdown();
			// The set carries enabled with the value no alongside the shutdown request.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "no");
		}
		else if (action.getName().equals("noShutdown")) {
		    RpcDocument document;
            DistinguishedName dn = action.getManagedObjectInstance();                   

            AttributeList dnAttrList = nb.reverseDN(dn);
            String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
            // No-shutdown nests shutdown under a no element. The same negation pattern is used for
            // primary-member removal, member removal and delete.
            document.getRpc().getInterface().addNewNo().addNewShutdown();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "yes");
        }
        else if (action.getName().equals("switchActive")) {
            RpcDocument document;
            DistinguishedName dn = action.getManagedObjectInstance();                   

            AttributeList dnAttrList = nb.reverseDN(dn);
            String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // Unlike the other two actions, switchActive sits under the admin element rather than
            // directly under rpc, so both the build and the getter chain go through getAdmin.
            document.addNewRpc().addNewAdmin().addNewInterface().setPhyInterface(interfaceId);
            document.getRpc().getAdmin().getInterface().addNewSwitchActive();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "yes");
        } else {
            throw new UnsupportedOperationException("Action "+action.getName()+" not supported on this object");
        }
        // Reached only after one of the three known actions has been sent.
        return null;
    }

	/**
	 * Creates the lag interface. For create-set requests the supplied
	 * members and primary member are then set with separate requests.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		AttributeList attrList = request.getAttributeList();
		// The DN is derived from the superior object and the request attributes before anything is
		// sent, so an exception from nb.getDN stops the create before the device is contacted.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), attrList, Meta);
		
		// interfaceId and mode are dereferenced without a null check, so a create request must
		// carry both.
		String interfaceId = (String) (attrList.get(AttributeId.interfaceId).getAttrValue());
		String mode = (String) (attrList.get(AttributeId.mode).getAttrValue());
		
		RpcDocument document;
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewCreate().addNewInterface().setPhyInterface(interfaceId);
		// mode is converted by Enum.forString, so it is expected to be one of the facet values
		// from InitializeMeta: lacp or active-backup.
		document.getRpc().getCreate().getInterface().setMode(INTERFACEMODEPARAM.Enum.forString(mode));
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // In the case where this is a CreateSet Request a set operation on the supplied attributes is performed			
		if (request instanceof IMCreateSetRequest) {
			// Members are added first, with dn as the lag's own name for validation. The primary
			// member is set afterwards, so it can refer to a member added in this same request.
			addLagTPAttributes(interfaceId, dn, attrList);

			Attribute primaryMemAttr = attrList.get(AttributeId.primaryMember);
            // A NullAttributeValue primary member means none was chosen, so no primary-member
            // request is sent on create.
            if (primaryMemAttr != null && 
                    !(primaryMemAttr.getAttrValue() instanceof NullAttributeValue)) {
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
                
                DistinguishedName primaryMemDn = 
                        (DistinguishedName)primaryMemAttr.getAttrValue();
                        // Only the RDN value of the member's DN is written into primaryMember. For
                        // example, a DN whose RDN value is 1/2/3 sends 1/2/3.
                        document.getRpc().getInterface().addNewPrimaryMember().setPhyInterface((String) primaryMemDn.getRDNValue());
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                AttributeId.primaryMember, 
                                primaryMemAttr.getAttrValue());
            }
        }
		return dn;
	}
	
	/**
	 * Handles set requests for the configuredMembers and primaryMember attributes.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		// The target lag is identified only through the DN of the managed object, not through the
		// modification list.
		DistinguishedName dn = request.getManagedObjectInstance();		    
		AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();

        // Only the replace list is consulted for primaryMember. configuredMembers changes arrive
        // through the add-to-set and remove-from-set lists instead.
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        RpcDocument document;

        // A null primary member removes the current one before the members change
        Attribute primaryMemAttr = replaceAttrs.get(AttributeId.primaryMember);
        if (primaryMemAttr != null &&  
                primaryMemAttr.getAttrValue() instanceof NullAttributeValue) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
            document.getRpc().getInterface().addNewNo().addNewPrimaryMember();
            // An empty string is passed as the value accompanying the primary-member removal.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.primaryMember, "");
        }

		AttributeList addAttrs = null;
		AttributeList removeAttrs = null;

		addAttrs = request.getModificationList().getAddToSetAttributes();
        removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
        // Removals run before additions, so a request that swaps one member for another sends its
        // no member requests first. Either list may be null, which both helpers treat as nothing
        // to do.
        removeLagTPAttributes(interfaceId, dn, removeAttrs);
		addLagTPAttributes(interfaceId, dn, addAttrs);

		// A non-null new primary is set last, after the additions, so a member added by this
		// request is already part of the lag when it is named primary.
		if (primaryMemAttr != null && 
		        !(primaryMemAttr.getAttrValue() instanceof NullAttributeValue)) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
            
            DistinguishedName primaryMemDn = 
                    (DistinguishedName)primaryMemAttr.getAttrValue();
            document.getRpc().getInterface().addNewPrimaryMember().setPhyInterface((String) primaryMemDn.getRDNValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.primaryMember, 
                    primaryMemAttr.getAttrValue());
        }
	}	

    /**
     * Sends one member request per DN in the configuredMembers attribute of addAttrs, each on the
     * lag named by interfaceId. A null list, or one without configuredMembers, sends nothing. Each
     * member is first checked with validateDN against the lag's DN, then must contain a slash. The
     * loop stops at the first failing member, and members earlier in the set have already been
     * sent.
     */
    public void addLagTPAttributes(String interfaceId, DistinguishedName dn, AttributeList addAttrs) throws IMException {
        RpcDocument document;
        if (addAttrs != null) {
            Attribute configMemAttr = addAttrs.get(AttributeId.configuredMembers);
            if (configMemAttr != null) {
                Set<DistinguishedName> configMem = (Set<DistinguishedName>) configMemAttr.getAttrValue();
                DistinguishedName ifDn;
                String ifId;
                for (Iterator<DistinguishedName> it = configMem.iterator(); it.hasNext();) {
                    ifDn = it.next();
                    ifId = (String)ifDn.getRDNValue();
                    
                    // A member name containing lag is validated as a LagTerminationPoint, any
                    // other as an EthTerminationPoint. For example, 1/6/lag takes the lag branch
                    // and 1/2/3 the other one.
                    if (ifId.indexOf("lag") < 0) {
                        validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, 
                                com.dorlavan.im.objects.router.EthTerminationPoint.class, 
                                AttributeId.interfaceId);
                    }
                    else {
                        validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, 
                                com.dorlavan.im.objects.router.LagTerminationPoint.class, 
                                AttributeId.interfaceId);
                    }
                    
                    // A name without a slash, such as lag7, throws InvalidAttributeValueException
                    // here, but only after validateDN has already run on it.
                    if (ifId.indexOf ("/") < 0) {
                        throw new InvalidAttributeValueException("Invalid interface to add to lag", 
                                AttributeId.configuredMembers, ifId);
                    }
                
                    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                    document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
                    document.getRpc().getInterface().addNewMember().setPhyInterface(ifId);
                    // The whole member set, not the single member, is passed with
                    // configuredMembers on every request in the loop.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                            AttributeId.configuredMembers, 
                            configMem);
                }
            }
        }
    }

    /**
     * Counterpart of addLagTPAttributes for removeAttrs. It applies the same validation and slash
     * rule, but each request wraps the member in a no element to remove it from the lag. A null or
     * missing list sends nothing, and a failing member stops the loop after the earlier removals
     * were sent.
     */
    public void removeLagTPAttributes(String interfaceId, DistinguishedName dn, AttributeList removeAttrs) throws IMException {
        RpcDocument document;
        if (removeAttrs != null) {
            Attribute configMemAttr = removeAttrs.get(AttributeId.configuredMembers);
            if (configMemAttr != null) {
                Set<DistinguishedName> configMem = (Set<DistinguishedName>) configMemAttr.getAttrValue();
                DistinguishedName ifDn;
                String ifId;
                for (Iterator<DistinguishedName> it = configMem.iterator(); it.hasNext();) {
                    ifDn = it.next();
                    ifId = (String)ifDn.getRDNValue();
                    
                    if (ifId.indexOf("lag") < 0) {
                        validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, 
                                com.dorlavan.im.objects.router.EthTerminationPoint.class, 
                                AttributeId.interfaceId);
                    }
                    else {
                        validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, 
                                com.dorlavan.im.objects.router.LagTerminationPoint.class, 
                                AttributeId.interfaceId);
                    }
                    
                    if (ifId.indexOf ("/") < 0) {
                        throw new InvalidAttributeValueException("Invalid interface to remove lag", 
                                AttributeId.configuredMembers, ifId);
                    }
                
                    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                    document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
                    document.getRpc().getInterface().addNewNo().addNewMember().setPhyInterface(ifId);
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                            AttributeId.configuredMembers, 
                            configMem);
                }
            }
        }
    }
				
	/**
	 * Deletes the lag by sending a negated interface element for the name recovered from the DN.
	 * The DN itself is passed to sendDelete along with the request.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {	
		RpcDocument document;
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewNo().addNewInterface().setPhyInterface(interfaceId);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);   
	}
	
	/**
	 * Lists lag interfaces, optionally narrowed to one interface name taken from the request
	 * filter. The reply is walked entry by entry, and entries whose name lacks lag are skipped.
	 * Each remaining entry becomes a ManagedObjectDetails. Its DN is built by nb.getDN, with the
	 * request's managed object instance as parent, from the collected attributes.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
										throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		
		// When no interface name is found in the filter (null), phyInterface is left unset and the
		// reply may list several interfaces.
		String interfaceId = (String)getAttributeFromFilter(request, AttributeId.interfaceId);
		
		if (interfaceId != null) {
			document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		}
	
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument= (RpcReplyDocument)response.getDocument();	
		// The interface count from the reply bounds the loop, which reads each entry by index
		// through the same chain of getters.
		int ifLen = replyDocument.getRpcReply()
        .getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray();
        Interface2 ifInfo=null;
        for(int ifIndex = 0; ifIndex < ifLen ; ifIndex++){
            ifInfo = replyDocument.getRpcReply()
                    .getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);
            // The test is a substring check, so any interface whose name contains lag anywhere,
            // such as 1/6/lag, is reported.
            if (ifInfo.getPhyInterface().indexOf("lag") < 0) {
        		continue;
        	}
		
		    AttributeList attrList = new AttributeList();
		    // interfaceId comes from the reply here, because a summary entry has no DN until
		    // nb.getDN builds one at the end of the loop body.
		    attrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
		    attrList.add(AttributeId.type, "lag");
		    attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
		    attrList.add(AttributeId.enabled, ifInfo.getEnabled());
		    // Statistics come from the stats element. getStats is called without a presence check,
		    // so the reply is expected to include it.
		    attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
		    attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
		    attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
		    attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
		    // A missing mode element becomes NullAttributeValue rather than being left out, so
		    // mode is always present in the list.
		    if (ifInfo.isSetMode()) {
	            attrList.add(AttributeId.mode, ifInfo.getMode());
		    }
		    else {
                attrList.add(AttributeId.mode, NullAttributeValue.onlyInstance);
		    }
		    
            // Member-related attributes are first set to NullAttributeValue, so an entry without a
            // lag element still reports them. When the lag element is present, the same ids are
            // added again below with values from the reply.
            attrList.add(AttributeId.configuredMembers, NullAttributeValue.onlyInstance);
		    attrList.add(AttributeId.availableMembers, NullAttributeValue.onlyInstance);
		    attrList.add(AttributeId.operationalMembers, NullAttributeValue.onlyInstance);
		    attrList.add(AttributeId.primaryMember, NullAttributeValue.onlyInstance);
		    attrList.add(AttributeId.fragmentedIpPktsDropped, NullAttributeValue.onlyInstance);
		    if (ifInfo.isSetLag()) {
	            Lag lagInfo = ifInfo.getLag();
	            // LinkedHashSet keeps members in reply order and drops duplicate DNs.
	            LinkedHashSet<DistinguishedName> configMembers = new LinkedHashSet<DistinguishedName>();
	            // Once the lag element exists, its configuredMembers element is read without a
	            // presence check. A count of zero skips the loop and leaves the set empty.
	            int num = lagInfo.getConfiguredMembers().sizeOfMemberArray();
	            if (num > 0) {
	                for (int i1 = 0; i1 < num; i1++) {
	                    String ifId = null;

	                    // Find the interface ID and create a distinguished name for it
	                    LagMemberType memberInfo = lagInfo.getConfiguredMembers().getMemberArray(i1);
	                    // A member is named by interfaceId when the reply provides one. Otherwise
	                    // the name is composed as fabric/slot/instance; for example, fabric 1,
	                    // slot 2 and instance 3 give 1/2/3.
	                    if (memberInfo.isSetInterfaceId()) {
	                        ifId = memberInfo.getInterfaceId();
	                    } 
	                    else {
	                        ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() 
			                        + "/" + memberInfo.getInstance().intValue();
	                    }

	                    AttributeList dnAttr = new AttributeList();
	                    dnAttr.add(AttributeId.interfaceId, ifId);

	                    DistinguishedName ifDN = null;
	                    // Members are named under the request's managed object instance. A name
	                    // containing lag chooses the LagTerminationPoint class, and any other name
	                    // chooses EthTerminationPoint.
	                    if (ifId.indexOf("lag") < 0) {
	                        ifDN = createDN(
                                    request.getManagedObjectInstance(),
                                    com.dorlavan.im.objects.router.EthTerminationPoint.class,
                                    dnAttr);
	                    }
	                    else {
	                        ifDN = createDN(
                                    request.getManagedObjectInstance(),
                                    com.dorlavan.im.objects.router.LagTerminationPoint.class,
                                    dnAttr);
	                    }
	                    configMembers.add(ifDN);
	                }
	            }   
	            // Added even when empty, so a lag with no configured members reports an empty set
	            // rather than NullAttributeValue.
	            attrList.add(AttributeId.configuredMembers, configMembers);
	            
	            // Available members follow the same naming steps as configured ones, read from
	            // their own reply element.
	            LinkedHashSet<DistinguishedName> availMembers = new LinkedHashSet<DistinguishedName>();
	            num = lagInfo.getAvailableMembers().sizeOfMemberArray();
	            if (num > 0) {
	                for (int i1 = 0; i1 < num; i1++) {
	                    String ifId = null;

	                    // Find the interface ID and create a distinguished name for it
	                    LagMemberType memberInfo = lagInfo.getAvailableMembers().getMemberArray(i1);
	                    if (memberInfo.isSetInterfaceId()) {
	                        ifId = memberInfo.getInterfaceId();
	                    } 
	                    else {
	                        ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() 
			                        + "/" + memberInfo.getInstance().intValue();
	                    }

	                    AttributeList dnAttr = new AttributeList();
	                    dnAttr.add(AttributeId.interfaceId, ifId);

	                    DistinguishedName ifDN = null;
	                    if (ifId.indexOf("lag") < 0) {
	                        ifDN = createDN(
                                    request.getManagedObjectInstance(),
                                    com.dorlavan.im.objects.router.EthTerminationPoint.class,
                                    dnAttr);
	                    }
	                    else {
	                        ifDN = createDN(
                                    request.getManagedObjectInstance(),
                                    com.dorlavan.im.objects.router.LagTerminationPoint.class,
                                    dnAttr);
	                    }
	                    availMembers.add(ifDN);
	                }
	            }
	            attrList.add(AttributeId.availableMembers, availMembers);
	            
	            // Get operational lag members
	            LinkedHashSet<DistinguishedName> opMembers = new LinkedHashSet<DistinguishedName>();
	            num = lagInfo.getOperationalMembers().sizeOfMemberArray();
	            if (num > 0) {
	                for (int i1 = 0; i1 < num; i1++) {
	                    String ifId = null;

	                    // Find the interface ID and create a distinguished name for it                 
	                    LagMemberType memberInfo = lagInfo.getOperationalMembers().getMemberArray(i1);
	                    if (memberInfo.isSetInterfaceId()) {
	                        ifId = memberInfo.getInterfaceId();
	                    } 
	                    else {
	                        ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() 
			                        + "/" + memberInfo.getInstance().intValue();
	                    }

	                    AttributeList dnAttr = new AttributeList();
	                    dnAttr.add(AttributeId.interfaceId, ifId);

	                    DistinguishedName ifDN = null;
	                    if (ifId.indexOf("lag") < 0) {
	                        ifDN = createDN(
                                    request.getManagedObjectInstance(),
                                    com.dorlavan.im.objects.router.EthTerminationPoint.class,
                                    dnAttr);
	                    }
	                    else {
	                        ifDN = createDN(
                                    request.getManagedObjectInstance(),
                                    com.dorlavan.im.objects.router.LagTerminationPoint.class,
                                    dnAttr);
	                    }
	                    opMembers.add(ifDN);
	                }
	            }
	            attrList.add(AttributeId.operationalMembers, opMembers);
	            
	       
	            // The primary member stays NullAttributeValue unless the reply has a primaryMember
	            // element with a member inside it. The name is then built the same way as for the
	            // member lists.
	            if (lagInfo.getPrimaryMember() != null && lagInfo.getPrimaryMember().isSetMember()) {
	                String ifId = null;
	                if (lagInfo.getPrimaryMember().getMember().isSetInterfaceId()) {
	                    ifId = lagInfo.getPrimaryMember().getMember().getInterfaceId();
	                }
	                else {
	                    ifId = lagInfo.getPrimaryMember().getMember().getFabric().intValue() + "/" 
	                                + lagInfo.getPrimaryMember().getMember().getSlot().intValue() 
	                                + "/" + lagInfo.getPrimaryMember().getMember().getInstance().intValue();
	                }
	                AttributeList dnAttr = new AttributeList();
                    dnAttr.add(AttributeId.interfaceId, ifId);

                    DistinguishedName ifDN = null;
                    if (ifId.indexOf("lag") < 0) {
                        ifDN = createDN(
                                request.getManagedObjectInstance(),
                                com.dorlavan.im.objects.router.EthTerminationPoint.class,
                                dnAttr);
                    }
                    else {
                        ifDN = createDN(
                                request.getManagedObjectInstance(),
                                com.dorlavan.im.objects.router.LagTerminationPoint.class,
                                dnAttr);
                    }
                    attrList.add(AttributeId.primaryMember, ifDN);
	            }
	            // Read from the errors element of the lag block, so this value replaces
	            // NullAttributeValue only when the reply has a lag element.
	            attrList.add(AttributeId.fragmentedIpPktsDropped, lagInfo.getErrors().getFragmentedIpPacketsDropped());
		    }
		
	        // The DN is computed from the gathered attributes with the request's managed object
	        // instance as parent, so every summary in retList shares that parent.
	        DistinguishedName tpDN = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
	        retList.add(new ManagedObjectDetails(nb, tpDN, attrList));
        }
    }
	
	/**
	 * Reads one lag by its DN. The interface name is recovered from the DN and a show request for
	 * that name is sent. An empty interface list in the reply raises
	 * NoSuchObjectInstanceException. Only the first returned interface is used, and the returned
	 * DN is the request's own.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
	    RpcDocument document;
	    DistinguishedName dn = request.getManagedObjectInstance();		    
		AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
		
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument= (RpcReplyDocument)response.getDocument();	
		
		AttributeList attrList = new AttributeList();

        if (replyDocument.getRpcReply()
                .getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray() == 0) {
            throw new NoSuchObjectInstanceException("Lag Termination Point doesn't exist",
                    com.dorlavan.im.objects.router.LagTerminationPoint.class, dn);
        }
        
        // The show request names a single interface, so index 0 is taken as the answer without
        // checking its name.
        Interface2 ifInfo = replyDocument.getRpcReply()
                .getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);
        
        // DN attributes seed the list, so interfaceId here is the value from the DN rather than
        // the reply.
        attrList.addAll(dnAttrList);
        attrList.add(AttributeId.type, "lag");
        if (ifInfo.isSetMode()) {
            attrList.add(AttributeId.mode, ifInfo.getMode());
        }
        else {
            attrList.add(AttributeId.mode, NullAttributeValue.onlyInstance);
        }
        attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
        attrList.add(AttributeId.enabled, ifInfo.getEnabled());

        // Get statistics for the lag interface
        attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
        attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
        attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
        attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());

        // supportedByObjectList is added only on this path, always as NullAttributeValue;
        // getObjectSummaries does not add it.
        attrList.add(AttributeId.supportedByObjectList, NullAttributeValue.onlyInstance);      // Default
        
        attrList.add(AttributeId.configuredMembers, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.availableMembers, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.operationalMembers, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.primaryMember, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.fragmentedIpPktsDropped, NullAttributeValue.onlyInstance);

        if (ifInfo.isSetLag()) {
            Lag lagInfo = ifInfo.getLag();

            // Get configured lag members
            LinkedHashSet<DistinguishedName> configMembers = new LinkedHashSet<DistinguishedName>();
            int num = lagInfo.getConfiguredMembers().sizeOfMemberArray();
            if (num > 0) {
                for (int i1 = 0; i1 < num; i1++) {
                    String ifId = null;

                    // Find the interface ID and create a distinguished name for it
                    LagMemberType memberInfo = lagInfo.getConfiguredMembers().getMemberArray(i1);
                    if (memberInfo.isSetInterfaceId()) {
                        ifId = memberInfo.getInterfaceId();
                    } 
                    else {
                        ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() 
    					        + "/" + memberInfo.getInstance().intValue();
                    }

                    AttributeList dnAttr = new AttributeList();
                    dnAttr.add(AttributeId.interfaceId, ifId);

                    DistinguishedName ifDN = null;
                    if (ifId.indexOf("lag") < 0) {
                        // Member DNs are built under the parent of this lag's DN, so members and
                        // the lag share one parent. getObjectSummaries uses the request's managed
                        // object instance in that role.
                        ifDN = createDN(
                                dn.getParent(),
                                com.dorlavan.im.objects.router.EthTerminationPoint.class,
                                dnAttr);
                    }
                    else {
                        ifDN = createDN(
                                dn.getParent(),
                                com.dorlavan.im.objects.router.LagTerminationPoint.class,
                                dnAttr);
                    }
                    configMembers.add(ifDN);
                }
            }
            attrList.add(AttributeId.configuredMembers, configMembers);
        
            // get available lag members
            LinkedHashSet<DistinguishedName> availMembers = new LinkedHashSet<DistinguishedName>();
            // The available and operational lists repeat the configured-member steps on their own
            // reply elements, and both are added even when empty.
            num = lagInfo.getAvailableMembers().sizeOfMemberArray();
            if (num > 0) {
                for (int i1 = 0; i1 < num; i1++) {
                    String ifId = null;

                    // Find the interface ID and create a distinguished name for it
                    LagMemberType memberInfo = lagInfo.getAvailableMembers().getMemberArray(i1);
                    if (memberInfo.isSetInterfaceId()) {
                        ifId = memberInfo.getInterfaceId();
                    } 
                    else {
                        ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() 
    					        + "/" + memberInfo.getInstance().intValue();
                    }

                    AttributeList dnAttr = new AttributeList();
                    dnAttr.add(AttributeId.interfaceId, ifId);

                    DistinguishedName ifDN = null;
                    if (ifId.indexOf("lag") < 0) {
                        ifDN = createDN(
                                dn.getParent(),
                                com.dorlavan.im.objects.router.EthTerminationPoint.class,
                                dnAttr);
                    }
                    else {
                        ifDN = createDN(
                                dn.getParent(),
                                com.dorlavan.im.objects.router.LagTerminationPoint.class,
                                dnAttr);
                    }
                    availMembers.add(ifDN);
                }
            }
            attrList.add(AttributeId.availableMembers, availMembers);
        
            // Get operational lag members
            LinkedHashSet<DistinguishedName> opMembers = new LinkedHashSet<DistinguishedName>();
            num = lagInfo.getOperationalMembers().sizeOfMemberArray();
            if (num > 0) {
                for (int i1 = 0; i1 < num; i1++) {
                    String ifId = null;

                    // Find the interface ID and create a distinguished name for it                 
                    LagMemberType memberInfo = lagInfo.getOperationalMembers().getMemberArray(i1);
                    if (memberInfo.isSetInterfaceId()) {
                        ifId = memberInfo.getInterfaceId();
                    } 
                    else {
                        ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() 
    					        + "/" + memberInfo.getInstance().intValue();
                    }

                    AttributeList dnAttr = new AttributeList();
                    dnAttr.add(AttributeId.interfaceId, ifId);

                    DistinguishedName ifDN = null;
                    if (ifId.indexOf("lag") < 0) {
                        ifDN = createDN(
                                dn.getParent(),
                                com.dorlavan.im.objects.router.EthTerminationPoint.class,
                                dnAttr);
                    }
                    else {
                        ifDN = createDN(
                                dn.getParent(),
                                com.dorlavan.im.objects.router.LagTerminationPoint.class,
                                dnAttr);
                    }
                    opMembers.add(ifDN);
                }
            }
            attrList.add(AttributeId.operationalMembers, opMembers);
            
            // Same primary-member rule as in getObjectSummaries: it is left as NullAttributeValue
            // unless the reply carries a member.
            if (lagInfo.getPrimaryMember() != null && lagInfo.getPrimaryMember().isSetMember()) {
                String ifId = null;
                if (lagInfo.getPrimaryMember().getMember().isSetInterfaceId()) {
                    ifId = lagInfo.getPrimaryMember().getMember().getInterfaceId();
                }
                else {
                    ifId = lagInfo.getPrimaryMember().getMember().getFabric().intValue() + "/" 
                                + lagInfo.getPrimaryMember().getMember().getSlot().intValue() 
                                + "/" + lagInfo.getPrimaryMember().getMember().getInstance().intValue();
                }
                AttributeList dnAttr = new AttributeList();
                dnAttr.add(AttributeId.interfaceId, ifId);

                DistinguishedName ifDN = null;
                if (ifId.indexOf("lag") < 0) {
                    ifDN = createDN(
                            dn.getParent(),
                            com.dorlavan.im.objects.router.EthTerminationPoint.class,
                            dnAttr);
                }
                else {
                    ifDN = createDN(
                            dn.getParent(),
                            com.dorlavan.im.objects.router.LagTerminationPoint.class,
                            dnAttr);
                }
                attrList.add(AttributeId.primaryMember, ifDN);
            }
            attrList.add(AttributeId.fragmentedIpPktsDropped, lagInfo.getErrors().getFragmentedIpPacketsDropped());
            
        }
        // The request's own dn is returned, not one rebuilt from the attributes as in
        // getObjectSummaries.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
