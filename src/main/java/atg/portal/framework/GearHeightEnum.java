package atg.portal.framework;

import java.beans.PropertyEditorManager;

public class GearHeightEnum extends atg.core.util.Enum {

    //---------------------------------------
    // Constants

    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/GearHeightEnum.java#2 $$Change: 651448 $";

    //---------------------------------------
    // static members

    public static final GearHeightEnum SHORT =
                   new GearHeightEnum(GearDimensionProperties.SHORT, 0);

    public static final GearHeightEnum TALL =
                   new GearHeightEnum(GearDimensionProperties.TALL, 1);

    public static final GearHeightEnum NO_PREFERENCE =
                   new GearHeightEnum(GearDimensionProperties.NO_PREFERENCE, 2);

    //---------------------------------------
    // Constructors

    GearHeightEnum(String pName, int pOrdinal) {
        super(pName, pOrdinal);
    }

    //--------------
    // class initialization

    /**
     *  Register our custom property editor for this bean class.
     **/
    static {
        PropertyEditorManager.registerEditor(GearHeightEnum.class,
                                             GearHeightEnumEditor.class);
    }

    /**
     *  Custom property editor class to enable configuration of this
     *  property inside of Nucleus configuration files.
     **/
    public static class GearHeightEnumEditor extends atg.core.util.Enum.EnumEditor {

        /**
         *  Return the class that defines the enumeration ranges.
         */
        public Class getEnumClass () {
            return GearHeightEnum.class;
        }
    }

}
