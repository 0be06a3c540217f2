package atg.portal.framework;

import atg.portal.alert.AlertParameter;
import atg.security.AccessRight;
import atg.security.SecuredObject;
import atg.userdirectory.Role;

import java.security.Principal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Gear is a top level container-class for any gear. All Gear objects are
 * associated with the portal, a community and a particular definition.
 *
 */

public interface Gear extends SecuredObject {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/Gear.java#2 $$Change: 651448 $";
  //-------------------------------------


  /**
   * Returns the portal.
   * @return the portal
   */
  public Portal getPortal ();

  //
  // Standard properties
  //

  /**
   * Returns the id of the gear.
   * @return the id of the gear
   */
  public String getId();


  /**
   * Returns the name of the gear.
   * @return the name of the gear.
   */
  public String getName();

  /**
   * Returns the name in the given locale.
   * @return the name of the gear in the specified locale.
   */
  public String getName(Locale pLocale);

  /**
   * Sets the name of the gear.
   * @param pName the name to set on the gear
   * @exception IllegalArgumentException if pName is null or empty
   */
  public void setName(String pName);

  /**
   * Sets the name of the gear in the specified Locale.
   * @param pName the name to set on the gear
   * @param pLocale the locale in which to store the name.
   * @exception IllegalArgumentException if pName is null or empty
   */
  public void setName(String pName, Locale pLocale);

  /**
   * Returns the description of the gear.
   * @return the description of the gear
   */
  public String getDescription();

  /**
   * Returns the description of the gear in the given locale.
   * @return the description of the gear in the specified locale
   */
  public String getDescription(Locale pLocale);

  /**
   * Sets the description of the gear
   * @param pDescription the description to set for the gear
   * @exception IllegalArgumentException if pDescription is null or empty
   */
  public void setDescription(String pDescription);

  /**
   * Sets the description of the gear in the specified Locale.
   * @param pDescription the description to set for the gear.
   * @param pLocale the locale in which to store the description.
   * @exception IllegalArgumentException if pDescription is null or empty
   */
  public void setDescription(String pDescription, Locale pLocale);

  /**
   * Returns the date the gear was created.
   * @return the creation date of the gear
   */
  public Date getCreationDate();

  /**
   * Returns the date the gear was last modified.
   * @return the date the gear was last modified
   */
  public Date getLastModified();

  /**
   * Returns the author of the gear
   * @return the author of the gear
   */
  public String getAuthor();

  /**
   * Returns the version of the gear
   * @return the version of the gear
   */
  public String getVersion();

  /**
   * Returns whether the title bar should be displayed for this gear.
   * @return true if the title bar should be displayed
   */
  public boolean isShowTitleBars ();

  //
  // Gear specific methods.

  /**
   * Returns the servlet context in which this gear is displayed.
   *
   * @return a string representing the servlet context
   */
  public String getServletContext ();

  //
  // Resources.
  //

  /**
   * Returns the URL to the small size image of this gear.
   * @return the URL to the small size image of this gear
   */
  public String getSmallImageURL();

  /**
   * Returns the URL to the large size image of this gear.
   * @return the URL to the large size image of this gear
   */
  public String getLargeImageURL();

  //
  // Dimensions.
  //

  /**
   * Returns the preferred width size for this gear.
   * @return the preferred width size for this gear
   */
  public GearWidthEnum getPreferredWidth();

  /**
   * Returns the preferred height size for this gear.
   * @return the preferred height size for this gear
   */
  public GearHeightEnum getPreferredHeight();

  /**
   * Returns true if the gear is located in the Shared gear group.
   *
   * @return true if the gear is located in the Shared gear group, false
   *    otherwise
   */
  public boolean isShared ();

  /**
   * Causes the gear to be moved into the Shared gear group if <code> pIsShared
   * </code> is true. Returns the gear to its original location if <code>
   * pIsShared </code> is false.
   *
   * @param pIsShared true to move the gear into the Shared region, false to
   *    return the gear to its original location
   */
  public void setShared (boolean pIsShared);

  //
  // Display Modes
  //

  /**
   * Returns if this gear's definition has the named GearMode and the named DisplayMode within it
   * 
   * @param pGearMode The name of a GearMode of the gear's definition
   * @param pDisplayMode The name of a DisplayMode within that GearMode
   */
  public boolean hasMode(String pGearMode, String pDisplayMode);

  /**
   * Returns if this gear's definition has the named GearMode, the named DisplayMode within it
   * and the named DeviceOutput within that DisplayMode
   * 
   * @param pGearMode The name of a GearMode of the gear's definition
   * @param pDisplayMode The name of a DisplayMode within that GearMode
   * @param pDeviceOutput The name of a DeviceOutput within that DisplayMode
   */
  public boolean hasMode(String pGearMode, String pDisplayMode, String pDeviceOutput);

  /**
   * Returns the parent community for this gear.
   * @return the parent community for this gear
   */
  public Community getParentCommunity();

  /**
   * Sets the parent community for this gear
   */
  public void setParentCommunity(Community pCommunity);

  /**
   * Returns the gear definition.
   * @return the gear definition
   */
  public GearDefinition getGearDefinition();

  /**
   * Replaces the definition that getGearDefinition returns for this gear.
   */
  public void setGearDefinition(GearDefinition pGearDefinition);

