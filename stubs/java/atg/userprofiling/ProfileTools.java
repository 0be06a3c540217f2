// Stand-in for the application server's class atg.userprofiling.ProfileTools.
package atg.userprofiling;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.security.Persona;
import atg.security.User;
import atg.userdirectory.UserDirectoryUserAuthority;

/**
 * Profile services: the profile repository, the sign-in check, and the security user of a
 * signed-in profile.
 */
public class ProfileTools extends GenericService
{
  /** The item type of user profiles */
  static final String USER_ITEM_TYPE = "user";

  private MutableRepository mProfileRepository;
  private PropertyManager mPropertyManager;
  private UserDirectoryUserAuthority mUserAuthority;
  private ProfileEventTrigger mProfileEventTrigger;

  public MutableRepository getProfileRepository()
  {
    return mProfileRepository;
  }

  public void setProfileRepository(MutableRepository pProfileRepository)
  {
    mProfileRepository = pProfileRepository;
  }

  public PropertyManager getPropertyManager()
  {
    return mPropertyManager;
  }

  public void setPropertyManager(PropertyManager pPropertyManager)
  {
    mPropertyManager = pPropertyManager;
  }

  /**
   * The authority whose personae signed-in users get.
   */
  public UserDirectoryUserAuthority getUserAuthority()
  {
    return mUserAuthority;
  }

  public void setUserAuthority(UserDirectoryUserAuthority pUserAuthority)
  {
    mUserAuthority = pUserAuthority;
  }

  public ProfileEventTrigger getProfileEventTrigger()
  {
    return mProfileEventTrigger;
  }

  public void setProfileEventTrigger(ProfileEventTrigger pProfileEventTrigger)
  {
    mProfileEventTrigger = pProfileEventTrigger;
  }

  /**
   * The user item with the given login, or null.
   */
  public RepositoryItem getItemByLogin(String pLogin) throws RepositoryException
  {
    if (pLogin == null)
      return null;
    RepositoryView view = mProfileRepository.getView(USER_ITEM_TYPE);
    QueryBuilder builder = view.getQueryBuilder();
    Query query = builder.createComparisonQuery(
      builder.createPropertyQueryExpression(mPropertyManager.getLoginPropertyName()),
      builder.createConstantQueryExpression(pLogin),
      QueryBuilder.EQUALS);
    RepositoryItem[] items = view.executeQuery(query);
    return (items == null) ? null : items[0];
  }

  /**
   * The sign-in check: the user item whose login and password (kept as plain text in this
   * stand-in) are the given ones, or null.
   */
  public RepositoryItem authenticate(String pLogin, String pPassword) throws RepositoryException
  {
    RepositoryItem item = getItemByLogin(pLogin);
    if ((item == null) || (pPassword == null) ||
        !pPassword.equals(item.getPropertyValue(mPropertyManager.getPasswordPropertyName())))
      return null;
    return item;
  }

  /**
   * The security user of a signed-in profile: a user holding the persona of the profile's
   * directory user; null for a transient profile or a user the directory does not know.
   */
  public User createSecurityUser(Profile pProfile)
  {
    if ((pProfile == null) || pProfile.isTransient())
      return null;
    Persona persona = mUserAuthority.getPersonaForPrincipal(
      mUserAuthority.getUserDirectory().findUserByPrimaryKey(pProfile.getRepositoryId()));
    if (persona == null)
      return null;
    User user = new User();
    user.addPersona(persona);
    return user;
  }
}
