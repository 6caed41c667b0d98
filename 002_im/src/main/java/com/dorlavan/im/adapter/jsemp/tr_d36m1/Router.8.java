package com.dorlavan.im.adapter.jsemp.tr_d36m1;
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

import sempSchemaTrD36m1.LdapProfileType;
import sempSchemaTrD36m1.RadiusProfileType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Builds SEMP show requests for router-level objects and turns each reply entry into
 * ManagedObjectDetails, with a DN nested under the given router DN.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    /**
     * Returns one entry per RADIUS server across the matching profiles. params may be null; index
     * and profileName are optional filters.
     */
    protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, 
            AttributeList params)
    throws IMException {
        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();

        // Get optional paging filters (if any)
        int index = -1;
        String profileName = null;

        if (params != null) {
            Attribute maybeIndex = params.get(AttributeId.index);
            if (maybeIndex != null) {
                // The index attribute must hold an Integer. Any other type fails the cast with
                // ClassCastException.
                index = ((Integer) maybeIndex.getAttrValue()).intValue();
            }
            Attribute maybeName = params.get(AttributeId.profileName);
            if (maybeName != null) {
                profileName = (String) maybeName.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewRadiusProfile();

        if (profileName != null) {
            document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
        } else {
            // With no profile name given, "*" asks for all profiles.
            document.getRpc().getShow().getRadiusProfile().setProfileName("*");
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document), "RetrieveRadiusServers");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().
        getRadiusProfile().sizeOfRadiusProfileArray();
        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {
                RadiusProfileType profileType = replyDocument.getRpcReply()
                        .getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);
                int numServers = profileType.sizeOfRadiusServerArray();
                if (numServers > 0) {
                    for (int i = 0; i < numServers; i++) {
                        // An index below zero means no index filter. With profile name "*", one
                        // index can match a server in each profile, so the result may hold several
                        // entries.
                        if (index < 0 || 
                              index == profileType.getRadiusServerArray(i).getIndex()) {
                          AttributeList attrList = new AttributeList();
                          attrList.add(AttributeId.ipPort, 
                            profileType.getRadiusServerArray(i).getIpPort()); 
                          attrList.add(AttributeId.index,  
                            new Integer(profileType.getRadiusServerArray(i).getIndex())); 
                          attrList.add(AttributeId.profileName, 
                            profileType.getProfileName());

                          // The server DN is nested under a RADIUS profile DN named by the profile
                          // name, which sits under the router.
                          DistinguishedName profileDn = createDN(routerDn, 
                            com.dorlavan.im.objects.router.RadiusProfile.class,
                            AttributeId.name, profileType.getProfileName()); 
                          DistinguishedName dn = createDN(profileDn,
                            com.dorlavan.im.objects.router.RadiusServer.class, attrList);

                          // The naming AVA is added after createDN has used this list, so the
                          // returned attributes include the RDN value.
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
     * Returns one entry per LDAP server across the matching profiles. params may be null; index
     * and profileName are optional filters.
     */
    protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, 
            AttributeList params)
    throws IMException {
        ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<ManagedObjectDetails>();

        // Get optional paging filters (if any)
        int index = -1;
        String profileName = null;

        if (params != null) {
            Attribute maybeIndex = params.get(AttributeId.index);
            if (maybeIndex != null) {
                index = ((Integer) maybeIndex.getAttrValue()).intValue();
            }
            Attribute maybeName = params.get(AttributeId.profileName);
            if (maybeName != null) {
                profileName = (String) maybeName.getAttrValue();
            }
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile();
        
        if (profileName != null) {
            document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
        } else {
            document.getRpc().getShow().getLdapProfile().setProfileName("*");
        }
        
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document), "RetrieveLdapServers");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().
        getLdapProfile().sizeOfLdapProfileArray();
        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {
                LdapProfileType profileType = replyDocument.getRpcReply()
                        .getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
                // Profiles whose reply has no LDAP servers element contribute nothing.
                if (profileType.isSetLdapServers()) {
                    int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
                    if (numServers > 0) {
                        for (int i = 0; i < numServers; i++) {
                            if (index < 0 || index == 
                              profileType.getLdapServers().getLdapServerArray(i).getIndex()) {
                                AttributeList attrList = new AttributeList();
                                attrList.add(AttributeId.ldapUri, 
                                  profileType.getLdapServers().getLdapServerArray(i).getLdapUri()); 
                                attrList.add(AttributeId.index,  
                                  new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex())); 
                                // Optional connection counts and error times are added as
                                // NullAttributeValue when absent, so every LDAP server carries the
                                // same set of attribute ids.
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections()) {
                                    attrList.add(AttributeId.adminNumConnections,  
                                        Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).
                                                getNumAdminConnections())); 
                                } else {
                                    attrList.add(AttributeId.adminNumConnections,  
                                        NullAttributeValue.onlyInstance); 
                                }
                                attrList.add(AttributeId.adminLastErr,  
                                  profileType.getLdapServers().getLdapServerArray(i).getAdminLastError()); 
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime()) {
                                    attrList.add(AttributeId.adminLastErrTime,  
                                        profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime()); 
                                } else {
                                    attrList.add(AttributeId.adminLastErrTime,  
                                        NullAttributeValue.onlyInstance); 
                                }
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections()) {
                                    attrList.add(AttributeId.bindNumConnections,  
                                        Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).
                                                getNumBindConnections())); 
                                } else {
                                    attrList.add(AttributeId.bindNumConnections,  
                                        NullAttributeValue.onlyInstance); 
                                }
                                attrList.add(AttributeId.bindLastErr,  
                                  profileType.getLdapServers().getLdapServerArray(i).getBindLastError()); 
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime()) {
                                    attrList.add(AttributeId.bindLastErrTime,  
                                        profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime()); 
                                } else {
                                    attrList.add(AttributeId.bindLastErrTime,  
                                        NullAttributeValue.onlyInstance); 
                                }
                                attrList.add(AttributeId.profileName, 
                                  profileType.getProfileName()); 
                                    
                                DistinguishedName profileDn = createDN(routerDn, 
                                  com.dorlavan.im.objects.router.LdapProfile.class,
                                  AttributeId.name, profileType.getProfileName()); 
                                DistinguishedName dn = createDN(profileDn,
                                  com.dorlavan.im.objects.router.LdapServer.class, attrList);
                                
                                // Added after DN creation so the returned attributes include the
                                // naming AVA.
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
     * Returns one entry per memory slot info. params may be null; name is an optional exact-match
     * filter on the slot.
     */
    protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, 
            AttributeList params)
    throws IMException {
        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
        // All slot infos hang under a single MemoryConfig DN built with no naming attributes.
        DistinguishedName parentDn = createDN(routerDn, 
                com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());
        
        // Get optional paging filters (if any)
        String name = null;

        if (params != null) {
            Attribute maybeName = params.get(AttributeId.name);
            if (maybeName != null) {
                name = (String) maybeName.getAttrValue();
            }
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewMemory();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document), "RetrieveMemorySlotInfos");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // If the reply has no slot infos, the result is an empty list.
        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
            int num = replyDocument.getRpcReply()
                .getRpc().getShow().getMemory().getSlotInfos().
                        sizeOfSlotInfoArray();
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = 
                    replyDocument.getRpcReply().getRpc().getShow().getMemory().
                        getSlotInfos().getSlotInfoArray(i);
                // A null name means all slots. Otherwise the name must equal the slot name
                // exactly, including case.
                if (name == null || name.equals(info.getSlot())) {
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, info.getSlot());
                    attrList.add(AttributeId.nabBufferLoadFactor, Long.valueOf(
                            info.getNabBufferLoadFactor()));
                    DistinguishedName dn = createDN(parentDn, 
                        com.dorlavan.im.objects.router.MemorySlotInfo.class, attrList);

                    // The naming AVA is appended after the DN is built from this list.
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    slotInfos.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }
        return slotInfos;
    }
    
    
    /**
     * Returns one circuit pack entry per slot of every fabric in the hardware reply.
     */
    protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, 
            AttributeList params)
    throws IMException {
        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
        AttributeList attrList;
        // The DN hierarchy is router, then a chassis holder with no attributes, then a fabric
        // holder, then a slot holder, then the circuit pack.
        DistinguishedName chassisDn = createDN(routerDn, 
                com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewHardware();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCircuitPackSummaryInfos");
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().
                getHardware().sizeOfFabricArray();
        for(int fabricIndex = 0; fabricIndex < numOfFabric; fabricIndex++ ) {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = 
                replyDocument.getRpcReply().getRpc().getShow().getHardware().
                getFabricArray(fabricIndex);
            
            // DN of the "equipment-holder" for the fabric
            attrList = new AttributeList();
            // The fabric holder id is the fabric number from the reply, cast to int.
            attrList.add(AttributeId.equipmentHolderId, new Integer( (int)fabricInfo.getFabricNumber()) );
            DistinguishedName fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);
            
            int numOfSlot = fabricInfo.sizeOfSlotArray();
            for(int slotIndex = 0; slotIndex < numOfSlot; slotIndex++ ) {
                // DN of the "equipment-holder" for the slot
                attrList = new AttributeList();
                // The slot holder id is the slot's position in this fabric's reply array plus one,
                // not the slot number the reply reports. For example, the third slot listed gets
                // holder id 3 even if its slot number differs. Changing either value changes the
                // circuit pack DNs.
                attrList.add(AttributeId.equipmentHolderId, new Integer( slotIndex + 1) );
                DistinguishedName slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);
                    
                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = 
                    fabricInfo.getSlotArray(slotIndex);
                attrList = new AttributeList();
                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber() );
                if( slotInfo.isSetCardType() ) {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getCardType() );
                }
                else {
                    // When the reply has no card type, the NIC info is reported as the circuit
                    // pack type instead, so circuitPackType is always present.
                    attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo() );
                } 
                if( slotInfo.isSetProduct() ) {
                    attrList.add(AttributeId.productNumber, slotInfo.getProduct() );
                }
                else {
                    // productNumber is always added, using NullAttributeValue when it is absent,
                    // so every circuit pack carries the same set of attribute ids.
                    attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance );
                }
                DistinguishedName circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
                    
                // The naming AVA is added only after the DN has been built from this list, so the
                // returned attributes also carry the key that names the circuit pack.
                attrList.add(circuitPackDn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
            }
        }
        
        return slotInfos;
    }
    
    /**
     * Returns remote message VPNs as collected by the parser, filtered by either a paging filter
     * or separate attributes.
     */
    protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn, 
            AttributeList params)
    throws IMException {
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
        
        // Get optional paging filters (if any)
        String bridgeName = null;
        String type = null; // Bridge type: Backup or Primary; null for both
        String vpnName = null;
        
        VpnBridgePagingFilter pageFilter = null;
        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null;
        int count = -1;

        if (params != null) {
            // When a paging filter is supplied, it takes precedence and the separate bridgeName,
            // redundancyType and localMsgVpnName attributes are ignored.
            Attribute maybeFilter = params.get(AttributeId.vpnBridgePageFilter);
            if (maybeFilter != null) {
                pageFilter = (VpnBridgePagingFilter)maybeFilter.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                localServiceId = pageFilter.getLocalServiceId();
                typeIndex = pageFilter.getTypeIndex();
                count = pageFilter.getCount();
                
                bridgeName = pageFilter.getNamePattern();                
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();
                
            } else {
                Attribute maybeName = params.get(AttributeId.bridgeName);
                if (maybeName != null) {
                    bridgeName = (String) maybeName.getAttrValue();
                }
                
                Attribute maybeType = params.get(AttributeId.redundancyType);
                if (maybeType != null) {
                    type = (String) maybeType.getAttrValue();
                }
                
                Attribute maybeVpnName = params.get(AttributeId.localMsgVpnName);
                if (maybeVpnName != null) {
                    vpnName = (String) maybeVpnName.getAttrValue();
                }
            }
        }
        
        // A count of zero returns an empty list without sending a request. The default of -1 means
        // no count element is sent, so the reply is not limited.
        if (count == 0) {
            return remoteVpns;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        // A null or empty bridge name becomes "*", which matches all bridges.
        if(bridgeName != null && bridgeName.length() != 0){
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        }else{
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        }
        if (type != null) {
            // The match is case-insensitive, and any type other than "Backup" asks for primary
            // bridges. A null type adds neither element, so both kinds are returned.
            if(type.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }
        }
        if(vpnName != null && vpnName.length() > 0){
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }
        
        // The reply resumes after a given bridge only when all three cursor parts are present: a
        // non-empty name, a non-negative local service id and a non-empty type. If any part is
        // missing, listing starts from the beginning.
        if(nameIndex != null && nameIndex.length() > 0 
                && localServiceId >= 0 && typeIndex !=null && typeIndex.length() > 0){
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if(typeIndex.equalsIgnoreCase("Backup")){
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            }else{
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }
        if(count > 0){
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        // Detail is always requested, whatever filters are set.
        document.getRpc().getShow().getBridge().addNewDetail();
        
        RemoteMessageVPNSEMPParser parser = null;
        // Any failure while building the parser, checked or unchecked, is rethrown as IMException
        // with the same message and cause.
        try {
            parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
        } catch (Exception ex) {
            throw new IMException( ex.getMessage(),ex);
        }
        
        // The reply is consumed by the parser while this call runs, so the response object is not
        // read here.
        m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document, parser), "RetrieveRemoteVPNs");

        return parser.getRemoteVpns();
    }
    
    /**
     * Returns REST consumers as collected by the parser. The VPN, delivery point and consumer name
     * patterns default to "*".
     */
    protected List<ManagedObjectDetails> getRestConsumer(DistinguishedName routerDn,
            AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> restConsumers = new ArrayList<ManagedObjectDetails>();

        String vpnName = null;
        String restDeliveryPointName = null;
        String restConsumerName = null;

        // Get optional paging filters (if any)
        RestConsumerPagingFilter pageFilter = null;
        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String consumerNameIndex = null;
        int count = -1;

        if (params != null) {
            // A paging filter, when present, replaces the separate msgVpnName,
            // restDeliveryPointName and name attributes.
            Attribute maybeVpnFilter = params.get(AttributeId.restConsumerPagingFilter);
            if (maybeVpnFilter != null) {
                pageFilter = (RestConsumerPagingFilter)maybeVpnFilter.getAttrValue();
                vpnNameIndex = pageFilter.getVpnIndex();
                rdpNameIndex = pageFilter.getRdpNameIndex();
                consumerNameIndex = pageFilter.getConsumerNameIndex();
                count = pageFilter.getCount();
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restConsumerName = pageFilter.getNamePattern();
            } else {
                Attribute maybeVpnName = params.get(AttributeId.msgVpnName);
                if (maybeVpnName != null) {
                    vpnName = (String) maybeVpnName.getAttrValue();
                }

                Attribute maybeRestName = params.get(AttributeId.restDeliveryPointName);
                if (maybeRestName != null) {
                    restDeliveryPointName = (String) maybeRestName.getAttrValue();
                }

                Attribute maybeName = params.get(AttributeId.name);
                if (maybeName != null) {
                    restConsumerName = (String) maybeName.getAttrValue();
                }
            }
        }
        
        // A count of zero returns an empty list without a round trip. -1 means no count element is
        // sent.
        if (count == 0) {
            return restConsumers;
        }

        // Null or empty patterns become "*" so that each level matches everything.
        if (vpnName == null || vpnName.length() == 0) {
            vpnName = "*";
        }

        if (restDeliveryPointName ==null || restDeliveryPointName.length() == 0) {
            restDeliveryPointName = "*";
        }

        if (restConsumerName == null || restConsumerName.length() == 0) {
            restConsumerName = "*";
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
        
        // The following cursor is applied only when all three index names are non-empty. Otherwise
        // the listing starts from the first consumer.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 
                && rdpNameIndex != null && rdpNameIndex.length() > 0
                && consumerNameIndex != null && consumerNameIndex.length() > 0) {
            
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnNameIndex);
        }
        
        RestConsumerSEMPParser parser = null;
        try{
            parser = new RestConsumerSEMPParser(routerDn, this, pageFilter);
        } catch (Exception ex) {
            throw new IMException( ex.getMessage(), ex);
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestConsumer");
        return parser.getRestConsumer();
    }

}
