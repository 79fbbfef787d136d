/*
 * Builds objects filled with random values by reflection, for use as test data. createAndFill
 * makes a new instance through the class's no-argument constructor, and Fill reuses an instance it
 * is given. Both walk the public fields, skip final ones and ask getRandomValueForField for a
 * value that matches each field's type. That method recurses into createAndFill for any class it
 * does not handle directly, so nested objects are filled too, except DeviceGraphics types, which
 * come back null. getMockedDevice instead builds a Device from serialized text.
 */
package art.client.utils.mock;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class ObjectMocker {

    /**
     * One Random is shared by every call and is created once, when the class loads.
     */
    private static Random random = new Random();

    public static <T extends Object> T createAndFill(Class<T> clazz) throws Exception {
        // Any DeviceGraphics subclass yields null, which also keeps the recursion out of graphics
        // members.
        if (DeviceGraphics.class.isAssignableFrom(clazz)) {
            return null;
        }
        T newInstance = clazz.newInstance();
        // getFields returns only public fields, inherited ones included, so private and protected
        // fields keep whatever the constructor set.
        Field[] fields = clazz.getFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            Object value = getRandomValueForField(field, field.getType());
            field.set(newInstance, value);
        }
        return newInstance;
    }

    public static <T extends Object> T Fill(Object obj) throws Exception {
        if (obj == null) {
            return (T) obj;
        }
        Field[] fields = obj.getClass().getFields();
        for (Field field : fields) {
            // Prints each public field name to standard output before that field is filled.
            System.out.println(field.getName());
            field.setAccessible(true);
            if (Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            Object value = getRandomValueForField(field, field.getType());
            field.set(obj, value);
        }
        return (T) obj;
    }

    private static Object getRandomValueForField(Field field, Class<?> type) throws Exception {
        if (type.isEnum()) {
            Object[] enumValues = type.getEnumConstants();
            return enumValues[random.nextInt(enumValues.length)];
        } else if (type.equals(Byte.TYPE) || type.equals(Byte.class)) {
            // nextInt(255) gives 0 to 254, and the byte cast wraps 128 to 254 to negative values,
            // so 200 becomes -56.
            return (byte) random.nextInt(255);
        } else if (type.equals(Integer.TYPE) || type.equals(Integer.class)) {
            return random.nextInt();
        } else if (type.equals(Long.TYPE) || type.equals(Long.class)) {
            return random.nextLong();
        } else if (type.equals(Double.TYPE) || type.equals(Double.class)) {
            return random.nextDouble();
        } else if (type.equals(Float.TYPE) || type.equals(Float.class)) {
            return random.nextFloat();
        } else if (type.equals(String.class)) {
            return UUID.randomUUID().toString();
        } else if (type.equals(BigInteger.class)) {
            return BigInteger.valueOf(random.nextInt());
        } else if (type.equals(Boolean.class) || type.equals(Boolean.TYPE)) {
            // The remainder keeps the sign, so an odd negative value gives -1 and false; only even
            // values give true.
            return random.nextInt() % 2 == 0;
        } else if (type.isArray()) {
            // Builds a one-element array holding the component's default value, e.g. int[]{0}, or
            // a null reference for object components.
            return Array.newInstance(field.getType().getComponentType(), 1);
        } else if(type.equals(List.class)||type.equals(ArrayList.class)){
            try {
                // The element type comes from the field's declared generic type, so List<String>
                // gives String and the result is a one-element list with one random value. Any
                // failure, such as a raw List or a wildcard argument, prints the stack trace and
                // yields null.
                ParameterizedType stringListType = (ParameterizedType) field.getGenericType();
                Class<?> generic = (Class<?>) stringListType.getActualTypeArguments()[0];
                Object randomValueForField = getRandomValueForField(null, generic);
                return getGenericList(randomValueForField);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        else {
            return createAndFill(type);
        }
    }

    /**
     * Copies the varargs into a new ArrayList in order, with an unchecked cast for each element.
     */
    private static <Type> List<Type> getGenericList(Object... params) {
        List<Type> l = new ArrayList<>();
        for (int i =0; i < params.length;i++){
             l.add((Type)params[i]);
        }
        return l;
    } 
    /**
     * Returns null if deserialization or the cast to Device fails.
     */
    public static Device getMockedDevice(Class deviceClass, String object) {
        try {
            return (Device) Serialization.deserialize(deviceClass, object);
        } catch (Exception ex) {
            return null;
        }
    }
}
