package com.dorlavan.im.attribute;

import com.dorlavan.im.nb.NameBinding;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>This class represents metadata about a name binding (e.g. Bridge) that is referenced by a name attribute
 * of another name binding.
 */
public class DNReferenceMetadata {

	private AttributeId m_attrId;
	private String m_nameBinding;
	/**
	 * Stays null until a binding is added or a map is passed in, so getReferencingNameBindings can
	 * return null.
	 */
	private Map<String, NameBinding> m_referencingNameBindings;
	
	public DNReferenceMetadata(AttributeId attrId
			, String nameBinding){
		m_attrId = attrId;
		m_nameBinding = nameBinding;
	}
	
	public DNReferenceMetadata(AttributeId attrId
			, String nameBinding
			, Map<String, NameBinding> referencingNamBindings){
		this(attrId, nameBinding);
		// The map passed in is stored without copying, so addReferencingNameBinding writes into
		// the caller's map.
		m_referencingNameBindings = referencingNamBindings;
	}
	
	public void addReferencingNameBinding(NameBinding nameBinding){
		// The map is created on the first add.
		if (m_referencingNameBindings == null){
			m_referencingNameBindings = new HashMap<String, NameBinding>();
		}
		// Keyed by name, so a second binding with the same name replaces the first.
		m_referencingNameBindings.put(nameBinding.getName(), nameBinding);
	}
	
	/**
	 * Returns the attribute Id.
	 */
	public AttributeId getAttributeId(){
		return m_attrId;
	}
	
	/**
	 * Returns the referenced name binding name.
	 */
	public String getNameBinding(){
		return m_nameBinding;
	}
	
	/**
	 * Returns the referencing name bindings, keyed by name.
	 */
	public Map<String, NameBinding> getReferencingNameBindings(){
		return m_referencingNameBindings;
	}
	
	/**
	 * returns a string representation of this object that can be used to print debug info.
	 */
	@Override
	public String toString(){
		// For two referencing names a and b this gives "[<attrId>,<binding>=a,b,]". Every key is
		// followed by a comma, and the key order follows the map's iteration order.
		StringBuilder buf = new StringBuilder("[");
		buf.append(m_attrId).append(",").append(m_nameBinding).append("=");
		if (m_referencingNameBindings != null){
			Iterator<String> it = m_referencingNameBindings.keySet().iterator();
			while (it.hasNext()){
				buf.append(it.next()).append(",");
			}
		}
		buf.append("]");
		return buf.toString();
	}
	
}
