package atg.portal.framework;

import atg.portal.framework.impl.repository.CommunityImpl;
import atg.portal.framework.impl.repository.GearImpl;
import atg.portal.framework.impl.repository.PageImpl;
import atg.repository.RepositoryItem;
import atg.security.AccessControlEntry;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.InvalidResourceException;
import atg.security.Persona;
import atg.security.SecuredObject;
import atg.security.StandardSecurityPolicy;
import atg.security.User;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * <p> 
 * Class to specify the security policy for portal objects.
 * Extends StandardSecurityPolicy to create default ACLs for communities,
 * pages, and gears.
 * </p>
 * <p>
 * The default ACLs are created based on the minimum access level
 * (0 anonymous, 1 registered, 2 guest, 3 member), the community's
 * personalization level, and the community roles (guest, member, leader
 * and managers).
 * </p>
 * <p><b>Page access</b></p>
 * <p>
 * A personalized page grants its owner READ,WRITE,LIST,DESTROY, and the
 * community leader and the portal administrator LIST,DESTROY,READ_ACL,WRITE_ACL.
 * </p>
 * Other page ACLs include the following roles with rights:
 * <ul>
 *   <li>Roles at or above the access level, and Leader: READ,LIST, plus
 *   PERSONALIZE when the community is personalizable by page or community</li>
 *   <li>Leader, Page Manager: WRITE,DESTROY,READ_ACL,WRITE_ACL</li>
 *   <li>Portal Administrator: READ,WRITE,LIST,DESTROY,PERSONALIZE,READ_ACL,WRITE_ACL</li>
 * </ul>
 * <p><b>Community access</b></p>
 * <p>
 * A personalized community uses the ACL of its source community. When its
 * owner is found, the owner is granted READ,WRITE,LIST,DESTROY, and the
 * leader and the portal administrator LIST,DESTROY.
 * </p>
 * Other community ACLs include the following roles with rights:
 * <ul>
 *   <li>Roles at or above the access level, and Leader: READ,LIST, plus
 *   PERSONALIZE when the community is personalizable by community</li>
 *   <li>Leader, Settings Manager: WRITE,CREATE_PAGE,DELETE_PAGE,READ_ACL,WRITE_ACL</li>
 *   <li>Portal Administrator: READ,WRITE,LIST,DESTROY,PERSONALIZE,CREATE_PAGE,DELETE_PAGE,READ_ACL,WRITE_ACL</li>
 * </ul>
 * <p><b>Gear access</b></p>
 * Gear ACLs include the following roles with rights:
 * <ul>
 *   <li>Roles at or above the access level, and Leader: READ,LIST</li>
 *   <li>Leader, Gear Manager: WRITE,DESTROY,READ_ACL,WRITE_ACL</li>
 *   <li>Portal Administrator: READ,WRITE,LIST,DESTROY,READ_ACL,WRITE_ACL</li>
 * </ul>
 * <p><b>Caching of ACLs</b></p>
 *  Temporary caching of effective access control lists is supported
 *  using the AclCacheTimeout property. A cached ACL is used
 *  instead of re-generating it for every request if the AclCacheTimeout
 *  period has not expired.
 **/

