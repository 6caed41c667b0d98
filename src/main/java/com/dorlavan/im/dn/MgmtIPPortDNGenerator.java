/*
 * Names a managed object by management address, port and session as ip:port:sessionId, and splits
 * such a value back into three attributes. generateDN needs mgmtIPAddress and mgmtPort and uses
 * "0" as the session when none is given. The RDN is keyed by the attribute id passed to the
 * constructor, not by the name binding's naming attribute. decodeDN splits the RDN value on ':'
 * and converts the port back to an Integer. The three ids listed as naming metadata are held in a
 * static list shared by all instances.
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
 * Generates a DistinguishedName given the
 * AttributeId.mgmtIPAddress, AttributeId.mgmtPort, and AttributeId.sessionId attributes.
 * DN is generated as <ipAddress>:<managementPort>:<sessionId>.
 */
public class MgmtIPPortDNGenerator implements DistinguishedNameGenerator
{
    private static ArrayList<DNAttributeMetadata> m_dnAttrIds;
    /**
     * Set by the constructor for each instance. It is the only attribute the generated RDN is
     * keyed on, because generateDN never reads the nameBinding argument.
     */
    AttributeId m_attrId;

    static
    {
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.mgmtIPAddress));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.mgmtPort));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.sessionId));

    }

    /**
     * attrId is stored without a null check.
     */
    public MgmtIPPortDNGenerator(AttributeId attrId)
    {
        m_attrId = attrId;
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
        // A null list is reported as a missing mgmtIPAddress, the first required attribute.
        if ( attributeList == null )
        {
            throw new MissingAttributeValueException(
                    "Missing naming attribute: "
                    + AttributeId.mgmtIPAddress.getAttributeName(),
                    AttributeId.mgmtIPAddress);
        }
        Attribute sempIPAddress = attributeList.get(AttributeId.mgmtIPAddress);
        if ( sempIPAddress == null )
        {
            throw new MissingAttributeValueException(
                    "Missing naming attribute: "
                    + AttributeId.mgmtIPAddress.getAttributeName(),
                    AttributeId.mgmtIPAddress);
        }

        // The port is checked only after the address, so when both are missing only the address is
        // reported.
        Attribute sempPort = attributeList.get(AttributeId.mgmtPort);
        if ( sempPort == null )
        {
            throw new MissingAttributeValueException(
                    "Missing naming attribute: "
                    + AttributeId.mgmtPort.getAttributeName(),
                    AttributeId.mgmtPort);
        }
        
        // Without a sessionId the value "0" is written, so such a DN still has three parts and
        // decodes with sessionId "0".
        String sessionId = "0";
        Attribute sessionIdAttr = attributeList.get(AttributeId.sessionId);
        if (sessionIdAttr != null)
        {
            sessionId = (String)sessionIdAttr.getAttrValue();
        }

        String ip = (String)sempIPAddress.getAttrValue();
        String port = ((Integer)sempPort.getAttrValue()).toString();

        String ipPort = ip + ":" + port + ":" + sessionId;

        return new DistinguishedName(parent,new Attribute(m_attrId, ipPort));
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
        
        // StringTokenizer treats consecutive ':' as one delimiter and skips empty parts. The
        // address must therefore contain no ':' for the three tokens to line up, and any tokens
        // after the third are ignored.
        StringTokenizer token = new StringTokenizer((String)dn.getRDNValue(),":");

        try
        {
            attrList.add(AttributeId.mgmtIPAddress, token.nextToken());
            attrList.add(AttributeId.mgmtPort,      new Integer(token.nextToken()));
            attrList.add(AttributeId.sessionId,     token.nextToken());
        }
        catch (Exception e)
        {
            // A short value (NoSuchElementException) or a non-numeric port (NumberFormatException)
            // is wrapped with its cause and the RDN's first AVA.
            throw new InvalidAttributeValueException("Invalid Attribute Value",e,
                    dn.getRDN().getAVA(0).getAttrId(),
                    dn.getRDN().getAVA(0).getAttrValue());
        }

        return attrList;
    }

    /**
     * The list is the same static instance for every generator, whatever attrId was given.
     */
    public Collection<DNAttributeMetadata> getDNAttributeMetadata()
    {
        return m_dnAttrIds;
    }
}
