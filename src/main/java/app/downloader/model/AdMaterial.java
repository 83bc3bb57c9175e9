package app.downloader.model;

/**
 * An ad's material as the video state listeners take it (type only: no caller reads it).
 */
public class AdMaterial {
}
