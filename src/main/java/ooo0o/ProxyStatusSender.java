/*
 * Every 3 seconds sends a status object to the target, with http_proxy alternating false then true
 * and ftp_proxy always false. setTarget must be called before start, as the target is cast to
 * _0oo00_2; failures are printed and the loop continues.
 */
package ooo0o;

import _00o00o._0ooo_2;

import com.elviro.common._0oo00_2;

import java.util.Hashtable;

class ProxyStatusSender extends Thread {
  Object target = null;
  public ProxyStatusSender() {
  }
  public void setTarget(Object o) {
    target = o;
  }
  public void run() {
    _0ooo_2 ps = new _0ooo_2();
    Hashtable itemProps = new Hashtable();
    int i=0;
    while(true){
      try{
        System.out.println("i: "+i);
        if(i%2 !=0){
          itemProps.put("http_proxy",new Boolean(true));
        }else{
         itemProps.put("http_proxy",new Boolean(false));
        }
        itemProps.put("ftp_proxy",new Boolean(false));
        ps.setItems(itemProps);
        ((_0oo00_2)target)._0ooo_7(ps);
        Thread.sleep(3000);
      }catch(Exception ex){
        ex.printStackTrace();
      }
      i++;
    }
  }
}
