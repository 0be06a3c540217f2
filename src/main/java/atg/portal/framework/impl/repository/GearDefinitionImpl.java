/*
 * Wraps one repository item of the gearDefinition type and exposes its properties through typed
 * getters and setters; getters read straight from the item on every call, and setters write
 * through setPropertyValue, which requires a mutable item. Gear modes, user and instance
 * parameters, and alerts live in linked repository items, and the wrapper maps that expose them
 * are rebuilt from the item on each access. create runs inside a transaction: it builds the
 * definition and its gearModes item, adds both, reloads the definition through the portal, and
 * then calls update(config, false). update copies configuration values onto the item and replaces
 * modes, images, parameters, alerts, localized texts, roles and folder membership. delete detaches
 * gear instances, modes, parameters and alerts before removing the item itself. Localized names
 * and descriptions are stored in maps keyed by Locale.toString() and are looked up with a fallback
 * down to the bare language.
 */
package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.admin.PortalRepositoryTools;
import atg.portal.admin.exceptions.PortalObjectDeleteException;
import atg.portal.alert.AlertParameter;
import atg.portal.alert.AlertParameterImpl;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearDefinitionProperties;
import atg.portal.framework.GearHeightEnum;
import atg.portal.framework.GearMode;
import atg.portal.framework.GearParameter;
import atg.portal.framework.GearRelativeRoleManager;
import atg.portal.framework.GearWidthEnum;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.RelativeRoleManager;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.Folder;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.portal.framework.impl.repository.folder.GearDefinitionFolderImpl;
import atg.portal.xml.configuration.LocalizedDescriptionConfiguration;
import atg.portal.xml.configuration.LocalizedNameConfiguration;
import atg.portal.xml.configuration.PortalObjectConfiguration;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * Holds no cached property values, only the owning portal and the backing item, so two wrappers
 * around the same item always see the same data and any change made through one is visible through
 * the other.
 */
public class GearDefinitionImpl implements GearDefinition, GearDefinitionProperties {

    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/GearDefinitionImpl.java#2 $$Change: 651448 $";


    // Resource Bundle
    final static String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
    /**
     * Loaded once when the class is initialized; it supplies the messages of the RuntimeExceptions
     * raised by setPropertyValue and clearParameters, each formatted with this class's name as its
     * only argument.
     */
    static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

    // Constants
    final static String MSG_REPITEM_NOT_MUTABLE = "itemNotMutable";
    /**
     * Message keys looked up in the bundle above; they are keys, not message texts.
     */
    final static String MSG_NULL_REPITEM = "nullRepItem";


    /**
     * Used by clearParameters when the repository rejects the update of a cleared parameter map.
     */
    final static String MSG_ITEM_NOT_UPDATED = "itemNotUpdated";

    /**
     * Owning portal; besides getPortal, only addToParentFolders uses it, to walk the portal's gear
     * definition folders.
     */
    private PortalImpl mPortal;
    /**
     * Backing item; every property accessor below reads it directly, and its repository id is the
     * identity used by equals and hashCode.
     */
    private RepositoryItem mRepositoryItem = null;


    // Constructors
    public GearDefinitionImpl(PortalImpl pPortal, RepositoryItem pRepositoryItem) {
        // Neither argument is checked; with a null item every accessor, including getId, fails
        // with a NullPointerException.
        mPortal = pPortal;
        mRepositoryItem = pRepositoryItem;
    }


    public boolean equals(Object pObject){
        // Any GearDefinition implementation can compare equal, because the cast selects the
        // overload below, which compares only repository ids.
        if ( pObject instanceof GearDefinition )
            return equals( (GearDefinition) pObject );
        else
            return false;


    }

    // Return the hash code of this object (based on the id)
    public int hashCode(){
        // Keeps hashCode consistent with equals, which matters for the Set.contains check in
        // addToParentFolders.
        return getId().hashCode();
    }

    public RepositoryItem getRepositoryItem(){
        // Returns the live backing item held in the field, so changes made through it bypass the
        // mutability check in setPropertyValue.
        return mRepositoryItem;
    }


    boolean equals( GearDefinition pGearDefinition ){
        // Reached from equals(Object) through the static type of the cast; both ids must be
        // non-null.
        return getId().equals(pGearDefinition.getId());
    }    /**
    * This method checks to see if the gear definition has a unique
    * name or not.
    */
    public boolean hasUniqueName() {
        // Counts the items of the same item descriptor whose name equals this definition's name,
        // and the definition itself is one of them.
        Repository rep = getRepositoryItem().getRepository();
        try {
            // Querying the view of this item's own descriptor keeps the check limited to gear
            // definitions rather than every item in the repository.
            RepositoryView view = rep.getView(getRepositoryItem().getItemDescriptor().getItemDescriptorName());
            QueryBuilder qb = view.getQueryBuilder();
            QueryExpression pNameProperty = qb.createPropertyQueryExpression("name");
            QueryExpression pNameValue = qb.createConstantQueryExpression(this.getName());
            Query q = qb.createComparisonQuery(pNameProperty, pNameValue, QueryBuilder.EQUALS);
            RepositoryItem[] items = view.executeQuery(q);
            // For example, if this definition and one other are both named "News", the query
            // returns two items and the result is false; only this definition, or no match at all,
            // gives true.
            return (items == null || items.length <= 1) ? true : false;
        }
        catch (atg.repository.RepositoryException rex) {
            // A repository error is reported as a unique name, so callers get true whenever the
            // query cannot run.
            return true;
        }
    }

    /**
    * This method attempts to do 'intelligent' matching when trying to locate
    * a locale-specific string for this gear definition.  This assumes that a
    * map has been retrieved which has the locale string keys as the keys (the
    * string form of the Locale object is used) and the localized strings as
    * the values.  The key that's used for the matching is the string form of
    * the locale object.  The order used is the following:
    *
    * <ul><li>Look for the entire string value for locale from the Map.</li>
    * <li>If no value was found look for the language and country parts
    * joined together.</li>
    * <li>If no value was found look for the "language part" of a 
    * locale's string (for example, zh_CN becomes just zh)</li>
    * <li>If no value was found return null.</li>
    * </ul>
    *
    * @param p_map the Map from which a locale-specific value is being retrieved
    * @param p_locale the Locale object for which a value is needed.  The object
    * may contain just a language part, a language and country/region part, or
    * this and a variant part as well.
    *
    * @return the String value for the locale, if one could be found; null
    * otherwise.
    */
    protected String findLocaleString (Map p_map, Locale p_locale) {
        // Just use the locale's String version as the key into the Map
        // to attempt to retrieve the value.
        Object theString = p_map.get(p_locale.toString());
        // Lookup order for Locale("zh","CN","V"): first the key "zh_CN_V", then "zh_CN", then "zh". Keys
        // must be strings, and a non-String value under a matching key throws ClassCastException.
        // Neither the map nor the locale may be null.
        if (theString != null) {
            // Return the String
            return (String) theString;
        }

        // Now go for the language and country joined with an underscore
        theString = p_map.get(p_locale.getLanguage() + "_" + p_locale.getCountry());
        if (theString != null) {
            // Return the String
            return (String) theString;
        }
        // Now search for just the language
        theString = p_map.get(p_locale.getLanguage());
        if (theString != null) {
            return (String) theString;
        }

        // Returning null lets getName(Locale) and getDescription(Locale) fall back to the default,
        // unlocalized value.
        return null;
    }

    /**
    * This method is used to obtain the Locale object for a given input
    * String.
    *
    * @param p_localeString the string from which a Locale is desired
    *
    * @return a Locale object
    */
    protected Locale getLocaleForString (String p_localeString) {
        // A null string yields a null Locale, which setName and setDescription then treat as "use
        // the default value".
        if (p_localeString == null) {
            return null;
        }

        // The string is split at underscores, the same format that Locale.toString() produces for
        // the keys written by setName and setDescription.
        int firstBreak = p_localeString.indexOf("_");
        // If there's no first "_" assume we have a language only string
        if (firstBreak == -1) {
            // For example "fr" becomes Locale("fr", ""), whose toString() is again "fr".
            return new Locale (p_localeString, "");
        }

        // We have a first "_" - the string before it (if any) is our language
        String language = p_localeString.substring(0, firstBreak);

        // If there's no terminating "_" then we have just the language and
        // country/region part.
        int secondBreak = p_localeString.indexOf("_", (firstBreak + 1));
        // For example "en_US" becomes Locale("en", "US"), and "en_" becomes Locale("en", ""),
        // because the text after the underscore is empty.
        if (secondBreak == -1) {
            // There's nothing after the first "_", we'll assume that it
            // is the country/region part.
            return new Locale (language, p_localeString.substring(firstBreak + 1));
        }

        // Otherwise we have a terminating "_" - the part in-between this and
        // the first must be the country/region.  Anything after this is the
        // variant.
        String country = p_localeString.substring(firstBreak + 1, secondBreak);
        // Everything after the second underscore goes into the variant, so "en_US_A_B" yields the
        // variant "A_B".
        String variant = p_localeString.substring(secondBreak + 1);
        // A leading underscore gives an empty language: "_US" becomes Locale("", "US"), which the
        // localized setters treat as the default locale.
        return new Locale (language, country, variant);
    }


