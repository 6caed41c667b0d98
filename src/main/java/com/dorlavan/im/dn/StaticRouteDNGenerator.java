/*
 * Builds and parses the relative name of a static-route object by packing destination, network
 * mask and physical interface into one "?"-separated string. generateDN reads the three naming
 * attributes, falling back to each one's metadata default. It then adds the joined string under
 * the parent DN as the value of the name binding's naming attribute. decodeDN splits that value
 * back into an AttributeList, rebuilding the interface as a DN under the route's grandparent
 * through the IMManager singleton.
 */
package com.dorlavan.im.dn;

import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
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
import java.util.StringTokenizer;

public class StaticRouteDNGenerator implements DistinguishedNameGenerator {
	
	/**
	 * Naming attributes in the same order as the fields of the encoded string; the static list is
	 * built once and shared by every instance.
	 */
	private static ArrayList<DNAttributeMetadata> m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
	static {
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.destination));
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.networkMaskInBit));
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.physicalInterface, true, true));
	}
	
	public DistinguishedName generateDN(DistinguishedName parent,  NameBinding nameBinding, AttributeList attributeList,ManagedObjectMetadata moMeta) throws MissingAttributeValueException {
		
		// make sure we have all the required naming attr.
		if (attributeList == null) {
			// A null list fails at once and names the first naming attribute, before any default
			// is looked up.
			throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.destination.getAttributeName(),
					AttributeId.destination);
		}
		Attribute destination = attributeList.get(AttributeId.destination); 
		if (destination == null) {
			// use the default value
			destination = moMeta.getAttributeMetadata(AttributeId.destination).getDefaultAttributeValue();
			if (destination == null) {
				throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.destination.getAttributeName(),
						AttributeId.destination);			
			}
		}
		Attribute networkMaskInBit = attributeList.get(AttributeId.networkMaskInBit); 
		if (networkMaskInBit == null) {
			// use the default value
			networkMaskInBit = moMeta.getAttributeMetadata(AttributeId.networkMaskInBit).getDefaultAttributeValue();
			if (networkMaskInBit == null) {
				throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.networkMaskInBit.getAttributeName(),
						AttributeId.networkMaskInBit);			
			}
		}
		// physicalInterface must resolve to some attribute, but its value may be
		// NullAttributeValue, which encodes as an empty last field below.
		Attribute phyInterface = attributeList.get(AttributeId.physicalInterface); 
		if (phyInterface == null) {
			// use the default value
			phyInterface = moMeta.getAttributeMetadata(AttributeId.physicalInterface).getDefaultAttributeValue();
			if (phyInterface == null) {
				throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.physicalInterface.getAttributeName(),
						AttributeId.physicalInterface);			
			}
		}
		
		
		// generate the rdnString
		String phyInterfaceValue = "";
		if (!(phyInterface.getAttrValue() instanceof NullAttributeValue)) {
			// get the value of the rdn for the physicalInterface attribute which is a dn
			phyInterfaceValue = (String)(((DistinguishedName)phyInterface.getAttrValue()).getRDNValue());
		}

		String rdnString = (String)destination.getAttrValue()
			+ "?" + ((Integer)networkMaskInBit.getAttrValue()).toString()
			+ "?" + phyInterfaceValue;
		

		return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), rdnString));
	}

	@Override
	public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {
		AttributeList attrList = new AttributeList();
		// StringTokenizer skips empty fields, so the trailing "?" left by a missing interface
		// yields two tokens, not three.
		StringTokenizer token = new StringTokenizer((String) dn.getRDNValue(), "?");

		try {
			// naming attr: destination?networkMaskInBit[?lagString or ethString]
			int num = token.countTokens();
			attrList.add(AttributeId.destination, token.nextToken());
			attrList.add(AttributeId.networkMaskInBit, new Integer(token.nextToken()));
			// With fewer than two tokens the nextToken calls above have already thrown; any count
			// other than three records no interface.
			if (num == 3) {
				// decode the physicalInterface
				String phyIfValue = token.nextToken();

				// build the dn for the physicalInterface
				DistinguishedName routerDn = dn.getParent().getParent();
				NameBinding nameBinding = null;
				// The interface type is chosen by substring: a value containing "lag" is named
				// through the LagTerminationPoint binding, anything else through
				// EthTerminationPoint.
				if (phyIfValue.contains("lag")) {
					nameBinding = IMManager.onlyInstance.getNameBinding(routerDn, LagTerminationPoint.class);
				} else {
					nameBinding = IMManager.onlyInstance.getNameBinding(routerDn, EthTerminationPoint.class);
				}
				// The interface DN hangs off the grandparent of the route's DN, not its parent.
				DistinguishedName phyIfDn = new DistinguishedName(routerDn, new Attribute(nameBinding.getNamingAttribute(), phyIfValue));
				attrList.add(AttributeId.physicalInterface, phyIfDn);
			} else {
				attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
			}			
			return attrList;			
		} catch (Exception e) {
			// Any exception in the block, such as a non-numeric mask, is rethrown with the id and
			// value of the DN's first AVA.
			throw new InvalidAttributeValueException("Invalid Attribute Value", e, dn.getRDN().getAVA(0).getAttrId(),
					dn.getRDN().getAVA(0).getAttrValue());
		}
	}
	
	/**
	 * Returns the shared static list itself, so every caller sees the same object.
	 */
	public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
		return m_dnAttrIds;
	}
}
