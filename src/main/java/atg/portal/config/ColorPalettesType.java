package atg.portal.config;

import java.util.List;

/**
 * Top-level palette collection returned by PortalManifestType.getColorPalettes. Entries in the raw
 * list are cast to ColorPaletteType on read.
 */
public interface ColorPalettesType {


    /**
     * Gets the value of the colorPalette property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the colorPalette property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getColorPalette().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link ColorPaletteType }
     * 
     * 
     */
    List getColorPalette();

}
