package app.net;

/**
 * @description:请求的占位
 */
public class Placeholder {
}
