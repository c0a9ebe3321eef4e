/*
 * Calls a public method on a class chosen by name at run time, reusing one instance of that class
 * per class name. The method is found by an exact match on the arguments' runtime classes, the
 * instance comes from a synchronized cache, and each failure along the way becomes a
 * ProxyException. The id argument plays no part in choosing the class, method or instance.
 */
package ooo0o;

import com.elviro.common.Invoker;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class BaseInvoker implements Invoker {

  	/*
    classname-> full name of the class to call
    methodname-> method name to call on it
    id-> session id of the caller
  */
  	public Hashtable instances = new Hashtable();
  	public Object invoke(String classString, String methodString, Object[] objs,long id) throws ProxyException {
    	Class c = null;
    	Method m = null;
    	String classFullStr = classString;
   		Object ret = null;
   		try {
      		c = Class.forName(classFullStr);
    	} catch (Exception ex) {
      		throw new ProxyException("BaseProxy.invoke():no this class");
    	}

    	// Each element of objs must be non-null, and lookup uses each argument's exact class, so
    	// an Integer argument matches m(Integer) but not m(int) or m(Number).
    	int paramSize = objs.length;
    	Class[] paramClass = new Class[paramSize];
    	for (int i = 0; i < paramSize; i++) {
      		paramClass[i] = objs[i].getClass();
    	}

    	boolean isVoid = false;
    	try{
      		m = c.getMethod(methodString,paramClass);
      		Class returnClass = m.getReturnType();
      		if(returnClass.getName().equals("void") ||
         			returnClass.getName().equals("Void")){
        		isVoid = true;
      		}
      	}catch(Exception ex){
      		throw new ProxyException("BaseProxy.invoke():method can not be found "
              				+ex.getMessage());
      	}
    	Object ins = getInstance(c,classString);
    	try{
      		ret = m.invoke(ins, objs);
    	}catch(Exception ex){
      		throw new ProxyException("BaseProxy.invoke():invoke method error."+ex.getMessage());
    	}

    	if(isVoid){
      		return null;
    	}
    	return ret;
  	}


  	/**
  	 * Synchronized so two threads asking for the same class name at once share one instance; the
  	 * class needs a public no-argument constructor.
  	 */
  	private synchronized Object getInstance(Class c,String name)throws ProxyException{
      	Object ret = null;
  		if(instances.containsKey(name)){
        	ret = instances.get(name);
    	}else{
      		try{
       			ret = c.newInstance();
      	}catch(Exception ex){
        	throw new ProxyException("BaseProxy.newInstance():create instance error");
      	}
      	instances.put(name,ret);
    	}
    	return ret;
  	}

  	private boolean isSerializable(Class returnClass){
    	if(returnClass.getName().equals("void") ||
       		returnClass.getName().equals("Void")){
      		return true;
    	}
    	try{
      		Class[] aci = returnClass.getInterfaces();
      		for(int i =0;i<aci.length;i++){
        		if(aci[i].getName().trim().equals("java.io.Serializable")){
          			return true;
        		}
      		}
    	}catch(Exception ex){
      		return false;
    	}
    	return false;
 	 }
}
