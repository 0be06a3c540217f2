/*
 * Wraps one community repository item as a secured portal object. Getters read properties straight
 * from the item, and setters write through setPropertyValue, which needs a mutable item. Pages,
 * gears, styles, templates and folders are turned into portal objects by the owning PortalImpl,
 * and the collection getters keep only those the current user may LIST. Community roles live on
 * the item as a map from role name to user-directory role id; migrateRoles fills that map, and
 * hasRole, getRole and the member-listing queries read it. addGear, createPage, delete and the
 * static createCommunity factory run in a REQUIRED TransactionDemarcation, which is ended with
 * rollback unless a success flag was set.
 */
package atg.portal.framework.impl.repository;

import atg.adapter.util.RepositoryUtils;
import atg.core.util.ResourceUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.admin.PortalRepositoryTools;
import atg.portal.admin.exceptions.CommunitySpawnException;
import atg.portal.admin.exceptions.PortalObjectDeleteException;
import atg.portal.admin.userdirectory.PortalUserDirectoryTools;
import atg.portal.framework.BaseEnvironment;
import atg.portal.framework.ColorPalette;
import atg.portal.framework.Community;
import atg.portal.framework.CommunityProperties;
import atg.portal.framework.CommunityTemplate;
import atg.portal.framework.Comparators;
import atg.portal.framework.Environment;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearTitleBarDefinition;
import atg.portal.framework.GearTitleTemplate;
import atg.portal.framework.InsertionOrderedSet;
import atg.portal.framework.Layout;
import atg.portal.framework.MembershipRequest;
import atg.portal.framework.Page;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.PersonalizedPage;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.PortalException;
import atg.portal.framework.RelativeRoleManager;
import atg.portal.framework.RoleUtilities;
import atg.portal.framework.Style;
import atg.portal.framework.Template;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.Folder;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.portal.framework.folder.PageFolder;
import atg.portal.framework.impl.repository.folder.CommunityFolderImpl;
import atg.portal.framework.impl.repository.folder.PageFolderImpl;
import atg.portal.framework.security.CommunitySecurityContext;
import atg.portal.framework.security.PersistedSecuredObject;
import atg.portal.nucleus.NucleusComponents;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.QueryOptions;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.repository.rql.RqlStatement;
import atg.security.Persona;
import atg.security.StandardAccessRights;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.security.UserAuthority;
import atg.servlet.ServletUtil;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.OrganizationalEntity;
import atg.userdirectory.Role;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryUserAuthority;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

/**
 * isPersonalizedCommunity returns false in this class. The branches it guards cast this object to
 * PersonalizedCommunity and read from its source community, so they only run for objects that
 * implement that interface and report true.
 */
public class CommunityImpl extends PersistedSecuredObject implements Community, CommunityProperties
{

  public static final String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/CommunityImpl.java#2 $$Change: 651448 $";

  // -- Resource Bundle --

  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  // Cache the resource bundle.
  static ResourceBundle sResourceBundle =
      ResourceBundle.getBundle("atg.portal.framework.Resources");

  // -- Localized Message Strings --
  static final String MY_RESOURCE_NAME = "atg.portal.admin.Resources";
  /**
   * Keys into the resource bundle. Each exception thrown below pairs one key with an array holding
   * either the class name or the rejected argument, which fills the message.
   */
  static final String MSG_REPITEM_NOT_MUTABLE = "itemNotMutable";
  static final String MSG_NULL_REPITEM = "nullRepItem";
  static final String MSG_INVALID_COMMUNITY_URL = "invalidCommunityURL";
  static final String MSG_INVALID_PARENT_FOLDER_ID = "invalidOrNullParentFolderId";
  static final String MSG_INVALID_PAGE_TEMPLATE_ID = "invalidPageTemplateId";
  static final String MSG_INVALID_STYLE_ID = "invalidStyleId";
  static final String MGS_INVALID_GEAR_TITLE_TEMPLATE_ID = "invalidGearTitleTemplateId";
  static final String MSG_INVALID_LAYOUT_TEMPLATE_ID = "invalidLayoutTemplateId";
  static final String MSG_INVALID_COLOR_PALETTE_ID = "invalidColorPaletteId";

  // Pre-cached properties of the user profile
  private static final String[] PRECACHED_PROPERTIES = {
    Utilities.getPropertyManager().getLoginPropertyName(),
    Utilities.getPropertyManager().getFirstNamePropertyName(),
    Utilities.getPropertyManager().getLastNamePropertyName()
  };

  /**
   * Owning portal. Every conversion from a repository item to a portal object goes through it:
   * pages, gears, styles, folders and templates. It also supplies the community role manager and
   * the transactions used by migrateRoles.
   */
  PortalImpl mPortal;

  // Cache of role personas.
  Map mRolePersonaCache = new HashMap(11);

  /**
   * Both views are fetched lazily from the user directory's repository. A view stays null when the
   * directory is not repository-based or the view lookup throws, and in that case the lookup is
   * tried again on the next call.
   */
  RepositoryView mUserRepositoryView;
  RepositoryView mOrganizationRepositoryView;

  /**
   * Backing community item. All getters read from it, and setPropertyValue writes to it, so it
   * must be a MutableRepositoryItem before any setter is called. setRepositoryItem can replace it.
   */
  RepositoryItem mRepositoryItem;

  /**
   * The secured-object identity is the portal's community descriptor plus the item's repository
   * id. The security context is set last because it is given this object.
   */
  public CommunityImpl (PortalImpl pPortal, RepositoryItem pRepositoryItem)
  {
    super (pPortal.getCommunityDescriptor(), pRepositoryItem.getRepositoryId());

    this.mPortal = pPortal;
    this.mRepositoryItem = pRepositoryItem;

    setSecurityContext(new CommunitySecurityContext (this));

  }

  //
  // Internal APIs
  //

  /**
   * Returns the value of <code>personalization</code> property of the community.
   *
   * @return the value of <code>personalization</code> property of the community.
   */
  String getPersonalization ()
  {
    // The values compared against this string in this class are page, community and none. A value
    // that is none of these disables both isAllowPersonalizedPages and
    // isAllowPersonalizedCommunities.
    return (String) this.mRepositoryItem.getPropertyValue ("personalization");
  }

  /**
   * Returns the value of <code>membershipRequest</code> property of the community.
   *
   * @return the value of <code>membershipRequest</code> property of the community.
   */
  String getMembershipRequest ()
  {
    // The values tested in this class are allow, automatic and disallow. Both allow and automatic
    // let users ask for membership, and only automatic approves requests at once.
    return (String) this.mRepositoryItem.getPropertyValue ("membershipRequest");
  }

  /**
   * Has no effect; the parent folder path is derived from the parent folders.
   *
   * @param pParentFolderPath
   *          path of the parent folder of this community.
   */
  public void setParentFolderPath (String pParentFolderPath)
  {
  }

  /**
   * Builds the community's folder URL from the urlName of each ancestor folder, innermost first,
   * prepending each segment. Example: a parentFolder with urlName sales/ whose parent has urlName
   * root gives /sales, then /root/sales. The leading /root is then cut, which leaves /sales.
   */
  String getParentFolderPath ()
  {
    String parentFolderPath = "";
    RepositoryItem parent = (RepositoryItem) this.mRepositoryItem.getPropertyValue ("parentFolder");
    while (parent != null)
    {
      String urlName = (String) parent.getPropertyValue ("urlName");
      parent = (RepositoryItem) parent.getPropertyValue ("parent");
      // remove trailing slashes
      while (urlName.endsWith ("/"))
      {
        urlName = urlName.substring (0, urlName.length() - 1);
      }

      // add leading slash
      if (urlName.startsWith ("/"))
      {
        parentFolderPath = urlName + parentFolderPath;
      }
      else
      {
        parentFolderPath = "/" + urlName + parentFolderPath;
      }
    }

    // Cutting five characters removes exactly the /root prefix. A community directly under the
    // root folder yields /root, which becomes the empty string here and is turned into / by the
    // next check.
    if (parentFolderPath.startsWith ("/root"))
    {
      parentFolderPath = parentFolderPath.substring (5);
    }

    if (!parentFolderPath.startsWith ("/"))
    {
      parentFolderPath = "/" + parentFolderPath;
    }

    return parentFolderPath;
  }

  public String getURLName ()
  {
    return (String) this.mRepositoryItem.getPropertyValue ("urlName");
  }

  /**
   * Resolves a role name to the user-directory role id stored on the item. When the id is missing
   * but the role manager knows the name, migrateRoles creates or records the role, and the map is
   * read again.
   */
  private String getRoleId (String pRoleName)
  {
    String roleId = (String) getRoleIdMap().get (pRoleName);
    if (roleId == null)
    {
      Set roleNames = this.mPortal.getCommunityRoleManager().getRoleSet();

      // A name that the role manager does not know returns null at once, without a repository
      // write.
      if (!roleNames.contains (pRoleName))
      {
        return null;
      }

      migrateRoles();

      roleId = (String) getRoleIdMap().get (pRoleName);
    }

    return roleId;
  }

  /**
   * Returns one page of the users who hold any of the given role ids, directly or through an
   * ancestor organization. The users are sorted by one field. An empty or null role list gives an
   * empty array, and a repository error gives null.
   */
  private RepositoryItem[] selectUsers (Collection pRoles, int pIndex, int pCount, String pSortField, int pSortOrder)
  {
    int endIndex = -1;

    if ( (pRoles == null) || pRoles.isEmpty())
    {
      return new RepositoryItem[] {
          };
    }

    // A negative start index is clamped to 0, so index -5 with count 10 asks for the first ten
    // users.
    if (pIndex <= 0)
    {
      pIndex = 0;
    }

    // A count of zero or less leaves endIndex at -1, which QueryOptions treats as no upper bound.
    // Otherwise the end index is exclusive: index 20 with count 10 gives endIndex 30, which
    // returns rows 20 to 29.
    if (pCount <= 0)
    {
      endIndex = -1;
    }
    else
    {
      endIndex = pIndex + pCount;
    }

    if (pSortField == null)
    {
      pSortField = Utilities.getPropertyManager().getLastNamePropertyName();
    }

    // Any sort order other than the two SortDirective constants becomes ascending. With no field
    // given, the sort is by last name.
    if ( (pSortOrder != SortDirective.DIR_DESCENDING) &&
         (pSortOrder != SortDirective.DIR_ASCENDING))
    {
      pSortOrder = SortDirective.DIR_ASCENDING;
    }

    RepositoryItem[] items = null;

    try
    {
      Query query = createUsersInRoleQuery (pRoles);
      SortDirectives sortDirectives = new SortDirectives();
      sortDirectives.addDirective (new SortDirective (pSortField, pSortOrder));
      items = getUserRepositoryView()
          .executeQuery (query, new QueryOptions (pIndex, endIndex, sortDirectives, PRECACHED_PROPERTIES));
    }
    catch (RepositoryException e)
    {
      // The error is only logged, and items is still null when it is returned. Callers therefore
      // get null on a failure but an empty array when there are no roles.
      Utilities.logError (e);
    }

    return items;
  }

  // get users with a list of sort fields
  private RepositoryItem[] selectUsers (Collection pRoles, int pIndex, int pCount, String[] pSortFields, int pSortOrder)
  {
    int endIndex = -1;

    if ( (pRoles == null) || pRoles.isEmpty())
    {
      return new RepositoryItem[] {
          };
    }

    if (pIndex <= 0)
    {
      pIndex = 0;
    }

    if (pCount <= 0)
    {
      endIndex = -1;
    }
    else
    {
      endIndex = pIndex + pCount;
    }

    // set default field
    if (pSortFields == null)
    {
      pSortFields = new String[] {
                    Utilities.getPropertyManager().getLastNamePropertyName()
      };
    }

    if ( (pSortOrder != SortDirective.DIR_DESCENDING) &&
         (pSortOrder != SortDirective.DIR_ASCENDING))
    {
      pSortOrder = SortDirective.DIR_ASCENDING;
    }

    RepositoryItem[] items = null;

    try
    {
      Query query = createUsersInRoleQuery (pRoles);

      SortDirectives sortDirectives = new SortDirectives();

      for (int i = 0; i < pSortFields.length; i++)
      {
        sortDirectives.addDirective (new SortDirective (pSortFields[i], pSortOrder));
      }
      items = getUserRepositoryView()
          .executeQuery (query, new QueryOptions (pIndex, endIndex, sortDirectives, PRECACHED_PROPERTIES));
    }
    catch (RepositoryException e)
    {
      Utilities.logError (e);
    }

    return items;
  }

  /**
   * Builds a user query that is true when a user holds one of the roles directly, or when an
   * organization among the user's ancestors holds one. It returns null when the collection yields
   * no role items.
   */
  protected Query createUsersInRoleQuery (Collection pRoles)
      throws RepositoryException
  {
    // Get the query builder for the repository view
    QueryBuilder userBuilder = getUserRepositoryView().getQueryBuilder();
    // Build an array of all the assigned roles
    Vector roles = new Vector();
    Iterator roleIter = pRoles.iterator();
    while (roleIter.hasNext())
    {
      // Each role id is resolved to a role item of the user repository, because the constant
      // expressions below compare the roles property against items, not ids.
      RepositoryItem item = getUserRepository().getItem( (String) roleIter.next(), "role");
      roles.add (item);
    }
    if (roles.isEmpty())
    {
      return null;
    }

    // Build a query to find all users with the assigned roles
    QueryExpression userRoleExp = userBuilder.createPropertyQueryExpression ("roles");
    QueryExpression userRoleConst = userBuilder.createConstantQueryExpression (roles);
    Query userHasRoleExplicitly = userBuilder.createIncludesAnyQuery (userRoleExp, userRoleConst);

    // Get the query builder for the repository view
    QueryBuilder orgBuilder = getOrganizationRepositoryView().getQueryBuilder();
    // Build a query to search the organization repository
    QueryExpression orgRoleProperty = orgBuilder.createPropertyQueryExpression ("roles");
    QueryExpression orgRoleConst = orgBuilder.createConstantQueryExpression (roles);
    // This query runs against organizations and is not executed on its own. It is only the
    // sub-query for the ancestors test below.
    Query orgAssignRoleQuery = orgBuilder.createIncludesAnyQuery (orgRoleProperty, orgRoleConst);

    // Build a user query to follow users of user's ancestor organizations
    QueryExpression userAncExp = userBuilder.createPropertyQueryExpression ("ancestors");
    // includesItem matches users whose ancestors collection contains at least one organization
    // matching orgAssignRoleQuery. A role granted to a parent organization therefore reaches every
    // user beneath it.
    Query userAncHasRole = userBuilder.createIncludesItemQuery (userAncExp, orgAssignRoleQuery);

    // Combine the two queries above with an OR
    Query[] queryElements = {
                            userHasRoleExplicitly, userAncHasRole
    };
    // The OR of the two parts means a user who qualifies both ways is still a single result row. A
    // user holding both the leader and member roles appears once in getMembers.
    return userBuilder.createOrQuery (queryElements);
  }

