package atg.portal.framework;

import java.io.PrintStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;

/**
 * Top level error type in the Portal subsystem.  A portal specific error can be
 * told apart from some other type of error using the operator 'instanceof'.
 */
public class PortalException
  extends ServletException 
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PortalException.java#2 $$Change: 651448 $";

  public PortalException()
  {
    super ();
  }

  public PortalException( String pMsg )
  {
    super( pMsg );
  }

  public PortalException( Throwable pSource )
  {
    super( pSource );
  }

  public PortalException( String pMsg, Throwable pSource )
  {
    super( pMsg, pSource );
  }

  /**
   * Routes through the PrintStream overload so the root cause is printed here too.
   */
  public void printStackTrace ()
  {
    printStackTrace (System.err);
  }

  public void printStackTrace (PrintStream pStream)
  {
    super.printStackTrace (pStream);

    // Prints the servlet root cause after this exception's own trace so the wrapped failure shows
    // up in the same output.
    Throwable rootCause = getRootCause();
    if (rootCause != null)
      rootCause.printStackTrace (pStream);
  }

  public void printStackTrace (PrintWriter pWriter)
  {
    super.printStackTrace (pWriter);

    Throwable rootCause = getRootCause ();
    if (rootCause != null)
      rootCause.printStackTrace (pWriter);
  }

  public String toString ()
  {
    Throwable rootCause = getRootCause ();
    // A message of "bad id" wrapping an IOException gives "atg.portal.framework.PortalException:
    // bad id: SOURCE: java.io.IOException: ...".
    if (rootCause != null)
    {
      StringBuffer sb = new StringBuffer ();
      sb.append (super.toString ());
      sb.append (":" + " SOURCE: ");
      sb.append (rootCause.toString ());
      return sb.toString ();
    }
    else
      return super.toString ();
  }
  
} // end PortalException
