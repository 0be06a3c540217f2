/*
 * Binds one gear-definition XML element of the portal manifest namespace to a plain object and
 * back. The fields hold the element's three attributes (name, version, author), two text children
 * (description, servlet-context) and one child object for each nested section. serializeAttributes
 * and serializeElements write these fields out in a fixed order. The inner Unmarshaller is a
 * numbered-state handler: each element, attribute and text event moves it to a new state, fills a
 * field, or spawns a child handler whose return state is later handed back through leaveChild.
 * State 21 is the point where every required part has been read and control can return to the
 * parent handler.
 */
package atg.portal.config.impl;

import atg.portal.config.AlertsType;
import atg.portal.config.CachingType;
import atg.portal.config.DimensionsType;
import atg.portal.config.ErrorHandlingType;
import atg.portal.config.GearDefinitionType;
import atg.portal.config.GearModesType;
import atg.portal.config.GearRolesType;
import atg.portal.config.ImagesType;
import atg.portal.config.InstanceParametersType;
import atg.portal.config.JpsPortletType;
import atg.portal.config.LocalizedDescriptionsType;
import atg.portal.config.LocalizedNamesType;
import atg.portal.config.RenderingType;
import atg.portal.config.UserParametersType;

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

/**
 * Implements the public GearDefinitionType interface together with the binding runtime's
 * unmarshal, serialize and validate contracts. The same instance is the value object, the source
 * for XMLSerializer, and the owner that the Unmarshaller fills in.
 */
