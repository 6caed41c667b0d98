/*
 * Describes one numbered web connection with its TCP port, TCP state, uptime text, request and
 * response counters, encoding and transport protocol. The sequence number is fixed at construction
 * and is the object's whole identity: both equals and hashCode read only seqNum. The other fields
 * start at zero or null and are filled through setters. Changing them never changes equality or
 * the hash code, so an instance can be updated while it sits in a hash-based collection.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class WebConnection implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private int seqNum;
    private int tcpPort;
    private String tcpState;
    private String uptime;
    private long requests;
    private long responses;
    private String encoding;
    private String transportProtocol;

    /**
     * The sequence number has no setter, so the identity chosen here holds for the object's
     * lifetime.
     */
    public WebConnection(int seqNum) {
        super();
        this.seqNum = seqNum;
    }

    public int getTcpPort() {
        return tcpPort;
    }
    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }
    public String getTcpState() {
        return tcpState;
    }
    public void setTcpState(String tcpState) {
        this.tcpState = tcpState;
    }
    public String getUptime() {
        return uptime;
    }
    public void setUptime(String uptime) {
        this.uptime = uptime;
    }
    public long getRequests() {
        return requests;
    }
    public void setRequests(long requests) {
        this.requests = requests;
    }
    public long getResponses() {
        return responses;
    }
    public void setResponses(long responses) {
        this.responses = responses;
    }
    public String getEncoding() {
        return encoding;
    }
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
    public int getSeqNum() {
        return seqNum;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For seqNum 5 this gives 31 * 1 + 5 = 36.
        result = prime * result + seqNum;
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // WebConnection even with the same sequence number.
        if (getClass() != obj.getClass())
            return false;
        WebConnection other = (WebConnection) obj;
        if (seqNum != other.seqNum)
            return false;
        return true;
    }

    public String getTransportProtocol() {
        return transportProtocol;
    }

    public void setTransportProtocol(String transportProtocol) {
        this.transportProtocol = transportProtocol;
    }
}
