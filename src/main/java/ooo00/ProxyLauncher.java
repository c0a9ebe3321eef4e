/*
 * Starts the proxy by passing the service type transparent_udp_proxy to ProxyManager.start.
 */
package ooo00;

public class ProxyLauncher {

    public ProxyLauncher() {
    }


    public static void main(String[] args) {


        int port = 0;

        String serviceType = "transparent_udp_proxy";


        ProxyManager.start(serviceType);



    }
}
