package atg.portal.framework;

/**
 * This object is a simple data carrier that we use to hold information
 * about a user's current location in a Portal.  This information includes
 * the Portal, Community, and Page that the user is currently viewing.
 *
 * @see PortalObjectResolver
 */
public class PortalObjects
{
  // Class version string
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PortalObjects.java#2 $$Change: 651448 $";

  /**
   * Each field stays null until set. Nothing here checks that the page belongs to the community or
   * the community to the portal.
   */
  private Portal mPortal;
  private Community mCommunity;
  private Page mPage;

  public PortalObjects() 
  {
  }

  /**
   * This is a shallow copy: both carriers refer to the same portal objects, but later setters on
   * one do not change the other.
   */
  public PortalObjects(PortalObjects pPortalObjects)
  {
    mPortal = pPortalObjects.mPortal;
    mCommunity = pPortalObjects.mCommunity;
    mPage = pPortalObjects.mPage;
  }


  public PortalObjects(Portal pPortal, Community pCommunity, Page pPage)
  {
    mPortal = pPortal;
    mCommunity = pCommunity;
    mPage = pPage;
  }

  public Portal getPortal()
  {
    return mPortal;
  }

  public void setPortal(Portal pPortal)
  {
    mPortal = pPortal;
  }

  public Community getCommunity()
  {
    return mCommunity;
  }

  public void setCommunity(Community pCommunity)
  {
    mCommunity = pCommunity;
  }

  public Page getPage()
  {
    return mPage;
  }

  public void setPage(Page pPage)
  {
    mPage = pPage;
  }
}
