/*
 * Keeps an ordered list of named parameters, serialized by Jackson under "Parameters", that
 * callers build one by one or by parsing a URL query string. Names may repeat, and each lookup by
 * name returns the first match in insertion order. A reserved "body-content" entry holds a request
 * body as JSON text or raw bytes, which the body getters turn back into bytes or objects through
 * Serialization. An object can also be stored as JSON text under its class name and read back by
 * passing that class.
 */
package art.library.interop;

import art.library.interop.serialization.Serialization;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@JsonRootName("Parameters")
public class InteropParameters  {

	@JsonProperty(value="Parameters")
	private List<InteropParameter> parameters = new ArrayList<InteropParameter>();
	
	public  InteropParameters () {
	}
	
	public InteropParameter[] getParameters() {
		return parameters.toArray(new InteropParameter[parameters.size()]);
	}

	/**
	 * Appends each given parameter to the current list instead of replacing it, so calling this
	 * twice keeps both sets.
	 */
	public void setParameters(InteropParameter[] parameters) {
		for (InteropParameter parameter:parameters) {
			 this.parameters.add(parameter);
		}
	}
		
	/**
	 * Replaces every existing entry whose name equals the given one; when no entry has that name
	 * the list stays unchanged, so new names need addParameter.
	 */
	@JsonIgnore
	public void setParameter(InteropParameter parameter) {
		for (int i=0;i<parameters.size();i++) {
			InteropParameter next = parameters.get(i);
			if (next.getName().equals(parameter.getName())) parameters.set(i,parameter);
		}		
	}

	@JsonIgnore
	public void setParameter(String name,Object value) {
		setParameter(new InteropParameter(name,value));
	}
	
	/**
	 * Splits a query on '&' and then '=', URL-decoding each side with the platform file encoding.
	 * For a=1&b=2&a=3 it yields three entries a=1, b=2, a=3 in that order, and a piece without '='
	 * gets a null value.
	 */
	@JsonIgnore
	public InteropParameters(String webquery) throws UnsupportedEncodingException {
		List<InteropParameter>   result     = new ArrayList<InteropParameter>();
		// Collects the values seen per key, switching to a list on the second occurrence of a key;
		// only result is kept, and every branch adds the pair to it, so repeats are never dropped.
		Map<String,Object> mparameter = new HashMap<String,Object>();
				
		if (webquery!=null) {
			String parameterMessages[] = webquery.split("[&]");
			for (String query:parameterMessages) {
				// Only the first two pieces are used, so x=1=2 stores the value 1.
				String param[] = query.split("[=]");
				String key     = null;
				String value   = null;
				
				if ( param.length > 0) {
					key = URLDecoder.decode(param[0],System.getProperty("file.encoding"));
				}
	
				if ( param.length > 1) {
					value = URLDecoder.decode(param[1],System.getProperty("file.encoding"));
				}
				
				if (mparameter.containsKey(key)) {
					Object obj = mparameter.get(key);
					if (obj instanceof List<?>) {
						@SuppressWarnings("unchecked")
						List<String> values = (List<String>) obj;
						values.add(value);
						result.add(new InteropParameter(key,value));
					}
					else if (obj instanceof String) {
						List<String> values = new ArrayList<String>();
						values.add((String) obj);
						values.add(value);
						mparameter.put(key, values);
						result.add(new InteropParameter(key,value));
					}
				}
				else {
					mparameter.put(key, value);
					result.add(new InteropParameter(key,value));
				}
				
			}
		}

		// Replaces the empty list made by the field initializer.
		this.parameters =  result;
	}

	@JsonIgnore
	public void addParameter(InteropParameter parameter) {
		this.parameters.add(parameter);
	}

	@JsonIgnore
	public void addParameter(String name,Object value) {
		addParameter(new InteropParameter(name,value));
	}

	@JsonIgnore
	public void addParameters(List<InteropParameter> lparameter) {
		this.parameters.addAll(lparameter);
	}

	/**
	 * Stores the object's JSON text under its fully qualified class name, which is the key
	 * getParameterValue(Class) looks up; serialization failures are rethrown unchecked.
	 */
	@JsonIgnore
	public void addParameter(Object value) {
		try {
			addParameter(value.getClass().getName(),Serialization.toString(value));
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}				
	}
	
