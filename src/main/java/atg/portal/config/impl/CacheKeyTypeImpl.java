/*
 * Holds an ordered list of property items for a cache-key XML element and moves it to and from XML
 * through the JAXB runtime's serializer and unmarshaller contracts. The inner Unmarshaller is a
 * small state machine. State 0 waits for the first property element. State 1 is inside a property,
 * until a PropertyTypeImpl child is spawned. State 2 waits for that property's end tag. State 3
 * follows a finished property and either starts another one or hands the event back to the parent
 * handler. Each parsed property is appended to _Property, which serializeElements later walks in
 * the same order.
 */
package atg.portal.config.impl;

import atg.portal.config.CacheKeyType;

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

public class CacheKeyTypeImpl implements CacheKeyType, UnmarshallableObject, XMLSerializable, ValidatableObject
{
    /**
     * The one piece of state shared by unmarshalling, serialization and getProperty; getProperty
     * returns this same instance, so items a caller adds are the ones serialized.
     */
    protected ListImpl _Property = new ListImpl(new ArrayList());

    public List getProperty()
    {
        return _Property;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
    {
        return new CacheKeyTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass()
    {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Property.size();
        // Walks every item once, in list order. An item that is itself an Element writes its own
        // tag. Any other item is wrapped in a property element, so a list of [element, plain]
        // gives the element's own tag followed by one property wrapper.
        do
        {
            if (idx == len)
                return;
            if (_Property.get(idx) instanceof Element)
                context.childAsElements((XMLSerializable)_Property.get(idx++));
            else
            {
                // the same item supplies both the attributes and the content of the <property> element
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "property");
                context.childAsAttributes((XMLSerializable)_Property.get(idx));
                context.endAttributes();
                // The index advances only here, after attributes and content have both been taken
                // from the current item, so the wrapper never mixes two items.
                context.childAsElements((XMLSerializable)_Property.get(idx++));
                context.endElement();
            }
        } while (true);
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Property.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Property.size();
    }

    public Class getPrimaryInterface()
    {
        Class class$;
        // The Class is looked up by name only on first use and then kept in the static field,
        // which PRIMARY_INTERFACE_CLASS shares.
        if (cacheKeyTypeClass == null)
        {
            class$ = (cacheKeyTypeClass = class$("atg.portal.config.CacheKeyType"));
        } else
        {
            class$ = cacheKeyTypeClass;
        }
        return class$;
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError and keeps
     * the original as its cause, so callers need no try block.
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        Class class$;
        if (cacheKeyTypeClass == null)
        {
            class$ = (cacheKeyTypeClass = class$("atg.portal.config.CacheKeyType"));
        } else
        {
            class$ = cacheKeyTypeClass;
        }
        return class$;
    }

    private static final Grammar schemaFragment = null;
    static Class cacheKeyTypeClass;
    static Class propertyTypeImplClass;

    public class Unmarshaller extends ContentHandlerEx
    {

        protected UnmarshallableObject owner()
        {
            return CacheKeyTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state)
            {
            case 0:
                // The identity comparison holds only when the parser passes the same String
                // instances as these literals, for example interned names. On a match, the
                // attributes are pushed so that goto1 can look up the name attribute.
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "property" == ___local)
                {
                    context.pushAttributes(__atts);
                    goto1();
                    return;
                }
                break;

            // After a property, another property starts the cycle again. Any other element means
            // this list has ended, so control goes back to the parent handler.
            case 3:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "property" == ___local)
                {
                    context.pushAttributes(__atts);
                    goto1();
                    return;
                }
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state)
            {
            case 1:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "property" == ___local)
                {
                    // Reached when a property closes while still in state 1, for example one with
                    // no name attribute. The child PropertyTypeImpl is created at that point, the
                    // end event is passed to it, and control returns in state 2.
                    _Property.add((PropertyTypeImpl)spawnChildFromLeaveElement(((CacheKeyTypeImpl.propertyTypeImplClass != null) ? CacheKeyTypeImpl.propertyTypeImplClass : (CacheKeyTypeImpl.propertyTypeImplClass = CacheKeyTypeImpl.class$("atg.portal.config.impl.PropertyTypeImpl"))), 2, ___uri, ___local));
                    return;
                }
                break;

            case 2:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "property" == ___local)
                {
                    // Pops the attributes pushed in enterElement, keeping pushes and pops paired
                    // for each property, and moves to state 3.
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3:
                revertToParentFromLeaveElement(___uri, ___local);
                return;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state)
            {
            case 1:
                if ("" == ___uri && "name" == ___local)
                {
                    // A name attribute is what triggers creation of the PropertyTypeImpl child,
                    // which takes over the attribute and resumes this handler in state 2.
                    _Property.add((PropertyTypeImpl)spawnChildFromEnterAttribute(((CacheKeyTypeImpl.propertyTypeImplClass != null) ? CacheKeyTypeImpl.propertyTypeImplClass : (CacheKeyTypeImpl.propertyTypeImplClass = CacheKeyTypeImpl.class$("atg.portal.config.impl.PropertyTypeImpl"))), 2, ___uri, ___local));
                    return;
                }
                break;

            case 3:
                revertToParentFromEnterAttribute(___uri, ___local);
                return;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state)
            {
            case 3:
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;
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
                case 3:
                    revertToParentFromText(value);
                    return;
                }
            }
            catch (RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState)
            {
            // The child reports it is done. State 2 then expects the closing property tag.
            case 2:
                state = 2;
                return;
            }
            super.leaveChild(nextState);
        }

        /**
         * Enters state 1 and, if the pushed attributes contain name, consumes it at its index.
         * Without a name, the child is spawned later in leaveElement instead.
         */
        private void goto1()
            throws UnreportedException
        {
            state = 1;
            int idx = context.getAttribute("", "name");
            if (idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            } else
            {
                return;
            }
        }

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "----");
        }
    }

}
