/*
 * Provides a chat input bar that inflates its own layout and switches between a text field with
 * the soft keyboard and a collapsible panel underneath. The panel shows one of three contents: a
 * paged grid of function items, a press-to-talk audio area, or a list of stored phrases. The
 * shared state is the selected panel type (chatPanelType) and the requested visibility
 * (moreLayoutShow). setChatPanelType picks which content and height is used, and setViewAnimator
 * shows or hides the panel. Callers supply data through setFunctionData or setFunctionViewpager
 * and through setPhraseData, and an OnChatOperationListener receives sent text, chosen functions,
 * phrases and audio events. Recording is a handshake: touch-down calls onChatRequestAudio, the
 * host answers with audioRecordReday to start a countdown, and release, cancel or the countdown's
 * end reports the length through onChatAudioEnd.
 */
package com.wellebex.ui.chatwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.ui.chatwidget.adapter.ChatFunctionAdapter;
import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;
import com.wellebex.ui.chatwidget.enums.ChatPanelTypeEnum;
import com.wellebex.ui.chatwidget.listener.OnChatFunInflatListener;
import com.wellebex.ui.chatwidget.listener.OnChatOperationListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.ui.chatwidget.utils.ChatTools;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入框控件（带输入框、语音按钮、功能按钮）
 */
public class ChatInputWidget extends LinearLayout
{
    /**
     * Sets the number of columns in each function grid page. It is also the item count above which
     * the function panel takes the taller height.
     */
    private int defaultNumColumns = 4;
    /**
     * Rows per function page; it is only used to derive the page size below.
     */
    private int defaultNumRows = 2;
    /**
     * Computed from the two fields above it and recomputed by setDefaultNumColumns and
     * setDefaultNumRows; with the defaults it is 4 * 2 = 8 items per page.
     */
    private int MAX_ITEM_PER_PAGE = defaultNumColumns * defaultNumRows;

    private ImageButton chatAudioOrKeyboardBtn;

    private EditText chatInputEdit;

    private ImageButton chatMoreBtn;

    private TextView chatSendBtn;

    /**
     * Container for the function, audio and phrase contents. resetMoreLayoutHeight and the data
     * setters set its height, and setViewAnimator fades it in and out.
     */
    private View chatMoreLayout;

    private View chatFunctionLayout;

    private ScrollView chatPhraseScrollView;

    private View chatAudioLayout;

    private ImageView chatAudioImage;

    private TextView chatAudioTimeText;

    private TextView chatAudioHintText;

    private ViewPager chatFuctionViewpager;

    private LinearLayout chatViewpagerIndicator;

    private Context context;

    /**
     * Countdown started by audioRecordReday and set to null by its own onFinish. ACTION_MOVE is
     * ignored while it is null. resetChatAudioStatus cancels it but leaves the reference set.
     */
    private MyCount mc;

    /**
     * Elapsed recording time in milliseconds, written on every tick. It is forced to 0 when the
     * finger slid out or the gesture was cancelled, and to the full length when the countdown
     * finishes.
     */
    private long duration;

    private OnChatOperationListener onChatListener;

    private List<String> phraseList;

    /**
     * Written only by the two-argument setViewAnimator, so it holds the last requested state
     * rather than what the animation has reached; isChatInputWidgetUsing returns it.
     */
    private boolean moreLayoutShow;//more层显示标识，或者phrase显示

    /**
     * Screen Y of the top of chatAudioImage, captured on each touch-down. A move whose raw Y lies
     * above it counts as sliding out to cancel.
     */
    private int audioYpositon; //audioImage 的Y坐标

    /**
     * Taller panel height read from resources, used for the audio and phrase contents. It stays 0
     * until setFunctionData or setFunctionViewpager has run.
     */
    private int audioLayoutHeight;

    /**
     * Height for the function content: the tall height when there are more items than one row
     * holds, otherwise the base height.
     */
    private int funLayoutHeight; //>4用 more layout高度

    private boolean moveOutFlag;// 语音移出标识

    /**
     * Set when onFinish has already reported the recording's end, so the later ACTION_UP of the
     * same gesture does not report it a second time; cleared on each touch-down.
     */
    private boolean audioEndReported; // 倒计时结束时已上报录音结束

    /**
     * Mirrors the input field's focus, and clearInputFocused also clears it. The two button
     * handlers read it to decide whether to hide the keyboard before opening the panel.
     */
    private boolean softKeyboardShow;// 键盘显示标识

    /**
     * Becomes true once fewer than ten whole seconds remain. It stops ACTION_MOVE from turning the
     * red time text back to black; audioRecordReday resets it.
     */
    private boolean isLeftTime;

    /**
     * Last time text built by the countdown; it is only used to fill chatAudioTimeText.
     */
    private String voiceHintTmp;

    /**
     * One indicator dot per pager page, in page order. onPageSelected indexes it by page position.
     */
    private List<ImageView> pointViews; //动态增加的选中点点