  /**
   * Reports whether this gear has an instance parameter with the given name. The names are those
   * listed by getGearInstanceParameterNames.
   */
  public boolean hasGearInstanceParameter(String pParameterName);

  /**
   * Returns the single value of the named instance parameter. Instance parameters hold one value
   * each, set through setGearInstanceParameter.
   */
  public String getGearInstanceParameter(String pParameterName);

  /**
    * Set the value for a GearInstanceParameter with a given name.
    */
  public void setGearInstanceParameter(String pParameterName, String pValue);

  /**
    * Returns the default value for GearInstanceParameter with given name. The default
    * value is the one that gets used when instances of the gear are created.
    */
  public String getGearInstanceParameterDefaultValue(String pParameterName);

  /**
    * Set the default value for a GearInstanceParameter with a given name.
    */
  public void setGearInstanceParameterDefaultValue(String pParameterName, String pValue);

  /**
   * Returns the names of all gear instance parameters for this gear.
   * @return the names of all gear instance parameters for this gear
   */
  public String [] getGearInstanceParameterNames();

  /**
   * Reports whether the named user parameter exists. User parameters can hold several values, read
   * through getGearUserParameterValues and set through setGearUserParameterValues.
   * getGearUserParameter returns a single value.
   */
  public boolean hasGearUserParameter(String pParameterName);

  /**
   * Returns the single value for a given GearUserParameter with a given name.
   */
  public String getGearUserParameter(String pParameterName);

  /**
    * Set the value for a GearUserParameter with a given name.
    */
  public void setGearUserParameter(String pParameterName, String pValue);

  /**
   * Set the values for a GearUserParameter with a given name.
   */
  public void setGearUserParameterValues(String pParameterName, Collection pValues);

  /**
    * Returns the default value for GearUserParameter with given name. The default
    * value is the one that gets used when instances of the gear are created.
    */
  public String getGearUserParameterDefaultValue(String pParameterName);

  /**
    * Return the default values for GearUserParameter with given name. The default
    * values get used when instances are created.
    */
  public List getGearUserParameterDefaultValues(String pParameterName);

  /**
    * Set the default value for a GearUserParameter with a given name.
    */
  public void setGearUserParameterDefaultValue(String pParameterName, String pValue);

  /**
   * Returns the names of all gear user parameters for this gear.
   * @return the names of all gear user parameters for this gear
   */
  public String [] getGearUserParameterNames();

  /**
   * Reports whether the named alert parameter exists. Alert parameters are read back as
   * AlertParameter objects but are set from plain strings.
   */
  public boolean hasGearAlertParameter(String pParameterName);
  /**
    * Returns the single value for a given GearAlertParameter with a given name.
    */
  public AlertParameter getGearAlertParameter(String pParameterName);

  /**
    * Set the value for a GearAlertParameter with a given name.
    */
  public void setGearAlertParameter(String pParameterName, String pValue);

  /**
    * Returns the default value for GearAlertParameter with given name. The default
    * value is the one that gets used when instances of the gear are created.
    */
  public String getGearAlertParameterDefaultValue(String pParameterName);

  /**
    * Set the default value for a GearAlertParameter with a given name.
    */
  public void setGearAlertParameterDefaultValue(String pParameterName, String pValue);

  /**
   * Returns the names of all gear alert parameters for this gear.
   * @return the names of all gear alert parameters for this gear
   */
  public String [] getGearAlertParameterNames();

  /**
   * Gets the access level associated with this object.
   * @return the access level associated with this object
   */
  public int getAccessLevel();
  
  /**
   * Sets the access level of a gear.
   * NOTE: this is not the API for adjusting access on a Gear instance.
   * Use AdminGearOperations#setAccessRights to set AccessRights on a Gear.
   * @param pLevel the access level to set for this instance
   */
  public void setAccessLevel(int pLevel);

  /**
   * Return true if the given BaseEnvironment's user has access to this gear
   */
  public boolean hasAccess(BaseEnvironment pEnv);

  /**
   * Returns true if the Gear granted the specified AccessRight.
   * @param pAccessRight the AccessRight
   * @return true if Gear granted the AccessRight
   * @throws atg.security.SecurityException if an error occured
   */
  public boolean hasAccess (AccessRight pAccessRight) throws atg.security.SecurityException;

  /**
   * Returns whether or not the Gear has the given role.
   * @param pRoleName the name of the role to check for
   * @return whether or not the Gear has the given role
   */
  public boolean hasRole (String pRoleName);

  /**
   * Returns the gear role with the given name.
   * @param pRoleName the name of the role to return
   * @return the gear role with the given name
   */
  public Role getRole(String pRoleName);

  /**
    * Returns the gear role with the given name as a security principal,
    * or null if the gear has no role of that name.
    */
  public Principal getSecurityPrincipal (String pRoleName);

  /**
   * Removes a gear from a shared gear group and into the community
   * where it is being shared.
   */
  public void unshare()
    throws atg.portal.framework.PortalException, atg.security.SecurityException;


  /**
   * Returns all values for the given user parameter.
   * @param pParameterName the name of the parameter for which to return all values
   * @return the list of all values for the given user parameter
   */
  public List getGearUserParameterValues(String pParameterName);


  /**
   * Checks if a given user parameter is read only
   * @return true if the pParameterName attribute is read-only
   */

  public boolean isReadOnlyParameter(String pParameterName);

}