public class GearDefinitionTypeImpl implements GearDefinitionType, UnmarshallableObject, XMLSerializable,
        ValidatableObject {
    /**
     * One field per schema part. Only _Name, _Version and _Author are written as attributes.
     * _Description and _ServletContext are written as text elements. Every other field is a nested
     * object that must implement XMLSerializable, because serializeElements casts each one to that
     * type.
     */
    protected InstanceParametersType _InstanceParameters;
    /**
     * Filled from the text of servlet-context while unmarshalling, in state 11. It is written on
     * every serializeElements call, whether or not it is null.
     */
    protected String _ServletContext;
    protected AlertsType _Alerts;
    protected GearRolesType _GearRoles;
    protected RenderingType _Rendering;
    protected LocalizedNamesType _LocalizedNames;
    /**
     * Filled from the unqualified name attribute in state 38. serializeAttributes writes it only
     * when it is non-null.
     */
    protected String _Name;
    protected JpsPortletType _JpsPortlet;
    protected String _Version;
    protected ImagesType _Images;
    protected CachingType _Caching;
    protected LocalizedDescriptionsType _LocalizedDescriptions;
    protected GearModesType _GearModes;
    protected String _Author;
    protected DimensionsType _Dimensions;
    protected ErrorHandlingType _ErrorHandling;
    protected String _Description;
    protected UserParametersType _UserParameters;
    /**
     * Grammar that createRawValidator wraps in an REDocumentDeclaration. It is a static final
     * constant, so every instance validates against the same value.
     */
    private static final Grammar schemaFragment = null;
    /**
     * Lazily filled Class caches. Each one is read with a null check and, when empty, assigned the
     * result of loadClass. A lookup therefore runs only until its first success, and later uses
     * reuse the stored Class.
     */
    static Class gearDefinitionTypeClass;
    static Class gearRolesTypeImplClass;
    static Class userParametersTypeImplClass;
    static Class alertsTypeImplClass;
    static Class cachingTypeImplClass;
    static Class localizedNamesTypeImplClass;
    static Class imagesTypeImplClass;
    static Class renderingTypeImplClass;
    static Class dimensionsTypeImplClass;
    static Class gearModesTypeImplClass;
    static Class instanceParametersTypeImplClass;
    static Class localizedDescriptionsTypeImplClass;
    static Class errorHandlingTypeImplClass;
    static Class jpsPortletTypeImplClass;

    /**
     * Returns the GearDefinitionType interface class. The name is resolved only on the first call
     * and then cached in gearDefinitionTypeClass. A missing class surfaces as NoClassDefFoundError
     * from loadClass.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (atg.portal.config.impl.GearDefinitionTypeImpl.gearDefinitionTypeClass == null)
                ? atg.portal.config.impl.GearDefinitionTypeImpl.gearDefinitionTypeClass = atg.portal.config.impl.GearDefinitionTypeImpl
                .loadClass("atg.portal.config.GearDefinitionType")
                : atg.portal.config.impl.GearDefinitionTypeImpl.gearDefinitionTypeClass;
    }

    /**
     * The getters and setters only read and write the backing field, with no checks or copies.
     * Setting an optional section to null removes it from serialized output. Setting dimensions or
     * gear-modes to null does not, because serializeElements writes those two on every call.
     */
    public InstanceParametersType getInstanceParameters() {
        return _InstanceParameters;
    }

    public void setInstanceParameters(InstanceParametersType value) {
        _InstanceParameters = value;
    }

    public String getServletContext() {
        return _ServletContext;
    }

    public void setServletContext(String value) {
        _ServletContext = value;
    }

    public AlertsType getAlerts() {
        return _Alerts;
    }

    public void setAlerts(AlertsType value) {
        _Alerts = value;
    }

    public GearRolesType getGearRoles() {
        return _GearRoles;
    }

    public void setGearRoles(GearRolesType value) {
        _GearRoles = value;
    }

    public RenderingType getRendering() {
        return _Rendering;
    }

    public void setRendering(RenderingType value) {
        _Rendering = value;
    }

    public LocalizedNamesType getLocalizedNames() {
        return _LocalizedNames;
    }

    public void setLocalizedNames(LocalizedNamesType value) {
        _LocalizedNames = value;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public JpsPortletType getJpsPortlet() {
        return _JpsPortlet;
    }

    public void setJpsPortlet(JpsPortletType value) {
        _JpsPortlet = value;
    }

    public String getVersion() {
        return _Version;
    }

    public void setVersion(String value) {
        _Version = value;
    }

    public ImagesType getImages() {
        return _Images;
    }

    public void setImages(ImagesType value) {
        _Images = value;
    }

    public CachingType getCaching() {
        return _Caching;
    }

    public void setCaching(CachingType value) {
        _Caching = value;
    }

    public LocalizedDescriptionsType getLocalizedDescriptions() {
        return _LocalizedDescriptions;
    }

    public void setLocalizedDescriptions(LocalizedDescriptionsType value) {
        _LocalizedDescriptions = value;
    }

    public GearModesType getGearModes() {
        return _GearModes;
    }

    public void setGearModes(GearModesType value) {
        _GearModes = value;
    }

    public String getAuthor() {
        return _Author;
    }

    public void setAuthor(String value) {
        _Author = value;
    }

    public DimensionsType getDimensions() {
        return _Dimensions;
    }

    public void setDimensions(DimensionsType value) {
        _Dimensions = value;
    }

    public ErrorHandlingType getErrorHandling() {
        return _ErrorHandling;
    }

    public void setErrorHandling(ErrorHandlingType value) {
        _ErrorHandling = value;
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    public UserParametersType getUserParameters() {
        return _UserParameters;
    }

    public void setUserParameters(UserParametersType value) {
        _UserParameters = value;
    }

    /**
     * Creates a new handler bound to this instance on each call. Parse events then write straight
     * into this object's fields, so two handlers from the same object would overwrite each other's
     * results.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new GearDefinitionTypeImpl.Unmarshaller(context);
    }

    /**
     * Delegates to the shared lazy lookup, so this method and getPrimaryInterface return the same
     * cached Class.
     */
    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes child elements in one fixed order: description, localized-names,
     * localized-descriptions, servlet-context, images, dimensions, gear-modes, jps-portlet,
     * rendering, caching, error-handling, instance-parameters, user-parameters, alerts,
     * gear-roles. The first seven follow the order the Unmarshaller requires. All are in the
     * portal manifest namespace.
     */
    public void serializeElements(XMLSerializer context) throws SAXException {
        // Description is optional: it is skipped when null. A conversion failure while writing the
        // text is passed to Util.handlePrintConversionException instead of being thrown here, and
        // the element is still closed afterwards.
        if (this._Description != null) {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "description");
            context.endAttributes();
            try {
                context.text(this._Description);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // The empty then-branch skips a null section. If the section object is itself an Element,
        // it writes its own wrapper tag, so only its content is requested. Otherwise this method
        // opens the wrapper, asks the child for its attributes, closes the attribute list, then
        // asks for child content and ends the wrapper.
        if (this._LocalizedNames == null) {
        } else if (this._LocalizedNames instanceof Element) {
            context.childAsElements((XMLSerializable) this._LocalizedNames);
        } else {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "localized-names");
            context.childAsAttributes((XMLSerializable) this._LocalizedNames);
            context.endAttributes();
            context.childAsElements((XMLSerializable) this._LocalizedNames);
            context.endElement();
        }
        // Same null, Element and wrapper rules as localized-names. The wrapper tag here is
        // localized-descriptions.
        if (this._LocalizedDescriptions == null) {
        } else if (this._LocalizedDescriptions instanceof Element) {
            context.childAsElements((XMLSerializable) this._LocalizedDescriptions);
        } else {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "localized-descriptions");
            context.childAsAttributes((XMLSerializable) this._LocalizedDescriptions);
            context.endAttributes();
            context.childAsElements((XMLSerializable) this._LocalizedDescriptions);
            context.endElement();
        }
        // Unlike description, servlet-context has no null check and is emitted on every call. Its
        // text goes through the same conversion-error handler.
        context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "servlet-context");
        context.endAttributes();
        try {
            context.text(this._ServletContext);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Images is optional and uses the same three-way choice as the localized sections.
        if (this._Images == null) {
        } else if (this._Images instanceof Element) {
            context.childAsElements((XMLSerializable) this._Images);
        } else {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "images");
            context.childAsAttributes((XMLSerializable) this._Images);
            context.endAttributes();
            context.childAsElements((XMLSerializable) this._Images);
            context.endElement();
        }
        // Dimensions has no null branch, so this call requires _Dimensions to hold an
        // XMLSerializable. A null value takes the else branch and is passed into
        // childAsAttributes.
        if (this._Dimensions instanceof Element) {
            context.childAsElements((XMLSerializable) this._Dimensions);
        } else {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "dimensions");
            context.childAsAttributes((XMLSerializable) this._Dimensions);
            context.endAttributes();
            context.childAsElements((XMLSerializable) this._Dimensions);
            context.endElement();
        }
        // Gear-modes follows the same always-emitted pattern as dimensions, so it too needs a
        // value before serializing.
        if (this._GearModes instanceof Element) {
            context.childAsElements((XMLSerializable) this._GearModes);
        } else {
            context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "gear-modes");
            context.childAsAttributes((XMLSerializable) this._GearModes);
            context.endAttributes();
            context.childAsElements((XMLSerializable) this._GearModes);
            context.endElement();
        }
        // From here on, every section is optional. Each is written only when non-null, using the
        // Element-or-wrapper choice seen above.
        if (this._JpsPortlet != null) {
            if (this._JpsPortlet instanceof Element) {
                context.childAsElements((XMLSerializable) this._JpsPortlet);
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "jps-portlet");
                context.childAsAttributes((XMLSerializable) this._JpsPortlet);
                context.endAttributes();
                context.childAsElements((XMLSerializable) this._JpsPortlet);
                context.endElement();
            }
        }
        if (this._Rendering != null) {
            if (this._Rendering instanceof Element) {
                context.childAsElements((XMLSerializable) this._Rendering);
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "rendering");
                context.childAsAttributes((XMLSerializable) this._Rendering);
                context.endAttributes();
                context.childAsElements((XMLSerializable) this._Rendering);
                context.endElement();
            }
        }
        if (this._Caching != null) {
            if (this._Caching instanceof Element) {
                context.childAsElements((XMLSerializable) this._Caching);
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "caching");
                context.childAsAttributes((XMLSerializable) this._Caching);
                context.endAttributes();
                context.childAsElements((XMLSerializable) this._Caching);
                context.endElement();
            }
        }
        if (this._ErrorHandling != null) {
            if (this._ErrorHandling instanceof Element) {
                context.childAsElements((XMLSerializable) this._ErrorHandling);
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "error-handling");
                context.childAsAttributes((XMLSerializable) this._ErrorHandling);
                context.endAttributes();
                context.childAsElements((XMLSerializable) this._ErrorHandling);
                context.endElement();
            }
        }
        if (this._InstanceParameters != null) {
            if (this._InstanceParameters instanceof Element) {
                context.childAsElements((XMLSerializable) this._InstanceParameters);
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "instance-parameters");
                context.childAsAttributes((XMLSerializable) this._InstanceParameters);
                context.endAttributes();
                context.childAsElements((XMLSerializable) this._InstanceParameters);
                context.endElement();
            }
        }
        if (this._UserParameters != null) {
            if (this._UserParameters instanceof Element) {
                context.childAsElements((XMLSerializable) this._UserParameters);
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "user-parameters");
                context.childAsAttributes((XMLSerializable) this._UserParameters);
                context.endAttributes();
                context.childAsElements((XMLSerializable) this._UserParameters);
                context.endElement();
            }
        }
        if (this._Alerts != null) {
            if (this._Alerts instanceof Element) {
                context.childAsElements((XMLSerializable) this._Alerts);
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "alerts");
                context.childAsAttributes((XMLSerializable) this._Alerts);
                context.endAttributes();
                context.childAsElements((XMLSerializable) this._Alerts);
                context.endElement();
            }
        }
        if (this._GearRoles != null) {
            if (this._GearRoles instanceof Element) {
                context.childAsElements((XMLSerializable) this._GearRoles);
            } else {
                context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "gear-roles");
                context.childAsAttributes((XMLSerializable) this._GearRoles);
                context.endAttributes();
                context.childAsElements((XMLSerializable) this._GearRoles);
                context.endElement();
            }
        }
    }

    /**
     * Writes name, version and author as attributes with an empty namespace URI, in that order.
     * Each is written only when its field is non-null, so an object with all three null produces
     * no attributes.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {
        if (this._Name == null) {
        } else {
            context.startAttribute("", "name");
            try {
                context.text(this._Name);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (this._Version == null) {
        } else {
            context.startAttribute("", "version");
            try {
                context.text(this._Version);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (this._Author == null) {
        } else {
            context.startAttribute("", "author");
            try {
                context.text(this._Author);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Intentionally does nothing: this type has no content serialized as an attribute body.
     */
    public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
    }

    /**
     * Same lazily cached lookup as PRIMARY_INTERFACE_CLASS. A change to the interface name must be
     * made in both places.
     */
    public Class getPrimaryInterface() {
        return (atg.portal.config.impl.GearDefinitionTypeImpl.gearDefinitionTypeClass == null)
                ? atg.portal.config.impl.GearDefinitionTypeImpl.gearDefinitionTypeClass = atg.portal.config.impl.GearDefinitionTypeImpl
                .loadClass("atg.portal.config.GearDefinitionType")
                : atg.portal.config.impl.GearDefinitionTypeImpl.gearDefinitionTypeClass;
    }

    /**
     * Each call builds a new document declaration around the shared static grammar.
     */
    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(atg.portal.config.impl.GearDefinitionTypeImpl.schemaFragment);
    }

    // Loads a class by name; a missing class is reported as NoClassDefFoundError.
    static Class loadClass(String className) {
        // initCause keeps the ClassNotFoundException as the cause of the error. The cast is needed
        // because initCause returns Throwable.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Event-driven reader for one gear-definition element. The int field state records how far the
     * content model has progressed. For example, after leaving servlet-context it is 13, images
     * moves it to 14, an image child returns it as 15, and the end of images goes back to 13. Then
     * dimensions leads through 16 and 17 to 18, and gear-modes through 19 and 20 to 21.
     */
    public class Unmarshaller extends ContentHandlerEx {
        public Unmarshaller(UnmarshallingContext context) {
            // Passes the shared unmarshalling context and a fixed string argument to the
            // ContentHandlerEx constructor. The meaning of that string belongs to the base class.
            super(context, "----------------------------------------");
        }

        /**
         * Tells the base handler which object this handler is filling: the enclosing
         * GearDefinitionTypeImpl instance.
         */
        protected UnmarshallableObject owner() {
            return GearDefinitionTypeImpl.this;
        }

        /**
         * Dispatches an element start on the current state. A match either pushes the element's
         * attributes and moves to the state for its content, or spawns a child handler with the
         * state to resume in. Any start that matches nothing falls through to the base handler.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts) throws UnreportedException {
            switch (this.state) {
                case 0:
                    // == compares references. A match therefore needs the context to pass interned
                    // strings; the literals here are interned by the language.
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "servlet-context" == ___local) {
                        // Attributes pushed here stay on the context until the matching
                        // leaveElement pops them. The pushes and pops must pair one-to-one with
                        // element nesting.
                        this.context.pushAttributes(__atts);
                        this.state = 11;
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "localized-descriptions" == ___local) {
                        this.context.pushAttributes(__atts);
                        // goto3 sets state 3 and may immediately consume a locale attribute from
                        // the attributes just pushed, which spawns the descriptions child before
                        // any nested element arrives.
                        goto3();
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "description" == ___local) {
                        this.context.pushAttributes(__atts);
                        this.state = 1;
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "localized-names" == ___local) {
                        this.context.pushAttributes(__atts);
                        goto7();
                        return;
                    }
                    // State 0 accepts description, localized-names and localized-descriptions in
                    // any order and any number of times, since each returns to state 0. A repeated
                    // section replaces the earlier field value. servlet-context leaves this group.
                    break;
                // The first localized-description element creates the
                // LocalizedDescriptionsTypeImpl child and hands it this start event. The child
                // reports back with next state 4 through leaveChild.
                case 3:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "localized-description" == ___local) {
                        GearDefinitionTypeImpl.this._LocalizedDescriptions = ((LocalizedDescriptionsTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.localizedDescriptionsTypeImplClass == null
                                        ? GearDefinitionTypeImpl.localizedDescriptionsTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.LocalizedDescriptionsTypeImpl")
                                        : GearDefinitionTypeImpl.localizedDescriptionsTypeImplClass, 4, ___uri,
                                ___local, __atts));
                        return;
                    }
                    break;
                // Same as state 3, for localized-name. The child's return state is 8.
                case 7:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "localized-name" == ___local) {
                        GearDefinitionTypeImpl.this._LocalizedNames = ((LocalizedNamesTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.localizedNamesTypeImplClass == null
                                        ? GearDefinitionTypeImpl.localizedNamesTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.LocalizedNamesTypeImpl")
                                        : GearDefinitionTypeImpl.localizedNamesTypeImplClass, 8, ___uri, ___local,
                                __atts));
                        return;
                    }
                    break;
                // After servlet-context, images is optional and may appear any number of times
                // before dimensions. Each images returns here and replaces _Images. Dimensions is
                // the only way onward.
                case 13:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "dimensions" == ___local) {
                        this.context.pushAttributes(__atts);
                        this.state = 16;
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "images" == ___local) {
                        this.context.pushAttributes(__atts);
                        this.state = 14;
                        return;
                    }
                    break;
                // The whole images wrapper is read by one ImagesTypeImpl, spawned on the first
                // image element. The wrapper's attributes stay pushed on this handler's context.
                case 14:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "image" == ___local) {
                        GearDefinitionTypeImpl.this._Images = ((ImagesTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.imagesTypeImplClass == null
                                        ? GearDefinitionTypeImpl.imagesTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.ImagesTypeImpl")
                                        : GearDefinitionTypeImpl.imagesTypeImplClass, 15, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                // Dimensions mirrors images, but its child returns state 17. From 17, leaving
                // dimensions advances to 18 instead of looping back.
                case 16:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "dimension" == ___local) {
                        GearDefinitionTypeImpl.this._Dimensions = ((DimensionsTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.dimensionsTypeImplClass == null
                                        ? GearDefinitionTypeImpl.dimensionsTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.DimensionsTypeImpl")
                                        : GearDefinitionTypeImpl.dimensionsTypeImplClass, 17, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                // In state 18, gear-modes is the only element accepted. Any other start goes to
                // the base handler.
                case 18:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "gear-modes" == ___local) {
                        this.context.pushAttributes(__atts);
                        this.state = 19;
                        return;
                    }
                    break;
                case 19:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "gear-mode" == ___local) {
                        GearDefinitionTypeImpl.this._GearModes = ((GearModesTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.gearModesTypeImplClass == null
                                        ? GearDefinitionTypeImpl.gearModesTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.GearModesTypeImpl")
                                        : GearDefinitionTypeImpl.gearModesTypeImplClass, 20, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                // State 21 is reached once gear-modes closes. It accepts the eight optional
                // sections in any order. A repeated section replaces the earlier field because
                // each one returns to 21.
                case 21:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "jps-portlet" == ___local) {
                        this.context.pushAttributes(__atts);
                        goto22();
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "instance-parameters" == ___local) {
                        this.context.pushAttributes(__atts);
                        this.state = 36;
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "caching" == ___local) {
                        this.context.pushAttributes(__atts);
                        this.state = 30;
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "gear-roles" == ___local) {
                        this.context.pushAttributes(__atts);
                        this.state = 24;
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "rendering" == ___local) {
                        this.context.pushAttributes(__atts);
                        this.state = 32;
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "alerts" == ___local) {
                        this.context.pushAttributes(__atts);
                        this.state = 28;
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "user-parameters" == ___local) {
                        this.context.pushAttributes(__atts);
                        this.state = 26;
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "error-handling" == ___local) {
                        this.context.pushAttributes(__atts);
                        this.state = 34;
                        return;
                    }
                    // Any other element in state 21 means this gear-definition's content is over.
                    // The event is handed back to the parent handler instead of being treated as
                    // an error here.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return;
                // The jps-portlet child is created either by a portlet-guid element here or by the
                // value attribute in enterAttribute, whichever comes first. Both paths return
                // state 23.
                case 22:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "portlet-guid" == ___local) {
                        GearDefinitionTypeImpl.this._JpsPortlet = ((JpsPortletTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.jpsPortletTypeImplClass == null
                                        ? GearDefinitionTypeImpl.jpsPortletTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.JpsPortletTypeImpl")
                                        : GearDefinitionTypeImpl.jpsPortletTypeImplClass, 23, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                case 24:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "gear-role" == ___local) {
                        GearDefinitionTypeImpl.this._GearRoles = ((GearRolesTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.gearRolesTypeImplClass == null
                                        ? GearDefinitionTypeImpl.gearRolesTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.GearRolesTypeImpl")
                                        : GearDefinitionTypeImpl.gearRolesTypeImplClass, 25, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                case 26:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "parameter" == ___local) {
                        GearDefinitionTypeImpl.this._UserParameters = ((UserParametersTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.userParametersTypeImplClass == null
                                        ? GearDefinitionTypeImpl.userParametersTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.UserParametersTypeImpl")
                                        : GearDefinitionTypeImpl.userParametersTypeImplClass, 27, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                case 28:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "alert-message" == ___local) {
                        GearDefinitionTypeImpl.this._Alerts = ((AlertsTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.alertsTypeImplClass == null
                                        ? GearDefinitionTypeImpl.alertsTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.AlertsTypeImpl")
                                        : GearDefinitionTypeImpl.alertsTypeImplClass, 29, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                // A caching section may begin with either cache-output or timeout. Both spawn the
                // same CachingTypeImpl with return state 31.
                case 30:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "cache-output" == ___local) {
                        GearDefinitionTypeImpl.this._Caching = ((CachingTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.cachingTypeImplClass == null
                                        ? GearDefinitionTypeImpl.cachingTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.CachingTypeImpl")
                                        : GearDefinitionTypeImpl.cachingTypeImplClass, 31, ___uri, ___local, __atts));
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "timeout" == ___local) {
                        GearDefinitionTypeImpl.this._Caching = ((CachingTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.cachingTypeImplClass == null
                                        ? GearDefinitionTypeImpl.cachingTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.CachingTypeImpl")
                                        : GearDefinitionTypeImpl.cachingTypeImplClass, 31, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                case 32:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "render-asynchronously" == ___local) {
                        GearDefinitionTypeImpl.this._Rendering = ((RenderingTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.renderingTypeImplClass == null
                                        ? GearDefinitionTypeImpl.renderingTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.RenderingTypeImpl")
                                        : GearDefinitionTypeImpl.renderingTypeImplClass, 33, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                // The error-handling child is spawned by either of its two possible first
                // elements. Both resume in state 35.
                case 34:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "cover-errors-with-cache" == ___local) {
                        GearDefinitionTypeImpl.this._ErrorHandling = ((ErrorHandlingTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.errorHandlingTypeImplClass == null
                                        ? GearDefinitionTypeImpl.errorHandlingTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.ErrorHandlingTypeImpl")
                                        : GearDefinitionTypeImpl.errorHandlingTypeImplClass, 35, ___uri, ___local, __atts));
                        return;
                    }
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "intercept-errors" == ___local) {
                        GearDefinitionTypeImpl.this._ErrorHandling = ((ErrorHandlingTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.errorHandlingTypeImplClass == null
                                        ? GearDefinitionTypeImpl.errorHandlingTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.ErrorHandlingTypeImpl")
                                        : GearDefinitionTypeImpl.errorHandlingTypeImplClass, 35, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                // Parameter is also accepted in state 26. Which field it fills depends only on
                // whether the state came from instance-parameters (36) or user-parameters (26).
                case 36:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "parameter" == ___local) {
                        GearDefinitionTypeImpl.this._InstanceParameters = ((InstanceParametersTypeImpl) spawnChildFromEnterElement(
                                GearDefinitionTypeImpl.instanceParametersTypeImplClass == null
                                        ? GearDefinitionTypeImpl.instanceParametersTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.InstanceParametersTypeImpl")
                                        : GearDefinitionTypeImpl.instanceParametersTypeImplClass, 37, ___uri, ___local, __atts));
                        return;
                    }
                    break;
            }

            // Reached for any start that no case matched. The base handler decides how to report
            // it.
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * Closes an element whose content has been read. Each case pops the attributes pushed on
         * entry and moves to the next state. For example, state 12, leaving servlet-context, goes
         * to 13. States that wait for content, such as 1, 3, 7, 14 and 16, have no case here, so
         * an empty element of those kinds falls to the base handler.
         */
        public void leaveElement(String ___uri, String ___local) throws UnreportedException {
            switch (this.state) {
                // Closing description returns to state 0 through goto0. goto0 then checks the
                // outer element's name, version and author attributes again, because these are
                // handled one at a time between children.
                case 2:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "description" == ___local) {
                        this.context.popAttributes();
                        goto0();
                        return;
                    }
                    break;
                case 4:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "localized-descriptions" == ___local) {
                        this.context.popAttributes();
                        goto0();
                        return;
                    }
                    break;
                case 8:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "localized-names" == ___local) {
                        this.context.popAttributes();
                        goto0();
                        return;
                    }
                    break;
                // Closing servlet-context moves out of the state-0 group. From here on,
                // description and the localized sections are no longer accepted.
                case 12:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "servlet-context" == ___local) {
                        this.context.popAttributes();
                        this.state = 13;
                        return;
                    }
                    break;
                // Closing images loops back to 13, which is what allows more images elements
                // before dimensions.
                case 15:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "images" == ___local) {
                        this.context.popAttributes();
                        this.state = 13;
                        return;
                    }
                    break;
                case 17:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "dimensions" == ___local) {
                        this.context.popAttributes();
                        this.state = 18;
                        return;
                    }
                    break;
                case 20:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "gear-modes" == ___local) {
                        this.context.popAttributes();
                        this.state = 21;
                        return;
                    }
                    break;
                // In state 21, an end tag belongs to the enclosing element, so it is passed to the
                // parent handler.
                case 21:
                    revertToParentFromLeaveElement(___uri, ___local);
                    return;
                case 23:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "jps-portlet" == ___local) {
                        this.context.popAttributes();
                        this.state = 21;
                        return;
                    }
                    break;
                case 25:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "gear-roles" == ___local) {
                        this.context.popAttributes();
                        this.state = 21;
                        return;
                    }
                    break;
                case 27:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "user-parameters" == ___local) {
                        this.context.popAttributes();
                        this.state = 21;
                        return;
                    }
                    break;
                case 29:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri && "alerts" == ___local) {
                        this.context.popAttributes();
                        this.state = 21;
                        return;
                    }
                    break;
                case 31:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "caching" == ___local) {
                        this.context.popAttributes();
                        this.state = 21;
                        return;
                    }
                    break;
                case 33:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "rendering" == ___local) {
                        this.context.popAttributes();
                        this.state = 21;
                        return;
                    }
                    break;
                case 35:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "error-handling" == ___local) {
                        this.context.popAttributes();
                        this.state = 21;
                        return;
                    }
                    break;
                case 37:
                    if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
                            && "instance-parameters" == ___local) {
                        this.context.popAttributes();
                        this.state = 21;
                        return;
                    }
                    break;
            }

            super.leaveElement(___uri, ___local);
        }

        /**
         * Attribute starts are expected only for the outer element's name, version and author in
         * state 0, for locale on the two localized wrappers, and for value on jps-portlet. Each
         * moves to a state that waits for the attribute's text.
         */
        public void enterAttribute(String ___uri, String ___local) throws UnreportedException {
            switch (this.state) {
                // The three attributes use separate waiting states: author 5, version 9, name 38.
                // Text can then be routed to the right field without remembering the attribute
                // name.
                case 0:
                    if ("" == ___uri && "author" == ___local) {
                        this.state = 5;
                        return;
                    }
                    if ("" == ___uri && "name" == ___local) {
                        this.state = 38;
                        return;
                    }
                    if ("" == ___uri && "version" == ___local) {
                        this.state = 9;
                        return;
                    }
                    break;
                // A locale attribute on localized-descriptions spawns the child from the
                // attribute. That child, not this handler, then receives the locale value and the
                // nested elements, and returns state 4.
                case 3:
                    if ("" == ___uri && "locale" == ___local) {
                        GearDefinitionTypeImpl.this._LocalizedDescriptions = ((LocalizedDescriptionsTypeImpl) spawnChildFromEnterAttribute(
                                GearDefinitionTypeImpl.localizedDescriptionsTypeImplClass == null
                                        ? GearDefinitionTypeImpl.localizedDescriptionsTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.LocalizedDescriptionsTypeImpl")
                                        : GearDefinitionTypeImpl.localizedDescriptionsTypeImplClass, 4, ___uri, ___local));
                        return;
                    }
                    break;
                // Same rule as state 3, for localized-names, with return state 8.
                case 7:
                    if ("" == ___uri && "locale" == ___local) {
                        GearDefinitionTypeImpl.this._LocalizedNames = ((LocalizedNamesTypeImpl) spawnChildFromEnterAttribute(
                                GearDefinitionTypeImpl.localizedNamesTypeImplClass == null
                                        ? GearDefinitionTypeImpl.localizedNamesTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.LocalizedNamesTypeImpl")
                                        : GearDefinitionTypeImpl.localizedNamesTypeImplClass, 8, ___uri, ___local));
                        return;
                    }
                    break;
                // An attribute event in state 21 is not this element's, so the parent handler
                // takes it.
                case 21:
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return;
                // The value attribute on jps-portlet creates the JpsPortletTypeImpl child. This is
                // the alternative to spawning it from a portlet-guid element.
                case 22:
                    if ("" == ___uri && "value" == ___local) {
                        GearDefinitionTypeImpl.this._JpsPortlet = ((JpsPortletTypeImpl) spawnChildFromEnterAttribute(
                                GearDefinitionTypeImpl.jpsPortletTypeImplClass == null
                                        ? GearDefinitionTypeImpl.jpsPortletTypeImplClass = GearDefinitionTypeImpl
                                        .loadClass("atg.portal.config.impl.JpsPortletTypeImpl")
                                        : GearDefinitionTypeImpl.jpsPortletTypeImplClass, 23, ___uri, ___local));
                        return;
                    }
                    break;
            }

            super.enterAttribute(___uri, ___local);
        }

        /**
         * Ends an attribute after its text has been stored. States 6, 10 and 39 are the after-text
         * states for author, version and name, and each re-enters goto0 to pick up the next
         * remaining attribute. An attribute with no text event stays in its waiting state and
         * falls to the base handler here.
         */
        public void leaveAttribute(String ___uri, String ___local) throws UnreportedException {
            switch (this.state) {
                case 6:
                    if ("" == ___uri && "author" == ___local) {
                        goto0();
                        return;
                    }
                    break;
                case 10:
                    if ("" == ___uri && "version" == ___local) {
                        goto0();
                        return;
                    }
                    break;
                case 21:
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return;
                case 39:
                    if ("" == ___uri && "name" == ___local) {
                        goto0();
                        return;
                    }
                    break;
            }

            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Stores character data for the waiting state and advances it by one, for example 1 to 2
         * after description or 38 to 39 after name. Text in any state without a case is ignored,
         * except state 21, which passes it to the parent.
         */
        public void text(String value) throws UnreportedException {
            try {
                switch (this.state) {
                    // Description text is stored exactly as received, with no trimming or
                    // conversion. The following leaveElement for description is matched only in
                    // state 2.
                    case 1:
                        try {
                            GearDefinitionTypeImpl.this._Description = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        this.state = 2;
                        return;
                    case 5:
                        try {
                            GearDefinitionTypeImpl.this._Author = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        this.state = 6;
                        return;
                    case 9:
                        try {
                            GearDefinitionTypeImpl.this._Version = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        this.state = 10;
                        return;
                    // servlet-context text moves to 12, where closing servlet-context advances to
                    // 13.
                    case 11:
                        try {
                            GearDefinitionTypeImpl.this._ServletContext = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        this.state = 12;
                        return;
                    // The break leads to the plain return after the switch, so state 21 text is
                    // fully delegated to the parent.
                    case 21:
                        revertToParentFromText(value);
                        break;
                    case 38:
                        try {
                            GearDefinitionTypeImpl.this._Name = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        this.state = 39;
                        return;
                }

                return;
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Called when a spawned child handler finishes. nextState is the number given at spawn
         * time, and each listed value is copied into state unchanged. For example, the images
         * child was spawned with 15, so leaveChild(15) sets state 15 and the following end of
         * images returns to 13.
         */
        public void leaveChild(int nextState) throws UnreportedException {
            switch (nextState) {
                case 4:
                    this.state = 4;
                    return;
                case 8:
                    this.state = 8;
                    return;
                case 15:
                    this.state = 15;
                    return;
                case 17:
                    this.state = 17;
                    return;
                case 20:
                    this.state = 20;
                    return;
                case 23:
                    this.state = 23;
                    return;
                case 25:
                    this.state = 25;
                    return;
                case 27:
                    this.state = 27;
                    return;
                case 29:
                    this.state = 29;
                    return;
                case 31:
                    this.state = 31;
                    return;
                case 33:
                    this.state = 33;
                    return;
                case 35:
                    this.state = 35;
                    return;
                case 37:
                    this.state = 37;
                    return;
            }

            // Any return state not spawned by this handler goes to the base class.
            super.leaveChild(nextState);
        }

        /**
         * Sets state 0, then consumes at most one of name, version and author, checked in that
         * order. Consuming an attribute runs it through enterAttribute, text and leaveAttribute,
         * and that leaveAttribute calls goto0 again. An element with name and author therefore has
         * name processed first, then author on the next pass.
         */
        private void goto0() throws UnreportedException {
            this.state = 0;

            int idx = this.context.getAttribute("", "name");
            if (idx >= 0) {
                this.context.consumeAttribute(idx);
                return;
            }
            idx = this.context.getAttribute("", "version");
            if (idx >= 0) {
                this.context.consumeAttribute(idx);
                return;
            }
            idx = this.context.getAttribute("", "author");
            if (idx >= 0) {
                this.context.consumeAttribute(idx);
                return;
            }
        }

        /**
         * Sets state 7 and consumes a locale attribute of the just-pushed localized-names element
         * if there is one. This spawns the names child from that attribute before any
         * localized-name element arrives.
         */
        private void goto7() throws UnreportedException {
            this.state = 7;

            int idx = this.context.getAttribute("", "locale");
            if (idx >= 0) {
                this.context.consumeAttribute(idx);
                return;
            }
        }

        /**
         * Same as goto7 for localized-descriptions: state 3, with locale consumed if present.
         */
        private void goto3() throws UnreportedException {
            this.state = 3;

            int idx = this.context.getAttribute("", "locale");
            if (idx >= 0) {
                this.context.consumeAttribute(idx);
                return;
            }
        }

        /**
         * Enters jps-portlet content and consumes its value attribute if present, so the portlet
         * child is created from that attribute. Otherwise it waits for a portlet-guid element in
         * state 22.
         */
        private void goto22() throws UnreportedException {
            this.state = 22;

            int idx = this.context.getAttribute("", "value");
            if (idx >= 0) {
                this.context.consumeAttribute(idx);
                return;
            }
        }
    }
}
