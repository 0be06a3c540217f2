package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.admin.PortalRepositoryTools;
import atg.portal.admin.exceptions.PortalObjectCreationException;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.Style;
import atg.portal.framework.StyleProperties;
import atg.portal.framework.Utilities;
import atg.portal.xml.configuration.PortalObjectConfiguration;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.transaction.TransactionManager;

//--------------------------------------------------------------------------
/** 
 * StyleImpl implements a style stored in a repository.
 * 
 * For informaion on the available properties, please see
 * atg.portal.framework.StyleProperties.
 */
public class StyleImpl  
  implements Style,
             StyleProperties

{

  //-------------------------------------
  // class version string
    
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/StyleImpl.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * Resource bundle
   **/

  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  /**
   * Loaded once when the class is initialised; every error message from setPropertyValue is looked
   * up in this bundle.
   */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle( RESOURCE_BUNDLE_NAME );

  static final String MSG_REPITEM_NOT_MUTABLE     = "itemNotMutable";
  static final String MSG_NULL_REPITEM            = "nullRepItem";
  static final String MSG_ERROR                   = "errorGeneral";


  //-------------------------------------
  /**
   * Default constructor
   **/
  public StyleImpl() 
  {
  }
  
  //-------------------------------------
  // atg.portal.framework.Style
  
  //-------------------------------------
  /**
   * Get the id
   **/
  public String getId()
  {
    return mRepositoryItem.getRepositoryId();
  }

  //-------------------------------------
  /**
   * Get the style's name
   **/

  public String getName()
  {
    return( (String) mRepositoryItem.getPropertyValue( "name" ) );
  }

  //-------------------------------------
  /**
   * Set the style's name
   **/

  public void setName( String pName )
  {
    setPropertyValue( "name", pName );
  }

  //-------------------------------------
  /**
   * Get the style's name for a specific Locale
   **/

  public String getName( Locale p_locale )
  {
    // A null locale, or one with an empty language, means the base name. Names held per locale are
    // only consulted for a real language.
    if (p_locale==null || "".equals(p_locale.getLanguage()))
      return getName();

    // A missing localizedNames map is treated as empty, so the lookup below finds nothing and the
    // base name is returned.
    Map localizedNames = 
      (Map) mRepositoryItem.getPropertyValue("localizedNames");

    if (localizedNames == null)
      localizedNames = new HashMap(1);

    String str = findLocaleString(localizedNames, p_locale);

    // No entry for the locale or any of its shorter forms, so fall back to the base name.
    if (str==null)
      return getName();

    return str;
  }

  //-------------------------------------
  /**
   * Set the style's name
   **/

  public void setName( String pName, String p_localeString )
  {
    // The string is parsed as language[_country[_variant]]. A null string gives a null locale,
    // which sets the base name.
    setName(pName, getLocaleForString(p_localeString));
  }

  //-------------------------------------
  /**
   * Set the style's name
   **/

  public void setName( String pName, Locale p_locale )
  {
    // The same rule as getName(Locale): no usable language means the base name is written.
    if (p_locale==null || "".equals(p_locale.getLanguage()))
    {
      setName(pName);
    }
    else
    {
      Map lnames = 
        (Map) mRepositoryItem.getPropertyValue("localizedNames");
      if (lnames == null)
        lnames = new HashMap(1);

      lnames.put(p_locale.toString(), pName);

      // Writing the map back goes through setPropertyValue, so the item must be mutable.
      setPropertyValue( "localizedNames", lnames );
    }
  }

  //-------------------------------------
  /**
   * Get the description of the style
   **/

  public String getDescription()
  {
    return( (String) mRepositoryItem.getPropertyValue( "description" ) );
  }

  //-------------------------------------
  /**
   * Set the description of the style
   **/

  public void setDescription( String pDescription )
  {
    setPropertyValue( "description", pDescription );
  }

  //-------------------------------------
  /**
   * Get the description of the style
   **/

  public String getDescription( Locale p_locale )
  {
    // A null locale, or one with an empty language, means the base description. A missing map is
    // treated as empty.
    if (p_locale==null || "".equals(p_locale.getLanguage()))
      return getDescription();
      
    Map localizedDescriptions = 
      (Map)mRepositoryItem.getPropertyValue("localizedDescriptions");

    if (localizedDescriptions == null)
      localizedDescriptions = new HashMap(1);

    String str = findLocaleString(localizedDescriptions, p_locale);

    if (str==null)
      return getDescription();

    return str;
  }

  //-------------------------------------
  /**
   * Set the description of the style
   **/

  public void setDescription( String pDescription, String p_localeString )
  {
    setDescription(pDescription, getLocaleForString(p_localeString));
  }

  //-------------------------------------
  /**
   * Set the description of the style
   **/

  public void setDescription( String pDescription, Locale p_locale )
  {
    // No usable language means the base description is written; otherwise the per-locale map is
    // updated and stored back.
    if (p_locale==null || "".equals(p_locale.getLanguage()))
    {
      setDescription(pDescription);
    }
    else
    {
      Map ldescriptions = 
        (Map) mRepositoryItem.getPropertyValue("localizedDescriptions");
      if (ldescriptions == null)
        ldescriptions = new HashMap(1);

      ldescriptions.put(p_locale.toString(), pDescription);

      setPropertyValue( "localizedDescriptions", ldescriptions );
    }
  }

  //-------------------------------------
  /**
   * Get the creation date for a style
   **/

  public Date getCreationDate()
  {
    return( (Date) mRepositoryItem.getPropertyValue( "creationDate" ) );
  }

  //-------------------------------------
  /**
   * Get the last modified date for a style
   **/

  public Date getLastModified()
  {
    return( (Date) mRepositoryItem.getPropertyValue( "lastModified" ) );
  }

  //-------------------------------------
  /**
   * Get the author of the style
   **/

  public String getAuthor()
  {
    return( (String) mRepositoryItem.getPropertyValue( "author" ) );
  }

  //-------------------------------------
  /**
   * Set the author of the style
   **/

  public void setAuthor( String pAuthor )
  {
    setPropertyValue( "author", pAuthor );
  }

  //-------------------------------------
  /**
   * Get the version of the style
   **/

  public String getVersion()
  {
    return( (String) mRepositoryItem.getPropertyValue( "version" ) );
  }

  //-------------------------------------
  /**
   * Set the version of the style
   **/

  public void setVersion( String pVersion )
  {
    setPropertyValue( "version", pVersion );
  }

  //-------------------------------------
  /**
   * get style servletContext
   **/

  public String getServletContext()
  {
    String servletContext = null;
    servletContext = (String) mRepositoryItem.getPropertyValue( "servletContext" );
    if (servletContext == null)
      servletContext = "";
    // Strips every trailing slash and then makes sure there is exactly one leading slash. For
    // example, "app//" becomes "/app", and "" becomes "/".
    while (servletContext.endsWith("/")) {
      servletContext = servletContext.substring(0, servletContext.length() - 1);
    }
    if (!servletContext.startsWith("/")) {
      servletContext = "/" + servletContext;
    }
    return servletContext;
  }

  //-------------------------------------
  /**
   * set style servletContext
   **/

  public void setServletContext( String pServletContext )
  {
    setPropertyValue( "servletContext", pServletContext );
  }

  //-------------------------------------

  /**
   *
   * get style cssURL
   *
   **/

  public String getCSSURL()
  {
    // may or may not start with "/"
    String cSSURL = (String) mRepositoryItem.getPropertyValue("cssURL");

    // After normalisation the context ends with "/" only when it is exactly "/". So "/app" with
    // "css/a.css" or "/css/a.css" both give "/app/css/a.css", and "/" with "a.css" gives "/a.css".
    String servletContext = getServletContext();

    // this code can handle the A and/or B below and will create the output C
    // A. servletContext with or without trailing "/"
    // B. cSSURL with or without leading "/"
    // C. properly formatted servletContext that starts with a "/" and contains the cSSURL
    if (cSSURL != null) {
      if(cSSURL.startsWith("/")) {
        if(servletContext.endsWith("/")) {
          cSSURL = servletContext + cSSURL.substring(1);
        } else {
          cSSURL = servletContext + cSSURL;
        }
      } else {
        if(servletContext.endsWith("/")) {
          cSSURL = servletContext + cSSURL;
        } else {
          cSSURL = servletContext + '/' + cSSURL;
        }
      }
    }

    // A null cssURL is returned as null, with no context prefixed.
    return cSSURL;
  }

  //-------------------------------------

  /**
   * set style cssURL
   **/

  public void setCSSURL( String pCSSURL )
  {
    setPropertyValue( "cssURL", pCSSURL );
  }


  /**
  * Sets a property on the underlying mutable repository item.
  *
  * @param pPropertyName the name of the property to set
  * @param pPropertyValue the new value of the property
  **/

  protected void setPropertyValue( String pPropertyName, Object pPropertyValue ) {
    // A read-only item is rejected here with a RuntimeException before any cast. A null item also
    // fails this instanceof test, so it takes this branch too.
    if( !( getRepositoryItem() instanceof MutableRepositoryItem ) )  {
      Object[] args = {getClass().getName()};
      throw new RuntimeException(ResourceUtils.getMsgResource(MSG_REPITEM_NOT_MUTABLE, RESOURCE_BUNDLE_NAME, sResourceBundle, args) );
    }
    MutableRepositoryItem mutItem = (MutableRepositoryItem)getRepositoryItem();

    if( mutItem == null )  {
      Object[] args = {getClass().getName()};
      throw new RuntimeException( ResourceUtils.getMsgResource(MSG_NULL_REPITEM, RESOURCE_BUNDLE_NAME, sResourceBundle ,args) );
    }

    mutItem.setPropertyValue( pPropertyName, pPropertyValue );
  }

  //-------------------------------------
  // Internal variables
  //-------------------------------------
  
  //-------------------------------------
  /**
   * The stored repositoryItem
   **/

  RepositoryItem mRepositoryItem = null;


  //---------------------------------------
  /**
   * Access to the RepositoryItem object
   **/

  public RepositoryItem getRepositoryItem()
  {
    return( mRepositoryItem );
  }

  //---------------------------------------
  /**
   * Setup the RepositoryItem object
   **/

  public void setRepositoryItem( RepositoryItem pRepositoryItem )
  {
    mRepositoryItem = pRepositoryItem;
  }

  //---------------------------------------
  /**
   * Portal
   **/

  Portal m_portal = null;

  
  /**
   * This is the portal associated with the style.
   *
   * @return the portal associated with the style.
   **/

  public Portal getPortal() {
    return m_portal;
  }
  

  /**
   * Sets the portal associated with the style. 
   *
   * <p>
   * This method should only be called by portal implementations; it should
   * not be invoked by anyone else.
   *
   * <p>
   * This method sets up a style so that cross-portal operations are 
   * possible.
   *
   * @param p_portal The portal associated with the style
   **/

  public void setPortal(Portal p_portal) {
    m_portal = p_portal;
  }


  //---------------------------------------
  /**
   * Constructor
   **/

  public StyleImpl(RepositoryItem pRepositoryItem, Portal p_portal)
  {
    mRepositoryItem = pRepositoryItem;
    m_portal = p_portal;
  }  


  //---------------------------------------
  //---------------------------------------
  //---------------------------------------

  public static Style create(PortalObjectConfiguration pConfig, Portal p_portal) throws PortalException {
    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();    
    TransactionDemarcation td = new TransactionDemarcation();
    TransactionManager tm = tools.getTransactionManager();
    MutableRepository mutRep = (MutableRepository )tools.getPortalRepository();
    boolean success = false;
    Style style = null;    

    try { 

      if(tools.isLoggingDebug()) tools.logDebug("Begin Create Style Transaction");
      // Everything up to td.end is one transaction. td.end(!success) rolls it back unless every
      // step, including update(), completed.
      td.begin( tm , TransactionDemarcation.REQUIRED );        

      // create style
      if(tools.isLoggingDebug()) tools.logDebug("Creating Repository Item");

      MutableRepositoryItem item = mutRep.createItem( "style" );
      String name = (String) pConfig.getPropertyValue("name");
      String sc = (String) pConfig.getPropertyValue("servletContext");
      String cssUrl = (String) pConfig.getPropertyValue("cssURL");
      // Only these three values are set before addItem. update() below writes author, version and
      // description, and sets cssURL and servletContext again.
      item.setPropertyValue("name", name);
      item.setPropertyValue("servletContext", sc);
      item.setPropertyValue("cssURL", cssUrl);
      mutRep.addItem(item);

      if(tools.isLoggingDebug()) tools.logDebug("Getting Style Container");
      // Reloads the new item by its id through the portal named "default" rather than p_portal.
      // The cast on the next line requires that portal to return a StyleImpl.
      style = (Utilities.getPortal("default")).getStyleById(item.getRepositoryId());

      if(tools.isLoggingDebug()) tools.logDebug("Updating Style Container with Configuration data");
      ((StyleImpl)style).update(pConfig);

      // Set last inside the try, so any exception above leaves it false and the transaction is
      // rolled back.
      success = true;

      if(tools.isLoggingDebug()) tools.logDebug("Finished creating style");

    } catch (RepositoryException e) {
      if(tools.isLoggingError()) tools.logError("Repository Exception Caught");
      // Both repository and other failures surface as the same PortalObjectCreationException with
      // only the message key. The caught exception is neither attached nor logged.
      throw new PortalObjectCreationException(MSG_ERROR);        
    } catch (Exception e) {
      if(tools.isLoggingError()) tools.logError("Exception Caught");
      throw new PortalObjectCreationException(MSG_ERROR);        
    } finally {
      try {      
       if(tools.isLoggingDebug()) tools.logDebug("End Transaction");
        td.end( !success );
      } catch( TransactionDemarcationException tde ) {
        // A failure to end the transaction is only logged. It does not replace an exception
        // already thrown, nor cancel the normal return.
        if(tools.isLoggingError()) tools.logError(tde);
      }
    }

    return style;
  }

  /**
   * Copies only the values present in the configuration; a null value leaves the stored property
   * unchanged. Each setter needs a mutable item.
   */
  public void update ( PortalObjectConfiguration pConfig) throws PortalException {
    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();

    // persist author
    if(tools.isLoggingDebug()) tools.logDebug("persisting author in style");
    String author = (String) pConfig.getPropertyValue("author");
    if(author!=null)
      setAuthor (author);

    // persist version
    if(tools.isLoggingDebug()) tools.logDebug("persisting version in style");
    String version = (String) pConfig.getPropertyValue("version");
    if(version!=null)
      setVersion (version);

    // persist description
    if(tools.isLoggingDebug()) tools.logDebug("persisting description in style");
    String description = (String) pConfig.getPropertyValue("description");
    if(description!=null)
      setDescription (description);
    
    // persist CSSURL
    if(tools.isLoggingDebug()) tools.logDebug("persisting cssUrl in style");
    String cssUrl = (String) pConfig.getPropertyValue("cssURL");      
    if(cssUrl!=null)
      setCSSURL (cssUrl);      

    // persist servletContext
    if(tools.isLoggingDebug()) tools.logDebug("persisting servletContext in style");
    String sc = (String) pConfig.getPropertyValue("servletContext");
    if(sc!=null)
      setServletContext (sc);      
  }

  public boolean delete() throws PortalException {
    try {
      ((MutableRepository) mRepositoryItem.getRepository()).removeItem(getId(), "style");
    }
    catch (RepositoryException e) {
      throw new PortalException(e);
    }
    return true; 
  }
  
  // attempts to find the string
  // using Language_Country_Variant
  // if fail, tries Language_Country
  // if fail, tries Language
  // if fail, returns null
  protected String findLocaleString(Map p_map, Locale p_locale)
  {
    // Lookup order, for example for Locale("en","US","WIN"): "en_US_WIN", then "en_US", then
    // "en". The map is keyed by these strings.
    Object theString = p_map.get(p_locale.toString());
    if (theString != null)
      return (String) theString;
    theString = p_map.get(p_locale.getLanguage() + "_" + p_locale.getCountry());
    if (theString != null)
      return (String) theString;
    theString = p_map.get(p_locale.getLanguage());
    if (theString != null)
      return (String) theString;
    return null;
  }

  protected Locale getLocaleForString(String p_localeString) {
    if (p_localeString==null)
      return null;


    // Splits on the first two underscores. "en" gives (en, ""), "en_US" gives (en, US), and
    // "en_US_A_B" gives (en, US, "A_B"), since the variant keeps any further underscores.
    int firstBreak = p_localeString.indexOf("_");
    if (firstBreak == -1)
    {
      return new Locale(p_localeString, "");
    }

    String language = p_localeString.substring(0, firstBreak);

    int secondBreak = p_localeString.indexOf("_", firstBreak + 1);
    if (secondBreak == -1)
    {
      return new Locale(language, p_localeString.substring(firstBreak + 1));
    }

    String country = p_localeString.substring(firstBreak + 1,
                                              secondBreak);

    String variant = p_localeString.substring(secondBreak + 1);
    return new Locale(language, country, variant);
  }


}
