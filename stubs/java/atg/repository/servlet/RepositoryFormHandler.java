// Stand-in for the application server's class atg.repository.servlet.RepositoryFormHandler.
package atg.repository.servlet;

import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.dtm.TransactionDemarcation;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryPropertyDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * A form handler that creates or updates an item of its
 * <code>repository</code> (of type <code>itemDescriptorName</code>): the
 * form sets <code>repositoryId</code> and entries of <code>value</code>
 * (<code>value.&lt;property&gt;</code>), then calls
 * <code>handleUpdate</code> (the item of that id) or
 * <code>handleCreate</code> (a new item, whose id becomes
 * <code>repositoryId</code>). Each value is set on the item: text is
 * converted to the property's type (Integer, Long, Double, Boolean, Date as
 * <code>yyyy-MM-dd</code>, String, String[]; several values make a
 * collection; empty text gives null; for item properties the texts are item
 * ids), other values are set as they are. An entry
 * <code>value.&lt;property&gt;.&lt;id&gt;.&lt;subProperty&gt;</code> sets the
 * sub-property of the item of that id held by the item property (or
 * collection of items), in that item's repository.
 * <p>
 * The work runs in a transaction of the repository's transaction manager
 * (joined when the thread has one): <code>preXItem</code>, the change,
 * <code>postXItem</code>; it is rolled back after a form error (the
 * in-memory repositories keep the changes). The handler then redirects to
 * <code>successURL</code>, or <code>failureURL</code> after errors;
 * <code>handleCancel</code> redirects to <code>cancelURL</code>. Setting
 * <code>repositoryId</code> empties <code>value</code> while
 * <code>clearValueOnSet</code> is true (the default).
 */
public class RepositoryFormHandler extends GenericFormHandler {

  Repository mRepository;
  String mItemDescriptorName;
  String mRepositoryId;
  boolean mClearValueOnSet = true;
  Map mValue = new HashMap();

  //-------------------------------------
  public Repository getRepository() {
    return mRepository;
  }

  public void setRepository(Repository pRepository) {
    mRepository = pRepository;
  }

  public void setItemDescriptorName(String pItemDescriptorName) {
    mItemDescriptorName = pItemDescriptorName;
  }

  public String getRepositoryId() {
    return mRepositoryId;
  }

  public void setRepositoryId(String pRepositoryId) {
    mRepositoryId = pRepositoryId;
    if (mClearValueOnSet)
      mValue.clear();
  }

  public boolean isClearValueOnSet() {
    return mClearValueOnSet;
  }

  public void setClearValueOnSet(boolean pClearValueOnSet) {
    mClearValueOnSet = pClearValueOnSet;
  }

  /**
   * The values to set on the item, by property name.
   */
  public Map getValue() {
    return mValue;
  }

  //-------------------------------------
  // Handlers
  //-------------------------------------

  public boolean handleCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    TransactionDemarcation td = begin();
    try {
      preCreateItem(pRequest, pResponse);
      if (!getFormError()) {
        MutableRepository repository = (MutableRepository) mRepository;
        MutableRepositoryItem item = repository.createItem(mItemDescriptorName);
        setValues(item);
        if (!getFormError()) {
          mRepositoryId = repository.addItem(item).getRepositoryId();
          postCreateItem(pRequest, pResponse);
        }
      }
    }
    catch (RepositoryException e) {
      addFormException(new DropletException("cannot create the " + mItemDescriptorName + ": " +
                                            e.getMessage(), e, null));
    }
    finally {
      end(td);
    }
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  public boolean handleUpdate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    TransactionDemarcation td = begin();
    try {
      preUpdateItem(pRequest, pResponse);
      if (!getFormError()) {
        MutableRepository repository = (MutableRepository) mRepository;
        MutableRepositoryItem item = mRepositoryId == null ? null :
          repository.getItemForUpdate(mRepositoryId, mItemDescriptorName);
        if (item == null) {
          addFormException(new DropletException("no " + mItemDescriptorName + " " + mRepositoryId));
        }
        else {
          setValues(item);
          if (!getFormError()) {
            repository.updateItem(item);
            postUpdateItem(pRequest, pResponse);
          }
        }
      }
    }
    catch (RepositoryException e) {
      addFormException(new DropletException("cannot update the " + mItemDescriptorName + " " +
                                            mRepositoryId + ": " + e.getMessage(), e, null));
    }
    finally {
      end(td);
    }
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  public boolean handleCancel(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    resetFormExceptions();
    if (getCancelURL() != null) {
      pResponse.sendLocalRedirect(getCancelURL(), pRequest);
      return false;
    }
    return true;
  }

  //-------------------------------------
  // Hooks
  //-------------------------------------

  /** Called before the item is created; a form exception added here stops it */
  protected void preCreateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /** Called after the item was created */
  protected void postCreateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /** Called before the item is updated; a form exception added here stops it */
  protected void preUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /** Called after the item was updated */
  protected void postUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  //-------------------------------------
  // Values and transactions
  //-------------------------------------