    protected void setPropertyValue( String pPropertyName, Object pPropertyValue ){
        // Every setter in this class routes through here, so an item that is not a
        // MutableRepositoryItem makes all of them throw a RuntimeException with the itemNotMutable
        // message.
        if ( ! (getRepositoryItem() instanceof MutableRepositoryItem ) ){
            Object[] args = { getClass().getName()};
            throw new RuntimeException( ResourceUtils.getMsgResource(MSG_REPITEM_NOT_MUTABLE,RESOURCE_BUNDLE_NAME,sResourceBundle,args) );
        }
        MutableRepositoryItem mutItem = (MutableRepositoryItem) getRepositoryItem();
        if ( mutItem == null ){
            Object[] args = { getClass().getName()};
            throw new RuntimeException( ResourceUtils.getMsgResource(MSG_NULL_REPITEM,RESOURCE_BUNDLE_NAME,sResourceBundle,args) );
        }
        // The value is set on the backing item under the given property name, with no type or name
        // check of its own.
        mutItem.setPropertyValue(pPropertyName, pPropertyValue );
    }


    /**
     * Empties one map-valued property (instanceParams, userParams or gearAlerts) so that the
     * matching set* method can refill it with add* calls.
     */
    private void clearParameters(String pParameters) {
        Object[] args = { getClass().getName()};
        MutableRepository mutrep;
        MutableRepositoryItem mutitem;

        try {
            mutrep = (MutableRepository) getRepositoryItem().getRepository();
            // Looks the item up for update by repository id and item descriptor name instead of
            // casting mRepositoryItem, then writes it back with updateItem.
            mutitem = mutrep.getItemForUpdate(getRepositoryItem().getRepositoryId(), getRepositoryItem().getItemDescriptor().getItemDescriptorName());
            Map params = (Map) mutitem.getPropertyValue(pParameters);
            // The map is cleared in place, so the property must already hold a non-null Map; the
            // repository items it referenced are not removed here.
            params.clear();
            mutrep.updateItem(mutitem);
        } catch (RepositoryException ex) {
            // The new RuntimeException carries only the formatted itemNotUpdated message.
            throw new RuntimeException( ResourceUtils.getMsgResource(MSG_ITEM_NOT_UPDATED,RESOURCE_BUNDLE_NAME,sResourceBundle,args) );
        }
    }

    public Portal getPortal(){
        return mPortal;
    }    public String getId() {
        // The repository id is the identity of this definition for equals, hashCode and portal
        // lookups.
        return mRepositoryItem.getRepositoryId();
    }    public String getName(){
        String name = null;
        // Returns the default, unlocalized name; localized variants live in the localizedNames
        // map.
        name = (String) mRepositoryItem.getPropertyValue("name");
        return name;
    }    public void setName(String pName) {
        // Sets only the default name; the localized names are left unchanged.
        setPropertyValue("name",pName);
    }    public String getName(Locale p_locale) {
        // A null locale or one with an empty language, such as the result of parsing "_US", means
        // the default name.
        if (p_locale == null || "".equals(p_locale.getLanguage())) {
            // If no Locale is specified, assume default name
            return getName();
        }

        Map localizedNames = (Map)mRepositoryItem.getPropertyValue("localizedNames");
        if (localizedNames == null) {
            // A missing map is treated as empty, so the lookup below misses and the default name
            // is returned.
            localizedNames = new HashMap(1);
        }

        // For example, with localizedNames {"fr": "Nouvelles"} and Locale.FRANCE, the keys "fr_FR"
        // and "fr_FR" miss and "fr" hits, so "Nouvelles" is returned.
        String str = this.findLocaleString(localizedNames, p_locale);
        if (str == null) {
            // With no localized match the caller still gets the default name, never null unless
            // the default name itself is null.
            return getName();
        }
        return str;
    }    public void setName(String pName, String p_localeString) {
        // The string is parsed by getLocaleForString, so setName("X", "_US") overwrites the
        // default name rather than adding a localized one.
        setName(pName, getLocaleForString(p_localeString));
    }    public void setName(String pName, Locale p_locale) {
        // A null locale or one with an empty language stores the name as the default, mirroring
        // the read side in getName(Locale).
        if (p_locale == null || "".equals(p_locale.getLanguage())) {
            // If no Locale is specified, assume default name
            this.setName(pName);
            return;
        }
        else {
            // The localizedNames property must already hold a map, because it is modified in place
            // here.
            Map lnames = (Map)mRepositoryItem.getPropertyValue("localizedNames");
            // The key is Locale.toString(), for example "de_DE", so a later getName with the same
            // locale matches on the first lookup in findLocaleString; an existing entry for that
            // key is replaced.
            lnames.put(p_locale.toString(), pName);
            // Writing the same map back through setPropertyValue applies the mutability check and
            // sets the property on the item.
            setPropertyValue("localizedNames", lnames);
        }
    }
    public String getDescription() {
        // Returns the default, unlocalized description.
        return (String) mRepositoryItem.getPropertyValue("description");
    }    public void setDescription(String pDescription) {
        // Sets only the default description; the localizedDescriptions map is untouched.
        setPropertyValue("description",pDescription);
    }    public String getDescription(Locale p_locale) {
        // Same rule as getName(Locale): no locale or an empty language selects the default
        // description.
        if (p_locale == null || "".equals(p_locale.getLanguage())) {
            // If no Locale is specified, assume default description
            return getDescription();
        }

        // A missing map is replaced by an empty one so the lookup falls back to the default
        // description.
        Map localizedDescriptions = (Map)mRepositoryItem.getPropertyValue("localizedDescriptions");
        if (localizedDescriptions == null) {
            localizedDescriptions = new HashMap(1);
        }
        // Uses the same full key, language_country, language fallback order as the name lookup.
        String str = this.findLocaleString(localizedDescriptions, p_locale);
        if (str == null) {
            return getDescription();
        }

        return str;
    }    public void setDescription(String pDescription, String p_localeString) {
        // A null or "_XX" locale string writes the default description, as with setName.
        setDescription (pDescription, getLocaleForString(p_localeString));
    }    public void setDescription(String pDescription, Locale p_locale) {
        if (p_locale == null || "".equals(p_locale.getLanguage())) {
            // The default description is replaced, and the localized map is not touched.
            setDescription(pDescription);
            return;
        }
        else {
            // The localizedDescriptions property must already hold a map; it is modified in place.
            Map ldescriptions = (Map)mRepositoryItem.getPropertyValue("localizedDescriptions");
            // Keyed by Locale.toString(), so entries written here are found by getDescription with
            // an equal locale.
            ldescriptions.put(p_locale.toString(), pDescription);
            setPropertyValue("localizedDescriptions", ldescriptions);
        }
    }
    public Date getCreationDate() {
        // No setter exists in this class for creationDate or lastModified.
        return (Date) mRepositoryItem.getPropertyValue("creationDate");
    }    public Date getLastModified() {
        return (Date) mRepositoryItem.getPropertyValue("lastModified");
    }    public String getAuthor() {
        return (String) mRepositoryItem.getPropertyValue("author");
    }    public void setAuthor(String pAuthor) {
        setPropertyValue("author",pAuthor);
    }    public String getVersion() {
        return (String) mRepositoryItem.getPropertyValue("version");
    }    public void setVersion(String pVersion) {
        setPropertyValue("version",pVersion);
    }    public boolean isJSR168(){
        Boolean b = (Boolean) mRepositoryItem.getPropertyValue("jsr168");
        // Unboxing requires that the jsr168 property is non-null; a null value throws a
        // NullPointerException.
        return b.booleanValue();
    }//isJSR168()

    public void setIsJSR168( Boolean b ){
        // Takes a Boolean, so a null can be stored, which isJSR168 cannot read back.
        setPropertyValue("jsr168",b);
    }//setIsJSR168(Boolean b)

    public String getPortletGUID(){
        // update sets this only when the configuration also carries a jsr168 value.
        return (String) mRepositoryItem.getPropertyValue("portletGUID");
    }//getPortletGUID()

    public void setPortletGUID( String guid ){
        setPropertyValue("portletGUID",guid);
    }//setPortletGUID( String guid )

    public String getServletContext(){
        String servletContext = (String) mRepositoryItem.getPropertyValue("servletContext");
        // The property must be non-null. Trailing slashes are stripped and a leading slash is
        // added: "portlets//" becomes "/portlets", and "/" becomes "" and then "/".
        while ( servletContext.endsWith("/") )
            servletContext = servletContext.substring(0, servletContext.length()-1);
        if ( ! servletContext.startsWith("/") )
            servletContext = "/"+servletContext;

        // The result always starts with "/" and ends with "/" only when it is exactly "/".
        return servletContext;
    }    public void setServletContext(String pServletContext){
        // Stored as given; the normalization is applied only when the value is read.
        setPropertyValue("servletContext", pServletContext);
    }    public String getSmallImageURL() {
        String smallImageURL = (String) mRepositoryItem.getPropertyValue("smallImageURL");
        // Uses the normalized context, which ends with "/" only when it is "/", so exactly one
        // slash separates context and image path in every branch below.
        String servletContext = getServletContext();

        // A null URL stays null, and no context prefix is produced for a missing image.
        if ( smallImageURL != null ){
            // For example, with context "/gear", both "/img/a.gif" and "img/a.gif" become
            // "/gear/img/a.gif".
            if ( smallImageURL.startsWith("/") ){
                if ( servletContext.endsWith("/") )
                    smallImageURL = servletContext+smallImageURL.substring(1);
                else
                    smallImageURL = servletContext+smallImageURL;
            } else {
                // With context "/", "img/a.gif" becomes "/img/a.gif" without a doubled slash.
                if ( servletContext.endsWith("/") )
                    smallImageURL = servletContext+smallImageURL;
                else
                    smallImageURL = servletContext+"/"+smallImageURL;
            }
        }

        return smallImageURL;
    }//getSmallImageURL()

