/*
 * Joins the portal manifest's properties with the JAXB root-element marker, declaring no members
 * of its own.
 */
package atg.portal.config;

import javax.xml.bind.Element;

/**
 * Every accessor comes from PortalManifestType, since Element declares no methods.
 */
public interface PortalManifest
    extends Element, PortalManifestType
{


}
