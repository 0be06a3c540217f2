// Stand-in for the application server's atg.beans.DynamicPropertyDescriptor.
package atg.beans;

import java.beans.FeatureDescriptor;

/**
 * Describes one property of a dynamic bean: its name, its value type and named attributes
 * (<code>getValue(name)</code>).
 */
public class DynamicPropertyDescriptor extends FeatureDescriptor {

  private Class mPropertyType;

  public DynamicPropertyDescriptor(String pName, Class pPropertyType) {
    setName(pName);
    mPropertyType = pPropertyType;
  }

  /**
   * Returns the class of the property's values.
   */
  public Class getPropertyType() {
    return mPropertyType;
  }
}
