/*
 * Holds a localized name and an optional locale, and converts them to and from XML. Serialization
 * writes the locale as an attribute and the name as the text of a localized-name element in the
 * portal manifest namespace. Unmarshalling runs the inner state machine from SAX-style callbacks:
 * state 0 waits for the locale attribute or the element, states 1–2 read the locale, states 3–4
 * read the element text, and state 5 passes every later event back to the parent handler.
 */
package atg.portal.config.impl;

import com.sun.msv.verifier.DocumentDeclaration;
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

public class LocalizedNamesTypeImpl implements atg.portal.config.LocalizedNamesType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set from the text of the localized-name element while the unmarshaller is in state 3.
     */
    protected String _LocalizedName;
    /**
     * Set from the locale attribute's text in state 1; it stays null when that attribute never
     * appears.
     */
    protected String _Locale;
    private static final com.sun.msv.grammar.Grammar schemaFragment = null;

    public String getLocalizedName() {
        return _LocalizedName;
    }

    public void setLocalizedName(String value) {
        _LocalizedName = value;
    }

    public String getLocale() {
        return _Locale;
    }

    public void setLocale(String value) {
        _Locale = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new LocalizedNamesTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return atg.portal.config.LocalizedNamesType.class;
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "localized-name");
        // The element has no attributes of its own, so the start tag is closed straight away and
        // the name follows as its text.
        context.endAttributes();
        try {
            context.text(_LocalizedName);
        } catch (Exception e) {
            // A failure while writing the text is handed to Util's print-conversion handler
            // instead of being thrown from this block.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // A null locale leaves the attribute out of the output altogether.
        if (_Locale!= null) {
            context.startAttribute("", "locale");
            try {
                context.text(_Locale);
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

    public Class getPrimaryInterface() {
        return atg.portal.config.LocalizedNamesType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "------");
        }

        protected UnmarshallableObject owner() {
            return LocalizedNamesTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0:
                    // The strings are compared by reference, so this matches only when the caller
                    // passes the same String instances as these literals, such as interned names.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("localized-name" == ___local)) {
                        // The element's attributes are saved on the context here and popped in
                        // leaveElement when the matching end tag arrives in state 4.
                        context.pushAttributes(__atts);
                        state = 3;
                        return ;
                    }
                    break;
                case  5:
                    // State 5 means the element has been fully read, so any further event is
                    // handed back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  4:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("localized-name" == ___local)) {
                        context.popAttributes();
                        state = 5;
                        return ;
                    }
                    break;
                case  5:
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0:
                    // The locale attribute is accepted only in state 0. For example, the events
                    // enterAttribute("locale"), text("en") and leaveAttribute step through states
                    // 1 and 2, leave _Locale as "en", and return to state 0 through goto0.
                    if (("" == ___uri)&&("locale" == ___local)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  5:
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  2:
                    if (("" == ___uri)&&("locale" == ___local)) {
                        // This resets to state 0 and consumes any locale attribute that is still
                        // pending on the context.
                        goto0();
                        return ;
                    }
                    break;
                case  5:
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                // Only states 1, 3 and 5 act on text; in states 0, 2 and 4 there is no matching
                // case, so the text is silently dropped.
                switch (state) {
                    case  1:
                        try {
                            _Locale = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    case  3:
                        try {
                            _LocalizedName = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return ;
                    case  5:
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // RuntimeExceptions raised here, including any from handing the text to the parent
                // in state 5, are routed to the unexpected-text handler together with the value.
                handleUnexpectedTextException(value, e);
            }
        }

        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int idx = context.getAttribute("", "locale");
            // A negative index means no locale attribute is pending; otherwise that attribute is
            // consumed from the context.
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
