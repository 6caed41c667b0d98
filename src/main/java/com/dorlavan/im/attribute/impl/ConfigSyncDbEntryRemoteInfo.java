/*
 * Holds one remote router's view of a config-sync database entry, keyed by the source router's
 * name. The name is set only by the constructor. The other five string fields are set later and do
 * not affect equality, so updating them never changes where an instance sits in a hash set or map.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class ConfigSyncDbEntryRemoteInfo
implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Has no setter, which keeps the hash stable for the life of the object.
     */
    private String sourceRouterName;
    private String ownership;
    private String syncState;
    private String stale;
    private String timeInState;
    private String timeLastMsgReceived;

    public ConfigSyncDbEntryRemoteInfo(String sourceRouterName) {
        this.sourceRouterName = sourceRouterName;
    }

    public String getSourceRouterName() {
        return this.sourceRouterName;
    }

    /**
     * A null name hashes to 31; any other name gives 31 + name.hashCode(), matching equals.
     */
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = 31 * result + (this.sourceRouterName == null ? 0 : this.sourceRouterName.hashCode());
        return result;
    }

    /**
     * Only sourceRouterName is compared; ownership, state and timing values are ignored.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ConfigSyncDbEntryRemoteInfo other = (ConfigSyncDbEntryRemoteInfo)obj;
        // Two null names are equal; a null name never equals a non-null one, and no
        // NullPointerException is thrown either way.
        if (this.sourceRouterName == null ? other.sourceRouterName != null : !this.sourceRouterName.equals(other.sourceRouterName)) {
            return false;
        }
        return true;
    }

    /**
     * Like the other mutable fields, this is null until its setter runs and is stored exactly as
     * passed.
     */
    public String getOwnership() {
        return this.ownership;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public String getSyncState() {
        return this.syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    public String getTimeInState() {
        return this.timeInState;
    }

    public void setTimeInState(String timeInState) {
        this.timeInState = timeInState;
    }

    public String getTimeLastMsgReceived() {
        return this.timeLastMsgReceived;
    }

    public void setTimeLastMsgReceived(String timeLastMsgReceived) {
        this.timeLastMsgReceived = timeLastMsgReceived;
    }

    /**
     * Kept as a string, not a boolean, so any text the caller supplies is stored unchanged.
     */
    public String getStale() {
        return this.stale;
    }

    public void setStale(String stale) {
        this.stale = stale;
    }
}