public class PortalSecurityPolicy
  extends StandardSecurityPolicy
{
  //-------------------------------------
  // Constants
  //-------------------------------------
  public static final AccessRight[] PERSONALIZED_COMMUNITY_OWNER_RIGHTS = new AccessRight[] {
      PortalAccessRights.READ,
      PortalAccessRights.WRITE,
      PortalAccessRights.LIST,
      PortalAccessRights.DESTROY };

  public static final AccessRight[] PERSONALIZED_COMMUNITY_LEADER_RIGHTS = new AccessRight[] {
      PortalAccessRights.LIST,
      PortalAccessRights.DESTROY };

  public static final AccessRight[] PERSONALIZED_COMMUNITY_ADMIN_RIGHTS = new AccessRight[] {
      PortalAccessRights.LIST,
      PortalAccessRights.DESTROY };

  public static final AccessRight[] PERSONALIZABLE_COMMUNITY_USER_RIGHTS = new AccessRight[] {
      PortalAccessRights.READ,
      PortalAccessRights.LIST,
      PortalAccessRights.PERSONALIZE };

  public static final AccessRight[] COMMUNITY_USER_RIGHTS = new AccessRight[] {
      PortalAccessRights.READ,
      PortalAccessRights.LIST };

  public static final AccessRight[] COMMUNITY_LEADER_RIGHTS = new AccessRight[] {
      PortalAccessRights.WRITE,
      PortalAccessRights.CREATE_PAGE,
      PortalAccessRights.DELETE_PAGE,
      PortalAccessRights.READ_ACL,
      PortalAccessRights.WRITE_ACL };

  public static final AccessRight[] COMMUNITY_ADMIN_RIGHTS = new AccessRight[] {
      PortalAccessRights.READ,
      PortalAccessRights.WRITE,
      PortalAccessRights.LIST,
      PortalAccessRights.DESTROY,
      PortalAccessRights.PERSONALIZE,
      PortalAccessRights.CREATE_PAGE,
      PortalAccessRights.DELETE_PAGE,
      PortalAccessRights.READ_ACL,
      PortalAccessRights.WRITE_ACL };

  public static final AccessRight[] PERSONALIZED_PAGE_OWNER_RIGHTS = new AccessRight[] {
      PortalAccessRights.READ,
      PortalAccessRights.WRITE,
      PortalAccessRights.LIST,
      PortalAccessRights.DESTROY };

  public static final AccessRight[] PERSONALIZED_PAGE_LEADER_RIGHTS = new AccessRight[] {
      PortalAccessRights.LIST,
      PortalAccessRights.DESTROY,
      PortalAccessRights.READ_ACL,
      PortalAccessRights.WRITE_ACL };
  
  public static final AccessRight[] PERSONALIZED_PAGE_ADMIN_RIGHTS = new AccessRight[] {
      PortalAccessRights.LIST,
      PortalAccessRights.DESTROY,
      PortalAccessRights.READ_ACL,
      PortalAccessRights.WRITE_ACL };

  public static final AccessRight[] PERSONALIZABLE_PAGE_USER_RIGHTS = new AccessRight[] {
      PortalAccessRights.READ,
      PortalAccessRights.LIST,
      PortalAccessRights.PERSONALIZE };

  public static final AccessRight[] PAGE_USER_RIGHTS = new AccessRight[] {
      PortalAccessRights.READ,
      PortalAccessRights.LIST };

  public static final AccessRight[] PAGE_LEADER_RIGHTS = new AccessRight[] {
      PortalAccessRights.WRITE,
      PortalAccessRights.DESTROY,
      PortalAccessRights.READ_ACL,
      PortalAccessRights.WRITE_ACL };
  
  public static final AccessRight[] PAGE_ADMIN_RIGHTS = new AccessRight[] {
      PortalAccessRights.READ,
      PortalAccessRights.WRITE,
      PortalAccessRights.LIST,
      PortalAccessRights.DESTROY,
      PortalAccessRights.PERSONALIZE,
      PortalAccessRights.READ_ACL,
      PortalAccessRights.WRITE_ACL };

  public static final AccessRight[] GEAR_USER_RIGHTS = new AccessRight[] {
      PortalAccessRights.READ,
      PortalAccessRights.LIST };

  public static final AccessRight[] GEAR_LEADER_RIGHTS = new AccessRight[] {
      PortalAccessRights.WRITE,
      PortalAccessRights.DESTROY,
      PortalAccessRights.READ_ACL,
      PortalAccessRights.WRITE_ACL };

  public static final AccessRight[] GEAR_ADMIN_RIGHTS = new AccessRight[] {
      PortalAccessRights.READ,
      PortalAccessRights.WRITE,
      PortalAccessRights.LIST,
      PortalAccessRights.DESTROY,
      PortalAccessRights.READ_ACL,
      PortalAccessRights.WRITE_ACL };

  //---- Properties ----
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PortalSecurityPolicy.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------
  private Map mEffectiveAclsByObject = Collections.synchronizedMap(new WeakHashMap(89));
  /**
   * 300000 ms reads back as 300 seconds.
   */
  private int mAclCacheTimeout = 300000;    // Default 5 minutes
  private boolean mDebug;

  //-------------------------------------
  // Property: AclCacheTimeout
  //-------------------------------------
  /**
   * Set the ACL cache timeout in seconds.
   * Setting it to 0 will disable caching.
   * The actual timeout has millisecond granularity.
   **/
  public int getAclCacheTimeout()
  {
    // Integer division truncates, so a stored 1500 ms reads back as 1.
    return mAclCacheTimeout / 1000;
  }

  public void setAclCacheTimeout(int pTimeout)
  {
    // The value is stored in milliseconds, so 300 seconds becomes 300000. Values above 2147483
    // overflow int when multiplied.
    mAclCacheTimeout = pTimeout * 1000;
  }
  
  //-------------------------------------
  // Property: Debug
  //-------------------------------------
  /**
   * Set to true to log failures.
   **/
  public boolean getDebug()
  {
    return mDebug;
  }

  public void setDebug(boolean b)
  {
    mDebug = b;
  }

  //-------------------------------------
  // Method: getPersonaFromProfile
  //-------------------------------------
  /**
   * Get the registered user persona for a profile repository item.
   **/
  private Persona getPersonaFromProfile(RepositoryItem pItem)
  {
    return UserUtilities.getUserPersonaByPrimaryKey(pItem.getRepositoryId());
  }

  //-------------------------------------
  /**
   * Create an access control list to be associated with a community.
   * The rights granted will be based on the following:
   * <ul>
   * <li>anonymous user minimum rights based on access level and personalization
   * level</li>
   * <li>registered user minimum rights based on access level and personalization
   * level</li>
   * <li>guest user rights based on accessLevel</li>
   * <li>member rights based on accessLevel</li>
   * <li>leader, settings manager and portal administrator rights</li>
   * </ul>
   **/
  public AccessControlList createCommunityAccessControlList(CommunityImpl pCommunity)
  {
    RepositoryItem communityItem=pCommunity.getRepositoryItem();
    if (pCommunity instanceof PersonalizedCommunity) {
      // A personalized community starts from a newly built ACL for its source community, then adds
      // owner, leader and administrator entries. A personalized source recurses again.
      AccessControlList acl=createCommunityAccessControlList((CommunityImpl)
        ((PersonalizedCommunity) pCommunity).getSourceCommunity());
      // The owner property must hold a profile item, because getPersonaFromProfile dereferences
      // it.
      Persona ownerPersona=getPersonaFromProfile((RepositoryItem)communityItem.getPropertyValue(
       "owner"));
      // Without a resolvable owner, the source community's ACL is returned with no personalized
      // entries added.
      if (ownerPersona==null)
        return acl;
      acl.add(new AccessControlEntry(ownerPersona,
      PERSONALIZED_COMMUNITY_OWNER_RIGHTS,1));
      // The leader here is this community's principal, not the source community's.
      acl.add(new AccessControlEntry((Persona) 
        pCommunity.getSecurityPrincipal("leader"),
        PERSONALIZED_COMMUNITY_LEADER_RIGHTS,1));
      acl.add(new AccessControlEntry(RoleUtilities.getPortalAdminPersona(),
        PERSONALIZED_COMMUNITY_ADMIN_RIGHTS,1));
      return acl;
    }
    // A missing accessLevel counts as 0, the most open level.
    Integer accessLevelValue=(Integer) communityItem.getPropertyValue(
      "accessLevel");
    int accessLevel;
    if (accessLevelValue==null)
      accessLevel=0;
    else
      accessLevel=accessLevelValue.intValue();
    String personalizationLevelValue=(String) communityItem.getPropertyValue(
      "personalization");
    AccessRight[] userRights; 
    // The personalization property must be set, since a null value throws here. For communities,
    // only "community" adds PERSONALIZE.
    if (personalizationLevelValue.equals("community"))
      userRights=PERSONALIZABLE_COMMUNITY_USER_RIGHTS;
    else
      userRights=COMMUNITY_USER_RIGHTS;      
    AccessControlList acl=new AccessControlList();
    // Each access level also grants every more restricted level
    switch (accessLevel) {
      // There is no break between the cases, so entries build up from the matched level down to
      // member. Level 0 adds anonymous, registered, guest and member; level 2 adds guest and
      // member only; level 3 adds only member. Any other value, negatives included, adds no user
      // entry.
      case 0:
        acl.add(new AccessControlEntry(RoleUtilities.getAnonymousPersona(),
          userRights,1));
      case 1:
        acl.add(new AccessControlEntry(RoleUtilities.getRegisteredUserPersona(),
          userRights,1));
      case 2:
        acl.add(new AccessControlEntry((Persona) pCommunity.getSecurityPrincipal(
          "guest"),
          userRights,1));
      case 3:
        acl.add(new AccessControlEntry((Persona) pCommunity.getSecurityPrincipal(
          "member"),
          userRights,1));
      default:
        break;
    }
    // The leader gets the user rights outside the switch, so the leader can read and list even
    // when the access level adds no user entries.
    acl.add(new AccessControlEntry((Persona) pCommunity.getSecurityPrincipal(
        "leader"),
        userRights,1));
    acl.add(new AccessControlEntry((Persona) pCommunity.getSecurityPrincipal(
      "leader"),
      COMMUNITY_LEADER_RIGHTS,1));
    acl.add(new AccessControlEntry((Persona) pCommunity.getSecurityPrincipal(
          "settings-manager"),
          COMMUNITY_LEADER_RIGHTS,1));
    acl.add(new AccessControlEntry(RoleUtilities.getPortalAdminPersona(),
      COMMUNITY_ADMIN_RIGHTS,1));
    return acl;
  }

  //-------------------------------------
  /**
   * Create an access control list to be associated with a Page.
   * The rights granted will be based on the following:
   * <ul>
   * <li>anonymous user minimum rights based on access level and personalization
   * level</li>
   * <li>registered user minimum rights based on access level and personalization
   * level</li>
   * <li>guest user rights based on accessLevel</li>
   * <li>member rights based on accessLevel</li>
   * <li>leader, page manager and portal administrator rights</li>
   * </ul>
   **/
  public AccessControlList createPageAccessControlList(PageImpl pPage)
  {
    AccessControlList acl;
    RepositoryItem pageItem=pPage.getRepositoryItem();
    Integer accessLevelValue;
    int accessLevel;
    AccessRight[] userRights;
    if (pPage.isPersonalizedPage()) {
      acl=new AccessControlList();
      Persona ownerPersona=getPersonaFromProfile((RepositoryItem)pageItem.getPropertyValue(
        "owner"));
      if (ownerPersona!=null)
        acl.add(new AccessControlEntry(ownerPersona,
          PERSONALIZED_PAGE_OWNER_RIGHTS,1));
      // Leader rights follow the source page's community when there is a source page, otherwise
      // the page's own parent. With neither, no leader entry is added.
      Page sourcePage=((PersonalizedPage)pPage).getSourcePage();
      Community pageCommunity;
      if (sourcePage!=null)
        pageCommunity=sourcePage.getParentCommunity();
      else
        pageCommunity=pPage.getParentCommunity();
      if (pageCommunity!=null)
        acl.add(new AccessControlEntry((Persona) 
          pageCommunity.getSecurityPrincipal("leader"),
          PERSONALIZED_PAGE_LEADER_RIGHTS,1));
      acl.add(new AccessControlEntry(
        RoleUtilities.getPortalAdminPersona(),
        PERSONALIZED_PAGE_ADMIN_RIGHTS,1));
      return acl;
    }
    accessLevelValue=(Integer) pageItem.getPropertyValue(
      "accessLevel");
    if (accessLevelValue==null)
      accessLevel=0;
    else
      accessLevel=accessLevelValue.intValue();
    Community pageCommunity=pPage.getParentCommunity();
    // The parent community must be non-null. Roles and the personalization setting come from the
    // source community, so pages of a personalized community use the source's guest, member,
    // leader and page-manager principals.
    if (pageCommunity.isPersonalizedCommunity()) 
      pageCommunity=((PersonalizedCommunity)pageCommunity).getSourceCommunity();
    RepositoryItem pageCommunityItem=((CommunityImpl)pageCommunity).getRepositoryItem();
    String personalizationLevelValue=(String) pageCommunityItem.getPropertyValue(
      "personalization");
    // Both "community" and "page" let page users personalize. For communities, only "community"
    // does.
    if (personalizationLevelValue.equals("community") ||
      (personalizationLevelValue.equals("page")))
      userRights=PERSONALIZABLE_PAGE_USER_RIGHTS;      
    else
      userRights=PAGE_USER_RIGHTS;
    acl=new AccessControlList();
    // Each access level also grants every more restricted level
    switch (accessLevel) {
      case 0:
        acl.add(new AccessControlEntry(RoleUtilities.getAnonymousPersona(),
          userRights,1));
      case 1:
        acl.add(new AccessControlEntry(RoleUtilities.getRegisteredUserPersona(),
          userRights,1));
      case 2:
        acl.add(new AccessControlEntry((Persona) 
          pageCommunity.getSecurityPrincipal("guest"),
          userRights,1));
      case 3:
        acl.add(new AccessControlEntry((Persona) 
          pageCommunity.getSecurityPrincipal("member"),
          userRights,1));
      default:
        break;
    }
    acl.add(new AccessControlEntry((Persona) 
        pageCommunity.getSecurityPrincipal("leader"),
        userRights,1));
    acl.add(new AccessControlEntry((Persona) 
      pageCommunity.getSecurityPrincipal("leader"),
      PAGE_LEADER_RIGHTS,1));
    acl.add(new AccessControlEntry((Persona) 
          pageCommunity.getSecurityPrincipal("page-manager"),
          PAGE_LEADER_RIGHTS,1));
    acl.add(new AccessControlEntry(RoleUtilities.getPortalAdminPersona(),
      PAGE_ADMIN_RIGHTS,1));
    return acl;
  }

  //-------------------------------------
  /**
   * Create an access control list to be associated with a Gear.
   * The rights granted will be based on the following:
   * <ul>
   * <li>anonymous user minimum rights based on access level</li>
   * <li>registered user minimum rights based on access level</li>
   * <li>guest user rights based on accessLevel</li>
   * <li>member rights based on accessLevel</li>
   * <li>leader, gear manager and portal administrator rights</li>
   * </ul>
   **/
  public AccessControlList createGearAccessControlList(GearImpl pGear)
  {
    RepositoryItem gearItem=pGear.getRepositoryItem();
    // The parent community must be non-null, since the leader entries below always dereference it.
    Community gearCommunity=pGear.getParentCommunity();
    Integer accessLevelValue=(Integer) gearItem.getPropertyValue(
      "accessLevel");
    int accessLevel;
    if (accessLevelValue==null)
      accessLevel=0;
    else
      accessLevel=accessLevelValue.intValue();
    // Gears have no personalization level, so users get only READ and LIST.
    AccessRight[] userRights=GEAR_USER_RIGHTS;      
    AccessControlList acl=new AccessControlList();
    // Each access level also grants every more restricted level
    switch (accessLevel) {
      case 0:
        acl.add(new AccessControlEntry(RoleUtilities.getAnonymousPersona(),
          userRights,
          1));
      case 1:
        acl.add(new AccessControlEntry(RoleUtilities.getRegisteredUserPersona(),
          userRights,
          1));
      case 2:
        acl.add(new AccessControlEntry((Persona) 
          gearCommunity.getSecurityPrincipal("guest"),
          userRights,
          1));
      case 3:
        acl.add(new AccessControlEntry((Persona) gearCommunity.getSecurityPrincipal(
          "member"),
          userRights,
          1));
      default:
        break;
    }
    acl.add(new AccessControlEntry((Persona) 
        gearCommunity.getSecurityPrincipal("leader"),
        userRights,
        1));
    acl.add(new AccessControlEntry((Persona) 
      gearCommunity.getSecurityPrincipal("leader"),
      GEAR_LEADER_RIGHTS,
      1));
    acl.add(new AccessControlEntry((Persona) 
          gearCommunity.getSecurityPrincipal("gear-manager"),
          GEAR_LEADER_RIGHTS,
          1));
    acl.add(new AccessControlEntry(RoleUtilities.getPortalAdminPersona(),
      GEAR_ADMIN_RIGHTS,
      1));
    return acl;
  }
 
  //-------------------------------------
  /**
   * Show an object for debugging.
   **/
  public String describeObject(Object o)
  {
    StringBuffer sb=new StringBuffer();
    sb.append("SecuredObject type ");
    sb.append(o.getClass().getName());
    sb.append(", acl=");
    try {
      // Only SecurityException is caught. An object that is not a SecuredObject fails the cast
      // with ClassCastException.
      AccessControlList acl=((SecuredObject) o).unsecuredGetAccessControlList();
      if (acl==null)
        sb.append("null");
      else
        sb.append(acl.toString());
    } catch (atg.security.SecurityException e) {
      sb.append("<error>");
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Return true if the subject has the given right for the
   * given secured object. Optionally log failures.
   **/
  public boolean hasAccess(Object pObject,User pUser,AccessRight pRight)
    throws atg.security.SecurityException
  {
    // Null or non-SecuredObject input raises InvalidResourceException rather than returning false.
    if ((pObject==null) || !(pObject instanceof SecuredObject))
      throw new InvalidResourceException();
    // The anonymous check runs before the administrator check, so an explicit anonymous denial
    // refuses every user, administrators included. A grant only sets the flag, and later checks
    // can still deny.
    boolean granted=false;
    SecuredObject securedObject=(SecuredObject)pObject;
    // Get the ACL for the object.
    AccessControlList acl=getEffectiveAccessControlList(securedObject);
    // Check access for anonymous user (1 = granted, 2 = denied)
    switch (getAccess(acl,pObject,RoleUtilities.getAnonymousPersona(),pRight,true)) {
    case 1:
      granted=true;
      break;
    case 2:
      if (mDebug)
        logDebug("Anonymous user explicitly DENIED for "+describeObject(pObject));
      return false;
    }
    // If subject was not supplied, use the current user
    if (pUser==null)
      pUser=getCurrentUser();
    // With no user, the result rests only on the anonymous entry.
    if (pUser==null) {
      if (mDebug && !granted)
        logDebug("Undetermined user implicitly DENIED"+" for "+describeObject(pObject));
      return granted;    // No subject so no security check possible
    }
    // Check for the administrator persona (which can do anything)
    if (pUser.hasPersona(RoleUtilities.getPortalAdminPersona()))
      return true;
      
    // The identity is looked up only when debugging, since it is used only in log messages.
    String identity="<undetermined>";
    if (mDebug) {
      Persona persona=pUser.getPrimaryPersona(
        securedObject.getSecurityContext().getUserAuthority());
      if (persona!=null)
        identity=persona.getName();
    }
    Persona[] personae=pUser.getPersonae(
      securedObject.getSecurityContext().getUserAuthority());
    // If no personae, nothing special is going to happen.
    if ((personae==null) || (personae.length==0)) {
      if (mDebug && !granted)
        logDebug(identity+" implicitly DENIED for "+describeObject(pObject));
      return granted;
    }
    // Check access for registered user
    switch (getAccess(acl,pObject,RoleUtilities.getRegisteredUserPersona(),pRight,true)) {
    // This is reached only when the user has at least one persona under the object's user
    // authority. An explicit denial here ends the check even if a role persona would grant.
    case 1:
      granted=true;
      break;
    case 2:
      if (mDebug)
        logDebug("Non-registered user explicitly DENIED for "+describeObject(pObject));
      return false;
    }
    // Check the rights for each persona the user has
    for (int i=0;i<personae.length;i++)
      switch (getAccess(acl,pObject,personae[i],pRight,false)) {
      // A denial for any persona returns false, whether it comes before or after a grant from
      // another persona. A grant never ends the loop.
      case 1:
        granted=true;
       break;
      case 2:
        if (mDebug)
          logDebug(identity+
            " explicitly DENIED by role "+personae[i].getName()+" for "+
            describeObject(pObject));
        return false;
      }
    if (mDebug && !granted)
      logDebug(identity+" implicitly DENIED for "+describeObject(pObject));
    return granted;
  }

  //-------------------------------------
  /**
   * Get the ACL associated with an object. Cache the
   * results for the ACL cache timeout.
   **/
  public AccessControlList getEffectiveAccessControlList(Object pObject)
    throws atg.security.SecurityException
  {
    AclCacheEntry cacheEntry=(AclCacheEntry) mEffectiveAclsByObject.get(pObject);
    // An entry is fresh while its timestamp is newer than now minus the timeout. With a timeout of
    // 0 the timestamp would have to be later than now, so no entry is reused. A negative timeout
    // also never reuses entries.
    if ((cacheEntry!=null) && ((cacheEntry.getTimestamp())>
        (System.currentTimeMillis()-mAclCacheTimeout)))
      return cacheEntry.getAccessControlList();
    // Get the ACL from the standard policy
    AccessControlList acl=super.getEffectiveAccessControlList(pObject);
    // Get the default ACL for portal objects, if any
    AccessControlList objectAcl;
    if (pObject instanceof GearImpl)
      objectAcl=createGearAccessControlList((GearImpl) pObject);
    else if (pObject instanceof PageImpl)
      objectAcl=createPageAccessControlList((PageImpl) pObject);
    else if (pObject instanceof CommunityImpl)
      objectAcl=createCommunityAccessControlList((CommunityImpl) pObject);
    else
      objectAcl=null;
    // A null result is not cached, so objects with no ACL are recomputed on every call.
    if ((acl==null) && (objectAcl==null))
      return null;
    // Combine multiple ACLs into one
    acl=new AccessControlList(acl,objectAcl);
    // Entries are keyed by the object in a WeakHashMap, so they go away once the object is no
    // longer strongly referenced. Changes that affect the ACL are not seen until the entry expires
    // or invalidateCachedEffectiveAccessControlList is called.
    mEffectiveAclsByObject.put(pObject,new AclCacheEntry(acl));
    return acl;
  }
  
  //-------------------------------------
  /**
   * Remove the cached ACL associated with an object.
   */
  public void invalidateCachedEffectiveAccessControlList(Object pObject)
  {
    // Removing an uncached object has no effect.
    mEffectiveAclsByObject.remove(pObject);
  }

  //-------------------------------------
  //---- Nested Classes ----
  //-------------------------------------
  static class AclCacheEntry
  {
    private AccessControlList mAcl;
    private long mTimestamp;
    AclCacheEntry(AccessControlList pAcl)
    {
      mAcl=pAcl;
      // The timestamp is taken after the ACL was computed, so expiry counts from caching.
      mTimestamp=System.currentTimeMillis();
    }
    public AccessControlList getAccessControlList()
    {
      return mAcl;
    }
    public long getTimestamp()
    {
      return mTimestamp;
    }
  }
} // End of Class
