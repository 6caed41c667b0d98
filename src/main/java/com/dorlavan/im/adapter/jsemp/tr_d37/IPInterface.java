/*
 * Adapts IP interfaces inside a VRF to SEMP RPC documents. Each create, delete, set and action
 * call reads the VRF name from a DN's RDN and the interface id from the name binding. It then
 * builds an RpcDocument rooted at rpc/ip/vrf and hands it to the shared protocol adapter. Create
 * sends the interface creation, then reuses replaceIPInterfaceAttrs, the same path set requests
 * take, to push the IP address and Kerberos principal as separate set requests. Reads send an
 * rpc/show/ip/vrf request and map each returned interface element into an AttributeList, linking
 * it to an Ethernet or LAG termination point derived from the interface id.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class IPInterface extends JSEMPObject implements
		com.dorlavan.im.objects.router.IPInterface {
	
	/**
	 * Built once at class load and shared by all instances. It is returned by getMetadata and also
	 * passed to nb.getDN when interface DNs are formed.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Accepted values of the type attribute. Create maps each one to a different child element of
	 * the create/interface node.
	 */
	protected static final String PRIMARY = "primary";
	protected static final String BACKUP = "backup";
	protected static final String STATIC = "static";

	/**
	 * Assembles the attribute and action descriptions. The interface id and CIDR address are
	 * described by XMLBeans schema types borrowed from throwaway documents, so they match the
	 * schema the device requests use.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{	
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add (newAttributeMetadata(AttributeId.ipIfId, 0));
		
		AttributeMetadata attrMeta = null;
		
		RpcDocument document = null;
		// The sample value only forces the element into existence so its schema type can be read.
		// This document is never sent.
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewIp().addNewVrf().addNewInterface().setIpInterface("1/6/1:1");
		SchemaType interfaceIdType = document.getRpc().getIp().getVrf().getInterface().xgetIpInterface().schemaType();
		meta.add (newAttributeMetadata(AttributeId.interfaceId, 3, interfaceIdType));
		
	    // type defaults to primary, and the facet added below limits it to the three constants.
	    attrMeta = newAttributeMetadata(AttributeId.type, 3, PRIMARY);
	    String[] values = { PRIMARY, BACKUP, STATIC };
	    attrMeta.getFacetMetadata().add(0, values);
	    meta.add(attrMeta);

		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewIp().addNewVrf().addNewInterface().addNewIpAddress().setCidrAddr("1.1.1.1/11");
		SchemaType nameType = document.getRpc().getIp().getVrf().getInterface().getIpAddress().xgetCidrAddr().schemaType();
		// Only the first pattern of the CIDR schema type is copied as a facet. If the type
		// declares no patterns, the attribute gets no pattern facet.
		attrMeta = newAttributeMetadata(AttributeId.ipAddress, 71, "");
		if (nameType.getPatterns() != null && nameType.getPatterns().length > 0) {
			attrMeta.getFacetMetadata().add(9, nameType.getPatterns()[0]);
		}
		meta.add(attrMeta);
	    
	    meta.add(newAttributeMetadata(AttributeId.kerberosServicePrincipalName, 71, "")); //$NON-NLS-1$
	    
	    // These attributes are filled only from show replies. No request path in this class sends
	    // them to the device.
	    meta.add (newAttributeMetadata(AttributeId.redundancyStatus, 2)); 
	    meta.add (newAttributeMetadata(AttributeId.adminStatus, 2)); 
	    meta.add (newAttributeMetadata(AttributeId.physicalStatus, 2)); 
	    meta.add (newAttributeMetadata(AttributeId.ipIfConnCount, 2)); 
	    meta.add (newAttributeMetadata(AttributeId.numFragments, 2)); 
	    meta.add (newAttributeMetadata(AttributeId.physicalInterfaceId, 2)); 
	    
	    // Action names must match the strings compared in performAction. Any other name raises
	    // UnsupportedOperationException there.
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
	
    @Override
    public ManagedObjectMetadata getMetadata()
    {
    	return Meta;
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
  	  	// The target is an interface DN whose parent RDN holds the VRF name. The interface id is
  	  	// taken by reversing the DN through the name binding, not from the DN's own RDN.
  	  	DistinguishedName dn = action.getManagedObjectInstance();
  	  	String vrfName = (String) dn.getParent().getRDNValue();
  	  	AttributeList dnAttrList = nb.reverseDN(dn);
  	  	String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();  	  	

    	if (action.getName().equals("shutdown"))
    	{
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
            document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);
            // A bare shutdown child under the interface disables it. sendSet is also given the
            // status attribute with the value disabled.
            document.getRpc().getIp().getVrf().getInterface().addNewShutdown();
            m_protocolAdapter.sendSet(
   					new SEMPProtocolRequest(document), 
   					AttributeId.status, 
   					"disabled");
    	}
    	else if (action.getName().equals("noShutdown"))
    	{
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
            document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);
            // Wrapping shutdown in a no element reverses it, and the status is reported as
            // enabled.
            document.getRpc().getIp().getVrf().getInterface().addNewNo().addNewShutdown();
            m_protocolAdapter.sendSet(
   					new SEMPProtocolRequest(document), 
   					AttributeId.status, 
   					"enabled");
    	}
    	else
    	{
    		throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
    	}
    	// Neither action produces a result value.
    	return null;
    }


    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
    	// Here the request names the VRF itself as superior, so the VRF name is its own RDN rather
    	// than its parent's.
    	DistinguishedName parentDn = request.getSuperiorObjectInstance();
        AttributeList attrList = request.getAttributeList();
        String vrfName = (String) parentDn.getRDNValue();
        // The new DN is computed from the parent DN, the supplied attributes and Meta before
        // anything is sent.
        DistinguishedName dn = nb.getDN(parentDn, attrList, Meta);
        String interfaceId = (String)attrList.get(AttributeId.interfaceId).getAttrValue();
        String type = null;
        if (attrList.get(AttributeId.type) != null)
        	type = (String)attrList.get(AttributeId.type).getAttrValue();

    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
        document.getRpc().getIp().getVrf().addNewCreate().addNewInterface().setIpInterface(interfaceId);
        // Without a type, no role element is added to the create request. Example: type backup
        // adds create/interface/backup, while a value outside the three constants falls through to
        // static.
        if (type != null) {
	        if (type.equals(PRIMARY))
	        	document.getRpc().getIp().getVrf().getCreate().getInterface().addNewPrimary();
	        else if (type.equals(BACKUP))
	        	document.getRpc().getIp().getVrf().getCreate().getInterface().addNewBackup();
	        else // any other type is treated as STATIC
	        	document.getRpc().getIp().getVrf().getCreate().getInterface().addNewStatic();
	    }
        // The create goes out before the attribute updates, so the follow-up set requests address
        // an interface that has just been created.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        // Reuses the set path with the creation attributes. Only ipAddress and
        // kerberosServicePrincipalName among them cause further requests.
        replaceIPInterfaceAttrs(vrfName, interfaceId, parentDn, attrList);
        
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
  	  	// Deletion places the interface under vrf/no. sendDelete also receives the DN of the
  	  	// object being removed.
  	  	DistinguishedName dn = request.getManagedObjectInstance();
  	  	String vrfName = (String) dn.getParent().getRDNValue();
  	  	AttributeList dnAttrList = nb.reverseDN(dn);
  	  	String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();  	  	

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
        document.getRpc().getIp().getVrf().addNewNo().addNewInterface().setIpInterface(interfaceId);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String vrfName = (String) dn.getParent().getRDNValue();
        
        AttributeList dnAttrList = nb.reverseDN(dn);
  	  	String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();  	  	
        
        // Only the replace attributes from the modification list are applied.
        replaceIPInterfaceAttrs(vrfName, interfaceId, dn, request.getModificationList().getReplaceAttributes());
    }

    /**
     * Sends at most two independent set requests, one per supported attribute, each in its own
     * document addressed by VRF name and interface id. Attributes absent from the list are left
     * untouched, and other attribute ids are ignored.
     */
    public void replaceIPInterfaceAttrs(
    		String vrfName, 
    		String interfaceId, 
    		DistinguishedName dn, 
    		AttributeList attrs
    		) throws IMException
    {
    	Attribute ipAddressAttr = attrs.get(AttributeId.ipAddress);
    	if (ipAddressAttr != null) {
	    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    	document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
	        document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);
	        // A NullAttributeValue clears the address with a no ip-address element and reports an
	        // empty string as the new value. Any other value is sent as the CIDR address.
	        if (ipAddressAttr.getAttrValue() instanceof NullAttributeValue) {
	            document.getRpc().getIp().getVrf().getInterface().addNewNo().addNewIpAddress();
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ipAddress, "");
	        } else {
		        // The value is cast to String, so a value that is neither null-valued nor a String
		        // fails with ClassCastException.
		        String ipAddr = (String) attrs.get(AttributeId.ipAddress).getAttrValue();
		        document.getRpc().getIp().getVrf().getInterface().addNewIpAddress().setCidrAddr(ipAddr);
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ipAddress, ipAddr);
	        }
    	}
    	
    	Attribute servicePrincipalAttr = attrs.get(AttributeId.kerberosServicePrincipalName);
    	if (servicePrincipalAttr != null) {
	    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    	document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
	        document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);
	        // Both setting and clearing sit under a kerberos element. The null case negates
	        // servicePrincipalName inside it and reports an empty string.
	        if (servicePrincipalAttr.getAttrValue() instanceof NullAttributeValue) {
	            document.getRpc().getIp().getVrf().getInterface().addNewKerberos().addNewNo().addNewServicePrincipalName();
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosServicePrincipalName, "");
	        } else {
	        	String servicePrincipalName = (String)servicePrincipalAttr.getAttrValue();
	            document.getRpc().getIp().getVrf().getInterface().addNewKerberos().addNewServicePrincipalName().setName(servicePrincipalName);
	    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosServicePrincipalName, servicePrincipalName);
	        }
    	}
    }

	/**
	 * Lists every interface of the VRF. Here the request DN is the VRF itself, so the router DN is
	 * one level up.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName vrfDn = request.getManagedObjectInstance();
        DistinguishedName routerDn = vrfDn.getParent();        
        String vrfName = (String) vrfDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // This show carries neither an interface pattern nor a detail element, so the reply is
        // scoped to the whole VRF.
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // An empty vrf element array means the VRF is unknown. The error is raised against the VRF
        // DN rather than an interface.
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0)
        	throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist", com.dorlavan.im.objects.router.VRF.class, vrfDn); //$NON-NLS-1$

        RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);

        // Only the first vrf element and its first interfaces block are read. A VRF with no
        // interfaces block yields no entries and no error.
        if (vrfElement.sizeOfInterfacesArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces interfaces = vrfElement.getInterfacesArray(0);
            int ifLen = interfaces.sizeOfIntfElementArray();
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces.IntfElement ifInfo = null;
	        for(int ifIndex = 0; ifIndex < ifLen; ifIndex++) {
	        	ifInfo = interfaces.getIntfElementArray(ifIndex);
	            AttributeList attrList = new AttributeList();
	            attrList.add(AttributeId.interfaceId, ifInfo.getInterface());
	            // The reply's VRouter field is stored as the type attribute.
	            attrList.add(AttributeId.type, ifInfo.getVRouter());
	            attrList.add(AttributeId.ipAddress, ifInfo.getIpAddr());
	            attrList.add(AttributeId.redundancyStatus, ifInfo.getRedundancyStatus());
	            attrList.add(AttributeId.adminStatus, ifInfo.getAdminStatus());
	            attrList.add(AttributeId.physicalStatus, ifInfo.getPhysicalStatus());
        		// Optional counters become Long values when present and NullAttributeValue
        		// otherwise, so every summary carries both attributes.
        		if (ifInfo.isSetConnections())
        			attrList.add(AttributeId.ipIfConnCount, Long.valueOf(ifInfo.getConnections()));
    			else
    				attrList.add(AttributeId.ipIfConnCount, NullAttributeValue.onlyInstance);
        		if (ifInfo.isSetFragments())
        			attrList.add(AttributeId.numFragments, Long.valueOf(ifInfo.getFragments()));
    			else
    				attrList.add(AttributeId.numFragments, NullAttributeValue.onlyInstance);

	            DistinguishedName physicalIfDn;
	            // The physical interface is the id up to its last colon. Example: 1/6/1:1 gives
	            // 1/6/1, an Ethernet termination point under the router. A prefix containing /lag
	            // maps to a LAG termination point, and an id with no colon gets a null physical
	            // interface.
	            int index = ifInfo.getInterface().lastIndexOf(":");
	            if (index >= 0) {
	            	String physicalInterface = ifInfo.getInterface().substring(0,  index);
	            	if (physicalInterface.indexOf("/lag") >= 0)
	            		physicalIfDn = createDN(routerDn, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, physicalInterface);
	            	else
	            		physicalIfDn = createDN(routerDn, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, physicalInterface);
	            	attrList.add(AttributeId.physicalInterfaceId, physicalIfDn);
	            }
	            else {
		    		attrList.add(AttributeId.physicalInterfaceId, NullAttributeValue.onlyInstance);
	            }
	            // Each DN is rebuilt from the attributes through the name binding, using the
	            // interfaceId added above.
	            DistinguishedName ifDN = nb.getDN(vrfDn, attrList, Meta);
	            retList.add(new ManagedObjectDetails(nb, ifDN, attrList));
	        }
        }
	}
	
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
	  	// The request DN is the interface itself, so its parent is the VRF and its grandparent is
	  	// the router.
	  	DistinguishedName dn = request.getManagedObjectInstance();
	  	String vrfName = (String) dn.getParent().getRDNValue();
	  	DistinguishedName routerDn = dn.getParent().getParent();        
	  	AttributeList dnAttrList = nb.reverseDN(dn);
	  	String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();  	  	
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        // The interface pattern and detail element narrow the show. The loop below still compares
        // each returned id exactly before using it.
        document.getRpc().getShow().getIp().getVrf().setInterfacePattern(interfaceId);
        document.getRpc().getShow().getIp().getVrf().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // A missing VRF is reported against the parent VRF DN, not the interface DN.
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0)
        	throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist", com.dorlavan.im.objects.router.VRF.class, dn.getParent()); //$NON-NLS-1$

        RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);

        if (vrfElement.sizeOfInterfacesArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces interfaces = vrfElement.getInterfacesArray(0);
            int ifLen = interfaces.sizeOfIntfElementArray();
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces.IntfElement ifInfo = null;
	        for(int ifIndex = 0; ifIndex < ifLen; ifIndex++) {
	        	ifInfo = interfaces.getIntfElementArray(ifIndex);
	        	if (ifInfo.getInterface().equals(interfaceId)) {
		            AttributeList attrList = new AttributeList();
		            attrList.add(AttributeId.interfaceId, ifInfo.getInterface());
		            attrList.add(AttributeId.type, ifInfo.getVRouter());
		            attrList.add(AttributeId.ipAddress, ifInfo.getIpAddr());
		            attrList.add(AttributeId.redundancyStatus, ifInfo.getRedundancyStatus());
		            attrList.add(AttributeId.adminStatus, ifInfo.getAdminStatus());
		            attrList.add(AttributeId.physicalStatus, ifInfo.getPhysicalStatus());
	        		if (ifInfo.isSetConnections())
	        			attrList.add(AttributeId.ipIfConnCount, Long.valueOf(ifInfo.getConnections()));
        			else
        				attrList.add(AttributeId.ipIfConnCount, NullAttributeValue.onlyInstance);
	        		if (ifInfo.isSetFragments())
	        			attrList.add(AttributeId.numFragments, Long.valueOf(ifInfo.getFragments()));
        			else
        				attrList.add(AttributeId.numFragments, NullAttributeValue.onlyInstance);
	            
		            // Only this detailed path reads the Kerberos principal. It is set to
		            // NullAttributeValue when the reply has no kerberos element.
		            if (ifInfo.isSetKerberos())
		        		attrList.add(AttributeId.kerberosServicePrincipalName, ifInfo.getKerberos().getServicePrincipalName());
	        		else
						attrList.add(AttributeId.kerberosServicePrincipalName, NullAttributeValue.onlyInstance);
		            DistinguishedName physicalIfDn;
		            int index = ifInfo.getInterface().lastIndexOf(":");
		            if (index >= 0) {
		            	String physicalInterface = ifInfo.getInterface().substring(0,  index);
		            	if (physicalInterface.indexOf("/lag") >= 0)
		            		physicalIfDn = createDN(routerDn, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, physicalInterface);
		            	else
		            		physicalIfDn = createDN(routerDn, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, physicalInterface);
		            	attrList.add(AttributeId.physicalInterfaceId, physicalIfDn);
		            }
		            else {
			    		attrList.add(AttributeId.physicalInterfaceId, NullAttributeValue.onlyInstance);
		            }
		            // The request DN is returned unchanged, and the method stops at the first
		            // exact match.
		            retList.add(new ManagedObjectDetails(nb, dn, attrList));
		            return;
	        	}
	        }
        }
        // Reached when the VRF has no interfaces block or no returned element matches the id.
        throw new NoSuchObjectInstanceException("IP interface " + interfaceId + " does not exist", com.dorlavan.im.objects.router.IPInterface.class, dn);
	}
}
