/*
 * Holds one named value for JSON transfer through Jackson. The value is written along with its
 * concrete class name so that it can be read back as the same type, and getType reports that class
 * name without being serialized itself.
 */
package art.library.interop;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonRootName("Parameter")
public class InteropParameter {	
	@JsonProperty(value="Name")
	private String name = null;
	@JsonProperty(value="Value")
	@JsonTypeInfo(
		use = JsonTypeInfo.Id.CLASS
	)
	private Object value = null;
	
	public  InteropParameter () {
	}
	
	public InteropParameter (String name, Object value) {
		this.name  = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}
	
	public Object getValue() {
		return value;
	}

	@JsonIgnore
	public String getType() {
		// A null value gives a null type rather than failing.
		if (value != null) return value.getClass().getName();
		else return null;
	}
	
}
