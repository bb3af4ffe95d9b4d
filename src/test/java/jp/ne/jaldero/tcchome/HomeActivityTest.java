/*
 * Robolectric tests for the home screen. They cover the permission request and the refusal dialog,
 * shortcut rows and registering a shortcut through the app picker, speed-dial registration from
 * contacts with calling and clearing, the mail, SMS, tel and app buttons, and the persisted
 * wallpaper colour. A fake contacts provider supplies two phone rows, and helpers from
 * AppliActivityTest install fake apps and drain the main looper. launch starts the screen without
 * permissions, while start grants them first.
 */
package jp.ne.jaldero.tcchome;

import static jp.ne.jaldero.tcchome.AppliActivityTest.idle;
import static jp.ne.jaldero.tcchome.AppliActivityTest.install;
import static jp.ne.jaldero.tcchome.AppliActivityTest.launcher;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.ne.jaldero.tcchome.activity.AppliActivity;
import jp.ne.jaldero.tcchome.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The order matters, because the requested permissions are compared to this array element by
     * element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.READ_SMS};

    /** The device's contacts: one phone row each. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Building the cursor from the caller's projection keeps the requested column names.
            // The row values are in name, then number order, matching HomeActivity's query.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"母", "0312345678"});
            cursor.addRow(new Object[]{"留守電", "1840312345678"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static ActivityController<HomeActivity> launch() {
        ResolveInfo home = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        // Checks that the manifest makes HomeActivity the activity that resolves for the home
        // category.
        assertEquals(HomeActivity.class.getName(), home.activityInfo.name);
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
    }

    static HomeActivity start() {
        // Granting first means onCreate finds every permission held and makes no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return launch().get();
    }

    static String text(View tile) {
        // A speed-dial tile keeps its label as child 0. A shortcut row keeps it in the row's name
        // TextView.
        View text = tile instanceof SpeedDialButton ? ((SpeedDialButton) tile).getChildAt(0) : tile.findViewById(R.id.TextViewAppliRowName);
        return ((TextView) text).getText().toString();
    }

    static View shortcut(HomeActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.LinearLayoutShortcut)).getChildAt(index);
    }

    static SpeedDialButton speedDial(HomeActivity activity, int index) {
        return (SpeedDialButton) ((ViewGroup) activity.findViewById(R.id.LinearLayoutSpeedDial)).getChildAt(index);
    }

    static AlertDialog latestDialog() {
        // Drains the looper first, so a dialog shown by the last click is already attached when it
        // is read.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void missingPermissionsAreRequestedAndARefusalIsExplained() {
        HomeActivity activity = launch().get();
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;

        // One denial out of five is enough to show the refusal message.
        activity.onRequestPermissionsResult(code, PERMISSIONS, new int[]{0, 0, 0, PackageManager.PERMISSION_DENIED, 0});
        assertEquals(activity.getString(R.string.msg_permission_denied),
                shadowOf(latestDialog()).getMessage().toString());

        ShadowDialog.reset();
        // A result with a foreign request code is ignored even when everything is denied, and an
        // all-granted result shows nothing.
        activity.onRequestPermissionsResult(code + 1, PERMISSIONS, new int[]{-1, -1, -1, -1, -1});
        activity.onRequestPermissionsResult(code, PERMISSIONS, new int[]{0, 0, 0, 0, 0});
        assertNull(latestDialog());

        // A start that grants permissions first makes no request at all.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void shortcutsStartTheirEntriesAndALongPressRegistersAnother() {
        install("com.example.memo", "メモ", launcher());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        String[] titles = activity.getResources().getStringArray(R.array.default_shortcut_title);
        String[] appli = activity.getResources().getStringArray(R.array.default_shortcut_appli);
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.LinearLayoutShortcut)).getChildCount());
        assertEquals(titles[0], text(shortcut(activity, 0)));

        // Row 5 holds a web entry and opens a view intent. Row 2 starts its default app's package.
        shortcut(activity, 5).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        shortcut(activity, 2).performClick();
        assertEquals(appli[2], shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // 長押しでアプリ選択画面からメモを登録する
        shortcut(activity, 1).performLongClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppliActivity.class.getName(), intent.getComponent().getClassName());
        // A long press on row 1 opens the picker in shortcut mode with value 1.
        assertEquals(1, intent.getIntExtra("shortcut", -1));
        // Completes the registration in a picker built from the captured intent, as the real back
        // stack would.
        AppliActivity appliActivity = Robolectric.buildActivity(AppliActivity.class, intent).setup().get();
        AppliActivityTest.tap(appliActivity, "メモ").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Pausing and resuming runs onResume, which rebuilds the rows from the database so the new
        // title appears.
        controller.pause().resume();
        assertEquals("メモ", text(shortcut(activity, 1)));
        shortcut(activity, 1).performClick();
        // The registered app is started by the class name that install gave it.
        assertEquals("com.example.memo.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speedDialRegistersFromContactsCallsWithPrefixAndClears() {
        // Registers the fake provider before start, so the contact query reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        HomeActivity activity = start();
        SpeedDialButton tile = speedDial(activity, 1);
        assertEquals(activity.getString(R.string.speed_dial_empty), text(tile));

        // The empty second tile opens the contact list. Picking item 0 stores the first contact
        // under tile number 2.
        tile.performClick();
        AlertDialog list = latestDialog();
        shadowOf(list).clickOnItem(0);
        idle();
        assertEquals("母", text(tile));
        assertEquals(2, tile.getNo());

        tile.performClick();
        AlertDialog dial = latestDialog();
        // The dialog shows the hyphenated number, but the call uses the stored raw number with the
        // prefix added.
        assertEquals("03-1234-5678", ((TextView) dial.findViewById(R.id.TextViewSDDialogTelNo)).getText().toString());
        dial.findViewById(R.id.LienarLayoutTelCalling).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:00376920312345678", call.getDataString());

        // 184 の番号には付けない
        speedDial(activity, 0).performClick();
        // Tile 1 (index 0) gets the second, 184 contact. It is dialled without the prefix.
        shadowOf(latestDialog()).clickOnItem(1);
        idle();
        speedDial(activity, 0).performClick();
        latestDialog().findViewById(R.id.LienarLayoutTelCalling).performClick();
        assertEquals("tel:1840312345678", shadowOf(activity).getNextStartedActivity().getDataString());

        tile.performClick();
        // Clearing tile 2 deletes its row, leaving only tile 1's row in the table.
        latestDialog().findViewById(R.id.TextViewSDDialogClear).performClick();
        assertEquals(activity.getString(R.string.speed_dial_empty), text(tile));
        Cursor rows = DataBaseManagerTest.open().SelectSpeedDialAll();
        assertEquals(1, rows.getCount());
    }

    @Test
    public void buttonsOpenTheAppliScreenOrTheRegisteredApps() {
        install("com.example.mail", "メール", launcher());
        HomeActivity activity = start();
        activity.findViewById(R.id.ButtonTel).performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("tel", -1));
        activity.findViewById(R.id.ButtonAppli).performClick();
        Intent appli = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppliActivity.class.getName(), appli.getComponent().getClassName());
        // The app button opens the picker with no extras.
        assertNull(appli.getExtras());

        activity.findViewById(R.id.ButtonMail).performClick();
        // With no mail app stored, a tap opens the picker in mailer mode.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("mailer", -1));
        activity.findViewById(R.id.ButtonSms).performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("sms", -1));

        // The preference is written after the screen started. The next click still launches it,
        // because the handler reads it at click time.
        AppliActivityTest.prefs().edit().putString(activity.getString(R.string.preference_key_mailer), "com.example.mail").commit();
        activity.findViewById(R.id.ButtonMail).performClick();
        assertEquals("com.example.mail", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // A long press reopens the picker even though an app is stored.
        activity.findViewById(R.id.ButtonMail).performLongClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("mailer", -1));
    }

    @Test
    public void wallpaperColourIsStoredAndPaintedAgainOnTheNextStart() {
        HomeActivity activity = start();
        assertEquals(activity.getString(R.string.wallpaper),
                ((TextView) activity.findViewById(R.id.ButtonWallpaper)).getText().toString());
        activity.findViewById(R.id.ButtonWallpaper).performClick();
        AlertDialog dialog = latestDialog();
        // The red slider starts at 255 because no colour has been saved yet.
        assertEquals(255, ((SeekBar) dialog.findViewById(R.id.SeekBarRed)).getProgress());
        ((SeekBar) dialog.findViewById(R.id.SeekBarGreen)).setProgress(100);
        ((SeekBar) dialog.findViewById(R.id.SeekBarBlue)).setProgress(50);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Red is left at 255, so the expected colour is rgb(255, 100, 50).
        int colour = android.graphics.Color.rgb(255, 100, 50);
        assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.LinearLayoutHome).getBackground()).getColor());
        assertEquals(100, AppliActivityTest.prefs().getInt("green", -1));

        // A new instance reads the stored keys in onCreate and paints the same colour.
        HomeActivity next = start();
        assertEquals(colour, ((ColorDrawable) next.findViewById(R.id.LinearLayoutHome).getBackground()).getColor());
    }
}
