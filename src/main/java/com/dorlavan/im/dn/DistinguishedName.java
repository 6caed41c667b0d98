package com.dorlavan.im.dn;

import com.dorlavan.im.attribute.Attribute;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The DistinguishedName class is a list of RelativeDistinguishedName
 * objects used to represent a complete reference to a ManagedObject
 * within its tree structure.
 */


public class DistinguishedName implements Comparable<Object>, Serializable {

    /**
     * Changing this value breaks deserialization of instances serialized with the current one.
     */
    private static final long serialVersionUID = -8391161445038604682L;

    /**
     * Entries are ordered root first. The last entry is this object's own RDN, which getRDN() and
     * getRDNValue() read.
     */
    protected ArrayList<RelativeDistinguishedName> m_rdns;

    /**
     * Create an empty DistinguishedName object.
     */
    public DistinguishedName() {
        m_rdns = new ArrayList<RelativeDistinguishedName>();
    }

    /**
     * Create a DistinguishedName object by parsing the specified string.
     *
     * @param dnStr String representation of a DistinguishedName object (!cannot be null)
     * @throws IllegalArgumentException If dnStr is null
     */
    public DistinguishedName(String dnStr) {
        this();
        if (dnStr == null) {
            throw new IllegalArgumentException("Distinguished name string cannot be null");
        }
        // Builds a RelativeDistinguishedName from dnStr and appends its entries.
        add(dnStr);
    }

    /**
     * Create a DistinguishedName object for the specified AttributeValueAssertion.
     *
     * @param instance AttributeValueAssertion (!cannot be null)
     * @throws IllegalArgumentException If instance is null
     */
    public DistinguishedName(Attribute instance) {
        this();
        if (instance == null) {
            throw new IllegalArgumentException("Attribute cannot be null");
        }
        add(instance);
    }

    /**
     * Create a DistinguishedName object for the specified RelativeDistinguishedName object.
     *
     * @param instance RelativeDistinguishedName (!cannot be null)
     * @throws IllegalArgumentException If instance is null
     */
    public DistinguishedName(RelativeDistinguishedName instance) {
        this();
        if (instance == null ) {
            throw new IllegalArgumentException("Relative distinguished name cannot be null");
        }
        add(instance);
    }

    /**
     * Create a DistinguishedName object as a child of parent for the specified AttributeValueAssertion.
     *
     * @param parent Parent DistinguishedName (!cannot be null)
     * @param instance AttributeValueAssertion (!cannot be null)
     * @throws IllegalArgumentException If parent or instance is null
     */
    public DistinguishedName(DistinguishedName parent, Attribute instance) {
        this();
        if (parent == null) {
            throw new IllegalArgumentException("Distinguished name cannot be null");
        }
        if (instance == null) {
            throw new IllegalArgumentException("Attribute cannot be null");
        }
        // The parent's entries are copied into this object's own list first, so the new attribute
        // ends up last. The parent itself is not modified.
        add(parent);
        add(instance);
    }

    /**
     * Create a DistinguishedName object as a child of parent for the specified RelativeDistinguishedName.
     *
     * @param parent Parent DistinguishedName (!cannot be null)
     * @param instance RelativeDistinguishedName (!cannot be null)
     * @throws IllegalArgumentException If parent or instance is null
     */
    public DistinguishedName(DistinguishedName parent, RelativeDistinguishedName instance) {
        this();
        if (parent == null) {
            throw new IllegalArgumentException("Distinguished name cannot be null");
        }
        if (instance == null) {
            throw new IllegalArgumentException("Relative distinguished name cannot be null");
        }
        add(parent);
        add(instance);
    }

    /**
     * Add a child DistinguishedName described by the specified string. The
     * added RelativeDistinguishedNames will be appended at the end of
     * the RelativeDistinguishedName list.
     *
     * @param dnStr String representation of a DistinguishedName
     */
    public void add (String dnStr) {
        add (new RelativeDistinguishedName(dnStr));
    }

    /**
     * Add a child DistinguishedName containing a single
     * RelativeDistinguishedName referenced in instance. The added
     * RelativeDistinguishedNames will be appended at the end of
     * the RelativeDistinguishedName list.
     *
     * @param instance Attribute 
     */
    public void add (Attribute instance) {
        add (new RelativeDistinguishedName(instance));
    }

    /**
     * Add a RelativeDistinguishedName as a child of this
     * DistinguishedName. The added RelativeDistinguishedNames will
     * be appended at the end of the RelativeDistinguishedName list.
     *
     * @param rdn RelativeDistinguishedName
     */
    public void add (RelativeDistinguishedName rdn) {
        // Flattens rdn: every entry it reports through size() and getRDN(i) becomes a separate
        // element here. size() therefore counts those entries, not calls to add.
        for (int i=0; i<rdn.size(); i++) {
            m_rdns.add(rdn.getRDN(i));
        }
    }

    /**
     * Add a DistinguishedName as a child of this
     * DistinguishedName. The added RelativeDistinguishedNames will
     * be appended at the end of the RelativeDistinguishedName list.
     *
     * @param dn DistinguishedName
     */
    public void add (DistinguishedName dn) {
        for (int i=0; i<dn.size(); i++) {
            add(dn.getRDN(i));
        }
    }

