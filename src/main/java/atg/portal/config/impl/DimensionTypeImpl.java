/*
 * Holds one dimension entry whose element text and "name" attribute are bound by JAXB-style
 * marshalling classes. Serialization writes the "name" attribute from _Name and the element text
 * from _Value through an XMLSerializer, and routes conversion failures to
 * Util.handlePrintConversionException. Parsing runs the other way through the inner Unmarshaller,
 * a small state machine fed SAX-like events that fills the same two fields on the enclosing
 * instance. Once the text has been read, the handler passes every later event back to its parent
 * handler.
 */
package atg.portal.config.impl;

import atg.portal.config.DimensionType;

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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DimensionTypeImpl implements DimensionType, UnmarshallableObject, XMLSerializable, ValidatableObject {
    /**
     * Element text content, set by Unmarshaller.text in state 0 exactly as received, with no
     * whitespace processing.
     */
    protected String _Value;
    /**
     * Value of the "name" attribute; the unmarshaller stores it whitespace-collapsed, so " a  b "
     * becomes "a b", while setName keeps whatever it is given.
     */
    protected String _Name;

    public String getValue() {
        return (this._Value);
    }

    public void setValue(String value) {
        this._Value = value;
    }

    public String getName() {
        return (this._Name);
    }

    public void setName(String value) {
        this._Name = value;
    }

    /**
     * Each call builds a new handler bound to this instance, so parsed values land in this
     * object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return (atg.portal.config.DimensionType.class);
    }

    /**
     * Writes the element body; a failure while converting _Value goes to the shared conversion
     * handler instead of propagating directly from here.
     */
    public void serializeElements(XMLSerializer target)
        throws SAXException
    {
        try {
            target.text(this._Value);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, target);
        }
    }

    public void serializeAttributes(XMLSerializer target)
        throws SAXException
    {
        // endAttribute sits outside the try, so the attribute is still closed after a conversion
        // failure that the handler absorbs.
        target.startAttribute("", "name");
        try {
            target.text(this._Name);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, target);
        }
        target.endAttribute();
    }

    public void serializeAttributeBodies(XMLSerializer target)
        throws SAXException
    {
        try {
            target.text(this._Value);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, target);
        }
    }

    public Class getPrimaryInterface() {
        return (atg.portal.config.DimensionType.class);
    }

    private final static Grammar schemaFragment = (Grammar) null;

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine: 0 = expecting value text or the "name" attribute,
     * 1 = done, 2 = inside "name", 3 = "name" text read.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets the base handler reach the enclosing DimensionTypeImpl being filled.
         */
        protected UnmarshallableObject owner() {
            return DimensionTypeImpl.this;
        }

        public void enterElement(String uri, String local, Attributes atts)
            throws UnreportedException
        {
            // In state 1 this element is complete, so a new element start belongs to the
            // surrounding content and goes back to the parent; every other state falls through to
            // the base class.
            switch (state) {
                case  1 :
                    revertToParentFromEnterElement(uri, local, atts);
                    return;
            }
            super.enterElement(uri, local, atts);
        }

        public void leaveElement(String uri, String local)
            throws UnreportedException
        {
            switch (state) {
                case  1 :
                    revertToParentFromLeaveElement(uri, local);
                    return;
            }
            super.leaveElement(uri, local);
        }

        public void enterAttribute(String uri, String local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // Only the unqualified "name" attribute moves to state 2; any other attribute
                    // in state 0 breaks out to the base class.
                    if (("" == uri)&&("name" == local)) {
                        state = 2;
                        return ;
                    }
                    break;
                case  1 :
                    revertToParentFromEnterAttribute(uri, local);
                    return;
            }
            super.enterAttribute(uri, local);
        }

        public void leaveAttribute(String uri, String local)
            throws UnreportedException
        {
            switch (state) {
                case  1 :
                    revertToParentFromLeaveAttribute(uri, local);
                    return;
                case  3 :
                    if (("" == uri)&&("name" == local)) {
                        state = 0;
                        // Marks the attribute as consumed in the context once its value is stored;
                        // the index check skips the call when the lookup returns a negative index.
                        int idx = context.getAttribute("", "name");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                        }
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(uri, local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  0 :
                        try {
                            // For <x name=" a  b ">v</x>: enterAttribute moves state 0 to 2, the
                            // name text moves 2 to 3, leaveAttribute moves 3 back to 0, then "v"
                            // is stored here and state becomes 1.
                            DimensionTypeImpl.this._Value = ((String) value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        // State 1 follows only the body text, so a second text event is handed to
                        // the parent rather than overwriting _Value.
                        state = 1;
                        return ;
                    case  1 :
                        revertToParentFromText(value);
                        return;
                    case  2 :
                        try {
                            DimensionTypeImpl.this._Name = WhiteSpaceProcessor.collapse(((String) value));
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 3;
                        return ;
                }
            } catch (RuntimeException e) {
                // Runtime failures from any branch, including the parent hand-off, are reported as
                // unexpected text carrying this value.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
