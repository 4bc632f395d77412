package com.ixdatix.PDMalaviyaCollege;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.action.Webservice;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import webservice.CollegeWebService;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: the web service replacement with the app's settings pointed
 * at it, and the device's waiting for the app's background tasks and main looper.
 */
public final class Device {

    private Device() {
    }

    /**
     * Starts the replacement and points the four addresses in Webservice at it, path kept; the
     * device's external storage, where the app keeps its downloads, is mounted (FileProvider
     * forgets the storage of the test before, which it keeps for the whole run), and the device
     * plays the app's sounds.
     */
    public static CollegeWebService startService() throws IOException, ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
        CollegeWebService service = CollegeWebService.start();
        Webservice.URL = service.url(URI.create(Webservice.URL).getPath());
        Webservice.STUDENTURL = service.url(URI.create(Webservice.STUDENTURL).getPath());
        Webservice.LIVETVURL = service.url(URI.create(Webservice.LIVETVURL).getPath());
        Webservice.SMS_URL = service.url(URI.create(Webservice.SMS_URL).getPath());
        return service;
    }

    /**
     * Stores what sign-in stores for the student of the replacement's data: user id 1, stream 1
     * (B.Com), sem 3, institute 1, class A, enrolment ENR001, year 1.
     */
    public static void signIn(Context context) {
        new LoginPreference(context).setSession("1", "asha@college.example", "asha123", "Asha Verma", "9876500001", "hits",
                "1", "B.Com", "ENR001", "3", "0", "1", Webservice.College_Name, "Ravi Verma", "9876500002", "Station Road",
                "1", "1", "2025", "Commerce", "Rajkot", "12", "01-01-2007", "Female", "A");
    }

    /**
     * Runs the main looper until the condition holds, the device's clock going on as the real one
     * does (so that what the app posts with a delay comes due); fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long start = System.currentTimeMillis(), now = start;
        while (true) {
            long before = now;
            now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(20, now - before)));
            if (condition.getAsBoolean()) {
                return;
            }
            if (now > start + 10000) {
                throw new AssertionError("the screen did not get there in ten seconds");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Makes the screen draw a frame only as the device's clock goes on. The student's main screen
     * pulses its badge endlessly, which Robolectric would otherwise run in one go, without end.
     */
    public static void drawAsTimeGoesOn() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Signs in on the sign-in screen as its user does: types the mobile number, asks for the OTP,
     * then types the OTP that the replacement's SMS gateway received for that number.
     */
    public static void signInByOtp(Activity login, CollegeWebService service, String mobile) throws InterruptedException {
        ((EditText) login.findViewById(R.id.etLEmail)).setText(mobile);
        login.findViewById(R.id.tvLogin).performClick();
        View card = login.findViewById(R.id.card_otp);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        typeOtp(login, otpSentTo(service, mobile));
        login.findViewById(R.id.tvotp).performClick();
    }

    /** The last OTP that the replacement's SMS gateway received for that number. */
    public static String otpSentTo(CollegeWebService service, String mobile) {
        String otp = "";
        for (Map<String, String> sms : service.sms()) {
            otp = mobile.equals(sms.get("msisdn")) ? sms.get("msg") : otp;
        }
        return otp;
    }

    /** Types the four digits into the OTP fields of the sign-in or the guest registration screen. */
    public static void typeOtp(Activity screen, String otp) {
        int[] digits = {R.id.txt_otp1, R.id.txt_otp2, R.id.txt_otp3, R.id.txt_otp4};
        for (int i = 0; i < digits.length; i++) {
            ((EditText) screen.findViewById(digits[i])).setText(otp.substring(i, i + 1));
        }
    }

    /**
     * A view of the panels that a main screen opens over its tabs (comments, likes, categories, who
     * is going, notifications): the tabs hold views of the same ids, which findViewById finds first.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T panel(Activity screen, int id) {
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 1; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).findViewById(id) != null) {
                return (T) root.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no panel view " + id);
    }

    /** Lays the list out on a large screen and gives the views of its items, in order. */
    public static List<View> items(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<View> items = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            items.add(list.getChildAt(i));
        }
        return items;
    }

    /** The text that each item of the list shows in its view of that id. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<String>();
        for (View item : items(list)) {
            texts.add(((TextView) item.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
