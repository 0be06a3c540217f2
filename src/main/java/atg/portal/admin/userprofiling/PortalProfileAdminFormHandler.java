/*
 * Adds portal membership to the standard profile admin form handler. Form properties hold the new
 * user's community id, user type and organization. After the base handler creates the profile,
 * postCreateUser hands those values to the configured PortalUserDirectoryTools and then fires a
 * register event. getOrganizations and getRoles supply option lists for the form.
 */
package atg.portal.admin.userprofiling;

import atg.portal.admin.userdirectory.PortalUserDirectoryTools;
import atg.portal.framework.Utilities;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userprofiling.ProfileAdminFormHandler;

import java.io.IOException;
import java.util.Collection;
import java.util.Set;

import javax.servlet.ServletException;

/**
 * <p>
 * <code>PortalProfileAdminFormHandler</code> extends
 * <code>ProfileAdminFormHandler</code>.
 * </p>
 * 
 * @see ProfileAdminFormHandler
 * 
 */
public class PortalProfileAdminFormHandler extends ProfileAdminFormHandler {
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/userprofiling/PortalProfileAdminFormHandler.java#2 $$Change: 651448 $";

	/**
	 * Passed unchecked as the third argument of addUserToCommunity in postCreateUser.
	 */
	String mUserType = null;

	public void setUserType(String pUserType) {
		mUserType = pUserType;
	}

	public String getUserType() {
		return mUserType;
	}

	/**
	 * A null or empty value makes postCreateUser skip the organization step.
	 */
	String mOrganization = null;

	public void setOrganization(String pOrganization) {
		mOrganization = pOrganization;
	}

	public String getOrganization() {
		return mOrganization;
	}

	/**
	 * Looked up on every call from the portal named "default"; nothing here caches it.
	 */
	public Set getRoles() {
		return Utilities.getPortal("default").getCommunityRoleManager()
				.getRoleSet();
	}

	String mCommunityId = null;

	public void setCommunityId(String pCommunityId) {
		mCommunityId = pCommunityId;
	}

	public String getCommunityId() {
		return mCommunityId;
	}

	Collection mOrganizations = null;

	public void setOrganizations(Collection pOrganizations) {
		mOrganizations = pOrganizations;
	}

	public Collection getOrganizations() {
		// Loaded lazily. If no tools are configured it stays null and the load is tried again on
		// the next call. A collection set through setOrganizations is never replaced.
		if (mOrganizations == null) {
			PortalUserDirectoryTools tools = getUserDirectoryTools();
			if (tools != null) {
				mOrganizations = tools.getOrganizationItems();
			}
		}
		return mOrganizations;
	}

	PortalUserDirectoryTools mUserDirectoryTools = null;

	public void setUserDirectoryTools(
			PortalUserDirectoryTools pUserDirectoryTools) {
		mUserDirectoryTools = pUserDirectoryTools;
	}

	public PortalUserDirectoryTools getUserDirectoryTools() {
		return mUserDirectoryTools;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// Adds a newly created user to the community and organization, then
	// sends a register event for the new user profile
	// @param pRequest - DynamoHttpServletRequest
	// @param pResponse - DynamoHttpServletResponse
	// @exception ServletException - exception
	// @exception IOException - exception
	// /////////////////////////////////////////////////////////////////////////////////////////
	public void postCreateUser(DynamoHttpServletRequest pRequest,
			DynamoHttpServletResponse pResponse) throws ServletException,
			IOException {
		// The tools are used without a null check once a repository id exists, so
		// userDirectoryTools must be configured.
		PortalUserDirectoryTools tools = getUserDirectoryTools();

		if (isLoggingDebug()) {
			logDebug("postCreateUser");
		}

		// Community membership comes first and does not depend on the organization. The community
		// id and user type are passed as they are, even when null.
		if (getRepositoryId() != null)
			tools.addUserToCommunity(getRepositoryId(), getCommunityId(),
					getUserType());
		if (getRepositoryId() != null && getOrganization() != null
				&& getOrganization().length() > 0)
			tools.addUserToOrganization(getRepositoryId(), getOrganization());

		// A null profile item means creation failed, so no event is sent and only a debug message
		// is logged.
		if (getProfileItem() != null) {
			if (isLoggingDebug()) {
				logDebug("postCreateUser: sending a register event");
			}
			// The event trigger is optional; without one the register event is silently skipped.
			if (getProfileTools().getProfileEventTrigger() != null) {
				getProfileTools().getProfileEventTrigger().sendRegisterEvent(
						getProfileItem(), pRequest);
			}
		} else if (isLoggingDebug()) {
			logDebug("Not sending register event because there was a problem creating the user");
		}
	}
}
