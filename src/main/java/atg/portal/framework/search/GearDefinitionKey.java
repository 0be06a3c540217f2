package atg.portal.framework.search;

/**
 * GearDefinitionKey is used to uniquely identify a gear definition.
 * The key is composed of a gear name, version and author.
 * GearDefinitionKey can create sub keys by leaving out certain fields.
 */

public class GearDefinitionKey {
    public static String CLASS_VERSION =

        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/GearDefinitionKey.java#2 $$Change: 651448 $";


    //-------------------------------------
    /**
     * Filter flags
     */
    public static final byte VERSION_FILTER = 0;
    public static final byte AUTHOR_FILTER = 1;
    public static final byte VERSION_AUTHOR_FILTER = 2;

    //-------------------------------------
    //-------------------------------------
    int mHashCode = -1;

    String mName;

    String mAuthor;

    String mVersion;


    //-------------------------------------
    /**
     * Constructor
     **/
    public GearDefinitionKey(String pName, String pVersion, String pAuthor) {
        mName = pName;
        mVersion = pVersion;
        mAuthor = pAuthor;
    }

    //-------------------------------------
    //-------------------------------------
    public String getName() { return mName; }

    public String getAuthor() { return mAuthor; }

    public String getVersion() { return mVersion; }

    //-------------------------------------
    /**
     * Returns a new instance of this class composed of 
     * a subset of the keys of this instance
     * @param pFilterCode this specifies which sub key to create
     *      possible values are:
     *      GearDefinitionKey.VERSION_FILTER -- only name and author
     *      GearDefinitionKey.AUTHOR_FILTER -- only name and version
     *      GearDefinitionKey.VERSION_AUTHOR_FILTER -- only name 
     * Returns this instance if an unknown code is passed in.
     */
    public GearDefinitionKey filterKey(byte pFilterCode) {
        // Each flag names the field dropped, not kept. For blog:1.0:a, VERSION_FILTER gives
        // blog:null:a, AUTHOR_FILTER gives blog:1.0:null and VERSION_AUTHOR_FILTER gives
        // blog:null:null.
        if (pFilterCode == GearDefinitionKey.VERSION_FILTER)
            return new GearDefinitionKey(mName, null, mAuthor);
        if (pFilterCode == GearDefinitionKey.AUTHOR_FILTER)
            return new GearDefinitionKey(mName, mVersion, null);
        else if (pFilterCode == GearDefinitionKey.VERSION_AUTHOR_FILTER)
            return new GearDefinitionKey(mName, null, null);
        return this;
    }

    //-------------------------------------
   
    public boolean equals(Object pObject) {
        if (pObject == null)
            return false;
        if (!( pObject instanceof GearDefinitionKey ))
            return false;

        GearDefinitionKey key = (GearDefinitionKey)pObject;

        String keyName = key.getName();
        String keyVersion = key.getVersion();
        String keyAuthor = key.getAuthor();

        // A null field equals only a null, so a sub key never equals a key that holds a value in
        // that field.
        if (strEquals(keyName, mName) && strEquals(keyVersion, mVersion) && 
            strEquals(keyAuthor, mAuthor))
            return true;
        return false;
    }

    //-------------------------------------
    public int hashCode() {
        if (mHashCode < 0) {
            mHashCode = 0;
            // Summing keeps the hash in line with equals, because equal keys have equal fields.
            // The sum ignores order, so blog:1.0:a and blog:a:1.0 share a hash but are not equal.
            if (mName != null)
                mHashCode += mName.hashCode();
            if (mVersion != null)
                mHashCode += mVersion.hashCode();
            if (mAuthor != null)
                mHashCode += mAuthor.hashCode();
        }

        return mHashCode;
    }

    //-------------------------------------
    public String toString() {
        // Null fields print as the text null, as in blog:null:a.
        return mName + ":" + mVersion + ":" + mAuthor;
    }

    //-------------------------------------
    /**
     * Returns true if this matches pKey.  
     * We define a match used to filter synonyms.  It is more general than equals.
     * It is most often used from lower granularity to higher granularity.  For example, we
     * want to search for blog gears with version 1 by John Doe.  We pass the query 
     * gear as pKey and the gear in the DB can be blog:2.0:John Doe or blog:1.0:John Doe or blog::John Doe
     */
    public boolean hasMatch(GearDefinitionKey pKey) {
        // This is not symmetric, because pKey must be this key or one of its sub keys. blog:2.0:a
        // matches blog:2.0:a, blog:null:a, blog:2.0:null and blog:null:null, while blog:null:null
        // does not match blog:2.0:a, and blog:1.0:a never does.
        if (equals(pKey))
            return true;
        GearDefinitionKey newKey = filterKey(VERSION_FILTER);
        if (newKey.equals(pKey)) return true;
        newKey = filterKey(AUTHOR_FILTER);
        if (newKey.equals(pKey)) return true;
        newKey = filterKey(VERSION_AUTHOR_FILTER);
        if (newKey.equals(pKey)) return true;
        return false;
    }

    //-------------------------------------
    /**
     * Returns true if pStr1 equals pStr2. Watch out for 
     * null strings, so we don't create exceptions!
    **/
    boolean strEquals(String pStr1, String pStr2) {
        if (pStr1 == null)
            return (pStr2 == null);
        return pStr1.equals(pStr2);
    }
}
