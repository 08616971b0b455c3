/*
 * Turns a list of quiz results into list rows. A row view is inflated from row_sleep_quiz_result
 * only when no recycled view is offered; its two text views are kept in a ViewHolder set as the
 * view's tag, and every bind fills them from the result at that position.
 */
package com.renlano.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlano.R;
import com.renlano.modelsapi.response.QuizResultResponse;

import java.util.List;
import java.util.Locale;

/**
 * Rows of past sleep quiz results, in the order of the list: the date the quiz was taken and the
 * score.
 */
public class SleepQuizResultAdapter extends BaseAdapter {

    private Context mContext;
    private List<QuizResultResponse> mResults;

    public SleepQuizResultAdapter(Context context, List<QuizResultResponse> results) {
        mContext = context;
        mResults = results;
    }

    @Override
    public int getCount() {
        return mResults.size();
    }

    @Override
    public QuizResultResponse getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the result's own id, so it belongs to the result rather than to its
        // position in the list.
        return mResults.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_sleep_quiz_result, parent, false);
            holder = new ViewHolder();
            holder.date = convertView.findViewById(R.id.tv_quiz_date);
            holder.score = convertView.findViewById(R.id.tv_quiz_score);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so findViewById runs once per row view,
            // not once per bind.
            holder = (ViewHolder) convertView.getTag();
        }

        QuizResultResponse result = getItem(position);
        holder.date.setText(result.getDateQuizTaken());
        // quiz_score is a format pattern that takes the score. It is formatted with the device's
        // default locale.
        holder.score.setText(String.format(Locale.getDefault(), mContext.getString(R.string.quiz_score), result.getScore()));
        return convertView;
    }

    private static class ViewHolder {
        TextView date;
        TextView score;
    }
}
