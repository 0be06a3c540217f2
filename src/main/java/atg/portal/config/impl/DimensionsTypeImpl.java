/*
 * Holds a list of dimension entries and converts it between XML and objects. Serialization walks
 * the list and writes each entry either as its own element or wrapped in a dimension element of
 * the portal manifest namespace. The inner Unmarshaller is a state machine driven by element,
 * attribute and text events. For each dimension element, the name attribute or the element's text
 * spawns a DimensionTypeImpl child, which is appended to the same list that getDimension exposes.
 * The interface and child class references are resolved by name on first use and cached in static
 * fields that both classes share.
 */
package atg.portal.config.impl;

import atg.portal.config.DimensionsType;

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

public class DimensionsTypeImpl implements DimensionsType, UnmarshallableObject, XMLSerializable, ValidatableObject {
    /**
     * Backing list for getDimension. The unmarshaller appends DimensionTypeImpl children to it in
     * document order, and serialization casts each entry to XMLSerializable.
     */
    protected ListImpl _Dimension;
    private final static Grammar schemaFragment = null;
    // Lazily resolved class references
    static java.lang.Class dimensionsTypeClass;
    /**
     * Resolved through class$ the first time enterAttribute or text spawns a child, then reused.
     */
    static java.lang.Class dimensionTypeImplClass;

    /**
     * Resolves the interface once and caches it in dimensionsTypeClass. getPrimaryInterface fills
     * the same field, so both methods return the same Class.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if ((dimensionsTypeClass) == null) {
            dimensionsTypeClass = (class$("atg.portal.config.DimensionsType"));
        }
        return dimensionsTypeClass;
    }

    public DimensionsTypeImpl() {
        super();
        // Starts empty, so a new instance serializes to nothing until entries are added through
        // the list that getDimension returns.
        this._Dimension = new ListImpl(new ArrayList());
    }

    /**
     * Returns the field itself, not a copy, so changes made by callers appear when the object is
     * serialized.
     */
    public List getDimension() {
        return this._Dimension;
    }

    /**
     * Each call builds a new state machine bound to this instance, so the children it parses land
     * in this object's list.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new DimensionsTypeImpl.Unmarshaller(context);
    }

    public java.lang.Class getPrimaryInterfaceClass() {
        return DimensionsTypeImpl.PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        for (int idx_1 = 0, len = this._Dimension.size(); idx_1 != len; ++idx_1) {
            // An entry that is already an Element writes its own content directly. Any other entry
            // needs the dimension wrapper built below.
            if((this._Dimension.get(idx_1)) instanceof Element) {
                context.childAsElements(((XMLSerializable) this._Dimension.get(idx_1)));
            } else {
                // The order matters: start tag, then the entry's attributes, then endAttributes to
                // close the tag, then its child elements, then the end tag.
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "dimension");
                int idx_0 = idx_1;
                context.childAsAttributes(((XMLSerializable) this._Dimension.get(idx_0)));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) this._Dimension.get(idx_1)));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        for (int idx_1 = 0, len = this._Dimension.size(); idx_1 != len; ++idx_1) {
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        for (int idx_1 = 0, len = this._Dimension.size(); idx_1 != len; ++idx_1) {
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return ((dimensionsTypeClass) == null ? (dimensionsTypeClass = (class$("atg.portal.config.DimensionsType"))) : dimensionsTypeClass);
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    static java.lang.Class class$(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException x) {
            // Converts a missing class into an Error and keeps the ClassNotFoundException as its
            // cause.
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(x);
        }
    }

    public class Unmarshaller
        extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return DimensionsTypeImpl.this;
        }

        /**
         * States are 0 before any dimension, 1 inside a dimension start tag waiting for content, 2
         * after the child has returned, and 3 after a dimension has ended. A dimension start in
         * state 0 or 3 pushes its attributes and moves to state 1.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (this.state) {
                case  0 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("dimension" == ___local)) {
                        this.context.pushAttributes(__atts);
                        this.goto1();
                        return ;
                    }
                    break;
                case  3 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("dimension" == ___local)) {
                        this.context.pushAttributes(__atts);
                        this.goto1();
                        return ;
                    }
                    // In state 3 any other element belongs to the enclosing content, so control
                    // goes back to the parent handler. For example, dimension, dimension, then
                    // some other element leaves a list of two entries.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                default:
                    break;

            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (this.state) {
                case  2 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("dimension" == ___local)) {
                        // Pops the attributes pushed when the element was entered, keeping the
                        // attribute stack balanced for each dimension element.
                        this.context.popAttributes();
                        this.state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    // Once a dimension has closed, any other end tag belongs to the parent.
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                default:
                    break;

            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (this.state) {
                case  1 :
                    if (("" == ___uri)&&("name" == ___local)) {
                        // An unqualified name attribute starts a DimensionTypeImpl child that
                        // handles the following events. The child reports back with code 2 through
                        // leaveChild.
                        DimensionsTypeImpl.this._Dimension.add(((DimensionTypeImpl) spawnChildFromEnterAttribute(((DimensionsTypeImpl.dimensionTypeImplClass) == null ? (DimensionsTypeImpl.dimensionTypeImplClass = DimensionsTypeImpl.class$("atg.portal.config.impl.DimensionTypeImpl")) : DimensionsTypeImpl.dimensionTypeImplClass), 2, ___uri, ___local)));
                        return ;
                    }
                    break;
                case  3 :
                    // After a completed dimension, attributes are not this object's, so they are
                    // handed to the parent.
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                default:
                    break;

            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (this.state) {
                case  3 :
                    // Only state 3 forwards attribute ends to the parent. Every other state defers
                    // to the base handler.
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                default:
                    break;

            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (this.state) {
                    case  1 :
                        // Text in state 1 also starts a child, so a dimension with text but no
                        // name attribute still yields one list entry.
                        DimensionsTypeImpl.this._Dimension.add(((DimensionTypeImpl) spawnChildFromText(((DimensionsTypeImpl.dimensionTypeImplClass) == null ? (DimensionsTypeImpl.dimensionTypeImplClass = DimensionsTypeImpl.class$("atg.portal.config.impl.DimensionTypeImpl")) : DimensionsTypeImpl.dimensionTypeImplClass), 2, value)));
                        return ;
                    case  3 :
                        // Text after a finished dimension belongs to the enclosing content.
                        revertToParentFromText(value);
                        return ;
                    default:
                        break;

                }
            } catch (RuntimeException e) {
                // A RuntimeException thrown while building a child from text goes to the base
                // handler instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  2 :
                    // Only code 2, the code used when spawning children, is handled here. Any
                    // other code goes to the base handler.
                    this.state = 2;
                    return ;
                default:
                    break;

            }
            super.leaveChild(nextState);
        }

        private void goto1()
            throws UnreportedException
        {
            this.state = 1;
            // Looks for an unqualified name attribute and consumes it from the pushed attributes
            // when found. If it is absent, the state stays 1 and text content can start the child
            // instead.
            int idx = this.context.getAttribute("", "name");
            if (idx >= 0) {
                this.context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
