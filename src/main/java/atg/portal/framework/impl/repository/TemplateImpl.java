package atg.portal.framework.impl.repository;

import atg.portal.framework.DeviceOutput;
import atg.portal.framework.Template;
import atg.portal.framework.TemplateProperties;
import atg.repository.RepositoryItem;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

//--------------------------------------------------------------------------
/** 
 * TemplateImpl implements a template stored in a repository.
 * 
 * For informaion on the available properties, please see
 * atg.portal.framework.TemplateProperties.
 */
public class TemplateImpl 
  implements Template,
             TemplateProperties

{

  //-------------------------------------
  // class version string
    
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/TemplateImpl.java#2 $$Change: 651448 $";

  //-------------------------------------
  // atg.portal.framework.Template
  
  //-------------------------------------
  /**
   * Access to the RepositoryItem object
   **/

  RepositoryItem getRepositoryItem()
  {
    return( mRepositoryItem );
  }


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
   * Get the template's name
   **/

  public String getName()
  {
    return( (String) mRepositoryItem.getPropertyValue( "name" ) );
  }

  //-------------------------------------
  /**
   * Get the description of the template
   **/

  public String getDescription()
  {
    return( (String) mRepositoryItem.getPropertyValue( "description" ) );
  }

  //-------------------------------------
  /**
   * Get the creation date for a template
   **/

  public Date getCreationDate()
  {
    return( (Date) mRepositoryItem.getPropertyValue( "creationdate" ) );
  }

  //-------------------------------------
  /**
   * Get the last modified date for a template
   **/

  public Date getLastModified()
  {
    return( (Date) mRepositoryItem.getPropertyValue( "lastmodified" ) );
  }


  //-------------------------------------
  /**
   * Get the version of the template
   **/

  public String getVersion()
  {
    return( (String) mRepositoryItem.getPropertyValue( "version" ) );
  }


  //-------------------------------------
  /**
   * Get the author of the template
   **/

  public String getAuthor()
  {
    return( (String) mRepositoryItem.getPropertyValue( "author" ) );
  }

  
  //-------------------------------------
  /**
   * Get the smallImageURL
   **/

  public String getSmallImageURL() 
  {
    return( (String) mRepositoryItem.getPropertyValue( "smallImageURL" ) );
  }
  
  //-------------------------------------
  /**
   * Get the largeImageURL
   **/

  public String getLargeImageURL() 
  {
    return( (String) mRepositoryItem.getPropertyValue( "largeImageURL" ) );
  }  

  //-------------------------------------
  /**
   * get template servletContext
   **/

  public String getServletContext() 
  {
    return( (String) mRepositoryItem.getPropertyValue( "servletContext" ) );
  }

  //-------------------------------------

  Map getDeviceOutputMap()
  {
    // Builds a new map from the repository on every call. getDeviceOutputs, hasDeviceOutput and
    // getDeviceOutput each pay this cost and never share state.
    Map deviceOutputMap = new HashMap();

    RepositoryItem deviceOutputItem =
      (RepositoryItem) mRepositoryItem.getPropertyValue( "deviceOutputs" );


    // The deviceOutputs property is read as an item whose "types" property maps an output type
    // name to its URL.
    Map types = 
      (Map)deviceOutputItem.getPropertyValue("types");

    // With no types map, the result is empty: getDeviceOutputs returns a zero-length array and
    // hasDeviceOutput returns false.
    if (types!=null)
    {
      // Get a set of entries
      Set entries = types.entrySet();

      // Obtain an iterator
      Iterator it = entries.iterator();
      while(it.hasNext()) 
      {
        // Get entry
        Map.Entry entry = (Map.Entry) it.next();
        // Get key
        String type = (String) entry.getKey();
        // Get URL
        String url =  (String)entry.getValue();
        // Keyed by type, so lookups by type string match the map keys exactly.
        deviceOutputMap.put(type, new DeviceOutputImpl(type, url));
      }
    }

    return deviceOutputMap;
  }

  /**
   * getDeviceOutputs 
   * returns array of DeviceOutputs
   **/
  
  public DeviceOutput[] getDeviceOutputs()
  {
    // Array order follows HashMap iteration and is not defined.
    return( (DeviceOutput [])getDeviceOutputMap().values().
                               toArray( new DeviceOutput[ 0 ] ) );    
  }

  //-------------------------------------
  // Internal variables
  
  
  //-------------------------------------
  /**
   * The stored repositoryItem
   **/

  RepositoryItem mRepositoryItem;

  
  //-------------------------------------
  /**
   * Constructor
   **/

  TemplateImpl(RepositoryItem pRepositoryItem)
  {
    // Package-private, so templates are built only by classes in this package.
    mRepositoryItem = pRepositoryItem;
  }


  public boolean hasDeviceOutput(String pDeviceOutput)
  {
    return getDeviceOutputMap().containsKey(pDeviceOutput);
  }

  public DeviceOutput getDeviceOutput(String pDeviceOutput)
  {
    return (DeviceOutput) getDeviceOutputMap().get(pDeviceOutput);
  }
}
