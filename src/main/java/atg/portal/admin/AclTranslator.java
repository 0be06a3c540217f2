package atg.portal.admin;

import atg.security.AccessControlEntry;
import atg.security.AccessControlList;
import atg.security.Persona;
import atg.security.SecuredObject;
import atg.security.SecurityUtils;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.Organization;
import atg.userdirectory.Role;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectoryUserAuthority;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Builds the localized list of messages describing which users, organizations and roles a secured
 * object's access control list allows or denies.
 */
public class AclTranslator
{
  //-------------------------------------
  // Class variables and initializers
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/AclTranslator.java#2 $$Change: 651448 $";

  private static final String BUNDLE_NAME = "atg.portal.admin.AclTranslatorResources";
  private static final String MSG_CANT_READ_ACL = "msgCantReadAcl";
  private static final String MSG_NO_ACCESS_CONTROL = "msgNoAccessControl";
  private static final String MSG_ORGANIZATION_ALLOWED = "msgOrganizationAllowed";
  private static final String MSG_ROLE_ALLOWED = "msgRoleAllowed";
  private static final String MSG_USER_ALLOWED = "msgUserAllowed";
  private static final String MSG_ORGANIZATION_DENIED = "msgOrganizationDenied";
  private static final String MSG_ROLE_DENIED = "msgRoleDenied";
  private static final String MSG_USER_DENIED = "msgUserDenied";

  /**
   * One shared instance serves every call, since the comparator keeps no state.
   */
  private static final Comparator sPrincipalComparator = new PrincipalComparator();

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * A principal comparator
   */
  static class PrincipalComparator implements Comparator {
    /**
     * Orders users before organizations before roles; users are compared
     * by login name, organizations and roles by name.
     * @param o1 the first object
     * @param o2 the second object
     * @return a negative integer, zero, or a positive integer
     */
    public int compare(Object o1, Object o2) {
      DirectoryPrincipal p1 = (DirectoryPrincipal) o1;
      DirectoryPrincipal p2 = (DirectoryPrincipal) o2;

      // Principals that are none of the three types keep these empty descriptions, so any two of
      // them compare equal.
      String description1 = "";
      String description2 = "";

      if (p1 instanceof User) {
        if (!(p2 instanceof User)) {
          // Users go first
          return -1;
        }
        description1 = ((User) p1).getLogin();
        description2 = ((User) p2).getLogin();
      }

      if (p1 instanceof Organization) {
        if (p2 instanceof User) {
          // Organizations go after users
          return 1;
        }
        if (p2 instanceof Organization) {
          description1 = ((Organization) p1).getName();
          description2 = ((Organization) p2).getName();
        }
        else if (p2 instanceof Role) {
          // Organizations go before roles
          return -1;
        }
      }
      if (p1 instanceof Role) {
        if (!(p2 instanceof Role)) {
          // Roles go last
          return 1;
        }
        description1 = ((Role) p1).getName();
        description2 = ((Role) p2).getName();
      }

      // A null name or login sorts as the empty string, before every non-empty one, so compareTo
      // never sees null.
      if (description1 == null) {
        description1 = "";
      }
      if (description2 == null) {
        description2 = "";
      }
      // Equal logins or names give 0, and the TreeMap below then keeps only one of those
      // principals.
      return description1.compareTo(description2);
    }
  }

  // Access control results
  private static final int DEFER_ACCESS = 0;
  private static final int ALLOW_ACCESS = 1;
  private static final int DENY_ACCESS = 2;

  /**
   * Check if the specified persona has access based on the
   * Access control list. Note: a persona may have matching
   * access control entries with mixed permissions (i.e., allow
   * and deny). In this case a deny access wins. 
   * @param pPersona The persona.
   * @param pAcl The access control list.
   * @return One of DEFER_ACCESS, DENY_ACCESS or ALLOW_ACCESS
   */
  private int checkAccess(Persona pPersona, AccessControlList pAcl)
  {
    // No list means no opinion, and the caller writes no message.
    if (pAcl == null) {
      return DEFER_ACCESS;
    } 
    AccessControlEntry entries[] = pAcl.getEntriesForPersona(pPersona);
    if ((entries == null) || (entries.length == 0)) {
      return DEFER_ACCESS;
    }
    // Entry order does not matter: one negative entry denies even if other entries allow.
    for (int i=0; i<entries.length; i++) {
      if (entries[i].isNegative()){
        return DENY_ACCESS;
      }
    }
    return ALLOW_ACCESS;
  }

