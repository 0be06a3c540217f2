/*
 * Holds a portlet entry made of an optional boolean "value" attribute and a portlet-guid child,
 * and binds it to XML in both directions. Serialization writes the attribute only when it was
 * explicitly set, and wraps the child in a portlet-guid element unless the child is itself an
 * Element. Reading goes through the inner Unmarshaller, a numbered state machine driven by
 * SAX-style events. It reads the attribute, enters portlet-guid, hands that content to a spawned
 * PortletGuidTypeImpl, and gives control back to the parent handler once the element closes. The
 * has_Value flag is shared by both paths, so an absent attribute stays distinct from an explicit
 * false.
 */
package atg.portal.config.impl;

import atg.portal.config.JpsPortletType;
import atg.portal.config.PortletGuidType;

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
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class JpsPortletTypeImpl
    implements JpsPortletType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * True once the attribute has been set by setValue or by unmarshalling; isValue and
     * serializeAttributes both branch on it.
     */
    protected boolean has_Value;
    protected boolean _Value;
    protected PortletGuidType _PortletGuid;
    private static final Grammar schemaFragment = null;
    /**
     * Class lookups shared by every instance and filled lazily; the null check in each accessor
     * loads the class on first use and reuses it afterwards.
     */
    static Class jpsPortletTypeClass;
    static Class portletGuidTypeImplClass;

    /**
     * Resolves the JpsPortletType interface once and then returns the cached Class;
     * getPrimaryInterface repeats the same lookup against the same field.
     */
    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return (jpsPortletTypeClass == null)?(jpsPortletTypeClass = loadClass("atg.portal.config.JpsPortletType")):jpsPortletTypeClass;
    }

    public boolean isValue()
    {
        // With no attribute set, the default comes from running the literal "false" through the
        // hook install, whitespace collapse and boolean parse, so the result is false.
        if (!has_Value)
        {
            // Schema default for the "value" attribute
            boolean defaultValue = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(DatatypeConverterImpl.installHook("false")));
            return defaultValue;
        } else
        {
            return _Value;
        }
    }

    public void setValue(boolean value)
    {
        _Value = value;
        // Setting the flag means the attribute is written on serialization even when the value
        // equals the default false.
        has_Value = true;
    }

    public PortletGuidType getPortletGuid()
    {
        return _PortletGuid;
    }

    public void setPortletGuid(PortletGuidType value)
    {
        _PortletGuid = value;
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
        // An Element child emits its own start and end tags, so only its content is delegated.
        // Otherwise this method supplies the portlet-guid wrapper in the manifest namespace, with
        // the child's attributes written and closed before its elements.
        if (_PortletGuid instanceof Element)
        {
            context.childAsElements((XMLSerializable)_PortletGuid);
        } else
        {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "portlet-guid");
            context.childAsAttributes((XMLSerializable)_PortletGuid);
            context.endAttributes();
            context.childAsElements((XMLSerializable)_PortletGuid);
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The attribute is left out entirely when it was never set, so reading and rewriting a
        // document that lacks it does not add value="false".
        if (has_Value)
        {
            context.startAttribute("", "value");
            try
            {
                context.text(DatatypeConverter.printBoolean(_Value));
            }
            catch (Exception e)
            {
                // A print failure goes to the shared marshaller handler instead of propagating,
                // and the attribute is still closed afterwards.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {}

    public Class getPrimaryInterface()
    {
        return (jpsPortletTypeClass == null)?(jpsPortletTypeClass = loadClass("atg.portal.config.JpsPortletType")):jpsPortletTypeClass;
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError that keeps the original
     * exception as its cause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }

    // State machine that fills this object from SAX events
    public class Unmarshaller
        extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "------");
        }

        protected UnmarshallableObject owner()
        {
            return JpsPortletTypeImpl.this;
        }

        public void enterElement(String uri, String local, Attributes atts) throws UnreportedException
        {
            // State 0 is the start. On the portlet-guid element its attributes are pushed so the
            // element's value attribute can be looked up, and goto1 moves to state 1. State 3
            // means this object is complete, so the event goes back to the parent handler.
            switch (state)
            {
            case 0:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == uri && "portlet-guid" == local)
                {
                    context.pushAttributes(atts);
                    goto1();
                    return;
                }
                break;

            case 3:
                revertToParentFromEnterElement(uri, local, atts);
                return;
            }
            super.enterElement(uri, local, atts);
        }

        public void leaveElement(String uri, String local)
            throws UnreportedException
        {
            switch (state)
            {
            case 1:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" != uri || "portlet-guid" != local)
                    break;
                // Closing portlet-guid in state 1 means its content has been reached. A
                // PortletGuidTypeImpl is created to take over, and state 2 is passed as the state
                // to resume in when it finishes.
                _PortletGuid = (PortletGuidTypeImpl)spawnChildFromLeaveElement(portletGuidTypeImplClass == null ? (portletGuidTypeImplClass = loadClass("atg.portal.config.impl.PortletGuidTypeImpl")) : portletGuidTypeImplClass, 2, uri, local);
                return;

            case 2:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == uri && "portlet-guid" == local)
                {
                    // Popping matches the push made in enterElement; state 3 then marks this
                    // object as done.
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3:
                revertToParentFromLeaveElement(uri, local);
                return;
            }
            super.leaveElement(uri, local);
        }

        public void enterAttribute(String uri, String local)
            throws UnreportedException
        {
            switch (state)
            {
            case 0:
                // A value attribute at the top level moves to state 4 to wait for its text.
                if ("" == uri && "value" == local)
                {
                    state = 4;
                    return;
                }
                break;

            case 1:
                if ("" == uri && "value" == local)
                {
                    // In state 1 a value attribute belongs to portlet-guid, so the child object is
                    // spawned to read it, again resuming in state 2.
                    _PortletGuid = (PortletGuidTypeImpl)spawnChildFromEnterAttribute(portletGuidTypeImplClass == null ? (portletGuidTypeImplClass = loadClass("atg.portal.config.impl.PortletGuidTypeImpl")) : portletGuidTypeImplClass, 2, uri, local);
                    return;
                }
                break;

            case 3:
                revertToParentFromEnterAttribute(uri, local);
                return;
            }
            super.enterAttribute(uri, local);
        }

        public void leaveAttribute(String uri, String local)
            throws UnreportedException
        {
            switch (state)
            {
            case 5:
                if ("" == uri && "value" == local)
                {
                    goto0();
                    return;
                }
                break;

            case 3:
                revertToParentFromLeaveAttribute(uri, local);
                return;
            }
            super.leaveAttribute(uri, local);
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

                // Parses the collapsed attribute text; for example " true " collapses to "true"
                // and sets _Value to true. A parse failure is reported, but the state still moves
                // to 5 so leaveAttribute can finish. Text in any other state is ignored.
                case 4:
                    try
                    {
                        _Value = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                        has_Value = true;
                    }
                    catch (Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    state = 5;
                }
                return;
            }
            catch (RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Only resumption into state 2, from either spawn point, is handled here; any other
            // state goes to the base class.
            switch (nextState)
            {
            case 2:
                state = 2;
                return;
            }
            super.leaveChild(nextState);
        }

        /**
         * After the top-level attribute ends, returns to state 0 and consumes a value attribute
         * still listed in the context, if there is one; a negative index means there is none.
         */
        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int idx = context.getAttribute("", "value");
            if (idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
        }

        /**
         * Entering portlet-guid moves to state 1 and likewise consumes a pending value attribute
         * from the attributes pushed for that element.
         */
        private void goto1()
            throws UnreportedException
        {
            state = 1;
            int idx = context.getAttribute("", "value");
            if (idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
        }

    }


}
