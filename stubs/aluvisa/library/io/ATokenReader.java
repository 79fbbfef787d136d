/*
 * Stand-in for the ATokenReader of an outside library that no registry serves (sistema.Sistema
 * reads its texts with it). It reads an XML file once and answers sval("a.b.c") with the text of
 * element c inside b inside a, under the root element.
 */
package aluvisa.library.io;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ATokenReader {

    private Element root;

    public ATokenReader(File file) throws Exception {
        root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
    }

    // The text of the element at the dotted path below the root; an exception when there is none
    public String sval(String key) throws Exception {
        Element element = root;
        for (String name : key.split("\\.")) {
            Element found = null;
            for (Node node = element.getFirstChild(); node != null && found == null; node = node.getNextSibling()) {
                if (node instanceof Element && node.getNodeName().equals(name)) found = (Element) node;
            }
            if (found == null) throw new Exception("Key not found: " + key);
            element = found;
        }
        return element.getTextContent().trim();
    }
}
