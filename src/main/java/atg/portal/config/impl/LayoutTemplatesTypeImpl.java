/*
 * Holds a list of layout-template entries and converts it to and from XML. The inner Unmarshaller
 * is a state machine driven by SAX-style element, attribute and text events. A layout-template
 * start tag pushes its attributes and consumes one known attribute. A later description,
 * servlet-context, name, version or author event spawns a LayoutTemplateTypeImpl child, which is
 * appended to the shared _LayoutTemplate list. The closing tag moves to state 3, where another
 * layout-template may begin and any other event returns control to the parent; serializeElements
 * walks the same list to write the entries back out.
 */
package atg.portal.config.impl;

import atg.portal.config.LayoutTemplatesType;

/**
 * Implements a runtime object that binds to 'layout-templates-type'.
 */
public class LayoutTemplatesTypeImpl implements LayoutTemplatesType,
    com.sun.xml.bind.unmarshaller.UnmarshallableObject,
    com.sun.xml.bind.serializer.XMLSerializable,
    com.sun.xml.bind.validator.ValidatableObject
{



    /**
     * Holds instances of atg.portal.config.impl.LayoutTemplateTypeImpl.
     */
    protected com.sun.xml.bind.util.ListImpl _LayoutTemplate  = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());


    /**
     * Returns the field itself, so entries added or removed through the returned list are exactly
     * what serializeElements later writes.
     */
    public java.util.List getLayoutTemplate() {
        return this._LayoutTemplate;
    }

    /**
     * Each call builds a new Unmarshaller bound to this instance, so whatever it parses is
     * appended to this object's list.
     */
    public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }


    /**
     * Every entry must be XMLSerializable, or the casts below throw ClassCastException. idx0
     * advances exactly once per entry in either branch, so the loop ends when it reaches the size
     * read at the start.
     */
    public void serializeElements(com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException
    {
        int idx0, len0;
        idx0 = 0; len0 = this._LayoutTemplate.size();
        while( idx0!=len0 ) {
            // An entry that is a javax.xml.bind.Element writes its own wrapper element; any other
            // entry gets a layout-template wrapper written here.
            if(this._LayoutTemplate.get(idx0) instanceof javax.xml.bind.Element ) {
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable)this._LayoutTemplate.get(idx0++)));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "layout-template");
                // The copy idx_tmp0 lets the same entry be read for its attributes without moving
                // idx0; the entry is read again below for its content. For example, two plain
                // entries yield two layout-template elements, each with its attributes before
                // endAttributes and its content after.
                int idx_tmp0 = idx0;context.childAsAttributes(((com.sun.xml.bind.serializer.XMLSerializable)this._LayoutTemplate.get(idx_tmp0++)));
                context.endAttributes();
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable)this._LayoutTemplate.get(idx0++)));
                context.endElement();
            }
        }
    }

    /**
     * Writes nothing: the entries' attributes are emitted inside serializeElements, under each
     * layout-template tag.
     */
    public void serializeAttributes(com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
        int idx0, len0;
        idx0 = 0; len0 = this._LayoutTemplate.size();
    }

    public void serializeAttributeBodies(com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
        int idx0, len0;
        idx0 = 0; len0 = this._LayoutTemplate.size();
    }


    /**
     * Loads the interface class on first use and caches it in a static field, so later calls reuse
     * the same Class object.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (layoutTemplatesTypeClass == null)?(layoutTemplatesTypeClass = loadClass("atg.portal.config.LayoutTemplatesType")):layoutTemplatesTypeClass;
    }

    /**
     * Uses the same lookup and the same cache field as PRIMARY_INTERFACE_CLASS.
     */
    public Class getPrimaryInterface() {
        return (layoutTemplatesTypeClass == null)?(layoutTemplatesTypeClass = loadClass("atg.portal.config.LayoutTemplatesType")):layoutTemplatesTypeClass;
    }

    private static Class layoutTemplatesTypeClass;

    /**
     * Caches the child implementation class; it is filled on the first spawn in enterElement or
     * enterAttribute.
     */
    private static Class layoutTemplateTypeImplClass;


    private final static com.sun.msv.grammar.Grammar schemaFragment = null;

    /**
     * Builds a new regular-expression document declaration from schemaFragment on every call.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States as used below: 0 before any entry, 1 inside a layout-template tag after its
     * attributes are pushed, 2 after a child has been spawned, and 3 after a layout-template tag
     * has closed.
     */
    public class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx
    {



        public Unmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
            super(context,"----");
        }

        protected com.sun.xml.bind.unmarshaller.UnmarshallableObject owner() {
            return LayoutTemplatesTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, org.xml.sax.Attributes __atts)
        throws com.sun.xml.bind.unmarshaller.UnreportedException {
            outer: while(true) {
                switch(state) {
                case 0:
                    // Reference equality (==) is used, so a match requires the very same String
                    // instance as the literal.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("layout-template" == ___local)) {
                        // The attributes must be pushed before goto1 runs, because goto1 looks
                        // them up and consumes one through the context.
                        context.pushAttributes(__atts);goto1();break outer;
                    }
                    break;
                case 1:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("description" == ___local)) {
                        // The 2 passed here matches the only nextState that leaveChild handles
                        // itself, where it becomes the new state.
                        _LayoutTemplate.add(((atg.portal.config.impl.LayoutTemplateTypeImpl) spawnChildFromEnterElement((layoutTemplateTypeImplClass == null)?(layoutTemplateTypeImplClass = loadClass("atg.portal.config.impl.LayoutTemplateTypeImpl")):layoutTemplateTypeImplClass,2,___uri,___local,__atts)));break outer;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("servlet-context" == ___local)) {
                        _LayoutTemplate.add(((atg.portal.config.impl.LayoutTemplateTypeImpl) spawnChildFromEnterElement((layoutTemplateTypeImplClass == null)?(layoutTemplateTypeImplClass = loadClass("atg.portal.config.impl.LayoutTemplateTypeImpl")):layoutTemplateTypeImplClass,2,___uri,___local,__atts)));break outer;
                    }
                    break;
                case 3:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("layout-template" == ___local)) {
                        context.pushAttributes(__atts);goto1();break outer;
                    }
                    // In state 3, any element other than a new layout-template ends this object's
                    // part of the input, and the method returns without calling the superclass
                    // handler.
                    revertToParentFromEnterElement(___uri,___local,__atts);return;
                }
                // Events that match no case fall through to the superclass handler.
                super.enterElement(___uri,___local,__atts);
                break;
            }
        }

        public void leaveElement(String ___uri, String ___local)
        throws com.sun.xml.bind.unmarshaller.UnreportedException {
            outer: while(true) {
                switch(state) {
                case 2:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("layout-template" == ___local)) {
                        // Popping here balances the push made when the tag opened; state 3 then
                        // permits a further layout-template or a return to the parent.
                        context.popAttributes();state = 3;break outer;
                    }
                    break;
                case 3:
                    revertToParentFromLeaveElement(___uri,___local);return;
                }
                super.leaveElement(___uri,___local);
                break;
            }
        }

        public void enterAttribute(String ___uri, String ___local)
        throws com.sun.xml.bind.unmarshaller.UnreportedException {
            outer: while(true) {
                switch(state) {
                case 1:
                    // In state 1, a name, version or author attribute also spawns a child, in the
                    // same way description and servlet-context elements do in enterElement.
                    if (("" == ___uri)&&("version" == ___local)) {
                        _LayoutTemplate.add(((atg.portal.config.impl.LayoutTemplateTypeImpl) spawnChildFromEnterAttribute((layoutTemplateTypeImplClass == null)?(layoutTemplateTypeImplClass = loadClass("atg.portal.config.impl.LayoutTemplateTypeImpl")):layoutTemplateTypeImplClass,2,___uri,___local)));break outer;
                    }
                    if (("" == ___uri)&&("author" == ___local)) {
                        _LayoutTemplate.add(((atg.portal.config.impl.LayoutTemplateTypeImpl) spawnChildFromEnterAttribute((layoutTemplateTypeImplClass == null)?(layoutTemplateTypeImplClass = loadClass("atg.portal.config.impl.LayoutTemplateTypeImpl")):layoutTemplateTypeImplClass,2,___uri,___local)));break outer;
                    }
                    if (("" == ___uri)&&("name" == ___local)) {
                        _LayoutTemplate.add(((atg.portal.config.impl.LayoutTemplateTypeImpl) spawnChildFromEnterAttribute((layoutTemplateTypeImplClass == null)?(layoutTemplateTypeImplClass = loadClass("atg.portal.config.impl.LayoutTemplateTypeImpl")):layoutTemplateTypeImplClass,2,___uri,___local)));break outer;
                    }
                    break;
                case 3:
                    revertToParentFromEnterAttribute(___uri,___local);return;
                }
                super.enterAttribute(___uri,___local);
                break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local)
        throws com.sun.xml.bind.unmarshaller.UnreportedException {
            outer: while(true) {
                switch(state) {
                // leaveAttribute acts only in state 3; in every other state the event goes to the
                // superclass.
                case 3:
                    revertToParentFromLeaveAttribute(___uri,___local);return;
                }
                super.leaveAttribute(___uri,___local);
                break;
            }
        }

        public void text(String value)
        throws com.sun.xml.bind.unmarshaller.UnreportedException {
            try {
                outer: while(true) {
                    switch(state) {
                    case 3:
                        revertToParentFromText(value);return;
                    }
                    // Text arriving in any state other than 3 is silently ignored.
                    return;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handing text to the parent is passed, together
                // with the text, to handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
        throws com.sun.xml.bind.unmarshaller.UnreportedException {
            outer: while(true) {
                switch(nextState) {
                case 2:
                    state = 2;return;
                }
                // nextState values other than 2 are left to the superclass.
                super.leaveChild(nextState);
                break;
            }
        }

        /**
         * Sets state 1, then consumes at most one attribute, checking name, version and author in
         * that order. For example, with author and name both present, only name is consumed. If
         * none is present, the state is still 1 and nothing is consumed. Each do/while(false)
         * block is a scope that break can leave.
         */
        private void goto1()
        throws com.sun.xml.bind.unmarshaller.UnreportedException {
            // consume the first of the known attributes that is present
            state = 1;int idx;do {
                idx = context.getAttribute("","name");
                if(idx<0)    break;
                context.consumeAttribute(idx);return;
            }while(false);
            do {
                idx = context.getAttribute("","version");
                if(idx<0)    break;
                context.consumeAttribute(idx);return;
            }while(false);
            do {
                idx = context.getAttribute("","author");
                if(idx<0)    break;
                context.consumeAttribute(idx);return;
            }while(false);
        }
    }



    /**
     * A missing class is rethrown as NoClassDefFoundError with the original exception as its
     * cause; this is an unchecked error, so the static lookups above need no throws clause.
     */
    static private Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }

}
