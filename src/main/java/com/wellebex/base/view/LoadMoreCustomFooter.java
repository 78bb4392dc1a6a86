/*
 * Acts as the footer of a load-more list, switching between a progress spinner, a text hint and an
 * empty-state TextView with a compound icon. It follows the LoadMoreContainer's loading, finished,
 * waiting and error reports. setupViews inflates the layout once and styles the empty-state view
 * from constructor arguments; the callbacks then only toggle visibility and text. Hints come from
 * resources unless a custom hint is set, and the literal custom value "null" means show no hint.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.ui.loadmore.LoadMoreContainer;
import com.wellebex.ui.loadmore.LoadMoreUIHandler;
import com.wellebex.ui.materialdesign.views.ProgressBarCircularIndeterminate;

/**
 * ClassName：LoadMoreCustomFooter
 * 
 */
public class LoadMoreCustomFooter extends RelativeLayout implements LoadMoreUIHandler {

    /**
     * Null or "" use the resource text; "null" hides the hint; any other value replaces it.
     */
    private String customLoadCompleteHint =null;
    private String customLoadMoreHint = null;

    /**
     * The empty-state view is a TextView whose compound drawable serves as the image.
     */
    private TextView mImageView;
    /**
     *不需要加载更多 提示
     * @param loadCompleteHint
     */
    public void setCustomLoadCompleteHint(String loadCompleteHint) {
        this.customLoadCompleteHint=loadCompleteHint;
    }

    /**
     * 上拉加载 提示语
     * @param loadMoreHint
     */
    public void setCustomLoadMoreHint(String loadMoreHint) {
        this.customLoadMoreHint = loadMoreHint;
    }

    private TextView mTextView;
    private ProgressBarCircularIndeterminate progressBar;


    /**
     * Every constructor chains here: color 0 keeps the progress bar's colour, emptyFooterImage 0
     * keeps the layout's drawable and -1 removes it, and null text keeps the layout's text.
     */
    public LoadMoreCustomFooter(Context context, AttributeSet attrs, int defStyle, int color,
                                int emptyFooterImage,String emptyFooterText,int emptyFooterLeftPadding,int emptyFooterRightPadding,int emptyFooterDrawablePadding) {
        super(context, attrs, defStyle);
        setupViews(color,emptyFooterImage,emptyFooterText,emptyFooterLeftPadding,emptyFooterRightPadding,emptyFooterDrawablePadding);
    }

    public LoadMoreCustomFooter(Context context) {
        // Chains through the attrs constructor with defStyle 0 and all footer options cleared.
        this(context, null);
    }

    public LoadMoreCustomFooter(Context context, int color,int emptyFooterImage,String emptyFooterText,int emptyFooterLeftPadding,int emptyFooterRightPadding,int emptyFooterDrawablePadding) {
        // Code-only constructor with no AttributeSet and default style 0.
        this(context, null,0, color, emptyFooterImage,emptyFooterText,emptyFooterLeftPadding,emptyFooterRightPadding,emptyFooterDrawablePadding);
    }

