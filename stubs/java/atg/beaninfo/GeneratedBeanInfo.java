// Stand-in for the application server's class atg.beaninfo.GeneratedBeanInfo.
package atg.beaninfo;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of generated BeanInfo classes: finds the methods they name and adds
 * to their descriptors those of the superclass they do not declare.
 */
public class GeneratedBeanInfo extends SimpleBeanInfo {

  /**
   * The method of the class with that name and those parameter type names
   * (null: none): a public one, else one the class declares (the generated
   * classes also name accessors that are not public). The return type name
   * is not checked.
   */
  protected Method methodReferenceFor(Class pClass, String pName, String[] pParameterTypeNames,
                                      String pReturnTypeName) {
    int count = pParameterTypeNames == null ? 0 : pParameterTypeNames.length;
    Class[] parameterTypes = new Class[count];
    try {
      for (int i = 0; i < count; i++)
        parameterTypes[i] = typeForName(pParameterTypeNames[i], pClass.getClassLoader());
      try {
        return pClass.getMethod(pName, parameterTypes);
      }
      catch (NoSuchMethodException e) {
        return pClass.getDeclaredMethod(pName, parameterTypes);
      }
    }
    catch (Exception e) {
      throw new IllegalArgumentException("no method " + pClass.getName() + "." + pName, e);
    }
  }

  static Class typeForName(String pName, ClassLoader pLoader) throws ClassNotFoundException {
    if (pName.endsWith("[]"))
      return java.lang.reflect.Array.newInstance
        (typeForName(pName.substring(0, pName.length() - 2), pLoader), 0).getClass();
    switch (pName) {
      case "boolean": return boolean.class;
      case "byte": return byte.class;
      case "char": return char.class;
      case "short": return short.class;
      case "int": return int.class;
      case "long": return long.class;
      case "float": return float.class;
      case "double": return double.class;
      default: return Class.forName(pName, false, pLoader);
    }
  }

  /**
   * The key of a method in a map of method descriptors: its name and
   * parameter types.
   */
  protected String methodSignature(Method pMethod) {
    StringBuffer signature = new StringBuffer(pMethod.getName()).append('(');
    Class[] types = pMethod.getParameterTypes();
    for (int i = 0; i < types.length; i++) {
      if (i > 0)
        signature.append(',');
      signature.append(types[i].getName());
    }
    return signature.append(')').toString();
  }

  /**
   * Copies into the bean descriptor of the BeanInfo the named attributes of
   * the superclass's bean descriptor that it does not set itself.
   */
  protected void mergeSuperclassAttributeBeanInfos(Class pClass, BeanInfo pBeanInfo) {
    BeanInfo superInfo = getSuperclassBeanInfo(pClass);
    BeanDescriptor descriptor = pBeanInfo.getBeanDescriptor();
    if (superInfo == null || descriptor == null || superInfo.getBeanDescriptor() == null)
      return;
    BeanDescriptor superDescriptor = superInfo.getBeanDescriptor();
    for (Enumeration names = superDescriptor.attributeNames(); names.hasMoreElements(); ) {
      String name = (String) names.nextElement();
      if (descriptor.getValue(name) == null)
        descriptor.setValue(name, superDescriptor.getValue(name));
    }
  }

  /**
   * The event sets of the map (keyed by name) and those of the superclass
   * of other names.
   */
  protected EventSetDescriptor[] mergeSuperclassEventSetBeanInfos(Class pClass, BeanInfo pBeanInfo,
                                                                  Map pEventSets) {
    LinkedHashMap merged = new LinkedHashMap(pEventSets);
    BeanInfo superInfo = getSuperclassBeanInfo(pClass);
    EventSetDescriptor[] inherited = superInfo == null ? null : superInfo.getEventSetDescriptors();
    for (int i = 0; inherited != null && i < inherited.length; i++) {
      if (!merged.containsKey(inherited[i].getName()))
        merged.put(inherited[i].getName(), inherited[i]);
    }
    return (EventSetDescriptor[]) merged.values().toArray(new EventSetDescriptor[merged.size()]);
  }

  /**
   * The methods of the map (keyed by methodSignature) and those of the
   * superclass of other signatures.
   */
  protected MethodDescriptor[] mergeSuperclassMethodBeanInfos(Class pClass, BeanInfo pBeanInfo,
                                                              Map pMethods) {
    LinkedHashMap merged = new LinkedHashMap(pMethods);
    BeanInfo superInfo = getSuperclassBeanInfo(pClass);
    MethodDescriptor[] inherited = superInfo == null ? null : superInfo.getMethodDescriptors();
    for (int i = 0; inherited != null && i < inherited.length; i++) {
      String signature = methodSignature(inherited[i].getMethod());
      if (!merged.containsKey(signature))
        merged.put(signature, inherited[i]);
    }
    return (MethodDescriptor[]) merged.values().toArray(new MethodDescriptor[merged.size()]);
  }

  /**
   * The properties of the map (keyed by name) and those of the superclass
   * of other names.
   */
  protected PropertyDescriptor[] mergeSuperclassPropertyBeanInfos(Class pClass, BeanInfo pBeanInfo,
                                                                  Map pProperties) {
    LinkedHashMap merged = new LinkedHashMap(pProperties);
    BeanInfo superInfo = getSuperclassBeanInfo(pClass);
    PropertyDescriptor[] inherited = superInfo == null ? null : superInfo.getPropertyDescriptors();
    for (int i = 0; inherited != null && i < inherited.length; i++) {
      if (!merged.containsKey(inherited[i].getName()))
        merged.put(inherited[i].getName(), inherited[i]);
    }
    return (PropertyDescriptor[]) merged.values().toArray(new PropertyDescriptor[merged.size()]);
  }

  static BeanInfo getSuperclassBeanInfo(Class pClass) {
    Class superclass = pClass.getSuperclass();
    if (superclass == null)
      return null;
    try {
      return Introspector.getBeanInfo(superclass);
    }
    catch (IntrospectionException e) {
      return null;
    }
  }
}
