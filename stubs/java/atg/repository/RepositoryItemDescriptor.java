// Stand-in for the application server's atg.repository.RepositoryItemDescriptor.
package atg.repository;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An item type of a repository: its name, its properties and the items of that type.
 */
public class RepositoryItemDescriptor implements DynamicBeanInfo {

  private final RepositoryImpl mRepository;
  private final String mName;
  private String mIdPrefix = "";
  private String mDisplayProperty;
  private final Map<String, RepositoryPropertyDescriptor> mProperties =
    new LinkedHashMap<String, RepositoryPropertyDescriptor>();
  /** The stored items by id, in the order they were added */
  private final Map<String, RepositoryItemImpl> mItems =
    new LinkedHashMap<String, RepositoryItemImpl>();
  private final RepositoryView mView;

  RepositoryItemDescriptor(RepositoryImpl pRepository, String pName) {
    mRepository = pRepository;
    mName = pName;
    mView = new RepositoryView(this);
  }

  public String getItemDescriptorName() {
    return mName;
  }

  public RepositoryView getRepositoryView() {
    return mView;
  }

  public boolean hasProperty(String pName) {
    return mProperties.containsKey(pName);
  }

  public DynamicPropertyDescriptor getPropertyDescriptor(String pName) {
    return mProperties.get(pName);
  }

  public String[] getPropertyNames() {
    return mProperties.keySet().toArray(new String[0]);
  }

  RepositoryImpl getRepositoryImpl() {
    return mRepository;
  }

  RepositoryPropertyDescriptor getProperty(String pName) {
    RepositoryPropertyDescriptor pd = mProperties.get(pName);
    if (pd == null)
      throw new IllegalArgumentException("item descriptor " + mName + " of repository "
        + mRepository.getRepositoryName() + " has no property " + pName);
    return pd;
  }

  void addProperty(RepositoryPropertyDescriptor pProperty) {
    mProperties.put(pProperty.getName(), pProperty);
  }

  String getIdPrefix() {
    return mIdPrefix;
  }

  void setIdPrefix(String pIdPrefix) {
    mIdPrefix = pIdPrefix;
  }

  String getDisplayProperty() {
    return mDisplayProperty;
  }

  void setDisplayProperty(String pDisplayProperty) {
    mDisplayProperty = pDisplayProperty;
  }

  /**
   * A new item of this type, not stored yet: every property at its initial value.
   */
  RepositoryItemImpl newItem(String pId) throws RepositoryException {
    RepositoryItemImpl item = new RepositoryItemImpl(this, pId);
    for (RepositoryPropertyDescriptor pd : mProperties.values()) {
      if (pd.getDerivedFrom() == null)
        item.putValue(pd.getName(), pd.initialValue());
    }
    return item;
  }

  // The item map is guarded by the repository's lock.

  RepositoryItemImpl getStoredItem(String pId) {
    return mItems.get(pId);
  }

  void storeItem(RepositoryItemImpl pItem) {
    mItems.put(pItem.getRepositoryId(), pItem);
  }

  RepositoryItemImpl unstoreItem(String pId) {
    return mItems.remove(pId);
  }

  List<RepositoryItemImpl> getStoredItems() {
    return new ArrayList<RepositoryItemImpl>(mItems.values());
  }
}
