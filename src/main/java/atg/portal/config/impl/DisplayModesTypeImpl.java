/*
 * Holds an ordered list of display-mode entries and converts it to and from XML through the JAXB
 * runtime's SAX-driven unmarshaller and serializer. The inner Unmarshaller is a state machine.
 * State 0 waits for a display-mode element. State 1 is inside one and spawns a DisplayModeTypeImpl
 * child. State 2 waits for the closing tag. State 3 accepts another display-mode or hands control
 * back to the parent handler. Each spawned child is appended to the same list that getDisplayMode
 * returns and that serializeElements walks in order, so reading, caller edits and writing all
 * share one list.
 */
package atg.portal.config.impl;

import atg.portal.config.DisplayModesType;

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

public class DisplayModesTypeImpl implements DisplayModesType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * getDisplayMode hands out this object itself, so entries a caller adds are the ones
     * serializeElements later writes.
     */
    protected ListImpl _DisplayMode = new ListImpl(new ArrayList());

    public List getDisplayMode()
    {
        return _DisplayMode;
    }

    public class Unmarshaller extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "----");
        }

        protected UnmarshallableObject owner()
        {
            return DisplayModesTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch(state)
            {
            default:
                break;

            case 0:
                // The == tests compare references, so they match only when the caller passes the
                // same String instance as the literal, such as an interned one.
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "display-mode" == ___local)
                {
                    // Attributes are pushed before goto1 so it can find and consume the name
                    // attribute. They stay pushed until the matching close in state 2 pops them.
                    context.pushAttributes(__atts);
                    goto1();
                    return;
                }
                break;

            case 1:
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "device-output" == ___local)
                {
                    // The child is added to the list at once. It is spawned with return state 2,
                    // so when it finishes, leaveChild(2) moves this handler to state 2.
                    _DisplayMode.add((DisplayModeTypeImpl)spawnChildFromEnterElement(class$atg$portal$config$impl$DisplayModeTypeImpl != null ? class$atg$portal$config$impl$DisplayModeTypeImpl : (class$atg$portal$config$impl$DisplayModeTypeImpl = class$("atg.portal.config.impl.DisplayModeTypeImpl")), 2, ___uri, ___local, __atts));
                    return;
                }
                break;

            case 3:
                // In state 3 a further display-mode starts the next entry of the repeating list.
                // Any other element ends the list and is handed back to the parent.
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "display-mode" == ___local)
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
            switch(state)
            {
            default:
                break;

            case 2:
                // Closing display-mode pops the attributes pushed on entry and moves to state 3,
                // where either another entry or the end of the list may follow.
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "display-mode" == ___local)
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
            default:
                break;

            case 1:
                // An unqualified name attribute seen in state 1 also starts a child entry with
                // return state 2, so content that begins with the attribute still yields one
                // DisplayModeTypeImpl.
                if("" == ___uri && "name" == ___local)
                {
                    _DisplayMode.add((DisplayModeTypeImpl)spawnChildFromEnterAttribute(class$atg$portal$config$impl$DisplayModeTypeImpl != null ? class$atg$portal$config$impl$DisplayModeTypeImpl : (class$atg$portal$config$impl$DisplayModeTypeImpl = class$("atg.portal.config.impl.DisplayModeTypeImpl")), 2, ___uri, ___local));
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
            case 3:
                // An attribute ending in state 3 belongs to the enclosing content, so the event is
                // handed back to the parent.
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
                // Text is handled only in state 3. In every other state it is dropped without
                // reaching the base class. A RuntimeException raised while reverting goes to
                // handleUnexpectedTextException.
                switch(state)
                {
                case 3:
                    revertToParentFromText(value);
                    return;
                }
            }
            catch(RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch(nextState)
            {
            // Return state 2 is the only value this handler passes when spawning children. Any
            // other value goes to the base class.
            case 2:
                state = 2;
                return;
            }
            super.leaveChild(nextState);
        }

        // Enters state 1 and consumes a pending "name" attribute, if present.
        private void goto1()
            throws UnreportedException
        {
            state = 1;
            int idx;
            // A negative index means the attribute is absent, and state 1 is kept either way.
            if((idx = context.getAttribute("", "name")) >= 0)
            {
                context.consumeAttribute(idx);
                return;
            } else
            {
                return;
            }
        }
    }


    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
    {
        // Each call creates a fresh handler bound to this instance, so parsed entries land in this
        // object's list.
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass()
    {
        // Returns the DisplayModesType interface, loading it once and caching it in the static
        // field.
        return class$atg$portal$config$DisplayModesType != null ? class$atg$portal$config$DisplayModesType : (class$atg$portal$config$DisplayModesType = class$("atg.portal.config.DisplayModesType"));
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // The counter is advanced only inside the branches, and each branch advances it by one.
        // With two non-Element items, the loop emits two display-mode elements and stops at 2.
        int idx = 0;
        for(int len = _DisplayMode.size(); idx != len;)
            if(_DisplayMode.get(idx) instanceof Element)
            {
                context.childAsElements((XMLSerializable)_DisplayMode.get(idx++));
            } else
            {
                // Non-element items are wrapped in a display-mode element
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "display-mode");
                // attrIdx copies idx so the attribute pass and the content pass both read the same
                // item. Only the content pass moves idx on.
                int attrIdx = idx;
                context.childAsAttributes((XMLSerializable)_DisplayMode.get(attrIdx++));
                context.endAttributes();
                context.childAsElements((XMLSerializable)_DisplayMode.get(idx++));
                context.endElement();
            }

    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // No attributes are written at this level. The list contributes only child elements.
        int idx = 0;
        int len = _DisplayMode.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _DisplayMode.size();
    }

    public Class getPrimaryInterface()
    {
        return class$atg$portal$config$DisplayModesType != null ? class$atg$portal$config$DisplayModesType : (class$atg$portal$config$DisplayModesType = class$("atg.portal.config.DisplayModesType"));
    }

    public DocumentDeclaration createRawValidator()
    {
        // Wraps the static schemaFragment grammar in a regular-expression based document
        // declaration used for validation.
        return new REDocumentDeclaration(schemaFragment);
    }

    static Class class$(String className)
    {
        Class found;
        try
        {
            // Turns a missing class into an unchecked NoClassDefFoundError that keeps the original
            // exception as its cause.
            found = Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
        return found;
    }

    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        // Same cached lookup as getPrimaryInterface and getPrimaryInterfaceClass.
        return class$atg$portal$config$DisplayModesType != null ? class$atg$portal$config$DisplayModesType : (class$atg$portal$config$DisplayModesType = class$("atg.portal.config.DisplayModesType"));
    }

    private static final Grammar schemaFragment = null;
    /**
     * These fields stay null until first use. Two threads racing on that first use would both run
     * Class.forName, which returns the same Class for the same loader.
     */
    static Class class$atg$portal$config$DisplayModesType;
    static Class class$atg$portal$config$impl$DisplayModeTypeImpl;

}
