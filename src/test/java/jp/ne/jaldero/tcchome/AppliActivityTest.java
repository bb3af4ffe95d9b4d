/*
 * Robolectric tests for the app picker screen. The helpers register fake installed apps with the
 * shadow package manager, start the picker with an optional mode extra, read the list rows as
 * ItemAppli names, and tap a row to get back the confirmation dialog it opens. The tests cover the
 * default launch list, the mail, SMS, tel and shortcut modes, switching mode with a new intent,
 * and manufacturer-specific default arrays. HomeActivityTest reuses install, launcher, idle, tap
 * and prefs.
 */
package jp.ne.jaldero.tcchome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.ne.jaldero.tcchome.activity.AppliActivity;
import jp.ne.jaldero.tcchome.model.ItemAppli;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppliActivityTest {

    /** Registers an installed app whose activity handles the filter. */
    static ComponentName install(String pkg, String label, IntentFilter filter) {
        // The activity class name is always the package plus ".Main". HomeActivityTest checks for
        // this name after starting a registered shortcut.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        // Because addActivityIfNotPresent is used, calling install twice with the same package
        // keeps one activity and adds a second filter. The mode tests rely on this to make one app
        // match both a send filter and the launcher filter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(cn).nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
        return cn;
    }

    static IntentFilter launcher() {
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        return f;
    }

    static IntentFilter sendTo(String scheme) {
        // Matches apps that accept ACTION_SENDTO with the given scheme, which is how the mail and
        // SMS modes find candidates.
        IntentFilter f = new IntentFilter(Intent.ACTION_SENDTO);
        f.addDataScheme(scheme);
        return f;
    }

    static void idle() {
        // Runs the tasks posted to the main looper, so dialog display and button handlers have
        // finished before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AppliActivity start(String extra, int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppliActivity.class);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        // setup drives the activity through create, start and resume. The optional extra mirrors
        // how HomeActivity builds its picker intent.
        return Robolectric.buildActivity(AppliActivity.class, intent).setup().get();
    }

    static ListView list(AppliActivity activity) {
        return (ListView) activity.findViewById(R.id.ListViewAppli);
    }

    static List<String> names(AppliActivity activity) {
        List<String> names = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((ItemAppli) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    static int indexOf(AppliActivity activity, String name) {
        return names(activity).indexOf(name);
    }

    static AlertDialog tap(AppliActivity activity, String name) {
        ListView list = list(activity);
        // Clicks with a null view at the row found by name. If the name is not listed, the
        // position passed is -1.
        list.performItemClick(null, indexOf(activity, name), 0);
        idle();
        // Returns the most recent dialog, which can be one left over from an earlier tap. That is
        // why the tel-mode test resets dialogs first.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void defaultListShowsBuiltInsThenLauncherAppsAndStartsThem() {
        // Of the four apps installed here, only the memo app should be listed. The picker's own
        // package and the backup package are excluded, and the mail app has no launcher filter.
        ComponentName memo = install("com.example.memo", "メモ", launcher());
        install(RuntimeEnvironment.getApplication().getPackageName(), "自分", launcher());
        install(RuntimeEnvironment.getApplication().getString(R.string.sharpdatabackup_pkg_name), "バックアップ", launcher());
        install("com.example.mail", "メール", sendTo("mailto"));
        AppliActivity activity = start(null, 0);

        String[] titles = activity.getResources().getStringArray(R.array.default_shortcut_title);
        List<String> names = names(activity);
        // The list is the built-in titles followed by the single installed launcher app. The size
        // check therefore adds exactly 1.
        assertEquals(titles.length + 1, names.size());
        assertEquals(titles[0], names.get(0));
        assertEquals("メモ", names.get(titles.length));
        assertEquals(activity.getString(R.string.appli_start),
                ((TextView) activity.findViewById(R.id.TextViewAppliTitle)).getText().toString());

        // 組み込みは白文字、インストール済みは黒文字
        ListView list = list(activity);
        TextView builtIn = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.TextViewAppliRowName);
        TextView installed = (TextView) list.getAdapter().getView(titles.length, null, list).findViewById(R.id.TextViewAppliRowName);
        // Built-in entries are drawn in white text and installed apps in black.
        assertEquals(activity.getColor(R.color.white), builtIn.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.black), installed.getCurrentTextColor());
        assertEquals(titles[0], builtIn.getText().toString());
        assertTrue(((android.widget.ImageView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.ImageViewAppliRowIcon)).getDrawable().getIntrinsicWidth() > 0);

        // インストール済みアプリはそのアクティビティを起動
        tap(activity, "メモ");
        // In the default mode a tap starts the app's activity at once, with no confirmation
        // dialog.
        assertEquals(memo, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void builtInEntriesOpenWebPagesAndToastWhenNotInstalled() {
        AppliActivity activity = start(null, 0);
        String[] appli = activity.getResources().getStringArray(R.array.default_shortcut_appli);
        String[] titles = activity.getResources().getStringArray(R.array.default_shortcut_title);
        int web = -1;
        // The loop does not break, so it picks the last built-in entry whose value starts with
        // "http".
        for (int i = 0; i < appli.length; i++) {
            if (appli[i].startsWith("http")) {
                web = i;
            }
        }
        assertTrue(web >= 0);
        tap(activity, titles[web]);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(appli[web], view.getDataString());

        // 起動できないアプリはトースト
        tap(activity, titles[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.msg_err_no_appli), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mailerModeListsMailAppsAndStoresTheChoiceOnOk() {
        install("com.example.memo", "メモ", launcher());
        install("com.example.mail", "メール", sendTo("mailto"));
        install("com.example.mail", "メール", launcher());
        install("com.example.sms", "SMS", sendTo("smsto"));
        AppliActivity activity = start("mailer", 0);
        // Mailer mode lists only apps that handle mailto, so the memo and SMS apps are left out.
        assertEquals(List.of("メール"), names(activity));

        // Cancel は何も保存しない
        AlertDialog dialog = tap(activity, "メール");
        // The confirmation title is the app's label followed by the registration question.
        assertEquals("メール を登録しますか？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel saves no preference and leaves the picker open.
        assertFalse(prefs().contains(activity.getString(R.string.preference_key_mailer)));
        assertFalse(activity.isFinishing());

        // OK stores the package under the mailer key, launches that package, and finishes the
        // picker.
        tap(activity, "メール").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.example.mail", prefs().getString(activity.getString(R.string.preference_key_mailer), null));
        assertEquals("com.example.mail", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsModeListsSmsAppsAndStoresTheChoiceOnOk() {
        install("com.example.mail", "メール", sendTo("mailto"));
        install("com.example.sms", "SMS", sendTo("smsto"));
        install("com.example.sms", "SMS", launcher());
        AppliActivity activity = start("sms", 0);
        assertEquals(List.of("SMS"), names(activity));
        tap(activity, "SMS").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.example.sms", prefs().getString(activity.getString(R.string.preference_key_sms), null));
        // Choosing an SMS app writes only the SMS key. The mailer key stays absent.
        assertFalse(prefs().contains(activity.getString(R.string.preference_key_mailer)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telModeListsDialersAndStartsTheChoiceAtOnce() {
        install("com.example.memo", "メモ", launcher());
        ComponentName dialer = install("com.example.dialer", "ダイヤル", new IntentFilter(Intent.ACTION_DIAL));
        AppliActivity activity = start("tel", 0);
        assertEquals(List.of("ダイヤル"), names(activity));
        // Clearing old dialogs first means a null result proves that tel mode opened no dialog.
        ShadowDialog.reset();
        tap(activity, "ダイヤル");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(dialer, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void shortcutModeStoresTheChoiceInRowNPlusOne() {
        install("com.example.memo", "メモ", launcher());
        // Shortcut value 2 targets database row 3, as the row checks below show.
        AppliActivity activity = start("shortcut", 2);
        String[] titles = activity.getResources().getStringArray(R.array.default_shortcut_title);
        assertEquals(titles.length + 1, names(activity).size());
        assertEquals(activity.getString(R.string.appli_regist),
                ((TextView) activity.findViewById(R.id.TextViewAppliTitle)).getText().toString());

        tap(activity, "メモ").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling leaves row 3's title column null, which is how a seeded row with no
        // registered app looks.
        assertNull(row(3).getString(2));

        tap(activity, titles[1]).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Cursor row = row(3);
        String[] appli = activity.getResources().getStringArray(R.array.default_shortcut_appli);
        // After OK, row 3 holds the built-in entry's value, its title, a 48-pixel-wide icon bitmap
        // and the APPLI_DEFAULT type.
        assertEquals(appli[1], row.getString(1));
        assertEquals(titles[1], row.getString(2));
        byte[] icon = row.getBlob(4);
        assertEquals(48, BitmapFactory.decodeByteArray(icon, 0, icon.length).getWidth());
        assertEquals(activity.getResources().getInteger(R.integer.APPLI_DEFAULT), row.getInt(5));
        // Row 2 keeps its null title, so only the targeted row changes.
        assertNull(row(2).getString(2));
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens a separate DataBaseManager on the same app and scans the shortcut table. It returns
     * the cursor positioned on the row whose first column equals id, and throws if no row matches.
     */
    static Cursor row(int id) {
        DataBaseManager db = new DataBaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        Cursor c = db.SelectShortCutAll();
        while (c.moveToNext()) {
            if (c.getInt(0) == id) {
                return c;
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void backClosesAndNewIntentSwitchesMode() {
        install("com.example.memo", "メモ", launcher());
        install("com.example.dialer", "ダイヤル", new IntentFilter(Intent.ACTION_DIAL));
        // Built without extras, so the picker starts in the default launch list.
        ActivityController<AppliActivity> controller = Robolectric.buildActivity(AppliActivity.class).setup();
        AppliActivity activity = controller.get();
        assertTrue(names(activity).contains("メモ"));

        // Delivering a new intent to the running instance switches it to tel mode, changing both
        // the title and the listed apps.
        controller.newIntent(new Intent().putExtra("tel", 0));
        assertEquals(activity.getString(R.string.appli_tel_select),
                ((TextView) activity.findViewById(R.id.TextViewAppliTitle)).getText().toString());
        assertEquals(List.of("ダイヤル"), names(activity));

        // The back button finishes the picker.
        activity.findViewById(R.id.ButtonAppliBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void asusDevicesTakeTheirOwnModelArrays() {
        // These manufacturer and model values select the model-specific default arrays. An
        // unlisted model uses one set, and the named model switches to the other.
        ShadowBuild.setManufacturer("asus");
        ShadowBuild.setModel("ASUS_OTHER");
        AppliActivity activity = start(null, 0);
        String[] zenfone2 = activity.getResources().getStringArray(R.array.default_zenfone2laser_shortcut_appli);
        String[] zenfone4 = activity.getResources().getStringArray(R.array.default_zenfone4max_shortcut_appli);
        // Checks the second row, whose package name differs between the two model arrays.
        assertEquals(zenfone2[1], ((ItemAppli) list(activity).getItemAtPosition(1)).getPackageName());

        ShadowBuild.setModel(activity.getString(R.string.model_zenfone4max));
        activity = start(null, 0);
        assertEquals(zenfone4[1], ((ItemAppli) list(activity).getItemAtPosition(1)).getPackageName());
    }
}
