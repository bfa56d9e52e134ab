/*
 * Shows an app-update dialog. On creation it makes the window see-through and asks the server for
 * the app list. If the entry named LoveSpouse has a version newer than the installed one, it shows
 * that entry's change log and enables the confirm button. Tapping confirm opens the Play Store
 * page, or a web page instead, and closes the dialog. install and getPathUri build an install
 * intent for a local APK file.
 */
package com.bratetra.LoveSpouse;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bratetra.LoveSpouse.common.utils.HttpRequestUtil;
import com.bratetra.LoveSpouse.common.utils.SystemUtil;

import java.io.File;
import java.lang.reflect.Method;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeActivity extends Activity{

    private TextView update_content,progress_label;
    private ProgressBar iv_image_clip_left;
    private RelativeLayout progress_layout;
    private Button confirm_btn;
    private View finishView1,finishView2;
    private Call call;
    /**
     * Starts empty and is filled only from the app_url of the entry that passes the version check.
     */
    private String downloadUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        // The status-bar flag is set before the reflective conversion below, so the status bar
        // stays translucent even if that conversion fails.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        translucentActivity(this);
        update_content = findViewById(R.id.update_content);
        progress_label = findViewById(R.id.progress_label);
        iv_image_clip_left = findViewById(R.id.iv_image_clip_left);
        progress_layout = findViewById(R.id.progress_layout);
        confirm_btn = findViewById(R.id.confirm_btn);
        finishView1 = findViewById(R.id.finishView1);
        finishView2 = findViewById(R.id.finishView2);
        // With a maximum of 100, progress values passed to this bar act as percentages.
        iv_image_clip_left.setMax(100);
        getUpgradeDetails();
    }

    /**
     * Reads the activity's options through the hidden getActivityOptions method. It finds the
     * nested class whose simple name contains TranslucentConversionListener and calls
     * convertToTranslucent with a null listener. Any Throwable, such as a method missing on a
     * given platform build, is caught and printed, leaving only the transparent background set
     * above.
     */
    private void translucentActivity(Activity activity){
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.getWindow().getDecorView().setBackground(null);
            Method method = Activity.class.getDeclaredMethod("getActivityOptions");
            method.setAccessible(true);
            Object options = method.invoke(activity);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> clazz = null;
            // If several nested classes match, the last one wins; if none match, clazz stays null
            // and the lookup below runs with it.
            for (Class<?> traslucent : classes) {
                if (traslucent.getSimpleName().contains( "TranslucentConversionListener")) {
                    clazz = traslucent;
                }
            }
            Method method1 = Activity.class.getDeclaredMethod("convertToTranslucent", clazz, ActivityOptions.class);
            method1.setAccessible(true);
            method1.invoke(activity, null, options);
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * The reply is expected to hold a response object with result and msg, plus a data array whose
     * items carry name, app_version, app_log and app_url. A missing key throws JSONException,
     * which is caught and printed, so the dialog keeps its defaults.
     */
    private void getUpgradeDetails(){
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=updateAndroid",new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject responseObject = jsonObject.getJSONObject("response");
                    Boolean result = responseObject.getBoolean("result");
                    String msg = responseObject.getString("msg");
                    // Only a false result shows msg; a true result with no newer version changes
                    // nothing.
                    if (result){
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        for(int i=0;i<dataArray.length();i++){
                            JSONObject item = (JSONObject) dataArray.get(i);
                            String name = item.getString("name");
                            if (name.equals("LoveSpouse")){
                                String version = item.getString("app_version");
                                // Example: "1.10" against an installed "1.9" compares 10 with 9,
                                // gives a positive result, and the update is shown.
                                if (compareVersion(version, SystemUtil.getCurrentVersionName()) > 0){
                                    String log = item.getString("app_log");
                                    SpannableString ss = new SpannableString(log);
                                    update_content.setText(ss);
                                    downloadUrl = item.getString("app_url");
                                    confirm_btn.setEnabled(true);
                                    // Stops at the first LoveSpouse entry that is newer, so later
                                    // entries are never looked at.
                                    break;
                                }
                            }
                        }
                    }else{
                        Toast.makeText(UpgradeActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception e, String msg) {

            }
        });
    }

    /** Compares two version names part by part, each part by the number it starts with (a letter suffix is passed over). */
    private static int compareVersion(String a, String b){
        // Spaces are removed before splitting on dots. The loop runs to the longer length, and
        // missing parts count as 0, so "2.1" and "2.1.0" compare as equal and return 0.
        String[] x = a.replace(" ","").split("\\."), y = b.replace(" ","").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++){
            int diff = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0){
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i){
        // The regex keeps only the leading digits: "3b" gives 3, "beta" gives an empty string and
        // so 0, and an index past the end also gives 0. A digit run too large for an int makes
        // parseInt throw NumberFormatException.
        String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Takes a View so it can serve as a click handler; finish2 does the same for a second view.
     */
    public void finish(View view){
        finish();
    }

    public void finish2(View view){
        finish();
    }

    /**
     * If the Play Store resolves and the UI language is "zh", the web page is opened instead of
     * the store. If the store does not resolve, the web page is opened too. Each launch is first
     * checked with resolveActivity, and an ActivityNotFoundException is swallowed.
     */
    public void rateNow(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                if (getResources().getConfiguration().locale.getLanguage().equals("zh")){
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("https://app.vendor.example/index.php?g=Extend&m=App&a=getWchatQrcode&id=20"));
                    if (intent2.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent2);
                    }
                }else{
                    context.startActivity(intent);
                }
            }else {
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("https://app.vendor.example/index.php?g=Extend&m=App&a=getWchatQrcode&id=20"));
                if (intent2.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent2);
                }
            }
        } catch (android.content.ActivityNotFoundException e) {
        }
    }

    /**
     * The dialog closes right after the launch, whether or not anything was started.
     */
    public void confirmTap(View view){
        rateNow(this);
        finish();
    }

    /**
     * Returns false for an empty path or for any Exception or Error thrown while building or
     * starting the intent. NEW_TASK lets a non-activity context start it. From Android N on, the
     * content URI needs a read grant for the installer.
     */
    public boolean install(Context context, String filePath) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(getPathUri(context,filePath), type);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }catch(Error e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * From Android N on, FileProvider builds a content URI with the authority package name plus
     * ".fileProvider". That authority must match a declared provider, and the file must lie in its
     * configured paths, or getUriForFile throws. Older versions get a plain file URI.
     */
    public Uri getPathUri(Context context,String filePath){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(filePath));
            return contentUri;
        }else{
            Uri uri = Uri.fromFile(new File(filePath));
            return uri;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request so its callback does not run against a destroyed activity.
        if (call != null){
            call.cancel();
        }
    }
}
