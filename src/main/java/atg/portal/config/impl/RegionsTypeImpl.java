/*
 * Holds the list of regions from a portal manifest and converts it between XML and objects through
 * the JAXB runtime. Unmarshaller is a state machine: for each region element in the
 * portal_manifest namespace, it hands the name attribute or the dimensions child to a spawned
 * RegionTypeImpl and appends that object to _Region. Control returns to the parent handler once
 * something other than another region arrives. serializeElements writes the same list back out,
 * wrapping each entry that is not an Element in a region element.
 */
package atg.portal.config.impl;

import atg.portal.config.RegionsType;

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

public class RegionsTypeImpl implements RegionsType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing list for getRegion; unmarshalling appends one RegionTypeImpl per region, and
     * serialization reads the entries back by index, casting each to XMLSerializable.
     */
    protected ListImpl _Region = new ListImpl(new ArrayList());

    /**
     * Returns the backing list itself, so additions and removals by callers are what
     * serializeElements later writes.
     */
    public List getRegion()
    {
        return _Region;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext ufactory)
    {
        return new Unmarshaller(ufactory);
    }

    public Class getPrimaryInterfaceClass()
    {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Entries that are Element instances write their own start and end tags; every other entry is
     * wrapped here in a region element, so it supplies only its attributes and child elements.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        for(int len = _Region.size(); idx != len; )
            if(_Region.get(idx) instanceof Element)
                context.childAsElements((XMLSerializable)_Region.get(idx++));
            else
            {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "region");
                // idx2 copies the index so that the attribute pass and the element pass read the
                // same entry, while idx advances once per entry; with two entries the loop runs
                // exactly twice.
                int idx2 = idx;
                context.childAsAttributes((XMLSerializable)_Region.get(idx2++));
                context.endAttributes();
                context.childAsElements((XMLSerializable)_Region.get(idx++));
                context.endElement();
            }

    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        _Region.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        _Region.size();
    }

    public Class getPrimaryInterface()
    {
        return (regionsTypeClass != null) ? regionsTypeClass : (regionsTypeClass = classForName("atg.portal.config.RegionsType"));
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return (regionsTypeClass != null) ? regionsTypeClass : (regionsTypeClass = classForName("atg.portal.config.RegionsType"));
    }

    public RegionsTypeImpl()
    {
    }

    /**
     * Loads a class by name; a ClassNotFoundException is wrapped as a NoClassDefFoundError, and
     * rethrow passes that error, or any other throwable from Class.forName, on unchanged without a
     * throws clause.
     */
    static Class classForName(String className)
    {
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch(ClassNotFoundException e)
            {
                throw (new NoClassDefFoundError()).initCause(e);
            }
        }
        catch(Throwable t)
        {
            throw rethrow(t);
        }
    }

    private static final Grammar schemaFragment = null;
    /**
     * Lazily filled caches shared by getPrimaryInterface, PRIMARY_INTERFACE_CLASS and the
     * unmarshaller's spawn calls.
     */
    static Class regionsTypeClass;
    static Class regionTypeImplClass;

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
	throw (T) t;
    }

    /**
     * State 0 awaits a region start tag, 1 is inside a region before its content, 2 follows the
     * child's return, and 3 follows a region end tag, where another region restarts the cycle.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch(state)
            {
            case 0: // '\0'
                // URI and local name are compared with ==, so they match only when the caller
                // passes the same interned string instances as these literals.
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "region" == ___local)
                {
                    // The pushed attributes stay available to goto1's lookup and are popped when
                    // this region's end tag arrives in state 2.
                    context.pushAttributes(__atts);
                    goto1();
                    return;
                }
                break;

            case 1: // '\001'
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "dimensions" == ___local)
                {
                    // A dimensions child starts the region's content: a RegionTypeImpl takes over
                    // the events and comes back through leaveChild with 2. The new object is
                    // appended at once.
                    _Region.add((RegionTypeImpl)spawnChildFromEnterElement((regionTypeImplClass != null) ? regionTypeImplClass : (regionTypeImplClass = classForName("atg.portal.config.impl.RegionTypeImpl")), 2, ___uri, ___local, __atts));
                    return;
                }
                break;

            case 3: // '\003'
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "region" == ___local)
                {
                    context.pushAttributes(__atts);
                    goto1();
                    return;
                }
                // Anything other than a further region ends the list, so the event is handed back
                // to the parent handler.
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;

            default:
		break;

            }
            super.enterElement(___uri, ___local, __atts);
            return;
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 2: // '\002'
                if("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "region" == ___local)
                {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3: // '\003'
                revertToParentFromLeaveElement(___uri, ___local);
                return;

            default:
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
                // A name attribute also starts the RegionTypeImpl child, so a region that carries
                // only a name still adds a list entry.
                if("" == ___uri && "name" == ___local)
                {
                    _Region.add((RegionTypeImpl)spawnChildFromEnterAttribute((regionTypeImplClass != null) ? regionTypeImplClass : (regionTypeImplClass = classForName("atg.portal.config.impl.RegionTypeImpl")), 2, ___uri, ___local));
                    return;
                }
                break;

            case 3: // '\003'
                revertToParentFromEnterAttribute(___uri, ___local);
                return;

            default:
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

            default:
		break;

            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try
            {
                // Text is ignored until the list is finished; in state 3 it goes to the parent,
                // and a RuntimeException from that goes to handleUnexpectedTextException.
                switch(state)
                {
                case 3: // '\003'
                    revertToParentFromText(value);
                    break;

                default:
                    return;
                }
            }
            catch(RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
	    return;
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch(nextState)
            {
            // The spawned RegionTypeImpl returns here with 2, which puts this handler in place to
            // see the region end tag.
            case 2: // '\002'
                state = 2;
                return;

            default:
		break;

            }
            super.leaveChild(nextState);
        }

        /**
         * Enters state 1 before consuming a pending name attribute, so that the attribute's events
         * reach the state 1 branch; a negative index means the region has no name and nothing is
         * consumed.
         */
        private void goto1()
            throws UnreportedException
        {
            state = 1;
            int __index = context.getAttribute("", "name");
            if(__index >= 0)
            {
                context.consumeAttribute(__index);
            }
        }

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "----");
        }

        protected UnmarshallableObject owner()
        {
            return RegionsTypeImpl.this;
        }
    }

}
