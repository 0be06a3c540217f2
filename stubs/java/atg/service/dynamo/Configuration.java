// Stand-in for the application server's class atg.service.dynamo.Configuration.
package atg.service.dynamo;

import atg.nucleus.GenericService;

/**
 * The server's configuration (component <code>/atg/dynamo/Configuration</code>).
 */
public class Configuration extends GenericService {

  String mDefaultDynamoPrefix = "/dyn";

  /**
   * The context path of the server's own page web application.
   */
  public String getDefaultDynamoPrefix() {
    return mDefaultDynamoPrefix;
  }
}