    /**
     * Page count computed by setFunctionData from the item count and the page size.
     */
    private int viewPagerNum; //点点数量

    // 当前输入框面板类型
    private ChatPanelTypeEnum chatPanelType = ChatPanelTypeEnum.Function;

    /**
     * Handed to each ChatFunctionAdapter when setFunctionData builds the pages, so it must be set
     * before that call to reach them.
     */
    private OnChatFunInflatListener onChatFunInflater;

    /**
     * Keeps the context, which is used for inflation, for building pages and dots, and for the
     * keyboard calls that need an Activity.
     */
    public ChatInputWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Delegates to the attribute constructor with no attributes.
     */
    public ChatInputWidget(Context context)
    {
        this(context, null);
    }

    /**
     * The content layout is added here, so the child views exist only after the framework calls
     * onFinishInflate, which happens when the widget is inflated from XML.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout, so findViewById in initView can reach them.
        LayoutInflater.from(context).inflate(R.layout.wellebex_chat_input_widget, this);
        initView();
    }

    /**
     * The view lookups must come before initViewVisibility and initViewListener, because both
     * dereference these fields.
     */
    private void initView()
    {
        // 语言图标按钮
        chatAudioOrKeyboardBtn = (ImageButton) findViewById(R.id.chatAudioOrKeyboardBtn);
        // 聊天编辑框
        chatInputEdit = (EditText) findViewById(R.id.chatInputEdit);
        // 显示更多图标
        chatMoreBtn = (ImageButton) findViewById(R.id.chatMoreBtn);
        // 发送按钮
        chatSendBtn = (TextView) findViewById(R.id.chatSendBtn);
        // 功能选择框
        chatMoreLayout = findViewById(R.id.chatMoreLayout);
        // 功能选择框
        chatFunctionLayout = findViewById(R.id.chatFunctionLayout);
        // 录音布局
        chatAudioLayout = findViewById(R.id.chatAudioLayout);
        // 常用短语滚动视图
        chatPhraseScrollView = (ScrollView) findViewById(R.id.chatPhraseScrollView);
        // 录音图像
        chatAudioImage = (ImageView) findViewById(R.id.chatAudioImage);
        // 录音提示
        chatAudioTimeText = (TextView) findViewById(R.id.chatAudioTimeText);
        // 移动取消提示
        chatAudioHintText = (TextView) findViewById(R.id.chatAudioHintText);

        chatFuctionViewpager = (ViewPager) findViewById(R.id.chatFuctionViewpager);
        chatViewpagerIndicator = (LinearLayout) findViewById(R.id.chatViewpagerIndicator);

        initViewVisibility();

        initViewListener();
    }

    /**
     * Sets the starting state: function content selected, more button shown, send button hidden,
     * and the panel collapsed.
     */
    private void initViewVisibility()
    {
        setChatPanelType(ChatPanelTypeEnum.Function);

        // 显示更多图标
        chatMoreBtn.setVisibility(VISIBLE);
        // 发送按钮
        chatSendBtn.setVisibility(GONE);
        // 功能选择框
        chatMoreLayout.setVisibility(GONE);
        // 录音布局
        chatAudioLayout.setVisibility(GONE);
    }

    /**
     * 设置输入框面板类型
     */
    private void setChatPanelType(ChatPanelTypeEnum panelType)
    {
        // Exactly one of the three contents is left visible. The toggle button shows keyboard art
        // in audio mode and the audio art otherwise. Function content uses funLayoutHeight, while
        // audio and phrase use the taller audioLayoutHeight.
        chatPanelType = panelType;
        // the button's word (WordImageButton) names its art: the keyboard while the audio panel is open
        chatAudioOrKeyboardBtn.setContentDescription(getContext().getString(panelType == ChatPanelTypeEnum.Audio ? R.string.wellebex_chat_keyboard : R.string.wellebex_chat_audio));
        // 功能面板
        if (chatPanelType == ChatPanelTypeEnum.Function)
        {
            chatAudioLayout.setVisibility(GONE);
            chatPhraseScrollView.setVisibility(GONE);
            chatFunctionLayout.setVisibility(VISIBLE);
            chatAudioOrKeyboardBtn.setBackgroundResource(R.drawable.wellebex_chat_mini_audio);
            resetMoreLayoutHeight(false);
        }
        // 音频面板
        else if (chatPanelType == ChatPanelTypeEnum.Audio)
        {
            chatAudioLayout.setVisibility(VISIBLE);
            chatPhraseScrollView.setVisibility(GONE);
            chatFunctionLayout.setVisibility(GONE);
            chatAudioOrKeyboardBtn.setBackgroundResource(R.drawable.wellebex_chat_mini_keyboard);
            resetMoreLayoutHeight(true);
        }
        // 常用短语面板
        else if (chatPanelType == ChatPanelTypeEnum.Phrase)
        {
            chatAudioLayout.setVisibility(GONE);
            chatPhraseScrollView.setVisibility(VISIBLE);
            chatFunctionLayout.setVisibility(GONE);
            chatAudioOrKeyboardBtn.setBackgroundResource(R.drawable.wellebex_chat_mini_audio);
            resetMoreLayoutHeight(true);
        }
    }

