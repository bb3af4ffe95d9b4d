/*
 * Runs the home screen: a row of four speed-dial tiles, a list of app shortcuts read from the
 * database, buttons that open the app picker or a stored app, and a wallpaper colour. onCreate
 * builds the fixed views. onResume rebuilds the shortcut rows and the tile labels, so changes
 * saved by other screens show up on return. The dialogs report back through the listener methods
 * at the end of the class. A tile tap stores the tile in selectedSpeedDial, and the call and clear
 * callbacks then act on it. showContactList fills contactNames and contactNumbers, and
 * onDialogListClick reads them by list position.
 */
package jp.ne.jaldero.tcchome.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.ne.jaldero.tcchome.ApplicationManager;
import jp.ne.jaldero.tcchome.CallManager;
import jp.ne.jaldero.tcchome.ColorFragment;
import jp.ne.jaldero.tcchome.DataBaseManager;
import jp.ne.jaldero.tcchome.PermissionManager;
import jp.ne.jaldero.tcchome.R;
import jp.ne.jaldero.tcchome.SpeedDialButton;
import jp.ne.jaldero.tcchome.dialogfragment.ListDialogFragment;
import jp.ne.jaldero.tcchome.dialogfragment.OKDialogFragment;
import jp.ne.jaldero.tcchome.dialogfragment.SpeedDialDialogFragment;

/**
 * ホーム画面クラス
 *
 */
