/*
 * Serves remote clients over RMI: it hands out session ids, runs named methods of server-side
 * classes for them, and closes sessions that stop sending heartbeats. Ids come from one counter
 * and stay valid while between 0 and that counter; calls to classes marked Stateful go to a
 * per-session invoker, those marked Stateless to one shared invoker. The callback, invoker and
 * session tables are static, and the methods that change them are synchronized on this object. The
 * heartbeat listener started by the constructor feeds heartbeat, and releaseIdle closes sessions
 * that received none since its previous run.
 */
package ooo0o;

import com.elviro.common.Invoker;
import com.elviro.common._00ooo_2;
import com.elviro.common._0oo00_2;
import com.elviro.common.CommonConstants;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 客户端与服务器交互封装实现
 */
public class ProxyAPIImpl extends UnicastRemoteObject implements _00ooo_2 , CommonConstants, Invoker{
    private transient boolean debug = false;

    private transient static Logger log =_0000.LogFactory.getLogger("com.elviro.server.proxy.ProxyAPIImpl");
    private static long nextId = 0;

  private static Hashtable callbacks = new Hashtable();
  private static Hashtable statefulInvokers= new Hashtable();
  private static StatelessInvoker statelessInvoker = new StatelessInvoker();

  /**
   * Heartbeat records, kept only for sessions that have made a Stateful call, keyed by the id as a
   * string.
   */
  public static Hashtable sessions = new Hashtable();

  public ProxyAPIImpl() throws RemoteException {
    super();
    HeartbeatListener hbl = new HeartbeatListener(this);
    hbl.start();
  }


    public synchronized long _0ooo_4(_0oo00_2 client) throws RemoteException {
      // The counter wraps to 0 at Long.MAX_VALUE; after that, older ids at or above the new
      // counter fail isValidId.
      if(nextId >= Long.MAX_VALUE){
        nextId = 0;
      }
      long c = nextId++;
      // Ids are stored as decimal strings, so each lookup in these tables must use the same id+""
      // form.
      callbacks.put(c+"", client);
      if (log.isDebugEnabled()) {
        log.debug("register from client:"+nextId);
      }
      return c;
    }

  public synchronized long oOoo()  throws RemoteException {
    if(nextId >= Long.MAX_VALUE){
      nextId = 0;
    }
    long c = nextId++;
    return c;
  }

  /**
   * Ends a session: destroys its stateful invoker if it has one, then drops its callback and
   * heartbeat record; an in-range id that was never used passes without error.
   */
  public synchronized void _0OOO_2(long id) throws RemoteException {
    if(isValidId(id) == false){
      throw new RemoteException("ID is invalid");
    }
    if(statefulInvokers.containsKey(""+id)){
      StatefulInvoker tmpInv =(StatefulInvoker) statefulInvokers.get(""+id);
      tmpInv.destroy();
      statefulInvokers.remove(""+id);
    }
    if(callbacks.containsKey(id+"")){
      callbacks.remove(id+"");
    }
    sessions.remove(id+"");
    if (log.isDebugEnabled()) {
      log.debug("Destroyed "+id);
    }

  }

  public Object _0ooo_5(String className, String methodName, Object[] args, String address, long id)
          throws java.rmi.RemoteException {
    if (log.isDebugEnabled() &&debug) {
      log.debug("call invoke(server)!");
    }
    if (className == null) {
      throw new RemoteException("className is null");
    }
    if (methodName == null) {
      throw new RemoteException("methodName is null");
    }
    className = className.trim();
    if(isValidId(id) == false){
      throw new RemoteException("ID is invalid");
    }
    // isAllowed returns true for every address, so all calls run in this server.
    if (isAllowed(address)) {
      try {
        return invokeLocal(className, methodName, args,id);
      }
      catch (ProxyException ex) {
        throw new RemoteException(ex.getMessage());
      }
    } else {
      try {
        return invokeRemote(className, methodName, args, address, id);
      }
      catch (ProxyException ex) {
        throw new RemoteException(ex.getMessage());
      }
    }

  }
  public Object _0OOO(String className, String methodName,
                       Object[] args, long sessionId) throws RemoteException {
    try{
      return _0ooo_5(className,methodName, args,null,sessionId);
    }catch(RemoteException ex){
      throw ex;
    }
  }

