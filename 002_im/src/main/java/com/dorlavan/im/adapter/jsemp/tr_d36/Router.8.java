package com.dorlavan.im.adapter.jsemp.tr_d36;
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

import sempSchemaTrD36.LdapProfileType;
import sempSchemaTrD36.RadiusProfileType;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Router object for the d36 SEMP schema. Each retrieval method builds one show RPC, sends it
 * through m_protocolAdapter and turns each matching reply element into ManagedObjectDetails that
 * carry a name binding, a DN and attributes.
 */
public class Router extends JSEMPObject
    implements com.dorlavan.im.objects.router.Router
{
    /**
     * Lists RADIUS servers under every profile, or under one profile when params carries
     * profileName. The profile is chosen in the request, but the server index filter is applied
     * here to the reply. Returns an empty list, never null, when nothing matches.
     */
    protected java.util.List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        // A value of -1 means no index filter; any negative index keeps every server. An index
        // attribute whose value is not an Integer fails the cast with ClassCastException.
        int index = -1;
        String profileName = null;
        
        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
        
        if (params != null)
        {
            Attribute attr = params.get(AttributeId.index);
            if (attr != null)
            {
                index = ((Integer) attr.getAttrValue()).intValue();
            }
            attr = params.get(AttributeId.profileName);
            if (attr != null)
            {
                profileName = (String) attr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewRadiusProfile();

        if (null != profileName)
        {
            document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
        }
        else
        {
            // With no profile name the pattern "*" is sent so the reply covers every profile.
            document.getRpc().getShow().getRadiusProfile().setProfileName("*");
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document), "RetrieveRadiusServers");
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
        if (numProfiles > 0)
        {
            for (int c = 0; c < numProfiles; c++)
            {
                RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);
                int numServers = profileType.sizeOfRadiusServerArray();
                if (numServers > 0)
                {
                    for (int i = 0; i < numServers; i++)
                    {
                        // Index matching happens on this side, so the full server list of each
                        // returned profile is always fetched.
                        if (index < 0 || index == profileType.getRadiusServerArray(i).getIndex())
                        {
                            AttributeList attrList = new AttributeList();
                            attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());                        
                            attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
                            attrList.add(AttributeId.profileName, profileType.getProfileName());
        
                            // The server DN sits under a RadiusProfile DN named after its profile,
                            // so servers with the same index in different profiles get distinct
                            // DNs.
                            DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileType.getProfileName());
                            DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.RadiusServer.class, attrList);
                            // The RDN's attribute-value pair is appended only after the DN exists,
                            // so the returned attributes also carry the naming value.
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
     * Same contract as getRadiusServers, for LDAP profiles and their servers.
     */
    protected java.util.List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        int index = -1;
        String profileName = null;

        ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<ManagedObjectDetails>();

        if (params != null)
        {
            Attribute attr = params.get(AttributeId.index);
            if (attr != null)
            {
                index = ((Integer) attr.getAttrValue()).intValue();
            }
            attr = params.get(AttributeId.profileName);
            if (attr != null)
            {
                profileName = (String) attr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile();

        if (null != profileName)
        {
            document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
        }
        else
        {
            document.getRpc().getShow().getLdapProfile().setProfileName("*");
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document), "RetrieveLdapServers");

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        if (numProfiles > 0)
        {
            for (int c = 0; c < numProfiles; c++)
            {
                LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
                // The ldap-servers element is optional in the reply; profiles without it
                // contribute nothing instead of being read.
                if (profileType.isSetLdapServers())
                {
                    int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
                    if (numServers > 0)
                    {
                        for (int i = 0; i < numServers; i++)
                        {
                            if (index < 0 ||
                                    index == profileType.getLdapServers().getLdapServerArray(i).getIndex())
                            {
                                AttributeList attrList = new AttributeList();
                                
                                attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
                                
                                attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
                                
                                // Absent counters and error times are stored as
                                // NullAttributeValue, so every returned server has the same
                                // attribute ids whether or not the router reported them.
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections())
                                {
                                    // The reported count is narrowed to int by cast; a value above
                                    // Integer.MAX_VALUE would wrap.
                                    attrList.add(AttributeId.adminNumConnections,
                                            java.lang.Integer.valueOf((int)profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
                                }
                                else
                                {
                                    attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
                                }
                                
                                attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
                                
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime())
                                {
                                    attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
                                }
                                else
                                {
                                    attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);
                                }
                                
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections())
                                {
                                    attrList.add(AttributeId.bindNumConnections,
                                            java.lang.Integer.valueOf((int)profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
                                }
                                else
                                {
                                    attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
                                }
                                
                                attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
                                
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime())
                                {
                                    attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
                                }
                                else
                                {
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
     * Lists per-slot memory info under the router's MemoryConfig object. The whole memory listing
     * is always fetched. When params has a name, only a slot whose name equals it exactly
     * (case-sensitive) is kept.
     */
    protected java.util.List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        DistinguishedName parentDn;
        String name = null;

        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();

        // Built from an empty attribute list; this single MemoryConfig DN is the parent of every
        // slot info.
        parentDn = createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());

        if (params != null)
        {
            Attribute attr = params.get(AttributeId.name);
            if (attr != null)
            {
                name = (String) attr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewMemory();

        SEMPProtocolResponse response =
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveMemorySlotInfos");
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // When slot-infos is missing from the reply, the result is an empty list.
        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos())
        {
            int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
            for (int i = 0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info =
                        replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);

                if (null == name || name.equals(info.getSlot()))
                {
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, info.getSlot());
                    attrList.add(AttributeId.nabBufferLoadFactor, new java.lang.Long(info.getNabBufferLoadFactor()));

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
     * Builds circuit-pack entries from the hardware listing as a containment chain chassis,
     * fabric, slot, circuit pack, with each holder level an EquipmentHolder DN. params is not
     * read, so every slot of every fabric is returned.
     */
    protected java.util.List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        DistinguishedName chassisDn;
        DistinguishedName fabricDn;
        DistinguishedName slotDn;
        DistinguishedName circuitPackDn;

        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();

        chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewHardware();

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCircuitPackSummaryInfos");
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
        int fabricIndex = 0;
        int slotIndex;
        AttributeList attrList;
        
        for (; fabricIndex < numOfFabric ; fabricIndex++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
            
            attrList = new AttributeList();
            // The fabric holder id is the fabric number from the reply, narrowed to int.
            attrList.add(AttributeId.equipmentHolderId, new java.lang.Integer((int)fabricInfo.getFabricNumber()));

            fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

            int numOfSlot = fabricInfo.sizeOfSlotArray();
            for(slotIndex = 0 ; slotIndex < numOfSlot ; slotIndex++)
            {
                attrList = new AttributeList();
                // The slot holder id is the one-based position in the reply (first slot 1, third
                // slot 3), not the reported slot number, which is kept separately as slotNum.
                attrList.add(AttributeId.equipmentHolderId, new java.lang.Integer(slotIndex+1));
                
                slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);

                attrList = new AttributeList();
                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());

                if (slotInfo.isSetCardType())
                {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
                }
                else
                {
                    // With no card type reported, the NIC info is used as the circuit pack type.
                    attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
                }

                if (slotInfo.isSetProduct())
                {
                    attrList.add(AttributeId.productNumber, slotInfo.getProduct());
                }
                else
                {
                    // An absent product number is stored as NullAttributeValue so the attribute id
                    // is always present.
                    attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
                }
                

                circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
                attrList.add(circuitPackDn.getRDN().getAVA(0));
                
                NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                
                slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
            }
        }

        return slotInfos;
    }
    
    /**
     * This methods return the various Remote Msg VPNs that have been configured.
     * @param routerDn DN of the Router.
     * @param params Optional params can be passed to filter the remote VPNs.
     * @return List containing the ManagedObjectDetails of the remote VPNs.
     * @throws IMException
     */
    protected java.util.List<ManagedObjectDetails> getRemoteMessageVpns(
            DistinguishedName routerDn, AttributeList params) throws IMException
    {
        String bridgeName = null;
        String type = null;
        String vpnName = null;
        
        VpnBridgePagingFilter pageFilter = null;
        String nameIndex = null;
        long localServiceId= -1;
        String typeIndex = null;
    
        // A value of -1 means no element limit. A count of 0 returns an empty list without
        // contacting the router.
        int count = -1;
        
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
        
        if (params != null)
        {
            // A paging filter takes precedence. When it is present, the separate bridgeName,
            // redundancyType and localMsgVpnName params are not read.
            Attribute attr = params.get(AttributeId.vpnBridgePageFilter);
            if (attr != null)
            {
                pageFilter = (VpnBridgePagingFilter) attr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                localServiceId= pageFilter.getLocalServiceId();
                typeIndex= pageFilter.getTypeIndex();
             
                count = pageFilter.getCount();
                
                bridgeName = pageFilter.getNamePattern();
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();
            }
            else
            {
                attr = params.get(AttributeId.bridgeName);
                if (attr != null)
                {
                    bridgeName = (String) attr.getAttrValue();
                }
                
                attr = params.get(AttributeId.redundancyType);
                if (attr != null)
                {
                    type = (String) attr.getAttrValue();
                }
                
                attr = params.get(AttributeId.localMsgVpnName);
                if (attr != null)
                {
                    vpnName = (String) attr.getAttrValue();
                }
            }
            
        }
        
        if (count == 0)
        {
            return remoteVpns;
        }       

        RpcDocument document =  IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        // A null or empty bridge name becomes "*", matching every bridge.
        if (null != bridgeName &&  bridgeName.length() != 0)
        {
        	document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);

        }
        else
        {
        	document.getRpc().getShow().getBridge().setBridgeNamePattern("*");

        }
        // Any type other than "Backup" (case-insensitive) selects primary. A null type adds
        // neither element.
        if( type != null )
        {
        	if (type.equalsIgnoreCase("Backup"))
        	{
        		document.getRpc().getShow().getBridge().addNewBackup();
        	}
        	else
        		document.getRpc().getShow().getBridge().addNewPrimary();
        }
        if (null != vpnName && vpnName.length() > 0)
        {
        	document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }
        // The continuation point is sent only when the name index, the type index and a
        // non-negative local service id are all present. A partial cursor is dropped, and the
        // listing starts from the beginning.
        if (nameIndex !=null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0)
        {
        	document.getRpc().getShow().getBridge().addNewFollowingBridge();
        	document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
        	document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId); 
        	// Same rule as the redundancy type: anything but "Backup" follows a primary bridge.
        	if (typeIndex.equalsIgnoreCase("Backup"))
        	{
        		document.getRpc().getShow().getBridge().addNewFollowingBackup();
        	}
        	else
        		document.getRpc().getShow().getBridge().addNewFollowingPrimary();
        }
        if (count > 0)
        {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        
        // Detail view is requested on every call, paged or not.
        document.getRpc().getShow().getBridge().addNewDetail();
        
        RemoteMessageVPNSEMPParser parser = null;
        try
        {
            // Any failure while building the parser is rethrown as IMException, keeping the
            // original as cause.
            parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }
        // The reply is consumed by the parser given in the request, so the response is not read
        // here. Results are taken from the parser after sendAction returns.
        m_protocolAdapter.sendAction(
   		 new SEMPProtocolRequest(document, parser), "RetrieveRemoteVPNs");

        return parser.getRemoteVpns();
    }
    
    /**
     * This method is used to retrieve the REST-Consumer configuration.
     * @param routerDn DN of the Router.
     * @param params Optional params can be passed to filter the consumer.
     * @return List containing the ManagedObjectDetails of the REST consumers.
     * @throws IMException
     */
    protected java.util.List<ManagedObjectDetails> getRestConsumer(
            DistinguishedName routerDn, AttributeList params) throws IMException
    {
        String vpnName = null;
        String restDeliveryPointName = null;
        String restConsumerName = null;
        
        RestConsumerPagingFilter pageFilter = null;
        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String consumerNameIndex = null;
        // Same count rule as getRemoteMessageVpns: -1 means no limit, and 0 returns an empty list
        // before any request.
        int count = -1;

        ArrayList<ManagedObjectDetails> restConsumers = new ArrayList<ManagedObjectDetails>();
        
        if (params != null)
        {
            // A paging filter takes precedence. When it is present, the separate msgVpnName,
            // restDeliveryPointName and name params are not read.
            Attribute attr = params.get(AttributeId.restConsumerPagingFilter);
            if (attr != null)
            {
            	pageFilter = (RestConsumerPagingFilter) attr.getAttrValue();
            	vpnNameIndex = pageFilter.getVpnIndex();
            	rdpNameIndex = pageFilter.getRdpNameIndex();
            	consumerNameIndex = pageFilter.getConsumerNameIndex();
             
                count = pageFilter.getCount();
                
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restConsumerName = pageFilter.getNamePattern();
            }
            else
            {
                attr = params.get(AttributeId.msgVpnName);
                if (attr != null)
                {
                	vpnName = (String) attr.getAttrValue();
                }
                
                attr = params.get(AttributeId.restDeliveryPointName);
                if (attr != null)
                {
                	restDeliveryPointName = (String) attr.getAttrValue();
                }
                
                attr = params.get(AttributeId.name);
                if (attr != null)
                {
                	restConsumerName = (String) attr.getAttrValue();
                }
            }
        }
        
        if (count == 0)
        {
            return restConsumers;
        }
        // Each missing or empty pattern becomes "*" on its own, so VPN, delivery point and
        // consumer name can be narrowed independently.
        if (null == vpnName ||  vpnName.length() == 0)
        {
        	vpnName = "*";
        }
        if (null == restDeliveryPointName ||  restDeliveryPointName.length() == 0)
        {
        	restDeliveryPointName = "*";
        }
        if (null == restConsumerName ||  restConsumerName.length() == 0)
        {
        	restConsumerName = "*";
        }

        RpcDocument document =  IM_SEMPProtocolTRAdapterd36.newDocument();
        // The rest, rest-consumer, rest-delivery-point and detail elements together select the
        // detailed REST consumer view for the given VPN pattern.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(restConsumerName);
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        
        if (count > 0 )
        {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }
        // All three cursor names are required. If any is missing or empty, no following element is
        // sent and the listing starts from the beginning.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && 
        		rdpNameIndex != null && rdpNameIndex.length() > 0 &&
        		consumerNameIndex != null && consumerNameIndex.length() > 0)
        {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnNameIndex);
        }
        
        RestConsumerSEMPParser parser = null;
        try
        {
        	// Any failure while building the parser is rethrown as IMException, keeping the
        	// original as cause.
        	parser = new RestConsumerSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e)
        {
        	throw new IMException(e.getMessage(), e);
        }
        // The parser attached to the request consumes the reply, and its collected consumers are
        // returned below.
        m_protocolAdapter.sendAction(
   		 new SEMPProtocolRequest(document, parser), "RetrieveRestConsumer");

        return parser.getRestConsumer();
    }

}
