/*
 * Wraps a gear user-parameter repository item whose paramValues property holds a list of strings.
 * The parameter name lives only in a Java field set by the constructor and is never read from the
 * item. Each setter builds a new ArrayList and stores it through setPropertyValue, which requires
 * a mutable item. The getters read the list, substitute an empty list for null, and return it
 * either as an unmodifiable view or copied into an array.
 */
package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Repository-backed user parameter of a gear, which wraps the
 * repository item that actually contains the data.
 */
public class GearUserParameterImpl
{
  /**
   * Sets the repository item backing this parameter.
   * @param pRepositoryItem the backing repository item.
   **/
  void setRepositoryItem(RepositoryItem pRepositoryItem)
  {
    mRepositoryItem = pRepositoryItem;
  }

  /**
   * Returns the repository item backing this parameter.
   * @return the backing <code>RepositoryItem</code>.
   **/
  public RepositoryItem getRepositoryItem()
  {
    return mRepositoryItem;
  }

  //-------------------------------------
  /*  Get and Set methods provided by this implementation
   *
   *  Identifying name
   *  The value(s) for this parameter.
   */

  // Value property - set a single String
  public void setValue(String pValue)
  {
    // A single value is stored as a one-element list. A null pValue becomes a null element, so
    // getValue then returns null.
    List values = new ArrayList(1);
    values.add(pValue);
    setPropertyValue(PARAMVALUES, values);
  }
  // Value property - set multiple Strings
  public void setValues(String p_values[])
  {
    // The array is copied element by element, so later changes to the caller's array do not reach
    // the stored list.
    List values = new ArrayList(p_values.length);
    for (int i=0; i<p_values.length; i++) {
      values.add(p_values[i]);
    }
    setPropertyValue(PARAMVALUES, values);
  }

  public void setValues(Collection p_values)
  {
    // new ArrayList copies the collection and throws NullPointerException for a null argument.
    List values = new ArrayList(p_values);
    setPropertyValue(PARAMVALUES, values);
  }

  // Value property - return a single String
  public String getValue()
  {
    String[] vals = getValues();
    // Returns null when no values are stored; otherwise returns the first element of the list.
    return vals.length==0?null:vals[0];
  }

  // Value property - return an array
  public String[] getValues()
  {
    List values = getValuesAsList();
    if (values != null) {
      Iterator iter = values.iterator();
      String valuesArray [] = new String [values.size()];
      int i=0;
      while (iter.hasNext()) {
        // Each element is cast to String, so a stored non-String element throws ClassCastException
        // here.
        valuesArray[i++] = (String)iter.next();
      }
      return valuesArray;
    } else {
      return new String[0];
    }
  }

  public List getValuesAsList()
  {
    // A missing property is treated as an empty list. getValuesAsList never returns null, so the
    // else branch in getValues is not reached through it.
    List values = (List)mRepositoryItem.getPropertyValue(PARAMVALUES);
    if (values == null) {
      values = new ArrayList(0);
    }
    // Prohibit editing of the returned list
    return Collections.unmodifiableList(values);
  }

  //-------------------------------------
  protected void setPropertyValue(String pPropertyName, Object pPropertyValue)
  {
    // Same mutability guard as in GearTitleTemplateImpl; a null item fails instanceof and is
    // reported with the itemNotMutable message.
    if (!(getRepositoryItem() instanceof MutableRepositoryItem))
    {
      Object[] args = { this.getClass().getName() };
      throw new RuntimeException(
      ResourceUtils.getMsgResource(
      MSG_REPITEM_NOT_MUTABLE,
      RESOURCE_BUNDLE_NAME,
      sResourceBundle,
      args));
    }

    MutableRepositoryItem mutItem = (MutableRepositoryItem) getRepositoryItem();
    if (mutItem != null)
    {
      mutItem.setPropertyValue(pPropertyName, pPropertyValue);
    }
    else
    {
      Object[] args = { this.getClass().getName() };
      throw new RuntimeException(
      ResourceUtils.getMsgResource(
      MSG_NULL_REPITEM,
      RESOURCE_BUNDLE_NAME,
      sResourceBundle,
      args));
    }
  }

  //-------------------------------------
  public static final String NAME="name";
  public static final String ITEM_DESCRIPTOR="userParameter";
  public static final String PARAMVALUES="paramValues";
  //-------------------------------------
  // Local variables
  //-------------------------------------
  protected RepositoryItem mRepositoryItem = null;
  /**
   * Held only in memory; setName does not write to the repository item.
   */
  protected String m_name = null;

  public void setName(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  //-------------------------------------
  // Constructors
  //-------------------------------------
  GearUserParameterImpl(String pName,
                    RepositoryItem pRepositoryItem)
  {
    // Delegates item binding to the one-argument constructor, then records the name in the field.
    this(pRepositoryItem);
    
    setName(pName);
  }
  
  GearUserParameterImpl(RepositoryItem pRepositoryItem)
  {
    setRepositoryItem(pRepositoryItem);
  }

  //-------------------------------------
  // Static
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/GearUserParameterImpl.java#2 $$Change: 651448 $";
  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";

  static ResourceBundle sResourceBundle = null;
  static {
    // Loaded once at class initialization; a missing bundle makes the class fail to load.
    sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
  }

  static final String MSG_REPITEM_NOT_MUTABLE     = "itemNotMutable";
  static final String MSG_NULL_REPITEM     = "nullRepItem";
}
