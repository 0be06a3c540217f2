/*
 * Binds an element with a text body and an optional unqualified "type" attribute to the two
 * strings in _Value and _Type. The serialize methods write those fields back out as XML text. The
 * inner Unmarshaller is a state machine that fills the same fields while the document is parsed: 0
 * waits for the attribute or the body, 1 is inside the "type" attribute, 2 has read the attribute
 * text, and 3 has read the body, so the element is done.
 */
package atg.portal.config.impl;

import atg.portal.config.UrlType;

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
import com.sun.xml.bind.validator.ValidatableObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UrlTypeImpl implements UrlType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Holds the "type" attribute and stays null when the attribute is absent; a null value makes
     * serializeAttributes leave the attribute out.
     */
    protected String _Type;
    protected String _Value;
    private final static Grammar schemaFragment = null;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (atg.portal.config.UrlType.class);
    }

    public String getType() {
        return _Type;
    }

    public void setType(String value) {
        _Type = value;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    /**
     * Each call makes a new Unmarshaller bound to this instance, so the parsed strings land in
     * this object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return (new Unmarshaller(context));
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        try {
            // The element body is _Value; a conversion failure goes to
            // Util.handlePrintConversionException instead of propagating.
            context.text(_Value);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The attribute is written only when _Type is set, so a null type produces an element
        // without "type".
        if (_Type!= null) {
            context.startAttribute("", "type");
            try {
                context.text(_Type);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        try {
            context.text(_Value);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
    }

    public Class getPrimaryInterface() {
        return (atg.portal.config.UrlType.class);
    }

    public DocumentDeclaration createRawValidator() {
        return (new REDocumentDeclaration(schemaFragment));
    }

    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return (UrlTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            // State 3 means the body has been read, so any further event is handed back to the
            // parent handler.
            switch (state) {
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local,__atts);
                    return ;
            }
            super.enterElement(___uri, ___local,__atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // In state 0 only an unqualified "type" attribute is accepted; any other
                    // attribute falls through to the superclass.
                    if (("" == ___uri)&&("type" == ___local)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  2 :
                    // Leaving the "type" attribute after its text has been read returns to state
                    // 0, so the body text can still follow.
                    if (("" == ___uri)&&("type" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                // The loop body runs once: every case either returns or breaks, and the trailing
                // break exits.
                do {
                    switch (state) {
                        // For a body "abc" with type "x", the events run enterAttribute (state 1),
                        // text "x" (_Type set, state 2), leaveAttribute (state 0), then text "abc"
                        // (_Value set, state 3).
                        case  0 :
                            try {
                                _Value = value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 3;
                            break;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            try {
                                _Type = value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 2;
                            return ;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                // A RuntimeException from any case is reported through
                // handleUnexpectedTextException together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        private void goto0()
            throws UnreportedException
        {
            // Resets to the start state before looking up the attribute, so that handling it
            // begins from state 0.
            state = 0;
            int idx = context.getAttribute("", "type");
            // A non-negative index means the context still holds a "type" attribute, which is
            // passed to consumeAttribute.
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
