/*
 * Names a message VPN bridge by joining its name, redundancy type and local message VPN name as
 * name?redundancyType?vpnName, and decodes such a value back. generateDN requires name and
 * localMsgVpn. It takes redundancyType from the object metadata's default when the list has none,
 * and keeps only the RDN value of the localMsgVpn DN. decodeDN splits at the last two '?'
 * characters. It rebuilds localMsgVpn as a MessageVPN DN directly under this DN's parent, using
 * the name binding IMManager gives for MessageVPN. The metadata list orders the ids name,
 * localMsgVpn, redundancyType, which is not the order used in the string.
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

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class generates a DN for the MsgVpnBridge object.  Format is
 * name?redundancyType?localMsgVpn
 *
 */
public class MsgVpnBridgeDNGenerator implements DistinguishedNameGenerator
{
    /**
     * Static and filled once when the class loads; every instance returns this same list.
     */
    private static ArrayList<DNAttributeMetadata> m_dnAttrIds;

    static
    {
        m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.name));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.localMsgVpn));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.redundancyType));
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
        // A null list is reported as a missing name, the first required attribute.
        if ( attributeList == null )
        {
            throw new MissingAttributeValueException(
                            "Missing naming attribute: "
                                    + AttributeId.name.getAttributeName(),
                                    AttributeId.name);
        }

        Attribute nameAttr = attributeList.get(AttributeId.name);

        if ( nameAttr == null )
        {
            throw new MissingAttributeValueException(
                            "Missing naming attribute: "
                                    + AttributeId.name.getAttributeName(),
                            AttributeId.name);
        }

        // Checked after name, so when both are missing only name is reported.
        Attribute msgVpnAttr =
               attributeList.get(AttributeId.localMsgVpn);

        if ( msgVpnAttr == null )
        {
            throw new MissingAttributeValueException(
                            "Missing naming attribute: "
                                    + AttributeId.localMsgVpn.getAttributeName(),
                            AttributeId.localMsgVpn);
        }

        Attribute typeAttr =
            attributeList.get(AttributeId.redundancyType);

        // redundancyType is optional. Its fallback is the default attribute value from the
        // object's metadata, not a constant.
        if ( typeAttr == null )
        {
            typeAttr = moMeta.getAttributeMetadata(
                                        AttributeId.redundancyType).getDefaultAttributeValue();
        }

        // The localMsgVpn value must be a DistinguishedName. Only its RDN value goes into the
        // string; its parent is rebuilt on decode from this DN's parent.
        DistinguishedName parentDN = (DistinguishedName)msgVpnAttr.getAttrValue();
        String parentMSgVpn = (String)parentDN.getRDNValue();

        // Values are joined with string concatenation, so non-String values go through toString.
        // For example, "b1", "primary" and VPN RDN "vpnA" give "b1?primary?vpnA".
        String name = nameAttr.getAttrValue()
                    + "?"
                    + typeAttr.getAttrValue()
                    + "?"                    
                    + parentMSgVpn;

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
        String value = (String)dn.getRDNValue();

        // Splitting from the right lets the name hold '?' while type and VPN name cannot. For
        // example, "a?b?primary?vpnA" has its last '?' at index 11, which leaves "a?b?primary";
        // that string's last '?' is at 3, giving name "a?b", type "primary" and VPN "vpnA".
        int index = value.lastIndexOf("?");
        if ( index >= 0 )
        {
            String nameType = value.substring(0,index);
            int index1 = nameType.lastIndexOf("?");
            // A value with only one '?' has no type field and is rejected.
            if (index1 < 0 )
            {
                throw new InvalidAttributeValueException("Invalid Attribute Value",
                        dn.getRDN().getAVA(0).getAttrId(),
                        dn.getRDN().getAVA(0).getAttrValue());
            }

            attrList.add(AttributeId.name,nameType.substring(0,index1));
            // The type is added as the raw substring, a String, whatever type the value had when
            // the DN was generated.
            attrList.add(AttributeId.redundancyType, nameType.substring(index1+1));

            String vpnName = value.substring(index+1);

            // No ancestors are walked, so the VPN DN is built as a child of this DN's immediate
            // parent.
            DistinguishedName routerDn = dn.getParent();
            try
            {
                NameBinding nameBinding =
                    IMManager.onlyInstance.getNameBinding(routerDn, MessageVPN.class);
                DistinguishedName vpnDn = new DistinguishedName(routerDn,new Attribute(nameBinding.getNamingAttribute(), vpnName));
                attrList.add(AttributeId.localMsgVpn,vpnDn);
            }
            catch (NoSuchObjectInstanceException e)
            {
                // A missing MessageVPN binding under that parent is reported with the RDN's first
                // AVA.
                throw new InvalidAttributeValueException("Invalid Attribute Value",
                        dn.getRDN().getAVA(0).getAttrId(),
                        dn.getRDN().getAVA(0).getAttrValue());

            }

        }
        else
        {
            // A value without any '?' cannot hold the three fields.
            throw new InvalidAttributeValueException("Invalid Attribute Value",
                    dn.getRDN().getAVA(0).getAttrId(),
                    dn.getRDN().getAVA(0).getAttrValue());
        }
        return attrList;
    }

    /**
     * The same static list is shared by every instance.
     */
    public Collection<DNAttributeMetadata> getDNAttributeMetadata()
    {
        return m_dnAttrIds;
    }
}
