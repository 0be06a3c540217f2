/*
 * Represents a user's personalized copy of a community, backed by its own repository item whose
 * "source" property points to the original community. Style, gears, page template, title bar, URI,
 * path, membership rules, the enabled flag and role names are all read from that source through
 * getSourceCommunity. Pages and the default page come from this item's own data: they are mapped
 * through the portal's personalized page lookup and kept only if the user has LIST access. The
 * personalization flags always return true.
 */
package atg.portal.framework.impl.repository;

import atg.portal.framework.Community;
import atg.portal.framework.GearTitleBarDefinition;
import atg.portal.framework.InsertionOrderedSet;
import atg.portal.framework.Page;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.PersonalizedCommunityProperties;
import atg.portal.framework.Style;
import atg.portal.framework.Utilities;
import atg.repository.RepositoryItem;
import atg.security.StandardAccessRights;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class PersonalizedCommunityImpl 
  extends CommunityImpl 
  implements PersonalizedCommunity, PersonalizedCommunityProperties {

    public static String CLASS_VERSION = 
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/PersonalizedCommunityImpl.java#2 $$Change: 651448 $";

    static final String PERSONALIZEDCOMMUNITYIDPREFIX = "usr";

    /**
     * Constructors
     */
    
    PersonalizedCommunityImpl(
      PortalImpl pPortal, RepositoryItem pPersonalizedCommunity) {
        super(pPortal, pPersonalizedCommunity);
        // Personalized communities inherit security descriptor
        // from source community
        setSecuredObjectDescriptor(null);
    }

    /**
     * For a personalized community, all access control is delegated
     * to the community for which personalization has been requested.
     */
    public String getFullyQualifiedRoleName(String pRoleName) {
        // Role names are qualified by the source community, so access checks use the source's
        // roles.
        return getSourceCommunity().getFullyQualifiedRoleName(pRoleName);
    }

    public boolean isPersonalizedCommunity() {
        return true;
    }

    public boolean isAllowPersonalizedPages() {
        return true;
    }

    public boolean isAllowPersonalizedCommunities() {
        return true;
    }

    public boolean isAllowMembershipRequest() {
        return getSourceCommunity().isAllowMembershipRequest();
    }

    public boolean isAutoMembershipRequest() {
        return getSourceCommunity().isAutoMembershipRequest();
    }

    public String getCommunityURI() {
        return getSourceCommunity().getCommunityURI();
    }

    public String getCommunityPath() {
        return getSourceCommunity().getCommunityPath();
    }

    public boolean isEnabled() {
        return getSourceCommunity().isEnabled();
    }

    public Style getStyle() {
        return getSourceCommunity().getStyle();
    }

    public Set getGears() {
        return getSourceCommunity().getGears();
    }

	public PageTemplate getPageTemplate() {
		return getSourceCommunity().getPageTemplate();
	}

    public GearTitleBarDefinition getGearTitleBarDefinition() {
        return getSourceCommunity().getGearTitleBarDefinition();
    }

    /**
     * Ignores the locale and always returns the base name.
     */
    public String getName(Locale p_loc) {
        return getName();
    }

    public String getId() {
        return mRepositoryItem.getRepositoryId();
    }

    public String getPersonalizedCommunityId() {
        return getId();
    }

    String getSourceId() {
        return getSourceCommunity().getId();
    }

    /**
     * @return The source community.
     */
    public Community getSourceCommunity() {
        // The source item is resolved through the portal on every call and not cached, so each
        // delegating getter does a property read plus a portal lookup.
        RepositoryItem sourceCommunity = 
            (RepositoryItem) mRepositoryItem.getPropertyValue("source");
        return mPortal.getCommunityForItem(sourceCommunity);
    }

    public Set getPageSet() {
        // Pages are the childItems list of this item's pageFolder item; both the folder and the
        // list must be non-null.
        List pageRIs = (List)((RepositoryItem)mRepositoryItem.getPropertyValue("pageFolder")).getPropertyValue("childItems");

        // The set keeps the folder's order and is sized to the list.
        Set pageSet = 
            new InsertionOrderedSet(pageRIs.size());
        Iterator it = pageRIs.iterator();
        try {
            while (it.hasNext()) {
                Page page = mPortal.getPersonalizedPageForItem((RepositoryItem) it.next());
                   
                // Security checking
                if (page.hasAccess(StandardAccessRights.LIST)) 
                    pageSet.add(page);
            }        
        } 
        catch (atg.security.SecurityException e) {
          // A SecurityException ends the loop early, so the pages collected before it are still
          // returned.
          Utilities.logError(e);
        } 

        return pageSet;
    }

    /**
     * A null comparator falls back to folder order. Otherwise the TreeSet sorts the pages, and
     * pages the comparator treats as equal are merged into one.
     */
    public Set getPageSet(Comparator pComparator) {
        if (pComparator == null) return getPageSet();

        Set pageSet = 
            new TreeSet(pComparator);
        List pageRIs = (List)((RepositoryItem)mRepositoryItem.getPropertyValue("pageFolder")).getPropertyValue("childItems");

        Iterator it = pageRIs.iterator();
        try 
        {
            while (it.hasNext()) 
            {
                Page page = mPortal.getPersonalizedPageForItem((RepositoryItem) it.next());

                // Security checking
                if (page.hasAccess(StandardAccessRights.LIST)) {
                    pageSet.add(page);
                }
            }
        } 
        catch (atg.security.SecurityException e) 
        {
            Utilities.logError(e);
        } 

        return pageSet;
    }

    /**
     *  Gets the default page, if any, for the community.
     */
    public Page getDefaultPage() 
    {
        // This item's own defaultPage is tried first, then the source community's default page.
        RepositoryItem pageRI = 
            (RepositoryItem)
                mRepositoryItem.getPropertyValue("defaultPage");
        Page defaultPage = null;
        
        if (pageRI != null) {
            defaultPage = mPortal.getPersonalizedPageForItem(pageRI);
        }
        
        // If no default page is set, fall back to the
        // source community's default page
        
        if (defaultPage == null) {
            defaultPage = getSourceCommunity().getDefaultPage();
        }
        
        // Security checking
        try {
            // Whichever page was chosen is returned only with LIST access; otherwise, or after a
            // logged SecurityException, the result is null.
            if (defaultPage != null) {
                if (defaultPage.hasAccess(StandardAccessRights.LIST)) {
                  return defaultPage;
                } 
                return null;
            }                
        }
        catch (atg.security.SecurityException e) 
        {
          Utilities.logError(e);
        } 
        return null;    
    }

}
