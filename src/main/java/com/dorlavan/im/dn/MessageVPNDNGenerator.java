/*
 * Names a managed object after the message VPN it refers to, and turns such a name back into that
 * reference. generateDN reads the msgVpn attribute, whose value is a DistinguishedName, and puts
 * that DN's RDN value into a new RDN under the given parent, keyed by the name binding's naming
 * attribute. decodeDN goes the other way. It treats the whole RDN value as the VPN name and climbs
 * the ancestors until a name binding reports Router as its subordinate class. It then builds a
 * MessageVPN DN under that router. The single naming attribute, msgVpn, is held in one static list
 * shared by all instances.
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
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.objects.router.MessageVPN;
import com.dorlavan.im.objects.router.Router;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class generates a DN for the MessageVPN object.  The RDN value
 * is the name of the referenced message VPN.
 *
 */
public class MessageVPNDNGenerator implements DistinguishedNameGenerator 
{
    /**
     * Static and filled once when the class loads, so every instance hands out the same list from
     * getDNAttributeMetadata.
     */
    private static ArrayList<DNAttributeMetadata> m_dnAttrIds;

    static
    {
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.msgVpn));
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
        // A null list is reported exactly like a list without msgVpn, so callers handle one
        // exception for both cases.
        if ( attributeList == null )
        {
            throw new MissingAttributeValueException(
                            "Missing naming attribute: "
                                    + AttributeId.msgVpn.getAttributeName(),
                                    AttributeId.msgVpn);
        }
        Attribute msgVpnAttr = attributeList.get(AttributeId.msgVpn);
        if ( msgVpnAttr == null )
        {
            throw new MissingAttributeValueException(
                            "Missing naming attribute: "
                                    + AttributeId.msgVpn.getAttributeName(),
                            AttributeId.msgVpn);
        }

        // The msgVpn value must be a DistinguishedName. Only its RDN value is kept, so the VPN's
        // own ancestors do not appear in the new RDN.
        DistinguishedName vpnDN = (DistinguishedName)msgVpnAttr.getAttrValue();
        String name = (String)vpnDN.getRDNValue();

        return new DistinguishedName(parent,new Attribute(nameBinding.getNamingAttribute(), name));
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
        // The whole RDN value is the VPN name; nothing is split, so any character in it is kept.
        String vpnName = (String)dn.getRDNValue();

        DistinguishedName parentDn = dn.getParent();

        try
        {
            // Walk up the ancestors until the router is found
            while (true)
            {
                // Each pass asks the IMManager singleton for the binding of the current ancestor.
                // The loop ends only at the break below or when an exception is thrown.
                NameBinding nameBinding = 
                    IMManager.onlyInstance.getNameBinding(parentDn);
            
                if (nameBinding.getSubordinateObjectClass().equals(Router.class))
                {
                    // This binding supplies the naming attribute that MessageVPN uses under this
                    // router, so the rebuilt VPN DN is a child of the router found above.
                    nameBinding = 
                        IMManager.onlyInstance.getNameBinding(parentDn,
                                                           MessageVPN.class);
                
                    DistinguishedName vpnDn = 
                        new DistinguishedName(parentDn,
                                              new Attribute(nameBinding.getNamingAttribute(), 
                                                            vpnName));
                
                    attrList.add(AttributeId.msgVpn, vpnDn);
                    break;
                }
                parentDn = parentDn.getParent();
            }
        }
        catch (NoSuchObjectInstanceException e)
        {
            // A missing name binding is reported with the first AVA of this DN's RDN, so the error
            // shows the value that could not be decoded.
            throw new InvalidAttributeValueException("Invalid Attribute Value",
                dn.getRDN().getAVA(0).getAttrId(),
                dn.getRDN().getAVA(0).getAttrValue());
        
        }
        return attrList;
    }

    public Collection<DNAttributeMetadata> getDNAttributeMetadata()
    {
        return m_dnAttrIds;
    }


}
