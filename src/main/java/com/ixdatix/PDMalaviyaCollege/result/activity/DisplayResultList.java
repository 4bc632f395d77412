/*
 * Shows the signed-in student's results grouped by semester. Once the lists and views are set up,
 * a background SOAP call sends the enrollment id from the login preferences. Gson parses the
 * returned JSON text into ResultBean objects. The full result list and the distinct semester
 * values then go to ResultStandardAdapter, which shows one section per semester with a nested list
 * of that semester's results. initVariable and initComponets must run before setListners, because
 * the request and the back button use the objects they create.
 */
package com.ixdatix.PDMalaviyaCollege.result.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

public class DisplayResultList extends AppCompatActivity
{
    /**
     * Kept as a field so that the inner task and the listeners can use the activity as a Context.
     */
    private Activity activity=this;
    private ImageView ivBack,ivLoader;
    private TextView tvToolbarTitle;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    private RecyclerView rvData;
    private ResultStandardAdapter adapter;
    private ArrayList<StreamBean> yearList,yrList;
    /**
     * resultList is handed to the adapter by reference, so clearing and refilling it in
     * onPostExecute changes what the adapter reads.
     */
    private ArrayList<ResultBean> resultList;
    /**
     * This field is replaced with a new list after each successful load. The adapter sees the new
     * list only because updateData builds a new adapter.
     */
    private List<String> standardList;
    private LinearLayoutManager lm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_result_list);

        // Order matters here: setListners needs connectionDetector and the views, which the two
        // calls before it create.
        initVariable();
        initComponets();
        setListners();
    }

    public void initVariable() {
        connectionDetector=new ConnectionDetector(activity);
        loginPreference=new LoginPreference(activity);
        yearList=new ArrayList<StreamBean>();
        yrList=new ArrayList<StreamBean>();
        resultList=new ArrayList<ResultBean>();
        standardList=new ArrayList<String>();
        lm=new LinearLayoutManager(activity);
    }

    public void initComponets() {
        rvData=findViewById(R.id.rvData);
        ivLoader=findViewById(R.id.ivLoader);
        ivBack=findViewById(R.id.ivBack);
    }

    public void setListners() {
        // Without a connection no request is made and the list stays empty. The back button is
        // still wired below.
        if(connectionDetector.isConnectingToInternet())
        {
            new loadResultList().execute();
        }
        else
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a fresh adapter with the current lists each time. In this class it is called only
     * after a successful parse in onPostExecute.
     */
    public void updateData() {
        adapter=new ResultStandardAdapter(activity,resultList,standardList);
        rvData.setLayoutManager(lm);
        rvData.setAdapter(adapter);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and touch views. doInBackground makes
     * the network call off the main thread and returns the raw response string, or null if any
     * step fails.
     */
    private class loadResultList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //spin the image
            ivLoader.setVisibility(View.VISIBLE);
            // Plays an animated loader resource in ivLoader. onPostExecute hides it again first,
            // whatever the outcome.
            Glide.with((Activity) activity).load(R.raw.splash_loader).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... arg0) {

            SoapObject   request = new SoapObject(Webservice.NAMESPACE, Webservice.displayResultList);

            // Builds the AuthUser SOAP header with username, password and token children, each
            // taking its text from a Webservice constant.
            Element element = new Element();
            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT,Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT,username);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT,Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT,password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT,Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT,token);

            // The only body parameter is the enrollment id of the logged-in user.
            request.addProperty("enr_no",loginPreference.getEnr_id());

            Log.e("request_displayResult", request.toString());

            SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = element;
            // dotNet mode makes ksoap2 encode the request the way .NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTansport = new HttpTransportSE(Webservice.URL);

            try
            {
                // The SOAP action is the namespace followed directly by the method name.
                String SOAP_ACTION = Webservice.NAMESPACE + Webservice.displayResultList;
                // Network and XML parse failures are only printed. The code still goes on to read
                // the envelope, which then yields no response.
                androidHttpTansport.call(SOAP_ACTION, envelope);

                androidHttpTansport.getServiceConnection().setRequestProperty("Connection", "close");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            } catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }

            SoapPrimitive sa = null;
            try
            {
                // The cast expects the service to return a single string value. A fault, a
                // response of another type or a missing body all end in the catch blocks with sa
                // left null.
                sa = (SoapPrimitive) envelope.getResponse();
            }
            catch (SoapFault soapFault)
            {
                soapFault.printStackTrace();
            }
            catch (Exception e)
            {
            }
            String response = null;
            if(sa!=null)
            {
                response = sa.toString();
            }
            // Resets the transport and closes its connection before returning, on the success and
            // failure paths alike.
            androidHttpTansport.reset();
            try
            {
                androidHttpTansport.getServiceConnection().disconnect();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            ivLoader.setVisibility(View.GONE);

            JSONObject jsonObject;

            // A null response stands for any failed call, and "[]" is taken as an empty result
            // set. Both show the no-data toast.
            if(response==null ||response.equals("[]"))
            {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Log.e("displayResult--",response);
                try {
                    jsonObject =new JSONObject(response);

                    // The response is an object with a Success flag and a result array, and any
                    // Success value other than "1" shows the no-data toast. A missing key throws
                    // JSONException, which the catch below handles with the same toast.
                    if(jsonObject.getString("Success").equals("1"))
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();

                        // Clearing first stops a repeated load from appending duplicates to the
                        // list the adapter reads.
                        if(resultList.size()>0)
                        {
                            resultList.clear();
                        }

                        ResultBean bean = new ResultBean();
                        List<String> yearList = new ArrayList<String>();
                        for (int i=0; i<jsonArray.length();i++)
                        {
                            // Gson maps each array element to a ResultBean. Its semester value is
                            // collected with repeats, for de-duplication after the loop.
                            bean = gson.fromJson(jsonArray.get(i).toString(),ResultBean.class);
                            yearList.add(bean.getSem());

                            resultList.add(bean);
                        }

                        // The HashSet leaves one entry per semester. For semesters "1", "2", "1"
                        // the list holds "1" and "2", in HashSet iteration order rather than
                        // response order.
                        standardList = new ArrayList<String>(new HashSet<String>(yearList));
                        updateData();
                    }
                    else
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(response);
        }
    }
}