    public void setSmallImageURL(String pSmallImageURL) {
        // Stored relative; the context prefix is added only on read.
        setPropertyValue("smallImageURL",pSmallImageURL);
    }    public String getLargeImageURL() {
        // Same joining rules as getSmallImageURL: context "/gear" and "/img/b.gif" give
        // "/gear/img/b.gif".
        String largeImageURL = (String) mRepositoryItem.getPropertyValue("largeImageURL");
        String servletContext = getServletContext();

        if ( largeImageURL != null ){
            // A leading slash on the stored URL is dropped only when the context itself is "/".
            if ( largeImageURL.startsWith("/") ){
                if ( servletContext.endsWith("/") )
                    largeImageURL = servletContext+largeImageURL.substring(1);
                else
                    largeImageURL = servletContext+largeImageURL;
            } else {
                // A relative URL gets a "/" separator unless the context already ends with one.
                if ( servletContext.endsWith("/") )
                    largeImageURL = servletContext+largeImageURL;
                else
                    largeImageURL = servletContext+"/"+largeImageURL;
            }
        }

        return largeImageURL;
    }//getLargeImageURL()

    public void setLargeImageURL(String pLargeImageURL) {
        // Stored as given; the servlet context is prepended by getLargeImageURL.
        setPropertyValue("largeImageURL", pLargeImageURL);
    }    public void setImage( String pProperty, String pValue ){
        // Generic setter that update uses with property names obtained from the portal property
        // manager; passing null clears the image.
        setPropertyValue(pProperty, pValue);
    }//setImage( String pProperty, String pValue )

    public GearWidthEnum getPreferredWidth(){
        String width = (String) mRepositoryItem.getPropertyValue("width");
        // Maps the stored string to the enum; null, "noPreference" and any unrecognized value all
        // yield NO_PREFERENCE.
        if ( "narrow".equals(width) )
            return GearWidthEnum.NARROW;
        else
            if ( "wide".equals(width) )
            return GearWidthEnum.WIDE;
        else if ("noPreference".equals(width))
            return GearWidthEnum.NO_PREFERENCE;
        else
            return GearWidthEnum.NO_PREFERENCE;
    }//getPreferredWidth()

    public void setPreferredWidth(String pPreferredWidth){
        // Stores the raw string, so a value such as "medium" is accepted here but reads back as
        // NO_PREFERENCE.
        setPropertyValue("width",pPreferredWidth);
    }//setPreferredWidth(String pPreferredWidth)

    public GearHeightEnum getPreferredHeight() {
        String height = (String) mRepositoryItem.getPropertyValue("height");
        // Null, "noPreference" and any unknown string all map to NO_PREFERENCE, as with width.
        if ( "short".equals(height) )
            return GearHeightEnum.SHORT;
        else
            if ( "tall".equals(height) )
            return GearHeightEnum.TALL;
        else if ("noPreference".equals(height))
            return GearHeightEnum.NO_PREFERENCE;
        else
            return GearHeightEnum.NO_PREFERENCE;
    }//getPreferredHeight()

    public void setPreferredHeight(String pPreferredHeight) {
        // Takes the raw string from the dimensions configuration; it is not validated here.
        setPropertyValue("height",pPreferredHeight);
    }//setPreferredHeight(String pPreferredHeight)

    public boolean getHide(){
        Boolean hideValue = (Boolean) mRepositoryItem.getPropertyValue("hide");
        // The hide property must be non-null, because unboxing a null throws a
        // NullPointerException.
        return hideValue.booleanValue();
    }    public void setHide(boolean pHide){
        // Stores the shared Boolean constants rather than new Boolean objects.
        setPropertyValue("hide",pHide?Boolean.TRUE:Boolean.FALSE);
    }    // Rendering timeout (ms)
    public long getRenderingTimeout() {
        Long renderingTimeoutValue = (Long) mRepositoryItem.getPropertyValue("timeout");
        // The timeout property, in milliseconds, must be a non-null Long or unboxing fails.
        return renderingTimeoutValue.longValue();
    }    public void setRenderingTimeout(long pRenderingTimeout) {
        // Boxed into a Long, the type getRenderingTimeout casts back to.
        setPropertyValue("timeout", new Long(pRenderingTimeout));
    }    // Check if output should be rendered asynchronously
    public boolean getRenderAsynchronously() {
        Boolean renderAsynchronouslyValue = (Boolean) mRepositoryItem.getPropertyValue("renderAsynchronously");
        // The property must be non-null for unboxing to succeed.
        return renderAsynchronouslyValue.booleanValue();
    }    public void setRenderAsynchronously(boolean pRenderAsynchronously) {
        setPropertyValue("renderAsynchronously", pRenderAsynchronously ? Boolean.TRUE : Boolean.FALSE);
    }    // Output cache timeout (ms)
    public long getCacheTimeout() {
        Long cacheTimeoutValue = (Long) mRepositoryItem.getPropertyValue("cacheTimeout");
        // The cacheTimeout property, in milliseconds, must be a non-null Long.
        return cacheTimeoutValue.longValue();
    }    public void setCacheTimeout(long pCacheTimeout) {
        setPropertyValue("cacheTimeout", new Long(pCacheTimeout));
    }    // Output cache key properties
    public String[] getCacheKeyProperties() {
        // Returns the stored array itself; update builds it from the configuration's set in
        // iteration order.
        return (String[]) mRepositoryItem.getPropertyValue("cacheKeyProperties");
    }    public void setCacheKeyProperties(String[] pCacheKeyProperties) {
        setPropertyValue("cacheKeyProperties", pCacheKeyProperties);
    }    // Check if output should be cached
    public boolean getShouldCache() {
        Boolean shouldCacheValue = (Boolean) mRepositoryItem.getPropertyValue("shouldCache");
        // The shouldCache property must be non-null.
        return shouldCacheValue.booleanValue();
    }    public void setShouldCache(boolean pShouldCache) {
        setPropertyValue("shouldCache", pShouldCache ? Boolean.TRUE : Boolean.FALSE);
    }    // check if errors should be covered with the cache
    public boolean getShouldCoverErrorsWithCache() {
        Boolean shouldCoverErrorsWithCacheValue = (Boolean) mRepositoryItem.getPropertyValue("shouldCoverErrorsWithCache");
        // The shouldCoverErrorsWithCache property must be non-null.
        return shouldCoverErrorsWithCacheValue.booleanValue();
    }    public void setShouldCoverErrorsWithCache(boolean pShouldCoverErrorsWithCache) {
        setPropertyValue("shouldCoverErrorsWithCache", pShouldCoverErrorsWithCache ? Boolean.TRUE : Boolean.FALSE);
    }    // check if errors should be caught
    public boolean getInterceptErrors() {
        Boolean interceptErrorsValue = (Boolean) mRepositoryItem.getPropertyValue("interceptErrors");
        // The interceptErrors property must be non-null.
        return interceptErrorsValue.booleanValue();
    }    public void setInterceptErrors(boolean pInterceptErrors) {
        setPropertyValue("interceptErrors", pInterceptErrors ? Boolean.TRUE : Boolean.FALSE);
    }    RepositoryItem getGearModesRI () {
        // The single gearModes item holds one property per mode, each pointing to a display mode
        // item or null.
        return (RepositoryItem) mRepositoryItem.getPropertyValue("gearModes");
    }    GearMode getContentGearMode() {
        GearMode contentGearMode = null;

        RepositoryItem gearModes = getGearModesRI();
        // Requires a non-null gearModes item; otherwise getPropertyValue is called on null and
        // throws.
        RepositoryItem content = (RepositoryItem) gearModes.getPropertyValue("content");
        if (content != null) {
            // A new wrapper is created on each call, pairing the mode constant with its display
            // mode item.
            contentGearMode = new GearModeImpl(GearMode.CONTENT, content);
        }
        return contentGearMode;
    }    GearMode getHelpGearMode() {
        GearMode helpGearMode = null;
        RepositoryItem gearModes = getGearModesRI();
        RepositoryItem help = (RepositoryItem) gearModes.getPropertyValue("help");
        if (help != null) {
            // Absent modes give null, which getGearModeMap uses to leave the mode out.
            helpGearMode = new GearModeImpl(GearMode.HELP, help);
        }
        return helpGearMode;
    }    GearMode getAboutGearMode() {
        GearMode aboutGearMode = null;
        RepositoryItem gearModes = getGearModesRI();
        RepositoryItem about = (RepositoryItem) gearModes.getPropertyValue("about");
        if (about != null) {
            // Same pattern for the about mode: null when the property is empty.
            aboutGearMode = new GearModeImpl(GearMode.ABOUT, about);
        }
        return aboutGearMode;
    }    GearMode getPreviewGearMode() {
        GearMode previewGearMode = null;
        RepositoryItem gearModes = getGearModesRI();
        RepositoryItem preview = (RepositoryItem) gearModes.getPropertyValue("preview");
        if (preview != null) {
            // Null when no preview display mode is set.
            previewGearMode = new GearModeImpl(GearMode.PREVIEW, preview);
        }
        return previewGearMode;
    }    GearMode getUserConfigGearMode() {
        GearMode userConfigGearMode = null;
        RepositoryItem gearModes = getGearModesRI();
        RepositoryItem userConfig = (RepositoryItem) gearModes.getPropertyValue("userConfig");
        if (userConfig != null) {
            // Null when no userConfig display mode is set.
            userConfigGearMode = new GearModeImpl(GearMode.USERCONFIG, userConfig);
        }
        return userConfigGearMode;
    }    GearMode getInstanceConfigGearMode() {
        GearMode instanceConfigGearMode = null;
        RepositoryItem gearModes = getGearModesRI();
        RepositoryItem instanceConfig = (RepositoryItem) gearModes.getPropertyValue("instanceConfig");
        if (instanceConfig != null) {
            // Null when no instanceConfig display mode is set.
            instanceConfigGearMode = new GearModeImpl(GearMode.INSTANCECONFIG, instanceConfig);
        }
        return instanceConfigGearMode;
    }

