// Stand-in for the application server's class atg.core.util.Enum.
package atg.core.util;

import java.beans.PropertyEditorSupport;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A named value with an ordinal; subclasses declare their values as
 * public static final fields.
 */
public class Enum {

  String mName;
  int mOrdinal;

  protected Enum(String pName, int pOrdinal) {
    mName = pName;
    mOrdinal = pOrdinal;
  }

  public String getName() {
    return mName;
  }

  public String toString() {
    return mName;
  }

  //-------------------------------------
  /**
   * Property editor for an Enum subclass: the text is the name of one of
   * its values.
   */
  public static abstract class EnumEditor extends PropertyEditorSupport {

    /**
     * The Enum subclass edited.
     */
    public abstract Class getEnumClass();

    public String getAsText() {
      Object value = getValue();
      return value == null ? null : value.toString();
    }

    public void setAsText(String pText) throws IllegalArgumentException {
      Field[] fields = getEnumClass().getFields();
      for (int i = 0; i < fields.length; i++) {
        if (Modifier.isStatic(fields[i].getModifiers()) &&
            getEnumClass().isAssignableFrom(fields[i].getType())) {
          try {
            Enum value = (Enum) fields[i].get(null);
            if (value != null && value.getName().equals(pText)) {
              setValue(value);
              return;
            }
          }
          catch (IllegalAccessException e) {
          }
        }
      }
      throw new IllegalArgumentException(pText);
    }
  }
}
