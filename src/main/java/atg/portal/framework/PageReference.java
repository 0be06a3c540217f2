package atg.portal.framework;

import atg.portal.framework.folder.PageFolder;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.Persona;
import atg.security.SecuredContainer;
import atg.security.SecurityContext;

import java.security.Principal;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Implements an entry representing a page reference
 *
 */
public class PageReference implements Page {

    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PageReference.java#2 $$Change: 651448 $"; 
    
    /**
     * Creates a PageReference associated to the specified page.
     *
     * @param pPage the page to be associated to the page reference
     */
    public PageReference(Page pPage) {
    	// The page is stored as given; with a null page, every delegating method throws
    	// NullPointerException.
    	mPage = pPage;
    }

    /**
     * Public and non-final: reassigning it redirects every later call on this reference to another
     * page.
     */
    public Page mPage;
    
    /**
     * Returns the referenced page.
     *
     * @return the referenced page
     */
    public Page getPage() {
    	return mPage;
    }   	

	/** 
	* Returns the portal.
	*
	* @return the portal.
	*/
	public Portal getPortal() {
		return mPage.getPortal();
	}

	/** 
	* Returns the Page ID
	* 
	* @return the Page ID
	*/
	
	public String getId() {
		// The reference has no identity of its own; getId and getSourceId return the wrapped
		// page's values.
		return mPage.getId();
	}

	/** 
	* Returns the Source Page ID
	* 
	* @return the Source Page ID
	*/
	public String getSourceId() {
		return mPage.getSourceId();	
	}

	/** 
	* Returns the page name
	* 
	* @return the page name
	*/
	public String getName() {
		// Passes a null locale to getName(Locale) rather than calling the wrapped page's
		// getName(), so the page's handling of a null locale decides the result.
		return mPage.getName(null);	
    }
    
	/** 
	* Returns the page name
	* 
	* @param pLocale the page locale
	* @return the page name
	*/
    public String getName(java.util.Locale pLocale) {
		return mPage.getName( pLocale );	    
    }
    
	/** 
	* Sets the page name
	*
	* @param pName the page name 
    */
    public void setName(String pName) {
		// Setters write through to the shared page, so the change is seen through the page itself
		// and every other reference to it.
		mPage.setName(pName);	    
    }

	/** 
	* Sets the page name
	*
	* @param pName the page name 
	* @param pLocale the page locale
    */
    public void setName(String pName, Locale pLocale) {
		mPage.setName(pName, pLocale);	    
    }    
    
	/** 
	* Returns page description
	*
	* @return the page description
    */
	public String getDescription() {
		// Unlike getName(), this calls the no-argument form on the wrapped page.
		return mPage.getDescription();	
	}

	/** 
	* Returns the page description
	*
	* @param pLocale the page locale
	* @return the page description
    */
	public String getDescription(Locale pLocale) {
     	return mPage.getDescription(pLocale);	
	}

	/** 
	* Sets the page description
	*
	* @param pDescription the page description 
    */	
	public void setDescription(String pDescription) {
		mPage.setDescription(pDescription);		
	}

	/** 
	* Sets the page description
	*
	* @param pLocale the page locale
	* @param pDescription the page description 
    */	
	public void setDescription(String pDescription, Locale pLocale) {
		mPage.setDescription(pDescription, pLocale);		
	}    

	/** 
	* Returns the URL name for the page
	* 
	* @return the URL name for the page
	*/
	public String getURLName() {
		return mPage.getURLName();	
    }

	/** 
	* Returns the personalized page set.
	* 
	* @return the personalized page set
	*/
	public java.util.Set getPersonalizedPageSet() {
		return mPage.getPersonalizedPageSet();	
    }

	/** 
	* Sets the page URL name.
	*
	* @param pURLName the URL name of the page 
    */
	public void setURLName(String pURLName){
		mPage.setURLName(pURLName);		
    }
    
	/** 
	* Returns the page access level.
	*
	* @return the page access level
    */
	public int getAccessLevel(){
		return mPage.getAccessLevel();		
    }

