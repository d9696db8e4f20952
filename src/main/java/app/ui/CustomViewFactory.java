/*
 * Builds views from XML tags by loading the class of that simple name from this package and
 * calling its (Context, AttributeSet) constructor, but only while
 * IFSActivityController.checkSessionValid() reports true. In every other case, including any load
 * or construction error, it returns null so the inflater handles the tag itself.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.banking.bankinglibrary.controller.IFSActivityController;

import java.lang.reflect.Constructor;

/**
 * Used to inflate the views of this package via XML by their tag names.
 */ 
public class CustomViewFactory implements LayoutInflater.Factory {
    
    /**
     * Package name plus a dot, e.g. "app.ui.", so tag "Foo" loads "app.ui.Foo"; a fully qualified
     * tag such as "android.widget.TextView" becomes "app.ui.android.widget.TextView", which fails
     * to load and yields null.
     */
    public final static String packagePrefix = CustomViewFactory.class.getPackage()
            .getName() + '.';

    public final ClassLoader classLoader;

    public CustomViewFactory() {
        this.classLoader = getClass().getClassLoader();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (IFSActivityController.checkSessionValid()) {
            try {
                Class<?> clazz = classLoader.loadClass(packagePrefix + name);
                if (clazz != null) {
                    Constructor<?> constructor = clazz.getConstructor(Context.class, AttributeSet.class);
                    if (constructor != null) {
                        return (View) constructor.newInstance(context, attrs);
                    }
                }
            } catch (Exception ex) {
            }
        }
        return null;
    }
}
