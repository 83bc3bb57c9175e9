package app.download.api.multipro;

/**
 * The provider that serves the SDK database to every process (registered in the manifest under this
 * authority: the app package + ".TTMultiProvider").
 */
public class MultiProcessConfig {

    public static String baseUri = "content://com.qgame.qhongbao.TTMultiProvider";
}
