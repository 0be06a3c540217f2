/*
 * Maps one alert message entry of the portal manifest XML onto four string fields: an unqualified
 * name attribute plus optional message-type, default-value and resource-bundle child elements. The
 * serialize methods write the fields back out through an XMLSerializer, and getUnmarshaller
 * returns the inner Unmarshaller, a state machine that fills the same fields from SAX-style
 * events. All the fields are read and written in place through the enclosing instance, so the
 * unmarshaller and the getters and setters share one copy of the data. createRawValidator wraps
 * the static schemaFragment grammar for validation.
 */
package atg.portal.config.impl;

import atg.portal.config.AlertMessageType;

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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlertMessageTypeImpl
    implements AlertMessageType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public String getResourceBundle() {
        return _ResourceBundle;
    }

    public void setResourceBundle(String value) {
        _ResourceBundle = value;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getDefaultValue() {
        return _DefaultValue;
    }

    public void setDefaultValue(String value) {
        _DefaultValue = value;
    }

    public String getMessageType() {
        return _MessageType;
    }

    public void setMessageType(String value) {
        _MessageType = value;
    }

    /**
     * Each call builds a new Unmarshaller bound to this instance, so every value it reads lands in
     * this object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return atg.portal.config.AlertMessageType.class;
    }

    /**
     * Elements are written in a fixed order (message-type, default-value, resource-bundle), and
     * each is written only when its field is non-null. Each element closes its attribute list
     * before its text, and an empty attribute list is still closed. A conversion failure while
     * writing text goes to Util.handlePrintConversionException rather than ending the method, so
     * endElement still runs.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        if (_MessageType != null) {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "message-type");
            context.endAttributes();
            try {
                context.text(_MessageType);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DefaultValue != null) {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "default-value");
            context.endAttributes();
            try {
                context.text(_DefaultValue);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ResourceBundle != null) {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "resource-bundle");
            context.endAttributes();
            try {
                context.text(_ResourceBundle);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * Unlike the elements, the name attribute is written with no null check, so it is emitted on
     * every call with whatever _Name holds.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "name");
        try {
            context.text(_Name);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * There are no attribute bodies beyond the name, which serializeAttributes already writes, so
     * this is empty.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return atg.portal.config.AlertMessageType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * All four fields start null, and a null element field means that element is left out on
     * output.
     */
    protected String _ResourceBundle;
    protected String _Name;
    protected String _DefaultValue;
    protected String _MessageType;
    private final static Grammar schemaFragment;

    static {
        schemaFragment = null;
    }


    public class Unmarshaller
        extends ContentHandlerEx
    {
    	public Unmarshaller(UnmarshallingContext context) {
    		super(context,"---------");
        }

        protected UnmarshallableObject owner() {
            return (AlertMessageTypeImpl.this);
        }

        /**
         * In state 0, the only state that opens child elements, the three children are accepted in
         * any order and any number of times, because each one returns to state 0 when it closes. A
         * repeated element overwrites the field it set before. The == tests compare references, so
         * a match needs the URI and local name to be the very instances of these literals, as
         * interned strings are.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (this.state) {
                case  0 :
                    if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd") == ___uri)&&("resource-bundle" == ___local)) {
                        // The attributes pushed here are popped when the same element closes,
                        // which keeps the context's attribute stack balanced.
                        this.context.pushAttributes(__atts);
                        this.state = 7;
                        return ;
                    }
                    if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd") == ___uri)&&("default-value" == ___local)) {
                        this.context.pushAttributes(__atts);
                        this.state = 5;
                        return ;
                    }
                    if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd") == ___uri)&&("message-type" == ___local)) {
                        this.context.pushAttributes(__atts);
                        this.state = 1;
                        return ;
                    }
                    // Any other element in state 0 goes to revertToParentFromEnterElement rather
                    // than being stored.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * States 2, 6 and 8 mean the text of message-type, default-value or resource-bundle has
         * been read. A matching close then pops the attributes and returns to state 0. A close
         * that does not match breaks out of the switch to the base class.
         */
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (this.state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                case  2 :
                    if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd") == ___uri)&&("message-type" == ___local)) {
                        this.context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
                case  6 :
                    if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd") == ___uri)&&("default-value" == ___local)) {
                        this.context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
                case  8 :
                    if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd") == ___uri)&&("resource-bundle" == ___local)) {
                        this.context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * The unqualified name attribute moves the handler from state 0 to state 3, where the next
         * text is taken as the name.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (this.state) {
                case  0 :
                    if (("" == ___uri)&&("name" == ___local)) {
                        this.state = 3;
                        return ;
                    }
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (this.state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                // State 4 follows the name text. Leaving the name attribute returns to state 0
                // through goto0, which also checks for any remaining name attribute.
                case  4 :
                    if (("" == ___uri)&&("name" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Text is stored only in states 1, 3, 5 and 7, each tied to one field, and the state then
         * moves one step on (for example 1 to 2 for message-type). Text in states 2, 4, 6 or 8
         * matches no case and is dropped. A RuntimeException from any branch is passed to
         * handleUnexpectedTextException along with the text.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (this.state) {
                    case  0 :
                        // Text in state 0 is outside every field, so it goes to
                        // revertToParentFromText.
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        try {
                            AlertMessageTypeImpl.this._MessageType = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        this.state = 2;
                        return ;
                    case  3 :
                        try {
                            AlertMessageTypeImpl.this._Name = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        this.state = 4;
                        return ;
                    case  5 :
                        try {
                            AlertMessageTypeImpl.this._DefaultValue = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        this.state = 6;
                        return ;
                    case  7 :
                        try {
                            AlertMessageTypeImpl.this._ResourceBundle = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        this.state = 8;
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Resets to state 0 and then looks up an unqualified name attribute among the attributes
         * held by the context. If one is found (index 0 or more), its index is passed to
         * consumeAttribute. A result of -1 means there is no such attribute, and the method only
         * resets the state.
         */
        private void goto0()
            throws UnreportedException
        {
            this.state = 0;
            int idx = this.context.getAttribute("", "name");
            if (idx >= 0) {
                this.context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
