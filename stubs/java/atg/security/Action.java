// Stand-in for the application server's class atg.security.Action.
package atg.security;

/**
 * Work run on behalf of a user by {@link User#doAs}.
 */
public interface Action
{
  public Object run();
}
