/*
 * Inflates a titled seek bar with a caption under each end and reports every progress change
 * through OnRatingChangeListener. The title and captions come from XML attributes, and getRating
 * reads the seek bar's current progress.
 */
package com.renlano.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlano.R;

public class ThimRatingBar extends FrameLayout {
    private SeekBar mSeekBar;
    private OnRatingChangeListener listener;
    /**
     * Made in code there are no attributes, so the title and captions stay blank.
     */
    public ThimRatingBar(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ThimRatingBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ThimRatingBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lyt_rating_bar, null);
        addView(view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThimRatingBar);
        // getString gives null for a missing attribute, and the checks below turn null or empty
        // into empty text.
        String title = typedArray.getString(R.styleable.ThimRatingBar_heading);
        String minimumCaption = typedArray.getString(R.styleable.ThimRatingBar_lowestCaption);
        String maximumCaption = typedArray.getString(R.styleable.ThimRatingBar_topCaption);
        typedArray.recycle();

        //set title
        TextView textView = view.findViewById(R.id.tv_title);
        title = TextUtils.isEmpty(title) ? "" : title;
        textView.setText(title);

        //set minimum caption
        textView = view.findViewById(R.id.tv_seek_bar_lowest);
        minimumCaption = TextUtils.isEmpty(minimumCaption) ? "" : minimumCaption;
        textView.setText(minimumCaption);

        //set maximum caption
        textView = view.findViewById(R.id.tv_seek_bar_highest);
        maximumCaption = TextUtils.isEmpty(maximumCaption) ? "" : maximumCaption;
        textView.setText(maximumCaption);

        mSeekBar = view.findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so progress set in code is reported as well as drags;
                // nothing is reported before a listener is set.
                if (listener!=null)
                    listener.onRatingChange(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    public int getRating(){
        // Reads straight from the seek bar, so it works with or without a listener; its range
        // comes from the inflated layout.
        return mSeekBar.getProgress();
    }

    public void setRatingListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(int rating);
    }
}
