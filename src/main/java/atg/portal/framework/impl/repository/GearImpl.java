/*
 * Presents one portal gear whose state lives in a repository item: getters read item properties
 * directly, and every write goes through setPropertyValue, which requires the item to be mutable.
 * Descriptive attributes such as author, version, images, sizes and modes are not stored on the
 * gear; they are read from its gear definition, which is resolved through the portal on each call.
 * Per-user parameter values live in separate gearUser items in the profile repository, found by an
 * RQL query on the current request's profile and created on first write. Older gearUser items are
 * converted to the newer userParams layout when read. Alert parameters are copied from the
 * definition into the alert repository when the gear has none, and role checks map role names to
 * directory ids through the roles property.
 */
package atg.portal.framework.impl.repository;

import atg.adapter.composite.CompositeItem;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.portal.alert.AlertParameter;
import atg.portal.alert.AlertParameterImpl;
import atg.portal.framework.BaseEnvironment;
import atg.portal.framework.Community;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearHeightEnum;
import atg.portal.framework.GearMode;
import atg.portal.framework.GearParameter;
import atg.portal.framework.GearProperties;
import atg.portal.framework.GearWidthEnum;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.PortalException;
import atg.portal.framework.RoleUtilities;
import atg.portal.framework.Utilities;
import atg.portal.framework.security.GearSecurityContext;
import atg.portal.framework.security.PersistedSecuredObject;
import atg.portal.nucleus.NucleusComponents;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.security.Persona;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.servlet.ServletUtil;
import atg.userdirectory.Role;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryLoginUserAuthority;
import atg.userprofiling.Profile;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.naming.NamingException;

/**
 * Equality, hashing and toString all use the repository id, while compareTo orders gears by name,
 * so two distinct gears with equal names compare as 0 but are not equal.
 */
