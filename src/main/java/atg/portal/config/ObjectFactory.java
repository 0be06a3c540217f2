/*
 * Acts as the JAXB context and factory for the portal manifest configuration types. Each create
 * method passes an interface Class to the inherited newInstance, and that context is backed by the
 * GrammarInfoImpl given to the superclass constructor. GrammarInfoImpl answers from
 * defaultImplementations, a static map that pairs each of the 51 content interfaces with its
 * implementation in the impl subpackage. It also names PortalManifestImpl as the class for the
 * manifest root element. The static block fills that map during class initialization and caches
 * every Class it loads in the paired static fields, so all instances share the same lookups.
 */
package atg.portal.config;

import com.sun.xml.bind.DefaultJAXBContextImpl;
import com.sun.xml.bind.GrammarInfo;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * Subclasses the JAXB runtime's default context so the grammar below can be plugged in, and adds
 * one typed create method per content interface on top of it.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {
    /**
     * Keys are content interface Class objects and values are their implementation Class objects.
     * The static block assigns it exactly once and fills it, and it is only read after that.
     * Because it is a raw HashMap, GrammarInfoImpl must cast values back to Class, and a key that
     * was never put yields null.
     */
    private final static HashMap defaultImplementations;
    /**
     * Each interface field is paired with an ImplClass field: 51 pairs in all, from here down to
     * the error handling pair. They start null, and the static block loads them through the
     * null-check-then-assign pattern, which stores each Class so that it is looked up by name only
     * once.
     */
    static Class coverErrorsWithCacheTypeClass;
    static Class coverErrorsWithCacheTypeImplClass;
    static Class deviceOutputTypeClass;
    static Class deviceOutputTypeImplClass;
    static Class gearTitleTemplateModeTypeClass;
    static Class gearTitleTemplateModeTypeImplClass;
    static Class userParametersTypeClass;
    static Class userParametersTypeImplClass;
    static Class urlTypeClass;
    static Class urlTypeImplClass;
    static Class alertsTypeClass;
    static Class alertsTypeImplClass;
    static Class pageTemplateTypeClass;
    static Class pageTemplateTypeImplClass;
    static Class portalManifestTypeClass;
    static Class portalManifestTypeImplClass;
    static Class cachingTypeClass;
    static Class cachingTypeImplClass;
    static Class colorTypeClass;
    static Class colorTypeImplClass;
    static Class entityTypeClass;
    static Class entityTypeImplClass;
    static Class localizedNamesTypeClass;
    static Class localizedNamesTypeImplClass;
    static Class displayModeTypeClass;
    static Class displayModeTypeImplClass;
    static Class localizedDescriptionsTypeClass;
    static Class localizedDescriptionsTypeImplClass;
    static Class layoutTemplatesTypeClass;
    static Class layoutTemplatesTypeImplClass;
    static Class imageTypeClass;
    static Class imageTypeImplClass;
    static Class renderingTypeClass;
    static Class renderingTypeImplClass;
    static Class cacheOutputTypeClass;
    static Class cacheOutputTypeImplClass;
    static Class cacheKeyTypeClass;
    static Class cacheKeyTypeImplClass;
    static Class colorPaletteTypeClass;
    static Class colorPaletteTypeImplClass;
    static Class timeoutTypeClass;
    static Class timeoutTypeImplClass;
    static Class propertyTypeClass;
    static Class propertyTypeImplClass;
    static Class gearDefinitionTypeClass;
    static Class gearDefinitionTypeImplClass;
    static Class dimensionsTypeClass;
    static Class dimensionsTypeImplClass;
    static Class gearTitleTemplateModesTypeClass;
    static Class gearTitleTemplateModesTypeImplClass;
    static Class imagesTypeClass;
    static Class imagesTypeImplClass;
    static Class colorPalettesTypeClass;
    static Class colorPalettesTypeImplClass;
    static Class gearModeTypeClass;
    static Class gearModeTypeImplClass;
    static Class jpsPortletTypeClass;
    static Class jpsPortletTypeImplClass;
    static Class dimensionTypeClass;
    static Class dimensionTypeImplClass;
    static Class gearTitleTemplatesTypeClass;
    static Class gearTitleTemplatesTypeImplClass;
    static Class gearModesTypeClass;
    static Class gearModesTypeImplClass;
    static Class instanceParametersTypeClass;
    static Class instanceParametersTypeImplClass;
    static Class interceptErrorsTypeClass;
    static Class interceptErrorsTypeImplClass;
    static Class gearTitleTemplateTypeClass;
    static Class gearTitleTemplateTypeImplClass;
    static Class portletGuidTypeClass;
    static Class portletGuidTypeImplClass;
    static Class renderAsynchronouslyTypeClass;
    static Class renderAsynchronouslyTypeImplClass;
    static Class gearDefinitionsTypeClass;
    static Class gearDefinitionsTypeImplClass;
    static Class styleTypeClass;
    static Class styleTypeImplClass;
    static Class displayModesTypeClass;
    static Class displayModesTypeImplClass;
    static Class regionsTypeClass;
    static Class regionsTypeImplClass;
    static Class gearRolesTypeClass;
    static Class gearRolesTypeImplClass;
    static Class regionTypeClass;
    static Class regionTypeImplClass;
    static Class alertMessageTypeClass;
    static Class alertMessageTypeImplClass;
    static Class colorsTypeClass;
    static Class colorsTypeImplClass;
    static Class parameterTypeClass;
    static Class parameterTypeImplClass;
    static Class pageTemplatesTypeClass;
    static Class pageTemplatesTypeImplClass;
    static Class layoutTemplateTypeClass;
    static Class layoutTemplateTypeImplClass;
    static Class stylesTypeClass;
    static Class stylesTypeImplClass;
    /**
     * This pair is for the root PortalManifest interface, which is distinct from the
     * portalManifestType pair above. Its ImplClass field is also what getRootElement returns.
     */
    static Class portalManifestClass;
    static Class portalManifestImplClass;
    static Class errorHandlingTypeClass;
    static Class errorHandlingTypeImplClass;

    /**
     * Creates a new GrammarInfoImpl for each context, but every grammar reads the same static map.
     * Class initialization, and with it the static block, finishes before this constructor body
     * can run, so the map is already full when super receives the grammar.
     */
    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }

    /**
     * Re-exposes the inherited factory call. Every create method below routes through this method
     * by virtual dispatch, so an override in a subclass would change how all 51 create methods
     * build their objects.
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Delegates unchanged to the inherited context, so a PropertyException thrown there for an
     * unknown name reaches the caller as is.
     */
    public Object getProperty(String name)
        throws PropertyException {
        return super.getProperty(name);
    }

    /**
     * Passes the name and value straight to the inherited context. This class keeps no property
     * state of its own.
     */
    public void setProperty(String name, Object value)
        throws PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Returns a new CoverErrorsWithCacheType. Trace: the ternary finds
     * coverErrorsWithCacheTypeClass already set by the static block and hands it to newInstance.
     * The grammar's map pairs that key with CoverErrorsWithCacheTypeImpl, and the result is cast
     * back to the interface. If the field were still null, loadClass would fill it first. A
     * JAXBException from newInstance propagates to the caller.
     */
    public CoverErrorsWithCacheType createCoverErrorsWithCacheType()
        throws JAXBException {
        return ((CoverErrorsWithCacheType) newInstance(((ObjectFactory.coverErrorsWithCacheTypeClass) == null ? (ObjectFactory.coverErrorsWithCacheTypeClass = ObjectFactory.loadClass("atg.portal.config.CoverErrorsWithCacheType")) : ObjectFactory.coverErrorsWithCacheTypeClass)));
    }

    /**
     * Produces a DeviceOutputType through the same cached-Class path. The downcast succeeds only
     * if the created object implements DeviceOutputType; otherwise it throws ClassCastException
     * instead of returning.
     */
    public DeviceOutputType createDeviceOutputType()
        throws JAXBException {
        return ((DeviceOutputType) newInstance(((ObjectFactory.deviceOutputTypeClass) == null ? (ObjectFactory.deviceOutputTypeClass = ObjectFactory.loadClass("atg.portal.config.DeviceOutputType")) : ObjectFactory.deviceOutputTypeClass)));
    }

    /**
     * Creates a single GearTitleTemplateModeType. Its collection counterpart is built by
     * createGearTitleTemplateModesType, which uses a separate cache field and a separate map
     * entry.
     */
    public GearTitleTemplateModeType createGearTitleTemplateModeType()
        throws JAXBException {
        return ((GearTitleTemplateModeType) newInstance(((ObjectFactory.gearTitleTemplateModeTypeClass) == null ? (ObjectFactory.gearTitleTemplateModeTypeClass = ObjectFactory.loadClass("atg.portal.config.GearTitleTemplateModeType")) : ObjectFactory.gearTitleTemplateModeTypeClass)));
    }

    /**
     * Returns a fresh UserParametersType. Each call builds a new object rather than reusing one,
     * because only the Class lookup is cached.
     */
    public UserParametersType createUserParametersType()
        throws JAXBException {
        return ((UserParametersType) newInstance(((ObjectFactory.userParametersTypeClass) == null ? (ObjectFactory.userParametersTypeClass = ObjectFactory.loadClass("atg.portal.config.UserParametersType")) : ObjectFactory.userParametersTypeClass)));
    }

    /**
     * Creates a UrlType whose implementation, per the static map, is UrlTypeImpl. Any
     * JAXBException thrown during construction is not caught here.
     */
    public UrlType createUrlType()
        throws JAXBException {
        return ((UrlType) newInstance(((ObjectFactory.urlTypeClass) == null ? (ObjectFactory.urlTypeClass = ObjectFactory.loadClass("atg.portal.config.UrlType")) : ObjectFactory.urlTypeClass)));
    }

    /**
     * Returns a new AlertsType. The single-message type comes from createAlertMessageType instead.
     */
    public AlertsType createAlertsType()
        throws JAXBException {
        return ((AlertsType) newInstance(((ObjectFactory.alertsTypeClass) == null ? (ObjectFactory.alertsTypeClass = ObjectFactory.loadClass("atg.portal.config.AlertsType")) : ObjectFactory.alertsTypeClass)));
    }

    /**
     * Builds one PageTemplateType. The plural PageTemplatesType has its own factory method further
     * down.
     */
    public PageTemplateType createPageTemplateType()
        throws JAXBException {
        return ((PageTemplateType) newInstance(((ObjectFactory.pageTemplateTypeClass) == null ? (ObjectFactory.pageTemplateTypeClass = ObjectFactory.loadClass("atg.portal.config.PageTemplateType")) : ObjectFactory.pageTemplateTypeClass)));
    }

    /**
     * Creates a PortalManifestType, which is keyed separately from PortalManifest. The two
     * interfaces map to different implementations, PortalManifestTypeImpl and PortalManifestImpl.
     */
    public PortalManifestType createPortalManifestType()
        throws JAXBException {
        return ((PortalManifestType) newInstance(((ObjectFactory.portalManifestTypeClass) == null ? (ObjectFactory.portalManifestTypeClass = ObjectFactory.loadClass("atg.portal.config.PortalManifestType")) : ObjectFactory.portalManifestTypeClass)));
    }

    /**
     * Returns a new CachingType, using the cachingTypeClass field that the static block has
     * already loaded.
     */
    public CachingType createCachingType()
        throws JAXBException {
        return ((CachingType) newInstance(((ObjectFactory.cachingTypeClass) == null ? (ObjectFactory.cachingTypeClass = ObjectFactory.loadClass("atg.portal.config.CachingType")) : ObjectFactory.cachingTypeClass)));
    }

    /**
     * Creates one ColorType. The ColorsType container and the palette types each have separate
     * entries in the map.
     */
    public ColorType createColorType()
        throws JAXBException {
        return ((ColorType) newInstance(((ObjectFactory.colorTypeClass) == null ? (ObjectFactory.colorTypeClass = ObjectFactory.loadClass("atg.portal.config.ColorType")) : ObjectFactory.colorTypeClass)));
    }

    /**
     * Returns a new EntityType. If the interface cannot be found by name, loadClass throws
     * NoClassDefFoundError and no object is created.
     */
    public EntityType createEntityType()
        throws JAXBException {
        return ((EntityType) newInstance(((ObjectFactory.entityTypeClass) == null ? (ObjectFactory.entityTypeClass = ObjectFactory.loadClass("atg.portal.config.EntityType")) : ObjectFactory.entityTypeClass)));
    }

    /**
     * Builds a LocalizedNamesType through the cached interface Class and the inherited
     * newInstance.
     */
    public LocalizedNamesType createLocalizedNamesType()
        throws JAXBException {
        return ((LocalizedNamesType) newInstance(((ObjectFactory.localizedNamesTypeClass) == null ? (ObjectFactory.localizedNamesTypeClass = ObjectFactory.loadClass("atg.portal.config.LocalizedNamesType")) : ObjectFactory.localizedNamesTypeClass)));
    }

    /**
     * Creates a single DisplayModeType. createDisplayModesType below builds the plural form.
     */
    public DisplayModeType createDisplayModeType()
        throws JAXBException {
        return ((DisplayModeType) newInstance(((ObjectFactory.displayModeTypeClass) == null ? (ObjectFactory.displayModeTypeClass = ObjectFactory.loadClass("atg.portal.config.DisplayModeType")) : ObjectFactory.displayModeTypeClass)));
    }

    /**
     * Returns a new LocalizedDescriptionsType, mapped in the static block to
     * LocalizedDescriptionsTypeImpl.
     */
    public LocalizedDescriptionsType createLocalizedDescriptionsType()
        throws JAXBException {
        return ((LocalizedDescriptionsType) newInstance(((ObjectFactory.localizedDescriptionsTypeClass) == null ? (ObjectFactory.localizedDescriptionsTypeClass = ObjectFactory.loadClass("atg.portal.config.LocalizedDescriptionsType")) : ObjectFactory.localizedDescriptionsTypeClass)));
    }

    /**
     * Builds the plural LayoutTemplatesType. The singular type has its own method near the end of
     * the list.
     */
    public LayoutTemplatesType createLayoutTemplatesType()
        throws JAXBException {
        return ((LayoutTemplatesType) newInstance(((ObjectFactory.layoutTemplatesTypeClass) == null ? (ObjectFactory.layoutTemplatesTypeClass = ObjectFactory.loadClass("atg.portal.config.LayoutTemplatesType")) : ObjectFactory.layoutTemplatesTypeClass)));
    }

    /**
     * Creates one ImageType. The ImagesType container comes from createImagesType.
     */
    public ImageType createImageType()
        throws JAXBException {
        return ((ImageType) newInstance(((ObjectFactory.imageTypeClass) == null ? (ObjectFactory.imageTypeClass = ObjectFactory.loadClass("atg.portal.config.ImageType")) : ObjectFactory.imageTypeClass)));
    }

    /**
     * Returns a fresh RenderingType, cast from the Object that newInstance returns.
     */
    public RenderingType createRenderingType()
        throws JAXBException {
        return ((RenderingType) newInstance(((ObjectFactory.renderingTypeClass) == null ? (ObjectFactory.renderingTypeClass = ObjectFactory.loadClass("atg.portal.config.RenderingType")) : ObjectFactory.renderingTypeClass)));
    }

    /**
     * Creates a CacheOutputType. This is a separate map entry from CachingType and CacheKeyType.
     */
    public CacheOutputType createCacheOutputType()
        throws JAXBException {
        return ((CacheOutputType) newInstance(((ObjectFactory.cacheOutputTypeClass) == null ? (ObjectFactory.cacheOutputTypeClass = ObjectFactory.loadClass("atg.portal.config.CacheOutputType")) : ObjectFactory.cacheOutputTypeClass)));
    }

    /**
     * Returns a new CacheKeyType, looked up through the cacheKeyTypeClass cache field.
     */
    public CacheKeyType createCacheKeyType()
        throws JAXBException {
        return ((CacheKeyType) newInstance(((ObjectFactory.cacheKeyTypeClass) == null ? (ObjectFactory.cacheKeyTypeClass = ObjectFactory.loadClass("atg.portal.config.CacheKeyType")) : ObjectFactory.cacheKeyTypeClass)));
    }

    /**
     * Builds a single ColorPaletteType. ColorPalettesType is created by its own method.
     */
    public ColorPaletteType createColorPaletteType()
        throws JAXBException {
        return ((ColorPaletteType) newInstance(((ObjectFactory.colorPaletteTypeClass) == null ? (ObjectFactory.colorPaletteTypeClass = ObjectFactory.loadClass("atg.portal.config.ColorPaletteType")) : ObjectFactory.colorPaletteTypeClass)));
    }

    /**
     * Returns a new TimeoutType. A failed cast or a JAXBException leaves the caller with no
     * object.
     */
    public TimeoutType createTimeoutType()
        throws JAXBException {
        return ((TimeoutType) newInstance(((ObjectFactory.timeoutTypeClass) == null ? (ObjectFactory.timeoutTypeClass = ObjectFactory.loadClass("atg.portal.config.TimeoutType")) : ObjectFactory.timeoutTypeClass)));
    }

    /**
     * Creates a PropertyType through the shared newInstance path.
     */
    public PropertyType createPropertyType()
        throws JAXBException {
        return ((PropertyType) newInstance(((ObjectFactory.propertyTypeClass) == null ? (ObjectFactory.propertyTypeClass = ObjectFactory.loadClass("atg.portal.config.PropertyType")) : ObjectFactory.propertyTypeClass)));
    }

    /**
     * Builds one GearDefinitionType. The GearDefinitionsType container has a separate factory
     * method.
     */
    public GearDefinitionType createGearDefinitionType()
        throws JAXBException {
        return ((GearDefinitionType) newInstance(((ObjectFactory.gearDefinitionTypeClass) == null ? (ObjectFactory.gearDefinitionTypeClass = ObjectFactory.loadClass("atg.portal.config.GearDefinitionType")) : ObjectFactory.gearDefinitionTypeClass)));
    }

    /**
     * Returns a new DimensionsType, the container counterpart of DimensionType.
     */
    public DimensionsType createDimensionsType()
        throws JAXBException {
        return ((DimensionsType) newInstance(((ObjectFactory.dimensionsTypeClass) == null ? (ObjectFactory.dimensionsTypeClass = ObjectFactory.loadClass("atg.portal.config.DimensionsType")) : ObjectFactory.dimensionsTypeClass)));
    }

    /**
     * Creates the plural GearTitleTemplateModesType, which has an entry of its own in
     * defaultImplementations.
     */
    public GearTitleTemplateModesType createGearTitleTemplateModesType()
        throws JAXBException {
        return ((GearTitleTemplateModesType) newInstance(((ObjectFactory.gearTitleTemplateModesTypeClass) == null ? (ObjectFactory.gearTitleTemplateModesTypeClass = ObjectFactory.loadClass("atg.portal.config.GearTitleTemplateModesType")) : ObjectFactory.gearTitleTemplateModesTypeClass)));
    }

    /**
     * Returns a new ImagesType, backed in the map by ImagesTypeImpl.
     */
    public ImagesType createImagesType()
        throws JAXBException {
        return ((ImagesType) newInstance(((ObjectFactory.imagesTypeClass) == null ? (ObjectFactory.imagesTypeClass = ObjectFactory.loadClass("atg.portal.config.ImagesType")) : ObjectFactory.imagesTypeClass)));
    }

    /**
     * Builds a ColorPalettesType, keyed by colorPalettesTypeClass rather than by the singular
     * palette field.
     */
    public ColorPalettesType createColorPalettesType()
        throws JAXBException {
        return ((ColorPalettesType) newInstance(((ObjectFactory.colorPalettesTypeClass) == null ? (ObjectFactory.colorPalettesTypeClass = ObjectFactory.loadClass("atg.portal.config.ColorPalettesType")) : ObjectFactory.colorPalettesTypeClass)));
    }

    /**
     * Creates a single GearModeType. The GearModesType container follows a few methods later.
     */
    public GearModeType createGearModeType()
        throws JAXBException {
        return ((GearModeType) newInstance(((ObjectFactory.gearModeTypeClass) == null ? (ObjectFactory.gearModeTypeClass = ObjectFactory.loadClass("atg.portal.config.GearModeType")) : ObjectFactory.gearModeTypeClass)));
    }

    /**
     * Returns a new JpsPortletType through the cached interface Class.
     */
    public JpsPortletType createJpsPortletType()
        throws JAXBException {
        return ((JpsPortletType) newInstance(((ObjectFactory.jpsPortletTypeClass) == null ? (ObjectFactory.jpsPortletTypeClass = ObjectFactory.loadClass("atg.portal.config.JpsPortletType")) : ObjectFactory.jpsPortletTypeClass)));
    }

    /**
     * Builds one DimensionType, distinct from DimensionsType in both its cache field and its map
     * key.
     */
    public DimensionType createDimensionType()
        throws JAXBException {
        return ((DimensionType) newInstance(((ObjectFactory.dimensionTypeClass) == null ? (ObjectFactory.dimensionTypeClass = ObjectFactory.loadClass("atg.portal.config.DimensionType")) : ObjectFactory.dimensionTypeClass)));
    }

    /**
     * Creates the plural GearTitleTemplatesType. The single template is built by
     * createGearTitleTemplateType.
     */
    public GearTitleTemplatesType createGearTitleTemplatesType()
        throws JAXBException {
        return ((GearTitleTemplatesType) newInstance(((ObjectFactory.gearTitleTemplatesTypeClass) == null ? (ObjectFactory.gearTitleTemplatesTypeClass = ObjectFactory.loadClass("atg.portal.config.GearTitleTemplatesType")) : ObjectFactory.gearTitleTemplatesTypeClass)));
    }

    /**
     * Returns a new GearModesType, backed in the map by GearModesTypeImpl.
     */
    public GearModesType createGearModesType()
        throws JAXBException {
        return ((GearModesType) newInstance(((ObjectFactory.gearModesTypeClass) == null ? (ObjectFactory.gearModesTypeClass = ObjectFactory.loadClass("atg.portal.config.GearModesType")) : ObjectFactory.gearModesTypeClass)));
    }

    /**
     * Creates an InstanceParametersType. This is a separate entry from UserParametersType and
     * ParameterType.
     */
    public InstanceParametersType createInstanceParametersType()
        throws JAXBException {
        return ((InstanceParametersType) newInstance(((ObjectFactory.instanceParametersTypeClass) == null ? (ObjectFactory.instanceParametersTypeClass = ObjectFactory.loadClass("atg.portal.config.InstanceParametersType")) : ObjectFactory.instanceParametersTypeClass)));
    }

    /**
     * Returns a new InterceptErrorsType, looked up through interceptErrorsTypeClass.
     */
    public InterceptErrorsType createInterceptErrorsType()
        throws JAXBException {
        return ((InterceptErrorsType) newInstance(((ObjectFactory.interceptErrorsTypeClass) == null ? (ObjectFactory.interceptErrorsTypeClass = ObjectFactory.loadClass("atg.portal.config.InterceptErrorsType")) : ObjectFactory.interceptErrorsTypeClass)));
    }

    /**
     * Builds a single GearTitleTemplateType, mapped to GearTitleTemplateTypeImpl.
     */
    public GearTitleTemplateType createGearTitleTemplateType()
        throws JAXBException {
        return ((GearTitleTemplateType) newInstance(((ObjectFactory.gearTitleTemplateTypeClass) == null ? (ObjectFactory.gearTitleTemplateTypeClass = ObjectFactory.loadClass("atg.portal.config.GearTitleTemplateType")) : ObjectFactory.gearTitleTemplateTypeClass)));
    }

    /**
     * Creates a PortletGuidType through the shared newInstance path.
     */
    public PortletGuidType createPortletGuidType()
        throws JAXBException {
        return ((PortletGuidType) newInstance(((ObjectFactory.portletGuidTypeClass) == null ? (ObjectFactory.portletGuidTypeClass = ObjectFactory.loadClass("atg.portal.config.PortletGuidType")) : ObjectFactory.portletGuidTypeClass)));
    }

    /**
     * Returns a new RenderAsynchronouslyType, cast from newInstance's Object result.
     */
    public RenderAsynchronouslyType createRenderAsynchronouslyType()
        throws JAXBException {
        return ((RenderAsynchronouslyType) newInstance(((ObjectFactory.renderAsynchronouslyTypeClass) == null ? (ObjectFactory.renderAsynchronouslyTypeClass = ObjectFactory.loadClass("atg.portal.config.RenderAsynchronouslyType")) : ObjectFactory.renderAsynchronouslyTypeClass)));
    }

    /**
     * Builds the plural GearDefinitionsType container, keyed separately from the singular
     * definition.
     */
    public GearDefinitionsType createGearDefinitionsType()
        throws JAXBException {
        return ((GearDefinitionsType) newInstance(((ObjectFactory.gearDefinitionsTypeClass) == null ? (ObjectFactory.gearDefinitionsTypeClass = ObjectFactory.loadClass("atg.portal.config.GearDefinitionsType")) : ObjectFactory.gearDefinitionsTypeClass)));
    }

    /**
     * Creates one StyleType. StylesType is built by its own method below.
     */
    public StyleType createStyleType()
        throws JAXBException {
        return ((StyleType) newInstance(((ObjectFactory.styleTypeClass) == null ? (ObjectFactory.styleTypeClass = ObjectFactory.loadClass("atg.portal.config.StyleType")) : ObjectFactory.styleTypeClass)));
    }

    /**
     * Returns a new DisplayModesType, the container counterpart of DisplayModeType.
     */
    public DisplayModesType createDisplayModesType()
        throws JAXBException {
        return ((DisplayModesType) newInstance(((ObjectFactory.displayModesTypeClass) == null ? (ObjectFactory.displayModesTypeClass = ObjectFactory.loadClass("atg.portal.config.DisplayModesType")) : ObjectFactory.displayModesTypeClass)));
    }

    /**
     * Builds a RegionsType. The singular RegionType follows two methods later.
     */
    public RegionsType createRegionsType()
        throws JAXBException {
        return ((RegionsType) newInstance(((ObjectFactory.regionsTypeClass) == null ? (ObjectFactory.regionsTypeClass = ObjectFactory.loadClass("atg.portal.config.RegionsType")) : ObjectFactory.regionsTypeClass)));
    }

    /**
     * Creates a GearRolesType, backed in the map by GearRolesTypeImpl.
     */
    public GearRolesType createGearRolesType()
        throws JAXBException {
        return ((GearRolesType) newInstance(((ObjectFactory.gearRolesTypeClass) == null ? (ObjectFactory.gearRolesTypeClass = ObjectFactory.loadClass("atg.portal.config.GearRolesType")) : ObjectFactory.gearRolesTypeClass)));
    }

    /**
     * Returns a single RegionType through the regionTypeClass cache.
     */
    public RegionType createRegionType()
        throws JAXBException {
        return ((RegionType) newInstance(((ObjectFactory.regionTypeClass) == null ? (ObjectFactory.regionTypeClass = ObjectFactory.loadClass("atg.portal.config.RegionType")) : ObjectFactory.regionTypeClass)));
    }

    /**
     * Builds one AlertMessageType. Its collection type is created by createAlertsType.
     */
    public AlertMessageType createAlertMessageType()
        throws JAXBException {
        return ((AlertMessageType) newInstance(((ObjectFactory.alertMessageTypeClass) == null ? (ObjectFactory.alertMessageTypeClass = ObjectFactory.loadClass("atg.portal.config.AlertMessageType")) : ObjectFactory.alertMessageTypeClass)));
    }

    /**
     * Creates the ColorsType container, which has a separate map entry from ColorType.
     */
    public ColorsType createColorsType()
        throws JAXBException {
        return ((ColorsType) newInstance(((ObjectFactory.colorsTypeClass) == null ? (ObjectFactory.colorsTypeClass = ObjectFactory.loadClass("atg.portal.config.ColorsType")) : ObjectFactory.colorsTypeClass)));
    }

    /**
     * Returns a new ParameterType, mapped to ParameterTypeImpl in the static block.
     */
    public ParameterType createParameterType()
        throws JAXBException {
        return ((ParameterType) newInstance(((ObjectFactory.parameterTypeClass) == null ? (ObjectFactory.parameterTypeClass = ObjectFactory.loadClass("atg.portal.config.ParameterType")) : ObjectFactory.parameterTypeClass)));
    }

    /**
     * Builds the plural PageTemplatesType, keyed apart from PageTemplateType.
     */
    public PageTemplatesType createPageTemplatesType()
        throws JAXBException {
        return ((PageTemplatesType) newInstance(((ObjectFactory.pageTemplatesTypeClass) == null ? (ObjectFactory.pageTemplatesTypeClass = ObjectFactory.loadClass("atg.portal.config.PageTemplatesType")) : ObjectFactory.pageTemplatesTypeClass)));
    }

    /**
     * Creates one LayoutTemplateType. LayoutTemplatesType has its own factory earlier in the
     * class.
     */
    public LayoutTemplateType createLayoutTemplateType()
        throws JAXBException {
        return ((LayoutTemplateType) newInstance(((ObjectFactory.layoutTemplateTypeClass) == null ? (ObjectFactory.layoutTemplateTypeClass = ObjectFactory.loadClass("atg.portal.config.LayoutTemplateType")) : ObjectFactory.layoutTemplateTypeClass)));
    }

    /**
     * Returns a new StylesType, backed in the map by StylesTypeImpl.
     */
    public StylesType createStylesType()
        throws JAXBException {
        return ((StylesType) newInstance(((ObjectFactory.stylesTypeClass) == null ? (ObjectFactory.stylesTypeClass = ObjectFactory.loadClass("atg.portal.config.StylesType")) : ObjectFactory.stylesTypeClass)));
    }

    /**
     * Creates the root PortalManifest object. Its implementation, PortalManifestImpl, is the same
     * class that getRootElement reports for the manifest element, so objects built here and
     * objects bound from that root share one class.
     */
    public PortalManifest createPortalManifest()
        throws JAXBException {
        return ((PortalManifest) newInstance(((ObjectFactory.portalManifestClass) == null ? (ObjectFactory.portalManifestClass = ObjectFactory.loadClass("atg.portal.config.PortalManifest")) : ObjectFactory.portalManifestClass)));
    }

    /**
     * Returns a new ErrorHandlingType. This is the last of the 51 factory methods, matching the
     * last entry put into the map.
     */
    public ErrorHandlingType createErrorHandlingType()
        throws JAXBException {
        return ((ErrorHandlingType) newInstance(((ObjectFactory.errorHandlingTypeClass) == null ? (ObjectFactory.errorHandlingTypeClass = ObjectFactory.loadClass("atg.portal.config.ErrorHandlingType")) : ObjectFactory.errorHandlingTypeClass)));
    }

    // Resolves a class by name, turning a missing class into NoClassDefFoundError.
    static Class loadClass(String className) {
        // Class.forName with a single argument resolves the name through the loader that defined
        // ObjectFactory and initializes the class it finds.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // initCause keeps the ClassNotFoundException attached as the cause, so the missing
            // name stays visible in stack traces. The cast is needed because initCause is declared
            // to return Throwable.
            throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(e));
        }
    }

    // Maps each content interface to its implementation class.
    static {
        // The map must exist before the puts that follow. Because the field is final, this is the
        // single place it can be assigned.
        defaultImplementations = new HashMap();
        // Each put evaluates two ternaries, and both fields are still null during class
        // initialization. Here coverErrorsWithCacheTypeClass is loaded and stored, then
        // coverErrorsWithCacheTypeImplClass, and that pair becomes the map entry. Every later line
        // follows the same order, interface first and then implementation.
        ObjectFactory.defaultImplementations.put(((ObjectFactory.coverErrorsWithCacheTypeClass) == null ? (ObjectFactory.coverErrorsWithCacheTypeClass = ObjectFactory.loadClass("atg.portal.config.CoverErrorsWithCacheType")) : ObjectFactory.coverErrorsWithCacheTypeClass), ((ObjectFactory.coverErrorsWithCacheTypeImplClass) == null ? (ObjectFactory.coverErrorsWithCacheTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.CoverErrorsWithCacheTypeImpl")) : ObjectFactory.coverErrorsWithCacheTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.deviceOutputTypeClass) == null ? (ObjectFactory.deviceOutputTypeClass = ObjectFactory.loadClass("atg.portal.config.DeviceOutputType")) : ObjectFactory.deviceOutputTypeClass), ((ObjectFactory.deviceOutputTypeImplClass) == null ? (ObjectFactory.deviceOutputTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.DeviceOutputTypeImpl")) : ObjectFactory.deviceOutputTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.gearTitleTemplateModeTypeClass) == null ? (ObjectFactory.gearTitleTemplateModeTypeClass = ObjectFactory.loadClass("atg.portal.config.GearTitleTemplateModeType")) : ObjectFactory.gearTitleTemplateModeTypeClass), ((ObjectFactory.gearTitleTemplateModeTypeImplClass) == null ? (ObjectFactory.gearTitleTemplateModeTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.GearTitleTemplateModeTypeImpl")) : ObjectFactory.gearTitleTemplateModeTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.userParametersTypeClass) == null ? (ObjectFactory.userParametersTypeClass = ObjectFactory.loadClass("atg.portal.config.UserParametersType")) : ObjectFactory.userParametersTypeClass), ((ObjectFactory.userParametersTypeImplClass) == null ? (ObjectFactory.userParametersTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.UserParametersTypeImpl")) : ObjectFactory.userParametersTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.urlTypeClass) == null ? (ObjectFactory.urlTypeClass = ObjectFactory.loadClass("atg.portal.config.UrlType")) : ObjectFactory.urlTypeClass), ((ObjectFactory.urlTypeImplClass) == null ? (ObjectFactory.urlTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.UrlTypeImpl")) : ObjectFactory.urlTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.alertsTypeClass) == null ? (ObjectFactory.alertsTypeClass = ObjectFactory.loadClass("atg.portal.config.AlertsType")) : ObjectFactory.alertsTypeClass), ((ObjectFactory.alertsTypeImplClass) == null ? (ObjectFactory.alertsTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.AlertsTypeImpl")) : ObjectFactory.alertsTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.pageTemplateTypeClass) == null ? (ObjectFactory.pageTemplateTypeClass = ObjectFactory.loadClass("atg.portal.config.PageTemplateType")) : ObjectFactory.pageTemplateTypeClass), ((ObjectFactory.pageTemplateTypeImplClass) == null ? (ObjectFactory.pageTemplateTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.PageTemplateTypeImpl")) : ObjectFactory.pageTemplateTypeImplClass));
        // PortalManifestType and PortalManifest are different classes and therefore different
        // keys, so this put does not overwrite the root manifest entry further down.
        ObjectFactory.defaultImplementations.put(((ObjectFactory.portalManifestTypeClass) == null ? (ObjectFactory.portalManifestTypeClass = ObjectFactory.loadClass("atg.portal.config.PortalManifestType")) : ObjectFactory.portalManifestTypeClass), ((ObjectFactory.portalManifestTypeImplClass) == null ? (ObjectFactory.portalManifestTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.PortalManifestTypeImpl")) : ObjectFactory.portalManifestTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.cachingTypeClass) == null ? (ObjectFactory.cachingTypeClass = ObjectFactory.loadClass("atg.portal.config.CachingType")) : ObjectFactory.cachingTypeClass), ((ObjectFactory.cachingTypeImplClass) == null ? (ObjectFactory.cachingTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.CachingTypeImpl")) : ObjectFactory.cachingTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.colorTypeClass) == null ? (ObjectFactory.colorTypeClass = ObjectFactory.loadClass("atg.portal.config.ColorType")) : ObjectFactory.colorTypeClass), ((ObjectFactory.colorTypeImplClass) == null ? (ObjectFactory.colorTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.ColorTypeImpl")) : ObjectFactory.colorTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.entityTypeClass) == null ? (ObjectFactory.entityTypeClass = ObjectFactory.loadClass("atg.portal.config.EntityType")) : ObjectFactory.entityTypeClass), ((ObjectFactory.entityTypeImplClass) == null ? (ObjectFactory.entityTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.EntityTypeImpl")) : ObjectFactory.entityTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.localizedNamesTypeClass) == null ? (ObjectFactory.localizedNamesTypeClass = ObjectFactory.loadClass("atg.portal.config.LocalizedNamesType")) : ObjectFactory.localizedNamesTypeClass), ((ObjectFactory.localizedNamesTypeImplClass) == null ? (ObjectFactory.localizedNamesTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.LocalizedNamesTypeImpl")) : ObjectFactory.localizedNamesTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.displayModeTypeClass) == null ? (ObjectFactory.displayModeTypeClass = ObjectFactory.loadClass("atg.portal.config.DisplayModeType")) : ObjectFactory.displayModeTypeClass), ((ObjectFactory.displayModeTypeImplClass) == null ? (ObjectFactory.displayModeTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.DisplayModeTypeImpl")) : ObjectFactory.displayModeTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.localizedDescriptionsTypeClass) == null ? (ObjectFactory.localizedDescriptionsTypeClass = ObjectFactory.loadClass("atg.portal.config.LocalizedDescriptionsType")) : ObjectFactory.localizedDescriptionsTypeClass), ((ObjectFactory.localizedDescriptionsTypeImplClass) == null ? (ObjectFactory.localizedDescriptionsTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.LocalizedDescriptionsTypeImpl")) : ObjectFactory.localizedDescriptionsTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.layoutTemplatesTypeClass) == null ? (ObjectFactory.layoutTemplatesTypeClass = ObjectFactory.loadClass("atg.portal.config.LayoutTemplatesType")) : ObjectFactory.layoutTemplatesTypeClass), ((ObjectFactory.layoutTemplatesTypeImplClass) == null ? (ObjectFactory.layoutTemplatesTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.LayoutTemplatesTypeImpl")) : ObjectFactory.layoutTemplatesTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.imageTypeClass) == null ? (ObjectFactory.imageTypeClass = ObjectFactory.loadClass("atg.portal.config.ImageType")) : ObjectFactory.imageTypeClass), ((ObjectFactory.imageTypeImplClass) == null ? (ObjectFactory.imageTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.ImageTypeImpl")) : ObjectFactory.imageTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.renderingTypeClass) == null ? (ObjectFactory.renderingTypeClass = ObjectFactory.loadClass("atg.portal.config.RenderingType")) : ObjectFactory.renderingTypeClass), ((ObjectFactory.renderingTypeImplClass) == null ? (ObjectFactory.renderingTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.RenderingTypeImpl")) : ObjectFactory.renderingTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.cacheOutputTypeClass) == null ? (ObjectFactory.cacheOutputTypeClass = ObjectFactory.loadClass("atg.portal.config.CacheOutputType")) : ObjectFactory.cacheOutputTypeClass), ((ObjectFactory.cacheOutputTypeImplClass) == null ? (ObjectFactory.cacheOutputTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.CacheOutputTypeImpl")) : ObjectFactory.cacheOutputTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.cacheKeyTypeClass) == null ? (ObjectFactory.cacheKeyTypeClass = ObjectFactory.loadClass("atg.portal.config.CacheKeyType")) : ObjectFactory.cacheKeyTypeClass), ((ObjectFactory.cacheKeyTypeImplClass) == null ? (ObjectFactory.cacheKeyTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.CacheKeyTypeImpl")) : ObjectFactory.cacheKeyTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.colorPaletteTypeClass) == null ? (ObjectFactory.colorPaletteTypeClass = ObjectFactory.loadClass("atg.portal.config.ColorPaletteType")) : ObjectFactory.colorPaletteTypeClass), ((ObjectFactory.colorPaletteTypeImplClass) == null ? (ObjectFactory.colorPaletteTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.ColorPaletteTypeImpl")) : ObjectFactory.colorPaletteTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.timeoutTypeClass) == null ? (ObjectFactory.timeoutTypeClass = ObjectFactory.loadClass("atg.portal.config.TimeoutType")) : ObjectFactory.timeoutTypeClass), ((ObjectFactory.timeoutTypeImplClass) == null ? (ObjectFactory.timeoutTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.TimeoutTypeImpl")) : ObjectFactory.timeoutTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.propertyTypeClass) == null ? (ObjectFactory.propertyTypeClass = ObjectFactory.loadClass("atg.portal.config.PropertyType")) : ObjectFactory.propertyTypeClass), ((ObjectFactory.propertyTypeImplClass) == null ? (ObjectFactory.propertyTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.PropertyTypeImpl")) : ObjectFactory.propertyTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.gearDefinitionTypeClass) == null ? (ObjectFactory.gearDefinitionTypeClass = ObjectFactory.loadClass("atg.portal.config.GearDefinitionType")) : ObjectFactory.gearDefinitionTypeClass), ((ObjectFactory.gearDefinitionTypeImplClass) == null ? (ObjectFactory.gearDefinitionTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.GearDefinitionTypeImpl")) : ObjectFactory.gearDefinitionTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.dimensionsTypeClass) == null ? (ObjectFactory.dimensionsTypeClass = ObjectFactory.loadClass("atg.portal.config.DimensionsType")) : ObjectFactory.dimensionsTypeClass), ((ObjectFactory.dimensionsTypeImplClass) == null ? (ObjectFactory.dimensionsTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.DimensionsTypeImpl")) : ObjectFactory.dimensionsTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.gearTitleTemplateModesTypeClass) == null ? (ObjectFactory.gearTitleTemplateModesTypeClass = ObjectFactory.loadClass("atg.portal.config.GearTitleTemplateModesType")) : ObjectFactory.gearTitleTemplateModesTypeClass), ((ObjectFactory.gearTitleTemplateModesTypeImplClass) == null ? (ObjectFactory.gearTitleTemplateModesTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.GearTitleTemplateModesTypeImpl")) : ObjectFactory.gearTitleTemplateModesTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.imagesTypeClass) == null ? (ObjectFactory.imagesTypeClass = ObjectFactory.loadClass("atg.portal.config.ImagesType")) : ObjectFactory.imagesTypeClass), ((ObjectFactory.imagesTypeImplClass) == null ? (ObjectFactory.imagesTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.ImagesTypeImpl")) : ObjectFactory.imagesTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.colorPalettesTypeClass) == null ? (ObjectFactory.colorPalettesTypeClass = ObjectFactory.loadClass("atg.portal.config.ColorPalettesType")) : ObjectFactory.colorPalettesTypeClass), ((ObjectFactory.colorPalettesTypeImplClass) == null ? (ObjectFactory.colorPalettesTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.ColorPalettesTypeImpl")) : ObjectFactory.colorPalettesTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.gearModeTypeClass) == null ? (ObjectFactory.gearModeTypeClass = ObjectFactory.loadClass("atg.portal.config.GearModeType")) : ObjectFactory.gearModeTypeClass), ((ObjectFactory.gearModeTypeImplClass) == null ? (ObjectFactory.gearModeTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.GearModeTypeImpl")) : ObjectFactory.gearModeTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.jpsPortletTypeClass) == null ? (ObjectFactory.jpsPortletTypeClass = ObjectFactory.loadClass("atg.portal.config.JpsPortletType")) : ObjectFactory.jpsPortletTypeClass), ((ObjectFactory.jpsPortletTypeImplClass) == null ? (ObjectFactory.jpsPortletTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.JpsPortletTypeImpl")) : ObjectFactory.jpsPortletTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.dimensionTypeClass) == null ? (ObjectFactory.dimensionTypeClass = ObjectFactory.loadClass("atg.portal.config.DimensionType")) : ObjectFactory.dimensionTypeClass), ((ObjectFactory.dimensionTypeImplClass) == null ? (ObjectFactory.dimensionTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.DimensionTypeImpl")) : ObjectFactory.dimensionTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.gearTitleTemplatesTypeClass) == null ? (ObjectFactory.gearTitleTemplatesTypeClass = ObjectFactory.loadClass("atg.portal.config.GearTitleTemplatesType")) : ObjectFactory.gearTitleTemplatesTypeClass), ((ObjectFactory.gearTitleTemplatesTypeImplClass) == null ? (ObjectFactory.gearTitleTemplatesTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.GearTitleTemplatesTypeImpl")) : ObjectFactory.gearTitleTemplatesTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.gearModesTypeClass) == null ? (ObjectFactory.gearModesTypeClass = ObjectFactory.loadClass("atg.portal.config.GearModesType")) : ObjectFactory.gearModesTypeClass), ((ObjectFactory.gearModesTypeImplClass) == null ? (ObjectFactory.gearModesTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.GearModesTypeImpl")) : ObjectFactory.gearModesTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.instanceParametersTypeClass) == null ? (ObjectFactory.instanceParametersTypeClass = ObjectFactory.loadClass("atg.portal.config.InstanceParametersType")) : ObjectFactory.instanceParametersTypeClass), ((ObjectFactory.instanceParametersTypeImplClass) == null ? (ObjectFactory.instanceParametersTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.InstanceParametersTypeImpl")) : ObjectFactory.instanceParametersTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.interceptErrorsTypeClass) == null ? (ObjectFactory.interceptErrorsTypeClass = ObjectFactory.loadClass("atg.portal.config.InterceptErrorsType")) : ObjectFactory.interceptErrorsTypeClass), ((ObjectFactory.interceptErrorsTypeImplClass) == null ? (ObjectFactory.interceptErrorsTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.InterceptErrorsTypeImpl")) : ObjectFactory.interceptErrorsTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.gearTitleTemplateTypeClass) == null ? (ObjectFactory.gearTitleTemplateTypeClass = ObjectFactory.loadClass("atg.portal.config.GearTitleTemplateType")) : ObjectFactory.gearTitleTemplateTypeClass), ((ObjectFactory.gearTitleTemplateTypeImplClass) == null ? (ObjectFactory.gearTitleTemplateTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.GearTitleTemplateTypeImpl")) : ObjectFactory.gearTitleTemplateTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.portletGuidTypeClass) == null ? (ObjectFactory.portletGuidTypeClass = ObjectFactory.loadClass("atg.portal.config.PortletGuidType")) : ObjectFactory.portletGuidTypeClass), ((ObjectFactory.portletGuidTypeImplClass) == null ? (ObjectFactory.portletGuidTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.PortletGuidTypeImpl")) : ObjectFactory.portletGuidTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.renderAsynchronouslyTypeClass) == null ? (ObjectFactory.renderAsynchronouslyTypeClass = ObjectFactory.loadClass("atg.portal.config.RenderAsynchronouslyType")) : ObjectFactory.renderAsynchronouslyTypeClass), ((ObjectFactory.renderAsynchronouslyTypeImplClass) == null ? (ObjectFactory.renderAsynchronouslyTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.RenderAsynchronouslyTypeImpl")) : ObjectFactory.renderAsynchronouslyTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.gearDefinitionsTypeClass) == null ? (ObjectFactory.gearDefinitionsTypeClass = ObjectFactory.loadClass("atg.portal.config.GearDefinitionsType")) : ObjectFactory.gearDefinitionsTypeClass), ((ObjectFactory.gearDefinitionsTypeImplClass) == null ? (ObjectFactory.gearDefinitionsTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.GearDefinitionsTypeImpl")) : ObjectFactory.gearDefinitionsTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.styleTypeClass) == null ? (ObjectFactory.styleTypeClass = ObjectFactory.loadClass("atg.portal.config.StyleType")) : ObjectFactory.styleTypeClass), ((ObjectFactory.styleTypeImplClass) == null ? (ObjectFactory.styleTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.StyleTypeImpl")) : ObjectFactory.styleTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.displayModesTypeClass) == null ? (ObjectFactory.displayModesTypeClass = ObjectFactory.loadClass("atg.portal.config.DisplayModesType")) : ObjectFactory.displayModesTypeClass), ((ObjectFactory.displayModesTypeImplClass) == null ? (ObjectFactory.displayModesTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.DisplayModesTypeImpl")) : ObjectFactory.displayModesTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.regionsTypeClass) == null ? (ObjectFactory.regionsTypeClass = ObjectFactory.loadClass("atg.portal.config.RegionsType")) : ObjectFactory.regionsTypeClass), ((ObjectFactory.regionsTypeImplClass) == null ? (ObjectFactory.regionsTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.RegionsTypeImpl")) : ObjectFactory.regionsTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.gearRolesTypeClass) == null ? (ObjectFactory.gearRolesTypeClass = ObjectFactory.loadClass("atg.portal.config.GearRolesType")) : ObjectFactory.gearRolesTypeClass), ((ObjectFactory.gearRolesTypeImplClass) == null ? (ObjectFactory.gearRolesTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.GearRolesTypeImpl")) : ObjectFactory.gearRolesTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.regionTypeClass) == null ? (ObjectFactory.regionTypeClass = ObjectFactory.loadClass("atg.portal.config.RegionType")) : ObjectFactory.regionTypeClass), ((ObjectFactory.regionTypeImplClass) == null ? (ObjectFactory.regionTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.RegionTypeImpl")) : ObjectFactory.regionTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.alertMessageTypeClass) == null ? (ObjectFactory.alertMessageTypeClass = ObjectFactory.loadClass("atg.portal.config.AlertMessageType")) : ObjectFactory.alertMessageTypeClass), ((ObjectFactory.alertMessageTypeImplClass) == null ? (ObjectFactory.alertMessageTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.AlertMessageTypeImpl")) : ObjectFactory.alertMessageTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.colorsTypeClass) == null ? (ObjectFactory.colorsTypeClass = ObjectFactory.loadClass("atg.portal.config.ColorsType")) : ObjectFactory.colorsTypeClass), ((ObjectFactory.colorsTypeImplClass) == null ? (ObjectFactory.colorsTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.ColorsTypeImpl")) : ObjectFactory.colorsTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.parameterTypeClass) == null ? (ObjectFactory.parameterTypeClass = ObjectFactory.loadClass("atg.portal.config.ParameterType")) : ObjectFactory.parameterTypeClass), ((ObjectFactory.parameterTypeImplClass) == null ? (ObjectFactory.parameterTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.ParameterTypeImpl")) : ObjectFactory.parameterTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.pageTemplatesTypeClass) == null ? (ObjectFactory.pageTemplatesTypeClass = ObjectFactory.loadClass("atg.portal.config.PageTemplatesType")) : ObjectFactory.pageTemplatesTypeClass), ((ObjectFactory.pageTemplatesTypeImplClass) == null ? (ObjectFactory.pageTemplatesTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.PageTemplatesTypeImpl")) : ObjectFactory.pageTemplatesTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.layoutTemplateTypeClass) == null ? (ObjectFactory.layoutTemplateTypeClass = ObjectFactory.loadClass("atg.portal.config.LayoutTemplateType")) : ObjectFactory.layoutTemplateTypeClass), ((ObjectFactory.layoutTemplateTypeImplClass) == null ? (ObjectFactory.layoutTemplateTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.LayoutTemplateTypeImpl")) : ObjectFactory.layoutTemplateTypeImplClass));
        ObjectFactory.defaultImplementations.put(((ObjectFactory.stylesTypeClass) == null ? (ObjectFactory.stylesTypeClass = ObjectFactory.loadClass("atg.portal.config.StylesType")) : ObjectFactory.stylesTypeClass), ((ObjectFactory.stylesTypeImplClass) == null ? (ObjectFactory.stylesTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.StylesTypeImpl")) : ObjectFactory.stylesTypeImplClass));
        // This put also caches portalManifestImplClass, which is the value getRootElement later
        // returns without loading it again.
        ObjectFactory.defaultImplementations.put(((ObjectFactory.portalManifestClass) == null ? (ObjectFactory.portalManifestClass = ObjectFactory.loadClass("atg.portal.config.PortalManifest")) : ObjectFactory.portalManifestClass), ((ObjectFactory.portalManifestImplClass) == null ? (ObjectFactory.portalManifestImplClass = ObjectFactory.loadClass("atg.portal.config.impl.PortalManifestImpl")) : ObjectFactory.portalManifestImplClass));
        // After this last put the map holds 51 entries. If any loadClass failed earlier, its
        // NoClassDefFoundError, being an Error, leaves class initialization as is, and later uses
        // of ObjectFactory also fail with NoClassDefFoundError.
        ObjectFactory.defaultImplementations.put(((ObjectFactory.errorHandlingTypeClass) == null ? (ObjectFactory.errorHandlingTypeClass = ObjectFactory.loadClass("atg.portal.config.ErrorHandlingType")) : ObjectFactory.errorHandlingTypeClass), ((ObjectFactory.errorHandlingTypeImplClass) == null ? (ObjectFactory.errorHandlingTypeImplClass = ObjectFactory.loadClass("atg.portal.config.impl.ErrorHandlingTypeImpl")) : ObjectFactory.errorHandlingTypeImplClass));
    }

    /**
     * Supplies the grammar that the JAXB context queries. It keeps no state of its own and reads
     * only the outer class's static fields.
     */
    private static class GrammarInfoImpl
        extends GrammarInfo {
        /**
         * Returns the implementation Class for a content interface by looking it up in the shared
         * map. Any Class that is not one of the 51 keys, for example String.class, yields null.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            return ((Class) ObjectFactory.defaultImplementations.get(javaContentInterface) );
        }

        /**
         * Matches only the manifest namespace together with the portal-manifest local name. In
         * that case it returns the implementation class PortalManifestImpl rather than the
         * interface. Every other namespace and name pair returns null.
         */
        public Class getRootElement(String uri, String local) {
            if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == uri)&&("portal-manifest" == local)) {
                return ((ObjectFactory.portalManifestImplClass) == null ? (ObjectFactory.portalManifestImplClass = ObjectFactory.loadClass("atg.portal.config.impl.PortalManifestImpl")) : ObjectFactory.portalManifestImplClass);
            }
            // Any element other than portal-manifest in that namespace is not a root this grammar
            // recognizes.
            return null;
        }

        public String[] getProbePoints() {
            // Builds a new two-element array on each call, namespace first and local name second.
            // This is the same pair that getRootElement accepts, and callers cannot alter any
            // shared copy.
            return new String[] {"http://www.atg.com/ns/portal/portal_manifest_1.0.xsd","portal-manifest"};
        }

    }

}
