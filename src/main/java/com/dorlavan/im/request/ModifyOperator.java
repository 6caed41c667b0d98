/*
 * Defines exactly four operator constants through a private constructor. Each carries an int id
 * that drives equals and hashCode, and a display name that toString returns.
 */
package com.dorlavan.im.request;

/**
 * Class to implement a enum of ModifyOperator types: the ways a set request can change an
 * attribute. Attribute dependencies are kept per operator, keyed by toString, so each constant
 * has its own name.
 */
public class ModifyOperator {

    /**
     * Replaces the value of the attribute.
     */
    public static final ModifyOperator REPLACE = new ModifyOperator(0, "Replace");

    /**
     * Adds values to a set-valued attribute.
     */
    public static final ModifyOperator ADD_VALUES = new ModifyOperator(1, "AddValues");

    /**
     * Removes values from a set-valued attribute.
     */
    public static final ModifyOperator REMOVE_VALUES = new ModifyOperator(2, "RemoveValues");

    /**
     * Returns the attribute to its default value.
     */
    public static final ModifyOperator SET_TO_DEFAULT = new ModifyOperator(3, "SetToDefault");

    /**
     * The id alone decides equality; the name is used only by toString.
     */
    private int m_id;
    private String m_name;

    /**
     * Private, so the four constants are the only instances.
     */
    private ModifyOperator(int id, String name) {
        m_id = id;
        m_name = name;
    }

    /**
     * Read only by equals, on both sides of the comparison.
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
        if (obj instanceof ModifyOperator) {
            // instanceof also rejects null. Since only the four constants exist, equal ids mean
            // the same constant; for example, ADD_VALUES (id 1) equals only itself.
            return getId() == ((ModifyOperator) obj).getId();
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
        // Returns the id, 0 to 3, which agrees with equals because both use only m_id.
        return m_id;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // For example, SET_TO_DEFAULT prints as "SetToDefault".
        return m_name;
    }

}
