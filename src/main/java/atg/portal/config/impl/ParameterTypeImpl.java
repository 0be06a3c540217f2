/*
 * Holds one configuration parameter (a name attribute, optional description and read-only strings,
 * and a list of default values) and moves it to and from XML in the portal manifest namespace.
 * Reading runs through the inner Unmarshaller, a numbered-state handler that the unmarshalling
 * context drives with element, attribute and text events; each value is written straight into the
 * outer object's fields. Writing goes the other way: serializeAttributes emits the name attribute
 * and serializeElements emits the child elements from those same fields. The Class for the
 * ParameterType interface is looked up once by name and cached in a static field shared by both
 * interface getters.
 */
package atg.portal.config.impl;

import atg.portal.config.ParameterType;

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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParameterTypeImpl
    implements ParameterType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    protected String _ReadOnly;
    protected String _Name;
    /**
     * Starts as an empty list, so serializeElements can size it without a null check. The
     * unmarshaller appends one entry per default-value element, in document order.
     */
    protected ListImpl _DefaultValue = new ListImpl(new ArrayList());
    protected String _Description;
    /**
     * Passed as the grammar to every validator that createRawValidator builds.
     */
    private static final Grammar schemaFragment = null;


    public String getReadOnly() {
        return _ReadOnly;
    }

    public void setReadOnly(String value) {
        _ReadOnly = value;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    /**
     * Returns the held list itself. There is no setter, so callers change default values by
     * editing this list. Entries must be Strings, because serializeElements casts each one.
     */
    public List getDefaultValue() {
        return _DefaultValue;
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return (new ParameterTypeImpl.Unmarshaller(context));
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        // Resolves the interface on the first call and stores it in the static parameterTypeClass;
        // later calls return the stored Class.
        return ((parameterTypeClass == null)?(parameterTypeClass = classForName("atg.portal.config.ParameterType")):parameterTypeClass);
    }

    /**
     * Writes children in a fixed order: every default-value entry, then description, then
     * read-only. The two single elements are skipped when their field is null, so an unset field
     * produces no element.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        {
            int idx_DefaultValue = 0;
            int len_DefaultValue = _DefaultValue.size();
            // Loops while the index differs from the size taken before the loop. The index
            // advances inside the get call, so each entry is written once; with two entries,
            // indexes 0 and 1 are written and the loop stops at 2.
            while (idx_DefaultValue!= len_DefaultValue) {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "default-value");
                context.endAttributes();
                try {
                    context.text(((String) _DefaultValue.get( idx_DefaultValue ++)));
                } catch (Exception e) {
                    // A failure turning the value into text is handed to Util with this object and
                    // the context, and the element is still closed afterwards.
                    Util.handlePrintConversionException( this, e, context);
                }
                context.endElement();
            }
        }
        {
            if (_Description!= null) {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "description");
                context.endAttributes();
                try {
                    context.text((_Description));
                } catch (Exception e) {
                    Util.handlePrintConversionException( this, e, context);
                }
                context.endElement();
            }
        }
        {
            if (_ReadOnly!= null) {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "read-only");
                context.endAttributes();
                try {
                    context.text((_ReadOnly));
                } catch (Exception e) {
                    Util.handlePrintConversionException( this, e, context);
                }
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        {
            int idx_DefaultValue = 0;
            int len_DefaultValue = _DefaultValue.size();
            {
                // The name attribute is written with no null check, unlike the optional elements.
                context.startAttribute("", "name");
                try {
                    context.text((_Name));
                } catch (Exception e) {
                    Util.handlePrintConversionException( this, e, context);
                }
                context.endAttribute();
            }
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        {
            int idx_DefaultValue = 0;
            int len_DefaultValue = _DefaultValue.size();
        }
    }

    public Class getPrimaryInterface() {
        // Uses the same lazy lookup as PRIMARY_INTERFACE_CLASS and shares its cached field.
        return ((parameterTypeClass == null)?(parameterTypeClass = classForName("atg.portal.config.ParameterType")):parameterTypeClass);
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    //
    // Unmarshaller implementation
    //
    public class Unmarshaller
        extends ContentHandlerEx
    {

        /**
         * State 0 is the resting state between children. States 1, 3, 5 and 7 wait for the text of
         * default-value, description, read-only and the name attribute. The state one above each
         * of these waits for the matching end event.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---------");
        }

        protected UnmarshallableObject owner() {
            return ParameterTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            UnmarshallingContext context = super.context;
            switch (super.state) {
                case  0 :
                    // Names are compared with ==, so a match needs the very same String instance
                    // the context passes, such as an interned literal. The attributes pushed here
                    // are popped when the element closes.
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri&&"default-value" == ___local) {
                        context.pushAttributes(__atts);
                        super.state = 1;
                        return ;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri&&"description" == ___local) {
                        context.pushAttributes(__atts);
                        super.state = 3;
                        return ;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri&&"read-only" == ___local) {
                        context.pushAttributes(__atts);
                        super.state = 5;
                        return ;
                    }
                    // Any other element does not belong to this type, so handling returns to the
                    // parent handler.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            // Element starts in any state other than 0 fall through to the base class.
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            UnmarshallingContext context = super.context;
            switch (super.state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                // Once the text has been read, only the matching end tag leads back to state 0. A
                // different end tag breaks out to the base class.
                case  2 :
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri&&"default-value" == ___local) {
                        context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
                case  4 :
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri&&"description" == ___local) {
                        context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
                case  6 :
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri&&"read-only" == ___local) {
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
            switch (super.state) {
                case  0 :
                    // The name attribute is accepted only in state 0; its value then arrives
                    // through text in state 7.
                    if ("" == ___uri&&"name" == ___local) {
                        super.state = 7;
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
            switch (super.state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                case  8 :
                    if ("" == ___uri&&"name" == ___local) {
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Text is routed by state to the field it belongs to, and the state then advances so the
         * following end event can be matched. Text arriving in state 0 goes back to the parent
         * handler.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (super.state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        try {
                            // Appends rather than assigns, so repeated default-value elements each
                            // add one entry.
                            _DefaultValue.add(value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        super.state = 2;
                        break;
                    case  3 :
                        try {
                            // A later description element overwrites an earlier one; the same
                            // holds for read-only and name.
                            _Description = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        super.state = 4;
                        return ;
                    case  5 :
                        try {
                            _ReadOnly = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        super.state = 6;
                        return ;
                    case  7 :
                        try {
                            _Name = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        super.state = 8;
                        return ;
                }
            } catch (RuntimeException e) {
                // A runtime exception thrown during routing, outside the per-field conversion
                // catches, is reported together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Resets to state 0 after each child element or attribute.
         */
        private void goto0()
            throws UnreportedException
        {
            super.state = 0;
            // If the context still holds a name attribute, its index goes to consumeAttribute. A
            // negative index means none is pending, and nothing more happens.
            int attIdx = context.getAttribute("", "name");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
        }

    }

    /**
     * Turns a missing class into a NoClassDefFoundError that carries the original
     * ClassNotFoundException as its cause, so callers need not catch a checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Cache for the ParameterType interface; stays null until the first lookup.
     */
    static Class parameterTypeClass;

}
