/*
 * Holds one app entry's icon, name, package name, activity name and integer flg, all set in the
 * constructor and read through getters. The fields have package access, so code in this package
 * can also change them.
 */
package jp.ne.jaldero.tcchome.model;

import android.graphics.drawable.Drawable;

public class ItemAppli {
	Drawable icon;
	String name;
	String packagename;
	String activityname;
	int flg;

	public ItemAppli(Drawable icon, String name, String packagename,
			String activityname, int flg) {
		this.icon = icon;
		this.name = name;
		this.packagename = packagename;
		this.activityname = activityname;
		this.flg = flg;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packagename;
	}

	public String getActivityName() {
		return activityname;
	}

	public int getFlg() {
		return flg;
	}
}
