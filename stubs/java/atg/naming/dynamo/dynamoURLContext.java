// Stand-in for the application server's JNDI context of the scheme dynamo.
package atg.naming.dynamo;

import atg.nucleus.Nucleus;

import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * Looks up <code>dynamo:/path</code> as the component at that path of the
 * global Nucleus (session- and request-scoped components against the current
 * request). A component that cannot be resolved gives null. The context is
 * read-only.
 */
public class dynamoURLContext implements Context {

  static final String SCHEME = "dynamo:";

  Hashtable mEnvironment;

  dynamoURLContext(Hashtable pEnvironment) {
    mEnvironment = pEnvironment == null ? new Hashtable() : (Hashtable) pEnvironment.clone();
  }

  public Object lookup(String pName) throws NamingException {
    String path = pName.startsWith(SCHEME) ? pName.substring(SCHEME.length()) : pName;
    return Nucleus.getGlobalNucleus().resolveName(path);
  }

  public Object lookup(Name pName) throws NamingException {
    return lookup(pName.toString());
  }

  public Object lookupLink(String pName) throws NamingException {
    return lookup(pName);
  }

  public Object lookupLink(Name pName) throws NamingException {
    return lookup(pName);
  }

  public String composeName(String pName, String pPrefix) {
    return pPrefix + pName;
  }

  public Name composeName(Name pName, Name pPrefix) throws NamingException {
    return ((Name) pPrefix.clone()).addAll(pName);
  }

  public NameParser getNameParser(String pName) {
    return new NameParser() {
      public Name parse(String pName) throws NamingException {
        return new CompositeName(pName);
      }
    };
  }

  public NameParser getNameParser(Name pName) {
    return getNameParser(pName.toString());
  }

  public Hashtable getEnvironment() {
    return (Hashtable) mEnvironment.clone();
  }

  public Object addToEnvironment(String pName, Object pValue) {
    return mEnvironment.put(pName, pValue);
  }

  public Object removeFromEnvironment(String pName) {
    return mEnvironment.remove(pName);
  }

  public String getNameInNamespace() {
    return SCHEME + "/";
  }

  public void close() {
  }

  //-------------------------------------
  // not supported: the context is read-only
  //-------------------------------------

  public void bind(String pName, Object pObject) throws NamingException { refuse(); }
  public void bind(Name pName, Object pObject) throws NamingException { refuse(); }
  public void rebind(String pName, Object pObject) throws NamingException { refuse(); }
  public void rebind(Name pName, Object pObject) throws NamingException { refuse(); }
  public void unbind(String pName) throws NamingException { refuse(); }
  public void unbind(Name pName) throws NamingException { refuse(); }
  public void rename(String pOld, String pNew) throws NamingException { refuse(); }
  public void rename(Name pOld, Name pNew) throws NamingException { refuse(); }
  public NamingEnumeration list(String pName) throws NamingException { refuse(); return null; }
  public NamingEnumeration list(Name pName) throws NamingException { refuse(); return null; }
  public NamingEnumeration listBindings(String pName) throws NamingException { refuse(); return null; }
  public NamingEnumeration listBindings(Name pName) throws NamingException { refuse(); return null; }
  public void destroySubcontext(String pName) throws NamingException { refuse(); }
  public void destroySubcontext(Name pName) throws NamingException { refuse(); }
  public Context createSubcontext(String pName) throws NamingException { refuse(); return null; }
  public Context createSubcontext(Name pName) throws NamingException { refuse(); return null; }

  void refuse() throws NamingException {
    throw new OperationNotSupportedException("the dynamo: context is read-only");
  }
}
