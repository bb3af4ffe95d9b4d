/*
 * Shows a list of launchable entries and, depending on which extra the starting intent carries,
 * either launches the tapped entry or, after a confirmation dialog, records it as the mailer, the
 * SMS app or a numbered home shortcut. onCreate and onNewIntent both pick a mode from the extras,
 * set the title, fill the list through showAppliList and install a click handler. That handler
 * stores the tapped ItemAppli in a field and shows an AlertDialogFragment tagged with a dialog id.
 * On confirmation, onDialogPositiveClick routes that id to the matching select method, which reads
 * the stored item, writes it to SharedPreferences or through DataBaseManager, and finishes. The
 * database connection is opened during setup and closed in onDestroy, or before reopening in
 * onNewIntent.
 */
package jp.ne.jaldero.tcchome.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import jp.ne.jaldero.tcchome.ApplicationManager;
import jp.ne.jaldero.tcchome.DataBaseManager;
import jp.ne.jaldero.tcchome.R;
import jp.ne.jaldero.tcchome.dialogfragment.AlertDialogFragment;
import jp.ne.jaldero.tcchome.model.ItemAppli;

/**
 * アプリ選択画面クラス
 *
 */
public class AppliActivity extends Activity implements AlertDialogFragment.OkCancelListener
{

	/**
	 * The mode decides the list contents, the title and what a tap does; shortcut, mailer and SMS
	 * modes confirm and save, while default and TEL modes launch the tapped entry.
	 */
	private static final int MODE_DEFAULT = 0; //!< デフォルトモード
	private static final int MODE_MAILER = 1; //!< メーラー選択モード
	private static final int MODE_SMS = 2; //!< SMS選択モード
	private static final int MODE_SHORTCUT = 3; //!< ショートカットアプリ選択モード
	private static final int MODE_TEL = 4; //!< 電話

	/**
	 * These ids go into each AlertDialogFragment and come back in onDialogPositiveClick, which
	 * uses them to choose the save method.
	 */
	private static final int DIALOG_ALERT_MAILER = 1; //!< メーラーアプリ登録確認ダイアログ
	private static final int DIALOG_ALERT_SMS= 2; //!< SMSアプリ登録確認ダイアログ
	private static final int DIALOG_ALERT_SHORTCUT = 3; //!< ショートカット登録確認ダイアログ

	private int mMode = MODE_DEFAULT; //!< 画面モード
	/**
	 * Each of these holds the matching intent extra, with -1 meaning the extra was absent;
	 * mShortcutNo also keeps the 0-based slot that is later saved as slot + 1.
	 */
	private int mTel = -1; //!< TELアプリ選択
	private int mMailer = -1; //!< メーラーアプリ選択
	private int mSms = -1; //!< SMSアプリ選択
	private int mShortcutNo = -1; //!< ショートカット選択