	/** 
	* Sets the page access level
	* 
	* @param pAccessLevel the page access level
    */	
	public void setAccessLevel(int pAccessLevel){
		mPage.setAccessLevel(pAccessLevel);		
    }

	/** 
	* Returns the page creation date
	*
	* @return the page creation date
    */
	public java.util.Date getCreationDate() {
		return mPage.getCreationDate();	
    }

	/** 
	* Returns the date the page was last modified
	* 
	* @return the date the page was last modified
    */	
	public java.util.Date getLastModified() {
		return mPage.getLastModified();	
    }	

	/** 
	* Returns the page color palette
	*
	* @return the page color palette
    */
	public ColorPalette getColorPalette() {
		return mPage.getColorPalette();	
    }

	/** 
	* Sets the page color palette
	* 
	* @param pColorPalette the page color palette
    */	
	public void setColorPalette(ColorPalette pColorPalette) {
		mPage.setColorPalette(pColorPalette);	
    }	

	/** 
	* Returns is layout changes are allowed.
	* 
	* @return is layout changes are allowed
    */	
	public boolean isAllowLayoutChanges() {
		return mPage.isAllowLayoutChanges();	
    }	

	/** 
	* Checks if the page is personalized.
	*
	* @return <code>true</code> if the page is personalized, <code>false</code> otherwise.
    */
	public boolean isPersonalizedPage() {
		// Reports the wrapped page's flag, yet getPersonalizedPageForPrincipal below still returns
		// null.
		return mPage.isPersonalizedPage();	
    }

	/** 
	* Checks if the page is fixed.
	*
	* @return <code>true</code> if the page is fixed, <code>false</code> otherwise.
    */
	public boolean isFixed() {
		return mPage.isFixed();	
	}

	/** 
	* Sets if a page is fixed or not.
	*
	* @param pFixed the value for the page "fixed" property
    */
	public void setFixed(boolean pFixed) {
		mPage.setFixed(pFixed);	
	}

	/** 
	* Checks whether or not this Page is wireless enabled.
	*
	* @return <code>true</code> if this Page is wireless enabled, <code>false</code> if otherwise.
    */
	public boolean isWirelessEnabled() {
		return mPage.isWirelessEnabled();			
    }

	/** 
	* Enables or disables the wireless of the page.
	*
	* @param pWirelessEnabled <code>true</code> if the page should be wireless enabled,
	*								<code>false</code> otherwise.
    */
	public void setWirelessEnabled(boolean pWirelessEnabled) {
		mPage.setWirelessEnabled(pWirelessEnabled);	    
    }	

	/** 
	* Gets the page URI.
	*
	* @return the page URI
    */
	public String getPageURI() {
		return mPage.getPageURI();
    }

	/** 
	* Gets the parent community of the page.
	*
    * @return the parent community of the page
    */
	public Community getParentCommunity() {
		return mPage.getParentCommunity();	
	}   

	/** 
	* Sets the parent community of the page.
	*
	* @param pParentCommunity  the parent community of the page
    */
	public void setParentCommunity(Community pParentCommunity) {
		mPage.setParentCommunity( pParentCommunity );	
	}   

	/** 
	* Gets the page layout template.
	*
	* @return the page layout template
    */
	public Layout getLayout() {
		return mPage.getLayout();		
    }    


	/** 
	* Sets the page layout template.
	*
	* @param pLayout the page layout template
    */
	public void setLayout(Layout pLayout) {
		mPage.setLayout( pLayout );		
    }

	/** 
	* Gets the regions of the page.
	*
	* @return the regions of the page
    */
	public Map getRegions() {
		return mPage.getRegions();	
	}

	/** 
	* Gets the region map.
	*
	* @return the region map
    */  
	public Map getRegionMap() {
		return mPage.getRegionMap();	
	}

	/** 
	* Returns the region with the specified name.
	*
	* @param pRegionName the region name
	* @return the region with the specified name
    */    
	public Region getRegion(String pRegionName) {
		return mPage.getRegion(pRegionName);	
	}

