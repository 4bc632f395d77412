/*
 * Follows a profile picture from the picker through the cropper to the service: the screen asks
 * for an image, gets a small PNG written to its cache, hands it to the cropper and receives the
 * crop back. The test plays both the picker and the user, feeding each result by hand with
 * receiveResult in the order the screen asks for them. It then checks that the stored image URL
 * lies under the service's files and that the served bytes equal the cropped file.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.preference.LoginPreference;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import webservice.CollegeWebService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void aPickedAndCroppedPictureIsSentAsTheStudentsImage() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            Activity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
            edit.findViewById(R.id.lnrpEdit).performClick();
            // The picker is started for a result; its intent is kept because receiveResult matches
            // the result to it.
            Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
            File picked = new File(edit.getCacheDir(), "picked.png");
            try (OutputStream out = new FileOutputStream(picked)) {
                // A 40 by 30 bitmap gives the cropper a real image to decode.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

            // The cropper crops as the user taps its button, and its result goes back to the screen.
            Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
            // The cropper is built from the intent the screen started, and its crop button is
            // reached by position: the second child of the content's first view.
            Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
            ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
            Intent cropped = shadowOf(cropper).getResultIntent();
            shadowOf(edit).receiveResult(crop, shadowOf(cropper).getResultCode(), cropped);
            Device.waitFor(() -> edit.getString(R.string.profile_photo_updated).equals(ShadowToast.getTextOfLatestToast()));

            String image = new LoginPreference(edit).getImage();
            // The stored URL must lie under the service's /files/1_ path; image is passed as the
            // message so a failure shows the actual URL.
            assertTrue(image, image.startsWith(service.url("/files/1_")));
            File served = new File(edit.getCacheDir(), "served.jpg");
            try (InputStream in = new URL(image).openStream()) {
                Files.copy(in, served.toPath());
            }
            // Byte-for-byte equality shows that the cropped file reaches the service unchanged.
            assertArrayEquals(Files.readAllBytes(new File(CropImage.getActivityResult(cropped).getUri().getPath()).toPath()),
                    Files.readAllBytes(served.toPath()));
        } finally {
            service.stop();
        }
    }
}