    GearMode getInitialConfigGearMode() {
        GearMode initialConfigGearMode = null;

        RepositoryItem gearModes = getGearModesRI();
        RepositoryItem initialConfig = (RepositoryItem) gearModes.getPropertyValue("initialConfig");
        if (initialConfig != null) {
            // Null when no initialConfig display mode is set.
            initialConfigGearMode = new GearModeImpl(GearMode.INITIALCONFIG, initialConfig);
        }
        return initialConfigGearMode;
    }

    GearMode getInstallConfigGearMode() {
        GearMode installConfigGearMode = null;

        RepositoryItem gearModes = getGearModesRI();
        RepositoryItem installConfig = (RepositoryItem) gearModes.getPropertyValue("installConfig");
        if (installConfig != null) {
            // Null when no installConfig display mode is set.
            installConfigGearMode = new GearModeImpl(GearMode.INSTALLCONFIG, installConfig);
        }
        return installConfigGearMode;
    }


    Map getGearModeMap() {
        // Rebuilt on every call from the eight mode getters, each of which re-reads the gearModes
        // item; the keys are the same names as the gearModes properties, and missing modes have no
        // key.
        Map gearModeMap = new HashMap();
        GearMode contentGearMode = getContentGearMode();
        if (contentGearMode != null) {
            gearModeMap.put("content", contentGearMode);
        }
        GearMode helpGearMode = getHelpGearMode();
        if (helpGearMode != null) {
            gearModeMap.put("help", helpGearMode);
        }
        GearMode aboutGearMode = getAboutGearMode();
        if (aboutGearMode != null) {
            gearModeMap.put("about", aboutGearMode);
        }
        GearMode previewGearMode = getPreviewGearMode();
        if (previewGearMode != null) {
            gearModeMap.put("preview", previewGearMode);
        }
        GearMode userConfigGearMode = getUserConfigGearMode();
        if (userConfigGearMode != null) {
            gearModeMap.put("userConfig", userConfigGearMode);
        }
        GearMode instanceConfigGearMode = getInstanceConfigGearMode();
        if (instanceConfigGearMode != null) {
            gearModeMap.put("instanceConfig", instanceConfigGearMode);
        }
        GearMode initialConfigGearMode = getInitialConfigGearMode();
        if (initialConfigGearMode != null) {
            gearModeMap.put("initialConfig", initialConfigGearMode);
        }
        GearMode installConfigGearMode = getInstallConfigGearMode();
        if (installConfigGearMode != null) {
            gearModeMap.put("installConfig", installConfigGearMode);
        }

        return gearModeMap;
    }    public boolean hasGearMode(String pGearMode) {
        // Builds the full mode map just to test one key, so each call constructs wrappers for
        // every present mode.
        GearMode gearMode = getGearMode(pGearMode);
        if (gearMode != null) {
            return true;
        } else
            return false;
    }    public GearMode getGearMode(String pGearMode) {
        Map gearModeMap = getGearModeMap();
        // An unknown or absent mode name returns null rather than throwing.
        return (GearMode) gearModeMap.get(pGearMode);
    }    public GearMode[] getGearModes() {
        // The array order follows HashMap iteration and is not fixed.
        return (GearMode[]) getGearModeMap().values().toArray(new GearMode[0]);
    }    public void setGearMode(GearMode pGearMode){
            // Only a GearModeImpl carries a repository item to link; any other implementation is
            // ignored without an error.
            if (pGearMode instanceof GearModeImpl) {
                GearModeImpl gearModeImpl = (GearModeImpl) pGearMode;
                RepositoryItem gearModeRI = gearModeImpl.getRepositoryItem();
                // Replaces the link to the whole gearModes item; the previously linked item is not
                // removed here.
                setPropertyValue("gearModes",gearModeRI);
            }
    }//setGearMode(GearMode pGearMode)

    public GearMode getGearMode() {
        // Wraps the entire gearModes item rather than one display mode; update uses its id to
        // remove the old modes.
        return new GearModeImpl(getGearModesRI());
    }    Map getGearInstanceParameterMap() {
        // Converts the instanceParams map of name to repository item into a fresh map of name to
        // GearParameterImpl on every call.
        Map instanceParameterMap = new HashMap();
        Map params = (Map) mRepositoryItem.getPropertyValue("instanceParams");
        if (params != null) {
            Set entries = params.entrySet();
            for (Iterator it = entries.iterator(); it.hasNext();) {
                Map.Entry nextParam = (Map.Entry) it.next();
                String name = (String) nextParam.getKey();
                RepositoryItem param = (RepositoryItem) nextParam.getValue();
                // The parameter's name comes from the map key, not from the repository item.
                instanceParameterMap.put(name, new GearParameterImpl(name, param));
            }
        }
        return instanceParameterMap;
    }    public boolean hasGearInstanceParameter(String pParam) {
        // Answered from a freshly rebuilt map, so it reflects the current item state.
        return getGearInstanceParameterMap().containsKey(pParam);
    }    public GearParameter getGearInstanceParameter(String pParam) {
        return (GearParameter) getGearInstanceParameterMap().get(pParam);
    }    public String getGearInstanceParameterDefaultValue(String pParam){
        // The named parameter must exist; an unknown name gives null and then a
        // NullPointerException.
        return getGearInstanceParameter(pParam).getDefaultValue();
    }    public void setGearInstanceParameterDefaultValue(String pParam, String pValue){
        // Unlike the getter above, an unknown name is ignored here.
        GearParameter parameter = getGearInstanceParameter(pParam);
        if (parameter != null) {
            parameter.setDefaultValue(pValue);
        }
    }    public GearParameter[] getGearInstanceParameters() {
        // Array order follows HashMap iteration.
        return (GearParameter[]) getGearInstanceParameterMap().values().toArray(new GearParameter[0]);
    }    public void setGearInstanceParameters(GearParameter[] pGearInstanceParameters){
        // Existing entries are cleared first, so the array fully replaces the set, and the old
        // parameter items stay in the repository unless the caller removes them, as update does.
        clearParameters("instanceParams");

        // A null array throws after the clear has already happened.
        for (int i = 0;i < pGearInstanceParameters.length; i++) {
            addGearInstanceParameter(pGearInstanceParameters[i]);
        }
    }    public String[] getGearInstanceParameterNames(){
        return (String[]) getGearInstanceParameterMap().keySet().toArray(new String[0]);
    }    public void addGearInstanceParameter(GearParameter pGearInstanceParameter) {
        // Only GearParameterImpl values can be added because the map stores their repository
        // items; other implementations are skipped.
        if (pGearInstanceParameter instanceof GearParameterImpl) {
            GearParameterImpl paramImpl = (GearParameterImpl) pGearInstanceParameter;
            Map params = (Map) mRepositoryItem.getPropertyValue("instanceParams");
            // The entry key is the parameter's getDescription() value, and an entry with the same
            // key is overwritten.
            params.put(paramImpl.getDescription(), paramImpl.getRepositoryItem());
            // Writes the modified map back through setPropertyValue, which requires a mutable
            // item.
            setPropertyValue("instanceParams", params);
        }
    }    Map getGearUserParameterMap() {
        // Same conversion as the instance map, from the userParams property.
        Map userParameterMap = new HashMap();
        Map params = (Map) mRepositoryItem.getPropertyValue("userParams");
        if (params != null) {
            Set entries = params.entrySet();
            for (Iterator it = entries.iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                String name = (String) entry.getKey();
                RepositoryItem param = (RepositoryItem) entry.getValue();
                userParameterMap.put(name, new GearParameterImpl(name, param));
            }
        }
        return userParameterMap;
    }    public boolean hasGearUserParameter(String pParam) {
        return getGearUserParameterMap().containsKey(pParam);
    }    public GearParameter getGearUserParameter(String pParam) {
        return (GearParameter) getGearUserParameterMap().get(pParam);
    }    public String getGearUserParameterDefaultValue(String pParam){
        // The named user parameter must exist; otherwise a NullPointerException follows.
        return getGearUserParameter(pParam).getDefaultValue();
    }    public List getGearUserParameterDefaultValues(String pParam)
    {
        // Same precondition; returns the parameter's values as a list.
        return getGearUserParameter(pParam).getDefaultValuesAsList();
    }



    public void setGearUserParameterDefaultValue(String pParam, String pValue){
        // Wraps the single value into a one-element list, so "red" becomes ["red"] and replaces
        // all default values.
        List valuesList = new ArrayList(1);
        valuesList.add(pValue);
        this.setGearUserParameterDefaultValues(pParam, valuesList);
    }





