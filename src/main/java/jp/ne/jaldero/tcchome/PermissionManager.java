/*
 * Checks and requests the runtime permissions for contacts, call log, calling and SMS.
 * isGrantAllPermission records which of the five are not yet granted in mCheckPermissions.
 * requestPermissions asks for exactly that list, so it must be called after isGrantAllPermission.
 * The result reaches the Activity's onRequestPermissionsResult with request code 101, which
 * isMyPermission recognises.
 */
package jp.ne.jaldero.tcchome;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionManager {
    private static final int MY_PERMISSIONS = 101;
    private Context mContext;
    private String[] mCheckPermissions;

    public PermissionManager(Context context){
        mContext = context;
    }
    public boolean isGrantAllPermission(){
        // Reset on every call. Below Android M nothing is checked, the array stays empty and the
        // method returns true.
        mCheckPermissions = new String[0];
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (mContext.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_CONTACTS);
            }
            if (mContext.checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_CONTACTS);
            }
            if (mContext.checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_CALL_LOG);
            }
            if (mContext.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CALL_PHONE);
            }
            if (mContext.checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_SMS);
            }
            // Example: with only CALL_PHONE and READ_SMS denied, the array holds those two in that
            // order and false is returned.
            mCheckPermissions = permissions.toArray(new String[0]);
            if (mCheckPermissions.length > 0) {
                return false;
            }
        }
        return true;
    }
    public void requestPermissions(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((Activity) mContext).requestPermissions(mCheckPermissions,MY_PERMISSIONS);
        }
    }
    public static boolean isMyPermission(int requestCode){
        return (requestCode == MY_PERMISSIONS);
    }
}
