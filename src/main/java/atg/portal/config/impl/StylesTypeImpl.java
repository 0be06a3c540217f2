/*
 * Maps a list of style entries to and from XML for the portal manifest schema, using the JAXB
 * runtime's serializer, unmarshaller and validator hooks. The style list is the only instance
 * state. serializeElements reads it, and the inner Unmarshaller fills it with StyleTypeImpl
 * children as SAX events arrive. Class objects for the interface and the child type are looked up
 * by name once and cached in static fields through loadClass. The Unmarshaller moves through
 * states 0 to 3 and hands control back to the parent handler once something other than another
 * style element follows a closed one.
 */
package atg.portal.config.impl;

import atg.portal.config.StylesType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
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

public class StylesTypeImpl
    implements StylesType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing list for getStyle; it receives the StyleTypeImpl children created during
     * unmarshalling and anything callers add through the returned List.
     */
    protected ListImpl style;

    public StylesTypeImpl() {
        style = new ListImpl(new ArrayList());
    }

    /**
     * Returns the field itself, so a caller's additions and removals are exactly what
     * serializeElements later writes.
     */
    public List getStyle() {
        return style;
    }

    public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return (new Unmarshaller(context));
    }

    public Class getPrimaryInterfaceClass() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    /**
     * Walks the list by index up to the size read at the start. An item that is an Element has
     * only its element content passed on. Any other item is wrapped in a style element in the
     * manifest namespace: attributes first, then endAttributes, then its children. For a list [e,
     * s] where only e is an Element, e's content is written first, then s inside a style tag.
     * Every item must implement XMLSerializable, or the cast throws ClassCastException.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int total_source0 = 0;
        int total_source1 = style.size();
        do {
            if (total_source0 == total_source1)
                break;
            if (style.get(total_source0) instanceof Element) {
                context.childAsElements(((XMLSerializable) style.get(total_source0++)));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "style");
                // state is a copy of the index, so the attribute pass and the element pass read
                // the same item; total_source0 advances only once, in the element pass.
                int state = total_source0;
                context.childAsAttributes(((XMLSerializable) style.get(state++)));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) style.get(total_source0++)));
                context.endElement();
            }
        } while (true);
    }

    /**
     * Emits no attributes of its own; attributes of each wrapped item are written inside
     * serializeElements instead.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int total_source0 = 0;
        style.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int total_source0 = 0;
        style.size();
    }

    public Class getPrimaryInterface() {
        // Loads the StylesType interface by name on first use and caches it in stylesTypeClass,
        // the same cache PRIMARY_INTERFACE_CLASS reads.
        return (stylesTypeClass == null ? (stylesTypeClass = loadClass("atg.portal.config.StylesType")) : stylesTypeClass);
    }

    public DocumentDeclaration createRawValidator() {
        return (new REDocumentDeclaration(schemaFragment));
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (stylesTypeClass == null ? (stylesTypeClass = loadClass("atg.portal.config.StylesType")) : stylesTypeClass);
    }

    /**
     * A ClassNotFoundException becomes a NoClassDefFoundError with it as cause, and that error,
     * like any other Throwable, leaves through rethrow without further wrapping.
     */
    static Class loadClass(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Throws the given throwable unchecked, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type only lets callers write throw rethrow(t), so the
        // compiler sees a throw; the method never returns.
        throw (T) thrown;
    }

    private static final Grammar schemaFragment;
    static Class stylesTypeClass;
    /**
     * Null until the Unmarshaller spawns its first StyleTypeImpl child, then reused for every
     * later spawn.
     */
    static Class styleTypeImplClass;

    static  {
        schemaFragment = null;
    }

    /**
     * States: 0 waits for a style element, 1 is inside one until a child takes over, 2 means the
     * child finished and the closing style tag is expected, and 3 follows a closed style element
     * and either accepts another or reverts to the parent.
     */
    public class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return (StylesTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (super.state) {
            case 0:
                // Matching uses ==, so the uri and local name must be the same String instances as
                // these literals; an equal but distinct string falls through to
                // super.enterElement.
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "style" == ___local) {
                    // The style element's attributes are pushed so enterState1 and the spawned
                    // child can read them; leaveElement pops them when the style element closes.
                    context.pushAttributes(__atts);
                    enterState1();
                    return;
                }
                break;

            case 1:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "servlet-context" == ___local) {
                    // A servlet-context or description element starts a StyleTypeImpl child that
                    // takes over the events; 2 is the state this handler resumes in through
                    // leaveChild when that child ends.
                    style.add(((StyleTypeImpl) spawnChildFromEnterElement((StylesTypeImpl.styleTypeImplClass == null ? (StylesTypeImpl.styleTypeImplClass = StylesTypeImpl.loadClass("atg.portal.config.impl.StyleTypeImpl")) : StylesTypeImpl.styleTypeImplClass), 2, ___uri, ___local, __atts)));
                    return;
                }
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "description" == ___local) {
                    style.add(((StyleTypeImpl) spawnChildFromEnterElement((StylesTypeImpl.styleTypeImplClass == null ? (StylesTypeImpl.styleTypeImplClass = StylesTypeImpl.loadClass("atg.portal.config.impl.StyleTypeImpl")) : StylesTypeImpl.styleTypeImplClass), 2, ___uri, ___local, __atts)));
                    return;
                }
                break;

            case 3:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "style" == ___local) {
                    context.pushAttributes(__atts);
                    enterState1();
                    return;
                }
                // After a closed style element, anything but another style element ends this
                // object's content, so the event goes back to the parent.
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;

            default:
                break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (super.state) {
            case 2:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "style" == ___local) {
                    // Pops the attributes pushed when this style element began; state 3 then
                    // allows a following sibling style element.
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3:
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
            switch (super.state) {
            case 1:
                if ("" == ___uri && "version" == ___local) {
                    // A version, name or author attribute in state 1 also starts the StyleTypeImpl
                    // child, so whichever arrives first, attribute or child element, creates the
                    // entry, and it is added to the list at once.
                    style.add(((StyleTypeImpl) spawnChildFromEnterAttribute((StylesTypeImpl.styleTypeImplClass == null ? (StylesTypeImpl.styleTypeImplClass = StylesTypeImpl.loadClass("atg.portal.config.impl.StyleTypeImpl")) : StylesTypeImpl.styleTypeImplClass), 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "name" == ___local) {
                    style.add(((StyleTypeImpl) spawnChildFromEnterAttribute((StylesTypeImpl.styleTypeImplClass == null ? (StylesTypeImpl.styleTypeImplClass = StylesTypeImpl.loadClass("atg.portal.config.impl.StyleTypeImpl")) : StylesTypeImpl.styleTypeImplClass), 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "author" == ___local) {
                    style.add(((StyleTypeImpl) spawnChildFromEnterAttribute((StylesTypeImpl.styleTypeImplClass == null ? (StylesTypeImpl.styleTypeImplClass = StylesTypeImpl.loadClass("atg.portal.config.impl.StyleTypeImpl")) : StylesTypeImpl.styleTypeImplClass), 2, ___uri, ___local)));
                    return;
                }
                break;

            case 3:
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
            switch (super.state) {
            case 3:
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            // Text outside state 3 is ignored, and a RuntimeException while reverting goes to
            // handleUnexpectedTextException instead of propagating.
            try {
                switch (super.state) {
                case 3:
                    revertToParentFromText(value);
                    break;

                default:
                    break;
                }
                return;
            }
            catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Only a child ending with nextState 2 is handled here; other values go to the base
            // class.
            switch (nextState) {
            case 2:
                super.state = 2;
                return;
            }
            super.leaveChild(nextState);
        }

        /**
         * Sets state 1 and consumes at most one attribute, checked in the order version, author,
         * name. For example, a style element with author and name consumes only author, and one
         * with none of them consumes nothing.
         */
        private void enterState1()
            throws UnreportedException
        {
            super.state = 1;
            int attIdx;
            attIdx = context.getAttribute("", "version");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return;
            }
            attIdx = context.getAttribute("", "author");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return;
            }
            attIdx = context.getAttribute("", "name");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return;
            } else {
                return;
            }
        }
    }

}