  /**
   * Caches the user view after the first successful lookup. Only a directory that is a
   * RepositoryUserDirectoryImpl can supply the view; with any other directory the result is null.
   */
  private RepositoryView getUserRepositoryView ()
  {
    if (this.mUserRepositoryView == null)
    {
      UserDirectory userDirectory = getUserDirectory();
      if (userDirectory instanceof RepositoryUserDirectoryImpl)
      {
        try
        {
          MutableRepository repository =
              (MutableRepository) ( (RepositoryUserDirectoryImpl) userDirectory).getRepository();
          this.mUserRepositoryView = repository.getView ("user");
        }
        catch (RepositoryException re)
        {
          Utilities.logError (re);
        }
      }
    }
    return this.mUserRepositoryView;
  }

  /**
   * Same lazy caching as the user view, but for organization items. Only the query builder of this
   * view is used, to build the ancestor sub-query.
   */
  private RepositoryView getOrganizationRepositoryView ()
  {
    if (this.mOrganizationRepositoryView == null)
    {
      UserDirectory userDirectory = getUserDirectory();
      if (userDirectory instanceof RepositoryUserDirectoryImpl)
      {
        try
        {
          MutableRepository repository =
              (MutableRepository) ( (RepositoryUserDirectoryImpl) userDirectory).getRepository();
          this.mOrganizationRepositoryView = repository.getView ("organization");
        }
        catch (RepositoryException re)
        {
          Utilities.logError (re);
        }
      }
    }
    return this.mOrganizationRepositoryView;
  }

  /**
   * Unlike the views, the repository is looked up on every call. It is null for any directory that
   * is not repository-based.
   */
  private MutableRepository getUserRepository ()
  {
    UserDirectory userDirectory = getUserDirectory();
    if (userDirectory instanceof RepositoryUserDirectoryImpl)
    {
      MutableRepository repository =
          (MutableRepository) ( (RepositoryUserDirectoryImpl) userDirectory).getRepository();
      return repository;
    }
    return null;
  }

  UserDirectory getUserDirectory ()
  {
    return Utilities.getUserDirectory (null);
  }

  /**
   * Swaps the backing item. The cached repository views and personas stay as they were, including
   * personas that came from the previous item's role map.
   */
  public void setRepositoryItem (RepositoryItem pRepositoryItem)
  {
    this.mRepositoryItem = pRepositoryItem;
  }

  public RepositoryItem getRepositoryItem ()
  {
    return this.mRepositoryItem;
  }

  // =====================================================================
  //
  // Property getters and setters
  //
  // =====================================================================

  public String getId ()
  {
    // Read from the current item, so after setRepositoryItem this id can differ from the one given
    // to the secured-object constructor.
    return this.mRepositoryItem.getRepositoryId();
  }

  public Portal getPortal ()
  {
    return this.mPortal;
  }

  /**
   * A null locale, or one with an empty language, sets the plain name, which also renames the role
   * folder. Otherwise only the localized-names map gets an entry, keyed by Locale.toString(), for
   * example fr_CA.
   */
  public void setName (String pName, Locale p_locale)
  {
    // If we don't have a localized name then just add it to the community.
    if ( (p_locale == null) || "".equals (p_locale.getLanguage()))
    {
      setName (pName);
    }
    else
    {
      // The map read from the item is changed and then set back through setPropertyValue. That
      // call requires a mutable item even though the map itself was edited in place.
      Map lnames = (Map) this.mRepositoryItem.getPropertyValue ("localizedNames");
      lnames.put (p_locale.toString(), pName);
      setPropertyValue ("localizedNames", lnames);
    }
  }

  /**
   * A personalized community has no name of its own; it reports its source community's default
   * name.
   */
  public String getName ()
  {
    String name = null;
    if (isPersonalizedCommunity())
    {
      name = ( (PersonalizedCommunity) this).getSourceCommunity().getName (null);
    }
    else
    {
      name = (String) this.mRepositoryItem.getPropertyValue ("name");
    }
    return name;
  }

  /**
   * Falls back to the default name when no localized entry matches. Example: locale fr_CA with a
   * map holding only fr gives the fr text, and locale de with that same map gives getName().
   */
  public String getName (Locale p_locale)
  {
    // If we don't have a Locale to find names by then return the default name
    if ( (p_locale == null) || "".equals (p_locale.getLanguage()))
    {
      return getName();
    }

    Map localizedNames = (Map) this.mRepositoryItem.getPropertyValue ("localizedNames");
    if (localizedNames == null)
    {
      // An item with no localized-names map is treated as an empty one, so the lookup misses and
      // the default name is used.
      localizedNames = new HashMap (1);
    }
    //If there was no name for the current locale then revert to the default name
    String str = findLocaleString (localizedNames, p_locale);
    if (str == null)
    {
      return getName();
    }

    return str;
  }

  /**
   * For a personalized community the call returns before anything is written, for both default and
   * localized descriptions.
   */
  public void setDescription (String pDescription, Locale p_locale)
  {
    // cannot set description of personalized community
    if (isPersonalizedCommunity())
    {
      return;
    }

    // If we don't have a localized description then just add it to the community.
    if ( (p_locale == null) || "".equals (p_locale.getLanguage()))
    {
      setDescription (pDescription);
    }
    else
    {
      // Follows the same pattern as setName(String, Locale): the key is Locale.toString() and the
      // edited map is written back as the property value.
      Map ldescriptions = (Map) this.mRepositoryItem.getPropertyValue ("localizedDescriptions");
      ldescriptions.put (p_locale.toString(), pDescription);
      setPropertyValue ("localizedDescriptions", ldescriptions);
    }
  }

  public String getDescription ()
  {
    String description = null;
    if (isPersonalizedCommunity())
    {
      description = ( (PersonalizedCommunity) this).getSourceCommunity().getDescription (null);
    }
    else
    {
      description = (String) this.mRepositoryItem.getPropertyValue ("description");
    }
    return description;
  }

  /**
   * A personalized community ignores the locale and returns its source community's default
   * description.
   */
  public String getDescription (Locale p_locale)
  {
    if (isPersonalizedCommunity())
    {
      return ( (PersonalizedCommunity) this).getSourceCommunity().getDescription (null);
    }

    // If we don't have a Locale to find descriptions by then return the default description
    if ( (p_locale == null) || "".equals (p_locale.getLanguage()))
    {
      return getDescription();
    }

    Map localizedDescriptions = (Map) this.mRepositoryItem.getPropertyValue ("localizedDescriptions");
    if (localizedDescriptions == null)
    {
      localizedDescriptions = new HashMap (1);
    }

    // Tries the same keys as getName(Locale), most specific first. With no match it falls back to
    // the default description.
    String str = findLocaleString (localizedDescriptions, p_locale);

    if (str == null)
    {
      return getDescription();
    }
    else
    {
      return str;
    }
  }

  /**
   * Keys are tried as strings, most specific first. For Locale("en", "US", "NO_WH") they are
   * "en_US_NO_WH", then "en_US", then "en". Returns null when none match, and
   * callers then use the default text.
   */
  protected String findLocaleString (Map p_map, Locale p_locale)
  {
    // Trying to find the most exact locale in the specified Map.  i.e. given
    // a Locale with a language of "en", country of "US" and variant of "NO_WH"
    // we'll start looking for that locale in the keys of the map and get less
    // and less generic until we can't do it anymore.
    Object theString = p_map.get (p_locale.toString());
    if (theString != null)
    {
      return (String) theString;
    }
    // For a locale with no country this key ends in an underscore. Locale("en") tries en, then
    // en_, then en, so only the plain language key can match.
    theString = p_map.get (p_locale.getLanguage() + "_" + p_locale.getCountry());
    if (theString != null)
    {
      return (String) theString;
    }
    theString = p_map.get (p_locale.getLanguage());
    if (theString != null)
    {
      return (String) theString;
    }

    return null;
  }

  /**
   * Builds a readable path from folder display names rather than URL names, and leaves out the
   * root folder. Example: community Team in folder Sales under root gives /Sales/Team.
   */
  public String getCommunityPath ()
  {
    ArrayList folderNames = new ArrayList();
    String communityPath = "";

    RepositoryItem folder = (RepositoryItem) this.mRepositoryItem.getPropertyValue ("parentFolder");

    // The starting folder is added only when it has a parent. The root folder therefore never
    // contributes a name, and a community directly in root gets the path /Team.
    if ( (folder != null) && (folder.getPropertyValue ("parent") != null))
    {
      folderNames.add (folder.getPropertyValue ("name"));
    }

    // Climbs the parent chain and collects each ancestor that itself has a parent. Names are
    // gathered innermost first and reversed by the loop below.
    while (folder != null)
    {
      folder = (RepositoryItem) folder.getPropertyValue ("parent");
      if (folder != null)
      {
        Object pval1 = folder.getPropertyValue ("parent");
        if (pval1 != null)
        {
          folderNames.add (folder.getPropertyValue ("name"));
        }
      }
    }

    for (int i = folderNames.size() - 1; i >= 0; i--)
    {
      communityPath = communityPath + "/" + (String) folderNames.get (i);
    }

    // getName() is used, so for a personalized community the last segment is the source
    // community's name. getFullyQualifiedRoleName builds on this path, and so do the role-folder
    // operations in setName and delete.
    communityPath = communityPath + "/" + getName();

    return communityPath;
  }

  public Date getCreationDate ()
  {
    return (Date) this.mRepositoryItem.getPropertyValue ("creationDate");
  }

  public Date getLastModified ()
  {
    return (Date) this.mRepositoryItem.getPropertyValue ("lastModified");
  }

  public boolean isEnabled ()
  {
    // The Boolean is unboxed, so the enabled property must be non-null on the item.
    return (Boolean) this.mRepositoryItem.getPropertyValue ("enabled");
  }

  public String isEnabledString ()
  {
    Boolean enabledValue = (Boolean) this.mRepositoryItem.getPropertyValue ("enabled");
    return enabledValue.toString();
  }

  public PageFolder getRootPageFolder ()
  {
    return this.mPortal.getPageFolderForItem ( (RepositoryItem) this.mRepositoryItem.getPropertyValue ("pageFolder"));
  }

  /**
   * Copies getPageSet into an array. It therefore holds only listable pages, in folder order.
   */
  public Page[] getPages ()
  {
    Set pageSet = getPageSet();
    Page[] pages = new Page[pageSet.size()];

    int i = 0;
    Iterator pageIter = pageSet.iterator();
    while (pageIter.hasNext())
    {
      pages[i++] = (Page) pageIter.next();
    }

    return pages;
  }

  /**
   * @return a Set of the pages in this community's page folder, sorted by the given comparator.
   * Personalized pages are not included.
   * <br>Pages are secured objects.  This method will only return the pages you can "list".
   */
  public Set getPageSet (Comparator pComparator)
  {
    // Unlike getPageSet(), the TreeSet keeps only one page out of any group the comparator calls
    // equal. For example, a comparator that orders only by name keeps just one of two pages with
    // the same name.
    if (pComparator == null)
    {
      return getPageSet();
    }

    Set pageSet = new TreeSet (pComparator);

    List pageRIs = (List) ( (RepositoryItem) this.mRepositoryItem.getPropertyValue ("pageFolder")).getPropertyValue (
        "childItems");
    Iterator it = pageRIs.iterator();
    try
    {
      while (it.hasNext())
      {
        Page page = this.mPortal.getPageForItem ( (RepositoryItem) it.next());
        // A SecurityException from hasAccess ends the loop. The pages gathered before it are still
        // returned, and the error is logged.
        if (page.hasAccess (StandardAccessRights.LIST))
        {
          pageSet.add (page);
        }
      }
    }
    catch (atg.security.SecurityException e)
    {
      Utilities.logError (e);
    }

    return pageSet;
  }

  /**
   * @return a Set of the pages in this community's page folder, in folder order.
   * Personalized pages are not included.
   * <br>Pages are secured objects.  This method will only return the pages you can "list".
   */
  public Set getPageSet ()
  {
    // Reads the page folder's childItems list, so pages appear in the folder's stored order. The
    // set is sized to the number of children, including those later filtered out.
    List pageRIs = (List) ( (RepositoryItem) this.mRepositoryItem.getPropertyValue ("pageFolder")).getPropertyValue (
        "childItems");
    Set pageSet = new InsertionOrderedSet (pageRIs.size());

    Iterator it = pageRIs.iterator();
    try
    {
      while (it.hasNext())
      {
        Page page = this.mPortal.getPageForItem ( (RepositoryItem) it.next());
        if (page.hasAccess (StandardAccessRights.LIST))
        {
          pageSet.add (page);
        }
      }
    }
    catch (atg.security.SecurityException e)
    {
      Utilities.logError (e);
    }

    return pageSet;
  }

  /**
   * Returns a non-secured version of the default page.  This method can be used
   * by classes who need the raw object (ie not the secured proxy).
   * @return the default page of this community.
   */
  public Page unsecuredGetDefaultPage ()
  {
    // Skips the LIST check that getDefaultPage applies. A personalized community asks its source
    // community, so every personalized copy shares the source's default page.
    Page defaultPage = null;
    if (isPersonalizedCommunity())
    {
      defaultPage = ( (CommunityImpl) ( (PersonalizedCommunityImpl) this).getSourceCommunity()).unsecuredGetDefaultPage();
    }
    else
    {
      RepositoryItem pageItem = (RepositoryItem) this.mRepositoryItem.getPropertyValue ("defaultPage");
      if (pageItem != null)
      {
        defaultPage = this.mPortal.getPageForItem (pageItem);
      }
    }

    return defaultPage;
  }

