// Stand-in for the application server's class atg.servlet.DynamoHttpServletResponse.
package atg.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * The response as the container's components see it: passes everything to
 * the wrapped HTTP response and adds a redirect within the server.
 */
public class DynamoHttpServletResponse implements HttpServletResponse {

  HttpServletResponse mResponse;
  DynamoHttpServletRequest mRequest;
  LocaleToCharsetMapper mLocaleToCharsetMapper;
  boolean mContentTypeSet;
  int mStatus = SC_OK;
  Hashtable mHeaders = new Hashtable();

  public DynamoHttpServletResponse() {
  }

  public DynamoHttpServletResponse(HttpServletResponse pResponse) {
    mResponse = pResponse;
  }

  //-------------------------------------
  public void setResponse(HttpServletResponse pResponse) {
    mResponse = pResponse;
  }

  public HttpServletResponse getResponse() {
    return mResponse;
  }

  public void setRequest(DynamoHttpServletRequest pRequest) {
    mRequest = pRequest;
  }

  public void setLocaleToCharsetMapper(LocaleToCharsetMapper pMapper) {
    mLocaleToCharsetMapper = pMapper;
  }

  public LocaleToCharsetMapper getLocaleToCharsetMapper() {
    return mLocaleToCharsetMapper;
  }

  /**
   * Whether only one of writer and output stream may be used; the wrapped
   * response decides, so this returns the previous (always false) setting.
   */
  public boolean setStrictOutputAccess(boolean pStrict) {
    return false;
  }

  /**
   * The headers set through this response, name to value.
   */
  public Dictionary getHeaders() {
    return mHeaders;
  }

  public Enumeration getHeaders(String pName) {
    Object value = mHeaders.get(pName);
    return Collections.enumeration(value == null ? Collections.EMPTY_LIST :
                                   Collections.singletonList(value));
  }

  public void setContentTypeSet(boolean pContentTypeSet) {
    mContentTypeSet = pContentTypeSet;
  }

  public boolean getContentTypeSet() {
    return mContentTypeSet;
  }

  public int getStatus() {
    return mStatus;
  }

  /**
   * Redirects to a URL of this server: a path starting with "/" is taken as
   * is (it names its web application), another is relative to the request.
   */
  public void sendLocalRedirect(String pLocation, DynamoHttpServletRequest pRequest)
    throws IOException
  {
    // The pRequest argument is unused in this stub. Per the servlet API, sendRedirect resolves a
    // location without a leading "/" against the request URI and a location with one against the
    // container root.
    sendRedirect(encodeRedirectURL(pLocation));
  }

  /**
   * True once the response was redirected or committed.
   */
  public boolean isResponseComplete() {
    return mResponse.isCommitted();
  }

  //-------------------------------------
  // HttpServletResponse, passed to the wrapped response
  //-------------------------------------

  public void addCookie(Cookie pCookie) { mResponse.addCookie(pCookie); }
  public boolean containsHeader(String pName) { return mResponse.containsHeader(pName); }
  public String encodeURL(String pUrl) { return mResponse.encodeURL(pUrl); }
  public String encodeRedirectURL(String pUrl) { return mResponse.encodeRedirectURL(pUrl); }
  public String encodeUrl(String pUrl) { return mResponse.encodeURL(pUrl); }
  public String encodeRedirectUrl(String pUrl) { return mResponse.encodeRedirectURL(pUrl); }
  public void sendError(int pStatus, String pMessage) throws IOException {
    mStatus = pStatus;
    mResponse.sendError(pStatus, pMessage);
  }
  public void sendError(int pStatus) throws IOException {
    mStatus = pStatus;
    mResponse.sendError(pStatus);
  }
  public void sendRedirect(String pLocation) throws IOException {
    mStatus = SC_MOVED_TEMPORARILY;
    mResponse.sendRedirect(pLocation);
  }
  public void setDateHeader(String pName, long pDate) { mResponse.setDateHeader(pName, pDate); }
  public void addDateHeader(String pName, long pDate) { mResponse.addDateHeader(pName, pDate); }
  public void setHeader(String pName, String pValue) {
    mHeaders.put(pName, pValue);
    mResponse.setHeader(pName, pValue);
  }
  /**
   * This stub keeps one value per name in mHeaders, so a second addHeader of the same name
   * replaces what getHeaders returns. Per the servlet API, the wrapped response still sends both
   * values.
   */
  public void addHeader(String pName, String pValue) {
    mHeaders.put(pName, pValue);
    mResponse.addHeader(pName, pValue);
  }
  public void setIntHeader(String pName, int pValue) { mResponse.setIntHeader(pName, pValue); }
  public void addIntHeader(String pName, int pValue) { mResponse.addIntHeader(pName, pValue); }
  public void setStatus(int pStatus) {
    mStatus = pStatus;
    mResponse.setStatus(pStatus);
  }
  /**
   * This stub drops the message and passes only the status, unlike the servlet API's
   * setStatus(int, String), which also takes the message.
   */
  public void setStatus(int pStatus, String pMessage) {
    mStatus = pStatus;
    mResponse.setStatus(pStatus);
  }
  public String getCharacterEncoding() { return mResponse.getCharacterEncoding(); }
  public String getContentType() { return mResponse.getContentType(); }
  public ServletOutputStream getOutputStream() throws IOException { return mResponse.getOutputStream(); }
  public PrintWriter getWriter() throws IOException { return mResponse.getWriter(); }
  public void setCharacterEncoding(String pCharset) { mResponse.setCharacterEncoding(pCharset); }
  public void setContentLength(int pLength) { mResponse.setContentLength(pLength); }
  public void setContentType(String pType) {
    mContentTypeSet = true;
    mResponse.setContentType(pType);
  }
  public void setBufferSize(int pSize) { mResponse.setBufferSize(pSize); }
  public int getBufferSize() { return mResponse.getBufferSize(); }
  public void flushBuffer() throws IOException { mResponse.flushBuffer(); }
  public void resetBuffer() { mResponse.resetBuffer(); }
  public boolean isCommitted() { return mResponse.isCommitted(); }
  public void reset() { mResponse.reset(); }
  public void setLocale(Locale pLocale) { mResponse.setLocale(pLocale); }
  public Locale getLocale() { return mResponse.getLocale(); }
}
