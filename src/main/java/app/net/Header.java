/*
 * Holds one name and value pair taken from an HTTP response header.
 */
package app.net;

/**
 * @description:一个http请求头
 */
public class Header {

    public String name;
    public String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
