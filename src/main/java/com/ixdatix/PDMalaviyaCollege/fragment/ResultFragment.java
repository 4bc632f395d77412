/*
 * Fetches result rows for the enrolment number kept in LoginPreference from a SOAP service and
 * shows them with the distinct semesters they belong to. onCreateView sets up state and views,
 * then setListners starts loadResultList at once when online, so each view creation triggers one
 * fetch. The task sends the enrolment number with an AuthUser SOAP header, parses the JSON reply
 * into ResultBean rows plus a list of distinct sem values, and passes both to
 * ResultStandardAdapter; when there is no data a no-data image replaces the list.
 */
package com.ixdatix.PDMalaviyaCollege.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.result.adapter.ResultStandardAdapter;
import com.ixdatix.PDMalaviyaCollege.result.bean.ResultBean;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.StreamBean;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import org.xmlpull.v1.XmlPullParserException;

public class ResultFragment extends Fragment {

    private LoginPreference loginPreference;
    private ImageView ivBack, ivLoader,ivNoDataFound;
    private TextView tvToolbarTitle;
    private RecyclerView rvData;
    private ConnectionDetector connectionDetector;
    private ArrayList<StreamBean> yearList;
    private ArrayList<StreamBean> yrList;
    private View view;
    private Activity activity;
    private ResultStandardAdapter adapter;
    private ArrayList<ResultBean> resultList;
    private LinearLayoutManager lm;
    /**
     * Replaced, not cleared, on each successful load, so updateData must run after the replacement
     * for the new adapter to get the new list.
     */
    private List<String> standardList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_result2, container, false);
        activity = getActivity();
        initVariable();
        initComponets();
        setListners();

        return view;
    }

    /**
     * Must run before initComponets and setListners, since the fetch started there uses
     * connectionDetector, loginPreference and the lists.
     */
    public void initVariable() {
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        yearList = new ArrayList<>();
        yrList = new ArrayList<>();
        resultList = new ArrayList<>();
        standardList = new ArrayList<>();
        lm = new LinearLayoutManager(activity);
    }

    public void initComponets() {
        rvData = view.findViewById(R.id.rvData);
        ivLoader = view.findViewById(R.id.ivLoader);
        ivNoDataFound=view.findViewById(R.id.ivNoDataFound);
    }

    /**
     * Attaches no listeners; it starts the only fetch, or shows a toast when offline and leaves
     * the list empty.
     */
    public void setListners() {
        if (connectionDetector.isConnectingToInternet()) {
            new loadResultList().execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a new adapter from the current resultList and standardList each time; it is called
     * only after a successful parse.
     */
    public void updateData() {
        adapter = new ResultStandardAdapter(activity, resultList, standardList);
        rvData.setLayoutManager(lm);
        rvData.setAdapter(adapter);
    }

    @SuppressLint("StaticFieldLeak")
    private class loadResultList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayResultList);

            // The AuthUser header holds three child elements in order, username, password and
            // token, each in the service namespace with values taken from Webservice.
            Element unpwHeader = new Element();
            unpwHeader.setNamespace(Webservice.NAMESPACE);
            unpwHeader.setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            // namespace is namespace that you used in the header of your xml
            username.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            unpwHeader.addChild(Element.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            unpwHeader.addChild(Element.ELEMENT, password);
            Element user_token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            user_token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            unpwHeader.addChild(Element.ELEMENT, user_token);
            // The only body parameter, enr_no, is the enrolment id stored by LoginPreference.
            request.addProperty("enr_no", loginPreference.getEnr_id());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // headerOut places the AuthUser element in the SOAP header of a 1.1 envelope in dotNet
            // mode.
            soapEnvelope.headerOut = new Element[]{unpwHeader};
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            // Errors are only logged; a failed call, a fault or a non-primitive response leaves
            // result null, which onPostExecute shows as no data.
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayResultList, soapEnvelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
            }

            if (response != null) {
                result = response.toString();
            }

            // Transport and connection are released before returning on every path.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);

            // A null result or a bare [] shows the no-data image instead of the list.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // Only Success equal to 1 counts as data, and any other value shows the
                    // no-data image; a JSONException, such as a missing key, is logged and leaves
                    // the loader hidden with visibility unchanged.
                    if (jo.getString("Success").equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        rvData.setVisibility(View.VISIBLE);

                        JSONArray jsonArray = jo.getJSONArray("result");
                        Gson gson = new Gson();

                        // Cleared before refilling so rows from an earlier load are not doubled.
                        if (resultList.size() > 0) {
                            resultList.clear();
                        }

                        ResultBean subjectObj = new ResultBean();
                        List<String> categoryHeader = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            ResultBean obj = gson.fromJson(jsonArray.get(i).toString(), ResultBean.class);
                            // Every row's sem value is collected, duplicates included, and reduced
                            // to distinct values below.
                            categoryHeader.add(obj.getSem());
                            resultList.add(obj);

                        }

                        // HashSet drops duplicates but not in arrival order, so rows with sems 1,
                        // 1, 2 give a two-element list holding 1 and 2 in an order set by the hash
                        // set, not by the reply.
                        Set<String> uniqueStandard = new HashSet<>(categoryHeader);
                        standardList = new ArrayList<>(uniqueStandard);
                        updateData();

                    } else {
                        ivNoDataFound.setVisibility(View.VISIBLE);
                        rvData.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);
                rvData.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }
    }

}
