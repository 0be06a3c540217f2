/*
 * Holds the caching settings of a portal manifest entry (a timeout, a cache-output and a cache-key
 * child) and converts them to and from XML in the portal manifest namespace. serializeElements
 * writes the fields as nested elements, choosing between a lone cache-output and a timeout
 * optionally followed by a cache-key. Parsing goes through the inner Unmarshaller, a numbered
 * state machine driven by enter/leave callbacks. It hands each child element to a spawned child
 * object and stores the result in the enclosing instance's fields, so the same three fields are
 * filled by parsing and read by serialization.
 */
package atg.portal.config.impl;

import atg.portal.config.CacheKeyType;
import atg.portal.config.CacheOutputType;
import atg.portal.config.CachingType;
import atg.portal.config.TimeoutType;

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

public class CachingTypeImpl
    implements CachingType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public CachingTypeImpl() {
    }

    /**
     * Shared by getPrimaryInterfaceClass; it and getPrimaryInterface both report CachingType as
     * the interface this class implements.
     */
    private static final Class primaryInterfaceClass() {
        return (atg.portal.config.CachingType.class);
    }

    public TimeoutType getTimeout() {
        return _Timeout;
    }

    public void setTimeout(TimeoutType _timeout) {
        _Timeout = _timeout;
    }

    public CacheOutputType getCacheOutput() {
        return _CacheOutput;
    }

    public void setCacheOutput(CacheOutputType _cacheoutput) {
        _CacheOutput = _cacheoutput;
    }

    public CacheKeyType getCacheKey() {
        return _CacheKey;
    }

    public void setCacheKey(CacheKeyType _cachekey) {
        _CacheKey = _cachekey;
    }

    /**
     * Each call makes a fresh state machine starting in state 0, whose results are written into
     * this instance's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return primaryInterfaceClass();
    }

    /**
     * Writes one of two shapes or nothing. A lone cache-output is written when it is the only
     * field set; a timeout, plus a cache-key if set, is written when cache-output is null. With
     * timeout and cache-output both set, or all three null, no element is written.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        if (_Timeout == null && _CacheOutput != null && _CacheKey == null) {
            // A child that is itself an Element writes its own tag, so only its content is
            // emitted; otherwise this code wraps the tag around it.
            if (_CacheOutput instanceof Element) {
                context.childAsElements(((XMLSerializable) _CacheOutput));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "cache-output");
                // Attributes must be written before endAttributes closes the start tag, and child
                // content only after it.
                context.childAsAttributes(((XMLSerializable) _CacheOutput));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _CacheOutput));
                context.endElement();
            }
        } else
        if (_Timeout != null && _CacheOutput == null) {
            if (_Timeout instanceof Element) {
                context.childAsElements(((XMLSerializable) _Timeout));
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "timeout");
                context.childAsAttributes(((XMLSerializable) _Timeout));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Timeout));
                context.endElement();
            }
            // The cache-key is written only in the timeout branch, after the timeout element.
            if (_CacheKey != null) {
                if (_CacheKey instanceof Element) {
                    context.childAsElements(((XMLSerializable) _CacheKey));
                } else {
                    context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "cache-key");
                    context.childAsAttributes(((XMLSerializable) _CacheKey));
                    context.endAttributes();
                    context.childAsElements(((XMLSerializable) _CacheKey));
                    context.endElement();
                }
            }
        }
    }

    /**
     * This type has no attributes of its own; all of its data lives in child elements.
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
        return (atg.portal.config.CachingType.class);
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a missing class into NoClassDefFoundError with the original exception as its cause, so
     * callers need no checked exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Set by the Unmarshaller when each child finishes and read by serializeElements; null means
     * that child is absent.
     */
    protected TimeoutType _Timeout;
    protected CacheOutputType _CacheOutput;
    protected CacheKeyType _CacheKey;
    private static final Grammar schemaFragment;
    /**
     * Lazily filled caches of the child implementation classes, loaded by name on first use in the
     * Unmarshaller and reused afterwards.
     */
    static Class cacheKeyTypeImplClass;
    static Class cacheOutputTypeImplClass;
    static Class timeoutTypeImplClass;

    static {
        schemaFragment = null;
    }

    /**
     * State machine reading either a cache-output element, or a timeout
     * element followed by an optional cache-key element.
     */
    public class Unmarshaller
        extends com.sun.xml.bind.unmarshaller.ContentHandlerEx
    {

        protected UnmarshallableObject owner() {
            return CachingTypeImpl.this;
        }

        /**
         * States: 0 start, 1 inside cache-output, 2 cache-output child done, 3 after a complete
         * child, 4 inside cache-key, 5 cache-key child done, 6 inside timeout, 7 timeout child
         * done.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
            case 3:
                // The == operator compares references, so a match depends on the passed names
                // being the same string instances as these literals.
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "cache-key" == ___local) {
                    context.pushAttributes(__atts);
                    state = 4;
                    return;
                } else {
                    // In state 3 any element other than cache-key ends this object, so the event
                    // is returned to the parent. State 3 accepts cache-key whether a timeout or a
                    // cache-output came before it.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return;
                }

            case 0:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "cache-output" == ___local) {
                    context.pushAttributes(__atts);
                    enterCacheOutput();
                    return;
                }
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "timeout" == ___local) {
                    context.pushAttributes(__atts);
                    enterTimeout();
                    return;
                }
                break;

            case 4:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "property" == ___local) {
                    // A property element starts the cache-key content; the spawned child takes
                    // over the events and later reports next state 5 through leaveChild.
                    _CacheKey = ((CacheKeyTypeImpl) spawnChildFromEnterElement((cacheKeyTypeImplClass == null) ? (cacheKeyTypeImplClass = loadClass("atg.portal.config.impl.CacheKeyTypeImpl")) : cacheKeyTypeImplClass, 5, ___uri, ___local, __atts));
                    return;
                }
                break;
            }
            // Unmatched events, such as an unknown element in state 0, go to the base class
            // handling.
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
            case 5:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "cache-key" == ___local) {
                    // Pops the attributes pushed when cache-key was entered, keeping pushes and
                    // pops paired, then returns to state 3.
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 7:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "timeout" == ___local) {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 2:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "cache-output" == ___local) {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3:
                revertToParentFromLeaveElement(___uri, ___local);
                return;

            case 1:
                if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "cache-output" == ___local) {
                    // A cache-output without a value attribute reaches its closing tag still in
                    // state 1, so a child is spawned here and _CacheOutput is still set.
                    _CacheOutput = ((CacheOutputTypeImpl) spawnChildFromLeaveElement((cacheOutputTypeImplClass == null) ? (cacheOutputTypeImplClass = loadClass("atg.portal.config.impl.CacheOutputTypeImpl")) : cacheOutputTypeImplClass, 2, ___uri, ___local));
                    return;
                }
                break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
            case 3:
                revertToParentFromEnterAttribute(___uri, ___local);
                return;

            case 6:
                if ("" == ___uri && "value" == ___local) {
                    // The timeout's value attribute is handed to a TimeoutTypeImpl child, which
                    // resumes this machine in state 7. There is no leave-element case for state 6,
                    // so a timeout without a value attribute falls to the base handling.
                    _Timeout = ((TimeoutTypeImpl) spawnChildFromEnterAttribute((timeoutTypeImplClass == null) ? (timeoutTypeImplClass = loadClass("atg.portal.config.impl.TimeoutTypeImpl")) : timeoutTypeImplClass, 7, ___uri, ___local));
                    return;
                }
                break;

            case 1:
                if ("" == ___uri && "value" == ___local) {
                    _CacheOutput = ((CacheOutputTypeImpl) spawnChildFromEnterAttribute((cacheOutputTypeImplClass == null) ? (cacheOutputTypeImplClass = loadClass("atg.portal.config.impl.CacheOutputTypeImpl")) : cacheOutputTypeImplClass, 2, ___uri, ___local));
                    return;
                }
                break;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
            case 3:
                // Once a child is complete, attribute events belong to the parent.
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            // Text is passed on only in state 3, where it goes to the parent; in the other states
            // it is dropped. A RuntimeException raised there goes to
            // handleUnexpectedTextException.
            try {
                switch (state) {
                case 3:
                    revertToParentFromText(value);
                    break;
                }
            }
            catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Receives the state a finished child was spawned with; 5, 2 and 7 are adopted, and
            // any other value goes to the base class.
            switch (nextState) {
            case 5:
                state = 5;
                return;

            case 2:
                state = 2;
                return;

            case 7:
                state = 7;
                return;
            }
            super.leaveChild(nextState);
        }

        private void enterTimeout()
            throws UnreportedException
        {
            // The state is set before consuming, so any attribute callbacks triggered by consuming
            // the value attribute land in the state-6 branch of enterAttribute. Without a value
            // attribute the state stays 6.
            state = 6;
            int idx = context.getAttribute("", "value");
            if (idx >= 0) {
                context.consumeAttribute(idx);
            } else {
                return;
            }
        }

        private void enterCacheOutput()
            throws UnreportedException
        {
            // Works like enterTimeout but with state 1. Without a value attribute, the closing tag
            // in state 1 spawns the cache-output child instead.
            state = 1;
            int idx = context.getAttribute("", "value");
            if (idx >= 0) {
                context.consumeAttribute(idx);
            } else {
                return;
            }
        }

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--------");
        }
    }

}
