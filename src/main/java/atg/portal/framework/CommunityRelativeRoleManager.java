/*
 * Keeps community relative roles as repository items, each with a roleName and a category string.
 * The repository and descriptor name are set as properties, and doStartService resolves the
 * descriptor. The three read methods load every role item through getRoleItems, then filter or
 * project them into sorted TreeSets; getRoleCategorySet and getRoleSet wrap that load in a
 * transaction demarcation. addRole creates and stores one item. Each method that calls the
 * repository catches RepositoryException and only logs it, returning an empty set or adding
 * nothing.
 */
package atg.portal.framework;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javax.transaction.TransactionManager;

/**
 * This class manages Community Relative Roles. It provides access to relative roles and their categories as well
 * as access to  the relative roles defined for specific categories.
 */
public class CommunityRelativeRoleManager extends GenericService
    implements RelativeRoleManager {
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/CommunityRelativeRoleManager.java#2 $$Change: 651448 $";

    // resource bundle for the portal repository template
    private static final ResourceBundle sResources = ResourceBundle.getBundle(
            "atg.portal.framework.PortalRepositoryTemplateResources");

    //-----------------------------------------------------------------------
    // PROPERTY: Repository
    //-----------------------------------------------------------------------

    private MutableRepository mRepository;

    //-----------------------------------------------------------------------
    // PROPERTY: DescriptorName
    //-----------------------------------------------------------------------

    private RepositoryItemDescriptor mDescriptor;
    /**
     * doStartService resolves this into mDescriptor, but addRole passes the name straight to
     * createItem, so adding a role does not depend on mDescriptor.
     */
    private String mDescriptorName;

    /**
     * @return the name of the item descriptor defining community relative roles
     */
    public String getDescriptorName() {
        return mDescriptorName;
    }

    /**
     * @param pDescriptorName the name of the item descriptor defining community relative roles
     */
    public void setDescriptorName(String pDescriptorName) {
        mDescriptorName = pDescriptorName;
    }

    /**
     * @return the repository
     */
    public MutableRepository getRepository() {
        return mRepository;
    }

    /**
     * @param pRepository the repository
     */
    public void setRepository(MutableRepository pRepository) {
        mRepository = pRepository;
    }


    //-----------------------------------------------------------------------
    // PROPERTY: TransactionManager
    //-----------------------------------------------------------------------

    private TransactionManager mTransactionManager;

    /**
     * @return the transactionManager
     */
    public TransactionManager getTransactionManager() {
        return mTransactionManager;
    }

    /**
     * @param pTransactionManager the transactionManager
     */
    public void setTransactionManager(TransactionManager pTransactionManager) {
        mTransactionManager = pTransactionManager;
    }

    //-----------------------------------------------------------------------

    private void begin(TransactionDemarcation td) {
        // If begin fails, the error is only logged and the caller still runs its query with the
        // demarcation not started.
        try {
            td.begin(mTransactionManager);
        } catch (TransactionDemarcationException e) {
            if (isLoggingError()) {
                logError(e);
            }
        }
    }

    /**
     * Callers run this from finally blocks, so the demarcation is closed whether the query
     * succeeded or threw. An end failure is logged and swallowed, so the caller still returns its
     * set.
     */
    private void end(TransactionDemarcation td) {
        try {
            td.end();
        } catch (TransactionDemarcationException e) {
            if (isLoggingError()) {
                logError(e);
            }
        }
    }

    /**
     * Loads every item of the role descriptor with an unconstrained query, so all filtering
     * happens in memory in the callers. Requires doStartService to have set mDescriptor, since it
     * is dereferenced here without a check. A null query result gives an empty list.
     */
    private ArrayList getRoleItems() throws RepositoryException {
        ArrayList roleItemList = new ArrayList(10);
        RepositoryView view = mDescriptor.getRepositoryView();
        QueryBuilder builder = view.getQueryBuilder();
        Query query = builder.createUnconstrainedQuery();
        RepositoryItem[] items = view.executeQuery(query);

        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                roleItemList.add(items[i]);
            }
        }

        return roleItemList;
    }

    /**
     * Looks up the role item descriptor when the service starts.
     */
    public void doStartService() {
        try {

            // Both properties must be configured before start; if either is missing, mDescriptor
            // stays null.
            if ((mRepository == null) || (mDescriptorName == null)) {
                logError("You must specify both a repository and an item descriptor name");
            } else {
                mDescriptor = mRepository.getItemDescriptor(mDescriptorName);

                // A name the repository does not know also leaves mDescriptor null; a message is
                // logged and the method returns normally.
                if (mDescriptor == null) {
                    logError(mDescriptorName +
                        " is not an item descriptor in this repository");
                }
            }
        } catch (RepositoryException e) {
            if (isLoggingError()) {
                logError(e);
            }
        }
    }

    /**
     * Collects the distinct non-null category values of all role items in natural String order.
     * The TreeSet collapses duplicates, so categories "b", "a", null, "a" give [a, b]. On a
     * repository error the set built so far is returned, which is empty when the query itself
     * fails.
     */
    public Set getRoleCategorySet() {
        Set categorySet = new TreeSet();

        TransactionDemarcation td = new TransactionDemarcation();

        try {
            begin(td);

            List itemList = getRoleItems();
            Iterator itemIter = itemList.iterator();
            RepositoryItem item;
            String category;

            while (itemIter.hasNext()) {
                item = (RepositoryItem) itemIter.next();
                category = (String)item.getPropertyValue("category");

                if (category != null) {
                    categorySet.add(category);
                }
            }
        } catch (RepositoryException e) {
            if (isLoggingError()) {
                logError(e);
            }
        } finally {
            end(td);
        }

        return categorySet;
    }

    /**
     * Adds a named role to the role repository
     */
    public void addRole(String pRoleName, String pCategory) {
        // A null category is stored as "unspecified", so that value appears in getRoleCategorySet
        // and matches getRoleSetForCategory("unspecified").
        if (pCategory == null) {
            pCategory = "unspecified";
        }

        try {
            // No duplicate check is made: adding the same name twice creates two items, though
            // getRoleSet reports the name once because it collects into a set.
            MutableRepositoryItem item = mRepository.createItem(mDescriptorName);
            item.setPropertyValue("roleName", pRoleName);
            item.setPropertyValue("category", pCategory);
            // createItem only builds the item and addItem stores it, so both properties must be
            // set before this call.
            mRepository.addItem(item);
        } catch (RepositoryException e) {
            if (isLoggingError()) {
                logError(e);
            }
        }
    }

    /**
     * Not implemented; does nothing.
     */
    public void removeRole(String pRoleName) {
    }

    /**
     * Get all the community relative roles.
     */
    public Set getRoleSet() {
        // Names come back sorted, so roleName values must be non-null and mutually comparable for
        // the TreeSet.
        TreeSet roleSet = new TreeSet();
        TransactionDemarcation td = new TransactionDemarcation();

        try {
            begin(td);

            List itemList = getRoleItems();
            Iterator itemIter = itemList.iterator();
            RepositoryItem item;

            while (itemIter.hasNext()) {
                item = (RepositoryItem) itemIter.next();
                roleSet.add(item.getPropertyValue("roleName"));
            }
        } catch (RepositoryException e) {
            if (isLoggingError()) {
                logError(e);
            }
        } finally {
            end(td);
        }

        return roleSet;
    }

    /**
     * This method returns the set of roles for the named category.
     */
    public Set getRoleSetForCategory(String pCategory) {
        // Keeps the roleName of each item whose category exactly equals pCategory, with case
        // counting. pCategory must be non-null, because equals is called on it.
        TreeSet roleSet = new TreeSet();

        try {
            List itemList = getRoleItems();
            Iterator itemIter = itemList.iterator();
            RepositoryItem item;
            String category;

            while (itemIter.hasNext()) {
                item = (RepositoryItem) itemIter.next();
                category = (String)item.getPropertyValue("category");

                if (pCategory.equals(category)) {
                    roleSet.add(item.getPropertyValue("roleName"));
                }
            }
        } catch (RepositoryException e) {
            if (isLoggingError()) {
                logError(e);
            }
        }

        return roleSet;
    }
}
