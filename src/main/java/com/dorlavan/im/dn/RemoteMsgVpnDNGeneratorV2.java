/*
 * Builds and parses the same five-field name, joined with "?", as RemoteMsgVpnDNGenerator. The
 * difference is the last field: here it is the plain string attribute physicalInterfaceName, not
 * the RDN value of an interface DN. Because of this, decoding needs no name binding lookup and no
 * parent DNs. Absent optional attributes are filled from moMeta defaults, null values become empty
 * tokens, and decodeDN turns those empty tokens back into NullAttributeValue.
 */
package com.dorlavan.im.dn;

import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.DNAttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The Distinguished Name Generator used for generating the DN's for "MsgVpn" managed objects that reside under
 * the "RemoteRouter" parent managed object
 *
 */
public class RemoteMsgVpnDNGeneratorV2 implements DistinguishedNameGenerator {
    /**
     * The naming attributes for this object
     */
    private static ArrayList<DNAttributeMetadata> m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
    static {
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.name));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.routerName, true, true));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.connViaAddr, true, true));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.connViaPort));
        // Declared in the same order as the tokens of the generated name.
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.physicalInterfaceName, true, true));
    }

    @Override
    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding, AttributeList attributeList, ManagedObjectMetadata moMeta) throws MissingAttributeValueException {
        // Only a null list or a missing name throws. The other four attributes fall back to moMeta
        // defaults, so moMeta must hold metadata for each of them.
        if(attributeList == null)
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.name.getAttributeName(), AttributeId.name);

        /* Take the attribute values and generate DN of form: "remoteMsgVpnName?routerName?connViaAddr?connViaPort?physicalIfName" */
        Attribute nameAttr = attributeList.get(AttributeId.name);
        if(nameAttr == null)
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.name.getAttributeName(), AttributeId.name);
        
        Attribute routerNameAttr = attributeList.get(AttributeId.routerName);
        if(routerNameAttr == null) {
			routerNameAttr = moMeta.getAttributeMetadata(AttributeId.routerName).getDefaultAttributeValue();
		}
        Attribute connViaAddrAttr = attributeList.get(AttributeId.connViaAddr);
        if(connViaAddrAttr == null) {
			connViaAddrAttr = moMeta.getAttributeMetadata(AttributeId.connViaAddr).getDefaultAttributeValue();
		}
        Attribute connViaPortAttr = attributeList.get(AttributeId.connViaPort);
        if(connViaPortAttr == null) {
			connViaPortAttr = moMeta.getAttributeMetadata(AttributeId.connViaPort).getDefaultAttributeValue();
		}
        Attribute physicalIfAttr = attributeList.get(AttributeId.physicalInterfaceName);
        if(physicalIfAttr == null) {
			physicalIfAttr = moMeta.getAttributeMetadata(AttributeId.physicalInterfaceName).getDefaultAttributeValue();
		}
        
        // Null values become empty strings, so each field keeps its fixed position in the name.
        String routerName = "";
        String connViaAddr = "";
        int connViaPort = -1;
        String physicalIf = "";
        if(!(routerNameAttr.getAttrValue() instanceof NullAttributeValue))
        	routerName = (String)routerNameAttr.getAttrValue();
        if(!(connViaAddrAttr.getAttrValue() instanceof NullAttributeValue))
        	connViaAddr = (String)connViaAddrAttr.getAttrValue();
        // The port is cast directly to Integer with no NullAttributeValue check, so the supplied
        // or defaulted value must be an Integer. The -1 above is always replaced.
        connViaPort = (Integer)connViaPortAttr.getAttrValue();
        // The interface name is used as a plain string, with no DN involved.
        if(!(physicalIfAttr.getAttrValue() instanceof NullAttributeValue))
            physicalIf = (String)physicalIfAttr.getAttrValue();
        

        // Example: name "v1", router "r2", address "a", port 55555 and interface "if1" give
        // "v1?r2?a?55555?if1". With a null interface the result is "v1?r2?a?55555?".
        String name = nameAttr.getAttrValue() + "?" + routerName + "?" + connViaAddr + "?" + connViaPort + "?" + physicalIf;

        return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), name));
    }

    @Override
    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {
        AttributeList attrList = new AttributeList();

        String value = (String)dn.getRDNValue();
        // With no limit, split drops trailing empty tokens, so a name ending in "?" yields four
        // tokens. Empty tokens in the middle, such as a null address, are kept.
        String[] tokens = value.split("\\?");

        // Four or five tokens are accepted. Four tokens means the interface field was empty.
        if(tokens == null || (tokens.length != 5 && tokens.length != 4)) {
            throw new InvalidAttributeValueException("Invalid Attribute Value", dn.getRDN().getAVA(0).getAttrId(),
                                                                                dn.getRDN().getAVA(0).getAttrValue());
        }

        // Tokens are positional. Empty router name, address and interface tokens are turned back
        // into NullAttributeValue below, matching how generateDN wrote them.
        String name = tokens[0];
        String routerName = tokens[1];
        String connViaAddr = tokens[2];
        String connViaPort = tokens[3];
        String physicalIf = "";
        if (tokens.length == 5) {
        	physicalIf = tokens[4];
        }
        
        //Add Name attribute
        attrList.add(AttributeId.name, name);
        //Add routerName attribute
        if(routerName.equals(""))
        	attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
        else
            attrList.add(AttributeId.routerName, routerName);
        //Add connViaAddr attribute
        if(connViaAddr.equals(""))
        	attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
        else
            attrList.add(AttributeId.connViaAddr, connViaAddr);
        
        //Add the connViaPort attribute
        try {
			// A non-numeric port token is reported as an invalid value of the whole RDN instead of
			// a NumberFormatException.
			attrList.add(AttributeId.connViaPort, Integer.parseInt(connViaPort));
		} catch (NumberFormatException e) {
			throw new InvalidAttributeValueException("Invalid Attribute Value", dn.getRDN().getAVA(0).getAttrId(),
                    dn.getRDN().getAVA(0).getAttrValue());			
		}
        
        //Add physicalIf attribute
        if(physicalIf.equals("")) {//physicalIf was defaulted
            //Set physicalIfValue to NullAttributeValue.onlyInstance
        	attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);
        }
        else {
            // A non-empty token is stored as the interface name string exactly as it appeared.
            attrList.add(AttributeId.physicalInterfaceName, physicalIf);                                    
        }
    		
        return attrList;
    }

    @Override
    public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
        // Returns the shared static list itself, not a copy made here.
        return m_dnAttrIds;
    }
}
