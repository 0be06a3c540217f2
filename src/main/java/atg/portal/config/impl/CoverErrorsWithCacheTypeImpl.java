/*
 * Binds an element whose only content is an optional boolean value attribute that defaults to true
 * when absent, using the JAXB binding runtime. has_Value and _Value together record whether the
 * attribute was given and what it was. They are filled either by setValue or by the inner
 * Unmarshaller's attribute and text events. serializeAttributes reads them back and writes the
 * attribute only when it was explicitly set.
 */
package atg.portal.config.impl;

import atg.portal.config.CoverErrorsWithCacheType;

import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CoverErrorsWithCacheTypeImpl implements CoverErrorsWithCacheType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set only by setValue or by a successful parse; while it is false, _Value is not read.
     */
    protected boolean has_Value;
    protected boolean _Value;
    private static final com.sun.msv.grammar.Grammar schemaFragment;
    private static java.lang.Class coverErrorsWithCacheTypeClass;

    static {
        schemaFragment = null;
    }

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (coverErrorsWithCacheTypeClass == null) ? (coverErrorsWithCacheTypeClass = loadClass("atg.portal.config.CoverErrorsWithCacheType")) : coverErrorsWithCacheTypeClass;
    }

    /**
     * When no value has been set, returns the default: the text "true" collapsed and parsed, which
     * yields true.
     */
    public boolean isValue() {
        if (!has_Value) {
            return DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(com.sun.xml.bind.DatatypeConverterImpl.installHook("true")));
        } else {
            return _Value;
        }
    }

    public void setValue(boolean value) {
        this._Value = value;
        has_Value = true;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext parent) {
        return new CoverErrorsWithCacheTypeImpl.Unmarshaller(parent);
    }

    public java.lang.Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer target) throws SAXException {
    }

    /**
     * A value left at the default is not written, so an unset object marshals with no value
     * attribute at all.
     */
    public void serializeAttributes(XMLSerializer target) throws SAXException {
        if (has_Value) {
            target.startAttribute("", "value");
            try {
                // A failure to print the boolean is passed to Util.handlePrintConversionException,
                // and the attribute is still closed.
                target.text(DatatypeConverter.printBoolean(_Value));
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, target);
            }
            target.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer target) throws SAXException {
    }

    public java.lang.Class getPrimaryInterface() {
        return (coverErrorsWithCacheTypeClass == null) ? (coverErrorsWithCacheTypeClass = loadClass("atg.portal.config.CoverErrorsWithCacheType")) : coverErrorsWithCacheTypeClass;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    static java.lang.Class loadClass(java.lang.String s) {
        try {
            return java.lang.Class.forName(s);
        } catch (java.lang.ClassNotFoundException e) {
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Tracks the value attribute with three states: 0 outside it, 1 waiting for its text, and 2
     * after the text was read. In state 0, any element, text or other attribute is handed back to
     * the parent, since this type has no element content.
     */
    public class Unmarshaller extends ContentHandlerEx {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }

        protected UnmarshallableObject owner() {
            return (UnmarshallableObject) (CoverErrorsWithCacheTypeImpl.this);
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, Attributes __atts) throws UnreportedException {
            switch (state) {
                case 0:
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    break;
                default:
                    super.enterElement(___uri, ___local, __atts);
                    break;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local) throws UnreportedException {
            switch (state) {
                case 0:
                    revertToParentFromLeaveElement(___uri, ___local);
                    break;
                default:
                    super.leaveElement(___uri, ___local);
                    break;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local) throws UnreportedException {
            switch (state) {
                case 0:
                    // Only the unqualified value attribute is accepted here; it moves to state 1
                    // so that the following text is parsed as the boolean.
                    if (("" == ___uri) && ("value" == ___local)) {
                        state = STATE_value;
                    } else {
                        revertToParentFromEnterAttribute(___uri, ___local);
                    }
                    break;
                default:
                    super.enterAttribute(___uri, ___local);
                    break;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local) throws UnreportedException {
            switch (state) {
                case 0:
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    break;
                case 2:
                    // Closing the value attribute returns to state 0 through goto0. Any other
                    // attribute in state 2 falls through to the default branch.
                    if (("" == ___uri) && ("value" == ___local)) {
                        goto0();
                        break;
                    }
                default:
                    super.leaveAttribute(___uri, ___local);
                    break;
            }
        }

        public void text(java.lang.String $value) throws UnreportedException {
            try {
                switch (state) {
                    case 1:
                        try {
                            // Whitespace is collapsed before parsing, so " true " is read as true.
                            _Value = DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse($value));
                            has_Value = true;
                        } catch (java.lang.Exception e) {
                            // On a parse failure, has_Value stays as it was, but the state still
                            // moves to 2 so the closing attribute event is expected.
                            handleParseConversionException(e);
                        }
                        state = STATE_text;
                        break;
                    case 0:
                        revertToParentFromText($value);
                        break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException($value, e);
            }
        }
        private static final int STATE_value = 1;
        private static final int STATE_text = 2;

        /**
         * Returns to state 0, then looks up an unqualified value attribute on the current element
         * and consumes it through the context when the index is non-negative.
         */
        private void goto0() throws UnreportedException {
            state = 0;
            int idx = context.getAttribute("", "value");
            if (idx >= 0) {
                context.consumeAttribute(idx);
            }
        }
    }
}
