package com.dorlavan.im.adapter.jsemp.tr_d35m1;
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

import sempSchemaTrD35m1.LdapProfileType;
import sempSchemaTrD35m1.RadiusProfileType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

// This file is one section of the Router class, which is split across several files.
// This section holds the helpers that query the router over SEMP for RADIUS servers,
// LDAP servers, memory slots, circuit packs, remote message VPNs and REST consumers,
// and turn each result into a managed object with its distinguished name.
// m_protocolAdapter and createDN are declared in other sections of the class.
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

	/**
	 * Lists RADIUS servers as managed objects, optionally narrowed by profile name and server
	 * index taken from params. A null params returns all servers of all profiles.
	 */
	protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();

		int index = -1;
		String profileName = null;

		if (params != null) {
			Attribute indexAttr = params.get(AttributeId.index);
			if (indexAttr != null)
				index = ((Integer) indexAttr.getAttrValue()).intValue();

			Attribute profileNameAttr = params.get(AttributeId.profileName);
			if (profileNameAttr != null)
				profileName = (String) profileNameAttr.getAttrValue();

		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewRadiusProfile();

		if (profileName != null) {
			document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
		} else {
			// With no profile name, the pattern "*" asks for every RADIUS profile.
			document.getRpc().getShow().getRadiusProfile().setProfileName("*");
		}

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"RetrieveRadiusServers");

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile()
				.sizeOfRadiusProfileArray();

		if (0 < numProfiles) {
			for (int c = 0; c < numProfiles; c++) {
				RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile()
						.getRadiusProfileArray(c);

				int numServers = profileType.sizeOfRadiusServerArray();

				if (0 < numServers) {
					for (int i = 0; i < numServers; i++) {
						// An index below zero means no index filter. A given index is matched in
						// every returned profile, so servers with that index in several profiles
						// are all listed.
						if (index < 0 || index == profileType.getRadiusServerArray(i).getIndex()) {
							AttributeList attrList = new AttributeList();
							attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
							attrList.add(AttributeId.index,
									new Integer(profileType.getRadiusServerArray(i).getIndex()));
							attrList.add(AttributeId.profileName, profileType.getProfileName());

							// The server DN sits under a profile DN named by the profile name.
							// Servers with the same index in different profiles therefore get
							// distinct DNs.
							DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileType.getProfileName());
							DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.RadiusServer.class, attrList);
							// The first AVA of the new RDN is appended only after createDN has
							// used the list. This way the returned attributes also hold the naming
							// attribute, and the DN is not built from it.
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
	 * Lists LDAP servers the same way as getRadiusServers, adding connection counts and the last
	 * errors for admin and bind.
	 */
	protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<ManagedObjectDetails>();

		int index = -1;
		String profileName = null;

		if (params != null) {
		    Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null)
                index = ((Integer) indexAttr.getAttrValue()).intValue();

            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null)
                profileName = (String) profileNameAttr.getAttrValue();

		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewLdapProfile();

		if (profileName != null) {
			document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
		} else {
			document.getRpc().getShow().getLdapProfile().setProfileName("*");
		}

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"RetrieveLdapServers");

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();

		if (0 < numProfiles) {
			for (int c = 0; c < numProfiles; c++) {
				LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile()
						.getLdapProfileArray(c);

				// An LDAP profile may come back without a servers element; such profiles yield no
				// entries.
				if (profileType.isSetLdapServers()) {
					int numServers = profileType.getLdapServers().sizeOfLdapServerArray();

					if (0 < numServers) {
						for (int i = 0; i < numServers; i++) {
                            if (index < 0 || index == profileType.getLdapServers().getLdapServerArray(i).getIndex()) {
                                AttributeList attrList = new AttributeList();
                                attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
								attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));

								// Optional counters and error times are stored as
								// NullAttributeValue when absent. Each server therefore always
								// carries the same set of attribute ids.
								if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections()) {
									attrList.add(AttributeId.adminNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
								} else {
									attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
								}

								attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());

								if (profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime()) {
									attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
								} else {
									attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);
								}

								if (profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections()) {
									attrList.add(AttributeId.bindNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
								} else {
									attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
								}

								attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());

								if (profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime()) {
									attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
								} else {
									attrList.add(AttributeId.bindLastErrTime, NullAttributeValue.onlyInstance);
								}

								attrList.add(AttributeId.profileName, profileType.getProfileName());
								DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileType.getProfileName());
								DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.LdapServer.class, attrList);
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
	 * Lists memory slot infos under the router's memory config DN, optionally narrowed to one slot
	 * by the name attribute.
	 */
	protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
		DistinguishedName parentDn = createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());
		String name = null;
		if (params != null) {
			Attribute profileNameAttr = params.get(AttributeId.name);
			if (profileNameAttr != null)
				name = (String) profileNameAttr.getAttrValue();
		}
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewMemory();

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"RetrieveMemorySlotInfos");
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
			int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos()
					.sizeOfSlotInfoArray();
			for (int i = 0; i < num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos()
						.getSlotInfoArray(i);
				// A null name lists every slot; otherwise only the slot whose name matches
				// exactly, with case, is returned.
				if (name == null || name.equals(info.getSlot())) {
					AttributeList attrList = new AttributeList();
					attrList.add(AttributeId.name, info.getSlot());
					attrList.add(AttributeId.nabBufferLoadFactor, Long.valueOf(info.getNabBufferLoadFactor()));

                    DistinguishedName dn = createDN(parentDn, com.dorlavan.im.objects.router.MemorySlotInfo.class, attrList);
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    slotInfos.add(new ManagedObjectDetails(nb, dn, attrList));
				}
			}
		}
		return slotInfos;
	}

	/**
	 * Lists one circuit pack per slot, naming it as router, chassis holder, fabric holder, slot
	 * holder and circuit pack. The params argument is not read.
	 */
	protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
		DistinguishedName chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewHardware();

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"RetrieveCircuitPackSummaryInfos");
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
        for (int fabricIndex = 0; fabricIndex < numOfFabric; fabricIndex++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
            AttributeList attrList = new AttributeList();
            // The fabric number is narrowed to int to serve as the fabric holder id.
            attrList.add(AttributeId.equipmentHolderId, new Integer((int)fabricInfo.getFabricNumber()));
            DistinguishedName fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);
            int numOfSlot = fabricInfo.sizeOfSlotArray();
            for (int slotIndex = 0; slotIndex < numOfSlot; slotIndex++) {
                attrList = new AttributeList();
                // The slot holder id is the 1-based position of the slot in this fabric's reply
                // list, not the reported slot number. For example, the third entry gets id 3
                // whatever getSlotNumber returns; that number goes into slotNum below.
                attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex+1));
                DistinguishedName slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);
                // This fresh list holds the circuit pack attributes. The two earlier lists only
                // served to name the fabric and slot holders.
                attrList = new AttributeList();

                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
                if (slotInfo.isSetCardType())
                    attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
                else
                    attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
                if (slotInfo.isSetProduct())
                    attrList.add(AttributeId.productNumber, slotInfo.getProduct());
                else
                    attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);

                DistinguishedName circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
                attrList.add(circuitPackDn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
            }
        }
		return slotInfos;
	}

	/**
	 * Lists remote message VPNs from the bridge detail listing, filtered and paged either by a
	 * VpnBridgePagingFilter or by separate attributes.
	 */
	protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

		// connector variables
		String bridgeName = null;
		String type = null;
		String vpnName = null;

		// paging filter
		VpnBridgePagingFilter pageFilter = null;
		
		// range filter
		String nameIndex = null;
		long localServiceId = -1;
		String typeIndex = null;
		int count = -1;

		if (params != null) {
			
			Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
			if (filterAttr != null) {
				
				// When a paging filter is given, it supplies both the range cursor and the name,
				// type and VPN patterns. The separate bridgeName, redundancyType and
				// localMsgVpnName attributes are then ignored.
				pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();
				
				nameIndex = pageFilter.getNameIndex();
				localServiceId = pageFilter.getLocalServiceId();
				typeIndex = pageFilter.getTypeIndex();
				count = pageFilter.getCount(); 
				
				bridgeName = pageFilter.getNamePattern();
				type = pageFilter.getType();
				vpnName = pageFilter.getVpnPattern();
			} else {
			
			    Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
				if (bridgeNameAttr != null)
					bridgeName = (String) bridgeNameAttr.getAttrValue();
				
                Attribute typeAttr = params.get(AttributeId.redundancyType);
                if (typeAttr != null)
                	type = (String) typeAttr.getAttrValue();
                
                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null)
                	vpnName = (String) localVpnNameAttr.getAttrValue();
                					
			}

		}

		// A count of zero asks for no entries, so this returns an empty list without sending a
		// request. The default of -1 means no page limit, and only a positive count adds the count
		// element further down.
		if (count == 0) {
			return remoteVpns;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewBridge();

		// A null or empty bridge name becomes "*" so that all bridges are matched.
		if (bridgeName != null && bridgeName.length() != 0) {
			document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
		} else {
			document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
		}

		if (type != null) {
			// The type is compared without case: "Backup" selects backup bridges, and any other
			// non-null value selects primary. A null type adds neither element.
			if (type.equalsIgnoreCase("Backup")) {
				document.getRpc().getShow().getBridge().addNewBackup();
			} else {
				document.getRpc().getShow().getBridge().addNewPrimary();
			}
		}

		// The VPN pattern is sent only when it is non-empty. Otherwise no VPN restriction is
		// placed on the request.
		if (vpnName != null && vpnName.length() > 0) {
			document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		}
		
		// The following-bridge cursor is added only when the name index, the local service id and
		// the type index are all present, with the id not negative. A partial cursor is dropped
		// and the listing starts from the first bridge.
		if (nameIndex != null && nameIndex.length() > 0 &&  localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0) {
		    document.getRpc().getShow().getBridge().addNewFollowingBridge();
		    document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
		    document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
		    if (typeIndex.equalsIgnoreCase("Backup")) {
		        document.getRpc().getShow().getBridge().addNewFollowingBackup();
		    } else {
		        document.getRpc().getShow().getBridge().addNewFollowingPrimary();
		    }
		}
		
		if (count > 0) {
			document.getRpc().getShow().getBridge().addNewCount();
			document.getRpc().getShow().getBridge().setNumElements(count);
		}
		
		// Detail is always requested, whatever filters were applied.
		document.getRpc().getShow().getBridge().addNewDetail();

		RemoteMessageVPNSEMPParser parser = null;

		try {
			// The parser is built before sending because it consumes the reply. The response
			// object is not read here, and the results come from the parser. Any failure in its
			// constructor is rethrown as an IMException.
			parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser),
				"RetrieveRemoteVPNs");

		return parser.getRemoteVpns();
	}
	
	/**
	 * Lists REST consumers, filtered and paged either by a RestConsumerPagingFilter or by separate
	 * VPN, RDP and name attributes.
	 */
	protected List<ManagedObjectDetails> getRestConsumer(DistinguishedName routerDn, AttributeList params)
	        throws IMException {
		ArrayList<ManagedObjectDetails> restConsumers = new ArrayList<ManagedObjectDetails>();

        String vpnName = null;
        String restDeliveryPointName = null;
        String restConsumerName = null;

		// paging filter
		RestConsumerPagingFilter pageFilter = null;
		
		// range filter
		String vpnNameIndex = null;
		String rdpNameIndex = null;
		String consumerNameIndex = null;
		int count = -1;
		
		if (params != null) {
			
			Attribute filterAttr = params.get(AttributeId.restConsumerPagingFilter);
			if (filterAttr != null) {
				
				pageFilter = (RestConsumerPagingFilter) filterAttr.getAttrValue();
				
				vpnNameIndex = pageFilter.getVpnIndex(); 
				rdpNameIndex = pageFilter.getRdpNameIndex();
				consumerNameIndex = pageFilter.getConsumerNameIndex();
				count = pageFilter.getCount(); 
				
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restConsumerName = pageFilter.getNamePattern();
			} else {
			
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null)
                	vpnName = (String) vpnNameAttr.getAttrValue();

                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
                if (rdpNameAttr != null)
                	restDeliveryPointName = (String) rdpNameAttr.getAttrValue();

                Attribute nameAttr = params.get(AttributeId.name);
                if (nameAttr != null)
                	restConsumerName = (String) nameAttr.getAttrValue();

			}

		}
		
		if (count == 0) {
			return restConsumers;
		}

        // Each null or empty name pattern is widened to "*" so that it matches everything.
        if (vpnName == null || vpnName.length() == 0) {
            vpnName = "*";
        }
        
        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0) {
            restDeliveryPointName = "*";
        }
        
        if (restConsumerName == null || restConsumerName.length() == 0) {
            restConsumerName = "*";
        }
        
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(restConsumerName);
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        
		if (count > 0) {
			document.getRpc().getShow().getMessageVpn().addNewCount();
			document.getRpc().getShow().getMessageVpn().setNumElements(count);
		}
		
        // Paging resumes after a given consumer only when the VPN, RDP and consumer indexes are
        // all non-empty. Otherwise the listing starts from the beginning.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 &&  rdpNameIndex != null && rdpNameIndex.length() > 0 && consumerNameIndex != null && consumerNameIndex.length() > 0) {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnNameIndex);
        }

		RestConsumerSEMPParser parser = null;

		try {
			parser = new RestConsumerSEMPParser(routerDn, this, pageFilter);
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser),
				"RetrieveRestConsumer");

		return parser.getRestConsumer();
	}
}
