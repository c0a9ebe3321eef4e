/*
 * Starts the administration service: creates an RMI registry on port 5858, builds the remote API
 * object, reads the listen address from the admin properties file and binds the object under the
 * name ProxyAPI. The registry has to exist before the rebind, and constructing the API object also
 * starts its heartbeat listener.
 */
package ooo0o;

import _00ooo.ServiceParameters;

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
            // If the registry cannot be created, the exception reaches the outer catch and start
            // returns false.
            LocateRegistry.createRegistry(5858);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Created rmi registry, and it listening on " + 5858+"...");
                LOG.debug("Constructing server implementations...");
            }
            ProxyAPIImpl server = new ProxyAPIImpl();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Binding server to registry...");
            }
            ServiceParameters config = new ServiceParameters();
            String custFile = _0o0ooo.ConfigFiles.path("admin.properties");
            String listenAddr = "127.0.0.1";
            Properties custProperties = ServiceParameters.loadFile(custFile);
            // A null result is not fatal: an empty property set makes each getParameter below fall
            // back to its default, such as 127.0.0.1.
            if (custProperties == null) {
                LOG.error("Cann't load \"" + custFile + "\". Use default setting.");
                custProperties = new Properties();
            }
            try {
                config.configure(custProperties, "proxyadmin");
            } catch (Exception ex) {
                LOG.error(ex, ex);
            }
            listenAddr = config.getParameter("listenAddr", listenAddr );
            String productName = config.getParameter("productName", "A-Proxy");
            String version = config.getParameter("version", "unknown version");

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
        // Status 1 signals a failed start to the calling process.
        if (!start()) {
            System.exit(1);
        }
    }
}
