/*
 * Holds app-wide settings as public statics, plus a few UI and file helpers that any screen can
 * call directly. The string fields hold ASMX endpoint addresses, the tempuri.org namespace,
 * request names, key/value pairs and broadcast action strings. All but the final ones can be
 * reassigned at run time, and every reader then sees the new value. createFolders builds its
 * folder path from College_Name, so changing that field moves where later folders go. updateLoader
 * sends a broadcast carrying a boolean extra, and the keyboard, animation and video-id helpers
 * keep no state between calls.
 */
package com.ixdatix.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixdatix.PDMalaviyaCollege.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Webservice {
    /**
     * Root folder name for createFolders. Both storage branches put every created folder under it,
     * so reassigning it only affects folders made afterward.
     */
    public static String College_Name = "Virtual College";

	public static String GID = "2";

	public static String Type = "s";
	public static String FL = "0";
	public static String SMS_USERNAME = "SMS_USERNAME_PLACEHOLDER";
	public static String SMS_KEY = "SMS_KEY_PLACEHOLDER";
	public static String SMS_SENDERID = "SENDERID_PLACEHOLDER";
	public static String SMS_URL = "http://203.0.113.10/vendorsms/pushsms.aspx";

	 public static String URL = "http://college-portal.example/webservice.asmx";

	public static String LIVETVURL = "http://live-channel.example/webservice.asmx";
	public static String STUDENTURL = "http://college-portal.example/webservice_studnet_wall.asmx";

	/**
	 * tempuri.org is the default namespace ASP.NET gives .asmx services, so SOAP requests built
	 * against the endpoints above must use it to match the service.
	 */
	public static String NAMESPACE = "http://tempuri.org/";

	public static String LIVETVToken = "live_channle";

	public static String login = "student_login";
	public static String userRegistration = "user_registration";
	public static String update_profile = "update_user";
	public static String display_streem = "display_streem";
	public static String display_result_types = "display_result_title_by_streem";
	public static String display_result = "display_student_wise_result";
	public static String updateUserProfilePic = "update_user_profile_pic";


	public static String changePassword = "change_password";
	public static String display_profile = "display_user_profile";

	/**
	 * Key constants, each paired with a _VALUE constant: the key is the field name and the _VALUE
	 * string is its content.
	 */
	public static String TOKEN = "Token";
	public static String TOKEN_VALUE = "College";

	public static String USERNAME = "UserName";
	public static String USERNAME_VALUE = "Admin";

	public static String PASSWORD = "Password";
	public static String PASSWORD_VALUE = "PASSWORD_PLACEHOLDER";

	public static String Token = "sdp";
	public static String sel_app_version = "sel_app_version";


	/**
	 * Unlike most fields here, these are final and so are compile-time constants. The REFRESH
	 * strings suit updateLoader's action argument, and a receiver registered for one of them
	 * matches only that exact string.
	 */
	public static final String REFRESH_STUDENT = "com.ixdatix.PDMalaviyaCollege..REFRESH_STUDENT";
	public static final String REFRESH_SELECT = "com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT";
	public static final String REFRESH_SELECT1 = "com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT1";
	public static final String package_name = "com.ixdatix.PDMalaviyaCollege";
	public static final String status = "0";
	public static String displayoldpaper = "display_paper_for_student";
	public static String resultPdf = "display_result_pdf";
	public static String forgotPassword = "forget_password";
	public static String display_calender_for_employee = "display_calender_for_employee";
	public static String select_calendar = "select_calendar";
	public static String DisplayBooks = "display_book";
	public static String DisplayGuestEvent = "display_public_event_for_student";
	public static String InsertGuestuser = "insert_guest_user";
	public static String DisplayGuestEventInterested = "display_public_event_intrested_user";
	public static String InsertGuestEventInterested = "public_event_intrested";
	public static String DisplayGuestPostLike = "display_public_post_like";
	public static String InsertGuestPostLike = "insert_public_post_like_dislike";
	public static String InsertGuestPostComment = "insert_public_post_comment";
	public static String dislpayGuestPostComment = "display_public_post_comment";
	public static String updateGuestPostComment = "update_public_post_comment";
	public static String deleteGuestPostComment = "delete_public_post_comment";

	public static String disUserWiseEvent = "display_event_for_student";
	public static String selectEventDetail = "select_event_detail";
	public static String displayIntUser = "dispay_event_intrested_user";
	public static String eventIntrested = "event_intrested";
	public static String insertFeedback = "insert_feedback";
	public static String updateFeedback = "update_feedback";
	public static String displayUserWiseFeedback = "display_user_wise_feedback";
	public static String deleteFeedback = "delete_feedback";
	public static String insertTrusteeFeedback = "insert_trustee_feedback";
	public static String updateTrusteeFeedback = "update_trustee_feedback";
	public static String displayTrusteeFeedback = "display_trustee_feedback";
	public static String displayManagement = "display_managment";
	public static String displayCollege = "display_college";
	public static String displaySubject = "get_subject_by_course_and_sem";
	public static String displayStreemAndSemWiseSubject = "display_streem_and_sem_wise_subject";

	public static String studentInsertPost = "insert_post";
	public static String studentUpdatePost = "update_post";
	public static String studentDeletePost = "delete_post";
	public static String studentDisplayPost = "display_post";
	public static String studentInsertComment = "insert_comment";
	public static String studentUpdateComment = "update_comment";
	public static String studentDeleteComment = "delete_comment";
	public static String studentDisplayComment = "display_comment";
	public static String studentInsertLike = "student_like_unlike_student_post";
	public static String studentDisplayLike = "display_like";
	public static String studentDeletePostFile = "delete_post_file";
	public static String studentSelectPost = "select_post";

	public static String insertVideo = "insert_video";
	public static String deleteVideo = "delete_video";
	public static String updateVideo = "update_video";
	public static String displayVideoForAdmin = "display_video_for_admin";
	public static String displayVideoForAndroid = "display_video_for_student";
	public static String insertFavouriteVideo = "insert_fav_video";
	public static String insertVideoComment = "insert_video_comment";
	public static String updateVideoComment = "update_video_comment";
	public static String deleteVideoComment = "delete_video_comment";
	public static String displayVideoComment = "display_video_comment";
	public static String dislpayFavouriteVideo = "display_fav_video";
	public static String insertFavouritePost = "insert_fav_post";
	public static String dislpayFavouritePost = "display_fav_post";
	public static String addVideoView = "insert_video_view";
	public static String deleteTrusteeFeedback = "delete_trustee_feedback";
	public static String hideShowTrusteeFeedback = "hide_show_trustee_feedback";
	public static String displayTrusteeFeedbackByUser = "display_trustee_feedback_by_user";
	public static String displayAttachment = "display_notice_file";
	public static String insertPostLike = "insert_post_like";
	public static String dislpayPostLike = "display_post_like";
	public static String insertPostComment = "insert_post_comment";
	public static String dislpayPostComment = "display_post_comment";
	public static String deletePostComment = "delete_post_comment_sp";
	public static String deletePostFile1 = "delete_post_file";
	public static String updatePostComment = "update_post_comment";
	public static String displayPostForAdmin = "display_post_for_admin";
	public static String displayStudyVideoForAdmin = "display_study_video_for_admin";
	public static String displayNotice = "display_notice_for_student";
	public static String display_study_video = "display_study_video";
	public static String displayPaperStyle = "display_paperstyle_for_student";
	public static String displayExamMaterial = "display_exam_materail_for_student";
	public static String displayResultList = "display_result_for_student";
	public static String studentFavoritePost = "favorite_post";
	public static String studentDisplayFavoritePost = "display_favorite_post";
	public static String PROFILE_UPDATE = "update_student_profile";
	public static String CHANGE_PROFILE_PIC = "change_student_profile_pic";
	public static String displayCourse = "display_course";
	public static String displayNotification = "display_notification";
	public static String displayEmployeeByStreem = "display_employee";
	public static String studentTimeLine = "student_timeline";
	public static String displayLiveChannel = "display_live_channel";
	public static String DISPLAY_EMPLOYEE = "display_employee";
	public static String DISPLAY_LEAVE_FOR_STUDENT = "display_leave_for_student";
	public static String INSERT_LEAVE = "insert_leave";
	public static String UPDATE_LEAVE = "update_leave";
	public static String DELETE_LEAVE = "delete_leave";
	public static String displayStudyVideoForAndroid = "display_study_video_for_android";
	public static String insertStudyVideo = "insert_study_video";
	public static String deleteStudyVideo = "delete_study_video";
	public static String updateStudyVideo = "update_study_video";
	public static String insert_sms = "insert_sms";
	public static String insertFavouriteStudyVideo = "insert_favourite_study_video";
	public static String dislpayFavouriteStudyVideo = "dislpay_favourite_study_video";
	public static String displayVideoCategory = "display_video_category";
	public static String globalSearch = "global_search";

	/**
	 * Process-wide mutable state: the int fields start at 0 and isLast at false until some caller
	 * assigns them, and the values persist for the life of the process.
	 */
	public static int global_search;

	public static boolean isLast = false;
	public static int open_dialog;
	public static String view_att_by_student = "view_att_by_student";
	public static String DISPLAY_TIMETABLE_FOR_STUDENT = "display_class_timetable_for_Student";
	public static String DISPLAY_LIVE_FOR_STUDENT = "display_live_for_student";
	public static String DISPLAY_PRIVACY_POLICY= "display_privacy_policy";
	public static String DISPLAY_SDP="display_post_for_student";
	public static String DISPLAY_PUBLIC_POST_FOR_STUDENT="display_public_post_for_student";
	public static String DISPLAY_ASSIGNEMT_FOR_STUDENT="display_assignemt_for_student";

	/**
	 * Sends an implicit broadcast with the given action and a boolean extra under the key "flag".
	 * Every receiver registered for that action gets it and can read the extra with
	 * getBooleanExtra("flag", ...). The call returns at once, because delivery is asynchronous.
	 */
	public static void updateLoader(Context context, String action,
			boolean flag) {

		Intent intent = new Intent(action);

		intent.putExtra("flag", flag);

		context.sendBroadcast(intent);
	}

	/**
	 * Closes a download's stream, if it was opened, and ignores a failure to close it.
	 */
	public static void closeQuietly(Closeable closeable) {
		// The null check lets callers close in a finally block even when opening failed and the
		// reference is still null.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Builds the path "College_Name/<subfolder>" from a short flag and creates it if missing. For
	 * example, flag "i" with the default name gives "Virtual College/Media/Images", and "r" gives
	 * "Virtual College/Reports". An unmatched flag adds nothing, so the result is the root folder
	 * itself. A null flag throws NullPointerException at the first equals.
	 */
	public static File createFolders(Context context, String flag) {

		String createfoldername = Webservice.College_Name + "/";
		if (flag.equals("i")) {
			createfoldername += "Media/Images";

		} else if (flag.equals("d")) {
			createfoldername += "Media/Documents";
		} else if (flag.equals("c")) {
			createfoldername += "Media/Contacts";
		} else if (flag.equals("v")) {
			createfoldername += "Media/Audio";
		} else if (flag.equals("a")) {
			createfoldername += "Media/Audio";
		} else if (flag.equals("r"))// reports
		{
			createfoldername += "Reports";
		} else if (flag.equals("dp"))// diary pdf
		{
			createfoldername += "Diary/pdf";
		} else if (flag.equals("dx"))// diary xls
		{
			createfoldername += "Diary/xls";
		} else if (flag.equals("db"))// Diary db
		{
			createfoldername += "Diary/Database";
		}
		File mediaStorageDir = null;

		// Mounted external storage is preferred. Otherwise the folder goes in app-private storage
		// under getFilesDir.
		Boolean isSdPresent = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (isSdPresent) {

			// The leading "/" is needed because the external root is joined by string
			// concatenation. With a root of /sdcard and flag "d", the path becomes
			// "/sdcard/Virtual College/Media/Documents".
			createfoldername = "/" + createfoldername;
			File f = Environment.getExternalStorageDirectory();
			String path = f.toString();
			String extFile = path + createfoldername;

			mediaStorageDir = new File(extFile);
			// mkdirs also creates any missing parents. Its result isn't checked, so the File is
			// returned even if creation failed, and callers see that only through exists().
			if (!mediaStorageDir.exists()) {
				mediaStorageDir.mkdirs();
			}
		} else {

			// The File(parent, child) constructor inserts the separator itself, which is why this
			// branch has no leading slash added.
			mediaStorageDir = new File(context.getFilesDir(), createfoldername);
			if (!mediaStorageDir.exists()) {
				mediaStorageDir.mkdirs();
			}

		}
		return mediaStorageDir;

	}

	/**
	 * Returns the video id, or null when no known form matches. A null inUrl throws. For short
	 * links, what follows the last "/" up to any '?', '&' or '#' is returned, in its original
	 * case. For example, a short link ending "/abc123" gives "abc123".
	 */
	public static String getYoutubeVideoIdFromUrl(String inUrl) {
		// short links carry the id as the last path segment
		if (inUrl.toLowerCase().contains("youtu.be")) {
			// A link ending in "/" gives an empty string rather than null, since splitting an
			// empty string still yields one empty element.
			return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];

		}
		// The lookbehind accepts text after "watch?v=", "/videos/" or "embed/" and takes
		// characters up to the first '#', '&' or '?'. For "...watch?v=abc123&t=5", find() returns
		// "abc123". The match is case-sensitive, and "watch?v=&t=5" yields an empty string, not
		// null.
		String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
		Pattern compiledPattern = Pattern.compile(pattern);
		Matcher matcher = compiledPattern.matcher(inUrl);

		if (matcher.find()) {
			return matcher.group();

		}
		return null; // Not found.
	}

	/**
	 * Hides the soft keyboard for the window holding the focused view. The flags argument 0 asks
	 * for no extra hide conditions.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		//If no view currently has focus, create a new one, just so we can grab a window token from it
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}


	/**
	 * Asks the input method to show the keyboard for editText. SHOW_IMPLICIT marks the request as
	 * not made directly by the user, and the call usually has effect only when editText has focus.
	 */
	public static void showKeyboard(Context context,EditText editText){
		// Show Keyboard
		InputMethodManager imm = (InputMethodManager)context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Builds a fresh set on each call. AnimationSet(false) lets each child keep its own
	 * interpolator instead of sharing the set's, and the 800 ms fade and the slide_in resource
	 * start together.
	 */
	public static AnimationSet setRecyclerAnimation(Context context) {
		//Setting Animation to List
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(800);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in));

		return animation;
	}
}
