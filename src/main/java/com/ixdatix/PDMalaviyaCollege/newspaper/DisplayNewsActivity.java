/*
 * Shows a two-column grid of newspaper entries, switchable between a news view and a magazine
 * view, and between three newspaper lists picked by the frmGuj, frmHindi and frmEnglish tabs.
 * onCreate builds the lists, finds the views and wires click listeners. updateData styles the
 * chosen tab, refills the shared newsList for the current selected value and installs a fresh
 * DisplayNewsAdapter. updateNews and updateMagazine only swap which adapter the single
 * RecyclerView shows and recolour the news and magazine labels. The selected field is the shared
 * state: tab clicks write it first, then call updateData, which reads it.
 */
package com.ixdatix.PDMalaviyaCollege.newspaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.adapter.DisplayMagazineAdapter;
import com.ixdatix.adapter.DisplayNewsAdapter;
import com.ixdatix.bean.MagazineBean;
import com.ixdatix.bean.NewsBean;

import java.util.ArrayList;

public class DisplayNewsActivity extends AppCompatActivity {



    /**
     * Kept as a field so anonymous click listeners and ContextCompat colour lookups can pass this
     * activity as their Context without writing DisplayNewsActivity.this.
     */
    private Activity activity=this;
    private String TAG="DisplayNewsAct";
    /**
     * Chooses which list updateData builds and which tab it highlights: 0 for frmGuj, 1 for
     * frmHindi, any other value for frmEnglish, since the else branches catch everything above 1.
     * It starts at 0, so the first screen is the frmGuj list.
     */
    private int selected=0;

    private AdView adView;

    private Toolbar toolbar;
    private ImageView ivBack;
    private TextView tvToolbarTitle;

    private GridLayoutManager mLayoutManager;
    private RecyclerView rvData;
    /**
     * Replaced with a new instance on every updateData or updateNews call rather than updated in
     * place, so a reference kept from an earlier call points at an adapter no longer attached to
     * rvData.
     */
    private DisplayNewsAdapter adapter;
    private DisplayMagazineAdapter adapter1;
    private TextView tvNews;
    private TextView tvMagazine;
    private FrameLayout frmGuj;
    private FrameLayout frmHindi;
    private FrameLayout frmEnglish;
    private TextView tvEnglish;
    private TextView tvGuj;
    private TextView tvHindi;