    public void setGearUserParameterDefaultValues(String pParam, Collection pValues)
    {
        // An unknown parameter name is ignored.
        GearParameter parameter = getGearUserParameter(pParam);
        if (parameter != null) {
            parameter.setDefaultValues(pValues);
        }
    }    public GearParameter[] getGearUserParameters() {
        return (GearParameter[]) getGearUserParameterMap().values().toArray(new GearParameter[0]);
    }    public void setGearUserParameters(GearParameter[] pGearUserParameters){
        // Clears userParams, then re-adds each parameter, as setGearInstanceParameters does for
        // instanceParams.
        clearParameters("userParams");

        for (int i = 0;i < pGearUserParameters.length; i++) {
            addGearUserParameter(pGearUserParameters[i]);
        }
    }    public void addGearUserParameter(GearParameter pGearUserParameter) {
        // Non-GearParameterImpl parameters are skipped silently.
        if (pGearUserParameter instanceof GearParameterImpl) {
            GearParameterImpl paramImpl = (GearParameterImpl) pGearUserParameter;
            Map params = (Map) mRepositoryItem.getPropertyValue("userParams");
            // Keyed by getDescription(), as for instance parameters, and the same key replaces the
            // earlier entry.
            params.put(paramImpl.getDescription(), paramImpl.getRepositoryItem());
            setPropertyValue("userParams", params);
        }
    }    public String[] getGearUserParameterNames(){
        return (String[]) getGearUserParameterMap().keySet().toArray(new String[0]);
    }    Map getGearAlertParameterMap() {
        // Builds name to AlertParameterImpl from the gearAlerts map on each call.
        Map alertParameterMap = new HashMap();
        Map params = (Map) mRepositoryItem.getPropertyValue("gearAlerts");
        if (params != null) {
            Set entries = params.entrySet();
            for (Iterator it = entries.iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                String name = (String) entry.getKey();
                RepositoryItem param = (RepositoryItem) entry.getValue();
                alertParameterMap.put(name, new AlertParameterImpl(name, param));
            }
        }
        return alertParameterMap;
    }    public boolean hasGearAlertParameter(String pParam) {
        return getGearAlertParameterMap().containsKey(pParam);
    }    public AlertParameter getGearAlertParameter(String pParam){
        return (AlertParameter) getGearAlertParameterMap().get(pParam);
    }    public String getGearAlertParameterDefaultValue(String pParam){
        // The named alert must exist, or a NullPointerException follows.
        return getGearAlertParameter(pParam).getDefaultValue();
    }    public void setGearAlertParameterDefaultValue(String pParam, String pValue){
        // Unknown alert names are ignored.
        AlertParameter parameter = getGearAlertParameter(pParam);
        if (parameter != null) {
            parameter.setDefaultValue(pValue);
        }
    }    public AlertParameter[] getGearAlertParameters(){
        return (AlertParameter[]) getGearAlertParameterMap().values().toArray(new AlertParameter[0]);
    }    public void addGearAlertParameter(AlertParameter pGearAlertParameter) {
        if (pGearAlertParameter instanceof AlertParameterImpl) {
            AlertParameterImpl paramImpl = (AlertParameterImpl) pGearAlertParameter;
            Map params = (Map) mRepositoryItem.getPropertyValue("gearAlerts");
            // Alerts are keyed by getName(), unlike the parameter maps, which key by
            // getDescription().
            params.put(paramImpl.getName(), paramImpl.getRepositoryItem());
            setPropertyValue("gearAlerts", params);
        }
    }    public void setGearAlertParameters(AlertParameter[] pGearAlertParameters){
        // Clears the alert map and refills it; the old alert items are not removed by this method.
        clearParameters("gearAlerts");

        for (int i = 0;i < pGearAlertParameters.length; i++) {
            addGearAlertParameter(pGearAlertParameters[i]);
        }
    }    public String[] getGearAlertParameterNames(){
        return (String[]) getGearAlertParameterMap().keySet().toArray(new String[0]);
    }    public RelativeRoleManager getGearRoleManager() {
        // A new role manager bound to this definition is built on each call.
        return new GearRelativeRoleManager(this);
    }

    /**
    * This method creates a Gear Definition Item
    * and returns it.
    * @param pConfig - Portal Object Configuration
    * @return GearDefinitionImpl
    */
    public static GearDefinition create(PortalObjectConfiguration pConfig, Portal p_portal)
    throws PortalException {
        // The portal repository from the tools is cast to MutableRepository because new items are
        // created and added in it.
        PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
        MutableRepository mutRep = (MutableRepository) tools.getPortalRepository();
        MutableRepositoryItem item = null;
        GearDefinition gearDefinition = null;

        TransactionManager tm = tools.getTransactionManager();
        // REQUIRED demarcation joins a transaction already in progress or starts one, so the steps
        // below commit or fail together.
        TransactionDemarcation tdm = new TransactionDemarcation();
        boolean success = false;

        try {
            // Begin the transaction
            tdm.begin(tm, TransactionDemarcation.REQUIRED);

            if (tools.isLoggingDebug())
                tools.logDebug("GearDefinitionImpl.create: Begin Create Gear");

            // The debug logging before each step is the only trace of progress, since nothing else
            // is recorded until the final success flag.
            if ( tools.isLoggingDebug() )
                tools.logDebug( "GearDefinitionImpl.create: Creating Repository Item");
            // Create the Gear Definition Repository Item
            item = mutRep.createItem("gearDefinition");

            // Name and servlet context are set directly on the new item before it is added; the
            // rest of the configuration is applied later by update.
            String nameFromConfig = (String) pConfig.getPropertyValue("name");
            String scFromConfig = (String) pConfig.getPropertyValue("servletContext");

            if ( tools.isLoggingDebug() )
                tools.logDebug( "GearDefinitionImpl.create: Setting Name");
            // Set the Gear Name
            item.setPropertyValue("name", nameFromConfig);

            if ( tools.isLoggingDebug() )
                tools.logDebug( "GearDefinitionImpl.create: Setting Servlet Context");
            // Set the Servlet Context
            item.setPropertyValue("servletContext", scFromConfig);

            if ( tools.isLoggingDebug() )
                tools.logDebug( "GearDefinitionImpl.create: Setting Parent Folder property to one of the parents");
            // The configuration must supply a non-empty parents set; setDummyParent takes its
            // first element and fails on an empty set.
            Set parentFolders = (Set) pConfig.getPropertyValue("parents");
            GearDefinitionImpl.setDummyParent(item, parentFolders, tools);


            if ( tools.isLoggingDebug() )
                tools.logDebug( "GearDefinitionImpl.create: Create Gear Mode Repository Item");
            // Create the subtypes
            MutableRepositoryItem gearMode = tools.createItem("gearModes");

            Set gearModes = (Set) pConfig.getPropertyValue("gearModes");
            // The gearModes configuration must be non-null. Each mode's name is used as the
            // property name, so a mode named "help" fills the property that getHelpGearMode reads.
            for (Iterator gmIter = gearModes.iterator(); gmIter.hasNext();) {
                PortalObjectConfiguration gmConfig = (PortalObjectConfiguration) gmIter.next();
                String gearModeName = (String) gmConfig.getPropertyValue("name");
                if (tools.isLoggingDebug())
                    tools.logDebug("GearDefinitionImpl.create: create display mode");
                RepositoryItem displayMode = tools.createDisplayMode(gmConfig);
                if (tools.isLoggingDebug())
                    tools.logDebug("GearDefinitionImpl.create: setting gear mode " + gearModeName + " to display mode = " + displayMode);
                gearMode.setPropertyValue(gearModeName, displayMode);
            }

            if ( tools.isLoggingDebug() )
                tools.logDebug( "GearDefinitionImpl.create: add gear mode to repository");
            // The gearModes item is added before the definition that references it.
            mutRep.addItem(gearMode);
            // Set the Gear Mode
            item.setPropertyValue("gearModes", gearMode);


            if ( tools.isLoggingDebug() )
                tools.logDebug( "GearDefinitionImpl.create: Add Gear Definition to repository");
            // Add the new item to the Repository
            mutRep.addItem(item);

            // Use the portal to retrieve the GearDefinitionImpl item
            if ( tools.isLoggingDebug() )
                tools.logDebug( "GearDefinitionImpl.create: Getting GearDefinition Container");
            // The definition is reloaded through the portal by its new id, and the cast that
            // follows requires the portal to return a GearDefinitionImpl.
            gearDefinition = p_portal.getGearDefinitionById( item.getRepositoryId() );

            // Update the info in the definition
            if ( tools.isLoggingDebug() )
                tools.logDebug("GearDefinitionImpl.create: Updating Gear Definition Container with Configuration data");

            ((GearDefinitionImpl)gearDefinition).update(pConfig, false);


            if ( tools.isLoggingDebug() )
                tools.logDebug("GearDefinitionImpl.create: Finished creating gear definition");
            // Set only after update has finished, so any earlier exception leaves it false and the
            // transaction is ended with rollback.
            success = true;
        } catch (PortalException pe) {
            if (tools.isLoggingDebug())
                tools.logDebug(pe);
            if (tools.isLoggingError())
                tools.logError(pe);
            throw pe;
        } catch (Exception e) {
            if (tools.isLoggingDebug())
                tools.logDebug(e);
            if (tools.isLoggingError())
                tools.logError(e);
            throw new PortalException(e);
        } finally {
            // Runs on success and failure alike; end(!success) commits only when every step above
            // completed.
            try {
                if (tools.isLoggingDebug())
                    tools.logDebug("GearDefinitionImpl.create: " +
                                   "CreateGearDefinition - Ending Transaction");
                // End the transaction (true==rollback)
                tdm.end(!success);
            } catch (TransactionDemarcationException tde) {
                // A failure to end the transaction is logged but not rethrown, so it does not
                // replace an exception already propagating.
                if (tools.isLoggingDebug())
                    tools.logDebug(tde);
                if (tools.isLoggingError())
                    tools.logError(tde);
            }
        } // finally
        // Reached only on success, since every failure path throws.
        return gearDefinition;
    } // create()

