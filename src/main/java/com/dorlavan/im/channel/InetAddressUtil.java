/*
 * Looks up IP addresses of this host and of remote host names through InetAddress and
 * NetworkInterface, skipping loopback and wildcard addresses wherever one usable address is
 * wanted. Lookup failures are logged as warnings instead of thrown, except in getIP.
 * getAllLocalInetAddress caches the host's addresses in one static set, and getLocalIP scores that
 * set against a reference address to pick the local address whose text shares the longest prefix
 * with it. Every public method except getIP is synchronized on the class, so the cache is only
 * filled or refilled under that lock.
 */
package com.dorlavan.im.channel;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InetAddressUtil
{
    private static final Log Trace  = LogFactory.getLog(InetAddressUtil.class);
    /**
     * Cache filled by getAllLocalInetAddress; null until the first call, after which it is always
     * the same set object.
     */
    private static Set<InetAddress> allLocalInetAddress = null;

    // returns the first non-loopback, non-wildcard address, or the host itself if none
    public static String getIP(String host) throws UnknownHostException
    {
        // Throws UnknownHostException for a name that cannot be resolved; the first usable address
        // in resolver order wins, IPv4 or IPv6.
        InetAddress[] all_IPs = InetAddress.getAllByName(host);
        if (all_IPs != null && all_IPs.length > 0)
        {
            for (int i = 0; i < all_IPs.length; i++)
            {
                if (all_IPs[i].isLoopbackAddress() || all_IPs[i].isAnyLocalAddress())
                    continue;
                
                if (Trace.isDebugEnabled())
                    Trace.debug("resolve " + host + " to " + all_IPs[i].getHostAddress());

                return all_IPs[i].getHostAddress();
            }
        }

        return host;
    }

    /**
     * Returns the first IPv4 address of the named interface that is neither loopback nor wildcard,
     * passing over IPv6. Returns null when the interface does not exist, has no such address, or
     * the lookup throws, which is logged.
     */
    public static synchronized String getLocalIPForNetworkInterface(String nifName) {
        if (Trace.isDebugEnabled())
            Trace.debug("getLocalIP with networkInterface=" + nifName);
        try {
            NetworkInterface nif = NetworkInterface.getByName(nifName);
            if (nif != null) {
                Enumeration< ? > addresses = nif.getInetAddresses();
                if (addresses != null) {
                    while (addresses.hasMoreElements()) {
                        InetAddress inetAddress = (InetAddress) addresses.nextElement();
                        if (Trace.isDebugEnabled())
                            Trace.debug("IP=" + inetAddress.getHostAddress());
                        if (inetAddress.isAnyLocalAddress() || inetAddress.isLoopbackAddress()) {
                            continue;
                        }
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (Trace.isWarnEnabled())
                Trace.warn("Error looking up ip address for network interface " + nifName, e);
        }
        return null;
    }

    /**
     * Builds one NetworkInterfaceInfo per interface that has a usable IPv4 address, taking only
     * its first one; the break leaves the address loop. Returns null when the interface list is
     * null or enumeration fails, so null and an empty set mean different things.
     */
    public static synchronized Set<NetworkInterfaceInfo> getNetworkInterfaceLocalIPs() {
        try {
            Enumeration< ? > ifs = NetworkInterface.getNetworkInterfaces();
            if (ifs == null) {
                return null;
            }
            Set<NetworkInterfaceInfo> nifLocalIPs = new LinkedHashSet<NetworkInterfaceInfo>();
            NetworkInterfaceInfo nifInfo = null;
            while (ifs.hasMoreElements()) {
                NetworkInterface nif = (NetworkInterface) ifs.nextElement();
                Enumeration< ? > addresses = nif.getInetAddresses();
                if (addresses != null) {
                    while (addresses.hasMoreElements()) {
                        InetAddress inetAddress = (InetAddress) addresses.nextElement();
                        if (inetAddress.isAnyLocalAddress() || inetAddress.isLoopbackAddress()) {
                            continue;
                        }
                        if (inetAddress instanceof Inet4Address) {
                            nifInfo = new NetworkInterfaceInfo(nif.getName(), nif.getDisplayName(), inetAddress.getHostAddress());

                            nifLocalIPs.add(nifInfo);
                            break;
                        }
                    }
                }
            }

            return nifLocalIPs;
        } catch (Exception e) {
            if (Trace.isWarnEnabled())
                Trace.warn("Error looking up network interface", e);
        }
        return null;
    }

    public static synchronized Set<InetAddress> getAllLocalInetAddress() {
        return getAllLocalInetAddress(false);
    }

    /**
     * With a cache present and reload false it returns at once. Otherwise it empties the existing
     * set in place and refills it, so a set kept from an earlier call changes too. Host-name
     * addresses are added first, then every interface address, loopback and IPv6 included. The
     * LinkedHashSet drops repeats but keeps first-seen order, which decides ties in getLocalIP.
     */
    public static synchronized Set<InetAddress> getAllLocalInetAddress(boolean reload) {
        if (allLocalInetAddress != null && !reload)
            return allLocalInetAddress;

        if (allLocalInetAddress == null)
            allLocalInetAddress = new LinkedHashSet<InetAddress>();
        else
            allLocalInetAddress.clear();
        
        // Each stage has its own try, so a failed host-name lookup still lets interface addresses
        // be collected, and the reverse.
        try {
            String hostname = InetAddress.getLocalHost().getHostName();
            InetAddress all_IPs[] = InetAddress.getAllByName(hostname);
            if (all_IPs != null && all_IPs.length > 0) {
                for (int i = 0; i < all_IPs.length; i++) {
                    if (Trace.isDebugEnabled())
                        Trace.debug("localhost IP[" + (i + 1) + "]=" + all_IPs[i].getHostAddress());
                    allLocalInetAddress.add(all_IPs[i]);
                }
            }
        } catch (Exception e) {
            if (Trace.isWarnEnabled())
                Trace.warn("Error looking up local host configuration", e);
        }

        try {
            Enumeration< ? > ifs = NetworkInterface.getNetworkInterfaces();
            if (ifs != null) {
                while (ifs.hasMoreElements()) {
                    NetworkInterface nif = (NetworkInterface) ifs.nextElement();
                    Enumeration< ? > addresses = nif.getInetAddresses();
                    if (addresses != null) {
                        while (addresses.hasMoreElements()) {
                            InetAddress inetAddress = (InetAddress) addresses.nextElement();
                            if (Trace.isDebugEnabled())
                                Trace.debug("Network Interface[" + nif.getName() + "] IP=" + inetAddress.getHostAddress());
                            allLocalInetAddress.add(inetAddress);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (Trace.isWarnEnabled())
                Trace.warn("Error looking up network interface", e);
        }
        return allLocalInetAddress;
    }

    public static synchronized String getLocalIP(String referenceIP) {
        if (Trace.isDebugEnabled())
            Trace.debug("getLocalIP with referenceIP=" + referenceIP);
        Set<InetAddress> allLocalInetAddress = getAllLocalInetAddress();
        int matchLen = 0;
        String localIP = null;
        Iterator<InetAddress> it = allLocalInetAddress.iterator();
        while (it.hasNext()) {
            InetAddress inetAddress = it.next();
            if (inetAddress.isLoopbackAddress() || inetAddress.isAnyLocalAddress()) {
                continue;
            }
            String ip = inetAddress.getHostAddress();
            if (localIP == null) {
                localIP = ip;
                matchLen = matchLength(referenceIP, ip);
            } else {
                int l = matchLength(referenceIP, ip);
                if (l > matchLen) {
                    matchLen = l;
                    localIP = ip;
                }
            }
        }
        return localIP;
    }

    private static int matchLength(String referenceIP, String ip) {
        if (referenceIP == null || referenceIP.length() == 0)
            return 0;

        int len = 0;
        while (len < referenceIP.length() && len < ip.length() && referenceIP.charAt(len) == ip.charAt(len))
            len++;

        return len;
    }

}
