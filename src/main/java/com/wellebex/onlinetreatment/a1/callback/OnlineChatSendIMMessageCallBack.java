/*
 * Tracks the send state of one outgoing chat message and shows it on a message row. The upload
 * side calls onUpload, onSuccess and onFailed, which store the status and progress and redraw
 * through setSendImage. setView attaches a row and redraws it at once from the stored fields, so
 * callbacks may arrive before any view exists. The first success for a given uuId also posts an
 * OnlineMsgSendSuccessEvent on the default EventBus.
 */
package com.wellebex.onlinetreatment.a1.callback;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.multimedia.callback.MultimediaSendIMMessageCallBack;
import com.wellebex.onlinetreatment.a1.event.OnlineMsgSendSuccessEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 在线咨询发送栏的回调
 */
public class OnlineChatSendIMMessageCallBack extends MultimediaSendIMMessageCallBack
{
    /** 状态 */
    private SendMessageStatus status = SendMessageStatus.PREPARE;
    
    /** 进度 */
    private String progress;
    
    /** 需要改变状态的View */
    private View view;
    
    /** 是否已经发送过并且刷新了列表 */
    private HashMap<String, Boolean> postList = new HashMap<String, Boolean>();
    
    /**
     * Redrawing right after the assignment replays any status or progress that arrived while no
     * row was attached, for example when a recycled row is bound again.
     */
    @Override
    public void setView(View view)
    {
        this.view = view;
        
        setSendImage(status, progress);
    }
    
    @Override
    public void onUpload(String progress)
    {
        // The status is left unchanged, so an image row keeps its overlay and shows the new
        // percentage.
        this.progress = progress;
        
        setSendImage(status, progress);
    }
    
    @Override
    public void onSuccess(String uuId)
    {
        this.status = SendMessageStatus.SUCCESS;
        
        // Passing null progress removes the percentage overlay on image rows.
        setSendImage(status, null);
        
        // postList records uuIds that were already announced. The first success for a uuId posts
        // the event and stores true, so a repeated success for the same uuId finds true and posts
        // nothing.
        if (postList.containsKey(uuId))
        {
            Boolean result = postList.get(uuId);
            
            if (!result)
            {
                EventBus.getDefault().post(new OnlineMsgSendSuccessEvent());
            }
        }
        else
        {
            EventBus.getDefault().post(new OnlineMsgSendSuccessEvent());
            postList.put(uuId, true);
        }
    }
    
    @Override
    public void onFailed(String uuId)
    {
        this.status = SendMessageStatus.FAILED;
        
        // The stored progress is not passed on here; on image rows the failed branch forces "100"
        // anyway.
        setSendImage(status, null);
    }
    
    /**
     * 配置聊天显示
     * @param status IM状态@see {@link SendMessageStatus}
     * @param progress 如果是图片类消息的话，有可能是进度
     */
    public void setSendImage(SendMessageStatus status, String progress)
    {
        // With no row attached, the state stays in the fields and is applied on the next setView.
        if (null == view)
        {
            return;
        }
        
        View failedTemp = view.findViewById(R.id.failTxt);
        View prepareTemp = view.findViewById(R.id.sendPb);
        
        // Rows lacking either status widget are left untouched.
        if (null == failedTemp || null == prepareTemp)
        {
            return;
        }
        
        TextView failedTxt = (TextView) failedTemp;
        ProgressBar preparePb = (ProgressBar) prepareTemp;
        
        View backTemp = view.findViewById(R.id.picIv);
        View frontTemp = view.findViewById(R.id.picFrontContainer);
        View frontTxtTemp = view.findViewById(R.id.frontTv);
        
        // Rows without all three image widgets are treated as text rows, where only the spinner
        // and the fail label change; PREPARE shows the spinner.
        if (null == backTemp || null == frontTemp || null == frontTxtTemp)
        {
            if (status == SendMessageStatus.SUCCESS)
            {
                failedTxt.setVisibility(View.GONE);
                preparePb.setVisibility(View.GONE);
            }
            else if (status == SendMessageStatus.FAILED)
            {
                failedTxt.setVisibility(View.VISIBLE);
                preparePb.setVisibility(View.GONE);
            }
            else
            {
                preparePb.setVisibility(View.VISIBLE);
                failedTxt.setVisibility(View.GONE);
            }
        }
        else
        {
            ImageView back = (ImageView) backTemp;
            LinearLayout front = (LinearLayout) frontTemp;
            TextView frontTv = (TextView) frontTxtTemp;
            
            // On failure the fail label is shown and progress is forced to "100" so the overlay
            // below is removed; other states hide both the spinner and the label and show progress
            // through the overlay instead.
            if (status == SendMessageStatus.FAILED)
            {
                failedTxt.setVisibility(View.VISIBLE);
                progress = "100";
            }
            else
            {
                preparePb.setVisibility(View.GONE);
                failedTxt.setVisibility(View.GONE);
            }
            
            // Example: progress "45" dims the image to alpha 0.26, shows the overlay and sets its
            // text to "45%"; null or "100" restores full alpha and hides the overlay.
            if (progress != null && !"100".equals(progress))
            {
                //小于100的进度，显示半透明的背景及进度
                if (Build.VERSION.SDK_INT >= 11)
                {
                    back.setAlpha(0.26f);
                }
                front.setVisibility(View.VISIBLE);
                
                frontTv.setText(progress + "%");
            }
            else
            {
                if (Build.VERSION.SDK_INT >= 11)
                {
                    back.setAlpha(1f);
                }
                front.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 发送消息的状态
     */
    public enum SendMessageStatus
    {
        /**默认值*/
        PREPARE,
        /**失败*/
        FAILED,
        /**
         * Set by onSuccess; it hides both the spinner and the fail label.
         */
        SUCCESS
    }
}
