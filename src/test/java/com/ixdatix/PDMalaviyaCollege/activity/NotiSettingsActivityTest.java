/*
 * Checks that the notification settings screen keeps its two switches and its chosen tone when it
 * is opened again. The nested Tones provider is registered under the media store authority and
 * answers the screen's tone query. The test flips both switches, opens the tone dialog, picks Bell
 * and confirms it. A second instance of the screen must then show all three choices.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotiSettingsActivityTest {

    /** The device's media store, which holds two notification tones. */
    public static class Tones extends ContentProvider {
        /**
         * Each row has four values, and MatrixCursor.addRow throws when the array length differs
         * from the column count, so the caller's projection must name exactly four columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor tones = new MatrixCursor(projection);
            // Only a URI with an "internal" path segment gets the two tones; any other URI gets an
            // empty cursor, so the dialog lists only these two from the provider.
            if (uri.getPathSegments().contains("internal")) {
                tones.addRow(new Object[]{1, "Chime", "Chime", "chime"});
                tones.addRow(new Object[]{2, "Bell", "Bell", "bell"});
            }
            return tones;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider is ready.
            return true;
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
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void switchedSettingsAndAPickedToneStayWhenTheScreenOpensAgain() {
        // Registering Tones under MediaStore.AUTHORITY routes the activity's media store queries
        // to it.
        Robolectric.setupContentProvider(Tones.class, MediaStore.AUTHORITY);
        // The tones can be played: the list plays the one tapped.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Activity settings = Robolectric.buildActivity(NotiSettingsActivity.class).setup().get();
        // The starting state is checked first, so the flipped values below can be told apart from
        // the defaults.
        assertFalse(((Switch) settings.findViewById(R.id.swCNoti)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.swVibrate)).isChecked());
        // Each click flips its switch; the second screen below shows whether the new values were
        // kept.
        settings.findViewById(R.id.swCNoti).performClick();
        settings.findViewById(R.id.swVibrate).performClick();

        settings.findViewById(R.id.lnrTone).performClick();
        Dialog tones = ShadowDialog.getLatestDialog();
        RecyclerView list = tones.findViewById(R.id.rvTones);
        // Default and None are added by the screen ahead of the provider's rows, which keep the
        // order in which they were added.
        assertEquals(Arrays.asList("Default", "None", "Chime", "Bell"), Device.texts(list, R.id.tvToness));
        // Position 3 is Bell. OK confirms the pick, and the screen's tone label then shows it.
        Device.items(list).get(3).performClick();
        tones.findViewById(R.id.btnOk).performClick();
        assertEquals("Bell", ((TextView) settings.findViewById(R.id.tvTone)).getText().toString());

        // A new activity instance reads the settings again, so these checks show the choices were
        // stored, not just kept in the first instance's views.
        Activity again = Robolectric.buildActivity(NotiSettingsActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.swCNoti)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.swVibrate)).isChecked());
        assertEquals("Bell", ((TextView) again.findViewById(R.id.tvTone)).getText().toString());
    }
}