	/** 
	* Gets the parent folder of the page.
	*
    * @return Gets the parent folder of the page
    */
	public PageFolder getParentFolder() {
		return mPage.getParentFolder();	
	}

	/** 
	* Sets the parent folder of the page.	
	*
    * @param pPageFolder the parent folder of the page
    */
	public void setParentFolder(PageFolder pPageFolder) {
		mPage.setParentFolder( pPageFolder );	
	}

	/** 
	* Gets the list of gears included in the page.
	*
	* @return the list of gears included in the page
    */
	public java.util.Set getGearSet() {
		return mPage.getGearSet();
	}

	/** 
	* Sets the the list of gears included in the page.
	*
	* @param pGears the list of gears included in the page
    */
	public void setGears(Collection pGears) {
		mPage.setGears( pGears );
	}    

	/** 
	* Page references provide no personalized page for a Principal.
	*
	* @param principal a user principal
	* @return always <code>null</code>
    */
	public PersonalizedPage getPersonalizedPageForPrincipal(Principal principal) {
		// The only Page method here that does not forward to mPage.
		return null;
	}    
  
	/**
	* Indicates whether this page was created by a user in the application
	* (as opposed to pages which are created through other means)
	*/
	public boolean isUserCreated() {
		return mPage.isUserCreated();
	}

	/**
	 * Access checks are decided entirely by the referenced page, so a reference grants exactly
	 * what its page grants.
	 */
	public boolean hasAccess(BaseEnvironment pEnv){
		return mPage.hasAccess(pEnv);
    }

	/**
	 * This throws atg.security.SecurityException, which is a different type from
	 * java.lang.SecurityException.
	 */
	public boolean hasAccess(AccessRight pRight)
		throws atg.security.SecurityException {
		return mPage.hasAccess(pRight);
	}

	public AccessControlList getAccessControlList()
		throws atg.security.SecurityException {
		return mPage.getAccessControlList();
	}

	/**
	 * Sets the ACL on the referenced page itself, not on this reference.
	 */
	public void setAccessControlList(AccessControlList acl)
		throws atg.security.SecurityException {
		mPage.setAccessControlList( acl );
	}
  
	public boolean supportsAccessControlList()
		{
		return mPage.supportsAccessControlList();
	}

	public Persona getOwner()
		throws atg.security.SecurityException {
		return mPage.getOwner();
	}

	public void setOwner(Persona persona)
		throws atg.security.SecurityException {
		mPage.setOwner( persona );
	}

	public boolean supportsOwner()
		{
		return mPage.supportsOwner();
	}

	public SecurityContext getSecurityContext() {
		return mPage.getSecurityContext();
	}

	// Load the AccessControlList for this object without security checking.
	public AccessControlList unsecuredGetAccessControlList()
		throws atg.security.SecurityException {
			return mPage.unsecuredGetAccessControlList();
	}

	// Sets the AccessControlList for this object without security checking.
	public void unsecuredSetAccessControlList(AccessControlList acl)
		throws atg.security.SecurityException {
			mPage.unsecuredSetAccessControlList( acl );
	}

	// Gets the owner of the object without security checking.
	public Persona unsecuredGetOwner()
		throws atg.security.SecurityException {
			return mPage.unsecuredGetOwner();
	}

	// Sets the owner of the object without security checking.
	public void unsecuredSetOwner(Persona owner)
		throws atg.security.SecurityException {
			mPage.unsecuredSetOwner( owner );
	}
	
	// Gets the containers this object is logically stored under for access
	// control.
	public SecuredContainer[] unsecuredGetContainers()
		throws atg.security.SecurityException {
			// Returns the page's own containers, so access inherited through them matches the
			// page's.
			return mPage.unsecuredGetContainers();
	}

	/**
	 * Deletes the referenced page, not only this reference.
	 */
	public boolean delete()
		throws PortalException, atg.security.SecurityException
		{
			return mPage.delete();
	}    
    
}
