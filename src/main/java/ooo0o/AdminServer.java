package ooo0o;

import _00ooo.oooo_2;

import com.elviro.common.CommonConstants;

import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;

/**
 * 代理管理服务器，提供基于Rmi方式的访问
 */
public class AdminServer implements CommonConstants {

    public AdminServer() {}

    public static boolean start() {//启动服务
        try {

            if (LOG.isDebugEnabled()) {
                LOG.debug("Creating rmi registry...");
            }
            LocateRegistry.createRegistry(5858);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Created rmi registry, and it listening on " + 5858+"...");
                LOG.debug("Constructing server implementations...");
            }
            ProxyAPIImpl server = new ProxyAPIImpl();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Binding server to registry...");
            }
            oooo_2 config = new oooo_2();
            String custFile = _0o0ooo.ConfigFiles.path("admin.properties");
            String listenAddr = "127.0.0.1";
            Properties custProperties = oooo_2.o0OO(custFile);
            if (custProperties == null) {
                LOG.error("Cann't load \"" + custFile + "\". Use default setting.");
                custProperties = new Properties();
            }
            try {
                config._000o_7(custProperties, "proxyadmin");
            } catch (Exception ex) {
                LOG.error(ex, ex);
            }
            listenAddr = config.oOo0("listenAddr", listenAddr );
            String productName = config.oOo0("productName", "A-Proxy");
            String version = config.oOo0("version", "unknown version");

            Naming.rebind("rmi://"+listenAddr+":" + 5858+"/" + "ProxyAPI", server);
            LOG.info("Administration Engine started successfully.");

            return true;
        }
        catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
            return false;
        }
    }

    public static void main(String[] args) {
        if (!start()) {
            System.exit(1);
        }
    }
}