    /**
    * This method updates a Gear Definition item.
    * @param pConfig - The Portal Workspace Object Configuration
    */
    public void update(PortalObjectConfiguration pConfig) throws PortalException {
        // Passes true so that servlet context, gear modes, images and parameters are replaced, not
        // just added.
        update(pConfig, true); // by default, we are talking about an
                               // already existing definition
    } // update()

    /**
    * This method updates a Gear Definition item.
    * @param pConfig - The Portal Workspace Object Configuration
    * @param p_isNotNewDefinition - False only if this method is called from the
    * 'create' method to initialize the newly created gear definition
    */
    protected void update(PortalObjectConfiguration pConfig, boolean p_isNotNewDefinition)
    throws PortalException {
        // Runs without a transaction of its own; create calls it inside its transaction, and other
        // callers rely on whatever transaction is active.
        PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
        MutableRepository mutRep = (MutableRepository) mRepositoryItem.getRepository();

        Iterator iter;
        // v collects old parameter items to delete at the end; vi holds the old instance
        // parameters until new ones are actually set.
        List v = new ArrayList();
        List vi = new ArrayList();

        try {
            if (tools.isLoggingDebug())
                tools.logDebug("Begin Update GearDefinition");


            // A new definition already got its servlet context and modes in create, so only
            // existing definitions replace them here.
            if (p_isNotNewDefinition) {
                // The servlet context and gear modes are only replaced for
                // existing definitions.

                if (tools.isLoggingDebug())
                    tools.logDebug("persisting servlet context in gear def");
                String sc = (String) pConfig.getPropertyValue("servletContext");

                // A missing servletContext in the configuration leaves the stored value unchanged.
                if (sc != null) {
                    setServletContext(sc);
                }


                // Create the subtypes
                Set gearModesConfig = (Set) pConfig.getPropertyValue("gearModes");
                // Without a gearModes configuration the existing modes are kept.
                if (gearModesConfig != null) {
                    // Delete all the old gear modes
                    GearMode mode = getGearMode();
                    if (tools.isLoggingDebug())
                        tools.logDebug("deleting gear mode id = " + mode.getId() + " and gear mode = " + mode);
                    // The old gearModes item is removed by the id of the wrapper from
                    // getGearMode(), before a replacement is created.
                    tools.removeGearModes(mode.getId());
                    if (tools.isLoggingDebug())
                        tools.logDebug("gear mode removed");
                    if (tools.isLoggingDebug())
                        tools.logDebug("Create Gear Mode Repository Item");
                    // The replacement is built the same way as in create: one property per
                    // configured mode name.
                    MutableRepositoryItem gearMode = tools.createItem("gearModes");
                    for (Iterator gmIter = gearModesConfig.iterator(); gmIter.hasNext();) {
                        PortalObjectConfiguration gmConfig = (PortalObjectConfiguration) gmIter.next();
                        String gearModeName = (String) gmConfig.getPropertyValue("name");
                        if (tools.isLoggingDebug())
                            tools.logDebug("create display mode");
                        RepositoryItem displayMode = tools.createDisplayMode(gmConfig);
                        if (tools.isLoggingDebug())
                            tools.logDebug("setting gear mode " + gearModeName + " to display mode = " + displayMode);
                        gearMode.setPropertyValue(gearModeName, displayMode);
                    }
                    if (tools.isLoggingDebug())
                        tools.logDebug("add gear mode to repository");
                    mutRep.addItem(gearMode);
                    // The new item is added first, then linked, so the definition never points to
                    // an item that is missing from the repository.
                    setPropertyValue("gearModes", gearMode);
                }
            }


            // Set the Author
            if (tools.isLoggingDebug()) {
                tools.logDebug("persisting author in gear def");
            }

            String author = null;
            author = (String) pConfig.getPropertyValue("author");
            // Configuration values that are null leave the stored property as it was, for author,
            // version, description and the flags below.
            if (author != null) {
                setAuthor(author);
            }

            if (tools.isLoggingDebug()) {
                tools.logDebug("persisting version in gear def");
            }

            // Set the Version
            String version = null;
            version = (String) pConfig.getPropertyValue("version");
            if (version != null) {
                setVersion(version);
            }

            if (tools.isLoggingDebug()) {
                tools.logDebug("persisting description in gear def");
            }

            // Set the Description
            String description = null;
            description = (String) pConfig.getPropertyValue("description");
            if (description != null) {
                setDescription(description);
            }

            if (tools.isLoggingDebug()) {
                tools.logDebug("persisting isJSR168 in gear def");
            }

            Boolean isJSR168;
            isJSR168 = (Boolean) pConfig.getPropertyValue("jsr168");
            // The portlet GUID is read only when jsr168 is present in the configuration; otherwise
            // any GUID in the configuration is ignored.
            if (isJSR168 != null) {
                setIsJSR168( isJSR168 );
                if (tools.isLoggingDebug()) {
                    tools.logDebug("persisting portletGUID in gear def");
                }

                String guid = null;
                guid = (String) pConfig.getPropertyValue("portletGUID");
                if (guid != null) {
                    setPortletGUID( guid );
                }
            }

            if (tools.isLoggingDebug()) {
                tools.logDebug("persisting images in gear def");
            }

            // Existing definitions have every known image property cleared first, so an image type
            // missing from the new configuration ends up null.
            if (p_isNotNewDefinition) {
                // First remove all old property values
                String[] imageTypes = tools.getPortalPropertyManager().getImageTypes();
                for (int i = 0; i < imageTypes.length; i++) {
                    String imageType = tools.getPortalPropertyManager().getProperty(imageTypes[i]);
                    if (imageType != null) {
                        setImage(imageType, null);
                    }
                }
            }
            // Set the new property images
            Set images = (Set) pConfig.getPropertyValue("images");
            // The images configuration must be a non-null set, since it is iterated without a null
            // check.
            for (iter = images.iterator(); iter.hasNext();) {
                if (tools.isLoggingDebug())
                    tools.logDebug("getting next image configuration");

                PortalObjectConfiguration imageConfig = (PortalObjectConfiguration) iter.next();
                String urlType = (String) imageConfig.getPropertyValue("type");
                // The image type is mapped to a property name; an unknown type gives null and the
                // image is skipped below.
                String urlProperty = tools.getPortalPropertyManager().getProperty(urlType);
                String url = (String) imageConfig.getPropertyValue("url");
                if (tools.isLoggingDebug()) {
                    tools.logDebug("urlType = " + urlType + " url = " + url);
                    tools.logDebug("url property = " + urlProperty);
                }


                if (urlProperty != null && url != null) {
                    setImage(urlProperty, url);
                }
            }

            if (tools.isLoggingDebug()) {
                tools.logDebug("persisting dimensions in gear def");
            }


            Set dimensions = (Set) pConfig.getPropertyValue("dimensions");

            // Dimensions are optional; without them the width and height stay as they were.
            if (dimensions != null) {
                for (iter = dimensions.iterator(); iter.hasNext();) {
                    PortalObjectConfiguration dimConfig = (PortalObjectConfiguration) iter.next();
                    String name = (String) dimConfig.getPropertyValue("name");
                    String value = (String) dimConfig.getPropertyValue("value");
                    if (tools.isLoggingDebug()) {
                        tools.logDebug("name = " + name + " value = " + value);
                    }


                    // The name is matched ignoring case and must be non-null. For example, a name
                    // of "Height" with value "tall" is stored as "tall", and getPreferredHeight
                    // then returns TALL.
                    if (name.equalsIgnoreCase("height")) {
                        setPreferredHeight(value);
                    }
                    if (name.equalsIgnoreCase("width")) {
                        setPreferredWidth(value);
                    }
                }
            }


            // Set the rendering property
            if (tools.isLoggingDebug())
                tools.logDebug("persisting rendering property in gear");

            Boolean rendering = null;
            rendering = (Boolean) pConfig.getPropertyValue("renderAsynchronously");
            if (rendering != null) {
                setRenderAsynchronously(rendering.booleanValue());
            }

            // Set the shouldCache property
            if (tools.isLoggingDebug())
                tools.logDebug("persisting should cache output property in gear");

            Boolean cache = null;
            cache = (Boolean) pConfig.getPropertyValue("shouldCache");
            if (cache != null) {
                setShouldCache(cache.booleanValue());
            }

            // Set the cache key properties
            Set cacheKeyPropertySet = (Set) pConfig.getPropertyValue("cacheKeyProperties");
            if (cacheKeyPropertySet != null) {
                iter = cacheKeyPropertySet.iterator();
                // The array is sized from the set and filled in its iteration order, then replaces
                // the stored array.
                String[] keys = new String[cacheKeyPropertySet.size()];
                int i = 0;
                while (iter.hasNext()) {
                    keys[i++] = (String) iter.next();
                }
                setCacheKeyProperties(keys);
            }

            // Set the rendering timeout
            if (tools.isLoggingDebug())
                tools.logDebug("persisting rendering timeout property in gear");

            Long timeout = null;
            timeout = (Long) pConfig.getPropertyValue("timeout");
            if (timeout != null) {
                setRenderingTimeout(timeout.longValue());
            }

            // Set the cache timeout
            if (tools.isLoggingDebug())
                tools.logDebug("persisting cache timeout property in gear");

            Long cacheTimeout = null;
            cacheTimeout = (Long) pConfig.getPropertyValue("cacheTimeout");
            if (cacheTimeout != null) {
                setCacheTimeout(cacheTimeout.longValue());
            }

            // Set the intercept errors property
            if (tools.isLoggingDebug())
                tools.logDebug("persisting intercept errors property in gear");

            Boolean interceptErrors = null;
            interceptErrors = (Boolean) pConfig.getPropertyValue("interceptErrors");
            if (interceptErrors != null) {
                setInterceptErrors(interceptErrors.booleanValue());
            }


            // Set the should cover errors with cache property
            if (tools.isLoggingDebug())
                tools.logDebug("persisting should cover errors with cache property in gear");

            Boolean coverErrors = null;
            coverErrors = (Boolean) pConfig.getPropertyValue("shouldCoverErrorsWithCache");
            if (coverErrors != null) {
                setShouldCoverErrorsWithCache(coverErrors.booleanValue());
            }




            // The current parameters are captured before they are replaced, so their repository
            // items can be removed once the new ones are in place.
            if ( p_isNotNewDefinition ){
                if ( tools.isLoggingDebug() )
                    tools.logDebug( "Saving old parameters to delete");
                GearParameter[] params = getGearUserParameters();
                if ( params != null ){
                    if ( tools.isLoggingDebug() )
                        tools.logDebug( "Adding "+params.length+" user parameters to delete");
                            if ( tools.isLoggingDebug() )
                                tools.logDebug( "user parameters = "+ params);

                        // Old user parameters go straight into v.
                        v.addAll( Arrays.asList(params) );
                }

                params = getGearInstanceParameters();
                if ( params != null ){
                    if ( tools.isLoggingDebug() )
                        tools.logDebug( "Adding "+params.length+" instance parameters to delete");
                            if ( tools.isLoggingDebug() )
                                tools.logDebug( "instance parameters = "+ params);
                        // Old instance parameters wait in vi and join v only if new instance
                        // parameters are set.
                        vi.addAll( Arrays.asList(params) );
                }
            }


            // Create the Gear User Parameters
            if ( tools.isLoggingDebug() )
                tools.logDebug( "Create Gear User Parameters");
            // createParameters builds the parameters from the userParams part of the
            // configuration; null means none were configured.
            GearParameter[] pGearUserParameters = tools.createParameters( pConfig, "userParams" );

            if ( tools.isLoggingDebug() )
                tools.logDebug( "calling set gear user parameters");
            // If no new user parameters are configured, the old ones stay linked, so v is emptied
            // to keep them from being deleted; at this point v holds only user parameters.
            if ( pGearUserParameters != null )
                setGearUserParameters(pGearUserParameters);
            else
                v.clear();

            // Create the Gear Instance Parameters
            if ( tools.isLoggingDebug() )
                tools.logDebug( "Create Gear Instance Parameters");
            GearParameter[] pGearInstanceParameters = tools.createParameters( pConfig, "instanceParams" );

            if ( tools.isLoggingDebug() )
                tools.logDebug( "calling set gear instance parameters");
            // For example, with old user {a, b}, old instance {c} and only new instance
            // parameters: v is cleared, then gets c, so only c's item is removed at cleanup.
            if ( pGearInstanceParameters != null ){
                setGearInstanceParameters(pGearInstanceParameters);
                v.addAll(vi);
            }


            // Create the Gear Alert Parameters
            if ( tools.isLoggingDebug() )
                tools.logDebug( "Create Gear Alert Parameters");
            AlertParameter[] pGearAlertParameters = tools.createAlerts( pConfig, "gearAlerts" );

            if ( tools.isLoggingDebug() )
                tools.logDebug( "calling set gear alert parameters");
            // Alerts are replaced only when configured; the old alert items are not removed by
            // update.
            if ( pGearAlertParameters != null )
                setGearAlertParameters(pGearAlertParameters);


            // Get Localized Names from Config and store
            if ( tools.isLoggingDebug() )
                tools.logDebug( "Create Gear Localized Names");
            Set lnames = (Set) pConfig.getPropertyValue("localizedNames");

            if ( tools.isLoggingDebug() )
                tools.logDebug( "calling set gear localized names");

            // Each localized name is stored through setName(String, String), so its locale string
            // is parsed by getLocaleForString.
            if ( lnames != null && lnames.size()>0 ){
                Iterator lnameiter = lnames.iterator();
                while ( lnameiter.hasNext() ){
                    LocalizedNameConfiguration lname = (LocalizedNameConfiguration)
                        lnameiter.next();
                    // A null locale string in an entry replaces the default name instead of adding
                    // a localized one.
                    setName( (String)lname.getPropertyValue("name"),
                        (String) lname.getPropertyValue("locale"));
                }
            }

            // Get Localized Descriptions from Config and store
            if ( tools.isLoggingDebug() )
                tools.logDebug( "Create Gear Localized Descriptions");
            Set ldescs = (Set) pConfig.getPropertyValue("localizedDescriptions");

            if ( tools.isLoggingDebug() )
                tools.logDebug( "calling set gear localized descriptions");

            if ( ldescs != null && ldescs.size()>0 ){
                Iterator ldescsiter = ldescs.iterator();
                while ( ldescsiter.hasNext() ){
                    LocalizedDescriptionConfiguration ldesc = (LocalizedDescriptionConfiguration)
                        ldescsiter.next();
                    // The localized description text is taken from the entry's "name" property.
                    setDescription( (String)ldesc.getPropertyValue("name"),
                        (String)ldesc.getPropertyValue("locale"));
                }
            }



            // Get Default Roles from Config and store
            if ( tools.isLoggingDebug() )
                tools.logDebug( "Create Gear default roles");
            Set roles = (Set) pConfig.getPropertyValue("defaultRoleNames");
            // Configured default role names are only added; roles that already exist are not
            // removed here.
            if ( roles != null && roles.size()>0 ){
                RelativeRoleManager roleManager = getGearRoleManager();
                for ( Iterator roleIter = roles.iterator(); roleIter.hasNext(); ){
                    // Each role is added with a null second argument.
                    roleManager.addRole( (String)roleIter.next(), null );
                }
            }




            // Cleanup runs only for existing definitions, after the replacements above have
            // dropped the old items from the maps.
            if ( p_isNotNewDefinition ){
                if ( tools.isLoggingDebug() )
                    tools.logDebug("starting garbage cleanup");
                // Clean up of old parameters
                for ( iter = v.iterator(); iter.hasNext(); ){
                    if ( tools.isLoggingDebug() )
                        tools.logDebug( "deleting next parameter");
                    GearParameter gearParam = (GearParameter)iter.next();
                            if ( tools.isLoggingDebug() )
                                tools.logDebug( "deleting parameter "+ gearParam );
                    // Only GearParameterImpl entries carry a repository item to remove; others are
                    // skipped.
                    if ( gearParam instanceof GearParameterImpl ){
                            if ( tools.isLoggingDebug() )
                                tools.logDebug("parameter is an instance of impl");

                        GearParameterImpl gearParamImpl = (GearParameterImpl) gearParam;
                        RepositoryItem ri = gearParamImpl.getRepositoryItem();

                            if ( tools.isLoggingDebug() )
                                tools.logDebug( "repository item is "+ri);
                        // Each item is removed by id and descriptor name through the repository
                        // tools.
                        tools.removeItem( ri.getRepositoryId(), ri.getItemDescriptor().getItemDescriptorName() );

                            if ( tools.isLoggingDebug() )
                                tools.logDebug( "remove item successful");
                    }

                }


                if ( tools.isLoggingDebug() )
                    tools.logDebug( "ending garbage cleanup");
                if ( tools.isLoggingDebug() )
                    tools.logDebug( "Update Gear Definition Completed");
            }

            if ( tools.isLoggingDebug() )
                tools.logDebug( "Setting Parental Units");

            // Folder membership changes only when parents are configured; for a new definition
            // create has already set parentFolder, and this also adds it to the listed folders.
            Set parentFolders = (Set) pConfig.getPropertyValue("parents");
            if (parentFolders != null) {
                // Removes the definition from every folder that holds it, then adds it to each
                // configured folder.
                GearDefinitionImpl.this.addToParentFolders(parentFolders, tools);
                // Sets parentFolder to the folder first returned by the parents set's iterator.
                GearDefinitionImpl.setDummyParent((MutableRepositoryItem)mRepositoryItem, parentFolders, tools);
            }


        } catch (PortalException pe) {
            // A PortalException is wrapped in a new PortalException rather than rethrown, and any
            // other exception is wrapped too; nothing is rolled back here.
            if ( tools.isLoggingDebug() )
                tools.logDebug( pe);
            throw new PortalException(pe);
        } catch (Exception e) {
            if ( tools.isLoggingDebug() )
                tools.logDebug( e);
            throw new PortalException( e);
        }
    }// update()