  /**
   * Returns null in three cases: when no default page is set, when the user may not LIST it, and
   * when the access check throws.
   */
  public Page getDefaultPage ()
  {
    Page defaultPage = null;
    try
    {
      defaultPage = unsecuredGetDefaultPage();
      if ( (defaultPage == null) || // defaultPage can be null if not set
           !defaultPage.hasAccess (StandardAccessRights.LIST))
      {
        return null;
      }
      else
      {
        return defaultPage;
      }
    }
    catch (atg.security.SecurityException e)
    {
      Utilities.logError (e);
      return null;
    }
  }

  /**
   * The page must be a PageImpl, because its repository item is stored. A null page clears the
   * default.
   */
  public void setDefaultPage (Page pPage)
  {
    if (pPage != null)
    {
      setPropertyValue ("defaultPage", ( (PageImpl) pPage).getRepositoryItem());
    }
    else
    {
      setPropertyValue ("defaultPage", null);
    }
  }

  /**
   * Read from the source community when personalized. Returns null when the item has no style.
   */
  public Style getStyle ()
  {
    Style style = null;

    if (isPersonalizedCommunity())
    {
      style = ( (PersonalizedCommunity) this).getSourceCommunity().getStyle();
    }
    else
    {
      RepositoryItem styleItem = (RepositoryItem) this.mRepositoryItem.getPropertyValue ("style");
      if (styleItem != null)
      {
        style = this.mPortal.getStyleForItem (styleItem);
      }
    }

    return style;
  }

  /**
   * Personalizing whole communities implies personalizing pages, so community gives true here as
   * well as page, while none gives false.
   */
  public boolean isAllowPersonalizedPages ()
  {
    return "page".equals (getPersonalization()) || isAllowPersonalizedCommunities();
  }

  public boolean isAllowPersonalizedCommunities ()
  {
    return "community".equals (getPersonalization());
  }

  public boolean isPersonalizedCommunity ()
  {
    return false;
  }

  /**
   * Both allow and automatic accept requests. createMembershipRequest relies on this check before
   * creating anything.
   */
  public boolean isAllowMembershipRequest ()
  {
    return "allow".equals (getMembershipRequest()) ||
        "automatic".equals (getMembershipRequest());

  }

  public String isAllowMembershipRequestString ()
  {
    return isAllowMembershipRequest() ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
  }

  public boolean isAutoMembershipRequest ()
  {
    return "automatic".equals (getMembershipRequest());
  }

  /**
   * Joins the parent folder path from getParentFolderPath with the community's urlName, with
   * exactly one slash between them. Example: /sales and emea give /sales/emea, and / with /emea
   * gives /emea.
   */
  public String getCommunityURI ()
  {
    String parentFolder = getParentFolderPath();
    String urlName = getURLName();
    String communityURI = parentFolder;
    // When both sides carry a slash, one is dropped: / with /emea becomes /emea.
    if (communityURI.endsWith ("/") && urlName.startsWith ("/"))
    {
      communityURI += urlName.substring (1);
    }
    else if ( (communityURI.endsWith ("/") && !urlName.startsWith ("/")) ||
              (!communityURI.endsWith ("/") && urlName.startsWith ("/")))
    {
      communityURI += urlName;
    }
    else if (!communityURI.endsWith ("/") && !urlName.startsWith ("/"))
    {
      communityURI = communityURI + "/" + urlName;
    }
    return communityURI;
  }

  /**
   * Example: community path /Sales/Team, repository id 42 and role leader give
   * /Sales/Team/42-leader. migrateRoles looks roles up in the user directory by this path.
   */
  public String getFullyQualifiedRoleName (String pRoleName)
  {
    StringBuffer pathBuffer = new StringBuffer (getCommunityPath());
    pathBuffer.append ("/");
    pathBuffer.append (this.mRepositoryItem.getRepositoryId());
    pathBuffer.append ("-");
    pathBuffer.append (pRoleName);

    return pathBuffer.toString();
  }

  /**
   * Queries the profile repository for personalizedCommunity items whose source is this
   * community's item, and wraps each one through the portal. No match or a repository error gives
   * an empty set.
   */
  public Set getPersonalizedCommunitySet ()
  {
    Repository rep = this.mPortal.getProfileRepository();
    Set personalizedCommunities = new HashSet (0);

    try
    {
      RepositoryView view = rep.getView ("personalizedCommunity");
      QueryBuilder b = view.getQueryBuilder();
      QueryExpression source = b.createPropertyQueryExpression ("source");
      QueryExpression sourcePageQuery = b.createConstantQueryExpression (getRepositoryItem());

      Query pageQuery = b.createComparisonQuery (source, sourcePageQuery, QueryBuilder.EQUALS);

      RepositoryItem[] ppArray = view.executeQuery (pageQuery);
      if (ppArray != null)
      {
        personalizedCommunities = new HashSet (ppArray.length);
        for (int i = 0; i < ppArray.length; i++)
        {
          PersonalizedCommunity personalizedComm =
              this.mPortal.getPersonalizedCommunityForItem (ppArray[i]);
          personalizedCommunities.add (personalizedComm);
        }
      }
    }
    catch (RepositoryException rex)
    {
      Utilities.logError (rex);
    }

    return personalizedCommunities;
  }

  // ***********************************************************************
  // Role-management methods.                                             *
  // ***********************************************************************
  public boolean isLeader (Environment pEnv)
  {
    return isLeader();
  }

  /**
   * The roles nest. A portal administrator counts as leader, a leader as member, and a member as
   * guest, so isGuest is true for any of them.
   */
  public boolean isLeader ()
  {
    return hasRole ("leader") || this.mPortal.isPortalAdministrator();
  }

  public boolean isMember (Environment pEnv)
  {
    return isMember();
  }

  public boolean isMember ()
  {
    return hasRole ("member") || isLeader();
  }

  public boolean isGuest (Environment pEnv)
  {
    return isGuest();
  }

  public boolean isGuest ()
  {
    return hasRole ("guest") || isMember();
  }

  /**
   * Checks the current thread's user, not a user passed in. A missing user or role name gives
   * false. On first use for a name, the role id is turned into a Persona and cached.
   */
  public boolean hasRole (String pRoleName)
  {
    User user = ThreadSecurityManager.currentUser();
    if ( (user == null) || (pRoleName == null))
    {
      return false;
    }

    Persona rolePersona = (Persona) this.mRolePersonaCache.get (pRoleName);

    if (rolePersona == null)
    {
      String roleId = getRoleId (pRoleName);
      if (roleId != null)
      {
        rolePersona = RoleUtilities.getRolePersonaById (roleId);

        // A role id with no persona returns false and nothing is cached, so the next call looks it
        // up again.
        if (rolePersona == null)
        {
          return false;
        }

        this.mRolePersonaCache.put (pRoleName, rolePersona);
      }
      else
      {
        return false;
      }
    }

    return user.hasPersona (rolePersona);
  }

  /**
   * Turns the role name into a directory role through the stored role id. Asking for an unknown
   * name returns null.
   */
  public Role getRole (String pRoleName)
  {
    String roleId = getRoleId (pRoleName);
    if (roleId == null)
    {
      return null;
    }
    return getUserDirectory().findRoleByPrimaryKey (roleId);
  }

  /**
   * Returns null when the role does not exist. Otherwise the portal maps the directory role to a
   * security principal.
   */
  public Principal getSecurityPrincipal (String pName)
  {
    Role role = getRole (pName);
    if (role == null)
    {
      return null;
    }

    return this.mPortal.getSecurityPrincipal (role);
  }

  /**
   * The list holds getRoleId's result, which is null for a name that the role manager does not
   * know.
   */
  public RepositoryItem[] getUsersForRole (int pIndex, int pCount, String pSortField, int pSortOrder, String pRoleName)
  {
    RepositoryItem[] users;
    Collection roles = new ArrayList();
    roles.add (getRoleId (pRoleName));
    users = selectUsers (roles, pIndex, pCount, pSortField, pSortOrder);
    return users;
  }

  public RepositoryItem[] getUsersForRole (int pIndex, int pCount, String[] pSortFields, int pSortOrder,
                                           String pRoleName)
  {
    RepositoryItem[] users;
    Collection roles = new ArrayList();
    roles.add (getRoleId (pRoleName));
    users = selectUsers (roles, pIndex, pCount, pSortFields, pSortOrder);
    return users;
  }

  /**
   * Lists leaders sorted by last name in ascending order.
   */
  public RepositoryItem[] getAdministrators (int pIndex, int pCount)
  {
    return getLeaders (pIndex, pCount, Utilities.getPropertyManager().getLastNamePropertyName(),
                       SortDirective.DIR_ASCENDING);
  }

  public RepositoryItem[] getLeaders (int pIndex, int pCount, String pSortField, int pSortOrder)
  {
    RepositoryItem[] users;
    Collection roles = new ArrayList();
    roles.add (getRoleId ("leader"));
    users = selectUsers (roles, pIndex, pCount, pSortField, pSortOrder);
    return users;
  }

  public RepositoryItem[] getMembers (int pIndex, int pCount)
  {
    return getMembers (pIndex, pCount, Utilities.getPropertyManager().getLastNamePropertyName(),
                       SortDirective.DIR_ASCENDING);
  }

  /**
   * Leaders are listed together with members, because being a leader implies being a member, as in
   * isMember.
   */
  public RepositoryItem[] getMembers (int pIndex, int pCount, String pSortField, int pSortOrder)
  {
    RepositoryItem[] users;
    Collection roles = new ArrayList();
    roles.add (getRoleId ("leader"));
    roles.add (getRoleId ("member"));
    users = selectUsers (roles, pIndex, pCount, pSortField, pSortOrder);
    return users;
  }

  public RepositoryItem[] getGuests (int pIndex, int pCount)
  {
    return getGuests (pIndex, pCount, Utilities.getPropertyManager().getLastNamePropertyName(),
                      SortDirective.DIR_ASCENDING);
  }

  /**
   * All three role ids are combined, so guests, members and leaders all appear, each user once.
   */
  public RepositoryItem[] getGuests (int pIndex, int pCount, String pSortField, int pSortOrder)
  {
    RepositoryItem[] users;
    Collection roles = new ArrayList();
    roles.add (getRoleId ("leader"));
    roles.add (getRoleId ("member"));
    roles.add (getRoleId ("guest"));
    users = selectUsers (roles, pIndex, pCount, pSortField, pSortOrder);
    return users;
  }

  // =====================================================================
  //
  // Gear methods
  //
  // =====================================================================

  public Set getGears ()
  {
    return getGearSet();
  }

  /**
   * A personalized community delegates to its source community, so personalized copies list the
   * source's gears. A null comparator falls back to the unordered set.
   */
  public Set getGearSet (Comparator pComparator)
  {
    if (pComparator == null)
    {
      return getGearSet();
    }

    if (isPersonalizedCommunity())
    {
      return ( (CommunityImpl) ( (PersonalizedCommunity)this).getSourceCommunity()).
          getGearSet (pComparator);
    }

    Set rawGears = (Set) this.mRepositoryItem.getPropertyValue ("gears");
    Set accessibleGears = new TreeSet (pComparator);

    Iterator gearIter = rawGears.iterator();
    try
    {
      while (gearIter.hasNext())
      {
        RepositoryItem gearItem = (RepositoryItem) gearIter.next();
        Gear gear = this.mPortal.getGearForItem (gearItem);
        // Only gears the user may LIST are kept. A SecurityException stops the loop, keeping the
        // gears gathered so far.
        if (gear.hasAccess (PortalAccessRights.LIST))
        {
          accessibleGears.add (gear);
        }
      }
    }
    catch (atg.security.SecurityException e)
    {
      Utilities.logError (e);
    }

    return accessibleGears;
  }

  /**
   * Same filtering as the comparator version, but into a HashSet, so the iteration order is not
   * defined.
   */
  public Set getGearSet ()
  {
    if (isPersonalizedCommunity())
    {
      return ( (CommunityImpl) ( (PersonalizedCommunity) this).getSourceCommunity()).getGearSet();
    }

    Set rawGears = (Set) this.mRepositoryItem.getPropertyValue ("gears");
    Set accessibleGears = new HashSet();

    Iterator gearIter = rawGears.iterator();
    try
    {
      while (gearIter.hasNext())
      {
        RepositoryItem gearItem = (RepositoryItem) gearIter.next();
        Gear gear = this.mPortal.getGearForItem (gearItem);
        if (gear.hasAccess (PortalAccessRights.LIST))
        {
          accessibleGears.add (gear);
        }
      }
    }
    catch (atg.security.SecurityException e)
    {
      Utilities.logError (e);

    }

    return accessibleGears;
  }

  /**
   * Keeps the gears marked shared whose parent community equals this object. Gears this community
   * has received from another community have a different parent and are left out.
   */
  public Set getGearsShared ()
  {
    Collection allGears = null;

    if (isPersonalizedCommunity())
    {
      allGears = ( (PersonalizedCommunity) this).getSourceCommunity().getGearSet();
    }
    else
    {
      allGears = getGearSet();
    }

    Set sharedGears = new HashSet();

    Iterator iter = allGears.iterator();
    while (iter.hasNext())
    {
      Gear gear = (Gear) iter.next();
      if (gear.isShared() && equals (gear.getParentCommunity()))
      {
        sharedGears.add (gear);
      }
    }

    return sharedGears;
  }

  public Set getGearsShared (Comparator pComparator)
  {

    if (pComparator == null)
    {
      return getGearsShared();
    }

    Collection allGears = null;

    if (isPersonalizedCommunity())
    {
      allGears = ( (PersonalizedCommunity) this).getSourceCommunity().getGearSet();
    }
    else
    {
      allGears = getGearSet();
    }

    Set sharedGears = new TreeSet (pComparator);

    Iterator iter = allGears.iterator();
    while (iter.hasNext())
    {
      Gear gear = (Gear) iter.next();
      // Same test as getGearsShared(); only the ordering of the result differs.
      if (gear.isShared() && equals (gear.getParentCommunity()))
      {
        sharedGears.add (gear);
      }
    }

    return sharedGears;
  }

  /**
   * The environment is ignored. The READ right decides the result, and a failing check is logged
   * and reported as no access.
   */
  public boolean hasAccess (BaseEnvironment pEnv)
  {
    try
    {
      return hasAccess (PortalAccessRights.READ);
    }
    catch (atg.security.SecurityException e)
    {
      Utilities.logError (e);
      return false;
    }
  }

  /**
   * Unlike the template getters below, this does not delegate for personalized communities; it
   * reads this item's own pageTemplate.
   */
  public PageTemplate getPageTemplate ()
  {
    return this.mPortal.getPageTemplateForItem ( (RepositoryItem) this.mRepositoryItem.getPropertyValue ("pageTemplate"));
  }

