/*
 * Keeps a static registry of proxy services configured in one properties file read through
 * PropertiesCache. load fills the shared properties, the auto-start list, the list of known
 * service names and a per-alias attribute table. The static initializer runs load once, and start
 * reloads from disk whenever needReload is set, which save and stop do. start turns a name, with
 * or without an (n) instance index, into configured instances, fills each instance's missing keys
 * from its template keys, creates the matching server class through createAndStart and records
 * running servers in runningServers. stop removes and stops matching servers, and getStatusTable
 * reports known and running services with a state of 0 or 1.
 */
package ooo00;

import _0000.LogFactory;

import _000oo.TcpForwardProxy;
import _000oo.DnsProxy;
import _000oo.TransparentUdpProxy;
import _000oo.SocksProxy;
import _000oo.FtpProxy;
import _000oo.Pop3Proxy;

import _00o00.SshProxy;

import _00ooo.ProxyServer;
import _00ooo.ServiceParameters;

import _0o0ooo.ConfigFiles;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import o0o00.PropertiesCache;

import org.apache.log4j.Logger;

public class ProxyManager {

    private static Logger log = LogFactory.getLogger("com.elviro.aproxy.ProxyManager");
    /**
     * Shared by every method and replaced on each load; edits made through the setters stay in
     * memory until save writes them.
     */
    private static Properties properties = null;
    /**
     * 配置文件中出现过的服务名.
     */
    private static java.util.List<String> knownServerNames = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Maps each alias, the key part before the first dot, to a table of its attributes; each load
     * rebuilds it.
     */
    private static Hashtable serverInfo = null;

    /**
     * 存储正在运行的服务.
     */
    private static java.util.List<ProxyServer> runningServers = Collections.synchronizedList(new ArrayList<ProxyServer>());
    /**
     * Used both as the PropertiesCache key and, by the admin side, to locate the file on disk.
     */
    public static String configFile = "proxy.properties";
    /**
     * findFreeInstance and start scan instance indexes 0 to 49.
     */
    private static int maxInstances = 50;
    /**
     * Starts true, so the first start call reloads the file even though the static initializer has
     * already loaded it.
     */
    private static boolean needReload = true;

    private static List<String> autoStartServices;

    static {
        reload();
    }

    public static void reload() {
        load(false);
    }

    public static void setNeedReload(boolean v) {
        needReload = v;
    }

    public static void load(boolean isNeedReload) {

        try {
            // Only a reload re-reads the file; otherwise the cached copy is used. If any step
            // throws, the error is logged and the fields set before the failure keep their new
            // values.
            if (isNeedReload) {
                PropertiesCache.reload(configFile);
            }
            properties = (PropertiesCache.get(configFile)).getProperties();

            autoStartServices = ConfigFiles.splitList(properties.getProperty("main.autoStartServices"));
            if (autoStartServices == null) {
                autoStartServices = new ArrayList<String>();
            }
            collectServerNames();
            serverInfo = buildServerTable();
        } catch (Exception ex) {
            log.error(ex, ex);
        }

    }

    public static boolean isAutoStart(String serviceName) {
        // The lookup is an exact, case-sensitive list match.
        return autoStartServices.contains(serviceName);
    }

    public static void addAutoStart(String serviceName) {
        if (isAutoStart(serviceName)) return;
        // The property is rebuilt from the whole list with a semicolon after each name: a list of
        // a and b becomes a;b;.
        autoStartServices.add(serviceName);
        String t = "";
        for (Iterator i = autoStartServices.iterator(); i.hasNext(); ) {
            t += i.next() + ";";
        }
        properties.setProperty("main.autoStartServices", t);
    }

    public static void removeAutoStart(String serviceName) {
        if (!isAutoStart(serviceName)) return;
        autoStartServices.remove(serviceName);
        String t = "";
        for (Iterator i = autoStartServices.iterator(); i.hasNext(); ) {
            t += i.next() + ";";
        }
        properties.setProperty("main.autoStartServices", t);
    }

    /**
     * Returns the first index whose proxyType(i) section has no serverName: with http_proxy(0) and
     * http_proxy(1) configured, http_proxy gives 2. A configure failure is logged and that index
     * is still tested; when all 50 are taken it throws.
     */
    public static int findFreeInstance(String proxyType) throws Exception {
        ServiceParameters config = new ServiceParameters();
        for (int i = 0; i < maxInstances; i++) {
            try {
                config.configure(properties, proxyType + "(" + i + ")");
            } catch (Exception ex) {
                log.error(ex, ex);
            }
            if (config.getParameter("serverName", null) == null) {
                return i;
            }
        }
        throw new Exception("The max number of proxy instance is reached.");
    }

