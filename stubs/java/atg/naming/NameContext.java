// Stand-in for the application server's interface atg.naming.NameContext.
package atg.naming;

/**
 * A scope that holds named elements, such as the request scope.
 */
public interface NameContext {

  /**
   * Returns the element bound under the name, or null.
   */
  public Object getElement(String pName);

  /**
   * Binds the element under the name.
   */
  public void putElement(String pName, Object pElement);
}
