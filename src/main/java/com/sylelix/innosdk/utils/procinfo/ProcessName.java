package com.sylelix.innosdk.utils.procinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 获取进程名工具类
 */
public class ProcessName implements Parcelable {

  /** The process name. */
  public final String processName;
  /** 进程id */
  public final int pid;

  /**
   * Creates an instance of ProcessName.
   *
   * @param pid - The pid of the process.
   */
  public ProcessName(int pid) {
    this.pid = pid;
    // trim() also strips the trailing NUL bytes the kernel leaves in cmdline, so an empty result
    // really means no name.
    String cmdline =
        ProcFile.read(String.format(Locale.CHINA, "/proc/%d/cmdline", pid)).trim();

    /*
     * If proc/<pid>/cmdline is empty or "null",
     * take the name from proc/<pid>/stat instead.
     */
    if (TextUtils.isEmpty(cmdline) || "null".equals(cmdline)) {
      // The stat name is the comm field, with its parentheses removed by ProcStat.
      cmdline = ProcStat.forPid(pid).getProcessName();
    }
    processName = cmdline;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(processName);
    dest.writeInt(pid);
  }

  /**
   * 可以用来创建想要的数据对象
   */
  public static final Parcelable.Creator<ProcessName> CREATOR =
      new Parcelable.Creator<ProcessName>() {
        @Override
        public ProcessName createFromParcel(Parcel in) {
          return new ProcessName(in);
        }

        @Override
        public ProcessName[] newArray(int size) {
          return new ProcessName[size];
        }
      };

  /**
   * 利用序列化对象的read方法进行赋值
   */
  public ProcessName(Parcel in) {
    // Reads must follow the write order in writeToParcel: name first, then pid.
    processName = in.readString();
    pid = in.readInt();
  }

}
