/*
 * Turns the part of a request URI after the context path into the portal, community and page that
 * the request addresses, held in a PortalObjects, and caches that result as a request attribute.
 * resolvePortalObjects cuts the path into tokens with UrlTokenizer and calls findPortal,
 * findCommunity and findPage in that order. The three steps share one tokenizer, and each step
 * picks up where the one before it stopped. The portal comes from a host-name map, else a
 * URL-segment map, else the default portal. When the community or page is not found, fallbacks are
 * tried, and a personalized community or page for the request's principal replaces the shared one
 * when there is one. The method returns null unless all three objects are resolved.
 */
package atg.portal.framework;

import atg.nucleus.GenericService;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.portal.framework.impl.repository.folder.CommunityFolderImpl;
import atg.portal.framework.impl.repository.folder.PageFolderImpl;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Resolves the portal, community and page addressed by a request URI.
 */
public class StandardPortalObjectResolver extends GenericService
  implements PortalObjectResolver
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/StandardPortalObjectResolver.java#2 $$Change: 651448 $";

  //---------------------------------------------------------------------------

  static final String PORTALOBJECTS
    = "atg.portal.framework.portalobjects";

  //---------------------------------------------------------------------------

  private PortalManager mPortalManager;

  /**
   * Maps a host name, as read by getHostName, to a Portal. It is rebuilt by setHostToPortalMap and
   * becomes null if that mapping fails to parse, in which case findPortal skips host matching.
   */
  private Map mHostToPortalMap =
    new HashMap(11);

  /**
   * Maps a single path segment, such as "sales", to a Portal. It is null after a failed parse,
   * just like the host map.
   */
  private Map mUrlToPortalMap =
    new HashMap(11);

  /**
   * Appended to the path for a second try when the URL itself names no community.
   */
  private String mDefaultCommunityURI = "home";

  //---------------------------------------------------------------------------

  public StandardPortalObjectResolver()
  {
    // stringToMap uses this manager to turn portal ids into Portal objects, and findPortal uses it
    // for the default portal.
    mPortalManager = PortalManager.getPortalManager();
  }

  //---------------------------------------------------------------------------

  protected PortalObjects getCachedPortalObjects(HttpServletRequest pRequest)
  {
    PortalObjects portalObjects = (PortalObjects)
      pRequest.getAttribute(PORTALOBJECTS);

    if (portalObjects != null)
    {
      // The caller gets a new PortalObjects built from the cached one, not the attribute's own
      // instance.
      portalObjects = new PortalObjects(portalObjects);
      return portalObjects;
    }

    return null;

  }

  //---------------------------------------------------------------------------

  protected void addCachedPortalObjects(HttpServletRequest pRequest,
                                        PortalObjects pPortalObjects)
  {
    // Stored under PORTALOBJECTS so that later resolutions in the same request return at once.
    // resolvePortalObjects stores only complete results.
    pRequest.setAttribute(PORTALOBJECTS, pPortalObjects);
  }

  //---------------------------------------------------------------------------

  public String getHostToPortalMap()
  {
    // Produces the same "key=portalId" form that the setter accepts, with entries in HashMap
    // order.
    return mapToString(mHostToPortalMap);
  }

  //---------------------------------------------------------------------------

  public void setHostToPortalMap(String pMapping)
  {
    // Malformed text leaves the map null rather than partly filled.
    mHostToPortalMap = stringToMap(pMapping);
  }

  //---------------------------------------------------------------------------

  public String getUrlToPortalMap(String pMapping)
  {
    return mapToString(mUrlToPortalMap);
  }

  //---------------------------------------------------------------------------

  public void setUrlToPortalMap(String pMapping)
  {
    mUrlToPortalMap = stringToMap(pMapping);
  }

  //---------------------------------------------------------------------------

  public String getDefaultCommunityURI()
  {
    return mDefaultCommunityURI;
  }

  //---------------------------------------------------------------------------

  public void setDefaultCommunityURI(String pDefaultCommunityURI)
  {
    mDefaultCommunityURI = pDefaultCommunityURI;
  }

  //---------------------------------------------------------------------------

  protected String getHostName(HttpServletRequest pRequest)
  {
    // Reads a request attribute, not the Host header directly. A null value makes findPortal skip
    // the host map.
    return (String) pRequest.getAttribute("HTTP_HOST");
  }

  //---------------------------------------------------------------------------

  private String mapToString(Map pMap)
  {
    StringBuffer sb = new StringBuffer();

    Iterator keyIterEntries = pMap.entrySet().iterator();
    while (keyIterEntries.hasNext())
    {
      Map.Entry entry = (Map.Entry) keyIterEntries.next();
      // The comma goes only between entries, so an empty map gives "".
      if (sb.length() > 0)
        sb.append(',');
      String key = (String) entry.getKey();
      sb.append(key);
      sb.append('=');
      Portal portal = (Portal) entry.getValue();
      sb.append(portal.getId());
    }
    
    return sb.toString();
  }

  //---------------------------------------------------------------------------

  private Map stringToMap(String pMapping)
  {
    Map map = new HashMap(11);

    // With returnDelims set to true, "," and "=" come back as tokens of their own. So
    // "hr=p1,sales=p2" yields "hr", "=", "p1", ",", "sales", "=", "p2", and each pass of the loop
    // takes key, "=" and id, then skips one separator.
    StringTokenizer tokenizer =
      new StringTokenizer(pMapping, ",=", true);

    try
    {
      while (tokenizer.hasMoreTokens())
      {
        // REVISIT:  Add some level of validity checking...

        String key = tokenizer.nextToken();

        String equal = tokenizer.nextToken();

        // Input such as "hr,p1" puts "," where "=" should be, and the whole mapping is discarded.
        if (!equal.equals("="))
        {
          if (isLoggingError())
          {
            logError("Expected '='");
          }
          return null;
        }

        String portalId = tokenizer.nextToken();

        // Every id must name an existing portal at the moment the property is set. One unknown id
        // makes the whole map null.
        Portal portal = mPortalManager.getPortalById(portalId);

        if (portal == null)
        {
          if (isLoggingError())
          {
            logError("No portal with ID '" + portalId + "'");
          }
          return null;
        }

        // If a key appears twice, the later entry replaces the earlier one.
        map.put(key, portal);

        // Skip the "," that separates this entry from the next.
        if (tokenizer.hasMoreTokens())
          tokenizer.nextToken();
      }
    }
    catch (NoSuchElementException ex)
    {
      // Reached when the text ends after a key or after "=", as in "hr=". An empty string never
      // enters the loop and gives an empty map.
      if (isLoggingError())
      {
        logError("Unexpected end-of-value");
      }
      return null;
    }
    return map;
  }

  //---------------------------------------------------------------------------

  protected boolean findPortal(PortalObjects pPortalObjects,
                               HttpServletRequest pRequest,
                               UrlTokenizer pTokenizer)
    throws PortalException, atg.security.SecurityException
  {
    // The host map is checked first, and a match there returns without moving the tokenizer.
    if (mHostToPortalMap != null)
    {
      String httpHost = getHostName(pRequest);
      if (httpHost != null)
      {
        Portal portal = (Portal) mHostToPortalMap.get(httpHost);
        if (portal != null)
        {
          pPortalObjects.setPortal(portal);
          return true;
        }
      }
    }
    
    // Every segment before "?" is tried in turn, not only the first one. For example,
    // "/x/sales/home" still matches "sales".
    if (mUrlToPortalMap != null)
    {
      // A matched segment is consumed, so findCommunity starts after it. When nothing matches,
      // the tokens are left for findCommunity.
      while (pTokenizer.hasNext())
      {
        String token = pTokenizer.next();

        if (token.equals("/"))
          continue;

        if (token.equals("?"))
        {
          // The "?" is stepped back over so that findCommunity and findPage also see it and stop
          // there.
          pTokenizer.push();
          break;
        }
        
        Portal portal = (Portal) mUrlToPortalMap.get(token);
        if (portal != null)
        {
          pPortalObjects.setPortal(portal);
          return true;
        }
      }
    }

    // The scan above may have consumed every token, so the tokenizer is rewound to let
    // findCommunity read the path from the start. The method always returns true.
    pTokenizer.reset();
    pPortalObjects.setPortal(mPortalManager.getDefaultPortal());
    return true;
  }

  //---------------------------------------------------------------------------

  protected boolean findCommunity(PortalObjects pPortalObjects,
                                  HttpServletRequest pRequest,
                                  UrlTokenizer pTokenizer)
    throws PortalException, atg.security.SecurityException
  {
    Portal portal = pPortalObjects.getPortal();
    // The cast requires the portal's root community folder to be a CommunityFolderImpl, or it
    // throws ClassCastException.
    CommunityFolderImpl folder = (CommunityFolderImpl)
      portal.getRootCommunityFolder();

    if (folder == null)
    {
      if (isLoggingError())
      {
        logError("No root community folder for portal '"
                 + pPortalObjects.getPortal().getId() + "'");
      }
      return false;
    }

    // The path is walked one folder at a time. For example, with folders "sales" and "east"
    // holding a community "home", the path "/sales/east/home" descends two folders and then
    // matches "home", leaving the tokenizer just after "home" for findPage.
    while (pTokenizer.hasNext())
    {
      String token = pTokenizer.next();

      if (isLoggingDebug())
      {
        logDebug("findCommunity: folder.id = "+folder.getId());
        logDebug("findCommunity: token = "+token);
      }

      if (token.equals("/"))
        continue;

      if (token.equals("?"))
      {
        pTokenizer.push();
        break;
      }

      // Lookups here use the unsecured methods, so no access check happens while resolving.
      Community community = folder.unsecuredGetCommunity(token);

      if (isLoggingDebug())
      {
        logDebug("findCommunity: community = "+community);
      }

      if (community != null)
      {
        // Once the correct community is found, look for the
        // personalized version for the current principal.

        Principal principal = getUserPrincipal(pRequest);
        
        if (isLoggingDebug())
        {
          logDebug("findCommunity: principal="+principal);
        }
        
        Community personalizedCommunity = null;
        // A request with no principal always gets the shared community.
        if (principal != null)
        {
          personalizedCommunity = portal.
            getPersonalizedCommunityForPrincipal(community, principal);
        }

        if (personalizedCommunity != null)
        {
          if (isLoggingDebug())
          {
            logDebug
              ("findCommunity: found personalized community for principal:"
               + " principal="+principal
               + " personalizedCommunity="+personalizedCommunity.getId());
          }
          
          pPortalObjects.setCommunity(personalizedCommunity);
        }
        else
        {
          if (isLoggingDebug())
          {
            logDebug
              ("findCommunity: found community for principal:"
               + " principal="+principal
               + " community="+community.getId());
          }
          
          pPortalObjects.setCommunity(community);
        }

        return true;
      }

      // If the next token does not correspond to a community
      // then continue tracking down the path looking for a folder.
      // Once the folders run out, it's a dead end.

      folder = (CommunityFolderImpl)
        folder.unsecuredGetCommunityFolder(token);

      if (isLoggingDebug())
      {
        logDebug("findCommunity: folder = "+folder);
      }

      if (folder == null)
      {
        // A segment that is neither a community nor a subfolder ends the search.
        return false;
      }
    }

    // If there are no more tokens, it's a dead end.

    return false;
  }

  //---------------------------------------------------------------------------

  protected boolean findPage(PortalObjects pPortalObjects,
                             HttpServletRequest pRequest,
                             UrlTokenizer pTokenizer)
    throws PortalException, atg.security.SecurityException
  {
    Portal portal = pPortalObjects.getPortal();
    PageFolderImpl folder = null;
    PageFolderImpl sourceFolder = null;
    Community community = pPortalObjects.getCommunity();
    // A personalized community that has no page folder of its own falls back to its source
    // community's root page folder.
    folder = (PageFolderImpl) community.getRootPageFolder();

    if (folder == null && community instanceof PersonalizedCommunity) {
      PersonalizedCommunity pc = (PersonalizedCommunity) community;
      folder = (PageFolderImpl) pc.getSourceCommunity().getRootPageFolder();
    }

    // The source community's folder is walked alongside the first one, so that pages existing only
    // in the source community are still found under the same path.
    if (community instanceof PersonalizedCommunity) {
      PersonalizedCommunity pc = (PersonalizedCommunity) community;
      sourceFolder = (PageFolderImpl) pc.getSourceCommunity().getRootPageFolder();
    }

    if (folder == null)
    {
      if (isLoggingError())
      {
        logError("No page folder for community '"
                 + community.getId() + "'");
      }
      return false;
    }

    while (pTokenizer.hasNext())
    {
      String token = pTokenizer.next();

      if (isLoggingDebug())
      {
        logDebug("findPage: folder.id = "+folder.getId());
        logDebug("findPage: token = "+token);
      }

      if (token.equals("/"))
        continue;

      if (token.equals("?"))
      {
        pTokenizer.push();
        break;
      }

      Page page = null;
      Page sourcePage = null;

      if (folder != null) {
        page = folder.unsecuredGetPage(token);
      }
      if (sourceFolder != null) {
        sourcePage = sourceFolder.unsecuredGetPage(token);
      }

      // A page in the community's own folder wins over one of the same name in the source folder.
      if (page == null)
        page = sourcePage;

      if (isLoggingDebug())
      {
        logDebug("findPage: page = "+page);
      }

      if (page != null)
      {
        // Once the correct page is found, look for the
        // personalized version for the current principal.

        Principal principal = getUserPrincipal(pRequest);
        
        if (isLoggingDebug())
        {
          logDebug("findPage: principal="+principal);
        }
        
        Page personalizedPage = null;
        if (principal != null)
        {
          personalizedPage = portal.
            getPersonalizedPageForPrincipal(page, principal);
        }

        if (personalizedPage != null)
        {
          if (isLoggingDebug())
          {
            logDebug("findPage: found personalized page for principal:"
                     + " principal="+principal
                     + " personalizedPage="+personalizedPage.getId());
          }
          
          pPortalObjects.setPage(personalizedPage);
        }
        else
        {
          if (isLoggingDebug())
          {
            logDebug
              ("findPage: found page for principal:"
               + " principal="+principal
               + " page="+page.getId());
          }
          
          pPortalObjects.setPage(page);
        }

        return true;
      }

      if (folder != null) {
        // Both folders descend by the same segment. One may become null while the other carries
        // on, and the search fails only when both are gone.
        folder = (PageFolderImpl) folder.getFolder(token);
      }
      if (sourceFolder != null) {
        sourceFolder = (PageFolderImpl) sourceFolder.getFolder(token);
      }

      if (isLoggingDebug())
      {
        logDebug("findPage: folder = "+folder);
        logDebug("findPage: sourceFolder = "+sourceFolder);
      }

      if (folder == null && sourceFolder == null) {
        return false;
      }
    }

    // If there are no more tokens, it's a dead end.

    return false;
  }

  //---------------------------------------------------------------------------
  // Sub-method of resolvePortalObjects.
  // It is called when no community could be found from the URL.

  protected boolean findDefaultCommunity(PortalObjects pPortalObjects,
                                         HttpServletRequest pRequest)
    throws PortalException, atg.security.SecurityException
  {
    // As written this never finds a community, so resolution fails when neither the URL nor the
    // default community URI matches one.
    return false;
  }

  //---------------------------------------------------------------------------
  // Sub-method of resolvePortalObjects.
  // It is called when no page could be found from the URL.  It returns
  // false if the community has no default page.

  protected boolean findDefaultPage(PortalObjects pPortalObjects,
                                    HttpServletRequest pRequest)
    throws PortalException, atg.security.SecurityException
  {
    // The community set by findCommunity must be a CommunityImpl here, or the cast throws
    // ClassCastException.
    CommunityImpl community = (CommunityImpl) pPortalObjects.getCommunity();
    Page page = community.unsecuredGetDefaultPage();

    if (page != null)
    {
      // Once the correct page is found, look for the
      // personalized version for the current principal.

      Principal principal = getUserPrincipal(pRequest);
        
      if (isLoggingDebug())
      {
        logDebug("findDefaultPage: principal="+principal);
      }
        
      Page personalizedPage = null;
      if (principal != null)
      {
        Portal portal = pPortalObjects.getPortal();
        personalizedPage = portal.
          getPersonalizedPageForPrincipal(page, principal);
      }

      if (personalizedPage != null)
      {
        if (isLoggingDebug())
        {
          logDebug("findDefaultPage: found personalized page for principal:"
                   + " principal="+principal
                   + " personalizedPage="+personalizedPage.getId());
        }
        
        pPortalObjects.setPage(personalizedPage);
      }
      else
      {
        if (isLoggingDebug())
        {
          logDebug
            ("findDefaultPage: found page for principal:"
             + " principal="+principal
             + " page="+page.getId());
        }
        
        pPortalObjects.setPage(page);
      }

      return true;
    }

    return false;
  }

  //---------------------------------------------------------------------------

  protected UrlTokenizer getUrlTokenizer(String pUrl)
  {
    // Every tokenizer in this class is built here, including the retry tokenizer in
    // resolvePortalObjects.
    return new UrlTokenizer(pUrl) ;
  }

  //---------------------------------------------------------------------------
  // Returns the user principal of the Dynamo request, or null if there is
  // no Dynamo request.

  protected Principal getUserPrincipal(HttpServletRequest pRequest)
  {
    if ( isLoggingDebug() )
    {
      logDebug("getUserPrincipal:  " +
               "casting HttpServletRequest to DynamoHttpServletRequest");
    }

    DynamoHttpServletRequest dynamoRequest = ServletUtil.getDynamoRequest(pRequest);

    // Without a Dynamo request the principal is null, and callers then use the unpersonalized
    // community or page.
    if (dynamoRequest == null)
      return null;

    if ( isLoggingDebug() )
    {
      logDebug("getUserPrincipal:  " +
               "return DynamoHttpServletRequest.getUserPrincipal()");
    }

    return dynamoRequest.getUserPrincipal();
  }

  //---------------------------------------------------------------------------

  public PortalObjects resolvePortalObjects(HttpServletRequest pRequest)
    throws PortalException, atg.security.SecurityException
  {
    // On a cache hit, none of the parsing below runs.
    PortalObjects portalObjects = this.getCachedPortalObjects(pRequest);

    if (portalObjects == null)
    {
      if (isLoggingDebug())
      {
        logDebug("portalObjects = "+portalObjects);
      }

      String requestURI = pRequest.getRequestURI();

      String contextPath = pRequest.getContextPath();

      // Strips the context path from the URI. For example, the URI "/portal/sales/home" with
      // context "/portal" gives "/sales/home".
      String path = requestURI.substring(contextPath.length());

      if (isLoggingDebug())
      {
        logDebug("path = "+path);
      }

      portalObjects = new PortalObjects();

      UrlTokenizer tokenizer = getUrlTokenizer(path);

      boolean foundPortal = findPortal(portalObjects, pRequest, tokenizer);

      boolean foundCommunity = false;

      boolean foundPage = false;

      if (foundPortal)
      {
        foundCommunity = findCommunity(portalObjects, pRequest, tokenizer);

        if (! foundCommunity)
        {
          // If the path specifies communities down to some portal
          // subfolder, but does not actually specify the community page
          // URI, then look for an entry with the default community URIs
          // and try that.

          if (path.endsWith("/"))
            tokenizer =
              getUrlTokenizer(path + this.getDefaultCommunityURI());
          else
            tokenizer =
              getUrlTokenizer(path + "/" + this.getDefaultCommunityURI());

          // The retry tokenizes the whole path again and skips past the portal segment, and
          // findPage then reads what follows the matched community in this new tokenizer.
          findPortal(portalObjects, pRequest, tokenizer);
          foundCommunity = findCommunity(portalObjects, pRequest, tokenizer);
        }

        if (! foundCommunity)
        {
          foundCommunity = findDefaultCommunity(portalObjects, pRequest);
        }

        if (foundCommunity)
        {
          // findPage continues from wherever findCommunity left the tokenizer, so for
          // "/sales/home/news" it starts at "news". When the community came from
          // findDefaultCommunity, it reads whatever tokens remain.
          foundPage = findPage(portalObjects, pRequest, tokenizer);

          if (! foundPage)
          {
            foundPage = findDefaultPage(portalObjects, pRequest);
          }
        }
      }

      // Partial results are not cached, so a later call in the same request tries the whole
      // resolution again.
      if (foundPortal && foundCommunity && foundPage)
      {
        this.addCachedPortalObjects(pRequest, portalObjects);
      }
      else
      {
        portalObjects = null;
      }
    }

    return portalObjects;
  }

  //---------------------------------------------------------------------------
  // Internal class for parsing a URI into a series of 'nodes'.

  static class UrlTokenizer {
    /**
     * Holds the path's segments together with the "/", "?" and "&" delimiters. For example,
     * "/sales/home?x=1" gives "/", "sales", "/", "home", "?", "x=1".
     */
    private String[] tokens;

    /**
     * Points at the next token to return. It starts at 0 and equals tokens.length once the tokens
     * are used up.
     */
    private int index;


    UrlTokenizer(String pUrl) {
      StringTokenizer tokenizer = new StringTokenizer(pUrl, "/?&", true);

      ArrayList tokenList = new ArrayList(10);

      while (tokenizer.hasMoreTokens())
        tokenList.add(tokenizer.nextToken());

      tokens = (String[]) tokenList.toArray(new String[tokenList.size()]);
    }

    public boolean hasNext() {
      return index < tokens.length;
    }

    public String next() {
      return tokens[index++];
    }

    /**
     * Steps back one token so that the last one read is returned again. This is valid only after
     * at least one next().
     */
    public void push() {
      if (index == 0) // unsupported
        throw new ArrayIndexOutOfBoundsException();

      index--;
    }

    /**
     * Rewinds to the first token so the whole path can be read again.
     */
    public void reset() {
      index = 0;
    }
  }
}
