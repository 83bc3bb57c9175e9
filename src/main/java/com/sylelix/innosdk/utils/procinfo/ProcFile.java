package com.sylelix.innosdk.utils.procinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The whole text of one file under /proc, read when the object is made.
 */
public abstract class ProcFile implements Parcelable {

  public final String content;

  protected ProcFile(String path) {
    content = read(path);
  }

  protected ProcFile(Parcel in) {
    content = in.readString();
  }

  /**
   * Returns the file's text, or "" when it can't be read.
   */
  public static String read(String path) {
    try {
      return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    } catch (IOException e) {
      return "";
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(content);
  }
}
