package atg.portal.config;

import java.util.List;

/**
 * Modes of one gear title template. The raw list is edited through the getter, and entries are
 * cast to GearTitleTemplateModeType.
 */
public interface GearTitleTemplateModesType {


    /**
     * Gets the value of the gearTitleTemplateMode property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the gearTitleTemplateMode property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getGearTitleTemplateMode().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link GearTitleTemplateModeType }
     * 
     * 
     */
    List getGearTitleTemplateMode();

}
