// Stand-in for the application server's class atg.userdirectory.repository.RepositoryUserDirectoryImpl.
package atg.userdirectory.repository;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Organization;
import atg.userdirectory.Role;
import atg.userdirectory.RoleFolder;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;
import atg.userprofiling.PropertyManager;
import java.security.Principal;
import java.util.Collection;
import java.util.StringTokenizer;
import javax.transaction.TransactionManager;

/**
 * A user directory kept in the profile repository. Item types and properties:
 * <ul>
 * <li><code>user</code>: the PropertyManager's login, first name, last name, e-mail and
 *   organization properties (the organization is an <code>organization</code> item),
 *   <code>roles</code> (set of <code>role</code>), <code>ancestors</code> (set of
 *   <code>organization</code>: the organization and all its ancestors)</li>
 * <li><code>organization</code>: <code>name</code>, <code>description</code>,
 *   <code>parentOrganization</code>, <code>roles</code> (set of <code>role</code>)</li>
 * <li><code>role</code>: <code>name</code>, <code>description</code>, <code>parentFolder</code>
 *   (a <code>roleFolder</code>; unset for the roles of the root folder)</li>
 * <li><code>roleFolder</code>: <code>name</code>, <code>description</code>,
 *   <code>parentFolder</code> (unset for the folders of the root folder)</li>
 * </ul>
 * The root role folder is not an item.
 */
public class RepositoryUserDirectoryImpl extends GenericService implements UserDirectory
{
  static final String USER = "user";
  static final String ORGANIZATION = "organization";
  static final String ROLE = "role";
  static final String ROLE_FOLDER = "roleFolder";

  static final String NAME = "name";
  static final String DESCRIPTION = "description";
  static final String ROLES = "roles";
  static final String ANCESTORS = "ancestors";
  static final String PARENT_ORGANIZATION = "parentOrganization";
  static final String PARENT_FOLDER = "parentFolder";

  private MutableRepository mRepository;
  private TransactionManager mTransactionManager;
  private PropertyManager mPropertyManager;

  public MutableRepository getRepository()
  {
    return mRepository;
  }

  public void setRepository(MutableRepository pRepository)
  {
    mRepository = pRepository;
  }

  public TransactionManager getTransactionManager()
  {
    return mTransactionManager;
  }

  public void setTransactionManager(TransactionManager pTransactionManager)
  {
    mTransactionManager = pTransactionManager;
  }

  public PropertyManager getPropertyManager()
  {
    return mPropertyManager;
  }

  public void setPropertyManager(PropertyManager pPropertyManager)
  {
    mPropertyManager = pPropertyManager;
  }

  //-------------------------------------
  // UserDirectory
  //-------------------------------------

  public User findUserByLogin(String pLogin)
  {
    RepositoryItem[] items =
      findItems(USER, mPropertyManager.getLoginPropertyName(), pLogin, null, null);
    return (items == null) ? null : new UserImpl(this, items[0].getRepositoryId());
  }

  public User findUserByPrimaryKey(Object pPrimaryKey)
  {
    RepositoryItem item = getItem(pPrimaryKey, USER);
    return (item == null) ? null : new UserImpl(this, item.getRepositoryId());
  }

  public Organization findOrganizationByPrimaryKey(Object pPrimaryKey)
  {
    RepositoryItem item = getItem(pPrimaryKey, ORGANIZATION);
    return (item == null) ? null : new OrganizationImpl(this, item.getRepositoryId());
  }

  public Role findRoleByPrimaryKey(Object pPrimaryKey)
  {
    RepositoryItem item = getItem(pPrimaryKey, ROLE);
    return (item == null) ? null : new RoleImpl(this, item.getRepositoryId());
  }

  public Role getRoleByPath(String pPath)
  {
    if (pPath == null)
      return null;
    int slash = pPath.lastIndexOf('/');
    RoleFolderImpl folder = (RoleFolderImpl)getRoleFolderByPath(pPath.substring(0, slash + 1));
    return (folder == null) ? null : folder.getRole(pPath.substring(slash + 1));
  }

