package atg.portal.framework.servlet;

/**
 * Check if user is associated with the member identity of the community.
 *
 * example:
 *
 *   &lt;dsp:droplet name="CommunityMemberCheckDroplet"&gt;
 *     &lt;dsp:oparam name="output"&gt;
 *       current user is using the member identity of the community
 *     &lt;/dsp:oparam&gt;
 *     &lt;dsp:oparam name="empty"&gt;
 *       current user is NOT using the member identity of the community
 *     &lt;/dsp:oparam&gt;
 *   &lt;/dsp:droplet&gt;
 *
 *   &lt;dsp:droplet name="CommunityMemberCheckDroplet"&gt;
 *     &lt;dsp:param name="community" value="myCommunityID"/&gt;
 *     &lt;dsp:oparam name="output"&gt;
 *       current user is using the member identity of the community whose ID is
 *       myCommunityID
 *     &lt;/dsp:oparam&gt;
 *     &lt;dsp:oparam name="empty"&gt;
 *       current user is NOT using the member identity of the community whose ID
 *       is myCommunityID
 *     &lt;/dsp:oparam&gt;
 *   &lt;/dsp:droplet&gt;
 *
 * @see CommunityIdCheckDroplet
 **/
public class CommunityMemberCheckDroplet extends CommunityIdCheckDroplet
{
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/CommunityMemberCheckDroplet.java#2 $$Change: 651448 $";

  /**
   * True only when the user is a member of the resolved community.
   */
  protected boolean hasIdentity()
  {
    // With no community resolved the answer is false, so the empty oparam is rendered.
    if (mCommunity != null)
      return mCommunity.isMember(mEnvironment);
    else
      return false;
  }
}
