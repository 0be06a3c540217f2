/*
 * Collects the portal layer's access rights as shared constants and groups them into arrays, one
 * per kind of object. Most rights reuse the StandardAccessRights instances, while personalization
 * and the create or delete rights for communities and pages are built here as GenericAccessRight
 * objects from a name. The arrays list which rights apply to partitions and portals, folders,
 * communities, pages and gears.
 */
package atg.portal.framework;

import atg.security.AccessRight;
import atg.security.GenericAccessRight;
import atg.security.StandardAccessRights;

/**
 * The PortalAccessRights interface defines the list of all the access rights
 * available in the Portal Layer.
 */
public interface PortalAccessRights 
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PortalAccessRights.java#2 $$Change: 651448 $";


  // These are the standard access rights supported by all main objects
  // in the Portal Layer.
  public static final AccessRight READ =
  StandardAccessRights.READ;
  public static final AccessRight WRITE =
  StandardAccessRights.WRITE;
  public static final AccessRight LIST =
  StandardAccessRights.LIST;
  /**
   * Created here from a name rather than reused; it appears only in COMMUNITY_RIGHTS and
   * PAGE_RIGHTS.
   */
  public static final AccessRight PERSONALIZE =
  new GenericAccessRight ("personalize");
  public static final AccessRight DESTROY =
  StandardAccessRights.DESTROY;
  public static final AccessRight READ_ACL =
  StandardAccessRights.READ_ACL;
  public static final AccessRight WRITE_ACL =
  StandardAccessRights.WRITE_ACL;

  /**
   * These two community rights are held by partitions and portals, while the page rights below are
   * held by communities.
   */
  public static final AccessRight CREATE_COMMUNITY =
  new GenericAccessRight ("create_community");
  public static final AccessRight DELETE_COMMUNITY =
  new GenericAccessRight ("delete_community");
  public static final AccessRight CREATE_PAGE =
  new GenericAccessRight ("create_page");
  public static final AccessRight DELETE_PAGE =
  new GenericAccessRight ("delete_page");

  public static final AccessRight [] PARTITION_RIGHTS =
  { READ, WRITE, LIST, DESTROY, READ_ACL, WRITE_ACL, 
    CREATE_COMMUNITY, DELETE_COMMUNITY };

  /**
   * Refers to the same array object as PARTITION_RIGHTS, so both names share one list of eight
   * rights.
   */
  public static final AccessRight [] PORTAL_RIGHTS =
  PARTITION_RIGHTS;

  public static final AccessRight [] FOLDER_RIGHTS =
  { READ, WRITE, LIST, DESTROY, READ_ACL, WRITE_ACL };

  public static final AccessRight [] COMMUNITY_RIGHTS = 
  {
    READ, WRITE, LIST, DESTROY, READ_ACL, WRITE_ACL, PERSONALIZE,
    CREATE_PAGE, DELETE_PAGE
  };
  
  public static final AccessRight [] PAGE_RIGHTS =
  { 
    READ, WRITE, LIST, DESTROY, READ_ACL, WRITE_ACL, PERSONALIZE
  };
  
  /**
   * Holds the same six standard rights as FOLDER_RIGHTS, but in a separate array.
   */
  public static final AccessRight [] GEAR_RIGHTS =
  {
    READ, WRITE, LIST, DESTROY, READ_ACL, WRITE_ACL
  };


} // end PortalAccessRights
