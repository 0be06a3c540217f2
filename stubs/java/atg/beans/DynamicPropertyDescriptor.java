// Stand-in for the application server's class atg.beans.DynamicPropertyDescriptor.
package atg.beans;

import java.beans.FeatureDescriptor;

/**
 * Describes a property of a bean whose properties may be dynamic (a
 * repository item's, say): its name, type and named attributes
 * (<code>getValue</code>).
 */
public class DynamicPropertyDescriptor extends FeatureDescriptor {

  Class mPropertyType;

  public DynamicPropertyDescriptor(String pName, Class pPropertyType) {
    setName(pName);
    mPropertyType = pPropertyType;
  }

  public Class getPropertyType() {
    return mPropertyType;
  }
}
