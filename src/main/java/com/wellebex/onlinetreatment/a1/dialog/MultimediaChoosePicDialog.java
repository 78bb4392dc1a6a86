/*
 * Shows a full-width dialog anchored at the bottom of the screen that offers ways to get a
 * picture. onCreate inflates the layout, styles the window and wires three buttons to onClick.
 * onClick maps the take and choose buttons to enum values, hands the value to the listener and
 * then dismisses the dialog; the cancel button only dismisses it.
 */
package com.wellebex.onlinetreatment.a1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.wellebex.R;
import com.wellebex.core.util.PixValue;

/**
 * 拍照/选择图片/选择处方单dialog
 */
public class MultimediaChoosePicDialog extends AlertDialog implements OnClickListener
{
	/**
	 * These values are what onChoosePicMethod receives from the dialog.
	 */
	public enum MultimediaChoosePicEnum
	{
		TAKE_PHOTO, CHOOSE_PHOTO,CHOOSE_PRESCRIPTION_PHOTO
	}

	public static interface IChoosePicListener
	{
		void onChoosePicMethod(MultimediaChoosePicEnum method);
	}

	private IChoosePicListener choosePicListener;

	/**
	 * The listener may be null; clicks then only dismiss the dialog.
	 */
	public MultimediaChoosePicDialog(Context context, IChoosePicListener choosePicListener)
	{
		super(context, R.style.WellebexStyleAlertDialog);
		this.choosePicListener = choosePicListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wellebex_dialog_onlinetreat_chat_choose_pic_a1);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		// Removing the decor padding and taking the width from PixValue.width let the panel span
		// the screen edge to edge.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);

		// A transparent background leaves only the layout's own drawing visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);

		LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = PixValue.width();
		
		findViewById(R.id.multimediaChoosePicTakeBtn).setOnClickListener(this);
		findViewById(R.id.multimediaChoosePicChooseBtn).setOnClickListener(this);
		findViewById(R.id.multimediaChoosePicCancelBtn).setOnClickListener(this);
	}

    @Override
    public void onClick(View v)
    {
        // The cancel button, or any other view, leaves method null, so no callback fires; the
        // dialog is still dismissed.
        MultimediaChoosePicEnum method = null;
        
        if (v.getId() == R.id.multimediaChoosePicTakeBtn)
        {
            method = MultimediaChoosePicEnum.TAKE_PHOTO;
        }
        else if (v.getId() == R.id.multimediaChoosePicChooseBtn)
        {
            method = MultimediaChoosePicEnum.CHOOSE_PHOTO;
        }
        
        if (null != method && null != choosePicListener)
        {
            choosePicListener.onChoosePicMethod(method);
        }
        
        // Dismissing comes after the callback, so the listener runs while the dialog is still
        // showing.
        dismiss();
    }
}
