/*
 * Maps one gear title template between XML and Java objects: the name, author and version
 * attributes, an optional description, a servlet-context, and optional images and
 * gear-title-template-modes children. Unmarshalling runs through the inner Unmarshaller, a state
 * machine that the unmarshalling context drives with SAX-style enter, text and leave events; it
 * writes straight into the enclosing object's fields. Serialization goes the other way:
 * serializeAttributes writes the three attributes and serializeElements writes the child elements
 * in a fixed order. The three static Class fields are lazy caches shared by every instance and
 * filled through classForName.
 */
package atg.portal.config.impl;

import atg.portal.config.GearTitleTemplateModesType;
import atg.portal.config.GearTitleTemplateType;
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
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds the data and also plays the unmarshallable, serializable and validatable roles, so one
 * instance is both the value and its XML binding.
 */
public class GearTitleTemplateTypeImpl implements GearTitleTemplateType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Name, author and version come from attributes in no namespace; description and
     * servlet-context come from text-only child elements.
     */
    protected String _Name;
    protected String _Author;
    /**
     * Images and modes are whole child objects, built by their own unmarshallers when parsing.
     */
    protected GearTitleTemplateModesType _GearTitleTemplateModes;
    protected String _ServletContext;
    protected String _Description;
    protected String _Version;
    protected ImagesType _Images;
    private final static Grammar schemaFragment = null;
    /**
     * Starts null and is filled on first use, so the lookup by name runs at most once per field
     * unless two threads race, in which case both store the same Class.
     */
    static Class gearTitleTemplateTypeClass;
    static Class gearTitleTemplateModesTypeImplClass;
    static Class imagesTypeImplClass;

    /**
     * The assignment reads the static field, and only when it is null loads the interface by name
     * and stores it; later calls return the cached Class.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ((gearTitleTemplateTypeClass = atg.portal.config.impl.GearTitleTemplateTypeImpl.gearTitleTemplateTypeClass) == null) ? (gearTitleTemplateTypeClass = atg.portal.config.impl.GearTitleTemplateTypeImpl.classForName("atg.portal.config.GearTitleTemplateType")) : gearTitleTemplateTypeClass;
    }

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

    public GearTitleTemplateModesType getGearTitleTemplateModes() {
        return _GearTitleTemplateModes;
    }

    public void setGearTitleTemplateModes(GearTitleTemplateModesType value) {
        _GearTitleTemplateModes = value;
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

    public ImagesType getImages() {
        return _Images;
    }

    public void setImages(ImagesType value) {
        _Images = value;
    }

    /**
     * Each call gives a fresh state machine bound to this instance, so the parsed values land in
     * this object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new atg.portal.config.impl.GearTitleTemplateTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return atg.portal.config.impl.GearTitleTemplateTypeImpl.PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes elements in the order description, servlet-context, images,
     * gear-title-template-modes; that is the only order this method produces.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // Description is optional, so a null value writes no element at all.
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
        // Unlike description, servlet-context is written on every call, with no null check on its
        // value.
        context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "servlet-context");
        context.endAttributes();
        try {
            context.text(_ServletContext);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Images and modes are each skipped when null.
        if (_Images!= null) {
            // A child that is itself an Element writes its own wrapper tag; any other child gets
            // an images tag from here, with its attributes written before endAttributes closes the
            // start tag.
            if (_Images instanceof Element) {
                context.childAsElements(((XMLSerializable) _Images));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "images");
                context.childAsAttributes(((XMLSerializable) _Images));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Images));
                context.endElement();
            }
        }
        if (_GearTitleTemplateModes!= null) {
            if (_GearTitleTemplateModes instanceof Element) {
                context.childAsElements(((XMLSerializable) _GearTitleTemplateModes));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "gear-title-template-modes");
                context.childAsAttributes(((XMLSerializable) _GearTitleTemplateModes));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _GearTitleTemplateModes));
                context.endElement();
            }
        }
    }

    /**
     * Writes up to three attributes, each in no namespace and only when its value is non-null; a
     * value that fails to convert is passed to the shared print-conversion handler.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_Version!= null) {
            context.startAttribute("", "version");
            try {
                context.text(_Version);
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
        if (_Author!= null) {
            context.startAttribute("", "author");
            try {
                context.text(_Author);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Same lazy lookup and shared cache as PRIMARY_INTERFACE_CLASS, so both accessors return the
     * same Class object.
     */
    public Class getPrimaryInterface() {
        return ((gearTitleTemplateTypeClass = atg.portal.config.impl.GearTitleTemplateTypeImpl.gearTitleTemplateTypeClass) == null) ? (gearTitleTemplateTypeClass = atg.portal.config.impl.GearTitleTemplateTypeImpl.classForName("atg.portal.config.GearTitleTemplateType")) : gearTitleTemplateTypeClass;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a checked ClassNotFoundException into a NoClassDefFoundError that keeps the original
     * as its cause, so callers in field initialisers and expressions need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * States: 0 is the start, where attributes and the first element are read; 1, 5 and 7 wait for
     * version, name and author text, and 2, 6 and 8 wait for the end of those attributes; 3 and 4
     * handle description, and 9 and 10 handle servlet-context; 11 follows servlet-context; 12 and
     * 14 are inside modes and images, and 13 and 15 follow their child objects.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------");
        }

        /**
         * Returns the enclosing instance, the object that this state machine fills.
         */
        protected UnmarshallableObject owner() {
            return atg.portal.config.impl.GearTitleTemplateTypeImpl.this;
        }

        /**
         * The name checks use ==, which matches only when the incoming URI and local name are the
         * same String instances as these literals, so the caller must pass interned names.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // Description may be skipped: from state 0 a servlet-context start goes
                    // straight to state 9.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("servlet-context" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 9;
                        return ;
                    }
                    // After description text (state 3 to 4) and its end tag, resetState returns to
                    // 0, which is how servlet-context is then accepted.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("description" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 3;
                        return ;
                    }
                    break;
                // State 11 accepts images and modes in any order, and more than once, since each
                // one returns here; any other element means this object is done, and control goes
                // back to the parent handler.
                case  11 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-title-template-modes" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 12;
                        return ;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("images" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 14;
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                case  12 :
                    // The wrapper element alone does not build the child; the first
                    // gear-title-template-mode inside it does.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-title-template-mode" == ___local)) {
                        // The new child object replaces whatever is in the field, and 13 is the
                        // state the parent takes once that child finishes, through leaveChild.
                        _GearTitleTemplateModes = ((GearTitleTemplateModesTypeImpl) spawnChildFromEnterElement(((atg.portal.config.impl.GearTitleTemplateTypeImpl.gearTitleTemplateModesTypeImplClass = atg.portal.config.impl.GearTitleTemplateTypeImpl.gearTitleTemplateModesTypeImplClass) == null)? (atg.portal.config.impl.GearTitleTemplateTypeImpl.gearTitleTemplateModesTypeImplClass = atg.portal.config.impl.GearTitleTemplateTypeImpl.classForName("atg.portal.config.impl.GearTitleTemplateModesTypeImpl")): atg.portal.config.impl.GearTitleTemplateTypeImpl.gearTitleTemplateModesTypeImplClass, 13, ___uri, ___local, __atts));
                        return ;
                    }
                    break;
                case  14 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("image" == ___local)) {
                        _Images = ((ImagesTypeImpl) spawnChildFromEnterElement(((atg.portal.config.impl.GearTitleTemplateTypeImpl.imagesTypeImplClass = atg.portal.config.impl.GearTitleTemplateTypeImpl.imagesTypeImplClass) == null)? (atg.portal.config.impl.GearTitleTemplateTypeImpl.imagesTypeImplClass = atg.portal.config.impl.GearTitleTemplateTypeImpl.classForName("atg.portal.config.impl.ImagesTypeImpl")): atg.portal.config.impl.GearTitleTemplateTypeImpl.imagesTypeImplClass, 15, ___uri, ___local, __atts));
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * An empty element sends no text event, so an empty servlet-context leaves the state at 9
         * instead of 10, and its end tag then falls through to the base handler.
         */
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  4 :
                    // Ending description resets to state 0 instead of going to a fixed state,
                    // because resetState first replays any attributes not yet consumed.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("description" == ___local)) {
                        context.popAttributes();
                        resetState();
                        return ;
                    }
                    break;
                case  10 :
                    // Only a servlet-context end tag moves the machine to state 11, where the
                    // optional children are accepted.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("servlet-context" == ___local)) {
                        context.popAttributes();
                        state = 11;
                        return ;
                    }
                    break;
                case  11 :
                    // In state 11 any end tag belongs to the parent, such as the end of this
                    // template's own element.
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                case  13 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-title-template-modes" == ___local)) {
                        context.popAttributes();
                        state = 11;
                        return ;
                    }
                    break;
                case  15 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("images" == ___local)) {
                        context.popAttributes();
                        state = 11;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * Attributes are read only in state 0; an attribute seen in state 11 is handed to the
         * parent handler.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  11 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                case  0 :
                    // Each attribute has its own pair of states, for example author goes 7 on
                    // entry, 8 after its text, then back to 0 through resetState.
                    if (("" == ___uri)&&("author" == ___local)) {
                        state = 7;
                        return ;
                    }
                    if (("" == ___uri)&&("version" == ___local)) {
                        state = 1;
                        return ;
                    }
                    if (("" == ___uri)&&("name" == ___local)) {
                        state = 5;
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        /**
         * Each matching end tag calls resetState, which goes back to state 0 and picks up the next
         * pending attribute.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  6 :
                    if (("" == ___uri)&&("name" == ___local)) {
                        resetState();
                        return ;
                    }
                    break;
                case  11 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                case  8 :
                    if (("" == ___uri)&&("author" == ___local)) {
                        resetState();
                        return ;
                    }
                    break;
                case  2 :
                    if (("" == ___uri)&&("version" == ___local)) {
                        resetState();
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Text in any state not listed here, such as 0 or 2, matches no case and is dropped.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  11 :
                        revertToParentFromText(value);
                        return ;
                    // Values are stored as raw strings, so the conversion handlers here catch only
                    // exceptions from the assignment itself.
                    case  7 :
                        try {
                            _Author = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 8;
                        return ;
                    case  5 :
                        try {
                            _Name = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 6;
                        return ;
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
                            _Description = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return ;
                    case  9 :
                        try {
                            _ServletContext = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 10;
                        return ;
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text go to this handler with the text attached,
                // instead of escaping to the caller.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Only 13 and 15 are passed as next states when spawning children; any other value belongs
         * to the base class.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  15 :
                    state = 15;
                    return ;
                case  13 :
                    state = 13;
                    return ;
            }
            super.leaveChild(nextState);
        }

        /**
         * Attributes are consumed one at a time in the order version, name, author; each one that
         * is consumed ends in a leaveAttribute that calls back here, until none are left and the
         * state stays 0.
         */
        private void resetState()
            throws UnreportedException
        {
            // The state is set to 0 first so that the attribute events that follow are matched by
            // the state-0 cases.
            state = 0;
            // A negative index means no attribute of that name is still waiting.
            int idx = context.getAttribute("", "version");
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

}