  /**
   * This getter and the four like it below share one pattern. A personalized community asks its
   * source, a missing property gives null, and otherwise a new TemplateImpl is built on each call.
   */
  public Template getLoginTemplate ()
  {
    if (isPersonalizedCommunity())
    {
      return ( (PersonalizedCommunity) this).getSourceCommunity().getLoginTemplate();
    }

    RepositoryItem template = (RepositoryItem) this.mRepositoryItem.getPropertyValue ("loginTemplate");

    if (template != null)
    {
      return new TemplateImpl (template);
    }
    else
    {
      return null;
    }
  }

  public Template getLogoutTemplate ()
  {
    if (isPersonalizedCommunity())
    {
      return ( (PersonalizedCommunity) this).getSourceCommunity().getLogoutTemplate();
    }

    RepositoryItem template = (RepositoryItem) this.mRepositoryItem.getPropertyValue ("logoutTemplate");

    if (template != null)
    {
      return new TemplateImpl (template);
    }
    else
    {
      return null;
    }
  }

  public Template getAccessDeniedTemplate ()
  {
    if (isPersonalizedCommunity())
    {
      return ( (PersonalizedCommunity) this).getSourceCommunity().getAccessDeniedTemplate();
    }

    RepositoryItem template = (RepositoryItem) this.mRepositoryItem.getPropertyValue ("accessDeniedTemplate");

    if (template != null)
    {
      return new TemplateImpl (template);
    }
    else
    {
      return null;
    }
  }

  public Template getRegistrationTemplate ()
  {
    if (isPersonalizedCommunity())
    {
      return ( (PersonalizedCommunity) this).getSourceCommunity().getRegistrationTemplate();
    }

    RepositoryItem template = (RepositoryItem) this.mRepositoryItem.getPropertyValue ("registrationTemplate");

    if (template != null)
    {
      return new TemplateImpl (template);
    }
    else
    {
      return null;
    }
  }

  public Template getUpdateProfileTemplate ()
  {
    if (isPersonalizedCommunity())
    {
      return ( (PersonalizedCommunity) this).getSourceCommunity().getUpdateProfileTemplate();
    }

    RepositoryItem template = (RepositoryItem) this.mRepositoryItem.getPropertyValue ("updateProfileTemplate");

    if (template != null)
    {
      return new TemplateImpl (template);
    }
    else
    {
      return null;
    }
  }

  public Template getInactiveTemplate ()
  {
    if (isPersonalizedCommunity())
    {
      return ( (PersonalizedCommunity) this).getSourceCommunity().getInactiveTemplate();
    }

    RepositoryItem template = (RepositoryItem) this.mRepositoryItem.getPropertyValue ("inactiveTemplate");

    if (template != null)
    {
      return new TemplateImpl (template);
    }
    else
    {
      return null;
    }
  }

  /**
   * Read from the source community when personalized. Otherwise the portal converts the
   * gearTitleTemplate item.
   */
  public GearTitleTemplate getGearTitleTemplate ()
  {
    GearTitleTemplate gearTitleTemplate = null;

    if (isPersonalizedCommunity())
    {
      gearTitleTemplate = ( (PersonalizedCommunity) this).getSourceCommunity().getGearTitleTemplate();
    }
    else
    {
      gearTitleTemplate =
          this.mPortal.getGearTitleTemplateForItem ( (RepositoryItem)this.mRepositoryItem.getPropertyValue (
          "gearTitleTemplate"));
    }

    return gearTitleTemplate;
  }

  /**
   * Built from the same gearTitleTemplate item as getGearTitleTemplate. A new
   * GearTitleBarDefinitionImpl is created on every call.
   */
  public GearTitleBarDefinition getGearTitleBarDefinition ()
  {
    GearTitleBarDefinition gearTitleBarDefinition = null;

    if (isPersonalizedCommunity())
    {
      gearTitleBarDefinition = ( (PersonalizedCommunity) this).getSourceCommunity().getGearTitleBarDefinition();
    }
    else
    {
      gearTitleBarDefinition =
          new GearTitleBarDefinitionImpl ( (RepositoryItem) this.mRepositoryItem.getPropertyValue ("gearTitleTemplate"));
    }

    return gearTitleBarDefinition;
  }

  // Returns "true" or "false" as a String, depending on whether the community
  // has a listable gear definition folder with the given id.
  public String hasGearFolder (String pFolderId)
  {
    // Matches ids without regard to case. Only folders the user may LIST are searched, because the
    // list comes from getGearDefinitionFolders.
    Boolean result = Boolean.FALSE;
    GearDefinitionFolder[] gdfs = getGearDefinitionFolders();
    for (int i = 0; i < gdfs.length; i++)
    {
      String gdfId = gdfs[i].getId();
      if (gdfId.equalsIgnoreCase (pFolderId))
      {
        result = Boolean.TRUE;
        break;
      }
    }
    return result.toString();
  }

  public GearDefinitionFolder[] getGearDefinitionFolders ()
  {
    Set gdfSet = getGearDefinitionFolderSet();
    return (GearDefinitionFolder[]) gdfSet.toArray (new GearDefinitionFolder[] {
                                                    });
  }

  /**
   * Reads this item's gearFolders even for a personalized community. A SecurityException during
   * the LIST check ends the loop, keeping the folders found so far.
   */
  public Set getGearDefinitionFolderSet ()
  {
    Set rawGearDefFolders = (Set) this.mRepositoryItem.getPropertyValue ("gearFolders");
    Set accessibleGearDefFolders = new HashSet (rawGearDefFolders.size());

    try
    {
      Iterator gearIter = rawGearDefFolders.iterator();
      while (gearIter.hasNext())
      {
        RepositoryItem gearDefItem = (RepositoryItem) gearIter.next();
        GearDefinitionFolder gearDefFolder = this.mPortal.getGearDefinitionFolderForItem (gearDefItem);
        if (gearDefFolder.hasAccess (PortalAccessRights.LIST))
        {
          accessibleGearDefFolders.add (gearDefFolder);
        }
      }
    }
    catch (atg.security.SecurityException ex)
    {
      Utilities.logError (ex);
    }

    return accessibleGearDefFolders;
  }

  /**
   * Same filtering, ordered by the comparator. Folders the comparator calls equal collapse into
   * one entry.
   */
  public Set getGearDefinitionFolderSet (Comparator pComparator)
  {
    if (pComparator == null)
    {
      return getGearDefinitionFolderSet();
    }

    Set rawGearDefFolders = (Set) this.mRepositoryItem.getPropertyValue ("gearFolders");
    Set accessibleGearDefFolders = new TreeSet (pComparator);

    try
    {
      Iterator gearIter = rawGearDefFolders.iterator();
      while (gearIter.hasNext())
      {
        RepositoryItem gearDefItem = (RepositoryItem) gearIter.next();
        GearDefinitionFolder gearDefFolder = this.mPortal.getGearDefinitionFolderForItem (gearDefItem);
        if (gearDefFolder.hasAccess (PortalAccessRights.LIST))
        {
          accessibleGearDefFolders.add (gearDefFolder);
        }
      }
    }
    catch (atg.security.SecurityException ex)
    {
      Utilities.logError (ex);
    }

    return accessibleGearDefFolders;
  }

  /**
   * Sets the Gear Definition Folders that the user can see in the "add gear" page.
   *
   * @param p_gearDefFolders an array of gear definition folders to set on the community
   */
  public void setGearDefinitionFolders (GearDefinitionFolder[] p_gearDefFolders)
  {
    // Writes the property directly, with no leader check and no transaction, unlike the overloads
    // that take an Environment. A null array stores an empty set.
    if (p_gearDefFolders != null)
    {
      List gdfs = Arrays.asList (p_gearDefFolders);
      Set items = Utilities.getSetOfItems (gdfs);
      setPropertyValue ("gearFolders", items);
    }
    else
    {
      setPropertyValue ("gearFolders", new HashSet());
    }
  }

  /**
   * Sets the Gear Definition Folders that the user can see in the "add gear" page.
   *
   * @param p_env the Environment object belonging to the current request
   * @param p_gearDefFolders an array of gear definition folders to set on the community
   */
  public void setGearDefinitionFolders (Environment p_env, GearDefinitionFolder[] p_gearDefFolders)
  {
    // A null array becomes an empty list, which clears the community's folders in the list
    // overload.
    if (p_gearDefFolders != null)
    {
      setGearDefinitionFolders (p_env, Arrays.asList (p_gearDefFolders));
    }
    else
    {
      setGearDefinitionFolders (p_env, new ArrayList());
    }
  }

  /**
   * Sets the Gear Definition Folders that the user can see in the "add gear" page.
   *
   * @param p_env the Environment object belonging to the current request
   * @param p_gearDefFolders a list of GearDefinitionFolders to set on the community
   */
  public void setGearDefinitionFolders (Environment p_env, List p_gearDefFolders)
  {
    // Only a leader or portal administrator, judged through the current thread's user, changes
    // anything. Other callers return silently.
    if (isLeader (p_env))
    {
      boolean createdTransaction = false;
      UserTransaction ut = null;

      try
      {
        // When the lookup fails, ut stays null and the method does nothing.
        ut = (UserTransaction)NucleusComponents.lookup( ServletUtil.getUserTransactionURL() );
      } catch (NamingException ne) {}

      if (ut != null)
      {
        try
        {
          int tstatus = ut.getStatus();
          // A transaction is begun only when none is active, and the flag records that. Commit and
          // rollback below then touch only a transaction this call began, and an outer transaction
          // is left to its owner.
          if (tstatus == Status.STATUS_NO_TRANSACTION)
          {
            ut.begin();
            createdTransaction = true;
          }

          MutableRepository repo = (MutableRepository) this.mRepositoryItem.getRepository();

          // The community is re-read for update from its own repository by id, rather than through
          // the cached mRepositoryItem.
          MutableRepositoryItem repItem =
              repo.getItemForUpdate (this.mRepositoryItem.getRepositoryId(), "community");

          if (!p_gearDefFolders.isEmpty())
          {
            Set folderSet = new HashSet();
            Iterator it = p_gearDefFolders.iterator();
            while (it.hasNext())
            {
              GearDefinitionFolder gdf = (GearDefinitionFolder) it.next();
              // Each folder is re-read by id as a gearDefinitionFolder item of the community's
              // repository, so only its id matters, not its implementation class.
              RepositoryItem item = repo.getItem (gdf.getId(), "gearDefinitionFolder");
              folderSet.add (item);
            }

            repItem.setPropertyValue ("gearFolders", folderSet);
          }
          else
          {
            // An empty list clears the stored set in place instead of assigning a new one.
            Set folderSet = (Set) repItem.getPropertyValue ("gearFolders");
            folderSet.clear();
          }

          repo.updateItem (repItem);

          if (createdTransaction)
          {
            ut.commit();
          }
        }
        catch (Exception e)
        {
          // No exception leaves this method. A transaction begun here is rolled back, and an outer
          // transaction is left running.
          if (createdTransaction)
          {
            try
            {
              ut.rollback();
            }
            catch (Exception rollbackex)
            {
              ;
            }
          }
        }
      }
    }
  }

  // =====================================================================
  //
  // Property getters and setters
  //
  // =====================================================================

  /**
   * Sets whether personalized communities and/or pages are allowed.
   *
   * @param pPersonalization the personalization settings
   */
  public void setPersonalization (String pPersonalization)
  {
    setPropertyValue ("personalization", pPersonalization);
  }

  /**
   * Sets whether this community allows users to request membership.
   *
   * @param pMembershipRequest whether membership requests are allowed
   */
  public void setMembershipRequest (String pMembershipRequest)
  {
    setPropertyValue ("membershipRequest", pMembershipRequest);
  }

  /**
   * Moves this community to the given community folder
   */
  public void setParentFolder (CommunityFolder pParentFolder)
  {
    // Only the community's own parentFolder reference changes here. createCommunity and delete are
    // the methods in this class that also edit a folder's childItems list.
    setPropertyValue ("parentFolder", ( (CommunityFolderImpl) pParentFolder).getRepositoryItem());
  }

  public CommunityFolder getParentFolder ()
  {
    RepositoryItem folderItem = (RepositoryItem) getRepositoryItem().getPropertyValue ("parentFolder");
    return this.mPortal.getCommunityFolderForItem (folderItem);
  }

  /**
   * Sets the URL name for the community.
   */
  public void setURLName (String pURLName)
  {
    setPropertyValue ("urlName", pURLName);
  }

  /**
   * Renames the community's role folder in the user directory first. If that rename throws, the
   * error is logged and the name property is left unchanged.
   */
  public void setName (String pName)
  {
    boolean updateName = true;

    try
    {
      // Synch the change with the community roles.
      if ( (getName() != null) && !getName().equals (pName))
      {
        Utilities.getPortalUserDirectoryTools (null).updateRoleFolderName (getName(), pName);
      }
    }
    catch (Exception e)
    {
      updateName = false;
      Utilities.logError (e);
    }

    if (updateName)
    {
      setPropertyValue ("name", pName);
    }
  }

  public void setDescription (String pDescription)
  {
    setPropertyValue ("description", pDescription);
  }

