// Stand-in for the application server's interface atg.beans.DynamicBeanInfo.
package atg.beans;

/**
 * Describes the properties of a bean whose properties may be dynamic.
 */
public interface DynamicBeanInfo {

  /**
   * True if the bean has a property of that name.
   */
  public boolean hasProperty(String pName);
}
