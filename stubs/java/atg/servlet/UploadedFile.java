// Stand-in for the application server's interface atg.servlet.UploadedFile.
package atg.servlet;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file sent with a multipart form post.
 */
public interface UploadedFile {

  /**
   * The size of the file in bytes.
   */
  public int getFileSize();

  /**
   * The content of the file.
   */
  public InputStream getInputStream() throws IOException;
}
