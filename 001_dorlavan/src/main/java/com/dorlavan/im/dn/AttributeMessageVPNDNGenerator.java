/*
 * Builds and parses the relative name of an object keyed by one chosen attribute plus an optional
 * message VPN. generateDN joins the attribute value and the VPN's own RDN value with "?". decodeDN
 * splits that text at its last "?" and rebuilds the VPN reference as a name under the decoded
 * name's parent. The VPN-mandatory flag given to the constructor governs both the check in
 * generateDN and the metadata returned by getDNAttributeMetadata.
 */
package com.dorlavan.im.dn;

import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.DNAttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.objects.router.MessageVPN;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Message vpn attribute distinguished name generator
 * 
 */
public class AttributeMessageVPNDNGenerator implements DistinguishedNameGenerator {
    private AttributeId m_attrId;
    /**
     * Holds the naming attribute first and msgVpn second, with msgVpn marked mandatory or not by
     * the constructor flag; callers get this list itself, not a copy.
     */
    private ArrayList<DNAttributeMetadata> m_dnAttrIds;
    private boolean m_vpnMandatory = true; 
            
    public AttributeMessageVPNDNGenerator(AttributeId attrId, boolean vpnMandatory) {
        if (attrId == null) {
            throw new IllegalArgumentException("AttributeId cannot be null");
        }
        
        m_attrId = attrId;
        
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(attrId));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.msgVpn, vpnMandatory));
        
        m_vpnMandatory = vpnMandatory;
    }

    public AttributeMessageVPNDNGenerator(AttributeId attrId)
    {
        this(attrId, true);
    }

    @Override
    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding, AttributeList attributeList, ManagedObjectMetadata moMeta) 
        throws MissingAttributeValueException {
        if(attributeList == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + m_attrId.getAttributeName(), m_attrId);
        }
        
        Attribute attr = attributeList.get(m_attrId);
        if(attr == null) {
            throw new MissingAttributeValueException("Missing naming attribute: " + m_attrId.getAttributeName(), m_attrId);
        }
        
        Attribute msgVpnAttr = attributeList.get(AttributeId.msgVpn);
        // An absent msgVpn passes only when the flag is false, while a present NullAttributeValue
        // passes either way and yields an empty VPN part.
        if(msgVpnAttr == null && m_vpnMandatory) {
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.msgVpn.getAttributeName(), AttributeId.msgVpn);
        }
        
        // Example: value "q1" with VPN RDN value "default" gives "q1?default", and with no VPN or
        // a NullAttributeValue it gives "q1?"; a present VPN value that is not a DistinguishedName
        // fails the cast.
        String name = attr.getAttrValue() + "?" + ((msgVpnAttr != null && !(msgVpnAttr.getAttrValue() instanceof NullAttributeValue)) ? ((DistinguishedName)msgVpnAttr.getAttrValue()).getRDNValue() : "");
        
        return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), name));
    }
    
    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException
    {
        AttributeList attrList = new AttributeList();
        String rdnValue = (String)dn.getRDNValue();
    
        // Splitting at the last "?" keeps a base value that itself contains "?" whole, so "a?b?v1"
        // decodes to "a?b" and "v1".
        int index = rdnValue.lastIndexOf("?");
        if (index < 0) {
            throw new InvalidAttributeValueException("Invalid Attribute Value", dn.getRDN().getAVA(0).getAttrId(), 
                                                        dn.getRDN().getAVA(0).getAttrValue());
        }
 
        attrList.add(m_attrId, rdnValue.substring(0, index));
 
        String vpnName = rdnValue.substring(index + 1);
        if (vpnName.length() > 0) {
            // The VPN name is rebuilt under the decoded name's parent, using the naming attribute
            // of the name binding the manager gives MessageVPN there; a missing binding is
            // reported as an invalid value.
            DistinguishedName routerDn = dn.getParent();
            try {
                NameBinding nameBinding = IMManager.onlyInstance.getNameBinding(routerDn, MessageVPN.class);
                DistinguishedName vpnDn = new DistinguishedName(routerDn, new Attribute(nameBinding.getNamingAttribute(), vpnName));
                attrList.add(AttributeId.msgVpn, vpnDn );
            } catch (NoSuchObjectInstanceException e) {
                throw new InvalidAttributeValueException("Invalid Attribute Value", dn.getRDN().getAVA(0).getAttrId(), dn.getRDN().getAVA(0).getAttrValue());
            }
        } else {
            // An empty VPN part, as in "q1?", decodes to NullAttributeValue, which is what
            // generateDN writes when there is no VPN.
            attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
        }
 
        return attrList;
    }

    @Override
    public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
        return m_dnAttrIds;
    }
}
