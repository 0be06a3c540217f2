// Stand-in for the application server's repository items: an item held in memory by atg.repository.RepositoryImpl.
package atg.repository;

import java.util.HashMap;
import java.util.Map;

/**
 * An item held in memory. Its property values are changed in place: a change is seen at once
 * by every reader, with or without updateItem, and is not undone by a transaction rollback.
 */
public class RepositoryItemImpl implements MutableRepositoryItem {

  private final RepositoryItemDescriptor mDescriptor;
  private final String mId;
  private final Map<String, Object> mValues = new HashMap<String, Object>();

  RepositoryItemImpl(RepositoryItemDescriptor pDescriptor, String pId) {
    mDescriptor = pDescriptor;
    mId = pId;
  }

  public String getRepositoryId() {
    return mId;
  }

  public RepositoryItemDescriptor getItemDescriptor() {
    return mDescriptor;
  }

  public Repository getRepository() {
    return mDescriptor.getRepositoryImpl();
  }

  /**
   * A derived property follows its path (<code>regionDefinition.name</code>) from this item; an
   * inverse one holds the items whose property it is the other side of.
   */
  public Object getPropertyValue(String pPropertyName) {
    RepositoryPropertyDescriptor pd = mDescriptor.getProperty(pPropertyName);
    if (pd.getDerivedFrom() != null)
      return QueryExpression.pathValue(this, pd.getDerivedFrom());
    if (pd.getValue("inverse-of") != null)
      return pd.inverseValue(this);
    synchronized (mValues) {
      return mValues.get(pPropertyName);
    }
  }

  public void setPropertyValue(String pPropertyName, Object pValue) {
    RepositoryPropertyDescriptor pd = mDescriptor.getProperty(pPropertyName);
    if (pd.getDerivedFrom() != null)
      throw new IllegalArgumentException("property " + pPropertyName + " of "
        + mDescriptor.getItemDescriptorName() + " is derived from " + pd.getDerivedFrom());
    synchronized (mValues) {
      mValues.put(pPropertyName, pd.normalize(pValue, mValues.get(pPropertyName)));
    }
  }

  /**
   * The value of the descriptor's display property, else the id.
   */
  public String getItemDisplayName() {
    String property = mDescriptor.getDisplayProperty();
    Object value = (property == null) ? null : getPropertyValue(property);
    return (value == null) ? mId : value.toString();
  }

  /** Stores a value as it is (loading and reference resolution) */
  void putValue(String pPropertyName, Object pValue) {
    synchronized (mValues) {
      mValues.put(pPropertyName, pValue);
    }
  }

  Object getValue(String pPropertyName) {
    synchronized (mValues) {
      return mValues.get(pPropertyName);
    }
  }

  public String toString() {
    return mDescriptor.getItemDescriptorName() + ":" + mId;
  }
}