  public void setEnabled (boolean pEnabled)
  {
    setPropertyValue ("enabled", pEnabled ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setStyle (Style pStyle)
  {
    if (pStyle != null)
    {
      setPropertyValue ("style", ( (StyleImpl) pStyle).getRepositoryItem());
    }
    else
    {
      setPropertyValue ("style", null);
    }
  }

  /**
   * Moves the personalization string between page, community and none. Example: from community,
   * enabling pages sets page, which turns community personalization off. From community, disabling
   * pages changes nothing.
   */
  public void setAllowPersonalizedPages (boolean pAllowPersonalizedPages)
  {
    // Nothing to do if personalized pages are already allowed
    if ("page".equals (getPersonalization()) && pAllowPersonalizedPages)
    {
      return;
    }
    if (pAllowPersonalizedPages)
    {
      setPersonalization ("page");
    }
    else if (! ("community".equals (getPersonalization())))
    {
      setPersonalization ("none");
    }
  }

  /**
   * The mirror of setAllowPersonalizedPages. From page, enabling communities sets community; from
   * page, disabling communities leaves page in place.
   */
  public void setAllowPersonalizedCommunities (boolean pAllowPersonalizedCommunities)
  {
    // Nothing to do if personalized communities are already allowed
    if ("community".equals (getPersonalization()) && pAllowPersonalizedCommunities)
    {
      return;
    }
    if (pAllowPersonalizedCommunities)
    {
      setPersonalization ("community");
    }
    else if (! ("page".equals (getPersonalization())))
    {
      setPersonalization ("none");
    }
  }

  /**
   * Enabling stores allow, which also replaces automatic, so automatic approval is switched off.
   */
  public void setAllowMembershipRequest (boolean pAllowMembershipRequest)
  {
    if (pAllowMembershipRequest)
    {
      setMembershipRequest ("allow");
    }
    else
    {
      setMembershipRequest ("disallow");
    }
  }

  /**
   * Only true writes a value. Passing false leaves the current membershipRequest setting in place.
   */
  public void setAutoMembershipRequest (boolean pAutoMembershipRequest)
  {
    if (pAutoMembershipRequest)
    {
      setMembershipRequest ("automatic");
    }
  }

  public void setAccessLevel (int pAccessLevel)
  {
    // An Integer is always stored here, and getAccessLevel relies on that when it unboxes the
    // value. The cached effective access control list is invalidated after the write.
    setPropertyValue ("accessLevel", new Integer (pAccessLevel));
    invalidateCachedEffectiveAccessControlList();
  }

  public int getAccessLevel ()
  {
    // Unboxes the stored Integer, so the item must have an accessLevel value.
    return ( (Integer) this.mRepositoryItem.getPropertyValue ("accessLevel")).intValue();
  }

  /**
   * The argument must be a PageTemplateImpl because its item is stored; null clears the property.
   * setGearTitleTemplate follows the same rule with GearTitleTemplateImpl.
   */
  public void setPageTemplate (PageTemplate pPageTemplate)
  {
    if (pPageTemplate != null)
    {
      setPropertyValue ("pageTemplate", ( (PageTemplateImpl) pPageTemplate).getRepositoryItem());
    }
    else
    {
      setPropertyValue ("pageTemplate", null);
    }
  }

  public void setGearTitleTemplate (GearTitleTemplate pGearTitleTemplate)
  {
    if (pGearTitleTemplate != null)
    {
      setPropertyValue ("gearTitleTemplate", ( (GearTitleTemplateImpl) pGearTitleTemplate).getRepositoryItem());
    }
    else
    {
      setPropertyValue ("gearTitleTemplate", null);
    }
  }

  /**
   * @return a Page object belonging to this community that is enabled
   * for wireless access.  If no page is enabled then <code>null</code>
   * will be returned.
   */
  public Page getWirelessPage ()
  {
    // Scans listable pages in folder order and returns the first one that has wireless access
    // enabled.
    Page wirelessPage = null;
    Page[] pages = getPages();
    if (pages != null)
    {
      for (int i = 0; i < pages.length; i++)
      {
        if (pages[i].isWirelessEnabled())
        {
          wirelessPage = pages[i];
          break;
        }
      }
    }

    return wirelessPage;
  }

  /**
   * Sets the designated page for a community.  If a <code>null</code> is passed
   * in all the pages will be cleared for wireless access.  Otherwise, only the
   * designated page will be enabled for wireless access.
   */
  public void setWirelessPage (Page pWirelessPage)
  {
    // Pages are matched by id. Every other listable page is switched off, so afterwards at most
    // the given page is wireless-enabled, and a null argument clears them all.
    Page[] pages = getPages();
    if (pages != null)
    {
      for (int i = 0; i < pages.length; i++)
      {
        if (pWirelessPage != null)
        {
          if ( (pages[i].getId() != null) &&
               pages[i].getId().equals (pWirelessPage.getId()))
          {
            pages[i].setWirelessEnabled (true);
          }
          else
          {
            pages[i].setWirelessEnabled (false);
          }
        }
        else
        {
          pages[i].setWirelessEnabled (false);
        }
      }
    }
  }

  /**
   * Brings the item's role map in line with the role manager's role names. Each missing name is
   * looked up in the user directory by its fully qualified path and created if absent. Names that
   * are no longer known are removed, and the map is written back, all inside the portal's
   * transaction.
   */
  private void migrateRoles ()
  {
    TransactionDemarcation td = null;
    try
    {
      td = this.mPortal.beginTransaction();
      Map roleIdMap = (Map) this.mRepositoryItem.getPropertyValue ("roles");

      // A community with no roles map starts from an empty one, so every known role gets created
      // or looked up.
      if (roleIdMap == null)
      {
        roleIdMap = new HashMap (11);
      }

      // For each role that we understand
      Set roleNames = this.mPortal.getCommunityRoleManager().getRoleSet();
      Iterator roleIter = roleNames.iterator();
      while (roleIter.hasNext())
      {
        String roleName = (String) roleIter.next();
        String roleId = (String) roleIdMap.get (roleName);

        if (roleId == null)
        {
          // It wasn't already there, so let's add it in for this community.
          String rolePath = getFullyQualifiedRoleName (roleName);

          Role role = getUserDirectory().getRoleByPath (rolePath);

          // If the role was not in the directory we need to make it.
          if (role == null)
          {
            try
            {
              // Creation goes through the user directory tools, and the role is then fetched again
              // by path. A role that still cannot be found is logged and skipped, leaving its name
              // out of the map for this run.
              Utilities.getPortalUserDirectoryTools (null).createCommunityRole (this, roleName);

              // Now if we don't have it, something is seriously wrong.
              role = getUserDirectory().getRoleByPath (rolePath);
              if (role == null)
              {
                Utilities.logError ("Internal error: Failed to create role " + roleName);
                continue;
              }
            }
            catch (DirectoryModificationException ex)
            {
              // A directory error leaves role null, so this name is not recorded, and the next
              // migration tries it again.
              Utilities.logError (ex);
            }
          }

          // The role should now be in the directory
          if (role != null)
          {
            roleIdMap.put (roleName, role.getPrimaryKey());
          }
        }
      }

      // Remove any defunct roles.
      roleIter = roleIdMap.keySet().iterator();
      while (roleIter.hasNext())
      {
        String roleName = (String) roleIter.next();
        if (!roleNames.contains (roleName))
        {
          roleIter.remove();
        }
      }

      // The updated map is written back through setPropertyValue, so the item must be mutable.
      setCommunityRoles (roleIdMap);
    }
    finally
    {
      if (td != null)
      {
        // The transaction is ended in finally even when role creation throws an unchecked
        // exception.
        this.mPortal.endTransaction (td);
      }
    }
  }

  /**
   * Returns the role-name-to-id map, read from the source community when personalized. When its
   * size differs from the number of role names known to the role manager, migrateRoles runs before
   * the map is returned.
   */
  public Map getRoleIdMap ()
  {
    if (isPersonalizedCommunity())
    {
      return ( (CommunityImpl) ( (PersonalizedCommunity) this).getSourceCommunity()).getRoleIdMap();
    }

    Map roleIdMap = (Map) this.mRepositoryItem.getPropertyValue ("roles");
    Set roleNames = this.mPortal.getCommunityRoleManager().getRoleSet();

    // Example: two stored entries against three known role names trigger migration. Equal sizes
    // skip it, even if the names themselves differ.
    if (roleIdMap.size() != roleNames.size())
    {
      migrateRoles();
    }

    return roleIdMap;
  }

  public void setCommunityRoles (Map pCommunityRoles)
  {
    setPropertyValue ("roles", pCommunityRoles);
  }

  /**
   * Every setter in this class writes through here. An item that is not a MutableRepositoryItem
   * causes a RuntimeException with a localized message naming this class.
   */
  protected void setPropertyValue (String pPropertyName, Object pPropertyValue)
  {
    if (! (getRepositoryItem() instanceof MutableRepositoryItem))
    {
      Object[] args = {
          this.getClass().getName()};
      throw new RuntimeException (ResourceUtils.getMsgResource (
          MSG_REPITEM_NOT_MUTABLE, RESOURCE_BUNDLE_NAME,
          sResourceBundle, args));
    }

    MutableRepositoryItem mutItem = (MutableRepositoryItem) getRepositoryItem();

    if (mutItem == null)
    {
      Object[] args = {
          this.getClass().getName()};
      throw new RuntimeException (ResourceUtils.getMsgResource (
          MSG_NULL_REPITEM, RESOURCE_BUNDLE_NAME, sResourceBundle,
          args));
    }

    mutItem.setPropertyValue (pPropertyName, pPropertyValue);
  }

  /**
   * Grants one of this community's roles to a user or organization. Null arguments, principals
   * that cannot hold roles, and unknown role names are ignored silently. A directory failure is
   * logged.
   */
  public void assignRole (DirectoryPrincipal pPrincipal, String pRoleName)
  {
    // Check that all the required parameters are available.
    if ( (pPrincipal == null) || (pRoleName == null))
    {
      return;
    }

    // The principal has to be something that can have roles.
    if (!(pPrincipal instanceof OrganizationalEntity))
    {
      return;
    }

    // Make sure that we have a valid role.
    Role role = getRole (pRoleName);
    if (role == null)
    {
      return;
    }

    try
    {
      ( (OrganizationalEntity) pPrincipal).assignRole (role);
      // The authority's cached persona for the principal is invalidated so later security checks
      // see the new role.
      invalidatePersonaRoleCache (pPrincipal);
    }
    catch (DirectoryModificationException e)
    {
      Utilities.logError (e);
    }
  }

  /**
   * Removes the named community role from the principal. When the principal is left with none of
   * guest, member or leader, every other role the role manager knows is removed from it as well.
   */
  public void revokeRole (DirectoryPrincipal pPrincipal, String pRoleName)
  {
    // Check that all the required parameters are available.
    if ( (pPrincipal == null) || (pRoleName == null))
    {
      return;
    }

    // The principal has to be something that can have roles.
    if (!(pPrincipal instanceof OrganizationalEntity))
    {
      return;
    }

    // Make sure that we have a valid role.
    Role role = getRole (pRoleName);
    if (role == null)
    {
      return;
    }

    OrganizationalEntity entity = (OrganizationalEntity) pPrincipal;
    try
    {
      entity.removeRole (role);
    }
    catch (DirectoryModificationException e)
    {
      Utilities.logError (e);
    }

    // If the user no longer has any of the guest, member or leader roles in the
    // community, remove all the other community roles from the user as well.
    if (!entity.hasAssignedRole (getRole ("guest")) &&
        !entity.hasAssignedRole (getRole ("member")) &&
        !entity.hasAssignedRole (getRole ("leader")))
    {
      RelativeRoleManager roleManager = this.mPortal.getCommunityRoleManager();
      Set roleSet = roleManager.getRoleSet();
      Iterator roleIter = roleSet.iterator();

      // A directory error stops the removal loop partway, so the roles after the failing one stay
      // assigned, and the error is logged.
      try
      {
        while (roleIter.hasNext())
        {
          role = getRole ( (String) roleIter.next());
          entity.removeRole (role);
          invalidatePersonaRoleCache (entity);
        }
      }
      catch (DirectoryModificationException e)
      {
        Utilities.logError (e);
      }
    }

    // Need to invalidate the persona cache because something might have changed
    invalidatePersonaRoleCache (entity);
  }

  /**
   * Works only with a UserDirectoryUserAuthority; any other authority, or a principal without a
   * persona, is left untouched.
   */
  private void invalidatePersonaRoleCache (DirectoryPrincipal pPrincipal)
  {
    UserAuthority rawAuthority = Utilities.getSecurityConfiguration().getUserAuthority();
    if (!(rawAuthority instanceof UserDirectoryUserAuthority))
    {
      return;
    }

    UserDirectoryUserAuthority authority = (UserDirectoryUserAuthority) rawAuthority;
    Persona persona = authority.getPersonaForPrincipal (pPrincipal);

    if (persona == null)
    {
      return;
    }

    authority.invalidatePersona (persona);
  }

  /**
   * Same path rule as getParentFolderPath, but walks Folder objects through getUrl and getParent.
   * A null folder gives the empty string rather than /.
   */
  private String getFolderPath (Folder pFolder)
  {
    String folderPath = "";

    if (pFolder != null)
    {
      Folder parent = pFolder;
      while (parent != null)
      {
        String urlName = parent.getUrl();
        parent = parent.getParent();
        // remove trailing slashes
        while (urlName.endsWith ("/"))
        {
          urlName = urlName.substring (0, urlName.length() - 1);
        }

        // add leading slash
        if (urlName.startsWith ("/"))
        {
          folderPath = urlName + folderPath;
        }
        else
        {
          folderPath = "/" + urlName + folderPath;
        }
      }

      if (folderPath.startsWith ("/root"))
      {
        folderPath = folderPath.substring (5);
      }

      if (!folderPath.startsWith ("/"))
      {
        folderPath = "/" + folderPath;
      }
    }

    return folderPath;
  }

  /**
   * An override of the Object method
   */
  public String toString ()
  {
    // Delegates to the backing item, so the text shows the repository item rather than the
    // community name.
    return getRepositoryItem().toString();
  }

  /**
   * Create a new Community Template. A Community Template can be thought of
   * as a "snapshot" of a community associated with a Community.
   * @param pName the name that the CommunityTemplate will be given
   * @param pDescription a description of the CommunityTemplate
   * @return the new CommunityTemplate
   * @throws CommunitySpawnException if the template could not be created
   */
  public CommunityTemplate createCommunityTemplate (String pName, String pDescription)
      throws CommunitySpawnException
  {
    // Creates and adds a communityTemplate item in the community's repository, then lets
    // CommunityTemplateImpl fill it from this community. Repository errors surface as
    // CommunitySpawnException.
    MutableRepositoryItem repositoryItem = null;
    CommunityTemplate template = null;
    try
    {
      MutableRepository mutableRepository = (MutableRepository) this.mRepositoryItem.getRepository();
      repositoryItem = mutableRepository.createItem ("communityTemplate");
      // added first: the template's setters update the item found by its id
      mutableRepository.addItem (repositoryItem);
      template = new CommunityTemplateImpl (this.mPortal, repositoryItem,
                                            pName, pDescription, this);
    }
    catch (RepositoryException e)
    {
      throw new CommunitySpawnException (e);
    }
    return template;
  }

  /**
   * Creates a request from the User to become a member of the
   * community. The request is approved at once if the community
   * approves membership requests automatically.
   * Returns null if the community does not allow membership requests.
   */
  public MembershipRequest createMembershipRequest (Principal pUser, String pRequestType)
  {
    // Returns null, creating nothing, when membership requests are not allowed; a repository error
    // is logged and also gives null.
    MutableRepository mutableRepository = this.mPortal.getMembershipRepository();
    MutableRepositoryItem repositoryItem = null;
    MembershipRequest request = null;

    if (isAllowMembershipRequest())
    {
      try
      {
        repositoryItem = mutableRepository.createItem ("membershipRequest");
        // The request stores the principal's profile item and this community's id as a string,
        // which is what getMembershipRequestSet and deleteMembershipRequest query by.
        RepositoryItem profile = this.mPortal.getProfileForPrincipal (pUser);
        repositoryItem.setPropertyValue ("user", profile);
        repositoryItem.setPropertyValue ("communityId",
                                         this.mRepositoryItem.getRepositoryId());
        repositoryItem.setPropertyValue ("requestType", pRequestType);
        mutableRepository.addItem (repositoryItem);
        request = new MembershipRequestImpl (this.mPortal, repositoryItem);
        // automatic approval
        if (this.isAutoMembershipRequest())
        {
          // Approval happens only after the item has been added, so the approved request refers to
          // a stored item.
          request.approve();
        }
      }
      catch (RepositoryException e)
      {
        Utilities.logError (e);
      }
    }
    return request;
  }

  /**
   * Returns the membership requests for this community.
   */
  public Set getMembershipRequestSet ()
  {
    // Selects membership requests whose communityId equals this item's id and orders them with the
    // portal's membership-request comparator. A repository error is logged, and what was gathered
    // is returned.
    Repository mutableRepository = this.mPortal.getMembershipRepository();
    Set requests = new TreeSet (Comparators.getMembershipRequestComparator());
    try
    {
      RepositoryView view = mutableRepository.getView ("membershipRequest");
      QueryBuilder qb = view.getQueryBuilder();
      QueryExpression pCommunity = qb.createPropertyQueryExpression ("communityId");
      QueryExpression pId = qb.createConstantQueryExpression (this.mRepositoryItem.getRepositoryId());
      Query query = qb.createComparisonQuery (pCommunity, pId, QueryBuilder.EQUALS);
      RepositoryItem[] items = view.executeQuery (query);
      if (items != null)
      {
        for (int i = 0; i < items.length; i++)
        {
          MembershipRequest request = new MembershipRequestImpl (this.mPortal, items[i]);
          requests.add (request);
        }
      }
    }
    catch (RepositoryException e)
    {
      Utilities.logError (e);
    }
    return requests;
  }

  /**
   * Creates a gear item, configures it as a member of this community, creates its default roles
   * and adds it to the repository, then records it in this community's gears. All of this runs in
   * one transaction that is rolled back on any exception, and the exception is rethrown as
   * PortalException.
   */
  public Gear addGear (GearDefinition pGearDefinition, String pName, String pDescription,
                       boolean pShared, int pAccessLevel)
      throws PortalException, atg.security.SecurityException
  {
    MutableRepository rep = (MutableRepository) this.mRepositoryItem.getRepository();
    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
    TransactionDemarcation td = new TransactionDemarcation();

    TransactionManager tm = tools.getTransactionManager();
    boolean success = false;

    try
    {

      // REQUIRED joins a caller's transaction when there is one, so a caller's rollback also
      // undoes the new gear.
      td.begin (tm, TransactionDemarcation.REQUIRED);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Creating new gear.");
      }

      MutableRepositoryItem newGearItem = rep.createItem ("gear");
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("New gear repository item created : " + newGearItem);
      }

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Item added.");
      }

      GearImpl theGear = new GearImpl (this.mPortal, newGearItem);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Setting parent community to : " + getName (null));
      }