public class GearImpl extends PersistedSecuredObject
               implements Gear, GearProperties, Comparable {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/GearImpl.java#2 $$Change: 651448 $";

  // Message resources
  static final String RESOURCE_BUNDLE_NAME =
    "atg.portal.framework.Resources";

  /**
   * Loaded once when the class initializes and used only to build the exception messages thrown by
   * setPropertyValue.
   */
  static ResourceBundle sResourceBundle =
              ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  /**
   * Message keys looked up in sResourceBundle, each filled with this object's runtime class name.
   */
  static final String MSG_REPITEM_NOT_MUTABLE = "itemNotMutable";
  static final String MSG_NULL_REPITEM = "nullRepItem";

  /**
   * Owning portal, used to turn referenced repository items (definition, parent community) into
   * framework objects and to perform unsharing.
   */
  PortalImpl mPortal;

  /**
   * Backing item for every property read; it must be a MutableRepositoryItem for any setter to
   * succeed.
   */
  RepositoryItem mRepositoryItem;

  /**
   * Cached lazily by getUserDirectory; it stays null until a lookup succeeds.
   */
  UserDirectory mUserDirectory;

  /**
   * Parsed once for all instances; parameter ?0 is the gear item and ?1 is the profile item,
   * matching the array built in getGearUser. If parsing fails the error is logged and the field
   * stays null.
   */
  static RqlStatement mGearUserStatement;

  static {
    try {
      mGearUserStatement =
        RqlStatement.parseRqlStatement("gear = ?0 and user = ?1");
    } catch (RepositoryException e) {
      Utilities.logError(e);
    }
    }



  // Constructor -----------------

  public GearImpl(PortalImpl pPortal, RepositoryItem pRepositoryItem) {
    // The secured-object base is keyed by the gear item descriptor and this item's repository id.
    super(pPortal.getGearDescriptor(), pRepositoryItem.getRepositoryId());
    mPortal = pPortal;
    mRepositoryItem = pRepositoryItem;
    // The security context receives this gear, so it is created last, after both fields are
    // assigned.
    setSecurityContext(new GearSecurityContext(this));
    }




  // Internal Methods ----------------

  Map getGearInstanceParameterMap() {
    // Returns the live map stored on the item, so setGearInstanceParameter changes it in place.
    return (Map) mRepositoryItem.getPropertyValue("instanceParameterValues");
    }


  /**
   * Rebuilds wrappers on every call, so callers get a fresh map of AlertParameterImpl objects
   * keyed by parameter name.
   */
  Map getGearAlertParameterMap() {
    Map gearAlertParameterMap = new HashMap();
    Map gearParams = (Map)mRepositoryItem.
      getPropertyValue("gearAlerts");
    // Seeding from the gear definition happens only when the stored map exists but is empty; a
    // null property skips seeding and yields an empty result.
    if (gearParams != null && gearParams.isEmpty()) {
      Map gearDefParams = ((GearDefinitionImpl)getGearDefinition())
	.getGearAlertParameterMap();
      if (gearDefParams != null) {
	// Each definition entry becomes a new alert_gear item that copies name, default value, bundle
	// and message type, and records this gear's id with source type "gear".
	MutableRepository rep = (MutableRepository)
	  Utilities.getAlertRepository(null);
	Set entries = gearDefParams.entrySet();
	Iterator it = entries.iterator();
	while (it.hasNext()) {
	  Map.Entry entry = (Map.Entry) it.next();
	  String name = (String) entry.getKey();
	  AlertParameter gearDefItem = (AlertParameter) entry.getValue();
	  MutableRepositoryItem alertItem = null;
	  try {
	    alertItem = rep.createItem("alert_gear");
	    alertItem.setPropertyValue("name",
				       gearDefItem.getName());
	    alertItem.setPropertyValue("defaultValue",
				       gearDefItem.getDefaultValue());
	    alertItem.setPropertyValue("resourceBundle",
				       gearDefItem.getResourceBundle());
	    alertItem.setPropertyValue("messageType",
				       gearDefItem.getMessageType());
	    alertItem.setPropertyValue("sourceId",
				       getId());
	    alertItem.setPropertyValue("sourceType",
				       "gear");
	    rep.addItem(alertItem);
	    // The created item is added to the item's own map, so later calls see a non-empty map and
	    // do not seed again.
	    gearParams.put(name, alertItem);
	  }
	  catch (RepositoryException e) {
	    Utilities.logError(e);
	    // A repository failure partway through stops the seeding. Items added before
	    // the failure remain in gearParams.
	    break;
	  }
	}
      }
    }
    // Wraps each stored item with its map key; for example a stored entry "frequency" produces
    // AlertParameterImpl("frequency", item).
    if (gearParams != null) {
      Set entries = gearParams.entrySet();
      Iterator it = entries.iterator();
      while (it.hasNext()) {
	Map.Entry entry = (Map.Entry) it.next();
	String name = (String) entry.getKey();
	RepositoryItem param = (RepositoryItem) entry.getValue();
	gearAlertParameterMap.put(name, new AlertParameterImpl(name, param));
      }
    }    
    return gearAlertParameterMap;
    }


  /**
   * Retrieves the map of gear roles.
   * @return a map where the key is the name of the role and the value is
   *         the ID of the role in the ATGUserDirectory
   *
   */
  public Map getGearRoles() {
    return (Map) mRepositoryItem.getPropertyValue("roles");
    }


  /**
   * Sets the map of gear roles.
   * @param pGearRoles a map where the key is the name of the role and the value is
   *         the ID of the role in the ATGUserDirectory
   *
   */
  public void setGearRoles(Map pGearRoles) {
    // Replaces the whole roles property; addRole reads this map, adds one entry and writes it back
    // through here.
    setPropertyValue("roles", pGearRoles);
    }


  /**
   * Returns the RepositoryItem for this object.
   */
  public RepositoryItem getRepositoryItem() {
    return mRepositoryItem;
    }


  /**
   * Resolves the user directory from the profile user authority component on first use. A
   * NamingException is logged and null is returned; since the field stays null, the next call
   * tries the lookup again.
   */
  UserDirectory getUserDirectory() {
    if (mUserDirectory == null) {
      try {
        UserDirectoryLoginUserAuthority userDirectoryLoginUserAuthority =
          (UserDirectoryLoginUserAuthority)
            NucleusComponents.lookup("dynamo:/atg/userprofiling/ProfileUserAuthority");
        mUserDirectory = userDirectoryLoginUserAuthority.getUserDirectory();
        }
      catch (NamingException ne) {
        Utilities.logError(ne);
        }
      }
    return mUserDirectory;
    }

  private String getRoleId(String pRoleName) {
    // A role name absent from the roles map gives null, which hasRole and getRole treat as "no
    // such role".
    Object roleId = getGearRoles().get(pRoleName);
    if (roleId != null)
      return (String) roleId;
    else
      return null;
    }


  /**
   * Package-level overload reached from equals(Object) after the instanceof check, so pGear is
   * never null there.
   */
  boolean equals(Gear pGear) {
    return getId().equals(pGear.getId());
    }


  // Gear Methods ---------------


  public Portal getPortal() {
    return mPortal;
    }


  public String getId() {
    return mRepositoryItem.getRepositoryId();
    }


  public String getName() {
    return (String) mRepositoryItem.getPropertyValue("name");
    }

  public String getName(Locale p_locale) {
    // A null locale or one with an empty language uses the unlocalized name.
    if ((p_locale == null) || "".equals(p_locale.getLanguage())) {
      return getName();
      }
    else {
      // A missing localizedNames property is treated as an empty map, so lookup falls through to
      // the definition.
      Map localizedNames = (Map)
        mRepositoryItem.getPropertyValue("localizedNames");
      if (localizedNames == null)
	localizedNames = new HashMap(1);
      String str = findLocaleString(localizedNames, p_locale);
      if (str == null) {
	// Fallback chain: the gear's localized entry, then the definition's localized name, used only
	// when it differs from the definition's plain name, and otherwise this gear's own name. For
	// example, if the gear has no "de" entry and the definition's German name equals its default
	// name, the gear's own name is returned, which keeps a renamed gear from showing the
	// definition's untranslated text.
	str = getGearDefinition().getName(p_locale);
	if (str != null && !str.equals(getGearDefinition().getName())) {
	  return str;
	}
	else
	  return getName();
      }
      else
	return str;
    }
    }

  public void setName(String pName) {
    setPropertyValue("name", pName);
    }

  /**
   * For a locale with a language, this expects the localizedNames property to be non-null. The
   * entry is keyed by the locale string.
   */
  public void setName(String pName, Locale p_locale) {
    // The entry is stored under p_locale.toString(), the first key findLocaleString tries, so a
    // name set for "fr_CA" is found again for that exact locale.
    if ((p_locale == null) || "".equals(p_locale.getLanguage())) {
      setName(pName);
      }
    else {
      Map lnames = (Map)mRepositoryItem.getPropertyValue("localizedNames");
      lnames.put(p_locale.toString(), pName);
      setPropertyValue("localizedNames", lnames);
    }
    }

  public String getDescription() {
    return (String) mRepositoryItem.getPropertyValue("description");
    }

  public String getDescription(Locale p_locale) {
    if ((p_locale == null) || "".equals(p_locale.getLanguage())) {
      return getDescription();
      }
    else {
      // Same lookup as getName(Locale), except there is no gear-definition step: a miss goes
      // straight to the unlocalized description.
      Map localizedDescriptions = (Map)
	mRepositoryItem.getPropertyValue("localizedDescriptions");
      if (localizedDescriptions == null)
	 localizedDescriptions = new HashMap(1);
      String str = findLocaleString(localizedDescriptions, p_locale);
      if (str == null)
	return getDescription();
      else
	return str;
      }
}


  public void setDescription(String pDescription) {
    setPropertyValue("description", pDescription);
    }

  public void setDescription(String pDescription, Locale p_locale) {
    if ((p_locale == null) || "".equals(p_locale.getLanguage())) {
      setDescription(pDescription);
      }
    else {
      Map ldescriptions = (Map)mRepositoryItem.
	getPropertyValue("localizedDescriptions");
      // Mutates the item's current map and then writes it back through setPropertyValue so the
      // change goes through the mutability check.
      ldescriptions.put(p_locale.toString(), pDescription);
      setPropertyValue("localizedDescriptions", ldescriptions);
    }
  }
  
  /**
   * Keys are tried from most to least specific. For Locale("fr","CA","V") the order is "fr_CA_V",
   * then "fr_CA", then "fr". Returns null when none of them match.
   */
  protected String findLocaleString(Map p_map,
	Locale p_locale) {
    Object theString = p_map.get(p_locale.toString());
    if (theString != null)
      return (String) theString;
    // For a locale with no variant this key equals toString(); for Locale("fr") with no country it
    // becomes "fr_", which normally misses, and the language-only lookup below finds "fr".
    theString = p_map.get(new StringBuffer().append(p_locale.getLanguage()).
      append("_").append(p_locale.getCountry()).toString());
    if (theString != null)
      return (String) theString;
    theString = p_map.get(p_locale.getLanguage());
    if (theString != null)
      return (String) theString;
    return null;
    }

  public Date getCreationDate() {
    return (Date) mRepositoryItem.getPropertyValue("creationDate");
    }


  public Date getLastModified() {
    return (Date) mRepositoryItem.getPropertyValue("lastModified");
    }


  public String getAuthor() {
    // Author, version, servlet context, images and preferred sizes are all read from the gear
    // definition, so gears sharing a definition report the same values.
    return getGearDefinition().getAuthor();
    }


  public String getVersion() {
    return getGearDefinition().getVersion();
    }


  public boolean isShowTitleBars() {
    Boolean showTitleBarsValue =
      (Boolean) mRepositoryItem.getPropertyValue("showTitleBars");
    // The showTitleBars property must be set; a null value fails when it is unboxed.
    return showTitleBarsValue.booleanValue();
    }


  public String getServletContext() {
    String servletContext = getGearDefinition().getServletContext();
    // Trim trailing slashes
    while (servletContext.endsWith("/"))
      servletContext = servletContext.substring(0, servletContext.length() - 1);
    // Add leading slash if missing
    if (!servletContext.startsWith("/"))
      servletContext = "/" + servletContext;
    // For a definition context of "portal/news//" the result is "/portal/news"; a context of "/"
    // is trimmed to "" and becomes "/" again.
    return servletContext;
    }


  public String getSmallImageURL() {
    return getGearDefinition().getSmallImageURL();
    }


  public String getLargeImageURL() {
    return getGearDefinition().getLargeImageURL();
    }


  public GearWidthEnum getPreferredWidth() {
    return getGearDefinition().getPreferredWidth();
    }


  public GearHeightEnum getPreferredHeight() {
    return getGearDefinition().getPreferredHeight();
    }


  public boolean isShared() {
    Boolean sharedValue =
      (Boolean) mRepositoryItem.getPropertyValue("shared");
    // As with showTitleBars, a null shared property fails on unboxing.
    return sharedValue.booleanValue();
    }


  public void setShared(boolean pShared) {
    setPropertyValue("shared", pShared ? Boolean.TRUE : Boolean.FALSE);
    }


  public boolean hasMode(String pGearMode, String pDisplayMode) {
    GearDefinition gearDefinition = getGearDefinition();
    // The checks go outer to inner, so an unknown gear mode or display mode returns false instead
    // of reaching a null mode object.
    if (gearDefinition.hasGearMode(pGearMode)) {
      GearMode gearMode = gearDefinition.getGearMode(pGearMode);
      return gearMode.hasDisplayMode(pDisplayMode);
      }
    return false;
    }


  public boolean hasMode(String pGearMode, String pDisplayMode, String pDeviceOutput) {
    GearDefinition gearDefinition = getGearDefinition();
    if (gearDefinition.hasGearMode(pGearMode)) {
      GearMode gearMode = gearDefinition.getGearMode(pGearMode);
      if (gearMode.hasDisplayMode(pDisplayMode)) {
        DisplayMode displayMode = gearMode.getDisplayMode(pDisplayMode);
        return displayMode.hasDeviceOutput(pDeviceOutput);
        }
      }
    return false;
    }


  public Community getParentCommunity() {
    // Resolved through the portal on every call instead of being cached, so it reflects the
    // current property value.
    return mPortal.getCommunityForItem((RepositoryItem) 
       mRepositoryItem.getPropertyValue("parentCommunity"));
    }


  public void setParentCommunity(Community pParentCommunity) {
    RepositoryItem parentCommunityItem = null;
    // Passing null clears the parent; a non-null community must be a CommunityImpl, because its
    // repository item is stored.
    if (pParentCommunity != null)
      parentCommunityItem = ((CommunityImpl)pParentCommunity).getRepositoryItem();
    setPropertyValue("parentCommunity", parentCommunityItem);
    }




  // GearInstanceParameterConstraints Methods ---------------

  public boolean hasGearInstanceParameter(String pParam) {
    return getGearDefinition().hasGearInstanceParameter(pParam);
    }


  public String getGearInstanceParameter(String pParam) {
    String value = null;
    // Lookup order: this gear's stored value, then the definition default, but only when the
    // definition declares the parameter; otherwise null.
    Map gearParams = getGearInstanceParameterMap();
    if (gearParams.containsKey(pParam))
      value = (String) gearParams.get(pParam);
    if (value == null) {
      GearDefinition gearDefinition = getGearDefinition();
      if (gearDefinition.hasGearInstanceParameter(pParam))
        value = getGearInstanceParameterDefaultValue(pParam);
      }

    return value;
    }


  public void setGearInstanceParameter(String pParam, String pValue) {
    // Null or "" removes the entry, so the next read falls back to the definition default and no
    // empty value is ever stored.
    if (pValue != null && !pValue.equals(""))
      getGearInstanceParameterMap().put(pParam, pValue);
    else
      getGearInstanceParameterMap().remove(pParam);
    }


  public String getGearInstanceParameterDefaultValue(String pParam) {
    return getGearDefinition().getGearInstanceParameterDefaultValue(pParam);
    }


  public void setGearInstanceParameterDefaultValue(String pParam, String pValue) {
    // Writes to the gear definition, not to this gear's item.
    getGearDefinition().setGearInstanceParameterDefaultValue(pParam, pValue);
    }


  public String[] getGearInstanceParameterNames() {
    return getGearDefinition().getGearInstanceParameterNames();
    }




  // GearUserParameterConstraints Methods ---------------

  public boolean hasGearUserParameter(String pName) {
    return getGearDefinition().hasGearUserParameter(pName);
    }


  public String getGearUserParameterDefaultValue(String pName) {
    return getGearDefinition().getGearUserParameterDefaultValue(pName);
    }

  public List getGearUserParameterDefaultValues(String pName) {
         return getGearDefinition().getGearUserParameterDefaultValues(pName);
    }


  public void setGearUserParameterDefaultValue(String pName, String pValue) {
    getGearDefinition().setGearUserParameterDefaultValue(pName, pValue);
    }


  public void setGearUserParameter(String pName, String pValue) {
    // Wraps the single value in a one-element list; even a null value gives a non-empty list and
    // so takes the store path, not the remove path.
    List valList = new ArrayList(1);
    valList.add(pValue);
    setGearUserParameterValues(pName, valList);
    }


  public void setGearUserParameterValues(String pName, Collection pValues) {
    if ((pValues != null) && !pValues.isEmpty()) {
      List valList = null;
      // Non-List collections are copied so the value stored in paramValues is always a List.
      if (!(pValues instanceof List))
	valList = new ArrayList(pValues);
      else
	valList = (List) pValues;

      // Passing true creates the gearUser item for the current profile if it does not exist yet,
      // so a first write has somewhere to go.
      Map userParamMap = getGearUserParameterMap(true);
      MutableRepositoryItem userParam = 
	(MutableRepositoryItem) userParamMap.get(pName);
      if (userParam == null) {
	// need to get MutableRepository for update.
	RepositoryItem profile =
	  getProfile().getDataSource();
	RepositoryItem gearUser =
	  getGearUser(this.getRepositoryItem(), 
	    profile);
	MutableRepository mr =
		(MutableRepository)gearUser.getRepository();
	MutableRepositoryItem mutableGearUser = null;
	// Composite items are fetched again with getItemForUpdate to get a mutable item; other items
	// are cast directly.
	if (gearUser instanceof CompositeItem) {
	  try {
	    mutableGearUser = mr.getItemForUpdate(gearUser.getRepositoryId(),
						  gearUser.getItemDescriptor().getItemDescriptorName());
	  } catch (RepositoryException e1) {
	    Utilities.logError(e1);
	    return;
	  }
	} else {
	  mutableGearUser = (MutableRepositoryItem) gearUser;
	}

	// The userParameter item is added before its values are set, then registered in the user map,
	// and the gearUser item is updated last so the new map entry is saved. A failure at any step
	// logs, returns, and skips the final gear update.
	try {
	  userParam  =
	    mr.createItem("userParameter");
	  mr.addItem(userParam);
	  userParam.setPropertyValue("paramValues", valList);
	  userParamMap.put(pName, userParam);
	  mr.updateItem(mutableGearUser);
	} catch (RepositoryException e1) {
	  Utilities.logError(e1);
	  return;
	}

      }
      // Reached for both an existing and a newly created parameter item; the values are applied
      // through a GearUserParameterImpl wrapper around that item.
      GearUserParameterImpl gup = new GearUserParameterImpl(pName, userParam);
      gup.setValues(pValues);
    }
    else {
      // Null or empty values remove the user's entry, so reads fall back to the definition
      // defaults.
      getGearUserParameterMap(true).remove(pName);
    }
    // Finally saves the gear's own item, which must be mutable for the cast to succeed; a failure
    // here is printed and otherwise ignored.
    try {
      ((MutableRepository) mRepositoryItem.getRepository()).updateItem(
	(atg.repository.MutableRepositoryItem)mRepositoryItem);
    } catch (RepositoryException e) {
      e.printStackTrace();
    }


  }

  public String getGearUserParameter(String pParam) {
    List values = getGearUserParameterValues(pParam);
    // Returns only the first value of a possibly multi-valued parameter, or null when there is
    // none.
    return ((values == null || values.isEmpty()) ? null : (String)values.get(0));
    }


  public List getGearUserParameterValues(String pParam) {
    List userParameterValues = null;
    // Passing false never creates a gearUser item, so a read without stored values leaves the
    // repository unchanged.
    Map userParameterMap = getGearUserParameterMap(false);
    if(userParameterMap != null) {
    RepositoryItem item = (RepositoryItem) userParameterMap.get(pParam);
    if (item != null) {
    GearUserParameterImpl gup = new GearUserParameterImpl(pParam, item);
    userParameterValues = gup.getValuesAsList();
    }
    }
    // An empty stored list counts as unset and falls back to the definition defaults, but only for
    // parameters the definition declares.
    if (userParameterValues == null || userParameterValues.isEmpty()) {
      GearDefinition gearDefinition = getGearDefinition();
      if (gearDefinition.hasGearUserParameter(pParam))
        userParameterValues = getGearUserParameterDefaultValues(pParam);
      }
    return userParameterValues;
  }
    

  
  public boolean isReadOnlyParameter(String pParamName) {
         GearDefinition gearDefinition = getGearDefinition();
         // Parameters the definition does not declare are treated as writable.
         if (gearDefinition.hasGearUserParameter(pParamName)) {
             GearParameter p = gearDefinition.getGearUserParameter(pParamName);
             return p.isReadOnly();
         }

         return false;
  }


  public Map getGearUserParameters() {
         // Keys come from the definition's declared names, so stored values for undeclared names
         // are left out; each value is the first value or the default.
         String[] paramNames = getGearUserParameterNames();
         Map parameterMap = new HashMap();
         if (paramNames != null) {
             for (int i=0; i<paramNames.length; i++) {
                 parameterMap.put(paramNames[i], getGearUserParameter(paramNames[i]));
             }
         }

         return parameterMap;
  }

  public String[] getGearUserParameterNames() {
    return getGearDefinition().getGearUserParameterNames();
    }




  // GearAlertParameterContraints Methods ---------------

  public boolean hasGearAlertParameter(String pParam) {
    // Matches the exact name only, while getGearAlertParameter also accepts a dotted name; for
    // example, "a.b.frequency" can be found by get but is reported missing here.
    return getGearAlertParameterMap().containsKey(pParam);
    }

  public AlertParameter getGearAlertParameter(String pParam) {
    AlertParameter value = null;
    Map gearParams = getGearAlertParameterMap();
    if (gearParams.containsKey(pParam))
      value = (AlertParameter) gearParams.get(pParam);
    if (value == null) {
      // Falls back to the last dot-separated token, so "alerts.news.frequency" resolves to the
      // "frequency" entry.
      Vector paramVector = StringUtils.tokenizer(pParam, ".");
      if (gearParams.containsKey(paramVector.lastElement())) {
	value = (AlertParameter)gearParams.get(paramVector.lastElement());
      }
    }
    return value;
    }

  public void setGearAlertParameter(String pParam, String pValue) {
    setGearAlertParameterDefaultValue(pParam, pValue);
    }


  public String getGearAlertParameterDefaultValue(String pParam) {
    // The name must resolve through getGearAlertParameter, because the result is dereferenced
    // without a null check.
    return getGearAlertParameter(pParam).getDefaultValue();
    }


  public void setGearAlertParameterDefaultValue(String pParam, String pValue) {
    AlertParameter parameter = getGearAlertParameter(pParam);
    // Names that resolve to nothing are silently ignored, unlike
    // getGearAlertParameterDefaultValue.
    if (parameter != null)
      parameter.setDefaultValue(pValue);
    }


  public String[] getGearAlertParameterNames() {
    // Names come from the rebuilt alert map, so calling this can also trigger the one-time seeding
    // from the definition.
    return (String[])getGearAlertParameterMap().
                             keySet().toArray(new String[0]);
    }


  // GearRelationships Methods ---------------

  public GearDefinition getGearDefinition() {
    // Resolved through the portal on each call; most descriptive getters in this class depend on
    // this lookup.
    return mPortal.getGearDefinitionForItem((RepositoryItem) 
      mRepositoryItem.
        getPropertyValue("gearDefinition"));
    }


  public void setGearDefinition(GearDefinition pGearDefinition) {
    RepositoryItem gearDefinitionItem = null;
    // Must be a GearDefinitionImpl, because its repository item is stored; null clears the
    // reference.
    if (pGearDefinition != null)
      gearDefinitionItem = ((GearDefinitionImpl)pGearDefinition).
                             getRepositoryItem();
    setPropertyValue("gearDefinition", gearDefinitionItem);
    }


  public int getAccessLevel() {
            // The accessLevel property must be present, since the Integer is unboxed directly.
            return ((Integer) mRepositoryItem.getPropertyValue("accessLevel")).intValue();
    }


  public void setAccessLevel(int pAccessLevel) {
      setPropertyValue(
            "accessLevel",
            new Integer(pAccessLevel));

      // invalidate the cached ACL
      invalidateCachedEffectiveAccessControlList();
    }


  // Sharing Methods ----------------


  public void unshare() throws PortalException, 
                               atg.security.SecurityException {
    // Delegates entirely to the portal, which receives this gear.
    mPortal.unshareGear(this);
    }




  // Security Methods -----------------

  public boolean hasAccess(BaseEnvironment pEnv) {
    // The environment argument is not consulted; access means READ rights, and a security
    // exception is logged and counts as no access.
    try {
      return hasAccess(PortalAccessRights.READ);
      }
    catch (atg.security.SecurityException e) {
      Utilities.logError(e);
      return false;
      }
    }


  /**
   * Returns true if the current user has the specified role.
   */
  public boolean hasRole(String pRoleName) {
    // True only when a current user exists, the name maps to a role id in this gear's roles, that
    // id resolves to a persona, and the user holds that persona.
    User user = ThreadSecurityManager.currentUser();
    Persona rolePersona = null;
    if (user != null && pRoleName != null) {
      String roleId = getRoleId(pRoleName);
      if (roleId != null) {
        rolePersona = RoleUtilities.getRolePersonaById(roleId);
        if (rolePersona == null)
          return false;
        else
          return user.hasPersona(rolePersona);
        }
      else {
        return false;
      }
    }
    return false;
    }


  public Role getRole(String pRoleName) {
    // Looks up the directory role by the id mapped from the role name; returns null when the name
    // is not mapped.
    String roleId = getRoleId(pRoleName);
    if (roleId != null)
      return getUserDirectory().findRoleByPrimaryKey(roleId);
   else
    return null;
   }


  public void addRole(String pRoleName, String pRoleId) {
    Map roles = getGearRoles();
    // Changes the map returned by getGearRoles and then writes it back, so the roles property must
    // already be a non-null map.
    roles.put(pRoleName, pRoleId);
    setGearRoles(roles);
    }


  public Principal getSecurityPrincipal(String pName) {
    // Resolves principals by gear role name, so only names present in the roles map yield a
    // principal.
    return getRole(pName);
  }




  // Object methods ------------------

  /**
   * @return true if the passed-in parameter is a Gear with the same
   *         id as this Gear
   */
  public boolean equals(Object pObject) {
    // Any Gear implementation with the same id is equal, which matches hashCode using the id.
    if (pObject instanceof Gear)
      return equals((Gear) pObject);
    else
      return false;
    }


  /**
   * The hashcode for this object is the hashcode of its ID
   */
  public int hashCode() {
    return getId().hashCode();
    }


  /**
    * Just return the id for printing
    */
  public String toString() {
    return getId();
   }

  // Compare to methods (for sorting alphabetically)---------
  public int compareTo( Object o ){
    // Case-sensitive String order of names; any argument that is not a GearImpl throws
    // ClassCastException.
    if (o instanceof GearImpl){
      String targetGearName = ((GearImpl) o).getName();
      return getName().compareTo(targetGearName);
    } else {
      throw new ClassCastException();
    }
  }


 /**
  * Sets a property value on this object
  */
  protected void setPropertyValue(String pPropertyName, Object pPropertyValue)
  {
        // Check to see if this Gear is associated with a mutable item
  if (! (getRepositoryItem() instanceof MutableRepositoryItem)) {
            // The message is filled with this object's runtime class name so the failing type can
            // be identified.
            Object[] args = { getClass().getName() };
    throw new RuntimeException(ResourceUtils.
          getMsgResource(MSG_REPITEM_NOT_MUTABLE, RESOURCE_BUNDLE_NAME,
                  sResourceBundle, args));
  }

            // Fetch the mutable repository item
            MutableRepositoryItem mutItem =
                                (MutableRepositoryItem) getRepositoryItem();

            // Check to see if this gear's Repository item is null
            if (mutItem == null) {
      Object[] args = { getClass().getName() };
              throw new RuntimeException(ResourceUtils.
          getMsgResource(MSG_NULL_REPITEM, RESOURCE_BUNDLE_NAME,
                    sResourceBundle, args));
  }

            // Only changes the in-memory item; nothing here calls updateItem, so saving depends on
            // how the item is managed elsewhere.
            mutItem.setPropertyValue(pPropertyName, pPropertyValue);
  }
  


  /**
   * Returns the current profile's parameter map for this gear, or an empty map when there is no
   * profile or no gearUser item. With forUpdate true, a missing gearUser item is created first.
   */
  Map getGearUserParameterMap(boolean forUpdate) {
   Profile userProfile = getProfile();
   Map gearUserParameterMap = Collections.EMPTY_MAP;
    if (userProfile != null) {
    RepositoryItem profile =
      userProfile.getDataSource();
    RepositoryItem gearItem = this.getRepositoryItem();
    RepositoryItem gearUser =
      getGearUser(gearItem, profile);
    
    // if we need for update, and no repoItem yet, we need to create one
    // so we have something to update.
    if (gearUser == null && forUpdate)
      gearUser = createGearUser(gearItem, profile);
    
    if (gearUser != null) {
      gearUserParameterMap = (Map)
      gearUser.getPropertyValue("userParams");
      
    // An empty new-layout map triggers conversion from the older userParameterValues property,
    // where each name maps to a single raw value.
    if (gearUserParameterMap == null || gearUserParameterMap.isEmpty()) {
    //backwards compatibility
    // we need to convert the values from old schema to new
    Map oldGearUserParameterMap = (Map)gearUser.getPropertyValue("userParameterValues");
    if (oldGearUserParameterMap != null && !oldGearUserParameterMap.isEmpty()) {
      HashMap newMap = new HashMap();
      Iterator iter = oldGearUserParameterMap.entrySet().iterator();
      try {
        while (iter.hasNext()) {
          Map.Entry ent = (Map.Entry) iter.next();
          // Each old value becomes a one-element list in a new userParameter item; for example
          // {"color": "red"} becomes a userParams entry "color" whose item holds the values
          // ["red"].
          List valList = new ArrayList(1);
          MutableRepositoryItem newItem =
                ((MutableRepository) gearUser.getRepository()).createItem("userParameter");
        
          ((MutableRepository)gearUser.getRepository()).addItem(newItem);
          GearUserParameterImpl newParam =
                new GearUserParameterImpl((String) ent.getKey(), newItem);
            valList.add(ent.getValue());
            newParam.setValues(valList);
            newMap.put(ent.getKey(), newItem);

		  }
      MutableRepositoryItem mutableGearUser = null;
      MutableRepository mr =
            (MutableRepository)gearUser.getRepository();
      if (gearUser instanceof CompositeItem) {
        mutableGearUser =
          mr.getItemForUpdate(gearUser.getRepositoryId(),
              gearUser.getItemDescriptor().getItemDescriptorName());
        } else {
          mutableGearUser = (MutableRepositoryItem) gearUser;
        }
      // The new map is stored and the old property is set to an empty map in the same update, so
      // the conversion runs only once for each gearUser item.
      mutableGearUser.
              		setPropertyValue("userParams", newMap);
      mutableGearUser.
          setPropertyValue("userParameterValues", Collections.EMPTY_MAP);
      mr.updateItem(mutableGearUser);

      } catch (RepositoryException e) {
        // A failure partway leaves the old data in place; the method then rereads whatever
        // userParams holds.
        Utilities.logError(e);
        // We will just return what we have.
      }
      }
      // Rereads from the original gearUser item so the returned map reflects the stored userParams
      // property after any conversion.
      gearUserParameterMap = (Map)
          gearUser.getPropertyValue("userParams");
      }
    }
    } 

    return gearUserParameterMap;
  }

    Profile getProfile() {
      // Bound to the current request, so per-user parameters only work while a request is being
      // handled.
      return Utilities.getProfile(ServletUtil.getCurrentRequest());
      }


    /**
     * Runs the shared gear/user RQL statement against the gearUser view and takes the first match;
     * no match or a repository error gives null.
     */
    RepositoryItem getGearUser(RepositoryItem pGear, RepositoryItem pProfile) {
	RepositoryItem result = null;
	
	try {
	    RepositoryView ppView =
                     getProfileRepository().getView("gearUser");
	    // Order matters: index 0 fills ?0 (gear) and index 1 fills ?1 (user) in the parsed
	    // statement.
	    Object[] params = new Object[2];
	    params[0] = pGear;
	    params[1] = pProfile;
	    RepositoryItem[] results = 
	      mGearUserStatement.executeQuery(ppView, params);
	    if (results != null && results.length > 0)
		result = results[0];
	    } catch (RepositoryException e) {
	    Utilities.logError(e);
	    }

	return result;
	
	}

      /**
       * Creates and adds a gearUser item linking the gear and the profile, returning the item
       * addItem returns, or null after logging a failure.
       */
      RepositoryItem createGearUser(RepositoryItem pGear, RepositoryItem pProfile) {
        RepositoryItem result = null;
    
      try {
      MutableRepository mr =
            (MutableRepository)getProfileRepository();
        MutableRepositoryItem newGearUser = mr.createItem("gearUser");
        newGearUser.
          setPropertyValue("gear", pGear);
        newGearUser.setPropertyValue("user", pProfile);
        result = mr.addItem(newGearUser);
        } catch (RepositoryException e) {
        Utilities.logError(e);
        }

      return result;

      }


    Repository getProfileRepository() {
      // Uses the current request's profile repository, the same repository getGearUser queries.
      return Utilities.getProfileRepository(ServletUtil.getCurrentRequest());
      }

  }
