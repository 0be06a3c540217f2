// Part of the stand-in for the application server's package atg.vfs.file: the local file system
// that LocalFileSystemFactory and VirtualFileOpenerImpl open.
package atg.vfs.file;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A virtual file system whose files are the files below a local directory.
 */
public class LocalFileSystem implements VirtualFileSystem {

  File mRoot;

  boolean mReadOnly;

  /**
   * @param pRoot the local file or directory that is the root of this file system
   * @param pReadOnly if true, files can be read but not written, created or renamed
   */
  public LocalFileSystem(File pRoot, boolean pReadOnly) {
    mRoot = pRoot;
    mReadOnly = pReadOnly;
  }

  public VirtualFile getFile(String pPath) {
    String path = "/" + pPath.replace(File.separatorChar, '/');
    path = path.replaceAll("/+", "/");
    if (path.length() > 1 && path.endsWith("/"))
      path = path.substring(0, path.length() - 1);
    return new LocalFile(path);
  }

  /**
   * A local file named by its path below the root.
   */
  class LocalFile implements VirtualFile {

    String mPath;

    File mFile;

    LocalFile(String pPath) {
      mPath = pPath;
      mFile = pPath.equals("/") ? mRoot : new File(mRoot, pPath.substring(1));
    }

    public VirtualFile getChild(String pPath) {
      return getFile(mPath + "/" + pPath);
    }

    public boolean isDirectory() {
      return mFile.isDirectory();
    }

    public boolean isFile() {
      return mFile.isFile();
    }

    public boolean exists() {
      return mFile.exists();
    }

    public boolean canRead() {
      return mFile.canRead();
    }

    public boolean canWrite() {
      return !mReadOnly && mFile.canWrite();
    }

    public String getAbsolutePath() {
      return mFile.getAbsolutePath();
    }

    public InputStream getInputStream() throws IOException {
      return new FileInputStream(mFile);
    }

    public OutputStream getOutputStream() throws IOException {
      if (mReadOnly)
        throw new IOException("read-only file, " + getAbsolutePath());
      return new FileOutputStream(mFile);
    }

    public boolean renameTo(VirtualFile pTarget) {
      if (mReadOnly || !(pTarget instanceof LocalFile))
        return false;
      return mFile.renameTo(((LocalFile) pTarget).mFile);
    }

    public boolean mkdir() {
      return !mReadOnly && mFile.mkdir();
    }

    public String getVirtualPath() {
      return mPath;
    }

    public String getName() {
      return mFile.getName();
    }

    public VirtualFile[] listFiles() {
      String[] names = mFile.list();
      if (names == null)
        return new VirtualFile[0];
      VirtualFile[] files = new VirtualFile[names.length];
      for (int i = 0; i < names.length; i++)
        files[i] = getChild(names[i]);
      return files;
    }

    public String toString() {
      return getAbsolutePath();
    }
  }
}
