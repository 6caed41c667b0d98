package com.dorlavan.im.adapter.jsemp.tr_d36vmr;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.RestConsumerPagingFilter;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.List;
import sempSchemaTrD36vmr.LdapProfileType;
import sempSchemaTrD36vmr.RadiusProfileType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Router adapter for the SEMP schema in this package. Each getter builds a SEMP "show" request,
 * sends it through m_protocolAdapter and turns every matching reply element into a
 * ManagedObjectDetails entry.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {
	
	/**
	 * Lists RADIUS servers under the router. Optional params: profileName (null asks for every
	 * profile) and index (absent keeps every server). Returns an empty list when nothing matches.
	 */
	protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
		int index = -1;
		String profileName = null;
		
		if(params != null) {
			Attribute indexAttr = params.get(AttributeId.index);
			if(indexAttr != null) {
				// The index attribute value must be an Integer, or this cast throws. -1 stays the
				// "no index filter" marker, so a real index is expected to be non-negative.
				index = ((Integer) indexAttr.getAttrValue()).intValue();
			}
			
			Attribute profileNameAttr = params.get(AttributeId.profileName);
			if(profileNameAttr != null) {
				profileName = (String) profileNameAttr.getAttrValue();
			}
		}

   		// Set up show radius-profile command
		RpcDocument document = (RpcDocument) IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// generate the top level starting tag corresponding to the command name
		document.addNewRpc().addNewShow().addNewRadiusProfile();
		if(profileName != null)  {
			document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
		} else {
			// "*" asks the router for all RADIUS profiles when no profile name was given.
			document.getRpc().getShow().getRadiusProfile().setProfileName("*");
		}
			
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveRadiusServers");

		// get reply document
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	    
		//get the number of profiles
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
		if(numProfiles > 0) 
		{
			//iterate through the profiles
			for(int c = 0; c < numProfiles; c++)
			{
				//get detail of profile
				RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);
				
				//get the number of servers
				int numServers = profileType.sizeOfRadiusServerArray();
				if(numServers > 0) {
					//iterate through the servers
					for(int i = 0; i < numServers; i++) {
						// filter by index, if one was given
						if(index < 0 || index == profileType.getRadiusServerArray(i).getIndex()) {
							// put name into list
							AttributeList attrList = new AttributeList();

							attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
							attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
							attrList.add(AttributeId.profileName, profileType.getProfileName());
							
							// The server DN is nested under its profile DN, so servers with the
							// same index in two profiles still get distinct names.
							DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileType.getProfileName());
							DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.RadiusServer.class, attrList);
							// add the naming attribute of the DN to the attribute list
							attrList.add(dn.getRDN().getAVA(0));
							NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
							radiusServers.add(new ManagedObjectDetails(nb, dn, attrList));
						}
					}
				}
			}
		}
		return radiusServers;
	}

	/**
	 * Lists LDAP servers under the router, with the same profileName and index filtering as
	 * getRadiusServers.
	 */
	protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<ManagedObjectDetails>();
		int index = -1;
		String profileName = null;
		
		if(params != null) {
			Attribute indexAttr = params.get(AttributeId.index);
			if(indexAttr != null) {
				index = ((Integer) indexAttr.getAttrValue()).intValue();
			}
			
			Attribute profileNameAttr = params.get(AttributeId.profileName);
			if(profileNameAttr != null) {
				profileName = (String) profileNameAttr.getAttrValue();
			}
		}

   		// Set up show LdapProfile command
		RpcDocument document = (RpcDocument) IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// generate the top level starting tag corresponding to the command name
		document.addNewRpc().addNewShow().addNewLdapProfile();
		if(profileName != null)  {
			document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
		} else {
			// "*" asks the router for all LDAP profiles when no profile name was given.
			document.getRpc().getShow().getLdapProfile().setProfileName("*");
		}
			
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveLdapServers");

		// get reply document
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	    
		//get the number of profiles
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
		if(numProfiles > 0) 
		{
			//iterate through the profiles
			for(int c = 0; c < numProfiles; c++)
			{
				//get detail of profile
				LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
				
				// get the servers
				if(profileType.isSetLdapServers())
				{
					//get the number of servers
					int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
					if(numServers > 0) {
						//iterate through the servers
						for(int i = 0; i < numServers; i++) {
							// filter by index, if one was given
							if(index < 0 || index == profileType.getLdapServers().getLdapServerArray(i).getIndex()) {
								// put name into list
								AttributeList attrList = new AttributeList();

								attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
								attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
								// Optional reply fields that are absent are stored as
								// NullAttributeValue, so every server entry carries the same
								// attribute ids.
								if(profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections())
									attrList.add(AttributeId.adminNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
								else
									attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
								attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
								if(profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime())
									attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
								else
									attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);
								if(profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections())
									attrList.add(AttributeId.bindNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
								else
									attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
								attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
								if(profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime())
									attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
								else
									attrList.add(AttributeId.bindLastErrTime, NullAttributeValue.onlyInstance);
								attrList.add(AttributeId.profileName, profileType.getProfileName());
								// The server DN is nested under its LDAP profile DN, so the same
								// index can appear in several profiles.
								DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileType.getProfileName());
								DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.LdapServer.class, attrList);
								// add the naming attribute of the DN to the attribute list
								attrList.add(dn.getRDN().getAVA(0));
								NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
								ldapServers.add(new ManagedObjectDetails(nb, dn, attrList));
							}
						}
					}
				}
			}
		}
		return ldapServers;
	}

	/**
	 * Lists per-slot memory entries as children of the router's MemoryConfig object. The optional
	 * name param selects one slot.
	 */
	protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
		// MemoryConfig takes no naming attributes, so one parent DN serves every slot.
		DistinguishedName parentDn = createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());
		String name = null;

		if(params != null) {
			// AttributeId.name carries the slot name here, not a profile name.
			Attribute profileNameAttr = params.get(AttributeId.name);
			if(profileNameAttr != null) {
				name = (String) profileNameAttr.getAttrValue();
			}
		}

		// Set up show memory command
		RpcDocument document = (RpcDocument) IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The show memory request carries no slot filter. The whole reply is fetched and then
		// filtered by name below.
		document.addNewRpc().addNewShow().addNewMemory();

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveMemorySlotInfos");

		// get reply document
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// slot infos
		if(replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
			int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
			for(int i=0; i<num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
				// A null name keeps every slot. Otherwise the match uses equals, so it is exact
				// and case-sensitive.
				if ((name == null) || (name.equals(info.getSlot()) == true)) {
					AttributeList attrList = new AttributeList();
					attrList.add(AttributeId.name, info.getSlot());
					attrList.add(AttributeId.nabBufferLoadFactor, Long.valueOf(info.getNabBufferLoadFactor()));
                                                                      
					DistinguishedName dn = createDN(parentDn, com.dorlavan.im.objects.router.MemorySlotInfo.class, attrList);
					// add the naming attribute of the DN to the attribute list
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					slotInfos.add(new ManagedObjectDetails(nb, dn, attrList));
				}
			}
		}

		return slotInfos;
	}

	/**
	 * Builds one circuit pack entry per slot of each fabric in the show hardware reply. The DN
	 * chain is chassis, then fabric, then slot, then circuit pack. params is not read.
	 */
	protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
		DistinguishedName chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());
		DistinguishedName fabricDn;
		DistinguishedName slotDn;
		DistinguishedName circuitPackDn;
		
		// Set up show command
		RpcDocument document = (RpcDocument) IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewHardware();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCircuitPackSummaryInfos");

		// get reply document
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	    
		// get the number of fabrics
		int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
		
		// iterate through the fabrics
		for(int fabricIndex=0; fabricIndex<numOfFabric; fabricIndex++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo;
			AttributeList attrList;
			
			// get current fabric
			fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
			
			// fabric 
			attrList = new AttributeList();
			// The reported fabric number is cast to int. Only its low 32 bits survive if it is
			// larger than an int.
			attrList.add(AttributeId.equipmentHolderId, new Integer((int) fabricInfo.getFabricNumber()));                                                                      
			fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

			int numOfSlot = fabricInfo.sizeOfSlotArray();
			// iterate through the slots
			for(int slotIndex=0; slotIndex<numOfSlot; slotIndex++) {
				// slot
				attrList = new AttributeList();
				// The slot holder id is the 1-based position in the reply array, not the reported
				// slot number. For example, the third slot element gets id 3 whatever
				// getSlotNumber returns.
				attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex + 1));
				slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

				// get slot info
				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo;
				slotInfo = fabricInfo.getSlotArray(slotIndex);
			
				// circuit pack
				attrList = new AttributeList();
				attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
				// The card type is preferred when present. Otherwise the NIC info fills
				// circuitPackType, so the attribute is always set.
				if (slotInfo.isSetCardType()) {
					attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
				} else {
					attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
				}
				// A missing product becomes NullAttributeValue, so productNumber is always
				// present.
				if (slotInfo.isSetProduct())
					attrList.add(AttributeId.productNumber, slotInfo.getProduct());
				else
					attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
				circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
				// add the naming attribute of the DN to the attribute list
				attrList.add(circuitPackDn.getRDN().getAVA(0));
				NameBinding cp = IMManager.onlyInstance.getNameBinding(circuitPackDn);
				slotInfos.add(new ManagedObjectDetails(cp, circuitPackDn, attrList));
			}
		}

		return slotInfos;
	}

	/**
	 * Lists bridges seen from the router as remote message VPNs. A VpnBridgePagingFilter, when
	 * given, supplies every filter and paging value, and the separate bridgeName, redundancyType
	 * and localMsgVpnName params are then ignored.
	 */
	protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
		String bridgeName = null;
		String type = null;
		String vpnName = null;
		VpnBridgePagingFilter pageFilter = null;
		String nameIndex = null;
		long localServiceId = -1;
		String typeIndex = null;
		// count -1 means no page size limit. It only changes when a paging filter is supplied.
		int count = -1;

		if(params != null) {
			Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
			if (filterAttr != null){
				pageFilter = (VpnBridgePagingFilter)filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				localServiceId = pageFilter.getLocalServiceId();
				typeIndex = pageFilter.getTypeIndex();
				count = pageFilter.getCount();
				bridgeName = pageFilter.getNamePattern();
				type = pageFilter.getType();
				vpnName = pageFilter.getVpnPattern();
			} else {
				Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
				if(bridgeNameAttr != null) {
					bridgeName = (String) bridgeNameAttr.getAttrValue();
				}
				
				Attribute typeAttr = params.get(AttributeId.redundancyType);
				if(typeAttr != null) {
					type = (String) typeAttr.getAttrValue();
				}
				
				Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
				if(localVpnNameAttr != null) {
					vpnName = (String) localVpnNameAttr.getAttrValue();
				}
			}
		}

		// A page size of 0 returns an empty list without contacting the router.
		if (count == 0) {
			return remoteVpns;
		}

   		// Set up show bridge command
		RpcDocument document = (RpcDocument) IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// generate the top level starting tag corresponding to the command name
		document.addNewRpc().addNewShow().addNewBridge();
		// A null or empty bridge name becomes "*", i.e. all bridges.
		if(bridgeName != null && bridgeName.length() != 0)  {
			document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
		} else {
			document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
		}
		if(type != null) {
			// "Backup" in any letter case selects backup bridges. Any other non-null value selects
			// primary bridges, and null adds neither.
			if (type.equalsIgnoreCase("Backup")) {
				document.getRpc().getShow().getBridge().addNewBackup();
			} else {
				document.getRpc().getShow().getBridge().addNewPrimary();
			}
		}
		if (vpnName != null && vpnName.length() > 0) {
			document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		}
		// A continuation point is sent only when name, local service id (>= 0) and type are all
		// present. A partial cursor is dropped and the listing starts from the beginning.
		if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0) {
			document.getRpc().getShow().getBridge().addNewFollowingBridge();
			document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
			document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
			if (typeIndex.equalsIgnoreCase("Backup")) {
				document.getRpc().getShow().getBridge().addNewFollowingBackup();
			} else {
				document.getRpc().getShow().getBridge().addNewFollowingPrimary();
			}
		}
		// Negative counts add no count element, so the router applies no limit.
		if (count > 0) {
			document.getRpc().getShow().getBridge().addNewCount();
			document.getRpc().getShow().getBridge().setNumElements(count);
		}	
		// Detail output is always requested.
		document.getRpc().getShow().getBridge().addNewDetail();	

		// parse bridge result
		RemoteMessageVPNSEMPParser parser = null;

		// The parser is built before sending, and any constructor failure surfaces as IMException
		// with the original message and cause.
		try {
			parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
		} catch(Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		// The reply is handed to the parser given in the request. The response returned here is
		// not read, and the result comes from the parser.
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRemoteVPNs");
		return parser.getRemoteVpns();
	}

	/**
	 * Lists REST consumers. A RestConsumerPagingFilter, when given, overrides the msgVpnName,
	 * restDeliveryPointName and name params. count follows the same rules as getRemoteMessageVpns.
	 */
	protected List<ManagedObjectDetails> getRestConsumer(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> restConsumers = new ArrayList<ManagedObjectDetails>();
		String vpnName = null;
		String restDeliveryPointName = null;
		String restConsumerName = null;
		RestConsumerPagingFilter pageFilter = null;
		String vpnNameIndex = null;
		String rdpNameIndex = null;
		String consumerNameIndex = null;
		int count = -1;

		if(params != null) {
			Attribute filterAttr = params.get(AttributeId.restConsumerPagingFilter);
			if (filterAttr != null){
				pageFilter = (RestConsumerPagingFilter)filterAttr.getAttrValue();
				vpnNameIndex = pageFilter.getVpnIndex();
				rdpNameIndex = pageFilter.getRdpNameIndex();
				consumerNameIndex = pageFilter.getConsumerNameIndex();
				count = pageFilter.getCount();
				vpnName = pageFilter.getVpnPattern();
				restDeliveryPointName = pageFilter.getRdpNamePattern();
				restConsumerName = pageFilter.getNamePattern();
			} else {
				Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
				if(vpnNameAttr != null) {
					vpnName = (String) vpnNameAttr.getAttrValue();
				}
				
				Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
				if(rdpNameAttr != null) {
					restDeliveryPointName = (String) rdpNameAttr.getAttrValue();
				}
				
				Attribute nameAttr = params.get(AttributeId.name);
				if(nameAttr != null) {
					restConsumerName = (String) nameAttr.getAttrValue();
				}
			}
		}

		// A page size of 0 returns an empty list without contacting the router.
		if (count == 0) {
			return restConsumers;
		}

		// Each of the three name patterns falls back to "*" when null or empty, so a missing
		// filter matches everything.
		if (vpnName == null || vpnName.length() == 0){
			vpnName = "*";
		}
		if (restDeliveryPointName == null || restDeliveryPointName.length() == 0){
			restDeliveryPointName = "*";
		}
		if (restConsumerName == null || restConsumerName.length() == 0){
			restConsumerName = "*";
		}

   		// Set up show message-vpn command
		RpcDocument document = (RpcDocument) IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// generate the top level starting tag corresponding to the command name
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
		document.getRpc().getShow().getMessageVpn().setRestConsumerName(restConsumerName);
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
		document.getRpc().getShow().getMessageVpn().addNewDetail();
		// Only a positive count limits the page. -1 leaves it unlimited.
		if (count > 0) {
			document.getRpc().getShow().getMessageVpn().addNewCount();
			document.getRpc().getShow().getMessageVpn().setNumElements(count);
		}

		// The continuation point needs VPN, RDP and consumer names together. If any is null or
		// empty, paging restarts from the first consumer.
		if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0 && consumerNameIndex != null && consumerNameIndex.length() > 0) {
			document.getRpc().getShow().getMessageVpn().addNewFollowing();
			document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnNameIndex);
		}

		// parse rest-consumer result
		RestConsumerSEMPParser parser = null;

		// The parser is built before sending, and any constructor failure surfaces as IMException
		// with the original message and cause.
		try {
			parser = new RestConsumerSEMPParser(routerDn, this, pageFilter);
		} catch(Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		// The parser consumes the reply, and its collected consumers are returned instead of the
		// response object.
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestConsumer");
		return parser.getRestConsumer();
	}

}
