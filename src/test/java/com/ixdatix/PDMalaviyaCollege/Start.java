package com.ixdatix.PDMalaviyaCollege;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatix.preference.UserPreference;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

import webservice.CollegeWebService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric stands for the device. It starts the web service replacement, launches
 * the manifest's launcher activity (or the one named by -Dactivity, as the data's signed-in
 * student), grants what the app asks for, lets the app run, follows the screens it starts (on
 * the sign-in screen, with -Dmobile, it signs in with that number and the OTP sent to it), then
 * prints the screen in front and its texts and saves it as target/screen.png. -Dstudy stores the
 * study video rights first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        CollegeWebService service = Device.startService();
        Device.drawAsTimeGoesOn();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packages = app.getPackageManager();
        shadowOf(app).grantPermissions(packages.getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = packages.getLaunchIntentForPackage(app.getPackageName());
        String named = System.getProperty("activity", "");
        if (!named.isEmpty()) {
            intent.setClassName(app, named);
            Device.signIn(app);
        }
        String study = System.getProperty("study", "");
        if (!study.isEmpty()) {
            // The study video rights ("add~edit~delete~view") that an employee's sign-in stores.
            new UserPreference(app).setInitials("", "", "", "", "", study);
        }
        String mobile = System.getProperty("mobile", "");
        ActivityController<? extends Activity> screen = null;
        Activity activity = null;
        while (intent != null) {
            if (intent.getComponent() == null) {
                // Another app's screen (the overlay permission's settings): the user comes back from it.
                screen.pause().resume();
            } else {
                String name = intent.getComponent().getClassName();
                try {
                    screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
                } catch (ClassNotFoundException e) {
                    System.out.println("Screen " + name + " is not in this build yet.");
                    break;
                }
                activity = screen.get();
            }
            long end = System.currentTimeMillis() + 5000;
            Device.waitFor(() -> System.currentTimeMillis() > end);
            if (!mobile.isEmpty() && activity.findViewById(R.id.tvotp) != null && activity.findViewById(R.id.etLEmail) != null) {
                Device.signInByOtp(activity, service, mobile);
                Device.waitFor(() -> System.currentTimeMillis() > end + 5000);
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        service.stop();
        if (activity == null) {
            return;
        }
        System.out.println("Screen in front: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
