/*
 * Ties one community to the inherited access-rights editing. Setting the community id runs
 * clear(), looks the community up through the portal, and passes it to the superclass as the
 * secured object. verifyData fails while no community is held, and cleanup drops the community
 * when a request ends. The description used in messages fills a resource-bundle pattern with the
 * community's name and id.
 */
package atg.portal.admin;

import atg.portal.framework.impl.repository.CommunityImpl;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Form handler that edits the access rights of a community.
 * @see atg.portal.admin.SecuredObjectAccessFormHandler
 */
public class CommunityAccessFormHandler extends SecuredObjectAccessFormHandler
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/CommunityAccessFormHandler.java#2 $$Change: 651448 $";

  /**
   * Loaded once when the class initializes, so a missing bundle or key makes the class unusable
   * rather than failing a single request.
   */
  private static final ResourceBundle sResources = ResourceBundle.
    getBundle("atg.portal.admin.CommunityAccessFormHandlerResources");

  private static final String COMMUNITY_DESCRIPTION_FORMAT =
    sResources.getString("communityDescriptionFormat");

  //===================================================================
  //  	members  
  //===================================================================
  private CommunityImpl mCommunity;

  //================================================================
  //	property: community
  //================================================================

  /**
   * @return community id
   */
  public String getCommunityId() {
    return (mCommunity == null) ? null : mCommunity.getId();
  }
  
  /**
   * @param pCommunityId community id
   */
  public void setCommunityId(String pCommunityId) {
    // clear() comes before the lookup, so it runs even when the lookup then throws.
    clear();

    try
      {
        // The portal's result must be a CommunityImpl, because any other type fails the cast with
        // a ClassCastException that this method does not catch.
        mCommunity = (CommunityImpl) getPortal().getCommunityById(pCommunityId);
        // Only reached after a successful lookup, so the superclass is never handed a community
        // the caller may not read.
        setSecuredObject(mCommunity);
      }
    catch (atg.security.SecurityException e)
      {
        // the community is left unset when it may not be read
      }
  }
  
  //===================================================================
  //  	ATGRequestHandler methods 	
  //===================================================================
  
  protected void cleanup(HttpServletRequest pRequest,
                         HttpServletResponse pResponse)
  {
    super.cleanup(pRequest, pResponse);

    // Runs after the superclass cleanup, so this handler holds no community between requests.
    mCommunity = null;
  }
  public String getSecuredObjectDescription()
  {
    // Needs a community, which verifyData checks for. If the pattern were "{0} ({1})", a community
    // named Sales with id c7 would be described as "Sales (c7)".
    return MessageFormat.format(COMMUNITY_DESCRIPTION_FORMAT,
                                new String[] {mCommunity.getName(null),
                                              mCommunity.getId()});

  }
  //===================================================================
  // class specific methods
  //===================================================================

  public boolean verifyData() {
    // The superclass checks run first, and a missing community fails the check even when those
    // checks pass.
    return (super.verifyData() && (mCommunity != null));
  }

}
