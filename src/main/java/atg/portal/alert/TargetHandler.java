package atg.portal.alert;

import atg.repository.RepositoryItem;
import atg.userdirectory.User;

import java.util.Collection;

/**
 * A TargetHandler associates an ID with a user.
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/TargetHandler.java#2 $$Change: 651448 $
 *
 */

public interface TargetHandler extends AlertConstants {
  /**
   * Implementations differ on edge cases: getUserList may return an empty array or null for an
   * unknown target, and selectTargets may ignore sources entirely. Callers should handle both.
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/TargetHandler.java#2 $$Change: 651448 $";

  /**
   * This method is used to get a list of IDs.  These are user who are
   * requesting alerts on these sources.  They are also potential pool 
   * from which to sample recipients for a particular alert.  The alert 
   * source ids themselves are an example of an acceptable return value.
   * @param target the target for which sources are being requested
   * @param sources the sources for which to return target ids or null
   * @return ids a collection of ids
   */
  public Collection selectTargets(User target, Collection sources);

  /**
   * Returns the list of portal data objects on which the specified user
   * should run queries.  The return value is <i>not</i> explicitly typed,
   * since the specific portal data objects on which queries are run
   * are dependent on the architecture.
   *
   * @param target The user which needs constraints
   * @return the constraints for the user
   */
  public Collection getConstraints(User target);

  /**
   * This method takes a target id and returns an array of the 
   * users who are in this target.
   */
  public RepositoryItem[] getUserList(String targetId);
}
