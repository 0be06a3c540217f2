// Stand-in for the application server's atg.repository.RepositoryPropertyDescriptor.
package atg.repository;

import atg.beans.DynamicPropertyDescriptor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One property of an item descriptor, as the definition file declares it: its type (string,
 * int, long, double, boolean, date, binary, array, set, list, map, item), the item descriptor its
 * values refer to (and the repository, when another one holds them), its default and the path
 * of the property it derives from. Other attributes of the definition are kept as named values
 * (<code>getValue("maxFragmentSize")</code>).
 */
public class RepositoryPropertyDescriptor extends DynamicPropertyDescriptor {

  private final RepositoryItemDescriptor mItemDescriptor;
  private final String mType;
  private final String mItemType;
  private final String mRepositoryPath;
  private final String mDefault;
  private final String mDerivedFrom;

  RepositoryPropertyDescriptor(RepositoryItemDescriptor pItemDescriptor, String pName,
                               String pType, String pItemType, String pRepositoryPath,
                               String pDefault, String pDerivedFrom)
    throws RepositoryException
  {
    super(pName, typeClass(pType, pItemType));
    mItemDescriptor = pItemDescriptor;
    mType = pType;
    mItemType = pItemType;
    mRepositoryPath = pRepositoryPath;
    mDefault = pDefault;
    mDerivedFrom = pDerivedFrom;
  }

  private static Class typeClass(String pType, String pItemType) throws RepositoryException {
    switch (pType) {
      case "item": return RepositoryItem.class;
      case "string": return (pItemType == null) ? String.class : RepositoryItem.class;
      case "int": return Integer.class;
      case "long": return Long.class;
      case "double": return Double.class;
      case "boolean": return Boolean.class;
      case "date": return Date.class;
      case "binary": return byte[].class;
      case "array": return String[].class;
      case "set": return Set.class;
      case "list": return List.class;
      case "map": return Map.class;
      default: throw new RepositoryException("unknown property type " + pType);
    }
  }

  String getDerivedFrom() {
    return mDerivedFrom;
  }

  public boolean isItemValued() {
    return mItemType != null;
  }

  private boolean isCollection() {
    return mType.equals("set") || mType.equals("list");
  }

  /**
   * The value of this property in a new item: a new empty collection for the multi-valued
   * types, else the default (<code>now</code> for a date: the time the item is made).
   */
  Object initialValue() throws RepositoryException {
    if (isCollection() || mType.equals("map"))
      return fromText((mDefault == null) ? "" : mDefault);
    if (mType.equals("array") && mDefault == null)
      return new String[0];
    if (mType.equals("date") && "now".equals(mDefault))
      return new Date();
    return (mDefault == null) ? null : fromText(mDefault);
  }

  //-------------------------------------
  // Values from the text of definition and data files

  /**
   * Converts the text of a definition or data file. Item references stay ids (or
   * <code>key=id</code> maps of them) until resolveReferences replaces them by the items.
   */
  Object fromText(String pText) throws RepositoryException {
    if (pText == null)
      return null;
    if (isCollection()) {
      Collection c = mType.equals("set") ? new LinkedHashSet() : new ArrayList();
      for (String element : split(pText))
        c.add(element);
      return c;
    }
    if (mType.equals("map")) {
      Map m = new LinkedHashMap();
      for (String entry : split(pText)) {
        int eq = entry.indexOf('=');
        if (eq < 0)
          throw new RepositoryException("map entry without '=' in " + getName() + ": " + entry);
        m.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
      }
      return m;
    }
    if (mItemType != null)
      return pText.trim();
    try {
      switch (mType) {
        case "int": return Integer.valueOf(pText.trim());
        case "long": return Long.valueOf(pText.trim());
        case "double": return Double.valueOf(pText.trim());
        case "boolean": return Boolean.valueOf(pText.trim());
        case "binary": return pText.getBytes("UTF-8");
        case "array": return split(pText).toArray(new String[0]);
        case "date":
          String text = pText.trim();
          return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd")
            .parse(text);
        default: return pText;
      }
    }
    catch (ParseException | java.io.UnsupportedEncodingException | NumberFormatException e) {
      throw new RepositoryException("bad value for " + getName() + ": " + pText, e);
    }
  }

  private static List<String> split(String pText) {
    List<String> list = new ArrayList<String>();
    for (String s : pText.split(",")) {
      if (s.trim().length() > 0)
        list.add(s.trim());
    }
    return list;
  }

