package atg.portal.framework;

import java.beans.PropertyEditorManager;

/**
 * RegionHeightEnum represents the height of a Region. Valid Region heights are
 * <p>
 * SHORT TALL UNDEFINED
 * 
 */
public class RegionHeightEnum extends atg.core.util.Enum {
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/RegionHeightEnum.java#2 $$Change: 651448 $";

	/** Don't allow direct instantiation */
	RegionHeightEnum(String pName, int pOrdinal) {
		// The constructor is package-private, so only this package can create heights.
		super(pName, pOrdinal);
	}

	/**
	 * The names are lowercase strings and the ordinals run 0 to 2 in declaration order.
	 */
	public static final RegionHeightEnum SHORT = new RegionHeightEnum("short", 0);
	public static final RegionHeightEnum TALL = new RegionHeightEnum("tall", 1);
	public static final RegionHeightEnum UNDEFINED = new RegionHeightEnum("undefined", 2);

	/**
	 * The PropertyEditor associated with the enumerated type.
	 */
	static {
		PropertyEditorManager.registerEditor(RegionHeightEnum.class, RegionHeightEnumEditor.class);
	}

	/**
	 * The base EnumEditor uses this class to resolve height names.
	 */
	public static class RegionHeightEnumEditor extends atg.core.util.Enum.EnumEditor {
		public Class getEnumClass() {
			return RegionHeightEnum.class;
		}
	}
}
