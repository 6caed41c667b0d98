/*
 * Maps a link-aggregation (LAG) termination point onto SEMP RPC documents built with the
 * sempSchemaTrD36vmr schema classes. Every operation names the LAG by its phy-interface string. On
 * create that string comes from the request attributes; everywhere else it comes from
 * NameBinding.reverseDN of the object's DN. Each operation builds a new RpcDocument and hands it
 * to one of m_protocolAdapter's send methods. The static Meta object describes the attributes and
 * actions, and is reused by getMetadata and by the nb.getDN calls. A set request runs in a fixed
 * order: clear the primary, remove members, add members, set a new primary, while the two read
 * paths turn a show-interface reply into AttributeLists with members as DNs.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.INTERFACEMODEPARAM;
import sempSchemaTrD36vmr.LagMemberType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * LAG termination point mapped onto SEMP interface RPCs. Every operation builds a fresh
 * RpcDocument, and the interface ID always travels as the phy-interface string.
 */
public class LagTerminationPoint extends TerminationPoint implements com.dorlavan.im.objects.router.LagTerminationPoint {
	
	/**
	 * Built once during class initialization. InitializeMeta reads LACP and ACTIVE_BACKUP before
	 * they are declared, which works only because they are compile-time String constants and get
	 * inlined. If they became computed values, they would still be null when this runs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	/**
	 * Used only as the two allowed mode values in InitializeMeta; on create the chosen value is
	 * turned back into a schema enum.
	 */
	private static final String LACP = "lacp";
	private static final String ACTIVE_BACKUP = "active-backup";
		
