/*
 * Holds an integer code paired with a string value, both public and mutable.
 */
package app.model;

public class CodeValuePair {
    public int code;
    public String value;

    public CodeValuePair(int code, String value) {
        this.code = code;
        this.value = value;
    }
}
