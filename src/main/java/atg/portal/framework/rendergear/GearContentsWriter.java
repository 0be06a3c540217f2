/*
 * Adapts a GearContents to java.io.Writer, so a gear's character output is captured as char runs
 * in write order. Whole arrays and strings are forwarded with offset 0 and their full length, and
 * each write goes straight to GearContents.
 */
package atg.portal.framework.rendergear;

import java.io.Writer;

/**
 * A Writer that writes to a GearContents object.
 **/

public class GearContentsWriter
  extends Writer
{
  ///////////////////////////////////////////////////////////////////////////
  // Constant and static values
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearContentsWriter.java#2 $$Change: 651448 $";

  ///////////////////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////////////////

  public GearContentsWriter (GearContents pGearContents)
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

  public void write (char[] pChars)
  {
    // The whole array is delegated through the offset-and-length overload, which passes it to
    // GearContents.write.
    write (pChars, 0, pChars.length);
  }

  public void write (char[] pChars, int pOffset, int pLength)
  {
    mGearContents.write (pChars, pOffset, pLength);
  }

  public void write (int pChar)
  {
    // Only the low 16 bits of pChar are stored, through the cast in GearContents.writeChar.
    mGearContents.writeChar (pChar);
  }

  public void write (String pString)
  {
    write (pString, 0, pString.length ());
  }

  public void write (String pString, int pOffset, int pLength)
  {
    // The characters are copied into the pending char buffer with String.getChars, with no
    // temporary array.
    mGearContents.write (pString, pOffset, pLength);
  }

  //
  // These methods do nothing.

  public void close ()
  {
  }

  /**
   * There is nothing to flush, because content stays in GearContents until a run is recorded by
   * outputComplete, addRedirect or a switch to byte output.
   */
  public void flush ()
  {
  }
}
