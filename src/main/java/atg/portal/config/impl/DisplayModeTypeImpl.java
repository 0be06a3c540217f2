/*
 * Holds a display mode's name and its list of device outputs, and converts it to and from XML
 * through the JAXB runtime. Writing goes through the serialize methods: the name becomes the
 * "name" attribute and each list entry becomes a "device-output" child. Reading goes through the
 * inner Unmarshaller, an integer state machine that is fed SAX-style events. That machine stores
 * the name text and appends one DeviceOutputTypeImpl per "device-output" element to the same list
 * the serializer walks.
 */
package atg.portal.config.impl;

import atg.portal.config.DisplayModeType;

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

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DisplayModeTypeImpl implements DisplayModeType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected String _Name;
    /**
     * Created in the constructor and never reassigned, so it is not null after construction;
     * getDeviceOutput hands out this live list and the unmarshaller appends to it directly.
     */
    protected ListImpl _DeviceOutput;
    private static final com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * The Class is looked up on the first call and cached in the static displayModeTypeClass
     * field; later calls return the cached value.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (displayModeTypeClass == null)?(displayModeTypeClass = loadClass("atg.portal.config.DisplayModeType")):displayModeTypeClass;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public java.util.List getDeviceOutput() {
        return _DeviceOutput;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    /**
     * Entries that are already Elements are written as they are. Any other entry is wrapped in a
     * "device-output" element whose attributes and content come from the entry itself.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        final int len1 = ((ListImpl) _DeviceOutput).size();
        while (idx1 != len1) {
            // A self-contained Element carries its own tag, so it is written without a wrapper;
            // the index is advanced before continue, otherwise the loop would not end.
            if ((((com.sun.xml.bind.serializer.XMLSerializable)(_DeviceOutput.get(idx1))) instanceof Element)) {
                context.childAsElements(((XMLSerializable)(_DeviceOutput.get(idx1))));
                ++idx1;
                continue;
            }
            else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "device-output");
                int idx_1 = idx1;
                // Attributes must be emitted and closed with endAttributes before any child
                // content is written into the element.
                context.childAsAttributes(((XMLSerializable)(_DeviceOutput.get(idx_1))));
                context.endAttributes();
                context.childAsElements(((XMLSerializable)(_DeviceOutput.get(idx1))));
                context.endElement();
                ++idx1;
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        final int len1 = ((ListImpl) _DeviceOutput).size();
        // The name is always emitted as an unqualified attribute, even when it is null; any
        // conversion failure goes to the runtime's handler rather than aborting serialization.
        context.startAttribute("", "name");
        try {
            context.text(_Name);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        final int len1 = ((ListImpl) _DeviceOutput).size();
    }

    /**
     * Uses the same lazy cache as PRIMARY_INTERFACE_CLASS, so both methods return the same Class
     * object.
     */
    public Class getPrimaryInterface() {
        return (displayModeTypeClass == null)?(displayModeTypeClass = loadClass("atg.portal.config.DisplayModeType")):displayModeTypeClass;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        return (new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment));
    }

    public DisplayModeTypeImpl() {
        _DeviceOutput = new ListImpl(new ArrayList());
    }

    public class Unmarshaller
        extends com.sun.xml.bind.unmarshaller.ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "------");
        }

        protected UnmarshallableObject owner() {
            return (DisplayModeTypeImpl.this);
        }

        /**
         * In state 0, before any device output, or in state 5, after at least one, a
         * "device-output" start saves its attributes and moves to state 3. In state 5, any other
         * element is handed back to the parent handler.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                        // == compares references, so a match needs the caller to pass string
                        // instances identical to these literals, such as interned ones.
                        if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) {
                            if ("device-output" == ___local) {
                                context.pushAttributes(__atts);
                                goto3();
                                return ;
                            }
                        }
                    break;
                case  5 :
                        if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) {
                            if ("device-output" == ___local) {
                                context.pushAttributes(__atts);
                                goto3();
                                return ;
                            }
                        }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                // State 4 means a child has just finished; closing its "device-output" element
                // restores the saved attributes and moves to state 5, where another device output
                // or the end of this type may follow.
                case  4 :
                        if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) {
                            if ("device-output" == ___local) {
                                context.popAttributes();
                                state = 5;
                                return ;
                            }
                        }
                    break;
                case  5 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * In state 0, the unqualified "name" attribute leads to state 1, where its text is
         * captured. In state 3, the same attribute belongs to the device output, so a child
         * unmarshaller is spawned instead.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                        if ("" == ___uri) {
                            if ("name" == ___local) {
                                state = 1;
                                return ;
                            }
                        }
                    break;
                case  3 :
                        if ("" == ___uri) {
                            if ("name" == ___local) {
                                // The child is created, added to the list right away and told to
                                // return with state 4, which leaveChild then applies.
                                DisplayModeTypeImpl.this._DeviceOutput.add(((DeviceOutputTypeImpl)spawnChildFromEnterAttribute((deviceOutputTypeImplClass == null)?(deviceOutputTypeImplClass = loadClass("atg.portal.config.impl.DeviceOutputTypeImpl")):deviceOutputTypeImplClass ,  4, ___uri, ___local)));
                                return ;
                            }
                        }
                    break;
                case  5 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        /**
         * Closing "name" in state 2 completes the name attribute (0 → 1 → 2 → 0) and returns to
         * state 0 to await device outputs.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  2 :
                        if ("" == ___uri) {
                            if ("name" == ___local) {
                                goto0();
                                return ;
                            }
                        }
                    break;
                case  5 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Example trace for name="x" followed by one device-output element: state 1 receives "x"
         * and moves to 2; after the attribute closes, state 0 sees the element and moves to 3; the
         * spawned child later returns with state 4, and the closing tag moves to 5.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  1 :
                        try {
                            DisplayModeTypeImpl.this._Name = ((String) value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    case  3 :
                        // Text arriving in state 3 also starts a DeviceOutputTypeImpl child, so a
                        // device output with content but no name attribute is still captured.
                        DisplayModeTypeImpl.this._DeviceOutput.add(((DeviceOutputTypeImpl)spawnChildFromText((deviceOutputTypeImplClass == null)?(deviceOutputTypeImplClass = loadClass("atg.portal.config.impl.DeviceOutputTypeImpl")):deviceOutputTypeImplClass ,  4, value)));
                        return ;
                    case  5 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A runtime failure while handling text is reported through the runtime's handler
                // with the offending value instead of propagating directly.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Only return state 4 is handled here; any other value falls through to the superclass.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  4 :
                    state = 4;
                    return ;
            }
            super.leaveChild(nextState);
        }

        /**
         * Besides setting state 3, it looks up an unqualified "name" among the current attributes
         * and, when one exists (index ≥ 0), consumes it.
         */
        private void goto3()
            throws UnreportedException
        {
            state = 3;
            int idx = context.getAttribute("", "name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
            }
        }

        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int idx = context.getAttribute("", "name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
            }
        }

    }

    static Class displayModeTypeClass;
    static Class deviceOutputTypeImplClass;

    static {
        schemaFragment = ((com.sun.msv.grammar.Grammar) null);
    }
    /**
     * A missing class is wrapped as a NoClassDefFoundError with the original exception as its
     * cause. The outer catch passes that error and any other Throwable through rethrow unchanged.
     */
    static Class loadClass(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (java.lang.ClassNotFoundException e) {
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The unchecked cast to the type parameter lets any Throwable, including checked ones, be
     * thrown without being declared. The RuntimeException return type only lets callers write
     * "throw rethrow(t)"; the method never actually returns.
     */
    private static <T extends Throwable>RuntimeException rethrow(Throwable t)
        throws T
    {
        throw ((T) t);
    }

}
