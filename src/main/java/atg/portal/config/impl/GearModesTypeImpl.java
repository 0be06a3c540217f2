/*
 * Maps a repeating list of gear-mode entries in the portal manifest namespace between XML and a
 * list of child objects for a SAX-driven binding runtime. The inner Unmarshaller is a state
 * machine that reacts to element, attribute and text events. It creates one GearModeTypeImpl per
 * entry, appends it to the shared _GearMode list, and hands control back to its parent once a
 * non-matching event follows a complete entry. serializeElements walks the same list in order to
 * write the entries back out. Class objects needed in both directions are looked up by name once
 * and cached in static fields.
 */
package atg.portal.config.impl;

import atg.portal.config.GearModesType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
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

public class GearModesTypeImpl implements GearModesType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    // Implementation of the GearModesType interface.
    protected ListImpl _GearMode = new ListImpl(new ArrayList());
    private static final Grammar schemaFragment = null;
    /**
     * Lazily filled caches for the Class lookups below; each stays null until its first use.
     */
    static Class gearModesTypeClass;
    static Class gearModeTypeImplClass;

    /**
     * Returns the cached interface Class, loading it by name through loadClass on the first call.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ((gearModesTypeClass == null)?(gearModesTypeClass = loadClass("atg.portal.config.GearModesType")):gearModesTypeClass);
    }

    /**
     * Returns the field itself rather than a copy, so items a caller adds or removes here are the
     * ones serializeElements later writes.
     */
    public List getGearMode() {
        return _GearMode;
    }

    /**
     * Each call builds a fresh handler bound to this instance, so everything it parses is appended
     * to this object's _GearMode.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new GearModesTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes one entry per list item in list order; an empty list writes nothing.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int i = 0;
        final int len = _GearMode.size();
        while (i!= len) {
            // An item that is already a javax.xml.bind.Element writes its own tag, so only other
            // items are wrapped in a gear-mode element built here.
            if ((_GearMode.get(i) instanceof Element)) {
                context.childAsElements(((XMLSerializable) _GearMode.get(i++)));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "gear-mode");
                // idx is a copy, so the attribute pass reads the same item without advancing i; i
                // moves on only in the childAsElements call below, once per iteration, which keeps
                // the loop ending at len.
                int idx = i;
                context.childAsAttributes(((XMLSerializable) _GearMode.get(idx++)));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _GearMode.get(i++)));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int i = 0;
        final int len = _GearMode.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int i = 0;
        final int len = _GearMode.size();
    }

    public Class getPrimaryInterface() {
        return ((gearModesTypeClass == null)?(gearModesTypeClass = loadClass("atg.portal.config.GearModesType")):gearModesTypeClass);
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a missing class into NoClassDefFoundError with the original exception as its cause, so
     * callers need not handle a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * States used below: 0 before any entry, 1 inside a gear-mode start tag, 2 after its child
     * object is done, 3 after its end tag, where another gear-mode may start or control returns to
     * the parent.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return GearModesTypeImpl.this;
        }

        /**
         * The == tests need the incoming URI and local name to be interned strings equal to these
         * literals. Any event not handled in the current state falls through to the base class.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-mode" == ___local)) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    break;
                case  3:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-mode" == ___local)) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                case  1:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("display-modes" == ___local)) {
                        // The child handler is started with return state 2, and leaveChild moves
                        // this handler to 2 when that child finishes.
                        _GearMode.add(((GearModeTypeImpl) spawnChildFromEnterElement(((gearModeTypeImplClass == null)?(gearModeTypeImplClass = loadClass("atg.portal.config.impl.GearModeTypeImpl")):gearModeTypeImplClass), 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * Closing gear-mode in state 2 pops the attributes pushed at its start, keeping the pushes
         * and pops on the context balanced.
         */
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  2:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-mode" == ___local)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3:
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * A name attribute seen in state 1 also starts a child, so an entry begun by its attribute
         * does not wait for a display-modes element.
         */
        public void enterAttribute(String __uri, String __local)
            throws UnreportedException
        {
            switch (state) {
                case  1:
                    if (("" == __uri)&&("name" == __local)) {
                        _GearMode.add(((GearModeTypeImpl) spawnChildFromEnterAttribute(((gearModeTypeImplClass == null)?(gearModeTypeImplClass = loadClass("atg.portal.config.impl.GearModeTypeImpl")):gearModeTypeImplClass), 2, __uri, __local)));
                        return ;
                    }
                    break;
                case  3:
                    revertToParentFromEnterAttribute(__uri, __local);
                    return ;
            }
            super.enterAttribute(__uri, __local);
        }

        public void leaveAttribute(String __uri, String __local)
            throws UnreportedException
        {
            switch (state) {
                case  3:
                    revertToParentFromLeaveAttribute(__uri, __local);
                    return ;
            }
            super.leaveAttribute(__uri, __local);
        }

        /**
         * Text in any state other than 3 is dropped without effect. In state 3 the text belongs to
         * the parent and is passed back to it.
         */
        public void text(String $value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  3:
                        revertToParentFromText($value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException($value, e);
            }
        }

        /**
         * Only return state 2 is expected from the child; any other value goes to the base class.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  2:
                    state = 2;
                    return ;
            }
            super.leaveChild(nextState);
        }

        /**
         * Enters state 1. If the pushed attributes carry an unqualified name attribute, it is
         * consumed here, which in state 1 leads to enterAttribute spawning the child.
         */
        private void goto1()
            throws UnreportedException
        {
            state = 1;
            int idx;
            idx = context.getAttribute("", "name");
            if (idx>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
