package com.dorlavan.im.dn;

import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;

/**
 * Generates the naming attribute value for "queue" objects of the form: name:type
 *
 */
public class QueueNameTypeDNGenerator extends NameTypeDNGenerator {
    /**
     * Parses the value of the naming attribute value of the form: name:type
     * and creates an AttributeList
     */
    @Override
    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {
        AttributeList attrList = new AttributeList();

        String rdn = (String)dn.getRDNValue();
        // Splits at the last colon, so the name may contain colons: "a:b:c" gives name "a:b" and
        // type "c". A trailing colon gives an empty type.
        int index = rdn.lastIndexOf(":");
        if(index < 0)
            throw new InvalidAttributeValueException("Invalid Attribute Value", dn.getRDN().getAVA(0).getAttrId(), dn.getRDN().getAVA(0).getAttrValue());

        attrList.add(AttributeId.name, rdn.substring(0, index));
        attrList.add(AttributeId.type, rdn.substring(index+1));

        return attrList;
    }
}