    /**
     * Get the RelativeDistinguishedName object in the last
     * position.
     *
     * @return the last RelativeDistinguishedName
     */
    public RelativeDistinguishedName getRDN() {

        // An empty DN has no last RDN, and getRDNValue relies on at least one being present.
        if (m_rdns.size() == 0) {
            return null;
        }
        return m_rdns.get(m_rdns.size() - 1);
    }

    /**
     * Retrieve the specified RelativeDistinguishedName contained within
     * this DistinguishedName.
     *
     * @param index zero-based index of the RDN to retrieve
     * @return the RelativeDistinguishedName at the specified position in this list
     */
    public RelativeDistinguishedName getRDN(int index) {
        return m_rdns.get(index);
    }

    /**
     * Get the value of the first AttributeValueAssertion in the last RelativeDistinguishedName.
     *
     * @return value of the naming attribute
     */
    public Object getRDNValue() {

        // Requires a non-empty DN whose last RDN has at least one AVA.
        return getRDN().getAVA(0).getAttrValue();
    }

    /**
     * Retrieve number of child RelativeDistinguishedName
     * objects contained within this DistinguishedName.
     *
     * @return the number of RelativeDistinguishedName objects in this list
     */
    public int size() {
        return m_rdns.size();
    }

    /**
     * Check if this DistinguishedName is rooted at the top
     * of the tree.
     *
     * @return True if this DistinguishedName has no parents; False otherwise.
     */
    public boolean isRoot() {
        // a DistinguishedName with fewer than two RelativeDistinguishedNames
        // (including an empty one) has no parent
        return m_rdns.size() < 2;
    }

    /**
     * Get a DistinguishedName representing the parent of this
     * DistinguishedName. Returns null if this DistinguishedName
     * is the top-level DistinguishedName.
     *
     * @return a DistinguishedName representing the parent of this DistinguishedName
     */
    public DistinguishedName getParent() {

        // A DN with zero or one entries has no parent.
        if (isRoot()) {
            return null;
        }

        DistinguishedName dn = new DistinguishedName();

        // Copies every entry except the last; for example, a DN of three entries yields a parent
        // of two.
        for (int i=0; i<m_rdns.size()-1; i++) {
            dn.add (getRDN(i));
        }

        return dn;
    }

    /**
     * Obtain a compact string representation of this DistinguishedName.
     *
     * @return the string representation of this DistinguishedName
     */
    public String toSerializedString() {
        // Entries are joined with '@' and no trailing separator. Entries a and b give "a@b", and
        // an empty DN gives "".
        String retStr = new String();

        for (int i=0; i<m_rdns.size(); i++) {
            retStr = retStr.concat(m_rdns.get(i).toSerializedString());
            if (i<m_rdns.size()-1) {
                retStr = retStr.concat("@");
            }
        }
        return retStr;
    }

    /**
     * Compare this object to the specified object.
     *
     * @param     o the Object to be compared.
     *
     * @return    a negative int < 0, zero, or a positive int > 0 as this
     *            Object is less than, equal to, or greater than the
     *            specified object.
     */
    public int compareTo(Object o) {
        // Orders by toString() rather than toSerializedString(), and compares against any object's
        // toString(). o must not be null.
        return toString().compareTo(o.toString());
    }

    /**
     * Compares this DistinguishedName to the specified object.
     * The result is true if and only if the argument is not
     * null, is a DistinguishedName object and represents the same
     * value as this DistinguishedName.
     *
     * @return true if objects represent the same value; otherwise false
     */
    public boolean equals(Object obj) {

        if (obj == null)
            return false;

        if ( ! (obj instanceof DistinguishedName) )
            return false;

        DistinguishedName dn = (DistinguishedName) obj;

        // Two DNs are equal only when they have the same number of entries and each pair of
        // entries is equal, in order.
        if (this.size() != dn.size())
            return false;

        for (int i=0; i<this.size(); i++) {
            if (! this.getRDN(i).equals(dn.getRDN(i))) {
                return false;
            }
        }

        return true;  // they are the same
    }

    public int hashCode() {

        // hashCode stays consistent with equals only while equal RelativeDistinguishedNames
        // produce equal serialized strings.
        return toSerializedString().hashCode();
    }

    /**
     * String representation of this DistinguishedName
     *
     * @return the string representation of this DistinguishedName
     */
    public String toString() {
        // Uses the same '@' join as toSerializedString, but with each entry's toString().
        String retStr = new String();

        for (int i=0; i<m_rdns.size(); i++) {
            retStr = retStr.concat(m_rdns.get(i).toString());
            if (i<m_rdns.size()-1) {
                retStr = retStr.concat("@");
            }
        }
        return retStr;
    }

    /**
     * Create a DistinguishedName from a string representation.
     *
     * @param dnStr String containing the DistinguishedName
     *
     * @return DistinguishedName object
     */
    public static DistinguishedName valueOf (String dnStr) {
        return new DistinguishedName(dnStr);
    }
}
