package atg.portal.framework;

import atg.security.Persona;
import atg.security.PersonaAdapter;
import atg.security.SecurityUtils;
import atg.userdirectory.Role;
import atg.userdirectory.UserDirectoryUserAuthority;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Utility class to retrieve Roles and Personas based upon criteria.
 */
public class RoleUtilities {
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/RoleUtilities.java#2 $$Change: 651448 $";

  /**
   * Each cache below is filled on the first call that produces a non-null value and is then kept.
   * A null result is not stored, so the lookup is repeated on later calls.
   */
  private static Persona sPortalAdminPersona;

  private static Role sPortalAdminRole;

  private static Persona sAnonymousPersona;

  private static Persona sRegisteredUserPersona;

  /**
   * Fetches a role based on the full role path.
   *
   * @param pRolePath string path of the role to be retrieved.
   * @return Role matching the role path.
   */
  public static Role getRoleByPath(String pRolePath) {

    if (pRolePath == null)
      return null;

    return Utilities.getUserDirectory(null).getRoleByPath(pRolePath);

  }

  /**
   * Retrieves a role based upon a given role id.
   *
   * @param pRoleId id of the role to be retrieved.
   * @return Role role identified by the given role id.
   */
  public static Role getRoleById(String pRoleId) {

    if (pRoleId == null)
      return null;

    return Utilities.getUserDirectory(null).findRoleByPrimaryKey(pRoleId);

  }

  /**
   * Returns the persona object for the given role path.
   *
   * @param pRolePath path of the role whose persona is to be retrieved
   * @return Persona persona identified by the given role path.
   */
  public static Persona getRolePersona(String pRolePath) {

    // getRolePersonaByPath repeats this null check, so this method behaves exactly like calling it
    // directly.
    if (pRolePath == null)
      return null;

    return getRolePersonaByPath(pRolePath);

  }

  /**
   * Fetches a role persona given the path of the role.
   *
   * @param pRolePath path of the role whose persona is to be retrieved
   * @return Persona persona for the given role path.
   */
  public static Persona getRolePersonaByPath(String pRolePath) {

    if (pRolePath == null)
      return null;

    Role role = getRoleByPath(pRolePath);

    if (role == null)
      return null;

    // Proxies are unwrapped first, so the configured user authority must be, or be a proxy for, a
    // UserDirectoryUserAuthority; any other type throws ClassCastException.
    UserDirectoryUserAuthority udua =
      (UserDirectoryUserAuthority) SecurityUtils.baseUserAuthority(Utilities.getUserAuthority());
    // This resolves by principal alone, while getRolePersonaById passes the role's own user
    // directory as well.
    return udua.getPersonaForPrincipal(role);

  }

  /**
   * Fetches a role persona given a role id.
   *
   * @param pRoleId role id identifying the role whose persona is to be retrieved
   * @return Persona persona identified by the given role id
   */
  public static Persona getRolePersonaById(String pRoleId) {

    if (pRoleId == null)
      return null;

    Role role = Utilities.getUserDirectory(null).findRoleByPrimaryKey(pRoleId);
    Persona persona = null;
    if (role != null) {
      UserDirectoryUserAuthority udua =
        (UserDirectoryUserAuthority) SecurityUtils.baseUserAuthority(Utilities.getUserAuthority());
      // The persona is resolved within the directory that owns the role. An unknown id leaves
      // persona null.
      persona =
        udua.getPersona(role.getUserDirectory(), role);
    }

    return persona;

  }

  /**
   * Returns the role object that identifies a role within a community.
   *
   * @param pCommunityId  id of the community whose role is to be retrieved
   * @param pRoleName name of the role to be retrieved
   * @param pRequest  current portal request
   * @param pResponse current portal response
   * @return Role the named role of the community with the given id.
   */
  public static Role getCommunityRole(String pCommunityId,
                                      String pRoleName,
                                      HttpServletRequest pRequest,
                                      HttpServletResponse pResponse) {

    CommunityTool communityTool = new CommunityTool(pRequest, pResponse);
    Community community = communityTool.getCommunity(pCommunityId);
    return getCommunityRole(community, pRoleName);
  }

