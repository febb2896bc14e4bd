/*
 * Request codes that the chooser launchers pass to startActivityForResult.
 */
package com.sysatro.centralkitchen.widget.pathlist.common;

public class message {
	
	public static final int ChooseFileDialog			= 1879064580;
	public static final int ChooseFolderDialog			= 1879064583;

}
