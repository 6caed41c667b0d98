/*
 * Names an object by one integer attribute chosen at construction, written as its decimal string
 * in the name binding's naming attribute below the parent; decodeDN parses that string back into
 * an Integer under the same attribute id. Unlike the static lists in the other generators, each
 * instance keeps its own one-entry metadata list.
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
 * A generic default DN generator that relies on an integer attribute.
 */

public class IntegerAttributeDNGenerator extends DefaultDNGenerator {

    /**
     * The attribute read when generating and written when decoding; never null once the
     * constructor returns.
     */
    private AttributeId m_attrId;
    private ArrayList<DNAttributeMetadata> m_dnAttrIds;

    public IntegerAttributeDNGenerator (AttributeId attrId) {
        if (attrId == null) {
            throw new IllegalArgumentException("AttributeId cannot be null");
        }
        m_attrId = attrId;
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(attrId));
    }

    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding,
                                        AttributeList attributeList, ManagedObjectMetadata moMeta)
            throws MissingAttributeValueException {

        if (attributeList == null) {
            throw new MissingAttributeValueException(
                    "Missing naming attribute: " + m_attrId.getAttributeName(), m_attrId);
        }

        // No default is taken from moMeta, so the attribute must be present in the list.
        Attribute attr = attributeList.get(m_attrId);
        if (attr == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + m_attrId.getAttributeName(), m_attrId);
        }
        // The value must be an Integer or the cast throws ClassCastException; 42 becomes the
        // string 42.
        return new DistinguishedName(parent,
                                     new Attribute(nameBinding.getNamingAttribute(),
                                                   ((Integer) attr.getAttrValue()).intValue()+""));
    }


    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {
        AttributeList attrList = new AttributeList();
        // The last RDN's value must be a decimal string: 42 decodes to Integer 42, while a
        // non-numeric value makes new Integer throw NumberFormatException.
        attrList.add(m_attrId, new Integer((String) dn.getRDNValue()));
        return attrList;
    }

    public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
        return m_dnAttrIds;
    }
}
