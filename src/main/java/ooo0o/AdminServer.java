package ooo0o;

import _00ooo.oooo_2;

import com.elviro.common._0ooo0_2;

import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;

/**
 * 代理管理服务器，提供基于Rmi方式的访问
 */
public class AdminServer implements _0ooo0_2 {

    public AdminServer() {}

    public static boolean start() {//启动服务
        try {

            if (o000.isDebugEnabled()) {
                o000.debug("Creating rmi registry...");
            }
            LocateRegistry.createRegistry(5858);
            if (o000.isDebugEnabled()) {
                o000.debug("Created rmi registry, and it listening on " + 5858+"...");
                o000.debug("Constructing server implementations...");
            }
            ProxyAPIImpl server = new ProxyAPIImpl();
            if (o000.isDebugEnabled()) {
                o000.debug("Binding server to registry...");
            }
            oooo_2 config = new oooo_2();
            String custFile = _0o0ooo._0o0oo_2.OOOO("admin.properties");
            String listenAddr = "127.0.0.1";
            Properties custProperties = oooo_2.o0OO(custFile);
            if (custProperties == null) {
                o000.error("Cann't load \"" + custFile + "\". Use default setting.");
                custProperties = new Properties();
            }
            try {
                config._000o_7(custProperties, "proxyadmin");
            } catch (Exception ex) {
                o000.error(ex, ex);
            }
            listenAddr = config.oOo0("listenAddr", listenAddr );
            String productName = config.oOo0("productName", "A-Proxy");
            String version = config.oOo0("version", "unknown version");

            Naming.rebind("rmi://"+listenAddr+":" + 5858+"/" + "ProxyAPI", server);
            o000.info("Administration Engine started successfully.");

            return true;
        }
        catch (Exception ex) {
            o000.error(ex.getMessage(), ex);
            return false;
        }
    }

    public static void main(String[] args) {
        if (!start()) {
            System.exit(1);
        }
    }
}
