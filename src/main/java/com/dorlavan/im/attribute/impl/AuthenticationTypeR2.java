/*
 * Gives a fixed set of authentication types, each holding an id and a display name and registered
 * in a static list as it is built. valueOf turns a name back into its constant, and equality
 * compares only ids.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthenticationTypeR2
implements Serializable {
    static final long serialVersionUID = 1;
    /**
     * Has to be initialized before the constants below, because each constructor appends to it
     * during class loading.
     */
    private static ArrayList<AuthenticationTypeR2> Types = new ArrayList();
    public static final AuthenticationTypeR2 NONE = new AuthenticationTypeR2(1, "None");
    public static final AuthenticationTypeR2 INTERNAL = new AuthenticationTypeR2(2, "Internal");
    public static final AuthenticationTypeR2 RADIUS = new AuthenticationTypeR2(3, "RADIUS");
    public static final AuthenticationTypeR2 STS = new AuthenticationTypeR2(4, "STS");
    public static final AuthenticationTypeR2 LDAP = new AuthenticationTypeR2(5, "LDAP");
    private int m_id;
    private String m_name;

    private AuthenticationTypeR2(int id, String name) {
        this.m_id = id;
        this.m_name = name;
        Types.add(this);
    }

    private int getId() {
        return this.m_id;
    }

    /**
     * Compares ids rather than references, so a deserialized copy, which Java creates without
     * going through the constructor, still equals its constant.
     */
    public boolean equals(Object obj) {
        if (obj instanceof AuthenticationTypeR2) {
            return this.getId() == ((AuthenticationTypeR2)obj).getId();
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
     * Matching ignores case: "radius" and "Radius" both give RADIUS. A name with no match, or
     * null, gives null rather than an exception.
     */
    public static AuthenticationTypeR2 valueOf(String arg) {
        for (int i = 0; i < Types.size(); ++i) {
            AuthenticationTypeR2 authType = Types.get(i);
            if (!authType.toString().equalsIgnoreCase(arg)) continue;
            return authType;
        }
        return null;
    }
}
