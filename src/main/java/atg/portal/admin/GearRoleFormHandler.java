package atg.portal.admin;

import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.RelativeRoleManager;
import atg.userdirectory.Role;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This class manages gear relative role assignments.
 */

public class GearRoleFormHandler extends RoleFormHandler {
    
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/GearRoleFormHandler.java#2 $" + "$Change: 651448 $";

    private static final ResourceBundle sResources =
        ResourceBundle.getBundle("atg.portal.admin.GearRoleFormHandlerResources");
    
    // Log message keys
    private static final String LOG_GEAR_NAME = sResources.getString("logGearName");

    // Hidden categories
    private Set mHiddenCategories = new HashSet(11);
    
    // Active community, gear, and gear definition
    private Community mCommunity;
    private GearDefinition mGearDefinition;
    private Gear mGear;

    /** 
     * Returns the hidden gear categories.
     */
    public String[] getHiddenCategories () {
        // Order follows HashSet iteration, not the order the categories were set in.
        String[] categoryList = new String[mHiddenCategories.size()];
        Iterator categoryIter = mHiddenCategories.iterator();
        int i = 0;
        while (categoryIter.hasNext()) {
            categoryList[i++] = (String) categoryIter.next();
        }
        return categoryList;
    }

    /** Sets the hidden gear categories.
     * @param pCategories the list of categories
     */
    public void setHiddenCategories (String[] pCategories) {
        // A null array leaves no hidden categories. Duplicate names collapse to one entry.
        mHiddenCategories.clear();
        if (pCategories == null) return;
        for (int i = 0; i < pCategories.length; i++) {
            mHiddenCategories.add(pCategories[i]);
        }
    }

    /** Returns current community id */
    public String getCommunityId() {
        if (mCommunity == null) {
            return null;
        }
        return mCommunity.getId();
    }
    
    /** Sets the active community. 
     * @param pCommunityId the community id
     */
    public void setCommunityId (String pCommunityId) {
        // clear() drops any gear already loaded, so a form must set the community id before the
        // gear id. Otherwise the gear is lost.
        clear();
        try {
            mCommunity = getPortal().getCommunityById(pCommunityId);
        }
        catch (atg.security.SecurityException se) {
            // On a SecurityException this returns before assigning mCommunity or calling init().
            // The community keeps the value it held before this call, and the gear stays cleared.
            return;
        }
        init();
    }
    
    /** Returns current gear id */
    public String getGearId() {
        if (mGear == null) {
            return null;
        }
        return mGear.getId();
    }
    
    /** Sets the gear id.
     * @param pGearId the gear id
     */
    public void setGearId (String pGearId) {
        clear();
        try {
            // getGearById may return null. Then mGearDefinition stays null, getRoleManager()
            // returns null and verifyData() fails.
            mGear = getPortal().getGearById(pGearId);
            if (mGear != null)
                mGearDefinition = mGear.getGearDefinition();
        }
        catch (atg.security.SecurityException se) {
            return;
        }
        init();
    }
    
    public void clear() {
        super.clear();
        mGear = null;
        mGearDefinition = null;
    }
    
    /** Checks for access permission */
    protected boolean checkPermission () {
        // Check for portal manager
        if (getPortal().isPortalAdministrator()) return true;
        // Check for community leader or role manager
        if (mCommunity.hasRole("leader") || mCommunity.hasRole("role-manager")) return true;
        // Check for gear manager
        return mCommunity.hasRole("gear-manager");
    }
    
    protected RelativeRoleManager getRoleManager () {
        // Null whenever no gear has been loaded.
        if (mGearDefinition != null)
            return mGearDefinition.getGearRoleManager();
        return null;
    }
    
    protected String getObjectDescription () {
        // Dereferences mGear without a check, so a gear must be set before this is called.
        return MessageFormat.format(LOG_GEAR_NAME, new String[]{mGear.getName(null), mGear.getId()});
    }
    
    protected Role getObjectRole (String pRoleName) {
        return mGear.getRole(pRoleName);
    }
    
    protected boolean verifyData() {
        // On top of the parent's checks, both a community and a gear must be loaded.
        return super.verifyData() && mCommunity != null &&
            mGear != null;
    }
}
