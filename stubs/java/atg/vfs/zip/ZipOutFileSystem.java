// Stand-in for the application server's class atg.vfs.zip.ZipOutFileSystem.
package atg.vfs.zip;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A write-only virtual file system that is a zip archive being written. Each file is added to
 * the archive when its output stream is closed; <code>MoreVirtualFileUtils.copyDirectory</code>
 * completes the archive.
 */
public class ZipOutFileSystem implements VirtualFileSystem {

  File mFile;

  ZipOutputStream mZip;

  /** Paths (without leading slash; directories end with a slash) already in the archive. */
  Set<String> mEntries = new HashSet<String>();

  /**
   * Creates the archive.
   * @param pFile the archive file
   * @param pOverwrite if false, an existing file is not replaced
   * @param pManifest written as META-INF/MANIFEST.MF if not null
   */
  public ZipOutFileSystem(File pFile, boolean pOverwrite, Manifest pManifest) throws IOException {
    if (pFile.exists() && !pOverwrite)
      throw new IOException("archive already exists, " + pFile.getAbsolutePath());
    mFile = pFile;
    OutputStream out = new FileOutputStream(pFile);
    if (pManifest == null) {
      mZip = new ZipOutputStream(out);
    } else {
      mZip = new JarOutputStream(out, pManifest);
      mEntries.add("META-INF/");
      mEntries.add("META-INF/MANIFEST.MF");
    }
  }

  public VirtualFile getFile(String pPath) {
    String path = pPath.replace(File.separatorChar, '/').replaceAll("/+", "/");
    if (path.startsWith("/"))
      path = path.substring(1);
    if (path.endsWith("/"))
      path = path.substring(0, path.length() - 1);
    return new ZipEntryFile(path);
  }

  /** Writes the end of the archive. */
  void close() throws IOException {
    if (mZip != null)
      mZip.close();
    mZip = null;
  }

  void addEntry(String pName, byte[] pContent) throws IOException {
    if (mZip == null)
      throw new IOException("archive already complete, " + mFile.getAbsolutePath());
    if (!mEntries.add(pName))
      throw new IOException("duplicate archive entry, " + pName);
    mZip.putNextEntry(new ZipEntry(pName));
    if (pContent != null)
      mZip.write(pContent);
    mZip.closeEntry();
  }

  /**
   * A file or directory in the archive, named by its path without a leading slash ("" is the root).
   */
  class ZipEntryFile implements VirtualFile {

    String mPath;

    ZipEntryFile(String pPath) {
      mPath = pPath;
    }

    ZipOutFileSystem getFileSystem() {
      return ZipOutFileSystem.this;
    }

    public VirtualFile getChild(String pPath) {
      return getFile(mPath + "/" + pPath);
    }

    public boolean isDirectory() {
      return mPath.length() == 0 || mEntries.contains(mPath + "/");
    }

    public boolean isFile() {
      return mEntries.contains(mPath);
    }

    public boolean exists() {
      return isDirectory() || isFile();
    }

    public boolean canRead() {
      return false;
    }

    public boolean canWrite() {
      return mZip != null;
    }

    public String getAbsolutePath() {
      return mFile.getAbsolutePath() + "!/" + mPath;
    }

    public InputStream getInputStream() throws IOException {
      throw new IOException("archive is write-only, " + getAbsolutePath());
    }

    public OutputStream getOutputStream() throws IOException {
      return new ByteArrayOutputStream() {
        public void close() throws IOException {
          addEntry(mPath, toByteArray());
        }
      };
    }

    public boolean renameTo(VirtualFile pTarget) {
      return false;
    }

    public boolean mkdir() {
      try {
        addEntry(mPath + "/", null);
        return true;
      } catch (IOException ioe) {
        return false;
      }
    }

    public String getVirtualPath() {
      return "/" + mPath;
    }

    public String getName() {
      return mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    public VirtualFile[] listFiles() {
      return new VirtualFile[0];
    }

    public String toString() {
      return getAbsolutePath();
    }
  }
}
