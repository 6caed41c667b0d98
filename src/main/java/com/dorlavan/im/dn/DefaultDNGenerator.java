package com.dorlavan.im.dn;

import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.DNAttributeMetadata;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import java.util.Collection;

/**
 * The default implementation of a DN generator. It talks to the contained
 * NameBinding objects to work with the correct naming attribute.
 */


public class DefaultDNGenerator implements DistinguishedNameGenerator {


    /**
     * Generate the DistinguishedName from an AttributeList
     */
    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding,
                                        AttributeList attributeList, ManagedObjectMetadata moMeta)
            throws MissingAttributeValueException {

        // Resolution order is the explicit value from the list, then the metadata default, then
        // either null or an exception.
        if (attributeList != null) {
            Attribute attr = attributeList.get(nameBinding.getNamingAttribute());
            if (attr != null) {
                return new DistinguishedName(parent, attr);
            }
        }

        if (moMeta != null) {
            Attribute defaultAttr = moMeta.getAttributeMetadata(nameBinding.getNamingAttribute()).getDefaultAttributeValue();
            if (defaultAttr != null) {
                return new DistinguishedName(parent, defaultAttr);
            }
        }

        // When nameBinding.supports(4) is true a missing naming value is allowed. In that case
        // this method returns null instead of a DN, and callers must handle that.
        if (!nameBinding.supports(4)) {
            throw new MissingAttributeValueException("Missing naming attribute: " + nameBinding.getNamingAttribute().getAttributeName(),
                                                     nameBinding.getNamingAttribute());
        }

        return null;
    }

    /**
     * Decode an AttributeList from a DistinguishedName
     */
    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {

        // Only the first AVA of the last RDN is returned; any other AVAs in it are dropped.
        AttributeList attrList  = new AttributeList();
        attrList.add(dn.getRDN().getAVA(0));
        return attrList;
    }

    /**
     * Get the list of attributes used in this DN generator with corresponding default values.
     *
     * @return list of attributes used in the DN generator
     */
    public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
       // Callers must treat null as meaning there are no generator-specific attributes.
       return null;
    }
}
