/*
 * Builds and parses the relative name of an ACL client-connect log entry. generateDN joins five
 * attributes into one '?'-separated value in the order timestamp, client name, VPN name, address
 * and ACL profile. decodeDN splits such a value back into those five attributes.
 * getDNAttributeMetadata exposes a static list of the five ids that is filled when the class
 * loads.
 */
package com.dorlavan.im.dn;

import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.DNAttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Generates DNs for ACL client connect log entries.
 * 
 */
public class ACLClientConnectLogDNGenerator implements DistinguishedNameGenerator
{
	/**
	 * Static attribute list used to determine the names of argument(s)
	 * used to generate a given MO's dn
	 */
	private static ArrayList<DNAttributeMetadata> m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
	
	/**
	 * Fills the list in a different order from the parts of the generated name; callers of
	 * getDNAttributeMetadata get this shared list itself.
	 */
	static
	{
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.logClientName));
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.logVpnName));
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.logAddress));
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.logTimestamp));
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.logACLProfile));
	}
	
	/**
	 * All five attributes must be in the list; a NullAttributeValue becomes an empty part, and
	 * other values are cast to String. Example: timestamp "t1", client "c", VPN "v", null address,
	 * profile "p" gives "t1?c?v??p" under the binding's naming attribute, below parent.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, 
			NameBinding nameBinding, 
			AttributeList attributeList,
			ManagedObjectMetadata moMeta) throws MissingAttributeValueException
	{
		// A null list is reported as missing the client name, the first attribute checked.
		if (attributeList == null)
		{
			throw new MissingAttributeValueException("Missing naming attribute: " +
					AttributeId.logClientName.getAttributeName(),
					AttributeId.logClientName);
		}
		
		Attribute clientNameAttr = attributeList.get(AttributeId.logClientName);
		if (clientNameAttr == null)
		{
			throw new MissingAttributeValueException("Missing naming attribute: " +
					AttributeId.logClientName.getAttributeName(),
					AttributeId.logClientName);
		}
		
		Attribute vpnNameAttr = attributeList.get(AttributeId.logVpnName);
		if (vpnNameAttr == null)
		{
			throw new MissingAttributeValueException("Missing naming attribute: " +
					AttributeId.logVpnName.getAttributeName(),
					AttributeId.logVpnName);
		}
		
		Attribute addressAttr = attributeList.get(AttributeId.logAddress);
		if (addressAttr == null)
		{
			throw new MissingAttributeValueException("Missing naming attribute: " +
					AttributeId.logAddress.getAttributeName(),
					AttributeId.logAddress);
		}
		
		Attribute timestampAttr = attributeList.get(AttributeId.logTimestamp);
		if (timestampAttr == null)
		{
			throw new MissingAttributeValueException("Missing naming attribute: " +
					AttributeId.logTimestamp.getAttributeName(),
					AttributeId.logTimestamp);
		}
		
		Attribute aclProfileAttr = attributeList.get(AttributeId.logACLProfile);
		if (aclProfileAttr == null)
		{
			throw new MissingAttributeValueException("Missing naming attribute: " +
					AttributeId.logACLProfile.getAttributeName(),
					AttributeId.logACLProfile);
		}
		
		// Empty defaults keep each part in its position when a value is NullAttributeValue.
		String clientName = "";
		String vpnName = "";
		String address = "";
		String timestamp = "";
		String aclProfile = "";
		
		if (!(clientNameAttr.getAttrValue() instanceof NullAttributeValue))
		{
			clientName = (String)clientNameAttr.getAttrValue();
		}
		if (!(vpnNameAttr.getAttrValue() instanceof NullAttributeValue))
		{
			vpnName = (String)vpnNameAttr.getAttrValue();
		}
		if (!(addressAttr.getAttrValue() instanceof NullAttributeValue))
		{
			address = (String)addressAttr.getAttrValue();
		}
		if (!(timestampAttr.getAttrValue() instanceof NullAttributeValue))
		{
			timestamp = (String)timestampAttr.getAttrValue();
		}
		if (!(aclProfileAttr.getAttrValue() instanceof NullAttributeValue))
		{
			aclProfile = (String)aclProfileAttr.getAttrValue();
		}
		
		// The timestamp comes first, unlike in the metadata list; decodeDN depends on exactly this
		// order.
		String name = timestamp + "?" + clientName + "?" + vpnName + "?" + address + "?" + aclProfile;
		
		return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), name));
	}
	
	/**
	 * Maps the '?'-separated parts back by position as plain strings; an empty part stays an empty
	 * string rather than NullAttributeValue.
	 */
	public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException
	{
		AttributeList attrList = new AttributeList();

		// decode it into its component parts, keeping empty trailing parts
		String value = (String)dn.getRDNValue();
		String[] tokens = value.split("\\?", -1);
		
		// Exactly five parts are required, so a component containing '?' makes the value
		// undecodable; thanks to the -1 limit, "t1?c?v?a?" still yields five parts with the last
		// one empty.
		if (tokens != null && tokens.length == 5)
		{
			attrList.add(AttributeId.logTimestamp, tokens[0]);
			attrList.add(AttributeId.logClientName, tokens[1]);
			attrList.add(AttributeId.logVpnName, tokens[2]);
			attrList.add(AttributeId.logAddress, tokens[3]);
			attrList.add(AttributeId.logACLProfile, tokens[4]);
		}
		else
		{
			// The error reports the id and value of the RDN's first attribute-value pair.
			throw new InvalidAttributeValueException("Invalid Attribute Value", 
			dn.getRDN().getAVA(0).getAttrId(), dn.getRDN().getAVA(0).getAttrValue());
		}
		
		return attrList;
	}
	
	public Collection<DNAttributeMetadata> getDNAttributeMetadata()
	{
		return m_dnAttrIds;
	}
}