  /**
   * Returns the role object that identifies a role within a community.
   *
   * @param pCommunity community whose role is to be retrieved
   * @param pRoleName  name of the role to be retrieved
   * @return Role the named role of the community
   */
  public static Role getCommunityRole(Community pCommunity,
                                      String pRoleName) {

    // There is no null check here, so a null community, for example one that getCommunity could
    // not resolve, throws NullPointerException.
    return pCommunity.getRole(pRoleName);

  }

  /**
   * Retrieves the community role persona matching the given id.
   *
   * @param pCommunityId id of the community whose role persona is to be retrieved
   * @param pRoleName    name of the role to be retrieved
   * @param pRequest     current portal request
   * @param pResponse    current portal response
   * @return Persona persona for the given community id
   */
  public static Persona getCommunityRolePersona(String pCommunityId,
                                                String pRoleName,
                                                HttpServletRequest pRequest,
                                                HttpServletResponse pResponse) {


    CommunityTool communityTool = new CommunityTool(pRequest, pResponse);
    Community community = communityTool.getCommunity(pCommunityId);
    return getCommunityRolePersona(community, pRoleName);

  }

  /**
   * Retrieves the community role persona matching the given community.
   *
   * @param pCommunity community whose role persona is to be retrieved
   * @param pRoleName  name of the role to be retrieved
   * @return Persona persona for the given community
   */
  public static Persona getCommunityRolePersona(Community pCommunity,
                                                String pRoleName) {

    // A null pCommunity throws NullPointerException. A role name the community does not have
    // returns null without logging.
    Role commRole = pCommunity.getRole(pRoleName);
    Persona persona =  null;

    if (commRole != null) {
      UserDirectoryUserAuthority udua =
        (UserDirectoryUserAuthority) SecurityUtils.baseUserAuthority(Utilities.getUserAuthority());

      persona = udua.getPersona(commRole.getUserDirectory(), commRole);

      // Only a role that exists but has no persona is logged. An unknown role name returns null
      // silently.
      if (persona == null) {

        // A missing persona is logged as an error and null is returned.
        Utilities.logError("Missing community role: "
            + pCommunity.getFullyQualifiedRoleName(pRoleName));
      }
    }

    return persona;

  }

  /**
   * Gets the portal administrator's role.
   *
   * @return Role portal adminstration role.
   */
  public static Role getPortalAdminRole() {
    // The configured admin role path is read only until a role is found. Changing the
    // configuration after that has no effect on the cached role.
    if (sPortalAdminRole == null)
      sPortalAdminRole = RoleUtilities.getRoleByPath
        (Utilities.getConfiguration().getPortalAdminRole());
    return sPortalAdminRole;
  }

  /**
   * Gets the portal administrator's persona.
   *
   * @return Persona portal adminstration persona.
   */
  public static Persona getPortalAdminPersona() {
    // This goes through getRolePersona, so a null configured path yields null and leaves the cache
    // empty for the next call to retry.
    if (sPortalAdminPersona == null)
      sPortalAdminPersona = RoleUtilities.getRolePersona
        (Utilities.getConfiguration().getPortalAdminRole());
    return sPortalAdminPersona;
  }

  /**
   * Gets the anonymous persona.
   *
   * @return Persona anonymous persona.
   */
  public static Persona getAnonymousPersona() {
    // Built from the fixed name "ANONYMOUS" and whatever user authority is current at the first
    // call. It is never rebuilt afterwards.
    if (sAnonymousPersona == null)
      sAnonymousPersona = new PersonaAdapter
        ("ANONYMOUS", Utilities.getUserAuthority());
    return sAnonymousPersona;
  }

  /**
   * Gets the registered user persona.
   *
   * @return Persona registered user persona.
   */
  public static Persona getRegisteredUserPersona() {
    if (sRegisteredUserPersona == null)
      sRegisteredUserPersona = new PersonaAdapter
        ("REGISTERED", Utilities.getUserAuthority());
    return sRegisteredUserPersona;
  }

}
