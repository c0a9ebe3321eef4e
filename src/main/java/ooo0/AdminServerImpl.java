package ooo0;

import _0000.LogFactory;

import _00ooo.oooo_2;

import _0ooo._0o00_2;
import _0ooo.oo0o_2;

import com.elviro.common.ProxyAdmin;
import com.elviro.common.CommonConstants;

import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import ooo00.ProxyManager;

import ooo0o.ProxyMarkerB;

import org.apache.log4j.Logger;

public class AdminServerImpl implements
        ProxyAdmin,
        ProxyMarkerB,
        CommonConstants
{

    private static CommandWriter cw = new CommandWriter();
    private static oooo_2 configStore = new oooo_2();
    private static Logger log = LogFactory.getLogger("com.elviro.server.admin.AdminServer");
    private _0o00_2 handler = null;

    public AdminServerImpl() {

    };

    private byte sendCommand(String commandContent)
    {
        if ( handler == null) {
            handler = new oo0o_2();

        }

        return handler._0Oo0(commandContent);
    }

    /***********************Switcher Functions********************************/

    public byte o0O0( Vector serverNames )
    {

        if(log.isDebugEnabled()) log.debug("call start");

        String cmd = "start";
        String cmdHeader = cw.buildCommand(cmd,serverNames);
        return sendCommand( cmdHeader );

    }

    public byte O00o(Vector serverNames)
    {
        if(log.isDebugEnabled()) log.debug("call stop");
        String cmd = "stop";
        String cmdHeader = cw.buildCommand(cmd,serverNames);
        return sendCommand( cmdHeader );
    }

    /***********************Config Functions********************************/
    public Object _0OOo() {

        if ( configStore._00OO( _0o0ooo.ConfigFiles.path(ProxyManager.configFile) ) ) {
            return configStore.O0Oo();
        }
        else {
           return new Properties();
        }

    }

    public byte _0ooo_5(Properties newProp) {

        Properties p = null;
        if (newProp instanceof Properties ) {
            p = (Properties)newProp;
        }
        else {
            return (byte)-1;
        }

        try {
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

        Hashtable h = null;
        h = ProxyManager.getStatusTable();
        // the services run in ProxyKit, which writes their state to the status file
        Hashtable states = StatusFileReader.readStatus(_0ooo.oooo_2.STATUS_FILE);
        if (states != null && h != null) {
            for (Object name : states.keySet()) {
                _00o0oo._0ooo_2 item = (_00o0oo._0ooo_2) h.get(name);
                if (item == null) {
                    item = new _00o0oo._0ooo_2((String) name, (String) name, 0);
                    h.put(name, item);
                }
                item._0o0O(Boolean.TRUE.equals(states.get(name)) ? 1 : 0);
            }
        }
        if ( h == null) {
            return Byte.valueOf((byte)-1);
        }
        else {
            return h;
        }
    }

    /***********************Authority Functions********************************/

    public byte _0ooo_4(String username, String password) {
       throw new java.lang.UnsupportedOperationException("Method login() not yet implemented.");
    }

}
