/*
 * Binds the portal manifest's error-handling element to Java objects. The element holds one of two
 * optional children, intercept-errors or cover-errors-with-cache, and this code converts them to
 * and from XML. serializeElements writes whichever child is set. The inner Unmarshaller is a
 * numbered-state handler that the unmarshalling context drives with element, attribute and text
 * events; it creates the matching child object and stores it straight into the outer fields. Both
 * directions treat the two children as alternatives: parsing follows one branch from state 0, and
 * writing emits output only when exactly one field is non-null.
 */
package atg.portal.config.impl;

import atg.portal.config.CoverErrorsWithCacheType;
import atg.portal.config.ErrorHandlingType;
import atg.portal.config.InterceptErrorsType;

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

/**
 * 
 * 
 *         The error handling behavior for the portal type
 *         
 *       
 */
public class ErrorHandlingTypeImpl implements ErrorHandlingType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set either through the setters or directly by the inner Unmarshaller while parsing.
     */
    protected InterceptErrorsType _InterceptErrors;
    protected CoverErrorsWithCacheType _CoverErrorsWithCache;
    private final static Grammar schemaFragment =
        null;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ErrorHandlingType.class;
    }

    /**
     * Gets the value of the intercept-errors property.
     * 
     * @return
     *     possible object is
     *     {@link InterceptErrorsTypeImpl InterceptErrorsTypeImpl}
     */
    public InterceptErrorsType getInterceptErrors() {
        return _InterceptErrors;
    }

    /**
     * Sets the value of the intercept-errors property.
     * 
     * @param value
     *     allowed object is
     *     {@link InterceptErrorsTypeImpl InterceptErrorsTypeImpl}
     */
    public void setInterceptErrors(InterceptErrorsType value) {
        _InterceptErrors = value;
    }

    /**
     * Gets the value of the cover-errors-with-cache property.
     * 
     * @return
     *     possible object is
     *     {@link CoverErrorsWithCacheTypeImpl CoverErrorsWithCacheTypeImpl}
     */
    public CoverErrorsWithCacheType getCoverErrorsWithCache() {
        return _CoverErrorsWithCache;
    }

    /**
     * Sets the value of the cover-errors-with-cache property.
     * 
     * @param value
     *     allowed object is
     *     {@link CoverErrorsWithCacheTypeImpl CoverErrorsWithCacheTypeImpl}
     */
    public void setCoverErrorsWithCache(CoverErrorsWithCacheType value) {
        _CoverErrorsWithCache = value;
    }

    /**
     * Each call builds a new state machine bound to this instance, so parsed children land in this
     * object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new ErrorHandlingTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // Output is written only when exactly one child is set; with both set or both null,
        // nothing is emitted.
        if ((_InterceptErrors != null)&&(_CoverErrorsWithCache == null)) {
            // A child that is itself an Element writes its own start and end tags, so only its
            // content is requested. Otherwise this method wraps it in an intercept-errors tag in
            // the manifest namespace, writing attributes before endAttributes and then the nested
            // content.
            if (_InterceptErrors instanceof Element) {
                context.childAsElements(((XMLSerializable) _InterceptErrors));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "intercept-errors");
                context.childAsAttributes(((XMLSerializable) _InterceptErrors));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _InterceptErrors));
                context.endElement();
            }
        } else {
            // Mirror of the branch above for cover-errors-with-cache, taken only when
            // intercept-errors is null.
            if ((_InterceptErrors == null)&&(_CoverErrorsWithCache != null)) {
                if (_CoverErrorsWithCache instanceof Element) {
                    context.childAsElements(((XMLSerializable) _CoverErrorsWithCache));
                } else {
                    context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "cover-errors-with-cache");
                    context.childAsAttributes(((XMLSerializable) _CoverErrorsWithCache));
                    context.endAttributes();
                    context.childAsElements(((XMLSerializable) _CoverErrorsWithCache));
                    context.endElement();
                }
            }
        }
    }

    /**
     * This type has no attributes of its own; everything is carried in child elements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Returns the same interface as getPrimaryInterfaceClass.
     */
    public Class getPrimaryInterface() {
        return ErrorHandlingType.class;
    }

    /**
     * Builds a validator from the static schemaFragment grammar.
     */
    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine that fills in either the intercept-errors or the
     * cover-errors-with-cache child while unmarshalling.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "------");
        }

        protected UnmarshallableObject owner() {
            return ErrorHandlingTypeImpl.this;
        }

        /**
         * State 0 accepts either child start tag. The comparisons use ==, so they match only when
         * the incoming strings are the same instances as these literals. State 3 means the element
         * is complete, and any further event is handed back to the parent handler; anything else
         * falls to the superclass.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("intercept-errors" == ___local))) {
                        // The attributes are pushed so the branch's goto method can look up value;
                        // they are popped again in leaveElement states 2 and 5.
                        context.pushAttributes(__atts);
                        // Example: <intercept-errors value=...> moves the machine from 0 to 4
                        // here.
                        goto4();
                        return ;
                    }
                    if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("cover-errors-with-cache" == ___local))) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  1 :
                    if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("cover-errors-with-cache" == ___local))) {
                        // Reaching the closing tag while still in state 1 means no value attribute
                        // created the child. The child is spawned now, with 2 as the state to
                        // resume in.
                        _CoverErrorsWithCache = ((CoverErrorsWithCacheTypeImpl) spawnChildFromLeaveElement(CoverErrorsWithCacheTypeImpl.class, 2, ___uri, ___local));
                        return ;
                    }
                    break;
                case  4 :
                    if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("intercept-errors" == ___local))) {
                        // Same as the cover-errors-with-cache case, with 5 as the resume state.
                        _InterceptErrors = ((InterceptErrorsTypeImpl) spawnChildFromLeaveElement(InterceptErrorsTypeImpl.class, 5, ___uri, ___local));
                        return ;
                    }
                    break;
                case  2 :
                    if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("cover-errors-with-cache" == ___local))) {
                        // Keeps pushAttributes and popAttributes paired, then moves to 3, the
                        // finished state.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if ((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("intercept-errors" == ___local))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    // Once finished, the closing tag belongs to the enclosing element, so control
                    // returns to the parent handler.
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
                    // A value attribute with an empty namespace starts the child unmarshaller from
                    // that attribute; leaveChild later resumes in state 2.
                    if ((("" == ___uri)&&("value" == ___local))) {
                        _CoverErrorsWithCache = ((CoverErrorsWithCacheTypeImpl) spawnChildFromEnterAttribute(CoverErrorsWithCacheTypeImpl.class, 2, ___uri, ___local));
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                case  4 :
                    if ((("" == ___uri)&&("value" == ___local))) {
                        _InterceptErrors = ((InterceptErrorsTypeImpl) spawnChildFromEnterAttribute(InterceptErrorsTypeImpl.class, 5, ___uri, ___local));
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        /**
         * Only the finished state handles attribute ends itself, by passing them to the parent.
         */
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

        public void text(String value)
            throws UnreportedException
        {
            // Text is handled only in state 3; in every other state it is dropped here and never
            // reaches the superclass.
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // Runtime errors raised while reverting to the parent are routed to
                // handleUnexpectedTextException instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Receives the resume state given when a child was spawned: 5 after intercept-errors and 2
         * after cover-errors-with-cache. Other values go to the superclass.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  5 :
                    state = 5;
                    return ;
                case  2 :
                    state = 2;
                    return ;
            }
            super.leaveChild(nextState);
        }

        /**
         * Sets state 4 before looking for the value attribute, so consuming it is handled under
         * the intercept-errors branch. If there is no value attribute, the child is spawned later
         * from leaveElement instead.
         */
        private void goto4()
            throws UnreportedException
        {
            int idx;
            state = 4;
            idx = context.getAttribute("", "value");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Same as goto4 for cover-errors-with-cache, using state 1.
         */
        private void goto1()
            throws UnreportedException
        {
            int idx;
            state = 1;
            idx = context.getAttribute("", "value");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
