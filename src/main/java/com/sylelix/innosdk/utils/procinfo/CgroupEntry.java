/*
 * Holds one line of a process cgroup file, split on colons into hierarchy id, subsystem list and
 * path. It can be passed between processes as a Parcelable, with the fields written and read in
 * that same order.
 */
package com.sylelix.innosdk.utils.procinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * /proc/pid/cgroup 中的一行
 */
public class CgroupEntry implements Parcelable {

  /**
   * The hierarchy ID.
   */
  public final int hierarchyId;
  /**
   * The subsystems associated with the hierarchy.
   */
  public final String subsystems;
  /**
   * The cgroup pathname relative to the mount point of the cgroup filesystem.
   */
  public final String cgroupPath;

  /**
   * Expects id:subsystems:path. For example, "4:memory:/apps" gives 4, "memory" and "/apps", and
   * "0::/" gives 0, "" and "/". A non-numeric id throws NumberFormatException, fewer than three
   * fields throws ArrayIndexOutOfBoundsException, and a path containing colons keeps only its part
   * up to the first colon.
   */
  public CgroupEntry(String line) {
    String[] fields = line.split(":");
    hierarchyId = Integer.parseInt(fields[0]);
    subsystems = fields[1];
    cgroupPath = fields[2];
  }
  
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(hierarchyId);
    dest.writeString(subsystems);
    dest.writeString(cgroupPath);
  }

  /**
   * 可以用来创建想要的数据对象
   */
  public static final Parcelable.Creator<CgroupEntry> CREATOR =
      new Parcelable.Creator<CgroupEntry>() {
        @Override
        public CgroupEntry createFromParcel(Parcel in) {
          return new CgroupEntry(in);
        }

        @Override
        public CgroupEntry[] newArray(int size) {
          return new CgroupEntry[size];
        }
      };

  /**
   * 利用序列化对象的read方法进行赋值
   */
  public CgroupEntry(Parcel in) {
    // Reads must follow writeToParcel's order: int id, then subsystems, then path.
    this.hierarchyId = in.readInt();
    this.subsystems = in.readString();
    this.cgroupPath = in.readString();
  }
}
