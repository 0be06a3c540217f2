package atg.portal.framework;

/**
 * <P>An <code>Environment</code> represents the context in which a
 * gear's user session is taking place.  The context includes, most
 * importantly, the page in which the gear is displayed and the user
 * that is requesting the page.</P>
 *
 */
public interface Environment extends BaseEnvironment {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/Environment.java#2 $$Change: 651448 $";
  //-------------------------------------

  /**
   * Returns a string indicating the name of the DisplayMode for the current request.
   */
  public String getDisplayMode ();

  /**
   * Returns the original request URI associated with the request.
   */
  public String getOriginalRequestURI ();

}
