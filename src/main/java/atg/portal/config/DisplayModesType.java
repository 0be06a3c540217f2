package atg.portal.config;

import java.util.List;

/**
 * Display modes shared by GearModeType, GearTitleTemplateModeType, LayoutTemplateType and
 * PageTemplateType. Entries are cast to DisplayModeType when read.
 */
public interface DisplayModesType {


    /**
     * Gets the value of the displayMode property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the displayMode property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getDisplayMode().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link DisplayModeType }
     * 
     * 
     */
    List getDisplayMode();

}
