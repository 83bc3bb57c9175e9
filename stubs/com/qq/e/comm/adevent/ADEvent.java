// Stand-in for the GDT ad SDK (an outside ad service): an SDK event.
package com.qq.e.comm.adevent;

public class ADEvent {
}
