/*
 * Launches another installed app from the given Context, using an explicit launcher activity when
 * an activity name is supplied and the package's own launch intent otherwise, and shows a short
 * error toast when the start fails.
 */
package jp.ne.jaldero.tcchome;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class ApplicationManager {
    private Context mContext;

    public ApplicationManager(Context context){
        mContext = context;
    }
    public void startAppli(String packageName,String activity){
        Intent intent = new Intent();
        PackageManager packageManager = mContext.getPackageManager();
        // A null or empty activity name uses the package's launch intent instead. With an explicit
        // component, NEW_TASK lets a non-Activity Context start it.
        if((activity != null)&&(!activity.isEmpty())){
            ComponentName cn = new ComponentName(packageName, activity);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            );
        } else {
            intent = packageManager.getLaunchIntentForPackage(packageName);
        }

        // Any exception from startActivity, such as a component that is not installed, is caught
        // and is reported only by the toast.
        try{
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext,mContext.getString(R.string.msg_err_no_appli),Toast.LENGTH_SHORT).show();
        }
    }
}
