// Stand-in for the application server's class atg.beans.DynamicBeans.
package atg.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reads properties of beans: a Map's entries, an object's
 * <code>getPropertyValue(String)</code> (repository items) or JavaBeans
 * properties.
 */
public class DynamicBeans {

  /**
   * The description of the properties of a class (JavaBeans introspection).
   */
  public static DynamicBeanInfo getBeanInfoFromType(Object pType) throws IntrospectionException {
    if (pType instanceof DynamicBeanInfo)
      return (DynamicBeanInfo) pType;
    final BeanInfo beanInfo = Introspector.getBeanInfo((Class) pType);
    return new DynamicBeanInfo() {
      public boolean hasProperty(String pName) {
        return getPropertyDescriptor(pName) != null;
      }

      public DynamicPropertyDescriptor getPropertyDescriptor(String pName) {
        PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        for (int i = 0; i < descriptors.length; i++) {
          if (descriptors[i].getName().equals(pName))
            return new DynamicPropertyDescriptor(pName, descriptors[i].getPropertyType());
        }
        return null;
      }
    };
  }

  /**
   * The value of a property of the bean.
   */
  public static Object getPropertyValue(Object pBean, String pName)
    throws PropertyNotFoundException
  {
    if (pBean == null)
      throw new PropertyNotFoundException(pName + " of null");
    if (pBean instanceof Map)
      return ((Map) pBean).get(pName);
    try {
      Method dynamic = pBean.getClass().getMethod("getPropertyValue", new Class[] { String.class });
      return dynamic.invoke(pBean, new Object[] { pName });
    }
    catch (NoSuchMethodException e) {
    }
    catch (IllegalAccessException e) {
    }
    catch (InvocationTargetException e) {
      throw new PropertyNotFoundException(pName + ": " + e.getTargetException());
    }
    try {
      PropertyDescriptor[] descriptors =
        Introspector.getBeanInfo(pBean.getClass()).getPropertyDescriptors();
      for (int i = 0; i < descriptors.length; i++) {
        if (descriptors[i].getName().equals(pName) && descriptors[i].getReadMethod() != null) {
          Method read = descriptors[i].getReadMethod();
          read.setAccessible(true);
          return read.invoke(pBean, new Object[0]);
        }
      }
    }
    catch (InvocationTargetException e) {
      throw new PropertyNotFoundException(pName + ": " + e.getTargetException());
    }
    catch (Exception e) {
      throw new PropertyNotFoundException(pName + ": " + e);
    }
    throw new PropertyNotFoundException(pName + " of " + pBean.getClass().getName());
  }

  /**
   * The value at a dotted path of properties (<code>a.b.c</code>); null
   * once a step gives null.
   */
  public static Object getSubPropertyValue(Object pBean, String pPath)
    throws PropertyNotFoundException
  {
    Object value = pBean;
    String[] names = pPath.split("\\.");
    for (int i = 0; i < names.length && value != null; i++)
      value = getPropertyValue(value, names[i]);
    return value;
  }
}