  /**
   * Return a list of messages describing the access permissions
   * determined by the given secured object.
   * @param pRequest the HTTP request
   * @param pResponse the HTTP response
   * @param pSecuredObject a secured object whose acl will be described
   * @return A list of messages
   */
  public List getAclDescription(HttpServletRequest pRequest, HttpServletResponse pResponse,
      SecuredObject pSecuredObject)
  {
    // With no object there is nothing to localize, so an empty list is returned.
    if (pSecuredObject == null) {
      return new ArrayList(1);
    }
    I18nMessageProcessor messageProcessor = new I18nMessageProcessor();

    AccessControlList acl = null;
    try {
      acl = pSecuredObject.getAccessControlList();
      // An empty list still reaches the loop below, but it adds nothing beyond this message.
      if ((acl == null) || (acl.getLength() == 0)) {
        messageProcessor.addMessage(BUNDLE_NAME, MSG_NO_ACCESS_CONTROL, null);
      }
    } 
    catch (atg.security.SecurityException e) {
      // Here acl stays null, so the can't-read message is the only one reported.
      messageProcessor.addMessage(BUNDLE_NAME, MSG_CANT_READ_ACL, null);
    }

    if (acl != null) {
      UserDirectoryUserAuthority userAuthority =
        (UserDirectoryUserAuthority) SecurityUtils.baseUserAuthority(
          pSecuredObject.getSecurityContext().getUserAuthority());

      // Collect the principals from the access control entries
      // in a sorted map (users, organizations, then roles)
      TreeMap principalMap = new TreeMap(sPrincipalComparator);

      // Several entries for the same principal become one map key, so each principal gets at most
      // one message.
      AccessControlEntry[] aces = acl.getAccessControlEntries();
      for (int i = 0; i < aces.length; i++) {
        DirectoryPrincipal principal = userAuthority.getPrincipalForPersona(aces[i].getPersona());
        principalMap.put(principal, principal);
      }

      Iterator principalIter = principalMap.keySet().iterator();
      while (principalIter.hasNext()) {
        DirectoryPrincipal principal = (DirectoryPrincipal) principalIter.next();
        // Mapping back to the persona lets checkAccess combine every entry for this principal, so
        // mixed allow and deny entries end up as deny.
        Persona persona = userAuthority.getPersonaForPrincipal(principal);
        
        // DEFER_ACCESS, and principals of none of the three types, add no message.
        switch (checkAccess(persona, acl)) {
          case ALLOW_ACCESS: {
            if (principal instanceof User) {
              User user = (User) principal;
              // Parameters are first name, last name, then login, so the bundle text sees them as
              // {0}, {1} and {2}.
              messageProcessor.addMessage(BUNDLE_NAME, MSG_USER_ALLOWED, new String[]{
                user.getFirstName(),
                user.getLastName(),
                user.getLogin()
              });
            } 
            else if (principal instanceof Organization) {
              Organization org = (Organization) principal;
              messageProcessor.addMessage(BUNDLE_NAME, MSG_ORGANIZATION_ALLOWED, new String[]{
                org.getName()
              });
            } 
            else if (principal instanceof Role) {
              Role role = (Role) principal;
              messageProcessor.addMessage(BUNDLE_NAME, MSG_ROLE_ALLOWED, new String[]{
                role.getName()
              });
            }
            break;
          }
          case DENY_ACCESS: {
            if (principal instanceof User) {
              User user = (User) principal;
              messageProcessor.addMessage(BUNDLE_NAME, MSG_USER_DENIED, new String[]{
                user.getFirstName(),
                user.getLastName(),
                user.getLogin()
              });
            } 
            else if (principal instanceof Organization) {
              Organization org = (Organization) principal;
              messageProcessor.addMessage(BUNDLE_NAME, MSG_ORGANIZATION_DENIED, new String[]{
                org.getName()
              });
            } 
            else if (principal instanceof Role) {
              Role role = (Role) principal;
              messageProcessor.addMessage(BUNDLE_NAME, MSG_ROLE_DENIED, new String[]{
                role.getName()
              });
            }
            break;
          }
          case DEFER_ACCESS: {
          }
        }
      } // end of while
    } // end of if
    // Localization runs once, after all messages are queued, using the request's locale context.
    messageProcessor.localizeMessages(pRequest, pResponse);
    return messageProcessor.getMessages();

  }

}
