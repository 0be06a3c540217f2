/*
 * A membership request that ties a user to a request type, with operations to approve, deny or
 * remove it.
 */
package atg.portal.framework;

import atg.userdirectory.User;

import java.util.Date;

public interface MembershipRequest {
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/MembershipRequest.java#2 $$Change: 651448 $";

  /**
   * The two request type values; getRequestType and setRequestType pass plain strings, so these
   * constants keep the values consistent.
   */
  public static final String UNSUBSCRIBE = "unsubscribe";
  public static final String SUBSCRIBE = "subscribe";
  
  abstract public String getId();

  abstract public User getUser();
  abstract public void setUser(User user);

  abstract public String getRequestType();
  abstract public void setRequestType(String requestType);

  abstract public Date getCreationDate();
  
  abstract public void approve();
  abstract public void deny();

  abstract public void remove();  
}
