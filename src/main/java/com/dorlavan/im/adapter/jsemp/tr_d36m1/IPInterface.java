/*
 * Maps management requests on an IP interface inside a VRF to SEMP RPC documents and turns the
 * replies back into attribute lists. Each request reads the VRF name from the RDN of the
 * interface's parent DN and the interface id through the name binding's reverseDN. It then builds
 * a fresh RpcDocument and sends it through the inherited protocol adapter. Create and set both
 * route ipAddress and kerberosServicePrincipalName through replaceIPInterfaceAttrs, and create
 * does so only after the create RPC is sent. Both get paths issue a "show ip vrf" RPC and read
 * only the first VRF element of the reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Holds no per-instance state of its own; every method works only from its arguments, the static
 * Meta and the m_protocolAdapter it inherits from JSEMPObject.
 */
public class IPInterface extends JSEMPObject
                         implements com.dorlavan.im.objects.router.IPInterface
{
    /**
     * Built once when the class is initialized, and shared by every instance through getMetadata;
     * the DN builds in create and in getObjectSummaries also pass it to the name binding.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * PRIMARY, BACKUP and STATIC are the values listed for the type attribute, with PRIMARY as its
     * default; create maps them to the matching child of the create-interface element.
     */
    protected static final String PRIMARY = "primary";
    protected static final String BACKUP = "backup";
    protected static final String STATIC = "static";

    /**
     * Adds the attribute and action descriptors in a fixed order; where a schema type is used, it
     * is read from a throwaway RpcDocument rather than written by hand.
     */
    private static ManagedObjectMetadata InitializeMeta ()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.ipIfId,
                                      0));

        AttributeMetadata attrMeta = null;
        RpcDocument document = null;

        // Setting a value creates the ipInterface element so that xgetIpInterface can return it
        // and its schema type; the document is never sent.
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().addNewInterface()
                .setIpInterface("1/6/1:1");
        SchemaType interfaceIdType = document.getRpc().getIp().getVrf().getInterface()
                                            .xgetIpInterface().schemaType();
        // The interface id takes the schema type of the SEMP ipInterface element found above.
        meta.add(newAttributeMetadata(AttributeId.interfaceId,
                                      3,
                                      interfaceIdType));

        attrMeta = newAttributeMetadata(AttributeId.type,
        		                        3,
        		                        PRIMARY);
        // The three allowed values are attached as a facet to the type descriptor before it is
        // added to meta.
        String[] values = new String[] { PRIMARY, BACKUP, STATIC };
        attrMeta.getFacetMetadata().add(0, values);
        meta.add(attrMeta);

        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // As above, setting cidrAddr creates the element so that its schema type can be read from
        // it.
        document.addNewRpc().addNewIp().addNewVrf().addNewInterface()
                .addNewIpAddress().setCidrAddr("1.1.1.1/11");
        SchemaType nameType = document.getRpc().getIp().getVrf().getInterface()
                                            .getIpAddress().xgetCidrAddr().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.ipAddress,
                                        71,
                                        "");
        // A pattern facet is added only when the schema type declares at least one pattern, and
        // then only the first one is used.
        if (nameType.getPatterns() != null && nameType.getPatterns().length > 0)
        {
            attrMeta.getFacetMetadata().add(9,
                                            nameType.getPatterns()[0]);
        }
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.kerberosServicePrincipalName,
                                      71,
                                      ""));

        meta.add(newAttributeMetadata(AttributeId.redundancyStatus,
        							  2));

        meta.add(newAttributeMetadata(AttributeId.adminStatus,
					                  2));

        meta.add(newAttributeMetadata(AttributeId.physicalStatus,
        		                      2));

        meta.add(newAttributeMetadata(AttributeId.ipIfConnCount,
   		                              2));

        meta.add(newAttributeMetadata(AttributeId.numFragments,
                                      2));

        meta.add(newAttributeMetadata(AttributeId.physicalInterfaceId,
        		                      2));

        // shutdown and noShutdown are the two action names that performAction accepts.
        ActionMetadata actionMeta = new ActionMetadata("shutdown");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("noShutdown");
        meta.add(actionMeta);

        return meta;
    }

    public IPInterface(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Both supported actions send one set RPC for the interface and return null; any other name
     * throws UnsupportedOperationException before anything is sent.
     */
    public Object performAction(IMAction action,
                                NameBinding nb) throws IMException
    {
        DistinguishedName dn = action.getManagedObjectInstance();
        // The interface DN's parent is the VRF, so its RDN value is the VRF name.
        String vrfName = (String)dn.getParent().getRDNValue();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();

        if (action.getName().equals("shutdown"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
            document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);
            // shutdown adds a shutdown element under the interface, and noShutdown wraps the same
            // element in a no element.
            document.getRpc().getIp().getVrf().getInterface().addNewShutdown();

            // Besides the document, sendSet is given the status attribute and the value the action
            // puts on it.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.status, "disabled");
        }
        else if (action.getName().equals("noShutdown"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
            document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);
            document.getRpc().getIp().getVrf().getInterface().addNewNo().addNewShutdown();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.status, "enabled");
        }
        else
        {
            throw new UnsupportedOperationException(
                    "Action " + action.getName() +
                    " not supported on this object");
        }

        return null;
    }

    /**
     * Creates the interface, then applies any ipAddress or service principal name from the same
     * attribute list, and returns the DN built from the parent DN and the attributes.
     */
    public DistinguishedName performRequest(IMCreateRequest request,
                                            NameBinding nb) throws IMException
    {
        DistinguishedName parentDn = request.getSuperiorObjectInstance();
        AttributeList attrList = request.getAttributeList();
        String vrfName = (String)parentDn.getRDNValue();
        // The DN is computed from the request attributes before anything is sent, so it does not
        // depend on the device reply.
        DistinguishedName dn = nb.getDN(parentDn, attrList, Meta);

        String interfaceId = (String)attrList.get(AttributeId.interfaceId).getAttrValue();
        String type = null;
        // type is optional; with no type attribute the create element gets no primary, backup or
        // static child.
        if (attrList.get(AttributeId.type) != null)
        {
            type = (String)attrList.get(AttributeId.type).getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
        document.getRpc().getIp().getVrf().addNewCreate().addNewInterface().setIpInterface(interfaceId);
        if (null != type)
        {
            // Any type string other than primary or backup falls to the last branch and creates a
            // static interface.
            if (type.equals(PRIMARY))
                document.getRpc().getIp().getVrf().getCreate().getInterface().addNewPrimary();
            else if (type.equals(BACKUP))
                document.getRpc().getIp().getVrf().getCreate().getInterface().addNewBackup();
            else
                document.getRpc().getIp().getVrf().getCreate().getInterface().addNewStatic();
        }

        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // This runs only after sendCreate returns, since the address and principal name are set on
        // an interface that must already exist.
        replaceIPInterfaceAttrs(vrfName, interfaceId, parentDn, attrList);
        return dn;
    }

    /**
     * Deletes by sending a no interface element under the VRF; the DN is passed to sendDelete
     * along with the document.
     */
    public void performRequest(IMDeleteRequest request,
                               NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String vrfName = (String)dn.getParent().getRDNValue();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
        document.getRpc().getIp().getVrf().addNewNo().addNewInterface().setIpInterface(interfaceId);

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    /**
     * Only the replace attributes of the modification list are applied, and among them only
     * ipAddress and kerberosServicePrincipalName; any other attribute is ignored.
     */
    public void performRequest(IMSetRequest request,
                               NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String vrfName = (String)dn.getParent().getRDNValue();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();

        replaceIPInterfaceAttrs(vrfName, interfaceId, dn, request.getModificationList().getReplaceAttributes());
    }

    /**
     * Sends one separate set RPC for each of the two attributes that is present; an attribute that
     * is absent sends nothing.
     */
    public void replaceIPInterfaceAttrs(String vrfName,
            							String interfaceId,
            							DistinguishedName dn,
            							AttributeList attrs) throws IMException
    {
        Attribute ipAddressAttr = attrs.get(AttributeId.ipAddress);
        if (ipAddressAttr != null)
        {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
        	document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);

        	// A NullAttributeValue clears the address with a no ip-address element, and the value
        	// reported to sendSet is then an empty string.
        	if (ipAddressAttr.getAttrValue() instanceof NullAttributeValue)
        	{
        		document.getRpc().getIp().getVrf().getInterface().addNewNo().addNewIpAddress();

        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ipAddress, "");
        	}
        	else
        	{
                String ipAddr = (String)attrs.get(AttributeId.ipAddress).getAttrValue();
        		document.getRpc().getIp().getVrf().getInterface().addNewIpAddress().setCidrAddr(ipAddr);

        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ipAddress, ipAddr);
        	}
        }

        // Follows the same present, clear or set pattern as ipAddress, but nested under a kerberos
        // element.
        Attribute servicePrincipalAttr = attrs.get(AttributeId.kerberosServicePrincipalName);
        if (servicePrincipalAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
            document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);

            if (servicePrincipalAttr.getAttrValue() instanceof NullAttributeValue)
            {
            	document.getRpc().getIp().getVrf().getInterface().addNewKerberos().addNewNo().addNewServicePrincipalName();

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosServicePrincipalName, "");
            }
            else
            {
                String servicePrincipalName = (String)servicePrincipalAttr.getAttrValue();
                document.getRpc().getIp().getVrf().getInterface().addNewKerberos().addNewServicePrincipalName().setName(servicePrincipalName);

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosServicePrincipalName, servicePrincipalName);
            }
        }
    }

    /**
     * Lists every interface of one VRF; here the request DN is the VRF itself, so its parent is
     * the router.
     */
    protected void getObjectSummaries(IMGetRequest request,
                                      NameBinding nb,
                                      List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName vrfDn = request.getManagedObjectInstance();
        DistinguishedName routerDn = vrfDn.getParent();
        String vrfName = (String)vrfDn.getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // No such VRF case
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0)
        {
            // An empty VRF element array means the device has no VRF of that name, and the error
            // names the VRF DN.
            throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist",
                    com.dorlavan.im.objects.router.VRF.class, vrfDn);
        }

        // Only the first VRF element and its first interfaces element are read; a VRF with no
        // interfaces element adds nothing to retList.
        RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement =
                            replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);

        if (vrfElement.sizeOfInterfacesArray() > 0) // have interfaces
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces interfaces =
                            vrfElement.getInterfacesArray(0);

            int ifLen = interfaces.sizeOfIntfElementArray();
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces.IntfElement ifInfo = null;

            for (int ifIndex = 0; ifIndex < ifLen; ++ifIndex)
            {
                ifInfo = interfaces.getIntfElementArray(ifIndex);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.interfaceId, ifInfo.getInterface());
                // The type attribute is filled from the reply's vRouter value.
                attrList.add(AttributeId.type, ifInfo.getVRouter());
                attrList.add(AttributeId.ipAddress, ifInfo.getIpAddr());
                attrList.add(AttributeId.redundancyStatus, ifInfo.getRedundancyStatus());
                attrList.add(AttributeId.adminStatus, ifInfo.getAdminStatus());
                attrList.add(AttributeId.physicalStatus, ifInfo.getPhysicalStatus());
                // Connection and fragment counts are optional in the reply; when absent, the
                // attribute is still added with NullAttributeValue.
                if (ifInfo.isSetConnections())
                {
                    attrList.add(AttributeId.ipIfConnCount, Long.valueOf(ifInfo.getConnections()));
                }
                else
                {
                    attrList.add(AttributeId.ipIfConnCount, NullAttributeValue.onlyInstance);
                }
                if (ifInfo.isSetFragments())
                {
                    attrList.add(AttributeId.numFragments, Long.valueOf(ifInfo.getFragments()));
                }
                else
                {
                    attrList.add(AttributeId.numFragments, NullAttributeValue.onlyInstance);
                }

                // Resolve the associated physical interface
                int index = ifInfo.getInterface().lastIndexOf(":");
                // The physical interface is the text before the last colon: for example, "1/6/1:1"
                // gives 5 from lastIndexOf and then "1/6/1", while an id with no colon gets a null
                // physical interface.
                if (index >= 0)
                {
                    String physicalInterface = ifInfo.getInterface().substring(0, index);
                    DistinguishedName physicalIfDn = null;
                    // A physical id that contains "/lag" becomes a LagTerminationPoint DN under
                    // the router, and any other id becomes an EthTerminationPoint DN.
                    if (physicalInterface.indexOf("/lag") >= 0)
                    {
                    	physicalIfDn = createDN(routerDn, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, physicalInterface);
                    }
                    else
                    {
                    	physicalIfDn = createDN(routerDn, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, physicalInterface);
                    }
                    attrList.add(AttributeId.physicalInterfaceId, physicalIfDn);
                }
                else
                {
                	attrList.add(AttributeId.physicalInterfaceId, NullAttributeValue.onlyInstance);
                }

                // Each summary DN is rebuilt from the VRF DN and the interface id read back from
                // the device.
                DistinguishedName ifDN = nb.getDN(vrfDn, attrList, Meta);
                retList.add(new ManagedObjectDetails(nb, ifDN, attrList));
            }
        }
    }

    /**
     * Reads one interface; unlike the summaries, it asks for detail and also reads the Kerberos
     * service principal name.
     */
    protected void getObject(IMGetRequest request,
                             NameBinding nb,
                             List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String vrfName = (String)dn.getParent().getRDNValue();
        // The interface DN's grandparent is the router, under which the physical interface DNs are
        // built.
        DistinguishedName routerDn = dn.getParent().getParent();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        // The interface id is sent as the interface pattern together with a detail element.
        document.getRpc().getShow().getIp().getVrf().setInterfacePattern(interfaceId);
        document.getRpc().getShow().getIp().getVrf().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // No such VRF case
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0)
        {
            throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist",
                    com.dorlavan.im.objects.router.VRF.class, dn.getParent());
        }

        RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement =
                            replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);

        if (vrfElement.sizeOfInterfacesArray() > 0) // have interfaces
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces interfaces =
                            vrfElement.getInterfacesArray(0);

            int ifLen = interfaces.sizeOfIntfElementArray();
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces.IntfElement ifInfo = null;

            for (int ifIndex = 0; ifIndex < ifLen; ++ifIndex)
            {
               ifInfo = interfaces.getIntfElementArray(ifIndex);
               // Only an element whose id equals interfaceId exactly is used; if none matches, the
               // loop ends and the not-found exception below is thrown.
               if (ifInfo.getInterface().equals(interfaceId))
               {
                   AttributeList attrList = new AttributeList();
                   attrList.add(AttributeId.interfaceId, ifInfo.getInterface());
                   attrList.add(AttributeId.type, ifInfo.getVRouter());
                   attrList.add(AttributeId.ipAddress, ifInfo.getIpAddr());
                   attrList.add(AttributeId.redundancyStatus, ifInfo.getRedundancyStatus());
                   attrList.add(AttributeId.adminStatus, ifInfo.getAdminStatus());
                   attrList.add(AttributeId.physicalStatus, ifInfo.getPhysicalStatus());
                   if (ifInfo.isSetConnections())
                   {
                       attrList.add(AttributeId.ipIfConnCount, Long.valueOf(ifInfo.getConnections()));
                   }
                   else
                   {
                       attrList.add(AttributeId.ipIfConnCount, NullAttributeValue.onlyInstance);
                   }
                   if (ifInfo.isSetFragments())
                   {
                       attrList.add(AttributeId.numFragments, Long.valueOf(ifInfo.getFragments()));
                   }
                   else
                   {
                       attrList.add(AttributeId.numFragments, NullAttributeValue.onlyInstance);
                   }
                   // When the reply has no kerberos element, the principal name is reported as
                   // NullAttributeValue.
                   if (ifInfo.isSetKerberos())
                   {
                       attrList.add(AttributeId.kerberosServicePrincipalName, ifInfo.getKerberos().getServicePrincipalName());
                   }
                   else
                   {
                       attrList.add(AttributeId.kerberosServicePrincipalName, NullAttributeValue.onlyInstance);
                   }

                   // Resolve the associated physical interface
                   int index = ifInfo.getInterface().lastIndexOf(":");
                   if (index >= 0)
                   {
                       String physicalInterface = ifInfo.getInterface().substring(0, index);
                       DistinguishedName physicalIfDn = null;
                       if (physicalInterface.indexOf("/lag") >= 0)
                       {
                       	physicalIfDn = createDN(routerDn, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, physicalInterface);
                       }
                       else
                       {
                       	physicalIfDn = createDN(routerDn, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, physicalInterface);
                       }
                       attrList.add(AttributeId.physicalInterfaceId, physicalIfDn);
                   }
                   else
                   {
                	   attrList.add(AttributeId.physicalInterfaceId, NullAttributeValue.onlyInstance);
                   }

                   // The request's own DN is returned, not one rebuilt through the name binding.
                   retList.add(new ManagedObjectDetails(nb, dn, attrList));

                   // Returning here skips the not-found exception that follows the loop.
                   return;
               }
            }
        }

        // IP interface ID not found
        throw new NoSuchObjectInstanceException("IP interface "
                + interfaceId + " does not exist", com.dorlavan.im.objects.router.IPInterface.class, dn);
    }
}
