/*
 * Binds one gear-mode entry of the portal manifest: a "name" attribute kept as a string and a
 * "display-modes" child element kept as a DisplayModesType. serializeAttributes and
 * serializeElements write the two fields back out through an XMLSerializer. The inner Unmarshaller
 * reads them in as a state machine driven by SAX-style events. It hands the display-modes content
 * to a DisplayModesTypeImpl child handler and returns control to the parent once the wrapper
 * element closes.
 */
package atg.portal.config.impl;

import atg.portal.config.DisplayModesType;
import atg.portal.config.GearModeType;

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
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GearModeTypeImpl
    implements GearModeType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Filled from the "name" attribute text during unmarshalling and written back as that
     * attribute.
     */
    protected String _Name;
    /**
     * Set by the child handler that the unmarshaller spawns. serializeElements casts it to
     * XMLSerializable, so an implementation that is not XMLSerializable fails there with a
     * ClassCastException.
     */
    protected DisplayModesType _DisplayModes;
    /**
     * Assigned only in the static initializer below and passed unchanged to every validator that
     * createRawValidator builds.
     */
    private static final Grammar schemaFragment;

    private static final Class primaryInterfaceClass()
    {
        return (atg.portal.config.GearModeType.class);
    }

    public String getName()
    {
        return _Name;
    }

    public void setName(String value)
    {
        _Name = value;
    }

    public DisplayModesType getDisplayModes()
    {
        return _DisplayModes;
    }

    public void setDisplayModes(DisplayModesType value)
    {
        _DisplayModes = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    /**
     * Returns the same GearModeType class as getPrimaryInterface below; both report the bound
     * interface rather than this class.
     */
    public Class getPrimaryInterfaceClass()
    {
        return primaryInterfaceClass();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // A value that is itself an Element writes its own wrapper tag. Otherwise this method
        // emits the display-modes wrapper around the value's attributes and children.
        if(_DisplayModes instanceof Element)
        {
            context.childAsElements((XMLSerializable)_DisplayModes);
        } else
        {
            // Attributes must be written between startElement and endAttributes, before any child
            // content, so these calls must stay in this order.
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "display-modes");
            context.childAsAttributes((XMLSerializable)_DisplayModes);
            context.endAttributes();
            context.childAsElements((XMLSerializable)_DisplayModes);
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The attribute is always started, even when _Name is null; conversion failures are routed
        // to the print-conversion handler below.
        context.startAttribute("", "name");
        try
        {
            context.text(_Name);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * No attribute of this type has a separate body to write, so this method does nothing.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return (atg.portal.config.GearModeType.class);
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    public GearModeTypeImpl()
    {
    }

    static 
    {
        schemaFragment = null;
    }

    /**
     * The states are 0 (start), 4 (inside name attribute), 5 (name text read), 1 (inside
     * display-modes), 2 (display-modes child finished) and 3 (done; every further event is passed
     * back to the parent).
     */
    public class Unmarshaller extends ContentHandlerEx
    {

        protected UnmarshallableObject owner()
        {
            return GearModeTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch(state)
            {
            case 0:
                // Strings are compared with ==, so the incoming uri and local names must be the
                // identical instances of these literals, not just equal text.
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "display-modes" == ___local)
                {
                    context.pushAttributes(__atts);
                    state = 1;
                    return;
                }
                break;

            case 1:
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "display-mode" == ___local)
                {
                    // The first display-mode element inside display-modes is handed to a new
                    // DisplayModesTypeImpl handler. Its leaveChild(2) call moves this machine to
                    // state 2 when that child returns.
                    _DisplayModes = (DisplayModesTypeImpl)spawnChildFromEnterElement((atg.portal.config.impl.DisplayModesTypeImpl.class), 2, ___uri, ___local, __atts);
                    return;
                }
                break;

            case 3:
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 2:
                // Closing the wrapper pops the attributes pushed on entry, keeping the context's
                // attribute stack balanced.
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "display-modes" == ___local)
                {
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
            switch(state)
            {
            case 0:
                // A name attribute is accepted only from state 0, before the display-modes element
                // begins.
                if("" == ___uri && "name" == ___local)
                {
                    state = 4;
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
            switch(state)
            {
            case 5:
                if("" == ___uri && "name" == ___local)
                {
                    // After the name attribute closes, the machine goes back to state 0 so the
                    // display-modes element can still be matched.
                    goto0();
                    return;
                }
                break;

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
                switch(state)
                {
                // The attribute text is stored as-is with no conversion. State 5 then waits for
                // the matching leaveAttribute.
                case 4:
                    try
                    {
                        _Name = value;
                    }
                    catch(Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    state = 5;
                    break;

                case 3:
                    revertToParentFromText(value);
                    break;
                }
            }
            catch(RuntimeException e)
            {
                // Runtime errors raised while handling text, including those from reverting to the
                // parent, are reported as unexpected text.
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch(nextState)
            {
            // Only state 2 is a valid return point from the spawned display-modes child; any other
            // value goes to the superclass.
            case 2:
                state = 2;
                return;
            }
            super.leaveChild(nextState);
        }

        // Returns to the initial state and consumes a pending "name" attribute, if any.
        private void goto0()
            throws UnreportedException
        {
            // Resetting before the lookup means any attribute events fired by consumeAttribute are
            // handled from state 0.
            state = 0;
            int idx = context.getAttribute("", "name");
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
        }

        /**
         * The context is passed to ContentHandlerEx, which supplies the state, context and
         * child-spawning helpers used above.
         */
        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "------");
        }
    }

}
