package atg.portal.framework;

import atg.nucleus.Nucleus;
import atg.portal.servlet.Device;
import atg.portal.servlet.PortalServletRequest;
import atg.servlet.MimeTyper;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * This class is used to identify and set the content type, character
 * encoding and locale of the response. The request's locales are used in
 * conjunction with the atg.portal.framework.LocaleSettings resource bundle
 * to find an appropriate match, and the charset of the matching bundle is
 * added to the content type. For WML devices the WML content type is used.
 *
 *
 * 
 */

public class I18NSupport {
  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/" +
      "framework/I18NSupport.java#2 $$Change: 651448 $";

  /**
   * Base name passed to ResourceBundle.getBundle; a "charset" key in each bundle supplies the
   * charset for the content type.
   */
  final static String LOCALE_SETTINGS_RESOURCE_BUNDLE =
      "atg.portal.framework.LocaleSettings";

  /**
   * Both caches grow by one entry per distinct request locale or bundle, and this class never
   * removes entries. Synchronized maps let concurrent requests share one instance.
   */
  private Map m_localeBundleMap =
      Collections.synchronizedMap(new HashMap());

  private Map m_localeCharsetMap =
      Collections.synchronizedMap(new HashMap());

  /**
   * Determines the mime type of the request, falling back on text/html.
   *
   * @param pRequest the request
   * @param pResponse the response
   * @return the mime type
   */
  public String checkMimeType(HttpServletRequest pRequest,
                              HttpServletResponse pResponse)
  {
    // A mime type already set on the request wins; MimeTyper is consulted only when it is null or
    // empty.
    String mime = (String)pRequest.getAttribute("atg.servlet.pipeline.MimeType");

    if (mime == null || mime.length() == 0) {
      // try the MimeTyper service to resolve the mime type
      Nucleus        nuke   =null;
      Object         o      =null;
      MimeTyper      typer  =null;
      String         path   =null;

      nuke   = Nucleus.getGlobalNucleus();
      o      = nuke.resolveName("/atg/dynamo/servlet/pipeline/MimeTyper");
      typer  = (MimeTyper) o;
      path   = pRequest.getServletPath();

      // The servlet path is preferred, and the full request URI is used only when the path is
      // null.
      if (path == null)
        path = pRequest.getRequestURI();

      if (path != null)
        mime = typer.getMimeType(path);
    }

    // map the dynamo-internal types to plain html
    if (mime != null &&
        (mime.equals("dynamo-internal/html") ||
         mime.equals("dynamo-internal/forbidden"))) {
      mime = "text/html";
    }

    // if we still don't have a mime type, fall back on html
    if (mime == null)
      mime = "text/html";

    return mime;
  }

  public Locale setBestLocaleAndEncoding(ServletRequest pRequest, ServletResponse pResponse)
  {
    String mapping = null;
    if (pRequest instanceof HttpServletRequest)
      mapping = checkMimeType((HttpServletRequest)pRequest, (HttpServletResponse)pResponse);
    if (mapping == null || !(mapping.startsWith("text/") || mapping.startsWith("application/") || mapping.endsWith("html")))
      return null;


    // Reaching here means mapping was set, which only happens for an HttpServletRequest, so these
    // casts cannot fail.
    ResourceBundle b = identifyBestI18NBundle((HttpServletRequest) pRequest);

    // The locale is set first; the explicit charset given to setContentType afterwards then
    // decides the response encoding.
    Locale bestLocale = setMatchingLocale(b,(HttpServletResponse) pResponse);

    PortalServletRequest portalServletRequest = (PortalServletRequest)
        pRequest.getAttribute("atg.portal.servlet.portalservletrequest");

    // mapping is always non-null here, so the text/html fallback never applies.
    String contentType = mapping!=null ? mapping : "text/html";

    if(portalServletRequest != null)
    {
      Device device = (Device)portalServletRequest.getAttribute("atg.portal.servlet.device");
      if(device != null)
      {
        String mimeType = device.getMimeType();
        // WML devices get the WML content type regardless of the mime type found above.
        if("text/vnd.wap.wml".equals(mimeType))
        {
          contentType = "text/vnd.wap.wml";
        }
      }
    }

    setMatchingContentTypeAndCharset(b, contentType, (HttpServletResponse) pResponse);
    return bestLocale;
  }