  /**
   * Created on a session's first Stateful call, together with a Session record starting at zero
   * heartbeats, so only such sessions are watched by releaseIdle.
   */
  private synchronized StatefulInvoker getStateful(long id){
      StatefulInvoker ret = null;
      if(statefulInvokers.containsKey(id+"")){
        ret = (StatefulInvoker)statefulInvokers.get(id+"");
      }else{
        ret = new StatefulInvoker();
        statefulInvokers.put(id+"", ret);
        Session s = new Session();
        s.id = id;
        s.heartbeats = 0;
        sessions.put(id+"",s);
      }
      return ret;
    }
  private Object invokeLocal(String classString, String methodString,
                             Object[] objs, long id) throws ProxyException {
    if (log.isDebugEnabled() &&debug) {
      log.debug("call localInvoke(server)");
    }
    Class c = null;
    Class[] cs = null;
    String classFullStr = classString;
    String statefulFullStr = Stateful.class.getName();
    String statelessFullStr = Stateless.class.getName();
    try {
      if (log.isDebugEnabled() && debug) {
        log.debug("classFullName: /" + classFullStr + "/");
        log.debug("statefulFullStr: /" + statefulFullStr + "/");
        log.debug("statelessFullStr: /" + statelessFullStr + "/");
      }
      c = Class.forName(classFullStr);

    } catch (Exception ex) {
      throw new ProxyException("localinvoke: class not found(" + classFullStr + ")");
    }
    // getInterfaces lists only the interfaces the class itself declares, so a class that inherits
    // Stateful or Stateless from a superclass reaches the class type error below; the first
    // matching interface decides.
    cs = c.getInterfaces();
    for (int i = 0; i < cs.length; i++) {
      String ifname = cs[i].getName().trim();
      if (ifname.equals(statefulFullStr)) {
        StatefulInvoker sh = getStateful(id);
        try {
          return sh.invoke(classString, methodString, objs,id);
        }
        catch (ProxyException ex) {
          throw new ProxyException("Proxy(Instance of "+statefulFullStr+") invoke error:" + ex.getMessage());
        }
      }
      else if (ifname.equals(statelessFullStr)) {
        try {
          return statelessInvoker.invoke(classString, methodString, objs, id);
        }
        catch (ProxyException ex) {
          throw new ProxyException("Proxy(Instance of "+statelessFullStr+") invoke error:" + ex.getMessage());
        }
      }

    }
    throw new ProxyException("localinvoke:c lass type error!");
  }

    private boolean isAllowed(String caller) {
      // every caller is served locally
      return true;
    }

  private Object invokeRemote(String className, String methodName,
                              Object[] objs, String address, long id) throws ProxyException {
    String fullPath = "rmi://" + address + ":"+5858+"/ProxyAPI";

    _00ooo_2 srv = null;
    try {
      srv = (_00ooo_2) Naming.lookup(fullPath);
      long serverId = srv._0ooo_4((_0oo00_2) callbacks.get(id + ""));
      Object ret = srv._0ooo_5(className, methodName, objs, address, serverId);
      srv._0OOO_2(serverId);
      return ret;
    }
    catch (Exception ex) {
      throw new ProxyException(ex.getMessage());
    }
  }


  /**
   * Ids without a Session record, such as those that never made a Stateful call, are ignored.
   */
  public synchronized void heartbeat(long id){
    if (sessions.containsKey(id+"")) {
       Session s = (Session) sessions.get(id+"");
       s.heartbeats += 1;
    }
  }

  public synchronized void releaseIdle(){
    Enumeration enu = sessions.elements();
    while(enu.hasMoreElements())
    {
       Session s = (Session) enu.nextElement();
       // Zero heartbeats since the previous sweep closes the session; otherwise the count is
       // reset, so the next sweep needs a fresh heartbeat. Errors from closing are swallowed so
       // the sweep goes on.
       if(s.heartbeats == 0){
         try{
            _0OOO_2(s.id);
         }catch(Exception ex){
         }
       }else{
         s.heartbeats = 0;
       }
    }
  }

  private boolean isValidId(long id){
    if(id < nextId && id >= 0 ){
        return true;
    } else{
      return false;
    }
  }


}
