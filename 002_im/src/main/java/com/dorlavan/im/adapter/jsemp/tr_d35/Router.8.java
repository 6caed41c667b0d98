package com.dorlavan.im.adapter.jsemp.tr_d35;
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

import sempSchemaTrD35.LdapProfileType;
import sempSchemaTrD35.RadiusProfileType;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Router backed by SEMP requests. Each getter builds an RPC document, sends it through
 * m_protocolAdapter and turns the reply into ManagedObjectDetails, each with its DN and name
 * binding.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {


    protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, AttributeList params) throws IMException {

        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<>();

        // -1 means "no index filter". Any negative index, whether defaulted or passed in, matches
        // every server.
        int index = -1;
        String profileName = null;

        // Parse the filter
        if (params != null) {
            Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null) {
                // The index attribute must hold an Integer; any other value type fails this cast
                // with a ClassCastException.
                index = ((Integer)indexAttr.getAttrValue()).intValue();
            }
            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null) {
                profileName = (String) profileNameAttr.getAttrValue();
            }
        }

        // Construct the SEMP request
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewRadiusProfile();

        // The profile name is filtered by the router; without one, "*" asks for all profiles.
        if (profileName != null) {
            document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
        }
        else {
            document.getRpc().getShow().getRadiusProfile().setProfileName("*");
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document) , "RetrieveRadiusServers");

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {
                RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);

                int numServers = profileType.sizeOfRadiusServerArray();
                if (numServers > 0) {
                    for (int i = 0; i < numServers; i++) {
                        // The index filter is applied here, client-side, to each server of each
                        // returned profile.
                        if ((index < 0) || (index == profileType.getRadiusServerArray(i).getIndex())) {

                            AttributeList attrList = new AttributeList();
                            attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
                            attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
                            attrList.add(AttributeId.profileName, profileType.getProfileName());

                            DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.RadiusProfile.class,
                                AttributeId.name, profileType.getProfileName());
                            DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.RadiusServer.class, attrList);

                            // The first AVA of the new DN's RDN is added only after createDN has
                            // consumed attrList. The list stored in ManagedObjectDetails therefore
                            // carries the naming attribute as well as the fetched values.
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

    protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<>();

        int index = -1;
        String profileName = null;

        // Parse the filter
        if (params != null) {
            Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null) {
                index = ((Integer) indexAttr.getAttrValue()).intValue();
            }
            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null) {
                profileName = (String) profileNameAttr.getAttrValue();
            }
        }

        // Construct the SEMP request
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile();

        if (profileName != null) {
            document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
        }
        else {
            document.getRpc().getShow().getLdapProfile().setProfileName("*");
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveLdapServers");

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {

                LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
                // The LDAP servers element is optional in the reply. A profile without it
                // contributes no entries rather than failing.
                if (profileType.isSetLdapServers()) {
                    int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
                    if (numServers > 0) {
                        for (int i = 0; i < numServers; i++) {
                            if ((index < 0) || (index == profileType.getLdapServers().getLdapServerArray(i).getIndex())) {

                                AttributeList attrList = new AttributeList();
                                attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
                                attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));

                                if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections()) {
                                    attrList.add(AttributeId.adminNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
                                }
                                else {
                                    // Optional reply fields map to NullAttributeValue, so the
                                    // attribute is always present in the list, with a null value
                                    // when the router did not report it.
                                    attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
                                }

                                // The last-error text is added without an isSet check, unlike the
                                // counts and error times around it.
                                attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());

                                if (profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime()) {
                                    attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
                                }
                                else {
                                    attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);
                                }

                                if (profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections()) {
                                    attrList.add(AttributeId.bindNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
                                }
                                else {
                                    attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
                                }

                                attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());

                                if (profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime()) {
                                    attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
                                }
                                else {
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



    protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, AttributeList params) throws IMException {

        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<>();

        // Every memory slot info is named under this single MemoryConfig DN, which is built from
        // an empty attribute list.
        DistinguishedName parentDn = createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());

        // The slot name is filtered here with an exact, case-sensitive match. The memory request
        // itself carries no filter and returns every slot.
        String name = null;

        // Parse the filter
        if (params != null) {
            Attribute profileNameAttr = params.get(AttributeId.name);
            if (profileNameAttr != null) {
                name = (String) profileNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewMemory();

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveMemorySlotInfos");

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // When the reply has no slot infos, an empty list is returned.
        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();

            for (int i = 0; i < num; i++) {

                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info =
                    replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);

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


    protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params) throws IMException {

        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<>();

        // Naming chain: chassis holder, then a fabric holder keyed by fabric number, then a slot
        // holder, then the circuit pack.
        DistinguishedName chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewHardware();

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCircuitPackSummaryInfos");

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
        for (int fabricIndex = 0; fabricIndex < numOfFabric; ++fabricIndex) {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);

            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.equipmentHolderId, new Integer((int) fabricInfo.getFabricNumber()));
            DistinguishedName fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

            int numOfSlot = fabricInfo.sizeOfSlotArray();
            for (int slotIndex = 0; slotIndex < numOfSlot; ++slotIndex) {
                attrList = new AttributeList();
                // Slot holders are numbered by their 1-based position in the reply's slot array,
                // not by getSlotNumber(). For example, the third slot element gets
                // equipmentHolderId 3 whatever slot number it reports; the reported number goes
                // into slotNum on the circuit pack instead.
                attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex + 1));
                DistinguishedName slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);
                // A fresh list is started for the circuit pack; the previous list served only to
                // name the slot holder.
                attrList = new AttributeList();
                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
                if (slotInfo.isSetCardType()) {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
                }
                else // no card type: the type is taken from NicInfo
                {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
                }
                // The product number is always present in the list, as NullAttributeValue when the
                // slot does not report it.
                if (slotInfo.isSetProduct()) {
                    attrList.add(AttributeId.productNumber, slotInfo.getProduct());
                }
                else { // no product number reported for this slot
                    attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
                }
                DistinguishedName circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);

                //add the distinguished name attribute to the attributeList
                attrList.add(circuitPackDn.getRDN().getAVA(0));

                NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
            }
        }

        return slotInfos;
    }



    protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn, AttributeList params) throws IMException {

        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<>();

        String bridgeName = null;
        String type = null;
        String vpnName = null;
        VpnBridgePagingFilter pageFilter = null;
        String nameIndex = null;
        // -1 is the "not set" value. A negative localServiceId blocks the following-bridge cursor
        // below, and a negative count sends no count limit.
        long localServiceId = -1;
        String typeIndex = null;
        int count = -1;

        // A paging filter, when present, wins over the individual attributes. In that case
        // bridgeName, redundancyType and localMsgVpnName in params are ignored.
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
            if (filterAttr != null) {
                pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();

                nameIndex = pageFilter.getNameIndex();
                localServiceId = pageFilter.getLocalServiceId();
                typeIndex = pageFilter.getTypeIndex();
                count = pageFilter.getCount();
                bridgeName = pageFilter.getNamePattern();
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();
            }
            else {
                Attribute bridgeNameAttr =  params.get(AttributeId.bridgeName);
                if (bridgeNameAttr != null) {
                    bridgeName = (String) bridgeNameAttr.getAttrValue();
                }

                Attribute typeAttr  = params.get(AttributeId.redundancyType);
                if (typeAttr != null) {
                    type = (String) typeAttr.getAttrValue();
                }

                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null) {
                    vpnName = (String) localVpnNameAttr.getAttrValue();
                }
            }
        }


        // A count of 0 returns an empty list without sending any request to the router.
        if (count == 0)
            return remoteVpns;


        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();

        if (bridgeName == null || bridgeName.length() == 0)
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        else
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);

        // A null type adds neither element, so both primary and backup bridges are listed. Any
        // non-null value other than "Backup" (case-insensitive) selects primary.
        if (type != null) {
            if (type.equalsIgnoreCase("Backup"))
                document.getRpc().getShow().getBridge().addNewBackup();
            else
                document.getRpc().getShow().getBridge().addNewPrimary();
        }

        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }

        // The request resumes after a given bridge only when name, local service id and type index
        // are all present. If any one is missing, the listing starts from the beginning.
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0) {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            }
            else {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }

        // Only a positive count adds a count element. -1 leaves the number of returned elements
        // unbounded by this request.
        if (count > 0) {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }

        // Detail output is always requested for bridges.
        document.getRpc().getShow().getBridge().addNewDetail();

        // Any exception from the parser constructor is rethrown as an IMException that keeps the
        // original as its cause, so callers only deal with IMException.
        RemoteMessageVPNSEMPParser parser = null;
        try {
            parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // The SEMPProtocolResponse from sendAction is not read here. The results come only from
        // the parser passed in with the request, so the parser must exist before the send.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser) , "RetrieveRemoteVPNs");

        return parser.getRemoteVpns();
    }


    protected List<ManagedObjectDetails> getRestConsumer(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> restConsumers = new ArrayList<>();
        String vpnName = null;
        String restDeliveryPointName = null;
        String restConsumerName = null;
        RestConsumerPagingFilter pageFilter = null;
        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String consumerNameIndex = null;
        int count = -1;

        // As with bridges, the paging filter takes precedence. msgVpnName, restDeliveryPointName
        // and name in params are read only when no filter is supplied.
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.restConsumerPagingFilter);
            if (filterAttr != null) {
                pageFilter = (RestConsumerPagingFilter)filterAttr.getAttrValue();
                vpnNameIndex = pageFilter.getVpnIndex();
                rdpNameIndex = pageFilter.getRdpNameIndex();
                consumerNameIndex = pageFilter.getConsumerNameIndex();
                count = pageFilter.getCount();
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restConsumerName = pageFilter.getNamePattern();
            }
            else {
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null) {
                    vpnName = (String)vpnNameAttr.getAttrValue();
                }
                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
                if (rdpNameAttr != null) {
                    restDeliveryPointName = (String)rdpNameAttr.getAttrValue();
                }
                Attribute nameAttr = params.get(AttributeId.name);
                if (nameAttr != null) {
                    restConsumerName = (String)nameAttr.getAttrValue();
                }
            }
        }
        // Same rule as for bridges: a count of 0 returns an empty list and nothing is sent.
        if (count == 0) return restConsumers;

        // A null or empty pattern becomes "*", so every level of the vpn, delivery point and
        // consumer path is always set in the request.
        if (vpnName==null || vpnName.length()==0)
            vpnName = "*";
        if (restDeliveryPointName==null || restDeliveryPointName.length()==0)
            restDeliveryPointName = "*";
        if (restConsumerName==null || restConsumerName.length()==0)
            restConsumerName = "*";

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // The vpn, rest, rest-consumer and delivery-point elements are each created before their
        // names are set on the message-vpn element.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(restConsumerName);
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        // Detail output is always requested for REST consumers.
        document.getRpc().getShow().getMessageVpn().addNewDetail();

        if (count > 0) {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }

        // The following cursor is set only when all three of vpn, delivery point and consumer
        // index are non-empty. A partial cursor is ignored and the listing starts from the
        // beginning.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0 && consumerNameIndex != null && consumerNameIndex.length() > 0) {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnNameIndex);
        }

        RestConsumerSEMPParser parser = null;
        try {
            parser = new RestConsumerSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser) , "RetrieveRestConsumer");

        return parser.getRestConsumer();
    }

}
