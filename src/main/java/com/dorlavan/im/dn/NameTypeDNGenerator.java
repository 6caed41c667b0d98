/*
 * Names an object by its name and type as name:type and splits such a value back into the two
 * attributes. generateDN requires name and takes type from the object metadata's default when the
 * list has none. decodeDN splits at the last ':', so the name may contain ':' but the type may
 * not. Both decoded values are added as Strings.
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
 * This class generates a DN from the name and type attributes.  Format is
 * name:type.
 *
 */
public class NameTypeDNGenerator implements DistinguishedNameGenerator
{
    /**
     * Static and filled once when the class loads; every instance returns this same list.
     */
    private static ArrayList<DNAttributeMetadata> m_dnAttrIds;

    static
    {
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.name));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.type));
    }

    /**
     * Generate the DistinguishedName for this MO.
     * @param parent the parent DistinguishedName
     * @param nameBinding the NameBinding in use to create the MO object class
     * @param attributeList AttributeList of attributes for the MO.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
                                            NameBinding nameBinding,
                                            AttributeList attributeList,
                                            ManagedObjectMetadata moMeta)
        throws MissingAttributeValueException
    {
        // A null list is reported as a missing name, the one attribute that is required.
        if ( attributeList == null )
        {
            throw new MissingAttributeValueException(
                            "Missing naming attribute: "
                                    + AttributeId.name.getAttributeName(),
                                    AttributeId.name);
        }

        Attribute nameAttr = attributeList.get(AttributeId.name);

        if ( nameAttr == null )
        {
            throw new MissingAttributeValueException(
                            "Missing naming attribute: "
                                    + AttributeId.name.getAttributeName(),
                            AttributeId.name);
        }

        Attribute typeAttr =
           attributeList.get(AttributeId.type);

        // type is optional; the fallback is the default attribute value from the object's
        // metadata.
        if ( typeAttr == null )
        {
            typeAttr = moMeta.getAttributeMetadata(
                                  AttributeId.type).getDefaultAttributeValue();
        }

        // Joined with string concatenation. For example, name "q1" and type "durable" give
        // "q1:durable".
        String name = nameAttr.getAttrValue()
                    + ":"
                    + typeAttr.getAttrValue();

        return new DistinguishedName(parent,new Attribute(nameBinding.getNamingAttribute(), name));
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
        String value = (String)dn.getRDNValue();

        // lastIndexOf keeps every earlier ':' in the name. "a:b:c" gives name "a:b" and type "c",
        // and "q1:" gives an empty type. A value with no ':' is rejected below.
        int index = value.lastIndexOf(":");
        if ( index >= 0 )
        {
            attrList.add(AttributeId.name,value.substring(0,index));
            attrList.add(AttributeId.type,value.substring(index+1));
        }
        else
        {
            throw new InvalidAttributeValueException("Invalid Attribute Value",
                    dn.getRDN().getAVA(0).getAttrId(),
                    dn.getRDN().getAVA(0).getAttrValue());
        }
        return attrList;
    }

    /**
     * The same static list is shared by every instance.
     */
    public Collection<DNAttributeMetadata> getDNAttributeMetadata()
    {
        return m_dnAttrIds;
    }
}