    /**
    * This method deletes this Gear Definition Item together with its
    * gear modes, parameters and alerts, and removes its gear instances
    * from communities.
    */
    public void delete() throws PortalException {
        // Runs in its own REQUIRED transaction, so the dependent removals and the final item
        // removal commit or fail together.
        PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
        if ( tools.isLoggingDebug() )
            tools.logDebug("deleteGearDefinition: " + this);
        MutableRepository mutrep = (MutableRepository) mRepositoryItem.getRepository();


        List v = new ArrayList();
        boolean success = false;

        TransactionManager tm = tools.getTransactionManager();
        TransactionDemarcation td = new TransactionDemarcation();
        try {
            // Begin the transaction
            if ( tools.isLoggingDebug() )
                tools.logDebug("deleteGearDefinition - Beginning Transaction");
            td.begin(tm, TransactionDemarcation.REQUIRED);

            // First get the repository item for update from the repository id
            // of this gear definition
            if ( tools.isLoggingDebug() )
                tools.logDebug("deleteGearDefinition - Retrieving Gear Definition Repository Item");
            // Loads the definition for update by id under the fixed gearDefinition descriptor, so
            // its maps can be cleared and saved.
            MutableRepositoryItem mri = mutrep.getItemForUpdate(mRepositoryItem.getRepositoryId(), "gearDefinition");

            //get all the gear instances for this gear definition and remove them from communities
            if ( tools.isLoggingDebug() )
                tools.logDebug("deleteGearDefinition - Retrieving Gear Instances");
            // Finds every gear item whose gearDefinition property equals this definition's item.
            RepositoryView view = mutrep.getView("gear");

            QueryBuilder qb = view.getQueryBuilder();
            QueryExpression value = qb.createConstantQueryExpression(mri);
            QueryExpression property = qb.createPropertyQueryExpression("gearDefinition");
            Query q = qb.createComparisonQuery(property, value, QueryBuilder.EQUALS);

            RepositoryItem[] items = view.executeQuery(q);
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    RepositoryItem gear = items[i];
                    if ( tools.isLoggingDebug() )
                        tools.logDebug("deleteGearDefinition - Removing Gear Instances from Communities");
                    // Each gear instance is taken out of its community before the definition it
                    // depends on is removed.
                    tools.removeGearFromCommunity(gear);
                }
            }

