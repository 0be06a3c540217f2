/*
 * Binds an image entry of the portal manifest schema: a type attribute, a required url child and
 * an optional alt-text child. The serialize methods write these fields back out as SAX-style calls
 * on an XMLSerializer. The inner Unmarshaller runs a numbered state machine that fills the same
 * three fields as parse events arrive, and hands a nested url off to a spawned UrlTypeImpl.
 * getPrimaryInterface and the unmarshaller's child spawning load the classes they need lazily
 * through the shared loadClass helper.
 */
package atg.portal.config.impl;

import atg.portal.config.ImageType;
import atg.portal.config.UrlType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.WhiteSpaceProcessor;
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
 * The getters and setters are the only path to the three fields for callers; the inner
 * Unmarshaller writes the fields directly.
 */
public class ImageTypeImpl implements ImageType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Holds the type attribute after whitespace collapsing when it was unmarshalled.
     */
    protected String _Type;
    /**
     * Holds the alt-text body as received, with no whitespace processing.
     */
    protected String _AltText;
    protected UrlType _Url;
    private static final Grammar schemaFragment = null;
    /**
     * Lazily filled caches of loaded classes, shared by every instance and by the unmarshaller.
     */
    static Class imageTypeClass;
    static Class urlTypeImplClass;

    /**
     * Returns the cached ImageType interface class, loading it on the first call.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (imageTypeClass == null) ? (imageTypeClass = loadClass("atg.portal.config.ImageType")) : imageTypeClass;
    }

    public String getType() {
        return _Type;
    }

    public void setType(String value) {
        _Type = value;
    }

    public String getAltText() {
        return _AltText;
    }

    public void setAltText(String value) {
        _AltText = value;
    }

    public UrlType getUrl() {
        return _Url;
    }

    public void setUrl(UrlType value) {
        _Url = value;
    }

    /**
     * Each call builds a new state machine bound to this instance, so parsed values land in this
     * object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new ImageTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes the url content first and alt-text second, matching the order the unmarshaller
     * accepts.
     */
    public void serializeElements(XMLSerializer context)
            throws SAXException {
        // A url value that is itself an Element writes its own wrapper. Any other value is wrapped
        // here in a url element, with its attributes emitted before its children.
        if (_Url instanceof Element) {
            context.childAsElements(((XMLSerializable) _Url));
        } else {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "url");
            context.childAsAttributes(((XMLSerializable) _Url));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _Url));
            context.endElement();
        }
        // alt-text is optional, so it is written only when set.
        if (_AltText != null) {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "alt-text");
            context.endAttributes();
            try {
                context.text(_AltText);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * The type attribute is written on every call, with no check on its value.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        context.startAttribute("", "type");
        try {
            context.text(_Type);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeAttributeBodies(XMLSerializer context)
            throws SAXException {
    }

    public Class getPrimaryInterface() {
        return (imageTypeClass == null) ? (imageTypeClass = loadClass("atg.portal.config.ImageType")) : imageTypeClass;
    }

    /**
     * Builds a regular-expression validator from the class's schema fragment.
     */
    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a missing class into a NoClassDefFoundError that keeps the ClassNotFoundException as
     * its cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // State machine that fills the enclosing object from SAX events.
    public class Unmarshaller
            extends ContentHandlerEx {
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--------");
        }

        protected UnmarshallableObject owner() {
            return ImageTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
                throws UnreportedException {
            // State 0 waits for the url element and state 5 waits for alt-text. Any other element
            // in other states goes to the superclass.
            switch (state) {
                case (0):
                    // The names are compared with ==, so matching relies on the parser passing
                    // these exact String instances.
                    if (((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("url" == ___local)))) {
                        context.pushAttributes(__atts);
                        enterUrlState();
                        return;
                    }
                    break;
                // State 5 follows the url element. Anything but alt-text there means this object
                // is finished, so the event is passed back to the parent handler.
                case (5):
                    if (((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("alt-text" == ___local)))) {
                        context.pushAttributes(__atts);
                        state = 6;
                        return;
                    } else {
                        revertToParentFromEnterElement(___uri, ___local, __atts);
                        return;
                    }
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
                throws UnreportedException {
            // Closing url moves from state 4 to 5, and closing alt-text moves from 7 back to 5.
            // Closing any other element in state 5 ends this object.
            switch (state) {
                case (4):
                    if (((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("url" == ___local)))) {
                        context.popAttributes();
                        state = 5;
                        return;
                    }
                    break;
                case (5):
                    revertToParentFromLeaveElement(___uri, ___local);
                    return;
                case (7):
                    if (((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("alt-text" == ___local)))) {
                        context.popAttributes();
                        state = 5;
                        return;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
                throws UnreportedException {
            switch (state) {
                case (0):
                    // Trace for the own type attribute: entering it gives state 1, its text is
                    // stored and gives state 2, and leaving it returns to state 0 through
                    // enterInitialState.
                    if (((("" == ___uri) && ("type" == ___local)))) {
                        state = 1;
                        return;
                    }
                    break;
                case (3):
                    if (((("" == ___uri) && ("type" == ___local)))) {
                        // In state 3 a type attribute starts a UrlTypeImpl child that reports back
                        // with state 4 through leaveChild. The child becomes the url value.
                        _Url = ((UrlTypeImpl) spawnChildFromEnterAttribute((urlTypeImplClass == null) ? (urlTypeImplClass = loadClass("atg.portal.config.impl.UrlTypeImpl")) : urlTypeImplClass, 4, ___uri, ___local));
                        return;
                    }
                    break;
                case (5):
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
                throws UnreportedException {
            switch (state) {
                case (2):
                    if (((("" == ___uri) && ("type" == ___local)))) {
                        enterInitialState();
                        return;
                    }
                    break;
                case (5):
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
                throws UnreportedException {
            try {
                switch (state) {
                    // Collapsing trims the value and squeezes inner whitespace runs to single
                    // spaces, so "  gif  " is stored as "gif". Moving to state 2 happens even if
                    // conversion fails.
                    case (1):
                        try {
                            _Type = WhiteSpaceProcessor.collapse(value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return;
                    // Text inside url before any attribute also spawns the UrlTypeImpl child, with
                    // the same return state 4.
                    case (3):
                        _Url = ((UrlTypeImpl) spawnChildFromText((urlTypeImplClass == null) ? (urlTypeImplClass = loadClass("atg.portal.config.impl.UrlTypeImpl")) : urlTypeImplClass, 4, value));
                        return;
                    case (5):
                        revertToParentFromText(value);
                        return;
                    // Text in states 0, 2, 4 and 7 falls through the switch and is dropped. Only
                    // the first text event in state 6 is stored, since the state then moves to 7.
                    case (6):
                        try {
                            _AltText = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 7;
                        return;
                }
            } catch (RuntimeException e) {
                // A runtime failure during any text conversion goes to the context's handler
                // instead of escaping the parser callback.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Only return state 4, used by the url child, is handled here. Any other value is left to
         * the superclass.
         */
        public void leaveChild(int nextState)
                throws UnreportedException {
            switch (nextState) {
                case (4):
                    state = 4;
                    return;
                default:
                    super.leaveChild(nextState);
            }
        }

        /**
         * Moves to state 3 inside url. If the url element carries a type attribute, it is consumed
         * right away, so the child is created before the url body is read.
         */
        private void enterUrlState()
                throws UnreportedException {
            state = 3;
            int idx = context.getAttribute("", "type");
            if (idx >= 0) {
                context.consumeAttribute(idx);
            }
        }

        /**
         * Resets to state 0 after the own type attribute, then consumes one more pending type
         * attribute if the context still reports one.
         */
        private void enterInitialState()
                throws UnreportedException {
            state = 0;
            int idx = context.getAttribute("", "type");
            if (idx >= 0) {
                context.consumeAttribute(idx);
            }
        }
    }
}
