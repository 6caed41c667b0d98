/*
 * Names an object by the decimal text of one BigInteger attribute, and parses that text back into
 * a BigInteger when decoding. A name made here therefore decodes to an equal value. A null
 * attribute list or an absent attribute is reported as a missing naming attribute, and the
 * metadata lists only that one attribute.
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

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

/**
 * BigInteger attribute distinguished name generator
 * 
 */
public class BigIntergerAttributeDNGenerator extends DefaultDNGenerator
{

    private AttributeId m_attrId;
    private ArrayList<DNAttributeMetadata> m_dnAttrIds;

    public BigIntergerAttributeDNGenerator(AttributeId attrId)
    {
        if (attrId == null)
        {
            throw new IllegalArgumentException("AttributeId cannot be null");
        }

        m_attrId = attrId;

        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(attrId));
    }

    @Override
    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding, AttributeList attributeList, ManagedObjectMetadata moMeta)
            throws MissingAttributeValueException
    {
        // A null list and an absent attribute raise the same error, naming the source attribute in
        // both cases.
        if (attributeList == null)
        {
            throw new MissingAttributeValueException("Missing naming attribute: " + m_attrId.getAttributeName(), m_attrId);
        }

        Attribute attr = attributeList.get(m_attrId);
        if (attr == null)
        {
            throw new MissingAttributeValueException("Missing naming attribute: " + m_attrId.getAttributeName(), m_attrId);
        }

        // The value is turned into its full decimal text; for example,
        // BigInteger 42 gives "42". A value that is not a BigInteger fails the cast.
        return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), ((BigInteger) attr.getAttrValue()).toString()));
    }

    @Override
    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException
    {
        AttributeList attrList = new AttributeList();
        // The relative name value must be a String of decimal digits, e.g. "42" becomes BigInteger
        // 42; a non-String value fails the cast, and other text makes the constructor throw
        // NumberFormatException.
        attrList.add(m_attrId, new BigInteger((String)dn.getRDNValue()));
        return attrList;
    }

    @Override
    public Collection<DNAttributeMetadata> getDNAttributeMetadata()
    {
        return m_dnAttrIds;
    }
}
