/*
 * Wraps another Gear and forwards every Gear call to it unchanged, returning its results and
 * letting its exceptions propagate. The only state is the gear passed to the constructor. Setters
 * such as setName, setShared or the parameter setters change that gear, so any other holder of the
 * same gear object sees the change. No method adds checks, caching or conversion, so security
 * behaviour, including the unsecured variants, is exactly that of the wrapped gear.
 */
package atg.portal.framework;

import atg.portal.alert.AlertParameter;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.Persona;
import atg.security.SecuredContainer;
import atg.security.SecurityContext;
import atg.userdirectory.Role;

import java.security.Principal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *
 * This class is a delegator for a gear object. All calls are passed on to
 * the wrapped gear.
 *
 *
 * 
 */
public class GearReference implements Gear {
  /**
   * Version identifier string kept with the class; nothing in this class reads it.
   */
  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal" +
      "/framework/GearReference.java#2 $$Change: 651448 $";

  /**
   * Create a new gear reference object which delegates all calls to the passed
   * in gear object.
   *
   * @beaninfo expert: true
   *           description: a method for creating a gear reference for a
   *           specified gear
   */
  public GearReference(Gear pGear) {
    // The gear is stored without a null check, so a null argument fails only later, with a
    // NullPointerException on the first forwarded call.
    mGear = pGear;
  }

  /**
   * Get the reference gear.
   *
   * @beaninfo expert: true
   *           description: a method for getting the reference gear
   */
  public Gear getGear() {
    // Returns the same object that was passed to the constructor, so callers can reach the wrapped
    // gear itself.
    return (mGear);
  }

  // Following functionality needs to delegate to the reference gear.
  public Portal getPortal() {
    // From here on, each method calls the same-named method of the wrapped gear with the same
    // arguments and returns its result as is.
    return (mGear.getPortal());
  }

  public String getId() {
    return (mGear.getId());
  }

  public String getName() {
    return (mGear.getName());
  }

  /**
   * The Locale overloads are forwarded as separate calls, so the wrapped gear decides how a
   * missing localized name falls back.
   */
  public String getName(Locale locale) {
    return (mGear.getName(locale));
  }

  public void setName(String pName) {
    mGear.setName(pName);
  }

  public void setName(String pName, Locale pLocale) {
    mGear.setName(pName, pLocale);
  }

  public String getDescription() {
    return (mGear.getDescription());
  }

  public String getDescription(Locale locale) {
    return (mGear.getDescription(locale));
  }

  public void setDescription(String pDescription) {
    mGear.setDescription(pDescription);
  }

  public void setDescription(String pDescription, Locale pLocale) {
    mGear.setDescription(pDescription, pLocale);
  }

  public Date getCreationDate() {
    return (mGear.getCreationDate());
  }

  public Date getLastModified() {
    return (mGear.getLastModified());
  }

  public String getAuthor() {
    return (mGear.getAuthor());
  }

  public String getVersion() {
    return (mGear.getVersion());
  }

  public boolean isShowTitleBars() {
    return (mGear.isShowTitleBars());
  }

  public String getServletContext() {
    return (mGear.getServletContext());
  }

  public String getSmallImageURL() {
    return (mGear.getSmallImageURL());
  }

  public String getLargeImageURL() {
    return (mGear.getLargeImageURL());
  }

  public GearWidthEnum getPreferredWidth() {
    return (mGear.getPreferredWidth());
  }

  public GearHeightEnum getPreferredHeight() {
    return (mGear.getPreferredHeight());
  }

  public boolean isShared() {
    return (mGear.isShared());
  }

  /**
   * Changes the shared flag on the wrapped gear, so every reference wrapping that gear reports the
   * new value from isShared.
   */
  public void setShared(boolean pShared) {
    mGear.setShared(pShared);
  }

  public boolean hasMode(String pGearMode, String pDisplayMode) {
    return (mGear.hasMode(pGearMode, pDisplayMode));
  }

  /**
   * The three-argument form also passes the device output to the wrapped gear. The two-argument
   * form above is forwarded separately, not through this one.
   */
  public boolean hasMode(String pGearMode, String pDisplayMode,
                         String pDeviceOutput) {
    return (mGear.hasMode(pGearMode, pDisplayMode, pDeviceOutput));
  }

  public Community getParentCommunity() {
    return (mGear.getParentCommunity());
  }

