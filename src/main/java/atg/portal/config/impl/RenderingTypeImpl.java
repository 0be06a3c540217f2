/*
 * Holds a rendering setting made of a render-asynchronously child and an optional timeout child.
 * It writes them as XML elements and reads them back through the inner Unmarshaller, a state
 * machine that the unmarshalling context drives with enter/leave element, attribute and text
 * events. Each child is built by spawning a RenderAsynchronouslyTypeImpl or TimeoutTypeImpl, which
 * hands control back through leaveChild with a resume state. Class objects are looked up by name
 * once and cached in static fields shared by the serializer and the unmarshaller.
 */
package atg.portal.config.impl;

import atg.portal.config.RenderAsynchronouslyType;
import atg.portal.config.RenderingType;
import atg.portal.config.TimeoutType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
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

public class RenderingTypeImpl implements RenderingType, UnmarshallableObject, XMLSerializable, ValidatableObject
{
    /**
     * Optional child: serializeElements writes no timeout element while this is null.
     */
    protected TimeoutType _Timeout;
    /**
     * Written by serializeElements with no null check, unlike the timeout field.
     */
    protected RenderAsynchronouslyType _RenderAsynchronously;
    private static final Grammar schemaFragment = null;
    /**
     * Lazily filled class caches; the ternary pattern at each use loads the class on first access
     * and reuses it afterwards.
     */
    static Class renderingTypeClass;
    static Class renderAsynchronouslyTypeImplClass;
    static Class timeoutTypeImplClass;

    /**
     * Returns the cached RenderingType class, loading it through classForName on the first call.
     */
    private static final Class primaryInterfaceClass()
    {
        return renderingTypeClass == null ? (renderingTypeClass = classForName("atg.portal.config.RenderingType")) : renderingTypeClass;
    }

    public TimeoutType getTimeout()
    {
        return _Timeout;
    }

    public void setTimeout(TimeoutType value)
    {
        _Timeout = value;
    }

    public RenderAsynchronouslyType getRenderAsynchronously()
    {
        return _RenderAsynchronously;
    }

