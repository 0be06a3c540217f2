package atg.portal.framework;

import atg.nucleus.GenericService;
import atg.portal.nucleus.NucleusComponents;
import atg.security.SecurityException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

/**
 * PortalManager represents a set of Portals.
 *
 * A PortalManager object is the top of the PortalFramework object stack.
 * From a PortalManager you can get access to the default Portal, the
 * registered Portal instances and the PortalObjectResolver.
 * <P>
 * There is only one active PortalManager in the system; it can be
 * obtained with getPortalManager().
 */
public class PortalManager
  extends GenericService
{
  // Class version string
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PortalManager.java#2 $$Change: 651448 $";

  private static final String PORTAL_MANAGER_URL = 
    "dynamo:/atg/portal/framework/PortalManager";

  private static PortalManager sPortalManager;

  //-------------------------------------
  // properties to be serviced
  private PortalObjectResolver mPortalObjectResolver;
  private Portal mDefaultPortal;
  //-------------------------------------

  //-------------------------------------
  // member variables
  private Map sPortalsById = Collections.synchronizedMap (new HashMap (11));
  //-------------------------------------


  /**
   * Get the singleton PortalManager from the Nucleus framework.
   */
  public static PortalManager getPortalManager ()
  {
    // The lookup runs on the first call and its result is cached. A failed lookup leaves the field
    // null, so the next call retries.
    if (sPortalManager == null)
    {
      try
      {
	sPortalManager = (PortalManager)
	  NucleusComponents.lookup (PORTAL_MANAGER_URL);
      }
      catch (NamingException ne)
      {
	Utilities.logError (ne);
	// Callers must handle null when Nucleus cannot resolve the component.
	return null;
      }
      if (sPortalManager == null)
        Utilities.logError ("Unable to resolve " + PORTAL_MANAGER_URL);
    }
    return sPortalManager;
  }

  /**
   * Get the default Portal managed by this PortalManager.
   *<P>
   * @return    the default portal, or null if it is not readable.
   */
  public Portal getDefaultPortal ()
  {
    try
    {
      // Requires setDefaultPortal to have been called first; the field is not null-checked here.
      if (! mDefaultPortal.hasAccess (PortalAccessRights.READ))
        return null;
    }
    catch (SecurityException se) 
    {
      if (isLoggingError ())
        logError (se);
      return null;
    }
    return mDefaultPortal;
  }

  /**
   * Set the default Portal managed by this PortalManager.
   */
  public void setDefaultPortal (Portal pPortal)
  {
    mDefaultPortal = pPortal;
  }

  /**
   * Returns an array containing the portals in the system.
   * If no portals have been defined, then an empty array is returned
   * (NOT null).
   *<P>
   * @return    an array of portal objects.
   */
  public Portal [] getPortalInstances ()
  {
    // The map lock is held while sizing and iterating, so the array is filled exactly. Iterating a
    // synchronizedMap view needs this lock.
    synchronized (sPortalsById)
    {
      Portal [] portals = new Portal [sPortalsById.size ()];
      Iterator portalIter = sPortalsById.values ().iterator ();
      int portalX = 0;
      while (portalIter.hasNext ())
        portals [portalX++] = (Portal) portalIter.next ();
      return portals;
    }
  }

  /**
   * Set the Portals that this PortalManager represents.
   *<P>
   * @param    pPortals Portal array to be serviced
   */
  public void setPortalInstances (Portal [] pPortals)
  {
    // Clear and re-add happen under one lock, so readers never see a half-filled map. addPortal
    // takes the same lock again, which Java allows.
    synchronized (sPortalsById)
    {
      sPortalsById.clear ();
      // A null array leaves the manager with no portals.
      if (pPortals != null)
        for (int portalX = 0; portalX < pPortals.length; portalX ++)
          addPortal (pPortals [portalX]);
    }
  }
  
  /**
   * Set the mPortalObjectResolver property of this PortalManager.
   * @param pResolver the PortalObjectResolver that we want to use for this PortalManager
   */
  public void setPortalObjectResolver (PortalObjectResolver pResolver)
  {
    mPortalObjectResolver = pResolver;
  }

  /**
   * Get the PortalObjectResolver that is used to resolve PortalObjects
   * from an HttpServletRequest.
   */
  public PortalObjectResolver getPortalObjectResolver ()
  {
    return mPortalObjectResolver;
  }

  /**
   * Add a Portal to this PortalManager.
   *<P>
   * @param    pPortal the portal to add
   */
  public void addPortal (Portal pPortal)
  {
    // Portals are keyed by id, so a later portal with the same id replaces the earlier one.
    sPortalsById.put (pPortal.getId (), pPortal);
  }

  /**
   * Unregister a Portal from this PortalManager.
   * @param    pPortal the portal to remove
   */
  public void removePortal (Portal pPortal)
  {
    // Removes whatever portal is registered under this id, even if it is a different instance.
    sPortalsById.remove (pPortal.getId ());
  }

  /**
   * Retrieves the set of readable portals which are exposed by this
   * PortalManager.
   */
  public Set getPortalSet ()
  {
    // Unreadable portals are left out. A SecurityException ends the scan and returns the portals
    // collected so far.
    Set portalSet = new HashSet (11);
    try
    {
      synchronized (sPortalsById)
      {
	Iterator portalIter = sPortalsById.values ().iterator ();
	while (portalIter.hasNext ())
	{
	  Portal portal = (Portal) portalIter.next ();
	  if (portal.hasAccess (PortalAccessRights.READ))
	    portalSet.add (portal);
	}
      }
    }
    catch (SecurityException se)
    {
      if (isLoggingError ())
        logError (se);
    }
    return portalSet;
  }


  /**
   * Retrieve the portal represented by this id, if it is indeed 
   * contained by this Portal Manager.
   *<P>
   * Security: the portal is only returned if the caller has READ access to it.
   */
  public Portal getPortalById (String pId)
  {
    try
    {
      Portal portal = (Portal) sPortalsById.get (pId);
      // An unknown id and an unreadable portal both give null, so callers cannot tell them apart.
      if (portal == null || ! portal.hasAccess (PortalAccessRights.READ))
        return null;
      return portal;
    }
    catch (SecurityException se)
    {
      if (isLoggingError ())
        logError (se);
      return null;
    }
  }

} // end PortalManager