    /**
     * A name without ( sets the key directly. For an instance such as ftp_proxy(2), a value equal
     * to the template key ftp_proxy.key removes the instance override so the instance falls back
     * to the template; any other value is stored on the instance.
     */
    public static void setServerProperty(String s, String key, String v) {
        if (s.indexOf("(") < 0) {
            properties.setProperty(s + "." + key, v);
            return;
        }
        StringBuffer sb = new StringBuffer();
        parseIndex(s, sb);
        String f = sb.toString();
        String t = properties.getProperty(f + "." + key);
        if (t != null && t.equals(v)) {
            properties.remove(s + "." + key);
        } else {
            properties.setProperty(s + "." + key, v);
        }
    }

    public static void removeServerProperty(String s, String key) {
        properties.remove(s + "." + key);
    }

    /**
     * Needs ( after the first character and ) at least two places later. ftp_proxy(3) returns 3
     * and appends ftp_proxy to sb, while (3) or x() return -1 and leave sb unchanged. Non-digits
     * between the parentheses throw NumberFormatException.
     */
    private static int parseIndex(String s, StringBuffer sb) {
        int b = s.indexOf("(");
        int e = s.indexOf(")");
        int i = -1;
        if (e > 0 && b > 0 && e > b + 1) {
            i = Integer.parseInt(s.substring(b + 1, e));
            sb.append(s.substring(0, b));
        }
        return i;
    }

