/*
 * Encodes a static route's naming attributes as "destination?mask?interface?routeInterfaceId" and
 * decodes them again. generateDN fills the first three from the attribute list or metadata
 * defaults and treats routeInterfaceId as optional. It appends the joined string under the parent
 * DN. decodeDN uses String.split, so empty fields keep their positions. It rebuilds the physical
 * interface under the route's grandparent and the route interface as an IPInterface DN under the
 * route's parent, both through the IMManager singleton.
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
import com.dorlavan.im.objects.router.IPInterface;
import com.dorlavan.im.objects.router.LagTerminationPoint;

import java.util.ArrayList;
import java.util.Collection;

public class StaticRouteDNGeneratorV2 implements DistinguishedNameGenerator {
	
	/**
	 * Same three naming attributes as the three-field form, plus routeInterfaceId as a fourth, in
	 * string order.
	 */
	private static ArrayList<DNAttributeMetadata> m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
	static {
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.destination));
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.networkMaskInBit));
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.physicalInterface, true, true));
		m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.routeInterfaceId, false, true));
	}
	
	public DistinguishedName generateDN(DistinguishedName parent,  NameBinding nameBinding, AttributeList attributeList,ManagedObjectMetadata moMeta) throws MissingAttributeValueException {
		
		// make sure we have all the required naming attr.
		if (attributeList == null) {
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
		
		// Unlike the other three, routeInterfaceId gets no metadata default and no exception when
		// absent; absence and NullAttributeValue both encode as an empty last field.
		String routeInterfaceIdValue = "";
		Attribute routeInterfaceId = attributeList.get(AttributeId.routeInterfaceId); 
		if ((routeInterfaceId != null) && !(routeInterfaceId.getAttrValue() instanceof NullAttributeValue)) {
			// get the value of the rdn for the routeInterfaceId attribute which is a dn
			routeInterfaceIdValue = (String)(((DistinguishedName)routeInterfaceId.getAttrValue()).getRDNValue());
		}

		String rdnString = (String)destination.getAttrValue()
			+ "?" + ((Integer)networkMaskInBit.getAttrValue()).toString()
			+ "?" + phyInterfaceValue
			+ "?" + routeInterfaceIdValue;
		

		return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), rdnString));
	}

	@Override
	public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {
		AttributeList attrList = new AttributeList();

		try {
			// naming attr: destination?networkMaskInBit[?lagString or ethString][?routeInterfaceId]
			String[] tokens = ((String) dn.getRDNValue()).split("\\?");
			attrList.add(AttributeId.destination, tokens[0]);
			// An RDN value with no "?" gives a single token, so this index throws and is reported
			// through the catch below.
			attrList.add(AttributeId.networkMaskInBit, new Integer(tokens[1]));
			// A third field must exist and be non-empty to count as an interface; otherwise
			// NullAttributeValue is recorded.
			if (tokens.length > 2 && tokens[2].length() > 0) {
				// decode the physicalInterface
				String phyIfValue = tokens[2];

				// build the dn for the physicalInterface
				DistinguishedName routerDn = dn.getParent().getParent();
				NameBinding nameBinding = null;
				// A value containing "lag" picks the LagTerminationPoint binding, anything else
				// EthTerminationPoint.
				if (phyIfValue.contains("lag")) {
					nameBinding = IMManager.onlyInstance.getNameBinding(routerDn, LagTerminationPoint.class);
				} else {
					nameBinding = IMManager.onlyInstance.getNameBinding(routerDn, EthTerminationPoint.class);
				}
				// The physical interface is placed under the grandparent of the route's DN.
				DistinguishedName phyIfDn = new DistinguishedName(routerDn, new Attribute(nameBinding.getNamingAttribute(), phyIfValue));
				attrList.add(AttributeId.physicalInterface, phyIfDn);
			} else {
				attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
			}			

			// Same rule as the interface: only a present, non-empty fourth field is decoded.
			if (tokens.length > 3 && tokens[3].length() > 0) {
				// decode the routeInterfaceId
				String routingIfValue = tokens[3];

				// build the dn for the routeInterfaceId
				NameBinding nameBinding = IMManager.onlyInstance.getNameBinding(dn.getParent(), IPInterface.class);
				// The route interface DN hangs off the route's direct parent, unlike the physical
				// interface one level higher.
				DistinguishedName ipIfDn = new DistinguishedName(dn.getParent(), new Attribute(nameBinding.getNamingAttribute(), routingIfValue));
				attrList.add(AttributeId.routeInterfaceId, ipIfDn);
			} else {
				// routeInterfaceId is always added, either as a DN or as NullAttributeValue, so
				// callers get all four attributes.
				attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
			}			
			
			return attrList;			
		} catch (Exception e) {
			// Any exception above, including bad indexes or a non-numeric mask, is rethrown with
			// the first AVA's id and value.
			throw new InvalidAttributeValueException("Invalid Attribute Value", e, dn.getRDN().getAVA(0).getAttrId(),
					dn.getRDN().getAVA(0).getAttrValue());
		}
	}
	
	public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
		return m_dnAttrIds;
	}
}