	/**
	 * Extends the base TerminationPoint metadata. The three action names added here must match the
	 * names dispatched in performAction, or the action is listed but rejected.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(TerminationPoint.getBaseMeta());
		
		meta.add(newAttributeMetadata(AttributeId.lagTerminationPointId, 0));
		
		RpcDocument document = null; 
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The value only serves to create the phy-interface element so its schema type can be read
		// below. The document itself is discarded.
		document.addNewRpc().addNewInterface().setPhyInterface("1/6/lag");
		// xgetPhyInterface returns the XmlBeans typed value rather than the String, and that typed
		// value is what exposes schemaType().
		SchemaType interfaceIdType =  document.getRpc().getInterface().xgetPhyInterface().schemaType();
		// Ties interfaceId to the schema type of phy-interface, so values are checked against the
		// same type used in every request.
		meta.add((newAttributeMetadata(AttributeId.interfaceId, 3, interfaceIdType)));
		
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.mode, 3);
		// These strings are passed to INTERFACEMODEPARAM.Enum.forString at create time, so they
		// must stay identical to the schema enumeration.
		String[] modeValues = {LACP, ACTIVE_BACKUP};
		attrMeta.getFacetMetadata().add(0, modeValues);
		meta.add(attrMeta);
		
		// These attributes, the four counters and availableMembers, operationalMembers and
		// fragmentedIpPktsDropped below are filled by getObject and getObjectSummaries from the
		// show reply.
		meta.add(newAttributeMetadata(AttributeId.macAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.enabled, 2));
		meta.add(newAttributeMetadata(AttributeId.rxPkts, 2));
		meta.add(newAttributeMetadata(AttributeId.rxBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.txPkts, 2));
		meta.add(newAttributeMetadata(AttributeId.txBytes, 2));
		// Insertion-ordered set, so members keep the order in which they were given.
		meta.add(newAttributeMetadata(AttributeId.configuredMembers, 27, new LinkedHashSet<DistinguishedName>()));
		// The null value means no primary. A set request that replaces primaryMember with this
		// value clears it on the device.
		meta.add(newAttributeMetadata(AttributeId.primaryMember, 71, NullAttributeValue.onlyInstance));
		meta.add(newAttributeMetadata(AttributeId.availableMembers, 2));
		meta.add(newAttributeMetadata(AttributeId.operationalMembers, 2));
		meta.add(newAttributeMetadata(AttributeId.fragmentedIpPktsDropped, 2));
		
        // performAction compares action names with String.equals, so case and spelling must match
        // exactly.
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

	@Override
	public ManagedObjectMetadata getMetadata() {
		// Every instance returns the single static Meta built at class initialization, the same
		// object passed to nb.getDN in create and in getObjectSummaries.
		return Meta;
	}

	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
        // Each branch finds the interface ID the same way: reverseDN maps the action's DN back to
        // its naming attributes, and their interfaceId entry must be present, because its value is
        // read without a null check and cast to String. The three branches differ only in the RPC
        // element they add and in the value passed with sendSet.
        if (action.getName().equals("shutdown")) {
	        	DistinguishedName dn = action.getManagedObjectInstance(); 
                AttributeList dnAttrList = nb.reverseDN(dn);
				String interfaceId = (String) (dnAttrList.get(AttributeId.interfaceId)).getAttrValue();
				RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
				// The shutdown element is a child of the same interface element that carries
				// phy-interface, so the command applies to that one interface.
				document.getRpc().getInterface().addNewShutdown();
				// The attribute value passed with the request is recorded as "no", the opposite of
				// the noShutdown branch.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "no");		
        } 
        else if (action.getName().equals("noShutdown")) {
        	DistinguishedName dn = action.getManagedObjectInstance(); 
            AttributeList dnAttrList = nb.reverseDN(dn);
			String interfaceId = (String) (dnAttrList.get(AttributeId.interfaceId)).getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			// Wrapping shutdown in the no element turns the same command into its negation;
			// delete, member removal and primary clearing use the same no pattern.
			document.getRpc().getInterface().addNewNo().addNewShutdown();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "yes");		
        }
        else if (action.getName().equals("switchActive")) {
        	DistinguishedName dn = action.getManagedObjectInstance(); 
            AttributeList dnAttrList = nb.reverseDN(dn);
			String interfaceId = (String) (dnAttrList.get(AttributeId.interfaceId)).getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			// switch-active sits under the admin branch, unlike shutdown, which is under the
			// interface configuration branch.
			document.addNewRpc().addNewAdmin().addNewInterface().setPhyInterface(interfaceId);
			// The phy-interface here is set on the interface element under admin, so the rpc's own
			// interface element stays unset in this branch.
			document.getRpc().getAdmin().getInterface().addNewSwitchActive(); 
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enabled, "yes");		
        }
        else {
               // An unknown name throws the unchecked UnsupportedOperationException, not an
               // IMException, so a caller that handles only IMException does not catch it.
               throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
        }
 
		// Each supported action returns null once its single sendSet call returns.
		return null;
	}

	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		AttributeList attrList = request.getAttributeList();
		// The DN comes from the superior instance, the request attributes and Meta before anything
		// is sent, so it does not depend on the device reply and is returned unchanged at the end.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), attrList, Meta);
		String interfaceId = (String) attrList.get(AttributeId.interfaceId).getAttrValue();
		// Both interfaceId and mode are read with direct casts, so each must be present in the
		// create list with a String value.
		String mode = (String) attrList.get(AttributeId.mode).getAttrValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The create RPC holds only the phy-interface and the mode; members and the primary go out
		// in separate set RPCs further down.
		document.addNewRpc().addNewCreate().addNewInterface().setPhyInterface(interfaceId);
		// mode must be one of the two facet values declared in the metadata.
		document.getRpc().getCreate().getInterface().setMode(INTERFACEMODEPARAM.Enum.forString(mode));
		
		// The create is sent before any member. Nothing in this method undoes it if a later member
		// or primary send fails, so a failed create-and-set can leave the LAG created with only
		// some of its members.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
        // A plain IMCreateRequest stops after the create. Only an IMCreateSetRequest goes on to
        // apply configuredMembers and primaryMember from the same attribute list, with the new
        // LAG's DN passed to addLagTPAttributes for the member checks.
        if (request instanceof IMCreateSetRequest) {
            addLagTPAttributes(interfaceId, dn, attrList);
                     
            // Kept after addLagTPAttributes, so the primary is set once the member list has been
            // sent. A NullAttributeValue primary is ignored on create.
            Attribute primaryMemAttr = attrList.get(AttributeId.primaryMember);
            if (primaryMemAttr != null && !(primaryMemAttr.getAttrValue() instanceof NullAttributeValue))
            {
            		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            		document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
            		DistinguishedName primaryMemDn = (DistinguishedName)primaryMemAttr.getAttrValue();
            		// The primary is a DN. Its RDN value is cast to String and used as the
            		// member's phy-interface, so the RDN must be the interface ID.
            		document.getRpc().getInterface().addNewPrimaryMember().setPhyInterface((String)primaryMemDn.getRDNValue());
            		// The value passed with this send is the primary's DN, whereas clearing the
            		// primary in the set path passes an empty string.
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.primaryMember, primaryMemAttr.getAttrValue());
            }		
        }
        
        return dn;
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		// The LAG is identified by the interfaceId taken from its DN, never from the modification
		// lists.
		DistinguishedName dn = request.getManagedObjectInstance(); 
        AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String) (dnAttrList.get(AttributeId.interfaceId)).getAttrValue();
		
        // Of the replace attributes, this method reads only primaryMember; any other replaced
        // attribute, mode included, is not acted on here.
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();  
        Attribute primaryMemAttr = replaceAttrs.get(AttributeId.primaryMember);
        // Only a NullAttributeValue replacement clears the primary. A DN value is handled after
        // the member changes below.
        if (primaryMemAttr != null && (primaryMemAttr.getAttrValue() instanceof NullAttributeValue))
        {
        		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        		document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
        		document.getRpc().getInterface().addNewNo().addNewPrimaryMember();
        		// A cleared primary is recorded as the empty string.
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.primaryMember, "");		
        }		
		
		// configuredMembers changes arrive through these two lists. Either may be null, since both
		// helper methods check for that and then do nothing.
		AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();        
        AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();

        // Removals are sent before additions. For a member given in both lists, the no member RPC
        // goes out first and the member RPC last.
        removeLagTPAttributes(interfaceId, dn, removeAttrs);
        addLagTPAttributes(interfaceId, dn, addAttrs);
        
        
        // The new primary is sent only after the additions, so a member added in this same request
        // is already in the sent member list when it is named primary.
        if (primaryMemAttr != null && !(primaryMemAttr.getAttrValue() instanceof NullAttributeValue))
        {
     		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
     		document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
     		DistinguishedName primaryMemDn = (DistinguishedName)primaryMemAttr.getAttrValue();
     		document.getRpc().getInterface().addNewPrimaryMember().setPhyInterface((String)primaryMemDn.getRDNValue());
     		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.primaryMember, primaryMemAttr.getAttrValue());
        }		
		
	}
	/**
	 * Does nothing for a null list or when configuredMembers is absent. Each member gets its own
	 * SEMP request. If validation or a send fails part way, members sent earlier stay added. Every
	 * send records the whole requested set, not the single member.
	 */
	public void addLagTPAttributes(String interfaceId, DistinguishedName dn, AttributeList addAttrs) throws IMException {
        if(addAttrs != null) {
            Attribute configMemAttr = addAttrs.get(AttributeId.configuredMembers);
            if (configMemAttr != null){
        			// Members are sent in the set's iteration order, which for a LinkedHashSet
        			// such as the Meta default is the order they were given.
        			Set<DistinguishedName> configMem = (Set<DistinguishedName>) configMemAttr.getAttrValue();
        			Iterator<DistinguishedName> it = configMem.iterator();
        			while (it.hasNext()) {
        				DistinguishedName ifDn = it.next();
        				// The member DN's RDN value is taken as its interface ID; the same string
        				// is checked below and sent as the member's phy-interface.
        				String ifId = (String)ifDn.getRDNValue();
        				// The member class is picked by substring. "1/2/3" is validated as an
        				// Ethernet termination point, while any ID containing "lag" is validated
        				// as a LAG termination point.
        				if (ifId.indexOf("lag") < 0) {
        					// validateDN is inherited. It receives the member DN, this LAG's DN,
        					// the Router class, the expected member class and interfaceId.
        					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
        				}
        				else {
        					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
        				} 
           				// Runs after validateDN. A member that passes validation but has no "/" in
           				// its ID is still rejected before anything is sent for it.
           				if (!(ifId.indexOf("/") >= 0)){
           					throw new InvalidAttributeValueException("Invalid interface to add to lag", AttributeId.configuredMembers, ifId);
           				}
        				RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        				// Each RPC names this LAG by interfaceId and adds a single member element,
        				// so a set of three members costs three separate sends.
        				document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
        				document.getRpc().getInterface().addNewMember().setPhyInterface(ifId);
        				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.configuredMembers, configMem);    
        				} 
            }
        }
	}
	
	/**
	 * Mirror of addLagTPAttributes that sends "no member" per interface. The same validation,
	 * per-member sending and partial-failure behaviour apply.
	 */
	public void removeLagTPAttributes(String interfaceId, DistinguishedName dn, AttributeList removeAttrs) throws IMException {
        // Membership is not checked here: any member in the list is validated and sent, and what
        // happens to a member that was never configured is left to the device.
        if(removeAttrs != null) {
            Attribute configMemAttr = removeAttrs.get(AttributeId.configuredMembers);
            if (configMemAttr != null){
        			Set<DistinguishedName> configMem = (Set<DistinguishedName>) configMemAttr.getAttrValue();
        			Iterator<DistinguishedName> it = configMem.iterator();
        			while (it.hasNext()) {
        				DistinguishedName ifDn = it.next();
        				String ifId = (String)ifDn.getRDNValue();
        				if (ifId.indexOf("lag") < 0) {
        					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
        				}
        				else {
        					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
        				} 
           				if (!(ifId.indexOf("/") >= 0)){
           					throw new InvalidAttributeValueException("Invalid interface to remove lag", AttributeId.configuredMembers, ifId);
           				}
        				RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        				document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
        				// The no element wraps member, so the RPC removes only the one named
        				// member from this LAG.
        				document.getRpc().getInterface().addNewNo().addNewMember().setPhyInterface(ifId);
        				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.configuredMembers, configMem);    
        				} 
            }
        }
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        // Only the delete RPC puts a no element directly under rpc. Members and primary are not
        // cleared first, so this single RPC is the whole delete.
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String) (dnAttrList.get(AttributeId.interfaceId)).getAttrValue();
				
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewNo().addNewInterface().setPhyInterface(interfaceId);
		
		// sendDelete also receives the DN, while sendCreate receives only the request.
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
		
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		
        // getAttributeFromFilter gives the interfaceId named by the request filter, or null. With
        // null, the show request goes out without a phy-interface element, and every interface in
        // the reply goes through the lag test below.
        String interfaceId = (String) getAttributeFromFilter(request, AttributeId.interfaceId);
        if(interfaceId != null) {
    			document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
        }

		// The response document is cast to RpcReplyDocument, so the reply must use the same schema
		// classes as the request.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument(); 
		// An empty reply yields no entries here, whereas getObject throws for an empty reply.
		int ifLen = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray();
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = null; 
		for (int ifIndex = 0; ifIndex < ifLen; ifIndex ++) {
			ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);
			// Entries are kept by substring: any interface whose phy-interface contains lag
			// anywhere becomes a LAG entry, and any other interface in the same reply, such as
			// 1/2/3, is skipped.
			if (ifInfo.getPhyInterface().indexOf("lag") >= 0) {					
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
				// type is always the literal lag, never a value read from the reply.
				attrList.add(AttributeId.type, "lag");
				attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
				attrList.add(AttributeId.enabled, ifInfo.getEnabled());
				attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
				attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
				attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
				attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
				// mode is optional in the reply. When it is absent the null value is added, so the
				// attribute is always present.
				if (ifInfo.isSetMode()) {
					attrList.add(AttributeId.mode, ifInfo.getMode());
				}
				else {
					attrList.add(AttributeId.mode, NullAttributeValue.onlyInstance);
				}
				// Placeholders keep every member-related attribute present even when the reply has
				// no lag block.
				attrList.add(AttributeId.configuredMembers, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.availableMembers, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.operationalMembers, NullAttributeValue.onlyInstance);								
				attrList.add(AttributeId.primaryMember, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.fragmentedIpPktsDropped, NullAttributeValue.onlyInstance);								
				// Without a lag block the placeholders above remain. With one, each member
				// attribute and fragmentedIpPktsDropped is added again below with the reply's
				// value.
				if (ifInfo.isSetLag()) {
					RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2.Lag lagInfo = ifInfo.getLag();
					
					// The configured, available and operational lists are all converted the same
					// way. Each member's interface ID is taken as is or built from fabric, slot
					// and instance. It then becomes a DN of the Ethernet or LAG termination point
					// class, chosen by whether the ID contains lag.
					Set<DistinguishedName> configMembers = new LinkedHashSet<DistinguishedName>();
					int num = lagInfo.getConfiguredMembers().sizeOfMemberArray();
					// With zero members the loop is skipped but the empty set is still added, so a
					// lag block with no members reports an empty set rather than the null
					// placeholder.
					if (num > 0) {
						for (int memberIndex = 0; memberIndex < num; memberIndex++) {
							String ifId = null;
							LagMemberType memberInfo = lagInfo.getConfiguredMembers().getMemberArray(memberIndex);
							if (memberInfo.isSetInterfaceId()) { 
								ifId = memberInfo.getInterfaceId();
							}
							else {
								// Used when the member has no interface ID. Fabric 1, slot 2 and
								// instance 3 give "1/2/3".
								ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + "/" + memberInfo.getInstance().intValue();
							}
							AttributeList dnAttr = new AttributeList();
							dnAttr.add(AttributeId.interfaceId, ifId);
							DistinguishedName ifDN = null;
							if (ifId.indexOf("lag") < 0) {
								// Member DNs here are built under the request's managed object
								// instance. getObject builds them under the parent of the LAG's
								// own DN instead.
								ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
							}
							else {
								ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
							}							
							// The LinkedHashSet keeps members in the order the reply lists them.
							configMembers.add(ifDN);
						}
					}
					attrList.add(AttributeId.configuredMembers, configMembers);
					
					Set<DistinguishedName> availMembers = new LinkedHashSet<DistinguishedName>();
					num = lagInfo.getAvailableMembers().sizeOfMemberArray();
					if (num > 0) {
						for (int memberIndex = 0; memberIndex < num; memberIndex++) {
							String ifId = null;
							LagMemberType memberInfo = lagInfo.getAvailableMembers().getMemberArray(memberIndex);
							if (memberInfo.isSetInterfaceId()) { 
								ifId = memberInfo.getInterfaceId();
							}
							else {
								ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + "/" + memberInfo.getInstance().intValue();
							}
							AttributeList dnAttr = new AttributeList();
							dnAttr.add(AttributeId.interfaceId, ifId);
							DistinguishedName ifDN = null;
							if (ifId.indexOf("lag") < 0) {
								ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
							}
							else {
								ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
							}							
							availMembers.add(ifDN);
						}
					}
					attrList.add(AttributeId.availableMembers, availMembers);
					
					Set<DistinguishedName> opMembers = new LinkedHashSet<DistinguishedName>();
					num = lagInfo.getOperationalMembers().sizeOfMemberArray();
					if (num > 0) {
						for (int memberIndex = 0; memberIndex < num; memberIndex++) {
							String ifId = null;
							LagMemberType memberInfo = lagInfo.getOperationalMembers().getMemberArray(memberIndex);
							if (memberInfo.isSetInterfaceId()) { 
								ifId = memberInfo.getInterfaceId();
							}
							else {
								ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + "/" + memberInfo.getInstance().intValue();
							}
							AttributeList dnAttr = new AttributeList();
							dnAttr.add(AttributeId.interfaceId, ifId);
							DistinguishedName ifDN = null;
							if (ifId.indexOf("lag") < 0) {
								ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
							}
							else {
								ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
							}							
							opMembers.add(ifDN);
						}
					}
					attrList.add(AttributeId.operationalMembers, opMembers);
					
					// A LAG may have no primary. Both the element and its member must be present,
					// otherwise the placeholder stays.
					if (lagInfo.getPrimaryMember() != null && lagInfo.getPrimaryMember().isSetMember()) {
						String ifId = null;
						if (lagInfo.getPrimaryMember().getMember().isSetInterfaceId()) {
							ifId = lagInfo.getPrimaryMember().getMember().getInterfaceId();
						}
						else {
							// The primary's ID is formed as for the other members: its own
							// interface ID when set, otherwise fabric, slot and instance joined
							// with slashes.
							ifId = lagInfo.getPrimaryMember().getMember().getFabric().intValue() + "/" + lagInfo.getPrimaryMember().getMember().getSlot().intValue() + "/" + lagInfo.getPrimaryMember().getMember().getInstance().intValue();
						}
						AttributeList dnAttr = new AttributeList();
						dnAttr.add(AttributeId.interfaceId, ifId);
						DistinguishedName ifDN = null;
						if (ifId.indexOf("lag") < 0) {
							ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
						}
						else {
							ifDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
						}
						// primaryMember holds a single DN, not a set, which is the form the create
						// and set paths cast it to.
						attrList.add(AttributeId.primaryMember, ifDN);
					}
					
					attrList.add(AttributeId.fragmentedIpPktsDropped, lagInfo.getErrors().getFragmentedIpPacketsDropped());				
				}
				
				// The DN is rebuilt from the collected attributes, so interfaceId must already be
				// in attrList.
				DistinguishedName tpDN = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				// Each matching interface adds one entry, so a call can add none, one or several
				// entries to retList.
				retList.add(new ManagedObjectDetails(nb, tpDN, attrList));
			}				
		}

	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// Unlike the summary path, the show request always names one interface, the one taken from
		// the DN's interfaceId.
		DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String) (dnAttrList.get(AttributeId.interfaceId)).getAttrValue();
				
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		AttributeList attrList = new AttributeList();	
		// An empty interface array ends the read with NoSuchObjectInstanceException before
		// anything is added to retList.
		if (replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray() == 0) {
			throw new NoSuchObjectInstanceException("Lag Termination Point doesn't exist", com.dorlavan.im.objects.router.LagTerminationPoint.class, dn);
		}
		
		// Only the first interface in the reply is read; the lag substring filter used by
		// getObjectSummaries is not applied here.
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);
		// The DN attributes are copied in so the result carries the identifying attributes the DN
		// was built from.
		attrList.addAll(dnAttrList);
		// type is the fixed literal lag, as in the summary path.
		attrList.add(AttributeId.type, "lag");
		if (ifInfo.isSetMode()) {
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
		// Only the single-object read reports supportedByObjectList, always as a null value.
		attrList.add(AttributeId.supportedByObjectList, NullAttributeValue.onlyInstance);
		// Same placeholder scheme as getObjectSummaries: each member attribute starts as the null
		// value and is added again when the reply has a lag block.
		attrList.add(AttributeId.configuredMembers, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.availableMembers, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.operationalMembers, NullAttributeValue.onlyInstance);								
		attrList.add(AttributeId.primaryMember, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.fragmentedIpPktsDropped, NullAttributeValue.onlyInstance);								
		if (ifInfo.isSetLag()) {
			RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2.Lag lagInfo = ifInfo.getLag();
			
			// Same three-list conversion as getObjectSummaries; with zero members each set is
			// still added, empty.
			Set<DistinguishedName> configMembers = new LinkedHashSet<DistinguishedName>();
			int num = lagInfo.getConfiguredMembers().sizeOfMemberArray();
			if (num > 0) {
				for (int memberIndex = 0; memberIndex < num; memberIndex++) {
					String ifId = null;
					LagMemberType memberInfo = lagInfo.getConfiguredMembers().getMemberArray(memberIndex);
					if (memberInfo.isSetInterfaceId()) { 
						ifId = memberInfo.getInterfaceId();
					}
					else {
						ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + "/" + memberInfo.getInstance().intValue();
					}
					AttributeList dnAttr = new AttributeList();
					dnAttr.add(AttributeId.interfaceId, ifId);
					DistinguishedName ifDN = null;
					if (ifId.indexOf("lag") < 0) {
						// Members are addressed as siblings of this LAG, under the same parent DN.
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
					}
					else {
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
					}							
					configMembers.add(ifDN);
				}
			}
			attrList.add(AttributeId.configuredMembers, configMembers);
			
			Set<DistinguishedName> availMembers = new LinkedHashSet<DistinguishedName>();
			num = lagInfo.getAvailableMembers().sizeOfMemberArray();
			if (num > 0) {
				for (int memberIndex = 0; memberIndex < num; memberIndex++) {
					String ifId = null;
					LagMemberType memberInfo = lagInfo.getAvailableMembers().getMemberArray(memberIndex);
					if (memberInfo.isSetInterfaceId()) { 
						ifId = memberInfo.getInterfaceId();
					}
					else {
						ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + "/" + memberInfo.getInstance().intValue();
					}
					AttributeList dnAttr = new AttributeList();
					dnAttr.add(AttributeId.interfaceId, ifId);
					DistinguishedName ifDN = null;
					if (ifId.indexOf("lag") < 0) {
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
					}
					else {
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
					}							
					availMembers.add(ifDN);
				}
			}
			attrList.add(AttributeId.availableMembers, availMembers);
			
			Set<DistinguishedName> opMembers = new LinkedHashSet<DistinguishedName>();
			num = lagInfo.getOperationalMembers().sizeOfMemberArray();
			if (num > 0) {
				for (int memberIndex = 0; memberIndex < num; memberIndex++) {
					String ifId = null;
					LagMemberType memberInfo = lagInfo.getOperationalMembers().getMemberArray(memberIndex);
					if (memberInfo.isSetInterfaceId()) { 
						ifId = memberInfo.getInterfaceId();
					}
					else {
						ifId = memberInfo.getFabric().intValue() + "/" + memberInfo.getSlot().intValue() + "/" + memberInfo.getInstance().intValue();
					}
					AttributeList dnAttr = new AttributeList();
					dnAttr.add(AttributeId.interfaceId, ifId);
					DistinguishedName ifDN = null;
					if (ifId.indexOf("lag") < 0) {
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
					}
					else {
						ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
					}							
					opMembers.add(ifDN);
				}
			}
			attrList.add(AttributeId.operationalMembers, opMembers);
			
			// A primary is added only when the primaryMember element exists and has a member;
			// otherwise the null placeholder added earlier is what the caller receives.
			if (lagInfo.getPrimaryMember() != null && lagInfo.getPrimaryMember().isSetMember()) {
				String ifId = null;
				if (lagInfo.getPrimaryMember().getMember().isSetInterfaceId()) {
					ifId = lagInfo.getPrimaryMember().getMember().getInterfaceId();
				}
				else {
					ifId = lagInfo.getPrimaryMember().getMember().getFabric().intValue() + "/" + lagInfo.getPrimaryMember().getMember().getSlot().intValue() + "/" + lagInfo.getPrimaryMember().getMember().getInstance().intValue();
				}
				AttributeList dnAttr = new AttributeList();
				dnAttr.add(AttributeId.interfaceId, ifId);
				DistinguishedName ifDN = null;
				if (ifId.indexOf("lag") < 0) {
					ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, dnAttr);
				}
				else {
					ifDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, dnAttr);
				}
				attrList.add(AttributeId.primaryMember, ifDN);
			}
			
			// This counter comes from the lag block's errors element, so it keeps the null
			// placeholder when the reply has no lag block.
			attrList.add(AttributeId.fragmentedIpPktsDropped, lagInfo.getErrors().getFragmentedIpPacketsDropped());				
		}
		// The entry is returned under the request's own DN, while getObjectSummaries builds each
		// entry's DN through nb.getDN from the collected attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
		
	}

}
