/*
 * Shows a centered, cancelable dialog where the user picks a negative or positive rating, then
 * opens CommentSubmitActivity for the entity given to setCommentEntity. Every button click
 * dismisses the dialog first. Only the two rating buttons go on: they write the chosen
 * CommentLevelType into the entity and pass the entity in the intent, keyed by the CommentEntity
 * class name. If no entity was set, a click only closes the dialog.
 */
package com.wellebex.comment.a1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.comment.R;
import com.wellebex.comment.a1.activity.CommentSubmitActivity;
import com.wellebex.comment.a1.emuns.CommentLevelType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.util.PixValue;

/**
 * 功能描述:
 * 评论类型选择Dialog
 */
public class CommentTypeDialog extends AlertDialog implements View.OnClickListener {

    private CommentEntity commentEntity;

    public CommentTypeDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so the call can be chained before show(). The entity is kept by reference, so
     * the later setLevelType changes the caller's own object.
     */
    public CommentTypeDialog setCommentEntity(CommentEntity commentEntity) {
        this.commentEntity = commentEntity;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellebex_dialog_comment_type_a1);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        final Window window = getWindow();
        final View dv = window.getDecorView();
        dv.setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        // A colour value of 0 is fully transparent, so only the layout's own background is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(com.wellebex.R.style.WellebexStyleAlertDialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 610/750 of the screen width, multiplied before dividing to keep integer
        // precision: a 1080 px screen gives 658800 / 750 = 878 px.
        lp.width = PixValue.m.widthPixels * 610 / 750;

        findViewById(R.id.badCommBtn).setOnClickListener(this);
        findViewById(R.id.praiseCommBtn).setOnClickListener(this);
        findViewById(R.id.closeBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (commentEntity != null) {
            if (v.getId() == R.id.badCommBtn || v.getId() == R.id.praiseCommBtn) {
                CommentLevelType type = v.getId() == R.id.badCommBtn ? CommentLevelType.NEGATIVE : CommentLevelType.POSITIVE;
                commentEntity.setLevelType(type);
                Intent intent = new Intent(getContext(), CommentSubmitActivity.class);
                intent.putExtra(CommentEntity.class.getName(), commentEntity);
                getContext().startActivity(intent);
            }
        }
    }
}
