/*
 * Splits a raw URL query into decoded name and value pairs, keeps them in lparameter in the order
 * they appear, and finds them by exact name. getParameters builds the list once. getParameter and
 * hasParameter then scan it from the front.
 */
package art.library.interop.web;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class WebserverParameters {
    public List<WebserverParameter> lparameter = new ArrayList<>();

    public WebserverParameters(){
    }

    // Parameters of a raw (still encoded) URL query: name1=value1&name2=value2...
    public static WebserverParameters getParameters(String rawQuery) throws Exception {
        WebserverParameters parameters = new WebserverParameters();
        // A null query gives an empty set of parameters rather than failing.
        if (rawQuery == null) return parameters;
        for (String query : rawQuery.split("&")) {
            // Empty pieces, as in "a=1&&b=2" or a trailing "&", are skipped.
            if (query.length() == 0) continue;
            // Only the first '=' splits the pair, so "x=a=b" gives name x and value "a=b". A piece
            // without '=' gives its name with the value "".
            int index = query.indexOf('=');
            // Name and value are decoded separately after the split, so an encoded '=' or '&'
            // inside them stays part of the text. URLDecoder also turns '+' into a space.
            String name = URLDecoder.decode(index < 0 ? query : query.substring(0, index), "UTF-8");
            String value = index < 0 ? "" : URLDecoder.decode(query.substring(index + 1), "UTF-8");
            parameters.lparameter.add(new WebserverParameter(name, value));
        }
        return parameters;
    }

    public WebserverParameter getParameter(String name){
        for (WebserverParameter parameter : lparameter) {
            // The match is case-sensitive, and with repeated names the first one in the query
            // wins.
            if (parameter.name.equals(name)) return parameter;
        }
        return null;
    }

    public boolean hasParameter(String name){
        return getParameter(name) != null;
    }
}
