/*
 * Holds the listing of one client username under an ACL profile. The name is fixed at construction
 * and the other fields are filled by setters; equals and hashCode are built on the name only, so
 * the object can key a set of users.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * A client username that uses an ACL profile. Keyed by name alone: the users listed for one
 * profile have distinct names. Enabled state, client count and type do not affect equality or
 * hashing.
 */
public class ACLProfileUser implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Has no setter, which keeps hashCode stable while the object sits in a hash set.
     */
    private String name;
    private String enabled;
    /**
     * -1 means "not set", as distinct from a real count of zero.
     */
    private int numClients = -1;
    private String userType;

    public ACLProfileUser(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String getEnabled() {
        return this.enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public int getNumClients() {
        return this.numClients;
    }

    public void setNumClients(int numClients) {
        this.numClients = numClients;
    }

    public String getUserType() {
        return this.userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int hashCode() {
        // Returns 31 plus the name's hash, or 31 for a null name; like equals, it ignores the
        // other fields.
        return 31 + ((this.name == null) ? 0 : this.name.hashCode());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class must match, so an instance of a subclass never equals one of this class.
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        ACLProfileUser other = (ACLProfileUser)obj;
        return (this.name == null) ? other.name == null : this.name.equals(other.name);
    }

    public String toString() {
        return "ACLProfileUser [name=" + name + ", enabled=" + enabled + ", numClients=" + numClients + ", userType=" + userType + "]";
    }
}
