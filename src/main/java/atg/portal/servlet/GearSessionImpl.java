package atg.portal.servlet;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * <p>This is the Gear specific implementation of the HttpSession</p>
 *
 * <p>Attributes are stored in this class's own attribute map; most other
 * method calls are passed through to the underlying HttpSession.</p>
 * 
 * <dl>
 *   <dt><strong>Methods</strong></dt>
 *   <dd><em>Public</em></dd>
 *   <dd>{@link #getId}
 *       <p>Returns the id of the Gear session.</p>
 *   <dd>{@link #getCreationTime}
 *       <p>Returns the creation time of the Gear session.</p>
 *   <dd>{@link #getLastAccessedTime}
 *       <p>Returns the last accessed time Gear session (from the HttpSession).</p>
 *   <dd>{@link #setMaxInactiveInterval}
 *       <p>Sets the max inactive interval for the HttpSession.</p>
 *   <dd>{@link #getMaxInactiveInterval}
 *       <p>Returns the max inactive interval for the HttpSession.</p>
 *   <dd>{@link #getServletContext}
 *       <p>Returns the ServletContext for the HttpSession.</p>
 *   <dd>{@link #getSessionContext}
 *       <p>Returns the SessionContext for the HttpSession.</p>
 *   <dd>{@link #isNew}
 *       <p>Returns true if the HttpSession is new.</p>
 *   <dd>{@link #getAttributeNames}
 *       <p>Returns the attribute names from the attibute map.</p>
 *   <dd>{@link #getAttribute}
 *       <p>Returns the attribute from the attibute map.</p>
 *   <dd>{@link #setAttribute(String,Object)}
 *       <p>Sets the attribute from the attibute map.</p>
 *   <dd>{@link #removeAttribute}
 *       <p>Removes the attribute from the attibute map.</p>
 *   <dd>{@link #getValueNames}
 *       <p>Returns the attribute names from the attibute map.</p>
 *   <dd>{@link #getValue}
 *       <p>Returns the attribute from the attibute map.</p>
 *   <dd>{@link #putValue}
 *       <p>Sets the attribute from the attibute map.</p>
 *   <dd>{@link #removeValue}
 *       <p>Removes the attribute from the attibute map.</p>
 *   <dd>{@link #invalidate}
 *       <p>Invalidates the current HttpSession.  Internally, only the HttpSession
 *       is invalidated not the GearSession.</p>
 *   <p>
 *   <dd><em>Methods</em></dd>
 *   <dd>{@link #setId}
 *       <p>Sets the id of the Gear session.</p>
 *   <dd>{@link #setCreationTime}
 *       <p>Sets the creation time of the Gear session.</p>
 *   <dd>{@link #setHttpSession}
 *       <p>Sets the HttpSession attribute to be associated with this GearSession.</p>
 *   <dd>{@link #getHttpSession}
 *       <p>Gets the HttpSession attribute to be associated with this GearSession.</p>
 *   <dd>{@link #setAttributeMap}
 *       <p>Sets the Map used for attribute storage.</p>
 *   <dd>{@link #getAttributeMap}
 *       <p>Gets the Map used for attribute storage.</p>
 * </dl>
 *
 * @see GearContext
 */

public class GearSessionImpl
implements HttpSession
{
  //-------------------------------------
  /**
   * Class version variable.
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearSessionImpl.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Property: ID
  //-------------------------------------
  //-------------------------------------------------
  /**
   * This is the session id associated with the Gear session.
   *
   */

  String mId;

  //-------------------------------------------------
  /**
   * Sets the session id associated with the Gear Session.
   *
   * @param pId the session id associated with the Gear Session.
   *
   */

  void setId (String pId)
  {
    mId = pId;
  }

  //-------------------------------------------------
  /**
   * Returns the session id associated with the Gear Session.
   *
   * @return The session id associated with the Gear Session.
   *
   */

  public String getId ()
  {
    return mId;
  }


  //-------------------------------------
  // Property: HttpSession
  //-------------------------------------
  //-------------------------------------------------
  /**
   * This is the HttpSession associated with the Gear session.
   *
   */

  HttpSession mHttpSession;

  //-------------------------------------------------
  /**
   * Sets the HttpSession associated with the Gear Session.
   *
   * @param pHttpSession the HttpSession associated with the Gear Session.
   *
   */

  void setHttpSession (HttpSession pHttpSession)
  {
    mHttpSession = pHttpSession;
  }

  //-------------------------------------------------
  /**
   * Gets the HttpSession associated with the Gear Session.
   *
   * @return The HttpSession associated with the Gear Session.
   *
   */

  HttpSession getHttpSession ()
  {
    return mHttpSession;
  }

  //-------------------------------------
  // Property: CreationTime
  //-------------------------------------
  //-------------------------------------------------
  /**
   * This is the session creation time for the
   * Gear session.
   *
   */

  long mCreationTime;

  //-------------------------------------------------
  /**
   * Sets the session creation time associated with the Gear Session.
   *
   * @param pCreationTime the session creation time at the Gear Session.
   *
   */

  void setCreationTime (long pCreationTime)
  {
    mCreationTime = pCreationTime;
  }

  //-------------------------------------------------
  /**
   * Returns the session creation time associated with the Gear Session.
   *
   * NOTE: The creation time of the Gear session can
   * differ from the HTTP session.
   *
   * @return The session creation time associated with the Gear Session.
   *
   */

  public long getCreationTime()
  {
    // This is the time this object was constructed, not the HttpSession's creation time. The two
    // differ whenever the gear session is made after its HttpSession.
    return mCreationTime;
  }

  //-------------------------------------
  /**
   * Returns the time that the Gear session was last accessed.
   *
   * @return The session last accessed time associated with the Gear Session.
   *
   *@see HttpSession
   */

  public long getLastAccessedTime()
  {
    // Last access, timeout, servlet context, session context and isNew all come from the
    // HttpSession, so they throw NullPointerException if this object was built with a null
    // HttpSession. A timeout set here applies to the whole HttpSession, not just this gear
    // session.
    return getHttpSession().getLastAccessedTime();
  }


  //-------------------------------------
  /**
   * Sets the maximum inactive interval for the Gear session.
   *
   * @param pMaxInactiveInterval The max amount of time the Gear Session could be inactive
   *
   * @see HttpSession
   */

  public void setMaxInactiveInterval(int pMaxInactiveInterval)
  {
    getHttpSession().setMaxInactiveInterval(pMaxInactiveInterval);
  }


  //-------------------------------------
  /**
   * Returns the maximum inactive interval for the Gear session.
   *
   * @return The max amount of time the Gear Session could be inactive.
   *
   * @see HttpSession
   */

  public int getMaxInactiveInterval()
  {
    return getHttpSession().getMaxInactiveInterval();
  }


  //-------------------------------------
  /**
   * Returns the servlet context associated with the Gear session.
   *
   * @return The servlet context associated with the Gear Session.
   *
   * @see HttpSession
   */

  public ServletContext getServletContext()
  {
    return getHttpSession().getServletContext();
  }

  //-------------------------------------
  /**
   * Returns the session context associated with the Gear session.
   *
   * @return The session context associated with the Gear Session.
   *
   * @see HttpSession
   */

  public HttpSessionContext getSessionContext()
  {
    return getHttpSession().getSessionContext();
  }

  //-------------------------------------
  /**
   * Returns true if the HttpSession is new.
   *
   * @return true if the HttpSession is new.
   *
   * @see HttpSession
   */

  public boolean isNew()
  {
    return getHttpSession().isNew();
  }


  //-------------------------------------
  // Property: mAttributeMap
  //-------------------------------------

  //-------------------------------------------------
  /**
   * Stores the attributes for this GearSession.
   */

  Map mAttributeMap = new HashMap();

  //-------------------------------------------------
  /**
   * Sets the attribute map for this GearSession.
   */

  void setAttributeMap(Map pAttributeMap)
  {
    // The given map is stored by reference, so later changes made through it show up in this
    // session and the reverse. A null map makes every attribute method throw NullPointerException.
    mAttributeMap = pAttributeMap;
  }

  //-------------------------------------------------
  /**
   * Gets the attribute map for this GearSession.
   */

  Map getAttributeMap()
  {
    return mAttributeMap;
  }

  //-------------------------------------------------
  /**
   * Returns the names of the attributes stored in this GearSession.
   *
   * @return an Enumeration of the attribute names.
   */

  public Enumeration getAttributeNames()
  {
    // The Enumeration walks the live key set. Adding or removing an attribute while it is being
    // read makes the next step throw ConcurrentModificationException.
    return Collections.enumeration(getAttributeMap().keySet());
  }

  //-------------------------------------------------
  /**
   * Returns an attribute stored in this GearSession.
   *
   * @param pName name associated with the attribute.
   *
   * @return the generic Object for the attribute or null if it does not exist.
   */

  public Object getAttribute(String pName)
  {
    return getAttributeMap().get(pName);
  }

  //-------------------------------------------------
  /**
   * This method sets an attribute for the GearSession.
   *
   * The attribute set here is only stored within the GearSession.  It is not
   * stored in the HttpSession.
   *
   * @param pName name associated with the attribute.
   * @param pValue attribute Object
   *
   */

  public void setAttribute(String pName, Object pValue)
  {
    // HashMap rules apply: a null name is accepted, and a null value is kept as an entry instead
    // of removing the name, so the name still appears in getAttributeNames. The map is not
    // synchronized, and concurrent access from several requests is not guarded here.
    getAttributeMap().put(pName, pValue);
  }

  //-------------------------------------------------
  /**
   * Removes an attribute from this GearSession.
   *
   * @param pName name associated with the attribute.
   */

  public void removeAttribute(String pName)
  {
    getAttributeMap().remove(pName);
  }


  //-------------------------------------------------
  /**
   * Returns the names of the attributes stored in this GearSession
   * as an array.
   *
   * @return the attribute names.
   */

  public String[] getValueNames()
  {
    // Unlike getAttributeNames, this returns a snapshot array that later map changes do not
    // affect. A non-String key, which setAttributeMap makes possible, makes toArray throw
    // ArrayStoreException.
    return (String[])
      getAttributeMap().keySet().toArray
      (new String [0]);
  }

  //-------------------------------------------------
  /**
   * This method calls getAttribute.
   *
   * @param pName name associated with the attribute.
   *
   * @return the generic Object for the attribute or null if it does not exist.
   */

  public Object getValue(String pName)
  {
    return getAttribute(pName);
  }

  //-------------------------------------------------
  /**
   * This method calls the setAttribute method, which stores
   * the attribute in this GearSession.
   *
   * @param pName name associated with the attribute.
   * @param pValue attribute Object
   */

  public void putValue(String pName, Object pValue)
  {
    setAttribute(pName, pValue);
  }


  //-------------------------------------------------
  /**
   * This method calls removeAttribute.
   *
   * @param pName name associated with the attribute.
   */

  public void removeValue(String pName)
  {
    removeAttribute(pName);
  }

  //-------------------------------------------------
  /**
   * This method constructs a new Gear gear session.
   *
   * @param pId the id associated with the Gear session.
   * @param pHttpSession the HttpSession associated with the Gear session.
   */

  GearSessionImpl(String pId, HttpSession pHttpSession)
  {
    // None of the three values is checked, so a null id or a null HttpSession is stored as given.
    setCreationTime(System.currentTimeMillis());
    setId(pId);
    setHttpSession(pHttpSession);
  }

  //-------------------------------------------------
  /**
   * This method invalidates the HttpSession.
   *
   * @see HttpSession
   */

  public void invalidate()
  {
    // Only the HttpSession is invalidated. This object's id and attribute map are untouched, so
    // its attributes stay readable, while the delegating methods now act on an invalidated
    // session.
    getHttpSession().invalidate();
  }

}
