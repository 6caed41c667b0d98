/*
 * Names a CSPF link by packing source address, source port, destination address and destination
 * port into one colon-separated value of the cspfLinkId attribute, appended below the parent name.
 * decodeDN reverses this by splitting the last RDN's value on colons, so both methods must keep
 * the same field order. The naming attribute list is shared static state, built once when the
 * class loads.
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


public class CSPFLinkGenerator extends DefaultDNGenerator {

    /**
     * Shared by every instance and filled once in the static block, in the same order the fields
     * appear in the generated value.
     */
    private static ArrayList<DNAttributeMetadata> m_dnAttrIds;

    static {
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.sourceIPAddress));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.sourcePort));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.destinationIPAddress));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.destinationPort));
    }


    /**
     * Generate the DistinguishedName from an AttributeList
     */
    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding,
                                        AttributeList attributeList, ManagedObjectMetadata moMeta)
            throws MissingAttributeValueException {

        // A null list is reported as a missing sourceIPAddress, the first naming attribute
        // checked.
        if (attributeList == null) {
            throw new MissingAttributeValueException(
                    "Missing naming attribute: " + AttributeId.sourceIPAddress.getAttributeName(), AttributeId.sourceIPAddress);
        }

        // Each of the four attributes is checked in turn, so the exception names only the first
        // one missing; no defaults are taken from moMeta.
        Attribute sourceIpAddress = attributeList.get(AttributeId.sourceIPAddress);
        if (sourceIpAddress == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.sourceIPAddress.getAttributeName(), AttributeId.sourceIPAddress);
        }

        Attribute sourcePort = attributeList.get(AttributeId.sourcePort);
        if (sourcePort == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.sourcePort.getAttributeName(), AttributeId.sourcePort);
        }

        Attribute destIpAddress = attributeList.get(AttributeId.destinationIPAddress);
        if (destIpAddress == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.destinationIPAddress.getAttributeName(), AttributeId.destinationIPAddress);
        }

        Attribute destPort = attributeList.get(AttributeId.destinationPort);
        if (destPort == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.destinationPort.getAttributeName(), AttributeId.destinationPort);
        }

        return new DistinguishedName(parent, new Attribute(AttributeId.cspfLinkId,
                                                            ((sourceIpAddress.getAttrValue() + ":" +
                                                              sourcePort.getAttrValue() + ":" +
                                                              destIpAddress.getAttrValue() + ":" +
                                                              destPort.getAttrValue())
                                                            ))); 
    }

    /**
     * Decode an AttributeList from a DistinguishedName
     */
    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {

        AttributeList attrList  = new AttributeList();

        StringTokenizer token = new StringTokenizer((String) dn.getRDNValue(), ":");
        try {
            attrList.add(AttributeId.sourceIPAddress, token.nextToken());
            attrList.add(AttributeId.sourcePort, new Integer(token.nextToken()));
            attrList.add(AttributeId.destinationIPAddress, token.nextToken());
            attrList.add(AttributeId.destinationPort, new Integer(token.nextToken()));
        }
        catch (Exception e)
        {
            // Too few tokens (NoSuchElementException) or a non-numeric port
            // (NumberFormatException) end up here, reported with the attribute id and value of the
            // last RDN.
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
        // Returns the static list itself, not a copy, so a change made by a caller is seen by
        // every instance.
        return m_dnAttrIds;
    }
}
