/*
 * Holds an optional boolean value attribute and converts it between XML and the object. has_Value
 * records whether the attribute was set, either by setValue or by parsing. isValue falls back to
 * the literal "true" when it was not set, and serializeAttributes writes the attribute only when
 * it was. Unmarshaller moves from state 0 to 1 on the value attribute, parses its text and moves
 * to 2, then returns to 0 when the attribute ends. In state 0, every element event and any other
 * attribute is passed back to the parent.
 */
package atg.portal.config.impl;

import atg.portal.config.RenderAsynchronouslyType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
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

public class RenderAsynchronouslyTypeImpl implements RenderAsynchronouslyType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * True once a value has been set or parsed; false means isValue reports the default and no
     * attribute is serialized.
     */
    protected boolean has_Value;
    protected boolean _Value;

    public boolean isValue()
    {
        // An unset value goes through the same collapse and parseBoolean path as document text,
        // applied to the literal "true".
        if(!has_Value)
            return DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(DatatypeConverterImpl.installHook("true")));
        else
            return _Value;
    }

    public void setValue(boolean value)
    {
        _Value = value;
        has_Value = true;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext ufactory)
    {
        return new Unmarshaller(ufactory);
    }

    public Class getPrimaryInterfaceClass()
    {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Skipping an unset value keeps the default out of the output, so a round trip does not
        // turn an absent attribute into an explicit one.
        if(has_Value)
        {
            context.startAttribute("", "value");
            try
            {
                context.text(DatatypeConverter.printBoolean(_Value));
            }
            catch(Exception e)
            {
                // Conversion failures are reported through Util, and endAttribute below still
                // runs, so the start and end calls stay paired.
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
        return (renderAsynchronouslyTypeClass != null) ? renderAsynchronouslyTypeClass : (renderAsynchronouslyTypeClass = classForName("atg.portal.config.RenderAsynchronouslyType"));
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return (renderAsynchronouslyTypeClass != null) ? renderAsynchronouslyTypeClass : (renderAsynchronouslyTypeClass = classForName("atg.portal.config.RenderAsynchronouslyType"));
    }

    public RenderAsynchronouslyTypeImpl()
    {
    }

    /**
     * A missing class surfaces as a NoClassDefFoundError, thrown unchecked through rethrow.
     */
    static Class classForName(String className)
    {
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch(ClassNotFoundException e)
            {
                throw (new NoClassDefFoundError()).initCause(e);
            }
        }
        catch(Throwable t)
        {
            throw rethrow(t);
        }
    }

    private static final Grammar schemaFragment = null;
    /**
     * Lazily filled cache shared by getPrimaryInterface and PRIMARY_INTERFACE_CLASS.
     */
    static Class renderAsynchronouslyTypeClass;

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
	throw (T) t;
    }

    public class Unmarshaller extends ContentHandlerEx
    {

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch(state)
            {
            // The object has no child elements, so in state 0 any start or end tag belongs to the
            // parent and is handed back.
            case 0: // '\0'
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;

            default:
                super.enterElement(___uri, ___local, __atts);
                break;
            }
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 0: // '\0'
                revertToParentFromLeaveElement(___uri, ___local);
                return;

            default:
                super.leaveElement(___uri, ___local);
                break;
            }
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 0: // '\0'
                // Only an unqualified value attribute (empty URI, compared by reference) is
                // accepted; any other attribute goes back to the parent.
                if("" == ___uri && "value" == ___local)
                {
                    state = 1;
                    return;
                } else
                {
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return;
                }

            default:
                super.enterAttribute(___uri, ___local);
                break;

            }
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 0: // '\0'
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;

            case 2: // '\002'
                // Leaving value in state 2 returns to state 0 through goto0, ready for the next
                // attribute or for handing control back.
                if("" == ___uri && "value" == ___local)
                {
                    goto0();
                    return;
                }
                break;


            default:
		break;

             }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try
            {
                switch(state)
                {
                case 0: // '\0'
                    revertToParentFromText(value);
                    return;

                case 1: // '\001'
                    // Whitespace is collapsed first, so " false " parses to false and sets
                    // has_Value. If parsing throws, has_Value keeps its old value, and once
                    // handleParseConversionException returns, state still becomes 2, so the
                    // attribute end is matched.
                    try
                    {
                        _Value = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                        has_Value = true;
                    }
                    catch(Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    state = 2;
                    break;

                default:
		    break;

                }
            }
            catch(RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
	    return;
        }

        /**
         * Resets to state 0 and consumes a still-pending value attribute from the context, whose
         * events then take the state 0 path in enterAttribute.
         */
        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int __index = context.getAttribute("", "value");
            if(__index >= 0)
            {
                context.consumeAttribute(__index);
            }
        }

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "---");
        }

        /**
         * Gives the runtime the enclosing object that this handler fills in.
         */
        protected UnmarshallableObject owner()
        {
            return RenderAsynchronouslyTypeImpl.this;
        }

    }

}
