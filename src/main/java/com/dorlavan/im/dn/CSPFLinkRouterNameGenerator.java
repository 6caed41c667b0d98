/*
 * Names a CSPF link by its two physical router names, joined with a colon into the cspfLinkId
 * value below the parent name. decodeDN splits that value back into the source and destination
 * names in the same order. The attribute list is static and built once at class load.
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
 * The DN generator for the CSPF link managed object.
 */


public class CSPFLinkRouterNameGenerator extends DefaultDNGenerator {

    /**
     * Shared by all instances; its order matches the order of the two names in the generated
     * value.
     */
    private static ArrayList<DNAttributeMetadata> m_dnAttrIds;

    static {
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.sourcePhysicalRouterName));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.destPhysicalRouterName));
    }


    /**
     * Generate the DistinguishedName from an AttributeList
     */
    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding,
                                        AttributeList attributeList, ManagedObjectMetadata moMeta)
            throws MissingAttributeValueException {

        // A null list is reported as a missing source router name, the first attribute required.
        if (attributeList == null) {
            throw new MissingAttributeValueException(
                    "Missing naming attribute: " + AttributeId.sourcePhysicalRouterName.getAttributeName(), AttributeId.sourcePhysicalRouterName);
        }

        // Despite the local names, these hold the source and destination router-name attributes;
        // both are required and no default is taken from moMeta.
        Attribute sourceIpAddress = attributeList.get(AttributeId.sourcePhysicalRouterName);
        if (sourceIpAddress == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.sourcePhysicalRouterName.getAttributeName(), AttributeId.sourcePhysicalRouterName);
        }

        Attribute destIpAddress = attributeList.get(AttributeId.destPhysicalRouterName);
        if (destIpAddress == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.destPhysicalRouterName.getAttributeName(), AttributeId.destPhysicalRouterName);
        }

        // Always uses cspfLinkId as the naming attribute; for example routers R1 and R2 give
        // R1:R2.
        return new DistinguishedName(parent, new Attribute(AttributeId.cspfLinkId,
                                                            ((sourceIpAddress.getAttrValue() + ":" +
                                                              destIpAddress.getAttrValue())
                                                            ))); 
    }

    /**
     * Decode an AttributeList from a DistinguishedName
     */
    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {

        AttributeList attrList  = new AttributeList();

        // Only the first two non-empty tokens are read, so R1:R2 decodes to source R1 and
        // destination R2; a value with a single token makes the second nextToken throw, which is
        // caught below.
        StringTokenizer token = new StringTokenizer((String) dn.getRDNValue(), ":");
        try {
            attrList.add(AttributeId.sourcePhysicalRouterName, token.nextToken());
            attrList.add(AttributeId.destPhysicalRouterName, token.nextToken());
        }
        catch (Exception e)
        {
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
        // Returns the shared static list itself, not a copy.
        return m_dnAttrIds;
    }
}
