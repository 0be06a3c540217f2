package atg.portal.servlet;

import atg.core.util.MiniRegex;
import atg.core.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * The {@link Device} implementation.
 *
 */
public class DeviceImpl
  implements Device
{
  //-------------------------------------
  // Class version string
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/DeviceImpl.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Constants
  //-------------------------------------

  static final String HEADER_USERAGENT = "USER-AGENT";

  static final String HEADER_ACCEPT = "ACCEPT";
  static final char DELIMITER_ACCEPT = ',';  // Comma

  //-------------------------------------
  // Properties
  //-------------------------------------

  // httpServletRequest...
  HttpServletRequest mHttpServletRequest;

  /**
   * Store the HTTP Servlet Request object so that an HTTP header
   * can be found.
   *
   * @param pHttpServletRequest the servlet request
   */
  void setHttpServletRequest(HttpServletRequest pHttpServletRequest) {
    mHttpServletRequest = pHttpServletRequest;
  }

  /**
   * Fetch the servlet request object
   *
   * @return the servlet request
   */
  HttpServletRequest getHttpServletRequest() {
    return mHttpServletRequest;
  }

  // mimeTypePreferences
  String[] mMimeTypePreferences;

  /**
   * Store the mime types, in order of preference, that are matched
   * against the mime types of the HTTP "Accept" header.
   *
   * @param pMimeTypePreferences array of mime type preferences
   */
  void setMimeTypePreferences(String[] pMimeTypePreferences) {
    mMimeTypePreferences = pMimeTypePreferences;
  }

  /**
   * The mime types, in order of preference, that are matched
   * against the mime types of the HTTP "Accept" header.
   *
   * @return Array of mime type strings
   */
  String[] getMimeTypePreferences() {
    return mMimeTypePreferences;
  }

  // userAgent
  String mUserAgent;

  /**
   * Store the user agent of the device.
   *
   * @param pUserAgent the user agent
   */
  void setUserAgent(String pUserAgent) {
    mUserAgent = pUserAgent;
  }

  /**
   * The user agent, read from the HTTP "User-Agent" header on first use.
   *
   * @return Fetch the user agent
   */
  public String getUserAgent() {
    if (mUserAgent == null) {
      setUserAgent(getHttpServletRequest().getHeader(HEADER_USERAGENT));
    }
    return mUserAgent;
  }

  // mimeType
  String mMimeType;

  /**
   * Store the servlet request mime type
   *
   * @param pMimeType servlet request mime type
   */
  void setMimeType(String pMimeType) {
    mMimeType = pMimeType;
  }

  /**
   * The mime type for the device.  This will correspond to one of the
   * mime types configured in {@link #getMimeTypePreferences}.
   *
   * @return Fetch the mime type
   */
  public String getMimeType() {
    if (mMimeType == null) {
      setMimeType(matchPreferredMimeType());
    }
    return mMimeType;
  }

  // mimeTypes
  String[] mMimeTypes;

  /**
   * Save the mime types
   *
   * @param pMimeTypes the array of mime types
   */
  void setMimeTypes(String[] pMimeTypes) {
    mMimeTypes = pMimeTypes;
  }

  /**
   * Fetch the mime types that can be read by this device
   *
   * @return The mime types that can be read by this device
   */
  public String[] getMimeTypes() {
    if (mMimeTypes == null) {
       String acceptHeader =
        getHttpServletRequest().getHeader(HEADER_ACCEPT);
      if (acceptHeader == null || "".equals(acceptHeader))
        acceptHeader = "text/*";
      mMimeTypes = StringUtils.splitStringAtCharacter(acceptHeader, DELIMITER_ACCEPT);
      if (mMimeTypes != null) {
        for (int i=0; i<mMimeTypes.length; i++) {
          int j = mMimeTypes[i].indexOf(";");
          if (j >= 0)
            mMimeTypes[i] = mMimeTypes[i].substring(0, j);
          mMimeTypes[i] = mMimeTypes[i].trim();
        }
      }
    }
    return mMimeTypes;
  }

  //-------------------------------------

  /**
   * Create a new device instance
   *
   * @param pHttpServletRequest the servlet request
   * @param pMimeTypePreferrences Array of mime type preferences
   */
  DeviceImpl (
    HttpServletRequest pHttpServletRequest,
    String[] pMimeTypePreferrences) 
  {
    setHttpServletRequest(pHttpServletRequest);
    setMimeTypePreferences(pMimeTypePreferrences);
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Match the preferred mime types against the accepted mime types
   * and return the first preferred one that matches
   *
   * @return the preferred mime type
   */
  String matchPreferredMimeType() {
    String[] preferredMimeTypes = getMimeTypePreferences();
    String[] mimeTypes = getMimeTypes();

    for (int i=0; i<preferredMimeTypes.length; i++) {
      String preferredMimeType = preferredMimeTypes[i];
      for (int j=0; j<mimeTypes.length; j++) {
        if (mimeTypes[j].equals(preferredMimeType)) {
          return preferredMimeType;
        }
        StringBuffer buff = new StringBuffer();
        buff.append("(");
        if (mimeTypes[j].startsWith("*")) buff.append(".");
        buff.append(mimeTypes[j]);
        buff.append(")");

        MiniRegex regex = new MiniRegex(buff.toString());
        if (regex.matches(preferredMimeType)) {
          return preferredMimeType;
        }
      }
    }

    // No match
    return null;
  }
}
