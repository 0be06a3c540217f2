package atg.portal.framework.impl.repository;

import atg.core.util.StringUtils;
import atg.portal.framework.ColorPalette;
import atg.portal.framework.Community;
import atg.portal.framework.CommunityTemplate;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalManager;
import atg.portal.framework.Style;
import atg.portal.framework.folder.CommunityFolder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.beans.PropertyEditorManager;
import java.beans.PropertyEditorSupport;

/**
 * This class is the property editor for custom editing of portal objects
 * as used by the XML Configuration Parser.
 * <p>
 * The PropertyEditor API allow custom editing of objects. This custom editing
 * is so that objects can be changed from one representation to another.
 * E.g. performing a mapping of a string to a class.
 */
public class PortalPropertyEditor
  extends PropertyEditorSupport
{ 

  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/PortalPropertyEditor.java#2 $$Change: 651448 $";

  static {
    // register Community property editor here
    PropertyEditorManager.registerEditor
      (Community.class, PortalPropertyEditor.class);

    
    // register Page property editor here
    PropertyEditorManager.registerEditor
      (Page.class, PortalPropertyEditor.class);

    
    // register Gear property editor here
    PropertyEditorManager.registerEditor
      (Gear.class, PortalPropertyEditor.class);

    
    // register PageTemplate property editor here
    PropertyEditorManager.registerEditor
      (PageTemplate.class, PortalPropertyEditor.class);

    
    // register ColorPalette property editor here
    PropertyEditorManager.registerEditor
      (ColorPalette.class, PortalPropertyEditor.class);

    
    // register Style property editor here
    PropertyEditorManager.registerEditor
      (Style.class, PortalPropertyEditor.class);

    
    // register Community Template property editor here
    PropertyEditorManager.registerEditor
      (CommunityTemplate.class, PortalPropertyEditor.class);

    
    // register Community Folder property editor here
    PropertyEditorManager.registerEditor
      (CommunityFolder.class, PortalPropertyEditor.class);

  }

 
  
  //---------------------------------------
  /** text version of value */
  String mAsText;

  //---------------------------------------
  /** Internal stored value */
  Object mValue;
  
  //---------------------------------------
  /** string setter for internal stored value */
  public void setAsText(String pAsText)
  {
    // Null text is ignored, so the previous value and text are kept.
    if (pAsText == null) {
      return;
    } else if (!pAsText.equals(mAsText)) {
      // Identical text skips conversion. A lookup that yielded null is therefore not retried until
      // the text changes, although the text is still stored.
      mAsText = pAsText;
      mValue = convertTextToValue(pAsText);
    }
  }

  //---------------------------------------
  /** string getter for internal stored value */
  public String getAsText()
  {
    return mAsText;
  }

  
  //---------------------------------------
  /** Internal setter for internal stored value */
  public void setValue(Object pValue)
  {
    // Compares by identity, not equals. Text is null for any type convertValueToText does not
    // handle.
    if ( mValue != pValue) {
      mValue = pValue;
      mAsText = convertValueToText(pValue);
    }
  }

  //---------------------------------------
  /** Internal getter for internal stored value */
  public Object getValue()
  {
    return mValue;
  }
  
  //---------------------------------------
  /**
   * Constructor
   */
  public PortalPropertyEditor() {}

  
  //---------------------------------------
  /**
   * Constructor with source
   * @param pSource -
   */
  public PortalPropertyEditor(Object pSource)
  {
    super(pSource);
  }

  
  //---------------------------------------
  /**
   * Coming up with the default Portal.
   * @return the default portal.  May be null.
   */
  Portal getPortal()
  {
    // With no portal manager there is no portal, and every text converts to null.
    PortalManager portalManager = PortalManager.getPortalManager();
    Portal portal = null;
    
    if ( portalManager != null ) {
      portal = portalManager.getDefaultPortal();
    }
    
    return portal;
  }

  
  //---------------------------------------
  /**
   * Converts a string value read from the XML configuration file into
   * the actual value that should be initialized for a particular property
   *
   * @param pText -
   * @return the converted value 
   */
  Object convertTextToValue(String pText)
  {
    PortalImpl portalImpl = (PortalImpl) getPortal();
    Object object = null;
    String type = null;

    if ( portalImpl != null ) {
      // Text has the form "<path>:<type>:<id>". For example,
      // "/atg/portal/framework/PortalRepository:page:p100" gives type "page" and id "p100". The
      // first segment is not checked, and segments after the third are ignored.
      String[] parts = StringUtils.splitStringAtCharacter(pText, ':');
      
      if ( parts == null || parts.length < 3 ) {
        return null;
      }
      
      type = parts[1];
      String id = parts[2];

      if ( id == null || type == null ) {
        return null;
      }

      if ( "community".equals(type) ) {
        object = portalImpl.unsecuredGetCommunityById(id);
      } else if ( "page".equals(type) ) {
        object = portalImpl.unsecuredGetPageById(id);
      } else if ( "gear".equals(type) ) {
        object = portalImpl.unsecuredGetGearById(id);
      } else if ( "pageTemplate".equals(type) ) {
        object = portalImpl.unsecuredGetPageTemplateById(id);
      } else if ( "style".equals(type) ) {
        object = portalImpl.unsecuredGetStyleById(id);
      } else if ( "colorPalette".equals(type) ) {
        object = portalImpl.unsecuredGetColorPaletteById(id);
      } else if ( "communityFolder".equals(type) ) {
        // for the folder
        try {
          // A RepositoryException leaves the result null, the same as an unknown type.
          RepositoryItem ri = portalImpl.getRepository().getItem(id,
                                      "communityFolder");
          object = portalImpl.getCommunityFolderForItem(ri);
        } catch (RepositoryException re) {
          // the folder could not be loaded; the value stays null
        }
      } else if ( "communityTemplate".equals(type) ) {
        // for the community template
        try {
          RepositoryItem ri = portalImpl.getRepository().getItem(id,
                                       "communityTemplate");
          object = new CommunityTemplateImpl(portalImpl,ri);
        } catch (RepositoryException re) {
          // the template could not be loaded; the value stays null
        }
      }
    }

    return object;
  }

  
  //---------------------------------------
  /**
   * Converts the given object value into a String value
   *
   * @param pValue -
   * @return String value.
   */
  String convertValueToText(Object pValue)
  {
    // PersonalizedPageImpl extends PageImpl, so personalized pages are written as "page:" and read
    // back through unsecuredGetPageById. Any unlisted type, or null, yields null.
    if (pValue instanceof CommunityImpl) {
      CommunityImpl community = (CommunityImpl)pValue;
      return 
        "/atg/portal/framework/PortalRepository:community:" +
        community.getId();
    } else if (pValue instanceof PageImpl) {
      PageImpl page = (PageImpl)pValue;
      return 
        "/atg/portal/framework/PortalRepository:page:" +
        page.getId();      
    } else if (pValue instanceof GearImpl) {
      GearImpl gear = (GearImpl)pValue;
      return 
        "/atg/portal/framework/PortalRepository:gear:" +
        gear.getId();
    } else if (pValue instanceof PageTemplateImpl) {
      PageTemplateImpl pageTemplate = (PageTemplateImpl)pValue;
      return 
        "/atg/portal/framework/PortalRepository:pageTemplate:" +
        pageTemplate.getId();      
    } else if (pValue instanceof StyleImpl) {
      StyleImpl style = (StyleImpl)pValue;
      return 
        "/atg/portal/framework/PortalRepository:style:" +
        style.getId();
    } else if (pValue instanceof ColorPaletteImpl) {
      ColorPaletteImpl colorPalette = (ColorPaletteImpl) pValue;
      return 
        "/atg/portal/framework/PortalRepository:colorPalette:" +
        colorPalette.getId();
    } else if (pValue instanceof CommunityFolder) {
      CommunityFolder communityFolder = (CommunityFolder) pValue;
      return 
        "/atg/portal/framework/PortalRepository:communityFolder:" +
        communityFolder.getId();
    } else if (pValue instanceof CommunityTemplate) {
      CommunityTemplate communityTemplate = (CommunityTemplate) pValue;
      return 
        "/atg/portal/framework/PortalRepository:communityTemplate:" +
        communityTemplate.getId();
    } 
    return null;
  }
}
