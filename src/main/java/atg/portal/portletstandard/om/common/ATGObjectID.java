package atg.portal.portletstandard.om.common;

import java.util.Map;

import javax.servlet.ServletConfig;

import org.apache.pluto.factory.ObjectIDFactory;
import org.apache.pluto.om.common.ObjectID;

/****************************************************************************
 * ATGObjectID - implements ObjectID, creates, stores, and returns gear Ids
 * 
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGObjectID.java#2 $
 *
 ****************************************************************************
 */
public class ATGObjectID implements ObjectID, ObjectIDFactory {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGObjectID.java#2 $" +
		"$Change: 651448 $";
 
  private String m_id;
  
  public ATGObjectID(String repositoryID) {
    m_id = repositoryID;
  }
  
  /**
   * Used when the instance serves as the factory; m_id stays null, so toString on it returns null.
   */
  public ATGObjectID() {
  }

  /**
   * @see org.apache.pluto.factory.ObjectIDFactory#createObjectID(java.lang.String)
   */
  public ObjectID createObjectID(String portletGUID) {
    // Each call wraps the GUID in a new object. equals and hashCode are not overridden, so two IDs
    // holding the same string compare as different objects.
    return new ATGObjectID(portletGUID);
  }

  /**
   * @see org.apache.pluto.factory.Factory#init(javax.servlet.ServletConfig, java.util.Map)
   */
  public void init(ServletConfig config, Map properties) throws Exception {
    // NOP here

  }

  public void destroy() throws Exception {
    // NOP here

  }

  /**
   * Returns the ID (String) of the wrapped object.
   *
   * @return the id of the wrapped object.
   */
  
  public String toString() {
    // The raw repository or GUID string is the whole identity this object carries.
    return m_id;
  }
}
