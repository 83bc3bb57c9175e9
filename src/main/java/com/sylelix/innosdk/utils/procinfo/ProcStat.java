/*
 * Reads a process stat file through ProcFile, keeps its contents split on whitespace, and extracts
 * the process name from the second field. When parcelled, the split fields are written after
 * ProcFile's own data and read back in the same order.
 */
package com.sylelix.innosdk.utils.procinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * /proc/<PID>/stat.
 */
public final class ProcStat extends ProcFile {

  /** 转换拆分 /proc/<PID>/stat 文件后的数据信息. */
  private final String[] statFields;

  public static ProcStat forPid(int pid) {
    return new ProcStat(String.format(Locale.CHINA, "/proc/%d/stat", pid));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeStringArray(statFields);
  }

  private ProcStat(String filename) {
    super(filename);
    // Splitting on any run of whitespace means a name containing spaces spans several fields. For
    // example, "(my app)" leaves "(my" at index 1.
    statFields = content.split("\\s+");
  }

  /**
   * Gets process name.
   *
   * @return the process name
   */
  public String getProcessName() {
    // Index 1 is the name in parentheses, so "(init)" becomes "init". Every parenthesis is
    // removed, including any inside the name itself.
    return statFields[1].replace("(", "").replace(")", "");
  }

  public static final Parcelable.Creator<ProcStat> CREATOR =
      new Parcelable.Creator<ProcStat>() {
        @Override
        public ProcStat createFromParcel(Parcel in) {
          return new ProcStat(in);
        }

        @Override
        public ProcStat[] newArray(int size) {
          return new ProcStat[size];
        }
      };

  private ProcStat(Parcel in) {
    super(in);
    // Must come after super(in), mirroring writeToParcel, which writes ProcFile's data before the
    // string array.
    statFields = in.createStringArray();
  }

  
  @Override public int describeContents() {
    return 0;
  }
}
