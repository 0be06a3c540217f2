/*
 * Holds per-request portal environment state for concrete environments. It wraps the servlet
 * request and response, lazily caches the portal repository, user directory, profile and the
 * resolved page list, and answers page, URI and role questions from them. The constructor must run
 * initialize first, since nearly every method reads mRequest or mResponse. unsecuredGetPages
 * merges a registered user's personalized pages into the community's source pages using one RQL
 * query, and getPages filters that result by LIST access. Role checks cascade, so a portal
 * administrator also counts as leader, member and guest.
 */
package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.portal.framework.BaseEnvironment;
import atg.portal.framework.Community;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.PageReference;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.PersonalizedPage;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.RoleUtilities;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.portal.framework.folder.PageFolder;
import atg.portal.framework.impl.repository.folder.PageFolderImpl;
import atg.repository.MutableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.security.PermissionDeniedException;
import atg.security.Persona;
import atg.security.SecurityUtils;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.servlet.ServletUtil;
import atg.userdirectory.UserDirectory;
import atg.userprofiling.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BaseEnvironmentImpl implements BaseEnvironment
{
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/BaseEnvironmentImpl.java#2 $$Change: 651448 $";

  //Constants
  protected static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  /**
   * Loaded once when the class loads and shared by all instances; generateExceptionMessage reads
   * its messages from here.
   */
  protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  //Protected members
  protected Community mCommunity;
  protected Page mPage;
  protected Gear mGear;
  /**
   * Filled lazily by getProfile; it stays null while the request carries no profile.
   */
  protected Profile mProfile;
  /**
   * Filled lazily by getPortalRepository.
   */
  protected Repository mRepository;
  protected UserDirectory mUserDirectory;
  /**
   * Stays null until unsecuredGetPages first runs. After that the same array is returned for the
   * life of this object, so later changes to the community's pages are not seen.
   */
  Page[] mPages;
  /**
   * Set by initialize, which rejects a null request, so it is non-null after construction.
   */
  HttpServletRequest mRequest;
  /**
   * Not checked for null by initialize, yet getURI and addSuccessURL call encodeURL on it.
   */
  HttpServletResponse mResponse;

  /**
   * Constructor
   *
   * @param pRequest The servlet request
   * @param pResponse The servlet response
   */
  BaseEnvironmentImpl(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws EnvironmentException
  {
    // Runs before any subclass constructor body, so the request is in place by the time subclass
    // code executes.
    initialize(pRequest, pResponse);
  }

  /**
   * Returns the pages in this community for this user without checking access
   */
  public Page[] unsecuredGetPages()
  {
    if (mPages == null) {
      // Anonymous or transient profiles get the community's own pages as they are, with no
      // personalization lookup.
      if (!isRegisteredUser()) {
        mPages = getCommunity().getPages();
      }
      else {
        // This profile item is used both to find a personalized community and as the owner
        // parameter of the query below.
        RepositoryItem profile = Utilities.getProfile(mRequest);
        Page[] sourcePages = null;
        Page[] cPages = null;
        Community comm = getCommunity();
        // For a public community, the default portal is asked for this profile's personalized
        // copy. If there is none, comm stays the public community and only its pages are used.
        if (comm.isPersonalizedCommunity() == false)
        {
          PersonalizedCommunity pcomm =
            ((PortalImpl) Utilities.getPortal("default")).getPersonalizedCommunityForProfile(comm,
            profile);
          if (pcomm != null) {
            comm = pcomm;
          }
        }
        // For a personalized community, the source community's pages are the base list, and the
        // personalized community's own pages (cPages) are merged in afterwards.
        if (comm.isPersonalizedCommunity())
        {
          PersonalizedCommunity pcomm = (PersonalizedCommunity) comm;
          sourcePages = pcomm.getSourceCommunity().getPages();
          cPages = comm.getPages();
        }
        else
          sourcePages = comm.getPages();
        try
        {
          // With no source pages the query is skipped, but cPages are still merged below.
          if (sourcePages != null && sourcePages.length > 0) {
            // Look up this profile's personalized versions of the source pages
            // with a single rql query.

            int sourcePageLen = sourcePages.length;

            PortalImpl defaultPortal = (PortalImpl) Utilities.getPortal("default");
            MutableRepository profileRepository = defaultPortal.getProfileRepository();
            RepositoryView ppView = profileRepository.getView("personalizedPage");
            // Holds one slot per source page, followed by a last slot for the owner profile.
            Object[] params = new Object[sourcePageLen + 1];

            StringBuffer rqlString = new StringBuffer();


            // With two source pages the text becomes "(source = ?0 OR source = ?1)AND owner = ?2",
            // and params holds the two page items and then the profile.
            rqlString.append("(");
            for (int i = 0; i < sourcePageLen; i++)
            {
              if (i == sourcePageLen - 1)
              {
                rqlString.append("source").append(" = ?").append(i).append(")");
              }
              else
              {
                rqlString.append("source").append(" = ?").append(i).append(" OR ");
              }
              Page page = sourcePages[i];
              // A PageReference is unwrapped first, so the PageImpl cast reaches the page that
              // actually has a repository item.
              if (page instanceof PageReference)
              {
                page = ((PageReference) page).getPage();
              }
              params[i] = ((PageImpl) page).getRepositoryItem();
            }
            //append AND clause
            rqlString.append("AND ").append("owner").append(" = ?")
                     .append(sourcePageLen);
            params[sourcePageLen] = profile;
            //create rql statements
            RqlStatement query = RqlStatement.parseRqlStatement(rqlString.toString());
            // Each result is a personalizedPage item owned by this profile whose source is one of
            // the listed pages.
            RepositoryItem[] results = query.executeQuery(ppView, params);
            if (results != null && results.length > 0)
            {
              // A mutable copy, so that matched items can be removed. This shortens later scans,
              // and the outer loop stops once every result has been used.
              ArrayList list = new ArrayList(Arrays.asList(results));

              for (int i = 0; i < sourcePageLen && (list.size() != 0); i++)
              {
                // we must be looking for a personalizedPage.source === sourcePages[i];
                Page page = sourcePages[i];
                if (page instanceof PageReference)
                {
                  page = ((PageReference) page).getPage();
                }
                // Unwrapped in the same way as when the params were built, so this is the same
                // item that was passed to the query.
                RepositoryItem pageItem = ((PageImpl) page).getRepositoryItem();

                for (int j = 0; j < list.size(); j++)
                {
                  RepositoryItem sourceItem = (RepositoryItem)((RepositoryItem) list.get(j)).getPropertyValue("source");
                  // if they match, create the personalized page and save it in sourcePages[i] so that the composite is created
                  if (sourceItem == pageItem)
                  {
                    // Create the PageImpl
                    Page personalizedPage = (Page) defaultPortal.getPersonalizedPageForItem((RepositoryItem) list.get(j));
                    if (personalizedPage instanceof PageReference)
                    {
                      // The personalized page replaces its source at the same index, which keeps
                      // the source ordering in the final list.
                      sourcePages[i] = ((PageReference) personalizedPage).getPage();
                    }
                    else
                    {
                      sourcePages[i] = personalizedPage;
                    }
                    // remove it so it is not matched again
                    list.remove(j);
                    // we found it, so break out of inner loop
                    break;
                  }
                }
              } // end source page lookups.
            } // end if we have results
          } // end if sourcePages != null
        }
        catch (RepositoryException e)
        {
          // On a query failure the error is logged and no source page is replaced; the public
          // pages are still returned.
          Utilities.logError("unsecuredGetPages()", e);
        }
        ArrayList pageList;
        if(sourcePages != null) {
          pageList = new ArrayList(Arrays.asList(sourcePages));
        } else {
          pageList = new ArrayList();
        }

        // The community's own pages are added after the source-derived ones. The duplicate check
        // is made against the entry after a PageReference is unwrapped.
        if (cPages != null) {
          // Example: source pages [A, B] with B personalized as B2 give [A, B2]. With cPages [C,
          // reference to B2], the result is [A, B2, C], because the reference unwraps to B2, which
          // is already present. contains uses equals.
          for(int j = 0; j < cPages.length; j++) {
            Page personalizedPage = cPages[j];
            if(!pageList.contains(personalizedPage instanceof PageReference ? ((PageReference) personalizedPage).getPage() : personalizedPage)) {
              if (personalizedPage instanceof PageReference) {
                pageList.add(((PageReference) personalizedPage).getPage());
              } else {
                pageList.add(personalizedPage);
              }
            }
          }
        }
        // The merged array is cached in mPages, so this work happens only once per environment.
        mPages = (Page[]) pageList.toArray(new Page[0]);
      }
    }
    return mPages;
  }

  // -------------------------------------------------------------------------
  // Protected methods
  // -------------------------------------------------------------------------

  /**
   * Retrieve the ATG portal repository, where the portal pages, gears and communities are stored
   *
   * @return the ATG portal repository
   */
  protected Repository getPortalRepository()
  {
    // The lookup from the request happens only on the first call.
    if (mRepository == null) {
      mRepository = Utilities.getPortalRepository(mRequest);
    }

    if (mRepository == null) {
      // Fails with a RuntimeException rather than returning null. The message is built from the
      // environmentPropertyNotSet resource with "portalRepository" as the argument.
      throw new RuntimeException(generateExceptionMessage("portalRepository"));
    }
    return mRepository;
  }

  /**
   * Retrieve the ATG UserDirectory
   *
   * @return the ATG UserDirectory
   */
  protected UserDirectory getUserDirectory()
  {
    // Unlike getPortalRepository, a null result is returned rather than thrown, and the lookup is
    // retried on the next call.
    if (mUserDirectory == null)
      mUserDirectory = Utilities.getUserDirectory(mRequest);

    return mUserDirectory;
  }

  /**
   * Retrieve the ATG Profile
   *
   * @return the ATG Profile
   */
  protected Profile getProfile()
  {
    // A null result is not cached, so each call repeats the lookup until a profile is found.
    if (mProfile == null)
      mProfile = Utilities.getProfile(mRequest);

    return mProfile;
  }

  /**
   * Reads a configured page location from a request attribute and returns null when it is unset.
   * The base URI is passed through encodeURL before any successURL is appended.
   */
  private String getURI(String pAttribute, boolean pAddSuccessUrl)
  {
    String uri = (String) mRequest.getAttribute(pAttribute);

    if (uri == null)
      return null;

    uri = mResponse.encodeURL(uri);
    if (pAddSuccessUrl)
      return addSuccessURL(uri);
    else
      return uri;
  }

  String getFullyQualifiedRoleName(String pRoleName)
  {
    // Delegates to the community, which must be available from getCommunity.
    return getCommunity().getFullyQualifiedRoleName(pRoleName);
  }

  boolean hasRole(String pRoleName)
  {
    // A null role name answers false without asking the community.
    if (pRoleName == null)
      return false;

    return getCommunity().hasRole(pRoleName);
  }

  protected boolean hasPersona(Persona rolePersona)
  {
    // Uses the security identity bound to the current thread, not the profile.
    User user = ThreadSecurityManager.currentUser();

    if (user == null)
      return false;
    else {
      // Personae of the current user for the role's base user authority
      Persona[] personae = user.getPersonae(SecurityUtils.baseUserAuthority(
                            rolePersona.getUserAuthority()));
      if ((personae == null) || (personae.length == 0))
        return false;
      else {
        for (int i = 0; i < personae.length; i++) {
          if (personae[i].hasPersona(rolePersona))
            return true;
        }
        return false;
      }
    }
  }

  void initialize(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws EnvironmentException
  {
    if (pRequest == null)
      throw new EnvironmentException(generateExceptionMessage("pRequest"));

    // Set the standard portal attributes on the request
    Utilities.setStandardAttributes(pRequest);

    mRequest = pRequest;

    mResponse = pResponse;
  }

  /**
   * Generate an EnvironmentException message based on a property name
   *
   * @param pPropertyName the name of the property that is causing the exception
   * @return the EnvironmentException message
   */
  protected String generateExceptionMessage(String pPropertyName)
  {
    // Looks up the environmentPropertyNotSet message and fills in the offending property name.
    return ResourceUtils.getMsgResource("environmentPropertyNotSet",
                                        RESOURCE_BUNDLE_NAME, sResourceBundle,
                                        new Object[]{pPropertyName});
  }

  // -------------------------------------------------------------------------
  // BaseEnvironment methods
  // -------------------------------------------------------------------------

  /**
   * @see BaseEnvironment#getServletContext
   */
  public String getServletContext()
  {
    String servletContext = getPortal().getContextPath();

    // A null context path is returned as null. Otherwise "portal//" becomes "/portal", and "/" is
    // stripped to "" and then becomes "/".
    if (servletContext != null) {
      // strip trailing slashes
      while (servletContext.endsWith("/")) {
        servletContext = servletContext.substring(0, servletContext.length() - 1);
      }

      if (!servletContext.startsWith("/"))
        servletContext = "/" + servletContext;
    }

    return servletContext;
  }

  /**
   * @see BaseEnvironment#getRequest
   */
  public HttpServletRequest getRequest()
  {
    return mRequest;
  }

  /**
   * @see BaseEnvironment#getCommunityURI(Community)
   */
  public String getCommunityURI(Community pCommunity)
  {
    // Returns the unencoded URI without checking access.
    return getServletContext() + pCommunity.getCommunityURI();
  }

  /**
   * @see BaseEnvironment#getCommunityURI(String)
   */
  public String getCommunityURI(String pCommunityId)
  {
    try {
      // The community is looked up by id in the default portal. Security failures are logged and
      // the method returns null.
      return getCommunityURI(Utilities.getPortal("default").getCommunityById(pCommunityId));
    }
    catch (PermissionDeniedException e) {
      Utilities.logError(e.toString());
    }
    catch (atg.security.SecurityException e) {
      Utilities.logError(e);
    }

    return null;
  }

  /**
   * @see BaseEnvironment#getPageURI(Page)
   */
  public String getPageURI(Page pPage)
  {
    if (pPage == null) {
      // A null page is an error here, not a null result.
      throw new RuntimeException(generateExceptionMessage("pPage"));
    }
    if (pPage instanceof PageReference)
    {
        pPage = ((PageReference) pPage).getPage();
    }

    String sourceURI = null;
    String uri = null;
    // A personalized page is linked through its source page's URI, so it shares the public page's
    // address. If there is no source or no source URI, its own URI is used.
    if (pPage.isPersonalizedPage()) {
      Page source = ((PersonalizedPage) pPage).getSourcePage();
      if (source != null)
        sourceURI = source.getPageURI();
    }
    uri = pPage.getPageURI();
     // We have a sourcePage and this is a personalizedPage, then our uri is the sourcePage's uri
    if (sourceURI != null) {
      return getServletContext() + sourceURI;
    } else {
      // otherwise this is a public page 
      return getServletContext() + uri;
    }
  }

  /**
   * @see BaseEnvironment#getPageURI(String)
   */

  public String getPageURI(String pPageId)
  {
    try {
      // As with communities, a denied or failed lookup is logged and yields null.
      return getPageURI(Utilities.getPortal("default").getPageById(pPageId));
    }
    catch (PermissionDeniedException e) {
      Utilities.logError(e.toString());
    }
    catch (atg.security.SecurityException e) {
      Utilities.logError(e);
    }
    return null;
  }

  /**
   * @see BaseEnvironment#getCommunityFolder(String)
   */
  public CommunityFolder getCommunityFolder(String pCommunityFolderId)
  {
    try {
      // Failures are logged and give null, following the same pattern as the other id lookups.
      return Utilities.getPortal("default").getCommunityFolderById(pCommunityFolderId);
    }
    catch (PermissionDeniedException e) {
      Utilities.logError(e.toString());
    }
    catch (atg.security.SecurityException e) {
      Utilities.logError(e);
    }
    return null;
  }

  /**
   * @see BaseEnvironment#getGearDefinitionFolder(String)
   */
  public GearDefinitionFolder getGearDefinitionFolder(String pGearDefinitionFolderId)
  {
    try {
      // Failures are logged and give null, following the same pattern as the other id lookups.
      return Utilities.getPortal("default").getGearDefinitionFolderById(pGearDefinitionFolderId);
    }
    catch (PermissionDeniedException e) {
      Utilities.logError(e.toString());
    }
    catch (atg.security.SecurityException e) {
      Utilities.logError(e);
    }
    return null;
  }

  /**
   * @see BaseEnvironment#getPageFolder(String)
   */
  public PageFolder getPageFolder(String pPageFolderId)
  {
    try {
      // The folder is wrapped directly from its pageFolder repository item. A RuntimeException
      // from getPortalRepository is not caught here.
      return new PageFolderImpl((PortalImpl) Utilities.getPortal("default"),
                                getPortalRepository().getItem(pPageFolderId, "pageFolder"));
    }
    catch (RepositoryException e)
{
      Utilities.logError(e);
    }
    return null;
  }

  /**
   * @see BaseEnvironment#getPages()
   */
  public Page[] getPages()
  {
    // Uses the cached, access-unchecked list and keeps only the pages the current user may LIST.
    Page[] pages = unsecuredGetPages();
    if (pages == null) {
      return new Page[0];
    } else {
      ArrayList accessiblePages = new ArrayList(pages.length);
      try {
        for (int i = 0; i < pages.length; i++) {
          Page page = pages[i];
          if (page.hasAccess(PortalAccessRights.LIST)) {
            accessiblePages.add(page);
          } 
        }
      }
      catch (atg.security.SecurityException e) {
        // A SecurityException stops the scan: pages accepted before it are kept and the rest are
        // dropped.
        Utilities.logError(e);
      }

      if (accessiblePages.size() == pages.length) {
        // When every page passes, the cached array itself is returned instead of a new one.
        return pages;
      }
      return (Page[]) accessiblePages.toArray(new Page[accessiblePages.size()]);
    }
  }

  // -------------------------------------------------------------------------
  // Viewing States Support
  // -------------------------------------------------------------------------

  /**
   * Add a SuccessURL to this URL
   *
   * @param origUrl the URL to add the a SuccessURL to
   * @return a URL augmented with a SuccessURL
   */
  private String addSuccessURL(String origUrl)
  {
    // The successURL source is chosen in order: the pre-forward URI, then the portal context path
    // plus servlet path and path info, then the raw request URI.
    String successUrl = null;

    // The URI from before a forward, if any
    String preForwardURIWithQueryString = (String) mRequest.getAttribute("atg.dynamo.PreForwardURIWithQueryString");

    // Otherwise build the original portal request URI
    String originalRequestURI = (String) mRequest.getAttribute("atg.portal.servlet.portalcontextpath");

    // if the servletpath is set, then tack it on.
    if (mRequest.getAttribute("atg.portal.servlet.portalservletpath") != null)
      originalRequestURI += (String) mRequest.getAttribute("atg.portal.servlet.portalservletpath");

    // if pathinfo is set, then tack that on.
    if (mRequest.getAttribute("atg.portal.servlet.portalpathinfo") != null)
      originalRequestURI += (String) mRequest.getAttribute("atg.portal.servlet.portalpathinfo");

    String requestURI = mRequest.getRequestURI();

    if (preForwardURIWithQueryString != null)
      successUrl = preForwardURIWithQueryString;

    if (successUrl == null)
      successUrl = originalRequestURI;

    if (successUrl == null)
      successUrl = requestURI;

    if (successUrl != null) {
      // Example: context "/portal" with servlet path "/home" and query "a=1" gives
      // "/portal/home?a=1". If a "?" is already present, "&" joins the query instead.
      String queryString = mRequest.getQueryString();

      if (queryString != null) {
        if (successUrl.indexOf("?") == -1)
          successUrl = new StringBuffer(successUrl).append("?").append(queryString).toString();
        else
          successUrl = new StringBuffer(successUrl).append("&").append(queryString).toString();
      }
    }

    if (successUrl != null) {
      // The value is URL-encoded for the session first and then escaped, so it can sit inside the
      // outer query string.
      successUrl = mResponse.encodeURL(successUrl);
      successUrl = ServletUtil.escapeURLString(successUrl);
      // The result has the form origUrl?successURL=escapedUrl.
      return new StringBuffer(origUrl).append("?successURL=").append(successUrl).toString();
    } else
      return origUrl;
  }

  /**
   * @see BaseEnvironment#getAccessDeniedURI()
   */
  public String getAccessDeniedURI()
  {
    // Includes the successURL, so the denied page can send the user back to the current request.
    return getURI("atg.paf.AccessDeniedPage", true);
  }

  /**
   * @see BaseEnvironment#getLoginURI()
   */
  public String getLoginURI()
  {
    // This automatically includes the form-handler success URL.
    return getURI("atg.paf.LoginPage", true);
  }

  /**
   * @see BaseEnvironment#getLoginURI(boolean)
   */
  public String getLoginURI(boolean appendSuccessURL)
  {
    // Callers choose whether a successURL is added; the no-argument form always adds one.
    return getURI("atg.paf.LoginPage", appendSuccessURL);
  }

  /**
   * @see BaseEnvironment#getLogoutURI()
   */
  public String getLogoutURI()
  {
    // No successURL is added for logout.
    return getURI("atg.paf.LogoutPage", false);
  }

  /**
   * @see BaseEnvironment#getRegistrationURI()
   */
  public String getRegistrationURI()
  {
    // No successURL is added for registration.
    return getURI("atg.paf.RegistrationPage", false);
  }

  /**
   * @see BaseEnvironment#getRegistrationSuccessURI
   */
  public String getRegistrationSuccessURI()
  {
    // The raw attribute is returned with no encodeURL and no successURL, unlike the getURI-based
    // methods.
    return (String) mRequest.getAttribute("atg.paf.RegistrationSuccessPage");
  }

  /**
   * @see BaseEnvironment#getUpdateProfileURI()
   */
  public String getUpdateProfileURI()
  {
    return (String) mRequest.getAttribute("atg.paf.UpdateProfilePage");
  }

  /**
   * @see BaseEnvironment#getInactiveCommunityURI()
   */
  public String getInactiveCommunityURI()
  {
    return (String) mRequest.getAttribute("atg.paf.InactiveCommunityPage");
  }

  /**
   * @see BaseEnvironment#isRegisteredUser()
   */
  public boolean isRegisteredUser()
  {
    // With no profile, or only a transient one, the user is not registered.
    Profile profile = getProfile();

    if (profile == null)
      return false;
    return !profile.isTransient();
  }

  /**
   * @see BaseEnvironment#isPortalAdministrator()
   */
  public boolean isPortalAdministrator()
  {
    Persona adminPersona = RoleUtilities.getPortalAdminPersona();
    // When no admin persona is configured, no one counts as a portal administrator.
    if (adminPersona == null)
      return false;

    return hasPersona(adminPersona);
  }

  /**
   * @see BaseEnvironment#isLeader()
   */
  public boolean isLeader()
  {
    // The roles cascade: an administrator is a leader, a leader is a member, and a member is a
    // guest.
    return hasRole("leader") || isPortalAdministrator();
  }

  /**
   * @see BaseEnvironment#isMember()
   */
  public boolean isMember()
  {
    return hasRole("member") || isLeader();
  }

  /**
   * @see BaseEnvironment#isGuest()
   */
  public boolean isGuest()
  {
    return hasRole("guest") || isMember();
  }

  /**
   * @see BaseEnvironment#getPortal
   */
  public Portal getPortal()
  {
    // Read from a request attribute on each call and not cached, so it may be null if the
    // attribute is unset.
    return (Portal) (getRequest()).getAttribute("atg.portal.servlet.portal");
  }
}
