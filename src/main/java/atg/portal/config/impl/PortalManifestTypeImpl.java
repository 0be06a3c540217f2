/*
 * Holds a portal manifest's three string attributes (author, name, version) and six optional
 * section objects, and moves them to and from XML through the binding runtime's serializer and
 * SAX-driven unmarshaller interfaces. Writing emits each non-null attribute and each non-null
 * section, the sections in a fixed order and wrapped in their manifest-namespace tag unless the
 * section is itself an Element. Reading runs through the inner Unmarshaller, a state machine in
 * which state 0 means "between children" and each other state tracks one wrapper element or one
 * attribute in progress. Section content is handed to a spawned child handler of the matching Impl
 * class. Class objects for the interface and the section Impl classes are looked up by name on
 * first use and cached in static fields.
 */
package atg.portal.config.impl;

import atg.portal.config.ColorPalettesType;
import atg.portal.config.GearDefinitionsType;
import atg.portal.config.GearTitleTemplatesType;
import atg.portal.config.LayoutTemplatesType;
import atg.portal.config.PageTemplatesType;
import atg.portal.config.PortalManifestType;
import atg.portal.config.StylesType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PortalManifestTypeImpl implements PortalManifestType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Backing fields for the accessors. Null means absent, and every serializer method skips null
     * values, so nothing is written for them.
     */
    protected String _Version;
    protected StylesType _Styles;
    protected GearDefinitionsType _GearDefinitions;
    protected String _Author;
    protected String _Name;
    protected GearTitleTemplatesType _GearTitleTemplates;
    protected LayoutTemplatesType _LayoutTemplates;
    protected PageTemplatesType _PageTemplates;
    protected ColorPalettesType _ColorPalettes;
    private final static Grammar schemaFragment;

    static {
        schemaFragment = null;
    }
    /**
     * Each starts null and is filled on first use through classForName, by
     * PRIMARY_INTERFACE_CLASS, getPrimaryInterface or the unmarshaller, and then reused.
     */
    static Class portalManifestTypeClass;
    static Class pageTemplatesTypeImplClass;
    static Class gearTitleTemplatesTypeImplClass;
    static Class layoutTemplatesTypeImplClass;
    static Class colorPalettesTypeImplClass;
    static Class gearDefinitionsTypeImplClass;
    static Class stylesTypeImplClass;

    /**
     * Returns the cached Class for the bound interface, loading it on the first call. A missing
     * class surfaces as NoClassDefFoundError from classForName.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return portalManifestTypeClass == null ? (portalManifestTypeClass = classForName("atg.portal.config.PortalManifestType")) : portalManifestTypeClass;
    }

    public String getVersion() {
        return _Version;
    }

    public void setVersion(String value) {
        _Version = value;
    }

    public StylesType getStyles() {
        return _Styles;
    }

    /**
     * Setters store the reference as given, with no null check or validation. A null section is
     * simply left out when serializing.
     */
    public void setStyles(StylesType value) {
        _Styles = value;
    }

    public GearDefinitionsType getGearDefinitions() {
        return _GearDefinitions;
    }

    public void setGearDefinitions(GearDefinitionsType value) {
        _GearDefinitions = value;
    }

    public String getAuthor() {
        return _Author;
    }

    public void setAuthor(String value) {
        _Author = value;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public GearTitleTemplatesType getGearTitleTemplates() {
        return _GearTitleTemplates;
    }

    public void setGearTitleTemplates(GearTitleTemplatesType value) {
        _GearTitleTemplates = value;
    }

    public LayoutTemplatesType getLayoutTemplates() {
        return _LayoutTemplates;
    }

    public void setLayoutTemplates(LayoutTemplatesType value) {
        _LayoutTemplates = value;
    }

    public PageTemplatesType getPageTemplates() {
        return _PageTemplates;
    }

    public void setPageTemplates(PageTemplatesType value) {
        _PageTemplates = value;
    }

    public ColorPalettesType getColorPalettes() {
        return _ColorPalettes;
    }

    public void setColorPalettes(ColorPalettesType value) {
        _ColorPalettes = value;
    }

    /**
     * Each call makes a fresh handler bound to this instance, so parsed values land in this
     * object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new PortalManifestTypeImpl.Unmarshaller(context);
    }

    /**
     * Shares the portalManifestTypeClass cache with getPrimaryInterface, so both return the same
     * Class object.
     */
    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Emits sections in the order gear definitions, color palettes, styles, page templates, layout
     * templates, gear title templates. A section that is an Element carries its own tag, so only
     * its content is written; otherwise the wrapper tag is opened here around it. The casts
     * require every non-null section to also implement XMLSerializable, or a ClassCastException
     * follows.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        if (_GearDefinitions != null) {
            if (_GearDefinitions instanceof Element) {
                context.childAsElements(((XMLSerializable) _GearDefinitions));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "gear-definitions");
                // Attributes must be written and closed with endAttributes before any child
                // element, which is why childAsAttributes precedes childAsElements in each wrapper
                // branch.
                context.childAsAttributes(((XMLSerializable) _GearDefinitions));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _GearDefinitions));
                context.endElement();
            }
        }
        if (_ColorPalettes != null) {
            if (_ColorPalettes instanceof Element) {
                context.childAsElements(((XMLSerializable) _ColorPalettes));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "color-palettes");
                context.childAsAttributes(((XMLSerializable) _ColorPalettes));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _ColorPalettes));
                context.endElement();
            }
        }
        if (_Styles != null) {
            if (_Styles instanceof Element) {
                context.childAsElements(((XMLSerializable) _Styles));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "styles");
                context.childAsAttributes(((XMLSerializable) _Styles));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Styles));
                context.endElement();
            }
        }
        if (_PageTemplates != null) {
            if (_PageTemplates instanceof Element) {
                context.childAsElements(((XMLSerializable) _PageTemplates));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "page-templates");
                context.childAsAttributes(((XMLSerializable) _PageTemplates));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _PageTemplates));
                context.endElement();
            }
        }
        if (_LayoutTemplates != null) {
            if (_LayoutTemplates instanceof Element) {
                context.childAsElements(((XMLSerializable) _LayoutTemplates));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "layout-templates");
                context.childAsAttributes(((XMLSerializable) _LayoutTemplates));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _LayoutTemplates));
                context.endElement();
            }
        }
        if (_GearTitleTemplates != null) {
            if (_GearTitleTemplates instanceof Element) {
                context.childAsElements(((XMLSerializable) _GearTitleTemplates));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "gear-title-templates");
                context.childAsAttributes(((XMLSerializable) _GearTitleTemplates));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _GearTitleTemplates));
                context.endElement();
            }
        }
    }

    /**
     * Writes author, name and version as unqualified attributes (empty namespace), each only when
     * non-null. A failure while writing a value goes to Util.handlePrintConversionException
     * instead of propagating directly; if that handler returns, endAttribute still closes the
     * attribute.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_Author != null) {
            context.startAttribute("", "author");
            try {
                context.text(_Author);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name != null) {
            context.startAttribute("", "name");
            try {
                context.text(_Name);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Version != null) {
            context.startAttribute("", "version");
            try {
                context.text(_Version);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Left empty: none of this type's content is written as an attribute body.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Same lazy lookup as PRIMARY_INTERFACE_CLASS, sharing its cache field.
     */
    public Class getPrimaryInterface() {
        return portalManifestTypeClass == null ? (portalManifestTypeClass = classForName("atg.portal.config.PortalManifestType")) : portalManifestTypeClass;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Loads by fully qualified name through Class.forName, which also initializes the class.
     * ClassNotFoundException is rethrown as NoClassDefFoundError with the original as its cause,
     * so callers need no checked-exception handling.
     */
    static Class classForName(String className) {

        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Handler that fills the enclosing instance. States 1, 3, 7, 9, 11 and 13 are inside the
     * gear-definitions, styles, gear-title-templates, layout-templates, color-palettes and
     * page-templates wrappers before their content; 2, 4, 8, 10, 12 and 14 are the same wrappers
     * after their child handler returned. States 5/6, 15/16 and 17/18 are the author, name and
     * version attributes before and after their text. Events not matched go to the base class, or
     * from state 0 back to the parent.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Tells the base handler which object this handler is filling: the enclosing manifest
         * instance.
         */
        protected UnmarshallableObject owner() {
            return PortalManifestTypeImpl.this;
        }

        /**
         * Example: <styles><style/></styles> goes 0 to 3 on <styles>, with its attributes pushed.
         * Then <style> spawns a StylesTypeImpl handler stored in _Styles with return state 4,
         * leaveChild(4) sets 4, and </styles> pops the attributes and returns to 0.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            // Local copy so the switch sees the state at entry, while branches assign this.state.
            int state = this.state;
            if (state != 0) {
                switch (state) {
                    case  1:
                        // Names are compared with ==, so the uri and local name must be the same
                        // interned instances as the literals; an equal but distinct string falls
                        // through to super.enterElement. The inner element, not the wrapper,
                        // starts the child, and the spawn call is handed this element's name and
                        // attributes.
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-definition" == ___local)) {
                            // The field is assigned when the child is created, before its content
                            // is read. The 2 passed here is the state leaveChild restores when
                            // that child finishes.
                            PortalManifestTypeImpl.this._GearDefinitions = ((GearDefinitionsTypeImpl) spawnChildFromEnterElement((gearDefinitionsTypeImplClass == null ? (gearDefinitionsTypeImplClass = classForName("atg.portal.config.impl.GearDefinitionsTypeImpl")) : gearDefinitionsTypeImplClass), 2, ___uri, ___local, __atts));
                            return ;
                        }
                        break;
                    case  3:
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("style" == ___local)) {
                            PortalManifestTypeImpl.this._Styles = ((StylesTypeImpl) spawnChildFromEnterElement((stylesTypeImplClass == null ? (stylesTypeImplClass = classForName("atg.portal.config.impl.StylesTypeImpl")) : stylesTypeImplClass), 4, ___uri, ___local, __atts));
                            return ;
                        }
                        break;
                    case  7:
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-title-template" == ___local)) {
                            PortalManifestTypeImpl.this._GearTitleTemplates = ((GearTitleTemplatesTypeImpl) spawnChildFromEnterElement((gearTitleTemplatesTypeImplClass == null ? (gearTitleTemplatesTypeImplClass = classForName("atg.portal.config.impl.GearTitleTemplatesTypeImpl")) : gearTitleTemplatesTypeImplClass), 8, ___uri, ___local, __atts));
                            return ;
                        }
                        break;
                    case  9:
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("layout-template" == ___local)) {
                            PortalManifestTypeImpl.this._LayoutTemplates = ((LayoutTemplatesTypeImpl) spawnChildFromEnterElement((layoutTemplatesTypeImplClass == null ? (layoutTemplatesTypeImplClass = classForName("atg.portal.config.impl.LayoutTemplatesTypeImpl")) : layoutTemplatesTypeImplClass), 10, ___uri, ___local, __atts));
                            return ;
                        }
                        break;
                    case  11:
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("color-palette" == ___local)) {
                            PortalManifestTypeImpl.this._ColorPalettes = ((ColorPalettesTypeImpl) spawnChildFromEnterElement((colorPalettesTypeImplClass == null ? (colorPalettesTypeImplClass = classForName("atg.portal.config.impl.ColorPalettesTypeImpl")) : colorPalettesTypeImplClass), 12, ___uri, ___local, __atts));
                            return ;
                        }
                        break;
                    case  13:
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("page-template" == ___local)) {
                            PortalManifestTypeImpl.this._PageTemplates = ((PageTemplatesTypeImpl) spawnChildFromEnterElement((pageTemplatesTypeImplClass == null ? (pageTemplatesTypeImplClass = classForName("atg.portal.config.impl.PageTemplatesTypeImpl")) : pageTemplatesTypeImplClass), 14, ___uri, ___local, __atts));
                            return ;
                        }
                        break;
                }
                // Reached for any element not expected in the current nonzero state, including an
                // element arriving in states 2, 4, 8, 10, 12 or 14.
                super.enterElement(___uri, ___local, __atts);
            } else {
                // At top level the six wrappers may come in any order and may repeat; a repeated
                // wrapper replaces the earlier section. Each push here is matched by the pop in
                // leaveElement, so after the wrapper closes the attribute set goto0 searches is
                // the one current before it opened.
                if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-title-templates" == ___local)) {
                    context.pushAttributes(__atts);
                    this.state = 7;
                } else {
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("styles" == ___local)) {
                        context.pushAttributes(__atts);
                        this.state = 3;
                    } else {
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("color-palettes" == ___local)) {
                            context.pushAttributes(__atts);
                            this.state = 11;
                        } else {
                            if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("layout-templates" == ___local)) {
                                context.pushAttributes(__atts);
                                this.state = 9;
                            } else {
                                if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("page-templates" == ___local)) {
                                    context.pushAttributes(__atts);
                                    this.state = 13;
                                } else {
                                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-definitions" == ___local)) {
                                        context.pushAttributes(__atts);
                                        this.state = 1;
                                    } else {
                                        // Any other element is passed to
                                        // revertToParentFromEnterElement, handing the event back
                                        // to the enclosing handler.
                                        revertToParentFromEnterElement(___uri, ___local, __atts);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * A wrapper's end tag is accepted only in the even state reached after its child returned.
         * A wrapper closed with no inner element is still in state 1, 3, 7, 9, 11 or 13 and goes
         * to super.leaveElement. Popping before goto0 restores the attribute set goto0 searches.
         */
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            int state = this.state;
            if (state!= 0) {
                switch (state) {
                    case  2:
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-definitions" == ___local)) {
                            context.popAttributes();
                            goto0();
                            return ;
                        }
                        break;
                    case  4:
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("styles" == ___local)) {
                            context.popAttributes();
                            goto0();
                            return ;
                        }
                        break;
                    case  8:
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-title-templates" == ___local)) {
                            context.popAttributes();
                            goto0();
                            return ;
                        }
                        break;
                    case  10:
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("layout-templates" == ___local)) {
                            context.popAttributes();
                            goto0();
                            return ;
                        }
                        break;
                    case  12:
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("color-palettes" == ___local)) {
                            context.popAttributes();
                            goto0();
                            return ;
                        }
                        break;
                    case  14:
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("page-templates" == ___local)) {
                            context.popAttributes();
                            goto0();
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local);
            } else {
                // In state 0 an end tag does not belong to any open wrapper, so it is returned to
                // the parent.
                revertToParentFromLeaveElement(___uri, ___local);
            }
        }

        /**
         * Only at top level are the three unqualified attributes accepted, each setting the state
         * that text expects. Example: author="x" goes 0 to 5; text stores "x" in _Author and sets
         * 6; leaveAttribute then returns to 0 through goto0.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            if (((state) == 0)) {
                if (("" == ___uri)&&("version" == ___local)) {
                    this.state = 17;
                    return ;
                }
                if (("" == ___uri)&&("author" == ___local)) {
                    this.state = 5;
                    return ;
                }
                if (("" == ___uri)&&("name" == ___local)) {
                    this.state = 15;
                    return ;
                }
                revertToParentFromEnterAttribute(___uri, ___local);
            } else {
                // While a wrapper or another attribute is open, attribute events go to the base
                // class.
                super.enterAttribute(___uri, ___local);
            }
        }

        /**
         * An attribute that received no text event is still in 5, 15 or 17, matches no case here
         * and falls to super.leaveAttribute.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            int state = this.state;
            if (state!= 0) {
                switch (state) {
                    case  6:
                        if (("" == ___uri)&&("author" == ___local)) {
                            goto0();
                            return ;
                        }
                        break;
                    case  16:
                        if (("" == ___uri)&&("name" == ___local)) {
                            goto0();
                            return ;
                        }
                        break;
                    case  18:
                        if (("" == ___uri)&&("version" == ___local)) {
                            goto0();
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local);
            } else {
                revertToParentFromLeaveAttribute(___uri, ___local);
            }
        }

        /**
         * Stores attribute text verbatim, with no trimming or conversion, and advances to the
         * matching after-text state. Text in any other nonzero state matches no case and returns
         * with no effect; at top level it goes back to the parent. A RuntimeException on any of
         * these paths is passed to handleUnexpectedTextException.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                int state = this.state;
                if (state!= 0) {
                    switch (state) {
                        case  5:
                            try {
                                PortalManifestTypeImpl.this._Author = value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            this.state = 6;
                            return ;
                        case  15:
                            try {
                                PortalManifestTypeImpl.this._Name = value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            this.state = 16;
                            return ;
                        case  17:
                            try {
                                PortalManifestTypeImpl.this._Version = value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            this.state = 18;
                            return ;
                    }
                } else {
                    revertToParentFromText(value);
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Called when a spawned child finishes. nextState is the return state given at spawn time
         * and is restored unchanged; any other value goes to the base class.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  2:
                    this.state = 2;
                    break;
                case  4:
                    this.state = 4;
                    break;
                case  8:
                    this.state = 8;
                    break;
                case  10:
                    this.state = 10;
                    break;
                case  12:
                    this.state = 12;
                    break;
                case  14:
                    this.state = 14;
                    break;
                default:
                    super.leaveChild(nextState);
                    break;
            }
        }

        /**
         * Resets to top level, then consumes the first of author, name and version that the
         * context still reports, at most one per call. Because leaveAttribute and each wrapper's
         * end tag call goto0 again, later calls pick up the rest. Lookups use the empty namespace,
         * and a negative index is treated as not found.
         */
        private void goto0()
            throws UnreportedException
        {
            this.state = 0;
            int idx = context.getAttribute("", "author");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "version");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