    public void setRenderAsynchronously(RenderAsynchronouslyType value)
    {
        _RenderAsynchronously = value;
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
        // A child that is itself an Element writes its own tags, so only its content is delegated;
        // otherwise this method wraps it in a render-asynchronously element in the portal manifest
        // namespace.
        if(_RenderAsynchronously instanceof Element)
        {
            context.childAsElements((XMLSerializable)_RenderAsynchronously);
        } else
        {
            // The order matters: the child's attributes must be emitted before endAttributes
            // closes the start tag, and its content after it.
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "render-asynchronously");
            context.childAsAttributes((XMLSerializable)_RenderAsynchronously);
            context.endAttributes();
            context.childAsElements((XMLSerializable)_RenderAsynchronously);
            context.endElement();
        }
        // Timeout is skipped entirely when unset; when present it follows the same Element-or-wrap
        // choice as above.
        if(_Timeout != null)
            if(_Timeout instanceof Element)
            {
                context.childAsElements((XMLSerializable)_Timeout);
            } else
            {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "timeout");
                context.childAsAttributes((XMLSerializable)_Timeout);
                context.endAttributes();
                context.childAsElements((XMLSerializable)_Timeout);
                context.endElement();
            }
    }

    /**
     * The type has no attributes of its own, so both attribute callbacks write nothing.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return renderingTypeClass == null ? (renderingTypeClass = classForName("atg.portal.config.RenderingType")) : renderingTypeClass;
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the cause
     * attached, so the lazy cache expressions need no try blocks.
     */
    static Class classForName(String x0)
    {
        try
        {
            return Class.forName(x0);
        }
        catch(ClassNotFoundException x1)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(x1);
        }
    }

    public RenderingTypeImpl()
    {
    }

    // State machine: 0 start, 1-2 inside render-asynchronously, 3 after it, 4-5 inside timeout
    public class Unmarshaller extends ContentHandlerEx
    {

        /**
         * Lets the context see which object the parsed children are stored into.
         */
        protected UnmarshallableObject owner()
        {
            return RenderingTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch(state)
            {
            case 0: // '\0'
                // Strings are compared by reference, so a match needs the context to pass the same
                // interned instances as these literals; equal but distinct strings fall through to
                // super.enterElement.
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "render-asynchronously" == ___local)
                {
                    // The element's attributes are saved so gotoRenderAsynchronously can look up
                    // "value"; they are popped again when the element closes in state 2.
                    context.pushAttributes(__atts);
                    gotoRenderAsynchronously();
                    return;
                }
                break;

            case 3: // '\003'
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "timeout" == ___local)
                {
                    context.pushAttributes(__atts);
                    gotoTimeout();
                    return;
                } else
                {
                    // In state 3 any element other than timeout lies past this type's content, so
                    // the event is handed back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return;
                }
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 1: // '\001'
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "render-asynchronously" == ___local)
                {
                    // Still in state 1 here means no value attribute started the child, so it is
                    // created now; 2 is the state to resume in once the child returns through
                    // leaveChild.
                    RenderingTypeImpl.this._RenderAsynchronously = (RenderAsynchronouslyTypeImpl)spawnChildFromLeaveElement(RenderingTypeImpl.renderAsynchronouslyTypeImplClass == null ? (RenderingTypeImpl.renderAsynchronouslyTypeImplClass = RenderingTypeImpl.classForName("atg.portal.config.impl.RenderAsynchronouslyTypeImpl")) : RenderingTypeImpl.renderAsynchronouslyTypeImplClass, 2, ___uri, ___local);
                    return;
                }
                break;

            case 2: // '\002'
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "render-asynchronously" == ___local)
                {
                    context.popAttributes();
                    // State 3 waits for an optional timeout element or for an event that belongs
                    // to the parent.
                    state = 3;
                    return;
                }
                break;

            case 3: // '\003'
                revertToParentFromLeaveElement(___uri, ___local);
                return;

            case 5: // '\005'
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "timeout" == ___local)
                {
                    context.popAttributes();
                    // After timeout closes the machine goes back to state 3, where the next event
                    // that is not a timeout start returns control to the parent.
                    state = 3;
                    return;
                }
                break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 1: // '\001'
                // A value attribute with no namespace starts the child object at once, resuming in
                // state 2 when it finishes.
                if("" == ___uri && "value" == ___local)
                {
                    RenderingTypeImpl.this._RenderAsynchronously = (RenderAsynchronouslyTypeImpl)spawnChildFromEnterAttribute(RenderingTypeImpl.renderAsynchronouslyTypeImplClass == null ? (RenderingTypeImpl.renderAsynchronouslyTypeImplClass = RenderingTypeImpl.classForName("atg.portal.config.impl.RenderAsynchronouslyTypeImpl")) : RenderingTypeImpl.renderAsynchronouslyTypeImplClass, 2, ___uri, ___local);
                    return;
                }
                break;

            case 3: // '\003'
                revertToParentFromEnterAttribute(___uri, ___local);
                return;

            case 4: // '\004'
                if("" == ___uri && "value" == ___local)
                {
                    // Same as state 1 but for timeout: the child is a TimeoutTypeImpl and the
                    // resume state is 5.
                    RenderingTypeImpl.this._Timeout = (TimeoutTypeImpl)spawnChildFromEnterAttribute(RenderingTypeImpl.timeoutTypeImplClass == null ? (RenderingTypeImpl.timeoutTypeImplClass = RenderingTypeImpl.classForName("atg.portal.config.impl.TimeoutTypeImpl")) : RenderingTypeImpl.timeoutTypeImplClass, 5, ___uri, ___local);
                    return;
                }
                break;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 3: // '\003'
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            // Text in any state other than 3 is dropped without error; a RuntimeException raised
            // while handing text to the parent goes to handleUnexpectedTextException.
            try
            {
                switch(state)
                {
                case 3: // '\003'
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
            // Receives the resume state given to a spawn call; 2 and 5 are the only ones this
            // class uses, and any other goes to super.
            switch(nextState)
            {
            case 2: // '\002'
                state = 2;
                return;

            case 5: // '\005'
                state = 5;
                return;
            }
            super.leaveChild(nextState);
        }

        private void gotoRenderAsynchronously()
            throws UnreportedException
        {
            state = 1;
            // A negative index means no value attribute, so the machine stays in state 1 and the
            // child is spawned later from leaveElement; otherwise consuming it drives
            // enterAttribute in state 1.
            int idx = context.getAttribute("", "value");
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
        }

        private void gotoTimeout()
            throws UnreportedException
        {
            state = 4;
            // Same lookup for timeout: when value is missing the machine stays in state 4 until
            // the element closes.
            int idx = context.getAttribute("", "value");
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
        }

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "------");
        }
    }

}