  public void setBestLocaleAndCharset(ServletRequest pRequest, ServletResponse pResponse) {
    setBestLocaleAndEncoding(pRequest,pResponse);
  }

  /**
   * Finds the locale settings bundle that best matches the request's locales.
   *
   * @param pRequest the request
   */
  public ResourceBundle identifyBestI18NBundle(HttpServletRequest pRequest) {

    Enumeration localeEnumerator = pRequest.getLocales(); // this list is in preference order
    Locale l = null;
    ResourceBundle test = null;
    ResourceBundle bundle = null;
    Locale testLocale = null;
    String testLocale_lang=null;
    String testLocale_country=null;

    while (localeEnumerator.hasMoreElements()) {
      l = (Locale) localeEnumerator.nextElement();
      // The cache is keyed by the request locale, not by the locale of the bundle that getBundle
      // resolves to.
      test = (ResourceBundle)m_localeBundleMap.get(l);
      if (test == null) {  // we haven't cached this yet
        // pull up the best match for the given locale
        test = ResourceBundle.getBundle(LOCALE_SETTINGS_RESOURCE_BUNDLE,l);
        // remember this bundle for the future.
        m_localeBundleMap.put(l, test);
      }

      // first try to match locale identically
      testLocale = test.getLocale();
      testLocale_lang = testLocale.getLanguage();
      testLocale_country = testLocale.getCountry();
      // An exact match stops the search. A later language-and-country match replaces an earlier
      // pick, while a language-only match is kept only when nothing was picked. For example, with
      // request locales fr_CA then en_US and bundles for fr and en_US, fr is saved first and en_US
      // then wins.
      if (testLocale.equals(l)) {
        bundle = test; // found exact match
        break;         // stop processing
      } else if (l.getLanguage().equals(testLocale_lang)) { // language chars match
        if (l.getCountry().equals(testLocale_country)) { // country chars match
          bundle = test; // found an fairly good match
        } else if (bundle == null) {
          bundle = test; // save this as a fallback
        }
      }
    }

    // if we didn't find a reasonable locale to match with save the last one
    // known, which is the default.
    if (bundle == null)
      bundle = test;

    return bundle;
  }

  /**
   * Sets the locale of the bundle on the response, defaulting to Locale.US.
   *
   * @param pBundle the bundle
   * @param pResponse the response
   *
   */
  public Locale setMatchingLocale(ResourceBundle pBundle,
                                  HttpServletResponse pResponse) {
    // A null bundle yields Locale.US.
    Locale localeOfTheBundle = Locale.US; // default in case!
    if(pBundle != null)
    {
      localeOfTheBundle = pBundle.getLocale();
      // A bundle loaded from the base name reports a locale with an empty language, so that case
      // also answers Locale.US.
      if (localeOfTheBundle == null || "".equals(localeOfTheBundle.getLanguage()))
      {
        // this should never be true. but it is here in case someone
        // broke the resource bundle accidentally.
        pResponse.setLocale(Locale.US);
        return Locale.US;
      }
    }

    if (pResponse != null)
      pResponse.setLocale(localeOfTheBundle);
    return localeOfTheBundle;
  }

  /**
   * Sets the content type with the charset of the bundle on the response.
   *
   * @param pBundle the bundle
   * @param pContentType the content type
   * @param pResponse the response
   *
   */
  public String setMatchingContentTypeAndCharset(ResourceBundle pBundle,
                                                 String pContentType,
                                                 HttpServletResponse pResponse) {
    // The charset is cached per bundle, and a missing key is cached as "" so the lookup is not
    // retried.
    String charset = (String) m_localeCharsetMap.get(pBundle);
    StringBuffer s = new StringBuffer(pContentType);

    if (charset == null) {
      try {
        charset = pBundle.getString("charset");
        m_localeCharsetMap.put(pBundle,charset);
      } catch (MissingResourceException mre) {
        charset = "";
        m_localeCharsetMap.put(pBundle,"");
      }
    }

    // For example, "text/html" with charset "UTF-8" gives "text/html;charset=UTF-8"; an empty
    // charset leaves the content type bare.
    if (charset != null && !"".equals(charset)) {
      s.append(";charset=");
      s.append(charset);
    }

    // From here on, charset holds the whole content-type value, and that is what the method
    // returns.
    charset = s.toString();

    if (pResponse != null)
      pResponse.setContentType(charset);

    return charset;
  }
}
