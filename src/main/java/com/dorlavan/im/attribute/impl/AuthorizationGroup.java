/*
 * Carries one authorization group. All values come in through the constructor and there are no
 * setters, so a group is changed by building a new one with the same name. equals and hashCode
 * look at the name only, so a set or map holding groups treats the new instance as the same entry.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * An authorization group of a message VPN: the client and ACL profiles its members get, and
 * whether it is enabled. Keyed by name alone, so a changed group still matches the one it
 * replaces.
 */
public class AuthorizationGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private boolean enabled;
    private String clientProfileName;
    private String aclProfileName;
    /**
     * Reported by the router; ignored when a group is created or edited.
     */
    private long numberOfClients;

    /**
     * Takes the values as given; nothing here checks for a null name or a negative client count.
     */
    public AuthorizationGroup(String name, boolean enabled, String clientProfileName,
            String aclProfileName, long numberOfClients) {
        this.name = name;
        this.enabled = enabled;
        this.clientProfileName = clientProfileName;
        this.aclProfileName = aclProfileName;
        this.numberOfClients = numberOfClients;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getClientProfileName() {
        return clientProfileName;
    }

    public String getAclProfileName() {
        return aclProfileName;
    }

    public long getNumberOfClients() {
        return numberOfClients;
    }

    @Override
    public int hashCode() {
        // Returns 31 plus the name's hash, or 31 for a null name. Two groups that differ only in
        // profiles or enabled state hash and compare alike.
        return 31 + ((name == null) ? 0 : name.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        AuthorizationGroup other = (AuthorizationGroup) obj;
        return (name == null) ? other.name == null : name.equals(other.name);
    }

    @Override
    public String toString() {
        return "AuthorizationGroup [name=" + name + ", enabled=" + enabled + ", clientProfileName=" + clientProfileName
                + ", aclProfileName=" + aclProfileName + ", numberOfClients=" + numberOfClients + "]";
    }
}
