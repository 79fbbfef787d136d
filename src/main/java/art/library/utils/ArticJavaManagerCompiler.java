/*
 * Compiles Java source held in strings entirely in memory and returns the resulting classes. Each
 * getRuntimeClass overload hands a string-backed source object to the system compiler. The
 * compiler works through a forwarding file manager that captures every class file it writes into a
 * byte buffer registered with one shared loader. The class is then defined by asking that loader
 * for it by name. Results are cached in a static map, so a cached key returns its class without
 * compiling again. getRuntimeClassInstance then builds instances of the returned classes.
 */
package art.library.utils;

import art.library.utils.synchro.Mutex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class ArticJavaManagerCompiler {

    /**
     * The system compiler is null when the runtime provides none; the next initializer then fails
     * during class initialization, so this class needs a JDK.
     */
    private static final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    /**
     * Collects only the standard file manager's diagnostics; each compilation uses its own local
     * collector of the same name.
     */
    private static final DiagnosticCollector diagnosticsCollector = new DiagnosticCollector();
    private static final StandardJavaFileManager standardJavaFileManager = compiler.getStandardFileManager(diagnosticsCollector, null, null);
    /**
     * Static initializers run in textual order, so the loader must exist before the file manager
     * on the next line that wraps it.
     */
    private static final SpecialClassLoader classLoader = new SpecialClassLoader();
    /**
     * Shared by every compilation, so all classes compiled here land in the single loader above.
     */
    private static final SpecialJavaFileManager fileManager = new SpecialJavaFileManager(standardJavaFileManager, classLoader);
    /**
     * Two overloads key this by package plus class name, and the two-string overload by its second
     * argument; an entry is added only after findClass succeeds.
     */
    private static Map<String,MyClass>mapclasses=new HashMap<>();

 /**
  * Compiles the given source for packagez.javaClassName unless that name is already cached.
  * Compiler errors are only printed; the failure then surfaces when findClass finds no bytes under
  * the name and throws ClassNotFoundException.
  */
 public static Class getRuntimeClass(String packagez,String javaClassName, String javaSourceCode)throws Exception
  {
     MyClass myclass=mapclasses.get(packagez+"."+javaClassName);
      if(myclass==null)
      {
          myclass=new MyClass(packagez+"."+javaClassName);
          List<String> optionList = new ArrayList();
          // Passes this JVM's own class path, so the compiled source can reference the
          // application's classes.
          optionList.addAll(Arrays.asList("-classpath", System.getProperty("java.class.path")));
          JavaObjectFromString javaObjectFromString = new JavaObjectFromString(javaClassName, javaSourceCode);
          DiagnosticCollector<JavaFileObject> diagnosticsCollector = new DiagnosticCollector<>();
          Iterable<? extends JavaFileObject> fileObjects = Arrays.asList(javaObjectFromString);
          Iterable<String> classes = null;
          // A null writer sends additional compiler output to System.err, and null classes asks
          // for no extra classes to be processed for annotations.
          JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, diagnosticsCollector, optionList, classes, fileObjects);
          // Returns false when compilation fails; class files that are produced are written
          // through fileManager into the shared loader's map.
          Boolean result = task.call();
          if (result == false)
          {
              List<Diagnostic<? extends JavaFileObject>> diagnostics = diagnosticsCollector.getDiagnostics();
              for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics)
              {
                  System.out.println("ArticJavaManagerCompiler error = "+diagnostic.getMessage(null));
              }
          }
          // If nothing was written under this name, the loader's base findClass throws
          // ClassNotFoundException, so a failed compile ends here.
          myclass.compiledClass=classLoader.findClass(packagez+"."+javaClassName);
          // Caching matters because asking the loader a second time would define the same name
          // again, which the JVM rejects with a LinkageError.
          if(myclass.compiledClass!=null){ mapclasses.put(packagez+"."+javaClassName, myclass); }
      }
      return myclass.compiledClass;
  }
   
