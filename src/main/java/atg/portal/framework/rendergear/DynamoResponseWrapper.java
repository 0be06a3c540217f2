/*
 * Wraps a DynamoHttpServletResponse so a gear's output can be captured. Body output goes to the
 * stream and writer given at construction or replaced through the setters, and sendRedirect only
 * records the location on GearContents. The remaining overridden calls are forwarded to the
 * wrapped response inside a block synchronized on that response. Threads using wrappers around the
 * same response therefore take turns on its headers, status and buffer. The stream and writer are
 * handed out as stored, with no check of which one was requested first.
 */
package atg.portal.framework.rendergear;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.LocaleToCharsetMapper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * This is a wrapper class for DynamoHttpServletResponse.
 * Output goes to the given stream and writer, redirects are recorded
 * on the given GearContents, and all other calls are forwarded to the
 * wrapped DynamoHttpServletResponse.
 *
 *
 **/
public class DynamoResponseWrapper extends DynamoHttpServletResponse
{
  /**
   * <code>CLASS_VERSION</code> contains the source control version.
   **/
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/DynamoResponseWrapper.java#2 $$Change: 651448 $"; //$NON-NLS-1$

  // -------------------------------------
  // Internal State
  // -------------------------------------

  DynamoHttpServletResponse mWrapped;
  /**
   * getOutputStream returns this field unchanged, so it returns null if null was supplied.
   */
  ServletOutputStream mOutputStream;
  PrintWriter mWriter;
  /**
   * Receives every sendRedirect location; if it is null, sendRedirect throws NullPointerException.
   */
  GearContents mGearContents;

  // -------------------------------------
  // Constructors
  // -------------------------------------

  /**
   * Constructor which takes an existing DynamoHttpServletResponse
   * as a parameter
   **/
  public DynamoResponseWrapper
    (DynamoHttpServletResponse pWrapped, 
     ServletOutputStream pOutputStream, 
     PrintWriter pWriter,
     GearContents pGearContents)
  {
    // mWrapped is the lock for every forwarding method, so it must be non-null, or each
    // synchronized block throws NullPointerException.
    mWrapped = pWrapped;
    mOutputStream = pOutputStream;
    mWriter = pWriter;
    mGearContents = pGearContents;
  }

  /**
   * Replacing the stream changes only what later getOutputStream calls return; callers already
   * holding the old stream keep writing to it.
   */
  public void setOutputStream(ServletOutputStream pOutputStream) {
    mOutputStream = pOutputStream;
  }
  
  public void setWriter(PrintWriter pWriter) {
    mWriter = pWriter;
  }

  // -------------------------------------
  // methods
  // -------------------------------------

  public ServletOutputStream getOutputStream () throws IOException {
    return mOutputStream;
  }

  public PrintWriter getWriter () throws IOException {
    return mWriter;
  }

  // Getter methods

  public boolean isWriterUsed() {
    // Returns false whether or not getWriter has been called; the wrapper keeps no record of which
    // output was taken.
    return false;
  }

  public void sendRedirect(String pLocation) throws IOException {
    // Nothing reaches the client here: the location is only added to GearContents, and the wrapped
    // response's status and headers stay untouched.
    mGearContents.addRedirect(pLocation);
  }
  
  // Proxy methods: forwarded to the wrapped DynamoHttpServletResponse
  // while holding its lock.

  public String toString() {
    // Even toString takes the wrapped response's lock, so it waits while another thread holds it.
    synchronized(mWrapped) {
      return mWrapped.toString();
    }
  }

  public void setResponse(HttpServletResponse pResponse) {
    synchronized(mWrapped) {
      mWrapped.setResponse(pResponse);
    }
  }

  public void setRequest(DynamoHttpServletRequest pRequest) {
    synchronized(mWrapped) {
      mWrapped.setRequest(pRequest);
    }
  }

  public HttpServletResponse getResponse() {
    synchronized(mWrapped) {
      return mWrapped.getResponse();
    }
  }

  public void setLocaleToCharsetMapper(LocaleToCharsetMapper pMapper) {
    synchronized(mWrapped) {
      mWrapped.setLocaleToCharsetMapper(pMapper);
    }
  }

  public LocaleToCharsetMapper getLocaleToCharsetMapper() {
    synchronized(mWrapped) {
      return mWrapped.getLocaleToCharsetMapper();
    }
  }

  public boolean setStrictOutputAccess (boolean pStrict) {
    synchronized (mWrapped) {
      return mWrapped.setStrictOutputAccess (pStrict);
    }
  }

  public Dictionary getHeaders() {
    synchronized(mWrapped) {
      return mWrapped.getHeaders();
    }
  }

  public Enumeration getHeaders(String pName) {
    synchronized(mWrapped) {
      return mWrapped.getHeaders (pName);
    }
  }

  /**
   * Header, status and content-type setters act directly on the wrapped response, so they change
   * the real response, unlike body output and redirects, which stay with this wrapper.
   */
  public void setContentLength(int pLength) {
    synchronized(mWrapped) {
      mWrapped.setContentLength(pLength);
    }
  }

  public void setContentType(String pContentType) {
    synchronized(mWrapped) {
      mWrapped.setContentType(pContentType);
    }
  }

