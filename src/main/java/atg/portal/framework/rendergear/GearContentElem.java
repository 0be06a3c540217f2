package atg.portal.framework.rendergear;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * <p>A GearContentElem represents a single operation that is recorded on the
 * ServletResponse of a request: writing bytes to the OutputStream,
 * writing chars to the PrintWriter, or sending a redirect.</p>
 *
 * <p>A single class holds all kinds of operations, distinguished by
 * the operation code.</p>
 *
 *
 **/
public class GearContentElem implements Serializable {
  //-------------------------------------------------------------------------
  // Constants
  // ------------------------------------------------------------------------

  /**
   * <code>CLASS_VERSION</code> contains the source control version.
   **/
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearContentElem.java#2 $$Change: 651448 $"; //$NON-NLS-1$

  /**
   * <p>if the mOperation field is OUTPUT_STREAM_WRITE, the field
   * mBytesValue holds the byte[] array given as a parameter to the
   * OutputStream.write(byte[]).</p>
   **/
  public static final int OUTPUT_STREAM_WRITE = 0x01;
  /**
   * <p>if the mOperation field is PRINTWRITER_PRINT, the field
   * mCharsValue holds the char[] array parameter.</p>
   **/
  public static final int PRINTWRITER_PRINT = 0x02;
  /**
   * <p>if the mOperation field is SEND_REDIRECT, the field
   * mRedirectValue holds the URL string that was provided as a 
   * parameter to the method.</p>
   **/
  public static final int SEND_REDIRECT = 0x03;

  // ------------------------------------------------------------------------
  // Class Data
  // ------------------------------------------------------------------------
  
  /**
   * <p>mOperation field holds the operation that was executed, either
   * OUTPUT_STREAM_WRITE, PRINTWRITER_PRINT, or SEND_REDIRECT.</p>
   **/
  int mOperation;

  /**
   * <p>mBytesValue field holds a value if the mOperation field holds
   * the OUTPUT_STREAM_WRITE constant.</p>
   **/
  byte[] mBytesValue;

  /**
   * <p>mCharsValue field holds a value if the mOperation field holds
   * the PRINTWRITER_PRINT constant.</p>
   **/
  char[] mCharsValue;

  /**
   * <p>mRedirectValue field holds a value if the mOperation field holds
   * the SEND_REDIRECT constant.</p>
   **/
  String mRedirectValue;

  /**
   * <p>mSize field holds the estimated size of this object, once
   * mSizeComputed is true.</p>
   **/
  int mSize;

  /**
   * <p>mSizeComputed field is true if the mSize field has been 
   * computed.</p>
   **/
  boolean mSizeComputed;

  // -------------------------------------
  // Constructors
  // -------------------------------------

  /**
   * 
   * Constructor which takes the operation and exactly one value as
   * a parameter.
   *
   **/
  public GearContentElem (int pOperation, 
                          byte[] pBytesValue,
                          char[] pCharsValue,
                          String pRedirectValue) {
    // Rendering reads only the value matching pOperation, and the other two are expected to be
    // null. The size estimate counts every non-null value.
    mOperation = pOperation;
    mBytesValue = pBytesValue;
    mCharsValue = pCharsValue;
    mRedirectValue = pRedirectValue;
  }

  /**
   *
   * <p>This method is called to replay the operation represented in this
   * class on the given response.</p>
   *
   * @param pRequest the request
   * @param pResponse the response the operation is replayed on
   *
   **/
  public void renderContentElem (ServletRequest pRequest,
                                 ServletResponse pResponse) 
    throws ServletException, java.io.IOException {
    // An unknown operation code renders nothing.
    switch (mOperation) {
    case OUTPUT_STREAM_WRITE: {
      pResponse.getOutputStream ().write (mBytesValue);
      break;
    }
    case PRINTWRITER_PRINT: {
      pResponse.getWriter ().write (mCharsValue);
      break;
    }
    case SEND_REDIRECT: {
      // A redirect is dropped silently when the response is not an HttpServletResponse. As the
      // last case, it needs no break.
      if (pResponse instanceof HttpServletResponse)
        ((HttpServletResponse) pResponse).sendRedirect (mRedirectValue);
    }
    }
  }

  /**
   *
   * Method to get the estimated size of this object.
   *
   **/
  public int getSize () {
    // Computed once and cached, so values changed after the first call are not reflected in the
    // result.
    if (!mSizeComputed) {
      /*
        Estimate: a fixed base of 32, plus
          4 + mBytesValue.length for the byte array,
          4 + mCharsValue.length * 2 for the char array,
          8 + mRedirectValue.length() * 2 for the redirect string.
      */

      int ret = 32;

      // Example: 100 bytes give 32 + 4 + 100 = 136; 10 chars give 32 + 4 + 20 = 56; a 4-character
      // redirect gives 32 + 8 + 8 = 48.
      if (mBytesValue != null)
	ret += 4 + mBytesValue.length;

      if (mCharsValue != null)
	ret += 4 + mCharsValue.length * 2;

      if (mRedirectValue != null)
	ret += 8 + mRedirectValue.length () * 2;

      mSize = ret;
      mSizeComputed = true;
    }

    return mSize;
  }

  /**
   *  Prints a verbose dump of the contents of this element.
   **/
  public void printGearContents (PrintStream pOut) {
    switch (mOperation) {
    case OUTPUT_STREAM_WRITE: {
      // This two-argument String constructor maps each byte straight to a char from 0 to 255, with
      // no charset decoding.
      pOut.print ("OUTPUT_STREAM_WRITE \"" + new String (mBytesValue, 0) + "\"");
      break;
    }
    case PRINTWRITER_PRINT: {
      pOut.print ("PRINTWRITER_PRINT \"" + new String (mCharsValue) + "\"");
      break;
    }
    case SEND_REDIRECT: {
      pOut.print ("SEND_REDIRECT \"" + mRedirectValue + "\"");
      break;
    }
    }
  }
}