    /**
     * 重写moreLayout 高度
     */
    private void resetMoreLayoutHeight(boolean isMax)
    {
        // 重新设置高度
        chatMoreLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                isMax ? audioLayoutHeight : funLayoutHeight));
    }

    /**
     * Wires every user interaction; all panel switching below goes through setChatPanelType and
     * setViewAnimator.
     */
    private void initViewListener()
    {
        // 语音
        chatAudioOrKeyboardBtn.setOnClickListener(new OnClickEffectiveListener()
        {
            @Override
            public void onClickEffective(View v)
            {
                // While the keyboard is up or the field has focus, the keyboard is hidden first
                // and then the audio panel is opened in its place.
                if (chatInputEdit.isFocused() || softKeyboardShow)
                {
                    clearInputFocused();

                    setChatPanelType(ChatPanelTypeEnum.Audio);

                    setViewAnimator(chatMoreLayout, true);
                }
                // 切换面板
                else
                {
                    // Without the keyboard, function or phrase mode switches to the audio content
                    // and shows the panel.
                    if (chatPanelType == ChatPanelTypeEnum.Function
                            || chatPanelType == ChatPanelTypeEnum.Phrase)
                    {
                        setChatPanelType(ChatPanelTypeEnum.Audio);
                        setViewAnimator(chatMoreLayout, true);
                    }
                    // 显示键盘
                    else
                    {
                        // A second press in audio mode brings the keyboard back. Gaining focus
                        // already runs keyboardFocusChange, which collapses the panel and selects
                        // function content; the next two calls repeat that for the case where
                        // focus did not change.
                        chatInputEdit.requestFocus(); // 请求聊天编辑框获得焦点
                        showKeyboard();
                        setViewAnimator(chatMoreLayout, false);
                        setChatPanelType(ChatPanelTypeEnum.Function);
                    }
                }
            }
        });

        // 输入聊天内容
        chatInputEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Any character, spaces included, replaces the more button with the send button,
                // and an empty field brings the more button back.
                if (s.toString().length() > 0)
                {
                    // 显示发送按钮
                    chatMoreBtn.setVisibility(GONE);
                    chatSendBtn.setVisibility(VISIBLE);
                }
                else
                {
                    chatMoreBtn.setVisibility(VISIBLE);
                    chatSendBtn.setVisibility(GONE);
                }
            }
        });

        // 聊天编辑焦点监听事件
        chatInputEdit.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Gaining focus collapses the panel and resets it to function content; losing
                // focus only clears the keyboard flag.
                keyboardFocusChange(hasFocus);
            }
        });

        // 录音开始
        chatAudioImage.setOnTouchListener(onTouchAudioListener);

        // 更多按钮
        chatMoreBtn.setOnClickListener(new OnClickEffectiveListener()
        {
            @Override
            public void onClickEffective(View v)
            {
                // As with the audio button, an open keyboard is hidden first, but here the
                // function content is opened.
                if (chatInputEdit.isFocused() || softKeyboardShow)
                {
                    clearInputFocused();

                    setChatPanelType(ChatPanelTypeEnum.Function);

                    setViewAnimator(chatMoreLayout, true);
                }
                else
                {
                    // 切换面板
                    if (chatPanelType == ChatPanelTypeEnum.Audio)
                    {
                        // Audio mode is only ever selected together with showing the panel, so
                        // only the content changes here.
                        setChatPanelType(ChatPanelTypeEnum.Function);
                    }
                    else if (chatPanelType == ChatPanelTypeEnum.Phrase)
                    {
                        // In phrase mode the more button collapses the panel and returns it to
                        // function content.
                        setViewAnimator(chatMoreLayout, false);
                        setChatPanelType(ChatPanelTypeEnum.Function);
                    }
                    else
                    {
                        // In function mode the button toggles the panel open or closed.
                        if (chatPanelType == ChatPanelTypeEnum.Function && !moreLayoutShow)
                            setViewAnimator(chatMoreLayout, true);
                        else
                            setViewAnimator(chatMoreLayout, false);
                    }
                }
            }
        });

        // 发送文本消息
        chatSendBtn.setOnClickListener(new OnClickEffectiveListener()
        {
            @Override
            public void onClickEffective(View v)
            {
                // The text is trimmed before it is handed on. Clearing the field also fires
                // afterTextChanged, which swaps the buttons the same way as the next two lines.
                onChatListener.onChatSendMessage(chatInputEdit.getText().toString().trim());
                chatInputEdit.setText("");
                // 显示更多图标
                chatMoreBtn.setVisibility(VISIBLE);
                chatSendBtn.setVisibility(GONE);
            }
        });

        // Highlights the dot of the selected page and resets all others. It relies on pointViews
        // holding one dot per page, which both data setters build.
        chatFuctionViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                for (int i = 0; i < pointViews.size(); i++)
                {
                    if (position == i)
                    {
                        pointViews.get(i).setBackgroundResource(R.drawable.wellebex_chat_point_sel);
                    }
                    else
                    {
                        pointViews.get(i).setBackgroundResource(R.drawable.wellebex_chat_point_nor);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * 键盘显示更多时状态调整方法
     */
    private void clearInputFocused()
    {
        // 清除聊天编辑框焦点
        chatInputEdit.clearFocus();
        // 隐藏键盘
        hideKeyboard();
        // 设置文本框状态为非激活
        softKeyboardShow = false;
    }

    /**
     * 键盘显示时状态调整方法
     */
    private void keyboardFocusChange(boolean focus)
    {
        // Only a gained focus changes the panel. Losing focus, for example in clearInputFocused,
        // only updates the flag.
        softKeyboardShow = focus;
        // 键盘显示
        if (softKeyboardShow)
        {
            // 隐藏更多选项
            setViewAnimator(chatMoreLayout, false);
            setChatPanelType(ChatPanelTypeEnum.Function);
        }
    }

    /**
     * Splits the items into pages of MAX_ITEM_PER_PAGE. Each page is a GridView whose adapter
     * works on a subList view of the caller's list, so that list must not be structurally changed
     * afterwards. It also replaces the context field used by the keyboard helpers.
     */
    public void setFunctionData(Context context, final List<ChatFunctionRes> optionDataList)
    {
        this.context = context;
        // The dot list is replaced and earlier dots are removed from chatViewpagerIndicator, so
        // calling this again leaves one set of dots in the indicator row.
        pointViews = new ArrayList<ImageView>();
        // Earlier dots are removed so that repeated calls leave one dot per current page.
        chatViewpagerIndicator.removeAllViews();
        final List<ChatFunctionRes> functionDataList = optionDataList;
        List<View> functionGridViewList = new ArrayList<View>(); //viewpager导入数据

        // Ceiling division, which needs a positive page size. With 8 per page, 10 items give 10 %
        // 8 = 2, so 10 / 8 + 1 = 2 pages; 16 items give exactly 2; no items give 0 pages.
        if (functionDataList.size() % MAX_ITEM_PER_PAGE == 0)
            viewPagerNum = functionDataList.size() / MAX_ITEM_PER_PAGE;
        else
            viewPagerNum = functionDataList.size() / MAX_ITEM_PER_PAGE + 1;

        for (int index = 0; index < viewPagerNum; index++)
        {
            GridView gridView = new GridView(context);
            // Copied into a final local so the click listener remembers which page it belongs to.
            final int curPage = index;
            // The page end is clamped to the list size so subList never runs past it; e.g. 10
            // items give pages [0,8) and [8,10) with the default page size.
            int end = ((index + 1) * MAX_ITEM_PER_PAGE) >= functionDataList.size() ? functionDataList
                    .size() : ((index + 1) * MAX_ITEM_PER_PAGE);
            final ChatFunctionAdapter functionAdapter = new ChatFunctionAdapter(context,
                    functionDataList.subList(index * MAX_ITEM_PER_PAGE, end), onChatFunInflater);
            gridView.setAdapter(functionAdapter);
            gridView.setOnItemClickListener(new OnItemClickEffectiveListener()
            {
                @Override
                public void onItemClickEffective(AdapterView<?> parent, View view, int position,
                        long id)
                {
                    if (onChatListener != null)
                    {
                        // curPage * MAX_ITEM_PER_PAGE + position maps a cell on this page back to
                        // its index in the full list; e.g. with 8 per page, page 1, cell 2 is
                        // item 10. Clicks are ignored entirely while no operation listener is set,
                        // so the new flag is not cleared either.
                        onChatListener.onChatFunctionSelect(view,
                                functionDataList.get(curPage * MAX_ITEM_PER_PAGE + position));
                        functionDataList.get(curPage * MAX_ITEM_PER_PAGE + position).setNewFlag(false);
                        functionAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Only the column count is fixed; the grid uses as many rows as its sublist needs.
            gridView.setNumColumns(defaultNumColumns);

            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(Color.TRANSPARENT);
            // The padding values are raw pixels, not dimension resources.
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);

            functionGridViewList.add(gridView);

            //增加导航图点点
            ImageView imageView = new ImageView(context);
            // Every dot starts unselected; the first is switched to selected below because the
            // pager opens on page 0.
            imageView.setBackgroundResource(R.drawable.wellebex_chat_point_nor);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Each dot is a square whose side equals the small spacing dimension, with the same
            // gap on both sides.
            layoutParams.leftMargin = getResources().getDimensionPixelSize(
                    R.dimen.wellebex_dimen_chat_small_spacing);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(
                    R.dimen.wellebex_dimen_chat_small_spacing);
            layoutParams.width = getResources().getDimensionPixelSize(
                    R.dimen.wellebex_dimen_chat_small_spacing);
            layoutParams.height = getResources().getDimensionPixelSize(
                    R.dimen.wellebex_dimen_chat_small_spacing);

            chatViewpagerIndicator.addView(imageView, layoutParams);
            if (index == 0)
            {
                imageView.setBackgroundResource(R.drawable.wellebex_chat_point_sel);
            }
            pointViews.add(imageView);
        }

        // Heights are reread from resources on every call, and the audio height is stored for
        // later use by resetMoreLayoutHeight.
        int baseLayoutHeight = getResources().getDimensionPixelSize(
                R.dimen.wellebex_dimen_chat_base_layout_height);
        audioLayoutHeight = getResources().getDimensionPixelSize(
                R.dimen.wellebex_dimen_chat_more_layout_height);

        // More items than one row holds needs the tall panel. With 4 columns, 5 items take
        // audioLayoutHeight and 4 items take the base height.
        if (functionDataList.size() > defaultNumColumns)
            funLayoutHeight = audioLayoutHeight;
        else
            funLayoutHeight = baseLayoutHeight;

        // The dots appear only when there is more than one page. With 8 per page, 8 items hide
        // them and 9 items show two dots.
        if (functionDataList.size() > MAX_ITEM_PER_PAGE)
            chatViewpagerIndicator.setVisibility(VISIBLE);
        else
            chatViewpagerIndicator.setVisibility(GONE);

        // 重新设置自定义more layout 高度
        chatMoreLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                funLayoutHeight));

        // A new adapter is installed for the new pages, so old pages are never mixed with new
        // ones.
        setViewpagerAdapter(functionGridViewList);
    }

    /**
     * The adapter serves prebuilt views. instantiateItem adds the stored view for a position
     * instead of creating one, and destroyItem removes that same view, so each page view is reused
     * across scrolling.
     */
    private void setViewpagerAdapter(final List<View> functionViewList)
    {
        if (functionViewList != null)
        {
            chatFuctionViewpager.setAdapter(new PagerAdapter()
            {
                @Override
                public int getCount()
                {
                    return functionViewList.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object)
                {
                    return view == object;
                }

                @Override
                public int getItemPosition(Object object)
                {
                    // The default PagerAdapter answer keeps existing pages in place on
                    // notifyDataSetChanged, which is why new data comes with a new adapter.
                    return super.getItemPosition(object);
                }

                @Override
                public void destroyItem(View container, int position, Object object)
                {
                    ((ViewPager) container).removeView(functionViewList.get(position));
                }

                @Override
                public Object instantiateItem(View container, int position)
                {
                    ((ViewPager) container).addView(functionViewList.get(position));
                    return functionViewList.get(position);
                }
            });
        }
    }

    /**
     * Alternative to setFunctionData for pages the caller has already built. funtionNum is the
     * item count and only picks the panel height, and the context is used only for the dots and is
     * not stored. With a null list or context nothing changes.
     */
    public void setFunctionViewpager(Context context, List<View> functionViewList, int funtionNum)
    {

        if (functionViewList != null && context != null)
        {
            pointViews = new ArrayList<ImageView>();
            chatViewpagerIndicator.removeAllViews();

            for (int index = 0; index < functionViewList.size(); index++)
            {
                //增加导航图点点
                ImageView imageView = new ImageView(context);
                if (index == 0)
                    imageView.setBackgroundResource(R.drawable.wellebex_chat_point_sel);
                else
                    imageView.setBackgroundResource(R.drawable.wellebex_chat_point_nor);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = getResources().getDimensionPixelSize(
                        R.dimen.wellebex_dimen_chat_small_spacing);
                layoutParams.rightMargin = getResources().getDimensionPixelSize(
                        R.dimen.wellebex_dimen_chat_small_spacing);
                layoutParams.width = getResources().getDimensionPixelSize(
                        R.dimen.wellebex_dimen_chat_small_spacing);
                layoutParams.height = getResources().getDimensionPixelSize(
                        R.dimen.wellebex_dimen_chat_small_spacing);

                chatViewpagerIndicator.addView(imageView, layoutParams);
                pointViews.add(imageView);
            }

            int baseLayoutHeight = getResources().getDimensionPixelSize(
                    R.dimen.wellebex_dimen_chat_base_layout_height);
            audioLayoutHeight = getResources().getDimensionPixelSize(
                    R.dimen.wellebex_dimen_chat_more_layout_height);

            // Same height rule as setFunctionData, but it uses the count passed in, because the
            // page views do not reveal their item count.
            if (funtionNum > defaultNumColumns)
                funLayoutHeight = audioLayoutHeight;
            else
                funLayoutHeight = baseLayoutHeight;

            // Dots are shown whenever more than one page view was given.
            if (functionViewList.size() > 1)
                chatViewpagerIndicator.setVisibility(VISIBLE);
            else
                chatViewpagerIndicator.setVisibility(GONE);

            // 重新设置自定义more layout 高度
            chatMoreLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    funLayoutHeight));

            setViewpagerAdapter(functionViewList);
        }
    }

    /**
     * 设置默认功能列数
     */
    public void setDefaultNumColumns(int numColumns)
    {
        // Recomputes the page size. Pages that already exist are not rebuilt, so the change only
        // affects later setFunctionData calls.
        defaultNumColumns = numColumns;
        MAX_ITEM_PER_PAGE = defaultNumColumns * defaultNumRows;
    }

    /**
     * 设置默认功能行数
     */
    public void setDefaultNumRows(int numRows)
    {
        // Recomputes the page size in the same way; it has effect on the next setFunctionData.
        defaultNumRows = numRows;
        MAX_ITEM_PER_PAGE = defaultNumColumns * defaultNumRows;
    }

    /**
     * 使软件盘隐藏
     */
    private void hideKeyboard()
    {
        // Works only when the stored context is an Activity, and hides the keyboard for whatever
        // view currently has focus.
        if (context != null && context instanceof Activity)
        {
            Activity activity = (Activity) context;
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && activity.getCurrentFocus() != null)
            {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * 显示键盘
     */
    private void showKeyboard()
    {
        // Uses toggleSoftInput, which hides the keyboard if it is already showing, so it is called
        // from the audio branch only after the keyboard was hidden.
        if (context != null && context instanceof Activity)
        {
            Activity activity = (Activity) context;
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public OnChatOperationListener getOnOperationListener()
    {
        return onChatListener;
    }

    public void setOnOperationListener(OnChatOperationListener onOperationListener)
    {
        this.onChatListener = onOperationListener;
    }

    public void setOnChatFunInflatListener(OnChatFunInflatListener onChatFunInflater)
    {
        this.onChatFunInflater = onChatFunInflater;
    }

    public void setEditTextHint(String hint)
    {
        chatInputEdit.setHint(hint);
    }

    /**
     * Records the requested state and fades with a zero duration, so the change is practically
     * immediate. Hiding also returns the pager to its first page, so the panel reopens on page
     * one.
     */
    private void setViewAnimator(final View view, final boolean show)
    {
        moreLayoutShow = show;
        setViewAnimator(view, show, 0);
        // 直接隐藏时复位到第一页
        if (!moreLayoutShow)
            chatFuctionViewpager.setCurrentItem(0);
    }

    /**
     * The condition holds only when isShown() differs from show. Shown with show true, or hidden
     * with show false, does nothing; the other two cases animate. isShown() is also false when an
     * ancestor is hidden.
     */
    private void setViewAnimator(final View view, final boolean show, int duration)
    {
        if ((!view.isShown() || !show) && (view.isShown() || show))
        {
            // Alpha is set to the starting end first, so the fade always runs across the full
            // range.
            ViewHelper.setAlpha(view, show ? 0.0f : 1.0f);
            // Any running fade on the view is cancelled before the new one is configured.
            ViewPropertyAnimator.animate(view).cancel();
            ViewPropertyAnimator.animate(view).alpha(show ? 1.0f : 0.0f).setDuration(duration)
                    .setListener(new Animator.AnimatorListener()
                    {

                        @Override
                        public void onAnimationStart(Animator arg0)
                        {
                            if (show)
                            {
                                // Visibility is turned on at the start so the fade-in can be seen.
                                view.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation)
                        {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation)
                        {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            if (!show)
                            {
                                // The view becomes GONE only at the end, so it drops out of layout
                                // after fading out.
                                view.setVisibility(View.GONE);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Drives press-to-talk: down requests recording, move toggles the cancel state, up reports the
     * length, and cancel reports zero.
     */
    OnTouchListener onTouchAudioListener = new OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // When ChatTools.isFastDoubleClick reports true the down is refused, and returning
                // false means the rest of that gesture is not delivered here.
                if (ChatTools.isFastDoubleClick())
                {
                    return false;
                }
                // The slide-out boundary is captured and the end flag cleared before the host is
                // asked to record; the countdown starts only when the host calls audioRecordReday.
                getAudioPointY();
                audioEndReported = false;
                if (onChatListener != null)
                    onChatListener.onChatRequestAudio();
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // A release after sliding out reports 0, so after 5 s with the finger above the
                // image the host receives 0 instead of about 5000.
                duration = moveOutFlag ? 0 : duration;
                if (onChatListener != null && !audioEndReported)
                    onChatListener.onChatAudioEnd(duration);
                resetChatAudioStatus();
            }
            // 意外状态，要求录音完成并重置状态
            else if (event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                // A cancelled gesture always reports 0, even when onFinish has already reported,
                // and the state is reset before reporting.
                resetChatAudioStatus();
                duration = 0;
                if (onChatListener != null)
                    onChatListener.onChatAudioEnd(duration);
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                // Moves before audioRecordReday or after the countdown finished leave the display
                // untouched.
                if (mc == null)
                    return false;

                // Raw Y grows downward, so a smaller value than the image's top means the finger
                // is above it.
                if (event.getRawY() < audioYpositon)
                {
                    moveOutFlag = true;
                    chatAudioHintText.setText(getResources().getString(
                            R.string.wellebex_chat_voice_move_cancel_send));
                    chatAudioHintText.setTextColor(getResources().getColor(
                            R.color.wellebex_chat_color_red));
                    chatAudioImage.setImageResource(R.drawable.wellebex_chat_speech_cancel);
                }
                else
                {
                    moveOutFlag = false;
                    chatAudioHintText.setText(getResources().getString(
                            R.string.wellebex_chat_voice_move_up_cancel));
                    chatAudioHintText.setTextColor(getResources().getColor(
                            R.color.wellebex_chat_color_green));
                    // In the last ten seconds the time text keeps its red warning colour.
                    if (!isLeftTime)
                        chatAudioTimeText.setTextColor(getResources().getColor(
                                R.color.wellebex_chat_color_87_black));
                    chatAudioImage.setImageResource(R.drawable.wellebex_chat_speech_sel);
                }
                chatAudioHintText.setVisibility(VISIBLE);
            }
            // Every other event is consumed, so the press keeps being tracked.
            return true;
        }
    };

    /**
     * Countdown that updates duration and the two status texts every tick and reports the full
     * length when time runs out.
     */
    private class MyCount extends CountDownTimer
    {
        private long millisInFuture;

        public MyCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // With 60000 ms in total and 42000 ms remaining, this gives 18000 ms elapsed.
            duration = millisInFuture - millisUntilFinished;
            try
            {
                // Whole seconds left, truncated: 9500 ms gives 9, so the red warning starts once
                // fewer than ten whole seconds remain.
                long time = (millisUntilFinished / 1000);
                if (time < 10)
                {
                    isLeftTime = true;
                    voiceHintTmp = getResources().getString(R.string.wellebex_chat_voice_left_say,
                            time);
                    chatAudioTimeText.setTextColor(getResources().getColor(
                            R.color.wellebex_chat_color_red));
                }
                else
                {
                    // Elapsed seconds are padded to two digits: 7 becomes "07" and 18 stays "18".
                    voiceHintTmp = getResources().getString(
                            R.string.wellebex_chat_voice_saying,
                            (duration / 1000) < 10 ? "0" + (duration / 1000) : String.valueOf(duration / 1000));
                    chatAudioTimeText.setTextColor(getResources().getColor(
                            R.color.wellebex_chat_color_87_black));
                }
                chatAudioTimeText.setText(voiceHintTmp);
                chatAudioTimeText.setVisibility(VISIBLE);

                // The cancel hint is refreshed on each tick so it follows moveOutFlag even when no
                // move events arrive.
                if (moveOutFlag)
                {
                    chatAudioHintText.setTextColor(getResources().getColor(
                            R.color.wellebex_chat_color_red));
                    chatAudioHintText.setText(getResources().getString(
                            R.string.wellebex_chat_voice_move_cancel_send));
                }
                else
                {
                    chatAudioHintText.setTextColor(getResources().getColor(
                            R.color.wellebex_chat_color_green));
                    chatAudioHintText.setText(getResources().getString(
                            R.string.wellebex_chat_voice_move_up_cancel));
                }
                chatAudioHintText.setVisibility(VISIBLE);

            }
            catch (Exception e)
            {
                // Any failure while updating the texts stops the countdown and drops the recorded
                // length to 0.
                mc.cancel();
                duration = 0;
            }
        }

        @Override
        public void onFinish()
        {
            // Clearing mc makes later moves ignored. The full length is reported, and
            // audioEndReported stops the finger's eventual ACTION_UP from reporting again, though
            // that release still resets the display.
            mc = null;
            voiceHintTmp = getResources().getString(R.string.wellebex_chat_voice_say_end);
            chatAudioTimeText.setText(voiceHintTmp);
            chatAudioTimeText.setTextColor(getResources().getColor(R.color.wellebex_chat_color_red));
            chatAudioTimeText.setVisibility(VISIBLE);
            chatAudioHintText.setText("");
            chatAudioHintText.setVisibility(INVISIBLE);
            duration = millisInFuture;
            audioEndReported = true;
            onChatListener.onChatAudioEnd(duration);
        }
    }

    /**
     * Only the vertical screen position is kept; the horizontal one is ignored.
     */
    private void getAudioPointY()
    {
        audioYpositon = 0;
        int[] location = new int[2];
        chatAudioImage.getLocationOnScreen(location);
        audioYpositon = location[1];
    }

    public void audioRecordReday(long millisInFuture)
    {
        // A length of zero or less falls back to 60000 ms, and the timer ticks once per second.
        mc = new MyCount(millisInFuture <= 0 ? 60 * 1000 : millisInFuture, 1000);
        mc.start();
        isLeftTime = false;
        // 更改为开始状态图标
        chatAudioImage.setImageResource(R.drawable.wellebex_chat_speech_sel);
    }

    /**
     * Restores the idle display and clears the slide-out state. It is used on release and on
     * cancel.
     */
    private void resetChatAudioStatus()
    {
        duration = 0;
        moveOutFlag = false; // 语音移出标识复位
        if (mc != null)
            mc.cancel();
        chatAudioHintText.setText(getResources().getString(R.string.wellebex_chat_press_say_hint));
        chatAudioHintText.setTextColor(getResources().getColor(R.color.wellebex_chat_color_green));
        chatAudioHintText.setVisibility(View.VISIBLE);
        chatAudioTimeText.setText("");
        chatAudioTimeText.setTextColor(getResources()
                .getColor(R.color.wellebex_chat_color_87_black));
        chatAudioTimeText.setVisibility(View.INVISIBLE);
        chatAudioImage.setImageResource(R.drawable.wellebex_chat_speech_nor);
    }

    /**
     * 隐藏选择面板和键盘
     */
    public void hideChatInputMore()
    {
        // 隐藏键盘
        hideKeyboard();
        // After collapsing, the type is reset to function so the next opening shows the function
        // grid.
        setViewAnimator(chatMoreLayout, false);
        setChatPanelType(ChatPanelTypeEnum.Function);
    }

    /**
     * 设置常用短语数据，并绑定数据
     */
    public void setPhraseData(List<String> phraseData)
    {
        // The previous list is cleared in place before it is replaced, unless the same list is
        // passed again, which also empties it for any caller still holding that list.
        if (phraseList != null && phraseList != phraseData)
        {
            phraseList.clear();
        }
        phraseList = phraseData;
        // The phrase views are rebuilt at once from the new list, which therefore must not be
        // null.
        getPhraseDataListLaout();
    }

    /**
     * 获得常用短语数据界面
     */
    @SuppressLint("ResourceAsColor")
    private void getPhraseDataListLaout()
    {
        // Builds a vertical column: one divider on top, then one inflated TextView per phrase.
        LinearLayout phraseListView = new LinearLayout(getContext());
        phraseListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        phraseListView.setOrientation(VERTICAL);

        // ScrollView 只能有一个子视图，先移除旧的短语列表
        chatPhraseScrollView.removeAllViews();
        chatPhraseScrollView.addView(phraseListView);
        View divide = new View(getContext());
        divide.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_chat_small_divide)));
        divide.setBackgroundColor(getResources().getColor(
                R.color.wellebex_chat_color_divide_deeper));
        phraseListView.addView(divide);

        for (String itemStr : phraseList)
        {
            TextView itemText = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.wellebex_chat_phrase_item, null, false);
            itemText.setText(itemStr);
            itemText.setOnClickListener(new OnClickEffectiveListener()
            {
                @Override
                public void onClickEffective(View v)
                {
                    if (v instanceof TextView)
                    {
                        // The phrase is trimmed and placed in the field, which brings up the send
                        // button when it is not empty. The panel then collapses, and the listener
                        // receives true with the text.
                        String inputMessage = ((TextView) v).getText().toString().trim();
                        chatInputEdit.setText(inputMessage);
                        setViewAnimator(chatMoreLayout, false);
                        setChatPanelType(ChatPanelTypeEnum.Function);
                        // 将事件提交给监听器
                        if (onChatListener != null && v instanceof TextView)
                        {
                            onChatListener.onChatPhraseSelect(true, inputMessage);
                        }
                    }
                }
            });
            phraseListView.addView(itemText);
        }
        chatPhraseScrollView.invalidate();
    }

    /**
     * 常用短语请求选择
     */
    public void getPhraseRequest()
    {
        // A null or empty list is not shown. The listener receives false with the empty-phrase
        // message instead.
        if (phraseList == null || phraseList.size() == 0)
        {
            if (onChatListener != null)
            {
                onChatListener.onChatPhraseSelect(false, getResources().getString(
                        R.string.wellebex_chat_phrase_empty));
            }
        }
        else
        {
            // Only the content switches to phrases; the panel's visibility is left as it is.
            setChatPanelType(ChatPanelTypeEnum.Phrase);
        }
    }

    /**
     * Chat控件是否是显示状态
     */
    public boolean isChatInputWidgetUsing()
    {
        // Returns the last requested panel visibility, not the visibility state of the view
        // itself.
        return moreLayoutShow;
    }

    public EditText getEditText()
    {
        return chatInputEdit;
    }

    public void setSendBackground(int resId)
    {
        // Zero or negative ids are ignored, leaving the current background.
        if (resId > 0)
            chatSendBtn.setBackgroundResource(resId);
    }

    /**
     * Exposes the more button itself, for example for callers to add their own handling.
     */
    public View getMoreBtn()
    {
        return chatMoreBtn;
    }

    /**
     * Exposes the audio/keyboard toggle button itself.
     */
    public View getChatAudioOrKeyboardBtn()
    {
        return chatAudioOrKeyboardBtn;
    }
}
