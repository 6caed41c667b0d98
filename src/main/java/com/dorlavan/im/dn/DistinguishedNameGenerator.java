package com.dorlavan.im.dn;

import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.DNAttributeMetadata;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import java.util.Collection;

/**
 * This interface is used to generate DNs from/to attributes.
 */

public interface DistinguishedNameGenerator {

    /**
     * Generate the DistinguishedName from an AttributeList
     */
    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding,
                                        AttributeList attributeList, ManagedObjectMetadata moMeta)
            throws MissingAttributeValueException;

    /**
     * Decode an AttributeList from a DistinguishedName
     */
    public AttributeList decodeDN(DistinguishedName dn)
            throws InvalidAttributeValueException;

    /**
     * Get the list of attributes used in this DN generator with corresponding default values.
     *
     * @return list of attributes used in the DN generator
     */
    public Collection<DNAttributeMetadata> getDNAttributeMetadata();

}
