package com.lanbenex.googleplay.BudgeRacing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Plays Unity's part for the tests: launches the game's activity, calls the plug-ins and reads what reached the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityHost
{
    /**
     * The activity is built, then taken through create, start, resume and visible, as the game
     * starts on a device.
     */
    protected static final String PACKAGE = "com.lanbenex.googleplay.BudgeRacing";
    /** Where the game's main OBB expansion file (version 1) lives in shared storage. */
    protected static final String OBB_PATH = "Android/obb/" + PACKAGE + "/main.1." + PACKAGE + ".obb";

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
        // Idling delivers what the plug-ins posted. The log is not cleared, so each call returns
        // everything sent since the test began.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Calls a method by name, private ones too, as Unity's JNI calls reach them: on a class name for statics, else on the object. */
    protected static Object call(Object target, String method, Object... args) throws Exception
    {
        // A String is taken as a class name, so methods cannot be called on a String object. Only
        // the type's own declared methods are searched, and the first one whose name and argument
        // count match is used.
        Class<?> type = target instanceof String ? Class.forName((String) target) : target.getClass();
        for (Method m : type.getDeclaredMethods())
        {
            if (m.getName().equals(method) && m.getParameterCount() == args.length)
            {
                m.setAccessible(true);
                // A throw inside the method arrives wrapped in InvocationTargetException.
                return m.invoke(target instanceof String ? null : target, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** A proxy for a Java interface, as Unity's AndroidJavaProxy hands in; each call's method name goes into calls. */
    protected static Object proxy(String interfaceName, List<String> calls) throws Exception
    {
        Class<?> type = Class.forName(interfaceName);
        // The handler returns add's result (true), which fits methods returning void or boolean.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> calls.add(m.getName()));
    }

    protected static File write(File file, String text) throws Exception
    {
        // Parent dirs are made so nested paths work. The text is written in the platform's default
        // charset.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** Writes a zip whose entries (name, text, name, text...) are stored uncompressed, as in an APK or OBB. */
    protected static File zip(File file, String... namesAndTexts) throws Exception
    {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)))
        {
            // Arguments go in name/text pairs; an odd count throws on the last name.
            for (int i = 0; i < namesAndTexts.length; i += 2)
            {
                byte[] data = namesAndTexts[i + 1].getBytes();
                ZipEntry entry = new ZipEntry(namesAndTexts[i]);
                CRC32 crc = new CRC32();
                crc.update(data);
                // A stored entry needs its size and CRC set before putNextEntry, or
                // ZipOutputStream throws ZipException.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(data);
            }
        }
        return file;
    }
}
