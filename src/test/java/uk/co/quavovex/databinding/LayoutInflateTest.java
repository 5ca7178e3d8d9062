package uk.co.quavovex.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Inflates every layout that has a view binding class through that class, so a layout that lacks a
 * bound view, or holds it under another type, fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

    private static final String[] PACKAGES = {
            "uk.co.quavovex.databinding",
            "com.elnevia.components.databinding",
            "com.elnevia.map.components.databinding"
    };

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        List<Class<?>> bindings = bindingClasses();
        assertEquals("bindings found", 110, bindings.size());
        List<String> failures = new ArrayList<>();
        AppCompatActivity activity = null;
        for (Class<?> binding : bindings) {
            Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            // A layout's <fragment> stays in the activity, and two layouts hold one under the same
            // id, so such a layout gets a fresh activity after it.
            if (activity == null || !activity.getSupportFragmentManager().getFragments().isEmpty()) {
                activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            }
            try {
                inflate.invoke(null, activity.getLayoutInflater(), new FrameLayout(activity), false);
            } catch (InvocationTargetException e) {
                failures.add(binding.getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    private List<Class<?>> bindingClasses() throws Exception {
        Set<String> names = new TreeSet<>();
        for (String pkg : PACKAGES) {
            // This test shares a package with the bindings, so there are several folders to look in
            // (and the sandbox class loader may name one folder twice).
            for (URL dir : Collections.list(getClass().getClassLoader().getResources(pkg.replace('.', '/')))) {
                for (String file : new File(dir.toURI()).list()) {
                    if (file.endsWith("Binding.class")) {
                        names.add(pkg + "." + file.replace(".class", ""));
                    }
                }
            }
        }
        List<Class<?>> found = new ArrayList<>();
        for (String name : names) {
            found.add(Class.forName(name));
        }
        return found;
    }
}
