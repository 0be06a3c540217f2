package atg.portal.framework.search;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;

/**
 * GearSearchHelperRegistry is a registry of GearSeachHelper classes
 * that allow search components to access logic for executing a search query.
 * The registry is based on a classRegistry property that is supplied in the properties file.
 * The classRegistry has a format of:
 * <PRE>
 *   <CODE>
 *     gearName[$version:value$author:value]
 *   </CODE>
 * </PRE>
 * The classRegistry is parsed to find instances of GearSearchHelper.  This class
 * tries to find the best match for a GearDefinitionKey.
 * In order to resolve differences in granularity of Gear Definitions between the 
 * query gear and the existing gear 
 * we introduce a "match" rule where version and author are considered optional
 * when comparing GearDefinitionKeys.
 */

public class GearSearchHelperRegistry extends GenericService {
    public static String CLASS_VERSION =

        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/GearSearchHelperRegistry.java#2 $$Change: 651448 $";

    //-------------------------------------
    //-------------------------------------
    Properties mClassRegistry;
    //-------------------------------------
    public Properties getClassRegistry () {
        return mClassRegistry;
    }
    /**
     * Contains a list of Gears and the java classes to handle the gears by
     * @beaninfo 
     *   description: Contains a list of Gears and the java classes to handle the gears by
     *     attribute: propertyDescription GearDefinition X  java.lang.String classes that handle this gear definition
     */
    public void setClassRegistry (Properties pClassRegistry) {
        mClassRegistry = pClassRegistry;
    }

    /**
     * Maps each parsed GearDefinitionKey to its class name, and is built from classRegistry on
     * first use.
     */
    Hashtable mParsedClassRegistry;

    /**
     * Stores whether the classRegistry property has been parsed or not
     **/
    boolean mRegistryParsed = false;
    
    //-------------------------------------
    /**
     * Returns a set of Strings (gear definition names) from the classRegistry
     */
    public Set getGearDefinitionNames () {
        // These are the raw property names, so any $version:...$author:... suffix is still on
        // them. The set is empty when no classRegistry is set.
        HashSet names = new HashSet();
        if (mClassRegistry == null)
            return names;

        Enumeration propNames = getClassRegistry().propertyNames();
        while (propNames.hasMoreElements()) {
            names.add(propNames.nextElement());
        }

        return names;
    }
    
    //-------------------------------------
    /**
     * Returns a set of GearDefinitionKey objects 
     */
    public Set getGearDefinitionKeys() {
        return getParsedClassRegistry().keySet();
    }

    //-------------------------------------
    /**
     * Returns the parsedClassRegistry hashtable, creating it if necessary.
     * The hashtable is keyed on GearDefinitionKey objects with the value of
     * the java class name passed in to each constructor.
     */
    public Hashtable getParsedClassRegistry() {
        // Parsing happens only once, so setting classRegistry after the first call leaves this
        // table unchanged. A null classRegistry parses to an empty table, not null.
        if (!mRegistryParsed) {
            mParsedClassRegistry = parseClassRegistry(getClassRegistry());
            mRegistryParsed = true;
        }
        return mParsedClassRegistry;

    }

    //-------------------------------------
    /**
     * Returns an instance of the best matching Gear Search Helper class available or
     * returns null if no such class exists
     */
    public GearSearchHelper getGearSearchHelper(GearDefinitionKey pKey) {
        String className = findBestMatchingValue(pKey);        
        if (isLoggingDebug())
            logDebug(className + " for " + pKey);
        GearSearchHelper gsHelper = null;
        
        if (className == null) return null;
        try {
            // Each call creates a new helper through the public no-arg constructor. A failure to
            // load, construct or cast the class is logged and gives null.
            gsHelper = (GearSearchHelper)Class.forName(className).newInstance();
        }
        catch (Exception ex) {
            if (isLoggingError())
                logError("Unable to create class instance", ex);
        }

        return gsHelper;

    }

    //-------------------------------------
    /**
     * Parses pProps into a map where the keys are GearDefinitionKeys
     * and values are java class names
     */
    Hashtable parseClassRegistry(Properties pProps) {
        Hashtable reg = new Hashtable();

        // create GearDefinitionKeys from each propProperty name
        if (pProps == null)
            return reg;

        Enumeration propNames = pProps.propertyNames();
        while (propNames.hasMoreElements()) {
            String rawName = (String)propNames.nextElement();
            GearDefinitionKey key = parseRegistryKey(rawName);
            // Malformed names are logged and skipped. Two names that parse to the same key, such
            // as attributes in another order, keep whichever value is put last in the
            // enumeration's order.
            if (key != null) {
                reg.put(key, pProps.getProperty(rawName));
            }
        }
        return reg;
    }

    //-------------------------------------
    /**
     * Returns a GearDifinitionKey object by parsing pName which is a String like:
     * blog$version:1.0$author:John Doe
     */
    GearDefinitionKey parseRegistryKey(String pName) {
        // blog$version:1.0$author:x gives name blog, version 1.0 and author x, while a bare blog
        // leaves version and author null. A repeated attribute keeps its last value.
        String[] tokens = StringUtils.splitStringAtCharacter(pName, '$');
        String defName = null;
        String version = null;
        String author = null;

        if (tokens.length < 1) {
            return null;
        }
        defName = tokens[0];
        for (int i = 1; i < tokens.length; i++) {
            String subTokens[] = StringUtils.splitStringAtCharacter(tokens[i], ':');
            // Each attribute must split into exactly a name and a value around ':', and an
            // attribute name other than version or author also rejects the whole key.
            if (subTokens.length != 2) {
                logError("Invalid expression for gear definition key: " + pName);
                return null;
            }
            if (subTokens[0].equals("version"))
                version = subTokens[1];
            else if (subTokens[0].equals("author"))
                author = subTokens[1];
            else {
                logError("Invalid expression for gear definition key: " + pName);
                return null;
            }
        }

        return new GearDefinitionKey(defName, version, author);
    }
    
    //-------------------------------------
    /**
     * Returns whether there exists a gear search helper registered for this key or not
     */
    public boolean containsMatchingKey(GearDefinitionKey pKey) {
        // This runs the same lookup as getGearSearchHelper without creating an instance, so true
        // does not mean the class can be loaded.
        return findBestMatchingValue(pKey) != null;
    }

    //-------------------------------------
    /**
     * Finds the first value in classRegistry who's key's match 
     * the passed in GearDefinitionKey.  Returns null if no match found.
     */
    private String findBestMatchingValue(GearDefinitionKey pKey) { 
        // first try to match name, version, author
        Object obj = getParsedClassRegistry().get(pKey);
        // Version outranks author here. For query blog:1.0:a with entries blog$author:a and
        // blog$version:1.0, the version entry wins. A registry entry without author serves that
        // version by any author.
        if (obj == null) {
            // second try to match just name and version
            GearDefinitionKey newKey = pKey.filterKey(GearDefinitionKey.AUTHOR_FILTER);
            obj = getParsedClassRegistry().get(newKey);
        }
        if (obj == null) {
            // third try to match just name and author
            GearDefinitionKey newKey = pKey.filterKey(GearDefinitionKey.VERSION_FILTER);
            obj = getParsedClassRegistry().get(newKey);
        }
        if (obj == null) {
            // last try to match just the name
            GearDefinitionKey newKey = pKey.filterKey(GearDefinitionKey.VERSION_AUTHOR_FILTER);
            obj = getParsedClassRegistry().get(newKey);
        }

        if (obj == null) 
            return null;
        return (String)obj;
    }
}