  /**
   * Replaces the ids of a value read from a file by the items they name (unknown ids are
   * dropped).
   */
  Object resolveReferences(Object pValue) throws RepositoryException {
    if (mItemType == null || pValue == null)
      return pValue;
    if (pValue instanceof Map) {
      Map m = new LinkedHashMap();
      for (Iterator it = ((Map) pValue).entrySet().iterator(); it.hasNext(); ) {
        Map.Entry e = (Map.Entry) it.next();
        RepositoryItem item = findItem((String) e.getValue());
        if (item != null)
          m.put(e.getKey(), item);
      }
      return m;
    }
    if (pValue instanceof Collection) {
      Collection c = (pValue instanceof Set) ? new LinkedHashSet() : new ArrayList();
      for (Iterator it = ((Collection) pValue).iterator(); it.hasNext(); ) {
        RepositoryItem item = findItem((String) it.next());
        if (item != null)
          c.add(item);
      }
      return c;
    }
    return findItem((String) pValue);
  }

  private RepositoryItem findItem(String pId) throws RepositoryException {
    RepositoryItem item = getTargetRepository().findItem(pId, mItemType);
    if (item == null && mItemDescriptor.getRepositoryImpl().isLoggingWarning())
      mItemDescriptor.getRepositoryImpl().logWarning("no " + mItemType + " item " + pId
        + " for property " + getName() + " of " + mItemDescriptor.getItemDescriptorName());
    return item;
  }

  /**
   * The item of that id of this property's item type (for an item-valued property), in the
   * repository that holds them; null when there is none.
   */
  public RepositoryItem findReferencedItem(String pId) throws RepositoryException {
    return (mItemType == null) ? null : getTargetRepository().findItem(pId, mItemType);
  }

  /**
   * The value of a property declared <code>inverse-of="p"</code>: the items of its item type
   * (in its repository) whose multi-valued property p holds the item. It is not stored: it
   * follows p, which alone is written.
   */
  Object inverseValue(RepositoryItem pItem) {
    Collection c = mType.equals("set") ? new LinkedHashSet() : new ArrayList();
    String inverseOf = (String) getValue("inverse-of");
    try {
      RepositoryImpl repository = getTargetRepository();
      for (RepositoryItemImpl other : repository.storedItems(repository.getDescriptor(mItemType))) {
        Object value = other.getPropertyValue(inverseOf);
        if (value instanceof Collection && ((Collection) value).contains(pItem))
          c.add(other);
      }
    }
    catch (RepositoryException e) {
      mItemDescriptor.getRepositoryImpl().logError(e);
    }
    return c;
  }

  private RepositoryImpl getTargetRepository() throws RepositoryException {
    if (mRepositoryPath == null)
      return mItemDescriptor.getRepositoryImpl();
    return RepositoryImpl.findRepository(mRepositoryPath);
  }

  //-------------------------------------
  // Values set by the code

  /**
   * Returns the value to store for a value the code sets: a collection or map of the declared
   * kind (a new empty one for null), numbers of the declared width, and the repository's own
   * item for an item of the same id (a profile, for instance, stands for its user item).
   */
  Object normalize(Object pValue, Object pCurrent) {
    if (pValue != null && pValue == pCurrent)
      return pValue;
    if (isCollection()) {
      Collection c = mType.equals("set") ? new LinkedHashSet() : new ArrayList();
      if (pValue instanceof Object[])
        pValue = java.util.Arrays.asList((Object[]) pValue);
      if (pValue instanceof Collection) {
        for (Iterator it = ((Collection) pValue).iterator(); it.hasNext(); )
          c.add(normalizeElement(it.next()));
      }
      else if (pValue != null)
        throw badValue(pValue);
      return c;
    }
    if (mType.equals("map")) {
      Map m = new LinkedHashMap();
      if (pValue instanceof Map) {
        for (Iterator it = ((Map) pValue).entrySet().iterator(); it.hasNext(); ) {
          Map.Entry e = (Map.Entry) it.next();
          m.put(e.getKey(), normalizeElement(e.getValue()));
        }
      }
      else if (pValue != null)
        throw badValue(pValue);
      return m;
    }
    if (pValue instanceof Number) {
      Number n = (Number) pValue;
      switch (mType) {
        case "int": return Integer.valueOf(n.intValue());
        case "long": return Long.valueOf(n.longValue());
        case "double": return Double.valueOf(n.doubleValue());
      }
    }
    return normalizeElement(pValue);
  }

  private Object normalizeElement(Object pValue) {
    if (mItemType == null || pValue == null || pValue instanceof RepositoryItemImpl)
      return pValue;
    if (!(pValue instanceof RepositoryItem))
      throw badValue(pValue);
    try {
      RepositoryItem own =
        getTargetRepository().findItem(((RepositoryItem) pValue).getRepositoryId(), mItemType);
      return (own == null) ? pValue : own;
    }
    catch (RepositoryException e) {
      return pValue;
    }
  }

  private IllegalArgumentException badValue(Object pValue) {
    return new IllegalArgumentException("property " + getName() + " of "
      + mItemDescriptor.getItemDescriptorName() + " (" + mType
      + ((mItemType == null) ? "" : " of " + mItemType) + ") cannot hold "
      + pValue.getClass().getName() + " " + pValue);
  }
}
