/*
 * Holds a style entry's name, author, version, description, servlet context and style sheet, and
 * moves those values between this object and XML through the com.sun.xml.bind runtime interfaces
 * it implements. serializeAttributes writes name, author and version as attributes with no
 * namespace. serializeElements writes description, servlet-context and cascading-style-sheet as
 * namespaced child elements, in that order. The inner Unmarshaller reads the same shape back as a
 * chain of numbered states, storing each text value in the matching field. Both directions share
 * the six protected fields and the lazily cached interface class.
 */
package atg.portal.config.impl;

import atg.portal.config.StyleType;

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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StyleTypeImpl implements StyleType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Each value field stays null until it is set or read from XML; serialization leaves out the
     * optional ones that are null.
     */
    protected String _Name;
    protected String _Author;
    protected String _CascadingStyleSheet;
    protected String _ServletContext;
    protected String _Description;
    protected String _Version;
    /**
     * Grammar handed to createRawValidator; the static block assigns it once.
     */
    private final static Grammar schemaFragment;
    /**
     * Cache for the StyleType Class, shared by primaryInterfaceClass and getPrimaryInterface and
     * filled on first use.
     */
    static Class styleTypeClass;

    /**
     * Loads the interface class by name on the first call and returns the cached value after that.
     */
    private final static Class primaryInterfaceClass() {
        if (styleTypeClass == null) {
            return (styleTypeClass = classForName("atg.portal.config.StyleType"));
        } else {
            return styleTypeClass;
        }
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getAuthor() {
        return _Author;
    }

    public void setAuthor(String value) {
        _Author = value;
    }

    public String getCascadingStyleSheet() {
        return _CascadingStyleSheet;
    }

    public void setCascadingStyleSheet(String value) {
        _CascadingStyleSheet = value;
    }

    public String getServletContext() {
        return _ServletContext;
    }

    public void setServletContext(String value) {
        _ServletContext = value;
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    public String getVersion() {
        return _Version;
    }

    public void setVersion(String value) {
        _Version = value;
    }

    /**
     * Each call returns a new state machine bound to this instance, so the parsed values land in
     * this object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return primaryInterfaceClass();
    }

    /**
     * Writes the child elements in the order the Unmarshaller accepts them: optional description,
     * then servlet-context, then cascading-style-sheet.
     */
    public void serializeElements(XMLSerializer context) throws SAXException {
        if (_Description!= null) {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "description");
            context.endAttributes();
            try {
                context.text(_Description);
            } catch (Exception e) {
                // A text conversion failure goes to the marshaller utility with this object and
                // the context; unless that handler throws, endElement below still closes the
                // element.
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // servlet-context and cascading-style-sheet are written without a null check, unlike
        // description.
        context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "servlet-context");
        context.endAttributes();
        try {
            context.text(_ServletContext);
        } catch (Exception e) {
            com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "cascading-style-sheet");
        context.endAttributes();
        try {
            context.text(_CascadingStyleSheet);
        } catch (Exception e) {
            com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Emits only the non-null attributes, each with an empty namespace, in the order version,
     * author, name.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_Version != null) {
            context.startAttribute("", "version");
            try {
                context.text(_Version);
            } catch (Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Author != null) {
            context.startAttribute("", "author");
            try {
                context.text(_Author);
            } catch (Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name != null) {
            context.startAttribute("", "name");
            try {
                context.text(_Name);
            } catch (Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Empty because all attribute text is written inside serializeAttributes.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Same lazy lookup as primaryInterfaceClass, using the same styleTypeClass cache.
     */
    public Class getPrimaryInterface() {
        if (styleTypeClass == null) {
            return (styleTypeClass = classForName("atg.portal.config.StyleType"));
        } else {
            return styleTypeClass;
        }
    }

    /**
     * Wraps schemaFragment in a regular-expression document declaration for the validator runtime.
     */
    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    static {
        schemaFragment = null;
    }

    /**
     * Turns a missing class into a NoClassDefFoundError that carries the ClassNotFoundException as
     * its cause, so callers need no checked-exception handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * State map: 0 is the start and accepts attributes, description or servlet-context; 1, 5 and 7
     * await author, name and version text, and 2, 6 and 8 await the end of that attribute. 3 and 4
     * cover description; 9, 10 and then 11 cover servlet-context; 12 and 13 cover
     * cascading-style-sheet. 14 means all content has been read.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---------------");
        }

        /**
         * Tells the base handler which object owns this unmarshaller.
         */
        protected UnmarshallableObject owner() {
            return StyleTypeImpl.this;
        }

        /**
         * In state 0, servlet-context goes to 9 and description to 3. In state 11 only
         * cascading-style-sheet is accepted, moving to 12. In state 14 the element is handed back
         * to the parent, and every other case falls through to super.enterElement.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("servlet-context" == ___local)) {
                        // Pushing the child's attributes here pairs with popAttributes in
                        // leaveElement, keeping the attribute stack balanced.
                        context.pushAttributes(__atts);
                        state = 9;
                        return ;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("description" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 3;
                        return ;
                    }
                    break;
                case  11 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("cascading-style-sheet" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 12;
                        return ;
                    }
                    break;
                case  14 :
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * Each end tag is accepted only in the state reached after that element's text was read;
         * for example, servlet-context closes only in 10.
         */
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  4 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("description" == ___local)) {
                        context.popAttributes();
                        // After description, goto0 returns to state 0, so servlet-context can
                        // still begin there.
                        goto0();
                        return ;
                    }
                    break;
                case  10 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("servlet-context" == ___local)) {
                        context.popAttributes();
                        state = 11;
                        return ;
                    }
                    break;
                case  13 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("cascading-style-sheet" == ___local)) {
                        context.popAttributes();
                        // Once the style sheet closes, the content is complete, and state 14
                        // routes every later event to the parent.
                        state = 14;
                        return ;
                    }
                    break;
                case  14 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * Attributes are recognised only in state 0, mapping version to 7, name to 5 and author to
         * 1; in any other state they go to the parent (state 14) or to super.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    if (("" == ___uri)&&("version" == ___local)) {
                        state = 7;
                        return ;
                    }
                    if (("" == ___uri)&&("name" == ___local)) {
                        state = 5;
                        return ;
                    }
                    if (("" == ___uri)&&("author" == ___local)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  14 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        /**
         * Leaving author, name or version from its text-read state (2, 6 or 8) calls goto0 to look
         * for the next unread attribute.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  2 :
                    if (("" == ___uri)&&("author" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  6 :
                    if (("" == ___uri)&&("name" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  8 :
                    if (("" == ___uri)&&("version" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  14 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Each waiting state stores the raw string in its field with no conversion and moves to
         * the matching after-text state, such as 9 to 10 for servlet-context.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  1 :
                        try {
                            _Author = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    case  3 :
                        try {
                            _Description = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        // Unlike the other cases, this one breaks out of the switch instead of
                        // returning; the method ends either way.
                        break;
                    case  5 :
                        try {
                            _Name = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 6;
                        return ;
                    case  7 :
                        try {
                            _Version = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 8;
                        return ;
                    case  9 :
                        try {
                            _ServletContext = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 10;
                        return ;
                    case  12 :
                        try {
                            _CascadingStyleSheet = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 13;
                        return ;
                    case  14 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         *  A reusable fragment to process rest of the attributes.
         * 
         */
        private void goto0()
            throws UnreportedException
        {
            // Resets to state 0 and asks the context for one unread attribute, checking version,
            // then author, then name, and consumes at most one per call. With author and name
            // left, the first call takes author; when author is later closed in state 2, goto0
            // runs again and takes name; a third call finds neither and stays in 0.
            state = 0;
            int idx;
            idx = context.getAttribute("", "version");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "author");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
