/*
 * A set that keeps its elements in the order they were first added, backed by an ArrayList. Adding
 * an element that is already present leaves the order unchanged. Membership is tested with a
 * linear scan using equals, so add, contains and remove all slow down as the set grows. Cloning
 * gives the copy its own list. Serialization writes the element count and then each element, and
 * reading rebuilds the list from them.
 */
package atg.portal.framework;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class InsertionOrderedSet extends AbstractSet 
  implements Set, Cloneable, Serializable
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/InsertionOrderedSet.java#2 $$Change: 651448 $";

  /**
   * Transient because writeObject and readObject save and restore the elements themselves.
   */
  private transient ArrayList list;

  public InsertionOrderedSet() 
  {
    list = new ArrayList();
  }


  public InsertionOrderedSet(Collection pCollection)
  {
    // Presizes the list, then addAll calls add for each element, so duplicates drop out; for
    // example, [a, b, a] becomes [a, b].
    this(pCollection.size());
    addAll(pCollection);
  }

  public InsertionOrderedSet(int pInitialCapacity)
  {
    list = new ArrayList(pInitialCapacity);
  }

  public Iterator iterator()
  {
    return list.iterator();
  }

  public int size()
  {
    return list.size();
  }

  public boolean isEmpty()
  {
    return list.isEmpty();
  }

  public boolean contains(Object pObject)
  {
    return list.contains(pObject);
  }

  public boolean add(Object pObject)
  {  
    // Checking first is what keeps the list free of duplicates, which is the set contract.
    if (contains(pObject))
      return false;

    list.add(pObject);
    
    return true;
  }

  public boolean remove(Object pObject)
  {
    if (!contains(pObject))
      return false;

    // Since add never stores duplicates, removing the first equal element removes the only one.
    list.remove(pObject);
    
    return true;
  }

  public void clear()
  {
    list.clear();
  }

  public Object clone()
  {
    try {
      InsertionOrderedSet newSet = (InsertionOrderedSet)super.clone();
      // Without this copy, the clone would share the list, and changes to one set would show in
      // the other.
      newSet.list = (ArrayList)list.clone();
      return newSet;
    } 
    catch (CloneNotSupportedException e)
    {
      throw new InternalError();
    }
  }

  private synchronized void writeObject(ObjectOutputStream pOutputStream)
	    throws IOException
  {
    pOutputStream.defaultWriteObject();

    // Save the actual Elements of this InsertionOrderedSet

    int size = list.size();
    // The count goes first so that readObject knows how many objects to read back.
    pOutputStream.writeInt(size);

    for (Iterator iter = list.iterator(); iter.hasNext();)
    {
      Object item = iter.next();
      pOutputStream.writeObject(item);
    }
  }

  private void readObject(ObjectInputStream pInputStream)
    throws IOException, ClassNotFoundException
  {
    pInputStream.defaultReadObject();
    int listLength = pInputStream.readInt();
    list = new ArrayList(listLength);
    for (int i=0; i<listLength; i++) 
    {
      list.add(pInputStream.readObject());
    }
  }

}
