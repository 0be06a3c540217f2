/*
 * Binds a page template of the portal manifest namespace to Java fields and back again. Getters
 * and setters hold seven values. serializeAttributes writes version, name and author as
 * attributes, and serializeElements writes description, servlet-context, images and display-modes
 * as child elements in that order. The inner Unmarshaller is a state machine driven by parse
 * events; it fills the same fields of the enclosing instance and hands image and display-mode
 * content to ImagesTypeImpl and DisplayModesTypeImpl handlers. Class objects for those handlers
 * and for the primary interface are looked up by name on first use and cached in static fields.
 */
package atg.portal.config.impl;

import atg.portal.config.DisplayModesType;
import atg.portal.config.ImagesType;
import atg.portal.config.PageTemplateType;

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

public class PageTemplateTypeImpl implements PageTemplateType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Attribute and element values; a null optional value is left out when serializing, and
     * parsing assigns the raw text unchanged.
     */
    protected String _Name;
    protected String _Author;
    protected DisplayModesType _DisplayModes;
    protected String _ServletContext;
    protected String _Description;
    protected String _Version;
    protected ImagesType _Images;
    /**
     * Passed as is to REDocumentDeclaration by createRawValidator.
     */
    private final static Grammar schemaFragment = null;
    /**
     * Lazily filled Class caches. Reads and writes are unsynchronized, so two threads may both
     * call loadClass, but each stores the result of the same Class.forName lookup.
     */
    static Class pageTemplateTypeClass;
    static Class imagesTypeImplClass;
    static Class displayModesTypeImplClass;

    public String getName() {
        return _Name;
    }

    public void setName(final String value) {
        _Name = value;
    }

    public String getAuthor() {
        return _Author;
    }

    public void setAuthor(final String value) {
        _Author = value;
    }

    public DisplayModesType getDisplayModes() {
        return _DisplayModes;
    }

    public void setDisplayModes(final DisplayModesType value) {
        _DisplayModes = value;
    }

    public String getServletContext() {
        return _ServletContext;
    }

    public void setServletContext(final String value) {
        _ServletContext = value;
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(final String value) {
        _Description = value;
    }

    public String getVersion() {
        return _Version;
    }

    public void setVersion(final String value) {
        _Version = value;
    }

    public ImagesType getImages() {
        return _Images;
    }

    public void setImages(final ImagesType value) {
        _Images = value;
    }

    /**
     * Each call builds a new handler bound to this instance, so every value it parses is written
     * into this object's fields.
     */
    public ContentHandlerEx getUnmarshaller(final UnmarshallingContext context) {
        return (new PageTemplateTypeImpl.Unmarshaller(context));
    }

    public Class getPrimaryInterfaceClass() {
        return (PageTemplateTypeImpl.PRIMARY_INTERFACE_CLASS());
    }

    /**
     * On first use this loads the PageTemplateType interface by name, and later calls return the
     * cached field.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ((Class) (((pageTemplateTypeClass == null)?(pageTemplateTypeClass = PageTemplateTypeImpl.loadClass("atg.portal.config.PageTemplateType")):pageTemplateTypeClass)));
    }

    /**
     * Child order is fixed as description, servlet-context, images, display-modes, which is the
     * same order the Unmarshaller accepts them in.
     */
    public void serializeElements(final XMLSerializer context)
        throws SAXException
    {
        // description is optional and is skipped entirely when null.
        if (_Description!= null) {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "description");
            context.endAttributes();
            try  {
                context.text(_Description);
            }  catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // servlet-context is written unconditionally, unlike description and images.
        context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "servlet-context");
        context.endAttributes();
        try  {
            context.text(_ServletContext);
        }  catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        if (_Images != null) {
            // A child that is itself an Element emits its own tag, so only its content call is
            // made; otherwise this method wraps the child in an images element and lets it write
            // its attributes before endAttributes and then its content.
            if (_Images instanceof Element) {
                context.childAsElements(((XMLSerializable) _Images));
            }  else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "images");
                context.childAsAttributes(((XMLSerializable) _Images));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Images));
                context.endElement();
            }
        }
        // display-modes follows the same Element-or-wrapper choice as images but has no null
        // check, so it is always attempted.
        if (_DisplayModes instanceof Element) {
            context.childAsElements(((XMLSerializable) _DisplayModes));
        }  else {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "display-modes");
            context.childAsAttributes(((XMLSerializable) _DisplayModes));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _DisplayModes));
            context.endElement();
        }
    }

    /**
     * Attributes are written in no namespace, in the order version, name, author, each only when
     * non-null.
     */
    public void serializeAttributes(final XMLSerializer context)
        throws SAXException
    {
        if (_Version != null) {
            context.startAttribute("", "version");
            try  {
                context.text(_Version);
            }  catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name!= null) {
            context.startAttribute("", "name");
            try  {
                context.text(_Name);
            }  catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Author!= null) {
            context.startAttribute("", "author");
            try  {
                context.text(_Author);
            }  catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Nothing is written here because this type has no attribute whose body comes from a child.
     */
    public void serializeAttributeBodies(final XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Uses the same lazy lookup and cache as PRIMARY_INTERFACE_CLASS.
     */
    public Class getPrimaryInterface() {
        return ((Class) (((pageTemplateTypeClass == null)?(pageTemplateTypeClass = PageTemplateTypeImpl.loadClass("atg.portal.config.PageTemplateType")):pageTemplateTypeClass)));
    }

    public DocumentDeclaration createRawValidator() {
        return (new REDocumentDeclaration(schemaFragment));
    }

    /**
     * Non-static, so each handler writes into the PageTemplateTypeImpl that created it. For
     * example, name="x" then servlet-context then display-modes gives states 0, 1, 2, back to 0
     * through goto1, then 5, 6, 7, 10, a child handler, 11 and finally 12.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(final UnmarshallingContext context) {
            super(context, "-----------------");
        }

        /**
         * Reports the enclosing instance as the object this handler fills.
         */
        protected UnmarshallableObject owner() {
            return (PageTemplateTypeImpl.this);
        }

        /**
         * Start tags move the state forward. In state 0 they are servlet-context or description,
         * in state 7 images or display-modes, in state 8 image and in state 10 display-mode.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  7 :
                    // Names are compared with ==, so a match needs the very same String instance
                    // as the literal, which holds when the incoming names are interned.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("display-modes" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 10;
                        return ;
                    }
                    // images is checked in state 7 like display-modes, so the optional images
                    // block can appear only after servlet-context and before display-modes.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("images" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 8;
                        return ;
                    }
                    break;
                case  8 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("image" == ___local)) {
                        // The ImagesTypeImpl handler takes over from this image start tag, and its
                        // object is stored in _Images. The 9 is the state handed back through
                        // leaveChild when that child finishes.
                        PageTemplateTypeImpl.this._Images = ((ImagesTypeImpl) spawnChildFromEnterElement(((PageTemplateTypeImpl.imagesTypeImplClass == null)?(PageTemplateTypeImpl.imagesTypeImplClass = PageTemplateTypeImpl.loadClass("atg.portal.config.impl.ImagesTypeImpl")):PageTemplateTypeImpl.imagesTypeImplClass), 9, ___uri, ___local, __atts));
                        return ;
                    }
                    break;
                case  12 :
                    // State 12 means display-modes has closed and this element is complete, so
                    // every later event is handed back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                case  10 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("display-mode" == ___local)) {
                        // The same hand-off as for image, with 11 as the resume state, which waits
                        // for the display-modes end tag.
                        PageTemplateTypeImpl.this._DisplayModes = ((DisplayModesTypeImpl) spawnChildFromEnterElement(((PageTemplateTypeImpl.displayModesTypeImplClass == null)?(PageTemplateTypeImpl.displayModesTypeImplClass = PageTemplateTypeImpl.loadClass("atg.portal.config.impl.DisplayModesTypeImpl")):PageTemplateTypeImpl.displayModesTypeImplClass), 11, ___uri, ___local, __atts));
                        return ;
                    }
                    break;
                case  0 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("servlet-context" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 5;
                        return ;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("description" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 13;
                        return ;
                    }
                    break;
            }
            // Any start tag that matches no case above goes to the superclass handling.
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  6 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("servlet-context" == ___local)) {
                        // Each end tag that closes a wrapper pops the attributes pushed when that
                        // wrapper was entered, which keeps the push and pop calls paired.
                        context.popAttributes();
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("images" == ___local)) {
                        context.popAttributes();
                        // After images the state returns to 7, where only display-modes can still
                        // be matched because images is checked again but would simply restart that
                        // block.
                        state = 7;
                        return ;
                    }
                    break;
                case  12 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                case  11 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("display-modes" == ___local)) {
                        context.popAttributes();
                        // Closing display-modes ends the expected content; state 12 then defers
                        // everything to the parent.
                        state = 12;
                        return ;
                    }
                    break;
                case  14 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("description" == ___local)) {
                        context.popAttributes();
                        // description comes before servlet-context, so goto1 goes back to state 0,
                        // where servlet-context is accepted and any of the three attributes still
                        // waiting are picked up.
                        goto1();
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            // Attributes are recognised only in state 0, each moving to a state that waits for its
            // text: author to 3, version to 15, name to 1.
            switch (state) {
                case  0 :
                    if (("" == ___uri)&&("author" == ___local)) {
                        state = 3;
                        return ;
                    }
                    if (("" == ___uri)&&("version" == ___local)) {
                        state = 15;
                        return ;
                    }
                    if (("" == ___uri)&&("name" == ___local)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  12 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            // Ending name, author or version calls goto1, which returns to state 0 and consumes
            // the next of these attributes still present, so they are taken one at a time.
            switch (state) {
                case  2 :
                    if (("" == ___uri)&&("name" == ___local)) {
                        goto1();
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("author" == ___local)) {
                        goto1();
                        return ;
                    }
                    break;
                case  16 :
                    if (("" == ___uri)&&("version" == ___local)) {
                        goto1();
                        return ;
                    }
                    break;
                case  12 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Each value state stores the text unchanged and moves on to the state that waits for the
         * matching end tag or attribute end.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                // Text that arrives in any state not listed falls out of the switch and is dropped
                // without reaching the superclass.
                switch (state) {
                    case  5 :
                        try  {
                            PageTemplateTypeImpl.this._ServletContext = value;
                        }  catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 6;
                        return ;
                    case  13 :
                        try  {
                            PageTemplateTypeImpl.this._Description = value;
                        }  catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 14;
                        return ;
                    case  1 :
                        try  {
                            PageTemplateTypeImpl.this._Name = value;
                        }  catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    case  3 :
                        try  {
                            PageTemplateTypeImpl.this._Author = value;
                        }  catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return ;
                    case  12 :
                        revertToParentFromText(value);
                        return ;
                    case  15 :
                        try  {
                            PageTemplateTypeImpl.this._Version = value;
                        }  catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 16;
                        return ;
                }
            }  catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Called when a spawned child handler finishes. Only 9 and 11 are resume states issued by
         * this class, and any other value goes to the superclass.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  9 :
                    state = 9;
                    return ;
                case  11 :
                    state = 11;
                    return ;
            }
            super.leaveChild(nextState);
        }

        /**
         * Resets to state 0, then looks up the attributes in the fixed order version, name, author
         * and consumes only the first one still present in the context.
         */
        private void goto1()
            throws UnreportedException
        {
            state = 0;
            int idx;
            idx = context.getAttribute("", "version");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "author");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

    // Resolves a class by name, turning a missing class into NoClassDefFoundError.
    static Class loadClass(String className) {
        try  {
            return (Class.forName(className));
        }  catch (ClassNotFoundException e) {
            // initCause keeps the ClassNotFoundException as the cause of the error that is thrown.
            throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(e));
        }
    }

}
