package atg.portal.nucleus;

import atg.nucleus.Nucleus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Looks up Nucleus components and caches the lookups.
 *
 */
public class NucleusComponents {
  /** Standard class-version ID (do not edit manually) */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/nucleus/NucleusComponents.java#2 $$Change: 651448 $";

	/**
	 * Cache of nucleus lookups
	 */
	protected static Map sNucleusLookups = Collections.synchronizedMap(new HashMap(11));

    /** turns on debug output */
    protected static boolean kDebug = false;

	/**
	 * Initial context
	 */
	private static InitialContext sInitialContext;

	// initialize
	static {
		try {
			sInitialContext = new InitialContext();
		} catch (NamingException ne) {
		}
	}

	/**
	 * Non-global version of lookup method.
	 */
	public static Object lookup(String pURL) throws NamingException {
	  return lookup(pURL, false);
 }
	
	/**
	 * lookup a nucleus component, with option to use global nucleus.
	 */
  public static Object lookup(String pURL, boolean pIsGlobal) throws NamingException {
	// check cache
	Object	returnObject = sNucleusLookups.get(pURL);
	
	if (returnObject == null) {
	  if (kDebug)
	    System.out.println(">>> NucleusComponents - cache miss, looking up: "+pURL);
	  // not found: look it up
	  try {
	    if (pIsGlobal && (pURL.startsWith("dynamo:"))) {
	      String strComponent = pURL.substring("dynamo:".length());
	      returnObject = Nucleus.getGlobalNucleus().resolveName( strComponent );
	      if(returnObject == null){
	        throw new NamingException(strComponent);
	      }
	    }
	    else { 
	      if (sInitialContext == null) {
	        sInitialContext = new InitialContext();
	      }
	      returnObject = sInitialContext.lookup(pURL);
	    }
	    // cache if found ok
	    if (returnObject != null) {
	      sNucleusLookups.put(pURL, returnObject);
	    }
	  } catch (NamingException ne) {
		throw ne;
	  }
	} else {
	  if (kDebug)
	    System.out.println(">>> NucleusComponents - cache hit, found: "+pURL);
	}
	
	return returnObject;
  }

}
