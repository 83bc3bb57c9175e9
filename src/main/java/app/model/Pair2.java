package app.model;

/**
 * Mutable pair of an int code and a string value, both public.
 */
public class Pair2 {
    public int code;
    public String value;

    public Pair2(int code, String value) {
        this.code = code;
        this.value = value;
    }
}
