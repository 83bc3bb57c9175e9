/*
 * Value type for one FileProvider path entry: equality and hashing use element, name and path
 * together, and toString rebuilds the XML tag.
 */
package app.download.api.utils;

import java.util.Objects;

/**
 * One path entry of a FileProvider paths XML, e.g. <external-path name="x" path="Download"/>.
 */
public class FileProviderPath {
    public final String element;
    public final String name;
    public final String path;

    public FileProviderPath(String element, String name, String path) {
        this.element = element;
        this.name = name;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets a null field match a null field; hashCode uses the same three
        // fields, so equal entries behave as one key in sets and maps.
        if (!(o instanceof FileProviderPath)) return false;
        FileProviderPath other = (FileProviderPath) o;
        return Objects.equals(element, other.element) && Objects.equals(name, other.name) && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(element, name, path);
    }

    @Override
    public String toString() {
        return "<" + element + " name=\"" + name + "\" path=\"" + path + "\" />";
    }
}
