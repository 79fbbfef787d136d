/*
 * Reads and writes values on object graphs through reflection, using dotted paths such as
 * owner.address.city. getValue and setValue split off one segment at a time and recurse on the
 * child. Each segment is resolved as a field first, falling back to a method of the same name. A
 * final segment of the form name@index addresses one element of an array field. The field and
 * method lookups beneath them walk up the superclass chain themselves. Reads report failure as
 * null or an empty string rather than throwing, while writes can surface bad number text as
 * NumberFormatException.
 */
package art.library.utils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ArticReflection
{
   /**
    * Resolves a dotted path of public fields or public no-argument methods; a method must carry
    * the segment's exact name, for example getName rather than name. Any failure along the way,
    * including a null object partway through, returns null; only a null name throws.
    */
   public static Object getValue(Object object, String name) throws Exception
   {
         // A dot at index 0 is not treated as a separator, so a name starting with a dot falls to
         // the single-segment branch and is looked up whole.
         int indice = name.indexOf(".");
         if (indice > 0)
         {
            String nombreClase = name.substring(0, indice);
            String nombreRestante = name.substring(indice + 1, name.length());

            try
            {

                // When no public field matches, getField ends in a NullPointerException, which
                // this catch handles like any other miss by trying a method.
                Field field = getField(object.getClass() ,nombreClase);
                field.setAccessible(true);
                Object child =  field.get(object);
                // A null child makes the recursive call fail both lookups and return null.
                return getValue(child, nombreRestante);
            }
            catch(Exception e)
            {
                try
                {
                    Method method =getMethod(object.getClass(),nombreClase);
                    method.setAccessible(true);
                    Object child = method.invoke(object);
                    return getValue(child, nombreRestante);

                }
                catch(Exception exception)
                {
                    return null;
                }
            }
         }
         else
         {
             try
             {
                Field field =null;
                int fieldArrayIndex=0;
                // "field@index" addresses an element of an array field
                if(name.indexOf("@")>0)
                {
                    String[]tokens=name.split("@");

                    field = getField(object.getClass(), tokens[0]);
                    fieldArrayIndex=Integer.parseInt(tokens[1]);
                    field.setAccessible(true);
                    // For example, "values@2" on an int field array {5, 6, 7} returns the boxed 7.
                    return getValue(field.get(object),fieldArrayIndex);
                }
                else
                {
                    field = getField(object.getClass(), name);
                    field.setAccessible(true);
                    return  field.get(object);
                }
             }
             catch(Exception e)
             {
                try
                {
                    // Reached whenever the field lookup, the index parse or the field read throws.
                    Method method =getMethod(object.getClass(),name);
                    method.setAccessible(true);
                    return method.invoke(object);

                }
                catch(Exception exception)
                {
                    return null;
                }
             }        
         }
    }
    
    /**
     * Calls, at every level, a one-parameter method named by the segment, passing the same
     * parameter each time. Methods of any access are found, up through superclasses. A failed
     * dotted step returns null, but a failure in the last step prints the stack trace and returns
     * an empty string.
     */
    @JsonIgnore
    public static Object getValue(Object object, String name, Object parameter) throws Exception
    {
         int indice = name.indexOf(".");
         if (indice > 0)
         {
            String nombreClase = name.substring(0, indice);
            String nombreRestante = name.substring(indice + 1, name.length());

            try
            {
                Method method =getDeclaredMethodWithParameter(object.getClass(),nombreClase);
                method.setAccessible(true);
                Object child = method.invoke(object,parameter);
                return getValue(child, nombreRestante,parameter);

            }
            catch(Exception exception)
            {
                return null;
            }
         }
         
         try
         {
                Method method =getDeclaredMethodWithParameter(object.getClass(),name);
                method.setAccessible(true);
                return method.invoke(object,parameter);

         }
         catch(Exception exception)
         {
             exception.printStackTrace();
             return "";
         }      
    }
    
    /**
     * Throws NoSuchMethodException once the class and all its superclasses lack a public
     * no-argument method of that name; an interface has no superclass and fails at once.
     */
    public static Method getMethod(Class clazz, String name)throws NoSuchMethodException
    {   
        try
        {
            Method method=clazz.getMethod(name);
            return method;
        }
        catch(Exception e)
        {
            if(clazz.getSuperclass()!=null)
            { return getMethod(clazz.getSuperclass(), name); }
            throw new NoSuchMethodException();
        }        
    }
    
    /**
     * Same search, but the method must take exactly the given parameter types.
     */
    public static Method getMethod(Class clazz, String name, Class[]parameters)throws NoSuchMethodException
    {   
        try
        {
            Method method=clazz.getMethod(name,parameters);
            return method;
        }
        catch(Exception e)
        { 
           if(clazz.getSuperclass()!=null)
           { return getMethod(clazz.getSuperclass(), name, parameters); }
           throw new NoSuchMethodException();
        }        
    }
    
    /**
     * Finds a public field, inherited ones included. A name found nowhere reaches the null
     * superclass of Object and ends in a NullPointerException rather than NoSuchFieldException;
     * the callers in this class catch Exception, so they treat both alike.
     */
    public static Field getField(Class clase, String name)throws NoSuchFieldException
    {
        try
        {
            return clase.getField(name);
        }
        catch(NoSuchFieldException e)
        {
            Class superclase=clase.getSuperclass();
            return getField(superclase,name);
        }        
    }
    
    /**
     * Reads one element, boxing elements of primitive arrays through Array.get; a null value, a
     * non-array or an index out of range all return null.
     */
    public static Object getValue(Object value,int arrayIndex)
    {
        try
        {
            if(!value.getClass().isArray())
            { return null; }
            if(value instanceof Object[])
            { return ((Object[])value)[arrayIndex]; }
            else
            { return Array.get(value,arrayIndex); }
        }
        catch(Exception e)
        { return null; }
    }
    
    /**
     * Returns the first declared method of any access that has the name and exactly one parameter,
     * searching the class before its superclasses. getDeclaredMethods has no fixed order, so with
     * overloads such as set(int) and set(String) the one picked is not predictable.
     */
    private static Method getDeclaredMethodWithParameter(Class clazz, String name)throws NoSuchMethodException
    {
        for (Class c = clazz; c != null; c = c.getSuperclass())
        {
            for (Method method : c.getDeclaredMethods())
            {
                if (method.getName().equals(name) && method.getParameterTypes().length == 1)
                { return method; }
            }
        }
        throw new NoSuchMethodException();
    }
    
    /**
     * Finds a method of any access with no parameters, declared on the class or else on the
     * nearest superclass declaring it; throws NoSuchMethodException past the top of the chain.
     */
    @JsonIgnore
    public static Method getDeclaredMethod(Class clazz, String name)throws NoSuchMethodException
    {   
        try
        {
            Method method=clazz.getDeclaredMethod(name);
            return method;
        }
        catch(Exception e)
        {
            if(clazz.getSuperclass()!=null)
            { return getDeclaredMethod(clazz.getSuperclass(), name); }
            throw new NoSuchMethodException();
        }        
    }
    
    /**
     * Same search, but the method must take exactly the given parameter types.
     */
    @JsonIgnore
    public static Method getDeclaredMethod(Class clazz, String name, Class[]parameters)throws NoSuchMethodException
    {   
        try
        {
            Method method=clazz.getDeclaredMethod(name,parameters);
            return method;
        }
        catch(Exception e)
        { 
           if(clazz.getSuperclass()!=null)
           { return getDeclaredMethod(clazz.getSuperclass(), name, parameters); }
           throw new NoSuchMethodException();
        }        
    }
    
    /**
     * Like getField, but sees fields of any access declared on the class or a superclass; a miss
     * also ends in NullPointerException.
     */
    @JsonIgnore
    public static Field getDeclaredField(Class clase, String name)throws NoSuchFieldException
    {
        try
        {
            return clase.getDeclaredField(name);
        }
        catch(NoSuchFieldException e)
        {
            Class superclase=clase.getSuperclass();
            return getDeclaredField(superclase,name);
        }        
    }
    
     /**
      * Writes value at a dotted path. Intermediate segments must be declared fields of any access,
      * with no method fallback, and their lookup errors propagate. A null intermediate child ends
      * the recursion silently through the null check below.
      */
     public static void setValue(String name, Object value, Object object)throws Exception 
     {             
         if (name == null || object == null)
         { return; }
         int indice = name.indexOf(".");
         if (indice > 0) 
         {
             String nombreClase = name.substring(0, indice);
             String nombreRestante = name.substring(indice + 1, name.length());
             Field field = getDeclaredField(object.getClass(), nombreClase);
             field.setAccessible(true);
             Object child = field.get(object);
             setValue(nombreRestante, value, child);
         } 
         else 
         {
            try 
            {
                Field field=null;
                int fieldArrayIndex=0;
                // The index takes effect only when value is a String and the field is an array;
                // any other value is set on the field itself.
                if(name.indexOf("@")>0)
                {
                    String[]tokens=name.split("@");
                    field = getDeclaredField(object.getClass(), tokens[0]);
                    fieldArrayIndex=Integer.parseInt(tokens[1]);
                }
                else
                {
                    field = getDeclaredField(object.getClass(), name);
                }    
                field.setAccessible(true);
                Class classType = field.getType();
                // Non-string values are set as they are; a type mismatch throws
                // IllegalArgumentException into the method fallback.
                if (value instanceof String) 
                {
                     // String is tested first, and isAssignableFrom also holds for supertypes such
                     // as Object or CharSequence, so such a field gets the text unchanged.
                     // Booleans become true only for "true" in any case, and all other text gives
                     // false. Unparsable numbers throw NumberFormatException.
                     if (classType.isAssignableFrom(String.class)) 
                     { field.set(object,value); } 
                     else if (classType.isAssignableFrom(Boolean.class)||classType.isAssignableFrom(boolean.class)) 
                     { field.set(object, ((String) value).equalsIgnoreCase("true")); } 
                     else if (classType.isAssignableFrom(Byte.class)||classType.isAssignableFrom(byte.class)) 
                     { field.set(object, Byte.parseByte((String) value)); } 
                     else if (classType.isAssignableFrom(Short.class)||classType.isAssignableFrom(short.class)) 
                     { field.set(object, Short.parseShort((String) value)); } 
                     else if (classType.isAssignableFrom(Integer.class)||classType.isAssignableFrom(int.class)) 
                     { field.set(object, Integer.parseInt((String) value)); } 
                     else if (classType.isAssignableFrom(Long.class)||classType.isAssignableFrom(long.class)) 
                     { field.set(object, Long.parseLong((String) value)); } 
                     else if (classType.isAssignableFrom(Float.class)||classType.isAssignableFrom(float.class)) 
                     { field.set(object, Float.parseFloat((String) value)); } 
                     else if (classType.isAssignableFrom(Double.class)||classType.isAssignableFrom(double.class)) 
                     { field.set(object, Double.parseDouble((String) value)); }   
                     else if(classType.isArray())
                     { 
                          // Sets one element at the parsed index; for example, "scores@1" with "9"
                          // on an int array stores 9 at index 1. An out-of-range index or a null
                          // array throws into the fallback below.
                          Class<?> componentType = classType.getComponentType(); 
                          if (componentType.isAssignableFrom(Boolean.class)||componentType.isAssignableFrom(boolean.class)) 
                          { Object array=field.get(object); Array.set(array, fieldArrayIndex, ((String)value).equalsIgnoreCase("true")); } 
                          else if (componentType.isAssignableFrom(Byte.class)||componentType.isAssignableFrom(byte.class)) 
                          { Object array=field.get(object); Array.set(array, fieldArrayIndex, Byte.parseByte((String) value)); } 
                          else if (componentType.isAssignableFrom(Short.class)||componentType.isAssignableFrom(short.class)) 
                          { Object array=field.get(object); Array.set(array, fieldArrayIndex, Short.parseShort((String) value)); } 
                          else if (componentType.isAssignableFrom(Integer.class)||componentType.isAssignableFrom(int.class)) 
                          { Object array=field.get(object); Array.set(array, fieldArrayIndex,Integer.parseInt((String) value)); } 
                          else if (componentType.isAssignableFrom(Long.class)||componentType.isAssignableFrom(long.class)) 
                          { Object array=field.get(object); Array.set(array, fieldArrayIndex, Long.parseLong((String) value)); } 
                          else if (componentType.isAssignableFrom(Float.class)||componentType.isAssignableFrom(float.class)) 
                          { Object array=field.get(object); Array.set(array, fieldArrayIndex, Float.parseFloat((String) value)); } 
                          else if (componentType.isAssignableFrom(Double.class)||componentType.isAssignableFrom(double.class)) 
                          { Object array=field.get(object); Array.set(array, fieldArrayIndex, Double.parseDouble((String) value)); }  
                          else if (componentType.isAssignableFrom(String.class)) 
                          { Object array=field.get(object); Array.set(array, fieldArrayIndex, value); } 
                     } 
                     else
                     { field.set(object,value); }  
                
                } 
                else 
                { field.set(object,value); }  
                 
            } 
            catch (Exception e)
            {
                 // No matching field: fall back to a declared method with that name
                 Method methods[] = object.getClass().getDeclaredMethods();
                 // Only methods declared on the object's own class are scanned, unlike the field
                 // lookup, which walks up superclasses. Every one-parameter method with the name
                 // is invoked, not just the first, so all overloads run.
                 boolean invoked = false;
                 for (Method method : methods) 
                 {
                     if (method.getName().equals(name) && method.getParameterTypes().length == 1) 
                     {
                                Object finalvalue = value;
                                Class classType = method.getParameterTypes()[0];
                                // The same conversion as for fields; a failure in conversion or
                                // invocation here propagates straight out of setValue.
                                if (value instanceof String) 
                                {
                                       if (classType.isAssignableFrom(Boolean.class)||classType.isAssignableFrom(boolean.class)) 
                                       { finalvalue = new Boolean(value.toString().equalsIgnoreCase("true")); }
                                       else if (classType.isAssignableFrom(Byte.class)||classType.isAssignableFrom(byte.class)) 
                                       { finalvalue = new Byte(value.toString()); } 
                                       else if (classType.isAssignableFrom(Short.class)||classType.isAssignableFrom(short.class)) 
                                       { finalvalue = new Short(value.toString()); } 
                                       else if (classType.isAssignableFrom(Integer.class)||classType.isAssignableFrom(int.class)) 
                                       { finalvalue = new Integer(value.toString()); } 
                                       else if (classType.isAssignableFrom(Long.class)||classType.isAssignableFrom(long.class)) 
                                       { finalvalue = new Long(value.toString()); }
                                       else if (classType.isAssignableFrom(Float.class)||classType.isAssignableFrom(float.class)) 
                                       { finalvalue = new Float(value.toString()); }
                                       else if (classType.isAssignableFrom(Double.class)||classType.isAssignableFrom(double.class)) 
                                       { finalvalue = new Double(value.toString()); }                          
                                       else if (classType.isAssignableFrom(String.class)) 
                                       { finalvalue = value.toString(); } 
                                }
                                method.setAccessible(true);
                                method.invoke(object, finalvalue);
                                invoked = true;
                     }
                 }
                 // A missing field with no matching method is ignored silently, but bad number
                 // text is rethrown when no method took the value. For example, an int field age
                 // given "abc", with no method named age, throws NumberFormatException.
                 if (!invoked && e instanceof NumberFormatException)
                 { throw e; }
            }  
         }
     }
 
}
