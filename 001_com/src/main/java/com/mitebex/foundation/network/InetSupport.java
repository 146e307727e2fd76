package com.mitebex.foundation.network;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * Network address helpers.
 */
public final class InetSupport {

    private InetSupport() {
    }

    /**
     * Returns the IP address by which this host is reached: the given address, unless it is a loopback address,
     * in which case the first non-loopback IPv4 address of an active interface (or the given address if none).
     */
    public static String getLocalHostIP(String hostAddress) {
        try {
            if (hostAddress != null && !InetAddress.getByName(hostAddress).isLoopbackAddress()) {
                return hostAddress;
            }
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface nic = interfaces.nextElement();
                if (!nic.isUp() || nic.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = nic.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (UnknownHostException | SocketException e) {
            // fall back to the given address
        }
        return hostAddress;
    }
}
