/*
 * Lists study videos for the subject id passed in the sub_id extra, loading them from a SOAP
 * service at creation and showing them in a RecyclerView through StudyTubeVideoAdapter. The
 * background task builds the request with the same AuthUser header used by the option screen and
 * returns the raw response string or null. The UI thread then parses that string with Gson into
 * StudyVideoBean. A successful load shows the search icon; an empty, failed or unsuccessful
 * response hides it and shows the no-data image instead. The search bar filters the adapter as its
 * text changes, and back closes the bar before it leaves the screen.
 */
package com.ixdatix.PDMalaviyaCollege.studytube.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.studytube.Bean.StudyVideoBean;
import com.ixdatix.PDMalaviyaCollege.studytube.adpter.StudyTubeVideoAdapter;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;

import java.io.IOException;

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

public class StudyTubeVideoActivity extends AppCompatActivity {

    private ImageView ivBack, ivLogo, ivSearch, ivNoDataFound, ivSearchOk, ivClear;
    private TextView tvToolbarTitle;
    private ImageView ivChart, ivEvent;
    private LinearLayout lnrBack, lrOpen;
    private RecyclerView rvData;
    private EditText etSearch;
    private Activity activity = this;
    private ConnectionDetector detector;
    private StudyTubeVideoAdapter studyTubeVideoAdapter;
    private static final String TAG = "StudyTubeVideoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_tube_video);
        initView();
        initComponent();
        SetListender();
        // Runs after the views and listeners are set up; the adapter used by the search handlers
        // is created only when this task succeeds.
        new getVideos().execute();
    }

    private void initView() {

        ivBack = findViewById(R.id.ic_back);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle =  findViewById(R.id.tvToolbarTitle);
        ivChart =  findViewById(R.id.ivChart);
        ivEvent =  findViewById(R.id.ivEvent);
        lnrBack =  findViewById(R.id.lnrBack);
        rvData =  findViewById(R.id.rvData);
        ivNoDataFound =  findViewById(R.id.ivNoDataFound);
        ivSearch =  findViewById(R.id.ivSearch);
        lrOpen = findViewById(R.id.lrOpen);
        ivClear = findViewById(R.id.ivClear);
        etSearch = findViewById(R.id.etSearch);
        ivSearchOk = findViewById(R.id.ivSearchOk);
        // The confirm button shows a cancel icon, and a click on it clears the text and resets the
        // filter rather than submitting anything.
        ivSearchOk.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel1));
        tvToolbarTitle.setText("Video");
    }

    private void initComponent() {
        detector = new ConnectionDetector(activity);
    }

    private void SetListender() {
        // The adapter that actually shows data is attached in onPostExecute once the response
        // arrives.
        rvData.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvData.setAdapter(studyTubeVideoAdapter);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search bar and asks for the soft keyboard for the field; SHOW_IMPLICIT
                // is only a hint, so the keyboard may not appear.
                lrOpen.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged with empty text; the handler then
                // resets the filter and hides the bar.
                etSearch.setText("");
                studyTubeVideoAdapter.filter("");
                lrOpen.setVisibility(View.GONE);
            }
        });

        ivSearchOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the clear handler, this one leaves the search bar open.
                etSearch.setText("");
                studyTubeVideoAdapter.filter("");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-empty text filters the list. Empty text restores the full list through
                // filter(""), as the clear handlers do.
                if (charSequence.length() > 0) {
                    // Filters by the whole current field text, not only the changed span; e.g.
                    // typing a third letter filters by all three letters.
                    studyTubeVideoAdapter.filter(etSearch.getText().toString());
                } else {
                    studyTubeVideoAdapter.filter("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
        }
        });
    }

    @Override
    public void onBackPressed() {
        // While the search bar is open, back hides the keyboard and the bar and clears the text,
        // which also resets the filter through the TextWatcher; only the next back leaves the
        // screen.
        if (lrOpen.getVisibility() == View.VISIBLE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            lrOpen.setVisibility(View.GONE);
            etSearch.setText("");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads the video list; no progress indicator is shown while it runs.
     */
    private class getVideos extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_study_video);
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
            // Reads sub_id straight from the activity's intent, so the value is null when the
            // caller did not pass it.
            request.addProperty("sub_id",getIntent().getStringExtra("sub_id"));

            SoapSerializationEnvelope Response = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Response.headerOut = header;
            Response.dotNet = true;
            Response.setOutputSoapObject(request);
            HttpTransportSE aht = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAPAction is the namespace plus the method name; IO and parse errors are
                // only logged, and the response lookup below then leaves sa null.
                aht.call(Webservice.NAMESPACE + Webservice.display_study_video, Response);
                aht.getServiceConnection().setRequestProperty("Connection", "close");


            }catch (IOException io){
                io.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // sa stays null on any failure, including a response that is not a SoapPrimitive, and
            // doInBackground then returns null.
            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) Response.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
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
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            StudyVideoBean studyVideoBean;
            if (s != null) {
                // A reply of "[]" counts as no data, as do null, a Success other than "1" and
                // malformed JSON.
                if (!s.equals("[]")) {
                    Log.e(TAG, "--" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("Success").equals("1")){
                            // The value is discarded; the call only throws JSONException when
                            // result is missing or not an array, which sends that case to the
                            // no-data branch.
                            jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            // The whole response, not just the array, is mapped to StudyVideoBean,
                            // whose getResult supplies the list for the adapter.
                            studyVideoBean = gson.fromJson(s,StudyVideoBean.class);
                            studyTubeVideoAdapter = new StudyTubeVideoAdapter(activity,studyVideoBean.getResult());
                            // Replaces the adapter field as well, so the search handlers act on
                            // this instance from here on.
                            rvData.setAdapter(studyTubeVideoAdapter);
                            ivSearch.setVisibility(View.VISIBLE);
                            ivNoDataFound.setVisibility(View.GONE);
                        }else {
                            ivSearch.setVisibility(View.GONE);
                            ivNoDataFound.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ivSearch.setVisibility(View.GONE);
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }
                }else {
                    ivSearch.setVisibility(View.GONE);
                    ivNoDataFound.setVisibility(View.VISIBLE);
                }
            } else {
                ivSearch.setVisibility(View.GONE);
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(s);
        }
    }
}
