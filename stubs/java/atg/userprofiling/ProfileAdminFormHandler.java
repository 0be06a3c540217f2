// Stand-in for the application server's class atg.userprofiling.ProfileAdminFormHandler.
package atg.userprofiling;

import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import java.io.IOException;
import javax.servlet.ServletException;

/**
 * Creates a user profile (a <code>user</code> item of the profile repository) from the form
 * fields <code>login</code>, <code>password</code>, <code>firstName</code>,
 * <code>lastName</code> and <code>email</code>. The login is required and must be new.
 * Then it redirects to successURL, or to failureURL after an error. Subclasses add their own
 * work in {@link #postCreateUser}.
 */
public class ProfileAdminFormHandler extends GenericFormHandler
{
  private ProfileTools mProfileTools;
  private String mLogin;
  private String mPassword;
  private String mFirstName;
  private String mLastName;
  private String mEmail;
  private RepositoryItem mProfileItem;

  public ProfileTools getProfileTools()
  {
    return mProfileTools;
  }

  public void setProfileTools(ProfileTools pProfileTools)
  {
    mProfileTools = pProfileTools;
  }

  public void setLogin(String pLogin)
  {
    mLogin = pLogin;
  }

  public void setPassword(String pPassword)
  {
    mPassword = pPassword;
  }

  public void setFirstName(String pFirstName)
  {
    mFirstName = pFirstName;
  }

  public void setLastName(String pLastName)
  {
    mLastName = pLastName;
  }

  public void setEmail(String pEmail)
  {
    mEmail = pEmail;
  }

  /**
   * The profile the last create made, or null.
   */
  public RepositoryItem getProfileItem()
  {
    return mProfileItem;
  }

  /**
   * The id of the profile the last create made, or null.
   */
  public String getRepositoryId()
  {
    return (mProfileItem == null) ? null : mProfileItem.getRepositoryId();
  }

  /**
   * Creates the user, then calls postCreateUser.
   */
  public boolean handleCreate(DynamoHttpServletRequest pRequest,
                              DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    mProfileItem = null;
    try {
      if ((mLogin == null) || (mLogin.trim().length() == 0))
        addFormException(new DropletException("A login is required"));
      else if (mProfileTools.getItemByLogin(mLogin) != null)
        addFormException(new DropletException("The login " + mLogin + " is taken"));
      else
        mProfileItem = createUser();
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      addFormException(new DropletException("The user could not be created"));
    }
    if (mProfileItem != null)
      postCreateUser(pRequest, pResponse);
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  private RepositoryItem createUser() throws RepositoryException
  {
    PropertyManager names = mProfileTools.getPropertyManager();
    MutableRepository repository = mProfileTools.getProfileRepository();
    MutableRepositoryItem user = repository.createItem(ProfileTools.USER_ITEM_TYPE);
    user.setPropertyValue(names.getLoginPropertyName(), mLogin.trim());
    user.setPropertyValue(names.getPasswordPropertyName(), mPassword);
    user.setPropertyValue(names.getFirstNamePropertyName(), mFirstName);
    user.setPropertyValue(names.getLastNamePropertyName(), mLastName);
    user.setPropertyValue(names.getEmailAddressPropertyName(), mEmail);
    return repository.addItem(user);
  }

  /**
   * Called after a user was created; does nothing here.
   */
  protected void postCreateUser(DynamoHttpServletRequest pRequest,
                                DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }
}
