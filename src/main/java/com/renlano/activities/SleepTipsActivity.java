/*
 * Keeps one list, tips, that both the activity and TipsAdapter read. showTips replaces it with the
 * current user's tips from the database and refreshes the view, and it runs when the screen opens,
 * after the server fetch completes and after each tap. A tap marks the tip read in the database
 * before telling the server, so the row loses its bold at once and a failed server call is only
 * logged.
 */
package com.renlano.activities;

import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlano.R;
import com.renlano.database.ThimDatabaseHelper;
import com.renlano.databinding.ActivitySleepTipsBinding;
import com.renlano.modelsapi.response.BaseResponseModel;
import com.renlano.modelsapi.response.NotificationModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.AppUtils;
import com.renlano.utils.LogUtil;
import com.renlano.utils.ProfessorTipsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The sleep tips (opened from a tap on a notification): the tips stored on this device, newest
 * first, fetched again from the server when the screen opens. Unread tips are bold; a tap on one
 * marks it read here and on the server.
 */
public class SleepTipsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ActivitySleepTipsBinding binding;
    /**
     * showTips reassigns this list and never edits it in place. The adapter reads this field each
     * time, so it always sees the latest list.
     */
    private List<NotificationModel> tips = new ArrayList<>();
    private TipsAdapter adapter = new TipsAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sleep_tips);
        binding.lvTips.setAdapter(adapter);
        binding.lvTips.setOnItemClickListener(this);
        // The stored tips are shown before the server answers, so the list is not empty while the
        // fetch runs.
        showTips();
        try {
            new ProfessorTipsManager(this).getTipList(new ProfessorTipsManager.OnTipsFetchListener() {
                @Override
                public void onFetch() {
                    // The list is read again from the database, because the fetch callback itself
                    // hands nothing back.
                    showTips();
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    showAlertDialog(errorMessage);
                }
            });
        } catch (Exception e) {
            // An exception while starting the fetch is only printed, and the stored list stays on
            // screen.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setIcons(R.id.menu_help);
    }

    private void showTips() {
        tips = ThimDatabaseHelper.getInstance().getNotificationsData(String.valueOf(AppPreferenceUtils.getUserId(this)));
        // An empty list shows the no-tips text in place of rows.
        binding.tvNoTips.setVisibility(tips.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotificationModel tip = tips.get(position);
        // Marks the tip read under the tip's own user id, then showTips reloads so the row is
        // redrawn in normal type.
        ThimDatabaseHelper.getInstance().makeTipRead(tip.getUserId(), String.valueOf(tip.getTipId()));
        showTips();

        APIService apiService = ThimNetworkService.getInstance(this).retrofit().create(APIService.class);
        // The server is told with the logged-in user's id. The call runs on a new thread, and its
        // answer comes back on the main thread.
        apiService.setTipAsRead(AppPreferenceUtils.getUserId(this), tip.getTipId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseResponseModel>() {
                    @Override
                    public void onSuccess(BaseResponseModel model) {
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        // The tip stays read on this device even when the server call fails.
                        LogUtil.v("Tip read error " + msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * One row per tip: the date it was sent, then its header and text.
     */
    private class TipsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tips.size();
        }

        @Override
        public NotificationModel getItem(int position) {
            return tips.get(position);
        }

        @Override
        public long getItemId(int position) {
            return tips.get(position).getTipId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SleepTipsActivity.this).inflate(R.layout.row_sleep_tip, parent, false);
            }
            NotificationModel tip = getItem(position);
            Calendar sent = Calendar.getInstance();
            // The timestamp is in milliseconds, which is what Calendar.setTimeInMillis takes.
            sent.setTimeInMillis(tip.getTimestamp());
            ((TextView) convertView.findViewById(R.id.tv_tip_date)).setText(AppUtils.formatDate(sent));
            TextView text = convertView.findViewById(R.id.tv_tip);
            text.setText(tip.getHeader() + "\n" + tip.getDescription());
            // Both styles are set explicitly because rows are recycled. Without this, a reused row
            // of an unread tip would stay bold when it shows a read one.
            text.setTypeface(Typeface.create(text.getTypeface(), tip.isRead() ? Typeface.NORMAL : Typeface.BOLD));
            return convertView;
        }
    }
}
