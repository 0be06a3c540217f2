package atg.portal.admin;

import atg.portal.framework.Community;
import atg.portal.framework.impl.repository.PageImpl;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Access form handler whose secured object is a page, which must also belong to the selected
 * community.
 */
public class PageAccessFormHandler
  extends SecuredObjectAccessFormHandler {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/PageAccessFormHandler.java#2 $$Change: 651448 $";

  private final static ResourceBundle sResources =
      ResourceBundle.getBundle("atg.portal.admin.PageAccessFormHandlerResources");

  private final static String PAGE_DESCRIPTION_FORMAT =
      sResources.getString("pageDescriptionFormat");

  private Community mCommunity;
  private PageImpl mPage;

  // -------------------------------------

  /**
   * Community getter
   * @return Community id
   */
  public String getCommunityId() {
    if(mCommunity == null) return null;
    return mCommunity.getId();
  }

  /**
   * Community setter
   * @param  pCommunityId Community id
   */
  public void setCommunityId(String pCommunityId) {
    // On SecurityException, mCommunity keeps whatever value it held before this call.
    clear();

    try {
      mCommunity = getPortal().getCommunityById(pCommunityId);
    }
    catch(atg.security.SecurityException ignore) {
      // The community stays unset
    }
  }

  // -------------------------------------

  /**
   * Page getter
   * @return Page id
   */
  public String getPageId() {
    if(mPage == null) return null;
    return mPage.getId();
  }

  /**
   * Page setter
   * @param pPageId Page id
   */
  public void setPageId(String pPageId) {
    try {
      // The secured object is updated only when the lookup succeeds. On SecurityException, both it
      // and mPage keep their earlier values.
      mPage = (PageImpl)getPortal().getPageById(pPageId);
      setSecuredObject(mPage);
    }
    catch(atg.security.SecurityException ignore) {
      // The page stays unset
    }
  }

  // -------------------------------------

  /**
   * Clean up member variables to
   * remove references to any extraneous objects
   */
  @Override
  protected void cleanup(HttpServletRequest pRequest, HttpServletResponse pResponse) {
    // The superclass cleanup runs first, then references from this request are dropped.
    super.cleanup(pRequest, pResponse);

    mCommunity = null;
    mPage = null;
  }

  /**
   * Secured object description
   * @return String describing the secured object
   */
  @Override
  public String getSecuredObjectDescription() {
    // Requires mPage to be set. Placeholder {0} is the page name and {1} is the page id.
    return MessageFormat.format(
      PAGE_DESCRIPTION_FORMAT, new String[] {
        mPage.getName(), mPage.getId()});
  }

  /**
   * Checks that the community and page exist and that the page is
   * a member of the community.
   * @return boolean data has been verifed
   */
  @Override
  public boolean verifyData() {
    // Fails when either lookup failed or the page is not in the community's page set.
    if(super.verifyData() && mCommunity != null && mPage != null) {
      Set communityPages = mCommunity.getPageSet();
      return communityPages.contains(mPage);
    }
    return false;
  }
}