    /**
     * One list reused across all three tabs: updateData clears and refills it, so adapters built
     * earlier over it see the new contents too.
     */
    private ArrayList<NewsBean>newsList;
    private ArrayList<MagazineBean>magazineList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_news2);
        initVariables();
        initComponents();
        setListners();


        // selected has not been changed by any click yet, so it is still 0 here and updateNews
        // runs, building another news adapter over the list updateData has just filled.
        if(selected==0){
            updateNews();
        }else{
            updateMagazine();
        }


    }

    private void initVariables(){
        newsList=new ArrayList<>();
        magazineList=new ArrayList<>();
    }

    private void initComponents(){
        initToolbar();
        tvNews=findViewById(R.id.tvNews);
        tvMagazine=findViewById(R.id.tvMagazine);
        frmGuj=findViewById(R.id.frmGuj);
        frmHindi=findViewById(R.id.frmHindi);
        frmEnglish=findViewById(R.id.frmEnglish);


        tvEnglish=findViewById(R.id.tvEnglish);
        tvGuj=findViewById(R.id.tvGuj);
        tvHindi=findViewById(R.id.tvHindi);

        rvData=findViewById(R.id.rvData);

        // Span count 2 lays items out two per row, so a list of n entries takes (n + 1) / 2 rows;
        // the 15-entry frmHindi list fills 8 rows, the last holding one item.
        mLayoutManager = new GridLayoutManager(activity, 2);
        rvData.setLayoutManager(mLayoutManager);
        rvData.setItemAnimator(new DefaultItemAnimator());
        // adapter is still null at this point; the updateData call on the next line builds the
        // first real adapter and attaches it.
        rvData.setAdapter(adapter);
        updateData();
    }

    /**
     * The title is set as a literal string rather than a string resource, so it is not localized
     * with the app's resources.
     */
    private void initToolbar(){
        ivBack=findViewById(R.id.ivBack);
        tvToolbarTitle=findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText("News Paper");
    }

    /**
     * Uses slide_left for both the entering and exiting animation. It has to run right after
     * finish() so the system applies it to this activity's closing transition.
     */
    protected void overridePendingTransitionExit(){
        overridePendingTransition(R.anim.slide_left,R.anim.slide_left);
    }

    private void setListners(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() comes first; overridePendingTransitionExit then replaces the default
                // close animation for that pending transition.
                finish();
                overridePendingTransitionExit();
            }
        });

        tvNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the grid back to the news adapter over the current newsList without
                // rebuilding it, so the last chosen tab's list is shown.
                updateNews();
            }
        });

        tvMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the magazine adapter over magazineList; the tab highlight and newsList
                // stay as they were, so returning to news shows the same list.
                updateMagazine();
            }
        });

        frmGuj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected=0;
                updateData();
            }
        });

        frmHindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected=1;
                updateData();
            }
        });

        frmEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected=2;
                updateData();
            }
        });
    }

    /**
     * Runs in three steps: recolour the three tabs, refill newsList for the current selected
     * value, then attach a new adapter and mark the news label as active. Because the last step
     * always selects news, tapping a tab while magazines are showing switches the grid back to
     * news.
     */
    public void updateData() {
        // Emptied before styling, and again inside each list branch below; either clear alone is
        // enough to keep entries from different tabs from piling up on repeated calls.
        newsList.clear();
        if(selected==0){
            // The active tab gets a solid background colour and white text, while the other two
            // get the unselected_gradient drawable and colorAccent text. Every branch sets all
            // three tabs, so the previous selection never stays highlighted.
            frmGuj.setBackgroundColor(ContextCompat.getColor(activity,R.color.background));
            tvGuj.setTextColor(ContextCompat.getColor(activity,R.color.white));
            tvHindi.setTextColor(ContextCompat.getColor(activity,R.color.colorAccent));
            tvEnglish.setTextColor(ContextCompat.getColor(activity,R.color.colorAccent));
            frmHindi.setBackgroundResource(R.drawable.unselected_gradient);
            frmEnglish.setBackgroundResource(R.drawable.unselected_gradient);

        }else if(selected==1){
            tvGuj.setTextColor(ContextCompat.getColor(activity,R.color.colorAccent));
            tvHindi.setTextColor(ContextCompat.getColor(activity,R.color.white));
            tvEnglish.setTextColor(ContextCompat.getColor(activity,R.color.colorAccent));
            frmHindi.setBackgroundColor(ContextCompat.getColor(activity,R.color.background));
            frmGuj.setBackgroundResource(R.drawable.unselected_gradient);
            frmEnglish.setBackgroundResource(R.drawable.unselected_gradient);
        }else {
            tvGuj.setTextColor(ContextCompat.getColor(activity,R.color.colorAccent));
            tvHindi.setTextColor(ContextCompat.getColor(activity,R.color.colorAccent));
            tvEnglish.setTextColor(ContextCompat.getColor(activity,R.color.white));
            frmEnglish.setBackgroundColor(ContextCompat.getColor(activity,R.color.background));
            frmHindi.setBackgroundResource(R.drawable.unselected_gradient);
            frmGuj.setBackgroundResource(R.drawable.unselected_gradient);
        }


        // The trailing NewsBean argument matches the branch's selected value, "0", "1" or "2", so
        // every entry records which tab produced it. The fourth argument varies from entry to
        // entry and is passed through as given.
        if(selected==0){
            newsList.clear();
            // This branch adds 26 entries, in the order the grid displays them, starting top-left
            // and filling two per row.
            newsList.add(new NewsBean("Divayabhaskar", R.drawable.divyabhashkar, "http://www.divyabhaskar.com","1","0"));
            newsList.add(new NewsBean("Sandesh", R.drawable.sandesh, "http://sandesh.com/","0","0"));
            newsList.add(new NewsBean("Gujrat samachar", R.drawable.gujarat_smachar, "http://www.gujaratsamachar.com/","0","0"));
            newsList.add(new NewsBean("Akila", R.drawable.akila_news, "http://www.akilanews.com/","1","0"));
            newsList.add(new NewsBean("Nobat", R.drawable.nobat, "http://nobat.com/","0","0"));
            newsList.add(new NewsBean("SAMBHAAVNEWS", R.drawable.sambhav_news, "http://sambhaavnews.com/","0","0"));
            newsList.add(new NewsBean("Aaj kaal", R.drawable.aaj_kal_news, "http://www.aajkaaldaily.com/","1","0"));
            newsList.add(new NewsBean("Gujaratmitra", R.drawable.gujarat_mitra, "http://www.gujaratmitra.in/","0","0"));
            newsList.add(new NewsBean("Gujarattoday", R.drawable.gujarat_today, "http://www.gujarattoday.in/","1","0"));
            newsList.add(new NewsBean("Navgujarat Samay", R.drawable.navgujarat_samay, "https://www.navgujaratsamay.com/","1","0"));
            newsList.add(new NewsBean("Sanjsamachar", R.drawable.sanj_samachar, "http://sanjsamachar.in/","0","0"));
            newsList.add(new NewsBean("Sardargujrari", R.drawable.sardar_gurjari, "http://sardargurjari.com","0","0"));
            newsList.add(new NewsBean("Mubaysamachar", R.drawable.mumbai_samachar, "http://www.bombaysamachar.com/","1","0"));
            newsList.add(new NewsBean("Pracharweekly", R.drawable.prachar, "http://pracharweekly.com/","0","0"));
            newsList.add(new NewsBean("Gujrat times", R.drawable.gujarattimesusa, "http://gujarattimesusa.com/","0","0"));
            newsList.add(new NewsBean("Sunvilla samachar", R.drawable.sun_villa, "http://www.sunvillasamachar.com/","0","0"));
            newsList.add(new NewsBean("muslimsandesh", R.drawable.muslim_sandesh, "https://muslimsandesh.wordpress.com/","0","0"));
            newsList.add(new NewsBean("Bhanvad", R.drawable.bhanvad, "http://gu.bhanvad.com/","0","0"));
            newsList.add(new NewsBean("Economic times", R.drawable.economic_times, "http://gujarati.economictimes.indiatimes.com/","0","0"));
            newsList.add(new NewsBean("Chitralekha", R.drawable.chitralekha, "http://chitralekha.com","0","0"));
            newsList.add(new NewsBean("Gujaratdarpan", R.drawable.gujarat_darpan, "http://gujaratdarpan.com/","0","0"));
            newsList.add(new NewsBean("Abhiyaanmagazine", R.drawable.abhiyaan, "https://abhiyaanmagazine.com/","0","0"));
            newsList.add(new NewsBean("Sadhanaweekly", R.drawable.sadhan_weekly, "http://www.sadhanaweekly.com/","0","0"));
            newsList.add(new NewsBean("safari", R.drawable.safari, "http://guj.safari-india.com/","0","0"));
            newsList.add(new NewsBean("Aarpar", R.drawable.aarpar, "http://aarpar.com/","0","0"));
            newsList.add(new NewsBean("Feelings", R.drawable.feelings, "https://www.feelingsmultimedia.com/","0","0"));
        }else if(selected==1){
            newsList.clear();
            // This branch adds 15 entries, so the grid ends with a single item in its eighth row.
            newsList.add(new NewsBean("Web dunia", R.drawable.web_duniya, "http://hindi.webdunia.com/","0","1"));
            newsList.add(new NewsBean("Dainik Bhashkar", R.drawable.ic_dainik, "https://www.bhaskar.com/","0","1"));
            newsList.add(new NewsBean("Rajashthan Patrika", R.drawable.ic_rajasthan, "https://www.patrika.com/rajasthan-news/","0","1"));
            newsList.add(new NewsBean("Dainik Jagaran", R.drawable.ic_jagaran, "https://www.jagran.com/","0","1"));
            newsList.add(new NewsBean("Amar Ujala", R.drawable.ic_ujala, "https://www.amarujala.com/","0","1"));
            newsList.add(new NewsBean("Hari Bhoomi", R.drawable.hari_bhoomi, "http://www.haribhoomi.com/","0","1"));
            newsList.add(new NewsBean("Hindi Milap", R.drawable.hindi_milap, "http://allindiannewspapers.com/milap/","0","1"));
            newsList.add(new NewsBean("Lok Tej", R.drawable.lok_tej, "http://epaper.loktej.com/","0","1"));
            newsList.add(new NewsBean("Naiduniya", R.drawable.nai_duniya, "https://naidunia.jagran.com/","0","1"));
            newsList.add(new NewsBean("Nava Bharat", R.drawable.nav_bharat, "http://www.navabharat.com/","0","1"));
            newsList.add(new NewsBean("NavBharat Times", R.drawable.navbharat_times, "https://navbharattimes.indiatimes.com/","0","1"));
            newsList.add(new NewsBean("Prabhat Khabar", R.drawable.prabhat_khabar, "https://www.prabhatkhabar.com/","0","1"));
            newsList.add(new NewsBean("Pratah kal", R.drawable.pratha_kal, "https://pratahkal.com/","0","1"));
            newsList.add(new NewsBean("Ranchi Express", R.drawable.ranchi_express, "http://ranchiexpress.com/","0","1"));
            newsList.add(new NewsBean("Rastriya Sahara", R.drawable.rastriya_sahara, "http://www.rashtriyasahara.com/","0","1"));
        }else{
            newsList.clear();
            // This branch adds 36 entries, across the three groups separated by blank lines,
            // giving 18 full rows.
            newsList.add(new NewsBean("vishwa gujarat", R.drawable.vishwa_gujarat, "https://vishwagujarat.com/","0","2"));
            newsList.add(new NewsBean("oneindia", R.drawable.one_india, "https://www.oneindia.com/","0","2"));
            newsList.add(new NewsBean("Egalnews", R.drawable.egal_news, "http://www.eaglenews.ph/","0","2"));
            newsList.add(new NewsBean("Mid-day news", R.drawable.mid_day_news, "https://www.mid-day.com/","1","2"));
            newsList.add(new NewsBean("Westerntimes", R.drawable.western_times, "http://www.westerntimes.co.in/","0","2"));
            newsList.add(new NewsBean("News18", R.drawable.news_ehighteen, "http://www.news18.com/","0","2"));
            newsList.add(new NewsBean("Zeenews", R.drawable.zeenews, "http://zeenews.india.com/","0","2"));
            newsList.add(new NewsBean("Gujrat India", R.drawable.guajarat_india, "http://www.gujaratindia.com/","0","2"));
            newsList.add(new NewsBean("navneetsamarpan", R.drawable.navneet_samarpan, "http://www.navneetsamarpan.com/","0","2"));
            newsList.add(new NewsBean("krushivigyan", R.drawable.krushivigyan, "http://www.krushivigyan.com/","0","2"));

            newsList.add(new NewsBean("Ahmedabad Mirror", R.drawable.amd_mirror, "http://ahmedabadmirror.indiatimes.com/","1","2"));
            newsList.add(new NewsBean("The Hindustan Times", R.drawable.the_hindustan_times, "https://www.hindustantimes.com/","1","2"));
            newsList.add(new NewsBean("The New Indian Express", R.drawable.the_new_indian_express, "http://www.newindianexpress.com/","1","2"));
            // The name starts with a no-break space, so it renders with a leading gap and does not
            // compare equal to the same text without that character.
            newsList.add(new NewsBean("\u00a0The Pioneer", R.drawable.dailypioneer, "https://www.dailypioneer.com/","1","2"));
            newsList.add(new NewsBean("The Sentinel", R.drawable.the_sentinel, "https://www.thestatesman.com/","1","2"));
            newsList.add(new NewsBean("The Statesman", R.drawable.thestatesman, "https://www.thestatesman.com/","1","2"));
            newsList.add(new NewsBean("The Sunday Observer", R.drawable.sundayobserver, "http://www.sundayobserver.lk/","1","2"));
            newsList.add(new NewsBean("The Telegraph", R.drawable.telegraphindia, "https://www.telegraphindia.com/","1","2"));
            newsList.add(new NewsBean("The Times of India", R.drawable.timesofindiagroup, "https://timesofindia.indiatimes.com/","1","2"));
            newsList.add(new NewsBean("The Tribune", R.drawable.tribuneindia, "https://www.tribuneindia.com/","1","2"));
            newsList.add(new NewsBean("Accommodation Times", R.drawable.accommodationtimes, "https://accommodationtimes.com/","1","2"));
            newsList.add(new NewsBean("Afternoon Dispatch & Courier", R.drawable.afternoondc, "http://www.afternoondc.in/epaper/default.aspx","1","2"));
            newsList.add(new NewsBean("Business Line", R.drawable.businessline, "https://www.thehindubusinessline.com/","1","2"));
            newsList.add(new NewsBean("Business Standard", R.drawable.business_stand, "https://www.business-standard.com/","1","2"));
            newsList.add(new NewsBean("Central Chronicle", R.drawable.centralchronicle, "http://www.centralchronicle.com/","1","2"));
            newsList.add(new NewsBean("Daily Excelsior", R.drawable.dailyexcelsior, "http://www.dailyexcelsior.com/","1","2"));
            newsList.add(new NewsBean("Deccan Chronicle ", R.drawable.tribuneindia, "https://www.deccanchronicle.com/","1","2"));
            newsList.add(new NewsBean("Economic Times", R.drawable.economic_times, "https://economictimes.indiatimes.com/","1","2"));
            newsList.add(new NewsBean("Greater Kashmir", R.drawable.greaterkashmir, "https://www.greaterkashmir.com/","1","2"));
            newsList.add(new NewsBean("Indian Express ", R.drawable.indianexpress, "https://indianexpress.com/","1","2"));
            // Unlike the others, this URL has no scheme, so whatever opens it gets a bare host
            // string rather than an http or https address.
            newsList.add(new NewsBean("Kashmir Times ", R.drawable.kashmirtimes, "www.kashmirtimes.com","1","2"));
            newsList.add(new NewsBean("Lokmat Times", R.drawable.lokmattimes, "http://www.lokmat.com/","1","2"));

            newsList.add(new NewsBean("Star of Mysore", R.drawable.starofmysore, "https://starofmysore.com/","1","2"));
            newsList.add(new NewsBean("The Asian Age ", R.drawable.asianage, "http://www.asianage.com/","1","2"));
            newsList.add(new NewsBean("The Assam Tribune", R.drawable.assamtribune, "http://www.assamtribune.com/","1","2"));
            newsList.add(new NewsBean("The Financial Express", R.drawable.the_financial_express, "https://www.financialexpress.com/","1","2"));
        }
        // A new adapter is built and attached even though newsList was changed in place. Attaching
        // it makes the RecyclerView rebind everything, so notifyDataSetChanged is not needed.
        adapter = new DisplayNewsAdapter(activity,newsList);
        rvData.setAdapter(adapter);
        // The news label is forced to white and the magazine label dimmed, the same state
        // updateNews sets.
        tvNews.setTextColor(ContextCompat.getColor(activity,R.color.white));
        tvMagazine.setTextColor(ContextCompat.getColor(activity,R.color.unselected_white));

    }



    /**
     * Unlike updateData, this neither clears nor refills newsList and leaves the tab styling
     * untouched; it only rebinds the grid to whatever list the last updateData produced.
     */
    private void updateNews(){
        adapter = new DisplayNewsAdapter(activity,newsList);
        rvData.setAdapter(adapter);

        tvNews.setTextColor(ContextCompat.getColor(activity,R.color.white));
        tvMagazine.setTextColor(ContextCompat.getColor(activity,R.color.unselected_white));
    }

    /**
     * Uses the separate adapter1 field, so the news adapter in adapter is kept. The two label
     * colours are the reverse of updateNews, so exactly one of tvNews and tvMagazine is white
     * after either call.
     */
    private void updateMagazine(){
        adapter1 = new DisplayMagazineAdapter(activity,magazineList);
        rvData.setAdapter(adapter1);

        tvMagazine.setTextColor(ContextCompat.getColor(activity,R.color.white));
        tvNews.setTextColor(ContextCompat.getColor(activity,R.color.unselected_white));

    }


}
