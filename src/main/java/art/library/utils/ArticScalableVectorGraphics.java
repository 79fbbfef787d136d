/*
 * Finds, reads and changes elements of an SVG Salamander diagram by walking its element tree
 * depth-first from the root's children. Elements are matched by id, by an `inkscape:label` value,
 * by an `art.layer` value, or by a presentation attribute being present or equal to a value.
 * Attribute reads try the presentation attribute first and fall back to the style attribute. The
 * diagram-level overloads loop over the root's children and hand each subtree to an element-level
 * recursive helper. Most lookups swallow library exceptions and signal "not found" with null, an
 * empty list or a thrown `Exception`. A bounding-box helper maps a shape through its ancestors'
 * transforms.
 */
package art.library.utils;

import com.kitfox.svg.RenderableElement;
import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.xml.StyleAttribute;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public class ArticScalableVectorGraphics
{
 	/**
 	 * Checks the root's own children by id first, then searches each child's subtree in order, so
 	 * the first match in depth-first order wins; returns null when nothing matches.
 	 */
 	public static SVGElement getElementId(SVGDiagram svg,String id)
 	{
 		SVGElement e=svg.getRoot().getChild(id);
 		if (e!=null) return e;
 		for (int i=0;i<svg.getRoot().getNumChildren();i++)
 		{
			e=getElementId(svg.getRoot().getChild(i),id);
			if (e!=null) return e;
 		}
 		return null;
 	}
 	
	/**
	 * Same order as the diagram overload: direct children by id first, then each child's subtree,
	 * stopping at the first non-null result.
	 */
	public static SVGElement getElementId(SVGElement elements,String id)
 	{
		SVGElement e=elements.getChild(id);
		if (e!=null) return e;
 		for (int i=0;i<elements.getNumChildren();i++)
		{
			SVGElement found=getElementId(elements.getChild(i),id);
			if (found!=null) return found;
		}
 		return null;
 	}

	/**
	 * The element is matched by its `inkscape:label` through the list lookup, at effectively
	 * unlimited depth, and only the first match is read. No match makes get(0) throw, which is
	 * caught, so the result is null; a missing attribute also gives null.
	 */
	public static StyleAttribute getAttribute(SVGDiagram svg,String elementid,String attribute)
	{
 		try
 		{
			List<SVGElement> lelement=getElement(svg, elementid,999999);
			StyleAttribute a=lelement.get(0).getPresAbsolute(attribute);
 			if (a==null) a=lelement.get(0).getStyleAbsolute(attribute);
 			return a;
 		}catch (Exception e){}
 		return null;
	}
	
	/**
	 * Only the root's direct children are examined; a child without `art.layer` throws when read
	 * and is passed over. The name comparison ignores case.
	 */
	public static SVGElement getLayer(SVGDiagram svg,String layername)  throws Exception
	{
		for (int i=0;i<svg.getRoot().getNumChildren();i++)
		{
			try
 			{
				SVGElement e=svg.getRoot().getChild(i);
 				String layer=e.getPresAbsolute("art.layer").getStringValue();
 				if (!layer.equalsIgnoreCase(layername)) continue;
 				return e;
 			}catch (Exception ex){}
	 	}
		throw new Exception("Layer does no exists");
	}
	
 	/**
 	 * Collects every element at any depth, below the root, on which the presentation attribute
 	 * exists, in depth-first order; the root itself is not examined.
 	 */
 	public static List<SVGElement> getElements(SVGDiagram svg,String attribute)
	{
		List<SVGElement> lelements=new ArrayList<SVGElement>();
		for (int i=0;i<svg.getRoot().getNumChildren();i++)
		{
			try
 			{
				SVGElement e=svg.getRoot().getChild(i);
 				
 				StyleAttribute a=e.getPresAbsolute(attribute);
				
 				if (a!=null) lelements.add(e);
				
 				getElements(e,attribute,lelements);
 			}catch(Exception ex){}
		}
 		return lelements;
 	}
 	
	/**
	 * The first root child whose subtree yields a match returns it; each subtree that throws "not
	 * found" is caught so the next child is tried.
	 */
	public static SVGElement getElement(SVGDiagram svg,String attribute,String value) throws Exception
	{
		for (int i=0;i<svg.getRoot().getNumChildren();i++)
		{
			try
 			{
				SVGElement e=svg.getRoot().getChild(i);
 				return getElement(e,attribute,value);
 			}catch(Exception ex){}
	 	}
		throw new Exception("Element does no exists");
	}

	/**
	 * The value comparison is exact and case-sensitive, and a node is tested before its children.
	 * A child's failure is caught so its siblings are still searched; the exception reaches the
	 * caller only when the whole subtree fails.
	 */
	public static SVGElement getElement(SVGElement element,String attribute,String value) throws Exception 
	{
		StyleAttribute a=element.getPresAbsolute(attribute);
		if (a!=null && a.getStringValue().equals(value)) return element;
		for (int i=0;i<element.getNumChildren();i++)
		{
			try
 			{
				SVGElement e=element.getChild(i);
 				return getElement(e,attribute,value);
 			}catch(Exception ex){}
		}
		throw new Exception("Element does no exists");
	}
	
	private static void getElements(SVGElement elements,String attribute,List<SVGElement> lelements)
	{
		for (int i=0;i<elements.getNumChildren();i++)
		{
			try
 			{
				SVGElement e=elements.getChild(i);
 				StyleAttribute a=e.getPresAbsolute(attribute);
				
 				if (a!=null) lelements.add(e);
				
 				getElements(e,attribute,lelements);
 			}catch(Exception ex){}
		}
  	}
 	
 	/**
 	 * Any exception from the lookup is mapped to false, so this never actually throws.
 	 */
 	public static boolean hasAttribute(SVGElement e,String attribute) throws Exception
	{
		try
		{
			StyleAttribute a=e.getPresAbsolute(attribute);
			return (a!=null); 
		}catch (Exception ex){}
		return false;
 	}

 	/**
 	 * Returns null, without throwing, when neither a presentation nor a style attribute exists;
 	 * the exception is raised only when the lookup itself fails.
 	 */
 	public static StyleAttribute getAttribute(SVGElement e,String attribute) throws Exception
	{
		try
		{
			StyleAttribute a=e.getPresAbsolute(attribute);
			if (a==null) a=e.getStyleAbsolute(attribute);
			return a; 
		}catch (Exception ex){}
		throw new Exception("Attribute does not exists");
 	}
	
	/**
	 * A missing attribute makes getAttribute return null, so this and the double variant then fail
	 * with NullPointerException.
	 */
	public static String getAttributeString(SVGElement e,String attribute) throws Exception
	{
		return getAttribute( e, attribute).getStringValue();
	}
 
 	public static double getAttributeDouble(SVGElement e,String attribute) throws Exception
	{
		return getAttribute( e, attribute).getDoubleValue();
	}
 	
 	public static void setAttribute(SVGElement e,String attribute,int type,String value) throws Exception
	{
 		e.setAttribute(attribute, type, value);
	}

 	public static void removeAttribute(SVGElement e,String attribute,int type)
	{
 		e.removeAttribute(attribute, type);
	}

 	/**
 	 * Depth is bounded by ttl: root children are tested at ttl, and the helper keeps going while
 	 * its ttl is at least 0. With ttl=1 the root's children and grandchildren are tested. A ttl of
 	 * 0 or less returns an empty list. Matching on the label ignores case, and every match is
 	 * kept.
 	 */
 	public static List<SVGElement> getElement(SVGDiagram svg,String name,int ttl)
	{
		List<SVGElement> lelement=new ArrayList<SVGElement>();
		if (ttl<=0) return lelement;
		for (int i=0;i<svg.getRoot().getNumChildren();i++)
		{
			try
 			{
				SVGElement e=svg.getRoot().getChild(i);
 				StyleAttribute la=e.getPresAbsolute("inkscape:label");
 				String label=(la==null)?null:la.getStringValue();
 				if (label!=null && label.equalsIgnoreCase(name)) lelement.add(e);
				getElement(name, ttl-1,e,lelement);
 			}catch(Exception ex){}
		}
 		return lelement;
 	}

	/**
	 * Elements without an `inkscape:label` are not added, but their children are still searched.
	 */
	public static void getElement(String name, int ttl,SVGElement eparent,List<SVGElement> lelement)
	{
		if (ttl<0) return ;
		for (int i=0;i<eparent.getNumChildren();i++)
		{
			try
 			{
				SVGElement e=eparent.getChild(i);
 				StyleAttribute la=e.getPresAbsolute("inkscape:label");
 				String label=(la==null)?null:la.getStringValue();
 				if (label!=null && label.equalsIgnoreCase(name)) lelement.add(e);
				getElement(name, ttl-1,e,lelement);
 			}catch(Exception ex){}
		}
 	}

  	
	/**
	 * Unlike getElements, the root element itself is also tested.
	 */
	public static List<SVGElement> getElementsWithAttribute(SVGDiagram svg,String attribute)
	{
		List<SVGElement> lelement=new ArrayList<SVGElement>();
		getElementsWithAttribute(svg.getRoot(),attribute, lelement);
 		return lelement;
 	}
  	
	public static void getElementsWithAttribute(SVGElement parent,String attribute,List<SVGElement> lelement)
	{
		// A failed attribute read only skips adding this node; its children are still visited.
		try
		{
	 		Object element=parent.getPresAbsolute(attribute);
			if (element!=null) lelement.add(parent);
		}catch (Exception ex){}
			
		for (int i=0;i<parent.getNumChildren();i++)
		{
			SVGElement child=parent.getChild(i);
			getElementsWithAttribute(child,attribute,lelement);
		}
	}
 	
  	public static String getAttributeString(SVGDiagram svg,String element, String attribute) throws Exception
	{
 		try
 		{
			StyleAttribute a=getAttribute( svg, element,attribute);
			return a.getStringValue(); 
 		}catch (Exception e){}
		return null;
 	}

	/**
	 * Any failure, including no matching element, yields 0.0, which cannot be told apart from a
	 * real zero.
	 */
	public static double getAttributeDouble(SVGDiagram svg,String element, String attribute)
	{
 		try
 		{
			StyleAttribute a=getAttribute( svg, element,attribute);
			return a.getDoubleValue(); 
 		}catch (Exception e){}
		return 0.0D;
 	}
	  
  	/**
  	 * ttl counts levels: 0 or 1 sets only this element, 2 also sets its children, and each extra
  	 * unit reaches one more level. A failure on one element is ignored and its children are still
  	 * processed.
  	 */
  	public static void setAttribute(SVGElement parent,String attribute,int type,String value,int ttl)
 	{
  		if (ttl<0) return;
  		try
  		{
  			parent.setAttribute(attribute,type,value);
  		}catch (Exception e){}
  		ttl--;
  		if (ttl>0)
  		{
  			for (int i=0;i<parent.getNumChildren();i++)
  			{
  				setAttribute(parent.getChild(i),attribute,type,value,ttl);
  			}
  		}
 	}
	  
  	/**
  	 * Same ttl rule as the recursive setAttribute: 0 or 1 touches only this element, and each unit
  	 * above that reaches one level deeper.
  	 */
  	public static void removeAttribute(SVGElement parent,String attribute,int type,int ttl)
 	{
  		if (ttl<0) return;
  		try
  		{
  			parent.removeAttribute(attribute,type);
  		}catch (Exception e){}
  		ttl--;
  		if (ttl>0)
  		{
  			for (int i=0;i<parent.getNumChildren();i++)
  			{
  				removeAttribute(parent.getChild(i),attribute,type,ttl);
  			}
  		}
 	}
    
 	/**
 	 * Returns null if the element is not a RenderableElement or its box cannot be read.
 	 */
 	public static Shape getBoundingBox(SVGElement svge)
 	{
  		Shape bb=null;
 		try
 		{
  			RenderableElement re=(RenderableElement)svge;
 			bb=re.getBoundingBox();
 			
 			//Add correction parents transforms
 			SVGElement parent=svge.getParent();
  			// Applies each ancestor's transform from the nearest parent outward to the root.
  			// Ancestors that are not renderable fail the cast and are skipped.
  			while (parent!=null)
  			{
 				try
  				{
					re=(RenderableElement)parent;
					AffineTransform at=re.getXForm();
 	    			bb=at.createTransformedShape(bb);
 	    		}catch (Exception e){}
				parent=parent.getParent();
 			}
 		}catch (Exception e){}
  		
 		
 		return bb;
 	}
 	 	 
}
