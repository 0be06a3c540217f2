/*
 * Holds a title-template mode, made of a name string and a display-modes value, and converts it to
 * and from XML in the portal manifest namespace. Serialization writes the name as an attribute and
 * the display modes as child content, wrapping them in a display-modes element unless the value is
 * itself an Element. Unmarshalling runs through the inner Unmarshaller, a state machine fed
 * SAX-style events that fills the fields of the enclosing instance and hands the display-mode
 * content to a spawned DisplayModesTypeImpl handler. Validation builds a regular-expression
 * document declaration from the static schemaFragment.
 */
package atg.portal.config.impl;

import atg.portal.config.DisplayModesType;
import atg.portal.config.GearTitleTemplateModeType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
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

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GearTitleTemplateModeTypeImpl
    implements GearTitleTemplateModeType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Value of the name attribute; whitespace is collapsed when it is read from XML, and the
     * attribute is left out on output when this is null.
     */
    protected String _Name;
    /**
     * When unmarshalled, set to the DisplayModesTypeImpl instance spawned for the display-mode
     * content.
     */
    protected DisplayModesType _DisplayModes;
    private static final Grammar schemaFragment;

    /**
     * Loads the interface by name on the first call and keeps it in cachedPrimaryInterfaceClass;
     * getPrimaryInterface reads and fills the same cache.
     */
    private static final Class primaryInterfaceClass()
    {
        return cachedPrimaryInterfaceClass != null ? cachedPrimaryInterfaceClass : (cachedPrimaryInterfaceClass = loadClass("atg.portal.config.GearTitleTemplateModeType"));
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

    /**
     * Each call returns a new handler bound to this instance, so the values it parses land in this
     * object's fields.
     */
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
        if (_DisplayModes instanceof Element)
            context.childAsElements((XMLSerializable)_DisplayModes);
        else
        {
            // Without its own tag the value needs this wrapper, and all of its attributes must be
            // written before endAttributes, after which its child elements follow.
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
        if (_Name != null)
        {
            context.startAttribute("", "name");
            try
            {
                context.text(_Name);
            }
            catch (Exception e)
            {
                // A failed text conversion is passed to the library's print-conversion handler,
                // and the attribute is still closed below.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * The only attribute, name, is written in full by serializeAttributes, so there is nothing
     * left to write here.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return cachedPrimaryInterfaceClass != null ? cachedPrimaryInterfaceClass : (cachedPrimaryInterfaceClass = loadClass("atg.portal.config.GearTitleTemplateModeType"));
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a missing class into a NoClassDefFoundError that keeps the ClassNotFoundException as
     * its cause.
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

    /**
     * Lazily filled Class caches, shared by all instances and by the inner Unmarshaller.
     */
    static Class cachedPrimaryInterfaceClass;
    static Class cachedDisplayModesTypeImplClass;

    static 
    {
        schemaFragment = null;
    }

    /**
     * States: 0 is the start, 1 is inside display-modes, 2 means the display-mode child has
     * finished, 3 is complete, 4 is inside the name attribute, and 5 means the name text has been
     * read.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "------");
        }

        protected UnmarshallableObject owner()
        {
            return GearTitleTemplateModeTypeImpl.this;
        }

        public void enterElement(String uri, String localName, Attributes atts)
            throws UnreportedException
        {
            switch (state)
            {
            case 0:
                // Names are compared by reference, so a match needs the very same String instances
                // as these literals, such as interned strings.
                if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == uri) && ("display-modes" == localName))
                {
                    context.pushAttributes(atts);
                    state = 1;
                    return;
                }
                break;

            case 1:
                if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == uri) && ("display-mode" == localName))
                {
                    // The child handler receives 2 as its return state, and leaveChild(2) resumes
                    // this handler once the display-mode content ends.
                    _DisplayModes = (DisplayModesTypeImpl)spawnChildFromEnterElement((cachedDisplayModesTypeImplClass != null ? cachedDisplayModesTypeImplClass : (cachedDisplayModesTypeImplClass = loadClass("atg.portal.config.impl.DisplayModesTypeImpl"))), 2, uri, localName, atts);
                    return;
                }
                break;

            // Once the display-modes element has closed, any further event belongs to the parent,
            // so control reverts to it.
            case 3:
                revertToParentFromEnterElement(uri, localName, atts);
                return;
            }
            super.enterElement(uri, localName, atts);
        }

        public void leaveElement(String uri, String localName)
            throws UnreportedException
        {
            switch (state)
            {
            case 2:
                // Leaving display-modes pops the attribute set that was pushed on entry and marks
                // this object complete.
                if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == uri) && ("display-modes" == localName))
                {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3:
                revertToParentFromLeaveElement(uri, localName);
                return;
            }
            super.leaveElement(uri, localName);
        }

        public void enterAttribute(String uri, String localName)
            throws UnreportedException
        {
            switch (state)
            {
            case 0:
                // The name attribute is accepted only at the start, before display-modes is
                // entered.
                if (("" == uri) && ("name" == localName))
                {
                    state = 4;
                    return;
                }
                break;

            case 3:
                revertToParentFromEnterAttribute(uri, localName);
                return;
            }
            super.enterAttribute(uri, localName);
        }

        public void leaveAttribute(String uri, String localName)
            throws UnreportedException
        {
            switch (state)
            {
            case 5:
                if (("" == uri) && ("name" == localName))
                {
                    resetToStart();
                    return;
                }
                break;

            case 3:
                revertToParentFromLeaveAttribute(uri, localName);
                return;
            }
            super.leaveAttribute(uri, localName);
        }

        public void text(String value)
            throws UnreportedException
        {
            try
            {
                switch (state)
                {
                case 4:
                    try
                    {
                        // For example, "  a   b " is stored as "a b"; a conversion failure goes to
                        // handleParseConversionException, and the state still advances to 5.
                        _Name = WhiteSpaceProcessor.collapse(value);
                    }
                    catch (Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    state = 5;
                    return;

                case 3:
                    revertToParentFromText(value);
                    return;
                }
                // In any other state, text is ignored.
                return;
            }
            catch (RuntimeException e)
            {
                // Runtime failures from the state handling, including those raised by the revert
                // call, are reported as unexpected text.
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState)
            {
            // Only the return state given when the display-modes child was spawned is handled
            // here; any other state goes to the superclass.
            case 2:
                state = 2;
                return;
            }
            super.leaveChild(nextState);
        }

        /**
         * Goes back to state 0 after the name attribute and consumes the context's name attribute,
         * if one is present; a negative index means there is none, and nothing else is done.
         */
        private void resetToStart()
            throws UnreportedException
        {
            state = 0;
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
    }


}
