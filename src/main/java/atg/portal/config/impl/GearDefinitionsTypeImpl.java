/*
 * Holds a list of gear definition objects and converts it to and from XML as a sequence of
 * gear-definition elements in the portal manifest namespace. The inner Unmarshaller runs SAX-style
 * callbacks through a small state machine. For each gear-definition element it creates one
 * GearDefinitionTypeImpl and appends it to the list that the enclosing object owns.
 * serializeElements walks the same list in order to write it back out, wrapping items that are not
 * already elements in a gear-definition tag. The list is created in the constructor and handed out
 * directly by getGearDefinition, so edits made by callers are what gets serialized.
 */
package atg.portal.config.impl;

/**
 * Implementation of GearDefinitionsType.
 */
public class GearDefinitionsTypeImpl implements atg.portal.config.GearDefinitionsType, com.sun.xml.bind.unmarshaller.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject {

    /**
     * Set once in the constructor and never reassigned. It holds the parsed or caller-added items
     * in document order, and both the unmarshaller and the serializer work on this one instance.
     */
    protected com.sun.xml.bind.util.ListImpl _GearDefinition;

    public GearDefinitionsTypeImpl() {
        super();
        // Starts empty, so an object that never sees a gear-definition element serializes to no
        // output.
        _GearDefinition = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
    }

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return atg.portal.config.GearDefinitionsType.class;
    }

    public java.util.List getGearDefinition() {
        // Returns the field itself rather than a copy, so adding or removing items through the
        // returned list changes what serializeElements writes.
        return _GearDefinition;
    }

    public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
        // Each call builds a fresh state machine bound to this object and starting in state 0, so
        // parsed items accumulate in this instance's list.
        return new GearDefinitionsTypeImpl.Unmarshaller(context);
    }

    public java.lang.Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        {
            int idx = 0;
            // The size is read once before the loop, and each pass advances idx by exactly one, so
            // the loop writes items 0 to len-1 in order.
            final int len = _GearDefinition.size();
            while (idx!= len) {
                {
                    // An item that is already an Element carries its own tag and is written as is;
                    // any other item supplies only the attributes and content of a gear-definition
                    // element written around it.
                    if ((_GearDefinition.get(idx)) instanceof javax.xml.bind.Element) {
                        context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) _GearDefinition.get((idx ++))));
                    } else {
                        context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "gear-definition");
                        // idx_2 copies idx so that the attribute pass and the element pass both
                        // read the same item, while only the later increment of idx moves the loop
                        // on. For example, with two plain items idx goes 0, 1, 2 and two
                        // gear-definition elements are written.
                        int idx_2 = idx;
                        context.childAsAttributes(((com.sun.xml.bind.serializer.XMLSerializable) _GearDefinition.get((idx_2 ++))));
                        // Attributes of the start tag must be closed before any child content is
                        // written.
                        context.endAttributes();
                        context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) _GearDefinition.get((idx ++))));
                        context.endElement();
                    }
                }
            }
        }
    }

    /**
     * Adds no attributes of its own here; the gear-definition attributes are written per item by
     * serializeElements.
     */
    public void serializeAttributes(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        {
            int idx = 0;
            final int len = _GearDefinition.size();
        }
    }

    public void serializeAttributeBodies(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        {
            int idx = 0;
            final int len = _GearDefinition.size();
        }
    }

    /**
     * Returns the same class as getPrimaryInterfaceClass.
     */
    public java.lang.Class getPrimaryInterface() {
        return atg.portal.config.GearDefinitionsType.class;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Non-static, so every instance is tied to the enclosing object whose list it fills. States: 0
     * before the first gear-definition, 1 just inside one, 2 after its content has been handed
     * back, 3 after its end tag.
     */
    public class Unmarshaller
        extends com.sun.xml.bind.unmarshaller.ContentHandlerEx
    {


        public Unmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
            super(context, "----");
        }

        protected com.sun.xml.bind.unmarshaller.UnmarshallableObject owner() {
            // Gives the unmarshalling framework the enclosing object as the object being built.
            return atg.portal.config.impl.GearDefinitionsTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, org.xml.sax.Attributes __atts)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case (0) :
                    // Comparison is by reference, so it matches only when the names arrive as the
                    // same String instances as these literals, as interned strings are. Attributes
                    // are pushed so that goto1 and the child can read them from the context.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&(("gear-definition" == ___local))) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    break;
                case (1) :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&(("description" == ___local))) {
                        // Any of these four child elements marks the start of the gear
                        // definition's content. A new GearDefinitionTypeImpl takes over the parse
                        // and later returns control through leaveChild with state 2.
                        _GearDefinition.add(((atg.portal.config.impl.GearDefinitionTypeImpl) spawnChildFromEnterElement((atg.portal.config.impl.GearDefinitionTypeImpl.class), 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&(("localized-descriptions" == ___local))) {
                        _GearDefinition.add(((atg.portal.config.impl.GearDefinitionTypeImpl) spawnChildFromEnterElement((atg.portal.config.impl.GearDefinitionTypeImpl.class), 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&(("servlet-context" == ___local))) {
                        _GearDefinition.add(((atg.portal.config.impl.GearDefinitionTypeImpl) spawnChildFromEnterElement((atg.portal.config.impl.GearDefinitionTypeImpl.class), 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&(("localized-names" == ___local))) {
                        _GearDefinition.add(((atg.portal.config.impl.GearDefinitionTypeImpl) spawnChildFromEnterElement((atg.portal.config.impl.GearDefinitionTypeImpl.class), 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    break;
                case (3)  :
                    // Another gear-definition after a closed one starts the next item, so the list
                    // grows by one per element.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&(("gear-definition" == ___local))) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    // Any other element ends this list and passes the event to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                default :
                    break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case (2) :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&(("gear-definition" == ___local))) {
                        // Pops the attributes pushed on entry, keeping one pop per pushed
                        // gear-definition element.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case (3)  :
                    // Once the list has closed, any end tag belongs to the parent.
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                default :
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case (1) :
                    if (("" == ___uri)&&(("author" == ___local))) {
                        // An author, version or name attribute seen inside gear-definition also
                        // starts the child object, which then receives the rest of that element.
                        _GearDefinition.add(((atg.portal.config.impl.GearDefinitionTypeImpl) spawnChildFromEnterAttribute((atg.portal.config.impl.GearDefinitionTypeImpl.class), 2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&(("version" == ___local))) {
                        _GearDefinition.add(((atg.portal.config.impl.GearDefinitionTypeImpl) spawnChildFromEnterAttribute((atg.portal.config.impl.GearDefinitionTypeImpl.class), 2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&(("name" == ___local))) {
                        _GearDefinition.add(((atg.portal.config.impl.GearDefinitionTypeImpl) spawnChildFromEnterAttribute((atg.portal.config.impl.GearDefinitionTypeImpl.class), 2, ___uri, ___local)));
                        return ;
                    }
                    break;
                case (3)  :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                default :
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case (3)  :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                default :
                    super.leaveAttribute(___uri, ___local);
                    return ;
            }
        }

        public void text(java.lang.String value)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            try {
                // Text is ignored in every state except 3, where it ends the list like any other
                // event.
                switch (state) {
                    case (3)  :
                        revertToParentFromText(value);
                        return ;
                    default :
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures while handling text are passed to the framework's handler
                // rather than thrown to the caller.
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (nextState) {
                case (2) :
                    // The child returns 2 when it finishes, meaning the gear-definition content is
                    // done and only its end tag may follow.
                    state = 2;
                    return ;
                default :
                    super.leaveChild(nextState);
                    return ;
            }
        }

        /**
         * Enters state 1 and consumes the first present attribute among name, version and author.
         */
        private void goto1()
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            // State is set before any attribute is consumed, so a consumed attribute is handled in
            // state 1. The checks stop at the first attribute found; if none is present, the child
            // is started by the first content element instead.
            state = 1;
            int attIdx;
            attIdx = context.getAttribute("", "name");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "version");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "author");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
        }

    }

    private final static com.sun.msv.grammar.Grammar schemaFragment;

    static {
        schemaFragment = null;
    }

}
