/*
 * Holds an entity's type string plus optional colors and images children, and converts it to and
 * from XML in the portal manifest namespace. Serialization writes type as an attribute, then
 * colors and images as child elements. The inner Unmarshaller is a state machine, driven by enter,
 * leave and text callbacks, that fills the same three fields. State 0 is the resting state; states
 * 1 and 2 track the type attribute, 3 and 4 the images element, and 5 and 6 the colors element.
 * The nested image and color content is handed to ImagesTypeImpl and ColorsTypeImpl.
 */
package atg.portal.config.impl;

import atg.portal.config.ColorsType;
import atg.portal.config.EntityType;
import atg.portal.config.ImagesType;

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

public class EntityTypeImpl implements EntityType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set from the type attribute's text while the Unmarshaller is in state 1, and written on
     * every call to serializeAttributes.
     */
    protected java.lang.String _Type;
    /**
     * When null, serializeElements writes no colors element; the Unmarshaller assigns a
     * ColorsTypeImpl here when it meets a color child.
     */
    protected ColorsType _Colors;
    protected ImagesType _Images;
    /** Grammar for schema validation */
    private static final Grammar schemaFragment = null;

    /**
     * Shared by getPrimaryInterfaceClass and getPrimaryInterface, so both report EntityType rather
     * than this implementation class.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return atg.portal.config.EntityType.class;
    }

    /**
     * Gets the value of the type property.
     * 
     */
    public java.lang.String getType() {
        return _Type;
    }

    /**
     * Sets the value of the type property.
     * 
     */
    public void setType(final java.lang.String value) {
        _Type = value;
    }

    /**
     * Gets the value of the colors property.
     * 
     * @return
     *     possible object is
     *     atg.portal.config.impl.ColorsTypeImpl
     */
    public ColorsType getColors() {
        return _Colors;
    }

    /**
     * Sets the value of the colors property.
     * 
     * @param value
     *     allowed object is
     *     atg.portal.config.impl.ColorsTypeImpl
     */
    public void setColors(final ColorsType value) {
        _Colors = value;
    }

    /**
     * Gets the value of the images property.
     * 
     * @return
     *     possible object is
     *     atg.portal.config.impl.ImagesTypeImpl
     */
    public ImagesType getImages() {
        return _Images;
    }

    /**
     * Sets the value of the images property.
     * 
     * @param value
     *     allowed object is
     *     atg.portal.config.impl.ImagesTypeImpl
     */
    public void setImages(final ImagesType value) {
        _Images = value;
    }

    /**
     * Each call creates a new Unmarshaller bound to this instance, so parsing writes straight into
     * this object's fields.
     */
    public ContentHandlerEx getUnmarshaller(final UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return EntityTypeImpl.PRIMARY_INTERFACE_CLASS();
    }

    /**
     * serialize <code>M:colors</code> and <code>M:images</code> properties.
     */
    public void serializeElements(final XMLSerializer context)
            throws SAXException {
        // Colors are emitted before images, so the output order is fixed even though the
        // Unmarshaller accepts the two elements in either order.
        if (_Colors != null) {
            // A child that is itself an Element writes its own start and end tags, so only its
            // content is delegated; otherwise this method supplies the wrapping colors element.
            if ((_Colors instanceof Element)) {
                context.childAsElements(((XMLSerializable) _Colors));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "colors");
                context.childAsAttributes(((XMLSerializable) _Colors));
                // The child's attributes are written first and closed with endAttributes before
                // its child elements, giving start-tag-then-content order.
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Colors));
                context.endElement();
            }
        }
        if (_Images != null) {
            if ((_Images instanceof Element)) {
                context.childAsElements(((XMLSerializable) _Images));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "images");
                context.childAsAttributes(((XMLSerializable) _Images));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Images));
                context.endElement();
            }
        }
    }

    /**
     * serialize <code>M:type</code> attribute.
     */
    public void serializeAttributes(final XMLSerializer context)
            throws SAXException {
        // The type attribute is started whatever _Type holds; a conversion failure from text goes
        // to Util.handlePrintConversionException instead of propagating.
        context.startAttribute("", "type");
        try {
            context.text(_Type);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Nothing is written here; all attribute output of this type happens in serializeAttributes.
     */
    public void serializeAttributeBodies(final XMLSerializer context)
            throws SAXException {
    }

    public Class getPrimaryInterface() {
        return EntityTypeImpl.PRIMARY_INTERFACE_CLASS();
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
            extends  ContentHandlerEx {

        public Unmarshaller(final UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Tells the base handler which object is being filled, namely the enclosing
         * EntityTypeImpl.
         */
        protected UnmarshallableObject owner() {
            return EntityTypeImpl.this;
        }

        public void enterElement(final String ___uri, final String ___local, final Attributes __atts)
                throws UnreportedException {
            // Trace for an images element holding one image: entering images in state 0 pushes its
            // attributes and moves to 3, the image element is handed to a new ImagesTypeImpl that
            // resumes this handler at 4, and leaving images in 4 pops the attributes and returns
            // to 0.
            switch (state) {
                case (0) :
                    {
                        if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("images" == ___local))) {
                            context.pushAttributes(__atts);
                            state = 3;
                            return ;
                        }
                        if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("colors" == ___local))) {
                            context.pushAttributes(__atts);
                            state = 5;
                            return ;
                        }
                        // Any other element seen in state 0 lies outside this entity's content, so
                        // it is passed back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, __atts);
                        return ;
                    }
                case (3) :
                    {
                        if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("image" == ___local))) {
                            // The spawned child receives this image element and, once finished,
                            // calls leaveChild(4); a second images element would replace the
                            // earlier value.
                            _Images = ((ImagesTypeImpl) spawnChildFromEnterElement(ImagesTypeImpl.class, 4, ___uri, ___local, __atts));
                            return ;
                        }
                        // Any other element in states 3 and 5 is left to the superclass
                        // enterElement.
                        break;
                    }
                case (5) :
                    {
                        if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("color" == ___local))) {
                            _Colors = ((ColorsTypeImpl) spawnChildFromEnterElement(ColorsTypeImpl.class, 6, ___uri, ___local, __atts));
                            return ;
                        }
                        break;
                    }
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(final String ___uri, final String ___local)
                throws UnreportedException {
            switch (state) {
                case (0) :
                    {
                        // In state 0 the closing tag belongs to the enclosing element, so control
                        // returns to the parent.
                        revertToParentFromLeaveElement(___uri, ___local);
                        return ;
                    }
                case (4) :
                    {
                        if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("images" == ___local))) {
                            // Pops the attributes pushed on entering images, keeping pushes and
                            // pops balanced before returning to state 0.
                            context.popAttributes();
                            goto0();
                            return ;
                        }
                        break;
                    }
                case (6) :
                    {
                        if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("colors" == ___local))) {
                            context.popAttributes();
                            goto0();
                            return ;
                        }
                        break;
                    }
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(final String ___uri, final String ___local)
                throws UnreportedException {
            switch (state) {
                case (0) :
                    {
                        // Only an unqualified type attribute is accepted here; its value arrives
                        // next through text.
                        if ((("" == ___uri)&&("type" == ___local))) {
                            state = 1;
                            return ;
                        }
                        // Any other attribute in state 0 is handed back to the parent handler.
                        revertToParentFromEnterAttribute(___uri, ___local);
                        return ;
                    }
                default:
                    super.enterAttribute(___uri, ___local);
                    break;
            }
        }

        public void leaveAttribute(final String ___uri, final String ___local)
                throws UnreportedException {
            switch (state) {
                case (0) :
                    {
                        revertToParentFromLeaveAttribute(___uri, ___local);
                        return ;
                    }
                case (2) :
                    {
                        // State 2 means the value has been read, so the end of the type attribute
                        // returns the handler to rest.
                        if ((("" == ___uri)&&("type" == ___local))) {
                            goto0();
                            return ;
                        }
                        break;
                    }
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(final String $value)
                throws UnreportedException {
            try {
                switch (state) {
                    case (0) :
                        {
                            // Text in state 0 is outside this entity's content and goes to the
                            // parent.
                            revertToParentFromText($value);
                            break;
                        }
                    case (1) :
                        {
                            try {
                                // The text is stored unconverted; state 2 then waits for the end
                                // of the type attribute.
                                _Type = $value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 2;
                            return ;
                        }
                }
                // Text arriving in any state other than 0 and 1 is dropped without error.
                return ;
            } catch (RuntimeException e) {
                // A RuntimeException from either branch is reported through
                // handleUnexpectedTextException together with the offending text.
                handleUnexpectedTextException($value, e);
            }
        }

        public void leaveChild(final int nextState)
                throws UnreportedException {
            // Called when a spawned child finishes; the value is the resume state that was given
            // to spawnChildFromEnterElement, 4 after images content and 6 after colors content.
            switch (nextState) {
                case (4) :
                    {
                        state = 4;
                        return ;
                    }
                case (6) :
                    {
                        state = 6;
                        return ;
                    }
            }
            // Resume states this handler did not hand out are left to the superclass.
            super.leaveChild(nextState);
        }

        /**
         * Returns to the initial state and consumes a pending <code>type</code> attribute, if any.
         */
        private void goto0()
                throws UnreportedException {
            state = 0;
            // If a type attribute is still pending in the context when the handler returns to
            // state 0, for example after an images or colors element, it is consumed here through
            // its index.
            int idx = context.getAttribute("", "type");
            if (idx >= 0) {
                context.consumeAttribute(idx);
            }
        }

    }

}
