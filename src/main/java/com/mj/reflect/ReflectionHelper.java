/*
 * Loads classes by name through a caller-supplied ClassLoader and calls their constructors or
 * methods by reflection, as described by a Campaign. The campaign's name is the class to load and
 * its description is the method name. Its entries are ClassCode items: each entry's type fixes one
 * parameter of the signature, and its code is the key that fetches that argument from a caller's
 * map. toPrimitiveType turns each entry type into the class used for lookup, and arguments are
 * then read from the map in entry order, so entry i gives both the type and the value of parameter
 * i. The class holds no fields. Where a null receiver is allowed, it first tries a fresh
 * no-argument instance and otherwise uses the Class object itself.
 */
package com.mj.reflect;

import com.mj.model.Campaign;
import com.mj.model.ClassCode;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class for invoking any required methods/constructors with reflection by using
 * as specified by the data passed in the Campaign object.
 *
 *
 */
public final class ReflectionHelper {
    
    /**
     * Converts an entry's type into the class used in a getConstructor or getMethod lookup,
     * because those lookups match parameter types exactly and do not unbox. Integer, Boolean,
     * Float, Long and Double become their primitive classes, and Array.class becomes int[].
     * Hashtable, Set and every other type pass through unchanged. For example, an entry typed
     * Long.class finds a method declared with a long parameter but not one declared with Long, and
     * an entry typed String.class stays String.class.
     */
    private static Class toPrimitiveType(ClassCode cc) {
        // Each test compares Class objects by identity and the chain is read top to bottom, so the
        // first exact match wins. Wrapper types that are not listed, such as Short or Character,
        // reach the final branch and are looked up as wrapper classes, not as primitives.
        return (cc.getType() == Integer.class)
                ? int.class
                : (cc.getType() == Array.class)
                ? int[].class
                : (cc.getType() == Boolean.class)
                ? boolean.class
                : (cc.getType() == Float.class)
                ? float.class
                : (cc.getType() == Long.class)
                ? long.class
                : (cc.getType() == Double.class)
                ? double.class
                : (cc.getType() == Hashtable.class)
                ? Hashtable.class
                : (cc.getType() == Set.class)
                ? Set.class
                : cc.getType();
    }
    
    /**
     * Invokes any method with a single argument with the receiver object.
     *
     * @param loader The ClassLoader instance used for loading required classes.
     * @param campaign The campaign object from which the class name, description
     * and method name is extracted.
     * @param receiver The receiver on which the method will be invoked.
     * @param arg Argument value for the method.
     * @param argClassName Argument class for the method.
     * @exception ClassNotFoundException
     * @exception IllegalAccessException
     * @exception NoSuchMethodException
     * @exception InvocationTargetException
     */
    public static void invokeSingleArgMethod(ClassLoader loader, Campaign campaign, Object receiver, Object arg, String argClassName) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The method is looked up on this class, so the receiver must be an instance of it, or the
        // method must be static.
        Class clazz = loader.loadClass(campaign.getName());
        campaign.getEntries();
        // The argument class is loaded through the same loader as the target class so that both
        // resolve to the same Class object. getMethod needs the exact declared parameter type; a
        // subclass or interface implementation of it will not match.
        Class argClass = loader.loadClass(argClassName);
        Method method = null;
        
        // With no receiver, the code tries the public no-argument constructor. If that fails for
        // any reason, such as an abstract class, no such constructor, or a constructor that
        // throws, the Class object is used instead. Method.invoke ignores the receiver for a
        // static method, but for an instance method the Class object is not an instance, and
        // invoke throws IllegalArgumentException.
        if (receiver == null) {
            try {
                receiver = clazz.newInstance();
            } catch (Exception ex) {
                receiver = clazz;
            }
        }
        