  /**
   * Sets the entries of <code>value</code> on the item; a value that does
   * not fit its property becomes a form exception.
   */
  void setValues(MutableRepositoryItem pItem) throws RepositoryException {
    for (Iterator it = mValue.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      String name = (String) entry.getKey();
      try {
        if (name.indexOf('.') > 0) {
          setMemberValue(pItem, name, entry.getValue());
          continue;
        }
        RepositoryPropertyDescriptor descriptor = (RepositoryPropertyDescriptor)
          pItem.getItemDescriptor().getPropertyDescriptor(name);
        if (descriptor == null)
          throw new IllegalArgumentException("no property " + name);
        pItem.setPropertyValue(name, convert(entry.getValue(), descriptor));
      }
      catch (IllegalArgumentException | ParseException e) {
        addFormException(new DropletException("bad value for " + name + ": " + e.getMessage(), e,
                                              null));
      }
    }
  }

  /**
   * Sets <code>property.id.subProperty</code>: the sub-property of the item of that id which
   * the item's item property (or collection of items) holds, updated in its own repository.
   */
  void setMemberValue(MutableRepositoryItem pItem, String pName, Object pValue)
    throws RepositoryException, ParseException
  {
    String[] path = pName.split("\\.", 3);
    if (path.length < 3)
      throw new IllegalArgumentException("no property " + pName);
    Object value = pItem.getPropertyValue(path[0]);
    Collection members = (value instanceof Collection) ? (Collection) value : Arrays.asList(new Object[] { value });
    RepositoryItem member = null;
    for (Iterator it = members.iterator(); it.hasNext() && member == null; ) {
      Object candidate = it.next();
      if (candidate instanceof RepositoryItem && path[1].equals(((RepositoryItem) candidate).getRepositoryId()))
        member = (RepositoryItem) candidate;
    }
    if (member == null)
      throw new IllegalArgumentException("no item " + path[1] + " in " + path[0]);
    MutableRepository repository = (MutableRepository) member.getRepository();
    MutableRepositoryItem mutable =
      repository.getItemForUpdate(path[1], member.getItemDescriptor().getItemDescriptorName());
    RepositoryPropertyDescriptor descriptor = (RepositoryPropertyDescriptor)
      mutable.getItemDescriptor().getPropertyDescriptor(path[2]);
    if (descriptor == null)
      throw new IllegalArgumentException("no property " + path[2] + " of " + path[1]);
    mutable.setPropertyValue(path[2], convert(pValue, descriptor));
    repository.updateItem(mutable);
  }

  /**
   * Converts a value for the property; for an item-valued one, each non-empty text is the id of
   * an item.
   */
  static Object convert(Object pValue, RepositoryPropertyDescriptor pDescriptor)
    throws ParseException, RepositoryException
  {
    Object value = convert(pValue, pDescriptor.getPropertyType());
    if (!pDescriptor.isItemValued())
      return value;
    if (value instanceof String)
      return referencedItem(pDescriptor, (String) value);
    if (!(value instanceof Collection))
      return value;
    List items = new ArrayList();
    for (Iterator it = ((Collection) value).iterator(); it.hasNext(); ) {
      Object element = it.next();
      if (!"".equals(element))
        items.add((element instanceof String) ? referencedItem(pDescriptor, (String) element) : element);
    }
    return items;
  }

  static RepositoryItem referencedItem(RepositoryPropertyDescriptor pDescriptor, String pId)
    throws RepositoryException
  {
    RepositoryItem item = pDescriptor.findReferencedItem(pId);
    if (item == null)
      throw new IllegalArgumentException("no item " + pId + " for " + pDescriptor.getName());
    return item;
  }

  static Object convert(Object pValue, Class pType) throws ParseException {
    if (pValue instanceof String[] && !pType.isArray()) {
      String[] values = (String[]) pValue;
      if (Collection.class.isAssignableFrom(pType))
        return Arrays.asList(values);
      pValue = values.length == 0 ? null : values[0];
    }
    if (!(pValue instanceof String) || pType == String.class)
      return pValue;
    String text = ((String) pValue).trim();
    if (text.length() == 0)
      return null;
    if (pType == Integer.class)
      return Integer.valueOf(text);
    if (pType == Long.class)
      return Long.valueOf(text);
    if (pType == Double.class)
      return Double.valueOf(text);
    if (pType == Boolean.class)
      return Boolean.valueOf(text);
    if (pType == Date.class)
      return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    if (pType == String[].class)
      return new String[] { text };
    if (Collection.class.isAssignableFrom(pType))
      return Arrays.asList(new String[] { text });
    return pValue;
  }

  TransactionDemarcation begin() throws ServletException {
    if (!(mRepository instanceof RepositoryImpl))
      return null;
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(((RepositoryImpl) mRepository).getTransactionManager(), TransactionDemarcation.REQUIRED);
    }
    catch (Exception e) {
      throw new ServletException(e);
    }
    return td;
  }

  void end(TransactionDemarcation pDemarcation) throws ServletException {
    if (pDemarcation == null)
      return;
    try {
      pDemarcation.end(getFormError());
    }
    catch (Exception e) {
      throw new ServletException(e);
    }
  }
}
