// Stand-in for the application server's class atg.vfs.VirtualFilenameFilter.
package atg.vfs;

/**
 * Chooses the files a copy takes.
 */
public interface VirtualFilenameFilter {

  /** Returns true if the file <code>pName</code> in directory <code>pDir</code> is taken. */
  public boolean accept(VirtualFile pDir, String pName);
}
