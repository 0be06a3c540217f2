package atg.portal.servlet;

import atg.servlet.GenericFilterService;
import atg.servlet.UrlPatternMatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>A Servlet filter letting a web app's pages be reached only by inclusion.
 *    A direct request for any other target will be rejected and will instead
 *    return a code of 403 FORBIDDEN.
 *
 * <p>Only targets matching the allowedUrlPatterns property will be allowed.
 *
 * <p>Pattern matching is provided using
 *    the <code>atg.servlet.UrlPatternMatcher</code> class.
 *
 * <dl>
 *   <dt><strong>Operation</strong></dt>
 *   <dd>
 *     If the request is an include, it is passed on.
 *     If the request is not an include, this filter checks the allowed targets
 *     and lets the request continue if the target is allowed.
 *   </dd>
 *   <dd>
 *     If the target is not allowed, then no more filtering
 *     takes place and a response code of 403 is returned.
 *   </dd>
 *   <dt><strong>Properties</strong></dt>
 *   <dd>allowedUrlPatterns:
 *     <p>
 *      This comma or white space separated list of target URL patterns is used to 
 *      allow targets to be requested directly.
 *     </p>
 *   </dd>
 *   <dt><strong>Gear Specific Properties</strong></dt>
 *   <dd>None</dd>
 *   <dt>Methods
 *    <dd><em>Public</em>
 *    <dd>{@link #setAllowedUrlPatterns}</dd>
 *        <p>Specifies the targets that may be requested directly.</p>
 *     <dd>{@link #getAllowedUrlPatterns}</dd>
 *        <p>Retrieves the list of targets that may be requested directly.</p>
 *    <p>
 *    <dd><em>Protected</em></dd>
 *    <dd>{@link #doFilterRequest doFilterRequest(ServletRequest,ServletResponse,FilterChain)}
 *         <p>Verifies that the target for this request is allowed, allowing the
 *            request to proceed.
 *     </dd>
 * <dd><em>Contextual Parameter Name</em></dd>
 * <dd>None</dd>
 * <dd><em>GearEvents Produced</em></dd>
 * <dd>None</dd>
 * <dd><em>Administration</em></dd>
 *   <dd>None</dd>
 * </dl>
 *
 * @see atg.servlet.UrlPatternMatcher
 */

public 
class IncludeFilter extends GenericFilterService
{
  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/IncludeFilter.java#2 $$Change: 651448 $";

  //---------------------------------------------------------------------------
  // public/protected properties

  //---------------------------------------
  /**
   * Determines if the specified url is allowed based on the allowed url
   * patterns.   Pattern matching is done with the 
   * <code>atg.servlet.UrlPatternMatcher</code> class.
   * 
   * @param pUrl the URL to be checked
   * 
   * @return false if no url patterns are set or if the pUrl does not match any
   * of the specified allowed patterns.  Returns true if the provided url matches
   * any of the allowed url patterns.
   */
  private boolean isAllowedUrl( String pUrl ) {
    // With no patterns configured nothing matches, so every checked request is refused.
    if ( mAllowedPatterns == null ) 
      return false;
    for( int i=0; i < mAllowedPatterns.length; i++ ) {
      // Any single match allows the URL; the pattern order affects only how soon the loop stops.
      if ( mAllowedPatterns[i].match(pUrl) )
        return true;
    } // for
    return false;
  } // isAllowedUrl

  //---------------------------------------------------------------------------
  // AllowedUrlPatterns property

  /** The allowed url patterns. */
  private UrlPatternMatcher[] mAllowedPatterns;

  /**
   * Provides the list of url patterns that are allowed for the
   * include filter.
   * 
   * @return the value of the allowed url patterns.  Url patterns are separated by
   * commas.
   */
  public String getAllowedUrlPatterns() {
    if ( mAllowedPatterns == null )
      return null;
    StringBuffer sb = new StringBuffer();
    for( int i=0; i < mAllowedPatterns.length; i++ ) {
      if ( i > 0 )
        sb.append(',');
      sb.append( mAllowedPatterns[i].getMatchString() );
    } // for
    return sb.toString();
  } // getAllowedUrlPatterns

  //---------------------------------------------------------------------------
  /**
   * Sets the list of url patterns that are allowed for the
   * include filter.  Individual url patterns are separated by
   * commas or white space.
   *
   * @param pPatterns Sets the value of the allowed url patterns.
   */
  public void setAllowedUrlPatterns( String pPatterns ) {
    // The old patterns are dropped first. A null argument, or one made only of separators,
    // therefore leaves no patterns, and every checked request is refused.
    mAllowedPatterns = null;
    if ( pPatterns == null )
      return;
    ArrayList patternList = new ArrayList(10);
    // Commas, spaces, tabs and line breaks all separate patterns. Runs of them produce no empty
    // tokens.
    StringTokenizer tokenizer = new StringTokenizer
      (pPatterns, ", \t\r\n", false);
    while ( tokenizer.hasMoreTokens() ) {
      String pattern = tokenizer.nextToken();
      // Tokens already exclude the listed separators; trim also strips other control characters,
      // such as a form feed, from the ends.
      pattern = pattern.trim();
      patternList.add( new UrlPatternMatcher(pattern) );
    }
    if ( patternList.size() > 0 )
      mAllowedPatterns = (UrlPatternMatcher[]) 
	patternList.toArray
	(new UrlPatternMatcher[patternList.size()]);
    } // setAllowedUrlPatterns
  
  //---------------------------------------------------------------------------
  // methods

  //---------------------------------------
  /**
   * Determines if the current request is an include.  If the
   * request is not an include, this filter checks the allowed targets
   * and lets the request continue if the target is allowed.
   *
   * <p>If the target is not allowed, then no more filtering
   * takes place and a response code of 403 is returned.
   *
   * @param pServletRequest the ServletRequest being provided to the Servlet
   *
   * @param pServletResponse the ServletResponse being provided to the Servlet
   *
   * @param pFilterChain the FilterChain (original Servlet) that will be called if
   *   the include target is allowed
   * 
   * @return true if processing should continue.  False if the target is not
   * allowed and no further processing should take place.
   *
   * @exception ServletException
   *   Propagate any ServletException from the Servlet
   *   that receives the filtered request.
   *
   * @exception IOException
   *   Propagate any IOException from the Servlet
   *   that receives the filtered request.
   */
  protected boolean doFilterRequest
    (ServletRequest pServletRequest,
     ServletResponse pServletResponse,
     FilterChain pFilterChain)
    throws ServletException, IOException
  {
    Object request_uri = 
      pServletRequest.getAttribute("javax.servlet.include.request_uri");
    if ( request_uri != null ) 
      return true; // finish checking on the forward request

    // for responses that support include
    // see if the requested target for the include is in the 
    // allowed targets.
    if ( pServletResponse instanceof HttpServletResponse ) {
      // Convert the request from request URI to context relative URI.
      HttpServletRequest  request   = (HttpServletRequest)  pServletRequest;
      // Only the response type is tested, yet the request is cast as well, so a non-HTTP request
      // here throws ClassCastException. When the response is not an HttpServletResponse, the
      // request is refused without any status being set.
      HttpServletResponse response = (HttpServletResponse) pServletResponse;

      // The checked path is the servlet path followed by the path info, relative to the context
      // and without the query string. For example, "/gears" plus "/view.jsp" gives
      // "/gears/view.jsp".
      StringBuffer sb = new StringBuffer();
      if ( request.getServletPath() != null )
	sb.append( request.getServletPath() );
      if ( request.getPathInfo() != null )
	sb.append( request.getPathInfo() );
      String contextRelativeUrl = sb.toString();

      // A refusal uses setStatus with 403 rather than sendError, so no container error page is
      // produced.
      if ( isAllowedUrl(contextRelativeUrl) )
        return true;
      // the target is not allowed
      response.setStatus
	( HttpServletResponse.SC_FORBIDDEN );
    }  
    // if we are here, the direct request is not allowed
    return false;
  } // doFilterRequest

  //------------------------------------------------------------------
  /**
   * Call the base class implementation of this method.
   */
  public void startService(FilterConfig pConfig) throws ServletException {
    super.startService(pConfig);
  } // startService

} // IncludeFilter
