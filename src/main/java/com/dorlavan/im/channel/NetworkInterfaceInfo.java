/*
 * Holds an interface's name, display name and one IP address, all set by the constructor and only
 * read afterwards. InetAddressUtil.getNetworkInterfaceLocalIPs creates one per interface, using
 * that interface's first usable IPv4 address.
 */
package com.dorlavan.im.channel;

import java.io.Serializable;

public class NetworkInterfaceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String name;
    private String displayName;
    private String ipAddress;

    public NetworkInterfaceInfo(String name, String displayName, String ipAddress) {
        this.name = name;
        this.displayName = displayName;
        this.ipAddress = ipAddress;
    }

    public synchronized String getName() {
        return name;
    }    

    public synchronized String getDisplayName() {
        return displayName;
    }

    public synchronized String getIpAddress() {
        return ipAddress;
    }
}
