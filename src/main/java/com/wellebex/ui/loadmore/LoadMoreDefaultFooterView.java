/*
 * A footer that shows a circular progress bar while loading and a single text line in every other
 * state, switching as LoadMoreUIHandler callbacks arrive. Each constructor leads to the
 * four-argument one, which inflates the layout and looks up both child views. A color of 0 leaves
 * the progress bar's background untouched.
 */
package com.wellebex.ui.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.ui.materialdesign.views.ProgressBarCircularIndeterminate;

public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;

    private ProgressBarCircularIndeterminate progressBar;


    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, int color) {
        this(context, null, 0, color);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs, int defStyle, int color) {
        super(context, attrs, defStyle);
        setupViews(color);
    }

    private void setupViews(int color) {
        LayoutInflater.from(getContext()).inflate(R.layout.cube_views_load_more_default_footer, this);
        mTextView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);

        progressBar = (ProgressBarCircularIndeterminate) findViewById(R.id.cube_views_load_more_default_footer_progress_bar);

        // A value of 0 means no color was given; every constructor that takes no color passes 0.
        if(color != 0)
        progressBar.setBackgroundColor(color);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // With more data left, the whole footer becomes INVISIBLE, which keeps its space in the
        // layout. Otherwise only the text shows, with the empty message when the result was empty
        // and the no-more message when it was not.
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            mTextView.setVisibility(View.VISIBLE);
            if (empty) {
                mTextView.setText(R.string.cube_views_load_more_loaded_empty);
            } else {
                mTextView.setText(R.string.cube_views_load_more_loaded_no_more);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_click_to_load_more);
    }

    /**
     * Unlike the other callbacks, this one leaves the footer's own visibility as it was.
     */
    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        progressBar.setVisibility(View.INVISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the generic error string.
        if (errorMessage != null && !errorMessage.equals("")) {
            mTextView.setText(errorMessage);
        }else {
            mTextView.setText(R.string.cube_views_load_more_error);
        }
    }



    /**
     * Both getters return the same TextView.
     */
    @Override
    public TextView getFooterImageView() {
        return mTextView;
    }

    @Override
    public TextView getFooterTextView() {
        return mTextView;
    }

}
