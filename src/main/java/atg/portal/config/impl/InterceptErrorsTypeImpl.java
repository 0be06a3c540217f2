/*
 * Binds one optional boolean attribute named "value" on an XML element, and the getter falls back
 * to true when the attribute was never set. The nested Unmarshaller is a small SAX-driven state
 * machine: it reads the attribute's text into the fields and hands every other event back to the
 * parent handler. serializeAttributes writes the attribute back out only when it was set.
 * has_Value is shared by the getter, the setter, unmarshalling and serialization, and it is what
 * tells an explicit value apart from the default.
 */
package atg.portal.config.impl;

import atg.portal.config.InterceptErrorsType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.DatatypeConverterImpl;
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

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class InterceptErrorsTypeImpl implements InterceptErrorsType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * True once _Value has been set by setValue or by unmarshalling; while false, _Value is
     * ignored and the getter returns the default.
     */
    protected boolean has_Value;
    protected boolean _Value;
    private static final Grammar schemaFragment = null;
    static Class interceptErrorsTypeClass;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return interceptErrorsTypeClass == null ? (interceptErrorsTypeClass = loadClass("atg.portal.config.InterceptErrorsType")) : interceptErrorsTypeClass;
    }

    public boolean isValue()
    {
        // When unset, the result is parseBoolean of the collapsed literal "true", so the default
        // is true.
        if (!has_Value)
            return DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(DatatypeConverterImpl.installHook("true")));
        else
            return _Value;
    }

    public void setValue(boolean value)
    {
        _Value = value;
        // Raising the flag makes isValue return _Value and makes serializeAttributes emit the
        // attribute.
        has_Value = true;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass()
    {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * The type has no child elements, so there is nothing to write here.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Only an explicitly set value is written, so an element read without the attribute is
        // written back without it rather than with value="true".
        if (has_Value)
        {
            context.startAttribute("", "value");
            try
            {
                context.text(DatatypeConverter.printBoolean(_Value));
            }
            catch (Exception e)
            {
                // A print failure goes to the shared handler, and endAttribute below still runs,
                // so start and end stay paired.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        // Shares the lazily filled interceptErrorsTypeClass cache with PRIMARY_INTERFACE_CLASS, so
        // Class.forName runs only while the cache is null.
        return interceptErrorsTypeClass == null ? (interceptErrorsTypeClass = loadClass("atg.portal.config.InterceptErrorsType")) : interceptErrorsTypeClass;
    }

    public DocumentDeclaration createRawValidator()
    {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // A missing class is reported as NoClassDefFoundError carrying the original cause
    static Class loadClass(String name)
    {
        try {
            try
            {
                return Class.forName(name);
            }
            catch (ClassNotFoundException e)
            {
                throw (new NoClassDefFoundError()).initCause(e);
            }
        } catch (Throwable t) {
            // rethrow always throws, so the AssertionError only gives the method a path that ends
            // without returning.
            rethrow(t);
            throw new AssertionError(); // Unreachable
        }
    }
    
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and not checked at run time, so any Throwable, checked or not,
        // escapes without a throws clause.
        throw (T)thrown;
    }

    /**
     * State 0 means waiting, and any event other than the value attribute goes to the parent;
     * state 1 means inside the value attribute awaiting its text; state 2 means the text is read
     * and the attribute's end is awaited.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "---");
        }

        protected UnmarshallableObject owner()
        {
            return InterceptErrorsTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state)
            {
            case 0:
                // In state 0 an element belongs to the enclosing content, so control returns to
                // the parent handler.
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;

            default:
                super.enterElement(___uri, ___local, __atts);
                return;
            }
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state)
            {
            case 0:
                revertToParentFromLeaveElement(___uri, ___local);
                return;

            default:
                super.leaveElement(___uri, ___local);
                return;
            }
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state)
            {
            case 0:
                // Only the unqualified "value" attribute moves to state 1; any other attribute is
                // handed back to the parent.
                if ("" == ___uri && "value" == ___local)
                {
                    state = 1;
                    return;
                }
                revertToParentFromEnterAttribute(___uri, ___local);
                return;

            default:
                super.enterAttribute(___uri, ___local);
                return;
            }
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state)
            {
            case 0:
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;

            case 2:
                // The matching end of the value attribute finishes it; any other attribute end in
                // state 2 goes to the superclass.
                if ("" == ___uri && "value" == ___local)
                {
                    finishValueAttribute();
                    return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try
            {
                switch (state)
                {
                case 0:
                    revertToParentFromText(value);
                    break;

                // For example, the text " false " collapses to "false", which sets _Value to false
                // and has_Value to true. On a parse failure the state still advances to 2, so the
                // attribute's end is still matched.
                case 1:
                    try
                    {
                        _Value = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                        has_Value = true;
                    }
                    catch (Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    state = 2;
                    // fall through

                default:
                    // Text arriving in state 2 or any other state is ignored.
                    return;
                }
            }
            catch (RuntimeException e)
            {
                // A RuntimeException from the parent hand-off or the parse handling is reported
                // together with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

        private void finishValueAttribute()
            throws UnreportedException
        {
            // Returning to state 0 sends later events to the parent; the attribute is then
            // consumed in the context only if it is found, that is, when the index is
            // non-negative.
            state = 0;
            {
                int idx = context.getAttribute("", "value");
                if (idx >= 0)
                    context.consumeAttribute(idx);
            }
        }
    }
}
