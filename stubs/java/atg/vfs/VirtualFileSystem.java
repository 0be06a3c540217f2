// Stand-in for the application server's class atg.vfs.VirtualFileSystem.
package atg.vfs;

/**
 * A tree of virtual files.
 */
public interface VirtualFileSystem {

  /** Returns the file at the given path; <code>/</code> (or the platform separator) is the root. */
  public VirtualFile getFile(String pPath);
}
