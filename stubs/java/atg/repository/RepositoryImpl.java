// Stand-in for the application server's atg.repository.RepositoryImpl (an in-memory repository component).
//
// NOTE: the items live in memory only. Changes are made at once and are NOT undone when a
// transaction rolls back; nothing is written back to the data files.
package atg.repository;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.transaction.TransactionManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A repository whose items are held in memory. At start it reads its definition files (item
 * descriptors and their properties) and then its initial data files (the items), both named
 * by configuration paths and found with <code>Nucleus.getConfigFile</code>. The file formats
 * are described in the README (section "Repositories").
 * <p>
 * Item references in the data files may name items added later, or items of another
 * repository; they are resolved when the repository is first used.
 */
public class RepositoryImpl extends GenericService implements MutableRepository {

  /** The started repositories, for removeReferencesToItem */
  private static final List<RepositoryImpl> sRepositories =
    new CopyOnWriteArrayList<RepositoryImpl>();

  /** Attributes of a definition's property element that are not named values */
  private static final List<String> PROPERTY_ATTRIBUTES = java.util.Arrays.asList(
    "name", "type", "item-type", "repository", "default", "derived-from");

  private String mRepositoryName;
  private String[] mDefinitionFiles;
  private String[] mInitialDataFiles;
  private TransactionManager mTransactionManager;

  /** The item descriptors by name, in definition order (the first is the default) */
  private final Map<String, RepositoryItemDescriptor> mDescriptors =
    new LinkedHashMap<String, RepositoryItemDescriptor>();
  /** References read from the data files and not resolved yet: item, property, value */
  private List<Object[]> mPending = new ArrayList<Object[]>();
  private final Object mPendingLock = new Object();
  private long mNextId = 100000;

  //-------------------------------------
  // Properties

  public String getRepositoryName() {
    return (mRepositoryName == null) ? getName() : mRepositoryName;
  }

  public void setRepositoryName(String pRepositoryName) {
    mRepositoryName = pRepositoryName;
  }

  public void setDefinitionFiles(String[] pDefinitionFiles) {
    mDefinitionFiles = pDefinitionFiles;
  }

  public void setInitialDataFiles(String[] pInitialDataFiles) {
    mInitialDataFiles = pInitialDataFiles;
  }

  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  //-------------------------------------
  // Start

  public void doStartService() throws ServiceException {
    try {
      if (mDefinitionFiles != null) {
        for (String path : mDefinitionFiles)
          readDefinition(parse(path));
      }
      if (mInitialDataFiles != null) {
        for (String path : mInitialDataFiles)
          readData(parse(path));
      }
    }
    catch (RepositoryException | IllegalArgumentException e) {
      throw new ServiceException(e);
    }
    sRepositories.add(this);
    if (isLoggingDebug())
      logDebug("repository " + getRepositoryName() + " holds item descriptors "
               + mDescriptors.keySet());
  }

  public void doStopService() throws ServiceException {
    sRepositories.remove(this);
  }

