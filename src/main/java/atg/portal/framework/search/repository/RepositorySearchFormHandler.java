package atg.portal.framework.search.repository;

import atg.core.util.StringUtils;
import atg.droplet.DropletFormException;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.servlet.SearchFormHandler;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;

/**
 * Servlet bean class used to search repositories.
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/repository/RepositorySearchFormHandler.java#2 $$Change: 651448 $
 */
public class RepositorySearchFormHandler extends SearchFormHandler {
    /** Class version string        */
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/repository/RepositorySearchFormHandler.java#2 $$Change: 651448 $";

    /** property for injecting an additional query                       */
    Query mAdditionalQuery;

    /**
     * Setter for JavaBean property additionalQuery
     * @param pQuery - Query to add to the advanced search query
     */
    public void setAdditionalQuery(Query pQuery) {
        mAdditionalQuery = pQuery;
    }

    /**
     * Getter for JavaBean property additionalQuery
     * @return additionalQuery
     */
    public Query getAdditionalQuery() {
        return mAdditionalQuery;
    }

    //-------------------------------------
    /**
     * Reset method so object can be reused.
     * @param pRequest - Dynamo Http Servlet Request
     * @param pResponse - Dynamo Http Servlet Response
     * @return the result of the superclass handler
     */
    public boolean handleClearQuery(DynamoHttpServletRequest pRequest, 
                                    DynamoHttpServletResponse pResponse) 
        throws ServletException, IOException 
    {
        // The prepared flag is cleared before the superclass clears the query, so a reused
        // instance is prepared again for the next search.
        setPrepared(false);
        return super.handleClearQuery(pRequest, pResponse);
    }    

    //-------------------------------------  
    /**
     * <p>This method generates the requested advanced query object.</p>
     *
     * <p> This method builds an advanced query from the advanced search
     * property names that belong to the given item type and their values,
     * and adds the additional query if one is set.
     *
     * @param pRepository repository to use to query
     * @param pItemType   item type to run the query
     * @param pQueryBuilder the query builder to use
     * @return Query
     * @exception RepositoryException repository specific exception
     * @exception DropletFormException exception thrown when handling 
     *                  droplet specific form requests
     */
    protected Query generateAdvancedSearchQuery(Repository pRepository,
                                                String pItemType,
                                                QueryBuilder pQueryBuilder)
        throws RepositoryException, DropletFormException 
    {
        Vector subQueries = new Vector();
        String property = null;        

        List searchNames = getAdvancedSearchPropertyNames() == null ? null : Arrays.asList(getAdvancedSearchPropertyNames());
        
        if (searchNames == null) {
            return null;
        } 
        
        for (int c=0; c<searchNames.size(); c++) {
            String propItem = (String) searchNames.get(c);

            // have to split on "." to get the property name (the second 
            // part of the split which the property in the map is keyed 
            // on) and the item type (the first part of the split) to run the
            // query on.
            String[] splitPropItem = StringUtils.splitStringAtCharacter(propItem,'.');
            // Only names with exactly one dot whose first part equals the current item type apply.
            // Names for other item types, or with further dots, are ignored for this query.
            if (splitPropItem.length == 2 && 
                splitPropItem[0].equals(pItemType)) {

                property = splitPropItem[1];
                                    
                // Values are keyed by the bare property name, not the qualified one, so
                // document.gearId looks up gearId.
                Object value = getAdvancedSearchPropertyValues().get(property);
        
                // If the value does not exist, the property is ignored.
                if (value == null) {
                    if (isLoggingDebug())
                        logDebug("Advanced Search: no range or value for property = " + property);
                    
                    // If the value is a blank string, the property is ignored.
                } else if (value instanceof String && StringUtils.isBlank((String) value)) {
                    if (isLoggingDebug())
                        logDebug("Advanced Search: empty string val for property = " + property);
                    
                } else {
                
                    RepositoryItemDescriptor itemDesc =
                        pRepository.getItemDescriptor(pItemType);
    
                    RepositoryPropertyDescriptor pd = (RepositoryPropertyDescriptor)
                        itemDesc.getPropertyDescriptor(property);
                    // A property the item type does not define, or one whose type is null, adds no
                    // condition.
                    if (pd != null) {
                        Class propertyType = pd.getPropertyType();
                        if (propertyType != null) {
                            // item-valued properties are compared through their display name property
                            if (RepositoryItem.class.isAssignableFrom(propertyType)) {
                                property += "." + getDisplayName();
                            }
                            
                            QueryExpression pProperty = 
                                pQueryBuilder.createPropertyQueryExpression(property);
                            
                            // A single String yields one comparison. A Collection yields an OR
                            // with one comparison per element, and each element must be a String.
                            // Values of any other type add no condition.
                            if (value instanceof String) {
                                QueryExpression pValue = pQueryBuilder.createConstantQueryExpression(value);
                                Query q = pQueryBuilder.createComparisonQuery(pProperty,
                                                                              pValue,
                                                                              QueryBuilder.EQUALS);
                                subQueries.add(q);
                            } else
                                if (value instanceof Collection) {
                                    
                                    //Generate a query
                                    Iterator valueIter = ((Collection) value).iterator();
                                    List allValElements = new ArrayList();
                                    while (valueIter.hasNext())
                                    {
                                        String val = (String) valueIter.next();
                                        QueryExpression crntValue = pQueryBuilder.createConstantQueryExpression(val);
                                        Query crntQuery = pQueryBuilder.createComparisonQuery(pProperty,
                                                                                              crntValue,
                                                                                              QueryBuilder.EQUALS);
                                        allValElements.add(crntQuery);
                                    }
                                                                            
                                    Query[] orQueries = (Query[]) allValElements.toArray(new Query[0]);
                                    subQueries.add(pQueryBuilder.createOrQuery(orQueries));
                                }
                        }
                    } else {
                        if (isLoggingDebug()) {
                            logDebug("pd is null");
                        }
                    }
                } //if (value == null) else if() else
            } //if (splitPropItem.length == 2 &&...) 
        }
        // The additional query is ANDed in even when no property condition was built.
        if (getAdditionalQuery() != null) {
            subQueries.add(getAdditionalQuery());
        }
        // All conditions are ANDed together. When there are none, the method returns null.
        if (subQueries.size() > 0) {
            Query[] qArray = new Query[subQueries.size()];
            return pQueryBuilder.createAndQuery((Query[]) subQueries.toArray(qArray));
        }
        return null;
    } // generateAdvancedSearchQuery()
}
