package com.lanbenex.googleplay.BudgeRacing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Plays Unity's part for the tests: launches the game's activity, calls the plug-ins and reads what reached the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityHost
{
    protected ActivityController<CustomUnityPlayerActivity> controller;
    protected CustomUnityPlayerActivity activity;

    protected void launch()
    {
        controller = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /** What the plug-ins sent to the game so far, as gameObject.method(message). */
    protected static List<String> messages()
    {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Calls a method by name, private ones too, as Unity's JNI calls reach them: on a class name for statics, else on the object. */
    protected static Object call(Object target, String method, Object... args) throws Exception
    {
        Class<?> type = target instanceof String ? Class.forName((String) target) : target.getClass();
        for (Method m : type.getDeclaredMethods())
        {
            if (m.getName().equals(method) && m.getParameterCount() == args.length)
            {
                m.setAccessible(true);
                return m.invoke(target instanceof String ? null : target, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** A proxy for a Java interface, as Unity's AndroidJavaProxy hands in; each call's method name goes into calls. */
    protected static Object proxy(String interfaceName, List<String> calls) throws Exception
    {
        Class<?> type = Class.forName(interfaceName);
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> calls.add(m.getName()));
    }
}