    public static void deleteServer(String instanceName) {
        // Names without ( are templates and are never deleted here.
        if (instanceName.indexOf("(") < 0) {
            log.warn("You can't delete template configuration.");
            return;
        }
        // Keys are copied to an array first so that removing entries does not disturb the
        // iteration. Matching is by prefix including the closing parenthesis, so x(1) removes
        // x(1).port but not x(10).port.
        Object[] keys = properties.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            String key = (String) keys[i];
            if (key.startsWith(instanceName)) {
                properties.remove(keys[i]);
            }
        }
    }

    public static void save() {
        // Marks the in-memory state stale so the next start re-reads the saved file.
        needReload = true;
        (PropertiesCache.get(configFile)).save();
    }

    /**
     * Picks the server class from the first matching lower-cased prefix, in the order written, so
     * any name starting with socks or ssh lands in those branches. Names starting with smtp, news,
     * irc or tcp_forward all use TcpForwardProxy, and all starts the auto-start services and
     * returns null. An unknown name, or an exception from configure or start, is logged as fatal;
     * the method then returns null for an unknown name and the partly set up server otherwise.
     */
    private static ProxyServer createAndStart(String serviceName, Properties props) {
        ProxyServer s = null;
        try {
            if (log.isDebugEnabled()) {
                log.debug("Ready to start service:" + serviceName.replace('_', ' '));
            }
            if (serviceName.toLowerCase().startsWith("http_proxy")) {
                s = new _000oo.HttpProxy();
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("ftp_proxy")) {
                s = new FtpProxy();
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("telnet_proxy")) {
                s = new _000oo.TelnetProxy();
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("pop3_proxy")) {
                s = new Pop3Proxy();
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("smtp_proxy")) {
                s = new TcpForwardProxy();
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("rtsp_proxy")) {
                s = new _000oo.RtspProxy();
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("dns_proxy")) {
                s = new DnsProxy();
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("news_proxy")) {
                s = new TcpForwardProxy();
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("irc_proxy")) {
                s = new TcpForwardProxy();
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("socks")) {
                s = new SocksProxy();
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("tcp_forward_proxy")) {
                s = new TcpForwardProxy();
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("transparent_udp_proxy")) {
                s = new TransparentUdpProxy();
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("ssh")) {
                s = new SshProxy(serviceName);
                s.configure(props, serviceName);
                s.start();
                return s;
            }
            if (serviceName.toLowerCase().startsWith("all")) {
                startAutoServices();
                return null;
            }
            log.error("The server(" + serviceName + ") is not availiable");
            throw new Exception("The server(" + serviceName + ") is not availiable");
        } catch (Exception ex) {
            log.fatal(ex, ex);
        }
        return s;
    }

    public static ProxyServer start(String s) {
        return start(s, null);
    }

    /**
     * A missing instance key falls back to its template: http_proxy(2).port is retried as
     * http_proxy.port, built from the text before ( and from the first dot on. A null props uses
     * the shared properties, and values come back trimmed.
     */
    public static String getProperty(Properties props, String key) {
        if (props == null) {
            props = getProperties();
        }
        String value = (String) props.get(key);
        if (value == null && key.indexOf("(") >= 0 && key.indexOf(".") >= 0) {
            String aliasKey = key.substring(0, key.indexOf("("));
            String aliasPostFix = key.substring(key.indexOf("."), key.length());
            value = (String) props.get(aliasKey + aliasPostFix);
        }
        if (value == null) {
            return null;
        }
        return value.trim();
    }

    /**
     * Matches case-insensitively and returns the first entry, even one whose server is no longer
     * running.
     */
    public static ProxyServer getServer(String serviceName) {
        for (ProxyServer server : runningServers) {
            if (server.getServiceName().equalsIgnoreCase(serviceName)) {
                return server;
            }
        }
        return null;
    }

    public static boolean isServerStarted(String serviceName) {
        for (ProxyServer server : runningServers) {
            if (server.getServiceName().equalsIgnoreCase(serviceName)) {
                return server.isRunning();
            }
        }
        return false;
    }

    public static ProxyServer start(String s, Properties props) {
        boolean hasRunningInstance = false;
        // Reloads from the file after save or stop set the flag, before the properties default
        // below is taken.
        if (needReload) {
            load(needReload);
            needReload = false;
        }
        if (props == null) {
            props = properties;
        }
        // A running entry with the same name is returned as is. A dead one is removed, and the
        // loop ends right away because the list it iterates has just changed.
        for (ProxyServer server : runningServers) {
            if (server.getServiceName().equalsIgnoreCase(s)) {
                if (!server.isRunning()) {
                    runningServers.remove(server);
                } else {
                    return server;
                }
                break;
            }
        }
        String serviceName = s;
        StringBuffer sb = new StringBuffer();
        int startIndex = 0;
        // ftp_proxy(2) becomes base name ftp_proxy and index 2; a plain ftp_proxy keeps i at -1
        // and scans every index from 0.
        int i = parseIndex(s, sb);
        String frontName = sb.toString();
        if (i >= 0) {
            serviceName = frontName;
            startIndex = i;
        }
        for (int idx = startIndex; idx < maxInstances; idx++) {
            ServiceParameters configParam = new ServiceParameters();
            try {
                configParam.configure(props, serviceName + "(" + idx + ")");
            } catch (Exception ex) {
                log.error(ex, ex);
            }
            // An index counts as configured when its section has a serverName.
            if (configParam.getParameter("serverName", null) != null) {
                hasRunningInstance = true;
                Properties instanceProps = (Properties) props.clone();
                // Each template key such as ftp_proxy.port, without parentheses, is copied to
                // ftp_proxy(idx).port in the clone unless the instance sets that attribute itself,
                // so the shared properties are left untouched.
                for (Enumeration em = props.keys(); em.hasMoreElements(); ) {
                    String key = (String) em.nextElement();
                    if (!key.startsWith(serviceName)
                            || key.indexOf("(") >= 0 || key.indexOf(")") >= 0) {
                        continue;
                    }
                    String attr = key.substring(key.indexOf(".") + 1);
                    if (configParam.getParameter(attr, null)
                            == null) {
                        instanceProps.setProperty(serviceName + "(" + idx + ")" + "." + attr, props.getProperty(key));
                    }
                }
                // With an explicit index only that instance is tried, since both branches here
                // return; a plain name instead starts every configured instance through a
                // recursive call and keeps scanning.
                if (i >= 0) {
                    ProxyServer server = createAndStart(serviceName + "(" + idx + ")", instanceProps);
                    if (server != null && server.isRunning()) runningServers.add(server);
                    return server;
                } else {
                    start(serviceName + "(" + idx + ")", instanceProps);
                }
            } else if (i >= 0) {
                // An indexed name with no configured instance is taken off the auto-start list,
                // and the list is saved at once, so startAutoServices no longer passes
                // ftp_proxy(4) when it has no serverName.
                removeAutoStart(frontName + "(" + i + ")");
                log.warn("Remove useless auto-start proxy item:" + frontName + "(" + i + ")");
                save();
                return null;
            }
        }
        // Once any indexed instance was found, a plain name returns null even though instances
        // were started; only a name with no instances is started from its template keys under that
        // name.
        if (hasRunningInstance) {
            return null;
        }
        ProxyServer server = createAndStart(s, props);
        if (server != null && server.isRunning()) runningServers.add(server);
        return server;
    }

    /**
     * Runs startAutoServices once on a new thread after waiting interval milliseconds; the caller
     * does not wait for it.
     */
    public static void scheduleAutoStart(final long interval) {
        log.info("Check Autostart proxy service.");
        (new Thread() {
            public void run() {
                com.elviro.common.CommonUtils.sleepQuietly(interval);
                startAutoServices();
            }
        }).start();
    }

    public static boolean startAutoServices() {

        if (autoStartServices == null) {
            autoStartServices = Collections.synchronizedList(new ArrayList<String>());
        }       

        //main configuration; start() takes the instances no longer configured off the list
        List<String> services = new ArrayList<String>(autoStartServices);
        for (int i = 0; i < services.size(); i++) {
            // Each name goes through start with the shared properties; the method returns true
            // whatever the outcome.
            start("" + services.get(i), properties);
        }

        return true;
    }

    /**
     * Uses a case-sensitive prefix match, so ftp_proxy stops every ftp_proxy(n) instance, and the
     * index steps back after each removal so the next entry is not skipped. all calls stopAll only
     * when at least one server is in the list.
     */
    public static void stop(String serviceAlias) {
        // Forces the next start to reload the file.
        needReload = true;
        for (int i = 0; i < runningServers.size(); i++) {
            ProxyServer s = runningServers.get(i);
            if (serviceAlias.equalsIgnoreCase("all")) {
                stopAll();
            } else if (s.serviceName.startsWith(serviceAlias)) {
                runningServers.remove(i--);
                s.stop();
                log.info(s.getName() + " is stopped");
            }
        }
    }

    public static boolean stopAll() {
        // Calls stop for each name collected from the configuration, and each call removes
        // matching running servers by prefix.
        for (int i = 0; i < ProxyManager.knownServerNames.size(); i++) {
            stop("" + ProxyManager.knownServerNames.get(i));
        }        
        return true;
    }

    public static Properties getProperties() {
        return properties;
    }

    /**
     * For each key with a dot after its first character, the alias before the dot gets every key
     * starting with it, named by the text after that same offset: ftp_proxy(1).port gives alias
     * ftp_proxy(1) and attribute port. Because the offset comes from the outer key, the template
     * alias ftp_proxy also picks up ftp_proxy(1).port as 1).port. An alias is rebuilt once for
     * each of its keys, with the same result each time.
     */
    private static Hashtable buildServerTable() {
        Hashtable serverInfo = new Hashtable();
        Enumeration keys = properties.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            int dotIndex = key.indexOf(".");
            if (dotIndex <= 0) {
                continue;
            }
            Hashtable attributes = new Hashtable();
            String serviceAlias = key.substring(0, dotIndex);
            Enumeration keys2 = properties.keys();
            while (keys2.hasMoreElements()) {
                String key2 = (String) keys2.nextElement();
                if (key2.startsWith(serviceAlias)) {
                    attributes.put(key2.substring(dotIndex + 1),
                                   properties.getProperty(key2));
                }
            }
            serverInfo.put(serviceAlias, attributes);
        }
        return serverInfo;
    }

    /**
     * Adds the part before the first dot of each key, skipping main and names already present;
     * names are never removed, so the list grows across reloads.
     */
    public static List<String> collectServerNames() {
        Enumeration keys = properties.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            int dotIndex = key.indexOf(".");
            if (dotIndex <= 0) {
                continue;
            }
            String serviceName = key.substring(0, dotIndex);
            if (serviceName.equals("main")) {
                continue;
            }
            if (knownServerNames == null) {
                knownServerNames = Collections.synchronizedList(new ArrayList<String>());
            }
            if (!knownServerNames.contains(serviceName)) {
                knownServerNames.add(serviceName);
            }
        }
        return knownServerNames;
    }


    public static Hashtable getStatusTable() {

        // Builds a new table on each call. Every known name that still has attributes gets state 0
        // and its serverName attribute as display name, then each running server sets its entry to
        // 1 or adds one using its own names.
        Hashtable table = new Hashtable();

        String storeContent = "";
        String serverName = "";
        Hashtable ht = null;
        String status = "stopped";
        for (int i = 0; i < knownServerNames.size(); i++) {
            serverName = ("" + knownServerNames.get(i)).trim();
            status = "stopped";

            ht = (Hashtable) serverInfo.get(serverName);
            if (ht == null) continue; // deleted since it was seen
            table.put(serverName, new _00o0oo._0ooo_2(serverName, (String) ht.get("serverName"), 0));
        }

        for (ProxyServer server : runningServers) {
            _00o0oo._0ooo_2 item = (_00o0oo._0ooo_2) table.get(server.getServiceName());
            if (item == null) {
                 item  = new _00o0oo._0ooo_2(server.getServiceName(), server.getName(), 1);
                 table.put(server.getServiceName(), item);
            }
            else {
                item.setState(1); //started
            }
        }
        return table;

    }



}
