/*
 * Maps IP interfaces inside a router VRF onto SEMP v5_0 RPCs. The DN tree is router, then VRF,
 * then interface. Every request reads the VRF name from an RDN value and, for an existing
 * interface, gets the interface id by reversing its DN through the NameBinding. Create, delete,
 * set and the two shutdown actions each build an RpcDocument and send it through the protocol
 * adapter, and a create is followed by separate set RPCs from replaceIPInterfaceAttrs. Reads send
 * a show ip vrf RPC: getObjectSummaries lists every interface of a VRF, while getObject asks for
 * detail and keeps the exact id match.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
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

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Instances keep no per-interface state here; all per-request data comes from the request and
 * NameBinding arguments, so one instance can serve any VRF.
 */
public class IPInterface extends JSEMPObject implements com.dorlavan.im.objects.router.IPInterface {
    /**
     * Built once when the class loads. PRIMARY, BACKUP and STATIC are declared further down, but
     * they are compile-time String constants, so InitializeMeta already sees their values. If they
     * stopped being constants, they would still be null at this point.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the attribute and action metadata in a fixed order. The interfaceId type and the
     * ipAddress pattern are taken from the generated schema, so a schema change alters them
     * without edits here.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Reused for the two attributes that need facets added after they are created.
        AttributeMetadata attrMeta = null;

        meta.add(newAttributeMetadata(AttributeId.ipIfId, 0));

        RpcDocument document = null;
        document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // This document is never sent. It is built only so the XMLBeans schema type of the
        // ipInterface field can be read and attached to the interfaceId metadata.
        document.addNewRpc().addNewIp().addNewVrf().addNewInterface().setIpInterface("1/6/1:1");
        // xgetIpInterface returns the typed XMLBeans value rather than the plain String, and its
        // schemaType() is the simple type that carries the schema's restrictions.
        SchemaType interfaceIdType = document.getRpc().getIp().getVrf().getInterface()
                .xgetIpInterface().schemaType();

        meta.add(newAttributeMetadata(AttributeId.interfaceId, 3, interfaceIdType));

        // PRIMARY is passed as the third argument, and the same three constants later decide which
        // element the create RPC adds.
        attrMeta = newAttributeMetadata(AttributeId.type, 3, PRIMARY);
        String[] values = { PRIMARY, BACKUP, STATIC };
        // Restrict the type to the allowed values
        attrMeta.getFacetMetadata().add(0, values);
        meta.add(attrMeta);

        document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // As above, the CIDR value here only lets the code reach the schema type of cidrAddr.
        document.addNewRpc().addNewIp().addNewVrf().addNewInterface().addNewIpAddress()
                .setCidrAddr("1.1.1.1/11");
        SchemaType nameType = document.getRpc().getIp().getVrf()
                .getInterface().getIpAddress().xgetCidrAddr().schemaType();
        // Registered with the same arguments as kerberosServicePrincipalName; the schema pattern,
        // when present, is its only extra constraint.
        attrMeta = newAttributeMetadata(AttributeId.ipAddress, 71, "");
        // Use the schema's address pattern as a facet, if there is one
        if (nameType.getPatterns() != null && nameType.getPatterns().length > 0) {
            // Only the first pattern is kept, even if the type declares several.
            attrMeta.getFacetMetadata().add(9,
                    nameType.getPatterns()[0]);
        }
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.kerberosServicePrincipalName, 71, ""));
        meta.add(newAttributeMetadata(AttributeId.redundancyStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.physicalStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.ipIfConnCount, 2));
        meta.add(newAttributeMetadata(AttributeId.numFragments, 2));
        meta.add(newAttributeMetadata(AttributeId.physicalInterfaceId,
                2));

        // Actions
        ActionMetadata actionMeta = new ActionMetadata("shutdown");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("noShutdown");
        meta.add(actionMeta);

        return meta;
    }

    public IPInterface(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Both actions build the same VRF and interface path and differ only in the final element and
     * the status value given to sendSet. The method returns null whenever it does not throw.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        DistinguishedName dn = action.getManagedObjectInstance();
        // The interface DN must sit directly under a VRF DN whose RDN value is the VRF name as a
        // String.
        String vrfName = (String) dn.getParent().getRDNValue();
        // reverseDN yields the naming attributes of the DN, and only interfaceId is read from
        // them.
        AttributeList dnAttrList = nb.reverseDN(dn);
        // interfaceId must come back from the reversed DN, otherwise this dereferences null.
        String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();

        if (action.getName().equals("shutdown")) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
            document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(
                    interfaceId);
            document.getRpc().getIp().getVrf().getInterface().addNewShutdown();
            // "disabled" is passed with AttributeId.status together with the request, matching the
            // shutdown element; noShutdown below passes "enabled".
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.status, "disabled");
        } else if (action.getName().equals("noShutdown")) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
            document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(
                    interfaceId);
            // The noShutdown action is expressed as a "no" element wrapping shutdown.
            document.getRpc().getIp().getVrf().getInterface().addNewNo().addNewShutdown();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.status, "enabled");
        } else {
            // Unknown action names fail with an unchecked exception rather than an IMException.
            throw new UnsupportedOperationException("Action " + action.getName()
                    + " not supported on this object");
        }
        return null;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
            throws IMException {
        // The superior object is the VRF, so its RDN value is the VRF name and it is also the
        // parent of the new DN.
        DistinguishedName parentDn = request.getSuperiorObjectInstance();
        AttributeList attrList = request.getAttributeList();
        String vrfName = (String) parentDn.getRDNValue();
        // The DN is derived before anything is sent, so a naming failure stops the create before
        // it reaches the router.
        DistinguishedName dn = nb.getDN(parentDn, attrList, Meta);
        // As in performAction, the value is read without a null check, so interfaceId must be in
        // the request's attributes.
        String interfaceId = (String) attrList.get(AttributeId.interfaceId).getAttrValue();

        String type = null;

        // type is the only optional attribute used by the create RPC itself; ipAddress and the
        // Kerberos name are applied afterwards by separate RPCs.
        if (attrList.get(AttributeId.type) != null) {
            type = (String) attrList.get(AttributeId.type).getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);

        document.getRpc().getIp().getVrf().addNewCreate().addNewInterface().setIpInterface(
                interfaceId);

        // The type is optional. When absent, no type element is sent. Any value other than primary
        // or backup is sent as static.
        if (type != null) {
            // For example, type "primary" adds a primary element, "backup" a backup element, and
            // any other string such as "static" a static element.
            if (type.equals(PRIMARY)) {
                document.getRpc().getIp().getVrf().getCreate().getInterface()
                        .addNewPrimary();
            } else if (type.equals(BACKUP)) {
                document.getRpc().getIp().getVrf().getCreate().getInterface().addNewBackup();
            } else {
                document.getRpc().getIp().getVrf().getCreate().getInterface().addNewStatic();
            }
        }

        // If this send throws, no set RPC follows and no DN is returned.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // This must run after sendCreate, because the set RPCs address the interface by id and it
        // has to exist first. The VRF DN is passed here, not the new interface DN.
        replaceIPInterfaceAttrs(vrfName, interfaceId, parentDn, attrList);

        // The DN computed before sending is returned as is; it is not read back from the router.
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        // Delete finds the VRF name and interface id the same way as performAction.
        DistinguishedName dn = request.getManagedObjectInstance();
        String vrfName = (String) dn.getParent().getRDNValue();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();

        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
        // The interface is removed by a no element wrapping interface under the named VRF.
        document.getRpc().getIp().getVrf().addNewNo().addNewInterface().setIpInterface(interfaceId);

        // The DN travels with the RPC here, while sendCreate gets only the request and sendSet an
        // attribute id and value.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String vrfName = (String) dn.getParent().getRDNValue();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();

        // Only the replace part of the modification list is read, and it goes through the same
        // method a create uses after its create RPC.
        replaceIPInterfaceAttrs(vrfName, interfaceId, dn, request.getModificationList()
                .getReplaceAttributes());
    }

    /**
     * Only ipAddress and kerberosServicePrincipalName are handled; any other attribute in the list
     * is ignored. Each attribute that is present is sent as its own set RPC, so one can succeed
     * while a later one fails. A NullAttributeValue clears the setting with a "no" element and
     * records an empty string. An absent attribute leaves the setting unchanged.
     */
    public void replaceIPInterfaceAttrs(String vrfName, String interfaceId,
            DistinguishedName dn, AttributeList attrs) throws IMException {

        // Each block builds a fresh document that repeats the VRF name and interface id, because
        // each RPC is sent on its own.
        Attribute ipAddressAttr = attrs.get(AttributeId.ipAddress);
        if (ipAddressAttr != null) {
            String ipAddr;
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
            document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);
            if (ipAddressAttr.getAttrValue() instanceof NullAttributeValue) {
                // Here the no element sits directly under the interface, while the Kerberos clear
                // below nests it inside kerberos.
                document.getRpc().getIp().getVrf().getInterface().addNewNo().addNewIpAddress();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.ipAddress, "");
            }
            else {
                // This reads the same attribute as ipAddressAttr, so the value matches the
                // instanceof check above.
                ipAddr = (String) attrs.get(AttributeId.ipAddress).getAttrValue();
                
                document.getRpc().getIp().getVrf().getInterface().addNewIpAddress().setCidrAddr(ipAddr);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.ipAddress, ipAddr);
            }
        }

        Attribute servicePrincipalAttr = attrs.get(AttributeId.kerberosServicePrincipalName);
        if (servicePrincipalAttr != null) {
            String servicePrincipalName;
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
            document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);
            if (servicePrincipalAttr.getAttrValue() instanceof NullAttributeValue) {
                // Clearing wraps servicePrincipalName in no inside kerberos, the reverse of the
                // nesting used for the ipAddress clear above.
                document.getRpc().getIp().getVrf().getInterface().addNewKerberos().addNewNo().addNewServicePrincipalName();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.kerberosServicePrincipalName, "");
            }
            else {
                servicePrincipalName = (String)attrs.get(AttributeId.kerberosServicePrincipalName).getAttrValue();
                
                // The principal is sent as the name of a servicePrincipalName element under
                // kerberos, and the same string is passed to sendSet.
                document.getRpc().getIp().getVrf().getInterface().addNewKerberos().addNewServicePrincipalName().setName(servicePrincipalName);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.kerberosServicePrincipalName, servicePrincipalName);
            }
        }
    }

    @Override
    protected void getObjectSummaries(final IMGetRequest request, final NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // For summaries the request DN names the VRF itself, not an interface.
        DistinguishedName vrfDn = request.getManagedObjectInstance();
        DistinguishedName routerDn = vrfDn.getParent();
        String vrfName = (String) vrfDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // No detail element is added, so the summaries are built without the Kerberos principal.
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);

        SEMPProtocolResponse response   = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // The cast relies on sendGet returning a parsed reply of the v5_0 schema.
        RpcReplyDocument replyDocument  = (RpcReplyDocument)response.getDocument();

        // An empty VRF list in the reply means the VRF itself is missing. The error names the VRF
        // DN, not an interface.
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0) {
            throw new NoSuchObjectInstanceException(vrfName +
                    " vrf does not exist", com.dorlavan.im.objects.router.VRF.class, vrfDn);
        }
        // Only the first VRF element of the reply is read, since the request named a single VRF.
        RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);

        // Only the first interfaces element is read. A VRF with no interfaces adds nothing to
        // retList and raises no error.
        if (vrfElement.sizeOfInterfacesArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces interfaces = vrfElement.getInterfacesArray(0);
            int ifLen = interfaces.sizeOfIntfElementArray();

            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces.IntfElement ifInfo = null;
            // Each interface element yields one attribute list and one entry in retList, in reply
            // order.
            for (int ifIndex = 0; ifIndex < ifLen; ++ifIndex) {
                ifInfo = interfaces.getIntfElementArray(ifIndex);

                AttributeList attrList = new AttributeList();

                // interfaceId is the attribute that reverseDN recovers from an interface DN, and
                // getDN below builds the DN from this list.
                attrList.add(AttributeId.interfaceId, ifInfo.getInterface());
                // The type attribute is filled from the reply's vRouter field.
                attrList.add(AttributeId.type, ifInfo.getVRouter());
                attrList.add(AttributeId.ipAddress, ifInfo.getIpAddr());

                attrList.add(AttributeId.redundancyStatus, ifInfo.getRedundancyStatus());
                attrList.add(AttributeId.adminStatus, ifInfo.getAdminStatus());
                attrList.add(AttributeId.physicalStatus, ifInfo.getPhysicalStatus());

                // A missing count is stored as NullAttributeValue rather than left out, so every
                // summary carries the same attribute set.
                if (ifInfo.isSetConnections()) {
                    attrList.add(AttributeId.ipIfConnCount, Long.valueOf(ifInfo.getConnections()));
                }
                else {
                    attrList.add(AttributeId.ipIfConnCount, NullAttributeValue.onlyInstance);
                }
                
                if (ifInfo.isSetFragments()) {
                    attrList.add(AttributeId.numFragments, Long.valueOf(ifInfo.getFragments()));
                }
                else {
                    attrList.add(AttributeId.numFragments, NullAttributeValue.onlyInstance);
                }
                
                // The physical interface is the part of the interface id before the last ':'
                int index = ifInfo.getInterface().lastIndexOf(":");
                // The physical interface is the id before the last colon, e.g. "1/6/1:1" gives
                // "1/6/1". An id with no colon gets a null physicalInterfaceId.
                if (index >= 0) {
                    // For "1/6/1:1" the substring is "1/6/1"; for "1/lag1:2" it is "1/lag1", which
                    // takes the LAG branch below.
                    String physicalInterface = ifInfo.getInterface().substring(0, index);
                    DistinguishedName physicalIfDn = null;

                    // Any id containing "/lag" maps to a LagTerminationPoint under the router; all
                    // others map to an EthTerminationPoint.
                    if (physicalInterface.indexOf("/lag") >= 0) {
                        // The termination point DN is placed under the router DN, not the VRF DN,
                        // with the physical id as its interfaceId.
                        physicalIfDn = createDN(routerDn,
                                com.dorlavan.im.objects.router.LagTerminationPoint.class,
                                AttributeId.interfaceId, physicalInterface);
                    }
                    else {
                        physicalIfDn = createDN(routerDn,
                                com.dorlavan.im.objects.router.EthTerminationPoint.class,
                                AttributeId.interfaceId, physicalInterface);
                    }
                    // The value stored is a DistinguishedName object, not the id string.
                    attrList.add(AttributeId.physicalInterfaceId, physicalIfDn);
                }
                else {
                    attrList.add(AttributeId.physicalInterfaceId, NullAttributeValue.onlyInstance);
                }

                // The interface DN is rebuilt from the listed attributes under the VRF DN.
                DistinguishedName ifDN = nb.getDN(vrfDn, attrList, Meta);

                // Summaries and getObject build the same attribute set, apart from the Kerberos
                // principal.
                retList.add(new ManagedObjectDetails(nb, ifDN, attrList));
            }
        }
    }

    @Override
    protected void getObject(final IMGetRequest request, final NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // As in the other interface requests, the parent of the interface DN is the VRF DN.
        String vrfName = (String) dn.getParent().getRDNValue();
        // The request DN names the interface here, so the router DN is its grandparent. In
        // getObjectSummaries the DN names the VRF and the router is its parent.
        DistinguishedName routerDn = dn.getParent().getParent();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();

        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        // The interface pattern narrows the show request, but the reply is still scanned below for
        // an exact id match.
        document.getRpc().getShow().getIp().getVrf().setInterfacePattern(interfaceId);
        // detail is requested so that the reply includes the Kerberos element read below.
        document.getRpc().getShow().getIp().getVrf().addNewDetail();

        SEMPProtocolResponse response   = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument  = (RpcReplyDocument)response.getDocument();

        // A missing VRF is reported against the VRF DN, the parent of the request DN.
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0) {
            throw new NoSuchObjectInstanceException(vrfName +
                    " vrf does not exist", com.dorlavan.im.objects.router.VRF.class, dn.getParent());
        }
        RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);

        if (vrfElement.sizeOfInterfacesArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces interfaces = vrfElement.getInterfacesArray(0);
            int ifLen = interfaces.sizeOfIntfElementArray();

            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces.IntfElement ifInfo = null;
            for (int ifIndex = 0; ifIndex < ifLen; ++ifIndex) {
                ifInfo = interfaces.getIntfElementArray(ifIndex);

                // Exact, case-sensitive comparison; an element the pattern matched but whose id
                // differs is skipped.
                if (ifInfo.getInterface().equals(interfaceId)) {
                    AttributeList attrList = new AttributeList();

                    attrList.add(AttributeId.interfaceId, ifInfo.getInterface());
                    attrList.add(AttributeId.type, ifInfo.getVRouter());
                    attrList.add(AttributeId.ipAddress, ifInfo.getIpAddr());

                    attrList.add(AttributeId.redundancyStatus, ifInfo.getRedundancyStatus());
                    attrList.add(AttributeId.adminStatus, ifInfo.getAdminStatus());
                    attrList.add(AttributeId.physicalStatus, ifInfo.getPhysicalStatus());

                    if (ifInfo.isSetConnections()) {
                        attrList.add(AttributeId.ipIfConnCount, Long.valueOf(ifInfo.getConnections()));
                    }
                    else {
                        attrList.add(AttributeId.ipIfConnCount, NullAttributeValue.onlyInstance);
                    }
                    
                    if (ifInfo.isSetFragments()) {
                        attrList.add(AttributeId.numFragments, Long.valueOf(ifInfo.getFragments()));
                    }
                    else {
                        attrList.add(AttributeId.numFragments, NullAttributeValue.onlyInstance);
                    }

                    // Only the detail reply is read for the Kerberos principal, so summaries never
                    // carry it.
                    if (ifInfo.isSetKerberos()) {
                        attrList.add(AttributeId.kerberosServicePrincipalName, ifInfo.getKerberos().getServicePrincipalName());
                    }
                    else {
                        attrList.add(AttributeId.kerberosServicePrincipalName, NullAttributeValue.onlyInstance);
                    }
                    
                    // The physical interface is the part of the interface id before the last ':'
                    int index = ifInfo.getInterface().lastIndexOf(":");
                    // Same split as in getObjectSummaries, e.g. "1/6/1:1" gives physical interface
                    // "1/6/1".
                    if (index >= 0) {
                        String physicalInterface = ifInfo.getInterface().substring(0, index);
                        DistinguishedName physicalIfDn = null;

                        if (physicalInterface.indexOf("/lag") >= 0) {
                            physicalIfDn = createDN(routerDn,
                                    com.dorlavan.im.objects.router.LagTerminationPoint.class,
                                    AttributeId.interfaceId, physicalInterface);
                        }
                        else {
                            physicalIfDn = createDN(routerDn,
                                    com.dorlavan.im.objects.router.EthTerminationPoint.class,
                                    AttributeId.interfaceId, physicalInterface);
                        }
                        attrList.add(AttributeId.physicalInterfaceId, physicalIfDn);
                    }
                    else {
                        attrList.add(AttributeId.physicalInterfaceId, NullAttributeValue.onlyInstance);
                    }

                    // The request DN is returned as given rather than rebuilt with getDN, unlike
                    // getObjectSummaries.
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                    // Stops at the first exact match; later elements with the same id are not
                    // examined.
                    return;
                }
            }
        }
        // The VRF exists but the interface was not found on it.
        throw new NoSuchObjectInstanceException(
                "IP interface " + interfaceId + " does not exist",
                com.dorlavan.im.objects.router.IPInterface.class, dn);
    }

    /**
     * Values of the type attribute, used both for the allowed-values facet in Meta and for the
     * branches of the create RPC.
     */
    protected static final String PRIMARY = "primary";
    protected static final String BACKUP = "backup";
    protected static final String STATIC = "static";
}
