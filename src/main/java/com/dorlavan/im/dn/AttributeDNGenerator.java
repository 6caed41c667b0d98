/*
 * Names an object by copying one attribute's value unchanged into its relative name, and copies it
 * back when decoding. The value is placed under the name binding's naming attribute, which may
 * differ from the source attribute. decodeDN returns the value under the source attribute.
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

/**
 * Default attribute distinguished name generator
 * 
 */
public class AttributeDNGenerator extends DefaultDNGenerator {
	private AttributeId m_attrId;
	/**
	 * Single-entry metadata list, returned to callers as is rather than copied.
	 */
	private ArrayList<DNAttributeMetadata> m_dnAttrIds;

	public AttributeDNGenerator(AttributeId attrId) {
		if (attrId == null) {
			throw new IllegalArgumentException("AttributeId cannot be null");
		}

		m_attrId = attrId;

		m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
		m_dnAttrIds.add(new DNAttributeMetadata(attrId));
	}

	@Override
	public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding, AttributeList attributeList, ManagedObjectMetadata moMeta) throws MissingAttributeValueException {
		if (attributeList == null) {
			throw new MissingAttributeValueException("Missing naming attribute: " + m_attrId.getAttributeName(), m_attrId);
		}

		Attribute attr = attributeList.get(m_attrId);
		if (attr == null) {
			throw new MissingAttributeValueException("Missing naming attribute: " + m_attrId.getAttributeName(), m_attrId);
		}

		// The value object goes in with no conversion, so the relative name's value has whatever
		// type the attribute held.
		return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), attr.getAttrValue()));
	}

	@Override
	public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {
		AttributeList attrList = new AttributeList();
		// No format check is made; any relative name value is accepted and returned as the
		// attribute's value.
		attrList.add(m_attrId, dn.getRDNValue());
		return attrList;
	}

	@Override
	public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
		return m_dnAttrIds;
	}
}
