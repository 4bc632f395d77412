/*
 * Shows one category's books in a three-column grid. onCreate takes the title and the "data"
 * LibraryBean list from the intent, preferring the list inside the "BUNDLE" extra when that extra
 * exists. setListeners binds the list to MoreBooksAdapter and plays a layout animation as the grid
 * first fills.
 */
package com.ixdatix.PDMalaviyaCollege.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.library.adapter.MoreBooksAdapter;
import com.ixdatix.PDMalaviyaCollege.library.bean.LibraryBean;

import java.util.ArrayList;

public class MoreBooksActivity extends AppCompatActivity {

    private Activity activity = this;
    private ImageView ivBack;
    private TextView tv_title;
    private String title;
    private RecyclerView rcData;
    private LinearLayoutManager lm;
    private ArrayList<LibraryBean> list;
    private MoreBooksAdapter moreBooksAdapter;
    private ImageView ivDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_books);
        list = new ArrayList<>();
        title = getIntent().getStringExtra("title");

        // The list is first read straight from the extras, and a "BUNDLE" extra, if present,
        // replaces it.
        list = this.getIntent().getExtras().getParcelableArrayList("data");
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        if (bundle != null) {
            list = bundle.getParcelableArrayList("data");
        }

        initToolbar();
        initVariable();
        initComponets();
        setListeners();

    }

    public void initToolbar() {

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tv_title = (TextView) findViewById(R.id.tvTitle);
        ivDownload = (ImageView) findViewById(R.id.ivDownload);
        tv_title.setText(title);
        // This screen has no download action, so the toolbar's download icon is hidden.
        ivDownload.setVisibility(View.GONE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreBooksActivity.this.onBackPressed();
            }
        });
    }

    public void initVariable() {
        // GridLayoutManager extends LinearLayoutManager, so the lm field can hold it. The span
        // count of 3 sets the number of columns.
        lm = new GridLayoutManager(activity, 3);
    }

    public void initComponets() {

        rcData = (RecyclerView) findViewById(R.id.rvLibrary);

    }

    public void setListeners() {
        // The animation is attached before the adapter's items are first laid out, so each cell
        // animates in when the grid appears.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.recycle_anim);
        rcData.setLayoutManager(lm);
        moreBooksAdapter = new MoreBooksAdapter(activity, list);
        rcData.setAdapter(moreBooksAdapter);
        rcData.setLayoutAnimation(controller);
    }
}
