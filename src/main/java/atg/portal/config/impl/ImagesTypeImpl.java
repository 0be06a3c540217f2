/*
 * Binds a list of image entries to and from XML: the list holds the bound objects,
 * serializeElements writes them back out, and the inner Unmarshaller fills the list from SAX
 * events. The unmarshaller walks a small state machine (0 before an image element, 1 inside it, 2
 * after its child has been built, 3 after it closes), so several image elements can follow one
 * another. Both paths share the _Image list, and class lookups go through lazily cached static
 * Class fields.
 */
package atg.portal.config.impl;

import atg.portal.config.ImagesType;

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

/**
 * An implementation of ImagesType
 */
public class ImagesTypeImpl implements ImagesType, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    /**
     * Backing list for getImage; the unmarshaller adds ImageTypeImpl children to it, and the
     * serializer treats Element items and other items differently.
     */
    protected ListImpl _Image;
    /**
     * Grammar handed to every validator that createRawValidator builds; it is assigned once, in
     * the static initializer.
     */
    private final static Grammar schemaFragment;
    static Class imagesTypeClass;
    static Class imageTypeImplClass;

    /**
     * Looks up the interface Class only on the first call and caches it in the shared static
     * field, which getPrimaryInterface also reads.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        if (imagesTypeClass == null) {
            return (imagesTypeClass = class$("atg.portal.config.ImagesType"));
        } else {
            return imagesTypeClass;
        }
    }

    public ImagesTypeImpl() {
        // The list starts empty rather than null, so callers of getImage can add to it straight
        // away.
        _Image = new ListImpl(new ArrayList());
    }

    public List getImage() {
        // Returns the live list itself, so changes made by callers are what gets serialized.
        return _Image;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // Each pass advances idx by exactly one, so the loop ends when idx reaches the size read
        // before the loop starts.
        int idx = 0;
        int len = _Image.size();
        while (idx!= len) {
            // An Element item already writes its own start and end tags, so only its content is
            // emitted.
            if ((_Image.get(idx) instanceof Element)) {
                context.childAsElements(((XMLSerializable)_Image.get(idx++)));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "image");
                // A copy of the index is used for the attribute pass so that the same item is read
                // again for its child elements. For items [a, b] that are not Elements, the output
                // is two image elements: the first carries a's attributes and children, the second
                // b's.
                int idx_0 = idx;
                context.childAsAttributes(((XMLSerializable)_Image.get(idx_0++)));
                context.endAttributes();
                context.childAsElements(((XMLSerializable)_Image.get(idx++)));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_1 = 0;
        _Image.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx_1 = 0;
        _Image.size();
    }

    public Class getPrimaryInterface() {
        if (imagesTypeClass == null) {
            return (imagesTypeClass = class$("atg.portal.config.ImagesType"));
        } else {
            return imagesTypeClass;
        }
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    static {
        schemaFragment = null;
    }

    /**
     * Implements a SAX event handler that updates
     * properties of ImagesTypeImpl object.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return ImagesTypeImpl.this;
        }

        /**
         * In states 0 and 3 a start tag for image begins a new entry, and in state 1 a url start
         * tag builds an ImageTypeImpl child that resumes in state 2. Any other element in state 3
         * hands control back to the parent handler.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("image" == ___local)) {
                        context.pushAttributes(__atts);
                        startImage();
                        return ;
                    }
                    break;
                case  1 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("url" == ___local)) {
                        _Image.add(((ImageTypeImpl) spawnChildFromEnterElement(
                                (imageTypeImplClass == null ? (imageTypeImplClass = class$("atg.portal.config.impl.ImageTypeImpl")) : imageTypeImplClass), 
                                    2, ___uri, ___local, __atts)));
                        return ;
                    }
                    break;
                case  3 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("image" == ___local)) {
                        context.pushAttributes(__atts);
                        startImage();
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  2 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("image" == ___local)) {
                        // Pops the attribute set that was pushed when this image element was
                        // entered, which keeps the context's attribute stack balanced.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  1 :
                    // A type attribute on the image element also starts the ImageTypeImpl child.
                    // Either this path or a url element creates the child, which is appended to
                    // _Image.
                    if (("" == ___uri)&&("type" == ___local)) {
                        _Image.add(((ImageTypeImpl) spawnChildFromEnterAttribute(
                                (imageTypeImplClass == null ? (imageTypeImplClass = class$("atg.portal.config.impl.ImageTypeImpl")) : imageTypeImplClass), 
                                    2, ___uri, ___local)));
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Only state 3 acts on text, handing it to the parent. A RuntimeException raised there is
         * passed to handleUnexpectedTextException instead of escaping.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // The child returns with next state 2, which marks the current image as built and
            // waits for its end tag.
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
            }
            super.leaveChild(nextState);
        }

        /**
         * Moves to state 1 and, if an unqualified type attribute exists (index 0 or more),
         * consumes it so it is handled while state 1 is in effect.
         */
        private void startImage()
            throws UnreportedException
        {
            state = 1;
            int idx = context.getAttribute("", "type");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

    /**
     * Loads a class by name and turns ClassNotFoundException into a NoClassDefFoundError that
     * keeps the original exception as its cause.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw sneakyThrow(new NoClassDefFoundError().initCause(e));
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked, so the checked exception is thrown
        // unchanged without being declared. The RuntimeException return type only lets callers
        // write throw in front of the call.
        throw (T) thrown;
    }

}