        // The campaign description is used as the method name. getMethod searches public methods
        // only, including inherited ones, and throws NoSuchMethodException when no method has
        // exactly this name and parameter type.
        method = clazz.getMethod(campaign.getDescription(), argClass);
        // Any value the method returns is discarded. An exception thrown inside the target reaches
        // the caller wrapped in InvocationTargetException.
        method.invoke(receiver, arg);
    }
    
    /**
     * Invokes the single-argument method named by the campaign's description on the receiver,
     * passing the constant constantName of the enum class enumClassName.
     */
    public static void invokeSingleEnumArgMethod(ClassLoader loader, Campaign campaign, Object receiver, String enumClassName, String constantName) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Unlike invokeSingleArgMethod, this method never substitutes a receiver: a null receiver
        // works only if the resolved method is static, and otherwise Method.invoke throws
        // NullPointerException.
        Class enumClass = loader.loadClass(enumClassName);
        // The method is resolved before the constant is looked up, so a wrong method name fails
        // with NoSuchMethodException before constantName is checked.
        Method method = loader.loadClass(campaign.getName()).getMethod(campaign.getDescription(), enumClass);
        // Enum.valueOf matches the constant's declared name exactly and is case-sensitive. It
        // throws IllegalArgumentException when no constant has that name or the loaded class is
        // not an enum, and NullPointerException when constantName is null.
        method.invoke(receiver, Enum.valueOf(enumClass, constantName));
    }
    
    /**
     * Creates an Object using the constructor and argument value(s) as stored in the Campaign Object.
     *
     * @param loader The ClassLoader instance used for loading required classes.
     * @param campaign The campaign object from which the class name and argument
     * value(s) is extracted.
     * @param paramsTable The table containing parameter keys and the arguments
     * for the intented constructor.
     * @param arg Argument value for the constructor.
     * @param argClassName Argument class for the constructor.
     * @return the new Object instance.
     * @exception ClassNotFoundException
     * @exception IllegalAccessException
     * @exception InstantiationException
     * @exception NoSuchMethodException
     * @exception InvocationTargetException
     */
    public final Object newInstanceWithArg(ClassLoader loader, Campaign campaign, Map paramsTable, Object arg, String argClassName) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Both classes come from the same loader, so the argument class named in the constructor
        // signature is the same Class object the target class sees.
        Class clazz = loader.loadClass(campaign.getName());
        Class argClass = loader.loadClass(argClassName);
        // Only the first entry is read. The constructor must take exactly that entry's converted
        // type followed by the argument class; any further entries are ignored. An empty list
        // makes get(0) throw IndexOutOfBoundsException.
        List entries = campaign.getEntries();
        // Example: an entry typed Integer.class with code K and argClassName naming class L select
        // the public constructor (int, L).
        Constructor constructor = clazz.getConstructor(toPrimitiveType((ClassCode) entries.get(0)), argClass);
        
        // The first argument is the map value stored under the first entry's code. If the key is
        // missing, the value is null, and newInstance throws IllegalArgumentException for a
        // primitive parameter such as int because null cannot be unboxed.
        return constructor.newInstance(paramsTable.get(((ClassCode) entries.get(0)).getCode()), arg);
    }
    
    /**
     * Creates an Object using the appropriate constructor.
     *
     * @param argLoader The ClassLoader instance used for loading required classes.
     * @param campaign The campaign object from which the class name and argument
     * value(s) is extracted.
     * @param paramsTable The table containing parameter keys and the arguments
     * for the intented constructor.
     * @param mode The mode of instantiation; "proxy" instantiates a proxy class
     * of the loaded interface.
     * @return the new Object instance.
     * @exception ClassNotFoundException
     * @exception IllegalAccessException
     * @exception InstantiationException
     * @exception NoSuchMethodException
     * @exception InvocationTargetException
     */
    public final Object createInstance(ClassLoader argLoader, Campaign campaign, Map paramsTable, String mode) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // The wildcard type lets the proxy class returned below be assigned to the same variable.
        Class<?> clazz = argLoader.loadClass(campaign.getName());
        
        // "proxy" is compared as a literal, so a null mode is allowed and the match is
        // case-sensitive. In proxy mode the loaded name must be an interface visible to argLoader.
        // The class generated by getProxyClass has a public constructor taking an
        // InvocationHandler, so entries must describe that single parameter.
        if ("proxy".equals(mode)) {
            clazz = Proxy.getProxyClass(argLoader, clazz);
        }
        
        List entries = campaign.getEntries();
        
        // A null entry list is treated as empty, which selects the public no-argument constructor.
        // invokeMethod and invokeMethodForResult instead call size() directly and need a non-null
        // list.
        if(entries == null) {
            entries = new ArrayList();
        }
        
        // Entry counts from zero to ten are supported. With more than ten entries no case matches,
        // constructor stays null, and getParameterTypes below throws NullPointerException.
        Constructor constructor = null;
        
        // getConstructor takes a varargs list of parameter types, so each arity has its own case
        // that passes the converted types in entry order. For example, entries typed Integer.class
        // and String.class look up the constructor (int, String).
        switch (entries.size()) {
            case 0:
                // With no entries, only a public constructor with no parameters is accepted.
                constructor = clazz.getConstructor();
                
                break;
            
            case 1:
                // One entry: the converted type of entry 0 must be the constructor's only
                // parameter type.
                constructor = clazz.getConstructor(toPrimitiveType((ClassCode) entries.get(0)));
                
                break;
            
            case 2:
                // Two entries: entry 0 and entry 1 supply the first and second parameter types, in
                // that order.
                constructor = clazz.getConstructor(toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)));
                
                break;
            
            case 3:
                constructor = clazz.getConstructor(toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)));
                
                break;
            
            case 4:
                constructor = clazz.getConstructor(toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)));
                
                break;
            
            case 5:
                constructor = clazz.getConstructor(toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)));
                
                break;
            
            case 6:
                constructor = clazz.getConstructor(toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)));
                
                break;
            
            case 7:
                constructor = clazz.getConstructor(toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)), toPrimitiveType((ClassCode) entries.get(6)));
                
                break;
            
            case 8:
                constructor = clazz.getConstructor(toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)), toPrimitiveType((ClassCode) entries.get(6)), toPrimitiveType((ClassCode) entries.get(7)));
                
                break;
            
            case 9:
                constructor = clazz.getConstructor(toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)), toPrimitiveType((ClassCode) entries.get(6)), toPrimitiveType((ClassCode) entries.get(7)), toPrimitiveType((ClassCode) entries.get(8)));
                
                break;
            
            case 10:
                constructor = clazz.getConstructor(toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)), toPrimitiveType((ClassCode) entries.get(6)), toPrimitiveType((ClassCode) entries.get(7)), toPrimitiveType((ClassCode) entries.get(8)), toPrimitiveType((ClassCode) entries.get(9)));
                
                break;
        }
        
        // Stays null only until the switch below runs. Every parameter count that the lookup above
        // can produce has a case.
        Object object = null;
        
        // The parameter count of the matched constructor equals entries.size(), because
        // getConstructor matched exactly that many types. Each case reads one map value per entry,
        // by that entry's code, and passes the values in entry order. For example, codes a and b
        // with the map {a=5, b="x"} call newInstance(5, "x"), and 5 is unboxed to an int.
        switch (constructor.getParameterTypes().length) {
            case 0:
                // No map lookup happens here, so paramsTable may be null when the campaign has no
                // entries.
                object = constructor.newInstance();
                
                break;
            
            case 1:
                // A key that is absent from paramsTable yields null. That is accepted for a
                // reference parameter but rejected with IllegalArgumentException for a primitive
                // one.
                object = constructor.newInstance(paramsTable.get(((ClassCode) entries.get(0)).getCode()));
                
                break;
            
            case 2:
                object = constructor.newInstance(paramsTable.get(((ClassCode) entries.get(0)).getCode()),paramsTable.get(((ClassCode) entries.get(1)).getCode()));
                
                break;
            
            case 3:
                object = constructor.newInstance(paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),paramsTable.get(((ClassCode) entries.get(2)).getCode()));
                
                break;
            
            case 4:
                object = constructor.newInstance(paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()));
                
                break;
            
            case 5:
                object = constructor.newInstance(paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()),paramsTable.get(((ClassCode) entries.get(4)).getCode()));
                
                break;
            
            case 6:
                object = constructor.newInstance(paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()),paramsTable.get(((ClassCode) entries.get(4)).getCode()),
                paramsTable.get(((ClassCode) entries.get(5)).getCode()));
                
                break;
            
            case 7:
                object = constructor.newInstance(paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()),paramsTable.get(((ClassCode) entries.get(4)).getCode()),
                paramsTable.get(((ClassCode) entries.get(5)).getCode()),paramsTable.get(((ClassCode) entries.get(6)).getCode()));
                
                break;
            
            case 8:
                object = constructor.newInstance(paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()),paramsTable.get(((ClassCode) entries.get(4)).getCode()),
                paramsTable.get(((ClassCode) entries.get(5)).getCode()),paramsTable.get(((ClassCode) entries.get(6)).getCode()),
                paramsTable.get(((ClassCode) entries.get(7)).getCode()));
                
                break;
            
            case 9:
                object = constructor.newInstance(paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()),paramsTable.get(((ClassCode) entries.get(4)).getCode()),
                paramsTable.get(((ClassCode) entries.get(5)).getCode()),paramsTable.get(((ClassCode) entries.get(6)).getCode()),
                paramsTable.get(((ClassCode) entries.get(7)).getCode()),paramsTable.get(((ClassCode) entries.get(8)).getCode()));
                
                break;
            
            case 10:
                object = constructor.newInstance(paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()),paramsTable.get(((ClassCode) entries.get(4)).getCode()),
                paramsTable.get(((ClassCode) entries.get(5)).getCode()),paramsTable.get(((ClassCode) entries.get(6)).getCode()),
                paramsTable.get(((ClassCode) entries.get(7)).getCode()),paramsTable.get(((ClassCode) entries.get(8)).getCode()),
                paramsTable.get(((ClassCode) entries.get(9)).getCode()));
                
                break;
        }
        
        // Non-null whenever a constructor was found, because newInstance either returns the new
        // object or throws.
        return object;
    }
    // End of createInstance
    
    /**
     * Invokes the required static method(s) using reflection.
     *
     * @param argLoader The ClassLoader instance used for loading required classes.
     * @param campaign The campaign object from which the class name and argument
     * value(s) is extracted.
     * @param argsTable The argument values required for use in the target method.
     * @exception ClassNotFoundException
     * @exception NoSuchMethodException
     */
    public final void invokeStatic(ClassLoader argLoader, Campaign campaign, Map argsTable) throws ClassNotFoundException, NoSuchMethodException {
        // The outer catch takes every Throwable, including the checked exceptions from loadClass
        // and getMethod, and rethrows it unchanged through sneakyThrow. The declared
        // ClassNotFoundException and NoSuchMethodException therefore keep their own types.
        try {
            // The loaded class only needs to declare or inherit the public static method; no
            // instance is created.
            Class<?> clazz = argLoader.loadClass(campaign.getName());
            List entries = campaign.getEntries();
            // Exactly two entries shape the lookup: the method must take the converted types of
            // entries 0 and 1, in that order. Extra entries are ignored, and fewer than two make
            // get throw IndexOutOfBoundsException.
            Method method = clazz.getMethod(
            campaign.getDescription(),
            toPrimitiveType((ClassCode) entries.get(0)),
            toPrimitiveType((ClassCode) entries.get(1)));
            
            try {
                // The receiver is null, which Method.invoke accepts only for a static method. If
                // the lookup found an instance method, invoke throws NullPointerException, and the
                // catch below wraps it.
                method.invoke(null, argsTable.get(((ClassCode) entries.get(0)).getCode()),
                argsTable.get(((ClassCode) entries.get(1)).getCode()));
            } catch (Exception ex) {
                // The stack trace goes to standard error at this point, before the exception is
                // wrapped and rethrown.
                ex.printStackTrace();
                // The wrapper is a plain checked Exception whose cause is the original. Callers
                // therefore receive a checked exception that this method does not declare; a
                // failure inside the target arrives as Exception, then InvocationTargetException,
                // then the target's own exception.
                throw new Exception(ex);
            }
        } catch(Throwable thrown) {
            // sneakyThrow never returns normally. Writing throw in front of the call tells the
            // compiler that this path ends, so no return or further throws clause is needed.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Invokes the method and passes the table containing the parameter keys
     * and argument values.
     * @param argLoader The ClassLoader instance used for loading required classes.
     * @param campaign The campaign object from which the class name and argument
     * value(s) is extracted.
     * @param argsTable The argument values required for use in the target method.
     * @param target The receiver of the method invocation.
     * @exception ClassNotFoundException
     * @exception IllegalArgumentException
     * @exception IllegalAccessException
     * @exception NoSuchMethodException
     * @exception InvocationTargetException
     */
    public final void invokeMethod(ClassLoader argLoader, Campaign campaign, Map argsTable, Object target) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Works like invokeMethodForResult but discards the return value. It takes its argument
        // values from argsTable.
        Class clazz = argLoader.loadClass(campaign.getName());
        // The list must be non-null, because its size is read directly. Its size chooses how many
        // parameter types the lookup uses, from zero to ten.
        List entries = campaign.getEntries();
        // Stays null when there are more than ten entries. getParameterTypes below then throws
        // NullPointerException before anything is invoked.
        Method method = null;
        
        // One case per arity, because getMethod takes the name followed by a varargs list of
        // parameter types. For example, entries typed Boolean.class and Double.class look up
        // description(boolean, double).
        switch (entries.size()) {
            case 0:
                // With no entries, a public method of that name with no parameters is required.
                method = clazz.getMethod(campaign.getDescription());
                
                break;
            
            case 1:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)));
                
                break;
            
            case 2:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)));
                
                break;
            
            case 3:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)));
                
                break;
            
            case 4:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)));
                
                break;
            
            case 5:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)));
                
                break;
            
            case 6:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)));
                
                break;
            
            case 7:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)), toPrimitiveType((ClassCode) entries.get(6)));
                
                break;
            
            case 8:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)), toPrimitiveType((ClassCode) entries.get(6)), toPrimitiveType((ClassCode) entries.get(7)));
                
                break;
            
            case 9:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)), toPrimitiveType((ClassCode) entries.get(6)), toPrimitiveType((ClassCode) entries.get(7)), toPrimitiveType((ClassCode) entries.get(8)));
                
                break;
            
            case 10:
                method = clazz.getMethod(
                campaign.getDescription(),
                toPrimitiveType((ClassCode) entries.get(0)),
                toPrimitiveType((ClassCode) entries.get(1)),
                toPrimitiveType((ClassCode) entries.get(2)),
                toPrimitiveType((ClassCode) entries.get(3)),
                toPrimitiveType((ClassCode) entries.get(4)),
                toPrimitiveType((ClassCode) entries.get(5)),
                toPrimitiveType((ClassCode) entries.get(6)),
                toPrimitiveType((ClassCode) entries.get(7)),
                toPrimitiveType((ClassCode) entries.get(8)),
                toPrimitiveType((ClassCode) entries.get(9)));
                
                break;
        }
        
        // The receiver fallback runs only after the lookup has succeeded, so a missing method
        // throws before any instance is constructed. The parameter count always equals
        // entries.size(), so the case chosen here mirrors the one chosen above.
        switch (method.getParameterTypes().length) {
            case 0:
                // A null target leads to a fresh instance from the public no-argument constructor,
                // which runs that constructor's side effects on every call. If construction fails,
                // the Class object is used, and that works as a receiver only for static methods.
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                // argsTable is not read in this case, so it may be null when there are no entries.
                method.invoke(target);
                
                break;
            
            case 1:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                // The value stored under entry 0's code is the only argument. A missing key passes
                // null, which a primitive parameter rejects with IllegalArgumentException.
                method.invoke(target, argsTable.get(((ClassCode) entries.get(0)).getCode()));
                
                break;
            
            case 2:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                // Values are fetched in entry order, so swapping two entries swaps both their
                // types and their values together.
                method.invoke(target, argsTable.get(((ClassCode) entries.get(0)).getCode()),
                              argsTable.get(((ClassCode) entries.get(1)).getCode()));
                              
                break;
            
            case 3:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                method.invoke(target, argsTable.get(((ClassCode) entries.get(0)).getCode()),
                              argsTable.get(((ClassCode) entries.get(1)).getCode()),
                              argsTable.get(((ClassCode) entries.get(2)).getCode()));
                              
                break;
            
            case 4:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                method.invoke(target, argsTable.get(((ClassCode) entries.get(0)).getCode()),
                              argsTable.get(((ClassCode) entries.get(1)).getCode()),
                              argsTable.get(((ClassCode) entries.get(2)).getCode()),
                              argsTable.get(((ClassCode) entries.get(3)).getCode()));
                              
                break;
            
            case 5:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                method.invoke(target, argsTable.get(((ClassCode) entries.get(0)).getCode()),
                              argsTable.get(((ClassCode) entries.get(1)).getCode()),
                              argsTable.get(((ClassCode) entries.get(2)).getCode()),
                              argsTable.get(((ClassCode) entries.get(3)).getCode()),
                              argsTable.get(((ClassCode) entries.get(4)).getCode()));
                              
                break;
            
            case 6:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                method.invoke(target, argsTable.get(((ClassCode) entries.get(0)).getCode()),
                              argsTable.get(((ClassCode) entries.get(1)).getCode()),
                              argsTable.get(((ClassCode) entries.get(2)).getCode()),
                              argsTable.get(((ClassCode) entries.get(3)).getCode()),
                              argsTable.get(((ClassCode) entries.get(4)).getCode()),
                              argsTable.get(((ClassCode) entries.get(5)).getCode()));
                              
                break;
            
            case 7:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                method.invoke(target, argsTable.get(((ClassCode) entries.get(0)).getCode()),
                              argsTable.get(((ClassCode) entries.get(1)).getCode()),
                              argsTable.get(((ClassCode) entries.get(2)).getCode()),
                              argsTable.get(((ClassCode) entries.get(3)).getCode()),
                              argsTable.get(((ClassCode) entries.get(4)).getCode()),
                              argsTable.get(((ClassCode) entries.get(5)).getCode()),
                              argsTable.get(((ClassCode) entries.get(6)).getCode()));
                              
                break;
            
            case 8:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                method.invoke(target, argsTable.get(((ClassCode) entries.get(0)).getCode()),
                              argsTable.get(((ClassCode) entries.get(1)).getCode()),
                              argsTable.get(((ClassCode) entries.get(2)).getCode()),
                              argsTable.get(((ClassCode) entries.get(3)).getCode()),
                              argsTable.get(((ClassCode) entries.get(4)).getCode()),
                              argsTable.get(((ClassCode) entries.get(5)).getCode()),
                              argsTable.get(((ClassCode) entries.get(6)).getCode()),
                              argsTable.get(((ClassCode) entries.get(7)).getCode()));
                              
                break;
            
            case 9:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                method.invoke(target, argsTable.get(((ClassCode) entries.get(0)).getCode()),
                              argsTable.get(((ClassCode) entries.get(1)).getCode()),
                              argsTable.get(((ClassCode) entries.get(2)).getCode()),
                              argsTable.get(((ClassCode) entries.get(3)).getCode()),
                              argsTable.get(((ClassCode) entries.get(4)).getCode()),
                              argsTable.get(((ClassCode) entries.get(5)).getCode()),
                              argsTable.get(((ClassCode) entries.get(6)).getCode()),
                              argsTable.get(((ClassCode) entries.get(7)).getCode()),
                              argsTable.get(((ClassCode) entries.get(8)).getCode()));
                              
                break;
            
            case 10:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                // Ten is the largest arity handled. Each entry from 0 to 9 supplies one argument
                // value, keyed by its code.
                method.invoke(target, argsTable.get(((ClassCode) entries.get(0)).getCode()),
                              argsTable.get(((ClassCode) entries.get(1)).getCode()),
                              argsTable.get(((ClassCode) entries.get(2)).getCode()),
                              argsTable.get(((ClassCode) entries.get(3)).getCode()),
                              argsTable.get(((ClassCode) entries.get(4)).getCode()),
                              argsTable.get(((ClassCode) entries.get(5)).getCode()),
                              argsTable.get(((ClassCode) entries.get(6)).getCode()),
                              argsTable.get(((ClassCode) entries.get(7)).getCode()),
                              argsTable.get(((ClassCode) entries.get(8)).getCode()),
                              argsTable.get(((ClassCode) entries.get(9)).getCode()));
                              
                break;
        }
    }
    
    /**
     * Invokes the method and passes the ParamsTable
     *
     * @param loader The ClassLoader instance used for loading required classes.
     * @param campaign The campaign object from which the class name and argument
     * value(s) is extracted.
     * @param paramsTable The table containing parameter keys and the arguments
     * for the intented method.
     * @param target The receiver of the method invocation.
     * @param extraArg Extra argument value for the method.
     * @param argClassName Extra argument class for the method.
     * @exception ClassNotFoundException
     * @exception IllegalArgumentException
     * @exception IllegalAccessException
     * @exception NoSuchMethodException
     * @exception InvocationTargetException
     */
    public final void invokeMethodWithExtraArg(ClassLoader loader, Campaign campaign, Map paramsTable, Object target, Object extraArg, String argClassName) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Wildcard typing here does not change the lookup; the method must be public on this class
        // or inherited by it.
        Class<?> clazz = loader.loadClass(campaign.getName());
        // Exactly two entries are read, and any further entries are ignored. The signature is
        // (entry 0 type, extra argument class, entry 1 type), so the extra argument always sits in
        // the middle.
        List entries = campaign.getEntries();
        // The extra argument class is loaded through the same loader so that it matches the target
        // class's parameter type exactly.
        Class argClass = loader.loadClass(argClassName);
        // Example: entries typed Integer.class and Boolean.class with argClassName naming class L
        // select description(int, L, boolean).
        Method method = clazz.getMethod(
        campaign.getDescription(),
        toPrimitiveType((ClassCode) entries.get(0)),
        argClass,
        toPrimitiveType((ClassCode) entries.get(1)));
        
        // No receiver is substituted here: a null target works only if the resolved method is
        // static. The return value is discarded. Map values are read by each entry's code and
        // extraArg is passed unchanged between them.
        method.invoke(target, paramsTable.get(((ClassCode) entries.get(0)).getCode()),
        extraArg,
        paramsTable.get(((ClassCode) entries.get(1)).getCode()));
    }
    
    /**
     * This invokes the method( which is expected to return a value) and returns
     * the Object from the result.
     *
     * @param loader The ClassLoader instance used for loading required classes.
     * @param campaign The campaign object from which the class name and argument
     * value(s) is extracted.
     * @param paramsTable The table containing parameter keys and the arguments
     * for the intented method
     * @param target The receiver of the method invocation.
     * @return the value returned by the invoked method.
     * @exception ClassNotFoundException
     * @exception IllegalArgumentException
     * @exception IllegalAccessException
     * @exception NoSuchMethodException
     * @exception InvocationTargetException
     */
    public final Object invokeMethodForResult(ClassLoader loader, Campaign campaign, Map paramsTable, Object target) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Same lookup and receiver rules as invokeMethod. The difference is that the invoked
        // method's return value is handed back to the caller.
        Class clazz = loader.loadClass(campaign.getName());
        // Must be non-null because size() is read directly. At most ten entries are supported.
        List entries = campaign.getEntries();
        // Remains null for more than ten entries. In that case getParameterTypes below throws
        // NullPointerException.
        Method method = null;
        
        // The converted entry types, in order, form the exact parameter list. For example, a
        // single entry typed Integer.class matches description(int) but not description(Integer).
        switch (entries.size()) {
            case 0:
                method = clazz.getMethod(campaign.getDescription());
                
                break;
            
            case 1:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)));
                
                break;
            
            case 2:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)));
                
                break;
            
            case 3:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)));
                
                break;
            
            case 4:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)));
                
                break;
            
            case 5:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)));
                
                break;
            
            case 6:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)));
                
                break;
            
            case 7:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)), toPrimitiveType((ClassCode) entries.get(6)));
                
                break;
            
            case 8:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)), toPrimitiveType((ClassCode) entries.get(6)), toPrimitiveType((ClassCode) entries.get(7)));
                
                break;
            
            case 9:
                method = clazz.getMethod(campaign.getDescription(), toPrimitiveType((ClassCode) entries.get(0)), toPrimitiveType((ClassCode) entries.get(1)), toPrimitiveType((ClassCode) entries.get(2)), toPrimitiveType((ClassCode) entries.get(3)), toPrimitiveType((ClassCode) entries.get(4)), toPrimitiveType((ClassCode) entries.get(5)), toPrimitiveType((ClassCode) entries.get(6)), toPrimitiveType((ClassCode) entries.get(7)), toPrimitiveType((ClassCode) entries.get(8)));
                
                break;
            
            case 10:
                method = clazz.getMethod(
                campaign.getDescription(),
                toPrimitiveType((ClassCode) entries.get(0)),
                toPrimitiveType((ClassCode) entries.get(1)),
                toPrimitiveType((ClassCode) entries.get(2)),
                toPrimitiveType((ClassCode) entries.get(3)),
                toPrimitiveType((ClassCode) entries.get(4)),
                toPrimitiveType((ClassCode) entries.get(5)),
                toPrimitiveType((ClassCode) entries.get(6)),
                toPrimitiveType((ClassCode) entries.get(7)),
                toPrimitiveType((ClassCode) entries.get(8)),
                toPrimitiveType((ClassCode) entries.get(9)));
                
                break;
        }
        
        // The receiver is chosen only after the lookup, so a missing method fails before any
        // instance is created.
        switch (method.getParameterTypes().length) {
            case 0:
                // A null target is replaced by a new no-argument instance, or by the Class object
                // if construction fails. Each call without a target builds its own instance, and
                // that instance is not kept.
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                // Method.invoke boxes a primitive return value, for example an int result comes
                // back as an Integer, and returns null for a void method. A null result therefore
                // does not distinguish a void method from one that returned null.
                return method.invoke(target);
            
            case 1:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                // paramsTable is read only when there is at least one entry, so it may be null for
                // the zero-entry case above.
                return method.invoke(target, paramsTable.get(((ClassCode) entries.get(0)).getCode()));
            
            case 2:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                // Argument values follow entry order, so entry 0's code supplies the first
                // argument and entry 1's code supplies the second.
                return method.invoke(target,
                paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()));
            
            case 3:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                return method.invoke(target,
                paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),
                paramsTable.get(((ClassCode) entries.get(2)).getCode()));
            
            case 4:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                return method.invoke(target,
                paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),
                paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()));
            
            case 5:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                return method.invoke(target,
                paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),
                paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()),
                paramsTable.get(((ClassCode) entries.get(4)).getCode()));
            
            case 6:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                return method.invoke(target,
                paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),
                paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()),
                paramsTable.get(((ClassCode) entries.get(4)).getCode()),
                paramsTable.get(((ClassCode) entries.get(5)).getCode()));
            
            case 7:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                return method.invoke(target,
                paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),
                paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()),
                paramsTable.get(((ClassCode) entries.get(4)).getCode()),
                paramsTable.get(((ClassCode) entries.get(5)).getCode()),
                paramsTable.get(((ClassCode) entries.get(6)).getCode()));
            
            case 8:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                return method.invoke(target,
                paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),
                paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()),
                paramsTable.get(((ClassCode) entries.get(4)).getCode()),
                paramsTable.get(((ClassCode) entries.get(5)).getCode()),
                paramsTable.get(((ClassCode) entries.get(6)).getCode()),
                paramsTable.get(((ClassCode) entries.get(7)).getCode()));
            
            case 9:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                return method.invoke(target,
                paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),
                paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()),
                paramsTable.get(((ClassCode) entries.get(4)).getCode()),
                paramsTable.get(((ClassCode) entries.get(5)).getCode()),
                paramsTable.get(((ClassCode) entries.get(6)).getCode()),
                paramsTable.get(((ClassCode) entries.get(7)).getCode()),
                paramsTable.get(((ClassCode) entries.get(8)).getCode()));
            
            case 10:
                if (target == null) {
                    try {
                        target = clazz.newInstance();
                    } catch (Exception ex) {
                        target = clazz;
                    }
                }
                
                // Ten values, read by the codes of entries 0 to 9, fill the largest signature
                // handled.
                return method.invoke(target,
                paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                paramsTable.get(((ClassCode) entries.get(1)).getCode()),
                paramsTable.get(((ClassCode) entries.get(2)).getCode()),
                paramsTable.get(((ClassCode) entries.get(3)).getCode()),
                paramsTable.get(((ClassCode) entries.get(4)).getCode()),
                paramsTable.get(((ClassCode) entries.get(5)).getCode()),
                paramsTable.get(((ClassCode) entries.get(6)).getCode()),
                paramsTable.get(((ClassCode) entries.get(7)).getCode()),
                paramsTable.get(((ClassCode) entries.get(8)).getCode()),
                paramsTable.get(((ClassCode) entries.get(9)).getCode()));
        }
        
        // Reached only to satisfy the compiler. Every parameter count that a successful lookup can
        // produce returns from a case above.
        return null;
    }
    
    /**
     * Creates an instance of the campaign class, passing a 320x50 instance of
     * the given banner class between its two table arguments.
     * @param argLoader The ClassLoader instance used for loading required classes.
     * @param campaign The campaign object from which the class name and argument
     * value(s) is extracted.
     * @param paramsTable The table containing parameter keys and the arguments
     * for the intented method.
     * @param bannerClassName Class name of the banner object, which must declare
     * a BANNER field.
     * @return the created instance.
     */
    public final Object createBannerView(ClassLoader argLoader, Campaign campaign, Map paramsTable, String bannerClassName) {
        
        // Declared outside the try blocks so that object can be returned after both blocks
        // complete.
        Class<?> clazz = null;
        Class bannerClass = null;
        Object object = null;
        
        try {
            try {
                // Class names resolve through the caller's loader, so the banner class must be
                // visible to it.
                clazz = argLoader.loadClass(campaign.getName());
                bannerClass = argLoader.loadClass(bannerClassName);
                
                // Exactly two entries are read, and the constructor signature is (entry 0 type,
                // banner class, entry 1 type). For example, entries typed Integer.class and
                // Boolean.class with banner class B select the constructor (int, B, boolean).
                List entries = campaign.getEntries();
                // The outer constructor is resolved before the banner is built, so a missing
                // constructor fails before any banner instance exists.
                Constructor constructor = clazz.getConstructor(
                    toPrimitiveType((ClassCode) entries.get(0)),
                    bannerClass,
                    toPrimitiveType((ClassCode) entries.get(1)));
                
                // getDeclaredField finds only fields that the banner class itself declares, not
                // inherited ones. The returned Field is not kept, so the call acts as a presence
                // check: NoSuchFieldException aborts the method before anything is instantiated.
                bannerClass.getDeclaredField("BANNER");
                
                // The banner needs a public constructor taking two int parameters. newInstance
                // unboxes the two Integer objects to match Integer.TYPE, which is int.class.
                object = bannerClass.getConstructor(new Class[] {Integer.TYPE, Integer.TYPE}).
                    newInstance(new Object[] {
                    new Integer(320),
                    new Integer(50)});
                
                // object is reassigned from the banner to the outer instance, so the method
                // returns the outer object. The banner is passed only as the constructor's middle
                // argument.
                object = constructor.newInstance(
                    paramsTable.get(((ClassCode) entries.get(0)).getCode()),
                    object,
                    paramsTable.get(((ClassCode) entries.get(1)).getCode()));
            } catch (Exception ex) {
                // Every Exception from loading, lookup, the field check or either constructor is
                // printed to standard error and wrapped in a checked Exception whose cause is the
                // original.
                ex.printStackTrace();
                throw new Exception(ex);
            }
        } catch(Throwable thrown) {
            // The method declares no checked exceptions, yet the wrapped Exception, and any Error,
            // reach the caller unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
        
        return object;
    } // End of createBannerView
    
    /**
     * Rethrows the given throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check is made and the original throwable
        // propagates as-is. At call sites the compiler infers T as RuntimeException, so callers
        // need no throws clause. The RuntimeException return type exists only so that callers can
        // write throw before the call.
        throw (T) thrown;
    }
}
