/*
 * Wraps one shared, preconfigured Jackson ObjectMapper for JSON text, files, gzip-compressed
 * bytes, deep copies and equality by serialized form, and runs a small remote-call protocol over
 * data streams. invoke writes the method name, the argument's class name and a length-prefixed
 * gzip JSON payload. The listen side reads those three fields, finds a public method by name and
 * single parameter class through reflection, calls it and answers with the method name, the result
 * class name, and then either a payload or an error message. Both ends must keep this field order
 * exactly, since nothing else marks where a message ends.
 */
package art.library.interop.serialization;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.core.util.DefaultIndenter;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Serialization {
	/**
	 * Shared by every method here and set up once in the static block, so changing its settings
	 * affects all callers.
	 */
	public static ObjectMapper objectMapper = null;
	
	static {
		// Unknown and ignored properties, as well as unresolvable subtypes, are skipped rather
		// than failing; nulls are left out on write, and bean properties come out in a fixed
		// alphabetical order, which byte-wise equals depends on.
		objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false);
		objectMapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		objectMapper.disable(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE);
		objectMapper.configure(SerializationFeature.WRAP_ROOT_VALUE,false);
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		objectMapper.configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY,true);
		// The class names that the Object values carry (InteropParameter, InteropResponse, Procedure) name only
		// the program's own classes, the java.lang and java.util ones, and arrays of these or of primitives
		objectMapper.setPolymorphicTypeValidator(BasicPolymorphicTypeValidator.builder()
				.allowIfSubType(Pattern.compile("(\\[+L)?(art\\..+|java\\.(lang|util)\\.[^.]+)|\\[+[ZBCSIJFD]")).build());
	}
	
	public static <T> T invoke(String methodName,Socket socket) throws SerializationException {
		return invoke(methodName,null,socket);
	}

	/**
	 * Opens a new connection for each call, and timeout in milliseconds bounds both the connect
	 * and each later read. I/O errors pass through unchanged, other errors become
	 * SerializationException, and the finally block closes the socket in all cases.
	 */
	public static <T> T invoke(String methodName,Object parameter,String ip,int port,int timeout) throws IOException,SerializationException {
		Socket socket = null;
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(ip,port), timeout);
			socket.setSoTimeout(timeout);
			return invoke(methodName,parameter,socket);
		}
		catch (IOException exception) {
			throw exception;
		}
		catch (Exception exception) {
			SerializationException se = new SerializationException(exception.getMessage());
			throw se;
		}
		finally {
			try {socket.close();} catch (Exception exception){/*Do nothing*/}
		}
	}
	
	/**
	 * Wraps the socket streams without closing them, so the socket stays the caller's to close.
	 */
	public static <T> T invoke(String methodName,Object parameter,Socket socket) throws SerializationException {
		try {
			DataInputStream  dis = new DataInputStream (socket.getInputStream());
			DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
			
			return invoke(methodName,parameter,dis,dos);
		}
        catch (Exception exception) {
    		SerializationException se = new SerializationException(exception.getMessage());
    		throw se;
        }		
	}
	
	public static <T> T invoke(String methodName,DataInputStream  dis,DataOutputStream dos) throws SerializationException {
		return invoke(methodName,null,dis,dos);
	}
	
	/**
	 * Sends one request frame and blocks for the matching reply frame on the same streams.
	 */
	public static <T> T invoke(String methodName,Object parameter,DataInputStream  dis,DataOutputStream dos) throws SerializationException {
		byte[]   data          	          = null;
		String   returnParameterClassName = null;
		byte[]   returnParameterData      = null;
		Object   result                	  = null;
		
		try {

			dos.writeUTF(methodName);

			// A null parameter is sent as an empty class name but still carries a payload, the
			// compressed JSON of an empty string, so the frame always has all three fields.
			if (parameter == null) {
				dos.writeUTF("");
				data = compress("");
				dos.writeInt(data.length);
				dos.write(data);
				dos.flush();
			}
			else {
				dos.writeUTF(parameter.getClass().getName());
				data = compress(parameter);
				dos.writeInt(data.length);
				dos.write(data);
				dos.flush();
			}

			// The echoed method name is read and discarded.
			dis.readUTF();
			returnParameterClassName = dis.readUTF();

			// An error reply carries a UTF message as its third field instead of a length and
			// data, so it must be told apart before reading the payload.
			if (returnParameterClassName.equalsIgnoreCase("art.library.interop.serialization.SerializationException")) {
				throw new SerializationException(dis.readUTF());
			}
			else {
				returnParameterData = readData(dis);
			}

			// An empty or "void" class name means there is no value; a void reply has a
			// zero-length payload, which readData returns as an empty array.
			if (returnParameterClassName.length()> 0 && !returnParameterClassName.equals("void")) {
				result = decompress(Class.forName(returnParameterClassName), returnParameterData);
			}

		}
		catch (SerializationException serializationException) {
			throw serializationException;
		}
        catch (Exception exception) {
    		SerializationException se = new SerializationException(exception.getMessage());
    		throw se;
        }		

        // The cast is unchecked, so T must match the class the peer reported.
        return (T) result;
	}
	
	/**
	 * Writes the indented form as UTF-8 and replaces any existing content in the file.
	 */
	public static void serialize(Object object,File file) throws Exception {
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bos.write(toPrettyString(object).getBytes("UTF-8"));
		}
		finally {
			try{bos.close();} catch (Exception exception){/*Do nothing*/}							
		}
	}

	public static void serialize(Object object,ByteArrayOutputStream os) throws Exception {
		objectMapper.writeValue(os, object);
	}
	
	public static byte[] serialize(Object object) throws Exception {
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			objectMapper.writeValue(bos, object);
			return bos.toByteArray();
		}
		finally {
			try{bos.close();} catch (Exception exception){/*Do nothing*/}
		}
	}

	/**
	 * finish must run before toByteArray; without it the buffered deflate data and the gzip
	 * trailer would be missing, and decompress would fail on the result.
	 */
	public static byte[] compress(Object object) throws SerializationException {
		ByteArrayOutputStream bos  = null;
	    GZIPOutputStream      gos  = null;
		
		try {
			bos = new ByteArrayOutputStream();
			gos = new GZIPOutputStream(bos);
			objectMapper.writeValue(gos, object);
			gos.finish();
			byte[] data = bos.toByteArray();
			return data;
		}
		catch (Exception exception) {
			throw new SerializationException(exception.getMessage());
		}
		finally {
			try{bos.close();} catch (Exception exception){/*Do nothing*/}							
			try{gos.close();} catch (Exception exception){/*Do nothing*/}							
		}
	}	
	
	public static String toString(Object object) throws SerializationException {
		try {
			return objectMapper.writeValueAsString(object);
	        }
		catch (Exception exception) {
			throw new SerializationException(exception.getMessage());			
		}
	}	
	
	/**
	 * Round-trips through a generic map and list tree so the output is re-indented with two spaces
	 * and LF line ends.
	 */
	public static String toPrettyString(Object object) throws SerializationException {
		try {
			DefaultPrettyPrinter.Indenter indenter  = new DefaultIndenter("  ", DefaultIndenter.SYS_LF);
			DefaultPrettyPrinter  printer  = new DefaultPrettyPrinter();
			printer.indentObjectsWith(indenter);
			printer.indentArraysWith(indenter);
			String text = new String(serialize(object), "UTF-8");
			Object json = objectMapper.readValue(text, Object.class);
			return objectMapper.writer(printer).writeValueAsString(json);
		}
		catch (Exception exception) {
			throw new SerializationException(exception.getMessage());			
		}
	}	
	
	/**
	 * Inflates the whole gzip payload into memory in 1 KB reads, then parses the JSON as clase.
	 */
	public static <T> T decompress(Class clase,byte[] data) throws SerializationException {
	    GZIPInputStream gis = null;
	    ByteArrayOutputStream bos = null;
		try{
		    byte[] buffer = new byte[1024];
		    gis = new GZIPInputStream(new ByteArrayInputStream(data));
		    bos = new ByteArrayOutputStream();

		    int len;
		    while((len = gis.read(buffer)) > 0) {
		       bos.write(buffer, 0, len);
		    }
	
			return deserialize(clase,bos.toByteArray());
		}
		catch (Exception exception) {
			throw new SerializationException(exception.getMessage());
		}
		finally {
			try{gis.close();} catch (Exception exception){/*Do nothing*/}							
			try{bos.close();} catch (Exception exception){/*Do nothing*/}							
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T decompress(String clase,String data) throws SerializationException {
		try{
			// The string's characters are turned into bytes with the platform default charset
			// before they are inflated.
			return (T) decompress(Class.forName(clase),data.getBytes());
		}
		catch (Exception exception) {
			throw new SerializationException(exception.getMessage());
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T deserialize(Class clase,File file) throws SerializationException {
		try {
			T object = (T)objectMapper.readValue(file, clase);
			return object;
		} catch (Exception exception) {
			throw new SerializationException(exception.getMessage());			
		}

	}

	@SuppressWarnings("unchecked")
	public static <T> T deserializeResourceStream(Class clase,String resourceName) throws SerializationException {
		InputStream is = null;
		try {
			is = ClassLoader.getSystemClassLoader().getResourceAsStream(resourceName);
			T object = (T)deserialize(clase, is);
			return object;
		} catch (Exception exception) {
			throw new SerializationException(exception.getMessage());			
		}
		finally {
			try{is.close();} catch (Exception exception){/*Do nothing*/}							
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T  deserialize(Class clase,byte[] data) throws SerializationException {
		ByteArrayInputStream bis = null;
		try{
			bis = new ByteArrayInputStream(data);
			T object = (T)objectMapper.readValue(bis, clase);
			return object;
		}
		catch (Exception exception) {
			throw new SerializationException(exception.getMessage());			
		}
		finally {
			try{bis.close();} catch (Exception exception){/*Do nothing*/}
		}
	}

	@SuppressWarnings("unchecked")
	public static <T>  T deserialize(Class clase,String data) throws SerializationException {
		try {
			return (T)deserialize(clase,data.getBytes("UTF-8"));
		}
		catch (Exception exception) {
			throw new SerializationException(exception.getMessage());			
		}
	}
	

	@SuppressWarnings("unchecked")
	public static <T>  T deserialize(String clase,String data) throws SerializationException {
		try {
			return (T)deserialize(Class.forName(clase),data.getBytes("UTF-8"));
		}
		catch (Exception exception) {
			throw new SerializationException(exception.getMessage());			
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T>  T deserialize(String clase,File file) throws SerializationException {
		try {
			// The file stream is closed by the InputStream overload it is passed to.
			return (T)deserialize(Class.forName(clase),new FileInputStream(file));
		}
		catch (Exception exception) {
			throw new SerializationException(exception.getMessage());			
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T>  T deserialize(Class clase,InputStream is) throws SerializationException {
		try {
			BufferedReader reader  = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			T object = (T)objectMapper.readValue(reader, clase);
			return object;
		}
		catch (Exception exception) {
			throw new SerializationException(exception.getMessage());			
		}
		finally {
			try{is.close();} catch (Exception exception){/*Do nothing*/}							
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T>  T deserialize(String clase,InputStream is) throws SerializationException {
		try {
			return (T)deserialize(Class.forName(clase),is);
		}
		catch (Exception exception) {
			throw new SerializationException(exception.getMessage());			
		}
	}
	
	/**
	 * Converts in memory without writing text, for example a Map into a bean type described by a
	 * TypeReference.
	 */
	public static <T> T convertValue(Object fromValue, TypeReference<?> toValueTypeRef) throws IllegalArgumentException {
		return objectMapper.convertValue(fromValue,objectMapper.getTypeFactory().constructType(toValueTypeRef));
	}
	

	/**
	 * Two nulls both serialize to the same bytes and compare equal; otherwise equality means
	 * identical JSON bytes, so objects of different classes with the same properties also compare
	 * equal.
	 */
	public static boolean equals(Object object1,Object object2) throws SerializationException {
		if (object1 == null && object2 != null) return false;
		if (object2 == null && object1 != null) return false;				
		try {
			byte data1[] = serialize(object1);
			byte data2[] = serialize(object2);
			return Arrays.equals(data1,data2);
		}
		catch (Exception exception) {
			throw new SerializationException(exception.getMessage());			
		}
	}	
	
	/**
	 * Makes a deep copy by a JSON round trip into the same runtime class; any failure, including a
	 * null argument, returns null instead of throwing.
	 */
	public static <T> T clone(Object object) {
		try {
			return (T) deserialize(object.getClass(),serialize(object));
		}
		catch (Exception exception) {
			return null;
		}
	}
	
	/**
	 * Needs an accessible no-argument constructor and walks the fields of the class and all its
	 * superclasses, leaving null and final fields at their constructed values.
	 */
	public static <T> T cloneReflection(Object object) {
		Object clone = null;
		try{
			clone = object.getClass().newInstance();
			for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass())
			for (Field field : type.getDeclaredFields()) {
				field.setAccessible(true);
				if (field.get(object) != null) {
					if(Modifier.isFinal(field.getModifiers())) {
					    continue;
					}
					// Primitives, Strings, Booleans and classes directly extending Number such as
					// Integer or Long are shared as they are; every other field value is
					// deep-copied through clone.
					if (field.getType().isPrimitive() ||
					    field.getType().equals(String.class) ||
					    Number.class.equals(field.getType().getSuperclass()) ||
					    field.getType().equals(Boolean.class)) {
						field.set(clone, field.get(object));
					}
					else {
						Object childObj = field.get(object);
						// A field that points back at the object itself is set to point at the
						// copy.
						if (childObj == object) {
							field.set(clone, clone);
						}
						else {
							field.set(clone, clone(field.get(object)));					
						}
					}
				}
			}
		} 
		catch(Exception exception){
			return null;
		}
		return (T) clone;		
	}
	
	/**
	 * Tries the implementations in order. For each one except the last, the method is looked up
	 * first and the implementation is skipped when it lacks it; the last one is always called, so
	 * a missing method there is answered with a "Method does not exists" reply. An empty list
	 * throws without writing any reply.
	 */
	public static void listen(List<Object> limplementation,DataInputStream  dis,DataOutputStream dos) throws IOException, SerializationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		String methodName          = dis.readUTF();
		String parameterClassName  = dis.readUTF();
		byte[] parameterData	   = readData(dis);

		Iterator<Object> iter = limplementation.iterator();
		while (iter.hasNext()) {
			Object implementation = iter.next();
			try {
				if (iter.hasNext() && parameterClassName.length()>0) findMethod(implementation,methodName,parameterClassName);
				else if (iter.hasNext()) implementation.getClass().getMethod(methodName);
				listen(implementation,methodName,parameterClassName,parameterData,dos);
				return;
			}
			catch (Exception exception) {
				/*Do nothing*/
			}				
		}
		
		throw new SerializationException("Method not found");
	}	
	
	public static void listen(Object implementation,DataInputStream  dis,DataOutputStream dos) throws IOException, SerializationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {		
		String methodName          = dis.readUTF();
		String parameterClassName  = dis.readUTF();
		byte[] parameterData	   = readData(dis);
		listen(implementation,methodName,parameterClassName,parameterData,dos);
	}
	
	public static void listen(String name,Object implementation,DataInputStream  dis,DataOutputStream dos) throws IOException, SerializationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {		
		String methodName          = dis.readUTF();
		String parameterClassName  = dis.readUTF();
		byte[] parameterData	   = readData(dis);
		listen(implementation,methodName,parameterClassName,parameterData,dos);
	}
	
	/**
	 * A non-empty class name selects a public one-argument method whose parameter type has exactly
	 * that name, and the payload is decoded into that type; an empty name calls the public
	 * no-argument method.
	 */
	private static void listen(Object implementation,String methodName,String parameterClassName,byte[] parameterData,DataOutputStream dos) throws IOException, SerializationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		byte[]	 data	= null;    
		Object result	= null;
		
		try {
			Method method = null;
			if (parameterClassName.length()>0) {
				method = findMethod(implementation,methodName,parameterClassName);
				Object objectParameter = decompress(method.getParameterTypes()[0],parameterData);
				result = method.invoke(implementation,objectParameter);
			}
			else {
				method = implementation.getClass().getMethod(methodName);
				result = method.invoke(implementation);
			}

			// A non-null result is sent as its class name plus a payload, a null from a void
			// method as "void" with length 0 and no bytes, and a null from any other method as an
			// error reply.
			if (result != null) {
				dos.writeUTF(methodName);
				dos.writeUTF(result.getClass().getName());
				data = compress(result);
				dos.writeInt(data.length);
				dos.write(data);
				dos.flush();
			}
			else
			if (method.getReturnType() == void.class) {
				dos.writeUTF(methodName);
				dos.writeUTF(void.class.getName());
				data = compress(result);
				dos.writeInt(0);
				dos.flush();
			}
			else {
				SerializationException exception = new SerializationException("Return type null");
				dos.writeUTF(methodName);
				dos.writeUTF(exception.getClass().getName());
				dos.writeUTF(exception.getMessage());
				dos.flush();
			}
	    }
        catch (InvocationTargetException exception ) {
        	// An exception thrown inside the called method is sent back as an error reply, using
        	// the stack message when the SerializationException has one.
        	SerializationException e = null;
        	if (exception.getCause() instanceof SerializationException){
        		e = (SerializationException) exception.getCause();
        	}
        	else {
        		/*Exception of the invoked method*/
        		e = new SerializationException(exception.getCause().toString());
        	}
			dos.writeUTF(methodName);
			dos.writeUTF(e.getClass().getName());
			if (e.getStackMessage().length()>0) dos.writeUTF(e.getStackMessage());
			else dos.writeUTF(e.getMessage());
			dos.flush();
        }
        catch (NoSuchMethodException exception) {
    		SerializationException se = new SerializationException("Method does not exists");
        	dos.writeUTF(methodName);
			dos.writeUTF(se.getClass().getName());
			dos.writeUTF(se.getMessage());
			dos.flush();
        }
        catch (Exception exception) {
    		SerializationException se = new SerializationException(exception.getMessage());
        	throw se;
        }
	}	
	
	/**
	 * The data that follows its length: read as it arrives, so a wrong length takes no more memory than the data sent
	 */
	private static byte[] readData(DataInputStream dis) throws IOException {
		int length = dis.readInt();
		// A negative length is rejected, and a stream that ends early raises EOFException instead
		// of returning short data.
		if (length < 0) throw new IOException("Wrong data length " + length);
		byte[] data = dis.readNBytes(length);
		if (data.length < length) throw new EOFException();
		return data;
	}

	/**
	 * Matches on the parameter type's getName, so array types must be sent in JVM form such as
	 * [Ljava.lang.String; and primitives by their keyword; inherited public methods count, and the
	 * first match found is returned.
	 */
	private static Method findMethod(Object implementation,String methodName,String parameterClassName) throws NoSuchMethodException {
		for (Method method : implementation.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(methodName) && types.length == 1 && types[0].getName().equals(parameterClassName)) {
				return method;
			}
		}
		throw new NoSuchMethodException(methodName);
	}
}
