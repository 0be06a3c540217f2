// Stand-in for the application server's class atg.process.action.ActionImpl.
package atg.process.action;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of actions that keep their parameters: <code>initialize</code> stores
 * each one with the class it must have, <code>executeAction</code> reads its
 * value for the context at hand.
 * <p>
 * A parameter value is either a constant or an expression
 * <code>${&lt;root&gt;[.&lt;property&gt;...]}</code> evaluated each time the
 * action runs; the root is <code>message</code> (the message),
 * <code>messageType</code>, <code>subject</code> (the profile item) or a
 * component path (<code>${/atg/portal/framework/PortalManager.xyz}</code>),
 * followed by properties (bean properties, repository item properties, map
 * keys). A value that is not of the parameter's class is converted: text to
 * Boolean, Integer, Long, Double; text to an array as a <code>;</code>
 * separated list, a collection to an array, anything to its text; text to
 * any other class through the class's <code>java.beans</code> property editor.
 */
public abstract class ActionImpl implements Action {

  Map mParameters = new HashMap();
  Map mParameterClasses = new HashMap();

  //-------------------------------------
  /**
   * Runs the action with its parameters' values for the context.
   */
  protected abstract void executeAction(ProcessExecutionContext pContext) throws ProcessException;

  public void execute(ProcessExecutionContext pContext) throws ActionException {
    try {
      executeAction(pContext);
    }
    catch (ActionException e) {
      throw e;
    }
    catch (ProcessException e) {
      throw new ActionException(e);
    }
  }

  /**
   * The name of the action in messages: its class's short name.
   */
  public String getActionName() {
    String name = getClass().getName();
    return name.substring(name.lastIndexOf('.') + 1);
  }

  //-------------------------------------
  // Parameters
  //-------------------------------------

  /**
   * Stores a parameter the scenario must give.
   *
   * @exception ProcessException if the parameters lack it, or a constant
   *   value cannot be made of the class
   */
  protected void storeRequiredParameter(Map pParameters, String pName, Class pClass)
    throws ProcessException
  {
    if (pParameters == null || !pParameters.containsKey(pName))
      throw new ProcessException("the parameter " + pName + " of the " + getActionName() +
                                 " action is required");
    storeOptionalParameter(pParameters, pName, pClass);
  }

  /**
   * Stores a parameter the scenario may give; without it its value is null.
   *
   * @exception ProcessException if a constant value cannot be made of the class
   */
  protected void storeOptionalParameter(Map pParameters, String pName, Class pClass)
    throws ProcessException
  {
    mParameterClasses.put(pName, pClass);
    Object value = pParameters == null ? null : pParameters.get(pName);
    mParameters.put(pName, isExpression(value) ? value : convert(value, pClass, pName));
  }

  /**
   * The value of a stored parameter for the context: a constant, or its
   * expression evaluated now; null for a parameter not given.
   */
  protected Object getParameterValue(String pName, ProcessExecutionContext pContext)
    throws ProcessException
  {
    Object value = mParameters.get(pName);
    if (!isExpression(value))
      return value;
    return convert(evaluate((String) value, pContext), (Class) mParameterClasses.get(pName), pName);
  }

  static boolean isExpression(Object pValue) {
    if (!(pValue instanceof String))
      return false;
    String text = ((String) pValue).trim();
    return text.startsWith("${") && text.endsWith("}");
  }

  /**
   * Evaluates <code>${root.property...}</code> for the context.
   */
  static Object evaluate(String pExpression, ProcessExecutionContext pContext)
    throws ProcessException
  {
    String path = pExpression.trim();
    path = path.substring(2, path.length() - 1).trim();
    int dot = path.indexOf('.');
    String root = dot < 0 ? path : path.substring(0, dot);
    Object value;
    if (root.startsWith("/"))
      value = pContext.resolveName(root);
    else if (root.equals("message"))
      value = pContext.getMessage();
    else if (root.equals("messageType"))
      value = pContext.getMessageType();
    else if (root.equals("subject"))
      value = pContext.getSubject();
    else
      throw new ProcessException("unknown root " + root + " in " + pExpression);
    if (dot < 0)
      return value;
    try {
      return DynamicBeans.getSubPropertyValue(value, path.substring(dot + 1));
    }
    catch (PropertyNotFoundException e) {
      throw new ProcessException(e);
    }
  }

  /**
   * Makes the value an instance of the class (see the class comment).
   */
  static Object convert(Object pValue, Class pClass, String pName) throws ProcessException {
    if (pValue == null || pClass == null || pClass.isInstance(pValue))
      return pValue;
    try {
      if (pClass.isArray()) {
        Object[] elements;
        if (pValue instanceof Collection)
          elements = ((Collection) pValue).toArray();
        else if (pValue instanceof String)
          elements = ((String) pValue).split(";");
        else
          elements = new Object[] { pValue };
        Object array = Array.newInstance(pClass.getComponentType(), elements.length);
        for (int i = 0; i < elements.length; i++) {
          Object element = elements[i] instanceof String ? ((String) elements[i]).trim() : elements[i];
          Array.set(array, i, convert(element, pClass.getComponentType(), pName));
        }
        return array;
      }
      if (pClass == String.class)
        return pValue.toString();
      if (pValue instanceof String) {
        String text = ((String) pValue).trim();
        if (pClass == Boolean.class)
          return Boolean.valueOf(text);
        if (pClass == Integer.class)
          return Integer.valueOf(text);
        if (pClass == Long.class)
          return Long.valueOf(text);
        if (pClass == Double.class)
          return Double.valueOf(text);
        PropertyEditor editor = PropertyEditorManager.findEditor(pClass);
        if (editor != null) {
          editor.setAsText(text);
          if (editor.getValue() != null)
            return editor.getValue();
        }
      }
    }
    catch (NumberFormatException e) {
      throw new ProcessException("the parameter " + pName + " is not a number: " + pValue);
    }
    throw new ProcessException("the parameter " + pName + " is a " + pValue.getClass().getName() +
                               ", not a " + pClass.getName());
  }
}
