/*
 * Shows a menu of study options for one course and subject, using the CourseId, SubjectId,
 * book_url and book_name extras from the launching intent, and sends each tile to another screen.
 * The video, old paper and exam material tiles start their activities and pass the ids on. The
 * book tile opens the PDF viewer when a book URL is present. The paper style tile runs a
 * background SOAP call built from the course, the subject and the semester stored in
 * LoginPreference, then opens the viewer for the returned paper URLs. The shortcut action pins a
 * launcher shortcut that reopens this screen with the same course and subject ids.
 */
package com.ixdatix.PDMalaviyaCollege.studytube.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.PdfViewer.activity.ViewerActivity;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.studytube.Bean.StudyTubeBean;
import com.ixdatix.action.Webservice;
import com.ixdatix.preference.LoginPreference;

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

public class StudyTubeOptionActivity extends AppCompatActivity {

    protected TextView tvToolbarTitle;
    protected ImageView ivBack, ivLogo;
    protected ImageView ivChart, ivEvent;
    protected LinearLayout lnrBack;
    protected RelativeLayout lnrOldpaper, lnrVideo, lnrExamMertial, lnrPaperStyle, lnr_books;
    protected ImageView ivLoader;

    /**
     * Context used for intents, toasts, the dialog and the shortcut calls; the inner AsyncTask
     * reaches it, and the dialog, through the outer instance.
     */
    private Activity activity = this;
    /**
     * Created in PaperStyle.onPreExecute and closed in its onPostExecute; another tap starts
     * another task, which replaces this reference.
     */
    private ProgressDialog dialog;
    private LoginPreference loginPreference;
    /**
     * sub_name is fixed and serves as both the shortcut id and its label, so an existing pinned
     * shortcut with that id blocks a new one whatever the course or subject.
     */
    private String Course_id, Subject_id, sub_name = "Study Tube", book_url, book_name;
    protected TextView txtCreateShortcut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_tube_option);

        // initView must run before SetListener, which attaches click handlers to the views it
        // finds; initComponent reads the extras that those handlers later pass on.
        initView();
        initComponent();
        SetListener();
    }

    private void initView() {

        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        lnrBack = findViewById(R.id.lnrBack);
        lnrOldpaper = findViewById(R.id.lnr_oldpaper);
        lnrVideo = findViewById(R.id.lnr_Video);
        lnrExamMertial = findViewById(R.id.lnr_ExamMertial);
        lnrPaperStyle = findViewById(R.id.lnrPaperStyle);
        lnr_books = findViewById(R.id.lnr_books);
        txtCreateShortcut = findViewById(R.id.txtCreateShortcut);
        ivLoader = findViewById(R.id.iv_loader);

        tvToolbarTitle.setText("StudyTube");

    }

    private void initComponent() {
        loginPreference = new LoginPreference(activity);
        // Any of these extras is null when the caller did not pass it; the ids are passed on as
        // they are, while book_url is checked before use.
        Course_id = getIntent().getStringExtra("CourseId");
        Subject_id = getIntent().getStringExtra("SubjectId");
        book_url = getIntent().getStringExtra("book_url");
        book_name = getIntent().getStringExtra("book_name");
    }

    private void SetListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lnr_books.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null and the empty string both count as no book, e.g. a book_url of "" shows the
                // toast instead of opening the viewer.
                if (book_url != null && !book_url.equalsIgnoreCase("")) {
                    Intent intent = new Intent(activity, ViewerActivity.class);
                    if (book_name != null && !book_name.equalsIgnoreCase("")) {
                        intent.putExtra("title", "");
                    } else {
                        intent.putExtra("title", "");
                    }
                    intent.putExtra("url", book_url);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, "Book not available!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, StudyTubeVideoActivity.class);
                // The video screen receives only the subject id, and under the key sub_id rather
                // than the SubjectId key the other screens use.
                intent.putExtra("sub_id", Subject_id);
                startActivity(intent);
            }
        });

        lnrOldpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, StudyTubeOldPaperActivity.class);
                intent.putExtra("CourseId", Course_id);
                intent.putExtra("SubjectId", Subject_id);
                startActivity(intent);
            }
        });

        lnrExamMertial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, StudyTubeExamMaterialActivity.class);
                intent.putExtra("CourseId", Course_id);
                intent.putExtra("SubjectId", Subject_id);
                startActivity(intent);
            }
        });

        lnrPaperStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task instance is needed on each tap, because an AsyncTask can be executed
                // only once.
                new PaperStyle().execute();
            }
        });

        txtCreateShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShortcut();
            }
        });
    }

    /**
     * onPreExecute shows a blocking dialog, doInBackground returns the raw response string or
     * null, and onPostExecute parses that string on the UI thread.
     */
    private class PaperStyle extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user cannot dismiss it while the call runs; only
            // onPostExecute closes it.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayPaperStyle);

            // One AuthUser header element that carries the username, password and token children
            // taken from Webservice.
            Element[] header = new Element[1];

            //Soap Header.
            header[0] = new Element();

            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");

            Element UserName = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            UserName.addChild(Node.TEXT, Webservice.USERNAME_VALUE);

            header[0].addChild(Node.ELEMENT, UserName);

            Element Password_element = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            Password_element.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);

            header[0].addChild(Node.ELEMENT, Password_element);

            Element TOKEN = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            TOKEN.addChild(Node.TEXT, Webservice.TOKEN_VALUE);

            header[0].addChild(Node.ELEMENT, TOKEN);


            // sem comes from LoginPreference rather than from the intent, so it reflects the
            // stored login state.
            request.addProperty("course_id", Course_id);
            request.addProperty("sem", loginPreference.getSem());
            request.addProperty("sub_id", Subject_id);

            Log.e("request_paper_style", request.toString());

            SoapSerializationEnvelope Response = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Response.headerOut = header;
            // dotNet makes ksoap2 write the request in .NET style; the request object is then
            // attached as the body.
            Response.dotNet = true;
            Response.setOutputSoapObject(request);
            HttpTransportSE aht = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAPAction is the namespace followed by the method name. IO and parse errors
                // are only logged here, and the getResponse step below then fails or returns
                // nothing usable.
                aht.call(Webservice.NAMESPACE + Webservice.displayPaperStyle, Response);
                aht.getServiceConnection().setRequestProperty("Connection", "close");


            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa;
            try {
                // Any failure here, including a response that is not a SoapPrimitive, is caught
                // and leaves sa null.
                sa = (SoapPrimitive) Response.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                sa = null;
            } catch (Exception e) {
                sa = null;
            }
            String result;
            if (sa != null) {
                result = sa.toString();
            } else result = null;

            // reset and disconnect run whether or not the call worked, so the connection is
            // released before the method returns.
            aht.reset();

            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null return means some step failed; onPostExecute then only closes the dialog.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is cancelled first, so it closes whatever the response is, including null
            // or unparseable text.
            dialog.cancel();
            if (s != null) {
                // A reply of "[]" shows nothing at all, unlike a Success other than "1", which
                // shows the toast.
                if (!s.equals("[]")) {
                    try {
                        Log.e("paperstyle", "---" + s);
                        JSONObject jsonObject = new JSONObject(s);
                        // The expected shape is an object with Success "1" and a result array; a
                        // missing key throws JSONException, which is caught below and only logged.
                        if (jsonObject.getString("Success").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            StudyTubeBean studyTubeBean;
                            Gson gson = new Gson();
                            studyTubeBean = new StudyTubeBean();
                            // Each element starts its own viewer, so a result with two entries
                            // stacks two viewer screens with the last one on top, and an empty
                            // array opens none and shows no message.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                studyTubeBean = gson.fromJson(jsonArray.get(i).toString(), StudyTubeBean.class);
                                Intent intent = new Intent(activity, ViewerActivity.class);
                                intent.putExtra("title", "Paper Style");
                                // The paper URL from each parsed entry becomes the viewer's url
                                // extra.
                                intent.putExtra("url", studyTubeBean.getPaper());
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            super.onPostExecute(s);
        }
    }

    private void addShortcut() {
        // On API 26 and later the pin request goes through ShortcutManager; older releases use the
        // launcher install broadcast in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When the service is null or pinning is not supported, nothing happens and no toast
            // is shown.
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            //To check if its possible to pin shortcut
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                // get list of pinned shortcuts
                List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                //To check if shortcut already exists
                boolean shortcutExists = false;
                // Linear scan that stops at the first pinned shortcut whose id equals sub_name.
                for (int i = 0; i < pinnedShortcuts.size() && !shortcutExists; i++) {
                    if (pinnedShortcuts.get(i).getId().equals(sub_name)) {
                        shortcutExists = true;
                    }
                }
                if (shortcutExists) {
                    Toast.makeText(activity, String.format("Shortcut %s already exists.", sub_name), Toast.LENGTH_LONG).show();
                } else {
                    // The shortcut intent carries only the course and subject ids; book_url and
                    // book_name are not included.
                    Intent shortcutInfoIntent = new Intent(activity, StudyTubeOptionActivity.class);
                    shortcutInfoIntent.putExtra("CourseId", Course_id);
                    shortcutInfoIntent.putExtra("SubjectId", Subject_id);
                    // NEW_TASK lets the launcher start the screen outside the app's task;
                    // CLEAR_TOP removes activities above an existing instance in that task.
                    shortcutInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shortcutInfoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // ShortcutInfo rejects an intent that has no action, so one is set.
                    shortcutInfoIntent.setAction(Intent.ACTION_MAIN);

                    ShortcutInfoCompat shortcut = null;
                    shortcut = new ShortcutInfoCompat.Builder(activity, sub_name)
                            .setShortLabel(sub_name)
                            .setIcon(IconCompat.createWithResource(activity, R.drawable.book_hm))
                            .setIntent(shortcutInfoIntent)
                            .build();

                    // With a null callback nothing reports whether the user accepted, so the toast
                    // appears right after the request is made.
                    ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
                    Toast.makeText(activity, "Shortcut Created", Toast.LENGTH_SHORT).show();
                }
            }
        } else { // Android Version is lesser than Oreo

            Intent shortcutIntent = new Intent(activity, StudyTubeOptionActivity.class);
            shortcutIntent.putExtra("CourseId", Course_id);
            shortcutIntent.putExtra("SubjectId", Subject_id);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Legacy broadcast: its extras name the target intent, the label and the icon
            // resource.
            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, sub_name);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, R.drawable.book_hm));

            addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            // duplicate set to false asks the launcher not to add a second shortcut with the same
            // name.
            addIntent.putExtra("duplicate", false);
            activity.sendBroadcast(addIntent);
            Toast.makeText(activity, "Shortcut Created", Toast.LENGTH_SHORT).show();
        }
    }
}
