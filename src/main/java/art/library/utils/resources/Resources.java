package art.library.utils.resources;

import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

/**
 * This static class is responsible to implement an interface to the internal
 * resources. Resources can be files (For instance: plain text files, binary
 * files etc), images, sounds and provides the image icon used by this
 * software.
 * 
 */
public class Resources {
  /**
   * Allows the user to get an External File Bytes.
   * 
   * @param name name of the external file.
   * @return The external file bytes.
   */
  public static byte[] getExternalFileBytes(String name) {

    try{

      return Files.readAllBytes(new File(name).toPath());

    } catch(Exception e) {
      return new byte[0];
    }
  }
  
  /**
   * Returns the associated URL to the current resource
   * 
   * @param resourceName
   *            Name of the resource
   * @return URL associated to the target resource
   */
  public static URL getResourceURL(String resourceName) {
    return getResourceURL(ClassLoader.getSystemClassLoader(), resourceName);
  }
  
  /**
   * Returns the associated URL to the current resource
   * 
   * @param loader
   *            Class loader
   * @param name
   *            Name of the resource
   * @return URL associated to the target resource
   */
  public static URL getResourceURL(ClassLoader loader, String name) {
    return getResourceLoader(loader, name);
  }
  
  /**
   * Returns the associated URL to the current resource
   * 
   * @param resourceName
   *            Name of the resource
   * @return URL associated to the target resource
   * @throws Exception
   *             An exception is raised whether an error is produced when the
   *             resource is tried to be obtained
   */
  public static URL getResource(String resourceName) throws Exception {
    return getResource(ClassLoader.getSystemClassLoader(), resourceName);
  }
  
  /**
   * Returns the associated URL to the current resource
   * 
   * @param loader
   *            Class loader
   * @param name
   *            Name of the resource
   * @return URL associated to the target resource
   * @throws Exception
   *             An exception is raised whether an error is produced when the
   *             resource is tried to be obtained
   */
  public static URL getResource(ClassLoader loader, String name) throws Exception {
    return getResourceURL(loader, name);
  }

  /**
   * Allows the user to get the stream of an internal resource. This is
   * typically used to handle with any kind of input from a resource.
   * 
   * @param resourceName
   *            Name of the resource
   * @return InputStream
   * @throws Exception
   *             An exception is raised whether an error is produced when the
   *             resource is tried to be obtained
   */
  public static InputStream getResourceStream(String resourceName) throws Exception {
    return getResourceStream(ClassLoader.getSystemClassLoader(), resourceName);
  }
  
  /**
   * Allows the user to get the stream of an internal resource. This is
   * typically used to handle with any kind of input from a resource.
   * 
   * @param loader
   *            Class loader
   * @param resourceName
   *            Name of the resource
   * @return InputStream
   * @throws Exception
   *             An exception is raised whether an error is produced when the
   *             resource is tried to be obtained
   */
  public static InputStream getResourceStream(ClassLoader loader, String resourceName) throws Exception {
    return getResourceAsStream(loader, resourceName);
  }
  
  /**
   * Allows the user to get the byte array of an internal resource.
   * 
   * @param resourceName
   *            Name of the resource
   * @return byte array with the values contained in the target resource
   * @throws Exception
   *             An exception is raised whether an error is produced when the
   *             resource is tried to be obtained
   */
  public static byte[] getResourceData(String resourceName) throws Exception {
    return getResourceData(ClassLoader.getSystemClassLoader(), resourceName);
  }
  
  /**
   * Allows the user to get the byte array of an internal resource.
   * 
   * @param loader
   *            Class loader
   * @param resourceName
   *            Name of the resource
   * @return byte array with the values contained in the target resource
   * @throws Exception
   *             An exception is raised whether an error is produced when the
   *             resource is tried to be obtained
   */
  public static byte[] getResourceData(ClassLoader loader,
                                            String resourceName)
                                            throws Exception {
    
    try{
      
      InputStream is = getResourceAsStream(loader, resourceName);
      byte[] data = is.readAllBytes();
      is.close();
      return data;
      
    } catch(Exception e) {
      return Files.readAllBytes(new File(resourceName).toPath());
    }
  }

  /**
   * Returns an ImageIcon from a resource
   * 
   * @param resourceName
   *            Name of the resource
   * @return Image icon, null if it can not be obtained
   */
  public static ImageIcon getResourceImageIcon(String resourceName) {
    return getResourceImageIcon(ClassLoader.getSystemClassLoader(),
        resourceName);
  }
  
