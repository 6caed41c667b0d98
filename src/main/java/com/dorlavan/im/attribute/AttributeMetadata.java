package com.dorlavan.im.attribute;

import com.dorlavan.im.request.ModifyOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Contains metadata about attributes, e.g. methods supported,
 * default values.
 */
public class AttributeMetadata {

	/**
	 * Attribute can be set when the object is created.
	 */
    public static final int SET_ON_CREATE = 0x01;

	/**
	 * Attribute can be set when the object is created, but not necessarily.
	 * In other words, this attribute can be skipped during create.
	 */
	public static final int SET_ON_CREATE_OPTIONAL = 0x0200;

    
	/**
	 * Attribute value can be read.
	 */
    public static final int GET         = 0x02;

    /**
     * Attribute value can be modified for an existing object. 
     */
    public static final int SET         = 0x04;

    /**
     * If the attribute value is a collection, an item can be added to
     * the collection
     */
    public static final int ADD         = 0x08;
    
    /**
     * If the attribute value is a collection, an item can be removed from
     * the collection
     */
    public static final int REMOVE      = 0x10;
    
    /**
     * Attribute value can be reset to its default value.
     */
    public static final int SET_TO_DEFAULT = 0x20;
    
    /**
     * Sets attribute value to null for an existing object.
     */
    public static final int SET_TO_NULL         = 0x40;

    /**
     * Attribute value is gathered when a set of summary attributes need 
     * to be retrieved.
     */
    public static final int SUMMARY         = 0x80;
    
    /**
     * Attribute can be excluded.
     */
    public static final int EXCLUDE         = 0x100;

    // Indicates that the attribute must be specified in the parameter of a set call.
    private static final int SET_PARAM = 0x01;

    // Indicates that the attribute is a set-to-default parameter.
    private static final int SET_TO_DEFAULT_PARAM = 0x02;

    /**
     * m_flags holds the public capability bits ORed together, e.g. GET | SET = 0x06. SET_PARAM and
     * SET_TO_DEFAULT_PARAM live in the separate m_paramFlags because they reuse the values 0x01
     * and 0x02.
     */
    private AttributeId m_attrId;
    private int m_flags;
    private Object m_defaultValue;
    private Attribute m_defaultAttribute;
    private HashMap<String, ArrayList<AttributeId>> m_dependencies;
    private AttributeFacetMetadata m_facets;

    // Either SET_PARAM or SET_TO_DEFAULT_PARAM.
    private int m_paramFlags;

    /**
     * Base constructor: there is no default value, so both default getters return null. There are
     * no facets until getFacetMetadata creates them.
     */
    public AttributeMetadata(AttributeId attrId, int flags) {
        m_attrId = attrId;
        m_flags = flags;
        m_defaultValue = null;
        m_defaultAttribute = null;
        m_dependencies = new HashMap<String, ArrayList<AttributeId>>();
        m_facets = null;
    }
    
    public AttributeMetadata(AttributeId attrId, 
                             int flags,
                             AttributeFacetMetadata facets) {
        this(attrId, flags);
        m_facets = facets;
    }

    /**
     * Builds the default Attribute once from the id and value. It stays null for constructors that
     * don't chain through here.
     */
    public AttributeMetadata(AttributeId attrId, 
                             int flags, 
                             Object defaultValue) {
        this(attrId, flags);
        m_defaultValue = defaultValue;
        m_defaultAttribute = new Attribute(m_attrId, m_defaultValue);
    }
    
    public AttributeMetadata(AttributeId attrId, 
                             int flags, 
                             Object defaultValue,
                             AttributeFacetMetadata facets) {
        this(attrId, flags, defaultValue);
        m_facets = facets;
    }

    /**
     * Dependencies can be used to express situations where 
     * adding an attribute affects some other attribute.
     * 
     * @param operation The operation on the other attribute.
     * @param otherAttr The dependent attribute.
     */
    public void addDependency(ModifyOperator operation, AttributeId otherAttr) {
        // Dependencies are keyed by the operator's toString(), so operators with the same string
        // share one list. Adding the same attribute twice lists it twice.
        ArrayList<AttributeId> attrList = m_dependencies.get(operation.toString());
        if (attrList == null) {
            attrList = new ArrayList<AttributeId>();
            m_dependencies.put(operation.toString(), attrList);
        }
        attrList.add(otherAttr);
    }

    /**
     * Returns null when no dependency was added for this operator.
     */
    public List<?> getDependency(ModifyOperator operation) {
        return m_dependencies.get(operation.toString());
    }

    /**
     * @return AttributeId that this is metadata for
     */
    public AttributeId getAttrId() {
        return m_attrId;
    }

    /**
     * @return AttributeFacetMetadata
     */
    public AttributeFacetMetadata getFacetMetadata() {
        // Created on first request, so this never returns null.
        if (m_facets == null) {
            m_facets = new AttributeFacetMetadata();
        }
        return m_facets;
    }

    /**
     * @return True can be specifed on create
     */
    public boolean canSetOnCreate() {
        return (m_flags & SET_ON_CREATE) != 0;
    }

    /**
     * @return True if the attribute can be set on create but is not necessary.
     */
	public boolean canSetOnCreateOptional() {
		return (m_flags & SET_ON_CREATE_OPTIONAL) != 0;
	}
	
    /**
     * @return True if the attribute can be accessed (get)
     */
    public boolean canGet() {
        return (m_flags & GET) != 0;
    }

    /**
     * @return True if the attribute can be modified
     */
    public boolean canSet() {
        return (m_flags & SET) != 0;
    }

    /**
     * @return True if the attribute can be added
     */
    public boolean canAdd() {
        return (m_flags & ADD) != 0;
    }

    /**
     * @return True if the attribute can be removed
     */
    public boolean canRemove() {
        return (m_flags & REMOVE) != 0;
    }

    /**
     * @return True if the attribute value can be reset to the default value
     */
    public boolean canSetToDefault() {
        return (m_flags & SET_TO_DEFAULT) != 0;
    }

    /**
     * @return True if the attribute can be reset to null value
     */
    public boolean canSetToNull() {
        return (m_flags & SET_TO_NULL) != 0;
    }

    /**
     * @return True if the attribute is a summary attribute
     */
    public boolean isSummaryAttribute() {
        return (m_flags & SUMMARY) != 0;
    }
    
    /**
     * @return True if the attribute can be excluded
     */
    public boolean canExclude() {
        return (m_flags & EXCLUDE) != 0;
    }
    
    public int getFlags() {
    	return m_flags;
    }
    
    public Attribute getDefaultAttributeValue() {
        return m_defaultAttribute;
    }
    
    public Object getDefaultValue() {
        return m_defaultValue;
    }
    
    public void markAsSetParameter() {
        // Assigns rather than ORs, so this replaces an earlier markAsSetToDefaultParameter; at
        // most one of the two marks holds.
        m_paramFlags = SET_PARAM;
    }
    
    /**
     * @return true if attribute must be explicitly specified for an
     * object to be modified.
     */
    public boolean isSetParameter() {
        return (m_paramFlags & SET_PARAM) != 0;
    }
    
    public void markAsSetToDefaultParameter() {
        // Likewise clears any set-parameter mark.
        m_paramFlags = SET_TO_DEFAULT_PARAM;
    }
    
    public boolean isSetToDefaultParameter() {
        return (m_paramFlags & SET_TO_DEFAULT_PARAM) != 0;
    }
}
