package atg.portal.framework.servlet;

/**
 * Protect a section of JSP page from being seen by users with any identity,
 * except the leader identity of the community.
 *
 * example:
 *
 *   &lt;dsp:droplet name="CommunityLeaderBarrierDroplet"&gt;
 *     &lt;dsp:oparam name="output"&gt;
 *       this part should be visible only if the current user is associated
 *       with the leader identity of the community to which the user is logged
 *       into.
 *     &lt;/dsp:oparam&gt;
 *     &lt;dsp:oparam name="empty"&gt;
 *       ...
 *     &lt;/dsp:oparam&gt;
 *   &lt;/dsp:droplet&gt;
 *   &lt;dsp:droplet name="CommunityLeaderBarrierDroplet"&gt;
 *     &lt;dsp:param name="community" value="myCommunityID"/&gt;
 *     &lt;dsp:oparam name="output"&gt;
 *       this part should be visible only if the current user is associated
 *       with the leader identity of the community whose ID is myCommunityID.
 *     &lt;/dsp:oparam&gt;
 *     &lt;dsp:oparam name="empty"&gt;
 *       ...
 *     &lt;/dsp:oparam&gt;
 *   &lt;/dsp:droplet&gt;
 *
 * @see CommunityIdBarrierDroplet
 **/
public class CommunityLeaderBarrierDroplet extends CommunityIdBarrierDroplet
{
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/CommunityLeaderBarrierDroplet.java#2 $$Change: 651448 $";

  /**
   * Output shows only when the user is the leader of the resolved community.
   */
  protected boolean hasIdentity()
  {
    // When no community was resolved the barrier stays closed, so a missing or unknown community
    // id hides the output.
    if (mCommunity != null)
      return mCommunity.isLeader(mEnvironment);
    else
      return false;
  }
}
