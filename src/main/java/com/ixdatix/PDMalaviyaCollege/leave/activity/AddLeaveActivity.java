/*
 * Lets a user apply for a new leave, or edit an existing one, against a chosen employee. A leave
 * has a date range, a reason and an optional image attachment, and is sent to a SOAP web service.
 * On creation the screen binds its views and loads the employee list in the background; when the
 * intent's "action" extra is "edit", it also fills the form from the other extras. Date pickers,
 * the employee picker overlay and the image chooser write into shared fields (emp_id, from_date,
 * to_date, imageName, base64Img), which the apply button validates and passes to either the insert
 * or the update task. Each task sends an AuthUser SOAP header, parses a JSON reply and finishes
 * the activity with RESULT_OK when its "Success" field is "1".
 */
package com.ixdatix.PDMalaviyaCollege.leave.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.leave.adapter.EmployeeSuggAdapter;
import com.ixdatix.action.CompressImage;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.InstituteAdapter;
import com.ixdatix.bean.StreamBean;
import com.ixdatix.preference.LoginPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

/**
 * Form state lives in fields that both the UI callbacks and the AsyncTask callbacks touch on the
 * main thread; doInBackground only reads those fields while building a request.
 */
public class AddLeaveActivity extends AppCompatActivity {
    private String TAG = "AddLeaveActivity";
    /**
     * Rebuilt from employeeList each time the employee field is tapped; the search watcher and the
     * clear button filter whichever instance was built last.
     */
    private InstituteAdapter instituteAdapter;
    /**
     * Overlay holding the search box and the employee list; its visibility decides whether back
     * closes the overlay or leaves the screen.
     */
    protected LinearLayout lnrInstitute;
    protected EditText etSearchLayout;
    protected ImageView ivClose, ivClearSearch;
    protected RecyclerView rvInstitute;
    /**
     * Filled by displayEmployee with a "Select Employee" row of id "0", followed by the server's
     * employees; each new picker adapter reads this list.
     */
    private ArrayList<StreamBean> employeeList;
    private EmployeeSuggAdapter employeeSuggAdapter;
    private Activity activity = AddLeaveActivity.this;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private ImageView ivBack, ivArrow;
    private TextView tvTitle, tvFDate, tvTDate, tvAttach, tvApply, actTeacher;
    private ImageView ivLoader;
    private EditText etDescription;
    /**
     * Captured once at creation, so the first date dialog opens on today's date.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Dates are kept as MM-dd-yyyy, the form the service receives; "" means not chosen yet and
     * blocks submission.
     */
    private String from_date = "", to_date = "";
    /**
     * Start date for the next date dialog; updated after a pick that gets through the range check.
     */
    private int fYear, fMonth, fDay;
    /**
     * Request code that ties the gallery pick to its result in onActivityResult.
     */
    private static final int SELECT_FILE = 2;
    /**
     * File name sent as file_name: the compressed image's name after a pick, or in edit mode the
     * stored attachment's name after its first "_".
     */
    private String imageName = "";
    /**
     * Base64 text of the picked image, "" until an image is chosen; an edit that picks no image
     * sends it empty.
     */
    private String base64Img = "";
    /**
     * "0" means no employee chosen, the same id the placeholder row carries, and makes submission
     * show the select-employee message.
     */
    private String emp_id = "0";
    /**
     * Last path segment of the existing attachment in edit mode, shown in tvAttach.
     */
    private String attachment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_add_leave);
        // Views are bound before initVariables, which writes edit-mode values into them, and
        // before setListeners, which needs the overlay views that only initView binds.
        initComponents();
        initView();
        initVariables();
        setListeners();
    }

    @SuppressLint("SetTextI18n")
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        employeeList = new ArrayList<>();
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);

        // When offline, the employee list stays empty until the screen is opened again, since
        // nothing else in this class starts the load.
        if (detector.isConnectingToInternet()) {
            new displayEmployee().execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        // The "action" extra must be present; "edit" switches to update mode, and any other value
        // leaves the form empty for a new leave.
        if (getIntent().getStringExtra("action").equals("edit")) {
            // Incoming dates are dd-MM-yyyy, and swapping the first two parts gives the MM-dd-yyyy
            // form kept in from_date: "05-01-<year>" becomes "01-05-<year>", while the text view
            // keeps the original.
            String[] from_date2 = getIntent().getStringExtra("from_date").split("-");
            from_date = from_date2[1] + "-" + from_date2[0] + "-" + from_date2[2];
            String[] to_date2 = getIntent().getStringExtra("to_date").split("-");
            to_date = to_date2[1] + "-" + to_date2[0] + "-" + to_date2[2];
            tvFDate.setText(getIntent().getStringExtra("from_date"));
            tvTDate.setText(getIntent().getStringExtra("to_date"));
            etDescription.setText(getIntent().getStringExtra("reason"));
            // With the emp_id extra set, the form passes the employee check without the picker
            // being opened.
            emp_id = getIntent().getStringExtra("emp_id");
            actTeacher.setText(getIntent().getStringExtra("emp_name"));
            // The attachment is optional and only a non-empty value is parsed; splitting on "/"
            // gives the last segment for both a URL and a plain name.
            if (getIntent().getStringExtra("attachment") != null && getIntent().getStringExtra("attachment").length() > 0) {
                String[] img_name = getIntent().getStringExtra("attachment").split("/");
                attachment = img_name[img_name.length - 1];
                tvAttach.setText(attachment);
                // Drops everything up to the first "_", so "17_note.jpg" gives "note.jpg"; with no
                // "_", indexOf returns -1 and the whole name is kept.
                imageName = attachment.substring(attachment.indexOf("_") + 1);
            }
            // The apply button doubles as the update button in edit mode.
            tvApply.setText(getString(R.string.update_leave_caps));
        }
    }

    private void initComponents() {
        initToolbar();
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        tvFDate = (TextView) findViewById(R.id.tvFDate);
        tvTDate = (TextView) findViewById(R.id.tvTDate);
        tvAttach = (TextView) findViewById(R.id.tvAttach);
        tvApply = (TextView) findViewById(R.id.tvApply);
        etDescription = (EditText) findViewById(R.id.etDescription);
        actTeacher = (TextView) findViewById(R.id.actTeacher);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
    }

    /**
     * Callback for a picked row: collapses the overlay over 300 ms (Y scale 1 to 0, pivot at its
     * bottom right), hides it and clears the search text. Only type "e" stores the choice; other
     * types just close the overlay.
     */
    public void setInstitute(String name, String id, String type) {
        ScaleAnimation animate = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        animate.setDuration(150 * 2);
        lnrInstitute.startAnimation(animate);
        lnrInstitute.setVisibility(View.GONE);
        etSearchLayout.setText("");
        if (type.equalsIgnoreCase("e")) {
            actTeacher.setText(name);
            emp_id = id;
        }
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        if (getIntent().getStringExtra("action").equals("edit")) {
            tvTitle.setText(getString(R.string.update_leave));
        } else {
            tvTitle.setText(getString(R.string.apply_for_leave));
        }
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Index 1 writes from_date and any other index writes to_date; both dialogs open at the
        // shared fYear/fMonth/fDay.
        tvFDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(tvFDate, 1);
            }
        });
        tvTDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(tvTDate, 2);
            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in the order employee, from date, to date, reason, and the
                // first missing one picks the message; only a complete form goes on to the network
                // check.
                String desc = etDescription.getText().toString().trim();
                if (!emp_id.equals("0") && emp_id.length() > 0 && from_date.length() > 0 &&
                        to_date.length() > 0 && desc != null && desc.length() > 0) {

                    if (detector.isConnectingToInternet()) {
                        // The same "action" extra read at creation picks update over insert; the
                        // trimmed reason is the task's only parameter, and everything else is read
                        // from fields.
                        if (getIntent().getStringExtra("action").equals("edit")) {
                            new updateLeave().execute(desc);
                        } else {
                            new applyForLeave().execute(desc);
                        }

                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }

                } else if (emp_id.equals("0")) {
                    Toast.makeText(activity, getString(R.string.select_employee), Toast.LENGTH_SHORT).show();
                } else if (from_date.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.select_from_date), Toast.LENGTH_SHORT).show();
                } else if (to_date.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.select_to_date), Toast.LENGTH_SHORT).show();
                } else if (desc.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.enter_leave_reason), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gallery for an image; the pick returns in onActivityResult under
                // SELECT_FILE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECT_FILE);
            }
        });
        actTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt on every tap from the current employeeList, so employees loaded after an
                // earlier tap show up; type "e" is the value setInstitute checks.
                instituteAdapter = new InstituteAdapter(activity, employeeList, "e");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);
                // Grows the overlay from zero to full height over 300 ms with its pivot at the
                // bottom right, the reverse of the collapse in setInstitute.
                ScaleAnimation animate = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
                animate.setDuration(150 * 2);
                lnrInstitute.startAnimation(animate);
                lnrInstitute.setVisibility(View.VISIBLE);
            }
        });
        etSearchLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty text resets the filter. The clear button also resets the filter
                // explicitly with "".
                instituteAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ivClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instituteAdapter.getFilter().filter("");
                etSearchLayout.setText("");
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides the overlay with no animation and leaves emp_id as it was.
                lnrInstitute.setVisibility(View.GONE);
                etSearchLayout.setText("");
            }
        });
    }

    /**
     * Shows a date dialog starting at fYear/fMonth/fDay, with tomorrow as the earliest date. The
     * pick is written to the given view as dd-MM-yyyy and to from_date or to_date as MM-dd-yyyy.
     */
    private void datePicker(final TextView tvDate, final int index) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                    String currentDate = sdf.format(new Date());
                    Date date1 = sdf.parse(currentDate);
                    // monthOfYear is 0-based, hence the +1: day 5 of month index 0 shows as
                    // "05-01-<year>" and is stored as "01-05-<year>".
                    String date = String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + year;
                    tvDate.setText(date.toString());
                    if (index == 1) {
                        from_date = String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", (dayOfMonth)) + "-" + year;
                    } else {
                        to_date = String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", (dayOfMonth)) + "-" + year;
                    }

                    // Both dates must be set here: while either is still "", parse throws
                    // ParseException, which is caught. The pick is kept, but the range check and
                    // the fYear/fMonth/fDay update are skipped.
                    Date date2 = sdf.parse(to_date);
                    // Only a to date strictly before the from date is rejected, so equal dates
                    // pass; the to date is the one cleared even when the from date was the one
                    // just changed.
                    if (date2.before(sdf.parse(from_date))) {
                        Toast.makeText(activity, getString(R.string.enter_valid_to_date), Toast.LENGTH_SHORT).show();
                        to_date = "";
                        tvTDate.setText("");
                    }
                    // The next dialog, for either field, opens at this pick.
                    fYear = year;
                    fDay = dayOfMonth;
                    fMonth = monthOfYear;
                } catch (ParseException exception) {
                    exception.printStackTrace();
                }
            }
        }, fYear, fMonth, fDay);

        // 86400000 ms is one day, so the earliest selectable date is tomorrow.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 86400000);
        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                Uri selectedImageUri1 = data.getData();
                String[] projection1 = {MediaStore.MediaColumns.DATA};
                // The query and moveToFirst expect the picked URI to have a row with a DATA path.
                Cursor cursor1 = activity.getContentResolver().query(selectedImageUri1, projection1, null, null, null);
                cursor1.moveToFirst();
                String selectedImagePath1 = cursor1.getString(cursor1.getColumnIndex(projection1[0]));
                CompressImage cImage = new CompressImage(activity);
                String selectedImagePath3 = cImage.compressImage(selectedImagePath1);
                cursor1.close();
                Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath3);
                // Width is fixed at 512 and height scaled to keep the aspect ratio, so 1024x768
                // gives 512x384.
                int nh = (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth()));
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 512, nh, true);
                // The name shown and sent is the compressed file's last path segment, not the name
                // of the original gallery file.
                String[] part = selectedImagePath3.split("/");
                imageName = part[part.length - 1];
                tvAttach.setText(imageName);
                // The Base64 text is built from the compressed file's bytes as read from disk.
                base64Conversion(selectedImagePath3);
            }
        }
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks and stores its Base64 text in
     * base64Img. A missing file leaves base64Img unchanged; a read error partway through still
     * encodes the bytes read so far.
     */
    private void base64Conversion(String path) {
        String encodedImage = "";
        File f = new File(path);
        String filePath = f.getAbsolutePath();
        try {
            InputStream is = new FileInputStream(filePath);
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = is.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            byte[] imageBytes = output.toByteArray();
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;

            // Base64.DEFAULT inserts a line break every 76 characters; removing breaks and spaces
            // gives one unbroken string for the request.
            encodedImage = encodedImage.replace("\n", "").replace(" ", "");
            base64Img = encodedImage;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view on the screen, including the overlay views that initComponents leaves out;
     * fields bound by both methods end up holding the same views.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        actTeacher = (TextView) findViewById(R.id.actTeacher);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        tvFDate = (TextView) findViewById(R.id.tvFDate);
        tvTDate = (TextView) findViewById(R.id.tvTDate);
        tvAttach = (TextView) findViewById(R.id.tvAttach);
        etDescription = (EditText) findViewById(R.id.etDescription);
        tvApply = (TextView) findViewById(R.id.tvApply);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        rvInstitute = (RecyclerView) findViewById(R.id.rvInstitute);
        lnrInstitute = (LinearLayout) findViewById(R.id.lnrInstitute);
        etSearchLayout = (EditText) findViewById(R.id.etSearchLayout);
        ivClearSearch = (ImageView) findViewById(R.id.ivClearSearch);
    }

    @Override
    public void onBackPressed() {
        if (lnrInstitute.getVisibility() == View.VISIBLE) {
            lnrInstitute.setVisibility(View.GONE);
            etSearchLayout.setText("");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the edited leave to the UPDATE_LEAVE operation on a background thread, with the
     * trimmed reason as its one parameter, and shows the loader meanwhile.
     */
    private class updateLeave extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.UPDATE_LEAVE);

            // The AuthUser SOAP header carries the username, password and token elements from
            // Webservice, and is sent with every call in this class.
            Element[] authUser = new Element[1];                        //for header request
            authUser[0] = new Element();
            authUser[0].setNamespace(Webservice.NAMESPACE);
            authUser[0].setName("AuthUser");

            Element el11 = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            el11.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            authUser[0].addChild(Node.ELEMENT, el11);

            Element el12 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            el12.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            authUser[0].addChild(Node.ELEMENT, el12);

            Element el13 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            el13.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            authUser[0].addChild(Node.ELEMENT, el13);

            // l_id comes from the starting intent; the logged-in user's id fills both create_by
            // and modify_by.
            request.addProperty("l_id", getIntent().getStringExtra("l_id"));
            request.addProperty("emp_id", emp_id);
            request.addProperty("from_date", from_date);
            request.addProperty("to_date", to_date);
            request.addProperty("reason", params[0]);
            request.addProperty("create_by", loginPreference.getId());
            // When no new image was picked, base64 is "" while file_name still holds the existing
            // attachment's name.
            request.addProperty("base64", base64Img);
            request.addProperty("file_name", imageName);
            request.addProperty("modify_by", loginPreference.getId());

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = authUser;
            // Uses SOAP 1.1 with dotNet set, the ksoap2 mode for .NET-style services; the
            // SOAPAction is the namespace followed by the operation name.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            final HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            // A network or parse failure is only logged; the envelope then holds no response and
            // the task returns null.
            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.UPDATE_LEAVE, envelope);
                transportSE.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A fault, or a reply that is not a SoapPrimitive, lands in the catches and leaves
                // response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String data = null;
            if (response != null) {
                data = response.toString();
            }
            // The transport is reset and its connection closed after every call, whatever the
            // outcome.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns the reply text, expected to be JSON with a "Success" field, or null on any
            // failure.
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // A "[]" reply only hides the loader, with no message, and a null reply also says the
            // leave was not updated. Only Success "1" counts
            // as done, and getString also turns a numeric 1 into "1".
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "--" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.leave_updated_successfully), Toast.LENGTH_SHORT).show();
                        // Hands RESULT_OK back to whichever activity started this one for a
                        // result, before closing.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.leave_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks "Success", is only logged; the
                    // loader is already hidden and the user sees no message.
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity, getString(R.string.leave_not_updated), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Inserts a new leave through INSERT_LEAVE, with the same header, transport and
     * null-on-failure handling as updateLeave.
     */
    private class applyForLeave extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.INSERT_LEAVE);

            Element[] authUser = new Element[1];                        //for header request
            authUser[0] = new Element();
            authUser[0].setNamespace(Webservice.NAMESPACE);
            authUser[0].setName("AuthUser");

            Element el11 = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            el11.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            authUser[0].addChild(Node.ELEMENT, el11);

            Element el12 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            el12.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            authUser[0].addChild(Node.ELEMENT, el12);

            Element el13 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            el13.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            authUser[0].addChild(Node.ELEMENT, el13);

            // The logged-in user is sent as both std_id and create_by, along with the year, course
            // and semester stored in LoginPreference.
            request.addProperty("std_id", loginPreference.getId());
            request.addProperty("emp_id", emp_id);
            request.addProperty("from_date", from_date);
            request.addProperty("to_date", to_date);
            request.addProperty("reason", params[0]);
            request.addProperty("file_name", imageName);
            request.addProperty("base64", base64Img);
            request.addProperty("create_by", loginPreference.getId());
            request.addProperty("year_id", loginPreference.getYear_id());
            request.addProperty("course_id", loginPreference.getStream_id());
            request.addProperty("sem", loginPreference.getSem());

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = authUser;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            final HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.INSERT_LEAVE, envelope);
                transportSE.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String data = null;
            if (response != null) {
                data = response.toString();
            }
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "--" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.leave_applied_successfully), Toast.LENGTH_SHORT).show();
                        // Hands RESULT_OK back to the starting activity, then closes the form.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.leave_not_applied_successfully), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity, getString(R.string.leave_not_applied_successfully), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the employees of the logged-in user's institute (ins_id) through DISPLAY_EMPLOYEE,
     * with the same request shape and failure handling as the other two tasks.
     */
    private class displayEmployee extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_EMPLOYEE);

            Element[] authUser = new Element[1];                        //for header request
            authUser[0] = new Element();
            authUser[0].setNamespace(Webservice.NAMESPACE);
            authUser[0].setName("AuthUser");

            Element el11 = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            el11.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            authUser[0].addChild(Node.ELEMENT, el11);

            Element el12 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            el12.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            authUser[0].addChild(Node.ELEMENT, el12);

            Element el13 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            el13.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            authUser[0].addChild(Node.ELEMENT, el13);

            request.addProperty("ins_id", loginPreference.getIns_id());

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = authUser;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            final HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.DISPLAY_EMPLOYEE, envelope);
                transportSE.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String data = null;
            if (response != null) {
                data = response.toString();
            }
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        JSONArray resultArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        // Clearing first makes a repeated load replace the list rather than add to
                        // it.
                        if (employeeList.size() > 0) {
                            employeeList.clear();
                        }
                        // The placeholder row goes first with id "0", the value emp_id uses for no
                        // choice, so picking it still leaves the form blocked at the employee
                        // check.
                        StreamBean bean = new StreamBean();
                        bean.setStreem_id("0");
                        bean.setName("Select Employee");
                        employeeList.add(bean);
                        for (int i = 0; resultArray.length() > i; i++) {
                            // Gson maps each array element onto StreamBean by matching JSON keys
                            // to field names; keys with no matching field are ignored.
                            bean = gson.fromJson(resultArray.get(i).toString(), StreamBean.class);
                            employeeList.add(bean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
