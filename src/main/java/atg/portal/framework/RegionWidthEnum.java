package atg.portal.framework;

import java.beans.PropertyEditorManager;

/**
 * RegionWidthEnum represents the width of a Region. Valid Region widths are
 * <p>
 * NARROW WIDE UNDEFINED
 * <p>
 * 
 */
public class RegionWidthEnum extends atg.core.util.Enum {
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/RegionWidthEnum.java#2 $$Change: 651448 $";

	/** Don't allow direct instantiation */
	RegionWidthEnum(String pName, int pOrdinal) {
		// The constructor is package-private, so only this package can create widths.
		super(pName, pOrdinal);
	}

	/**
	 * The names are lowercase strings and the ordinals run 0 to 2 in declaration order.
	 */
	public static final RegionWidthEnum NARROW = new RegionWidthEnum("narrow", 0);
	public static final RegionWidthEnum WIDE = new RegionWidthEnum("wide", 1);
	public static final RegionWidthEnum UNDEFINED = new RegionWidthEnum("undefined", 2);
		
	/**
	 * The PropertyEditor associated with the enumerated type.
	 */
	static {
		PropertyEditorManager.registerEditor(RegionWidthEnum.class, RegionWidthEnumEditor.class);
	}

	/**
	 * The base EnumEditor uses this class to resolve width names.
	 */
	public static class RegionWidthEnumEditor extends atg.core.util.Enum.EnumEditor {
		public Class getEnumClass() {
			return RegionWidthEnum.class;
		}
	}
}
