// Stand-in for the application server's class atg.userprofiling.PropertyManager.
package atg.userprofiling;

import atg.nucleus.GenericService;

/**
 * Names the properties of the profile repository's user item that profiles and the user
 * directory read.
 */
public class PropertyManager extends GenericService
{
  private String mLoginPropertyName = "login";
  private String mPasswordPropertyName = "password";
  private String mFirstNamePropertyName = "firstName";
  private String mLastNamePropertyName = "lastName";
  private String mEmailAddressPropertyName = "email";
  private String mOrganizationPropertyName = "parentOrganization";

  public String getLoginPropertyName()
  {
    return mLoginPropertyName;
  }

  public void setLoginPropertyName(String pName)
  {
    mLoginPropertyName = pName;
  }

  public String getPasswordPropertyName()
  {
    return mPasswordPropertyName;
  }

  public void setPasswordPropertyName(String pName)
  {
    mPasswordPropertyName = pName;
  }

  public String getFirstNamePropertyName()
  {
    return mFirstNamePropertyName;
  }

  public void setFirstNamePropertyName(String pName)
  {
    mFirstNamePropertyName = pName;
  }

  public String getLastNamePropertyName()
  {
    return mLastNamePropertyName;
  }

  public void setLastNamePropertyName(String pName)
  {
    mLastNamePropertyName = pName;
  }

  public String getEmailAddressPropertyName()
  {
    return mEmailAddressPropertyName;
  }

  public void setEmailAddressPropertyName(String pName)
  {
    mEmailAddressPropertyName = pName;
  }

  /**
   * The user's organization (an <code>organization</code> item).
   */
  public String getOrganizationPropertyName()
  {
    return mOrganizationPropertyName;
  }

  public void setOrganizationPropertyName(String pName)
  {
    mOrganizationPropertyName = pName;
  }
}
