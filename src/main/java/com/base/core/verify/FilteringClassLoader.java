/*
 * Asks the parent loader for every requested class by name and hands back null, never a
 * ClassNotFoundException, when the parent cannot supply it, so callers must check the result for
 * null.
 */
package com.base.core.verify;

public class FilteringClassLoader extends ClassLoader {
    static ClassNotFoundException NOT_FOUND_EXCEPTION = new ClassNotFoundException("<optimized by NonBootFilteringClassLoader>");

    public FilteringClassLoader(ClassLoader parent, boolean filter) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) {
        try {
            return getParent().loadClass(className);
        } catch (ClassNotFoundException e) {
            // a class the parent cannot find is reported as null
        }
        return null;
    }
}