  public RoleFolder getRoleFolderByPath(String pPath)
  {
    if (pPath == null)
      return null;
    RoleFolderImpl folder = (RoleFolderImpl)getRootRoleFolder();
    StringTokenizer names = new StringTokenizer(pPath, "/");
    while ((folder != null) && names.hasMoreTokens())
      folder = folder.getRoleFolder(names.nextToken());
    return folder;
  }

  public RoleFolder getRootRoleFolder()
  {
    return new RoleFolderImpl(this, null);
  }

  /**
   * The repository item of a principal of this directory, or null.
   */
  public RepositoryItem getItem(Principal pPrincipal)
  {
    if (!(pPrincipal instanceof RepositoryPrincipal) ||
        (((RepositoryPrincipal)pPrincipal).getUserDirectory() != this))
      return null;
    return ((RepositoryPrincipal)pPrincipal).getRepositoryItem();
  }

  //-------------------------------------
  // Item access for the principals of this directory
  //-------------------------------------

  /**
   * The item of the given type and id, or null (lookup failures are logged).
   */
  RepositoryItem getItem(Object pId, String pItemType)
  {
    if (pId == null)
      return null;
    try {
      return mRepository.getItem(pId.toString(), pItemType);
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      return null;
    }
  }

  /**
   * The items of the type whose first property equals the first value and whose second property
   * (if named) equals the second value; a null value matches an unset property. Null when none
   * matches.
   */
  RepositoryItem[] findItems(String pItemType,
                             String pProperty, Object pValue,
                             String pProperty2, Object pValue2)
  {
    try {
      RepositoryView view = mRepository.getView(pItemType);
      QueryBuilder builder = view.getQueryBuilder();
      Query query = matchQuery(builder, pProperty, pValue);
      if (pProperty2 != null)
        query = builder.createAndQuery(new Query[] { query,
                                                     matchQuery(builder, pProperty2, pValue2) });
      return view.executeQuery(query);
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      return null;
    }
  }

  private Query matchQuery(QueryBuilder pBuilder, String pProperty, Object pValue)
    throws RepositoryException
  {
    if (pValue == null)
      return pBuilder.createIsNullQuery(pBuilder.createPropertyQueryExpression(pProperty));
    return pBuilder.createComparisonQuery(pBuilder.createPropertyQueryExpression(pProperty),
                                          pBuilder.createConstantQueryExpression(pValue),
                                          QueryBuilder.EQUALS);
  }

  /**
   * The items of the type whose multi-valued property includes the item.
   */
  RepositoryItem[] findItemsIncluding(String pItemType, String pProperty, RepositoryItem pItem)
  {
    try {
      RepositoryView view = mRepository.getView(pItemType);
      QueryBuilder builder = view.getQueryBuilder();
      return view.executeQuery(
        builder.createIncludesQuery(builder.createPropertyQueryExpression(pProperty),
                                    builder.createConstantQueryExpression(pItem)));
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      return null;
    }
  }

  /**
   * Sets one property of an item.
   */
  void setProperty(String pId, String pItemType, String pProperty, Object pValue)
    throws DirectoryModificationException
  {
    try {
      MutableRepositoryItem item = mRepository.getItemForUpdate(pId, pItemType);
      if (item == null)
        throw new DirectoryModificationException("No " + pItemType + " " + pId);
      item.setPropertyValue(pProperty, pValue);
      mRepository.updateItem(item);
    }
    catch (RepositoryException e) {
      throw new DirectoryModificationException("Cannot change " + pItemType + " " + pId, e);
    }
  }

  /**
   * Adds a new item with the given name and parent folder; returns its id.
   */
  String createItem(String pItemType, String pName, RepositoryItem pParentFolder)
    throws DirectoryModificationException
  {
    try {
      MutableRepositoryItem item = mRepository.createItem(pItemType);
      item.setPropertyValue(NAME, pName);
      item.setPropertyValue(PARENT_FOLDER, pParentFolder);
      return mRepository.addItem(item).getRepositoryId();
    }
    catch (RepositoryException e) {
      throw new DirectoryModificationException("Cannot create " + pItemType + " " + pName, e);
    }
  }

  void removeItem(String pId, String pItemType) throws DirectoryModificationException
  {
    try {
      mRepository.removeItem(pId, pItemType);
    }
    catch (RepositoryException e) {
      throw new DirectoryModificationException("Cannot remove " + pItemType + " " + pId, e);
    }
  }
}
