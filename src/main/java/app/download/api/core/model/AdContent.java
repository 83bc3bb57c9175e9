package app.download.api.core.model;

/**
 * The content of an ad that a view shows (type only: no caller reads it).
 */
public class AdContent {
}
