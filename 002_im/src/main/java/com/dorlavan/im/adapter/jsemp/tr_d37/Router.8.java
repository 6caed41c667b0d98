package com.dorlavan.im.adapter.jsemp.tr_d37;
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

import sempSchemaTrD37.LdapProfileType;
import sempSchemaTrD37.RadiusProfileType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * JSEMPProtocolAdapter implementation of the Router interface.
 *
 * JSEMPProtocolAdapter implementation for the technology release d.37.
 */
public class Router extends JSEMPObject
    implements com.dorlavan.im.objects.router.Router
{

    /**
     * Lists RADIUS servers, optionally restricted to one profile name and one server index. Each
     * server is named under its own profile.
     */
    protected List<ManagedObjectDetails> getRadiusServers(
        DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();

        // An index of -1 means every server matches. A negative index given in params matches all
        // as well.
        int index = -1;
        String profileName = null;
        if (params != null)
        {
            Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null)
            {
                // The index attribute must hold an Integer, or the cast fails.
                index = ((Integer) indexAttr.getAttrValue()).intValue();
            }

            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null)
            {
                profileName = (String) profileNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewRadiusProfile();
        // Only a null profile name becomes the wildcard "*". An empty string is sent as given.
        if (profileName != null)
        {
            document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
        }
        else
        {
            document.getRpc().getShow().getRadiusProfile().setProfileName("*");  
        }
        
        SEMPProtocolResponse response =
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                         "RetrieveRadiusServers");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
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
                        // The index filter is applied locally, to every profile in the reply.
                        if (index < 0 || index == profileType.getRadiusServerArray(i).getIndex())
                        {
                        	AttributeList attrList = new AttributeList();
                            attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
                            attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
                            attrList.add(AttributeId.profileName, profileType.getProfileName());

	                        // The profile DN uses the name from the reply, not the requested
	                        // pattern, so a wildcard query still yields one parent per profile.
	                        DistinguishedName profileDn =
	                            createDN(routerDn,
	                                     com.dorlavan.im.objects.router.RadiusProfile.class,
	                                     AttributeId.name,
	                                     profileType.getProfileName());
	
	                        DistinguishedName dn = createDN(profileDn,
	                                                        com.dorlavan.im.objects.router.RadiusServer.class,
	                                                        attrList);
	                        attrList.add(dn.getRDN().getAVA(0));
	                        
	                        NameBinding nb = IMManager.onlyInstance.getNameBinding(
	                            dn);
	                        radiusServers.add(new ManagedObjectDetails(nb, dn,
	                                                                   attrList));	                            
                        }
                    }
                }
            }
        }
        return radiusServers;
    }

    /**
     * Lists LDAP servers, optionally restricted to one profile name and one server index, with the
     * same filtering rules as the RADIUS servers.
     */
    protected List<ManagedObjectDetails> getLdapServers(
        DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<ManagedObjectDetails>();

        int index = -1;
        String profileName = null;
        if (params != null)
        {
            Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null)
            {
                index = ((Integer) indexAttr.getAttrValue()).intValue();
            }

            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null)
            {
                profileName = (String) profileNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile();
        if (profileName != null)
        {
            document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
        }
        else
        {
            // Only a null profile name becomes "*". An empty string is sent as given.
            document.getRpc().getShow().getLdapProfile().setProfileName("*");  
        }
        
        SEMPProtocolResponse response =
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                         "RetrieveLdapServers");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        if (numProfiles > 0)
        {
            for (int c = 0; c < numProfiles; c++)
            {
                LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
                // A profile whose reply has no servers element contributes no entries.
                if (profileType.isSetLdapServers())
                {
	                int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
	                if (numServers > 0)
	                {
	                    for (int i = 0; i < numServers; i++)
	                    {
	                        if (index < 0 || index == profileType.getLdapServers().getLdapServerArray(i).getIndex())
	                        {
	                        	AttributeList attrList = new AttributeList();
	                            attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
	                            attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
	                            // Each optional counter or time that is absent is stored as the
	                            // null value, so every returned entry has the same attribute set.
	                            if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections())
	                            {
	                                attrList.add(AttributeId.adminNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
	                            }
	                            else
	                            {
	                                attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
	                            }
	                            // The last error text is added as returned, with no presence
	                            // check.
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
	                                attrList.add(AttributeId.bindNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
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
	
	                            DistinguishedName profileDn =
	                                createDN(routerDn,
	                                         com.dorlavan.im.objects.router.LdapProfile.class,
	                                         AttributeId.name,
	                                         profileType.getProfileName());
	
	                            DistinguishedName dn = createDN(profileDn,
	                                                            com.dorlavan.im.objects.router.LdapServer.class,
	                                                            attrList);
	                            attrList.add(dn.getRDN().getAVA(0));
	                            
	                            NameBinding nb = IMManager.onlyInstance.getNameBinding(
	                                dn);
	                            ldapServers.add(new ManagedObjectDetails(nb, dn,
	                                                                       attrList));
	                        }
	                    }
	                }
                }
            }
        }
        return ldapServers;
    }

    /**
     * Lists memory slot info under the router's memory config. Only the name in params is read,
     * and it selects a single slot.
     */
    protected List<ManagedObjectDetails> getMemorySlotInfos(
        DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
    	// The memory config parent is named with an empty attribute list.
    	DistinguishedName parentDn =
            createDN(routerDn,
                     com.dorlavan.im.objects.router.MemoryConfig.class,
                     new AttributeList());

    	String name = null;
        if (params != null)
        {
            Attribute profileNameAttr = params.get(AttributeId.name);
            if (profileNameAttr != null)
            {
                name= (String) profileNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The full memory show is always requested. Filtering by slot name happens locally below.
        document.addNewRpc().addNewShow().addNewMemory();
        
        SEMPProtocolResponse response =
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                         "RetrieveMemorySlotInfos");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // A reply without slot infos yields an empty list.
        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos())
        {
	        int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
	        for (int i = 0; i < num; i++)
	        {
	        	RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
	        	// The slot name must match exactly and with case. A null name keeps every slot.
	        	if (name == null || name.equals(info.getSlot()))
	        	{
	        		AttributeList attrList = new AttributeList();
                	attrList.add(AttributeId.name, info.getSlot());
                	attrList.add(AttributeId.nabBufferLoadFactor, Long.valueOf(info.getNabBufferLoadFactor()));
		            DistinguishedName dn = createDN(
		                    parentDn,
		                    com.dorlavan.im.objects.router.MemorySlotInfo.class,
		                    attrList);
                    // The naming value is appended after the DN is built from the slot name and
                    // load factor.
                    attrList.add(dn.getRDN().getAVA(0));
		            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
		            slotInfos.add(new ManagedObjectDetails(
		                nb, dn, attrList));
	        	}
	        }
        }
        return slotInfos;
    }

    /**
     * Returns one circuit pack per slot of every fabric in the hardware reply, named chassis, then
     * fabric, then slot, then circuit pack. params is not read, so every slot is always returned.
     */
    protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(
            DistinguishedName routerDn, AttributeList params)
            throws IMException
        {
            ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
            DistinguishedName chassisDn =
                createDN(routerDn,
                         com.dorlavan.im.objects.router.EquipmentHolder.class,
                         new AttributeList());
    
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewHardware();
            
            SEMPProtocolResponse response =
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                             "RetrieveCircuitPackSummaryInfos");
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
            int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
            for(int fabricIndex=0; fabricIndex < numOfFabric; fabricIndex++)
            {
            	RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
                AttributeList attrList = new AttributeList();
                // The fabric number is narrowed to int for the holder id. The fabric holder sits
                // under the chassis holder, which is named with an empty attribute list.
                attrList.add(AttributeId.equipmentHolderId, new Integer((int)fabricInfo.getFabricNumber()));
                DistinguishedName fabricDn = createDN(
                        chassisDn,
                        com.dorlavan.im.objects.router.EquipmentHolder.class,
                        attrList);
                
            	int numOfSlot = fabricInfo.sizeOfSlotArray();
            	for(int slotIndex=0; slotIndex < numOfSlot; slotIndex++)
            	{
                    // The list is replaced rather than extended at each level, so the holder ids
                    // used only for naming never appear in the circuit pack's own attributes.
                    attrList = new AttributeList();
                    // The slot holder id is the 1-based position of the slot within this fabric's
                    // reply, not the reported slot number. The third slot entry always gets id 3,
                    // even if its slot number differs, so a missing or reordered entry shifts the
                    // DNs of every circuit pack after it.
                    attrList.add(AttributeId.equipmentHolderId, new Integer((int)slotIndex+1));
                    DistinguishedName slotDn = createDN(
                    	fabricDn,
                        com.dorlavan.im.objects.router.EquipmentHolder.class,
                        attrList);
                    RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);
                    attrList = new AttributeList();
            		attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
            		if (slotInfo.isSetCardType())
            		{
            			attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
            		}
            		else
            		{
            			// When the reply has no card type, the NIC info fills circuitPackType, so
            			// the attribute is present on every entry.
            			attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
            		}
            		
            		if (slotInfo.isSetProduct())
            		{
            			attrList.add(AttributeId.productNumber, slotInfo.getProduct());
            		}
            		else
            		{
            			// productNumber is present on every entry too, holding the null value when
            			// the reply omits it.
            			attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
            		}
            		
                    DistinguishedName circuitPackDn = createDN(
                    	slotDn,
                        com.dorlavan.im.objects.router.CircuitPack.class,
                        attrList);
                    // The naming value is appended only after the DN is built, so createDN sees
                    // only the reported attributes while callers still find the RDN value in the
                    // list.
                    attrList.add(circuitPackDn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                    slotInfos.add(new ManagedObjectDetails(
            	            nb, circuitPackDn, attrList));
            	}
            }
            return slotInfos;
        }

    /**
     * Lists remote message VPNs of bridges, either from a paging filter or from individual name,
     * type and VPN attributes. The entries are built by the parser from the streamed reply.
     */
    protected List<ManagedObjectDetails> getRemoteMessageVpns(
        DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

        String bridgeName = null;
        String type = null;
        String vpnName = null;
        VpnBridgePagingFilter pageFilter = null;

        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null;
        int count = -1;
        
        if (params != null)
        {
            // A paging filter takes precedence. When one is given, bridgeName, redundancyType and
            // localMsgVpnName in params are ignored even if set.
            Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
            
            if (filterAttr != null)
            {
                pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();
                
                nameIndex = pageFilter.getNameIndex();
                localServiceId = pageFilter.getLocalServiceId();
                typeIndex = pageFilter.getTypeIndex();
                count = pageFilter.getCount();
                
                bridgeName = pageFilter.getNamePattern();
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();            
            }
            else
            {
                Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
                if (bridgeNameAttr != null)
                {
                    bridgeName = (String) bridgeNameAttr.getAttrValue();
                }

                Attribute typeAttr = params.get(AttributeId.redundancyType);
                if (typeAttr != null)
                {
                    type = (String) typeAttr.getAttrValue();
                }

                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null)
                {
                    vpnName =  (String) localVpnNameAttr.getAttrValue();
                }

            }
        }

        // A page size of zero returns an empty list without contacting the router. The default of
        // -1 means no limit, and then no count element is sent.
        if (count == 0)
        {
            return remoteVpns;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        // A null or empty name pattern becomes the wildcard "*", so every bridge is requested.
        if (bridgeName != null && bridgeName.length() != 0)
        {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        }
        else
        {
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");  
        }
        
        if (type != null)
        {
            // Any type other than "Backup", compared without case, requests primary bridges. A
            // null type adds neither element, so both kinds are listed.
            if (type.equalsIgnoreCase("Backup"))
            {
                document.getRpc().getShow().getBridge().addNewBackup();
            }
            else
            {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }            
        }

        if (vpnName != null && vpnName.length() > 0)
        {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }

        // The request resumes after a given bridge only when all three page markers are set. If
        // any is missing or empty, or localServiceId is negative, listing starts from the first
        // bridge.
        if (nameIndex != null && nameIndex.length() > 0 &&    
            localServiceId >= 0 &&    
            typeIndex != null && typeIndex.length() > 0)    
        {    
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            
            // The resume type follows the same rule as the filter type: anything but "Backup"
            // means primary.
            if (typeIndex.equalsIgnoreCase("Backup"))    
            {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            }    
            else    
            {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();  
            }    
        }
    
        if (count > 0)
        {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        
        document.getRpc().getShow().getBridge().addNewDetail();
        
        RemoteMessageVPNSEMPParser parser = null;
        
        // Any failure while building the parser is rethrown as IMException, keeping the original
        // exception as the cause.
        try
        {
            parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        // The parser consumes the reply, so the result comes from it rather than from the
        // response. remoteVpns is returned only on the zero-count path.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser),
                                     "RetrieveRemoteVPNs");
        return parser.getRemoteVpns();
    }
    
    /**
     * Lists REST consumers, either from a paging filter or from individual VPN, delivery point and
     * consumer name attributes. The entries are built by the parser from the reply.
     */
    protected List<ManagedObjectDetails> getRestConsumer(
        DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> restConsumers = new ArrayList<ManagedObjectDetails>();

        String vpnName = null;
        String restDeliveryPointName = null;
        String restConsumerName = null;
        RestConsumerPagingFilter pageFilter = null;
        
        String vpnNameIndex = null;    
        String rdpNameIndex = null;    
        String consumerNameIndex = null;    
        int count = -1;    
        
        if (params != null)
        {
            // A paging filter takes precedence. When one is given, msgVpnName,
            // restDeliveryPointName and name in params are ignored.
            Attribute filterAttr = params.get(AttributeId.restConsumerPagingFilter);
            
            if (filterAttr != null)
            {
                pageFilter = (RestConsumerPagingFilter) filterAttr.getAttrValue();
                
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
            
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);    
                if (vpnNameAttr != null)    
                {    
                    vpnName = (String) vpnNameAttr.getAttrValue();    
                }    

                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);    
                if (rdpNameAttr != null)    
                {    
                    restDeliveryPointName = (String) rdpNameAttr.getAttrValue();    
                }    

                Attribute nameAttr = params.get(AttributeId.name);    
                if (nameAttr != null)    
                {    
                    restConsumerName =  (String) nameAttr.getAttrValue();    
                }
            }    
        }    
        
        // A page size of zero returns an empty list without a request. The default of -1 sends no
        // count element.
        if (count == 0)
        {
            return restConsumers;
        }
        
        // Each null or empty pattern becomes "*", so an unfiltered call lists every consumer of
        // every delivery point in every VPN.
        if (vpnName == null || vpnName.length() == 0)
        {
            vpnName = "*";
        }    

        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0)    
        {    
            restDeliveryPointName = "*";    
        }    

        if (restConsumerName == null || restConsumerName.length() == 0)    
        {    
            restConsumerName = "*";    
        }    

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(restConsumerName);

        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        
        document.getRpc().getShow().getMessageVpn().addNewDetail();
            
        if (count > 0)
        {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }
        
        // The request resumes after a given consumer only when the VPN, delivery point and
        // consumer markers are all non-empty. Otherwise listing starts from the first consumer.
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
            parser = new RestConsumerSEMPParser(routerDn, this, pageFilter);    
        }    
        catch (Exception e)    
        {    
            throw new IMException(e.getMessage(), e);    
        }    

        // The parser builds the result from the reply, so the restConsumers list above is returned
        // only on the zero-count path.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser),    
                                     "RetrieveRestConsumer");    
        return parser.getRestConsumer();    
    }    

}
