/*
 * Holds a color palette's settings (name, author, version, description, servlet context, optional
 * images and a list of entities) and converts it to and from XML in one fixed namespace. Writing
 * runs through serializeAttributes for the three attributes, then serializeElements for the child
 * elements in schema order. Reading runs through the inner Unmarshaller, a state machine driven by
 * SAX-style enter, leave and text events. It fills the same protected fields the getters and
 * setters expose, and hands images and entity content to child objects. Class objects for the
 * interface and child implementations are loaded lazily by name and cached in static fields.
 */
package atg.portal.config.impl;

import atg.portal.config.ColorPaletteType;
import atg.portal.config.ImagesType;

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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ColorPaletteTypeImpl
    implements ColorPaletteType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected String _Name;
    protected String _Author;
    protected String _ServletContext;
    protected String _Description;
    protected String _Version;
    /**
     * Starts empty and is never reassigned, so getEntity always returns this same live list; items
     * added through it are written out by serializeElements.
     */
    protected ListImpl _Entity = new ListImpl(new ArrayList());
    protected ImagesType _Images;
    private static final Grammar schemaFragment = null;

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getAuthor() {
        return _Author;
    }

    public void setAuthor(String value) {
        _Author = value;
    }

    public String getServletContext() {
        return _ServletContext;
    }

    public void setServletContext(String value) {
        _ServletContext = value;
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    public String getVersion() {
        return _Version;
    }

    public void setVersion(String value) {
        _Version = value;
    }

    /**
     * Returns the field itself rather than a copy, which is why there is no setter.
     */
    public List getEntity() {
        return _Entity;
    }

    public ImagesType getImages() {
        return _Images;
    }

    public void setImages(ImagesType value) {
        _Images = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new ColorPaletteTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes the children in the order description, servlet-context, images, entity, which is the
     * order the Unmarshaller accepts them in.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int index = 0;
        int len = _Entity.size();
        
        if (_Description!= null) {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "description");
            context.endAttributes();
            try {
                context.text(_Description); 
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Unlike description and images, servlet-context is written without a null check on its
        // value.
        context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "servlet-context");
        context.endAttributes();
        try {
            context.text(_ServletContext); 
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        if (_Images != null) {
            // An Element implementation writes its own wrapper tag; otherwise this method writes
            // the images wrapper and lets the child fill in its attributes and content.
            if (_Images instanceof Element) {
                context.childAsElements(((XMLSerializable)_Images));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "images");
                context.childAsAttributes(((XMLSerializable)_Images));
                context.endAttributes();
                context.childAsElements(((XMLSerializable)_Images));
                context.endElement();
            }
        }
        // Each pass advances index exactly once, whichever branch runs.
        while (index!= len) {
            if (_Entity.get(index) instanceof Element) {
                context.childAsElements(((XMLSerializable)_Entity.get(index++)));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "entity");
                // The copy idx lets the attribute pass read the same item without moving index;
                // for example at index 0 both calls use item 0, and only the second leaves index
                // at 1.
                int idx = index;
                context.childAsAttributes(((XMLSerializable)_Entity.get(idx++)));
                context.endAttributes();
                context.childAsElements(((XMLSerializable)_Entity.get(index++)));
                context.endElement();
            }
        }
    }

    /**
     * Emits version, author and name as unqualified attributes, each only when non-null.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int index = 0;
        int len = _Entity.size();
        if (_Version!= null) {
            context.startAttribute("", "version");
            try {
                context.text(_Version); 
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Author!= null) {
            context.startAttribute("", "author");
            try {
                context.text(_Author); 
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name!= null) {
            context.startAttribute("", "name");
            try {
                context.text(_Name); 
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int index = 0;
        int len = _Entity.size();
    }

    public Class getPrimaryInterface() {
        // Same lazy lookup as PRIMARY_INTERFACE_CLASS; the first call loads the class and caches
        // it in colorPaletteTypeClass.
        return (colorPaletteTypeClass == null)?(colorPaletteTypeClass = class$("atg.portal.config.ColorPaletteType")):colorPaletteTypeClass;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (colorPaletteTypeClass == null)?(colorPaletteTypeClass = class$("atg.portal.config.ColorPaletteType")):colorPaletteTypeClass;
    }

    static Class colorPaletteTypeClass;
    static Class imagesTypeImplClass;
    static Class entityTypeImplClass;

    /**
     * Loads a class by its fully qualified name; a missing class surfaces as NoClassDefFoundError
     * with the ClassNotFoundException kept as its cause.
     */
    static Class class$(String typeName) {
        try {
            return Class.forName(typeName);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    /**
     * State machine that unmarshals the content of a ColorPaletteType.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------------");
        }

        protected UnmarshallableObject owner() {
            return ColorPaletteTypeImpl.this;
        }

        /**
         * Names are compared with == rather than equals, so the URI and local names passed in must
         * be the interned literal strings. State 0 takes description (to 15) or servlet-context
         * (to 7). State 9 takes images (to 13) or entity. State 12 takes another entity or returns
         * control to the parent.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("description" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 15;
                        return ;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("servlet-context" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("images" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 13;
                        return ;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("entity" == ___local)) {
                        context.pushAttributes(__atts);
                        // Entity content belongs to a child object, so goto10 moves to state 10,
                        // where the entity's first attribute or child element creates that child.
                        goto10();
                        return ;
                    }
                    break;
                case  10 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("images" == ___local)) {
                        // Both images and colors inside an entity create a new EntityTypeImpl that
                        // replays this element; leaveChild later resumes at state 11.
                        _Entity.add(((EntityTypeImpl) spawnChildFromEnterElement((entityTypeImplClass == null)?(entityTypeImplClass = class$("atg.portal.config.impl.EntityTypeImpl")):entityTypeImplClass, 11, ___uri, ___local, __atts)));
                        return ;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("colors" == ___local)) {
                        _Entity.add(((EntityTypeImpl) spawnChildFromEnterElement((entityTypeImplClass == null)?(entityTypeImplClass = class$("atg.portal.config.impl.EntityTypeImpl")):entityTypeImplClass, 11, ___uri, ___local, __atts)));
                        return ;
                    }
                    break;
                case  12 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("entity" == ___local)) {
                        context.pushAttributes(__atts);
                        goto10();
                        return ;
                    }
                    // Anything other than another entity ends this palette, so the event is passed
                    // back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                case  13 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("image" == ___local)) {
                        // The first image element creates the ImagesTypeImpl child, which replaces
                        // any earlier _Images; control comes back at state 14.
                        _Images = ((ImagesTypeImpl) spawnChildFromEnterElement((imagesTypeImplClass == null)?(imagesTypeImplClass = class$("atg.portal.config.impl.ImagesTypeImpl")):imagesTypeImplClass, 14, ___uri, ___local, __atts));
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            // Closing servlet-context leads to state 9, and closing images also returns there. So
            // images may appear before the entities, and may repeat, while no entity has yet been
            // read.
            switch (state) {
                case  8 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("servlet-context" == ___local)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("entity" == ___local)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                case  12 :
                    // In state 12 any closing tag belongs to the parent, since this palette's
                    // content is complete.
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                case  14 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("images" == ___local)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  16 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("description" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            // State 0 maps version to 1, author to 5 and name to 3; each of these is followed by
            // text and then leaveAttribute.
            switch (state) {
                case  0 :
                    if (("" == ___uri)&&("version" == ___local)) {
                        state = 1;
                        return ;
                    }
                    if (("" == ___uri)&&("author" == ___local)) {
                        state = 5;
                        return ;
                    }
                    if (("" == ___uri)&&("name" == ___local)) {
                        state = 3;
                        return ;
                    }
                    break;
                case  10 :
                    if (("" == ___uri)&&("type" == ___local)) {
                        // A type attribute on entity also creates the EntityTypeImpl child, so an
                        // entity can be started by its attribute or by its first child element.
                        _Entity.add(((EntityTypeImpl) spawnChildFromEnterAttribute((entityTypeImplClass == null)?(entityTypeImplClass = class$("atg.portal.config.impl.EntityTypeImpl")):entityTypeImplClass, 11, ___uri, ___local)));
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
            // Leaving any of the three attributes calls goto0, which returns to state 0 and passes
            // on the next pending attribute, if any.
            switch (state) {
                case  2 :
                    if (("" == ___uri)&&("version" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("name" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  6 :
                    if (("" == ___uri)&&("author" == ___local)) {
                        goto0();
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
         * Each accepting state stores the value and moves one state on (1 to 2, 3 to 4, 5 to 6, 7
         * to 8, 15 to 16), which is the state leaveAttribute or leaveElement expects. Text
         * arriving in a state with no case is dropped without error.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  1 :
                        try {
                            _Version = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    case  3 :
                        try {
                            _Name = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return ;
                    case  5 :
                        try {
                            _Author = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 6;
                        return ;
                    case  7 :
                        try {
                            _ServletContext = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 8;
                        return ;
                    case  12 :
                        revertToParentFromText(value);
                        return ;
                    case  15 :
                        try {
                            _Description = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 16;
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Only 11 and 14 are handled, the return states passed when spawning the entity and images
         * children; any other value is left to the base class.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  11 :
                    state = 11;
                    return ;
                case  14 :
                    state = 14;
                    return ;
            }
            super.leaveChild(nextState);
        }

        /**
         * Sets state 10 before looking for a pending type attribute, so the consumed attribute is
         * handled under state 10's rules, where it creates the entity child.
         */
        private void goto10()
            throws UnreportedException
        {
            state = 10;
            int idx;
            idx = context.getAttribute("", "type");
            if (idx>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Checks version, author and name in that order and consumes only the first one found.
         * Leaving that attribute calls goto0 again, so with name and version both pending, version
         * is handled first and name on the next call.
         */
        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int idx;
            idx = context.getAttribute("", "version");
            if (idx>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "author");
            if (idx>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "name");
            if (idx>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
