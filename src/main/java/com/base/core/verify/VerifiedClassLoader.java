/*
 * Loads classes from an APK or dex file, but lets verified loads through only after
 * SignatureVerifier confirms that the file is signed with the running app's own key. The check
 * runs once, either on an explicit verifySignature call or on the first newInstance call, and its
 * result is cached in checked and verified. newInstance builds an object through the class's
 * no-argument constructor and returns null on any failure.
 */
package com.base.core.verify;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class VerifiedClassLoader extends DexClassLoader {
    private String apkPath;
    private Context context;
    private boolean checked;
    private boolean verified;

    public VerifiedClassLoader(String dexPath, String optimizedDirectory,
                               String libraryPath, ClassLoader parent, Context context) {
        super(dexPath, optimizedDirectory, libraryPath, parent);
        this.apkPath = dexPath;
        this.context = context;
    }

    /**
     * A null or empty path skips the check and leaves checked false, so each later verified load
     * repeats this call and is refused.
     */
    public boolean verifySignature() {
        boolean result = false;
        if (null != apkPath && apkPath.length() > 0) {
            result = (new SignatureVerifier(apkPath)).verify(context);
            checked = true;
            verified = result;
        }
        return result;
    }


    public Object newInstance(String className) {
        Object obj = null;
        try {
            Class clz = loadVerifiedClass(className);
            Constructor c = clz.getDeclaredConstructor();
            // setAccessible allows classes whose no-argument constructor is not public.
            c.setAccessible(true);
            obj = c.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private Class<?> loadVerifiedClass(String className) throws ClassNotFoundException {
        // The signature check runs only on the first call; after that the cached result decides,
        // and a failed check reports every class as not found.
        if (!checked) verifySignature();
        if (!verified) throw new ClassNotFoundException("invalid signature");
        return super.loadClass(className);
    }
}
