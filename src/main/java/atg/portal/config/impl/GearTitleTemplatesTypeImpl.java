/*
 * Holds a list of gear title template entries and moves it to and from XML. Serialization walks
 * the list and wraps each entry that is not itself an Element in a gear-title-template element of
 * the portal manifest namespace. The inner Unmarshaller is a state machine that reads repeated
 * gear-title-template elements, hands their contents to new GearTitleTemplateTypeImpl children and
 * appends each child to the same list. That list is shared state: the getter returns the field
 * itself, so callers and the unmarshaller change the same object.
 */
package atg.portal.config.impl;

import atg.portal.config.GearTitleTemplatesType;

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

public class GearTitleTemplatesTypeImpl
    implements GearTitleTemplatesType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Entries read by the unmarshaller are appended here in document order; serializeElements
     * writes them back in that same order.
     */
    protected ListImpl _GearTitleTemplate;
    private final static Grammar schemaFragment = null;

    public GearTitleTemplatesTypeImpl() {
        super();
        // The list starts empty, so an object built here and never unmarshalled serializes to no
        // elements.
        this._GearTitleTemplate = new ListImpl(new ArrayList());
    }

    public List getGearTitleTemplate() {
        // Hands out the live list rather than a copy, so additions by the caller are serialized.
        return (this._GearTitleTemplate);
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new GearTitleTemplatesTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return GearTitleTemplatesTypeImpl.PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // Walks the list once; idx0 moves forward by exactly one per entry in either branch. For
        // two plain entries A and B: idx0 0 writes a wrapper for A, idx0 1 writes a wrapper for B,
        // and idx0 2 equals len0 and ends the loop.
        int idx0 = 0;
        int len0 = _GearTitleTemplate.size();
        while (idx0 != len0) {
            // An entry that is already an Element supplies its own tag, so it is written without
            // the gear-title-template wrapper.
            if ((_GearTitleTemplate.get(idx0) instanceof Element)) {
                context.childAsElements(((XMLSerializable) _GearTitleTemplate.get(idx0 ++)));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "gear-title-template");
                // A separate index is used for the attribute pass so that the element pass on the
                // next lines reads the same entry; only idx0 advances the loop.
                int idx_0 = idx0;
                context.childAsAttributes(((XMLSerializable) _GearTitleTemplate.get(idx_0 ++)));
                // Attributes must be closed before any child content is written, which is why the
                // attribute pass comes first.
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _GearTitleTemplate.get(idx0 ++)));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        int len0 = _GearTitleTemplate.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        int len0 = _GearTitleTemplate.size();
    }

    public Class getPrimaryInterface() {
        return (atg.portal.config.GearTitleTemplatesType.class);
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Class PRIMARY_INTERFACE_CLASS() {
        return atg.portal.config.GearTitleTemplatesType.class;
    }

    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return (GearTitleTemplatesTypeImpl.this);
        }

        /**
         * State 0 waits for the first gear-title-template, state 1 is inside one, state 2 follows
         * its child content, and state 3 follows its end tag.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // Names are compared with ==, so matching depends on the caller passing the
                    // same String instances as these literals.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("gear-title-template" == ___local)) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    break;
                case  1 :
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("servlet-context" == ___local)) {
                        // The child is created with return state 2, so when it finishes,
                        // leaveChild moves this handler to state 2.
                        _GearTitleTemplate.add(((GearTitleTemplateTypeImpl) spawnChildFromEnterElement(GearTitleTemplateTypeImpl.class, 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("description" == ___local)) {
                        _GearTitleTemplate.add(((GearTitleTemplateTypeImpl) spawnChildFromEnterElement(GearTitleTemplateTypeImpl.class, 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    break;
                case  3 :
                    // Another gear-title-template after a finished one starts a new entry, which
                    // is how the list grows past one element.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("gear-title-template" == ___local)) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    // Any other element in state 3 ends this list and the event is passed back to
                    // the parent handler.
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
            switch (state) {
                case  2 :
                    // Pops the attributes pushed when this element started, keeping the context's
                    // attribute stack balanced.
                    if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("gear-title-template" == ___local)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    // After a finished entry, any end tag belongs to an enclosing element, so
                    // control returns to the parent.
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
            switch (state) {
                case  1 :
                    // An author, version or name attribute on the wrapper also starts a child
                    // entry, so attribute-only content is read the same way as element content.
                    if (("" == ___uri) && ("author" == ___local)) {
                        _GearTitleTemplate.add(((GearTitleTemplateTypeImpl) spawnChildFromEnterAttribute(GearTitleTemplateTypeImpl.class, 2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri) && ("version" == ___local)) {
                        _GearTitleTemplate.add(((GearTitleTemplateTypeImpl) spawnChildFromEnterAttribute(GearTitleTemplateTypeImpl.class, 2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri) && ("name" == ___local)) {
                        _GearTitleTemplate.add(((GearTitleTemplateTypeImpl) spawnChildFromEnterAttribute(GearTitleTemplateTypeImpl.class, 2, ___uri, ___local)));
                        return ;
                    }
                    break;
                case  3 :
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
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                default:
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Text is dropped in every state except 3, where it belongs to the parent.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                // A runtime failure while handling text is reported through the context instead of
                // escaping this handler.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

        /**
         * Only return state 2 is handled here; other values go to the base class.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
            }
            super.leaveChild(nextState);
        }

        /**
         * Enters state 1, then processes at most one pending attribute of the wrapper element per
         * call.
         */
        private void goto1()
            throws UnreportedException
        {
            state = 1;
            // The checks run in the order version, name, author, and the first one found is the
            // only one consumed; if none is present the state is still set to 1.
            int idx = context.getAttribute("", "version");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "author");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
