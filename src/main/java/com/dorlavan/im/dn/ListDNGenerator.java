package com.dorlavan.im.dn;

import com.dorlavan.common.util.Reflection;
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
 * The ListDNGenerator creates a Distinguished Name from
 * a list of attributes.
 * <br><b>WARNING</b>:  To operate properly and not emit duplicate DNs, the
 * tuple of attribute values provided must result in a unique DN.
 * @see Attribute
 */
public class ListDNGenerator implements DistinguishedNameGenerator
{
    /**
     * Naming attributes in RDN order. generateDN joins their values in this order, and decodeDN
     * maps tokens back to attributes by the same index.
     */
    private AttributeId                  m_attrIds[];
    private String                       m_separator;
    private ArrayList<DNAttributeMetadata> m_dnAttrIds;

    /**
     * Constructor for a default ListDNGenerator with
     * naming attributes and ":" delimited.
     * @param attrIds the AttributeIds to use for naming
     */
    public ListDNGenerator(AttributeId[] attrIds)
    {
        m_attrIds  =  attrIds;
        m_separator = ":";

        // One metadata entry per naming attribute, kept in the same order as m_attrIds.
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        for (int i = 0; i < attrIds.length; i++)
        {
            m_dnAttrIds.add(new DNAttributeMetadata(attrIds[i]));
        }
    }


    /**
     * Constructor for a default ListDNGenerator with
     * naming attributes and a custom delimiter.
     * @param attrIds the AttributeIds to use for naming
     * @param separator the delimiter
     */
    public ListDNGenerator(AttributeId[] attrIds, String separator)
    {
        m_attrIds  = attrIds;
        m_separator = separator;

        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        for (int i = 0; i < attrIds.length; i++)
        {
            m_dnAttrIds.add(new DNAttributeMetadata(attrIds[i]));
        }
    }

    /**
     * Generate the DistinguishedName for this MO.
     * @param parent the parent DistinguishedName
     * @param nameBinding the NameBinding in use to create the MO object class
     * @param attributeList AttributeList of attributes for the MO;
     * it must contain all of the naming attributes defined for this ObjectClass.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
                                               NameBinding nameBinding,
                                               AttributeList attributeList,
                                               ManagedObjectMetadata moMeta)
        throws MissingAttributeValueException
    {
        // Builds the RDN value by joining each naming attribute's value with the separator. For
        // example, values 5 and "a" with ":" give "5:a".
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < m_attrIds.length; i++)
        {
            Attribute attr = null;
            if ( attributeList != null )
            {
                attr = attributeList.get(m_attrIds[i]);
            }
            // If the value is absent from the list, or the list is null, the attribute's default
            // from the object metadata is used. The attribute is reported missing only when
            // neither exists.
            if ( attr == null )
            {
                attr = moMeta.getAttributeMetadata(
                                            m_attrIds[i]).getDefaultAttributeValue();
            }
            if ( attr == null )
            {
                throw new MissingAttributeValueException(
                                "Missing attribute: "
                                        + m_attrIds[i].getAttributeName(),
                                m_attrIds[i]);
            }

            // The separator goes only between values, so n attributes give n-1 separators.
            if ( i != 0 )
            {
                buf.append(m_separator );
            }
            buf.append(attr.getAttrValue().toString());
        }
        return new DistinguishedName(parent,new Attribute(nameBinding.getNamingAttribute(), buf.toString()));
    }

    /**
     * Get an AttributeList for this DistinguishedName.
     * @param dn the DistinguishedName.
     * @return the AttributeList.
     */
    public AttributeList decodeDN(DistinguishedName dn)
        throws InvalidAttributeValueException
    {
        AttributeList attrList = new AttributeList();

        // The separator is quoted so String.split matches it literally, and split drops trailing
        // empty strings. A value that contains the separator, or an empty last value, therefore
        // changes the token count.
        String[] tokens =
            ((String)dn.getRDNValue()).split(java.util.regex.Pattern.quote(m_separator));

        // Any token count other than the number of naming attributes is rejected before
        // conversion.
        if ( tokens.length != m_attrIds.length )
        {
            throw new InvalidAttributeValueException("Invalid Attribute Value",
                dn.getRDN().getAVA(0).getAttrId(),
                dn.getRDN().getAVA(0).getAttrValue());
        }

        for (int i = 0; i < m_attrIds.length; i++)
        {
            try
            {
                // Each token is converted back to its attribute's declared class. Any conversion
                // failure is rethrown with the whole DN in the message.
                attrList.add(m_attrIds[i],
                    Reflection.convert(tokens[i],
                           m_attrIds[i].getAttributeClass()));
            }
            catch (Exception e)
            {
                throw new InvalidAttributeValueException("Invalid Attribute Value Decoding DN " + dn.toString(), e);
            }
        }
        return attrList;
    }

    public Collection<DNAttributeMetadata> getDNAttributeMetadata()
    {
        return m_dnAttrIds;
    }

}
