package net.garvalor.dotpictgames;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps each authority's roots in a static cache. Robolectric gives every test a new
 * external storage folder but may keep FileProvider loaded from an earlier test, whose cached root
 * would then point into that test's folder. Tests that share forget the cache first.
 */
public final class FileProviderRoots {
    private FileProviderRoots() {
    }

    public static void forget() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
