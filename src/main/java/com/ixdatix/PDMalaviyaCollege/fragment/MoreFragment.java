/*
 * Shows a menu of cards, each opening one activity: notices, attendance, library, calendar,
 * assignments, timetable and leave. onCreateView inflates the layout, init looks up the views and
 * fills the notice badge from a static count held on the splash or login screen, and SetListener
 * attaches one click listener per card.
 */
package com.ixdatix.PDMalaviyaCollege.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixdatix.PDMalaviyaCollege.Assignment.activity.DisplayAssignmentActivity;
import com.ixdatix.PDMalaviyaCollege.Attendance.AttendanceActivity;
import com.ixdatix.PDMalaviyaCollege.NoticeBoard.Activity.NoticeActivity;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.Timetable.activity.DisplayTimetableActivity;
import com.ixdatix.PDMalaviyaCollege.activity.LoginSDPActivity;
import com.ixdatix.PDMalaviyaCollege.activity.SplashActivity;
import com.ixdatix.PDMalaviyaCollege.college_calendar.activity.CalendarActivity2;
import com.ixdatix.PDMalaviyaCollege.leave.activity.DisplayLeaveActivity;
import com.ixdatix.PDMalaviyaCollege.library.activity.LibraryActivity;
import com.ixdatix.preference.LoginPreference;

public class MoreFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View view;
    private Activity activity;
    private LinearLayout lnr_notice;
    private CardView card_attendance, cv_calendar, cv_library, card_Assignment, cv_timetable, cvLeave;
    private TextView tvNoticeCount;
    private LoginPreference loginPreference;

    public MoreFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings in the argument bundle, which the framework keeps with the fragment
     * across re-creation; onCreate reads them back.
     */
    public static MoreFragment newInstance(String param1, String param2) {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the empty constructor, leaving
        // both fields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_more, container, false);
        // activity must be set before init and SetListener, because the preference object and
        // several click intents use it.
        activity = getActivity();
        loginPreference = new LoginPreference(activity);
        init();
        SetListener();
        return view;
    }

    private void init() {
        lnr_notice = view.findViewById(R.id.lnr_notice);
        card_attendance = view.findViewById(R.id.card_attendance);
        cv_library = view.findViewById(R.id.cv_library);
        cv_calendar = view.findViewById(R.id.cv_calendar);
        card_Assignment = view.findViewById(R.id.card_Assignment);
        cv_timetable = view.findViewById(R.id.cv_timetable);
        cvLeave = view.findViewById(R.id.cvLeave);

        tvNoticeCount = view.findViewById(R.id.tvNoticeCount);

        // The splash screen's count is preferred; the login screen's count is used only when the
        // splash one is null.
        if (SplashActivity.notice_count == null) {
            tvNoticeCount.setText(LoginSDPActivity.notice_count + " Notice");
        } else {
            tvNoticeCount.setText(SplashActivity.notice_count + " Notice");
        }
    }

    private void SetListener() {

        // Each listener starts its target activity with an explicit Intent that carries no extras.
        lnr_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 startActivity(new Intent(activity, NoticeActivity.class));

            }
        });

        card_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 startActivity(new Intent(activity, AttendanceActivity.class));

            }
        });

        // From here the intents use getContext() rather than the cached activity; both give the
        // hosting activity while the fragment is attached.
        cv_library.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), LibraryActivity.class));
            }
        });

        cv_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), CalendarActivity2.class));
            }
        });

        card_Assignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getContext(), DisplayAssignmentActivity.class));

            }
        });

        cv_timetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), DisplayTimetableActivity.class));
            }
        });

        cvLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), DisplayLeaveActivity.class));

            }
        });
    }
}
