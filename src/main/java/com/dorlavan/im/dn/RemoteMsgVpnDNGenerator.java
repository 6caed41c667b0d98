/*
 * Builds and parses the naming value of a message VPN under a remote router. generateDN joins five
 * fields with "?": name, router name, connect-via address, connect-via port, and the RDN value of
 * the physical interface DN. When any attribute other than name is absent, it takes the default
 * from the object metadata. decodeDN reverses this: it maps empty tokens back to
 * NullAttributeValue, parses the port as an integer, and rebuilds the interface as a DN under the
 * grandparent of the decoded DN, using a name binding looked up through IMManager.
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
import com.dorlavan.im.objects.router.EthTerminationPoint;
import com.dorlavan.im.objects.router.LagTerminationPoint;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The Distinguished Name Generator used for generating the DN's for "MsgVpn" managed objects that reside under
 * the "RemoteRouter" parent managed object
 *
 */
public class RemoteMsgVpnDNGenerator implements DistinguishedNameGenerator {
    /**
     * The naming attributes for this object
     */
    private static ArrayList<DNAttributeMetadata> m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
    static {
        // Declared in the same order as the tokens of the generated name.
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.name));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.routerName, true, true));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.connViaAddr, true, true));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.connViaPort));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.physicalInterface, true, true));
    }

    @Override
    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding, AttributeList attributeList, ManagedObjectMetadata moMeta) throws MissingAttributeValueException {
        // Only a null list or a missing name throws. The other four attributes fall back to
        // defaults below.
        if(attributeList == null)
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.name.getAttributeName(), AttributeId.name);

        /* Take the attribute values and generate DN of form: "remoteMsgVpnName?routerName?connViaAddr?connViaPort?physicalIfRdnValue" */
        Attribute nameAttr = attributeList.get(AttributeId.name);
        if(nameAttr == null)
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.name.getAttributeName(), AttributeId.name);
        
        Attribute routerNameAttr = attributeList.get(AttributeId.routerName);
        // Each absent optional attribute is replaced by the default attribute from moMeta, so
        // moMeta must hold metadata for all four of these ids.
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
        Attribute physicalIfAttr = attributeList.get(AttributeId.physicalInterface);
        if(physicalIfAttr == null) {
			physicalIfAttr = moMeta.getAttributeMetadata(AttributeId.physicalInterface).getDefaultAttributeValue();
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
        // The port has no NullAttributeValue check and is cast directly, so the supplied or
        // defaulted value must be an Integer. The -1 above is only an initial value that this line
        // replaces.
        connViaPort = (Integer)connViaPortAttr.getAttrValue();
        // The interface attribute holds a DN, and only that DN's own RDN value goes into the name,
        // not its full path.
        if(!(physicalIfAttr.getAttrValue() instanceof NullAttributeValue))
            physicalIf = (String)((DistinguishedName)physicalIfAttr.getAttrValue()).getRDNValue();
        

        // Example: name "v1", router "r2", a null address, port 55555 and a null interface give
        // "v1?r2??55555?".
        String name = nameAttr.getAttrValue() + "?" + routerName + "?" + connViaAddr + "?" + connViaPort + "?" + physicalIf;

        return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), name));
    }

    @Override
    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {
        AttributeList attrList = new AttributeList();

        String value = (String)dn.getRDNValue();
        // With no limit, split drops trailing empty tokens. So "v1?r2??55555?" yields four tokens,
        // v1, r2, an empty address and 55555, because inner empty tokens are kept.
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
			// letting the NumberFormatException escape.
			attrList.add(AttributeId.connViaPort, Integer.parseInt(connViaPort));
		} catch (NumberFormatException e) {
			throw new InvalidAttributeValueException("Invalid Attribute Value", dn.getRDN().getAVA(0).getAttrId(),
                    dn.getRDN().getAVA(0).getAttrValue());			
		}
        
        //Add physicalIf attribute
        if(physicalIf.equals("")) {//physicalIf was defaulted
            //Set physicalIfValue to NullAttributeValue.onlyInstance
        	attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
        }
        else {
            
            // The interface DN is rebuilt under the grandparent of the decoded DN, so dn must have
            // at least two ancestors.
            DistinguishedName routerDn = dn.getParent().getParent();
            try {
            	NameBinding nameBinding = null;
            	// Any value containing "lag" selects the LagTerminationPoint binding, and every
            	// other value uses the EthTerminationPoint binding. The chosen binding's naming
            	// attribute then names the rebuilt DN.
            	if(physicalIf.contains("lag")) {
            		nameBinding = IMManager.onlyInstance.getNameBinding(routerDn, LagTerminationPoint.class);
            	}
            	else {
            		nameBinding = IMManager.onlyInstance.getNameBinding(routerDn, EthTerminationPoint.class);
            	}            	
            	                               
                DistinguishedName phyIfDn = new DistinguishedName(routerDn, new Attribute(nameBinding.getNamingAttribute(), physicalIf));
                attrList.add(AttributeId.physicalInterface, phyIfDn);
            } catch (NoSuchObjectInstanceException e) {
                // A failed binding lookup is reported as an invalid value of this RDN.
                throw new InvalidAttributeValueException("Invalid Attribute Value", dn.getRDN().getAVA(0).getAttrId(),
                															        dn.getRDN().getAVA(0).getAttrValue());
            }                                                  
        }
    		
        return attrList;
    }

    @Override
    public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
        // Returns the shared static list itself, not a copy made here.
        return m_dnAttrIds;
    }
}
