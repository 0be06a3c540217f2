// Stand-in for the application server's class atg.security.StandardAccessRights.
package atg.security;

/**
 * The access rights every secured object knows.
 */
public interface StandardAccessRights
{
  public static final AccessRight READ = new GenericAccessRight("read");
  public static final AccessRight WRITE = new GenericAccessRight("write");
  public static final AccessRight LIST = new GenericAccessRight("list");
  public static final AccessRight DESTROY = new GenericAccessRight("destroy");
  public static final AccessRight READ_ACL = new GenericAccessRight("read_acl");
  public static final AccessRight WRITE_ACL = new GenericAccessRight("write_acl");
}
