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
 * This DistinguishedName generator uses a Long value to generate a DistinguishedName.
 *
 */
public class LongAttributeDNGenerator extends DefaultDNGenerator
{
    private AttributeId                  m_attrId;
    private ArrayList<DNAttributeMetadata> m_dnAttrIds;

    /**
     * Constructor for a new LongAttributeDNGenerator.
     * @param attrId the attribute AttributeId used to generate the DN.
     */
    public LongAttributeDNGenerator(AttributeId attrId)
    {
        // A null id is refused here, so generateDN and decodeDN can use m_attrId without checks.
        if (attrId == null)
        {
            throw new IllegalArgumentException("AttributeId cannot be null");
        }

        m_attrId = attrId;       
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(attrId));
    }

    /**
     * Generate the DistinguishedName for this MO.
     * @param parent the parent DistinguishedName
     * @param nameBinding the NameBinding in use to create the MO object class
     * @param attributeList AttributeList of attributes for the MO;
     * it must contain the naming attribute defined for this ObjectClass.
     */
    @Override
    public DistinguishedName generateDN(DistinguishedName parent,
                                               NameBinding nameBinding,
                                               AttributeList attributeList,
                                               ManagedObjectMetadata moMeta)
        throws MissingAttributeValueException
    {
        Attribute attr;
        // No default from the object metadata is used here. The naming attribute must be present
        // in the list.
        if ( attributeList == null )
        {
            throw new MissingAttributeValueException(
                            "Missing naming attribute: "
                                    + m_attrId.getAttributeName(),
                            m_attrId);
        }
        
        attr = attributeList.get(m_attrId);
        
        if ( attr == null )
        {
            throw new MissingAttributeValueException(
                            "Missing naming attribute: "
                                    + m_attrId.getAttributeName(),
                            m_attrId);
        }

        // The value must be a Long and is written as its decimal string. For example, 42L gives
        // "42".
        return new DistinguishedName(
            parent,
            new Attribute(nameBinding.getNamingAttribute(),
                          ((Long)attr.getAttrValue()).longValue()
                          + "")
                );
    }

    /**
     * Get an AttributeList for this DistinguishedName.
     * @param dn the DistinguishedName.
     * @return the AttributeList.
     */
    @Override
    public AttributeList decodeDN(DistinguishedName dn)
        throws InvalidAttributeValueException
    {
        AttributeList attrList = new AttributeList();
        // The RDN value is parsed back as a decimal Long. A non-numeric value throws
        // NumberFormatException from the Long constructor, not InvalidAttributeValueException.
        attrList.add(m_attrId,new Long((String) dn.getRDNValue()));
        return attrList;
    }

    @Override
    public Collection<DNAttributeMetadata> getDNAttributeMetadata()
    {
        // Holds exactly the one naming attribute given to the constructor.
        return m_dnAttrIds;
    }
}