  public void setParentCommunity(Community pParentCommunity) {
    mGear.setParentCommunity(pParentCommunity);
  }

  public GearDefinition getGearDefinition() {
    return (mGear.getGearDefinition());
  }

  public void setGearDefinition(GearDefinition pGearDefinition) {
    mGear.setGearDefinition(pGearDefinition);
  }

  /**
   * The access level is a plain int here; the wrapped gear checks its range and meaning, if at
   * all.
   */
  public int getAccessLevel() {
    return (mGear.getAccessLevel());
  }

  public void setAccessLevel(int pAccessLevel) {
    mGear.setAccessLevel(pAccessLevel);
  }

  /**
   * The instance parameter calls (has, get, set, default value and names) all go straight to the
   * wrapped gear. The names array is whatever that gear returns.
   */
  public boolean hasGearInstanceParameter(String pParam) {
    return (mGear.hasGearInstanceParameter(pParam));
  }

  public String getGearInstanceParameter(String pParam) {
    return (mGear.getGearInstanceParameter(pParam));
  }

  public void setGearInstanceParameter(String pParam, String pValue) {
    mGear.setGearInstanceParameter(pParam, pValue);
  }

  public String getGearInstanceParameterDefaultValue(String pParam) {
    return (mGear.getGearInstanceParameterDefaultValue(pParam));
  }

  public void setGearInstanceParameterDefaultValue(String pParam,
                                                   String pValue) {
    mGear.setGearInstanceParameterDefaultValue(pParam, pValue);
  }

  public String[] getGearInstanceParameterNames() {
    return (mGear.getGearInstanceParameterNames());
  }

  /**
   * Alert parameters mirror the instance parameter calls, except that the getter yields an
   * AlertParameter object rather than a String.
   */
  public boolean hasGearAlertParameter(String pParam) {
    return (mGear.hasGearAlertParameter(pParam));
  }

  public AlertParameter getGearAlertParameter(String pParam) {
    return (mGear.getGearAlertParameter(pParam));
  }

  public void setGearAlertParameter(String pParam, String pValue) {
    mGear.setGearAlertParameter(pParam, pValue);
  }

  public String getGearAlertParameterDefaultValue(String pParam) {
    return (mGear.getGearAlertParameterDefaultValue(pParam));
  }

  public void setGearAlertParameterDefaultValue(String pParam,
                                                String pValue) {
    mGear.setGearAlertParameterDefaultValue(pParam, pValue);
  }

  public String[] getGearAlertParameterNames() {
    return (mGear.getGearAlertParameterNames());
  }

  /* Implement the Accessible Interface */
  public boolean hasAccess(BaseEnvironment pEnv) {
    // Access check against a portal environment. The AccessRight overload below is a separate
    // call, and neither overload calls the other.
    return (mGear.hasAccess(pEnv));
  }

  // ------------------------------------------------------------------
  // Implement the SecuredContainer interface
  // ------------------------------------------------------------------
  public boolean hasAccess(AccessRight pRight)
      throws atg.security.SecurityException {
    // Any atg.security.SecurityException from the wrapped gear propagates to the caller unchanged.
    return (mGear.hasAccess(pRight));
  }

  /**
   * @see atg.portal.framework.Gear#hasRole(String)
   */
  public boolean hasRole(String gearRole) {
    // Role lookups by name, including the security principal lookup, return whatever the wrapped
    // gear returns for that name.
    return mGear.hasRole(gearRole);
  }

  /**
   * @see atg.portal.framework.Gear#getRole(String)
   */
  public Role getRole(String pName) {
    return mGear.getRole(pName);
  }

  /**
   * @see atg.portal.framework.Gear#getSecurityPrincipal(String)
   */
  public Principal getSecurityPrincipal(String pName) {
    return mGear.getSecurityPrincipal(pName);
  }

  public AccessControlList getAccessControlList()
      throws atg.security.SecurityException {
    // The secured access control list and owner calls may throw atg.security.SecurityException
    // from the wrapped gear. The supports methods report whether that gear supports these features
    // at all.
    return mGear.getAccessControlList();
  }

  public void setAccessControlList(AccessControlList acl)
      throws atg.security.SecurityException {
    mGear.setAccessControlList(acl);
  }

  public boolean supportsAccessControlList() {
    return mGear.supportsAccessControlList();
  }

