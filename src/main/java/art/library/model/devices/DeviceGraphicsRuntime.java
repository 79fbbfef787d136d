/*
 * Drives an SVG synoptic (SVG Salamander diagram) from the devices it shows. Elements name their
 * device with the attribute art.device and their part with art.id; a subclass implements status()
 * to restyle them from the current device data, with the helpers below to find elements, read
 * attributes and set colours, visibility and texts.
 */
package art.library.model.devices;

import art.library.utils.ArticScalableVectorGraphics;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.Text;
import com.kitfox.svg.Tspan;
import com.kitfox.svg.animation.AnimationElement;

import java.awt.Graphics2D;
import java.util.List;

public abstract class DeviceGraphicsRuntime {

    protected SVGDiagram diagram		= null;

    public DeviceGraphicsRuntime(SVGDiagram diagram) {
	this.diagram	= diagram;
    }

    /** Restyles the diagram from the current state of its devices. */
    public abstract void status();

    /** Draws over the rendered diagram, in its coordinates, what its elements cannot show; nothing here. */
    public void paint(Graphics2D g2) {
    }

    /** Every element of the diagram that carries the attribute. */
    protected List<SVGElement> getElementsContainingField(String field) {
	return ArticScalableVectorGraphics.getElementsWithAttribute(diagram, field);
    }

    /** The element itself or its first descendant whose attribute has the value; null when none has. */
    protected SVGElement getChildContainingField(SVGElement element, String field, String value) {
	try {
	    return ArticScalableVectorGraphics.getElement(element, field, value);
	} catch (Exception exception) {
	    return null;
	}
    }

    /** The value of the attribute, or null when the element lacks it. */
    protected String getAttribute(SVGElement element, String name) {
	try {
	    return ArticScalableVectorGraphics.getAttributeString(element, name);
	} catch (Exception exception) {
	    return null;
	}
    }

    protected void setAttribute(SVGElement element, String name, int value) {
	setAttribute(element, name, String.valueOf(value));
    }

    protected void setAttribute(SVGElement element, String name, String value) {
	setAttribute(element, name, value, 1);
    }

    /**
     * Sets the style attribute on the element and, for levels above 1, on its descendants down to
     * that many levels. A null element is skipped.
     */
    protected void setAttribute(SVGElement element, String name, String value, int levels) {
	if (element == null || levels < 1) return;
	try {
	    if (element.hasAttribute(name, AnimationElement.AT_CSS)) element.setAttribute(name, AnimationElement.AT_CSS, value);
	    else if (element.hasAttribute(name, AnimationElement.AT_XML)) element.setAttribute(name, AnimationElement.AT_XML, value);
	    else element.addAttribute(name, AnimationElement.AT_CSS, value);
	} catch (Exception exception) {
	}
	for (int i = 0; i < element.getNumChildren(); i++) {
	    setAttribute(element.getChild(i), name, value, levels - 1);
	}
    }

    /** Replaces the text of the element, or of the first text inside it. */
    protected void setText(SVGElement element, String text) {
	if (element == null) return;
	if (element instanceof Tspan) {
	    try {
		((Tspan) element).clearContent();
		((Tspan) element).appendText(text);
		if (element instanceof Text) ((Text) element).rebuild();
		else if (element.getParent() instanceof Text) ((Text) element.getParent()).rebuild();
	    } catch (Exception exception) {
	    }
	    return;
	}
	for (int i = 0; i < element.getNumChildren(); i++) {
	    if (containsText(element.getChild(i))) {
		setText(element.getChild(i), text);
		return;
	    }
	}
    }

    private boolean containsText(SVGElement element) {
	if (element instanceof Tspan) return true;
	for (int i = 0; i < element.getNumChildren(); i++) {
	    if (containsText(element.getChild(i))) return true;
	}
	return false;
    }

}
