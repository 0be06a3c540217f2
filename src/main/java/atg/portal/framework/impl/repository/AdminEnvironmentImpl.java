package atg.portal.framework.impl.repository;

import atg.portal.framework.AdminEnvironment;
import atg.portal.framework.Community;
import atg.portal.framework.CommunityTemplate;
import atg.portal.framework.Comparators;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.PersonalizedPage;
import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.Utilities;
import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.userprofiling.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The AdminEnvironmentImpl class contains utility methods that determine where
 * in the framework data model we are currently located. In other words, the
 * class allows methods to be called which return the current community, page,
 * and gear. In addition, the class can return other framework entities that
 * could be useful to administration pages, such as a list of community
 * templates.
 * 
 */
public class AdminEnvironmentImpl extends BaseEnvironmentImpl implements
		AdminEnvironment
{
	public static String CLASS_VERSION =
			"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/AdminEnvironmentImpl.java#2 $$Change: 651448 $";

	// *************************************************************
	// Public constants
	// *************************************************************

	public static final String COMMUNITY_TEMPLATE_ID = "paf_community_template_id"; //$NON-NLS-1$

	public static final String PAGE_URL = "paf_page_url";

	/**
	 * 
	 * The name of the URL parameter that contains the personalized community
	 * id.
	 */
	public static final String PERSONALIZED_COMMUNITY_ID = "paf_pcommunity_id"; //$NON-NLS-1$

	/**
	 * Note that the non-personalized community id must have a lower precedence
	 * than the personalized community id, such that if they both exist for the
	 * same community, the personalized id will be used by default.
	 * 
	 */
	public static final String COMMUNITY_ID = "paf_community_id"; //$NON-NLS-1$

	public static final String PERSONALIZED_PAGE_ID = "paf_ppage_id"; //$NON-NLS-1$

	public static final String PAGE_ID = "paf_page_id"; //$NON-NLS-1$

	public static final String GEAR_ID = "paf_gear_id"; //$NON-NLS-1$

	// *************************************************************
	// Member variables
	// *************************************************************

	private CommunityTemplate mCommunityTemplate;

	/**
	 * Cached per instance; it stays null when there is no community, so the lookup is repeated on
	 * every call.
	 */
	Set mCommunityGears;

	/**
	 * Filled once for all instances by initialize. getStyles does not read it and builds its own
	 * per-instance list.
	 */
	protected static List sStyles;

	// List of available style for the current community
	List mStyles;

	/**
	 * Filled once for all instances by initialize; getColorPalettes builds its own per-instance
	 * list instead.
	 */
	protected static List sColorPalettes;

	/**
	 * A CommunityTemplate represents a group of similar communities. This is
	 * determined on the basis of a URL parameter paf_community_template_id. If
	 * this template id is null then the Community template returned is null.
	 */
	public CommunityTemplate getCommunityTemplate()
	{
		// Only a found template is cached. A missing or unknown id leaves null, so the repository
		// is queried again on the next call.
		if (mCommunityTemplate == null)
		{
			String template_id = mRequest.getParameter(COMMUNITY_TEMPLATE_ID);
			RepositoryItem ri = null;
			try
			{
				// The assignment inside the condition keeps the item for the constructor. The
				// template is always bound to the portal named "default".
				if (template_id != null
						&& (ri = getPortalRepository().getItem(template_id,
								"communityTemplate")) != null)
					mCommunityTemplate = new CommunityTemplateImpl(
							(PortalImpl) Utilities.getPortal("default"), ri);
			}
			catch (RepositoryException e)
			{
				// Repository failure is logged and swallowed; the caller gets null, as if no
				// template id had been sent.
				Utilities.logError(e);
			}
		}
		return mCommunityTemplate;
	}
	/**
	 * This method will return the url to which a gear will redirrect to show a page. 
	 * The url to the page will be encoded with the URL parameter paf_page_url. 
	 */
	public String getPageURL()
	{
		return mRequest.getParameter(PAGE_URL);
	}

	/**
	 * This utility method returns a Set of instances of Gears that represent
	 * instances of the Gears currently on this page for the current community.
	 * This method returns null if there are no gears or the current context
	 * does not have a community associated with it.
	 * 
	 */
	public Set getCommunityGears()
	{
		if (mCommunityGears == null)
		{
			Community community = getCommunity();
			if (community != null)
			{
				mCommunityGears = community.getGearSet();
			}
		}
		return mCommunityGears;
	}

	// *************************************************************
	// Utility methods for the convenience of administration pages
	// *************************************************************

	/**
	 * This method returns the PersonalizedPage instance for the given
	 * framework page and profile. If one does not exist, it will be created
	 * automatically.
	 * 
	 * 
	 */
	public PersonalizedPage getPersonalizedPage(Page pPage, Object pProfile)
	{
		// this method is expected throughout to be called internally by the
		// framework
		// it does not need to be called only by an administration page
		// for expediency, it is part of the AdminEnvironment interface
		return ((PortalImpl) Utilities.getPortal("default"))
				.getPersonalizedPageForProfile(pPage, (Profile) pProfile);
	}

	/**
	 * This method gets a List of styles that are associated with the portal.
	 * Returns a List of style objects
	 */
	public List getStyles()
	{
		if (mStyles == null)
		{
			mStyles = new ArrayList(Utilities.getPortal("default")
					.getStyleSet());
		}
		return mStyles;
	}

	List mColorPalettes = null;

	/**
	 * This method gets a List of color palettes that are associated with the portal.
	 * Returns a List of color palette objects
	 * 
	 */
	public List getColorPalettes()
	{
		if (mColorPalettes == null)
		{
			mColorPalettes = new ArrayList(Utilities.getPortal("default")
					.getColorPaletteSet());
		}
		return mColorPalettes;
	}

	/**
	 * This method will return the appropriate Community instance for the
	 * current request. We do this by looking for the community in the request
	 * attribute collection. If that is not present, we look to see if a
	 * community id or a page id is specified as a query parameter. If none are
	 * present, then we return null.
	 * 
	 */
	public Community getCommunity()
	{
		// Order: request attribute, personalized community id, community id, personalized page id,
		// page id. Only the first parameter present is tried, even if it resolves to nothing.
		if (mCommunity == null)
		{
			mCommunity = (Community) mRequest
					.getAttribute("atg.portal.servlet.community");

			if (mCommunity == null)
			{
				// now check to see if a personalized community id is specified
				// as a parameter
				// if so, return the personalized community associated with that
				String id = mRequest.getParameter(PERSONALIZED_COMMUNITY_ID);
				if (id != null)
				{
					try
					{
						mCommunity = Utilities.getPortal("default")
								.getCommunityById(id);
					}
					catch (atg.security.SecurityException e)
					{
						// no access to the community, so use null.
						return null;
					}
				}
				else
					// now check to see if a community id is specified as a
					// parameter
					// if so, return to the PortalImpl to get this community
					if ((id = mRequest.getParameter(COMMUNITY_ID)) != null)
					{
						try
						{
							mCommunity = Utilities.getPortal("default")
									.getCommunityById(id);
						}
						catch (atg.security.SecurityException e)
						{
							// no access to the community so use null.
							return null;
						}

					}
					else
						// lastly check for a personalized page, and then
						// return the code used above to get at the community
						if ((id = mRequest.getParameter(PERSONALIZED_PAGE_ID)) != null)
						{
							try
							{
								Page page = Utilities.getPortal("default")
										.getPageById(id);
								if (page != null)
								{

									// A page id resolves to the community that owns the page.
									mCommunity = page.getParentCommunity();
								}
							}
							catch (atg.security.SecurityException e)
							{
								// no access to the page so use null.
								return null;
							}

						}
						// lastly check for a page id, and then return the code
						// used above
						// to get at the community
						else if ((id = mRequest.getParameter(PAGE_ID)) != null)
						{
							try
							{
								Page page = Utilities.getPortal("default")
										.getPageById(id);
								if (page != null)
								{

									mCommunity = page.getParentCommunity();
								}
							}
							catch (atg.security.SecurityException e)
							{
								// no access to the page so use null.
								return null;
							}
						}
			}
		}
		return mCommunity;
	}

	/**
	 * This method will return the page that is associated with this RequestContext
	 * according to the following rules: First we check to see if the page is
	 * located in the request attributes. If not, we check the parameters. We
	 * look first for the personalized page id and then for the non-personalized
	 * page id. If no parameters or request attributes are found, the method
	 * returns null.
	 * 
	 */
	public Page getPage()
	{
		// The page is cached, but LIST access is checked again on every call below.
		if (mPage == null)
		{
			mPage = (Page) mRequest.getAttribute("atg.portal.servlet.page");
			if (mPage == null)
			{
				String id = mRequest.getParameter(PERSONALIZED_PAGE_ID);
				if (id != null)
				{
					try
					{
						mPage = Utilities.getPortal("default").getPageById(id);
					}
					catch (atg.security.SecurityException e)
					{
						// no access to the page so use null.
						return null;
					}

				}
				else
				{
					// look to see if we can find a non-personalized page id
					if ((id = mRequest.getParameter(PAGE_ID)) != null)
					{
						try
						{
							mPage = Utilities.getPortal("default").getPageById(
									id);
						}
						catch (atg.security.SecurityException e)
						{
							// no access to the page so use null.
							return null;
						}
					}
				}
			}
		}

		try
		{
			// A page without LIST access gives null but stays cached in mPage.
			if ((mPage == null)
					|| (!mPage.hasAccess(PortalAccessRights.LIST)))
			{
				return null;
			}
		}
		catch (atg.security.SecurityException e)
		{
			// A failed access check is treated as no access.
			Utilities.logError(e);
			return null;
		}
		return mPage;
	}

	/**
	 * This method retrieves the Gear currently on the page according to this
	 * algorithm: First we look to see if there is a Gear pre-set in the request
	 * attributes. If not, then we look up the gear id parameter in the context
	 * of the current page, or of the current community if there is no page, or
	 * in the whole portal if there is neither.
	 * 
	 */
	public Gear getGear()
	{
		if (mGear == null)
		{
			mGear = (Gear) mRequest.getAttribute("atg.portal.servlet.gear");
			if (mGear == null)
			{
				// look for the id of a gear
				String gearId = mRequest.getParameter(GEAR_ID);
				try
				{
					// getPage applies the LIST check, so a page the user cannot list drops the
					// search to community or portal scope.
					Page gearParentPage = getPage();
					if (gearParentPage == null)
					{
						Community gearParentCommunity = getCommunity();
						if (gearParentCommunity == null)
						{
							// With neither page nor community, the whole portal is searched; this
							// overload is reached through the PortalImpl cast.
							mGear = ((PortalImpl) Utilities
									.getPortal("default"))
									.getGearById(gearId);
						}
						else
						{
							mGear = Utilities.getPortal("default")
									.getGearById(gearParentCommunity,
											gearId);
						}
					}
					else
					{
						mGear = Utilities.getPortal("default")
								.getGearById(gearParentPage, gearId);
					}
				}
				catch (atg.security.SecurityException e)
				{
					// Logged only; mGear stays null, so the next call tries again.
					Utilities.logError(e);
				}
			}
		}
		return mGear;
	}

	/**
	 * This method will return a set of community templates that are currently
	 * available.
	 * 
	 */
	public Set getCommunityTemplates()
	{
		// This return the value for all the Community Templates
		Set communityTemplates = new TreeSet(Comparators
				.getCommunityTemplateComparator());
		// The TreeSet uses the community template comparator, so templates that compare equal keep
		// only one entry.
		try
		{
			RepositoryItemDescriptor itemDescriptor = getPortalRepository()
					.getItemDescriptor(
							"communityTemplate");
			RepositoryView view = itemDescriptor.getRepositoryView();
			Query query = view.getQueryBuilder().createUnconstrainedQuery();
			RepositoryItem[] templates = view.executeQuery(query);

			// A null query result returns null. A repository error returns the set built so far,
			// which may be empty.
			if (templates == null) return null;
			for (int i = 0; i < templates.length; i++)
			{
				communityTemplates.add(new CommunityTemplateImpl(
						(PortalImpl) Utilities.getPortal("default"),
						templates[i]));
			}

		}
		catch (RepositoryException e)
		{
			Utilities.logError(e);
		}
		return communityTemplates;
	}

	// *************************************************************
	// Class methods
	// *************************************************************

	/**
	 * Construct an instance of AdminEnvironmentImpl that represents a context of
	 * execution for an administration page. For convenience, the constructor
	 * also takes the HTTP response associated with this request.
	 * 
	 * 
	 */
	public AdminEnvironmentImpl(HttpServletRequest pRequest,
			HttpServletResponse pResponse) throws EnvironmentException
	{
		super(pRequest, pResponse);
      // Runs this class's initialize, which first runs the base initialize and then loads the
      // shared style and palette lists.
      initialize(pRequest, pResponse);		
	}

	/**
	 * Set only after both shared lists are loaded.
	 */
	static boolean sAdminInitialized = false;

	void initialize(HttpServletRequest pRequest,
			HttpServletResponse pResponse) throws EnvironmentException
	{
		super.initialize(pRequest, pResponse);
		// load the portal's styles and color palettes once per class
		if (!sAdminInitialized)
		{
			// The second check inside the lock keeps concurrent first requests from loading twice.
			// The lock is the runtime class, so each subclass locks its own Class object.
			synchronized (getClass())
			{
				if (!sAdminInitialized)
				{
					Set styles = Utilities.getPortal("default")
							.getStyleSet();
					if (styles != null)
					{
						// Copied into a new list; a null set from the portal leaves the shared
						// list null.
						sStyles = new ArrayList(styles);
					}
					else
						sStyles = null;

					Set cps = Utilities.getPortal("default")
							.getColorPaletteSet();
					if (cps != null)
					{
						sColorPalettes = new ArrayList(cps);
					}
					else
						sColorPalettes = null;

					sAdminInitialized = true;
				}
			}
		}

	}

	/**
	 * Returns this administration environment.
	 * 
	 */
	public AdminEnvironment getEnv()
	{
		return this;
	}

	public String getCreateUserURI()
	{
		// Read from a request attribute, not a parameter; when it is absent, null is returned
		// without encoding.
		String uri = (String)mRequest.getAttribute("atg.paf.CreateUserPage");
		if (uri == null)
		{
			return null;
		}
		// encodeURL may add the session id for clients without cookies.
		uri = mResponse.encodeURL(uri);
		return uri;
	}
	
	
}
