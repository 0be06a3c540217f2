package atg.portal.framework.servlet;

import atg.portal.framework.Community;
import atg.portal.framework.CommunityTool;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Abstract base class for check droplets.
 **/
abstract class CommunityIdCheckDroplet extends IdCheckDroplet
{
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/CommunityIdCheckDroplet.java#2 $$Change: 651448 $";

  //-------------------------------------
  // properties
  //-------------------------------------

  private String mCommunityId;

  /** Current Community */
  protected Community mCommunity;

  //-------------------------------------
  /**
   * Get the Community whose identity is to be checked.
   * 
   * @return The Community whose identity is to be checked
   */
  public String getCommunity()
  {
    // Returns the configured community id, not a Community object.
    return mCommunityId;
  }

  //-------------------------------------
  /**
   * Set the Community whose identity is to be checked.
   * 
   * @param pCommunityId Community whose identity is to be checked
   */
  public void setCommunity(String pCommunityId)
  {
    // A null or empty id means the community of the current request is used.
    mCommunityId = pCommunityId;
  }
    
  //-------------------------------------
  // atg.servlet.DynamoServlet methods
  //-------------------------------------

  /**
   * Validate that this droplet can be run, then depending on the existence 
   * of the configured identity for the current user, renders <i>output</i> or
   * <i>empty</i>.
   *
   * @param pRequest  The current servlet request
   * @param pResponse The current servlet response
   *
   * @exception ServletException An error occurred processing the droplet
   * @exception IOException An error occurred processing the droplet
   **/
  public synchronized void service(DynamoHttpServletRequest pRequest,
                          DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException
  {
    // Must run first: it sets mEnvironment, which the fallback below and hasIdentity read. If it
    // fails, nothing is rendered.
    if (!initializeEnvironment(pRequest, pResponse))
      return;

    // Obtain the Community object
    CommunityTool communityTool = new CommunityTool(pRequest, pResponse);
    // An explicit non-empty id wins. Otherwise the request's community is used.
    if (mCommunityId != null && mCommunityId.length() > 0)
      mCommunity = communityTool.getCommunity(mCommunityId);
    else
      mCommunity = communityTool.getCommunity();

    // Last fallback is the environment's community. If that is also null, hasIdentity returns
    // false.
    if (mCommunity == null)
      mCommunity = mEnvironment.getCommunity();

    // Continue processing IdCheckDroplet
    super.service(pRequest, pResponse);
  }  

 }
