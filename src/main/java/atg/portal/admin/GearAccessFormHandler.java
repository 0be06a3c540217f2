package atg.portal.admin;

import atg.portal.framework.Community;
import atg.portal.framework.impl.repository.GearImpl;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is a FormHandler that changes access for a Gear.
 */
public class GearAccessFormHandler
  extends SecuredObjectAccessFormHandler
{
  /**
   * Revision information for this class
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/GearAccessFormHandler.java#2 $$Change: 651448 $";

  private static final ResourceBundle sResources =
    ResourceBundle.getBundle ("atg.portal.admin.GearAccessFormHandlerResources");

  private static final String GEAR_DESCRIPTION_FORMAT =
    sResources.getString ("gearDescriptionFormat");

  //-----------------------------------
  // Member variables: set/retrieved from the form
  //-----------------------------------
  private Community mCommunity;
  private GearImpl mGear;

  public String getCommunityId () {
    if (mCommunity == null)
      return null;
    else
      return mCommunity.getId ();
  }

  public void setCommunityId (String pCommunityId) {
    clear ();
    try {
      mCommunity = getPortal ().getCommunityById
        (pCommunityId);
    }
    catch (atg.security.SecurityException se) {
      // access denied: the community is left unset
    }
  }

  public String getGearId () {
    if (mGear == null)
      return null;
    else
      return mGear.getId ();
  }

  public void setGearId (String pGearId) {
    try {
      mGear = (GearImpl)getPortal ().getGearById (pGearId);
      setSecuredObject (mGear);
    }
    catch (atg.security.SecurityException se) {
      // access denied: the gear is left unset
    }
  }

  /**
   *  The cleanup that is done after a submit is attempted
   */
  protected void cleanup(HttpServletRequest pRequest,
                         HttpServletResponse pResponse) {
    super.cleanup (pRequest, pResponse);
    mCommunity = null;
    mGear = null;
  }

  //------------------------------------

  public String getSecuredObjectDescription () {
    return MessageFormat.format (GEAR_DESCRIPTION_FORMAT,
                                 new String []{
                                   mGear.getName (null),
                                   mGear.getId ()
                                 });
  }

  //------------------------------------
  /**
    * Verifies that the submitted data is okay - that the Community
    * and Gear exist, and that the Gear belongs to the Community.
    * @return boolean true if data is verified, false if error
    */

  public boolean verifyData () {
    if (!super.verifyData ())
      return false;
    if ((mCommunity==null) || (mGear==null))
      return false;

    Set communityGears = mCommunity.getGearSet ();

    return communityGears.contains (mGear);
  }
}
