/*
 * Names an object by joining username and serviceId with ":" under the parent DN, and splits such
 * a name back at its last colon. generateDN takes each attribute from the list or, if absent, from
 * its metadata default, failing when neither exists. decodeDN returns both parts as Strings.
 */
package com.dorlavan.im.dn;

import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.DNAttributeMetadata;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import java.util.ArrayList;
import java.util.Collection;

public class UsernameMappingDNGenerator implements DistinguishedNameGenerator {

	private static ArrayList<DNAttributeMetadata> m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
	static {
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.username));
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.serviceId));
	}

	public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding, AttributeList attributeList, ManagedObjectMetadata moMeta)
			throws MissingAttributeValueException {
		
		if (attributeList == null) {
			throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.username.getAttributeName(), AttributeId.username);
		}
		
		// don't make username mandatory, use default if not present
		Attribute nameAttr = attributeList.get(AttributeId.username);
		if (nameAttr == null) {
			// As in the static route generators, a null default is rejected here.
			nameAttr = moMeta.getAttributeMetadata(AttributeId.username).getDefaultAttributeValue();
			if (nameAttr == null) {
				throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.username.getAttributeName(), AttributeId.username);
			}
		}
		
		// if serviceId is not provided, use default value
		Attribute serviceIdAttr = attributeList.get(AttributeId.serviceId);
		if (serviceIdAttr == null) {
			serviceIdAttr = moMeta.getAttributeMetadata(AttributeId.serviceId).getDefaultAttributeValue();
			if (serviceIdAttr == null) {
				throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.serviceId.getAttributeName(), AttributeId.serviceId);
			}
		}
		
		// Values are joined by string concatenation, so any type is accepted in its toString form;
		// "user1" and 7 give "user1:7".
		String name = nameAttr.getAttrValue() + ":" + serviceIdAttr.getAttrValue();
		return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), name));
	}

	public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {
		AttributeList attrList = new AttributeList();
		
		String rdn = (String)dn.getRDNValue();
		// Splitting at the last colon lets the username contain colons but not the serviceId:
		// "a:b:7" decodes to username "a:b" and serviceId "7".
		int index = rdn.lastIndexOf(":");
		// A value with no colon cannot be split and is rejected with the first AVA's id and value.
		if (index < 0) {
			throw new InvalidAttributeValueException("Invalid Attribute Value", dn.getRDN().getAVA(0).getAttrId(), dn.getRDN().getAVA(0).getAttrValue());
		}

		// A leading colon gives an empty username: ":7" decodes to "" and "7".
		if (index == 0) {
			attrList.add(AttributeId.username, "");
		} else {		
			attrList.add(AttributeId.username, rdn.substring(0, index));
		}
		// A trailing colon gives an empty serviceId string rather than an error.
		attrList.add(AttributeId.serviceId, rdn.substring(index + 1));
		
		return attrList;
	}

	/**
	 * Returns the shared static list itself, not a copy.
	 */
	public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
		return m_dnAttrIds;
	}
}