  public String getContentType() {
    synchronized(mWrapped) {
      return mWrapped.getContentType();
    }
  }

  public void setContentTypeSet(boolean pContentTypeSet) {
    synchronized(mWrapped) {
      mWrapped.setContentTypeSet(pContentTypeSet);
    }
  }

  public boolean getContentTypeSet() {
    synchronized(mWrapped) {
      return mWrapped.getContentTypeSet();
    }
  }

  public boolean containsHeader(String pName) {
    synchronized(mWrapped) {
      return mWrapped.containsHeader(pName);
    }
  }

  public void setStatus(int pStatus, String pMessage) {
    synchronized(mWrapped) {
      mWrapped.setStatus(pStatus, pMessage);
    }
  }

  public void setStatus(int pStatus) {
    synchronized(mWrapped) {
      mWrapped.setStatus(pStatus);
    }
  }

  public int getStatus() {
    synchronized(mWrapped) {
      return mWrapped.getStatus();
    }
  }

  public void setHeader(String pName, String pValue) {
    synchronized(mWrapped) {
      mWrapped.setHeader(pName, pValue);
    }
  }

  public void addHeader(String pName, String pValue) {
    synchronized(mWrapped) {
      mWrapped.addHeader(pName, pValue);
    }
  }

  public void setIntHeader(String pName, int pValue) {
    synchronized(mWrapped) {
      mWrapped.setIntHeader(pName, pValue);
    }
  }

  public void addIntHeader(String pName, int pValue) {
    synchronized(mWrapped) {
      mWrapped.addIntHeader(pName, pValue);
    }
  }

  public void setDateHeader(String pName, long pValue) {
    synchronized(mWrapped) {
      mWrapped.setDateHeader(pName, pValue);
    }
  }

  public void addDateHeader(String pName, long pValue) {
    synchronized(mWrapped) {
      mWrapped.addDateHeader(pName, pValue);
    }
  }

  /**
   * Errors go to the wrapped response and are not recorded on GearContents, unlike sendRedirect.
   */
  public void sendError(int pStatus, String pMessage) 
    throws IOException {
    synchronized(mWrapped) {
      try {
        mWrapped.sendError(pStatus, pMessage);
      } catch (IOException exc) {
        throw exc;
      }
    }
  }

  public void sendError(int pStatus) throws IOException {
    synchronized(mWrapped) {
      try {
        mWrapped.sendError(pStatus);
      } catch (IOException exc) {
        throw exc;
      }
    }
  }

  public String encodeUrl(String pUrl) {
    synchronized(mWrapped) {
      return mWrapped.encodeUrl(pUrl);
    }
  }

  public String encodeURL(String pUrl) {
    synchronized(mWrapped) {
      return mWrapped.encodeURL(pUrl);
    }
  }

  public String encodeRedirectUrl(String pUrl) {
    synchronized(mWrapped) {
      return mWrapped.encodeRedirectUrl(pUrl);
    }
  }

  public String encodeRedirectURL(String pUrl) {
    synchronized(mWrapped) {
      return mWrapped.encodeRedirectURL(pUrl);
    }
  }

  public String getCharacterEncoding() {
    synchronized(mWrapped) {
      return mWrapped.getCharacterEncoding();
    }
  }

  public void addCookie(Cookie pCookie) {
    synchronized(mWrapped) {
      mWrapped.addCookie(pCookie);
    }
  }

  /**
   * Local redirects are forwarded to the wrapped response instead of being recorded, unlike
   * sendRedirect.
   */
  public void sendLocalRedirect(String pLocation,
                                DynamoHttpServletRequest pRequest) 
    throws IOException {
    synchronized(mWrapped) {
      try {
        mWrapped.sendLocalRedirect(pLocation, pRequest);
      } catch (IOException exc) {
        throw exc;
      }
    }
  }

  public boolean isResponseComplete() {
    synchronized(mWrapped) {
      return mWrapped.isResponseComplete();
    }
  }

  public int getBufferSize() {
    synchronized(mWrapped) {
      return mWrapped.getBufferSize();
    }
  }

  /**
   * Buffer size applies to the wrapped response's buffer, not to mOutputStream or mWriter.
   */
  public void setBufferSize(int pSize) {
    synchronized(mWrapped) {
      mWrapped.setBufferSize(pSize);
    }
  }

  public boolean isCommitted() {
    synchronized(mWrapped) {
      return mWrapped.isCommitted();
    }
  }

  /**
   * Flushes only the wrapped response; data written through mOutputStream or mWriter is not
   * flushed by this call.
   */
  public void flushBuffer() throws IOException {
    synchronized(mWrapped) {
      try {
        mWrapped.flushBuffer();
      } catch (IOException exc) {
        throw exc;
      }
    }
  }

  /**
   * Clears state on the wrapped response only; anything already written through the supplied
   * stream or writer is unaffected.
   */
  public void reset() {
    synchronized(mWrapped) {
      mWrapped.reset();
    }
  }

  public Locale getLocale() {
    synchronized(mWrapped) {
      return mWrapped.getLocale();
    }
  }

  public void setLocale(Locale pLocale) {
    synchronized(mWrapped) {
      mWrapped.setLocale(pLocale);
    }
  }
}
