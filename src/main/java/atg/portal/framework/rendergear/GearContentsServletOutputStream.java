/*
 * Adapts a GearContents to the servlet byte stream API, so a gear that writes through
 * getOutputStream has its bytes captured as byte runs. Each write overload passes its bytes
 * straight to GearContents without buffering of its own.
 */
package atg.portal.framework.rendergear;

import javax.servlet.ServletOutputStream;

/**
 * A ServletOutputStream that writes to a GearContents object.
 **/

public class GearContentsServletOutputStream
  extends ServletOutputStream
{
  ///////////////////////////////////////////////////////////////////////////
  // Constant and static values
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearContentsServletOutputStream.java#2 $$Change: 651448 $";

  ///////////////////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////////////////

  public GearContentsServletOutputStream (GearContents pGearContents)
  {
    mGearContents = pGearContents;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Properties
  ///////////////////////////////////////////////////////////////////////////

  GearContents mGearContents;

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////

  public void write (byte[] pBytes)
  {
    // The whole array is delegated through the offset-and-length overload, so all byte writes take
    // one path.
    write (pBytes, 0, pBytes.length);
  }

  public void write (byte[] pBytes, int pOffset, int pLength)
  {
    mGearContents.write (pBytes, pOffset, pLength);
  }

  public void write (int pByte)
  {
    // Only the low 8 bits are kept, through the cast in GearContents.writeByte.
    mGearContents.writeByte (pByte);
  }
}