	/**
	 * Removes only the first entry with that name; returning right after the removal also keeps
	 * the iterator from being used on the changed list.
	 */
	@JsonIgnore
	public void removeParameter(String name) {
		Iterator<InteropParameter> iter = parameters.iterator();
		while (iter.hasNext()) {
			InteropParameter parameter = iter.next();	
			if (parameter.getName().equals(name)) {
				parameters.remove(parameter);
				return;
			}
		}
		
	}

	/**
	 * Stores the value's JSON text under the reserved name that the body getters read.
	 */
	@JsonIgnore
	public void addBodycontent(Object value) {
		try {
			addParameter("body-content",Serialization.toString(value));
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}				
	}
		
	@JsonIgnore
	public void clearParameters() {
		parameters.clear();
	}
	
	@JsonIgnore
	public InteropParameter getParameter(String name) {
		Iterator<InteropParameter> iter = parameters.iterator();
		while (iter.hasNext()) {
			InteropParameter parameter = iter.next();
			if (parameter.getName().equals(name)) return parameter;
		}
		
		return null;
	}
	
	/**
	 * The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
	 * assigns the result.
	 */
	@JsonIgnore
	@SuppressWarnings("unchecked")
	public <T> T getParameterValue(String name) {
		Iterator<InteropParameter> iter = parameters.iterator();
		while (iter.hasNext()) {
			InteropParameter parameter = iter.next();
			if (parameter.getName().equals(name)) return (T) parameter.getValue();
		}
		
		return null;
	}
	
	/**
	 * Looks up the entry named after the class's full name, whose value must be the JSON String
	 * that addParameter(Object) stores, and parses it as that class.
	 */
	@JsonIgnore
	@SuppressWarnings("unchecked")
	public <T> T getParameterValue(@SuppressWarnings("rawtypes") Class clazz) throws Exception{
		return (T) Serialization.deserialize(clazz,(String)getParameterValue(clazz.getName()));
	}

	/**
	 * Accepts the body as a String or a byte array; bytes are decoded with the platform default
	 * charset before the JSON is parsed.
	 */
	@JsonIgnore
	@SuppressWarnings("unchecked")
	public <T> T getBodyContentValue(@SuppressWarnings("rawtypes") Class clazz) throws Exception{
		Object object = getParameterValue("body-content");
		if (object instanceof String) return (T)Serialization.deserialize(clazz,(String)object);
		else {
			byte body[] = (byte[]) object;
			return (T)Serialization.deserialize(clazz,new String(body));
		}
	}

	/**
	 * Works like the Class overload, but the target type is given by name and resolved by
	 * Serialization.
	 */
	@JsonIgnore
	@SuppressWarnings("unchecked")
	public <T> T getBodyContentValue(String clazz) throws Exception{
		Object object = getParameterValue("body-content");
		if (object instanceof String) return (T)Serialization.deserialize(clazz,(String)object);
		else {
			byte body[] = (byte[]) object;
			return (T)Serialization.deserialize(clazz,new String(body));
		}
	}
	
	@JsonIgnore
	public byte[] getBodyContent() throws Exception{
		Object object = getParameterValue("body-content");
		// A String body is turned into bytes with the platform default charset.
		if (object instanceof String) return ((String)object).getBytes();
		else return (byte[]) object;
	}
	
	@JsonIgnore
	public int getParametersNumber() {
		return parameters.size();		
	}
	
	@JsonIgnore
	public boolean hasParameter(String name) {
		Iterator<InteropParameter> iter = parameters.iterator();
		while (iter.hasNext()) {
			InteropParameter parameter = iter.next();
			if (parameter.getName().equals(name)) return true;
		}
		return false;
	}	
	
	/**
	 * True when either body-message or body-content is present, although the getters here read
	 * only body-content.
	 */
	@JsonIgnore
	public boolean hasBodyMessage() {
		Iterator<InteropParameter> iter = parameters.iterator();
		while (iter.hasNext()) {
			InteropParameter parameter = iter.next();
			if (parameter.getName().equals("body-message")) return true;
			if (parameter.getName().equals("body-content")) return true;
		}
		
		return false;
	}
	
}
