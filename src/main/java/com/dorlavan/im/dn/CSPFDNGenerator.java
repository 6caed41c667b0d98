/*
 * Names a CSPF neighbor by one "ip:port:protocol" string stored under cspfNeighborId, and splits
 * that string back into its three attributes. generateDN requires the IP address and takes the
 * protocol from the metadata default when it is absent. When no port is given, it picks one from
 * the protocol. decodeDN reads the three tokens in that order and wraps any parse failure as an
 * invalid value.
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
 * 
 * CSPF distinguished name generator. Used to create the key used to access
 * the instance.
 */
public class CSPFDNGenerator implements DistinguishedNameGenerator {

    /**
     * Static, so every instance shares this one list of the three naming attributes.
     */
    private static ArrayList<DNAttributeMetadata> m_dnAttrIds;

    static {
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.ipAddress));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.protocol));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.port));
    }

    @Override
    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding, AttributeList attributeList, ManagedObjectMetadata moMeta)
            throws MissingAttributeValueException {
        if (attributeList == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.ipAddress.getAttributeName(), AttributeId.ipAddress);
        }

        Attribute neighborIpAddress = attributeList.get(AttributeId.ipAddress);
        if (neighborIpAddress == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.ipAddress.getAttributeName(), AttributeId.ipAddress);
        }
        String ip = (String) neighborIpAddress.getAttrValue();

        Attribute neighborProtocol = attributeList.get(AttributeId.protocol);
        if (neighborProtocol == null) {
            // moMeta is read only here, so it must be non-null when the protocol attribute is
            // absent.
            neighborProtocol = moMeta.getAttributeMetadata(AttributeId.protocol).getDefaultAttributeValue();
        }
        String protocol = (String) neighborProtocol.getAttrValue();

        String port = null;
        Attribute neighborPort = attributeList.get(AttributeId.port);
        if (neighborPort == null) {
            // Matching ignores case; e.g. "https" with no port gives "443", and any protocol not
            // listed falls back to "55555".
            if (protocol.equalsIgnoreCase("SMFS")) {
                port = "55443";
            } else if (protocol.equalsIgnoreCase("HTTP")) {
                port = "80";
            } else if (protocol.equalsIgnoreCase("HTTPS")) {
                port = "443";
            } else {
                port = "55555";
            }
        } else {
            // A supplied port must be an Integer, and its decimal text is used unchanged.
            port = ((Integer) neighborPort.getAttrValue()).toString();
        }

        // Example: ip "h1", port 8080 and protocol "HTTP" give "h1:8080:HTTP".
        String cspfNeighborId = ip + ":" + port + ":" + protocol;

        return new DistinguishedName(parent, new Attribute(AttributeId.cspfNeighborId, cspfNeighborId));
    }

    @Override
    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {
        AttributeList attrList = new AttributeList();

        StringTokenizer token = new StringTokenizer((String) dn.getRDNValue(), ":");
        try {
            attrList.add(AttributeId.ipAddress, token.nextToken());
            // Tokens are read as ip, port, protocol, the order generateDN joins them in; any
            // tokens after the third are ignored.
            attrList.add(AttributeId.port, new Integer(token.nextToken()));
            attrList.add(AttributeId.protocol, token.nextToken());
        } catch (Exception e) {
            throw new InvalidAttributeValueException("Invalid Attribute Value", e, dn.getRDN().getAVA(0).getAttrId(), dn.getRDN().getAVA(0).getAttrValue());
        }
        return attrList;
    }

    @Override
    public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
        return m_dnAttrIds;
    }
}