      // The parent community and definition are set before createDefaultGearRoles, which is given
      // the gear and its definition.
      theGear.setParentCommunity (this);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Setting gear definition to :" + pGearDefinition);
      }

      theGear.setGearDefinition (pGearDefinition);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Setting name to : " + pName);
      }

      theGear.setName (pName);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Setting description to : " + pDescription);
      }

      theGear.setDescription (pDescription);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Setting shared to : " + pShared);
      }

      theGear.setShared (pShared);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Setting access level to : " + pAccessLevel);
      }

      theGear.setAccessLevel (pAccessLevel);

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Creating gear roles");
      }

      tools.createDefaultGearRoles (theGear, pGearDefinition);

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Trying to add the item to the repository.");
      }

      // The item is added only after all properties and roles are in place. addGearInstance then
      // joins the same transaction to link it to the community.
      rep.addItem (newGearItem);
      addGearInstance (theGear);

      success = true;
      return theGear;
    }
    catch (TransactionDemarcationException ex)
    {
      if (tools.isLoggingError())
      {
        tools.logError (ex);
      }

      throw new PortalException (ex);
    }
    catch (Exception ex)
    {
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.addGear caught exception: " + ex.getMessage());
      }

      throw new PortalException (ex);
    }
    finally
    {
      try
      {
        // The transaction ends with rollback whenever success was not reached, including when an
        // exception is being rethrown.
        td.end (!success);
      }
      catch (TransactionDemarcationException e)
      {
        if (tools.isLoggingError())
        {
          tools.logError (e);
        }

      }
    }
  }

  /**
   * Adds the gear's item to the community item's gears collection in place, inside a REQUIRED
   * transaction. A failure to begin the transaction is logged rather than thrown, and other errors
   * become PortalException.
   */
  public void addGearInstance (Gear pGear) throws PortalException, atg.security.SecurityException
  {
    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
    TransactionDemarcation td = new TransactionDemarcation();
    TransactionManager tm = tools.getTransactionManager();
    boolean success = false;

    try
    {

      td.begin (tm, TransactionDemarcation.REQUIRED);
      MutableRepositoryItem item = (MutableRepositoryItem) this.getRepositoryItem();
      Collection gears = (Collection) item.getPropertyValue ("gears");
      // The gear must be a GearImpl, since its repository item is what the collection holds.
      gears.add ( ( (GearImpl) pGear).getRepositoryItem());
      success = true;
    }
    catch (TransactionDemarcationException ex)
    {
      if (tools.isLoggingError())
      {
        tools.logError (ex);
      }
    }
    catch (Exception ex)
    {
      throw new PortalException (ex);
    }
    finally
    {
      try
      {
        td.end (!success);
      }
      catch (TransactionDemarcationException e)
      {
        if (tools.isLoggingError())
        {
          tools.logError (e);
        }
      }
    }
  }

  /**
   * Two cases. A shared gear owned by another community is only detached from this community and
   * everything derived from it. Any other gear has its item removed from the repository.
   */
  public void removeGear (Gear pGear) throws PortalException, atg.security.SecurityException
  {
    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
    TransactionDemarcation td = new TransactionDemarcation();
    TransactionManager tm = tools.getTransactionManager();
    boolean success = false;

    try
    {

      td.begin (tm, TransactionDemarcation.REQUIRED);
      if (pGear.isShared() && !equals (pGear.getParentCommunity()))
      {
        if (tools.isLoggingDebug())
        {
          tools
              .logDebug ("The gear is shared and the given community is" +
                         " not the parent community of it.");
        }

        if (tools.isLoggingDebug())
        {
          tools
              .logDebug ("Removing the gear form the set of gears" +
                         " available to the given community:" + this);
        }

        // A personalized community does not edit a gears collection of its own, because its gear
        // set is read from the source community.
        if (!isPersonalizedCommunity())
        {
          MutableRepositoryItem item = (MutableRepositoryItem) this.mRepositoryItem;
          Collection gears = (Collection) item.getPropertyValue ("gears");
          gears.remove ( ( (GearImpl) pGear).getRepositoryItem());
          if (tools.isLoggingDebug())
          {
            tools.logDebug ("Gear removed :" + pGear);
          }
        }

        // Remove the shared gear from the community pages and their personalized pages.
        Set pages = getPageSet();
        if (tools.isLoggingDebug())
        {
          tools.logDebug ("Iterating through the community pages.");
        }

        Iterator pageIter = pages.iterator();
        while (pageIter.hasNext())
        {
          Page page = (Page) pageIter.next();
          if (tools.isLoggingDebug())
          {
            tools.logDebug ("Checking if page: " + page + " has gear :" + pGear);
          }

          // share gear has to be removed from a normal page.
          Set gears = page.getGearSet();
          if (gears.contains (pGear))
          {
            if (tools.isLoggingDebug())
            {
              tools.logDebug ("Removing gear: " + pGear + " from page: " + page);
            }
            gears.remove (pGear);
            page.setGears (gears);
          }
          // personal pages, if any of them contain this shared gear
          if (!page.isPersonalizedPage())
          {

            // Personalized copies of each normal page are checked too, because they keep their own
            // gear sets.
            Collection allPerPages = page.getPersonalizedPageSet();
            Iterator allPerPagesIter = allPerPages.iterator();
            while (allPerPagesIter.hasNext())
            {
              PersonalizedPage personalizedPage = (PersonalizedPage) allPerPagesIter.next();
              if (tools.isLoggingDebug())
              {
                tools.logDebug
                    ("Checking if personalized page : " + personalizedPage
                     + " has the gear added to it.");
              }

              Collection perPageGears = personalizedPage.getGearSet();
              if (perPageGears.contains (pGear))
              {
                if (tools.isLoggingDebug())
                {
                  tools
                      .logDebug ("Removing gear: " + pGear + " from " +
                                 "personalized page:" + personalizedPage);
                }
                perPageGears.remove (pGear);
                personalizedPage.setGears (perPageGears);
              }
            }
          }
        }

        // Each personalized community of this one gets removeGear with the same gear and runs the
        // detach branch again for its own pages.
        Collection allPerComms = getPersonalizedCommunitySet();
        if ( (allPerComms.size() == 0) && tools.isLoggingDebug())
        {
          tools.logDebug ("Found None.");
        }

        Iterator allPerCommsIter = allPerComms.iterator();
        while (allPerCommsIter.hasNext())
        {
          PersonalizedCommunity perCommunity = (PersonalizedCommunity) allPerCommsIter.next();
          if (tools.isLoggingDebug())
          {
            tools.logDebug ("Removing gear : " + pGear + " from the personalized community : " + perCommunity);
          }
          perCommunity.removeGear (pGear);

        }
      }
      else
      {
        // Removal goes through the repository tools by gear id, without first detaching the gear
        // from pages here.
        tools.removeItem ( ( (GearImpl) pGear).getId(), "gear");
      }
      success = true;
    }
    catch (TransactionDemarcationException ex)
    {
      if (tools.isLoggingError())
      {
        tools.logError (ex);
      }
    }
    catch (Exception ex)
    {
      throw new PortalException (ex);
    }
    finally
    {
      try
      {
        td.end (!success);
      }
      catch (TransactionDemarcationException e)
      {
        if (tools.isLoggingError())
        {
          tools.logError (e);
        }
      }
    }
  }

  /**
   * Creates a page item in the portal repository, or a personalizedPage item in the profile
   * repository for a personalized community. It fills in properties and missing layout and palette
   * values, then places the page in its folder and builds its regions, all in one REQUIRED
   * transaction.
   */
  public Page createPage (String pName, String pURL, String pDescription,
                          int pPosition, boolean pMakeDefault, boolean pAllowCustomization, PageFolder pParentFolder,
                          Layout pLayoutTemplate, ColorPalette pColorPalette)
      throws PortalException, atg.security.SecurityException
  {
    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
    TransactionDemarcation td = new TransactionDemarcation();
    TransactionManager tm = tools.getTransactionManager();
    boolean success = false;

    try
    {
      td.begin (tm, TransactionDemarcation.REQUIRED);
      MutableRepositoryItem newPageItem = null;
      MutableRepository porRep = (MutableRepository) tools.getPortalRepository();
      MutableRepository rep = (MutableRepository) tools.getPortalRepository();

      String pageItemDescriptor = "page";
      // A personalized community stores its pages in the profile repository, while the layout and
      // palette lookups below still use the portal repository.
      if (isPersonalizedCommunity())
      {
        rep = (MutableRepository) tools.getProfileRepository();
        pageItemDescriptor = "personalizedPage";
      }

      RepositoryView view = null;
      Query query = null;

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Trying to add a new page");
      }

      Page newPage;
      Layout layoutTemplate = pLayoutTemplate;
      ColorPalette colorPalette = pColorPalette;

      newPageItem = rep.createItem (pageItemDescriptor);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("New page item created : " + newPageItem);
      }

      RepositoryItem communityItem = null;
      if (isPersonalizedCommunity())
      {
        // A personalized page's parentCommunity is the source community, and it also records the
        // personalized community's owner.
        communityItem = getRepositoryItem();
        newPageItem.setPropertyValue ("parentCommunity",
          communityItem.getPropertyValue ("source"));
      }
      else
      {
        communityItem = getRepositoryItem();
        newPageItem.setPropertyValue ("parentCommunity", communityItem);
      }

      if (isPersonalizedCommunity())
      {
        newPageItem.setPropertyValue ("owner", communityItem.getPropertyValue ("owner"));
      }

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Setting page's name to :" + pName);
      }
      newPageItem.setPropertyValue ("name", pName);

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Setting page's URL to :" + pURL);
      }
      newPageItem.setPropertyValue ("urlName", pURL);

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Setting page's description to :" + pDescription);
      }
      newPageItem.setPropertyValue ("description", pDescription);

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Setting page's parent page folder to :" + pParentFolder);
      }
      // The parent folder must be a PageFolderImpl, since its repository item is stored.
      newPageItem.setPropertyValue ("parentFolder", ( (PageFolderImpl) pParentFolder).getRepositoryItem());

      /*
       *  Check for null layout template or color palette and if so, fill them in with
       *  something meaningful (if page set size is zero, then set it to the first one
       *  of all layout templates or color palettes available in the repository; else
       *  set it to that of the current default page).
       */
      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("CommunityImpl.createPage: setting the layoutTemplate");
      }
      // A missing layout is filled in. With no listable pages, the first layoutTemplate returned
      // by an unconstrained query is used; otherwise the default page's layout is copied. The
      // color palette below follows the same rule.
      if (layoutTemplate == null)
      {
        if (tools.isLoggingDebug ())
        {
          tools.logDebug ("CommunityImpl.createPage: layoutTemplate was null");
        }
        if (getPageSet().size() == 0)
        {
          if (tools.isLoggingDebug ())
          {
            tools.logDebug ("CommunityImpl.createPage: page set size was 0");
          }
          // If we don't have an layout id then get one.
          view = porRep.getView ("layoutTemplate");
          query = view.getQueryBuilder().createUnconstrainedQuery();
          RepositoryItem[] layoutTemplates = view.executeQuery (query);
          // Index 0 is taken without a length check, so the repository must hold at least one
          // layout template when pages are empty.
          layoutTemplate = tools.getLayoutTemplate (layoutTemplates[0].getRepositoryId());
          if (tools.isLoggingDebug())
          {
            tools.logDebug ("Layout template is null. Setting it to some meaningful value: " +
                          layoutTemplate);
          }
        }
        else // Otherwise, copy it from the default page
        {
          if (tools.isLoggingDebug ())
          {
            tools.logDebug ("CommunityImpl.createPage: page set size was non-zero");
          }
          Page defaultPage = getDefaultPage();
          layoutTemplate = defaultPage.getLayout();
          if (tools.isLoggingDebug())
          {
            tools.logDebug ("Layout template is null. Choosing that of the default page of the parent community: " + layoutTemplate);
          }
        }
      }

      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("CommunityImpl.createPage: setting the layout template");
      }
      newPageItem.setPropertyValue ("layoutTemplate", ( (LayoutImpl) layoutTemplate).getRepositoryItem());

      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("CommunityImpl.createPage: setting the color palette");
      }
      if (colorPalette == null)
      {
        if (getPageSet().size() == 0)
        {
          if (tools.isLoggingDebug ())
          {
            tools.logDebug ("CommunityImpl.createPage: page set size was 0");
          }
          view = porRep.getView ("colorPalette");
          query = view.getQueryBuilder().createUnconstrainedQuery();
          RepositoryItem[] colorPalettes = view.executeQuery (query);
          colorPalette = tools.getColorPalette (colorPalettes[0].getRepositoryId());
          if (tools.isLoggingDebug())
          {
            tools.logDebug ("Color palette is null. Setting it to some meaningful value: " + colorPalette);
          }
        }
        else
        {
          if (tools.isLoggingDebug ())
          {
            tools.logDebug ("CommunityImpl.createPage: page set size was non-zero");
          }
          Page defaultPage = getDefaultPage();
          colorPalette = defaultPage.getColorPalette();
          if (tools.isLoggingDebug())
          {
            tools.logDebug ("Color palette is null. Choosing that of the default page of the parent communtiy: " + colorPalette);
          }
        }
      }

      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("CommunityImpl.createPage: actually setting the color palette");
      }
      newPageItem.setPropertyValue ("colorPalette", ( (ColorPaletteImpl) colorPalette).getRepositoryItem());

      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("CommunityImpl.createPage: adding new page to repository");
      }
      // The item is added before it is wrapped as a Page, because the folder and region code below
      // works with the stored page.
      rep.addItem (newPageItem);

      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("CommunityImpl.createPage: getting the page as a Page");
      }
      if (isPersonalizedCommunity())
      {
        // The page object is obtained from the portal named default, not from mPortal.
        newPage = ( (PortalImpl) Utilities.getPortal ("default")).
            getPersonalizedPageForItem (newPageItem);
      }
      else
      {
        newPage = ( (PortalImpl) Utilities.getPortal ("default")).
            getPageForItem (newPageItem);

      }

      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("CommunityImpl.createPage: getting the page's siblings");
      }
      // The new page is added to a copy of its folder's page set, which is then stored back, and
      // the position is recorded afterwards.
      Set siblings = newPage.getParentFolder().getPageSet();
      siblings.add (newPage);

      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("CommunityImpl.createPage: adding this page to the parent page folder");
      }
      newPage.getParentFolder().setPages (siblings);

      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("Storing page position : " + pPosition);
      }
      newPage.getParentFolder().setPagePosition (newPage, pPosition);

      // Regions are created only when a layout is known, because they are derived from the layout.
      if (layoutTemplate != null)
      {
        tools.createNewRegions (newPage);
      }

      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("CommunityImpl.createPage: created new regions");
      }

      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("CommunityImpl.createPage: adding this page to the parent page folder");
      }
      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("CommunityImpl.createPage: is this page the default? " + pMakeDefault);
      }
      if (pMakeDefault)
      {
        if (tools.isLoggingDebug())
        {
          tools.logDebug ("Making page : " + newPage + " the default page of community : " + this);
        }
        setDefaultPage (newPage);
      }

      if (tools.isLoggingDebug ())
      {
        tools.logDebug ("CommunityImpl.createPage: checking if this is a personalized community");
      }
      if (!isPersonalizedCommunity())
      {
        if (tools.isLoggingDebug())
        {
          tools.logDebug ("Making page : " + newPage + " the default page of community : " + this);
        }
        // The pAllowCustomization flag is passed to setFixed, and only for pages of
        // non-personalized communities.
        newPage.setFixed (pAllowCustomization);
      }

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Adding a page is done.");
      }

      success = true;
      return newPage;
    }
    catch (Exception e)
    {
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.createPage: caught exception " + e.getMessage());
      }
      throw new PortalException (e);
    }
    finally
    {
      try
      {
        td.end (!success);
      }
      catch (TransactionDemarcationException e)
      {
        if (tools.isLoggingError())
        {
          tools.logError (e);
        }
      }
    }
  }

  /**
   * Unhooks the page from its folder, clears its regions, and removes the item from the profile or
   * portal repository. It runs without a transaction of its own. Any exception is logged, and
   * false is returned.
   */
  public boolean deletePage (Page pPage)
      throws PortalException, atg.security.SecurityException
  {
    boolean success = false;
    MutableRepositoryItem pageFolderItem = null;
    MutableRepository rep = (MutableRepository) this.mRepositoryItem.getRepository();
    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
    MutableRepositoryItem deletePageItem =
        (MutableRepositoryItem) ( (PageImpl) pPage).getRepositoryItem();
    boolean pageIsPersonalized = pPage.isPersonalizedPage();

    if (tools.isLoggingDebug())
    {
      tools.logDebug ("Deleting page : " + pPage);
    }
    if (tools.isLoggingDebug())
    {
      if (pageIsPersonalized)
      {
        tools.logDebug ("The page is personalized.");
      }
      else
      {
        tools.logDebug ("The page is NOT personalized.");
      }
    }

    // The page is invalidated before its item is touched, so the invalidation still sees the
    // page's full state.
    tools.invalidatePage (pPage);

    try
    {
      PageFolderImpl pageFolder = (PageFolderImpl) pPage.getParentFolder();
      if (pageFolder != null)
      {
        pageFolderItem = (MutableRepositoryItem) pageFolder.getRepositoryItem();
      }

      if (pageFolderItem != null)
      {
        List childPages = (List) pageFolderItem.getPropertyValue ("childItems");
        if (childPages.contains (deletePageItem))
        {
          childPages.remove (deletePageItem);
          if (tools.isLoggingDebug())
          {
            tools.logDebug ("Trying to unhook the page : " + deletePageItem + " from " +
                            "its page folder : " + pageFolderItem);
          }
        }
      }

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Deleting the regions of the page from repository");
      }

      // Regions are cleared and then set to null, and the item is updated, before the page item
      // itself is removed.
      Map regions = (Map) deletePageItem.getPropertyValue ("regions");
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Deleting the regions of the page from repository");
      }
      regions.clear();
      deletePageItem.setPropertyValue ("regions", null);
      rep.updateItem (deletePageItem);

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Trying to delete the page from repository");
      }
      if (pageIsPersonalized)
      {
        if (tools.isLoggingDebug())
        {
          tools.logDebug ("Page to be deleted is a  personalized one.");
        }
        // Personalized pages live in the profile repository, so they are removed there by id with
        // the personalizedPage descriptor.
        MutableRepository profileRep = tools.getProfileTools().getProfileRepository();
        profileRep.removeItem (deletePageItem.getRepositoryId(), "personalizedPage");
      }
      else
      {
        tools.removeItem (deletePageItem.getRepositoryId(), "page");
      }
      success = true;
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("Page deleted successfully");
      }
    }
    catch (Exception ex) // errors are logged and reported as an unsuccessful deletion
    {
      if (tools.isLoggingError())
      {
        tools.logError (ex);
      }
    }
    return success;
  }

  /**
   * Finds the membership request for the principal and this community with RQL and removes it,
   * inside a REQUIRED transaction. The principal must be a DirectoryPrincipal, since its primary
   * key is the query parameter.
   */
  public void deleteMembershipRequest (Principal pUser)
      throws PortalException, atg.security.SecurityException
  {
    boolean success = false;
    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
    TransactionDemarcation td = new TransactionDemarcation();

    if (tools.isLoggingDebug())
    {
      tools
          .logDebug ("Trying to delete membership request for community : " +
                     this + " and user : " + pUser);
    }

    try
    {
      td.begin (tools.getTransactionManager(), TransactionDemarcation.REQUIRED);
      // ?0 and ?1 bind to params[0], the user's primary key, and params[1], this community's id.
      RqlStatement statement = RqlStatement.parseRqlStatement ("user = ?0 AND communityId = ?1");
      RepositoryView view = tools.getMembershipRepository().getView ("membershipRequest");
      RepositoryItem[] memRequest = null;
      Object[] params = new Object[2];
      params[0] = ( (DirectoryPrincipal) pUser).getPrimaryKey();
      params[1] = getId();

      memRequest = statement.executeQuery (view, params);
      // this will remove references to the resources involved in this membership request.
      if (memRequest != null)
      {
        // Only the first matching request is removed, after references to it have been cleared by
        // RepositoryUtils.
        RepositoryUtils.removeReferencesToItem (memRequest[0]);
        ( (MutableRepository) tools.getMembershipRepository()).
            removeItem (memRequest[0].getRepositoryId(), "membershipRequest");
        if (tools.isLoggingDebug())
        {
          tools.logDebug ("Deleted");
        }
      }
      else
      {
        if (tools.isLoggingDebug())
        {
          tools.logDebug ("No membership request found.");
        }
      }
      success = true;
    }
    catch (RepositoryException ex)
    {
      throw new PortalException (ex);
    }
    catch (TransactionDemarcationException ex)
    {
      throw new PortalException (ex);
    }
    finally
    {
      try
      {
        td.end (!success);
      }
      catch (TransactionDemarcationException tde)
      {
        if (tools.isLoggingError())
        {
          tools.logError (tde);
        }
      }
    }
  }

  /**
   * Deletes a community. When successful, it will remove the
   * object from the repository of communities. Once deleted, this
   * object will become invalid and should not be used. Deletion is a
   * recursive operation that will delete pages and gears.
   */
  public boolean delete () throws PortalException
  {
    boolean success = false;
    boolean rollback = true;
    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
    MutableRepository mutrep = (MutableRepository) this.mRepositoryItem.getRepository();
    TransactionDemarcation td = new TransactionDemarcation();
    TransactionManager tm = tools.getTransactionManager();
    PortalUserDirectoryTools UDTools = tools.getUserDirectoryTools();
    List pageList = new ArrayList();

    try
    {
      td.begin (tm, TransactionDemarcation.REQUIRED);

      if (tools.isLoggingDebug())
      {
        tools.logDebug ( "deleteCommunity: " + " " + getName (null));
      }

      MutableRepositoryItem mri = (MutableRepositoryItem) getRepositoryItem();
      // remove gears from the community

      if (tools.isLoggingDebug())
      {
        tools.logDebug ( "deleteCommunity: " + " getting set of gears to delete from community");
      }

      // Each gear is first unlinked through removeGearFromCommunity and then deleted by id and
      // descriptor from the community's repository.
      Set gears = (Set) mri.getPropertyValue ("gears");
      Iterator gearIter = gears.iterator();
      while (gearIter.hasNext())
      {
        RepositoryItem ri = (RepositoryItem) gearIter.next();

        if (tools.isLoggingDebug())
        {
          tools.logDebug ( "deleteCommunity: " + " calling remove gear from community on gear " + ri);
        }

        // perform standard removeGearFromCommunity
        tools.removeGearFromCommunity (ri);

        if (tools.isLoggingDebug())
        {
          tools.logDebug ( "deleteCommunity: " + " remove gear instance repository item");
        }

        mutrep.removeItem (ri.getRepositoryId(),ri.getItemDescriptor().getItemDescriptorName() );
      }

      // need to remove from parent folder
      if (tools.isLoggingDebug())
      {
        tools.logDebug ( "deleteCommunity: " + " remove community from parent folder");
      }

      // The parent folder is loaded for update, and the community is removed from its childItems.
      // The community's own parentFolder value stays, so getCommunityPath still works below.
      RepositoryItem parentFolderRI = (RepositoryItem)mri.getPropertyValue ("parentFolder");
      MutableRepositoryItem parentFolder = mutrep.getItemForUpdate (parentFolderRI.getRepositoryId(), parentFolderRI.getItemDescriptor().getItemDescriptorName());
      List children = (List)parentFolder.getPropertyValue ("childItems");
      if (children.contains (mri))
      {
        children.remove (mri);
        mutrep.updateItem (parentFolder);
      }

      // now delete all the regions and pages of the community

      if (tools.isLoggingDebug())
      {
        tools.logDebug ( "deleteCommunity: " + " delete all pages and regions");
      }

      RepositoryItem pageFolderRI = (RepositoryItem)mri.getPropertyValue ("pageFolder");
      MutableRepositoryItem pageFolder = mutrep.getItemForUpdate (pageFolderRI.getRepositoryId(), pageFolderRI.getItemDescriptor().getItemDescriptorName());
      List pages = (List)pageFolder.getPropertyValue ("childItems");

      // iterate over a copy, since pages are removed from the folder's list
      pageList.addAll (pages);
      Iterator iter = pageList.iterator();
      while (iter.hasNext())
      {
        RepositoryItem ri = (RepositoryItem)iter.next();
        MutableRepositoryItem page = mutrep.getItemForUpdate (ri.getRepositoryId(), ri.getItemDescriptor().getItemDescriptorName());
        // need to remove from the parent
        pages.remove (page);

        // delete this objects region map
        Map regionMap = (Map) page.getPropertyValue ("regions");
        // The page's regions are cleared and saved before its personalized pages and the page item
        // are removed.
        regionMap.clear();

        mutrep.updateItem (page);

        // call the remove personalized pages
        tools.removePersonalizedPages (ri);
        mutrep.updateItem (pageFolder);
        tools.removeItem (page.getRepositoryId(), page.getItemDescriptor().getItemDescriptorName());
      }

      if (tools.isLoggingDebug())
      {
        tools.logDebug ( "deleteCommunity: " + " call remove personalized communities");
      }
      tools.removePersonalizedCommunities (mri);

      // remove community roles
      if (tools.isLoggingDebug())
      {
        tools.logDebug ( "deleteCommunity: " + " call community roles");
      }

      // Each default role is removed from the community by community id, and then the role folder
      // at getCommunityPath is removed.
      String[] defaultRoleNames = tools.getDefaultRoleList();
      for (int i = 0; i< defaultRoleNames.length; i++)
      {
        String pRole = defaultRoleNames[i];
        UDTools.removeRoleFromCommunity (mri.getRepositoryId(), pRole);
      }

      if (tools.isLoggingDebug())
      {
        tools.logDebug ( "removing role folder using user directory tools: " + " " + getName (null));
      }

      // now remove the RoleFolder that corresponds to the community
      UDTools.removeRoleFolder (getCommunityPath());

      // The gear-folder links are cleared and saved before the community item is removed.
      Set gdfs = (Set)mri.getPropertyValue ("gearFolders");
      gdfs.clear();
      mutrep.updateItem (mri);

      // use the portal wrapper to remove items
      if (tools.isLoggingDebug())
      {
        tools.logDebug ( "deleteCommunity: " + " finally remove the community itself");
      }

      tools.removeItem (mri.getRepositoryId(), mri.getItemDescriptor().getItemDescriptorName());

      if (tools.isLoggingDebug())
      {
        tools.logDebug ( "deleteCommunity: " + " and the last thing, the page folder");
      }

      // The page folder is removed last, after the community item that referenced it.
      tools.removeItem (pageFolder.getRepositoryId(), pageFolder.getItemDescriptor().getItemDescriptorName());

      success = true;
      // rollback becomes false only on this line, so any exception before it makes td.end roll the
      // transaction back.
      rollback = !success;
    }

    catch (PortalException pe)
    {
      throw pe;
    }
    catch (RepositoryException rex)
    {
      throw new PortalObjectDeleteException (rex);
    }
    catch (Exception e)
    {
      throw new PortalException (e);
    }
    finally
    {
      try
      {
        td.end (rollback);
      }
      catch (TransactionDemarcationException tde)
      {
        if (tools.isLoggingError())
        {
          tools.logError (tde);
        }
      }
    }
    // The method either throws or returns true. A thrown exception is a PortalException or a
    // PortalObjectDeleteException.
    return true;

  }

  /**
   * Uses null for every optional value, disabled for active, and 0 for the access level. The main
   * overload then uses the first page template, style and gear title template found, and a new
   * community created this way is not active.
   */
  public static Community createCommunity (PortalImpl p_portal,
                                           String pCommunityName,
                                           String pCommunityUrl,
                                           CommunityFolder pParentFolder)
      throws PortalException
  {
    return createCommunity (p_portal,
                            pCommunityName,
                            pCommunityUrl,
                            pParentFolder,

                            null,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            0,
                            null,
                            null);
  }

  /**
   * Adds no layout and no color palette, so createPage picks them for the home page.
   */
  public static Community createCommunity (PortalImpl p_portal,
                                           String pCommunityName,
                                           String pCommunityUrl,
                                           CommunityFolder pParentFolder,
                                           String pDescription,
                                           String pMembershipRequest,
                                           PageTemplate pPageTemplate,
                                           Style pStyle,
                                           GearTitleTemplate pGearTitleTemplate,
                                           boolean pActive,
                                           String pPersonalization,
                                           int pAccess)
      throws PortalException
  {
    return createCommunity (p_portal,
                            pCommunityName, pCommunityUrl, pParentFolder, pDescription,
                            pMembershipRequest, pPageTemplate, pStyle, pGearTitleTemplate, pActive,
                            pPersonalization, pAccess, null, null);
  }

  /**
   * Creates and stores the community item, its page folder, default roles and home page, and links
   * the community into its parent folder, in one REQUIRED transaction. Validation failures throw
   * PortalException after the item was created, and the transaction is then rolled back.
   */
  public static Community createCommunity (PortalImpl p_portal,
                                           String pCommunityName,
                                           String pCommunityUrl,
                                           CommunityFolder pParentFolder,
                                           String pDescription,
                                           String pMembershipRequest,
                                           PageTemplate pPageTemplate,
                                           Style pStyle,
                                           GearTitleTemplate pGearTitleTemplate,
                                           boolean pActive,
                                           String pPersonalization,
                                           int pAccess,
                                           Layout pLayout,
                                           ColorPalette pColor)
      throws PortalException
  {
    MutableRepositoryItem communityItem = null;
    MutableRepositoryItem parentFolderItem = null;
    MutableRepositoryItem pageFolderItem = null;
    RepositoryItem pageTemplateItem = null;
    RepositoryItem styleItem = null;
    RepositoryItem gearTitleTemplateItem = null;
    RepositoryItem layoutItem = null;
    RepositoryItem colorItem = null;

    RepositoryView view = null;
    Query query = null;
    boolean success = false;
    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
    TransactionDemarcation td = new TransactionDemarcation();
    TransactionManager tm = tools.getTransactionManager();

    if (tools.isLoggingDebug())
    {
      tools.logDebug ("CommunityImpl.create: Trying to creating new community named " + pCommunityName);
    }
    try
    {
      td.begin (tm, TransactionDemarcation.REQUIRED);
      MutableRepository porRep = p_portal.getRepository();
      communityItem = porRep.createItem ("community");
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: Created an item");
      }

      communityItem.setPropertyValue ("name", pCommunityName);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: Community Name is " + pCommunityName);
      }

      // A null or empty URL name is rejected before the parent folder is checked.
      if ( (pCommunityUrl == null) || pCommunityUrl.equals(""))
      {
        Object[] msgArgs = {
                           pCommunityUrl};
        throw new PortalException (
            ResourceUtils.getMsgResource (MSG_INVALID_COMMUNITY_URL, MY_RESOURCE_NAME, sResourceBundle,
                                          msgArgs));
      }
      communityItem.setPropertyValue ("urlName", pCommunityUrl);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: Set URL name to " + pCommunityUrl);
      }

      if (pParentFolder != null)
      {
        parentFolderItem = (MutableRepositoryItem) ( (CommunityFolderImpl) pParentFolder).getRepositoryItem();

      }
      // A missing parent folder, or one without a repository item, is rejected, because the
      // community must be linked into that folder's childItems.
      if (parentFolderItem == null)
      {
        Object[] msgArgs = {
                           pParentFolder};
        throw new PortalException (
            ResourceUtils.getMsgResource (MSG_INVALID_PARENT_FOLDER_ID, MY_RESOURCE_NAME, sResourceBundle,
                                          msgArgs));
      }
      communityItem.setPropertyValue ("parentFolder", parentFolderItem);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: Set parent folder to " + pParentFolder);
      }

      communityItem.setPropertyValue ("description", pDescription);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: Set description to " + pDescription);
      }

      // A null membership request or personalization leaves whatever the new item already holds
      // for that property.
      if (pMembershipRequest != null)
      {
        communityItem.setPropertyValue ("membershipRequest", pMembershipRequest);
      }

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: Set membership request to " + pMembershipRequest);
      }

      if (pPageTemplate != null)
      {
        pageTemplateItem = ( (PageTemplateImpl) pPageTemplate).getRepositoryItem();
      }
      else
      {
        // If no page template was given, use the first one found.
        view = porRep.getView ("pageTemplate");
        query = view.getQueryBuilder().createUnconstrainedQuery();
        RepositoryItem[] pageTemplates = view.executeQuery (query);
        pageTemplateItem = pageTemplates[0];
      }
      if (pageTemplateItem == null)
      {
        Object[] msgArgs = {
                           pPageTemplate};
        throw new PortalException (
            ResourceUtils.getMsgResource (MSG_INVALID_PAGE_TEMPLATE_ID, MY_RESOURCE_NAME, sResourceBundle,
                                          msgArgs));
      }
      communityItem.setPropertyValue ("pageTemplate", pageTemplateItem);

      if (pStyle != null)
      {
        styleItem = ( (StyleImpl) pStyle).getRepositoryItem();
      }
      else
      {
        // If no style was given, use the first one found.
        view = porRep.getView ("style");
        query = view.getQueryBuilder().createUnconstrainedQuery();
        RepositoryItem[] styles = view.executeQuery (query);
        styleItem = styles[0];
      }
      if (styleItem == null)
      {
        Object[] msgArgs = {
                           pStyle};
        throw new PortalException (
            ResourceUtils.getMsgResource (MSG_INVALID_STYLE_ID, MY_RESOURCE_NAME, sResourceBundle, msgArgs));
      }
      communityItem.setPropertyValue ("style", styleItem);

      if (pGearTitleTemplate != null)
      {
        gearTitleTemplateItem = ( (GearTitleTemplateImpl) pGearTitleTemplate).getRepositoryItem();
      }
      else
      {
        // If no gear title template was given, use the first one found.
        view = porRep.getView ("gearTitleTemplate");
        query = view.getQueryBuilder().createUnconstrainedQuery();
        RepositoryItem[] gearTitleTemplates = view.executeQuery (query);
        gearTitleTemplateItem = gearTitleTemplates[0];
      }
      if (gearTitleTemplateItem == null)
      {
        Object[] msgArgs = {
                           pGearTitleTemplate};
        throw new PortalException (
            ResourceUtils.getMsgResource (MGS_INVALID_GEAR_TITLE_TEMPLATE_ID, MY_RESOURCE_NAME,
                                          sResourceBundle, msgArgs));
      }
      communityItem.setPropertyValue ("gearTitleTemplate", gearTitleTemplateItem);

      communityItem.setPropertyValue ("enabled", pActive ? Boolean.TRUE : Boolean.FALSE);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: Set community enabled to " + communityItem.getPropertyValue ("enabled"));
      }

      if (pPersonalization != null)
      {
        communityItem.setPropertyValue ("personalization", pPersonalization);
      }

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: Set personalization to " +
                        communityItem.getPropertyValue ("personalization"));
      }

      communityItem.setPropertyValue ("accessLevel", new Integer (pAccess));

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: Set access level to " +
                        communityItem.getPropertyValue ("accessLevel"));
      }

      // get the new page folder and associate it with the community
      pageFolderItem = (MutableRepositoryItem) tools.addNewPageFolder (pCommunityName);
      communityItem.setPropertyValue ("pageFolder", pageFolderItem);
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: New page folder added to community : " + pageFolderItem);
      }

      // The community item is added before roles and the home page are made, because both look the
      // community up from this stored item.
      porRep.addItem (communityItem);

      // verify the layout if one was passed in
      if (pLayout != null)
      {
        layoutItem = ( (LayoutImpl) pLayout).getRepositoryItem();
        if (layoutItem == null)
        {
          Object[] msgArgs = {
                             pLayout};
          throw new PortalException (
              ResourceUtils.getMsgResource (MSG_INVALID_LAYOUT_TEMPLATE_ID, MY_RESOURCE_NAME,
                                            sResourceBundle, msgArgs));
        }
      }

      // verify the color palette if one was passed in
      if (pColor != null)
      {
        colorItem = ( (ColorPaletteImpl) pColor).getRepositoryItem();
        if (colorItem == null)
        {
          Object[] msgArgs = {
                             pColor};
          throw new PortalException (
              ResourceUtils.getMsgResource (MSG_INVALID_COLOR_PALETTE_ID, MY_RESOURCE_NAME, sResourceBundle,
                                            msgArgs));
        }
      }

      //Create default values needed for the community - default home page etc

      String name = (String) communityItem.getPropertyValue ("name") + " Home";
      String url = tools.getPortalPropertyManager().getDefaultHomePageURL();
      String description = null;
      int position = 1;
      String parentFolderId = pageFolderItem.getRepositoryId();
      String layoutTemplateId = null;
      if (layoutItem != null)
      {
        layoutTemplateId = layoutItem.getRepositoryId();
      }
      String colorPaletteId = null;
      if (colorItem != null)
      {
        colorPaletteId = colorItem.getRepositoryId();
      }

      // Add the default roles and associate them with the community
      tools.createDefaultRoles (p_portal.getCommunityForItem (communityItem).getId());

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: Created default role folders for the community.");
      }
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: Creating the Home Page.");
      }
      CommunityImpl theCommunity = (CommunityImpl) ( (PortalImpl) Utilities.getPortal ("default")).
          getCommunityForItem (communityItem);

      Page homePage = theCommunity.createPage (name,
                                               url, description, position, true,
                                               true, p_portal.getPageFolderById (parentFolderId),
                                               p_portal.getLayoutById (layoutTemplateId),
                                               p_portal.getColorPaletteById (colorPaletteId));
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: created home page");
      }
      RepositoryItem homePageItem = ( (PageImpl) homePage).getRepositoryItem();
      if (homePageItem != null)
      {
        if (tools.isLoggingDebug())
        {
          tools.logDebug ("CommunityImpl.create: setting home page as default page");
        }
        // The default page is set again on the item from the returned page, in addition to
        // createPage's own setDefaultPage call.
        communityItem.setPropertyValue ("defaultPage", homePageItem);
      }

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: adding community to its parent folder");
      }

      // The new community is appended to the parent folder's childItems list in place.
      List childCommunities = (List) parentFolderItem.getPropertyValue ("childItems");
      childCommunities.add (communityItem);
      // success is set before the final lookup, so a failure in the lines after it does not roll
      // the transaction back.
      success = true;

      Community community = tools.getCommunity (communityItem.getRepositoryId());
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: got community as Community object: " + community);
      }

      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: get the leader role");
      }
      // For a CommunityImpl, getRole goes through getRoleId and getRoleIdMap. These run
      // migrateRoles when the stored role map and the role manager's names differ, so the role ids
      // are recorded before the community is returned.
      community.getRole ("leader");
      if (tools.isLoggingDebug())
      {
        tools.logDebug ("CommunityImpl.create: returning the community");
      }
      return community;
    }
    catch (TransactionDemarcationException e)
    {
      throw new PortalException (e);
    }
    catch (RepositoryException e)
    {
      throw new PortalException (e);
    }
    catch (PortalException pe)
    {
      throw new PortalException (pe);
    }
    catch (atg.security.SecurityException se)
    {
      throw new PortalException (se);
    }
    finally
    {
      try
      {
        td.end (!success);
      }
      catch (TransactionDemarcationException tde)
      {
        if (tools.isLoggingError())
        {
          tools.logError (tde);
        }
      }
    }
  }
}
