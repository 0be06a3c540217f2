package atg.portal.servlet;

import atg.portal.framework.Gear;
import atg.portal.framework.GearMode;

import javax.servlet.http.HttpSession;

/**
 * A convenience class which implements the <code>GearServletRequest</code>
 * interface. The <code>GearServletRequestWrapper</code> class is a
 * <code>PortalServletRequestWrapper</code> which implements the
 * GearServletRequest interface:
 *
 *<ul>
 *  <li>{@link #getGearMode}.
 *  <li>{@link #getGear}.
 *  <li>{@link #getGearParameterNames}
 *  <li>{@link #getGearParameter}
 *  <li>{@link #getGearSessionId}
 *  <li>{@link #getGearSession(boolean)}
 *  <li>{@link #getGearSession()}
 *</ul>
 *
 * @see GearServletRequest
 * @see PortalServletRequestWrapper
 * @see PortalServletRequest
 */

public class GearServletRequestWrapper
  extends
    PortalServletRequestWrapper
  implements
    GearServletRequest
{
  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearServletRequestWrapper.java#2 $$Change: 651448 $";


  //-------------------------------------
  /**
   * Wrapper Methods.  The following methods in the interface are
   * modified to use the wrapped <code>GearServletRequest</code> to
   * implement the method.  This is a convenience for Wrapper classes.
   *
   * @see GearServletRequest
   */

  //-------------------------------------
  /**
   * This method:
   *
   *<blockquote><pre>
   *  getRequest().getGearMode();
   *</pre></blockquote>
   *
   * @return
   */

  public GearMode getGearMode()
  {
    // Every accessor here casts getRequest() to GearServletRequest. The constructor only accepts
    // that type, so the cast holds unless the wrapped request is later replaced by one of another
    // type; then each call throws ClassCastException.
    return ((GearServletRequest) getRequest()).getGearMode();
  }

  //-------------------------------------
  /**
   * This method:
   *
   *<blockquote><pre>
   *  getRequest().getGear();
   *</pre></blockquote>
   *
   * @return
   */

  public Gear getGear()
  {
    return ((GearServletRequest) getRequest()).getGear();
  }


  //-------------------------------------
  /**
   * Constructs a new <code>GearServletRequestWrapper</code>
   *
   * @param pRequest
   */

  public
  GearServletRequestWrapper
    (GearServletRequest pRequest)
  {
    // The wrapped request is handed to the parent unchanged. This class keeps no state of its own,
    // so every gear value is read from the wrapped request at call time and never cached.
    super(pRequest);

  }


  //-------------------------------------
  /**
   * This method:
   *
   *<blockquote><pre>
   *  getRequest().getGearParameterNames();
   *</pre></blockquote>
   *
   * @return
   */

  public String[] getGearParameterNames()
  {
    return ((GearServletRequest) getRequest()).getGearParameterNames();
  }


  //-------------------------------------
  /**
   * This method:
   *
   *<blockquote><pre>
   *  getRequest().getGearParameter(pName);
   *</pre></blockquote>
   *
   * @param pName
   * @return
   */

  public String getGearParameter(String pName)
  {
    return ((GearServletRequest) getRequest()).getGearParameter(pName);
  }


  //-------------------------------------
  /**
   * This method:
   *
   *<blockquote><pre>
   *  getRequest().getGearSessionId();
   *</pre></blockquote>
   *
   * @return
   */

  public String getGearSessionId()
  {
    return ((GearServletRequest) getRequest()).getGearSessionId();
  }


  //-------------------------------------
  /**
   * This method:
   *
   *<blockquote><pre>
   *  getRequest().getGearSession(pCreate);
   *</pre></blockquote>
   *
   * @param pCreate
   * @return
   */

  public HttpSession getGearSession(boolean pCreate)
  {
    // pCreate is passed through as given. The wrapped request decides whether a session is created
    // and what is returned when none exists.
    return ((GearServletRequest) getRequest()).getGearSession(pCreate);
  }


  //-------------------------------------
  /**
   * This method:
   *
   *<blockquote><pre>
   *  getRequest().getGearSession();
   *</pre></blockquote>
   *
   * @return
   */

  public HttpSession getGearSession()
  {
    return ((GearServletRequest) getRequest()).getGearSession();
  }

}
