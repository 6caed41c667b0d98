/*
 * Collects the pending changes for one set request in four collections. They start empty and are
 * only cleared, never replaced, so references handed out by the getters stay valid after clear.
 * Callers fill the groups in any order and hand the list to IMSetRequest. Consumers then read each
 * group back through its getter, and clear empties all four for reuse.
 */
package com.dorlavan.im.request;

import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The changes a <code>IMSetRequest</code> makes to the attributes of a managed object, in four
 * groups: values that replace the current ones, values added to and removed from set-valued
 * attributes, and attributes returned to their default. They are applied in the order replace,
 * add, remove.
 */
public class ModificationList {

    /**
     * The four groups are never null, so callers may read them without a guard; an unused group is
     * empty.
     */
    private AttributeList m_replaceAttributes = new AttributeList();
    private AttributeList m_addToSetAttributes = new AttributeList();
    private AttributeList m_removeFromSetAttributes = new AttributeList();
    /**
     * LinkedHashSet drops a repeated id and keeps first-given order. So setToDefault(a),
     * setToDefault(b), setToDefault(a) leaves [a, b].
     */
    private Set<AttributeId> m_setToDefaultAttributes = new LinkedHashSet<AttributeId>();

    /**
     * Creates an empty <code>ModificationList</code>.
     */
    public ModificationList() {
    }

    /**
     * Replaces the value of an attribute. A later call for the same id replaces the earlier value.
     * 
     * @param attrId the id of the attribute
     * @param value the new value; <code>NullAttributeValue.onlyInstance</code> clears the attribute
     */
    public void replace(AttributeId attrId, Object value) {
        m_replaceAttributes.add(attrId, value);
    }

    /**
     * Adds values to a set-valued attribute. The set is kept by reference.
     * 
     * @param attrId the id of the set-valued attribute
     * @param values the values to add
     */
    public void addToSet(AttributeId attrId, Set<?> values) {
        // Adds and removals go to separate lists. The same id may appear in both, once with values
        // to add and once with values to remove.
        m_addToSetAttributes.add(attrId, values);
    }

    /**
     * Removes values from a set-valued attribute. The set is kept by reference.
     * 
     * @param attrId the id of the set-valued attribute
     * @param values the values to remove
     */
    public void removeFromSet(AttributeId attrId, Set<?> values) {
        m_removeFromSetAttributes.add(attrId, values);
    }

    /**
     * Returns an attribute to its default value.
     * 
     * @param attrId the id of the attribute
     */
    public void setToDefault(AttributeId attrId) {
        m_setToDefaultAttributes.add(attrId);
    }

    /**
     * Empties all four groups, so the list can be used for another request.
     */
    public void clear() {
        // Each collection is cleared in place, so a caller still holding one from a getter sees it
        // emptied too.
        m_replaceAttributes.clear();
        m_addToSetAttributes.clear();
        m_removeFromSetAttributes.clear();
        m_setToDefaultAttributes.clear();
    }

    /**
     * @return the attributes whose values are replaced, never null
     */
    public AttributeList getReplaceAttributes() {
        // This getter and the other three return the live collections, not copies, so changes made
        // through them alter this ModificationList.
        return m_replaceAttributes;
    }

    /**
     * @return the values added to set-valued attributes, never null
     */
    public AttributeList getAddToSetAttributes() {
        return m_addToSetAttributes;
    }

    /**
     * @return the values removed from set-valued attributes, never null
     */
    public AttributeList getRemoveFromSetAttributes() {
        return m_removeFromSetAttributes;
    }

    /**
     * @return the ids of the attributes returned to their default, in the order they were given,
     *         never null
     */
    public Set<AttributeId> getSetToDefaultAttributes() {
        return m_setToDefaultAttributes;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Each group prints through its own toString. With no defaults, the tail reads
        // "SetToDefault=[]".
        return "Replace=" + m_replaceAttributes + ", AddToSet=" + m_addToSetAttributes
                + ", RemoveFromSet=" + m_removeFromSetAttributes + ", SetToDefault="
                + m_setToDefaultAttributes;
    }

}
