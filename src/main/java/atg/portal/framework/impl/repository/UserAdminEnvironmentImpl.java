package atg.portal.framework.impl.repository;

import atg.portal.framework.Community;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.Page;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.PersonalizedPage;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.UserAdminEnvironment;
import atg.portal.framework.Utilities;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * This class is the UserAdminEnvironment impl supplied by the repository
 * implementation.
 * <p>
 */
public class UserAdminEnvironmentImpl extends AdminEnvironmentImpl
implements UserAdminEnvironment
{
  //---------------------------------------
  // class version string
  //---------------------------------------
  public static final String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/UserAdminEnvironmentImpl.java#2 $$Change: 651448 $";

  //---------------------------------------
  /**
   * Retrieves the parent Community being accessed for this administration
   * request.
   **/
  public Community getCommunity()
  {
    // Resolved once and cached in mCommunity. A null result is not cached, so the next call tries
    // again.
    if (mCommunity == null)
    {
      // Resolution order: the community request attribute, then paf_pcommunity_id, then
      // paf_community_id, and finally the current page's parent community.
      mCommunity = (Community) mRequest.getAttribute("atg.portal.servlet.community");

      if(mCommunity != null)
      {
        // get a personalized version of the community for the current user
        // if it exists
        Portal portal = (Portal) mRequest.getAttribute("atg.portal.servlet.portal");
        if(portal != null)
        {
          PersonalizedCommunity perComm = null;
          try
          {
            perComm =
              portal.getPersonalizedCommunityForPrincipal(mCommunity,
                                                          getPrincipal());
          }
          catch(atg.security.SecurityException e)
          {
            // Without permission to personalise, the shared community from the request attribute
            // is kept instead of failing.
            Utilities.logError("UserAdminEnvironmentImpl.getCommunity(): SecurityException caught, continuing", e);
          }
          if (perComm != null)
            mCommunity = perComm;
        }
      }

      if (mCommunity == null)
      {
        // this could be a PersonalizedCommunity
        String id = getRequest().getParameter("paf_pcommunity_id");
        if (id != null)
        {
          // the community was specified as a parameter
          try
          {
            // An id given as paf_pcommunity_id is used as returned, with no further
            // personalisation. A SecurityException returns null and leaves nothing cached.
            mCommunity =
              Utilities.getPortal("default").getCommunityById(id);
          }
          catch(atg.security.SecurityException e)
          {
            // the user does not belong to this community so don't find a
            // community in this request
            return null;
          }
        }
        else
        {
          // Is it just a community ? Portal should be able to find it
          id = getRequest().getParameter("paf_community_id");
          if (id != null)
          {
            try
            {
              // A plain community id is looked up in the "default" portal and replaced by the
              // user's personalised copy when one exists.
              mCommunity =
                Utilities.getPortal("default").getCommunityById(id);
              if(mCommunity != null)
              {
                // get a personalized version of the community for the current user
                // if it exists
                PersonalizedCommunity perComm =
                  Utilities.getPortal("default").
                  getPersonalizedCommunityForPrincipal(mCommunity,
                                                       getPrincipal());
                if (perComm != null)
                  mCommunity = perComm;
              }
            }
            catch(atg.security.SecurityException e)
            {
              // the user does not belong to this community so don't find a
              // community in this request
              return null;
            }
          }
          else
          {
            // This is not a Community specified as parameter. We need it from
            // the Page.
            Page page = getPage();
            // Reached only when no attribute or parameter names a community.
            if (page != null)
              mCommunity = page.getParentCommunity();
            // getPage() only returns a page the user has list access to.
          }
        }
      }
    }
    return mCommunity;
  }

  //---------------------------------------
  /**
   * Retrieves the Page being accessed in this Community for this function.
   **/
  public Page getPage()
  {
    // The page is cached in mPage, but the LIST access check below runs on every call, including
    // calls answered from the cache.
    if (mPage == null)
    {
      mPage = (Page) mRequest.getAttribute("atg.portal.servlet.page");
      if (mPage != null)
      {
        // get a personalized version of the page for the current user
        // if it exists
        Portal portal = (Portal) mRequest.getAttribute("atg.portal.servlet.portal");
        if(portal != null)
        {
          // Uses the portal from the request attribute to swap in the user's personalised page, if
          // there is one.
          PersonalizedPage perPage = portal.getPersonalizedPageForPrincipal(mPage, 
                                                                            getPrincipal());
          if (perPage != null)
            mPage = perPage;
        }
      }

      if (mPage == null)
      {
        // this could be a PersonalizedPage
        String id = getRequest().getParameter("paf_ppage_id");
        if (id != null)
        {
          // the page was specified as a parameter
          try
          {
            // An id given as paf_ppage_id is used as returned. A SecurityException returns null
            // without caching a page.
            mPage = Utilities.getPortal("default").getPageById(id);
          }
          catch(atg.security.SecurityException e)
          {
            // the user does not belong to this community so don't find a
            // page in this request
            return null;
          }
        }
        else
        {
          // Is it just a normal page ?
          id = getRequest().getParameter("paf_page_id");

          if (id != null)
          {
            try
            {
              mPage = Utilities.getPortal("default").getPageById(id);

              if (mPage != null)
              {
                // do we have this page personalized

                PersonalizedPage perPage = Utilities.getPortal("default").
                  getPersonalizedPageForPrincipal(mPage, getPrincipal() );

                if (perPage != null)
                  mPage = perPage;
              }
            }
            catch(atg.security.SecurityException e)
            {
              // the user does not belong to this community so don't find a
              // page in this request
              return null;
            }
          }
        }
      }
    }

    try
    {
      // A page without LIST access is never returned, even though it stays cached in mPage. A
      // SecurityException during the check is logged and also yields null.
      if (mPage != null && mPage.hasAccess( PortalAccessRights.LIST ))
      {
        return mPage;
      }
    }
    catch(atg.security.SecurityException e)
    {
      Utilities.logError(e);
    }
    return null;
  }


  //---------------------------------------
  /**
   * Retrieves the principal for this request via DynamoHttpServletRequest.getUserPrincipal().
   **/
  public Principal getPrincipal()
  {
    DynamoHttpServletRequest dynamoRequest =
      ServletUtil.getDynamoRequest(getRequest());

    // The principal comes from the Dynamo request wrapping the current servlet request.
    return dynamoRequest.getUserPrincipal();
  }


  //---------------------------------------
  /**
   * Retrieves the source Community (repository version) being accessed for this
   * administration request.
   **/
  public Community getSourceCommunity()
  {
    // get the community
    Community comm = getCommunity();

    // get the source community if this is a PersonalizedCommunity
    if (comm.isPersonalizedCommunity())
      return ((PersonalizedCommunity) comm).getSourceCommunity();

    // A community that is not personalised is already the repository version.
    return comm;
  }


  //---------------------------------------
  /**
   * Retrieves the source Page (repository version) being accessed for this
   * administration request.
   **/
  public Page getSourcePage()
  {
    Page page = getPage();

    // User-created personalised pages are returned as they are; only other personalised pages are
    // mapped to their source page.
    if(page.isPersonalizedPage() && !page.isUserCreated())
    {
      return((PersonalizedPage)page).getSourcePage();
    }

    return page;
  }


  // ---------------------------------------------------------------------
  /**
   * Constructor
   **/

  public UserAdminEnvironmentImpl( HttpServletRequest pRequest, HttpServletResponse pResponse) throws EnvironmentException
  {
    super( pRequest, pResponse );
  }
}