public static Class getRuntimeClass(String javaFileContents,String keyFileContents)throws Exception, Exception
  {
      MyClass myclass=mapclasses.get(keyFileContents);
      if(myclass==null) 
      {
          myclass=new MyClass(javaFileContents);
          List<String> optionList = new ArrayList();
          optionList.addAll(Arrays.asList("-classpath", System.getProperty("java.class.path")));

          // javac compares a public class name with the file object's name, so the object is named
          // after the generated class that the substituted source now declares.
          JavaObjectFromString javaObjectFromString = new JavaObjectFromString(myclass.getClassName(), myclass.sourceCode);
          DiagnosticCollector<JavaFileObject> diagnosticsCollector = new DiagnosticCollector<>();
    
          Iterable<? extends JavaFileObject> fileObjects = Arrays.asList(javaObjectFromString);
       
          Iterable<String> classes = null;
  
          JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, diagnosticsCollector, optionList, classes, fileObjects);

          Boolean result = task.call();
        
          if (result == false)
          {
            List<Diagnostic<? extends JavaFileObject>> diagnostics = diagnosticsCollector.getDiagnostics();
            for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics) 
            {
                System.out.println("ArticJavaManagerCompiler error = "+diagnostic.getMessage(null));
            }
          }

          // The lookup prefixes art.runtime, so the source must declare package art.runtime;
          // ArtRuntimeClass3, for instance, is looked up as art.runtime.ArtRuntimeClass3.
          myclass.compiledClass=classLoader.findClass("art.runtime."+myclass.getClassName());
          if(myclass.compiledClass!=null){ mapclasses.put(keyFileContents, myclass); }
      }
      return myclass.compiledClass;
  }
   
  /**
   * Read-only source file object whose URI ends in the class name plus .java, which is the name
   * javac checks a public class against; opening it for output throws.
   */
  private static class JavaObjectFromString extends SimpleJavaFileObject
  {
     private String sourceCode = null;
     public JavaObjectFromString(String className, String sourceCode) throws Exception
    {
        super(URI.create("file:///" + className + Kind.SOURCE.extension), Kind.SOURCE);
        this.sourceCode = sourceCode;
    }
    @Override
    public CharSequence getCharContent(boolean ignoreEncodingErrors) throws IOException
    {
        return sourceCode;
    }
    @Override
    public OutputStream openOutputStream()
    {
        throw new IllegalStateException();
    }
    @Override
    public InputStream openInputStream()
    {
        // Encodes with the platform default charset.
        return new ByteArrayInputStream(sourceCode.getBytes());
    }
  }
  /**
   * Class file object that javac writes into; its bytes stay in memory until the loader defines
   * the class from them. getBytes needs openOutputStream to have run first, because the buffer is
   * created there.
   */
  private static class JavaObjectFromByteCode extends SimpleJavaFileObject {
    private ByteArrayOutputStream baos;

    public JavaObjectFromByteCode(String name) {
      super(URI.create("byte:///" + name + Kind.CLASS.extension), Kind.CLASS);
    }

    @Override
    public CharSequence getCharContent(boolean ignoreEncodingErrors) {
      throw new IllegalStateException();
    }

    @Override
    public OutputStream openOutputStream() {
      // Each open starts a new buffer, so a rewrite replaces the earlier bytes.
      baos = new ByteArrayOutputStream();
      return baos;
    }

    @Override
    public InputStream openInputStream() {
      throw new IllegalStateException();
    }

    public byte[] getBytes() {
      return baos.toByteArray();
    }
  }
  /**
   * Defines classes from the in-memory class files that the file manager registers under the names
   * javac passes for output.
   */
  private static class SpecialClassLoader extends ClassLoader {
    private Map<String, JavaObjectFromByteCode> m = new HashMap<>();

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
      JavaObjectFromByteCode jobc = m.get(name);
      if (jobc == null) {
        // Entries are stored under whatever name form javac reported, so a.b.C is also tried as
        // a/b/C.
        jobc = m.get(name.replace(".", "/"));
        if (jobc == null) {
          // The base implementation throws ClassNotFoundException, so an unknown name fails here
          // instead of returning null.
          return super.findClass(name);
        }
      }
      // Each call defines the class anew, so the same name must not be requested twice; the outer
      // cache prevents that.
      return defineClass(name, jobc.getBytes(), 0, jobc.getBytes().length);
    }

    public void addClass(String name, JavaObjectFromByteCode jobc) {
      m.put(name, jobc);
    }
  }
  /**
   * Routes every output file the compiler asks for, whatever its location or kind, to a fresh
   * in-memory object registered with the loader, so nothing is written to disk; input lookups
   * still go to the standard manager.
   */
  private static class SpecialJavaFileManager extends ForwardingJavaFileManager {
    private SpecialClassLoader scl;

    public SpecialJavaFileManager(StandardJavaFileManager sjfm, SpecialClassLoader scl) {
      super(sjfm);
      this.scl = scl;
    }

    @Override
    public JavaFileObject getJavaFileForOutput(Location location, String name, Kind kind, FileObject sibling) throws IOException {
      JavaObjectFromByteCode jobc = new JavaObjectFromByteCode(name);
      // Registering replaces any earlier entry of the same name, so a recompiled name makes the
      // loader see the new bytes.
      scl.addClass(name, jobc);
      return jobc;
    }

    @Override
    public ClassLoader getClassLoader(Location location) {
      return scl;
    }
  }
  
  /**
   * Each read-and-increment of number below is bracketed by lockWrite and releaseWrite on this
   * mutex.
   */
  private static Mutex mutex=new Mutex();
  /**
   * Suffix for the next generated name; it starts at 1 and grows by one for each MyClass built by
   * any overload.
   */
  private static int number=1;
  
  /**
   * Holds a generated class name, the source with that name substituted and, after compilation,
   * the class defined from it.
   */
  private static class MyClass 
  {
      public String sourceCode;
      public String className;
      public Class compiledClass;

      // Assigns a unique class name and substitutes it for the @CLASS placeholder in the source
      public MyClass(String sourceCode) 
      {
       mutex.lockWrite();  
        className="ArtRuntimeClass"+number;
        number=number+1;
      mutex.releaseWrite();  
        // replaceAll takes a regex, but @CLASS and the generated replacement hold no special
        // characters, so every occurrence is replaced literally.
        this.sourceCode=sourceCode.replaceAll("@CLASS", className);
      }
      public String getClassName() 
      {
                return className;
      }
  } 
 
    /**
     * An empty types array uses the no-argument constructor; otherwise the declared constructor
     * whose parameter types match exactly is called with the values in the same order. A null
     * types array throws NullPointerException.
     */
    public static Object getRuntimeClassInstance(Class clazz, Class[]constructorParametersTypes, Object[]constructorParametersValues)throws Exception 
    {
       if(constructorParametersTypes.length==0)
       { return clazz.newInstance(); }
       else
       {
           Constructor constructor=clazz.getDeclaredConstructor(constructorParametersTypes);
           return constructor.newInstance(constructorParametersValues);
       } 
    }
    
 /**
  * Reads the package and class name from the source's own header, then returns the cached class,
  * or one already loadable, or compiles it. For example, the header "package a.b; public class Foo
  * extends Bar" gives a.b.Foo.
  */
 public static Class getRuntimeClass(String sourceCode)throws Exception
  {
        String packagename=null;
        String classname=null;
        // The header is everything before the first brace; source with no brace makes indexOf
        // return -1, and substring then throws.
        String header=sourceCode.substring(0,sourceCode.indexOf("{"));
        String[]tokens=header.split("\\s+");
        for(int i=0;i<tokens.length;i++)
        {
            // Matching is token-based and ignores case. The class name is taken only from the
            // exact shape "public class Name extends", so a class without an extends clause is
            // rejected below.
            if(tokens[i].equalsIgnoreCase("package"))
            { packagename=tokens[i+1].replace(";", ""); }
            else if(tokens[i].equalsIgnoreCase("public")&&tokens[i+1].equalsIgnoreCase("class")&&tokens[i+3].equalsIgnoreCase("extends"))
            { classname=tokens[i+2]; }
        }
        if(classname==null||packagename==null)
        { throw new Exception("Invalid class. <<public class name>> was expected"); }
        Class compiledClass=null;
        MyClass myclass=mapclasses.get(packagename+"."+classname);
        try
        {
            if(myclass!=null)
            { 
                 compiledClass=myclass.compiledClass; 
            }
            else
            {
                // Class.forName uses this class's own loader, so a class already on the class path
                // is returned as it is, neither compiled nor cached; only a ClassNotFoundException
                // leads to compiling.
                compiledClass=Class.forName(packagename+"."+classname);
            }    
        }
        catch(ClassNotFoundException exception)
        {
            // Not loaded yet: compile it from the given source
            myclass=new MyClass(packagename+"."+classname);
            List<String> optionList = new ArrayList();
            optionList.addAll(Arrays.asList("-classpath", System.getProperty("java.class.path")));
            // The file object is named after the parsed simple name, which the public class must
            // match to compile.
            JavaObjectFromString javaObjectFromString = new JavaObjectFromString(classname, sourceCode);
            DiagnosticCollector<JavaFileObject> diagnosticsCollector = new DiagnosticCollector<>();
            Iterable<? extends JavaFileObject> fileObjects = Arrays.asList(javaObjectFromString);
            Iterable<String> classes = null;
            JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, diagnosticsCollector, optionList, classes, fileObjects);
            Boolean result = task.call();
            if (result == false)
            {
                List<Diagnostic<? extends JavaFileObject>> diagnostics = diagnosticsCollector.getDiagnostics();
                for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics)
                {
                    System.out.println("ArticJavaManagerCompiler error = "+diagnostic.getMessage(null));
                }
            }
            // A failed compilation throws ClassNotFoundException from here, out of the catch block
            // to the caller.
            compiledClass=classLoader.findClass(packagename+"."+classname); 
            myclass.compiledClass=compiledClass;
            if(myclass.compiledClass!=null){ mapclasses.put(packagename+"."+classname, myclass); }
        }
        return compiledClass;
  }
   

}
