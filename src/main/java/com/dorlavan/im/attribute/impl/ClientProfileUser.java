/*
 * Describes a client-profile user, with its sequence number and name fixed at construction and the
 * rest filled in through setters. Identity comes from the sequence number only, so instances can
 * be updated in place without disturbing hash-based collections.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class ClientProfileUser
implements Serializable {
    private static final long serialVersionUID = 1L;
    private int seqNum;
    private String name;
    private String vpnName;
    private String enabled;
    /**
     * Starts at -1 so that "not reported" can be told apart from a real count of zero; it keeps -1
     * until setNumClients is called.
     */
    private int numClients = -1;
    private String type;
    /**
     * Uses the same -1 default as numClients, replaced only by setNumActiveClients.
     */
    private int numActiveClients = -1;

    /**
     * Leaves vpnName, enabled and type null until their setters run.
     */
    public ClientProfileUser(int seqNum, String name) {
        this.seqNum = seqNum;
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

    public String getVpnName() {
        return this.vpnName;
    }

    public void setVpnName(String vpnName) {
        this.vpnName = vpnName;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNumActiveClients() {
        return this.numActiveClients;
    }

    public void setNumActiveClients(int numActiveClients) {
        this.numActiveClients = numActiveClients;
    }

    public int getSeqNum() {
        return this.seqNum;
    }

    /**
     * Uses only seqNum: seqNum 10 gives 41.
     */
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = 31 * result + this.seqNum;
        return result;
    }

    /**
     * Users with the same seqNum are equal even if their names differ; name is not compared.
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
        ClientProfileUser other = (ClientProfileUser)obj;
        if (this.seqNum != other.seqNum) {
            return false;
        }
        return true;
    }
}
