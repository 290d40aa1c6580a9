/*
 * Reflection helpers that start at the runtime class and walk up its superclasses, stopping before
 * stopClass or Object. getContentViewId returns the first @ContentView found from the most-derived
 * class. injectLocalData copies Bundle values into @LocalData fields through convert, logging and
 * skipping any value that cannot be converted. injectBind assigns each @Bind field the view with
 * its first id. It also gives every id on a @Bind method a click listener that invokes the method
 * reflectively. Type mismatches there throw IllegalStateException rather than being skipped.
 */
package com.melrono.app.module;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.melrono.annotation.Bind;
import com.melrono.annotation.ContentView;
import com.melrono.annotation.LocalData;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 注解注入工具,供FastActivity,FastFragment和BottomDialog使用
 * 扫描运行时类及其父类(到stopClass为止,不含stopClass)
 */
public final class ModuleInjector
{
    private static final String TAG = "ModuleInjector";

    private ModuleInjector()
    {
    }

    /**
     * 取@ContentView的布局id,沿父类查找
     * @return 布局id,没有注解返回0
     */
    public static int getContentViewId(Class<?> cla, Class<?> stopClass)
    {
        // The search starts at the runtime class, so a subclass annotation wins over one on a
        // superclass.
        for (Class<?> c = cla; c != null && c != stopClass && c != Object.class; c = c.getSuperclass())
        {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null)
                return contentView.value();
        }
        return 0;
    }

    /**
     * 将Bundle中的值注入到@LocalData字段.键不存在或类型不匹配时保留字段原值
     */
    public static void injectLocalData(Object host, Class<?> stopClass, Bundle bundle)
    {
        if (bundle == null)
            return;
        for (Field field : getFields(host.getClass(), stopClass))
        {
            LocalData localData = field.getAnnotation(LocalData.class);
            // A missing key leaves the field with its declared initial value.
            if (localData == null || !bundle.containsKey(localData.value()))
                continue;
            // A key present with a null value converts to null and is skipped, so the field is
            // also left unchanged.
            Object value = convert(bundle.get(localData.value()), field.getType());
            if (value == null)
            {
                Log.w(TAG, "LocalData " + localData.value() + " skipped for field " + field.getName());
                continue;
            }
            try
            {
                field.setAccessible(true);
                field.set(host, value);
            }
            catch (IllegalAccessException | IllegalArgumentException e)
            {
                Log.w(TAG, "LocalData " + localData.value() + " can not set to field " + field.getName(), e);
            }
        }
    }

    /**
     * 绑定@Bind字段和点击方法
     */
    public static void injectBind(final Object host, Class<?> stopClass, View root)
    {
        if (root == null)
            return;
        for (Field field : getFields(host.getClass(), stopClass))
        {
            Bind bind = field.getAnnotation(Bind.class);
            // A field uses only the first id; any further ids in the annotation are ignored.
            if (bind == null || bind.value().length == 0)
                continue;
            View view = root.findViewById(bind.value()[0]);
            if (view == null)
            {
                Log.w(TAG, "Bind view not found for field " + field.getName());
                continue;
            }
            // Subtypes pass this check: a TextView field accepts a Button, but an ImageView field
            // given a TextView throws.
            if (!field.getType().isInstance(view))
                throw new IllegalStateException("Bind field " + field.getName() + " type " + field.getType().getName()
                        + " does not match view " + view.getClass().getName());
            try
            {
                field.setAccessible(true);
                field.set(host, view);
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException("Bind field " + field.getName() + " can not be set", e);
            }
        }
        for (final Method method : getMethods(host.getClass(), stopClass))
        {
            Bind bind = method.getAnnotation(Bind.class);
            if (bind == null)
                continue;
            final Class<?>[] paramTypes = method.getParameterTypes();
            // Only two signatures are allowed: no parameters, or a single View or View-subclass
            // parameter.
            if (paramTypes.length > 1 || (paramTypes.length == 1 && !View.class.isAssignableFrom(paramTypes[0])))
                throw new IllegalStateException("Bind method " + method.getName() + " must have no parameter or one View parameter");
            method.setAccessible(true);
            // A method can serve several ids; each view found gets its own listener, which
            // replaces any click listener it already had.
            for (int id : bind.value())
            {
                View view = root.findViewById(id);
                if (view == null)
                {
                    Log.w(TAG, "Bind view not found for method " + method.getName());
                    continue;
                }
                // The parameter type is checked for each view, so one unsuitable view among the
                // ids throws even if the others fit.
                if (paramTypes.length == 1 && !paramTypes[0].isInstance(view))
                    throw new IllegalStateException("Bind method " + method.getName() + " parameter type does not match view "
                            + view.getClass().getName());
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Methods without parameters are called with no arguments; the others
                        // receive the clicked view.
                        invokeClick(host, method, paramTypes.length == 1 ? v : null);
                    }
                });
            }
        }
    }

    private static void invokeClick(Object host, Method method, View v)
    {
        try
        {
            if (v == null)
                method.invoke(host);
            else
                method.invoke(host, v);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
        catch (InvocationTargetException e)
        {
            // Unwrapping lets the method's own runtime exception or error surface from onClick
            // unchanged.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            // Checked exceptions are wrapped in RuntimeException because onClick cannot declare
            // them.
            throw new RuntimeException(cause);
        }
    }

    /**
     * 转换Bundle值到字段类型
     * @return 转换后的值,不能转换时返回null
     */
    private static Object convert(Object value, Class<?> type)
    {
        if (value == null)
            return null;
        // Primitive fields accept only matching boxed values or any Number; for example, Long 5
        // into an int field gives 5, while the String "5" gives null and is skipped.
        if (type.isPrimitive())
        {
            if (type == boolean.class)
                return value instanceof Boolean ? value : null;
            if (type == char.class)
                return value instanceof Character ? value : null;
            if (!(value instanceof Number))
                return null;
            Number number = (Number) value;
            if (type == int.class)
                return number.intValue();
            if (type == long.class)
                return number.longValue();
            if (type == float.class)
                return number.floatValue();
            if (type == double.class)
                return number.doubleValue();
            if (type == short.class)
                return number.shortValue();
            if (type == byte.class)
                return number.byteValue();
            return null;
        }
        // A value already of the field's type passes through unchanged.
        if (type.isInstance(value))
            return value;
        // String fields accept any value via String.valueOf; for example, Integer 7 becomes "7".
        if (type == String.class)
            return String.valueOf(value);
        // Numbers convert only to the boxed Integer, Long, Float and Double types; Short or Byte
        // fields fall through to null.
        if (value instanceof Number)
        {
            Number number = (Number) value;
            if (type == Integer.class)
                return number.intValue();
            if (type == Long.class)
                return number.longValue();
            if (type == Float.class)
                return number.floatValue();
            if (type == Double.class)
                return number.doubleValue();
        }
        return null;
    }

    private static List<Field> getFields(Class<?> cla, Class<?> stopClass)
    {
        List<Field> list = new ArrayList<>();
        // Static and synthetic fields, such as an inner class's outer reference, are excluded so
        // they are never injected.
        for (Class<?> c = cla; c != null && c != stopClass && c != Object.class; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields())
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic())
                    list.add(field);
        return list;
    }

    private static List<Method> getMethods(Class<?> cla, Class<?> stopClass)
    {
        List<Method> list = new ArrayList<>();
        // Names plus parameter types of the non-private methods already collected, used to drop
        // overridden versions in superclasses.
        List<String> signatures = new ArrayList<>();
        for (Class<?> c = cla; c != null && c != stopClass && c != Object.class; c = c.getSuperclass())
            for (Method method : c.getDeclaredMethods())
            {
                int modifiers = method.getModifiers();
                // Static, synthetic and bridge methods are skipped.
                if (Modifier.isStatic(modifiers) || method.isSynthetic() || method.isBridge())
                    continue;
                //子类重写的方法只绑定一次
                String signature = method.getName() + Arrays.toString(method.getParameterTypes());
                // Only non-private methods can override, so only they are deduplicated. The
                // subclass declaration is seen first and kept, so the @Bind annotation must sit on
                // the most-derived declaration.
                if (!Modifier.isPrivate(modifiers))
                {
                    if (signatures.contains(signature))
                        continue;
                    signatures.add(signature);
                }
                list.add(method);
            }
        return list;
    }
}