    public LoadMoreCustomFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreCustomFooter(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0, 0, null,0,0,0);
    }

    private void setupViews(int color,int emptyFooterImage,String emptyFooterText,final int emptyFooterLeftPadding,final int emptyFooterRightPadding,final int emptyFooterDrawablePadding) {
        // Inflating with this as root attaches the layout to the footer, so the findViewById calls
        // below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.wellebex_include_custom_footer, this);
        mTextView = (TextView) findViewById(R.id.wellebexFooterTv);
        progressBar = (ProgressBarCircularIndeterminate) findViewById(R.id.wellebexFooterPBar);
        mImageView=(TextView)findViewById(R.id.wellebexFooterIv);
        if(color!=0){
            progressBar.setBackgroundColor(color);
        }

        if(emptyFooterText!=null){
            try {
                SpannableStringBuilder ssb = new SpannableStringBuilder(
                        emptyFooterText);
                // Only the first newline matters: the text after it gets the 54-black colour
                // resource and the small text size, and the line spacing grows.
                int index = emptyFooterText.indexOf("\n");
                if (index >= 0) {
                    mImageView.setLineSpacing((float) getResources().getDimensionPixelOffset(R.dimen.wellebex_dimen_middle_spacing),1);
                    ForegroundColorSpan tsc = new ForegroundColorSpan(getResources()
                            .getColor(R.color.wellebex_app_color_54_black));
                    // EXCLUSIVE_INCLUSIVE makes text appended at the end pick up the same span.
                    ssb.setSpan(tsc, index + 1, ssb.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(getResources()
                            .getDimensionPixelSize(
                                    R.dimen.wellebex_dimen_small_text));
                    ssb.setSpan(textSpan, index + 1, ssb.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                mImageView.setText(ssb);
            }catch (Exception e){
            }

        }

        // -1 clears every compound drawable; any other non-zero value is a drawable id placed
        // above the text.
        if(emptyFooterImage==-1){
            try {
                mImageView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
            }catch (Exception e){
            }

        }else if(emptyFooterImage!=0){
            try {
                mImageView.setCompoundDrawablesWithIntrinsicBounds(0,
                        emptyFooterImage, 0, 0);
            }catch (Exception e){
            }
        }
        try {
            // Keeps the layout's top padding, forces the bottom padding to 0 and applies the side
            // paddings, which default to 0.
            mImageView.setPadding(emptyFooterLeftPadding,mImageView.getPaddingTop(),emptyFooterRightPadding,0);
            mImageView.setCompoundDrawablePadding(emptyFooterDrawablePadding);
        }catch (Exception e){
        }
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        // While loading only the progress bar shows; the hint is INVISIBLE rather than GONE, so it
        // still reserves its space.
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        mTextView.setVisibility(INVISIBLE);
        mImageView.setVisibility(GONE);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // With no more data, an empty list shows the empty-state view; otherwise a non-empty
        // completion hint shows as text, and an empty hint hides the whole footer with GONE.
        if(!hasMore){
            if(empty){
                setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                mTextView.setVisibility(INVISIBLE);
                mImageView.setVisibility(VISIBLE);
            }else{
                String hint = getContext().getString(R.string.wellebex_list_loadComplete_hint);
                if(customLoadCompleteHint != null && !"".equals(customLoadCompleteHint)){
                    // The string "null" disables the hint, unlike a real null, which keeps the
                    // resource default.
                    if("null".equals(customLoadCompleteHint)){
                        hint = "";
                    }else{
                        hint = customLoadCompleteHint;
                    }
                }
                if(hint == null || hint.equals("")){
                    setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                    mImageView.setVisibility(GONE);
                    mTextView.setVisibility(GONE);
                }else{
                    setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    mImageView.setVisibility(GONE);
                    mTextView.setVisibility(VISIBLE);
                    mTextView.setText(hint);
                }

            }
        } else {
            String hint = getContext().getString(R.string.wellebex_list_loadmore_hint);
            if(customLoadMoreHint != null && !"".equals(customLoadMoreHint)){
                if("null".equals(customLoadMoreHint)){
                    hint="";
                }else{
                    hint = customLoadMoreHint;
                }
            }
            // Here an empty hint makes the footer INVISIBLE, so it keeps its height, whereas the
            // completion branch uses GONE.
            if(hint == null || hint.equals("")){
                setVisibility(INVISIBLE);
            }else{
                setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                mTextView.setVisibility(VISIBLE);
                mImageView.setVisibility(GONE);
                mTextView.setText(hint);
            }

        } 
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
        mTextView.setVisibility(VISIBLE);
        mImageView.setVisibility(GONE);
        // The text always comes from a resource, whatever customLoadMoreHint holds.
        mTextView.setText(R.string.cube_views_load_more_click_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // Unlike the other states, the footer's own visibility is left unchanged, so an error
        // after the footer was hidden stays hidden.
        progressBar.setVisibility(INVISIBLE);
        mTextView.setVisibility(VISIBLE);
        mImageView.setVisibility(GONE);
        // A null or empty message falls back to the generic error resource.
        if(errorMessage!=null && !errorMessage.equals("")){
            mTextView.setText(errorMessage);
        }else{
            mTextView.setText(R.string.cube_views_load_more_error);
        }

    }

    /**
     * 获取显示一体图标的 TextView
     * @return
     */
    @Override
    public TextView getFooterImageView() {
        // Exposes the empty-state TextView so callers can change its icon or text after
        // construction.
        return mImageView;
    }

    /**
     * 获取显示文本的 TextView
     * @return
     */
    @Override
    public TextView getFooterTextView() {
        return mTextView;
    }
}
