// Stand-in for the application server's atg.beans.DynamicBeanInfo.
package atg.beans;

/**
 * Describes the properties of a bean whose property set is known only at run time, such as
 * the item descriptor of a repository.
 */
public interface DynamicBeanInfo {

  /**
   * Returns the descriptor of the named property, or null when there is no such property.
   */
  public DynamicPropertyDescriptor getPropertyDescriptor(String pName);
}
