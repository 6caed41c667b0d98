/*
 * Names an object by its IP address and port, written as address:port in the name binding's naming
 * attribute below the parent. decodeDN splits that value back into a String address and an Integer
 * port. The address is required, while a missing port falls back to the default declared in the
 * managed object metadata; the attribute list is static, built once at class load.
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
import java.util.StringTokenizer;

/**
 * The DN generator for IP Port naming convention.
 */


public class IPPortDNGenerator implements DistinguishedNameGenerator {

    /**
     * Shared by all instances; address first, then port, as in the generated value.
     */
    private static ArrayList<DNAttributeMetadata> m_dnAttrIds;

    static {
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.ipAddress));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.port));
    }

    /**
     * Generate the DistinguishedName from an AttributeList
     */
    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding,
                                        AttributeList attributeList, ManagedObjectMetadata moMeta)
            throws MissingAttributeValueException {

        if (attributeList == null) {
            throw new MissingAttributeValueException(
                    "Missing naming attribute: " + AttributeId.ipAddress.getAttributeName(), AttributeId.ipAddress);
        }

        Attribute ipAddress = attributeList.get(AttributeId.ipAddress);
        if (ipAddress == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.ipAddress.getAttributeName(), AttributeId.ipAddress);
        }

        Attribute port = attributeList.get(AttributeId.port);
        if (port == null) {
            // moMeta must be non-null and hold port metadata here; only when that default is also
            // null is the port reported missing.
            port = moMeta.getAttributeMetadata(AttributeId.port).getDefaultAttributeValue();
            if (port == null) {
                throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.port.getAttributeName(), AttributeId.port);
            }
        }

        String ipport =  ((String) ipAddress.getAttrValue()) + ":" + ((Integer) port.getAttrValue()).toString();

        return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), ipport));
    }

    /**
     * Decode an AttributeList from a DistinguishedName
     */
    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {

        AttributeList attrList  = new AttributeList();

        StringTokenizer token = new StringTokenizer((String) dn.getRDNValue(), ":");
        try {
            attrList.add(AttributeId.ipAddress, token.nextToken());
            attrList.add(AttributeId.port, new Integer(token.nextToken()));
        }
        catch (Exception e)
        {
            // A missing port token or a non-numeric port is caught and reported with the last
            // RDN's attribute id and value.
            throw new InvalidAttributeValueException("Invalid Attribute Value", e, dn.getRDN().getAVA(0).getAttrId(),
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
