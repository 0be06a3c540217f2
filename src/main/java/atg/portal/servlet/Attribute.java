package atg.portal.servlet;

/**
 *
 *  This attribute interface defines all of the attributes that are 
 *  available in a PortalServletRequest object.
 *
 */
public interface Attribute
{
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/Attribute.java#2 $$Change: 651448 $";

  /** The PortalServletRequest attribute name. */
  public static final String PORTALSERVLETREQUEST    = "atg.portal.servlet.portalservletrequest";

  /** The PortalServletResponse attribute name. */
  public static final String PORTALSERVLETRESPONSE   = "atg.portal.servlet.portalservletresponse";

  /** The GearServletRequest attribute name. */
  public static final String GEARSERVLETREQUEST      = "atg.portal.servlet.gearservletrequest";

  /** The GearServletResponse attribute name. */
  public static final String GEARSERVLETRESPONSE     = "atg.portal.servlet.gearservletresponse";

  /** The display mode attribute name. */
  public static final String DISPLAYMODE 	= "atg.portal.servlet.displaymode";

  /** The Device attribute name. */
  public static final String DEVICE 		= "atg.portal.servlet.device";

  /** The Portal attribute name. */
  public static final String PORTAL 		= "atg.portal.servlet.portal";
  
  /** The Community attribute name. */
  public static final String COMMUNITY 		= "atg.portal.servlet.community";
  
  /** The Page attribute name. */
  public static final String PAGE 		= "atg.portal.servlet.page";
  
  /** The CommunityPages attribute name. */
  public static final String COMMUNITY_PAGES 	= "atg.portal.servlet.communitypages";
  
  /** The Gear attribute name. */
  public static final String GEAR 		= "atg.portal.servlet.gear";

  /** The Gear mode attribute name. */
  public static final String GEARMODE 		= "atg.portal.servlet.gearmode";
  
  /** The PortalContextPath attribute name. */
  public static final String PORTALCONTEXTPATH	= "atg.portal.servlet.portalcontextpath";
  
  /** The PortalServletPath or "portal root parent path" attribute name. */
  public static final String PORTALSERVLETPATH	= "atg.portal.servlet.portalservletpath"; 
  
  /** The PortalPathInfo attribute name. */
  public static final String PORTALPATHINFO 	= "atg.portal.servlet.portalpathinfo"; 
   
  /** The PortalQueryString attribute name. */
  public static final String PORTALQUERYSTRING  = "atg.portal.servlet.portalquerystring";
  
}
