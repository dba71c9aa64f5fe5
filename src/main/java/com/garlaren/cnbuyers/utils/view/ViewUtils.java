/*
 * Walks the handler's class chain from its concrete class upward and stops at the first class
 * whose name starts with java., javax., android. or androidx.; inherited members are reached this
 * way. For each class it first fills the annotated fields, then binds the annotated methods,
 * finding every view under the given root by id. Each bound listener calls back through invoke,
 * which fits the event's arguments to the method's parameter count. The root must already hold its
 * inflated layout, since lookups happen once, at inject time.
 */
package com.garlaren.cnbuyers.utils.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * View injection for screens and fragments: fields marked {@link ViewInject} get their views,
 * methods marked {@link OnClick} / {@link OnRadioGroupCheckedChange} become the views' handlers.
 * Fields and methods of the handler's class and its app superclasses are used, private ones too.
 * A view missing from the layout leaves its field null and gets no handler.
 */
public class ViewUtils {

    private static final String TAG = "ViewUtils";

    /** Looks views up in the activity's content. */
    public static void inject(Activity activity) {
        // The decor view is the window's top view, so every view set with setContentView lies
        // under it.
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Looks views up under root and injects them into handler (a fragment, activity or holder). */
    public static void inject(Object handler, View root) {
        // getDeclaredFields and getDeclaredMethods return only a class's own members, so walking
        // the superclasses is what brings in inherited private ones; subclass members are handled
        // first.
        for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            injectFields(handler, root, c);
            injectMethods(handler, root, c);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        // The cast is unchecked: if the caller's T does not match the view, the ClassCastException
        // comes where the result is assigned.
        return (T) activity.findViewById(id);
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }

    private static void injectFields(Object handler, View root, Class<?> c) {
        for (Field field : c.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = root.findViewById(inject.value());
            if (view == null) {
                Log.w(TAG, c.getSimpleName() + "." + field.getName() + ": no view in layout");
                continue;
            }
            try {
                // Needed for private fields, which the class javadoc allows.
                field.setAccessible(true);
                field.set(handler, view);
            } catch (Exception e) {
                // Field.set throws when the field's type cannot hold this view, e.g. a TextView
                // field given an ImageView; that becomes an IllegalStateException naming the field
                // and the view class.
                throw new IllegalStateException("cannot inject " + c.getName() + "." + field.getName()
                        + " with " + view.getClass().getName(), e);
            }
        }
    }

    private static void injectMethods(final Object handler, View root, Class<?> c) {
        for (final Method method : c.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick != null) {
                method.setAccessible(true);
                // One method may serve several ids; each found view gets its own listener calling
                // the same method.
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    // Unlike fields, a missing view here is skipped without a log line.
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invoke(handler, method, v);
                            }
                        });
                    }
                }
            }
            // Checked independently of OnClick, so one method can carry both annotations and be
            // bound twice.
            OnRadioGroupCheckedChange onChecked = method.getAnnotation(OnRadioGroupCheckedChange.class);
            if (onChecked != null) {
                method.setAccessible(true);
                for (int id : onChecked.value()) {
                    View view = root.findViewById(id);
                    // A missing view or one that is not a RadioGroup gets no listener.
                    if (view instanceof RadioGroup) {
                        ((RadioGroup) view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                invoke(handler, method, group, checkedId);
                            }
                        });
                    }
                }
            }
        }
    }

    /** Calls the handler method with as many of the arguments as it declares. */
    private static void invoke(Object handler, Method method, Object... args) {
        // Example: a handler declared as onClick() has n = 0 and is called with no arguments; a
        // radio handler taking only a RadioGroup gets the group and drops checkedId.
        int n = method.getParameterTypes().length;
        Object[] callArgs = new Object[n];
        // Copies at most n arguments; if the method declares more than the event supplies, the
        // extra slots stay null.
        System.arraycopy(args, 0, callArgs, 0, Math.min(n, args.length));
        try {
            method.invoke(handler, callArgs);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so the handler's own RuntimeException or Error
            // surfaces unchanged; checked exceptions are wrapped in a RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
