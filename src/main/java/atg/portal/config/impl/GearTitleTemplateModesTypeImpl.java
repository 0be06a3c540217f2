/*
 * Holds an ordered list of gear-title-template-mode items and moves it to and from XML in the
 * portal manifest namespace. serializeElements writes each list item: items that are Element
 * instances write themselves, and any other item is wrapped in a gear-title-template-mode element.
 * The inner Unmarshaller is a state machine driven by SAX-style callbacks. Each wrapper element it
 * sees adds one child GearTitleTemplateModeTypeImpl to the same list that getGearTitleTemplateMode
 * returns.
 */
package atg.portal.config.impl;

import atg.portal.config.GearTitleTemplateModesType;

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

public class GearTitleTemplateModesTypeImpl implements GearTitleTemplateModesType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The backing list for both serializing and unmarshalling; it may hold Element items and plain
     * items side by side, and serializeElements treats the two kinds differently.
     */
    protected ListImpl _GearTitleTemplateMode;
    private final static Grammar schemaFragment;

    public GearTitleTemplateModesTypeImpl()
    {
        // A new instance starts with an empty list, so serializeElements writes nothing until
        // items are added.
        _GearTitleTemplateMode = new ListImpl(new ArrayList());
    }

    /**
     * Resolves the interface Class once and stores it in primaryInterfaceClassCache;
     * getPrimaryInterface reads and fills the same cache.
     */
    private final static Class primaryInterfaceClass()
    {
        if(primaryInterfaceClassCache != null)
            return primaryInterfaceClassCache;
        else
            return primaryInterfaceClassCache = classForName("atg.portal.config.GearTitleTemplateModesType");
    }

    static Class primaryInterfaceClassCache;
    /**
     * Returns the live list rather than a copy, so whatever a caller adds here is what
     * serializeElements later writes.
     */
    public List getGearTitleTemplateMode()
    {
        return _GearTitleTemplateMode;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass()
    {
        return primaryInterfaceClass();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int index = 0;
        // The size is read once before the loop, and the loop ends when index reaches it; an empty
        // list exits on the first check.
        int count = _GearTitleTemplateMode.size();
        do
        {
            if(index == count)
                break;
            // Example: for the list [element, plain], item 0 writes itself and index becomes 1;
            // item 1 is then wrapped in a start tag, its attributes and its children.
            if(_GearTitleTemplateMode.get(index) instanceof Element)
            {
                context.childAsElements((XMLSerializable)_GearTitleTemplateMode.get(index++));
                continue;
            }
            // items that are not elements themselves get a wrapping element
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "gear-title-template-mode");
            // The wrapper writes the same item twice, once as attributes and once as children. The
            // copy idx serves the attribute pass, so only the element pass advances index, and
            // index moves by exactly one per item.
            int idx = index;
            context.childAsAttributes((XMLSerializable)_GearTitleTemplateMode.get(idx++));
            context.endAttributes();
            context.childAsElements((XMLSerializable)_GearTitleTemplateMode.get(index++));
            context.endElement();
        } while(true);
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int index = 0;
        int count = _GearTitleTemplateMode.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int index = 0;
        int count = _GearTitleTemplateMode.size();
    }

    public Class getPrimaryInterface()
    {
        if(primaryInterfaceClassCache != null)
            return primaryInterfaceClassCache;
        else
            return primaryInterfaceClassCache = classForName("atg.portal.config.GearTitleTemplateModesType");
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError that keeps the original as
     * its cause, so the callers that cache classes need no try block.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }

    /**
     * Filled the first time a child item is spawned, from either an element or an attribute, and
     * reused after that.
     */
    static Class modeTypeImplClassCache;

    static 
    {
        schemaFragment = null;
        primaryInterfaceClassCache = null;
    }

    /**
     * States: 0 expects the first wrapper element; 1 is inside a wrapper and waits for
     * display-modes or a name attribute; 2 means the child is done; 3 means the wrapper is closed
     * and either another item starts or control returns to the parent.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

        protected UnmarshallableObject owner()
        {
            return GearTitleTemplateModesTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch(state)
            {
            default:
                break;

            case 0: // '\0'
                // The == checks match only when the incoming URI and name are the same String
                // instances as the literals, which means interned strings.
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "gear-title-template-mode" == ___local)
                {
                    // The wrapper's attributes are pushed so that enterItemState can look up name;
                    // popAttributes in state 2 undoes this push.
                    context.pushAttributes(__atts);
                    enterItemState();
                    return;
                }
                break;

            case 1: // '\001'
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "display-modes" == ___local)
                {
                    // The child unmarshaller takes over with 2 as its return state, and
                    // leaveChild(2) later moves this machine to state 2.
                    _GearTitleTemplateMode.add((GearTitleTemplateModeTypeImpl)spawnChildFromEnterElement(modeTypeImplClassCache == null? (modeTypeImplClassCache = classForName("atg.portal.config.impl.GearTitleTemplateModeTypeImpl")) : modeTypeImplClassCache, 2, ___uri, ___local, __atts));
                    return;
                }
                break;

            // Unlike state 0, this state reverts to the parent on any other element, so that path
            // is open only after at least one item has been read.
            case 3: // '\003'
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "gear-title-template-mode" == ___local)
                {
                    context.pushAttributes(__atts);
                    enterItemState();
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

            case 2: // '\002'
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "gear-title-template-mode" == ___local)
                {
                    // This pop balances the push made when the wrapper was entered, before the
                    // next wrapper or the parent reads attributes.
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3: // '\003'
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

            case 1: // '\001'
                // An empty URI matches an unqualified attribute; a name attribute also spawns a
                // child, just as display-modes does.
                if("" == ___uri && "name" == ___local)
                {
                    _GearTitleTemplateMode.add((GearTitleTemplateModeTypeImpl)spawnChildFromEnterAttribute(modeTypeImplClassCache == null? (modeTypeImplClassCache = classForName("atg.portal.config.impl.GearTitleTemplateModeTypeImpl")) : modeTypeImplClassCache, 2, ___uri, ___local));
                    return;
                }
                break;

            case 3: // '\003'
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
            default:
                break;

            case 3: // '\003'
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
                // Text is handled only in state 3, where it is passed back to the parent; in every
                // other state this method drops it.
                switch(state)
                {
                case 3: // '\003'
                    revertToParentFromText(value);
                    break;
                }
            }
            catch(RuntimeException e)
            {
                // A RuntimeException raised while handling text is passed to
                // handleUnexpectedTextException instead of escaping.
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Only the return state 2 used when spawning children is handled here; any other value
            // goes to the superclass.
            switch(nextState)
            {
            default:
                break;

            case 2: // '\002'
                state = 2;
                return;
            }
            super.leaveChild(nextState);
        }

        private void enterItemState()
            throws UnreportedException
        {
            // The state is set to 1 before the name attribute is consumed; state 1 is the one
            // whose enterAttribute case accepts name.
            state = 1;
            int idx = context.getAttribute("", "name");
            // A negative index means there is no name attribute, and the machine stays in state 1
            // waiting for a display-modes element.
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
        }

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "----");
        }
    }

}
