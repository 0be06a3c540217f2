/*
 * Manages gear role names kept in the "defaultRoleNames" property of a gear definition's
 * repository item, using one fixed category, "unspecified". Each read or change runs between
 * beginTransaction and endTransaction on the definition's portal. The finally blocks end the
 * transaction even when the call throws.
 */
package atg.portal.framework;

import atg.dtm.TransactionDemarcation;
import atg.portal.framework.impl.repository.GearDefinitionImpl;
import atg.portal.framework.impl.repository.PortalImpl;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class implements RelativeRoleManager
 *
 *
 */

public class GearRelativeRoleManager
  implements RelativeRoleManager
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/GearRelativeRoleManager.java#2 $$Change: 651448 $";

  private PortalImpl mPortal;
  private GearDefinitionImpl mGearDefinition;

  public GearRelativeRoleManager(GearDefinitionImpl pGearDefinition)
  {
    mGearDefinition = pGearDefinition;
    // The portal is fetched once from the definition; a portal that is not a PortalImpl fails here
    // with a ClassCastException.
    mPortal = (PortalImpl) mGearDefinition.getPortal();
  }

  public Set getRoleCategorySet()
  {
    Set roleSet = new TreeSet();
    roleSet.add("unspecified");
    return roleSet;
  }

  public void addRole(String pRoleName, String pCategory)
  {
    TransactionDemarcation td = mPortal.beginTransaction();
    try {
      Set roleSet =
        (Set) mGearDefinition.getRepositoryItem()
          .getPropertyValue("defaultRoleNames");

      // Adds to the Set held by the repository property in place. pCategory is ignored, and a null
      // property value throws a NullPointerException here.
      roleSet.add(pRoleName);
    } finally {
      mPortal.endTransaction(td);
    }
  }

  public void removeRole(String pRoleName)
  {
    TransactionDemarcation td = mPortal.beginTransaction();
    try {
      Set roleSet =
        (Set) mGearDefinition.getRepositoryItem()
          .getPropertyValue("defaultRoleNames");

      roleSet.remove(pRoleName);
    } finally {
      mPortal.endTransaction(td);
    }
  }

  public Set getRoleSet()
  {
    TreeSet roleSet = new TreeSet();
    TransactionDemarcation td = mPortal.beginTransaction();
    try {
      Set persistedRoleSet =
        (Set) mGearDefinition.getRepositoryItem()
          .getPropertyValue("defaultRoleNames");

      // A null property yields an empty result instead of failing. Copying into a new TreeSet
      // sorts the names and keeps callers from altering the stored set.
      if (persistedRoleSet != null) {
        Iterator roleIter = persistedRoleSet.iterator();
        while(roleIter.hasNext())
        {
          roleSet.add(roleIter.next());
        }
      }
    } finally {
      mPortal.endTransaction(td);
    }
    return roleSet;
  }

  public Set getRoleSetForCategory(String category)
  {
    if (category.equals("unspecified"))
      return getRoleSet();

    return null;
  }

}
