/*
 * Binds a repeating list of gear-role text elements in the portal manifest namespace to a list of
 * strings, in both directions. The inner Unmarshaller moves through states as each gear-role
 * opens, yields its text and closes. It adds one string to _GearRole per entry and returns control
 * to its parent when any other event follows a closed entry. serializeElements writes each list
 * item back as its own gear-role element, with the item as its text, in list order.
 */
package atg.portal.config.impl;

import atg.portal.config.GearRolesType;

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

public class GearRolesTypeImpl implements GearRolesType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    // Implementation of the GearRolesType interface.
    protected ListImpl _GearRole = new ListImpl(new ArrayList());
    private static final Grammar schemaFragment = null;
    /**
     * Lazily filled cache for the interface Class; it stays null until PRIMARY_INTERFACE_CLASS or
     * getPrimaryInterface first runs.
     */
    static Class gearRolesTypeClass;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ((gearRolesTypeClass == null)?(gearRolesTypeClass = loadClass("atg.portal.config.GearRolesType")):gearRolesTypeClass);
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in the next
     * serialization.
     */
    public List getGearRole() {
        return _GearRole;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new GearRolesTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * For example, a list holding "admin" and "user" gives two gear-role elements, each with no
     * attributes and with that string as text.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int i = 0;
        final int len = _GearRole.size();
        while (i!= len) {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "gear-role");
            int idx = i;
            try {
                idx++;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttributes();
            try {
                // i++ is evaluated before the cast, so even when an item is not a String and the
                // cast throws, i has already advanced. The loop still moves on, and the failure is
                // passed to handlePrintConversionException.
                context.text(((String) _GearRole.get(i++)));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int i = 0;
        final int len = _GearRole.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int i = 0;
        final int len = _GearRole.size();
    }

    public Class getPrimaryInterface() {
        return ((gearRolesTypeClass == null)?(gearRolesTypeClass = loadClass("atg.portal.config.GearRolesType")):gearRolesTypeClass);
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, keeping the cause, so lookups need no
     * checked exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * States: 0 before any entry, 1 inside a gear-role start tag, 2 after its text, 3 after its
     * end tag, where another gear-role may begin or control returns to the parent.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return GearRolesTypeImpl.this;
        }

        /**
         * Matching uses ==, so the incoming URI and local name must be interned strings. A
         * gear-role in state 3 loops back to state 1 for the next entry.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-role" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 1;
                        return ;
                    }
                    break;
                case  3:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-role" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 1;
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * An entry with no text event reaches this method still in state 1, so it is not matched
         * here and goes to the base class.
         */
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  2:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("gear-role" == ___local)) {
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
         * This type takes no attributes of its own, so only state 3 is handled here, by passing
         * the event back to the parent.
         */
        public void enterAttribute(String __uri, String __local)
            throws UnreportedException
        {
            switch (state) {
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
         * One text event per entry is taken as the whole value. The state becomes 2 even when the
         * add fails and the conversion error is reported, so the closing tag is still matched.
         */
        public void text(String $value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  1:
                        try {
                            _GearRole.add($value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    case  3:
                        revertToParentFromText($value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException($value, e);
            }
        }

    }

}
