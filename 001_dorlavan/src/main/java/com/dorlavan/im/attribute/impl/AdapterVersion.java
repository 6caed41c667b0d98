/*
 * Holds a closed set of adapter-version constants, each built once at class load and recorded in a
 * shared static list so valueOf can find it by name. Equality and hashing use only the numeric id,
 * and toString returns the name.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterVersion
implements Serializable {
    static final long serialVersionUID = 1;
    /**
     * Must stay above the constants: static initializers run top to bottom and each constructor
     * adds to this list, so declaring it lower would leave it null when the first constant is
     * built.
     */
    private static ArrayList<AdapterVersion> Types = new ArrayList();
    public static final AdapterVersion TMAAdapterv1_3 = new AdapterVersion(1, "TMAAdapterv1_3");
    public static final AdapterVersion Adapterv5_0 = new AdapterVersion(2, "Adapterv5_0");
    public static final AdapterVersion TRAdapterv5_4 = new AdapterVersion(3, "TRAdapterv5_4");
    public static final AdapterVersion TRAdapterv5_5 = new AdapterVersion(4, "TRAdapterv5_5");
    public static final AdapterVersion TRAdapterv6_0 = new AdapterVersion(5, "TRAdapterv6_0");
    public static final AdapterVersion TRAdapterv6_1 = new AdapterVersion(6, "TRAdapterv6_1");
    public static final AdapterVersion TRAdapterv6_2 = new AdapterVersion(7, "TRAdapterv6_2");
    public static final AdapterVersion TRAdapterd34 = new AdapterVersion(8, "TRAdapterd34");
    public static final AdapterVersion TRAdapterd35 = new AdapterVersion(9, "TRAdapterd35");
    /**
     * Shares id 9 with TRAdapterd35, so the two compare equal and hash alike, yet valueOf still
     * finds each by its own name.
     */
    public static final AdapterVersion TRAdapterd35m1 = new AdapterVersion(9, "TRAdapterd35m1");
    private int m_id;
    private String m_name;

    private AdapterVersion(int id, String name) {
        this.m_id = id;
        this.m_name = name;
        Types.add(this);
    }

    private int getId() {
        return this.m_id;
    }

    public boolean equals(Object obj) {
        if (obj instanceof AdapterVersion) {
            return this.getId() == ((AdapterVersion)obj).getId();
        }
        return false;
    }

    public int hashCode() {
        return this.m_id;
    }

    public String toString() {
        return this.m_name;
    }

    /**
     * Returns the first constant, in declaration order, whose name matches ignoring case;
     * "tradapterv6_0" gives TRAdapterv6_0, and an unknown or null argument gives null.
     */
    public static AdapterVersion valueOf(String arg) {
        for (int i = 0; i < Types.size(); ++i) {
            AdapterVersion authType = Types.get(i);
            if (!authType.toString().equalsIgnoreCase(arg)) continue;
            return authType;
        }
        return null;
    }
}
