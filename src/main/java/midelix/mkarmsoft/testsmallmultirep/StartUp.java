/*
 * Runs the sign-in and first-time setup screen. After applying the stored language and checking
 * runtime permissions, Go shows either a rooted-device screen or the login form. When the stored
 * Auth value equals "OK" plus the device id and Data is "OK", Go opens Main (or NK0) and starts
 * five services. Otherwise a login press chains AsyncTasks SendLoginInfo, GetAllData,
 * DownloadAllData, ExtractData and InsertData, each onPostExecute dismissing one progress dialog
 * and starting the next task. Small private files read through GetMValue/WriteMValue hold
 * persistent values, while the fields Company, Code, MyId, IsLogin and IsData carry state between
 * the chained tasks.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class StartUp extends Activity {
	/**
	 * 1 selects the Arabic locale and layout, 2 the English ones; ChangeLang sets it from the
	 * stored "Language" value, and any other value leaves it at 1.
	 */
	private int Lang = 1;
	private EditText TXTUser;
	private EditText TXTPass;
	private TextView LBLCompany;
	private TextView LBLIMEI;
	private Spinner COMCompany;
	/**
	 * Company id sent with login, old-data and data requests and used in the download file name;
	 * stays "0" unless the company spinner is visible when login is pressed.
	 */
	private String Company = "0";
	/**
	 * Filled from field 2 of an "OK" login reply split on DB.S1; used in the download path and
	 * stored as "Id" by InsertData.
	 */
	private String MyId = "0";
	/**
	 * Filled from field 1 of an "OK" login reply; sent to MobileGetData.aspx and stored as "Code"
	 * after a successful import.
	 */
	private String Code = "";
	private ProgressDialog DLGLogin;
	private ProgressDialog DLGData;
	/**
	 * True while SendLoginInfo's request runs; Go checks it to show the wait dialog and lock the
	 * buttons instead of fetching companies.
	 */
	private boolean IsLogin = false;
	/**
	 * Set by GetAllData before it sends, so a second GetAllData returns an error instead of a
	 * second request; each later task clears it and sets it again only when it starts the next
	 * step.
	 */
	private boolean IsData = false;
    /**
     * Company ids kept parallel to the spinner items: index 0 is "0" for the Main entry, and index
     * i+1 matches the i-th company record from GetCompany.
     */
    List<String> Comp = new ArrayList<String>();
	private Button BTNLogin;
	private Button BTNLanguage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DB.init(TheContext);
		ChangeLang();
		setTitle(getString(R.string.app_name));
		if (Build.VERSION.SDK_INT >= 23) {
			if (CheckAndRequestPermissions()) {
				Go();
			}
		} else {
			Go();
		}
	}
	private void Go() {
		// DB.CreateSetting runs before any branch, including the rooted one.
		DB.CreateSetting();
		if (isDeviceRooted()) {
			// The rooted layout gets no listeners, so the app stops here on such devices.
			setContentView(R.layout.rooted);
		} else {
			setContentView(R.layout.login);
			// Both login layouts must define the same view ids, since the lookups below do not
			// depend on Lang.
			if (Lang==2) setContentView(R.layout.login_en);
			TXTUser = (EditText)findViewById(R.id.TXTUser);
			TXTPass = (EditText)findViewById(R.id.TXTPass);
			BTNLogin = (Button)findViewById(R.id.BTNLogin);
			BTNLanguage = (Button)findViewById(R.id.BTNLanguage);
			LBLIMEI = (TextView)findViewById(R.id.LBLIMEI);
			// Shows an empty value when TelephonyManager returns no id.
			LBLIMEI.setText("IMEI\n"+DeviceId());
			LBLCompany = (TextView)findViewById(R.id.LBLCompany);
			COMCompany = (Spinner)findViewById(R.id.COMCompany);
			BTNLogin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Input is passed through DB.CleanData first, and matches("") is true only for
					// an empty result.
					if (DB.CleanData(TXTUser.getText().toString()).matches("")) {
						Msgbox(getString(R.string.Please_enter_your_username),"");
					} else if (DB.CleanData(TXTPass.getText().toString()).matches("")) {
						Msgbox(getString(R.string.Please_enter_your_password),"");
					} else if (DB.CheckOldData()) {
						// Pending offline data is sent first
						DLGLogin = new ProgressDialog(TheContext);
						DLGLogin.setMessage(getString(R.string.Please_wait_for_login_information_to_be_verified));
						DLGLogin.setCancelable(false);
						DLGLogin.show();
						SendOldData task = new SendOldData();
						task.execute();
						BTNLogin.setEnabled(false);
						BTNLanguage.setEnabled(false);
					} else {
						// The spinner is read only while visible, which happens only after
						// GetCompany received an "OK" reply; Comp is indexed by the spinner
						// position.
						if (COMCompany.isShown()) Company=Comp.get(COMCompany.getSelectedItemPosition());
						DLGLogin = new ProgressDialog(TheContext);
						DLGLogin.setMessage(getString(R.string.Please_wait_for_login_information_to_be_verified));
						DLGLogin.setCancelable(false);
						DLGLogin.show();
						// The current language is written before the request, so the chosen screen
						// language is kept for the next launch.
						if (Lang==1) WriteMValue("Language","ar");
						if (Lang==2) WriteMValue("Language","en");
						SendLoginInfo task = new SendLoginInfo();
						// Username and password become urls[0] and urls[1] in
						// SendLoginInfo.doInBackground.
						task.execute(new String[]{DB.CleanData(TXTUser.getText().toString()),DB.CleanData(TXTPass.getText().toString())});

						// Buttons stay disabled until SendLoginInfo.onPostExecute re-enables them,
						// which blocks a second login while the first is in progress.
						BTNLogin.setEnabled(false);
						BTNLanguage.setEnabled(false);
					}
				}
			});
			BTNLanguage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Writes the other language, and recreate rebuilds the activity so onCreate's
					// ChangeLang applies it.
					if (Lang==1) WriteMValue("Language","en");
					if (Lang==2) WriteMValue("Language","ar");
					recreate();
				}
			});
			// InsertData writes Auth as "OK" followed by the device id, so this match fails and
			// the login form stays when the device id reported now differs from the one stored.
			if (GetMValue("Auth").equals("OK"+DeviceId())) {
				if (GetMValue("Data").equals("OK")) {
					// DB.FillFeatures runs before DB.ForNK is read.
					DB.FillFeatures();
					Intent intent = new Intent(TheContext, Main.class);
					// When DB.ForNK is set, the representative whose Id equals the stored "Id" is
					// looked up, and if its first record's Special1 field is "1" the NK0 screen
					// opens instead of Main.
					if(DB.ForNK){
						String RecRep=DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Id=" + GetMValue("Id"));
						String[] R = RecRep.split(DB.S2);
						if (DB.GetF(R[0], "Special1", Lang).equals("1")) intent = new Intent(TheContext, NK0.class);
					}

					startActivity(intent);
					StartService(Geo.class);
					StartService(RecGeo.class);
					StartService(Post.class);
					StartService(GPS.class);
					StartService(RecGPS.class);
					// finish removes this screen so Back does not return to the login form.
					finish();
				} else if (IsData) {
					//تحميل بيانات
					DLGData = new ProgressDialog(TheContext);
					DLGData.setMessage(getString(R.string.Please_wait_loading_data));
					DLGData.setCancelable(false);
					DLGData.show();
				} else {
					// The company label and spinner stay hidden until GetCompany fills them; they
					// are fetched only when DB.Company is set.
					LBLCompany.setVisibility(View.GONE);
					COMCompany.setVisibility(View.GONE);
					if (DB.Company) {
						DLGLogin = new ProgressDialog(TheContext);
						DLGLogin.setMessage(getString(R.string.Please_wait));
						DLGLogin.setCancelable(false);
						DLGLogin.show();
						GetCompany task = new GetCompany();
						task.execute();
					}
				}
			} else {
				//جديد أو مفقود
				CreateChannel();
				if (IsLogin) {
					DLGLogin = new ProgressDialog(TheContext);
					DLGLogin.setMessage(getString(R.string.Please_wait_for_login_information_to_be_verified));
					DLGLogin.setCancelable(false);
					DLGLogin.show();
					BTNLogin.setEnabled(false);
					BTNLanguage.setEnabled(false);
				} else {
					LBLCompany.setVisibility(View.GONE);
					COMCompany.setVisibility(View.GONE);
					if (DB.Company) {
						DLGLogin = new ProgressDialog(TheContext);
						DLGLogin.setMessage(getString(R.string.Please_wait));
						DLGLogin.setCancelable(false);
						DLGLogin.show();
						GetCompany task = new GetCompany();
						task.execute();
					}
				}
			}
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 1: {

			Map<String, Integer> perms = new HashMap<String, Integer>();
			// Initial
			perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.BLUETOOTH_ADMIN, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.BLUETOOTH, PackageManager.PERMISSION_GRANTED);
			// Fill with results
			if (grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);
					if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
					) {
						Go();
					} else {
						AlertDialog alertDialog = new AlertDialog.Builder(TheContext).create();
						alertDialog.setTitle(DB.AppTitle);
						alertDialog.setMessage(getString(R.string.The_program_will_only_work_if_you_agree_to_all_permissions));
						// "Yes" asks again for the permissions still missing, and "No" closes the
						// activity.
						alertDialog.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								CheckAndRequestPermissions();
							}
						});
						alertDialog.setButton(getString(R.string.No), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});

						alertDialog.show();
					}

			}
		}
		default:
			break;
		}


	}
	/**
	 * Returns true only when all eight permissions are granted. Otherwise it requests just the
	 * missing ones with request code 1 and returns false, leaving the next step to
	 * onRequestPermissionsResult.
	 */
	private boolean CheckAndRequestPermissions() {
		int P1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
		int P2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int P3 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		int P4 = ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
		int P5 = ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE);
		int P6 = ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO);
		int P7 = ContextCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH_ADMIN);
		int P8 = ContextCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH);

		List<String> listPermissionsNeeded = new ArrayList<String>();

		if (P1 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (P2 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (P3 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
		}
		if (P4 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (P5 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
		}
		if (P6 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
		}
		if (P7 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.BLUETOOTH_ADMIN);
		}
		if (P8 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.BLUETOOTH);
		}

		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
			return false;
		}

		return true;
	}
	/**
	 * Any one of the three checks is enough to treat the device as rooted; they run in order and
	 * stop at the first true.
	 */
	private boolean isDeviceRooted() {
		return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
	}
	private boolean checkRootMethod1() {
		// Build.TAGS containing "test-keys" counts as rooted; a null tag string counts as not
		// rooted.
		String buildTags = android.os.Build.TAGS;
		return buildTags != null && buildTags.contains("test-keys");
	}
	private boolean checkRootMethod2() {
		try {
			// Checks only whether this fixed path exists.
			File file = new File("/system/app/Superuser.apk");
			if (file.exists()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}
	private boolean checkRootMethod3() {
		// Any output line from running "which su" counts as rooted; a null result (process could
		// not start) or an empty one does not.
		ArrayList Res = executeCommand();
		if (Res == null || Res.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Returns null when the process cannot be started, for example when the binary at that path is
	 * absent. Otherwise it returns the lines read from standard output until end of stream; a read
	 * error stops reading but keeps the lines read so far.
	 */
	private ArrayList executeCommand() {
		Process localProcess;
		ArrayList fullResponse = new ArrayList();
		try {
			localProcess = Runtime.getRuntime().exec(
					new String[] { "/system/xbin/which", "su" });
		} catch (Exception e) {
			return null;
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(
				localProcess.getInputStream()));
		String line = null;
		try {
			while ((line = in.readLine()) != null) {
				fullResponse.add(line);
			}
		} catch (Exception e) {
		}
		return fullResponse;
	}
	/**
	 * Builds a short tag string with the SDK and release values; it is part of the GetAllData
	 * payload.
	 */
	public String DeviceInfo()
	{
		String Data="";
		try {Data="<SDK="+android.os.Build.VERSION.SDK+"><RELEASE="+android.os.Build.VERSION.RELEASE+">";} catch (Exception ignored) {}
		return Data;
	}
	/**
	 * Returns the app's versionCode as text, or an empty string when the package lookup fails;
	 * every request payload starts with it.
	 */
	public String Ver()
	{
		String Data="";
		PackageManager pm = TheContext.getPackageManager();
		try {
			PackageInfo info=pm.getPackageInfo(TheContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			Data=String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException ignored) {}
		return Data;
	}
    /**
     * getDeviceId needs READ_PHONE_STATE, which CheckAndRequestPermissions requests before Go
     * runs; a null id becomes an empty string so concatenations and the Auth comparison never see
     * null.
     */
    public String DeviceId()
    {
        TelephonyManager telephonyManager = (TelephonyManager) TheContext.getSystemService(Context.TELEPHONY_SERVICE);
        String Data=telephonyManager.getDeviceId();
        if (Data==null) Data="";
        return Data;
    }
    /**
     * Builds a string of <KEY=value> tags for the login payload. Each tag has its own try block,
     * so a failing property drops only that tag while the others are kept.
     */
    public String GetDeviceInfo()
    {
    	String Data="";
    	try {Data=Data+"<Ver="+Ver()+">";} catch (Exception ignored) {}
    	try {Data=Data+"<SDK="+android.os.Build.VERSION.SDK+">";} catch (Exception ignored) {}
    	try {Data=Data+"<RELEASE="+android.os.Build.VERSION.RELEASE+">";} catch (Exception ignored) {}
    	try {Data=Data+"<MANUFACTURER="+android.os.Build.MANUFACTURER+">";} catch (Exception ignored) {}
    	try {Data=Data+"<BRAND="+android.os.Build.BRAND+">";} catch (Exception ignored) {}
    	try {Data=Data+"<PRODUCT="+android.os.Build.PRODUCT+">";} catch (Exception ignored) {}
    	try {Data=Data+"<MODEL="+android.os.Build.MODEL+">";} catch (Exception ignored) {}
    	try {Data=Data+"<ID="+android.os.Build.ID+">";} catch (Exception ignored) {}
    	try {
			// From API 26 the serial comes from Build.getSerial(); on earlier versions the
			// Build.SERIAL field is used.
			if (Build.VERSION.SDK_INT >= 26)
				Data=Data+"<SERIAL="+android.os.Build.getSerial()+">";
			else
				Data=Data+"<SERIAL="+android.os.Build.SERIAL+">";
		} catch (Exception ignored) {}
    	try {Data=Data+"<HARDWARE="+android.os.Build.HARDWARE+">";} catch (Exception ignored) {}
    	try {Data=Data+"<DEVICE="+android.os.Build.DEVICE+">";} catch (Exception ignored) {}
    	try {Data=Data+"<DISPLAY="+android.os.Build.DISPLAY+">";} catch (Exception ignored) {}
    	try {Data=Data+"<BOARD="+android.os.Build.BOARD+">";} catch (Exception ignored) {}
    	try {Data=Data+"<FINGERPRINT="+android.os.Build.FINGERPRINT+">";} catch (Exception ignored) {}

    	// Free and total space values come from DB and are labelled in MB.
    	try {Data=Data+"<Space="+DB.GetSpace()+" MB>";} catch (Exception ignored) {}
    	try {Data=Data+"<FullSpace="+DB.GetFullSpace()+" MB>";} catch (Exception ignored) {}

    	try {
    		WindowManager wm = (WindowManager) TheContext.getSystemService(Context.WINDOW_SERVICE);
    		Display d = wm.getDefaultDisplay();
    		Data=Data+"<Screen="+d.getWidth()+"x"+d.getHeight()+">";
    	} catch (Exception ignored) {}
    	try {
    		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    		ActivityManager activityManager = (ActivityManager) TheContext.getSystemService(ACTIVITY_SERVICE );
    		activityManager.getMemoryInfo(mi);
    		// availMem is in bytes and is divided as a long before widening to double, so
    		// fractions are dropped: 1,610,612,736 bytes gives 1536.0.
    		double availableMegs = mi.availMem / 1048576L;
    		Data=Data+"<Available RAM="+availableMegs+">";
    	} catch (Exception ignored) {}
    	return Data;
    }
	/**
	 * An empty title is replaced by DB.AppTitle. The single OK button only closes the dialog.
	 */
	public void Msgbox(String msg, String title) {
		AlertDialog alertDialog = new AlertDialog.Builder(TheContext).create();
		if (title.equals("")) alertDialog.setTitle(DB.AppTitle); else alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}
	/**
	 * Set when the object is built, before onCreate runs, so every method and inner task can use
	 * it as the Context for dialogs, files and system services.
	 */
	private final Context TheContext = this;
	/**
	 * The file name is a fixed prefix plus the lowercased, trimmed key, so "Auth" and " auth "
	 * read the same file. Lines are joined without separators. A missing file or a read error
	 * gives an empty string, which callers treat as "not set".
	 */
	public String GetMValue(String Key) {
		String C="mkarm"+Key.toLowerCase().trim();
		File file = TheContext.getFileStreamPath(C);
		String Data="";
		if (file.exists()) {
			Data="";
			try {
				InputStream inputStream = TheContext.openFileInput(C);
				if ( inputStream != null ) {
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					String Val = "";
					StringBuilder stringBuilder = new StringBuilder();
					while ( (Val = bufferedReader.readLine()) != null )
						stringBuilder.append(Val);
					bufferedReader.close();
					inputStream.close();
					Data=stringBuilder.toString();
				}
			}
			catch (Exception ignored) {
			}
		}
		return Data;
	}
	/**
	 * Uses the same name rule as GetMValue. MODE_PRIVATE replaces the whole file. Errors are
	 * ignored, so a failed write leaves the old value or none.
	 */
	public void WriteMValue(String Key, String Data) {
		String C="mkarm"+Key.toLowerCase().trim();
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(TheContext.openFileOutput(C, Context.MODE_PRIVATE));
			outputStreamWriter.write(Data);
			outputStreamWriter.close();
		}
		catch (Exception ignored) {
		}
	}
	/**
	 * Deletes the stored files for these twelve keys; keys not in the list, such as Language and
	 * the TheSDate copies, are kept.
	 */
	public void ClearAllMValue() {
		try {
			String[] Arr=new String[12];
			Arr[0]="Auth";
			Arr[1]="DeviceId";
			Arr[2]="Code";
			Arr[3]="Id";
			Arr[4]="Company";
			Arr[5]="Data";
			Arr[6]="DataDate1";
			Arr[7]="UpdateDataDate1";
			Arr[8]="DataDate2";
			Arr[9]="UpdateDataDate2";
			Arr[10]="DataDate3";
			Arr[11]="UpdateDataDate3";
			for (int i=0; i < Arr.length; i++) {
				String C="mkarm"+Arr[i].toLowerCase().trim();
				File file = TheContext.getFileStreamPath(C);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		catch (Exception ignored) {
		}
	}
	/**
	 * Reads a stream the same way GetMValue reads a file: lines joined without separators, with an
	 * empty string for a null stream or a read error.
	 */
	private String readStream(InputStream inputStream) {
		String Data="";
		if (inputStream == null) return Data;
		Data="";
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String Val = "";
			StringBuilder stringBuilder = new StringBuilder();
			while ( (Val = bufferedReader.readLine()) != null )
				stringBuilder.append(Val);
			bufferedReader.close();
			inputStream.close();
			Data=stringBuilder.toString();
		}
		catch (Exception ignored) {
		}
		return Data;
	}
	private void CreateChannel() {
		// Notification channels exist only from API 26, so older versions skip this block. The
		// channel uses high importance, lights, public lock-screen visibility, a badge and a Do
		// Not Disturb bypass.
		if (Build.VERSION.SDK_INT >= 26)
		{
			Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_ALARM)
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.build();
			NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		    NotificationChannel androidChannel = new NotificationChannel("com.example.fieldrep.channel", "Field Rep", NotificationManager.IMPORTANCE_HIGH);
		    // Sets whether notifications posted to this channel should display notification lights
		    // Sets the notification light color for notifications posted to this channel
		    androidChannel.enableLights(true);
		    androidChannel.setLightColor(Color.GREEN);
		    androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
		    androidChannel.setShowBadge(true);
		    androidChannel.setBypassDnd(true);
		    mManager.createNotificationChannel(androidChannel);
		}
	}
	/**
	 * Returns without starting when a running service has the same class name. On API 26 and above
	 * startForegroundService is used, which requires the service to call startForeground soon
	 * after it starts. Any exception is appended as a timestamped entry to Err5.txt in a hidden
	 * folder on external storage.
	 */
	public void StartService(Class<?> Ser) {
		try {
			ActivityManager manager = (ActivityManager) TheContext.getSystemService(Context.ACTIVITY_SERVICE);
		    for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
		        if (Ser.getName().equals(runningServiceInfo.service.getClassName())) {
		        	return;
		        }
		    }
			Intent MyIntent = new Intent(TheContext, Ser);
		    if (Build.VERSION.SDK_INT >= 26)
		    	TheContext.startForegroundService(MyIntent);
		    else
		    	TheContext.startService(MyIntent);
		} catch (Exception ex) {
			String TmpPath = Environment.getExternalStorageDirectory()+"/.MErr";
			String FN = TmpPath+"/Err5.txt";
			File direct = new File(TmpPath);
			if (!direct.exists()) {
				direct.mkdir();
			}
			// The timestamp is formatted to the millisecond and passed through DB.CleanNo before
			// it is written.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			Date MyDate = new Date();
			try {
				FileWriter f = new FileWriter(FN,true);
				f.write(DB.CleanNo(sdf.format(MyDate))+" :\r\n"+ex.toString()+"\r\n------------------------\r\n");
				f.flush();
				f.close();
			} catch (Exception ignored) {
			}

		}
	}
	/**
	 * An empty stored value falls back to "ar". The default Locale and the resource configuration
	 * are both updated, so this must run before any layout is inflated or string is read. Lang
	 * changes only for "ar" or "en".
	 */
	public void ChangeLang() {
		try {
			String L="";
			L=GetMValue("Language").trim();
			if (L.equals("")) L="ar";
			Locale myLocale = new Locale(L);
			Locale.setDefault(myLocale);
			Configuration config = new Configuration();
			config.locale = myLocale;
			TheContext.getResources().updateConfiguration(config, TheContext.getResources().getDisplayMetrics());
			if (L.equals("ar")) Lang = 1;
			if (L.equals("en")) Lang = 2;
		} catch (Exception ignored) {
		}
	}
	/**
	 * Three copies of the server date are kept. The first copy exactly 17 characters long is the
	 * current value. When no copy qualifies, Data is written to all three. Otherwise both values
	 * are parsed as long, and a parse failure becomes 0. All three copies are overwritten only
	 * when the new value is larger, so an unparsable Data never replaces a valid stored one.
	 */
	public void WriteServerDate(String Data) {
		String D="";
		D=GetMValue("TheSDate1").trim();
		// Example: when TheSDate1 is 16 characters and TheSDate2 is 17, the value from TheSDate2
		// is used.
		if (D.equals("") || D.length()!=17) D=GetMValue("TheSDate2").trim();
		if (D.trim().equals("") || D.length()!=17) D=GetMValue("TheSDate3").trim();
		if (D.trim().equals("") || D.length()!=17) D="";
		if (D.equals("")) {
			WriteMValue("TheSDate1",Data);
			WriteMValue("TheSDate2",Data);
			WriteMValue("TheSDate3",Data);
		} else {

			long L1=0;
			long L2=0;

			try {
				L1=Long.parseLong(D);
			} catch (Exception ignored) {
			}

			try {
				L2=Long.parseLong(Data);
			} catch (Exception ignored) {
			}

			// Only a newer server date replaces the stored one
			if (L2>L1) {
				WriteMValue("TheSDate1",Data);
				WriteMValue("TheSDate2",Data);
				WriteMValue("TheSDate3",Data);
			}
		}
	}
	
	/**
	 * Posts one form field "D" to MobileLogin.aspx. Its value is DB.Encrypt of Ver, Company,
	 * DeviceId, GetDeviceInfo, username, password and the end marker, joined with DB.S1. Any
	 * exception, including a network failure, leaves the "###ERROR###" sentinel as the result.
	 */
	private class SendLoginInfo extends AsyncTask<String, Void, String> {
	    @Override
	    protected String doInBackground(String... urls) {
            String Data="###ERROR###";
        	try {
        		// Set on the background thread and cleared in onPostExecute on the main thread.
        		IsLogin = true;
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(DB.Path+"MobileLogin.aspx");
	        	httppost.addHeader("Cache-Control", "no-cache");
	        	httppost.addHeader("Accept-Language", "ar-JO");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("D", DB.Encrypt(Ver() + DB.S1 + Company + DB.S1 + DeviceId() + DB.S1 + GetDeviceInfo() + DB.S1 + urls[0] + DB.S1 + urls[1] + DB.S1 + "###@@@###")));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse response = httpclient.execute(httppost);
                Data=EntityUtils.toString(response.getEntity());
        	} catch (Exception ignored) {
            }
			return Data;
	    }

	    @Override
	    protected void onPostExecute(String result) {
    		IsLogin = false;
	    	DLGLogin.dismiss();
			BTNLogin.setEnabled(true);
			BTNLanguage.setEnabled(true);
	    	String Data=result;
	        	if (Data.equals("###ERROR###")) {
	        		Msgbox(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet)+(char)(49),"");
	        	} else {
					try {
						Data=DB.Decrypt(Data);
					} catch (Exception e) {
						Msgbox(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet)+(char)(50),"");
						return;
					}
					// The end-marker check comes before the prefix check, so a truncated reply
					// counts as an error even when it starts with "OK".
					if (Data.endsWith("###@@@###")) {
	        			if (Data.startsWith("OK")) {
							// For a reply "OK"+S1+code+S1+id+S1+marker, index 1 is the code and
							// index 2 is the id.
							Code = Data.split(DB.S1)[1];
							MyId = Data.split(DB.S1)[2];
							DLGData = new ProgressDialog(TheContext);
							DLGData.setMessage(getString(R.string.Please_wait_for_data_preparing));
							DLGData.setCancelable(false);
							DLGData.show();
							GetAllData task = new GetAllData();
							task.execute();
	        			} else if (Data.startsWith("NO")) {
	        				Msgbox(getString(R.string.Error_in_username_or_password_or_this_device_is_not_authorized_to_use_the_system),"");
	        			} else if (Data.startsWith("STOP")) {
	        				Msgbox(getString(R.string.You_will_not_be_able_to_log_in_to_the_system_You_must_contact_the_system_administrator),"");
	        			} else {
	        				Msgbox(getString(R.string.An_error_has_occurred_please_try_again)+(char)(52),"");
	        			}
	        		} else {
	        			Msgbox(getString(R.string.An_error_has_occurred_please_try_again)+(char)(51),"");
	        		}
	        	}
	    }
	    
	}
	
	/**
	 * Sends pending files from the hidden ".androd" folder. "udi" holds, after DB.Decrypt, the
	 * number of the last file already sent, or 0 when missing or unreadable. The upper bound is
	 * the larger of that number plus 100 and the highest number among files named "d" plus digits.
	 * Example: udi=5 with files d3, d7 and d250 gives a range of 6 to 250, so d7 and d250 are sent
	 * and d3 is not.
	 */
	private class SendOldData extends AsyncTask<String, Void, String> {
	    @Override
	    protected String doInBackground(String... urls) {
            String result = "###ERROR###";
			try {
				int pos=0;
				String TmpPath = Environment.getExternalStorageDirectory()+"/.androd";
				String FN1 = TmpPath+"/udi";
				File Directory = new File(FN1);
				StringBuilder MyData=new StringBuilder();
				try {
					pos=Integer.parseInt(DB.Decrypt(DB.GetFileText2(FN1).trim()));
				} catch (Exception ignore) {
				}
				int e=pos+100;
				File[] Files=new File(TmpPath).listFiles();
				if (Files!=null) for (File F : Files) {
					try {
						// Names starting with "d" but not followed by a number throw and are
						// skipped; "udi" never matches because it starts with "u".
						if (F.getName().startsWith("d")) e=Math.max(e, Integer.parseInt(F.getName().substring(1)));
					} catch (Exception ignore) {
					}
				}
				File direct=null;
				for (int i=pos+1; i<=e; i++) {
					FN1 = TmpPath+"/d"+String.valueOf(i);
					direct = new File(FN1);
					if (direct.exists()) {
						// Each existing file is decoded and followed by DB.S1, so the marker added
						// below comes straight after the last separator.
						String Res=DB.Decrypt(DB.GetFileText2(FN1).trim());
						MyData.append(Res+DB.S1);
					}
				}
				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				// The default value is zero, that means the timeout is not used.
				int timeoutConnection = DB.timeoutConnection;
				// The connection and socket timeouts come from DB and apply only to this client.
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = DB.timeoutSocket;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				HttpPost httppost = new HttpPost(DB.Path+"MobileOldData.aspx");
				httppost.addHeader("Cache-Control", "no-cache");
				httppost.addHeader("Accept-Language", "ar-JO");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("D", DB.Encrypt(Ver()+DB.S1+Company+DB.S1+DeviceId()+DB.S1+MyData.toString()+"###@@@###")));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				HttpResponse response = httpclient.execute(httppost);
				result = EntityUtils.toString(response.getEntity());
			} catch (Exception ignored) {
			}
			return result;
	    }

	    @Override
	    protected void onPostExecute(String result) {
	    	DLGLogin.dismiss();
			BTNLogin.setEnabled(true);
			BTNLanguage.setEnabled(true);
	    	String Data=result;
	        	if (Data.equals("###ERROR###")) {
	        		Msgbox(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet)+(char)(49),"");
	        	} else {
					try {
						Data=DB.Decrypt(Data);
					} catch (Exception e) {
						Msgbox(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet)+(char)(50),"");
						return;
					}
					if (Data.endsWith("###@@@###")) {
	        			if (Data.startsWith("OK")) {
							DB.ClearFolder(".androd");
	        			} else {
	        				Msgbox(getString(R.string.An_error_has_occurred_please_try_again)+(char)(52),"");
	        			}
	        		} else {
	        			Msgbox(getString(R.string.An_error_has_occurred_please_try_again)+(char)(51),"");
	        		}
	        	}
	    }
	    
	}
	
	/**
	 * Sends Ver and Lang to MobileGetCompany.aspx. A network or decode failure, or any reply other
	 * than "OK" or "NO", shows a dialog whose OK button closes the activity. A "NO" reply leaves
	 * the company controls hidden without a message.
	 */
	private class GetCompany extends AsyncTask<String, Void, String> {
	    @Override
	    protected String doInBackground(String... urls) {
	            String result = "###ERROR###";
            	try {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(DB.Path+"MobileGetCompany.aspx");
			        httppost.addHeader("Cache-Control", "no-cache");
			        httppost.addHeader("Accept-Language", "ar-JO");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair("D", DB.Encrypt(Ver()+DB.S1+Lang+DB.S1+"###@@@###")));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = httpclient.execute(httppost);
                    result = EntityUtils.toString(response.getEntity());
            	} catch (Exception ignored) {
                }
				return result;
	    }

	    @Override
	    protected void onPostExecute(String result) {
	    	DLGLogin.dismiss();
	        	String Data=result;
	        	if (Data.equals("###ERROR###")) {
	           		AlertDialog alertDialog = new AlertDialog.Builder(TheContext).create();
					alertDialog.setTitle(DB.AppTitle);
	           		alertDialog.setMessage(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet)+(char)(55));
	           		alertDialog.setButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
	           			public void onClick(DialogInterface dialog, int which) {
							finish();
	           			}
	           		});
	           		alertDialog.show();
	        	} else {
					try {
						Data=DB.Decrypt(Data);
					} catch (Exception e) {
						AlertDialog alertDialog = new AlertDialog.Builder(TheContext).create();
						alertDialog.setTitle(DB.AppTitle);
						alertDialog.setMessage(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet)+(char)(56));
						alertDialog.setButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
						alertDialog.show();
						return;
					}
					if (!Data.startsWith("NO")) {
	        			if (Data.startsWith("OK")) {
							LBLCompany.setVisibility(View.VISIBLE);
							COMCompany.setVisibility(View.VISIBLE);
		    				// Display names and ids are built in step. Example: field 1 =
		    				// "5"+S3+"North"+S2+"7"+S3+"South" gives list [Main, North, South] and
		    				// Comp ["0", "5", "7"].
		    				List<String> list = new ArrayList<String>();
							Comp = new ArrayList<String>();
		    				list.add(getString(R.string.Main));
							Comp.add("0");
							// Each record holds the company id and its display name
							String[] Rec=Data.split(DB.S1)[1].split(DB.S2);
							for (int i=0; i < Rec.length; i++) {
								list.add(Rec[i].split(DB.S3)[1]);
								Comp.add(Rec[i].split(DB.S3)[0]);
							}
		    				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TheContext, android.R.layout.simple_spinner_item, list);
		    			    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							COMCompany.setAdapter(dataAdapter);
							COMCompany.setSelection(0);
	        			} else {
			           		AlertDialog alertDialog = new AlertDialog.Builder(TheContext).create();
							alertDialog.setTitle(DB.AppTitle);
			           		alertDialog.setMessage(getString(R.string.An_error_has_occurred_please_try_again)+(char)(57));
			           		alertDialog.setButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int which) {
									finish();
			           			}
			           		});
			           		alertDialog.show();
	        			}
					}
	        	}
	    }
	    
	}
	
	
	
	/**
	 * Returns the error sentinel without sending when IsData is already set. Otherwise it posts
	 * Ver, Company, DeviceId, Code, DeviceInfo and a full-data flag ("1" when DB.FullDataAtStartup
	 * is set) to MobileGetData.aspx. The reply is not checked for the end marker.
	 */
	private class GetAllData extends AsyncTask<String, Void, String> {
	    @Override
	    protected String doInBackground(String... urls) {
            String result = "###ERROR###";
        	try {
        		if (!IsData) {
					IsData=true;
					String Full="0";
					if (DB.FullDataAtStartup) Full="1";
					HttpParams httpParameters = new BasicHttpParams();
					// Set the timeout in milliseconds until a connection is established.
					// The default value is zero, that means the timeout is not used.
					int timeoutConnection = DB.timeoutConnection;
					HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
					// Set the default socket timeout (SO_TIMEOUT)
					// in milliseconds which is the timeout for waiting for data.
					int timeoutSocket = DB.timeoutSocket;
					HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    HttpClient httpclient = new DefaultHttpClient(httpParameters);
                    HttpPost httppost = new HttpPost(DB.Path+"MobileGetData.aspx");
        			httppost.addHeader("Cache-Control", "no-cache");
        			httppost.addHeader("Accept-Language", "ar-JO");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair("D", DB.Encrypt(Ver()+DB.S1+Company+DB.S1+DeviceId()+DB.S1+Code+DB.S1+DeviceInfo()+DB.S1+Full+DB.S1+"###@@@###")));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = httpclient.execute(httppost);
                    result = EntityUtils.toString(response.getEntity());
				} else {
					result = "###ERROR###";
				}
        	} catch (Exception ignored) {
            }
			return result;
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
    		DLGData.dismiss();
	        	String Data=result;
	        	if (Data.equals("###ERROR###")) {
	        		Msgbox(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet)+(char)(53),"");
					IsData=false;
	        	} else {
					try {
						Data=DB.Decrypt(Data);
					} catch (Exception e) {
						Msgbox(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet)+(char)(54),"");
						IsData=false;
						return;
					}
					if (Data.startsWith("OK")) {
	        				WriteServerDate(Data.split(DB.S1)[3]);
							DLGData = new ProgressDialog(TheContext);
							DLGData.setMessage(getString(R.string.Please_wait_loading_data));
							DLGData.setCancelable(false);
							DLGData.show();
							DownloadAllData task = new DownloadAllData();
							task.execute(new String[]{Data.split(DB.S1)[1],Data.split(DB.S1)[2]});
					} else if (Data.startsWith("NO")) {
						IsData=false;
	        		} else {
	        			// Adding 100 to a String appends the text "100".
	        			Msgbox(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet)+100,"");
						IsData=false;
	        		}
	        	}
	    }
	    
	}

	/**
	 * Downloads "SiteData/Tmp/" plus Company-MyId-name ".txt" into the hidden ".MTemp" folder. It
	 * returns the local path and the unpack flag joined by a comma, or the error sentinel.
	 */
	private class DownloadAllData extends AsyncTask<String, Void, String> {
	    @Override
	    protected String doInBackground(String... urls) {
	            String DataStr = "###ERROR###";
            	try {
    				String TmpPath = Environment.getExternalStorageDirectory()+"/.MTemp";
    				String FN = TmpPath+"/"+urls[0];
    				File direct = new File(TmpPath);
    				// Canonical paths keep the target inside ".MTemp": a name such as "../x"
    				// resolves outside the folder and is refused before anything is created or
    				// downloaded.
    				if (!new File(FN).getCanonicalPath().startsWith(direct.getCanonicalPath()+File.separator)) {
    					return "###ERROR###";
    				}
    				if (!direct.exists()) {
    					direct.mkdir();
    				}
    				DB.downloadFile(DB.Path+"SiteData/Tmp/"+Company+"-"+MyId+"-"+urls[0]+".txt",FN);
    				DataStr=FN+","+urls[1];
            	} catch (Exception e) {
        			DataStr = "###ERROR###";
                }
				return DataStr;
	    }

	    @Override
	    protected void onPostExecute(String result) {
			// IsData is cleared first and set again only when ExtractData is started. The
			// existence check catches a download that produced no local file.
			IsData=false;
	    	DLGData.dismiss();
	        	String Data=result;
	        	if (Data.equals("###ERROR###")) {
	        		Msgbox(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet)+10,"");
	        	} else {
					// The path is taken as the text before the first comma of the joined result.
					String FN=result.split(",")[0];
					File direct = new File(FN);
					if (!direct.exists()) {
		        		Msgbox(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet)+11,"");
					} else {
						IsData=true;
						DLGData = new ProgressDialog(TheContext);
						DLGData.setMessage(getString(R.string.Please_wait_while_unpacking_data));
						DLGData.setCancelable(false);
						DLGData.show();
						ExtractData task = new ExtractData();
						task.execute(new String[]{FN,result.split(",")[1]});
					}
	        	}
	    }
	    
	}

	/**
	 * With flag "1" the text comes from DB.decompress on the downloaded file; a failure leaves the
	 * error sentinel. Otherwise the task returns "OPENFILE," plus the path, and onPostExecute
	 * reads the file.
	 */
	private class ExtractData extends AsyncTask<String, Void, String> {
	    @Override
	    protected String doInBackground(String... urls) {
            String res="###ERROR###";
            if (urls[1].equals("1")) {
				try {
					res=DB.decompress(urls[0]);
				} catch (Exception e) {
				}
			} else {
						res = "OPENFILE,"+urls[0];
			}
			return res;
	    }

	    @Override
	    protected void onPostExecute(String result) {
			IsData=false;
	    	DLGData.dismiss();
	        	if (result.equals("###ERROR###")) {
	        		Msgbox(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet)+12,"");
	        	} else {
	        		IsData=true;
					DLGData = new ProgressDialog(TheContext);
					DLGData.setMessage(getString(R.string.Please_wait_while_data_is_being_imported));
					DLGData.setCancelable(false);
					DLGData.show();
					if (result.startsWith("OPENFILE")) {
						// The file is read with DB.GetFileText2 on the main thread before
						// InsertData starts.
						String res = DB.GetFileText2(result.split(",")[1]);
						InsertData task = new InsertData();
						task.execute(res);

					} else {
						InsertData task = new InsertData();
						task.execute(result);

					}
	        	}
	    }
	}

	/**
	 * The text must contain "####". Before it is a header whose DB.S1 field 1 is the data date,
	 * and after it is the data passed to DB.ExeMultiFull. Text without "####" makes indexOf return
	 * -1, so substring throws and the result stays the error sentinel.
	 */
	private class InsertData extends AsyncTask<String, Void, String> {
	    @Override
	    protected String doInBackground(String... urls) {
			String result="###ERROR###";
			try {
				// Header before "####" carries the data date, the rest is the data itself
				String Tmp=urls[0].substring(0, urls[0].indexOf("####"));
				if (DB.ExeMultiFull(urls[0].substring(urls[0].indexOf("####")+4))) {
					// Auth and Data are written only after DB.ExeMultiFull succeeds, so Go skips
					// the login form on later launches only after a complete import.
					WriteMValue("Auth","OK"+DeviceId());
					WriteMValue("DeviceId",DeviceId());
					WriteMValue("Code",Code);
					WriteMValue("Id",MyId);
					WriteMValue("Company",Company);
					WriteMValue("Data","OK");
					// The date goes into three DataDate and UpdateDataDate copies; the Update
					// copies are trimmed.
					WriteMValue("DataDate1",Tmp.split(DB.S1)[1]);
					WriteMValue("UpdateDataDate1",Tmp.split(DB.S1)[1].trim());
					WriteMValue("DataDate2",Tmp.split(DB.S1)[1]);
					WriteMValue("UpdateDataDate2",Tmp.split(DB.S1)[1].trim());
					WriteMValue("DataDate3",Tmp.split(DB.S1)[1]);
					WriteMValue("UpdateDataDate3",Tmp.split(DB.S1)[1].trim());
					// ".MTemp" is cleared on both success and failure, so a retry downloads the
					// file again.
					DB.ClearFolder(".MTemp");
					// An empty string marks success; onPostExecute treats anything except the
					// sentinel as success.
					result = "";
				} else {
					DB.ClearFolder(".MTemp");
					result = "###ERROR###";
				}
			} catch (Exception ignored) {
			}
			return result;
	    }

	    @Override
	    protected void onPostExecute(String result) {
			IsData=false;
	    	DLGData.dismiss();
	        	if (result.equals("###ERROR###")) {
	        		Msgbox(getString(R.string.An_error_has_occurred_please_try_again)+13,"");
	        	} else {
					StartService(Geo.class);
					StartService(RecGeo.class);
					StartService(Post.class);
					StartService(GPS.class);
					StartService(RecGPS.class);
					DB.FillFeatures();
					Intent intent = new Intent(TheContext, Main.class);
					if(DB.ForNK){
						String RecRep=DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Id=" + GetMValue("Id"));
						String[] R = RecRep.split(DB.S2);
						if (DB.GetF(R[0], "Special1", Lang).equals("1")) intent = new Intent(TheContext, NK0.class);
					}
					startActivity(intent);
					finish();
	        	}
	    }

	}
}
