/*
 * Decides where the app goes at launch. It checks runtime and overlay permissions, waits a fixed
 * delay, may open a device auto-start settings screen, and then routes to the member, guest or
 * login screen. Control runs from onResume to openNext to openScreen. For a stored member or guest
 * login with network available, it passes through tokenGenerate and one of two AsyncTasks that
 * call a SOAP web service and choose the next activity in onPostExecute. The shared handler
 * carries the delayed step and is cleared in onPause. The token field, filled by a OneSignal
 * callback, is sent as the device id in both requests.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.guestuser.activities.GuestUserMainActivity;
import com.ixdatix.PDMalaviyaCollege.guestuser.preference.GuestUserPreference;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.UserBean;
import com.ixdatix.onesignal.MyNotificationOpenedHandler;
import com.ixdatix.onesignal.MyNotificationReceivedHandler;
import com.ixdatix.preference.DesingPreference;
import com.ixdatix.preference.LoginPreference;
import com.ixdatix.preference.preference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that the result of the permission request made in
 * onResume either continues the flow or closes the screen.
 */
public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Alias for this activity, used as the Context for preferences, intents and toasts, including
     * inside the inner AsyncTask classes.
     */
    private Activity activity = this;
    private ImageView iv_logo;
    private ProgressBar progressBar;
    private CircleImageView ivImage;
    private LoginPreference loginPreference;
    private preference pref;
    private String token;
    private Handler handler;
    /**
     * Milliseconds that openNext waits before routing (2500 ms is 2.5 seconds).
     */
    private int delayed = 2500;
    /**
     * Static so other classes can read it without an instance; it stays null until a successful
     * member login response is parsed, and then holds the value from the last result entry.
     */
    public static String notice_count;
    private GuestUserPreference guestUserPreference;

    /**
     * Checked as a group: EasyPermissions.hasPermissions is true only when every entry is granted,
     * so one missing permission triggers a request for the whole array.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.VIBRATE,
            Manifest.permission.RECORD_AUDIO,};
    /**
     * Counts how many times the overlay settings screen has been opened by this instance. After
     * the first time, onResume goes on even if the overlay is still not allowed, so a user who
     * declines is not sent back again. It resets to 0 if the activity is recreated.
     */
    private int overlayCount = 0;
    /**
     * Request code passed to startActivityForResult for the overlay settings screen and matched in
     * onActivityResult.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    private String TAG = "SplashActivity";

    /**
     * Runs again each time the user returns from a permission dialog or settings screen, so the
     * checks are repeated on every resume. Example on API 23+ with all permissions granted but no
     * overlay permission: the first resume raises overlayCount from 0 to 1 and opens settings; the
     * resume after returning sees 1 and calls openNext. Below API 23, runtime permissions and
     * overlays are not checked here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                // The rationale text is shown if the system needs to explain the request; request
                // code 12 is handed back to the callbacks, which do not inspect it.
                EasyPermissions.requestPermissions(this, "Please allow app to use device storage", 12, permissions);
            } else {
                if (!Settings.canDrawOverlays(this)) {
                    if (overlayCount == 0) {
                        overlayCount++;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                    } else {
                        openNext();
                    }
                } else {
                    openNext();
                }
            }
        } else {
            openNext();
        }
    }

    /**
     * Passing null removes every pending runnable and message, so the delayed routing in openNext
     * cannot start another activity while this one is in the background. The next onResume posts
     * it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Routing after the overlay screen does not depend on this callback; the onResume that follows
     * the return finds overlayCount already at 1 and calls openNext.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(this);
            }
        }
    }

    /**
     * initVariables must run here, before the first onResume, because openNext relies on handler
     * and pref being set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initVariables();
    }

    /**
     * Continues to the delayed routing once EasyPermissions reports granted permissions; the list
     * and request code are not used.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        openNext();
    }

    /**
     * Denial closes the splash without starting any other screen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        finish();
    }

    /**
     * The Handler is created on the UI thread, so runnables posted to it run on the main looper
     * where starting activities is allowed.
     */
    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        guestUserPreference = new GuestUserPreference(activity);
        pref=new preference(activity);
        handler = new Handler();
        iv_logo = findViewById(R.id.iv_logo);
        Animation FadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        iv_logo.startAnimation(FadeInAnimation);
    }

    /**
     * After the delay, either routes straight to openScreen or first tries to open a device
     * auto-start settings screen. If such a screen is opened, this activity stays underneath, and
     * the user's return triggers onResume and openNext again.
     */
    private void openNext() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A stored value of "1" skips the auto-start step; null or any other value goes
                // through the intent list.
                if (pref.getActname() != null && pref.getActname().equals("1")) {
                    openScreen();
                } else {
                    // Open the vendor's auto-start settings screen, if the device has one
                    Intent[] intents = new Intent[]{
                            new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
                            new Intent().setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")),
                            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")),
                            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity")),
                            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
                            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity")),
                            new Intent().setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")),
                            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")),
                            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")),
                            new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
                            new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity")),
                            new Intent().setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListAct\u200civity"))
                    };

                    // Array order sets priority: the first component that resolves is started and
                    // the rest are not tried.
                    boolean isOpen = false;
                    for (Intent intent : intents) {
                        // resolveActivity returns null when no installed activity matches the
                        // explicit component, so unknown components are skipped instead of causing
                        // an ActivityNotFoundException in startActivity.
                        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            startActivity(intent);
                            isOpen = true;
                            // The initials flag is written as "1" on every loop pass, whether or
                            // not a component resolved.
                            pref.setInitials("1");
                            break;
                        } else {
                            pref.setInitials("1");
                        }
                    }
                    // With no matching settings screen, routing goes on at once; otherwise
                    // openScreen is deferred until the flow runs again after the user returns.
                    if(!isOpen){
                        openScreen();
                    }
                }
            }
        }, delayed);
    }

    /**
     * A stored member login is checked before a guest login, so a device holding both goes the
     * member way. With network, the session is revalidated by a web service call; without it, the
     * stored session opens the main screen directly. With neither login, the login screen opens.
     */
    private void openScreen() {
        if (loginPreference.isLogin()) {
            if (new ConnectionDetector(activity).isConnectingToInternet()) {
                // OneSignal reports the id through an asynchronous callback while the task starts
                // right away, so device_id carries whatever token holds when doInBackground builds
                // the request.
                tokenGenerate();
                new LoadLoginpost().execute(loginPreference.getMobile());
            } else {
                Intent intent = new Intent(activity, AllMainActivity.class);
                intent.putExtra("email", loginPreference.getEmail());
                startActivity(intent);
                finish();
            }
        } else if (guestUserPreference.isLogin()) {
            if (new ConnectionDetector(activity).isConnectingToInternet()) {
                tokenGenerate();
                new GuestuserLogin().execute();
            } else {
                Intent intent = new Intent(SplashActivity.this, GuestUserMainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            startActivity(new Intent(SplashActivity.this, LoginSDPActivity.class));
            finish();
        }
    }

    /**
     * Fallback used when the member login reply is missing or cannot be parsed: it opens the main
     * screen with the stored session, just as the offline branch in openScreen does.
     */
    private void openMainOffline() {
        Intent intent = new Intent(activity, AllMainActivity.class);
        intent.putExtra("email", loginPreference.getEmail());
        startActivity(intent);
        finish();
    }

    /**
     * Sets up OneSignal with the notification opened and received handlers, location prompting,
     * and notification-style display while the app is in focus, then asks for the push ids.
     */
    private void tokenGenerate() {
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .setNotificationReceivedHandler(new MyNotificationReceivedHandler())
                .autoPromptLocation(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification) // show notifications while the app is in focus
                .init();
        // The callback stores the OneSignal user id in the token field that both tasks send as
        // device_id.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                token = userId;
                Log.e("token==", token);
                if (registrationId != null) Log.e("debug", "registrationId:" + token);
            }
        });
    }

    /**
     * Revalidates a stored member login. The mobile number arrives as the first parameter, and
     * doInBackground returns the raw response text, or null when no primitive response was
     * obtained.
     */
    private class LoadLoginpost extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setProgress(20);
        }

        protected String doInBackground(String... aurl) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.login); // set WebMethod
            // One AuthUser SOAP header holds three child elements, user name, password and token,
            // whose values come from Webservice constants.
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element element = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            element.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, element);
            element = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            element.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, element);

            element = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            element.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, element);

            // Pass mobile number and device id to the webmethod
            Request.addProperty("mobile_no", aurl[0]);
            Request.addProperty("device_id", token);

            // Create envelop
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            // The dotNet flag makes ksoap2 serialise the request in the style expected by .NET
            // ASMX services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            // Call web service
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace joined with the method name. Transport and parse
                // errors are only printed, so execution still reaches getResponse, which then
                // yields no usable value.
                httpTransport.call(Webservice.NAMESPACE + Webservice.login, envelope);
                httpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A response that is not a SoapPrimitive throws ClassCastException, which the
                // generic catch absorbs, leaving response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }

            // The connection is reset and disconnected whether or not the call succeeded.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        /**
         * Null or the literal "[]" goes to the offline main screen with an error toast. Success
         * "1" updates the stored session and picks main or login. Any other Success value clears
         * the login. JSON or other errors fall back to the offline main screen.
         */
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // getString throws JSONException when the Success key is absent, which leads
                    // to the catch and openMainOffline.
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();

                        // Starts as an empty bean so the direct getter calls in setSession still
                        // have an object when the result array is empty.
                        UserBean sdpUserBean = new UserBean();
                        String temp_status = null;
                        String active = "";
                        String email = null;
                        String password = null;
                        String user_id = null;
                        String name = null;
                        String mobile = null;
                        String image = null;
                        String sem = null;
                        String emp_id = null;
                        String college_id = null;
                        String college_name = null;
                        String p_name = null;
                        String p_mobile = null;
                        String add = null;
                        String ins_id = null;
                        String year_id = null;
                        String adm_year = null;
                        String institute = null;
                        String city = null;
                        String roll_no = null;
                        // Each pass overwrites every local, so with several entries only the last
                        // one is saved. For example, with two users returned, the second user's
                        // email, image and notice_count are the ones kept.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            sdpUserBean = gson.fromJson(jsonArray.get(i).toString(), UserBean.class);

                            email = sdpUserBean.getEmail();
                            password = sdpUserBean.getPassword();
                            user_id = sdpUserBean.getUser_id();
                            name = sdpUserBean.getName();
                            mobile = sdpUserBean.getMobile_no();
                            image = sdpUserBean.getImage();
                            sem = sdpUserBean.getSem();
                            emp_id = sdpUserBean.getEmp_id();
                            college_id = sdpUserBean.getCollege_id();
                            college_name = sdpUserBean.getCollage_name();
                            temp_status = sdpUserBean.getTemp_status();
                            p_name = sdpUserBean.getP_name();
                            p_mobile = sdpUserBean.getP_mobile_no();
                            add = sdpUserBean.getAdd();
                            ins_id = sdpUserBean.getIns_id();
                            year_id = sdpUserBean.getYear_id();
                            adm_year = sdpUserBean.getAdm_year();
                            institute = sdpUserBean.getInstitute();
                            city = sdpUserBean.getCity();
                            roll_no = sdpUserBean.getRoll_no();
                            active = sdpUserBean.getActive();
                            notice_count = sdpUserBean.getNotice_count();
                        }
                        // The three design colours are always stored as white here, not taken from
                        // the response.
                        DesingPreference desingPreference=new DesingPreference(SplashActivity.this);
                        String primary_color="#ffffff";
                        String secondary_color="#ffffff";
                        String actbar_color="#ffffff";
                        desingPreference.setSession(primary_color,secondary_color,actbar_color);
                        // temp_status is compared case-sensitively and active case-insensitively.
                        // "TRUE" passes as active but fails as temp_status. An empty result array
                        // leaves temp_status null, which leads to the not-approved branch.
                        if ("true".equals(temp_status)) {
                            if ("true".equalsIgnoreCase(active)) {
                                // Stream, enrolment, date of birth, gender and class are read
                                // straight from the bean, which is the last parsed entry, like the
                                // local values.
                                loginPreference.setSession(user_id, email, password, name, mobile, image, sdpUserBean.getStreem_id(), sdpUserBean.getStreemm(), sdpUserBean.getEnr_no(), sem, emp_id, college_id, college_name, p_name, p_mobile, add, ins_id, year_id, adm_year, institute, city, roll_no, sdpUserBean.getDob(), sdpUserBean.getGender(), sdpUserBean.get_class());

                                Intent intent = new Intent(activity, AllMainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // A deactivated account has its stored login cleared, so the next
                                // launch goes to the login screen.
                                loginPreference.clear();
                                Intent intent = new Intent(activity, LoginSDPActivity.class);
                                startActivity(intent);
                                finish();
                                Toast.makeText(activity, "You are Deactivated from management", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Unlike the deactivated case, the stored login is not cleared, so the
                            // next online launch checks approval again.
                            Intent intent = new Intent(activity, LoginSDPActivity.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(activity, "You're not approved from management", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Any Success value other than "1" clears the stored member login before
                        // opening the login screen.
                        loginPreference.clear();
                        Intent intent = new Intent(activity, LoginSDPActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    openMainOffline();
                } catch (Exception e) {
                    e.printStackTrace();
                    openMainOffline();
                }
            } else {
                Toast.makeText(activity, getString(R.string.api_error_message), Toast.LENGTH_SHORT).show();
                openMainOffline();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Registers or refreshes a guest user from the fields stored in the guest preference; execute
     * is called with no parameters, and none are read.
     */
    private class GuestuserLogin extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestuser); // set WebMethod
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element element = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            element.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, element);
            element = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            element.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, element);

            element = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            element.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, element);


            // This token property comes from Webservice.Token and is separate from the header
            // token value and from the device_id sent below.
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("name", guestUserPreference.getName());
            Request.addProperty("mobile_no", guestUserPreference.getMobile());
            Request.addProperty("city", guestUserPreference.getCity());
            Request.addProperty("course", guestUserPreference.getCourse());
            Request.addProperty("sem", guestUserPreference.getSem());
            Request.addProperty("device_id", token);
            // create_by is always sent as "0".
            Request.addProperty("create_by", "0");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            Log.e(TAG, "Guest_Login---" + Request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.InsertGuestuser, envelope);
                httpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }

            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {

            Log.e(TAG, "Guest_Login---" + result);

            // Null or "[]" still opens the guest main screen after an error toast, as do parse
            // errors. A Success value other than "1" only shows a toast and starts no activity, so
            // the splash stays open.
            if (result != null && !result.equals("[]")) {

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        // Entries with status "false" are skipped unless the array holds just that
                        // one entry; then a toast is shown and the method returns without
                        // navigating. For example, a single false entry leaves the splash open,
                        // while a false entry followed by a valid one stores the second.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectBaruch = jsonArray.getJSONObject(i);
                            if (jsonObjectBaruch.getString("status").equals("false")) {
                                if (jsonArray.length() == 1) {
                                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_use_this_app), Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    continue;
                                }
                            }
                            // Each accepted entry overwrites the guest session, so the last
                            // non-false entry wins. A missing key makes getString throw, which
                            // sends control to the catch blocks and the guest main screen.
                            guestUserPreference.setSession(jsonObjectBaruch.getString("user_id"), jsonObjectBaruch.getString("name"), jsonObjectBaruch.getString("mobile_no"), jsonObjectBaruch.getString("city"), jsonObjectBaruch.getString("course"), jsonObjectBaruch.getString("sem"));
                        }

                        // Also reached when the array is empty or holds several entries all marked
                        // false; the guest session is then left unchanged.
                        Intent mainIntent = new Intent(activity, GuestUserMainActivity.class);
                        startActivity(mainIntent);
                        finish();

                    } else {
                        Toast.makeText(activity, "Please again try again later!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    startActivity(new Intent(activity, GuestUserMainActivity.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivity(new Intent(activity, GuestUserMainActivity.class));
                    finish();
                }
            } else {
                Toast.makeText(activity, getString(R.string.api_error_message), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(activity, GuestUserMainActivity.class));
                finish();
            }

            super.onPostExecute(result);
        }

    }
}
