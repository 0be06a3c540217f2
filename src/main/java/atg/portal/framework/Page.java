/*
 * A portal page that is also a SecuredObject, so access can be checked against it. It belongs to a
 * portal and sits under a parent community and a parent page folder. It exposes a name and
 * description in a default and per-locale form, a URL name, an access level, a color palette and
 * flags for fixed, wireless-enabled and layout-change behavior. Its content comes from a Layout,
 * the regions keyed by name, and the set of gears. Personalized copies can be looked up per
 * principal.
 */
package atg.portal.framework;

import atg.portal.framework.folder.PageFolder;
import atg.security.AccessRight;
import atg.security.SecuredObject;

import java.security.Principal;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public interface Page extends SecuredObject
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/Page.java#2 $$Change: 651448 $";

  abstract public Portal getPortal();

  abstract public String getId();
  abstract public String getSourceId();

  abstract public String getName();
  abstract public void setName(String name);
  /**
   * These locale overloads sit beside the plain getters and setters, so a name or description can
   * differ for each locale.
   */
  abstract public String getName(Locale locale);
  abstract public void setName(String nm, Locale locale);

  abstract public String getDescription();
  abstract public void setDescription(String description);
  abstract public String getDescription(Locale locale);
  abstract public void setDescription(String desc, Locale locale);

  abstract public String getURLName();
  abstract public void setURLName(String name);

  /**
   * The access level is a plain int; the interface does not limit its range.
   */
  abstract public int getAccessLevel();
  abstract public void setAccessLevel(int level);

  abstract public Date getCreationDate();
  abstract public Date getLastModified();

  abstract public ColorPalette getColorPalette();
  abstract public void setColorPalette(ColorPalette colorPalette);

  abstract public boolean isAllowLayoutChanges();
  abstract public boolean isPersonalizedPage();

  abstract public boolean isFixed();
  abstract public void setFixed(boolean fixed);

  abstract public boolean isWirelessEnabled();
  abstract public void setWirelessEnabled(boolean enabled);

  abstract public String getPageURI();

  abstract public Community getParentCommunity();
  abstract public void setParentCommunity(Community community);


  abstract public Layout getLayout();

  abstract public void setLayout(Layout layout);

  abstract public Map getRegions();
  abstract public Map getRegionMap();
  abstract public Region getRegion(String regionName);

  abstract public PageFolder getParentFolder();
  abstract public void setParentFolder(PageFolder parent);


  abstract public Set getGearSet();
  abstract public void setGears(Collection gears);

  /**
   * Looks up the personalized copy of this page for a single principal, while
   * getPersonalizedPageSet returns all of them.
   */
  abstract public PersonalizedPage getPersonalizedPageForPrincipal(Principal user);
  abstract public Set getPersonalizedPageSet();

  /**
   * Returns true if the context User created this page.
   */
  
  abstract public boolean isUserCreated ();
  
  /**
   * There are two ways to check access: against a BaseEnvironment, or against a specific
   * AccessRight, and only the second can throw a security exception.
   */
  abstract public boolean hasAccess (BaseEnvironment pEnv);
  abstract public boolean hasAccess (AccessRight pRight) throws atg.security.SecurityException;

  /**
   * Deletes this page.
   */
  
  abstract public boolean delete () throws PortalException, atg.security.SecurityException;  
}
