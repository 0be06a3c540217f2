package atg.portal.framework.impl.repository;

import atg.portal.framework.BaseProperties;
import atg.portal.framework.GearTitleBarDefinition;
import atg.portal.framework.GearTitleBarMode;
import atg.repository.RepositoryItem;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A component that represents a GearTitleBarDefinition.
*  This type will hold the content for a GearTitleBar, and potentially other content as well.
 */
public class GearTitleBarDefinitionImpl
  implements GearTitleBarDefinition,
             BaseProperties
{
  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
               "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/GearTitleBarDefinitionImpl.java#2 $$Change: 651448 $"; //$NON-NLS-1$
               
  //-------------------------------------
  // Property names
  //-------------------------------------
  public static final String CREATION_DATE = "creationDate";
  public static final String LAST_MODIFIED = "lastModified";

  public static final String SMALL_IMAGE_URL = "smallImageURL";

  public static final String LARGE_IMAGE_URL = "largeImageURL";

  public static final String TEMPLATE_DISPLAY_MODES = "templateDisplayModes";

  public static final String PRETEMPLATE_DISPLAY_MODES = "preTemplateDisplayModes";

  public static final String POSTTEMPLATE_DISPLAY_MODES = "postTemplateDisplayModes";
  
  //-------------------------------------
  // Member Variables
  //-------------------------------------
  RepositoryItem mRepositoryItem;

  //-------------------------------------
  // Property Methods
  //-------------------------------------

  void setRepositoryItem( RepositoryItem pRepositoryItem )
  {
    // The getters read the item on every call, so nothing here is cached.
    mRepositoryItem = pRepositoryItem;
  }

  RepositoryItem getRepositoryItem()
  {
    return mRepositoryItem;
  }
  //-------------------------------------
  /**
   * The ID of the GearTitleBarDefinition
   */
  public String getId()
  {
    return mRepositoryItem.getRepositoryId();
  }
  //-------------------------------------
  /**
   * The name of the GearTitleBarDefinition
   */
  public String getName()
  {
    return (String) mRepositoryItem.getPropertyValue( "name" );
  }
  //-------------------------------------
  public String getDescription()
  {
    return (String) mRepositoryItem.getPropertyValue( "description" );
  }
  //-------------------------------------
  public Date getCreationDate()
  {
    return (Date) mRepositoryItem.getPropertyValue( CREATION_DATE );
  }
  //-------------------------------------
  public Date getLastModified()
  {
    return (Date) mRepositoryItem.getPropertyValue( LAST_MODIFIED );
  }
  //-------------------------------------
  public String getAuthor()
  {
    return (String) mRepositoryItem.getPropertyValue( "author" );
  }
  //-------------------------------------
  public String getVersion()
  {
    return (String) mRepositoryItem.getPropertyValue( "version" );
  }
  //-------------------------------------
  public String getSmallImageURL()
  {
    // Makes the stored URL absolute under the normalized servlet context, with exactly one slash
    // between them. Context "/portal" with "images/s.gif" gives "/portal/images/s.gif", and
    // context "/" with "/s.gif" gives "/s.gif".
    String smallImageURL = (String) mRepositoryItem.getPropertyValue( SMALL_IMAGE_URL );
    /* prepend servlet context */
    String servletContext = getServletContext();

    // A null URL is returned as null, without the context.
    if(smallImageURL != null ) {
      if(smallImageURL.startsWith("/")) {
        // getServletContext strips trailing slashes, so this branch runs only when the context is
        // "/".
        if(servletContext.endsWith("/")) {
          smallImageURL = new StringBuffer().append(servletContext).append(smallImageURL.substring(1)).toString();
        }  else {
          smallImageURL = new StringBuffer().append(servletContext).append(smallImageURL).toString();
        }
        

      } else {
        // smallImageURL does not begin with "/"
        if(servletContext.endsWith("/")) {
          smallImageURL = new StringBuffer().append(servletContext).append(smallImageURL).toString();
        }  else {
          smallImageURL = new StringBuffer().append(servletContext).append("/").append(smallImageURL).toString();
        }

      }

    }

    return smallImageURL;
  }
  //-------------------------------------
  public String getLargeImageURL()
  {
    // Follows the same joining rules as getSmallImageURL.
    String largeImageURL = (String) mRepositoryItem.getPropertyValue( LARGE_IMAGE_URL );
    /* prepend servlet context */
    String servletContext = getServletContext();

    if(largeImageURL != null ) {
      if(largeImageURL.startsWith("/")) {
        if(servletContext.endsWith("/")) {
          // drop the leading "/" of the image url to avoid a double slash
          largeImageURL = new StringBuffer().append(servletContext).append(largeImageURL.substring(1)).toString();
        }  else {
          largeImageURL = new StringBuffer().append(servletContext).append(largeImageURL).toString();
        }
        

      } else {
        // largeImageURL does not begin with "/"
        if(servletContext.endsWith("/")) {
          largeImageURL = new StringBuffer().append(servletContext).append(largeImageURL).toString();
        }  else {
          largeImageURL = new StringBuffer().append(servletContext).append("/").append(largeImageURL).toString();
        }

      }

    }

    return largeImageURL;
  }
  /**
   * Returns the servlet context of this GearTitleBarDefinition.
   * The servlet context will contain a leading '/' and no trailing '/'.
   * If the context from the Repository is "/foo/bar/", this method will return "/foo/bar".
   * If the context from the Repository is "foo/bar", this method will return "/foo/bar".
   * If the context from the Repository is "/", this method will return "/".
   * 
   */
   //-------------------------------------
  public String getServletContext()
  {
    String servletContext =  (String) mRepositoryItem.getPropertyValue( "servletContext" );

    // Removes every trailing slash, not just one, so "/foo//" becomes "/foo". "/" becomes empty
    // here and is restored to "/" below.
    while(servletContext.endsWith("/")) {
     servletContext = servletContext.substring(0, servletContext.length()-1); 
    }
    if(!servletContext.startsWith("/")) {
      servletContext = new StringBuffer().append("/").append(servletContext).toString();
    }
    return servletContext;
  }

  /**
   * Returns the GearTitleBarMode associated with the "content" entity of this definition.
   */
  GearTitleBarMode getGearTitleBarContentMode() {
    // Returns null when the property is unset.
    RepositoryItem item = (RepositoryItem)mRepositoryItem.getPropertyValue(TEMPLATE_DISPLAY_MODES);
    return (item == null) ? null : new GearTitleBarModeImpl("content",item);
  }


  /**
   * Returns the GearTitleBarMode associated with the "pre" entity of this definition.
   */
  GearTitleBarMode getGearTitleBarPreContentMode() {
    RepositoryItem item = (RepositoryItem)mRepositoryItem.getPropertyValue(PRETEMPLATE_DISPLAY_MODES);
    return (item == null) ? null : new GearTitleBarModeImpl("pre",item);

  }


  /**
   * Returns the GearTitleBarMode associated with the "post" entity of this definition.
   */
  GearTitleBarMode getGearTitleBarPostContentMode() {
    RepositoryItem item = (RepositoryItem)mRepositoryItem.getPropertyValue(POSTTEMPLATE_DISPLAY_MODES);
    return (item == null) ? null : new GearTitleBarModeImpl("post", 
        item);
  }

  /**
   * Returns the Map that represents the various GearTitleBarMode(s).
   */
  Map getGearTitleBarModeMap() {
    
    // Built again on every call from the current item values.
    Map gearTitleBarModeMap = new HashMap(); 

    GearTitleBarMode contentMode = getGearTitleBarContentMode();
    // The mode getters above return null for unset properties, so only set modes are put.
    if(contentMode != null) {
        gearTitleBarModeMap.put("content",contentMode);
    }

    GearTitleBarMode preMode = getGearTitleBarPreContentMode();
    if(preMode != null) {
        gearTitleBarModeMap.put("pre",preMode);
    }

    GearTitleBarMode postMode = getGearTitleBarPostContentMode();
    if(postMode != null) {
        gearTitleBarModeMap.put("post",postMode);
    }

    return gearTitleBarModeMap;
  }

  public boolean hasGearTitleBarMode(String pTitleBarMode) {
    // Given the map above, this is true only for "content", "pre" and "post" modes that are set.
    return getGearTitleBarModeMap().containsKey(pTitleBarMode);
  }

  public GearTitleBarMode getGearTitleBarMode(String pTitleBarMode) {
    return (GearTitleBarMode)getGearTitleBarModeMap().get(pTitleBarMode);
  }

  public GearTitleBarMode[] getGearTitleBarModes() {
    // The array order follows HashMap iteration, not content, pre, post.
    return (GearTitleBarMode[])getGearTitleBarModeMap().values().toArray(new GearTitleBarMode[0]);
  }
  
  /*
   * Constructor
   */
  GearTitleBarDefinitionImpl( RepositoryItem pRepositoryItem )
  {
    setRepositoryItem( pRepositoryItem );
  }


}
