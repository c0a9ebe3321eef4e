/*
 * Starts the proxy process. main creates one instance and calls start, which runs run on a new
 * thread. run loads the configuration through ProxyManager, starts the auto-start services and
 * builds a status table. start then waits two seconds and starts a CommandListener on a second
 * thread.
 */
package ooo00;

import _0000.LogFactory;

import _0ooo.CommandListener;

import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ProxyKit implements Runnable {
    private static Properties props = null;
    private static Logger log = LogFactory.getLogger("com.elviro.aproxy.ProxyKit");

    public static boolean enabled = true;
    public static String version = "";
    public static String description = "";
    private static String hostName = null;
    private static Vector proxyList = null;
    protected static int proxyCount = 0;
    private static Properties settings = null;
    public static Vector exposedList = null;
    private static Vector pending = null;
    private static Vector active = null;
    public static boolean verbose = false;
    private static int retryCount = 0;
    private static int timeoutSeconds = 0;

    public CommandListener listener = null;

    private Thread thread;


    private static final int DEFAULT_COUNT = 20;

    public ProxyKit() {

    }

    public static void init() {

    }

    public static void main(String[] args) {

        ProxyKit manager = new ProxyKit();

        manager.start();
    }

    public static void registerShutdownHook()
            throws Exception {
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {

            }
        });
    }

    public boolean initManager() {


        // Calling a static method of ProxyManager first runs its static initializer, which loads
        // the configuration; the returned properties are not kept here.
        ProxyManager.getProperties();
        return true;
    }

    public void run()
    {
        initManager();


        ProxyManager.startAutoServices();

        try{
            ProxyManager.getStatusTable();
        }catch(Exception e) {
            e.printStackTrace();
        }



    }

    public void start() {
        // The worker thread is created only once per instance, but each call to start still starts
        // a new listener.
        if(thread == null) {
            thread = new Thread(this);
            thread.start();
        }

        // The listener starts after a fixed 2000 ms pause, whether or not run has finished; an
        // interrupted sleep is ignored.
        try{ Thread.sleep(2000); }catch(Exception e){}
        listener = new CommandListener();
        new Thread(listener).start();

    }


}
