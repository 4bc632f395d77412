/*
 * Lets a logged-in student edit their profile details and photo, starting from the values held in
 * LoginPreference. onCreate binds the views, fills them from the preferences and then wires the
 * listeners. Saving runs updateProfile, which posts the form fields to a SOAP service; on success
 * it writes the returned record back into the preferences and closes the screen. A photo goes
 * through the cropper library: the pick result (request 200), an optional storage-permission round
 * trip, the crop result (request 203), and then base64Conversion, which encodes the file and
 * starts updateProfilePic. Both tasks share the dialog field and the preference object, and both
 * send an AuthUser SOAP header built from Webservice constants.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.CompressImage;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.UserBean;
import com.ixdatix.preference.LoginPreference;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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

public class EditProfileActivity extends AppCompatActivity {
    private static final String TAG = "EditProfileActivity";
    protected TextView txtbod;
    /**
     * This activity's own reference, used as the Context for dialogs, Toasts, Glide, the
     * preferences and CompressImage.
     */
    private Activity activity = EditProfileActivity.this;
    private String imageName = "";
    private LoginPreference preference;
    /**
     * Filled by onDateSet in MM-dd-yyyy form and used only to parse the picked date back into a
     * Date for display.
     */
    private String sdate;
    private ConnectionDetector detector;
    private ProgressDialog dialog;
    /**
     * Starts with the stored gender from initComponent and is overwritten from the radio buttons
     * each time Save is pressed, before it is sent.
     */
    private String gender;
    private String base64Img = "";
    /**
     * profile_path holds the base64 text of the photo with newlines and spaces removed, and
     * image_name the last path segment of the compressed file; base64Conversion passes both to
     * updateProfilePic as params 0 and 1.
     */
    private String profile_path, image_name;
    protected ImageView ivBack;
    protected CircleImageView profile_picture;
    protected ProgressBar profileLoader;
    protected LinearLayout lnrpEdit;
    protected FrameLayout lnrMain;
    protected EditText etEmail;
    protected EditText etPName;
    protected EditText etCity;
    protected EditText etAddress;
    protected Button btnEdit;
    protected ImageView ivLoader;
    protected RadioButton rdmale;
    protected RadioButton rdfemale;
    private static final int SELECT_FILE = 2;
    /**
     * Holds a picked image URI only while a read-storage permission result is pending, so that
     * onRequestPermissionsResult can start the crop with it.
     */
    private Uri mCropImageUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_edit_profile);
        // initView must run before initComponent, because initComponent writes preference values
        // into the views it binds; the listeners are attached last, once the fields are filled.
        initView();
        initComponent();
        SetListener();

    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        profile_picture = findViewById(R.id.ivProfile);
        profileLoader = findViewById(R.id.profileLoader);
        lnrpEdit = findViewById(R.id.lnrpEdit);
        lnrMain = findViewById(R.id.lnrMain);
        etEmail = findViewById(R.id.etEmail);
        txtbod = findViewById(R.id.txtbod);
        etPName = findViewById(R.id.etP_name);
        etCity = findViewById(R.id.etCity);
        etAddress = findViewById(R.id.etAddress);
        btnEdit = findViewById(R.id.btnEdit);
        ivLoader = findViewById(R.id.ivLoader);
        rdmale =  findViewById(R.id.rdmale);
        rdfemale =  findViewById(R.id.rdfemale);

    }

    /**
     * Creates the connectivity checker and the preference store, then copies the stored email,
     * city, parent name, address, date of birth and gender into the form.
     */
    private void initComponent() {
        detector = new ConnectionDetector(activity);

        preference = new LoginPreference(activity);
        etEmail.setText(preference.getEmail());
        etCity.setText(preference.getCity());
        etPName.setText(preference.getP_name());
        etAddress.setText(preference.getAdd());

        txtbod.setText(preference.getDOB());
        gender=preference.getGender();
        // Glide loads the stored image reference into the circular view and shows the default_user
        // drawable as a thumbnail while it loads.
        Glide.with(activity)
                .load(preference.getImage())
                .thumbnail(Glide.with(activity).load(R.drawable.default_user))
                .into(profile_picture);

        // A case-insensitive match, so "male" or "Male" checks the male button; any other stored
        // value checks female.
        if(gender.equalsIgnoreCase("male"))
        {
            rdmale.setChecked(true);
        }
        else
        {
            rdfemale.setChecked(true);
        }



    }

    private void SetListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Opens the cropper library's image picker, whose result comes back to onActivityResult
        // under request code 200.
        lnrpEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropImage.startPickImageActivity(EditProfileActivity.this);
            }
        });
        txtbod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens on today's year, month and day.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                /* Date Picker Dialog */
                DatePickerDialog mDatePicker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        DecimalFormat mFormat = new DecimalFormat("00");
                        // DatePicker months are zero-based. For example, picking 5 March 2001
                        // gives selectedmonth 2, which becomes 3, so sdate is "03-05-2001" and the
                        // text shows "05 Mar 2001", with the month name taken from the default
                        // locale.
                        selectedmonth = selectedmonth + 1;
                        sdate = "" + mFormat.format(Double.valueOf(selectedmonth))
                                + "-" + mFormat.format(Double.valueOf(selectedday))
                                + "-" + selectedyear;

                            try {
                                SimpleDateFormat originalFormat = new SimpleDateFormat("MM-dd-yyyy");
                                Date date = originalFormat.parse(sdate);
                                System.out.println("data formattata,-->" + (date));

                                SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
                                // This displayed dd MMM yyyy text is what the Save handler reads
                                // and sends as dob.
                                txtbod.setText("" + targetFormat.format(date));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                    }
                }, mYear, mMonth, mDay);

                SimpleDateFormat dateFormatter = new SimpleDateFormat("MM-dd-yyyy");
                try {
                    // today's date without the time, used as the latest selectable date
                    Date date = dateFormatter.parse(dateFormatter.format(c.getTime()));
                    mDatePicker.getDatePicker().setMaxDate(date.getTime());
                    System.out.println(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mDatePicker.show();
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Female is chosen whenever male is not checked; initComponent checks one of the
                // two buttons at start.
                if(rdmale.isChecked())
                {
                    gender="male";
                }
                else
                {
                    gender="female";
                }

                String email = etEmail.getText().toString();
                String address = etAddress.getText().toString();
                String city = etCity.getText().toString();
                String pName = etPName.getText().toString();
                String dob = txtbod.getText().toString();

                // Date of birth is not checked here. When a field is missing, only the first empty
                // one in the order email, parent name, city, address gets an error marker.
                if (email.length() != 0 && address.length() != 0 && city.length() != 0 && pName.length() != 0) {


                    if (detector.isConnectingToInternet()) {
                        // The argument order is fixed: doInBackground reads index 0 as email, 1 as
                        // dob, 2 as gender, 3 as parent name, 4 as city and 5 as address.
                        new updateProfile().execute(email, dob,gender, pName, city, address);

                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else if (email.length() == 0) {
                    etEmail.setError("Enter Email");
                } else if (pName.length() == 0) {
                    etPName.setError("Enter Parents Name");
                } else if (city.length() == 0) {
                    etCity.setError("Enter City");
                } else if (address.length() == 0) {
                    etAddress.setError("Enter Address");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 200 is the picker result; a cancelled pick (not RESULT_OK) does nothing.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // keep the URI until the permission result arrives
                    mCropImageUri = imageUri;
                } else {
                    // no permissions required or already granted, can start crop image activity
                    startCropImageActivity(imageUri);
                }
            }
        }
        // Request 203 is the crop result, whose URI path points to the cropped image file on the
        // device.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The cropped image is shown at once, before the upload runs, so the view shows
                // the new photo even if the upload later fails.
                Picasso.with(this).load(result.getUri().getPath()).fit().into(profile_picture);
                Log.d(TAG, "set_pic_string--" + result.getUri().getPath());
                base64Conversion(result.getUri().getPath());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the image file into memory, base64-encodes it and starts the upload. Files over 250 KB
     * are first replaced by the output of CompressImage.
     */
    private void base64Conversion(String path) {

        File file = new File(path);
        // Integer division truncates. A 300,000-byte file gives 292 KB and is compressed, while a
        // 256,000-byte file gives exactly 250 and is sent as is.
        long lengthkb = file.length() / 1024;
        if (lengthkb > 250) {
            CompressImage compressImage = new CompressImage(activity);
            String s = compressImage.compressImage(path);
            file = new File(s);
        }
        try {
            Log.e("base 64", "path---" + file.getAbsolutePath());
            InputStream inputStream = new FileInputStream(file.getAbsolutePath());
            // Copies the file in 8 KB chunks until read returns -1. A read error stops the copy,
            // and whatever was read so far is still encoded.
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Base64.DEFAULT wraps the output with line breaks, which are stripped below so the
            // SOAP property carries one unbroken string.
            String encoded = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);


            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;

            Log.e("base 6 4", "base--" + encoded);

            profile_path = encoded;
            profile_path = profile_path.replace("\n", "");
            profile_path = profile_path.replace(" ", "");

            // The file is passed through CompressImage again, here only to take a file name: the
            // text after the last "/" of the returned path, so ".../img_1.jpg" gives "img_1.jpg".
            CompressImage compressImage = new CompressImage(activity);
            String path_comp = compressImage.compressImage(file.getPath());
            String tImTem[] = path_comp.split("/");
            image_name = tImTem[tImTem.length - 1];
            Log.d(TAG, "image_name--" + image_name);

            // Connectivity is checked only after encoding. When offline, the encoded image is kept
            // in profile_path but not sent, and a Toast is shown.
            if (detector.isConnectingToInternet()) {
                new updateProfilePic().execute(profile_path, image_name);
            } else {
                Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the crop screen with guidelines and an equal width and height ratio, so the result is
     * square; its result returns as request 203.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(3000, 3000)
                .start(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. If no URI is pending, the cancel Toast is shown
        // even when the permission was granted.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sends the edited profile fields. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground on a worker thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class updateProfile extends AsyncTask<String, String, String> {
        @SuppressLint("LongLogTag")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog field is shared with updateProfilePic; each task dismisses whichever
            // dialog the field holds when it finishes.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... params) {
            // Stays null when the call, the response parsing or the cast fails, which
            // onPostExecute reports as no data found.
            String result = null;
            SoapPrimitive response = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.PROFILE_UPDATE);
            //header
            Element head[] = new Element[1];

            // The SOAP header is an AuthUser element in the service namespace holding the
            // username, password and token child elements, each with its text taken from the
            // Webservice constants.
            head[0] = new Element();
            head[0].setNamespace(Webservice.NAMESPACE);
            head[0].setName("AuthUser");
            //elements
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            head[0].addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            head[0].addChild(Node.ELEMENT, password);

            Element api_Token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            api_Token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            head[0].addChild(Node.ELEMENT, api_Token);

            // These property names are the service's parameter names. The student id comes from
            // the stored session, and "add" carries the address.
            request.addProperty("std_id", preference.getId());
            request.addProperty("email", params[0]);
            request.addProperty("dob", params[1]);
            request.addProperty("gender", params[2]);
            request.addProperty("p_name", params[3]);
            request.addProperty("city", params[4]);
            request.addProperty("add", params[5]);

            Log.e("request_profile_pic", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = head;
            // Switches ksoap2 to its .NET-compatible serialization for this service.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is the namespace followed by the method name. Network and XML
                // errors are only logged, and the code goes on to read whatever the envelope
                // holds.
                aht.call(Webservice.NAMESPACE + Webservice.PROFILE_UPDATE, envelope);
                aht.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            try {
                // The response is cast to SoapPrimitive. A SOAP fault, an empty envelope or a
                // complex response lands in the catch blocks and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and its connection closed whether or not the call worked.
            aht.reset();
            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // The service's "[]" reply is treated the same as no reply.
            if (result != null && !result.equals("[]")) {
                Log.e("PROFILE_PIC_RES--", result);
                try {
                    JSONObject mainObject = new JSONObject(result);
                    // Success is compared as the string "1". Any other value, including a missing
                    // key (which throws JSONException and is only logged), means no update is
                    // applied.
                    if (mainObject.getString("Success").equals("1")) {
                        JSONArray mainArray = mainObject.getJSONArray("result");
                        Gson mGson = new Gson();
                        UserBean mLoginBean = new UserBean();
                        // Each element of result is mapped to a UserBean with Gson. Because the
                        // Toast and finish sit inside the loop, an empty array shows nothing and
                        // leaves the screen open.
                        for (int a = 0; a < mainArray.length(); a++) {
                            mLoginBean = mGson.fromJson(mainArray.get(a).toString(), UserBean.class);
                            String email = mLoginBean.getEmail();
                            String password = mLoginBean.getPassword();
                            String userId = mLoginBean.getUser_id();
                            String name = mLoginBean.getName();
                            String mobileNo = mLoginBean.getMobile_no();
                            String image = mLoginBean.getImage();
                            String mstremID = mLoginBean.getStreem_id();
                            String mstreem = mLoginBean.getStreemm();
                            String enrNum = mLoginBean.getEnr_no();
                            String sem = mLoginBean.getSem();
                            String empID = mLoginBean.getEmp_id();
                            String collegeID = mLoginBean.getCollege_id();
                            String collegeName = mLoginBean.getCollage_name();
                            String status = mLoginBean.getTemp_status();
                            String pName = mLoginBean.getP_name();
                            String pMobile = mLoginBean.getP_mobile_no();
                            String address = mLoginBean.getAdd();
                            String insId = mLoginBean.getIns_id();
                            String ayear = mLoginBean.getYear_id();
                            String adm_year = mLoginBean.getAdm_year();
                            String inst = mLoginBean.getInstitute();
                            String city = mLoginBean.getCity();
                            String rollno = mLoginBean.getRoll_no();
                            String dob = mLoginBean.getDob();
                            String gen = mLoginBean.getGender();
                            String classd = mLoginBean.get_class();
                            // The whole stored session is replaced from the server record only
                            // when its temp_status is "true"; the Toast and finish below run
                            // either way.
                            if (status.equals("true")) {
                                preference.setSession(userId, email, password, name, mobileNo, image, mstremID, mstreem,
                                        enrNum, sem, empID, collegeID, collegeName, pName, pMobile, address, insId, ayear,
                                        adm_year, inst, city, rollno, dob, gen, classd);
                            }

                            Toast.makeText(activity, getResources().getString(R.string.profile_updated), Toast.LENGTH_SHORT).show();
                            // Closes the screen, so whatever opens next reads the values just
                            // stored in the preferences.
                            finish();
                        }
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.profile_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }


    @SuppressLint("StaticFieldLeak")
    private class updateProfilePic extends AsyncTask<String, String, String> {
        @SuppressLint("LongLogTag")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setMessage("please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            SoapPrimitive response = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.CHANGE_PROFILE_PIC);
            //header
            Element[] head = new Element[1];

            head[0] = new Element();
            head[0].setNamespace(Webservice.NAMESPACE);
            head[0].setName("AuthUser");
            //elements
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            head[0].addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            head[0].addChild(Node.ELEMENT, password);

            Element api_Token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            api_Token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            head[0].addChild(Node.ELEMENT, api_Token);

            request.addProperty("std_id", preference.getId());
            // params[0] is the stripped base64 text and params[1] the file name, in the order
            // base64Conversion passes them.
            request.addProperty("base64", params[0]);
            request.addProperty("profile_pic", params[1]);

            Log.e("request_profile_pic", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = head;
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Webservice.URL);

            try {
                aht.call(Webservice.NAMESPACE + Webservice.CHANGE_PROFILE_PIC, envelope);
                aht.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            aht.reset();
            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            if (result != null && !result.equals("[]")) {
                Log.e("PROFILE_PIC_RES--", result);
                try {
                    JSONObject mainObject = new JSONObject(result);
                    if (mainObject.getString("Success").equals("1")) {
                        JSONArray mainArray = mainObject.getJSONArray("result");
                        // Only the first element of result is read. An empty array throws
                        // JSONException, which is only logged, so no message appears.
                        JSONObject object = mainArray.getJSONObject(0);

                        // The success Toast is shown before Column1 is read. If that key is
                        // missing, the exception is only logged and the stored image stays
                        // unchanged.
                        Toast.makeText(activity, getResources().getString(R.string.profile_photo_updated), Toast.LENGTH_SHORT).show();
                        // The value returned in Column1 replaces the stored image reference, which
                        // initComponent loads the next time this screen opens.
                        preference.setNewImage(object.getString("Column1"));
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.profile_photo_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

}
