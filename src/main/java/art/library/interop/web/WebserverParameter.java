/*
 * Public name and value pair of strings, set in the constructor and mutable afterwards.
 */
package art.library.interop.web;

public class WebserverParameter {
    public String name;
    public String value;

    public WebserverParameter(String name, String value){
        this.name = name;
        this.value = value;
    }
}
