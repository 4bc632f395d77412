/*
 * Checks the newspaper screen, which needs no service: its Gujarati, Hindi and English tabs swap
 * the papers in one RecyclerView, each with its own count and order. Tapping a paper starts
 * WebVeiwActivity, which loads that paper's address into a WebView.
 */
package com.ixdatix.PDMalaviyaCollege.newspaper;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.WebVeiwActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisplayNewsActivityTest {

    @Test
    public void eachLanguageTabShowsItsPapersAndAPaperOpensInTheWebView() {
        Activity activity = Robolectric.buildActivity(DisplayNewsActivity.class).setup().get();
        RecyclerView papers = activity.findViewById(R.id.rvData);
        // Gujarati is the tab shown on start, before any tab is tapped.
        List<String> gujarati = Device.texts(papers, R.id.tvName);
        assertEquals(26, gujarati.size());
        assertEquals("Sandesh", gujarati.get(1));

        // The same RecyclerView is reused, so after each tap its rows are read again rather than
        // from a new list.
        activity.findViewById(R.id.frmHindi).performClick();
        List<String> hindi = Device.texts(papers, R.id.tvName);
        assertEquals(15, hindi.size());
        assertEquals("Dainik Bhashkar", hindi.get(1));

        activity.findViewById(R.id.frmEnglish).performClick();
        List<String> english = Device.texts(papers, R.id.tvName);
        assertEquals(36, english.size());
        assertEquals("oneindia", english.get(1));

        // After the English tab, item 1 is oneindia, so its address is the one the web page must
        // load.
        Device.items(papers).get(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebVeiwActivity.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebVeiwActivity.class, open).setup().get();
        // The WebView is the only child of the content frame and is found by position, as it has
        // no id.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.oneindia.com/", shadowOf(web).getLastLoadedUrl());
    }
}
