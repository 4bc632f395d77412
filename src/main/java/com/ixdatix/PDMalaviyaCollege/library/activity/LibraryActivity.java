/*
 * Lists library books grouped by category. setListeners checks connectivity and starts
 * displayBooks, which sends a SOAP DisplayBooks request with an AuthUser header and returns the
 * response text. onPostExecute parses that JSON into one LibraryBean list for each non-empty
 * category, recording category names in catlist in the same order. setBooks then gives both lists
 * to LibraryAdapter.
 */
package com.ixdatix.PDMalaviyaCollege.library.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.library.adapter.LibraryAdapter;
import com.ixdatix.PDMalaviyaCollege.library.bean.LibraryBean;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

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

public class LibraryActivity extends AppCompatActivity {

    private Activity activity = this;
    private ImageView ivBack;
    private RecyclerView rvData;
    private LinearLayoutManager lm;
    private ConnectionDetector connectionDetector;
    /**
     * nodes and catlist are parallel lists: nodes.get(i) holds the books of category
     * catlist.get(i). Both are rebuilt from scratch for each response.
     */
    private ArrayList<ArrayList<LibraryBean>> nodes;
    private ArrayList catlist;
    /**
     * nameList is given a fresh list for each category, so every entry of nodes is a separate
     * list.
     */
    private ArrayList<LibraryBean> nameList;
    private LibraryAdapter adapter;
    private ImageView ivLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        initToolbar();
        initVariable();
        initComponets();
        // setListeners both wires the back button and starts the fetch. It must run after
        // initVariable creates connectionDetector and initComponets finds the views.
        setListeners();
    }

    public void initToolbar() {

    }

    public void initVariable() {

        lm = new LinearLayoutManager(activity);
        connectionDetector = new ConnectionDetector(activity);

    }

    public void initComponets() {
        rvData = (RecyclerView) findViewById(R.id.rvData);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivLoader = (ImageView) findViewById(R.id.ivloader);
    }

    public void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LibraryActivity.this.onBackPressed();
            }
        });
        // Without a connection only a toast is shown, and the list stays empty.
        if (connectionDetector.isConnectingToInternet()) {
            new displayBooks().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public class displayBooks extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An animated loader from a raw resource is shown through Glide until onPostExecute
            // hides it.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with((Activity) activity)
                    .load(R.raw.progress)
                    .into(ivLoader);
        }

        @Override
        protected String doInBackground(String... voids) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayBooks);
            // Builds the AuthUser SOAP header with username, password and token children, all in
            // the service namespace. It is sent as the envelope's only outgoing header.
            Element authuser = new Element();
            authuser.setNamespace(Webservice.NAMESPACE);
            authuser.setName("AuthUser");
            Element uname = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            uname.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            authuser.addChild(Node.ELEMENT, uname);
            Element pass = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            pass.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            authuser.addChild(Node.ELEMENT, pass);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            authuser.addChild(Node.ELEMENT, token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = authuser;
            // dotNet switches ksoap2 to the encoding expected by .NET-style services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is the namespace followed by the method name. Network and XML
                // errors are only printed, and execution continues to read whatever response
                // exists.
                httpTransport.call(Webservice.NAMESPACE + Webservice.DisplayBooks, envelope);
                httpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // The reply is expected to be one primitive holding JSON text. Any other type
                // fails the cast, is caught by the generic handler, and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and disconnected whether or not the call succeeded.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            nameList = new ArrayList<>();
            catlist = new ArrayList();
            nodes = new ArrayList<>();
            // A null or "[]" result shows the no-data toast. The expected shape is
            // {"Success":"1","result":[{"<category>":[{"Book_title","Book_Id","Cover_Image","Url"},...]},...]}.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject resultObj = jsonArray.getJSONObject(i);
                            Iterator iterator = resultObj.keys();
                            // Each key of a result object is a category name whose value is its
                            // book array. Empty arrays are skipped, so catlist and nodes stay
                            // aligned.
                            while (iterator.hasNext()) {
                                String category = iterator.next().toString();
                                JSONArray array = resultObj.getJSONArray(category);
                                int totalItems = array.length();
                                nameList = new ArrayList<>();
                                if (totalItems > 0) {
                                    catlist.add(category);
                                    for (int j = 0; j < totalItems; j++) {
                                        LibraryBean item = new LibraryBean();
                                        JSONObject object = array.getJSONObject(j);
                                        String book_title = object.getString("Book_title");
                                        String book_Id = object.getString("Book_Id");
                                        String cover_Image = object.getString("Cover_Image");
                                        String url = object.getString("Url");
                                        item.setBook_title(book_title);
                                        item.setBook_Id(book_Id);
                                        item.setCover_Image(cover_Image);
                                        item.setUrl(url);
                                        item.setBook_category(category);
                                        nameList.add(item);
                                    }
                                    nodes.add(nameList);
                                }
                            }
                            // This runs after each result object and creates a new adapter holding
                            // every category parsed so far, so the last call shows them all.
                            setBooks();
                        }
                    } else {
                        // A Success value other than "1" means no books, even when result is
                        // present.
                        Toast.makeText(activity, getString(R.string.no_book_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing field stops parsing at that point, and the error is only printed.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    public void setBooks() {
        adapter = new LibraryAdapter(activity, nodes, catlist);
        rvData.setLayoutManager(lm);
        rvData.setAdapter(adapter);
    }

}
