// Stand-in for the application server's JNDI URL context factory of the scheme dynamo.
package atg.naming.dynamo;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

/**
 * Found by JNDI through <code>java.naming.factory.url.pkgs=atg.naming</code>
 * (see <code>jndi.properties</code>) for names <code>dynamo:/path</code>.
 */
public class dynamoURLContextFactory implements ObjectFactory {

  public Object getObjectInstance(Object pObject, Name pName, Context pNameContext,
                                  Hashtable pEnvironment) throws Exception {
    dynamoURLContext context = new dynamoURLContext(pEnvironment);
    if (pObject instanceof String)
      return context.lookup((String) pObject);
    return context;
  }
}
