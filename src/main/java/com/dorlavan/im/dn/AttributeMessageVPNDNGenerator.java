/*
 * Builds and parses a relative name made of a configurable list of attribute values followed by a
 * message VPN name, all joined by '?'. The constructor fixes the attribute order and whether the
 * VPN is required. generateDN checks the list, then writes each value and the VPN DN's RDN value.
 * decodeDN reverses this and rebuilds the VPN DN under the entry's parent through IMManager's name
 * binding for MessageVPN.
 */
package com.dorlavan.im.dn;

import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.DNAttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.objects.router.MessageVPN;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * AttributeMessageVPNDNGenerator
 * 
 */
public class AttributeMessageVPNDNGenerator implements DistinguishedNameGenerator
{
	/**
	 * Ids whose values make up the name, in order, ahead of the VPN part.
	 */
	private List<AttributeId> m_attrIds;
	private ArrayList<DNAttributeMetadata> m_dnAttrIds;
	/**
	 * When false, a list without msgVpn is accepted and the name ends with an empty part.
	 */
	private boolean m_vpnMandatory = true;
	
	/**
	 * 
	 * @param vpnMandatory whether the message VPN attribute is required
	 * @param attrIds naming attributes preceding the message VPN
	 */
	public AttributeMessageVPNDNGenerator(boolean vpnMandatory, AttributeId... attrIds)
	{
		// Only an explicit null array is rejected; calling with no ids yields an empty list.
		if (attrIds == null)
		{
			throw new IllegalArgumentException("AttributeId cannot be null");
		}
		
		// Arrays.asList wraps the caller's array rather than copying it.
		this.m_attrIds = Arrays.asList(attrIds);
		m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
		
		for(AttributeId id: this.m_attrIds)
		{
			m_dnAttrIds.add(new DNAttributeMetadata(id));
		}
		
		// msgVpn always comes last in the metadata, marked with whether it is required.
		this.m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.msgVpn, vpnMandatory));
		this.m_vpnMandatory = vpnMandatory;
	}
	/**
	 * 
	 * @param attrIds naming attributes preceding the mandatory message VPN
	 */
	public AttributeMessageVPNDNGenerator(AttributeId... attrIds)
	{
		// The VPN defaults to mandatory.
		this(true, attrIds);
	}
	
	/**
	 * Appends each listed value and a '?', then the VPN DN's RDN value or nothing. Example: ids
	 * (a, b) with "x" and "y" and a VPN RDN value "v" give "x?y?v"; without a VPN they give
	 * "x?y?".
	 */
	public DistinguishedName generateDN(DistinguishedName parent, 
			NameBinding nameBinding, 
			AttributeList attributeList,
			ManagedObjectMetadata moMeta) throws MissingAttributeValueException
	{		
		validateAttributeList(attributeList);
		
		Attribute	msgVpnAttr	= attributeList.get(AttributeId.msgVpn);

		StringBuilder name = new StringBuilder();
		for(AttributeId id: m_attrIds)
		{
			Attribute attr = attributeList.get(id);
			name.append(attr.getAttrValue()).append("?");
		}
		
		// The msgVpn value is cast to DistinguishedName unless it is NullAttributeValue, and only
		// its RDN value enters the name.
		name.append((msgVpnAttr != null && !(msgVpnAttr.getAttrValue() instanceof NullAttributeValue)) ?
					((DistinguishedName)msgVpnAttr.getAttrValue()).getRDNValue() : "");
		
		return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), name.toString()));
	}
	
	/**
	 * Checks presence only: every listed id must be present, and msgVpn only when mandatory. A
	 * null or empty list is reported as missing the first listed id.
	 */
	private void validateAttributeList(AttributeList attributeList) throws MissingAttributeValueException
	{
		if (attributeList == null || attributeList.size() == 0)
		{
			throw new MissingAttributeValueException("Missing naming attribute: " +
					m_attrIds.get(0).getAttributeName(),
					m_attrIds.get(0));				
		}
		for(AttributeId id: m_attrIds)
		{
			Attribute attr = attributeList.get(id);
			
			if (attr == null)
			{
				throw new MissingAttributeValueException("Missing naming attribute: " +
						id.getAttributeName(),
						id);				
			}
		}
		
		Attribute	msgVpnAttr	= attributeList.get(AttributeId.msgVpn);
		if (msgVpnAttr == null && m_vpnMandatory)
		{
			throw new MissingAttributeValueException("Missing naming attribute: " +
					AttributeId.msgVpn.getAttributeName(),
					AttributeId.msgVpn);				
		}
	}

	/**
	 * The listed ids take the parts before each '?' in turn, and whatever follows the last '?' is
	 * the VPN name.
	 */
	public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException
	{
		AttributeList attrList = new AttributeList();

		// decode it into its component parts
		String rdnValue = (String)dn.getRDNValue();

		// A value with no '?' cannot hold a VPN part and is rejected.
		int vpnIndex = rdnValue.lastIndexOf("?");
		if (vpnIndex < 0)
		{
			throw new InvalidAttributeValueException("Invalid Attribute Value", 
			dn.getRDN().getAVA(0).getAttrId(), dn.getRDN().getAVA(0).getAttrValue());
		}
		int index = -1;
		for(AttributeId id: m_attrIds)
		{
			// Arguments are evaluated left to right, so the start uses the old index before it
			// moves to the next '?'; for "x?y?v" this takes "x" from 0 to 1, then "y" from 2 to 3.
			attrList.add(id, rdnValue.substring(index+1, index=rdnValue.indexOf("?", index+1)));
		}
		
		String vpnName = rdnValue.substring(vpnIndex+1);
		// A non-empty name becomes a VPN DN under the entry's parent, named by the MessageVPN
		// binding there; an empty one decodes as NullAttributeValue, matching generateDN's empty
		// last part.
		if(vpnName.length() > 0)
	    {
	    	DistinguishedName routerDn = dn.getParent();
	    	try
	    	{
				NameBinding nameBinding = IMManager.onlyInstance.getNameBinding(routerDn, 
						MessageVPN.class);
	    		DistinguishedName vpnDn = new DistinguishedName(routerDn, 
								new Attribute(nameBinding.getNamingAttribute(), vpnName));
	    		attrList.add(AttributeId.msgVpn, vpnDn);
			}
	    	catch (NoSuchObjectInstanceException e)
	    	{
				// A missing MessageVPN binding under the parent is reported as an invalid value of
				// this RDN.
				throw new InvalidAttributeValueException("Invalid Attribute Value", 
				dn.getRDN().getAVA(0).getAttrId(), dn.getRDN().getAVA(0).getAttrValue());
			}
	    }
	    else
		{
		    // Message VPN not specified
			attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
		}
	    return attrList;
	}
	
	public Collection<DNAttributeMetadata> getDNAttributeMetadata()
	{
		return m_dnAttrIds;
	}
}
