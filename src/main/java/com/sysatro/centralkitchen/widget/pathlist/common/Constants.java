/*
 * Style values for the path list view, where folder selection is a separate bit.
 */
package com.sysatro.centralkitchen.widget.pathlist.common;

public class Constants {
    public static final int PATHLISTVIEWSTYLE_NORMAL = 0;
    public static final int PATHLISTVIEWSTYLE_SELECTFOLDER = 0x00000010;
}
