/*
 * Captures a gear's rendered output so it can be replayed later without running the gear again.
 * Byte and character writes build up in one pending buffer at a time, and each switch to the other
 * kind, each redirect and outputComplete closes the current run as a GearContentElem in mElems,
 * which keeps output in write order. renderGearContents replays those elements in order against a
 * live request and response. getSize sums the element sizes once and keeps that result.
 */
package atg.portal.framework.rendergear;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

  // Stores the contents of a gear as an ordered list of elements (byte
  // arrays, char arrays and redirects) that can be used to quickly
  // re-create the output.
public class GearContents
  implements Serializable
{
  ///////////////////////////////////////////////////////////////////////////
  // Constant and static values
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearContents.java#2 $$Change: 651448 $";

  ///////////////////////////////////////////////////////////////////////////
  // Properties
  ///////////////////////////////////////////////////////////////////////////

  // a list of GearContentElem representing the content, in order
  List mElems = new ArrayList ();

  // approximate size of this object and its contents, in bytes
  public int getSize ()
  {
    // The result is computed on the first call and then reused, so later additions are not
    // counted; read it only after outputComplete. For example, three elements of size 100, 20 and
    // 8 give 40 + 128 = 168.
    if (! mObjectSizeComputed) {
      // start our size with an estimate of the size of this object
      int ret = 40;
      // Only recorded elements count; any bytes or chars still pending in mBytes or mChars are not
      // included.
      for (int i = 0; i < mElems.size (); i++) {
	GearContentElem elem = (GearContentElem)mElems.get (i);
	ret += elem.getSize ();
      }
      mObjectSize = ret;
      mObjectSizeComputed = true;
    }
    return mObjectSize;
  }
  int mObjectSize;
  boolean mObjectSizeComputed;

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////

  //
  // Rendering methods

  public void renderGearContents (ServletRequest pRequest,
				  ServletResponse pResponse)
    throws ServletException, IOException
  {
    // Only recorded elements are replayed, so output still sitting in the pending buffers is lost
    // unless outputComplete ran first.
    for (int i = 0; i < mElems.size (); i++) {
      GearContentElem elem = (GearContentElem)mElems.get (i);
      elem.renderContentElem (pRequest, pResponse);
    }
  }

  //
  // Mutator methods

  public void outputComplete ()
  {
    // At most one of mBytes and mChars is non-null, because each prepare method records the other
    // buffer first, so the order of these two calls does not change the result.
    recordByteArray ();
    recordCharArray ();
  }

  //
  // content-adding routines

  public void addRedirect (String pRedirectValue)
  {
    // Pending text is recorded first so that the redirect element lands after all output written
    // before it.
    recordByteArray ();
    recordCharArray ();

    GearContentElem elem =
      new GearContentElem (GearContentElem.SEND_REDIRECT,
			   null, null, pRedirectValue);
    mElems.add (elem);
  }

  //
  // variables used to accumulate content

  byte[] mBytes;
  char[] mChars;
  /**
   * mSize counts the used slots in whichever of mBytes or mChars is currently non-null; it is
   * reset to 0 whenever a run is recorded or a new buffer is created.
   */
  int mSize;

  //
  // routines used to accumulate content

  public void write (byte[] pBytes, int pOffset, int pLength)
  {
    // prepareBytes may record a pending char run and reset mSize to 0, so mSize is read again for
    // the copy rather than reused from this argument.
    prepareBytes (mSize + pLength);
    System.arraycopy (pBytes, pOffset, mBytes, mSize, pLength);
    mSize += pLength;
  }

  public void writeByte (int pByte)
  {
    prepareBytes (mSize + 1);
    // The cast keeps only the low 8 bits of pByte, as OutputStream.write(int) does.
    mBytes[mSize] = (byte)pByte;
    mSize += 1;
  }

  public void write (char[] pChars, int pOffset, int pLength)
  {
    prepareChars (mSize + pLength);
    System.arraycopy (pChars, pOffset, mChars, mSize, pLength);
    mSize += pLength;
  }

  public void writeChar (int pChar)
  {
    prepareChars (mSize + 1);
    // The cast keeps only the low 16 bits of pChar.
    mChars[mSize] = (char)pChar;
    mSize += 1;
  }

  public void write (String pString, int pOffset, int pLength)
  {
    prepareChars (mSize + pLength);
    // getChars copies the characters from pOffset up to, but not including, pOffset + pLength into
    // mChars, starting at mSize.
    pString.getChars (pOffset, pOffset + pLength, mChars, mSize);
    mSize += pLength;
  }

  //
  // utility routines

  void prepareBytes (int pSize)
  {
    // Switching from chars to bytes closes the char run as its own element, so writing "ab" and
    // then bytes yields a char element followed by a byte element.
    recordCharArray ();

    if (mBytes == null) {
      int newsize = pSize;
      // A new buffer gets at least 16 slots, so small writes do not cause a reallocation on every
      // call.
      if (newsize < 16) newsize = 16;
      mBytes = new byte[newsize];
      mSize = 0;
    }
    else if (mBytes.length < pSize) {
      // Capacity doubles until it fits: with length 16, mSize 10 and a 30-byte write, pSize is 40,
      // so 16 grows to 32 and then 64.
      int newsize = mBytes.length;
      // A zero-length array would never grow by doubling, so the needed size is used directly.
      if (newsize == 0) newsize = pSize;
      while (newsize < pSize) newsize *= 2;
      if (newsize < 16) newsize = 16;
      byte[] newa = new byte[newsize];
      // Only the first mSize bytes are in use, so only those are copied.
      System.arraycopy (mBytes, 0, newa, 0, mSize);
      mBytes = newa;
    }
  }

  /**
   * Mirrors prepareBytes for the char buffer: it closes any pending byte run, then creates or
   * doubles mChars to hold pSize chars.
   */
  void prepareChars (int pSize)
  {
    recordByteArray ();

    if (mChars == null) {
      int newsize = pSize;
      if (newsize < 16) newsize = 16;
      mChars = new char[newsize];
      mSize = 0;
    }
    else if (mChars.length < pSize) {
      int newsize = mChars.length;
      if (newsize == 0) newsize = pSize;
      while (newsize < pSize) newsize *= 2;
      if (newsize < 16) newsize = 16;
      char[] newa = new char[newsize];
      System.arraycopy (mChars, 0, newa, 0, mSize);
      mChars = newa;
    }
  }

  void recordCharArray ()
  {
    if (mChars != null) {
      // replace mChars with array whose length is only mSize.
      if (mChars.length != mSize) {
	// Trimming makes the stored element hold exactly the chars written, with no spare capacity
	// left in the cached element.
	char[] newa = new char[mSize];
	System.arraycopy (mChars, 0, newa, 0, mSize);
	mChars = newa;
      }
      GearContentElem elem =
	new GearContentElem (GearContentElem.PRINTWRITER_PRINT,
			     null, mChars, null);
      mElems.add (elem);
      // Clearing the buffer marks the run as closed, so the next char write starts a new element.
      mChars = null;
      mSize = 0;
    }
  }

  void recordByteArray ()
  {
    if (mBytes != null) {
      // replace mBytes with array whose length is only mSize.
      if (mBytes.length != mSize) {
	// The byte run is trimmed to mSize in the same way, so the cached element carries no unused
	// capacity.
	byte[] newa = new byte[mSize];
	System.arraycopy (mBytes, 0, newa, 0, mSize);
	mBytes = newa;
      }
      GearContentElem elem =
	new GearContentElem (GearContentElem.OUTPUT_STREAM_WRITE,
			     mBytes, null, null);
      mElems.add (elem);
      mBytes = null;
      mSize = 0;
    }
  }

  //
  // printing methods

  public void printGearContents (PrintStream pOut)
  {
    // Writes a debug dump with one numbered line per element, in replay order.
    pOut.println ("GearContents [");

    for (int i = 0; i < mElems.size (); i++) {
      GearContentElem elem = (GearContentElem)mElems.get (i);
      pOut.print ("  " + i + ": ");
      elem.printGearContents (pOut);
      pOut.println ();
    }

    pOut.println ("]");
  }
}
