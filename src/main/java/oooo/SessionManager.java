/*
 * Builds one Hibernate SessionFactory lazily from the classpath configuration and hands out
 * sessions, kept per thread or in one static field according to sessionMode. With the mode fixed
 * at MODE_SINGLE, every caller shares one session, and getSession opens a fresh one whenever the
 * held session is missing or closed.
 */
package oooo;

import _0000.LogFactory;

import com.elviro.vpn.common.ProgramState;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.classic.Session;

public class SessionManager {
   private static Logger logger = LogFactory.getLogger(SessionManager.class);
   private static String configPath = "/hibernate.cfg.xml";
   
   private static final ThreadLocal threadSession = new ThreadLocal();
   private static final Configuration configuration = new Configuration();
   private static SessionFactory sessionFactory;
   private static Session singleSession=null;
   private static final int MODE_THREAD_LOCAL=1;
   private static final int MODE_SINGLE=2;
   private static int sessionMode=MODE_SINGLE;

   public static synchronized Session getSession() throws HibernateException {
	   Session session=null;
	   if(sessionMode==MODE_THREAD_LOCAL){
		   session =  (Session) threadSession.get();
	   }
	   else if(sessionMode==MODE_SINGLE){
		   session=singleSession;
	   }
	   if (session == null || !session.isOpen()) {
		   // A failed build leaves the factory null, so the next call tries to configure again.
		   if (sessionFactory == null){
			   try {
		    	   configuration.configure(configPath);
		           // The URL override is set after configure and before building, so it replaces
		           // the configured connection URL.
		           if(ProgramState.getInstance().isServiceMode()){
		               logger.info("Connect to HSQLDB server.");
		               configuration.setProperty("hibernate.connection.url", "jdbc:hsqldb:hsql://localhost/vpndb");
		           }
		           sessionFactory = configuration.buildSessionFactory();
		       } catch (Exception e) {
		           logger.error("Initial SessionFactory creation failed.", e);
		           throw new HibernateException(e);
		       }
		   }
		   session = (sessionFactory != null) ? sessionFactory.openSession() : null;
		   if(sessionMode==MODE_THREAD_LOCAL) threadSession.set(session);
		   else if(sessionMode==MODE_SINGLE)  singleSession=session;
	   }
	   return session;
   }

   public static void closeSession() throws HibernateException {
	   Session session=null;
	   if(sessionMode==MODE_THREAD_LOCAL){
		   session =  (Session) threadSession.get();
		   threadSession.set(null);
	   }
	   else if(sessionMode==MODE_SINGLE){
		   // In single mode the field keeps the closed session; the next getSession sees it is not
		   // open and replaces it.
		   session=singleSession;
	   }
	   if (session != null) {
           session.close();
       }
	   
   }

   private SessionManager() {
   }
}
