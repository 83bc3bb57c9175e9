package com.sylelix.innosdk.utils.procinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 获取 /proc/pid/cgroup 的工具类
 */
public final class CgroupInfo extends ProcFile {

  /**
   * 保存每个path的信息
   */
  public final ArrayList<CgroupEntry> entries;

  /**
   * Reads /proc/&lt;pid&gt;/cgroup for the given process id.
   *
   * @param pid The process id
   * @return The cgroup info of the process.
   */
  public static CgroupInfo forPid(int pid) {
    return new CgroupInfo(String.format(Locale.CHINA, "/proc/%d/cgroup", pid));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeTypedList(entries);
  }

  private CgroupInfo(String filename) {
    super(filename);

    // Each line has the form "id:subsystems:path". A line that fails to parse, such as the empty
    // one after a final newline, is skipped silently.
    String[] lines = content.split("\n");
    entries = new ArrayList<>();

    for (String line : lines) {
      try {
        entries.add(new CgroupEntry(line));
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Find by subsystem.
   *
   * @return the entry whose subsystems contain the given one, or null
   */
  public CgroupEntry findBySubsystem(String subsystem) {

    for (CgroupEntry entry : entries) {
      // Subsystems are comma-separated, so "cpu,cpuacct" matches "cpu" or "cpuacct" exactly. The
      // first matching entry wins, and null is returned when none match.
      String[] subsystems = entry.subsystems.split(",");
      for (String entry_subsystem : subsystems) {
        if (entry_subsystem.equals(subsystem)) {
          return entry;
        }
      }
    }

    return null;
  }


  /**
   * 创建Parcelable 的 Creator 接口的实现类 ,保证序列化对象Parcelable接口数据的时候CREATOR 不为空
   */
  public static final Parcelable.Creator<CgroupInfo> CREATOR =
      new Parcelable.Creator<CgroupInfo>() {
        @Override
        public CgroupInfo createFromParcel(Parcel in) {
          return new CgroupInfo(in);
        }

        @Override
        public CgroupInfo[] newArray(int size) {
          return new CgroupInfo[size];
        }
      };

  /**
   * 利用Parcelable 的输入流获取数据 对当前对象进行赋值
   */
  private CgroupInfo(Parcel in) {
    // The base fields are read first, mirroring writeToParcel, where super writes before the entry
    // list.
    super(in);
    entries = in.createTypedArrayList(CgroupEntry.CREATOR);
  }
}