            //remove the gear modes
            if ( tools.isLoggingDebug() )
                tools.logDebug("deleteGearDefinition - Removing Gear Modes");
            // A definition without a gearModes item is allowed and skips this step.
            MutableRepositoryItem gearModes = (MutableRepositoryItem) mri.getPropertyValue("gearModes");
            if(gearModes != null){
                tools.removeGearModes(gearModes.getRepositoryId());
            }

            //remove all the parameters and alerts
            if ( tools.isLoggingDebug() )
                tools.logDebug("deleteGearDefinition - Removing Instance Params and Alerts");
            // User and instance parameter items are collected into v, then the maps are emptied so
            // the definition stops referencing them.
            Map params = (Map) mri.getPropertyValue("userParams");
            if (params != null) {
                v.addAll(params.values());
                params.clear();
            }
            params = (Map) mri.getPropertyValue("instanceParams");
            if (params != null) {
                v.addAll(params.values());
                params.clear();
            }

            Map alerts = (Map) mri.getPropertyValue("gearAlerts");
            // Alert items are kept apart because they are removed through removeAlertItem, not
            // removeItem.
            List alertItems = new ArrayList();
            if ( alerts != null ){
                alertItems.addAll(alerts.values());
                alerts.clear();
            }

            if ( tools.isLoggingDebug() )
                tools.logDebug( "deleteGearDefinition - Update Item");

            // Saving the emptied maps first means the definition no longer references the
            // parameter and alert items when they are removed below.
            mutrep.updateItem(mri);


            for (Iterator iter = v.iterator(); iter.hasNext();) {
                RepositoryItem ri = (RepositoryItem) iter.next();
                // Each parameter item is removed by its own id and descriptor.
                tools.removeItem(ri.getRepositoryId(), ri.getItemDescriptor().getItemDescriptorName() );
            }


            for (Iterator alertIter = alertItems.iterator(); alertIter.hasNext();) {
                RepositoryItem ri = (RepositoryItem) alertIter.next();
                // Alert items are removed after the parameter items.
                tools.removeAlertItem(ri.getRepositoryId(), ri.getItemDescriptor().getItemDescriptorName() );
            }


            // removeItemAsChild detaches the definition from its parent folder before the item
            // itself is removed.
            if ( tools.isLoggingDebug() )
                tools.logDebug("deleteGearDefinition - Remove Gear Definition from Parent Folder");

            // Remove our first "parent"
            tools.removeItemAsChild( mri );

            if ( tools.isLoggingDebug() )
                tools.logDebug("deleteGearDefinition - Remove Gear Definition");
            // Now delete the gear definition
            tools.removeItem( mri.getRepositoryId(), mri.getItemDescriptor().getItemDescriptorName() );

            // Marks completion so the finally block commits rather than rolls back.
            success = true;
        } catch (PortalException pe) {
            // PortalExceptions pass through, repository errors become PortalObjectDeleteException,
            // and any other exception is wrapped in a PortalException.
            throw pe;
        } catch (RepositoryException rex) {
            throw new PortalObjectDeleteException(rex);
        } catch (Exception e) {
            throw new PortalException(e);
        } finally {
            try {
                if (tools.isLoggingDebug())
                    tools.logDebug("deleteGearDefinition - Ending Transaction");
                // Commits on success and asks for rollback otherwise; errors ending the
                // transaction are only logged.
                td.end(!success);
            } catch (TransactionDemarcationException tde) {
                if ( tools.isLoggingError() )
                    tools.logError(tde);
            }
        }
    }// delete()

    /**
     * Replaces folder membership: the definition first leaves every portal folder that contains
     * it, then joins each folder named by the given ids.
     */
    protected void addToParentFolders(Set parentFolders, PortalRepositoryTools tools) throws PortalException {
        // Remove gear def from its folder
        Set gearDefFolders = mPortal.getGearDefinitionFolderSet();
        for (Iterator iter = gearDefFolders.iterator(); iter.hasNext();) {
            GearDefinitionFolder fldr = (GearDefinitionFolder) iter.next();
            if (tools.isLoggingDebug())
                        tools.logDebug("GearDefinitionImpl.addToParentFolders: Checking folder " + fldr.getName(null));
            Set gearDefs = fldr.getGearDefinitionSet();
            // contains relies on equals and hashCode by repository id, so a different wrapper for
            // the same item is still found.
            if (gearDefs.contains(this)) {
                if (tools.isLoggingDebug())
                    tools.logDebug("GearDefinitionImpl.addToParentFolders: Found gear def in folder, removing.");
                fldr.removeGearDefinition(this);
            } else {
                if (tools.isLoggingDebug())
                    tools.logDebug("GearDefinitionImpl.addToParentFolders: Gear def not found in folder.");
            }
        }

        // Add the new folders
        Iterator pfIter = parentFolders.iterator();
        while (pfIter.hasNext()) {
            String parentFolderId = (String) pfIter.next();

            // Ids that do not resolve to a GearDefinitionFolderImpl are skipped without an error.
            Folder folder = tools.getGearDefinitionFolder(parentFolderId);
            if (folder instanceof GearDefinitionFolderImpl) {
                GearDefinitionFolderImpl gdfImpl = (GearDefinitionFolderImpl) folder;
                if (tools.isLoggingDebug())
                    tools.logDebug("Parent folder " + gdfImpl.getName(null) +
                        " is a valid GearDefinitionFolder, adding gear def");
                gdfImpl.addGearDefinition(this);
            }
        }
    } // addToParentFolders()



    /**
     * Sets the single-valued parentFolder property from one of possibly many parent folder ids.
     */
    protected static void setDummyParent(MutableRepositoryItem item, Set parentFolders, PortalRepositoryTools tools)
        throws PortalException {
        if (tools.isLoggingDebug())
            tools.logDebug("GearDefinitionImpl.create: number of parents = " +
                parentFolders.size() + " but only setting property to first one found");
        Iterator pfIter = parentFolders.iterator();

        // The set must be non-empty, since next() on an empty iterator throws. Which id counts as
        // first depends on the set's iteration order.
        String parentFolderId = (String) pfIter.next();
        if (tools.isLoggingDebug())
            tools.logDebug("GearDefinitionImpl.create: looking up folder" +
                        parentFolderId);
        Folder f = tools.getGearDefinitionFolder(parentFolderId);
        // Only a GearDefinitionFolderImpl exposes the repository item that the parentFolder
        // property needs.
        if (f != null && f instanceof GearDefinitionFolderImpl) {
            if (tools.isLoggingDebug())
                        tools.logDebug("GearDefinitionImpl.create: folder is an instance of " +
                        "gear definition folder, setting parent folder property of gear definition " +
                        "to repository item of gear definition folder");
            GearDefinitionFolderImpl gdfImpl = (GearDefinitionFolderImpl) f;
            item.setPropertyValue("parentFolder", gdfImpl.getRepositoryItem());
        }
        else if (f == null) {
            // A missing or differently typed folder is only logged, and parentFolder keeps its
            // previous value.
            if (tools.isLoggingDebug())
                tools.logDebug("GearDefinitionImpl.create: Could not find a folder with that id");
        } else {
            if (tools.isLoggingDebug()) {
                tools.logDebug("GearDefinitionImpl.create: The folder we found was not a GearDefinitionFolderImpl");
                tools.logDebug("GearDefinitionImpl.create: It was a " + f.getClass());
            }
        }
    } // setDummyParent()
}
