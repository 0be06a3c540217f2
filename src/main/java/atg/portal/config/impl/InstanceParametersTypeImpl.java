/*
 * Converts a list of parameter entries between XML and Java objects. Reading runs through the
 * inner Unmarshaller, a numbered-state handler that turns each parameter element into a
 * ParameterTypeImpl child and appends it to the _Parameter list. serializeElements walks that same
 * list back out to the XML serializer. Class objects for the interface and for ParameterTypeImpl
 * are looked up by name through load and cached in static fields on first use, and
 * createRawValidator builds a validator from the static schemaFragment.
 */
package atg.portal.config.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.ValidatableObject;

import java.util.ArrayList;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class InstanceParametersTypeImpl implements atg.portal.config.InstanceParametersType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Holds entries in document order and starts empty, so serializing a fresh object writes
     * nothing. getParameter hands out this same list rather than a copy, so anything a caller adds
     * is later serialized.
     */
    protected ListImpl _Parameter = new ListImpl(new ArrayList());
    private final static com.sun.msv.grammar.Grammar schemaFragment = null;
    static java.lang.Class interfaceClass;
    static java.lang.Class parameterTypeClass;

    private static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        // The first call resolves the class by name and stores it in interfaceClass; later calls
        // reuse it. getPrimaryInterface shares the same cache field.
        return ((interfaceClass) == null)?(interfaceClass = (load("atg.portal.config.InstanceParametersType"))):(interfaceClass);
    }

    public java.util.List getParameter() {
        return _Parameter;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new InstanceParametersTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Parameter.size());
        // The size is read once before the loop, and each branch advances idx by exactly one, so a
        // three-entry list takes three passes.
        while (idx!= len) {
            // An Element entry writes its own tag, so it is serialized directly with no parameter
            // wrapper.
            if ((_Parameter.get(idx)instanceof Element)) {
                context.childAsElements(((XMLSerializable) _Parameter.get(idx++)));
            } else {
                // non-element entries are wrapped in a <parameter> element
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "parameter");
                // idx_0 lets the attribute pass read the current entry without moving idx. For idx
                // 0, entry 0 supplies both the attributes and the child elements, and only the
                // later idx++ moves on to entry 1.
                int idx_0 = idx;
                context.childAsAttributes(((XMLSerializable) _Parameter.get(idx_0++)));
                // Attributes must be closed before child content is written, so this call sits
                // between the two child passes.
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Parameter.get(idx++)));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Parameter.size());
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Parameter.size());
    }

    public Class getPrimaryInterface() {
        return ((interfaceClass) == null)?(interfaceClass = (load("atg.portal.config.InstanceParametersType"))):(interfaceClass);
    }

    public DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    static java.lang.Class load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // initCause keeps the ClassNotFoundException as the cause, while the unchecked error
            // spares callers from catching a checked exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return InstanceParametersTypeImpl.this;
        }

        /**
         * The state value tracks position: 0 before any parameter, 1 inside a parameter start tag,
         * 2 after its child content is parsed, and 3 after a parameter has closed.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            int ___state = state;
            switch (___state) {
                case  0 :
                    // The == operator compares references, so a match needs the same String
                    // instance as the literal rather than just equal text.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("parameter" == ___local)) {
                        // The attributes pushed here stay on the context until leaveElement pops
                        // them when this parameter closes.
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    break;
                case  1 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("default-value" == ___local)) {
                        // The 2 passed here is the state to resume in once the child finishes;
                        // leaveChild applies it. Any one of these three elements, or the name
                        // attribute, starts the child that reads the rest of the parameter.
                        _Parameter.add(((ParameterTypeImpl) spawnChildFromEnterElement(((parameterTypeClass) == null)?(parameterTypeClass = (load("atg.portal.config.impl.ParameterTypeImpl"))):(parameterTypeClass), 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("description" == ___local)) {
                        _Parameter.add(((ParameterTypeImpl) spawnChildFromEnterElement(((parameterTypeClass) == null)?(parameterTypeClass = (load("atg.portal.config.impl.ParameterTypeImpl"))):(parameterTypeClass), 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("read-only" == ___local)) {
                        _Parameter.add(((ParameterTypeImpl) spawnChildFromEnterElement(((parameterTypeClass) == null)?(parameterTypeClass = (load("atg.portal.config.impl.ParameterTypeImpl"))):(parameterTypeClass), 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    break;
                case  3 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("parameter" == ___local)) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    // In state 3 anything other than another parameter ends this list, and the
                    // event is handed back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            int ___state = state;
            switch (___state) {
                case  2 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("parameter" == ___local)) {
                        context.popAttributes();
                        // Moving to state 3 allows either a following parameter or a return to the
                        // parent.
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            int ___state = state;
            switch (___state) {
                case  1 :
                    // The name attribute has no namespace, so it is matched against the
                    // empty-string URI.
                    if (("" == ___uri)&&("name" == ___local)) {
                        _Parameter.add(((ParameterTypeImpl) spawnChildFromEnterAttribute(((parameterTypeClass) == null)?(parameterTypeClass = (load("atg.portal.config.impl.ParameterTypeImpl"))):(parameterTypeClass), 2, ___uri, ___local)));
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
            int ___state = state;
            switch (___state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                // States other than 3 get the base class's handling for attribute ends.
                default:
                    super.leaveAttribute(___uri, ___local);
                    break;
            }
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                int ___state = state;
                // Text in any state other than 3 returns from this method without action.
                switch (___state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException thrown while handing off the text is passed to the base class
                // together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Only resume state 2 is handled here; other values go to the base class.
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
            }
            super.leaveChild(nextState);
        }

        private void goto1()
            throws UnreportedException
        {
            state = 1;
            // A negative index means the element has no name attribute, so only the state change
            // takes effect.
            int idx = context.getAttribute("", "name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
