/*
 * Exposes the proxy administration calls. Start and stop requests turn a list of server names into
 * a command string and pass it to a command handler. Configuration calls read and rewrite the
 * proxy properties file. The status call merges ProxyManager's in-memory table with the states
 * read back from the status file. The writer, the configuration store and the logger are static
 * and shared by every instance, while each instance creates its own handler on its first command.
 */
package ooo0;

import _0000.LogFactory;

import _00ooo.ServiceParameters;

import _0ooo.CommandHandler;
import _0ooo.FileCommandHandler;

import com.elviro.common.ProxyAdmin;
import com.elviro.common.CommonConstants;

import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import ooo00.ProxyManager;

import ooo0o.Stateless;

import org.apache.log4j.Logger;

public class AdminServerImpl implements
        ProxyAdmin,
        Stateless,
        CommonConstants
{

    private static CommandWriter cw = new CommandWriter();
    private static ServiceParameters configStore = new ServiceParameters();
    private static Logger log = LogFactory.getLogger("com.elviro.server.admin.AdminServer");
    /**
     * Stays null until sendCommand runs, so an instance that only reads configuration or status
     * never creates a handler.
     */
    private CommandHandler handler = null;

    public AdminServerImpl() {

    };

    /**
     * Returns whatever byte the handler reports for the command; the handler is created here on
     * first use and reused for later commands of this instance.
     */
    private byte sendCommand(String commandContent)
    {
        if ( handler == null) {
            handler = new FileCommandHandler();

        }

        return handler.handle(commandContent);
    }

    /***********************Switcher Functions********************************/

    public byte o0O0( Vector serverNames )
    {

        if(log.isDebugEnabled()) log.debug("call start");

        // Builds the command from the word start and the given names, and returns the handler's
        // byte unchanged.
        String cmd = "start";
        String cmdHeader = cw.buildCommand(cmd,serverNames);
        return sendCommand( cmdHeader );

    }

    public byte O00o(Vector serverNames)
    {
        if(log.isDebugEnabled()) log.debug("call stop");
        // Takes the same path as the start call, with the word stop.
        String cmd = "stop";
        String cmdHeader = cw.buildCommand(cmd,serverNames);
        return sendCommand( cmdHeader );
    }

    /***********************Config Functions********************************/
    public Object _0OOo() {

        // configStore is static, so every instance reads into the same store; when load reports
        // failure the caller still gets a Properties object, just an empty one.
        if ( configStore.load( _0o0ooo.ConfigFiles.path(ProxyManager.configFile) ) ) {
            return configStore.getProperties();
        }
        else {
           return new Properties();
        }

    }

    public byte _0ooo_5(Properties newProp) {

        Properties p = null;
        // A null argument fails the instanceof test and is rejected with -1 before any file is
        // touched.
        if (newProp instanceof Properties ) {
            p = newProp;
        }
        else {
            return (byte)-1;
        }

        try {
             // Opening the stream truncates the file, so the whole property set written below
             // replaces the previous content.
             FileOutputStream out = new FileOutputStream( _0o0ooo.ConfigFiles.path(ProxyManager.configFile));
             try {
                 p.store(out, "Config file.Stored by AdminServer");
                 out.flush();
             } finally {
                 out.close();
             }
             if(log.isDebugEnabled()) log.debug("Save properties successfully");
             return 0;
        } catch (Exception ex) {
             log.error(ex);
             return -1;
        }




    }

    /***********************Monitor Functions ********************************/

    public Object _0ooo_6(Integer type ) {

        Hashtable table = null;
        // getStatusTable builds a new table on each call, so entries added or changed below do not
        // alter ProxyManager's own state.
        table = ProxyManager.getStatusTable();
        // the services run in ProxyKit, which writes their state to the status file
        Hashtable states = StatusFileReader.readStatus(_0ooo.CommandListener.STATUS_FILE);
        // When the status file is stale, missing or has no valid lines, states is null and the
        // table is returned as ProxyManager built it.
        if (states != null && table != null) {
            for (Object name : states.keySet()) {
                _00o0oo._0ooo_2 item = (_00o0oo._0ooo_2) table.get(name);
                // A name known only from the status file gets an entry that uses the name for both
                // name fields.
                if (item == null) {
                    item = new _00o0oo._0ooo_2((String) name, (String) name, 0);
                    table.put(name, item);
                }
                // Any value other than Boolean.TRUE, including null, maps to state 0.
                item.setState(Boolean.TRUE.equals(states.get(name)) ? 1 : 0);
            }
        }
        // A null table is reported as the Byte -1 instead of a table, so callers must check the
        // returned type.
        if ( table == null) {
            return Byte.valueOf((byte)-1);
        }
        else {
            return table;
        }
    }

    /***********************Authority Functions********************************/

    public byte _0ooo_4(String username, String password) {
       throw new java.lang.UnsupportedOperationException("Method login() not yet implemented.");
    }

}
