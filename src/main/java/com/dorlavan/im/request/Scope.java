/*
 * Defines exactly three scope constants through a private constructor. Equality and hashing follow
 * the int id, and toString gives the display name, such as "WholeSubtree".
 */
package com.dorlavan.im.request;

/**
 * Class to implement a enum of Scope types: which managed objects below the named one a request
 * reaches.
 */
public class Scope {

    /**
     * Only the named managed object. This is the default.
     */
    public static final Scope BASE_OBJECT = new Scope(0, "BaseObject");

    /**
     * The named managed object and its direct children.
     */
    public static final Scope FIRST_LEVEL_ONLY = new Scope(1, "FirstLevelOnly");

    /**
     * The named managed object and everything below it.
     */
    public static final Scope WHOLE_SUBTREE = new Scope(2, "WholeSubtree");

    /**
     * The id alone decides equality; the name is used only by toString.
     */
    private int m_id;
    private String m_name;

    /**
     * Private, so the three constants are the only instances.
     */
    private Scope(int id, String name) {
        m_id = id;
        m_name = name;
    }

    /**
     * Read only by equals.
     */
    private int getId() {
        return m_id;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Scope) {
            // instanceof also rejects null. With the constructor private, ids 0 to 2 belong to
            // BASE_OBJECT, FIRST_LEVEL_ONLY and WHOLE_SUBTREE in turn, so equal ids mean the same
            // constant.
            return getId() == ((Scope) obj).getId();
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The id doubles as the hash, which matches equals, since it also compares ids only.
        return m_id;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return m_name;
    }

}
