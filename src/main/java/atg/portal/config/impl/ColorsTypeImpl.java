/*
 * Maps an XML list of color elements in the portal manifest namespace to and from a list of
 * ColorTypeImpl objects, using the JAXB binding runtime. During unmarshalling, the inner
 * Unmarshaller receives SAX-style events and appends one ColorTypeImpl child to _Color for each
 * color element, keeping document order. During marshalling, serializeElements walks the same list
 * and writes each entry back as a color element. The list is the only per-instance state, and
 * reading and writing both go through it.
 */
package atg.portal.config.impl;

import atg.portal.config.ColorsType;

import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.ValidatableObject;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ColorsTypeImpl implements ColorsType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Holds color entries in document order; unmarshalling appends to it and serializeElements
     * reads it, so anything a caller adds through getColor is written out as well.
     */
    protected ListImpl _Color = new ListImpl(new ArrayList());
    private static final com.sun.msv.grammar.Grammar schemaFragment;
    private static java.lang.Class colorsTypeClass;
    private static java.lang.Class colorTypeImplClass;

    static {
        schemaFragment = null;
    }

    /**
     * Loads the interface class by name on first use and caches it in a static field;
     * getPrimaryInterface reads and fills the same cache.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (colorsTypeClass == null) ? (colorsTypeClass = loadClass("atg.portal.config.ColorsType")) : colorsTypeClass;
    }

    /**
     * Returns the backing list itself, so changes made through it change this object.
     */
    public List getColor() {
        return _Color;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext parent) {
        return new ColorsTypeImpl.Unmarshaller(parent);
    }

    public java.lang.Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Each loop pass consumes exactly one list entry, so for an entry count of len the loop runs
     * len times; for example, two ColorTypeImpl entries produce two color elements.
     */
    public void serializeElements(XMLSerializer target) throws SAXException {
        int idx = 0;
        int len = _Color.size();
        while (idx != len) {
            // An entry that is already a whole element is written as-is, without a color wrapper,
            // and the index advances past it.
            if (_Color.get(idx) instanceof javax.xml.bind.Element) {
                target.childAsElements((XMLSerializable) _Color.get(idx++));
                continue;
            }
            target.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "color");
            int idx_1 = idx;
            target.childAsAttributes((XMLSerializable) _Color.get(idx_1++));
            target.endAttributes();
            target.childAsElements((XMLSerializable) _Color.get(idx++));
            target.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer target) throws SAXException {
        int idx = 0;
        int len = _Color.size();
    }

    public void serializeAttributeBodies(XMLSerializer target) throws SAXException {
        int idx = 0;
        int len = _Color.size();
    }

    public java.lang.Class getPrimaryInterface() {
        return (colorsTypeClass == null) ? (colorsTypeClass = loadClass("atg.portal.config.ColorsType")) : colorsTypeClass;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a checked ClassNotFoundException into a NoClassDefFoundError that keeps the original
     * exception as its cause.
     */
    static java.lang.Class loadClass(java.lang.String s) {
        try {
            return java.lang.Class.forName(s);
        } catch (java.lang.ClassNotFoundException e) {
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * A state machine with the following states: 0 before the first color, 1 inside a color start
     * tag, 2 after the ColorTypeImpl child has finished, and 3 after a closing color tag. For two
     * colors followed by a sibling element, the states run 0→1→2→3→1→2→3, and then control returns
     * to the parent handler.
     */
    public class Unmarshaller extends ContentHandlerEx {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return (UnmarshallableObject) (ColorsTypeImpl.this);
        }

        /**
         * Only states 0 and 3 accept a color start tag. In state 3, any other element ends the
         * list and is handed back to the parent.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, Attributes __atts) throws UnreportedException {
            switch (state) {
                case 0:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("color" == ___local)) {
                        // Pushes the element's attributes so that goto1 can look up the type
                        // attribute; they are popped again when the color element closes.
                        context.pushAttributes(__atts);
                        goto1();
                        break;
                    }
                    super.enterElement(___uri, ___local, __atts);
                    break;
                case 3:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("color" == ___local)) {
                        context.pushAttributes(__atts);
                        goto1();
                        break;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    break;
                default:
                    super.enterElement(___uri, ___local, __atts);
                    break;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local) throws UnreportedException {
            switch (state) {
                case 2:
                    // In state 2, only the closing color tag is accepted; it pops the attributes
                    // pushed at the start tag and moves to state 3, where another color or the end
                    // of the list may follow.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("color" == ___local)) {
                        context.popAttributes();
                        state = 3;
                        break;
                    }
                    super.leaveElement(___uri, ___local);
                    break;
                case 3:
                    revertToParentFromLeaveElement(___uri, ___local);
                    break;
                default:
                    super.leaveElement(___uri, ___local);
                    break;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local) throws UnreportedException {
            switch (state) {
                case 3:
                    revertToParentFromEnterAttribute(___uri, ___local);
                    break;
                case 1:
                    // In state 1, a type attribute starts a new ColorTypeImpl child, which returns
                    // through leaveChild with state 2. Any other attribute falls through to the
                    // default branch.
                    if (("" == ___uri) && ("type" == ___local)) {
                        _Color.add(((ColorTypeImpl) spawnChildFromEnterAttribute((colorTypeImplClass == null) ? (colorTypeImplClass = loadClass("atg.portal.config.impl.ColorTypeImpl")) : colorTypeImplClass, 2, ___uri, ___local)));
                        break;
                    }
                default:
                    super.enterAttribute(___uri, ___local);
                    break;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local) throws UnreportedException {
            switch (state) {
                case 3:
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    break;
                default:
                    super.leaveAttribute(___uri, ___local);
                    break;
            }
        }

        /**
         * Text in state 1 also starts a child, and text in state 3 goes back to the parent; text
         * in any other state is ignored. A RuntimeException thrown by the child is passed to
         * handleUnexpectedTextException.
         */
        public void text(java.lang.String value) throws UnreportedException {
            try {
                switch (state) {
                    case 1:
                        _Color.add(((ColorTypeImpl) spawnChildFromText((colorTypeImplClass == null) ? (colorTypeImplClass = loadClass("atg.portal.config.impl.ColorTypeImpl")) : colorTypeImplClass, 2, value)));
                        break;
                    case 3:
                        revertToParentFromText(value);
                        break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Only the return state 2 that the spawn calls request is handled here; any other value is
         * passed on to the base class.
         */
        public void leaveChild(int nextState) throws UnreportedException {
            switch (nextState) {
                case 2:
                    state = 2;
                    break;
                default:
                    super.leaveChild(nextState);
                    break;
            }
        }

        /**
         * Moves to state 1, then looks up an unqualified type attribute on the current element. A
         * non-negative index means it exists, and it is consumed through the context.
         */
        private void goto1() throws UnreportedException {
            state = 1;
            int idx = context.getAttribute("", "type");
            if (idx >= 0) {
                context.consumeAttribute(idx);
            }
        }
    }
}
