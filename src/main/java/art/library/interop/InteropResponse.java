/*
 * Carries the result of a call as an array of values whose concrete classes Jackson records, plus
 * optional mime, name and message strings and an array flag. Single-value constructors wrap the
 * value in a one-element array. getResponse returns the first element, and getValue(Class) copies
 * all elements into a typed array.
 */
package art.library.interop;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Arrays;
import java.util.List;

@JsonRootName("Response")
public class InteropResponse {

	@JsonProperty(value="Value")	
	@JsonTypeInfo(
	use = JsonTypeInfo.Id.CLASS
	)
	private Object value[] = null;
	
	@JsonProperty(value="Mime")	
	public String mime    = null;

	@JsonProperty(value="Name")	
	public String name    = null;

	@JsonProperty(value="Message")	
	public String message = null;

	@JsonProperty(value="Array")	
	public boolean array  = true;

	public InteropResponse() {
	}
	
	public InteropResponse(Object value) {
		this.value = new Object[1];
		this.value[0]  = value;
	}

	public InteropResponse(Object value,boolean array) {
		this.value = new Object[1];
		this.value[0]  = value;
		this.array     = array;
	}
	
	public InteropResponse(Object value,String mime,boolean array) {
		this.value = new Object[1];
		this.value[0]  = value;
		this.mime      = mime;
		this.array     = array;
	}

	public InteropResponse(Object value[]) {
		this.value = value;
	}

	public InteropResponse(List value) {
		this.value = value.toArray();
	}
	
	@JsonIgnore	
	public void setValue(Object value[]) {
		this.value = value;
	}

	@JsonIgnore	
	public Object[] getValue () {
		return this.value;
	}

	@JsonIgnore	
	@SuppressWarnings("unchecked")
	public <T> T[] getValue(Class clazz) {	
		// clazz must be an array class such as String[].class, and every element must be
		// assignable to its component type, or Arrays.copyOf throws ArrayStoreException.
		return (T[]) Arrays.copyOf(this.value, this.value.length, clazz);
	}

	@JsonIgnore	
	@SuppressWarnings("unchecked")
	public <T> T getResponse() {
		// Requires a non-empty value array; after the no-argument constructor the array is still
		// null.
		return (T) value[0];
	}

	@JsonIgnore	
	public String getMessage() {
		return this.message;
	}
	
}
