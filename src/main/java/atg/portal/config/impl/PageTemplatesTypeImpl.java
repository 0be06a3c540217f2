/*
 * Holds a list of page-template entries and converts it to and from a sequence of 'page-template'
 * elements in the portal manifest namespace. Marshalling walks the list in order. It writes each
 * entry either as a self-describing element or wrapped in a 'page-template' start and end tag.
 * Unmarshalling runs the inner state machine: it opens each 'page-template', spawns a
 * PageTemplateTypeImpl child on the entry's first attribute or child element, appends it to the
 * list, and takes control back when the child is done. Class objects are loaded by name on first
 * use and cached in static fields.
 */
package atg.portal.config.impl;

import atg.portal.config.PageTemplatesType;

/**
 * Implements a runtime object that binds to 'page-templates-type'.
 */
public class PageTemplatesTypeImpl implements PageTemplatesType,
    com.sun.xml.bind.unmarshaller.UnmarshallableObject,
    com.sun.xml.bind.serializer.XMLSerializable,
    com.sun.xml.bind.validator.ValidatableObject
{



    /**
     * Holds instances of atg.portal.config.impl.PageTemplateTypeImpl.
     */
    protected com.sun.xml.bind.util.ListImpl _PageTemplate  = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());


    /**
     * Returns the field itself, so callers add or remove entries directly and the next marshalling
     * sees the change.
     */
    public java.util.List getPageTemplate() {
        return this._PageTemplate;
    }

    public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }


    public void serializeElements(com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException
    {
        int idx0, len0;
        // Walks by index because each branch advances idx0 itself. An empty list writes nothing.
        idx0 = 0; len0 = this._PageTemplate.size();
        while( idx0!=len0 ) {
            // An entry that is itself a javax.xml.bind.Element writes its own start and end tags,
            // so it goes to childAsElements without a wrapper.
            if(this._PageTemplate.get(idx0) instanceof javax.xml.bind.Element ) {
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable)this._PageTemplate.get(idx0++)));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "page-template");
                // idx_tmp0 reads the same entry without moving idx0. The attributes and the
                // content below therefore come from one list item, and idx0 advances exactly once
                // per entry.
                int idx_tmp0 = idx0;context.childAsAttributes(((com.sun.xml.bind.serializer.XMLSerializable)this._PageTemplate.get(idx_tmp0++)));
                context.endAttributes();
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable)this._PageTemplate.get(idx0++)));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
        int idx0, len0;
        idx0 = 0; len0 = this._PageTemplate.size();
    }

    public void serializeAttributeBodies(com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
        int idx0, len0;
        idx0 = 0; len0 = this._PageTemplate.size();
    }


    /**
     * Loads the interface by name the first time and caches it in pageTemplatesTypeClass. A
     * missing class surfaces as NoClassDefFoundError from loadClass.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (pageTemplatesTypeClass == null)?(pageTemplatesTypeClass = loadClass("atg.portal.config.PageTemplatesType")):pageTemplatesTypeClass;
    }

    /**
     * Shares its cache field with PRIMARY_INTERFACE_CLASS, so both return the same Class object
     * once it is loaded.
     */
    public Class getPrimaryInterface() {
        return (pageTemplatesTypeClass == null)?(pageTemplatesTypeClass = loadClass("atg.portal.config.PageTemplatesType")):pageTemplatesTypeClass;
    }

    private static Class pageTemplatesTypeClass;

    /**
     * Cache for the child implementation class. The unmarshaller fills it on the first spawn that
     * finds it still null.
     */
    private static Class pageTemplateTypeImplClass;


    private final static com.sun.msv.grammar.Grammar schemaFragment = null;

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 expects the first 'page-template' start; 1 is inside an entry's start tag, waiting
     * for an attribute or child element that spawns the child; 2 waits for the 'page-template' end
     * after the child returns; 3 sits between entries, where another 'page-template' opens a new
     * entry and anything else goes back to the parent.
     */
    public class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx
    {



        public Unmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
            super(context,"----");
        }

        protected com.sun.xml.bind.unmarshaller.UnmarshallableObject owner() {
            return PageTemplatesTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, org.xml.sax.Attributes __atts)
        throws com.sun.xml.bind.unmarshaller.UnreportedException {
            outer: while(true) {
                switch(state) {
                case 0:
                    // Names are compared by reference, so this matches only interned strings equal
                    // to these literals. The element's attributes are pushed so goto1 and the
                    // spawned child can read them; leaveElement pops them.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("page-template" == ___local)) {
                        context.pushAttributes(__atts);goto1();break outer;
                    }
                    break;
                case 1:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("description" == ___local)) {
                        // The entry's first child element hands control to a new
                        // PageTemplateTypeImpl. The child is appended to the list at once and
                        // reports back through leaveChild with state 2.
                        _PageTemplate.add(((atg.portal.config.impl.PageTemplateTypeImpl) spawnChildFromEnterElement((pageTemplateTypeImplClass == null)?(pageTemplateTypeImplClass = loadClass("atg.portal.config.impl.PageTemplateTypeImpl")):pageTemplateTypeImplClass,2,___uri,___local,__atts)));break outer;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("servlet-context" == ___local)) {
                        _PageTemplate.add(((atg.portal.config.impl.PageTemplateTypeImpl) spawnChildFromEnterElement((pageTemplateTypeImplClass == null)?(pageTemplateTypeImplClass = loadClass("atg.portal.config.impl.PageTemplateTypeImpl")):pageTemplateTypeImplClass,2,___uri,___local,__atts)));break outer;
                    }
                    break;
                case 3:
                    // State 3 repeats the state 0 test, so consecutive 'page-template' elements
                    // each add one entry. For example, three entries in a row, each with a name
                    // attribute, give a list of three.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("page-template" == ___local)) {
                        context.pushAttributes(__atts);goto1();break outer;
                    }
                    // Any other element after an entry ends this list and is handed to the parent
                    // handler.
                    revertToParentFromEnterElement(___uri,___local,__atts);return;
                }
                super.enterElement(___uri,___local,__atts);
                break;
            }
        }

        public void leaveElement(String ___uri, String ___local)
        throws com.sun.xml.bind.unmarshaller.UnreportedException {
            outer: while(true) {
                switch(state) {
                case 2:
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("page-template" == ___local)) {
                        // Popping here balances the push made when the entry opened. State 3 then
                        // accepts the next entry or the end of the list.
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
                    // Any of these three attributes starts the child. They are the same names
                    // goto1 looks for.
                    if (("" == ___uri)&&("version" == ___local)) {
                        _PageTemplate.add(((atg.portal.config.impl.PageTemplateTypeImpl) spawnChildFromEnterAttribute((pageTemplateTypeImplClass == null)?(pageTemplateTypeImplClass = loadClass("atg.portal.config.impl.PageTemplateTypeImpl")):pageTemplateTypeImplClass,2,___uri,___local)));break outer;
                    }
                    if (("" == ___uri)&&("author" == ___local)) {
                        _PageTemplate.add(((atg.portal.config.impl.PageTemplateTypeImpl) spawnChildFromEnterAttribute((pageTemplateTypeImplClass == null)?(pageTemplateTypeImplClass = loadClass("atg.portal.config.impl.PageTemplateTypeImpl")):pageTemplateTypeImplClass,2,___uri,___local)));break outer;
                    }
                    if (("" == ___uri)&&("name" == ___local)) {
                        _PageTemplate.add(((atg.portal.config.impl.PageTemplateTypeImpl) spawnChildFromEnterAttribute((pageTemplateTypeImplClass == null)?(pageTemplateTypeImplClass = loadClass("atg.portal.config.impl.PageTemplateTypeImpl")):pageTemplateTypeImplClass,2,___uri,___local)));break outer;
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
                    // Text in states 0 to 2 is dropped. In state 3 it is handed to the parent
                    // along with control.
                    switch(state) {
                    case 3:
                        revertToParentFromText(value);return;
                    }
                    return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
        throws com.sun.xml.bind.unmarshaller.UnreportedException {
            outer: while(true) {
                // Only return state 2 is handled here, and it is the value every spawn call above
                // passes. Other values go to the base class.
                switch(nextState) {
                case 2:
                    state = 2;return;
                }
                super.leaveChild(nextState);
                break;
            }
        }

        private void goto1()
        throws com.sun.xml.bind.unmarshaller.UnreportedException {
            // consume the first of the known attributes that is present
            state = 1;int idx;do {
                // Checks 'name', then 'version', then 'author', and consumes only the first one
                // present. With none present, the handler stays in state 1 until a 'description'
                // or 'servlet-context' element arrives.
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
     * Turns a ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the
     * original as its cause, so the lazy lookups above need no throws clause.
     */
    static private Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }

}
