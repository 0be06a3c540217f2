/*
 * Represents the 'portal-manifest' root element by adding the element's own name and tag handling
 * on top of the fields and logic inherited from PortalManifestTypeImpl. Marshalling wraps the
 * inherited attributes and content in a 'portal-manifest' start and end tag. Unmarshalling checks
 * for that start tag and forwards the element's contents to the inherited unmarshaller, which
 * fills this same object. It resumes control when that unmarshaller returns, then expects the
 * matching end tag.
 */
package atg.portal.config.impl;

import atg.portal.config.PortalManifest;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.ValidatableObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the root element 'portal-manifest', whose content is a PortalManifestType.
 */
public class PortalManifestImpl extends PortalManifestTypeImpl implements PortalManifest, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject {

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (atg.portal.config.PortalManifest.class);
    }

    /**
     * Must agree with the namespace written in serializeElements and tested in the unmarshaller's
     * enterElement.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "http://www.atg.com/ns/portal/portal_manifest_1.0.xsd";
    }

    public String ____jaxb_ri____getLocalName() {
        return "portal-manifest";
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return (new Unmarshaller(context));
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Attributes must be written between startElement and endAttributes, so the inherited
     * attributes go first and the inherited content comes after.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "portal-manifest");
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElements(context);
        context.endElement();
    }

    /**
     * Left empty because serializeElements already writes the attributes inside this element's own
     * start tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (atg.portal.config.PortalManifest.class);
    }

    public DocumentDeclaration createRawValidator() {
        return (new REDocumentDeclaration(null));
    }

    /**
     * States: 0 expects the 'portal-manifest' start; 1 is inside it before the content has been
     * handed off; 2 follows the inherited unmarshaller's return and expects the end tag; 3 means
     * done, and every event goes back to the parent.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return (PortalManifestImpl.this);
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // Names are compared by reference, so this matches only interned strings equal
                    // to these literals. Pushing the attributes lets the inherited unmarshaller
                    // read them; leaveElement pops them at the end tag.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("portal-manifest" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // The inner class is created with this object as its enclosing instance, so
                    // the inherited handler fills this object's own fields; it is told to return
                    // with state 2. The four state 1 cases do the same, so whichever event comes
                    // first after the start tag starts it.
                    spawnSuperClassFromEnterElement((new PortalManifestTypeImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                    return ;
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
                    // An end tag in state 1, as for a manifest with no content, is also forwarded
                    // to the inherited handler.
                    spawnSuperClassFromLeaveElement((new PortalManifestTypeImpl.Unmarshaller(context)), 2, ___uri, ___local);
                    return ;
                case  2 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri)&&("portal-manifest" == ___local)) {
                        // Balances the push made at the start tag.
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
                    spawnSuperClassFromEnterAttribute((new PortalManifestTypeImpl.Unmarshaller(context)), 2, ___uri, ___local);
                    return ;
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
                case  1 :
                    spawnSuperClassFromLeaveAttribute((new PortalManifestTypeImpl.Unmarshaller(context)), 2, ___uri, ___local);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                // Text in states 0 and 2 is dropped.
                switch (state) {
                    case  1 :
                        spawnSuperClassFromText((new PortalManifestTypeImpl.Unmarshaller(context)), 2, value);
                        return ;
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
            // Return state 2 is the only one the spawn calls above use.
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
            }
            super.leaveChild(nextState);
        }

    }

}
