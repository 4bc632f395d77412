/*
 * Shows and edits the signed-in user's profile. On start it fills fixed class and semester
 * spinners and shows the cached photo. If online, it runs two SOAP tasks: one loads the stream
 * list and the other loads the profile record into the form. The save button validates the form
 * and sends it to the update service. The photo dialog takes a camera shot or a gallery image,
 * Base64-encodes it and uploads it, or uploads empty values to remove the photo. After either
 * update succeeds, the returned record replaces the session in LoginPreference. Spinner listeners
 * write the chosen values into fields that the save handler reads later.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.CompressImage;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.DipSpinnerAdapterp;
import com.ixdatix.bean.StreamBean;
import com.ixdatix.bean.UserBean;
import com.ixdatix.preference.LoginPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ProfileActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Context used for dialogs, toasts, Picasso and Glide; it is set in onCreate before any other
     * setup runs.
     */
    private Activity activity;
    private ConnectionDetector detector;
    private EditText etFnamee, etMobilee, etEmaile, etRollNo, etEdue, etEnre, etCollagee, etCitye;
    private RadioButton rvfemale, rvMale;
    private TextView tvNBode, btnSave;
    private ImageView ivProfile;
    private ImageView ivCamera, ivClosee, ivProcess, ivBackPro;
    private LinearLayout lnrpEdit;
    private ProgressDialog dialog;
    /**
     * Backing lists for the three spinners. Index 0 of each is a placeholder entry, so a spinner
     * position is also the index into its list.
     */
    private ArrayList<StreamBean> semesterList, streamList, classList;
    private DipSpinnerAdapterp adapter, semesterAdapter, classAdapter;
    private ProgressBar progress, profileLoader;
    private LoginPreference loginPreference;
    /**
     * Form values gathered when save is pressed. svStreamId and svClassId are also written by the
     * spinner listeners, and svStreamId is written by editDetails.
     */
    private String fnm, svDob, svStream, svStreamId, svEmail, svMobile, svCollege, svEdu, svEnr, svClassId, svCity;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a gallery
     * pick from a camera shot.
     */
    private static final int SELECT_FILE = 2;
    private static final int CAMERA_REQUEST = 1888;
    private String TAG = "Profile";
    /**
     * Holds "0" until initVariables replaces it with the id stored in LoginPreference; it is sent
     * as user_id with the profile update.
     */
    private String user_id = "0";
    /**
     * Static, so the flag is shared by every instance of this activity; in the code here it is
     * only ever reset to false.
     */
    private static boolean isEdit;
    /**
     * Name and Base64 data of the last picked photo. Both are filled in onActivityResult and
     * cleared after a successful update.
     */
    private String base64Img = "", imageName = "";
    private Spinner etStream, spsem, etClass;
    /**
     * Position of the stream that editDetails matched against the loaded profile.
     */
    int spS = 0;
    /**
     * Semester value sent as "sem". The semester spinner listener sets it to the entry's name, or
     * to "0" for the placeholder.
     */
    String semE;

    /**
     * The order matters. initComponents must bind the views before initVariables attaches adapters
     * to the spinners, and listeners are added last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        activity = this;
        initComponents();
        initVariables();
        setListeners();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Creates helpers, fills the fixed spinner lists, shows the stored photo, and starts the
     * network loads when a connection is available.
     */
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        user_id = loginPreference.getId();

        semesterList = new ArrayList<StreamBean>();
        streamList = new ArrayList<StreamBean>();
        classList = new ArrayList<StreamBean>();


        // Class entries carry ids "1" to "26" after the "0" placeholder. The listener keeps the
        // name (the letter), not the id, and the save handler rejects the placeholder name "Select
        // Class".
        classList.clear();
        classList.add(new StreamBean("0", "Select Class"));
        classList.add(new StreamBean("1", "A"));
        classList.add(new StreamBean("2", "B"));
        classList.add(new StreamBean("3", "C"));
        classList.add(new StreamBean("4", "D"));
        classList.add(new StreamBean("5", "E"));
        classList.add(new StreamBean("6", "F"));
        classList.add(new StreamBean("7", "G"));
        classList.add(new StreamBean("8", "H"));
        classList.add(new StreamBean("9", "I"));
        classList.add(new StreamBean("10", "J"));
        classList.add(new StreamBean("11", "K"));
        classList.add(new StreamBean("12", "L"));
        classList.add(new StreamBean("13", "M"));
        classList.add(new StreamBean("14", "N"));
        classList.add(new StreamBean("15", "O"));
        classList.add(new StreamBean("16", "P"));
        classList.add(new StreamBean("17", "Q"));
        classList.add(new StreamBean("18", "R"));
        classList.add(new StreamBean("19", "S"));
        classList.add(new StreamBean("20", "T"));
        classList.add(new StreamBean("21", "U"));
        classList.add(new StreamBean("22", "V"));
        classList.add(new StreamBean("23", "W"));
        classList.add(new StreamBean("24", "X"));
        classList.add(new StreamBean("25", "Y"));
        classList.add(new StreamBean("26", "z"));

        // The class and semester adapters use the same item layout; the stream adapter is built
        // later, in loadStream.
        classAdapter = new DipSpinnerAdapterp(this, R.layout.activity_near_by_category, classList);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        etClass.setAdapter(classAdapter);
        // For entries 1 to 9 the id and the name are the same digit, so editDetails can match the
        // stored semester against the id.
        semesterList.clear();
        semesterList.add(new StreamBean("0", "Select Semester"));
        semesterList.add(new StreamBean("1", "1"));
        semesterList.add(new StreamBean("2", "2"));
        semesterList.add(new StreamBean("3", "3"));
        semesterList.add(new StreamBean("4", "4"));
        semesterList.add(new StreamBean("5", "5"));
        semesterList.add(new StreamBean("6", "6"));
        semesterList.add(new StreamBean("7", "7"));
        semesterList.add(new StreamBean("8", "8"));
        semesterList.add(new StreamBean("9", "9"));
        semesterAdapter = new DipSpinnerAdapterp(this, R.layout.activity_near_by_category, semesterList);
        semesterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spsem.setAdapter(semesterAdapter);


        // The photo is shown from the session's image path. An empty stored path is replaced by a
        // plain string before loading, and whenever Picasso cannot load the path the default user
        // drawable from error() is shown.
        String imgPath = loginPreference.getImage();
        if (imgPath != null && imgPath.isEmpty())
            imgPath = "R.drawable.default_user";
        Picasso.with(activity)
                .load(imgPath)
                .fade(100)
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .into(ivProfile);
        // Both loads run only when online; offline, the form stays empty and only a toast is
        // shown. With AsyncTask's default serial executor, the stream request finishes before the
        // profile request starts, so editDetails normally finds a filled streamList.
        if (detector.isConnectingToInternet()) {
            new loadStream().execute();
            new displayProfile().execute(loginPreference.getId());
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Binds the layout views. The close handler is attached to the view with id ivBackPro, and
     * ivProfile is cast to the circular image view used in the layout.
     */
    private void initComponents() {
        ivProcess = findViewById(R.id.ivProcess);
        ivClosee = findViewById(R.id.ivBackPro);
        etFnamee = findViewById(R.id.etFnamee);
        etMobilee = findViewById(R.id.etMobilee);
        etEmaile = findViewById(R.id.etEmaile);
        etCitye = findViewById(R.id.etCitye);
        etRollNo = findViewById(R.id.etRollNo);
        etEdue = findViewById(R.id.etEdue);
        etCollagee = findViewById(R.id.etCollagee);
        etEnre = findViewById(R.id.etEnre);
        tvNBode = findViewById(R.id.tvNBode);
        rvMale = findViewById(R.id.tvMalee);
        rvfemale = findViewById(R.id.tvFeMalee);
        spsem = findViewById(R.id.spsem);
        etStream = findViewById(R.id.etStream);
        etClass = findViewById(R.id.etClass);
        btnSave = findViewById(R.id.btnSave);
        ivProfile = (CircleImageView) findViewById(R.id.ivProfile);
        ivCamera = findViewById(R.id.ivCamera);
        lnrpEdit = findViewById(R.id.lnrpEdit);
        progress = findViewById(R.id.progress);
        profileLoader = findViewById(R.id.profileLoader);

    }

    /**
     * Wires the photo dialog, the close button, the three spinners, the date picker and the save
     * button.
     */
    private void setListeners() {
        lnrpEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the photo options dialog with an empty body text.
                customAlertDialogWithBothBtn("Profile Photo", "");
            }
        });
        ivClosee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        etStream.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the id of the selected stream. The placeholder at position 0 yields "0".
                // A spinner also reports its initial position after an adapter is set.
                svStreamId = streamList.get(position).getStreem_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spsem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For real entries the name is stored, and for the placeholder its id "0" is
                // stored. Because names and ids match for 1 to 9, both give a digit, e.g. position
                // 3 gives "3".
                if (position > 0) {
                    semE = semesterList.get(position).getName();
                } else {
                    semE = semesterList.get(position).getStreem_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        etClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the class letter itself, e.g. position 2 gives "B". The placeholder gives
                // "Select Class", which blocks saving.
                svClassId = classList.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvNBode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on today's date.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog dpd = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // Builds the date as MM-dd-yyyy. The picker's month is zero-based, hence
                        // the +1. For example month 0, day 5, year 2001 gives "01-05-2001".
                        DecimalFormat mFormat = new DecimalFormat("00");
                        tvNBode.setText(mFormat.format(Double.valueOf(monthOfYear + 1)) + "-" + mFormat.format(Double.valueOf(dayOfMonth)) + "-" + year);
                    }
                }, year, month, day);

                // Formatting and re-parsing today's date drops the time of day, and the result
                // becomes the picker's maximum, so no future birth date can be chosen.
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                try {
                    Date mDate = sdf.parse(sdf.format(c.getTime()));
                    dpd.getDatePicker().setMaxDate(mDate.getTime());
                    System.out.println(mDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dpd.show();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All values are read from the views at click time, not kept in sync while the
                // user types.
                fnm =  etFnamee.getText().toString();
                svCollege =  etCollagee.getText().toString();
                svEmail =  etEmaile.getText().toString();
                svMobile =  etMobilee.getText().toString();
                svCity =  etCitye.getText().toString();
                svEdu =  etEdue.getText().toString();
                svEnr =  etEnre.getText().toString();
                svDob =  tvNBode.getText().toString();
                String svRollNo =  etRollNo.getText().toString();
                // The stream sent is whatever id the stream spinner or editDetails last stored.
                svStream = svStreamId;
                String svGend = "";
                // Any state other than "male" checked, including neither button checked, sends
                // "Female".
                if (rvMale.isChecked()) {
                    svGend = "Male";
                } else {
                    svGend = "Female";
                }


                // The required fields are name, email, mobile, enrolment number and birth date.
                // The email must be one or more allowed characters, "@", then letters, digits,
                // dots or hyphens. The mobile is checked only for a length of exactly 10
                // characters. City, education, college and roll number are optional.
                if (fnm != null && !fnm.isEmpty() && svEmail != null && !svEmail.isEmpty() && svEmail.matches("^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+$") && svMobile != null && !svMobile.isEmpty() && svMobile.length() == 10 && svEnr != null && !svEnr.isEmpty() && svDob != null && !svDob.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        // svClassId is set by the class spinner listener, which must have reported
                        // a selection before this line runs. The placeholder name stops the upload
                        // and shows a toast instead.
                        if (!svClassId.contains("Select Class")) {
                            // updateProfile reads these by index: 0 user id, 1 name, 2 stream id,
                            // 3 enrolment, 4 gender, 5 education, 6 city, 7 college, 8 email, 9
                            // mobile, 10 birth date, 14 semester, 15 class, 16 roll number.
                            // Changing the order here changes what is sent.
                            new updateProfile().execute(user_id, fnm, svStreamId, svEnr, svGend, svEdu, svCity, svCollege, svEmail, svMobile, svDob, "", "", "", semE, svClassId, svRollNo);
                        } else {
                            Toast.makeText(activity, "Select class", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                } else if (fnm == null || fnm.isEmpty()) {
                    etFnamee.setError("Enter name");
                } else if (svEmail == null || svEmail.isEmpty()) {
                    etEmaile.setError("Enter email");
                } else if (!svEmail.matches("^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+$")) {
                    etEmaile.setError("invalid Email Id");
                } else if (svMobile == null || svMobile.isEmpty()) {
                    etMobilee.setError("Enter mobile");
                } else if (svMobile.length() != 10) {
                    etMobilee.setError("Enter valid mobile");
                } else if (svEnr == null || svEnr.isEmpty()) {
                    etEnre.setError("Enter enr. no");
                } else if (svDob == null || svDob.isEmpty()) {
                    Toast.makeText(activity, "Enter birth date", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the photo options dialog from a custom layout with gallery, camera, remove and close
     * actions. Each action dismisses the dialog before doing its work.
     */
    protected void customAlertDialogWithBothBtn(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.custom_browse_dialogbox, null);
        builder.setView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvBody = (TextView) view.findViewById(R.id.tvBody);
        LinearLayout ivgallery = (LinearLayout) view.findViewById(R.id.ivgallery);
        LinearLayout ivcemera = (LinearLayout) view.findViewById(R.id.ivcemera);
        LinearLayout ivremove = (LinearLayout) view.findViewById(R.id.ivremove);
        tvTitle.setText(title);
        tvBody.setText(msg);
        // Not cancelable, so back or an outside tap does not close it; the close icon is the way
        // out.
        builder.setCancelable(false);
        final View v1 = (View) view.findViewById(R.id.v1);
        final AlertDialog dialog = builder.create();

        ImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                isEdit = false;
            }
        });
        dialog.show();

        ivcemera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No output URI is passed, so the camera app returns a small thumbnail Bitmap in
                // the "data" extra, which onActivityResult reads.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
                dialog.cancel();
            }
        });

        ivgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery returns a content Uri in the result Intent; onActivityResult
                // resolves it to a file path.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECT_FILE);
                dialog.cancel();
            }
        });
        ivremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if (detector.isConnectingToInternet()) {
                    // Removal sends an empty image name together with empty image data.
                    new updateProfilePic().execute("", "");
                } else {
                    Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Handles the two picker results. Each result branch turns the image into a file, stores its
     * name and Base64 data in the fields, and uploads them if online. Any cancelled or unknown
     * result only resets the camera icon and the edit flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
            // The thumbnail is written as a JPEG at quality 100 into a file named by the current
            // time in milliseconds, at the external storage root.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            try {
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Unable to save photo", Toast.LENGTH_SHORT).show();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Unable to save photo", Toast.LENGTH_SHORT).show();
                return;
            }
            // The preview shows the thumbnail at once. After a successful upload the photo is
            // reloaded from the server path.
            ivProfile.setImageBitmap(bitmap);
            String path = f.getPath();
            // The upload uses the path returned by CompressImage, not the file just written. Its
            // last path segment becomes the image name, e.g. "/a/b/pic.jpg" gives "pic.jpg".
            String filePath = new CompressImage(activity).compressImage(path);
            String[] bits = filePath.split("/");
            imageName = bits[bits.length - 1];
            base64Conversion(filePath);
            if (detector.isConnectingToInternet()) {
                new updateProfilePic().execute(imageName, base64Img);

            } else {
                Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK && requestCode == SELECT_FILE) {
            // The selected Uri is queried for the DATA column to get a file system path for
            // CompressImage and BitmapFactory.
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};

            Cursor c = activity.getContentResolver().query(selectedImage, filePath, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            String picturePath = c.getString(columnIndex);
            picturePath = new CompressImage(activity).compressImage(picturePath);
            c.close();
            Bitmap bmp = BitmapFactory.decodeFile(picturePath);
            // The preview is scaled to a width of 512 with the aspect ratio kept, e.g. 1024x768
            // becomes 512x384. The upload still uses the bytes of the file on disk.
            Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 512, (int) (bmp.getHeight() * (512.0 / bmp.getWidth())), true);
            ivProfile.setImageBitmap(bitmap);
            String[] bits = picturePath.split("/");
            imageName = bits[bits.length - 1];
            base64Conversion(picturePath);
            if (detector.isConnectingToInternet()) {
                new updateProfilePic().execute(imageName, base64Img);
            } else {
                Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached on a cancel from either picker, or any other request code.
            isEdit = false;
            ivCamera.setImageResource(R.drawable.camera);
        }
    }

    /**
     * Reads the whole file in 8 KB chunks and stores its Base64 text in base64Img. Base64.DEFAULT
     * wraps lines, so newlines and spaces are removed to give one continuous string. If the file
     * is missing, base64Img keeps its previous value. If a read fails midway, the bytes read so
     * far are encoded.
     */
    private void base64Conversion(String filePaths) {
        File file = new File(filePaths);
        try {
            InputStream fis = new FileInputStream(file.getAbsolutePath());
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = fis.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String encodedString = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            base64Img = encodedString.replace("\n", "").replace(" ", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the saved profile record as the session; the password and the college, which the
     * record does not carry, are kept from the session.
     */
    private void saveSession(UserBean mList) {
        loginPreference.setSession(mList.getUser_id(), mList.getEmail(), loginPreference.getPassword(), mList.getName(),
                mList.getMobile_no(), mList.getImage(), mList.getStreem_id(), mList.getStreemm(), mList.getEnr_no(), mList.getSem(),
                mList.getEmp_id(), loginPreference.getCollege_id(), loginPreference.getCollege_name(), mList.getP_name(),
                mList.getP_mobile_no(), mList.getAdd(), mList.getIns_id(), mList.getYear_id(), mList.getAdm_year(),
                mList.getInstitute(), mList.getCity(), mList.getRoll_no(), mList.getDob(), mList.getGender(), mList.get_class());
    }

    /**
     * Fills the form from a profile record. The spinners are matched by value: stream by id, class
     * by letter name, semester by id. When nothing matches, a spinner keeps its current position.
     */
    public void editDetails(UserBean mList) {
        String sClass = mList.get_class();
        String sem = mList.getSem();
        String name = mList.getName();
        // A null name becomes an empty field; other surrounding whitespace is trimmed.
        etFnamee.setText(name == null ? "" : name.trim());
        etMobilee.setText(mList.getMobile_no());
        etEmaile.setText(mList.getEmail());
        etCitye.setText(mList.getCity());
        etEdue.setText(mList.getEducation());
        etCollagee.setText(mList.getCollage_name());
        etEnre.setText(mList.getEnr_no());
        etRollNo.setText(mList.getRoll_no());
        tvNBode.setText(mList.getDob());
        // Set directly so the save handler sends the stored stream even when no stream entry
        // matches below.
        svStreamId = mList.getStreem_id();
        // Any gender value other than "Male", ignoring case, checks the female button.
        if ("Male".equalsIgnoreCase(mList.getGender())) {
            rvMale.setChecked(true);
        } else {
            rvfemale.setChecked(true);
        }

        StreamBean objSem = new StreamBean();
        StreamBean objClass = new StreamBean();
        // Depends on loadStream having filled streamList. The loop has no break, so the last
        // matching entry is selected.
        for (int i = 0; i < streamList.size(); i++) {
            StreamBean currentHC = streamList.get(i);
            if (currentHC.getStreem_id().equals(mList.getStreem_id())) {
                spS = i;
                etStream.setSelection(spS);
            }
        }

        for (int i = 0; i < classList.size(); i++) {
            StreamBean currentHC = classList.get(i);
            if (currentHC.getName().equals(sClass)) {
                etClass.setSelection(i);
            }
        }

        // The stored semester is compared with the entry ids, so "4" selects position 4. The loop
        // stops at the first match.
        for (int i = 0; i < semesterList.size(); i++) {
            StreamBean currentHC = semesterList.get(i);
            if (currentHC.getStreem_id().equals(sem)) {
                spsem.setSelection(i);
                break;
            }
        }
    }


    /**
     * Fetches the stream list with the service token while a non-cancelable progress dialog is
     * shown. It rebuilds streamList and the stream spinner adapter from the JSON reply.
     */
    private class loadStream extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setMessage("Please wait..");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request;
            request = new SoapObject(Webservice.NAMESPACE, Webservice.display_streem);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            request.addProperty(pi);


            // SOAP 1.1 envelope. dotNet = true makes ksoap2 encode the request in the style that
            // .NET web services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.display_streem, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Transport and response failures are only logged, so a failed call yields a null
            // result rather than an exception.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
            }
            String jsonResponse = null;
            if (response != null)
                jsonResponse = response.toString();

            // The transport is reset and its connection closed before the JSON text is returned.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first so the screen is released even when the reply is null
            // or malformed.
            dialog.cancel();
            // A null reply or an empty JSON array leaves the current list and spinner unchanged.
            if (result != null && !result.equals("[]")) {
                Log.e("load Stream--", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The stream load requires Success to equal "1" exactly; the update and
                    // display tasks accept any value ending in "1".
                    if (jsonObject.getString("Success").equals("1")) {
                        // The list is cleared and the placeholder is re-added at index 0 before
                        // the server entries, keeping positions aligned with the stream listener's
                        // index lookup.
                        if (streamList.size() > 0) {
                            streamList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        StreamBean mBean1 = new StreamBean();
                        mBean1.setStreem_id("0");
                        mBean1.setName("Select Stream");
                        streamList.add(mBean1);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            StreamBean model = gson.fromJson(jsonArray.get(i).toString(), StreamBean.class);
                            streamList.add(model);
                        }

                        // A fresh adapter is set on each load, which resets the stream spinner to
                        // position 0.
                        adapter = new DipSpinnerAdapterp(activity, android.R.layout.simple_spinner_item, streamList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        etStream.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Sends the edited profile to the update service. On success it stores the returned record as
     * the session and refreshes the photo. Arguments arrive by index as listed at the save
     * button's call.
     */
    private class updateProfile extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the animated loader from a raw resource in ivProcess while the request runs.
            ivProcess.setVisibility(View.VISIBLE);
            Glide.with((Activity) activity).load(R.raw.splash_loader).into(ivProcess);
        }

        @Override
        protected String doInBackground(String... arg0) {
            SoapObject request;
            // Each property name below must match a parameter of the update_profile operation,
            // including spellings such as "rolle_no" and "_class".
            request = new SoapObject(Webservice.NAMESPACE, Webservice.update_profile);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            request.addProperty(pi);

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("user_id");
            pi1.setValue(arg0[0]);
            pi1.setType(String.class);
            request.addProperty(pi1);
            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("name");
            pi2.setValue(arg0[1]);
            pi2.setType(String.class);
            request.addProperty(pi2);

            PropertyInfo pi10 = new PropertyInfo();
            pi10.setName("streem_id");
            pi10.setValue(arg0[2]);
            pi10.setType(String.class);
            request.addProperty(pi10);
            // semester
            PropertyInfo pi13 = new PropertyInfo();
            pi13.setName("sem");
            pi13.setValue(arg0[14]);
            pi13.setType(String.class);
            request.addProperty(pi13);


            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("enr_no");
            pi4.setValue(arg0[3]);
            pi4.setType(String.class);
            request.addProperty(pi4);
            PropertyInfo pi41 = new PropertyInfo();
            pi41.setName("gender");
            pi41.setValue(arg0[4]);
            pi41.setType(String.class);
            request.addProperty(pi41);
            PropertyInfo pi5 = new PropertyInfo();
            pi5.setName("education");
            pi5.setValue(arg0[5]);
            pi5.setType(String.class);
            request.addProperty(pi5);
            PropertyInfo pi51 = new PropertyInfo();
            pi51.setName("city");
            pi51.setValue(arg0[6]);
            pi51.setType(String.class);
            request.addProperty(pi51);
            PropertyInfo pi52 = new PropertyInfo();
            pi52.setName("collage_name");
            pi52.setValue(arg0[7]);
            pi52.setType(String.class);
            request.addProperty(pi52);
            PropertyInfo pi6 = new PropertyInfo();
            pi6.setName("email");
            pi6.setValue(arg0[8]);
            pi6.setType(String.class);
            request.addProperty(pi6);
            PropertyInfo pi61 = new PropertyInfo();
            pi61.setName("mobile_no");
            pi61.setValue(arg0[9]);
            pi61.setType(String.class);
            request.addProperty(pi61);
            PropertyInfo pi7 = new PropertyInfo();
            pi7.setName("dob");
            pi7.setValue(arg0[10]);
            pi7.setType(String.class);
            request.addProperty(pi7);

            PropertyInfo pi15 = new PropertyInfo();
            pi15.setName("_class");
            pi15.setValue(arg0[15]);
            pi15.setType(String.class);
            request.addProperty(pi15);
            PropertyInfo pi151 = new PropertyInfo();
            pi151.setName("rolle_no");
            pi151.setValue(arg0[16]);
            pi151.setType(String.class);
            request.addProperty(pi151);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.update_profile, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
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
            String jsonResponse = null;
            if (response != null)
                jsonResponse = response.toString();

            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loader is hidden whatever the outcome. A null reply shows nothing, and a parse
            // failure is dropped without a message.
            ivProcess.setVisibility(View.GONE);
            if (result != null) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getString("Success").endsWith("1")) {

                        // RESULT_OK is set so that an activity which started this one for a result
                        // can tell that the profile changed.
                        setResult(RESULT_OK);
                        Toast.makeText(activity, "Profile updated", Toast.LENGTH_SHORT).show();
                        isEdit = false;
                        ivCamera.setImageResource(R.drawable.camera);
                        JSONArray UserArray = jobj.getJSONArray("result");
                        Gson gson = new Gson();
                        UserBean mList = new UserBean();
                        // Each record in "result" is written to the session in turn, so the last
                        // one is what stays stored.
                        for (int ctr = 0; ctr < UserArray.length(); ctr++) {
                            mList = gson.fromJson(UserArray.get(ctr).toString(), UserBean.class);
                            saveSession(mList);
                        }
                        // The photo is reloaded from the path just saved to the session, replacing
                        // any local preview.
                        String imgPath = loginPreference.getImage();
                        if (imgPath.isEmpty())
                            imgPath = "R.drawable.default_user";
                        Picasso.with(activity)
                                .load(imgPath)
                                .fade(100)
                                .placeholder(R.drawable.default_user)
                                .error(R.drawable.default_user)
                                .into(ivProfile);
                        //clearing the objects
                        base64Img = "";
                        imageName = "";
                    } else {
                        Toast.makeText(activity, "Not Update Profile", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Uploads or removes the profile photo: argument 0 is the image name and argument 1 the Base64
     * data, both empty for removal. The user id comes from the session, not from the arguments.
     */
    private class updateProfilePic extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            Glide.with((Activity) activity).load(R.raw.splash_loader).into(ivProcess);
            // Shows both the animated loader and the progress bar; onPostExecute hides both.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            SoapObject request;
            // Uses the updateUserProfilePic operation with token, user_id, image_name and base64
            // properties.
            request = new SoapObject(Webservice.NAMESPACE, Webservice.updateUserProfilePic);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            request.addProperty(pi);

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("user_id");
            pi1.setValue(loginPreference.getId());
            pi1.setType(String.class);
            request.addProperty(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("image_name");
            pi2.setValue(arg0[0]);
            pi2.setType(String.class);
            request.addProperty(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("base64");
            pi3.setValue(arg0[1]);
            pi3.setType(String.class);
            request.addProperty(pi3);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.updateUserProfilePic, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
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
            String jsonResponse = null;
            if (response != null)
                jsonResponse = response.toString();

            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // Unlike updateProfile, no activity result is set here. Both a failure flag and an
            // exception show a toast, and a null reply shows nothing.
            super.onPostExecute(result);
            ivProcess.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            if (result != null) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getString("Success").endsWith("1")) {

                        Toast.makeText(activity, "Profile updated", Toast.LENGTH_SHORT).show();
                        isEdit = false;
                        ivCamera.setImageResource(R.drawable.camera);
                        JSONArray UserArray = jobj.getJSONArray("result");
                        Gson gson = new Gson();
                        UserBean mList = new UserBean();
                        // As in updateProfile, each returned record overwrites the session and the
                        // last one is kept.
                        for (int ctr = 0; ctr < UserArray.length(); ctr++) {
                            mList = gson.fromJson(UserArray.get(ctr).toString(), UserBean.class);
                            saveSession(mList);
                        }
                        // The displayed photo comes from the session's updated image path, so
                        // after a removal it shows whatever path the server returned.
                        String imgPath = loginPreference.getImage();
                        if (imgPath.isEmpty())
                            imgPath = "R.drawable.default_user";
                        Picasso.with(activity)
                                .load(imgPath)
                                .fade(100)
                                .placeholder(R.drawable.default_user)
                                .error(R.drawable.default_user)
                                .into(ivProfile);
                        //clearing the objects
                        base64Img = "";
                        imageName = "";
                    } else {
                        Toast.makeText(activity, "Profile photo not updated", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "Profile photo not updated", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        semE = arg0.getItemAtPosition(arg2).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Fetches the profile of the given user id and fills the form through editDetails. Unlike the
     * update tasks, it does not write to the session.
     */
    private class displayProfile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            Glide.with((Activity) activity).load(R.raw.splash_loader).into(ivProcess);
        }

        @Override
        protected String doInBackground(String... arg0) {
            SoapObject request;
            request = new SoapObject(Webservice.NAMESPACE, Webservice.display_profile);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            request.addProperty(pi);
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("user_id");
            pi1.setValue(arg0[0]);
            pi1.setType(String.class);
            request.addProperty(pi1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.display_profile, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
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
            String jsonResponse = null;
            if (response != null)
                jsonResponse = response.toString();

            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ivProcess.setVisibility(View.GONE);
            // Both loaders are hidden before parsing, so they disappear even on a null or failed
            // reply.
            profileLoader.setVisibility(View.GONE);
            if (result != null) {
                try {
                    Log.e("Profile data", result);
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getString("Success").endsWith("1")) {
                        JSONArray UserArray = jobj.getJSONArray("result");
                        Gson gson = new Gson();
                        UserBean mList = new UserBean();
                        // Only the last record in the array is kept. If the array is empty, the
                        // blank UserBean created above is what editDetails receives.
                        for (int ctr = 0; ctr < UserArray.length(); ctr++) {
                            mList = gson.fromJson(UserArray.getString(ctr).toString(), UserBean.class);
                        }
                        // Runs only after a successful reply. Any exception during parsing or
                        // filling the form is dropped without a message.
                        editDetails(mList);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

}
