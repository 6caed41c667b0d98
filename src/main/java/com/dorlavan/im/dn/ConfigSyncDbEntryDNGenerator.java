/*
 * Names a config-sync database entry by joining its type and name with a question mark into one
 * value of the name binding's naming attribute, below the parent. decodeDN splits the value at the
 * first question mark to recover both parts. The name is required, while a missing type falls back
 * to the default value declared in the managed object metadata.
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
 * The DN generator for the config-sync database entry managed object.
 */


public class ConfigSyncDbEntryDNGenerator implements DistinguishedNameGenerator {

    /**
     * Static and shared by all instances; lists type before name, the order used in the generated
     * value.
     */
    private static ArrayList<DNAttributeMetadata> m_dnAttrIds;

    static {
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.type));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.name));
    }

    /**
     * Generate the DistinguishedName from an AttributeList
     */
    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding,
                                        AttributeList attributeList, ManagedObjectMetadata moMeta)
            throws MissingAttributeValueException {

        if (attributeList == null) {
            throw new MissingAttributeValueException(
                    "Missing naming attribute: " + AttributeId.name.getAttributeName(), AttributeId.name);
        }

        Attribute nameAttr = attributeList.get(AttributeId.name);
        if (nameAttr == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.name.getAttributeName(), AttributeId.name);
        }

        Attribute typeAttr = attributeList.get(AttributeId.type);
        if (typeAttr == null) {
            // Requires moMeta to be non-null and to hold metadata for type whenever the list has
            // no type.
            typeAttr = moMeta.getAttributeMetadata(AttributeId.type).getDefaultAttributeValue();
        }

        // For example type running and name cfg give running?cfg.
        String name = typeAttr.getAttrValue() + "?" + nameAttr.getAttrValue();

        return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), name));
    }

    /**
     * Decode an AttributeList from a DistinguishedName
     */
    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {

        AttributeList attrList  = new AttributeList();

        String value = (String) dn.getRDNValue();

        // Splitting at the first question mark keeps any later one in the name: running?a?b
        // decodes to type running and name a?b, and a value starting with ? gives an empty type.
        int index = value.indexOf("?");

        if (index >= 0) {
            attrList.add(AttributeId.type, value.substring(0, index));
            attrList.add(AttributeId.name, value.substring(index+1));
        }
        else {
            // A value with no question mark cannot be split, so it is rejected with the id and
            // value of the last RDN's first attribute.
            throw new InvalidAttributeValueException("Invalid Attribute Value",
                                                     dn.getRDN().getAVA(0).getAttrId(),
                                                     dn.getRDN().getAVA(0).getAttrValue());
        }
        
        return attrList;
    }

    /**
     * Get the list of attributes used in this DN generator with corresponding default values.
     *
     * @return list of attributes used in the DN generator
     */
    public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
        return m_dnAttrIds;
    }
}