  private Element parse(String pPath) throws RepositoryException {
    File file = Nucleus.getGlobalNucleus().getConfigFile(pPath);
    if (file == null)
      throw new RepositoryException("repository " + getRepositoryName()
        + ": no file " + pPath + " in the configuration path");
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return factory.newDocumentBuilder().parse(file).getDocumentElement();
    }
    catch (Exception e) {
      throw new RepositoryException("repository " + getRepositoryName()
        + ": cannot read " + file + ": " + e, e);
    }
  }

  /**
   * Reads item descriptors; a descriptor named again (in another file) gets the new
   * properties added to it.
   */
  private void readDefinition(Element pRoot) throws RepositoryException {
    for (Element d : children(pRoot, "item-descriptor")) {
      String name = attribute(d, "name");
      RepositoryItemDescriptor descriptor = mDescriptors.get(name);
      if (descriptor == null) {
        descriptor = new RepositoryItemDescriptor(this, name);
        mDescriptors.put(name, descriptor);
      }
      if (attribute(d, "id-prefix") != null)
        descriptor.setIdPrefix(attribute(d, "id-prefix"));
      if (attribute(d, "display-property") != null)
        descriptor.setDisplayProperty(attribute(d, "display-property"));
      for (Element p : children(d, "property")) {
        String itemType = attribute(p, "item-type");
        String type = attribute(p, "type");
        if (type == null)
          type = (itemType == null) ? "string" : "item";
        RepositoryPropertyDescriptor pd =
          new RepositoryPropertyDescriptor(descriptor, attribute(p, "name"), type, itemType,
                                           attribute(p, "repository"), attribute(p, "default"),
                                           attribute(p, "derived-from"));
        NamedNodeMap attributes = p.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
          Node a = attributes.item(i);
          if (!PROPERTY_ATTRIBUTES.contains(a.getNodeName()))
            pd.setValue(a.getNodeName(), a.getNodeValue());
        }
        descriptor.addProperty(pd);
      }
    }
  }

  /**
   * Reads the items of a data file; the values of item properties are kept as ids until the
   * repository is first used.
   */
  private void readData(Element pRoot) throws RepositoryException {
    for (Element a : children(pRoot, "add-item")) {
      RepositoryItemDescriptor descriptor = getDescriptor(attribute(a, "item-descriptor"));
      String id = attribute(a, "id");
      RepositoryItemImpl item = descriptor.newItem((id == null) ? newId(descriptor) : id);
      for (Element s : children(a, "set-property")) {
        RepositoryPropertyDescriptor pd = descriptor.getProperty(attribute(s, "name"));
        if (pd.getDerivedFrom() != null)
          throw new RepositoryException("property " + pd.getName() + " of "
            + descriptor.getItemDescriptorName() + " is derived and cannot be set");
        String text = attribute(s, "value");
        Object value = pd.fromText((text == null) ? s.getTextContent() : text);
        if (pd.isItemValued())
          mPending.add(new Object[] { item, pd, value });
        else
          item.putValue(pd.getName(), value);
      }
      addItem(item);
    }
  }

  private static List<Element> children(Element pParent, String pName) {
    List<Element> list = new ArrayList<Element>();
    NodeList nodes = pParent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      if (nodes.item(i) instanceof Element && nodes.item(i).getNodeName().equals(pName))
        list.add((Element) nodes.item(i));
    }
    return list;
  }

  private static String attribute(Element pElement, String pName) {
    return pElement.hasAttribute(pName) ? pElement.getAttribute(pName) : null;
  }

  /**
   * Replaces the ids read from the data files by the items they name, once, before the
   * repository's items are first handed out.
   */
  private void resolvePending() {
    synchronized (mPendingLock) {
      if (mPending == null)
        return;
      for (Object[] p : mPending) {
        RepositoryItemImpl item = (RepositoryItemImpl) p[0];
        RepositoryPropertyDescriptor pd = (RepositoryPropertyDescriptor) p[1];
        try {
          item.putValue(pd.getName(), pd.resolveReferences(p[2]));
        }
        catch (RepositoryException e) {
          if (isLoggingError())
            logError("cannot resolve property " + pd.getName() + " of " + item, e);
        }
      }
      mPending = null;
    }
  }

  //-------------------------------------
  // Repository

  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException {
    RepositoryItemDescriptor descriptor = getDescriptor(pDescriptorName);
    resolvePending();
    return findItem(pId, descriptor);
  }

  /**
   * The items of the first item descriptor of the definition with those ids.
   */
  public RepositoryItem[] getItems(String[] pIds) throws RepositoryException {
    if (mDescriptors.isEmpty())
      throw new RepositoryException("repository " + getRepositoryName() + " has no item types");
    RepositoryItemDescriptor descriptor = mDescriptors.values().iterator().next();
    resolvePending();
    RepositoryItem[] items = new RepositoryItem[pIds.length];
    for (int i = 0; i < pIds.length; i++)
      items[i] = findItem(pIds[i], descriptor);
    return items;
  }

  public RepositoryItemDescriptor getItemDescriptor(String pDescriptorName)
    throws RepositoryException
  {
    return getDescriptor(pDescriptorName);
  }

  public RepositoryView getView(String pDescriptorName) throws RepositoryException {
    return getDescriptor(pDescriptorName).getRepositoryView();
  }

  //-------------------------------------
  // MutableRepository

  public MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException {
    RepositoryItemDescriptor descriptor = getDescriptor(pDescriptorName);
    return descriptor.newItem(newId(descriptor));
  }

  public RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException {
    if (!(pItem instanceof RepositoryItemImpl) || pItem.getRepository() != this)
      throw new RepositoryException("item " + pItem + " was not created by repository "
        + getRepositoryName());
    RepositoryItemImpl item = (RepositoryItemImpl) pItem;
    synchronized (this) {
      RepositoryItemDescriptor descriptor = item.getItemDescriptor();
      if (descriptor.getStoredItem(item.getRepositoryId()) != null)
        throw new RepositoryException("repository " + getRepositoryName() + " already holds "
          + item);
      descriptor.storeItem(item);
    }
    return item;
  }

  public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName)
    throws RepositoryException
  {
    return (MutableRepositoryItem) getItem(pId, pDescriptorName);
  }

  /**
   * Nothing to write: the item's values were changed in place.
   */
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException {
  }

  public void removeItem(String pId, String pDescriptorName) throws RepositoryException {
    RepositoryItemDescriptor descriptor = getDescriptor(pDescriptorName);
    synchronized (this) {
      descriptor.unstoreItem(pId);
    }
  }

  //-------------------------------------
  // For the other classes of the stand-in

  RepositoryItemDescriptor getDescriptor(String pDescriptorName) throws RepositoryException {
    RepositoryItemDescriptor descriptor = mDescriptors.get(pDescriptorName);
    if (descriptor == null)
      throw new RepositoryException("repository " + getRepositoryName()
        + " has no item descriptor " + pDescriptorName);
    return descriptor;
  }

  /**
   * The stored item, without resolving the data files' references first.
   */
  synchronized RepositoryItemImpl findItem(String pId, RepositoryItemDescriptor pDescriptor) {
    return (pId == null) ? null : pDescriptor.getStoredItem(pId);
  }

  RepositoryItemImpl findItem(String pId, String pDescriptorName) throws RepositoryException {
    return findItem(pId, getDescriptor(pDescriptorName));
  }

  /**
   * The stored items of the descriptor, in the order they were added.
   */
  List<RepositoryItemImpl> storedItems(RepositoryItemDescriptor pDescriptor) {
    resolvePending();
    synchronized (this) {
      return pDescriptor.getStoredItems();
    }
  }

  /**
   * A new id: the descriptor's prefix and a number no item of this repository has.
   */
  private synchronized String newId(RepositoryItemDescriptor pDescriptor) {
    while (true) {
      String id = pDescriptor.getIdPrefix() + (mNextId++);
      boolean used = false;
      for (RepositoryItemDescriptor d : mDescriptors.values())
        used |= d.getStoredItem(id) != null;
      if (!used)
        return id;
    }
  }

  /**
   * The repository component at that path.
   */
  static RepositoryImpl findRepository(String pPath) throws RepositoryException {
    Object repository = Nucleus.getGlobalNucleus().resolveName(pPath);
    if (!(repository instanceof RepositoryImpl))
      throw new RepositoryException("no repository at " + pPath);
    return (RepositoryImpl) repository;
  }

  /**
   * Removes every reference to the item from the items of the started repositories: item
   * properties that hold it become null, and it is taken out of collections and maps (used by
   * atg.adapter.util.RepositoryUtils).
   */
  public static void removeReferencesToItem(RepositoryItem pItem) {
    for (RepositoryImpl repository : sRepositories) {
      for (RepositoryItemDescriptor d : repository.mDescriptors.values()) {
        List<RepositoryPropertyDescriptor> properties = new ArrayList<RepositoryPropertyDescriptor>();
        for (String name : d.getPropertyNames()) {
          RepositoryPropertyDescriptor pd = d.getProperty(name);
          if (pd.isItemValued() && pd.getDerivedFrom() == null)
            properties.add(pd);
        }
        if (properties.isEmpty())
          continue;
        for (RepositoryItemImpl item : repository.storedItems(d)) {
          for (RepositoryPropertyDescriptor pd : properties) {
            Object value = item.getValue(pd.getName());
            if (value instanceof Map) {
              for (Iterator it = ((Map) value).values().iterator(); it.hasNext(); ) {
                if (Query.valuesEqual(it.next(), pItem))
                  it.remove();
              }
            }
            else if (value instanceof Collection) {
              for (Iterator it = ((Collection) value).iterator(); it.hasNext(); ) {
                if (Query.valuesEqual(it.next(), pItem))
                  it.remove();
              }
            }
            else if (Query.valuesEqual(value, pItem))
              item.putValue(pd.getName(), null);
          }
        }
      }
    }
  }
}