  public Persona getOwner() throws atg.security.SecurityException {
    return mGear.getOwner();
  }

  public void setOwner(Persona persona) throws atg.security.SecurityException {
    mGear.setOwner(persona);
  }

  public boolean supportsOwner() {
    return mGear.supportsOwner();
  }

  public SecurityContext getSecurityContext() {
    return mGear.getSecurityContext();
  }

  public AccessControlList unsecuredGetAccessControlList()
      throws atg.security.SecurityException {
    // The unsecured variants forward to the wrapped gear's unsecured methods, so they skip exactly
    // the checks that gear skips and no more.
    return mGear.unsecuredGetAccessControlList();
  }

  public void unsecuredSetAccessControlList(AccessControlList acl)
      throws atg.security.SecurityException {
    mGear.unsecuredSetAccessControlList(acl);
  }

  public Persona unsecuredGetOwner() throws atg.security.SecurityException {
    return mGear.unsecuredGetOwner();
  }

  public void unsecuredSetOwner(Persona owner)
      throws atg.security.SecurityException {
    mGear.unsecuredSetOwner(owner);
  }

  public SecuredContainer[] unsecuredGetContainers()
      throws atg.security.SecurityException {
    // The containers returned are those of the wrapped gear; the reference adds none of its own.
    return mGear.unsecuredGetContainers();
  }

  /**
   * @see atg.portal.framework.Gear#unshare()
   */
  public void unshare() throws PortalException, atg.security.SecurityException {
    // Both PortalException and atg.security.SecurityException from the wrapped gear pass through.
    mGear.unshare();
  }

  /**
   * @see atg.portal.framework.GearUserParameters#hasGearUserParameter(String)
   */
  public boolean hasGearUserParameter(String pParam) {
    return mGear.hasGearUserParameter(pParam);
  }

  /**
   * @see atg.portal.framework.GearUserParameters
   *      #getGearUserParameter(String)
   */
  public String getGearUserParameter(String pParam) {
    return mGear.getGearUserParameter(pParam);
  }

  /**
   * @see atg.portal.framework.GearUserParameters
   *      #setGearUserParameter(String, String)
   */
  public void setGearUserParameter(String pParam, String pValue) {
    mGear.setGearUserParameter(pParam, pValue);
  }

  /**
   * @see atg.portal.framework.Gear
   *      #setGearUserParameterValues(String, Collection)
   */
  public void setGearUserParameterValues(String pParam, Collection pValues) {
    // Sets several values for one user parameter on the wrapped gear; the Collection is passed on
    // as received.
    mGear.setGearUserParameterValues(pParam, pValues);
  }

  /**
   * @see atg.portal.framework.GearUserParameters
   *      #getGearUserParameterDefaultValue(String)
   */
  public String getGearUserParameterDefaultValue(String pParam) {
    return mGear.getGearUserParameterDefaultValue(pParam);
  }

  /**
   * @see atg.portal.framework.GearUserParameters
   *      #getGearUserParameterDefaultValues(String)
   */
  public List getGearUserParameterDefaultValues(String pParam) {
    // Multi-valued defaults come back as the wrapped gear's List, alongside the single-value
    // getter above.
    return mGear.getGearUserParameterDefaultValues(pParam);
  }

  /**
   * @see atg.portal.framework.GearUserParameters#setGearUserParameterDefaultValue(String, String)
   */
  public void setGearUserParameterDefaultValue(String pParam, String pValue) {
    mGear.setGearUserParameterDefaultValue(pParam, pValue);
  }

  /**
   * @see atg.portal.framework.GearUserParameters#getGearUserParameterNames()
   */
  public String[] getGearUserParameterNames() {
    return mGear.getGearUserParameterNames();
  }

  public List getGearUserParameterValues(String prefName) {
    // Multi-valued counterpart of getGearUserParameter for the named parameter.
    return mGear.getGearUserParameterValues(prefName);
  }

  /**
   * @see atg.portal.framework.Gear#isReadOnlyParameter(String)
   */
  public boolean isReadOnlyParameter(String pParamName) {
    // The wrapped gear answers whether a parameter is read-only. The setters here do not consult
    // this before forwarding.
    return mGear.isReadOnlyParameter(pParamName);
  }

  // Member fields
  // -------------
  private Gear mGear;
}
