/*
 * Binds a repeating list of "parameter" elements from the portal manifest namespace to one list of
 * parameter objects, and back. The inner Unmarshaller is a SAX-driven state machine that fills
 * _Parameter as events arrive. serializeElements writes that same list back out as XML. Class
 * objects are looked up by name through loadClass and cached in static fields the first time they
 * are needed. Validation builds its declaration from the static schemaFragment grammar.
 */
package atg.portal.config.impl;

import atg.portal.config.UserParametersType;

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

public class UserParametersTypeImpl implements UserParametersType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Returns the cached interface class, loading it by name on first use and storing it in
     * userParametersTypeClass so later calls skip the lookup.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return userParametersTypeClass == null ? (userParametersTypeClass = loadClass("atg.portal.config.UserParametersType")) : userParametersTypeClass;
    }

    public List getParameter()
    {
        // Returns the backing list itself, so callers add to and remove from the same list that
        // serialization reads.
        return _Parameter;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass()
    {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // idx moves forward by exactly one per item, and the loop stops when it equals the size
        // read at the start.
        int idx = 0;
        for (int len = _Parameter.size(); idx != len; )
            if (_Parameter.get(idx) instanceof Element)
                context.childAsElements((XMLSerializable)_Parameter.get(idx++));
            else
            {
                // Any other item is wrapped in a "parameter" element: its attributes are written
                // first, then its children, and then the element is closed.
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "parameter");
                // attrIdx is a copy of idx, so the attributes and the body both come from the same
                // item, and idx advances only once for it.
                int attrIdx = idx;
                context.childAsAttributes((XMLSerializable)_Parameter.get(attrIdx++));
                context.endAttributes();
                context.childAsElements((XMLSerializable)_Parameter.get(idx++));
                context.endElement();
            }

    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        _Parameter.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        _Parameter.size();
    }

    public Class getPrimaryInterface()
    {
        // Uses the same lazy cache as PRIMARY_INTERFACE_CLASS, so both methods hand back one
        // shared Class object.
        return userParametersTypeClass == null ? (userParametersTypeClass = loadClass("atg.portal.config.UserParametersType")) : userParametersTypeClass;
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    static Class loadClass(String className)
    {
        Class loaded;
        try
        {
            loaded = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Rethrows the checked ClassNotFoundException as an unchecked error that keeps the
            // original as its cause, so the lazy class lookups need no throws clause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
        return loaded;
    }

    /**
     * Meaning of the states: 0 is before any parameter, 1 is inside a parameter, 2 is after a
     * child value has been read, and 3 is after a parameter has closed.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

        protected UnmarshallableObject owner()
        {
            return UserParametersTypeImpl.this;
        }

        public void enterElement(String uri, String local, Attributes attributes)
            throws UnreportedException
        {

            switch(state)
            {
            // After one parameter has closed, a further "parameter" element starts another round.
            // Any other element hands control back to the parent handler.
            case 3:
                // The strings are compared with ==, so this matches only when uri and local are
                // the very same string instances as these literals.
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == uri && "parameter" == local)
                {
                    context.pushAttributes(attributes);
                    goto1();
                    break;
                }
                revertToParentFromEnterElement(uri, local, attributes);
                break;

            case 0:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == uri && "parameter" == local)
                {
                    context.pushAttributes(attributes);
                    goto1();
                    break;
                }
                super.enterElement(uri, local, attributes);
                break;

            case 1:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == uri && "default-value" == local)
                {
                    // Each of the three child element names creates a ParameterTypeImpl that
                    // resumes this handler in state 2, and the new object is appended to
                    // _Parameter.
                    _Parameter.add((ParameterTypeImpl)spawnChildFromEnterElement((parameterTypeImplClass == null ? (parameterTypeImplClass = loadClass("atg.portal.config.impl.ParameterTypeImpl")) : parameterTypeImplClass), 2, uri, local, attributes));
                    break;
                }
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == uri && "description" == local)
                {
                    _Parameter.add((ParameterTypeImpl)spawnChildFromEnterElement((parameterTypeImplClass == null ? (parameterTypeImplClass = loadClass("atg.portal.config.impl.ParameterTypeImpl")) : parameterTypeImplClass), 2, uri, local, attributes));
                    break;
                }
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == uri && "read-only" == local)
                {
                    _Parameter.add((ParameterTypeImpl)spawnChildFromEnterElement((parameterTypeImplClass == null ? (parameterTypeImplClass = loadClass("atg.portal.config.impl.ParameterTypeImpl")) : parameterTypeImplClass), 2, uri, local, attributes));
                    break;
                }
                // fall through

            default:
                super.enterElement(uri, local, attributes);
                break;
            }
        }

        public void leaveElement(String uri, String local)
            throws UnreportedException
        {

            switch(state)
            {
            case 3:
                revertToParentFromLeaveElement(uri, local);
                return;

            case 2:
                // Closing "parameter" in state 2 drops the attributes pushed when it opened and
                // moves to state 3. Any other closing tag goes to the superclass.
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == uri && "parameter" == local)
                {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;
            }
            super.leaveElement(uri, local);
        }

        public void enterAttribute(String uri, String local)
            throws UnreportedException
        {

            switch(state)
            {
            // In state 3 every attribute event belongs to the parent, so it is handed back.
            case 3:
                revertToParentFromEnterAttribute(uri, local);
                return;

            case 1:
                // The attribute must have no namespace. It is read as a ParameterTypeImpl child in
                // the same way as the child elements.
                if ("" == uri && "name" == local)
                {
                    _Parameter.add((ParameterTypeImpl)spawnChildFromEnterAttribute((parameterTypeImplClass == null ? (parameterTypeImplClass = loadClass("atg.portal.config.impl.ParameterTypeImpl")) : parameterTypeImplClass), 2, uri, local));
                    break;
                }
                // fall through

            default:
                super.enterAttribute(uri, local);
                break;
            }
        }

        public void leaveAttribute(String uri, String local)
            throws UnreportedException
        {

            switch(state)
            {
            case 3:
                revertToParentFromLeaveAttribute(uri, local);
                return;

            default:
                super.leaveAttribute(uri, local);
                return;
            }
        }

        public void text(String value)
            throws UnreportedException
        {
            try
            {

                // Only state 3 forwards text, to the parent. In every other state the text is
                // ignored.
                switch(state)
                {
                case 3:
                    revertToParentFromText(value);
                    return;
                }
            }
            catch (RuntimeException e)
            {
                // Runtime failures while forwarding text are passed on with the text that caused
                // them.
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {

            switch(nextState)
            {
            // A child that finishes with next state 2 is resumed here. Any other next state is
            // left to the superclass.
            case 2:
                state = 2;
                break;

            default:
                super.leaveChild(nextState);
                break;
            }
        }

        // enters the parameter body and consumes its "name" attribute if present
        private void goto1()
            throws UnreportedException
        {

            state = 1;
            int idx = context.getAttribute("", "name");
            // A negative index means there is no such attribute, so state 1 is left as it is and
            // nothing is consumed.
            if (idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
        }

        public Unmarshaller(UnmarshallingContext context)
        {
            // The context is held by the superclass, and enterElement and goto1 read and update
            // attributes through it.
            super(context, "----");
        }
    }


    /**
     * Holds items of both kinds that serializeElements handles. Unmarshalling appends
     * ParameterTypeImpl objects here in document order.
     */
    protected ListImpl _Parameter = new ListImpl(new ArrayList());
    private static final Grammar schemaFragment = null;
    static Class userParametersTypeClass;
    static Class parameterTypeImplClass;

}
