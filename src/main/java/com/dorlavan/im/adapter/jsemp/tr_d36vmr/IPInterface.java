/*
 * Maps a router IP interface inside a VRF onto SEMP RPC documents, which cover creating, deleting,
 * modifying, querying and shutting down or enabling it. Each operation takes the VRF name from the
 * parent RDN and the interface id from the name binding's reverse of the DN, builds an RpcDocument
 * under rpc/ip/vrf, and hands it to the shared protocol adapter. Create and set both route their
 * optional address and Kerberos changes through replaceIPInterfaceAttrs. Reads issue a show-ip-vrf
 * request, turn each reply interface element into an AttributeList, and derive a DN for the
 * underlying physical port from the interface name.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class IPInterface extends JSEMPObject implements com.dorlavan.im.objects.router.IPInterface {
	/**
	 * Built once when the class is initialised and shared by every instance through getMetadata;
	 * nb.getDN uses it in create and in the summary reads to form instance DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Registers every attribute the read and write paths below produce or accept, plus the two
	 * action names performAction recognises. Where a schema type is needed, a scratch document is
	 * built only to reach the generated XMLBeans element and read its schemaType.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{		
		// This method is only ever called once, so should be able to directly modify meta
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
				
		meta.add(newAttributeMetadata(AttributeId.ipIfId, 0));

		AttributeMetadata attrMeta = null;
		
		RpcDocument document = null;
		// The interface element must hold a value before xgetIpInterface can return the typed node
		// whose schema type becomes the constraint on interfaceId.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewIp().addNewVrf().addNewInterface().setIpInterface("1/6/1:1");
		
		SchemaType interfaceIdType = document.getRpc().getIp().getVrf().getInterface().xgetIpInterface().schemaType();
		meta.add(newAttributeMetadata(AttributeId.interfaceId, 3, interfaceIdType));
		
		// The type attribute defaults to PRIMARY, and its allowed values are listed through the
		// facet metadata. The three constants are compile-time constants, so they already hold
		// their values here even though they are declared further down.
		attrMeta = newAttributeMetadata(AttributeId.type, 3, PRIMARY);
		String[] values = {PRIMARY, BACKUP, STATIC};
		attrMeta.getFacetMetadata().add(0, values);
		meta.add(attrMeta);
		
		meta.add(newAttributeMetadata(AttributeId.ipInterfaceSource, 2));
		
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewIp().addNewVrf().addNewInterface().addNewIpAddress().setCidrAddr("1.1.1.1/11");	
		// A second scratch document is built the same way to reach the CIDR address node, so its
		// schema type can supply a validation pattern for ipAddress.
		SchemaType nameType = document .getRpc().getIp().getVrf().getInterface().getIpAddress().xgetCidrAddr().schemaType();

		attrMeta = newAttributeMetadata(AttributeId.ipAddress, 71, "");
		// The pattern facet is added only when the schema type declares at least one pattern, and
		// only the first one is used; otherwise ipAddress has no pattern check.
		if (nameType.getPatterns() != null && nameType.getPatterns().length > 0)
			attrMeta.getFacetMetadata().add(9, nameType.getPatterns()[0]);		
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.ipInterfaceConfigIpAddr, 2));
		meta.add(newAttributeMetadata(AttributeId.kerberosServicePrincipalName, 71, ""));		
		meta.add(newAttributeMetadata(AttributeId.redundancyStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.ipInterfaceOperStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.ipInterfaceLastFailReason, 2));
		meta.add(newAttributeMetadata(AttributeId.physicalStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.ipIfConnCount, 2));
		meta.add(newAttributeMetadata(AttributeId.numFragments, 2));
		meta.add(newAttributeMetadata(AttributeId.physicalInterfaceId, 2));		
		
		// These names must match the strings compared in performAction exactly, or the action
		// falls through to UnsupportedOperationException.
		ActionMetadata actionMeta = new ActionMetadata("shutdown");
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("noShutdown");
		meta.add(actionMeta);
		
		return meta;
	}
	
	/**
	 * Values accepted for the type attribute; performRequest(create) maps them to the primary,
	 * backup or static child element.
	 */
	protected static final String PRIMARY = "primary";
	protected static final String BACKUP = "backup";
	protected static final String STATIC = "static";
	
	public IPInterface(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Both actions send a set request on the VRF interface and tell the adapter that
	 * AttributeId.status becomes "disabled" or "enabled". The method always returns null; an
	 * unknown name throws before anything is sent.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		DistinguishedName dn = action.getManagedObjectInstance();
		
		// Extract the VRF name from the interface DN so it can be used for the action
		String vrfName = (String)(dn.getParent().getRDNValue());
		
		// The interface id is not a plain RDN value, so it is recovered by reversing the DN
		// through the name binding.
		AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String)(dnAttrList.get(AttributeId.interfaceId).getAttrValue()); 
		
		if (action.getName().equals("shutdown"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
			document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);
			// A bare shutdown element under the interface disables it; noShutdown below wraps the
			// same element in a no element to reverse it.
			document.getRpc().getIp().getVrf().getInterface().addNewShutdown();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.status, "disabled");
		}
		else if (action.getName().equals("noShutdown"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
			document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);
			document.getRpc().getIp().getVrf().getInterface().addNewNo().addNewShutdown();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.status, "enabled");
		}
		else
			throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
		
		return null;
	}
	
	/**
	 * Sends a create under rpc/ip/vrf/create and then applies ipAddress and
	 * kerberosServicePrincipalName through replaceIPInterfaceAttrs as separate set requests,
	 * because the create document carries only the interface id and type. The returned DN is
	 * computed from the request attributes before anything is sent.
	 */
	@Override	
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException 
	{
		DistinguishedName parentDn = request.getSuperiorObjectInstance();
		AttributeList attrList = request.getAttributeList();
		
		String vrfName = (String)(parentDn.getRDNValue());
		// The new instance's DN comes from the parent (VRF) DN plus the request attributes, using
		// this class's metadata.
		DistinguishedName dn = nb.getDN(parentDn, attrList, Meta);
		String interfaceId = (String)(attrList.get(AttributeId.interfaceId).getAttrValue());
		
		String type = null;
		// The type is optional; when it is absent, no primary, backup or static element is added
		// and the router's own default applies.
		if (attrList.get(AttributeId.type) != null)
			type = (String)(attrList.get(AttributeId.type).getAttrValue());
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
		document.getRpc().getIp().getVrf().addNewCreate().addNewInterface().setIpInterface(interfaceId);
	
		if (type != null)
		{
			// Any type string other than primary or backup, for example a misspelt value, is sent
			// as static.
			if (type.equals(PRIMARY))
				document.getRpc().getIp().getVrf().getCreate().getInterface().addNewPrimary();
			else if (type.equals(BACKUP))
				document.getRpc().getIp().getVrf().getCreate().getInterface().addNewBackup();
			else
				document.getRpc().getIp().getVrf().getCreate().getInterface().addNewStatic();
		}
		
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));		
		
		// The VRF DN is passed here, not the new interface DN; replaceIPInterfaceAttrs does not
		// use the DN in the shown code.
		replaceIPInterfaceAttrs(vrfName, interfaceId, parentDn, attrList);
		
		return dn;
	}

	/**
	 * Deletes by sending a no/interface element naming the interface inside its VRF; the adapter
	 * also receives the DN.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();

		// Extract the vrf name from the DN so it can be used for the request
		String vrfName = (String)(dn.getParent().getRDNValue());

		AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String)(dnAttrList.get(AttributeId.interfaceId).getAttrValue());

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
		document.getRpc().getIp().getVrf().addNewNo().addNewInterface().setIpInterface(interfaceId);
		
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}
	
	/**
	 * Only the replace attributes of the modification list are processed, and of those only
	 * ipAddress and kerberosServicePrincipalName have any effect; other attributes are ignored
	 * without error.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// Extract the VRF name from the interface DN so it can be used for the request
		String vrfName = (String)(dn.getParent().getRDNValue());
		
		AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String)(dnAttrList.get(AttributeId.interfaceId).getAttrValue());		
		
		replaceIPInterfaceAttrs(vrfName, interfaceId, dn, request.getModificationList().getReplaceAttributes());
	}
	
	/**
	 * Each of the two supported attributes gets its own document and set request, so an address
	 * change and a Kerberos change are two round trips, with the address sent first. A
	 * NullAttributeValue clears the setting with a no form, and the adapter is told the new value
	 * is the empty string; any other value is cast to String and set. An attribute missing from
	 * attrs is left untouched.
	 */
	public void replaceIPInterfaceAttrs(String vrfName, String interfaceId, DistinguishedName dn, AttributeList attrs) throws IMException
	{
		Attribute ipAddressAttr = attrs.get(AttributeId.ipAddress);
		if (ipAddressAttr != null)
		{
			RpcDocument document;
			
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
			document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);
			if (ipAddressAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getIp().getVrf().getInterface().addNewNo().addNewIpAddress();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ipAddress, "");				
			} else {
				String ipAddr = (String)(attrs.get(AttributeId.ipAddress).getAttrValue());
				document.getRpc().getIp().getVrf().getInterface().addNewIpAddress().setCidrAddr(ipAddr);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ipAddress, ipAddr);
			}
		}	
		
		Attribute servicePrincipalAttr = attrs.get(AttributeId.kerberosServicePrincipalName);
		if (servicePrincipalAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
			document.getRpc().getIp().getVrf().addNewInterface().setIpInterface(interfaceId);
			if (servicePrincipalAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getIp().getVrf().getInterface().addNewKerberos().addNewNo().addNewServicePrincipalName();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosServicePrincipalName, "");		
			} else {
				String servicePrincipalName = (String)(servicePrincipalAttr.getAttrValue());
				document.getRpc().getIp().getVrf().getInterface().addNewKerberos().addNewServicePrincipalName().setName(servicePrincipalName);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosServicePrincipalName, servicePrincipalName);
			}

		}
	}

	/**
	 * The request DN here is the VRF, not an interface, and its parent is the router, which
	 * anchors the physical-port DNs. One show request without an interface pattern returns every
	 * interface in the VRF, and each one becomes a summary entry. This listing does not include
	 * the Kerberos, source, configured-address, oper-status or fail-reason attributes that
	 * getObject adds.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request,	NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		DistinguishedName vrfDn = request.getManagedObjectInstance();
		DistinguishedName routerDn = vrfDn.getParent();
		
		// Extract the VRF name from the VRF DN so it can be used for the request
		String vrfName = (String)(vrfDn.getRDNValue());
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));		
		RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());
		// An empty VRF element list in the reply means the VRF is unknown, which is reported
		// against the VRF class and DN.
		if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0) 
			throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist", com.dorlavan.im.objects.router.VRF.class, vrfDn);
		
		RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);
		// Only the first VRF element and its first interfaces block are read; a VRF with no
		// interfaces block adds nothing and returns normally.
		if (vrfElement.sizeOfInterfacesArray() > 0)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces interfaces = vrfElement.getInterfacesArray(0);
			int ifLen = interfaces.sizeOfIntfElementArray();
			
			RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces.IntfElement ifInfo = null;
			
			for (int ifIndex = 0; ifIndex < ifLen ; ++ifIndex)
			{
				ifInfo = interfaces.getIntfElementArray(ifIndex);
			
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.interfaceId, ifInfo.getInterface());

				// The reply's v-router field is reported as the type attribute.
				attrList.add(AttributeId.type, ifInfo.getVRouter());	
				attrList.add(AttributeId.ipAddress, ifInfo.getIpAddr());
				attrList.add(AttributeId.redundancyStatus, ifInfo.getRedundancyStatus());
				attrList.add(AttributeId.adminStatus, ifInfo.getAdminStatus());
				attrList.add(AttributeId.physicalStatus, ifInfo.getPhysicalStatus());
				// Counters that the reply omits are recorded as NullAttributeValue rather than
				// left out, so every summary carries the same attribute set.
				if (ifInfo.isSetConnections()) attrList.add(AttributeId.ipIfConnCount, Long.valueOf(ifInfo.getConnections()));
				else attrList.add(AttributeId.ipIfConnCount, NullAttributeValue.onlyInstance);
				if (ifInfo.isSetFragments()) attrList.add(AttributeId.numFragments, Long.valueOf(ifInfo.getFragments()));
				else attrList.add(AttributeId.numFragments, NullAttributeValue.onlyInstance);
				
				// The physical interface is the part of the interface name before the last ':'
				int index = ifInfo.getInterface().lastIndexOf(":");
				// For example, "1/6/1:1" has its last ':' at index 5, which gives physical port
				// "1/6/1" and an EthTerminationPoint DN. A port name containing "/lag" gets a
				// LagTerminationPoint DN instead, and a name with no ':' gets a null physical
				// interface.
				if (index >= 0)
				{
					String physicalInterface = ifInfo.getInterface().substring(0, index);
					DistinguishedName physicalIfDn = null;
					if (physicalInterface.indexOf("/lag") >= 0)
						physicalIfDn = createDN(routerDn, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, physicalInterface);
					else
						physicalIfDn = createDN(routerDn, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, physicalInterface);
					attrList.add(AttributeId.physicalInterfaceId, physicalIfDn);
				}
				else
				{
					attrList.add(AttributeId.physicalInterfaceId, NullAttributeValue.onlyInstance);
				}
				
				// The DN is rebuilt from the collected attributes through the name binding,
				// relative to the VRF DN.
				DistinguishedName ifDN = nb.getDN(vrfDn, attrList, Meta);
				
				retList.add(new ManagedObjectDetails(nb, ifDN, attrList));
			}
		}
		
	}

	/**
	 * Asks for the one interface with an interface pattern plus the detail flag, then scans the
	 * reply for an entry whose name equals interfaceId exactly. Only that entry is reported, using
	 * the request DN unchanged. Detail mode supplies the extra fields (Kerberos, source,
	 * configured address, oper status, last fail reason) that getObjectSummaries does not read.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// Extract the VRF name from the interface DN so it can be used for the request
		String vrfName = (String)(dn.getParent().getRDNValue());
		// The router DN is two levels above the interface DN (interface, then VRF, then router)
		// and anchors the physical-port DN.
		DistinguishedName routerDn = dn.getParent().getParent();
		
		AttributeList dnAttrList = nb.reverseDN(dn);

		String interfaceId = (String)(dnAttrList.get(AttributeId.interfaceId).getAttrValue());
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
		document.getRpc().getShow().getIp().getVrf().setInterfacePattern(interfaceId);
		document.getRpc().getShow().getIp().getVrf().addNewDetail();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));				
		RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());
		// As in getObjectSummaries, an empty VRF list is reported as a missing VRF, using the
		// interface DN's parent.
		if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0) 
			throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist", com.dorlavan.im.objects.router.VRF.class, dn.getParent());
		
		RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);
		if (vrfElement.sizeOfInterfacesArray() > 0)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces interfaces = vrfElement.getInterfacesArray(0);
			int ifLen = interfaces.sizeOfIntfElementArray();
			
			RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces.IntfElement ifInfo = null;
			
			for (int ifIndex = 0; ifIndex < ifLen ; ++ifIndex)
			{
				ifInfo = interfaces.getIntfElementArray(ifIndex);
			
				// Exact string equality guards against the pattern matching other interfaces;
				// entries that do not match are skipped.
				if (ifInfo.getInterface().equals(interfaceId))
				{
					AttributeList attrList = new AttributeList();
					attrList.add(AttributeId.interfaceId, ifInfo.getInterface());
					
					attrList.add(AttributeId.type, ifInfo.getVRouter());	
					attrList.add(AttributeId.ipAddress, ifInfo.getIpAddr());
					attrList.add(AttributeId.redundancyStatus, ifInfo.getRedundancyStatus());
					attrList.add(AttributeId.adminStatus, ifInfo.getAdminStatus());
					attrList.add(AttributeId.physicalStatus, ifInfo.getPhysicalStatus());
					if (ifInfo.isSetConnections()) attrList.add(AttributeId.ipIfConnCount, Long.valueOf(ifInfo.getConnections()));
					else attrList.add(AttributeId.ipIfConnCount, NullAttributeValue.onlyInstance);
					if (ifInfo.isSetFragments()) attrList.add(AttributeId.numFragments, Long.valueOf(ifInfo.getFragments()));
					else attrList.add(AttributeId.numFragments, NullAttributeValue.onlyInstance);
					// A missing Kerberos element becomes NullAttributeValue, the same value
					// replaceIPInterfaceAttrs treats as a request to clear the principal.
					if (ifInfo.isSetKerberos()) attrList.add(AttributeId.kerberosServicePrincipalName, ifInfo.getKerberos().getServicePrincipalName());
					else attrList.add(AttributeId.kerberosServicePrincipalName, NullAttributeValue.onlyInstance);
					
					// The physical interface is the part of the interface name before the last ':'
					int index = ifInfo.getInterface().lastIndexOf(":");
					if (index >= 0)
					{
						String physicalInterface = ifInfo.getInterface().substring(0, index);
						DistinguishedName physicalIfDn = null;
						if (physicalInterface.indexOf("/lag") >= 0)
							physicalIfDn = createDN(routerDn, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, physicalInterface);
						else
							physicalIfDn = createDN(routerDn, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, physicalInterface);
						attrList.add(AttributeId.physicalInterfaceId, physicalIfDn);
					}
					else
					{
						attrList.add(AttributeId.physicalInterfaceId, NullAttributeValue.onlyInstance);
					}
										
					
					attrList.add(AttributeId.ipInterfaceSource, ifInfo.getSource());

					if (ifInfo.isSetConfigIpAddr())
						attrList.add(AttributeId.ipInterfaceConfigIpAddr, ifInfo.getConfigIpAddr());
					else
						attrList.add(AttributeId.ipInterfaceConfigIpAddr, NullAttributeValue.onlyInstance);
					
					attrList.add(AttributeId.ipInterfaceOperStatus, ifInfo.getOperStatus());
					
					if (ifInfo.isSetLastFailReason())
						attrList.add(AttributeId.ipInterfaceLastFailReason, ifInfo.getLastFailReason());
					else
						attrList.add(AttributeId.ipInterfaceLastFailReason, NullAttributeValue.onlyInstance);

					retList.add(new ManagedObjectDetails(nb, dn, attrList));
					
					// Returns on the first exact match, so the not-found exception below is
					// reached only when no entry matches or the VRF has no interfaces block.
					return;
				}
			}
		}
		
		throw new NoSuchObjectInstanceException("IP interface " + interfaceId + " does not exist", com.dorlavan.im.objects.router.IPInterface.class, dn);
	}
	


}
