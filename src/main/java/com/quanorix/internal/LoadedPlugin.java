/*
 * Wraps one plugin apk. The constructor reads the package name from the archive and throws
 * IllegalArgumentException if it cannot be parsed. It then creates a DexClassLoader over the apk
 * that writes optimized code to optimizedDir, with no native library path. Lookups go to the
 * host's loader first, so a class present in both comes from the host.
 */
package com.quanorix.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * A plugin apk loaded through its own DexClassLoader, whose parent is the host's class loader.
 */
public class LoadedPlugin {

    private final String packageName;
    private final DexClassLoader classLoader;

    public LoadedPlugin(Context context, File apk, File optimizedDir) throws Exception {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        if (packageInfo == null || packageInfo.packageName == null) {
            throw new IllegalArgumentException("not a readable plugin apk: " + apk);
        }
        this.packageName = packageInfo.packageName;
        this.classLoader = new DexClassLoader(apk.getPath(), optimizedDir.getPath(), null, context.getClassLoader());
    }

    public String getPackageName() {
        return packageName;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
