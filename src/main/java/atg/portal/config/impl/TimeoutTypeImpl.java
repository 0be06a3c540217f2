/*
 * Holds one integer timeout and maps it to and from an unqualified value attribute through the
 * JAXB runtime hooks. serializeAttributes writes the number as text with DatatypeConverter, and no
 * elements are written. The inner Unmarshaller sets the enclosing object's value as it moves
 * through states 0, 1 and 2. A value attribute opens state 1, its text is parsed and moves to
 * state 2, and leaving the attribute returns to state 0, where any other event is handed back to
 * the parent handler.
 */
package atg.portal.config.impl;

import atg.portal.config.TimeoutType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import java.math.BigInteger;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TimeoutTypeImpl
    implements TimeoutType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null until set or unmarshalled; as a BigInteger it holds integers of any size.
     */
    protected BigInteger value;

    public TimeoutTypeImpl() {
    }

    public BigInteger getValue() {
        return value;
    }

    public void setValue(BigInteger value) {
        this.value = value;
    }

    public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return (new Unmarshaller(context));
    }

    public Class getPrimaryInterfaceClass() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Any exception from the conversion goes to Util.handlePrintConversionException, and if
        // that returns, endAttribute still closes the attribute.
        context.startAttribute("", "value");
        try {
            context.text(DatatypeConverter.printInteger(value));
        }
        catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        // Loads TimeoutType by name once and caches it in timeoutTypeClass, shared with
        // PRIMARY_INTERFACE_CLASS.
        return (timeoutTypeClass == null ? (timeoutTypeClass = loadClass("atg.portal.config.TimeoutType")) : timeoutTypeClass);
    }

    public DocumentDeclaration createRawValidator() {
        return (new REDocumentDeclaration(schemaFragment));
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (timeoutTypeClass == null ? (timeoutTypeClass = loadClass("atg.portal.config.TimeoutType")) : timeoutTypeClass);
    }

    /**
     * A missing class surfaces as NoClassDefFoundError with the ClassNotFoundException as cause,
     * and every Throwable is rethrown unchecked.
     */
    static Class loadClass(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Throws the given throwable unchecked, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast only lets any Throwable escape without a throws clause; the RuntimeException
        // return type exists so callers can write throw rethrow(t).
        throw (T) thrown;
    }

    private static final Grammar schemaFragment;
    static Class timeoutTypeClass;

    static  {
        schemaFragment = null;
    }

    /**
     * State 0 is outside the value attribute, 1 is inside it awaiting text, and 2 has read the
     * text and awaits the attribute's end.
     */
    public class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }

        protected UnmarshallableObject owner() {
            return (TimeoutTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (super.state) {
            case 0:
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (super.state) {
            case 0:
                revertToParentFromLeaveElement(___uri, ___local);
                return;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (super.state) {
            case 0:
                // Only an unqualified value attribute is claimed; any other attribute in state 0
                // goes to the parent.
                if ("" == ___uri && "value" == ___local) {
                    super.state = 1;
                    return;
                }
                revertToParentFromEnterAttribute(___uri, ___local);
                return;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (super.state) {
            case 0:
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;

            case 2:
                if ("" == ___uri && "value" == ___local) {
                    // Goes back through enterState0 rather than setting state 0 directly, so the
                    // context is checked again for a value attribute to consume.
                    enterState0();
                    return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                // Text in state 0 belongs to the parent and text in state 2 is ignored; a
                // RuntimeException from either path goes to handleUnexpectedTextException.
                switch (super.state) {
                case 0:
                    revertToParentFromText(value);
                    break;

                case 1:
                    try {
                        // Whitespace is collapsed before parsing, so " 30 " becomes 30. On a parse
                        // failure value keeps its old contents, and if
                        // handleParseConversionException returns, state still moves to 2.
                        TimeoutTypeImpl.this.value = DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse(value));
                    }
                    catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    super.state = 2;
                    break;
                }
                return;
            }
            catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        private void enterState0()
            throws UnreportedException
        {
            // Resets to state 0, then consumes a value attribute only if the context reports one
            // at a non-negative index.
            super.state = 0;
            int attIdx;
            attIdx = context.getAttribute("", "value");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return;
            } else {
                return;
            }
        }
    }

}
