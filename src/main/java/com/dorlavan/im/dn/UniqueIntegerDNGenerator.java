package com.dorlavan.im.dn;

import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.DNAttributeMetadata;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import java.util.Collection;

/**
 * 
 * Counter based DistinguishedName generator implementation
 * 
 * 
 */
public class UniqueIntegerDNGenerator implements DistinguishedNameGenerator {

	/**
	 * Shared by all instances and reset to 0 whenever the class is loaded again, so the generated
	 * names repeat across restarts.
	 */
	private static Integer m_counter = new Integer(0);

	/**
	 * Always return an AttributeList containing the naming attribute.
	 * 
	 * @param dn
	 * @return AttributeList containing the naming attribute only
	 */	
	public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {
		AttributeList attrList = new AttributeList();
		attrList.add(dn.getRDN().getAVA(0));
		return attrList;
	}

	/**
	 * Return a DistinguishedName which consists of the passed in parent and a 
	 * new Attribute name-value pair where the name is the naming attribute's name
	 * and value is the next value in successive order.
	 * There is no check for uniqueness.
	 * 
	 * @param parent Parent DistinguishedName
	 * @return DistinguishedName Generated DistinguishedName
	 */
	public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding, AttributeList attributeList, ManagedObjectMetadata moMeta)
			throws MissingAttributeValueException {
		// lock on the class, since m_counter is replaced on every call
		synchronized (UniqueIntegerDNGenerator.class) {
			// attributeList and moMeta are ignored. The name is only the current counter value as
			// a decimal string.
			Attribute attr = new Attribute(nameBinding.getNamingAttribute(), m_counter.toString());

			// Wraps to 0 after Integer.MAX_VALUE instead of overflowing to a negative value. After
			// 2147483648 calls the names start to repeat.
			if (m_counter.intValue() == Integer.MAX_VALUE)
				m_counter = new Integer(0);
			else
				m_counter = new Integer(m_counter.intValue() + 1);

			return new DistinguishedName(parent, attr);
		}
	}

	public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
		// Returns null rather than an empty collection, because no naming attributes feed this
		// generator.
		return null;
	}
}
