// Stand-in for the application server's class atg.servlet.MimeTyper.
package atg.servlet;

import atg.nucleus.GenericService;

import org.eclipse.jetty.http.MimeTypes;

/**
 * Gives the MIME type of a path from its extension (the servlet container's
 * table of types).
 */
public class MimeTyper extends GenericService {

  MimeTypes mMimeTypes = new MimeTypes();

  /**
   * The MIME type of the path, or null for an unknown extension.
   */
  public String getMimeType(String pPath) {
    Object type = pPath == null ? null : mMimeTypes.getMimeByExtension(pPath);
    return type == null ? null : type.toString();
  }
}
