/*
 * Maps the layout-template-type element of the portal manifest schema to and from Java objects. It
 * has three string attributes (name, version, author), two string child elements (description,
 * servlet-context) and three nested complex children (images, display-modes, regions). The getters
 * and setters keep this state in plain fields. serializeAttributes and serializeElements write
 * those fields through the JAXB serializer, and the inner Unmarshaller fills the same fields from
 * parser callbacks. Both directions keep one fixed element order: optional description, then
 * servlet-context, optional images, display-modes, and finally regions.
 */
package atg.portal.config.impl;

/**
 * Java content class for layout-template-type.
 */
public class LayoutTemplateTypeImpl
    implements atg.portal.config.LayoutTemplateType,
        com.sun.xml.bind.unmarshaller.UnmarshallableObject,
        com.sun.xml.bind.serializer.XMLSerializable,
        com.sun.xml.bind.validator.ValidatableObject {

    /**
     * Written as the name attribute and filled from it when unmarshalling; when null, no attribute
     * is written.
     */
    protected String _Name;

    protected String _Author;

    protected atg.portal.config.DisplayModesType _DisplayModes;

    /**
     * Written as the servlet-context element with no null check, unlike description and images.
     */
    protected String _ServletContext;

    /**
     * Like _DisplayModes, written on every serializeElements call with no null check.
     */
    protected atg.portal.config.RegionsType _Regions;

    protected String _Description;

    protected String _Version;

    protected atg.portal.config.ImagesType _Images;

    /**
     * Grammar that createRawValidator wraps in each validator it builds; it is assigned once, in
     * the static initializer.
     */
    private static final com.sun.msv.grammar.Grammar schemaFragment;
    static {
        schemaFragment =
            null;
    }

    // Primary interface class getter.
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return atg.portal.config.LayoutTemplateType.class;
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = (java.lang.String) value;
    }

    public java.lang.String getAuthor() {
        return _Author;
    }

    public void setAuthor(java.lang.String value) {
        _Author = (java.lang.String) value;
    }

    public atg.portal.config.DisplayModesType getDisplayModes() {
        return _DisplayModes;
    }

    public void setDisplayModes(atg.portal.config.DisplayModesType value) {
        _DisplayModes = (atg.portal.config.DisplayModesType) value;
    }

    public java.lang.String getServletContext() {
        return _ServletContext;
    }

    public void setServletContext(java.lang.String value) {
        _ServletContext = (java.lang.String) value;
    }

    public atg.portal.config.RegionsType getRegions() {
        return _Regions;
    }

    public void setRegions(atg.portal.config.RegionsType value) {
        _Regions = (atg.portal.config.RegionsType) value;
    }

    public java.lang.String getDescription() {
        return _Description;
    }

    public void setDescription(java.lang.String value) {
        _Description = (java.lang.String) value;
    }

    public java.lang.String getVersion() {
        return _Version;
    }

    public void setVersion(java.lang.String value) {
        _Version = (java.lang.String) value;
    }

    public atg.portal.config.ImagesType getImages() {
        return _Images;
    }

    public void setImages(atg.portal.config.ImagesType value) {
        _Images = (atg.portal.config.ImagesType) value;
    }

    public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller(
        com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public java.lang.Class getPrimaryInterfaceClass() {
        // Same class that getPrimaryInterface returns.
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException {
        // output element properties
        if (_Description != null) {
            context.startElement(
                "http://www.atg.com/ns/portal/portal_manifest_1.0.xsd",
                "description");
            // endAttributes must come between startElement and any text, even though this element
            // has no attributes.
            context.endAttributes();
            try {
                context.text(_Description);
            } catch (java.lang.Exception e) {
                // A failure while printing the text is passed to the library handler rather than
                // thrown, and the element is still closed afterwards.
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(
                    this,
                    e,
                    context);
            }
            context.endElement();

        }

        context.startElement(
            "http://www.atg.com/ns/portal/portal_manifest_1.0.xsd",
            "servlet-context");
        context.endAttributes();
        try {
            context.text(_ServletContext);
        } catch (java.lang.Exception e) {
            com.sun.xml.bind.marshaller.Util.handlePrintConversionException(
                this,
                e,
                context);
        }
        context.endElement();

        if (_Images != null) {
            // A child that is itself a javax.xml.bind.Element writes its own wrapper tag, so only
            // its content is written here. Otherwise this method opens the images element and
            // writes the child's attributes before its elements.
            if (_Images instanceof javax.xml.bind.Element) {
                // output only inline elements.
                context.childAsElements(
                    ((com.sun.xml.bind.serializer.XMLSerializable)_Images));
            } else {
                // output element content

                context.startElement(
                    "http://www.atg.com/ns/portal/portal_manifest_1.0.xsd",
                    "images");
                // The child's attributes must be written before endAttributes and before its
                // nested elements.
                context.childAsAttributes(
                    ((com.sun.xml.bind.serializer.XMLSerializable) _Images));
                context.endAttributes();
                context.childAsElements(
                    ((com.sun.xml.bind.serializer.XMLSerializable) _Images));
                context.endElement();
            }
        }

        // Display-modes and regions have no null check, so they are written on every call, after
        // images, in the order the unmarshaller expects.
        if (_DisplayModes instanceof javax.xml.bind.Element) {
            // output only inline elements.
            context.childAsElements(
                ((com.sun.xml.bind.serializer.XMLSerializable)_DisplayModes));
        } else {
            // output element content

            context.startElement(
                "http://www.atg.com/ns/portal/portal_manifest_1.0.xsd",
                "display-modes");
            context.childAsAttributes(
                ((com.sun.xml.bind.serializer.XMLSerializable) _DisplayModes));
            context.endAttributes();
            context.childAsElements(
                ((com.sun.xml.bind.serializer.XMLSerializable) _DisplayModes));
            context.endElement();
        }

        if (_Regions instanceof javax.xml.bind.Element) {
            // output only inline elements.
            context.childAsElements(
                ((com.sun.xml.bind.serializer.XMLSerializable)_Regions));
        } else {
            // output element content

            context.startElement(
                "http://www.atg.com/ns/portal/portal_manifest_1.0.xsd",
                "regions");
            context.childAsAttributes(
                ((com.sun.xml.bind.serializer.XMLSerializable) _Regions));
            context.endAttributes();
            context.childAsElements(
                ((com.sun.xml.bind.serializer.XMLSerializable) _Regions));
            context.endElement();
        }

    }

    /**
     * Attributes go out in the order name, version, author, and each is skipped when null.
     * resetState looks for pending attributes in this same order.
     */
    public void serializeAttributes(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException {
        // output attribute properties
        if (_Name != null) {
            context.startAttribute("", "name");
            try {
                context.text(_Name);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(
                    this,
                    e,
                    context);
            }
            context.endAttribute();
        }

        if (_Version != null) {
            context.startAttribute("", "version");
            try {
                context.text(_Version);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(
                    this,
                    e,
                    context);
            }
            context.endAttribute();
        }

        if (_Author != null) {
            context.startAttribute("", "author");
            try {
                context.text(_Author);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(
                    this,
                    e,
                    context);
            }
            context.endAttribute();
        }

    }

    /**
     * Left empty because this type writes all its attribute values inside serializeAttributes.
     */
    public void serializeAttributeBodies(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException {
    }

    public java.lang.Class getPrimaryInterface() {
        return atg.portal.config.LayoutTemplateType.class;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(
            schemaFragment);
    }

    /**
     * Integer state machine that fills the enclosing object. Each callback switches on the current
     * state, checks the namespace and local name, then either records text, opens a nested child,
     * or moves to the next state. Any callback the current state does not handle is passed to the
     * base ContentHandlerEx.
     */
    public class Unmarshaller
        extends com.sun.xml.bind.unmarshaller.ContentHandlerEx {

        public Unmarshaller(
            com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
            super(context, "--------------------");
        }

        /**
         * Returns the enclosing instance, so every field this handler assigns lands on that
         * object.
         */
        protected com.sun.xml.bind.unmarshaller.UnmarshallableObject owner() {
            return LayoutTemplateTypeImpl.this;
        }

        // state manipulation methods
        public void enterElement(
            java.lang.String ___uri,
            java.lang.String ___local,
            org.xml.sax.Attributes __atts)
            throws com.sun.xml.bind.unmarshaller.UnreportedException {
            switch (state) {

                case (11) :
                    {
                        // Names are compared with ==, which matches only when the caller passes
                        // the same String instances as these literals, such as interned names. In
                        // state 11 a region element is handed to a new RegionsTypeImpl child,
                        // which resumes this handler in state 12 through leaveChild.
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)
                            && ("region" == ___local)) {
                            _Regions =
                                ((RegionsTypeImpl) spawnChildFromEnterElement(
                                    RegionsTypeImpl.class,
                                (12),
                                ___uri,
                                ___local,
                                __atts));
                            return;
                        }
                    }
                    break;

                case (0) :
                    {
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd"
                            == ___uri)
                            && ("description"
                                == ___local)) {
                            // Attributes are pushed on entering each wrapper element and popped on
                            // leaving it; each case that pushes has a matching pop in
                            // leaveElement.
                            context.pushAttributes(__atts);
                            // From state 18, text stores the description and moves to 19. Leaving
                            // description in 19 calls resetState, which returns to state 0 so that
                            // servlet-context can follow.
                            state = (18);
                            return;
                        }
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd"
                            == ___uri)
                            && ("servlet-context"
                                == ___local)) {
                            context.pushAttributes(__atts);
                            // Example path: servlet-context moves to 3; its text is stored and the
                            // state becomes 4; leaving the element moves to 5.
                            state = (3);
                            return;
                        }
                    }
                    break;

                case (13) :
                    {
                        // State 13 is reached only after regions closes, so this type's content is
                        // complete and every later event goes back to the parent handler.
                        revertToParentFromEnterElement(
                            ___uri,
                            ___local,
                            __atts);
                        return;
                    }
                    // no break

                case (6) :
                    {
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)
                            && ("image" == ___local)) {
                            // Each image element inside images is handed to an ImagesTypeImpl
                            // child that resumes in state 7, where the closing images tag returns
                            // to state 5.
                            _Images =
                                ((ImagesTypeImpl) spawnChildFromEnterElement(
                                    ImagesTypeImpl.class,
                                (7),
                                ___uri,
                                ___local,
                                __atts));
                            return;
                        }
                    }
                    break;

                case (8) :
                    {
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)
                            && ("display-mode" == ___local)) {
                            // Display-mode elements go to a DisplayModesTypeImpl child that
                            // resumes in state 9.
                            _DisplayModes =
                                ((DisplayModesTypeImpl) spawnChildFromEnterElement(
                                    DisplayModesTypeImpl.class,
                                (9),
                                ___uri,
                                ___local,
                                __atts));
                            return;
                        }
                    }
                    break;

                case (5) :
                    {

                        // State 5 accepts display-modes or images. Images leads back to 5, but
                        // display-modes leads on to 10, which accepts only regions, so images must
                        // come before display-modes.
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)
                            && ("display-modes" == ___local)) {
                            context.pushAttributes(__atts);
                            state = (8);
                            return;
                        }
   
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)
                            && ("images" == ___local)) {
                            context.pushAttributes(__atts);
                            state = (6);
                            return;
                        }   
                    }
                    break;

                case (10) :
                    {
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)
                            && ("regions" == ___local)) {
                            context.pushAttributes(__atts);
                            state = (11);
                            return;
                        }
                    }
                    break;
            }
            // The base handler deals with any element that no case above accepted.
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException {
            switch (state) {

                case (4) :
                    {
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)
                            && ("servlet-context" == ___local)) {
                            context.popAttributes();
                            state = (5);
                            return;
                        }
                    }
                    break;

                case (7) :
                    {
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)
                            && ("images" == ___local)) {
                            context.popAttributes();
                            state = (5);
                            return;
                        }
                    }
                    break;

                case (13) :
                    {
                        revertToParentFromLeaveElement(___uri, ___local);
                        return;
                    }
                    // no break

                case (19) :
                    {
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)
                            && ("description" == ___local)) {
                            context.popAttributes();
                            resetState();
                            return;
                        }
                    }
                    break;

                case (12) :
                    {
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)
                            && ("regions" == ___local)) {
                            context.popAttributes();
                            // Closing regions puts the handler in state 13, the end state that
                            // hands every later event back to the parent.
                            state = (13);
                            return;
                        }
                    }
                    break;

                case (9) :
                    {
                        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)
                            && ("display-modes" == ___local)) {
                            context.popAttributes();
                            // After display-modes closes, only regions is accepted, in state 10.
                            state = (10);
                            return;
                        }
                    }
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException {
            switch (state) {

                case (13) :
                    {
                        revertToParentFromEnterAttribute(___uri, ___local);
                        return;
                    }
                        // no break

                case (0) :
                    {
                        // Attributes are recognised only in state 0. Version, name and author each
                        // have a text state (1, 16, 14) and a closing state (2, 17, 15).
                        if (("" == ___uri) && ("version" == ___local)) {
                            state = (1);
                            return;
                        }
                        if (("" == ___uri) && ("name" == ___local)) {
                            state = (16);
                            return;
                        }
                        if (("" == ___uri) && ("author" == ___local)) {
                            state = (14);
                            return;
                        }
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException {
            // Closing an attribute in its matching state calls resetState. That returns to state 0
            // and looks for the next pending attribute.
            switch (state) {

                case (13) :
                    {
                        revertToParentFromLeaveAttribute(___uri, ___local);
                        return;
                    }
                        // no break

                case (15) :
                    {
                        if (("" == ___uri) && ("author" == ___local)) {
                            resetState();
                            return;
                        }
                    }
                    break;

                case (2) :
                    {
                        if (("" == ___uri) && ("version" == ___local)) {
                            resetState();
                            return;
                        }
                    }
                    break;

                case (17) :
                    {
                        if (("" == ___uri) && ("name" == ___local)) {
                            resetState();
                            return;
                        }
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(java.lang.String value)
            throws com.sun.xml.bind.unmarshaller.UnreportedException {
            try {
                // The casts are no-ops on String values. The inner catches pass conversion
                // failures to handleParseConversionException, and the state still advances. Text
                // that arrives in a state not listed here is ignored without any error.
                switch (state) {
                    case (3) :
                        try {
                            _ServletContext = (java.lang.String) value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        // Moving to state 4 means leaveElement for servlet-context can match.
                        state = (4);
                        return;

                    case (16) :
                        try {
                            _Name = (java.lang.String) value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = (17);
                        return;

                    case (1) :
                        try {
                            _Version = (java.lang.String) value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = (2);
                        return;
       
                    case (13) :
                        // In the end state, text also goes back to the parent handler.
                        revertToParentFromText(value);
                        return;
    
                    case (18) :
                        try {
                            _Description = (java.lang.String) value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = (19);
                        return;
    
                    case (14) :
                        try {
                            _Author = (java.lang.String) value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = (15);
                        return;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures from any case are reported together with the text that caused
                // them.
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws com.sun.xml.bind.unmarshaller.UnreportedException {
            // A finished child handler passes back the state it was given when spawned (12 for
            // regions, 9 for display-modes, 7 for images), and this handler continues from that
            // state.
            switch (nextState) {

                case (12) :
                    state = (12);
                    return;
                case (9) :
                    state = (9);
                    return;
                case (7) :
                    state = (7);
                    return;
            }
            // Any other resume state is left to the base handler.
            super.leaveChild(nextState);
        }

        // Returns to the initial state and consumes the first pending attribute, if any.
        private void resetState() throws com.sun.xml.bind.unmarshaller.UnreportedException {
            state = 0;
            int idx;

            // The search order name, version, author matches serializeAttributes. Each consumed
            // attribute goes back through enterAttribute in state 0, so the attributes are
            // processed one at a time until none are found.
            idx = context.getAttribute("", "name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "version");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "author");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
        }
    }

}
