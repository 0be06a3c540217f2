package atg.portal.servlet;

import atg.portal.framework.PortalException;
import atg.portal.framework.PortalURI;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is a concrete class which implements the GearServletResponse
 * interface.  It provides information about the GearServletResponse.
 * 
 *
 * <dl>
 *   <dt><strong>Methods</strong></dt>
 *   <dd><em>static</em></dd>
 *   <dd>{@link #createGearServletResponse}
 *       <p>Creates a new instance of GearServletResponse from the given arguments.</p>
 *   <dd>{@link #getGearServletResponse}
 *       <p>Returns the GearServletResponse existing in this request.</p>
 *  </dd>
 *
 *  <p>
 *    <dd><em>internal</em></dd>
 *   <dd>{@link #setGearServletRequest}
 *       <p>Sets the GearServletRequest reference for this instance </p>
 *   <dd>{@link #getGearServletRequest}
 *       <p>Returns the GearServletRequest associated with this the GearServletResponse</p>
 *   <dd>{@link #setGearIdParameterName}
 *       <p>Sets the name of the parameter to be used in forming portal URIs</p>
 *   <dd>{@link #getGearIdParameterName}
 *       <p>Returns the parameter name to use in portal URIs</p>
 *   <dd>{@link #setGearOutputStream}
 *       <p>Sets the GearOutputStream to be used when getOutputStream is called.</p>
 *   <dd>{@link #getGearOutputStream}
 *       <p>Returns the output stream to be return when this GearServletResponse
 *       getOutputStream</p>
 *   <dd>{@link #setGearWriter}
 *       <p>Used to set the GearWriter for the current GearServletResponse.</p>
 *   <dd>{@link #getGearWriter}
 *       <p>Used to get the GearWriter for the current GearServletResponse.</p>
 *   <dd>{@link #getOutputStream}
 *       <p>Returns the GearOutputStream if one is set, otherwise the
 *       parent's output stream</p>
 *   <dd>{@link #getWriter}
 *       <p>Returns the GearWriter if one is set, otherwise the
 *       parent's writer</p>
 *   <dd>{@link #encodeGearURL(String, GearContext)}
 *       <p>Returns <code>pURI</code> encoded with the gear information of
 *       the given GearContext.</p>
 *   <dd>{@link #encodeGearURL(String)}
 *       <p>Encodes a URI for a URL that needs to be sent as the result of a servlet
 *       request.</p>
 * </dl>
 *
 */
public
class GearServletResponseImpl
extends PortalServletResponseImpl
implements GearServletResponse
{
  //-------------------------------------
  /** Class version */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearServletResponseImpl.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Property: GearServletResponse
  //-------------------------------------
  //-------------------------------------
  /**
    Creates a new GearServletResponse from the given servlet request and servlet response.

    @param pRequest servlet request
    @param pResponse servlet response

    * @return Newly created GearServletResponse

    * @exception PortalException if there is a problem creating the GearServletResponse.
  */

  static GearServletResponse createGearServletResponse
    ( HttpServletRequest pRequest,
      HttpServletResponse pResponse)
  throws PortalException
  {
    // Null arguments are rejected with the unchecked IllegalArgumentException, not the declared
    // PortalException, so callers that catch only PortalException will not see it.
    if ( pResponse == null
         ||
         pRequest == null
         )
      throw new IllegalArgumentException();

      return new GearServletResponseImpl (pRequest, pResponse);
  } // createGearServletResponse


  //-------------------------------------
  /**
    Returns the GearServletResponse existing in this request.

    If the response itself is a GearServletResponse, it is returned;
    otherwise the GearServletResponse stored as a request attribute is returned.

    @param pRequest the ServletRequest from the request
    @param pResponse the ServletResponse from the request

    * @return the current GearServletResponse within the request, or null if
    *         none is stored within the request.

    * @exception PortalException if there is a problem obtaining the GearServletResponse.
  */

  static GearServletResponse getGearServletResponse
    (HttpServletRequest pRequest,
     HttpServletResponse pResponse)
    throws PortalException
  {
    if (pRequest == null
        ||
        pResponse == null
        )
      throw new IllegalArgumentException();

    // A response that already implements GearServletResponse takes priority over the request
    // attribute, so a gear response passed in directly needs no lookup.
    if (pResponse instanceof GearServletResponse)
      return (GearServletResponse) pResponse;

    // The attribute is read under this fixed name. When it is absent the method returns null, and
    // when it holds an object of another type the cast throws ClassCastException.
    GearServletResponse gear_servlet_response = (GearServletResponse)
      pRequest.getAttribute("atg.portal.servlet.gearservletresponse");

    return gear_servlet_response;
  }

  //-------------------------------------
  // Property: GearServletRequest
  //-------------------------------------
  //-------------------------------------
  /**
    * Holds value of property GearServletRequest.
    */
  GearServletRequest mGearServletRequest;

  //-------------------------------------
  /**
    * Sets value of property GearServletRequest.
    * @param pGearServletRequest New value of property GearServletRequest.
    */
  public void setGearServletRequest (GearServletRequest pGearServletRequest) {
    // Null is accepted here. encodeGearURL then returns null when it is also given no GearContext,
    // and the gear parameter name accessors throw NullPointerException.
    mGearServletRequest = pGearServletRequest;
  }

  //-------------------------------------
  /**
    * Getter for property GearServletRequest.
    * @return Value of property GearServletRequest.
    */
  public GearServletRequest getGearServletRequest() {
    return mGearServletRequest;
  }


  //-------------------------------------
  // Property: GearIdParameterName
  //-------------------------------------
  //-------------------------------------
  /**
   * Sets the parameter name for the gear ID which is
   * used in query parameter URL encoding.
   * @param pGearIdParameterName New value of property GearIdParameterName.
   */

  public void setGearIdParameterName
    (String pGearIdParameterName)
  {
    ((GearServletRequestImpl)
     getGearServletRequest()).setGearIdParameterName
      (pGearIdParameterName);
  }

  //-------------------------------------
  /**
    * Gets the parameter name for the gear ID which
    * is used in query parameter URL encoding.

    * @return Value of property GearIdParameterName.
    */

  public String getGearIdParameterName()
  {
    // The gear id and gear mode parameter names are stored on the request, not on this response.
    // Both these accessors and their setters require getGearServletRequest() to be non-null,
    // otherwise NullPointerException, and to be a GearServletRequestImpl, otherwise
    // ClassCastException.
    return ((GearServletRequestImpl)
            getGearServletRequest()).getGearIdParameterName();
  }


  //-------------------------------------
  // Property: GearModeParameterName
  //-------------------------------------
  //-------------------------------------
  /**
   * Sets the parameter name for the gear mode which is
   * used in query parameter URL encoding.
   * @param pGearModeParameterName New value of property GearModeParameterName.
   */

  public void setGearModeParameterName
    (String pGearModeParameterName)
  {
    ((GearServletRequestImpl)
     getGearServletRequest()).setGearModeParameterName
      (pGearModeParameterName);
  }

  //-------------------------------------
  /**
    * Gets the parameter name for the gear mode which
    * is used in query parameter URL encoding.

    * @return Value of property GearModeParameterName.
    */

  public String getGearModeParameterName()
  {
    // Has the same requirement on the request as the gear id accessors above.
    return ((GearServletRequestImpl)
            getGearServletRequest()).getGearModeParameterName();
  }


  //-------------------------------------
  // Property: GearOutputStream
  //-------------------------------------
  //-------------------------------------
  /**
    * Holds value of property GearOutputStream.
    */
  ServletOutputStream mGearOutputStream;

  //-------------------------------------
  /**
    * Sets value of property GearOutputStream.
    * @param pGearOutputStream New value of property GearOutputStream.
    */
  public void setGearOutputStream (ServletOutputStream pGearOutputStream) {
    mGearOutputStream = pGearOutputStream;
  }

  //-------------------------------------
  /**
    * Getter for property GearOutputStream.
    * @return Value of property GearOutputStream.
    */
  public ServletOutputStream getGearOutputStream() {
    return mGearOutputStream;
  }

  //-------------------------------------
  // Property: GearWriter
  //-------------------------------------
  //-------------------------------------
  /**
    * The Writer used to output information.
    */
  PrintWriter mGearWriter;

  //-------------------------------------
  /**
    * Used to set the writer for the GearServletResponse.
    * @param pGearWriter a new GearWriter - generally an extension
    * of the PrintWriter
    */

  public void setGearWriter (PrintWriter pGearWriter)
  {
    mGearWriter = pGearWriter;
  }

  //-------------------------------------
  /**
    * Used to get the GearWriter for the GearServletResponse.
    *
    * @return the GearWriter, or null if none is set.
    *
    * @see #setGearWriter
    */

  public PrintWriter getGearWriter()
  {
    return mGearWriter;
  }


  //-------------------------------------
  /**
    * Constructs a new GearServletResponseImpl.

    * @param pRequest servlet request
    * @param pResponse servlet response

    * @exception PortalException if there is a problem creating the PortalServletResponse.
    */

  public
  GearServletResponseImpl
    (HttpServletRequest pRequest,
     HttpServletResponse pResponse)
      throws PortalException
  {
    super(pRequest, pResponse);
  }

  //-------------------------------------
  /**
    * Encodes a URI for a URL that needs to be sent as the result of a servlet request.
    *
    * @param pTarget URI to use to make the encoded URL
    * @param pGearContext Gear context to use; if null, the GearServletRequest is used
    * @return String of encoded URL of pTarget in the current device.
    */

  public String encodeGearURL(String pTarget, GearContext pGearContext)
  {
    // Null is returned both for a null target and when no GearContext can be found.
    String return_string = null; // default return value

    if (pTarget == null)
      return return_string;

    // a non-null GearContext is required to
    // encode a URI

    GearContext context = pGearContext;

    // GearServletRequest is assignable to GearContext, so this response's own request is the
    // fallback context.
    if (context == null)
      context = getGearServletRequest();

    if (context == null)
      return return_string;

    // getQueryParameterMap() must return a Properties, otherwise ClassCastException. The encoder
    // gets a copy, so changes made to the parameters during encoding do not reach this response's
    // own map.
    Properties query_map = (Properties) getQueryParameterMap();
    Properties parameters = (query_map == null) ? new Properties() :
      (Properties) query_map.clone();

    PortalURI uri = new PortalURI (this, pTarget, context);

    // Only gear parameters are written into the URL; the control parameter is left out.
    uri.setEncodeControlParameter(false);
    uri.setEncodeGearParameters(true);

    return_string = uri.encodePortalURI(parameters);

    return return_string;
  }


  //-------------------------------------
  /**
    * Encodes a URI for a URL that needs to be sent as the result of a servlet request.
    *
    * @param pTarget URI to use to make the encoded URL
    * @return String of encoded URL of pTarget in the current device.
    */
  public String encodeGearURL(String pTarget)
  {
    // Unlike the two-argument form, no GearContext is used, and the response's query parameter map
    // is passed directly rather than copied.
    return encodePortalURI(pTarget,
                           (Properties) getQueryParameterMap());
  } // encodeGearURL


  //-------------------------------------
  /**
    * This method returns a ServletOutputStream object that sends binary output to
    * the response.
    *
    * @return If a GearOutputStream is set, this stream will be returned.
    * Otherwise, the stream for the parent will be returned.
    *
    * @see #setGearOutputStream
    */
  public ServletOutputStream getOutputStream()
    throws IOException
  {
    // The override is checked first; the parent stream is obtained only when no gear stream is set.
    ServletOutputStream gear_stream = getGearOutputStream();

    if (gear_stream != null)
      return gear_stream;

    ServletOutputStream stream = super.getOutputStream();

    return stream;
  }


  //-------------------------------------
  /**
    * This method returns a PrintWriter object that sends character text to the
    * response.
    *
    * @return If a GearWriter is set, this will be returned.
    * Otherwise, the writer for the parent will be returned.
    *
    * @see #setGearWriter
    */

  public PrintWriter getWriter()
    throws IOException
  {
    // As in getOutputStream, the parent writer is obtained only when no gear writer is set.
    PrintWriter gear_writer = getGearWriter();

    if (gear_writer != null)
      return gear_writer;

    PrintWriter writer = super.getWriter();

    return writer;
  } // getWriter
} // GearServletResponseImpl
