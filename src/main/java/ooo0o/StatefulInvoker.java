/*
 * Invoker whose destroy empties and then nulls the inherited instances collection.
 */
package ooo0o;

import java.util.Enumeration;

//用于为每个session提供invoker
public class StatefulInvoker extends BaseInvoker  {

   public void destroy(){
     Enumeration enu  = instances.elements();
     while(enu.hasMoreElements()){
       Object o = enu.nextElement();
       instances.remove(o);
     }
     // Nothing may use instances after destroy.
     instances = null;
   }
}