	/**
	 * These keep the tapped item between the tap that opens the confirmation dialog and the
	 * positive click that saves it.
	 */
	private ItemAppli mMailerItem; //!< メーラーアプリ
	private ItemAppli mSmsItem; //!< SMSアプリ
	private ItemAppli mShortcutItem; //!< ショートカットアプリ
	private SharedPreferences sharedPreferences;
	private Resources res; //!< リソース
	private LinearLayout buttonBack; //!< 戻るボタン
	private TextView textAppliTitle; //!< タイトルテキスト
	private ListView listAppli; //!< アプリ一覧リスト
	private AppliListAdapter adapterAppliList; //!< アプリ一覧リストアダプター
	private DataBaseManager dbManager; //!< DB管理クラス
	private ApplicationManager applicationManager; //!< アプリケーションマネージャー

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appli);


		// DB接続
		dbManager = new DataBaseManager(this);
		dbManager.openDatabase();

		// アプリマネージャー
		applicationManager = new ApplicationManager(this);

		// 引数取得
		Intent intent = getIntent();
		// Extras missing from the intent read as -1, so any value of 0 or more selects its mode.
		mShortcutNo = intent.getIntExtra("shortcut", -1);
		mTel = intent.getIntExtra("tel", -1);
		mMailer = intent.getIntExtra("mailer", -1);
		mSms = intent.getIntExtra("sms", -1);

		// The checks run in a fixed order, so when several extras are present mailer beats TEL,
		// TEL beats SMS and SMS beats shortcut; for example mailer=0 together with shortcut=2
		// gives MODE_MAILER.
		if(mMailer >= 0){
			mMode = MODE_MAILER;
		}else if(mTel >= 0){
			mMode = MODE_TEL;
		}else if(mSms >= 0){
			mMode = MODE_SMS;
		}else if(mShortcutNo >= 0){
			mMode = MODE_SHORTCUT;
		}else{
			mMode = MODE_DEFAULT;
		}

		//アプリケーションオブジェクトから共通の設定を取得
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// リソース
		res = this.getResources();

		// リソースID取得
		buttonBack = findViewById(R.id.ButtonAppliBack);
		textAppliTitle = findViewById(R.id.TextViewAppliTitle);
		listAppli = findViewById(R.id.ListViewAppli);

		// アダプターの設定
		adapterAppliList = new AppliListAdapter(this, R.layout.row_appli);
		// The adapter must exist before showAppliList runs, because that method clears and fills
		// it.
		listAppli.setAdapter(adapterAppliList);

		// The back row only finishes, returning to the caller with nothing saved.
		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// 画面終了
				finish();
			}
		});

		// タイトルの設定
		switch(mMode){
			case MODE_SHORTCUT:
				textAppliTitle.setText(getString(R.string.appli_regist));
				break;
			case MODE_SMS:
				textAppliTitle.setText(getString(R.string.appli_sms_regist));
				break;
			case MODE_MAILER:
				textAppliTitle.setText(getString(R.string.appli_mail_regist));
				break;
			case MODE_TEL:
				textAppliTitle.setText(getString(R.string.appli_tel_select));
				break;
			default:
				textAppliTitle.setText(getString(R.string.appli_start));
				break;
		}


		// アプリ一覧設定
		showAppliList();

		// アプリ一覧リスト押下
		listAppli.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// 選択されたアプリアイテムを取得
				ItemAppli appli = (ItemAppli) parent.getItemAtPosition(position);
				FragmentManager fm = getFragmentManager();

				// Only the three saving modes open a dialog; MODE_TEL has no case of its own and
				// falls to default, so the tapped dialer is launched directly.
				switch(mMode){
					case MODE_MAILER:

						// メーラーアプリ選択

						// 登録確認
						mMailerItem = appli;
						// The dialog carries DIALOG_ALERT_MAILER, so a positive answer reaches
						// selectMailerAppli, which reads the mMailerItem set just above.
						AlertDialogFragment dialogFragment
						= new AlertDialogFragment().newInstance(DIALOG_ALERT_MAILER, mMailerItem.getName() + " を登録しますか？");
						dialogFragment.show(fm, null);


						break;

					case MODE_SMS:

						// SMS選択

						// 登録確認
						mSmsItem = appli;
						// The SMS dialog id leads to selectSmsAppli, which reads mSmsItem.
						AlertDialogFragment dialogFragmentSms
						= new AlertDialogFragment().newInstance(DIALOG_ALERT_SMS, mSmsItem.getName() + " を登録しますか？");
						dialogFragmentSms.show(fm, null);

						break;
						
					case MODE_SHORTCUT:
	
						// ショートカット選択
	
						// 登録確認
						mShortcutItem = appli;
						// The shortcut dialog id leads to selectShortCutAppli, which saves
						// mShortcutItem into slot mShortcutNo + 1.
						AlertDialogFragment dialogShortcutFragment
						= new AlertDialogFragment().newInstance(DIALOG_ALERT_SHORTCUT, mShortcutItem.getName() + " を登録しますか？");
						dialogShortcutFragment.show(fm, null);
	
						break;

					default:

						// アプリ起動
						String packageNameWithParams = appli.getPackageName();
						String activityName = appli.getActivityName();
						// Built-in entries may hold an http or https URL in their package field;
						// such a value opens through ACTION_VIEW instead of being treated as a
						// package and activity pair.
						if(URLUtil.isHttpUrl(packageNameWithParams) ||
								URLUtil.isHttpsUrl(packageNameWithParams)){
							Intent viewIntent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(packageNameWithParams));
							startActivity(viewIntent);
						} else{
							applicationManager.startAppli(packageNameWithParams, activityName);
						}

	                    break;
				}

			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// This runs when this activity instance is reused for a new intent; it repeats the whole
		// onCreate setup on a fresh layout, so the mode, title, list and listeners match the new
		// extras.
		setContentView(R.layout.activity_appli);


		// DB接続(前の接続を閉じてから開き直す)
		dbManager.close();
		dbManager = new DataBaseManager(this);
		dbManager.openDatabase();

		// アプリマネージャー
		applicationManager = new ApplicationManager(this);

		// 引数取得
		setIntent(intent);
		mShortcutNo = intent.getIntExtra("shortcut", -1);
		mTel = intent.getIntExtra("tel", -1);
		mMailer = intent.getIntExtra("mailer", -1);
		mSms = intent.getIntExtra("sms", -1);

		if(mMailer >= 0){
			mMode = MODE_MAILER;
		}else if(mTel >= 0){
			mMode = MODE_TEL;
		}else if(mSms >= 0){
			mMode = MODE_SMS;
		}else if(mShortcutNo >= 0){
			mMode = MODE_SHORTCUT;
		}else{
			mMode = MODE_DEFAULT;
		}

		//アプリケーションオブジェクトから共通の設定を取得
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// リソース
		res = this.getResources();

		// リソースID取得
		buttonBack = findViewById(R.id.ButtonAppliBack);
		textAppliTitle = findViewById(R.id.TextViewAppliTitle);
		listAppli = findViewById(R.id.ListViewAppli);

		// アダプターの設定
		adapterAppliList = new AppliListAdapter(this, R.layout.row_appli);
		listAppli.setAdapter(adapterAppliList);

		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// 画面終了
				finish();
			}
		});

		// タイトルの設定
		switch(mMode){
			case MODE_SHORTCUT:
				textAppliTitle.setText(getString(R.string.appli_regist));
				break;
			case MODE_SMS:
				textAppliTitle.setText(getString(R.string.appli_sms_regist));
				break;
			case MODE_MAILER:
				textAppliTitle.setText(getString(R.string.appli_mail_regist));
				break;
			case MODE_TEL:
				textAppliTitle.setText(getString(R.string.appli_tel_select));
				break;
			default:
				textAppliTitle.setText(getString(R.string.appli_start));
				break;
		}


		// アプリ一覧設定
		showAppliList();

		// アプリ一覧リスト押下
		listAppli.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// 選択されたアプリアイテムを取得
				ItemAppli appli = (ItemAppli) parent.getItemAtPosition(position);
				FragmentManager fm = getFragmentManager();

				// This is the same dispatch as in onCreate; the listener reads mMode at click
				// time, so it follows the mode set above.
				switch(mMode){
					case MODE_MAILER:

						// メーラーアプリ選択

						// 登録確認
						mMailerItem = appli;
						AlertDialogFragment dialogFragment
						= new AlertDialogFragment().newInstance(DIALOG_ALERT_MAILER, mMailerItem.getName() + " を登録しますか？");
						dialogFragment.show(fm, null);


						break;

					case MODE_SMS:

						// SMS選択

						// 登録確認
						mSmsItem = appli;
						AlertDialogFragment dialogFragmentSms
						= new AlertDialogFragment().newInstance(DIALOG_ALERT_SMS, mSmsItem.getName() + " を登録しますか？");
						dialogFragmentSms.show(fm, null);

						break;
						
					case MODE_SHORTCUT:
	
						// ショートカット選択
	
						// 登録確認
						mShortcutItem = appli;
						AlertDialogFragment dialogShortcutFragment
						= new AlertDialogFragment().newInstance(DIALOG_ALERT_SHORTCUT, mShortcutItem.getName() + " を登録しますか？");
						dialogShortcutFragment.show(fm, null);
	
						break;

					default:

						// アプリ起動
						String packageNameWithParams = appli.getPackageName();
						String activityName = appli.getActivityName();
						if(URLUtil.isHttpUrl(packageNameWithParams) ||
								URLUtil.isHttpsUrl(packageNameWithParams)){
							Intent viewIntent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(packageNameWithParams));
							startActivity(viewIntent);
						} else{
							applicationManager.startAppli(packageNameWithParams, activityName);
						}

	                    break;
				}

			}
		});

	}

	@Override
	protected void onDestroy() {

		// DB切断
		dbManager.close();
		super.onDestroy();
	}

	/**
	 * インストール済みアプリを表示する
	 */
	private void showAppliList(){

		// リストのクリア
		adapterAppliList.clear();

		// Only launcher and shortcut modes show the built-in entries, and they appear above the
		// installed apps.
		if(mMode == MODE_DEFAULT || mMode == MODE_SHORTCUT){

			// デフォルトアプリ一覧を取得する
			TypedArray iconArray = res.obtainTypedArray(R.array.default_shortcut_icon);
			TypedArray titleArray = res.obtainTypedArray(R.array.default_shortcut_title);
			TypedArray appliArray;
			TypedArray activityArray;
			// The first matching branch wins. An asus device that matches no asus model check
			// takes the ZenFone 2 Laser arrays, as DataBaseManager seeds it.
			if(isZenfone4Max()) {
				appliArray = res.obtainTypedArray(R.array.default_zenfone4max_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_zenfone4max_shortcut_activity);
			} else if(isZenfone3Laser()){
				appliArray = res.obtainTypedArray(R.array.default_zenfone3laser_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_zenfone3laser_shortcut_activity);
			} else if(isZenfone2Laser()|| isAsus()) {
				appliArray = res.obtainTypedArray(R.array.default_zenfone2laser_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_zenfone2laser_shortcut_activity);
			} else if(isSH_M05()) {
				appliArray = res.obtainTypedArray(R.array.default_sh_m05_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_sh_m05_shortcut_activity);
			} else if(isSH_M08()) {
				appliArray = res.obtainTypedArray(R.array.default_sh_m08_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_sh_m08_shortcut_activity);
			} else if(isSH_M12()) {
				appliArray = res.obtainTypedArray(R.array.default_sh_m12_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_sh_m12_shortcut_activity);
			} else if(isMoto_g10()) {
				appliArray = res.obtainTypedArray(R.array.default_Moto_g10_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_Moto_g10_shortcut_activity);
			} else if(isSH_M15()) {
				appliArray = res.obtainTypedArray(R.array.default_sh_m15_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_sh_m15_shortcut_activity);
			} else if(isSH_M19()) {
				appliArray = res.obtainTypedArray(R.array.default_sh_m19_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_sh_m19_shortcut_activity);
			} else if(isMoto_e32s()) {
				appliArray = res.obtainTypedArray(R.array.default_Moto_e32s_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_Moto_e32s_shortcut_activity);
			} else if(isMoto_g13()) {
				appliArray = res.obtainTypedArray(R.array.default_Moto_g13_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_Moto_g13_shortcut_activity);
			} else if(isSH_M26()) {
				appliArray = res.obtainTypedArray(R.array.default_sh_m26_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_sh_m26_shortcut_activity);
			} else if(isMoto_g24()) {
				appliArray = res.obtainTypedArray(R.array.default_Moto_g24_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_Moto_g24_shortcut_activity);
			} else if(isSH_M29()) {
				appliArray = res.obtainTypedArray(R.array.default_sh_m29_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_sh_m29_shortcut_activity);
			} else if(isMoto_g05()) {
				appliArray = res.obtainTypedArray(R.array.default_Moto_g24_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_Moto_g24_shortcut_activity);
			} else {
				appliArray = res.obtainTypedArray(R.array.default_shortcut_appli);
				activityArray = res.obtainTypedArray(R.array.default_shortcut_activity);
			}

			// The icon array sets the count, so the title, package and activity arrays must each
			// hold at least as many entries, matched by index.
			for(int i = 0; i < iconArray.length(); i++){
				adapterAppliList.add(new ItemAppli(
						iconArray.getDrawable(i),
						titleArray.getString(i),
						appliArray.getString(i),
						activityArray.getString(i),
						res.getInteger(R.integer.APPLI_DEFAULT)
						));
			}
			// Each TypedArray is recycled once it has been read and must not be used after this.
			iconArray.recycle();
			titleArray.recycle();
			appliArray.recycle();
			activityArray.recycle();
		}


		// PackageManager取得
		PackageManager manager = this.getPackageManager();

		// インストール済みアプリの検索条件を決定
		Intent appli = new Intent();
		// The query intent follows the mode: SENDTO with mailto: for mail, DIAL for TEL, SENDTO
		// with smsto: for SMS, and MAIN with LAUNCHER otherwise, so default and shortcut lists
		// show launcher activities.
		if(mMode == MODE_MAILER){
			appli = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		}else if(mMode == MODE_TEL){
			appli = new Intent(Intent.ACTION_DIAL);
		}else if(mMode == MODE_SMS){
			appli = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		}else{
			appli.setAction(Intent.ACTION_MAIN);
			appli.addCategory(Intent.CATEGORY_LAUNCHER);
		}

		// インストール済みアプリの検索
		List<ResolveInfo> list = manager.queryIntentActivities(appli, 0);

		//リストに表示する
		for(ResolveInfo info : list){
            String appPackageName = info.activityInfo.packageName;
            String activityName = info.activityInfo.name;

             // アプリ表示から除くアプリ判定
            if( (appPackageName.equals(this.getPackageName())) ||
                    (appPackageName.equals(getString(R.string.sharpdatabackup_pkg_name))))
            {
                continue;
            }


	        // Installed entries are marked APPLI_NORMAL; getView and the saved shortcut Flag use
	        // this to tell them apart from built-in entries.
	        adapterAppliList.add(new ItemAppli(
	        		info.loadIcon(manager),
	        		(String) info.loadLabel(manager),
	        		appPackageName,
	        		activityName,
	        		res.getInteger(R.integer.APPLI_NORMAL)
	        		));
		}

	}

	/**
	 * アプリアダプタークラス
	 */
	private class AppliListAdapter extends ArrayAdapter<ItemAppli>{

		/**
		 * The adapter renders each ItemAppli row; the view fields are reassigned on every getView
		 * call and hold only the last row bound.
		 */
		private LayoutInflater inflater;
		private int LayoutId;
		private ImageView imageIcon;
		private TextView textName;

		/**
		 * コンストラクタ
		 * @param context
		 * @param layoutId
		 */
		public AppliListAdapter(Context context, int layoutId){
			super(context, layoutId);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LayoutId = layoutId;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			// A recycled convertView keeps the look of the row it last showed, so both branches
			// below set the background, padding and text colour.
			if(view == null){
				view = inflater.inflate(LayoutId, parent, false);
			}

			// リソースID取得
			imageIcon = view.findViewById(R.id.ImageViewAppliRowIcon);
			textName = view.findViewById(R.id.TextViewAppliRowName);

			// アイテム設定
			ItemAppli appli = getItem(position);

			// アイコンの設定
			if(appli.getFlg() == res.getInteger(R.integer.APPLI_DEFAULT)){
				// Built-in entries get the default ripple, 4-pixel icon padding and white text;
				// installed apps get the normal ripple, no padding and black text.
				view.setBackgroundResource(R.drawable.button_appli_row_default_ripple);
				imageIcon.setPadding(4, 4, 4, 4);
				textName.setTextColor(res.getColor(R.color.white));
			} else{
				view.setBackgroundResource(R.drawable.button_appli_row_ripple);
				imageIcon.setPadding(0, 0, 0, 0);
				textName.setTextColor(res.getColor(R.color.black));
			}

			// アイコン、アプリ名の設定
			imageIcon.setImageDrawable(appli.getIcon());

			textName.setText(appli.getName());

			return view;
		}

	}

	/**
	 * メーラーアプリを選択する
	 */
	private void selectMailerAppli(){

		// 選択されたアプリを取得
		String packageWithParams = mMailerItem.getPackageName();

		// デフォルトメーラーを登録
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The package name is saved under the mailer preference key; commit writes synchronously
		// before the app is started and the screen closes.
		editor.putString(getString(R.string.preference_key_mailer), packageWithParams);
		editor.commit();


		// アプリ起動
		applicationManager.startAppli(packageWithParams, null);

		// 画面終了
		finish();

	}

	/**
	 * SMSアプリを選択する
	 */
	private void selectSmsAppli(){

		// 選択されたアプリを取得
		String packageWithParams = mSmsItem.getPackageName();

		// デフォルトSMSアプリを登録
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The SMS choice is stored the same way under its own key, then started with a null
		// activity name.
		editor.putString(getString(R.string.preference_key_sms), packageWithParams);
		editor.commit();


		// アプリ起動
		applicationManager.startAppli(packageWithParams, null);

		// 画面終了
		finish();



	}

	/**
	 * ショートカットアプリを選択する
	 */
	private void selectShortCutAppli(){

		// 登録内容を生成
		ContentValues values = new ContentValues();
		// The row holds the name, package, activity, the icon as PNG bytes and the flag, so the
		// stored shortcut still records whether it was a built-in entry.
		values.put("PackageName", mShortcutItem.getPackageName());
		values.put("AppliName", mShortcutItem.getName());
		values.put("ActivityName", mShortcutItem.getActivityName());
		values.put("PackageIcon", getByteArrayFromDrawable(mShortcutItem.getIcon()));
		values.put("Flag", mShortcutItem.getFlg());

		// Slots are 0-based in the intent and 1-based here: for example, shortcut=0 updates with
		// the string "1".
		dbManager.UpdateShortCut(values, String.valueOf(mShortcutNo + 1));

		// 画面終了
		finish();

	}
	private boolean isAsus()
	{
		// The manufacturer is compared exactly, case included, with the literal text.
		String manufacturer = android.os.Build.MANUFACTURER;
		if(manufacturer.equals("asus")) {
			return true;
		}
		return false;
	}

	private boolean isZenfone2Laser()
	{
		// Build.MODEL is compared exactly, case included, with a string resource; every model
		// check below works the same way with its own resource.
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_zenfone2laser))) {
			return true;
		}
		return false;
	}

	private boolean isZenfone3Laser()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_zenfone3laser))) {
			return true;
		}
		return false;
	}

	private boolean isZenfone4Max()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_zenfone4max))) {
			return true;
		}
		return false;
	}
	private boolean isSH_M05()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_sh_m05))) {
			return true;
		}
		return false;
	}
	private boolean isSH_M08()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_sh_m08))) {
			return true;
		}
		return false;
	}

	private boolean isSH_M12()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_sh_m12))) {
			return true;
		}
		return false;
	}

	private boolean isMoto_g10()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_Moto_g10))) {
			return true;
		}
		return false;
	}

	private boolean isSH_M15()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_sh_m15))) {
			return true;
		}
		return false;
	}

	private boolean isSH_M19()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_sh_m19))) {
			return true;
		}
		return false;
	}
	private boolean isMoto_e32s()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_Moto_e32s))) {
			return true;
		}
		return false;
	}
	private boolean isMoto_g13()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_Moto_g13))) {
			return true;
		}
		return false;
	}
	private boolean isSH_M26()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_sh_m26))) {
			return true;
		}
		return false;
	}
	private boolean isMoto_g24()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_Moto_g24))) {
			return true;
		}
		return false;
	}
	private boolean isSH_M29()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_sh_m29))) {
			return true;
		}
		return false;
	}
	private boolean isMoto_g05()
	{
		String model = android.os.Build.MODEL;
		if(model.equals(getString(R.string.model_Moto_g05))) {
			return true;
		}
		return false;
	}
	public byte[] getByteArrayFromDrawable(Drawable drawable)
	{
		// The drawable must report a positive intrinsic width and height, because
		// Bitmap.createBitmap rejects zero or negative sizes.
		Bitmap bitmap = Bitmap.createBitmap(
				drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds cover the whole bitmap, so the drawable is drawn at its intrinsic size.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytestream);
		return bytestream.toByteArray();
	}

	@Override
	public void onDialogPositiveClick(int dialogId)
	{
		// Each known id ends in a method that saves and finishes; any other id does nothing.
		switch(dialogId){
		case DIALOG_ALERT_MAILER:

			// メーラーアプリ選択
			selectMailerAppli();
			break;

		case DIALOG_ALERT_SMS:

			// SMSアプリ選択
			selectSmsAppli();
			break;

		case DIALOG_ALERT_SHORTCUT:

			// ショートカットアプリ選択
			selectShortCutAppli();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDialogNegativeClick(int dialogId)
	{
		// Only the shortcut item is cleared; the mailer and SMS items are simply replaced by the
		// next tap.
		mShortcutItem = null;
	}

}
