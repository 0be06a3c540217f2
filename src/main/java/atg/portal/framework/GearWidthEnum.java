/*
 * Defines three fixed layout width values with ordinals 0 to 2. When the class is initialised, it
 * registers GearWidthEnumEditor with java.beans.PropertyEditorManager as the editor for this type.
 */
package atg.portal.framework;

import java.beans.PropertyEditorManager;

/**
 * This value is used to tell the portal server the intended layout width of the gear.
 *
 */

public class GearWidthEnum extends atg.core.util.Enum {
  GearWidthEnum(String pName, int pOrdinal) {
    super(pName, pOrdinal);
  }
  public static final GearWidthEnum NARROW = new GearWidthEnum("narrow", 0);
  public static final GearWidthEnum WIDE = new GearWidthEnum("wide", 1);
  public static final GearWidthEnum NO_PREFERENCE = new GearWidthEnum("noPreference", 2);
  /**
   * Cached Class object, filled on first use by either the editor or the static block.
   */
  static Class gearWidthEnumClass;
  public static class GearWidthEnumEditor extends atg.core.util.Enum.EnumEditor {
    public Class getEnumClass() {
      return gearWidthEnumClass == null ?
        (gearWidthEnumClass = classForName("atg.portal.framework.GearWidthEnum")) : gearWidthEnumClass;
    }
  }
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // A missing class becomes an unchecked NoClassDefFoundError that keeps the original
      // exception as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
  static {
    // Runs after the three constants above, since static initialisers execute in textual order.
    PropertyEditorManager.registerEditor(gearWidthEnumClass == null ?
      (gearWidthEnumClass = classForName("atg.portal.framework.GearWidthEnum")) : gearWidthEnumClass,
      GearWidthEnumEditor.class);
  }
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/GearWidthEnum.java#2 $$Change: 651448 $";
}
