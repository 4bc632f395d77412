/*
 * Loads the subject list for the logged-in user's stream and semester from a SOAP web service and
 * shows it as a three-column grid. Each time the fragment resumes it checks connectivity and
 * starts a SubjectList task. The task's background step sends the request with an authentication
 * header and returns the JSON text from the reply. The task's UI-thread step parses that JSON into
 * StudyTubeBean objects held in MainList and binds them to the grid through StudySubjectAdapter.
 */
package com.ixdatix.PDMalaviyaCollege.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.studytube.Bean.StudyTubeBean;
import com.ixdatix.PDMalaviyaCollege.studytube.adpter.StudySubjectAdapter;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;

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

/**
 * Fragment hosting the subject grid; the list is reloaded on every resume rather than only on
 * creation.
 */
public class StudyTubeFragmentNew extends Fragment {

    private View view;
    private Activity activity;
    private ImageView ivProcess;


    private LoginPreference loginPreference;
    private FloatingActionButton fbCat;

    private RecyclerView rvVideos, rvPostLike;
    /**
     * Backing list for the adapter; it is created once in initVariables and cleared and refilled
     * in place on each successful load.
     */
    private ArrayList<StudyTubeBean> MainList;
    private StudySubjectAdapter videoAdapter;
    private LinearLayout cvLike;
    private ProgressBar pvProcess;

    private String CLastId = "0";

    private String lastid = "0";
    private boolean setRefresh = false;
    private int prevLoaded = 0;
    private ConnectionDetector connectionDetector;
    private String LastId;
    private AdView adView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onResume() {
        super.onResume();
        // A new task runs on every resume, so returning to this screen refetches the subjects;
        // without a connection only a toast is shown and the current grid stays as it is.
        if (connectionDetector.isConnectingToInternet()) {
            new SubjectList().execute();
        } else
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated and stored first because initComponents looks up its children
        // through this field.
        view = inflater.inflate(R.layout.fragment_studytube, container, false);
        activity = getActivity();

        // Runs in onCreateView, which precedes onResume, so MainList and the helpers exist before
        // any SubjectList task can touch them.
        initVariables();
        initComponents();
        return view;
    }

    private void initVariables() {
        MainList = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
    }

    private void initComponents() {

        ivProcess = (ImageView) view.findViewById(R.id.ivProcess);
        rvVideos = (RecyclerView) view.findViewById(R.id.rvVideos);

    }

    /**
     * Shows the loader before the call, performs the SOAP call off the UI thread, then parses the
     * reply and rebuilds the grid on the UI thread.
     */
    private class SubjectList extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivProcess.setVisibility(View.VISIBLE);
            // Glide plays the raw loader resource in ivProcess until onPostExecute hides it again.
            Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
        }

        @Override
        protected String doInBackground(String... params) {


            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displaySubject);

            // SOAP header carrying the service credentials
            Element element = new Element();
            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");

            // Each credential child comes from a fresh Element's createElement and is attached to
            // the AuthUser element, which ends up with three children: user name, password and
            // token.
            Element element1 = new Element();
            Element child1 = element1.createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            child1.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT, child1);

            Element element2 = new Element();
            Element child2 = element2.createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            child2.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT, child2);

            Element element3 = new Element();
            Element child3 = element3.createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            child3.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT, child3);

            // The request parameters come from the stored login: the stream id is sent as
            // course_id, together with the semester.
            request.addProperty("course_id", loginPreference.getStream_id());
            request.addProperty("sem", loginPreference.getSem());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{element};
            // The envelope is marked dotNet, which makes ksoap2 encode the call in the form .NET
            // SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is the namespace followed directly by the method name.
                httpTransport.call(Webservice.NAMESPACE + Webservice.displaySubject, envelope);
                httpTransport.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // The reply is expected to be a primitive holding JSON text. Any other reply type,
                // or no reply, ends in a caught exception and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            String str = null;
            if (response != null)
                str = response.toString();

            // The transport is reset and disconnected on every path, including after a failed
            // call.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;


        }

        @Override
        protected void onPostExecute(String result) {
            ivProcess.setVisibility(View.GONE);

            // A null result (failed call) or the literal "[]" skips parsing completely, so only
            // the loader is hidden and the grid keeps its old contents.
            if (result != null && !result.equals("[]")) {
                try {
                    Log.e("Subject", "---" + result);
                    JSONObject object = new JSONObject(result);
                    // The expected reply has the form {"Success":"1","result":[{...},{...}]},
                    // which yields two beans. If "Success" is missing, getString throws a
                    // JSONException, which is caught below.
                    if (object.getString("Success").equals("1")) {


                        // The list is cleared before refilling so that repeated resumes do not
                        // append duplicate subjects.
                        if (MainList.size() > 0)
                            MainList.clear();


                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        StudyTubeBean studyTubeBean = new StudyTubeBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            StudyTubeBean object1 = gson.fromJson(jsonArray.get(i).toString(), StudyTubeBean.class);
                            MainList.add(object1);
                        }

                    } else {
                        Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
                    }

                    // The grid is rebuilt even when Success is not "1", and in that case MainList
                    // still holds the previous load's items.
                    rvVideos.setLayoutManager(new GridLayoutManager(activity, 3));
                    rvVideos.setItemAnimator(new DefaultItemAnimator());
                    videoAdapter = new StudySubjectAdapter(rvVideos, activity, MainList);
                    rvVideos.setAdapter(videoAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
            setRefresh = false;
        }
    }


}
