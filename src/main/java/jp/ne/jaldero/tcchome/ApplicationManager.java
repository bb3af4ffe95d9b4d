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
    /**
     * Opens the given package. A non-empty activity name targets that exact component; otherwise
     * the package's own launch entry is used.
     */
    public void startAppli(String played,String activity){
        Intent mIntent = new Intent();
        PackageManager mPackageManager = mContext.getPackageManager();
        if((activity != null)&&(!activity.isEmpty())){
            ComponentName cn = new ComponentName(played, activity);
            mIntent.setAction(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mIntent.setComponent(cn);
            // NEW_TASK is needed because mContext need not be an Activity. RESET_TASK_IF_NEEDED
            // matches how a home screen launches apps.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            );
        } else {
            // This is null when the package has no launcher entry.
            mIntent = mPackageManager.getLaunchIntentForPackage(played);
        }

        // Any failure to start, a null intent included, ends in the error toast instead of a
        // crash.
        try{
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            Toast.makeText(mContext,mContext.getString(R.string.msg_err_no_appli),Toast.LENGTH_SHORT).show();
        }
    }
}