public class HomeActivity extends Activity implements ColorFragment.ColorListener,
		SpeedDialDialogFragment.SpeedDialListener, ListDialogFragment.ListListener
{

	/**
	 * Sets the size of speedDialButtons and the range of database numbers that showSpeedDial
	 * accepts (1 to 4). Rows numbered outside that range are never shown.
	 */
	private static final int SPEEDDIAL_COUNT = 4; //!< 短縮ダイヤル数

	private SharedPreferences sharedPreferences;
	private Resources res; //!< リソース
	private LinearLayout layoutHome; //!< 背景
	private LinearLayout layoutShortcut; //!< ショートカット一覧
	/**
	 * Slot i holds the tile numbered i + 1, so database number n is drawn by speedDialButtons[n -
	 * 1].
	 */
	private SpeedDialButton[] speedDialButtons = new SpeedDialButton[SPEEDDIAL_COUNT]; //!< 短縮ダイヤル
	/**
	 * Null until the first tile tap. Every tap sets it before any dialog opens, so onCallingClick
	 * and onClearClick act on the tile tapped last.
	 */
	private SpeedDialButton selectedSpeedDial; //!< 選択中の短縮ダイヤル
	/**
	 * contactNames and contactNumbers are parallel arrays indexed by contact-cursor position.
	 * showContactList replaces both on each call, so they always match the list the dialog is
	 * showing.
	 */
	private String[] contactNames; //!< 連絡先の名前
	private String[] contactNumbers; //!< 連絡先の電話番号
	/**
	 * Opened in onCreate and closed in onDestroy. Both showShortCut and showSpeedDial query it on
	 * every resume, so it has to be open before the first onResume.
	 */
	private DataBaseManager dbManager; //!< DB管理クラス
	private ApplicationManager applicationManager; //!< アプリケーションマネージャー
	private CallManager callManager; //!< 電話マネージャー

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// 権限確認
		PermissionManager permissionManager = new PermissionManager(this);
		// The request runs asynchronously. onCreate carries on building the screen, and the answer
		// arrives later in onRequestPermissionsResult.
		if(!permissionManager.isGrantAllPermission()){
			permissionManager.requestPermissions();
		}

		// DB接続
		dbManager = new DataBaseManager(this);
		dbManager.openDatabase();

		applicationManager = new ApplicationManager(this);
		callManager = new CallManager(this);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		res = this.getResources();

		// リソースID取得
		layoutHome = findViewById(R.id.LinearLayoutHome);
		layoutShortcut = findViewById(R.id.LinearLayoutShortcut);
		LinearLayout layoutSpeedDial = findViewById(R.id.LinearLayoutSpeedDial);

		// 短縮ダイヤル生成
		for(int i = 0; i < SPEEDDIAL_COUNT; i++){
			final SpeedDialButton button = new SpeedDialButton(this);
			// Captures the 1-based tile number for the listener. For example, the third tile has i
			// = 2 and no = 3, which becomes the Id saved when a contact is picked.
			final int no = i + 1;
			TextView textName = new TextView(this);
			textName.setTextColor(res.getColor(R.color.white));
			button.setBackgroundResource(R.drawable.button_appli_row_default_ripple);
			button.setPadding(16, 24, 16, 24);
			button.addView(textName);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					selectedSpeedDial = button;
					// showSpeedDial resets every tile to -1 before loading rows, so a negative
					// number means no contact is registered on that tile.
					if(button.getNo() >= 0){
						// 登録済み：電話ダイアログ
						new SpeedDialDialogFragment().newInstance(button.getNo(), button.getName(),
								callManager.getDialFormat(button.getTelNo())).show(getFragmentManager(), null);
					} else{
						// 未登録：連絡先から選択
						showContactList(no);
					}
				}
			});
			// A width of 0 with weight 1 gives each of the four tiles an equal share of the row's
			// width.
			layoutSpeedDial.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			((LinearLayout.LayoutParams) button.getLayoutParams()).setMargins(4, 0, 4, 0);
			speedDialButtons[i] = button;
		}

		// 電話ボタン
		findViewById(R.id.ButtonTel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The "tel" extra puts the app picker into dialer-selection mode. The value 0
				// carries no meaning there.
				startAppliActivity("tel", 0);
			}
		});

		// メールボタン、SMSボタン
		setRegisteredAppliButton(R.id.ButtonMail, R.string.preference_key_mailer, "mailer");
		// Mail and SMS share one handler. Each has its own preference key holding the chosen
		// package and its own picker mode extra.
		setRegisteredAppliButton(R.id.ButtonSms, R.string.preference_key_sms, "sms");

		// アプリ一覧ボタン
		findViewById(R.id.ButtonAppli).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Passing no mode makes startAppliActivity add no extra, which opens the picker's
				// plain launch list.
				startAppliActivity(null, 0);
			}
		});

		// 壁紙の色ボタン
		findViewById(R.id.ButtonWallpaper).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The stored colour is the dialog's starting value. A missing key counts as 255,
				// so the first dialog starts at white, matching setWallpaperColor.
				new ColorFragment().newInstance(sharedPreferences.getInt("red", 255),
						sharedPreferences.getInt("green", 255),
						sharedPreferences.getInt("blue", 255)).show(getFragmentManager(), null);
			}
		});

		// 壁紙の色設定
		setWallpaperColor();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// アプリ選択画面から戻ったときも最新の登録内容を表示する
		showShortCut();
		showSpeedDial();
	}

	@Override
	protected void onDestroy() {

		// DB切断
		dbManager.close();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Ignores results for request codes that PermissionManager does not recognise as its own,
		// even if they contain denials.
		if(!PermissionManager.isMyPermission(requestCode)){
			return;
		}
		// One denial is enough to show a single explanation dialog, and the return stops it from
		// being shown again for later denials. An empty result array shows nothing.
		for(int result : grantResults){
			if(result != PackageManager.PERMISSION_GRANTED){
				// 拒否された権限がある
				new OKDialogFragment().newInstance(0, getString(R.string.msg_permission_denied))
						.show(getFragmentManager(), null);
				return;
			}
		}
	}

	/**
	 * ショートカットを表示する
	 */
	private void showShortCut(){

		// Clearing first stops each resume from appending a second copy of every row.
		layoutShortcut.removeAllViews();
		TypedArray iconArray = res.obtainTypedArray(R.array.default_shortcut_icon);
		TypedArray titleArray = res.obtainTypedArray(R.array.default_shortcut_title);
		// Columns as read here: 1 is a package name or a web URL, 2 is a title, 3 is an activity
		// name and 4 is an icon blob.
		Cursor cursor = dbManager.SelectShortCutAll();
		while(cursor.moveToNext()){
			// The cursor position does two jobs: it indexes the default title and icon arrays, and
			// it is the value passed on a long press. This assumes row order matches the array
			// order.
			final int index = cursor.getPosition();
			final String packageName = cursor.getString(1);
			final String activityName = cursor.getString(3);
			byte[] icon = cursor.getBlob(4);

			View view = getLayoutInflater().inflate(R.layout.row_appli, layoutShortcut, false);
			view.setBackgroundResource(R.drawable.button_appli_row_ripple);
			ImageView imageIcon = view.findViewById(R.id.ImageViewAppliRowIcon);
			TextView textName = view.findViewById(R.id.TextViewAppliRowName);
			// A row needs both a title and an icon to be drawn as a registered app. Otherwise the
			// default title and icon at the same position are used.
			if(cursor.getString(2) != null && icon != null){
				// 登録されたアプリ
				textName.setText(cursor.getString(2));
				imageIcon.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
			} else{
				// 初期登録のデフォルトアプリ
				textName.setText(titleArray.getString(index));
				imageIcon.setImageDrawable(iconArray.getDrawable(index));
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					// An http or https value is opened as a link with ACTION_VIEW. Anything else
					// is treated as a package and started through ApplicationManager.
					if(URLUtil.isHttpUrl(packageName) || URLUtil.isHttpsUrl(packageName)){
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
					} else{
						applicationManager.startAppli(packageName, activityName);
					}
				}
			});
			view.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v)
				{
					// ショートカット登録
					startAppliActivity("shortcut", index);
					// Returning true consumes the long press, so releasing it does not also fire
					// the click listener and start the app.
					return true;
				}
			});
			layoutShortcut.addView(view);
		}
		// The cursor and both typed arrays are released only after every row has been built from
		// them.
		cursor.close();
		iconArray.recycle();
		titleArray.recycle();
	}

	/**
	 * 短縮ダイヤルを表示する
	 */
	private void showSpeedDial(){

		for(SpeedDialButton button : speedDialButtons){
			// Resets every tile to empty first, so a tile whose row was deleted shows as empty
			// after the reload.
			button.setSpeedDialItem(-1, "", "", "");
		}
		Cursor cursor = dbManager.SelectSpeedDialAll();
		while(cursor.moveToNext()){
			int no = cursor.getInt(0);
			// Guards the array index. For example, a row with number 0 or 5 is skipped instead of
			// indexing outside the four slots.
			if(no >= 1 && no <= SPEEDDIAL_COUNT){
				speedDialButtons[no - 1].setSpeedDialItem(no, cursor.getString(1), cursor.getString(2), cursor.getString(3));
			}
		}
		cursor.close();
		for(SpeedDialButton button : speedDialButtons){
			((TextView) button.getChildAt(0)).setText(
					button.getNo() >= 0 ? button.getName() : getString(R.string.speed_dial_empty));
		}
	}

	/**
	 * 連絡先の電話番号一覧を表示する
	 * @param no 短縮ダイヤル番号
	 */
	private void showContactList(int no){

		// Queries every phone-number row, so a contact with two numbers appears twice in the list.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER},
				null, null, null);
		// All three arrays are sized from the row count, so cursor positions 0 to count-1 index
		// them directly.
		contactNames = new String[cursor.getCount()];
		contactNumbers = new String[cursor.getCount()];
		String[] items = new String[cursor.getCount()];
		while(cursor.moveToNext()){
			contactNames[cursor.getPosition()] = cursor.getString(0);
			contactNumbers[cursor.getPosition()] = cursor.getString(1);
			// Each list entry shows the name, then the number on a second line.
			items[cursor.getPosition()] = cursor.getString(0) + "\n" + cursor.getString(1);
		}
		cursor.close();
		// Hands the tile number to the dialog, which returns it as the id argument of
		// onDialogListClick.
		new ListDialogFragment().newInstance(no, getString(R.string.speed_dial_select), items)
				.show(getFragmentManager(), null);
	}

	/**
	 * アプリ選択画面を起動する
	 * @param extra モード（nullは通常のアプリ起動）
	 * @param value 引数
	 */
	private void startAppliActivity(String extra, int value){

		Intent intent = new Intent(this, AppliActivity.class);
		// With a null mode the intent carries no extras at all, which the home-screen test checks.
		if(extra != null){
			intent.putExtra(extra, value);
		}
		startActivity(intent);
	}

	/**
	 * 登録されたアプリを起動するボタンを設定する。未登録ならアプリ選択画面で選び、長押しで選び直す
	 */
	private void setRegisteredAppliButton(int buttonId, final int keyId, final String extra){

		View button = findViewById(buttonId);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Reads the preference at click time, so a choice saved in the picker takes effect
				// without recreating this screen.
				String packageName = sharedPreferences.getString(getString(keyId), null);
				if(packageName == null){
					// When no app has been chosen yet, the tap opens the picker in this button's
					// mode instead of launching anything.
					startAppliActivity(extra, 0);
				} else{
					// Starts the stored package with a null activity name.
					applicationManager.startAppli(packageName, null);
				}
			}
		});
		button.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v)
			{
				// A long press always reopens the picker, even when an app is stored, so the user
				// can choose again.
				startAppliActivity(extra, 0);
				return true;
			}
		});
	}

	/**
	 * 壁紙の色を設定する
	 */
	private void setWallpaperColor(){

		// Missing colour keys count as 255 each, so the background starts out white.
		layoutHome.setBackgroundColor(Color.rgb(sharedPreferences.getInt("red", 255),
				sharedPreferences.getInt("green", 255),
				sharedPreferences.getInt("blue", 255)));
	}

	@Override
	public void onOKClick(int red, int green, int blue)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("red", red);
		editor.putInt("green", green);
		editor.putInt("blue", blue);
		// Commits synchronously, so the values are stored before the repaint and before any later
		// screen reads them.
		editor.commit();
		setWallpaperColor();
	}

	@Override
	public void onCallingClick(View v, String telno)
	{
		// 表示用の番号ではなく登録された番号で発信する
		String number = selectedSpeedDial.getTelNo();
		// The prefix is added only when canPrefix allows it and the number is not a 184 or 186
		// number. For example, 0312345678 becomes 00376920312345678, while 1840312345678 is
		// dialled unchanged.
		if(callManager.canPrefix(number) && !callManager.is184or186(number)){
			number = callManager.addPrefixToNumber(number);
		}
		callManager.call(number);
	}

	@Override
	public void onClearClick(View v)
	{
		// Deletes by the tile's number, then reloads so the tile falls back to the empty label.
		dbManager.DeleteSpeedDial(String.valueOf(selectedSpeedDial.getNo()));
		showSpeedDial();
	}

	@Override
	public void onDialogListClick(DialogInterface dialog, int whichButton, int id)
	{
		ContentValues values = new ContentValues();
		// id is the tile number passed through the list dialog. whichButton is the tapped list
		// position, which indexes the contact arrays.
		values.put("Id", id);
		values.put("Name", contactNames[whichButton]);
		values.put("TelNo", contactNumbers[whichButton]);
		dbManager.InsertSpeedDial(values);
		showSpeedDial();
	}
}