  /**
   * Returns an ImageIcon from a resource
   * 
   * @param loader
   *            Class loader
   * @param resourceName
   *            Name of the resource
   * @return Image icon, null if it can not be obtained
   */
  public static ImageIcon getResourceImageIcon(ClassLoader loader,
      String resourceName) {
    try {
      return new ImageIcon(getResourceLoader(loader, resourceName));
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Returns an Image from a resource
   * 
   * @param resourceName
   *            Name of the resource
   * @return Image
   */
  public static Image getResourceImage(String resourceName) {
    return getResourceImage(ClassLoader.getSystemClassLoader(), resourceName);
  }
  
  /**
   * Returns an Image from a resource
   * 
   * @param loader Class loader
   * @param resourceName
   *            Name of the resource
   * @return Image
   */
  public static Image getResourceImage(ClassLoader loader, String resourceName) {
    ImageIcon icon = new ImageIcon(getResourceLoader(loader, resourceName));
    return icon.getImage();
  }

  /**
   * Returns an ImageIcon from a resource
   * 
   * @param resourceName
   *            Name of the resource
   * @return Image icon
   */
  public static ImageIcon getResourceIcon(String resourceName) {
    return getResourceIcon(ClassLoader.getSystemClassLoader(), resourceName);
  }
  
  /**
   * Returns an ImageIcon from a resource
   * 
   * @param loader
   *            Class loader
   * @param resourceName
   *            Name of the resource
   * @return Image icon
   */
  public static ImageIcon getResourceIcon(ClassLoader loader, String resourceName) {
    return new ImageIcon(getResourceLoader(loader, resourceName));
  }

  /**
   * Gets the resource file names associated to a path
   * 
   * @param path
   *            Path to folder
   * @return List of filenames
   */
  public static List<String> getResourceFiles(String path) {
    return getResourceFiles(ClassLoader.getSystemClassLoader(), path);
  }
  
  /**
   * Gets the resource file names associated to a path and class loader
   * 
   * @param loader
   *            Class loader
   * @param path
   *            Path to folder
   * @return List of filenames
   */
  public static List<String> getResourceFiles(ClassLoader loader, String path) {
    List<String> filenames = new ArrayList<String>();

    try (BufferedReader br = new BufferedReader(new InputStreamReader(getResourceStream(loader, path)))) {
      String resource = null;
      while ((resource = br.readLine()) != null) {
        filenames.add(resource);
      }
    } catch (Exception e) {
    }

    return filenames;
  }

  /**
   * Returns an associated resource byte array
   * 
   * @param resourceName
   *            Name of the resource
   * @return byte array with the data obtained from a resource, empty if it
   *         can not be obtained
   */
  public static byte[] getResourceBytes(String resourceName) {
    return getResourceBytes(ClassLoader.getSystemClassLoader(), resourceName);
  }

  /**
   * Returns an associated resource byte array
   * 
   * @param loader
   *            Class loader
   * @param resourceName
   *            Name of the resource
   * @return byte array with the data obtained from a resource, empty if it
   *         can not be obtained
   */
  public static byte[] getResourceBytes(ClassLoader loader, String resourceName) {
    try {
      // Let's try to access to the resource, if exception is thrown, then let's
      // read the file
      InputStream is = getResourceStream(loader, resourceName);
      byte[] data = is.readAllBytes();
      is.close();
      return data;
    } catch (Exception e) {
      try {
        return Files.readAllBytes(new File(resourceName).toPath());
      } catch (Exception e1) {
        return new byte[0];
      }
    }
  }

  /**
   * Returns a reference to a java File associated to the resource
   * 
   * @param resourceName
   *            Name of the resource
   * @return A reference to a java File associated to the resource
   * @throws IOException
   *             Thrown whether it is not possible to obtained a reference to a
   *             File associated with the resource
   */
  public static File getResourceFile(String resourceName) throws IOException {
    return getResourceFile(ClassLoader.getSystemClassLoader(), resourceName);
  }
  
  /**
   * Returns a reference to a java File associated to the resource
   * 
   * @param loader
   *            Class loader
   * @param resourceName
   *            Name of the resource
   * @return A reference to a java File associated to the resource
   * @throws IOException
   *             Thrown whether it is not possible to obtained a reference to a
   *             File associated with the resource
   */
  public static File getResourceFile(ClassLoader loader, String resourceName) throws IOException {
    URL url = getResourceLoader(loader, resourceName);
    try {
      return new File(url.toURI());
    } catch (URISyntaxException | IllegalArgumentException e) {
      return new File(url.getFile());
    }
  }

  /**
   * Obtains all the resources under a path from every class path element
   * 
   * @param path
   *            Input path
   * @param recursive
   *            Flag used to do a recursive search to obtain all the internal
   *            resources under a path
   * @return List of resources found
   */
  public static List<String> getResources(String path, boolean recursive) {
    ArrayList<String> retval = new ArrayList<String>();
    String classPath = System.getProperty("java.class.path", ".");
    String[] classPathElements = classPath
        .split((System.getProperty("path.separator")));
    for (String element : classPathElements) {
      retval.addAll(getResources(element, path, recursive));
    }
    return retval;
  }

  /**
   * Obtains all the resources from a class path element, either a directory
   * or a jar file
   * 
   * @param element
   *            Element of the "java.class.path"
   * @param path
   *            Path to the input resource file
   * @param recursive
   *            Flag used to do a recursive search to obtain all the internal
   *            resources under a path
   * @return List of resources found
   */
  private static List<String> getResources(String element, String path,
      boolean recursive) {

    ArrayList<String> retval = new ArrayList<String>();
    File file = new File(element);
    if (file.isDirectory()) {
      file = new File(element + "/" + path);
      retval.addAll(getResourcesFromDirectory(file, path, recursive));
    } else {
      retval.addAll(getResourcesFromJarFile(file, path, recursive));
    }

    return retval;
  }

  /**
   * Obtains all the resources from a jar file
   * 
   * @param file
   *            Jar file from the resources are to be located
   * @param path
   *            Path to the input resource file
   * @param recursive
   *            Flag used to do a recursive search to obtain all the internal
   *            resources under a path
   * @return List of resources found
   */
  private static List<String> getResourcesFromJarFile(File file, String path,
      boolean recursive) {
    ArrayList<String> retval = new ArrayList<String>();
    ZipFile zf;
    try {
      zf = new ZipFile(file);
    } catch (ZipException e) {
      return retval;
    } catch (IOException e) {
      return retval;
    }

    Enumeration e = zf.entries();

    while (e.hasMoreElements()) {

      ZipEntry ze = (ZipEntry) e.nextElement();

      // If is a directory, let's ignore it
      if (!ze.isDirectory()) {

        if (!recursive) {
          File resourceFile = new File(ze.getName());
          File parent = resourceFile.getParentFile();

          if (parent != null) {
            String name = parent.getPath().replace("\\", "/");

            if (name.equals(path)) {
              retval.add(ze.getName());
            }
          }
        } else {
          String fileName = ze.getName();
          if (fileName.indexOf(path) == 0) {
            retval.add(fileName);
          }
        }
      }
    }

    try {
      zf.close();
    } catch (IOException e1) {
      throw new Error(e1);
    }

    return retval;
  }

  /**
   * Obtains all the resources from a directory associated with a path
   * 
   * @param directory
   *            Directory from the resources are to be located
   * @param path
   *            Path to the input resource file
   * @param recursive
   *            Flag used to do a recursive search to obtain all the internal
   *            resources under a path
   * @return List of resources found
   */
  private static List<String> getResourcesFromDirectory(File directory,
      String path, boolean recursive) {

    ArrayList<String> retval = new ArrayList<String>();
    File[] fileList = directory.listFiles();
    if (fileList == null) {
      return retval;
    }

    for (File file : fileList) {

      if (file.isDirectory()) {
        if (recursive) {
          retval.addAll(getResourcesFromDirectory(file, path, recursive));
        }
      } else {
        try {
          String fileName = file.getCanonicalPath();
          retval.add(fileName);
        } catch (IOException e) {
          throw new Error(e);
        }
      }
    }

    return retval;
  }

  /**
   * Exports a resource to target file
   * 
   * @param resourceName
   *            Name of the resource
   * @param destination
   *            where the resource is going to be exported
   * @throws Exception
   *             An exception is raised whether an error is produced when the
   *             resource is tried to be obtained
   */
  public static void export(String resourceName, File destination)
      throws Exception {
    try (InputStream is = getResourceStream(resourceName)) {
      destination.getParentFile().mkdirs();
      try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
          destination))) {
        is.transferTo(bos);
      }
    }
  }

  /**
   * Returns the associated URL to the current resource
   * 
   * @param loader Resource loader
   * @param name
   *          Resource name
   * @return URL
   */
  private static URL getResourceLoader(ClassLoader loader, String name) {

    URL url = null;
    
    try {
      
      url = loader.getResource(name);

      if (url == null) {
        url = new File(name).toURI().toURL();
      }

    } catch (Exception e) {
    }

    return url;
  }

  /**
   * Returns an input stream for reading the specified resource.
   * @param loader
   *            Class loader
   * @param resourceName
   *            Name of the resource
   * @return input stream for reading the resource.
   */
  private static InputStream getResourceAsStream(ClassLoader loader,
      String resourceName) {
    
    InputStream input = null;
    
    try {
      input = loader.getResourceAsStream(resourceName);

      if (input == null) {
        input = new FileInputStream(new File(resourceName));
      }
    } catch (Exception e) {
      // If an exception is thrown, let's simply ignore this error
    }

    return input;
  }
}
