package atg.portal.servlet;

import atg.portal.framework.PortalException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Interface for a factory responsible for creating GearServletResponse objects.
 *
 * @see GearServletResponse
 */
public
interface GearServletResponseFactory
{
  //-------------------------------------
  /** Class version */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearServletResponseFactory.java#2 $$Change: 651448 $";

  /**
    Creates a new GearServletResponse from the given servlet request and servlet response.

    @param pRequest servlet request
    @param pResponse servlet response

    * @return Newly created GearServletResponse

    * @exception PortalException if there is a problem creating the GearServletResponse.
  */

  public GearServletResponse createGearServletResponse( HttpServletRequest pRequest, HttpServletResponse pResponse) throws PortalException;
}
