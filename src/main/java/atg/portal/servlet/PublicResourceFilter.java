package atg.portal.servlet;

import atg.servlet.GenericFilterService;
import atg.servlet.MimeTyper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.FileNameMap;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Used to service public resources in the context of the portal.
 *
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PublicResourceFilter.java#2 $
 **/

public class PublicResourceFilter extends GenericFilterService 
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
           "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PublicResourceFilter.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * This constant is the name of the request attribute
   * used to prevent double-rentry of filters.  
   **/
  private final static String ATTRIBUTE_FILTER = "atg.portal.servlet.publicresourcefilter"; 

  private String m_patterns = null;
  private Pattern[] m_regex = null;
  /**
   * timeSpan is in seconds and timeSpanMillis must always equal timeSpan * 1000. setTimeSpan keeps
   * the two in step: 86400 s gives 86,400,000 ms. Values above 2,147,483 s do not fit the int
   * millisecond field.
   */
  private int timeSpan = 86400; // TTL in seconds: 24 hours (60 * 60 * 24)
  private int timeSpanMillis = timeSpan * 1000; // TTL in milliseconds: 24 hours (60 * 60 * 24 * 1000)

  private MimeTyper m_mimeTyper;
  private FileNameMap m_fileNameMap;
  private boolean mFlush = false;

  /**
   * Used only when the URL connection, the FileNameMap and the MimeTyper all yield no type.
   */
  private String mDefaultContentType = "application/octet-stream";

  //-------------------------------------
  // methods:
  //-------------------------------------

  //-------------------------------------
  /**
   * Filter  Servlet requests.
   *
   * Nota bene: depending on the options and form of the request,
   * the filter chain may be resumed (doFilter()).
   *
   * @param pHttpServletRequest The HTTP servlet request.
   * @param pHttpServletResponse The HTTP servlet response.
   * @param pFilterChain The filter chain.
   *
   * @return True if the filter chain is to be resumed (doFilter()).
   *
   * @exception IOException Thrown if an input/output error occurs.
   * @exception ServletException Thrown if a servlet error occurs.
   **/
  protected boolean doFilterRequest(HttpServletRequest pHttpServletRequest,
                                    HttpServletResponse pHttpServletResponse,
                                    FilterChain pFilterChain)
    throws IOException, ServletException {
    if (isLoggingDebug()) {
      logDebug("doFilterRequest");
    }
    boolean passRequest = true;

    // ensure only one instance of the filter is executed per request...
    Object attribute = pHttpServletRequest.getAttribute(ATTRIBUTE_FILTER);
    // The attribute marks the request as seen by this instance. If the same request reaches it
    // again, it goes straight to the chain.
    if (this != attribute) {
      passRequest = true;
      pHttpServletRequest.setAttribute(ATTRIBUTE_FILTER, this);
      String path = pHttpServletRequest.getRequestURI();
      if (path != null) {
        // Each pattern must match the whole request URI, context path included. The first match
        // wins and the rest are not tried. m_regex is filled by setPatterns, so patterns must be
        // set before requests arrive.
        for (int i=0; i < m_regex.length; i++) {
          if (m_regex[i].matcher(path).matches()) {
            // With the default span, Expires is one day after the Last-Modified time. max-age
            // carries the same span in seconds.
            long now = System.currentTimeMillis();
            pHttpServletResponse.setDateHeader("Last-Modified", now);
            now += getTimeSpanMillis();
            pHttpServletResponse.setDateHeader("Expires", now);
            pHttpServletResponse.setHeader("Cache-Control",
                                           "max-age=" + getTimeSpan());
            handleService(pHttpServletRequest, pHttpServletResponse);
            // The chain is not resumed for a matched URI, even when the resource is missing and a
            // 404 is sent.
            passRequest = false;
            break;
          }
        }
      }
    }
    
    return passRequest;
  }

  /**
   * Resolves the path to content by trying the context stream, then the context URL, then the real
   * file, in that order. It copies the content to the response, or sends 404. An include on a
   * committed response throws instead of sending 404.
   */
  void handleService(HttpServletRequest pHttpServletRequest,
                     HttpServletResponse pHttpServletResponse)
    throws IOException, ServletException {
    
    String contextPath = pHttpServletRequest.getContextPath();
    String servletPath = pHttpServletRequest.getServletPath();
    String pathInfo = pHttpServletRequest.getPathInfo();
    String requestURI = pHttpServletRequest.getRequestURI();
    String pathTranslated = pHttpServletRequest.getPathTranslated();
    boolean isCommitted = pHttpServletResponse.isCommitted();
    boolean isInclude = false;

    // check for simple dispatched request...
    if (pHttpServletRequest.getAttribute("javax.servlet.include.request_uri") != null) {
      // The container sets the include attributes on RequestDispatcher.include. While they are
      // present, the request getters describe the outer request, not the included target.
      isInclude = true;
    }
    // use the include attributes for a dispatched request...
    if (isInclude) {
      contextPath = (String) pHttpServletRequest.getAttribute("javax.servlet.include.context_path");
      servletPath = (String) pHttpServletRequest.getAttribute("javax.servlet.include.servlet_path");
      pathInfo = (String) pHttpServletRequest.getAttribute("javax.servlet.include.path_info");
      requestURI = (String) pHttpServletRequest.getAttribute("javax.servlet.include.request_uri");
    }

    if (isLoggingDebug()) {
      logDebug("contextPath: " + contextPath);
      logDebug("servletPath: " + servletPath);
      logDebug("pathInfo: " + pathInfo);
      logDebug("requestURI: " + requestURI);
      logDebug("pathTranslated: " + pathTranslated);
      logDebug("isCommitted: " + isCommitted);
      logDebug("isInclude: " + isInclude);
    }

    ServletContext servletContext = getServletContext();

    String path = null;

    if (isInclude) {
      // resolve path from dispatch request...
      path = servletPath;
      if (path == null) {
        path = pathInfo;
      }
    } else {
      // resolve path from original request...
      path = requestURI.substring(contextPath.length());
    }

    if (isLoggingDebug()) {
      logDebug("path: " + path);
    }

    String contentType = null;
    int contentLength = -1;
    long contentLastModified = -1;
    InputStream contentInputStream = null;

    // paths that climb to a parent folder are not resolved...
    boolean resolvable = (path == null) || ! hasParentSegment(path);

    // This lookup yields no type, length or date. Those come later from the name maps, and length
    // stays -1.
    if (contentInputStream == null && resolvable) {
      // try servlet context:
      contentInputStream = servletContext.getResourceAsStream(path);
    }

    // Reached only when the stream lookup found nothing. The connection supplies type and length.
    if (contentInputStream == null && resolvable) {
      // try servlet context:
      URL resourceURL = servletContext.getResource(path);
      if (isLoggingDebug()) {
        logDebug("resourceURL: " + resourceURL);
      }
      if (resourceURL != null) {
        URLConnection resourceConnection = resourceURL.openConnection();
        contentType = resourceConnection.getContentType();
        contentLength = resourceConnection.getContentLength();
        contentInputStream = resourceConnection.getInputStream();
      }
    }

    if (contentInputStream == null && resolvable) {
      // try physical file:
      String fileName = servletContext.getRealPath(path);
      // fall back to resolving the parent directory and appending the name...
      if (fileName == null) {
        // For "/img/a.gif" this resolves "/img" and appends "/a.gif", keeping the slash. For
        // "/a.gif", index 0 resolves the context root "".
        int indx = path.lastIndexOf('/');
        if (indx >= 0) {
          String name = path.substring(indx);
          String pathName = servletContext.getRealPath(path.substring(0,indx));
          if(pathName != null) fileName = pathName + name;
        }
      }
      if (fileName != null) {
        try {
          File file = new File(fileName);
          contentLength = (int) file.length();
          contentLastModified = file.lastModified();
          // A missing file or a directory throws FileNotFoundException. The stream then stays null
          // and the request gets a 404.
          contentInputStream = new FileInputStream(file);
        }
        catch (FileNotFoundException fnfe) {
          // ignore
        }
      }
    }
    
    if (isLoggingDebug()) {
      logDebug("contentInputStream: " + contentInputStream);
    }
    if (contentInputStream != null) {
      OutputStream contentOutputStream = null;
      Writer contentWriter = null;

      try {
        // acquire both the stream and the writer; either may be unavailable...
        try {
          // Once one of the stream or the writer has been used on a response, the other throws
          // IllegalStateException. On a fresh response the stream is taken and the writer call
          // fails. In an include whose response already used the writer, only the writer is
          // available.
          contentOutputStream = pHttpServletResponse.getOutputStream();
        } catch (Exception e) { }
        try {
          contentWriter = pHttpServletResponse.getWriter();
        } catch (Exception e) { }
        
        // For an include, type, length and date are left to the including response and are never
        // set here.
        if (! isInclude) {
          if (contentType == null) {
            FileNameMap fileNameMap = getFileNameMap();
            if (fileNameMap != null) {
              contentType = fileNameMap.getContentTypeFor(path);
            }
            if (contentType == null) {
              MimeTyper mimeTyper = getMimeTyper();
              if (mimeTyper != null) {
                contentType = mimeTyper.getMimeType(path);
              }
            }
          }
          if (contentType == null) {
            contentType = getDefaultContentType();
          }
            
          if (isLoggingDebug()) {
            logDebug("contentType: " + contentType);
            logDebug("contentLength: " + contentLength);
            logDebug("contentLastModified: " + contentLastModified);
          }

          // The type must be set before the first byte is written.
          pHttpServletResponse.setContentType(contentType);
          if (contentLength >= 0) {
            pHttpServletResponse.setContentLength(contentLength);
          }
          if (contentLastModified >= 0) {
            pHttpServletResponse.setDateHeader("Last-modified",
                                               contentLastModified);
          }
        }
        int len = 0;
        int b;
        boolean useStream = true;
        // Content is copied one byte at a time. Through the writer, each byte 0-255 becomes the
        // char of that number, so the writer's encoding decides what is sent.
        while ((b = contentInputStream.read()) != -1) {
          // The route chosen on the first byte is kept for every later byte. An empty resource
          // writes nothing and still counts as served.
          if (len == 0) {
            // the first byte decides whether the stream or the writer is used...
            if (contentOutputStream != null) {
              try {
                contentOutputStream.write(b);
                useStream = true;
              } catch (Exception e) {
                useStream = false;
              } finally {
                // fall back to the writer if the stream failed...
                if (contentWriter != null && ! useStream) {
                  contentWriter.write(b);
                  useStream = false;
                }
              }
            } else if (contentWriter != null) {
              contentWriter.write(b);
              useStream = false;
            }
          } else if (useStream) {
             contentOutputStream.write(b);
          } else {
            contentWriter.write(b);
          }
          ++len;
        }

        if (isLoggingDebug()) {
          logDebug("len: " + len);
        }

        // Whichever of the output stream or the writer was used is flushed.
        if (isFlush()) {
          if (useStream && contentOutputStream != null) {
            contentOutputStream.flush();
          } else if (contentWriter != null) {
            contentWriter.flush();
          }
        }
      } finally {
        try {
          // The input stream is closed whether or not the copy fails. The response streams are
          // left to the container.
          contentInputStream.close();
        } catch (IOException ioe) {
          if (isLoggingError()) {
            logError("inputStream: close: " +
                     ioe);
          }
        }
      }
    } else {
      // A committed include response can no longer take an error status, so the failure is thrown.
      if (isCommitted && isInclude) {
        throw new ServletException("unable to service request: path=" + path);
      }
      pHttpServletResponse.sendError(HttpServletResponse.SC_NOT_FOUND);
    }
  }

  /**
   * Determine if the path contains a parent folder segment.
   **/
  private static boolean hasParentSegment(String pPath) {
    // Splits on both '/' and '\'. Path parameters after ';' are dropped, and "%2e" in any case
    // counts as '.'. So "/a/..;x/b" and "/a/%2E%2e/b" are true, while "/a/...b" is false.
    String[] segments = pPath.split("[/\\\\]");
    for (int i = 0; i < segments.length; i++) {
      String segment = segments[i];
      int semi = segment.indexOf(';');
      if (semi >= 0) {
        segment = segment.substring(0, semi);
      }
      if ("..".equals(segment.replaceAll("(?i)%2e", "."))) {
        return true;
      }
    }
    return false;
  }

  //-------------------------------------
  /**
   * Start the servlet.
   *
   * @param pFilterConfig The filter configuration properties.
   *
   * @exception ServletException Thrown if a servlet error occurs.
   **/
  public void startService(FilterConfig pFilterConfig)
    throws ServletException {
  }

  //-------------------------------------
  public void setPatterns(String patternString) {
      // Comma-separated, and each piece is compiled as is. Spaces around commas become part of a
      // pattern, and no pattern can contain a comma. An invalid pattern throws
      // PatternSyntaxException.
      m_patterns = patternString;
      String[] patterns = m_patterns.split(",");
      m_regex = new Pattern[patterns.length];
      for (int i=0; i < patterns.length; i++) {
          m_regex[i] = Pattern.compile(patterns[i]);
      }
  }

  public String getPatterns() {
      return m_patterns;
  }

  public int getTimeSpan() {
      return timeSpan;
  }
  
  public int getTimeSpanMillis() {
      return timeSpanMillis;
  }
  
  public void setTimeSpan(int timeSpan) {
      this.timeSpan = timeSpan;
      // Keeps the millisecond copy equal to seconds * 1000.
      this.timeSpanMillis = timeSpan * 1000;
  }

  public void setFileNameMap(FileNameMap p_fileNameMap)
  {
    m_fileNameMap = p_fileNameMap;
  } // setFileNameMap()
 
  public FileNameMap getFileNameMap()
  {
    return m_fileNameMap;
  } // getFileNameMap()
 
  public void setMimeTyper(MimeTyper p_mimeTyper)
  {
    m_mimeTyper = p_mimeTyper;
  } // setMimeTyper()
 
  public MimeTyper getMimeTyper()
  {
    return m_mimeTyper;
  } // getMimeTyper()
 
  /**
   * Set the default content type.
   **/
  public void setDefaultContentType(String pDefaultContentType) {
    mDefaultContentType = pDefaultContentType;
  } // setDefaultContentType()

  /**
   * Get the default content type.
   *
   * @return The default content type.
   **/
  public String getDefaultContentType() {
    return mDefaultContentType;
  } // getDefaultContentType()

  /**
   * Set the flush flag.
   *
   * @param pFlush The flush flag.
   **/
  public void setFlush(boolean pFlush) {
    mFlush = pFlush;
  } // setFlush()

  /**
   * Determine if the output stream is flushed after writing.
   *
   * @return True if the output stream is flushed.
   **/
  public boolean isFlush() {
    return mFlush;
  } // isFlush()

} // class PublicResourceFilter
