/*
 * Models a closed set of request failure modes as a class with two constant instances, ATOMIC (id
 * 0) and BEST_EFFORT (id 1). Equality and hashing go by the numeric id, and toString gives the
 * display name.
 */
package com.dorlavan.im.request;

/**
 * Class to implement a enum of Sync types: how a request behaves when one of its parts cannot be
 * carried out.
 */
public class Sync {

    /**
     * The request is carried out as a whole; the first failure ends it. This is the default.
     */
    public static final Sync ATOMIC = new Sync(0, "Atomic");

    /**
     * The request carries on past parts that fail because there is nothing to do, such as adding
     * a value that is already present.
     */
    public static final Sync BEST_EFFORT = new Sync(1, "BestEffort");

    /**
     * The id alone decides equality; the name is used only by toString.
     */
    private int m_id;
    private String m_name;

    /**
     * Private, so the two constants are the only instances.
     */
    private Sync(int id, String name) {
        m_id = id;
        m_name = name;
    }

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
        if (obj instanceof Sync) {
            // Ids are compared, not references, so ATOMIC equals only ATOMIC. A null or non-Sync
            // argument falls through to false.
            return getId() == ((Sync) obj).getId();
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
        // Returning the id keeps hashCode consistent with equals: equal ids give equal hashes, 0
        // for ATOMIC and 1 for BEST_EFFORT.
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
